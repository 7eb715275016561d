/*
 * A listed or saved episode as public fields. Each string defaults to "" and total_views defaults
 * to 0. DatabaseHandlerFavorite fills every field through the full constructor when it reads rows
 * back. RemoveFav reads only vid, so a Video from the one-argument constructor is enough to delete
 * a saved episode.
 */
package com.PrivaDor.nontonanimechannel.models;

public class Video {

    public String cat_id = "";
    public String category_name = "";
    public String genre = "";
    public String year = "";
    public String rating = "";
    public String status_video = "";
    public String vid = "";
    public String video_title = "";
    public String video_url = "";
    public String video_url_hd = "";
    public String video_id = "";
    public String video_thumbnail = "";
    public String video_duration = "";
    public String video_description = "";
    public String video_type = "";
    public long total_views;
    public String date_time = "";

    public Video() {
    }

    public Video(String vid) {
        this.vid = vid;
    }

    /**
     * The parameter order differs from the field order: category_name comes first and cat_id
     * sixth, so callers must pass values in this order, as DatabaseHandlerFavorite's query does. A
     * null argument leaves that field null instead of "".
     */
    public Video(String category_name, String genre, String year, String rating, String status_video,
                 String cat_id, String vid, String video_title, String video_url, String video_url_hd,
                 String video_id, String video_thumbnail, String video_duration, String video_description,
                 String video_type, long total_views, String date_time) {
        this.category_name = category_name;
        this.genre = genre;
        this.year = year;
        this.rating = rating;
        this.status_video = status_video;
        this.cat_id = cat_id;
        this.vid = vid;
        this.video_title = video_title;
        this.video_url = video_url;
        this.video_url_hd = video_url_hd;
        this.video_id = video_id;
        this.video_thumbnail = video_thumbnail;
        this.video_duration = video_duration;
        this.video_description = video_description;
        this.video_type = video_type;
        this.total_views = total_views;
        this.date_time = date_time;
    }

    public String getVid() {
        return vid;
    }
}
