package com.PrivaDor.nontonanimechannel.activities;

/**
 * Plays the YouTube video of the "video_id" extra on YouTube's embed page.
 */
public class ActivityYoutubePlayer extends ActivityURLVideo {

    @Override
    protected String getAddress() {
        return "https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id");
    }
}
