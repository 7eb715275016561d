/*
 * Describes one media item for casting and is created through Builder. The private constructor
 * sets only the url, each Builder setter fills one field on that same object, and build returns
 * it. Only the url, title and content type have getters, and these three are what CastyPlayer
 * passes to the device.
 */
package com.PrivaDor.nontonanimechannel.cast;

import java.util.ArrayList;
import java.util.List;

public class MediaData {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int MEDIA_TYPE_MOVIE = 1;

    private String url;
    private int streamType;
    private String contentType;
    private int mediaType;
    private String title;
    private String subtitle;
    private List<String> photoUrls = new ArrayList<>();

    private MediaData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }

    public static class Builder {

        /**
         * The builder changes this one instance in place. Calling build twice returns the same
         * object, and setters called after build still change it.
         */
        private MediaData mediaData;

        public Builder(String url) {
            mediaData = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            mediaData.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mediaData.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            mediaData.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            mediaData.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            mediaData.subtitle = subtitle;
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            // photoUrls starts empty and keeps every added url in order, duplicates included.
            mediaData.photoUrls.add(photoUrl);
            return this;
        }

        public MediaData build() {
            return mediaData;
        }
    }
}
