/*
 * Channel fields as strings, each starting empty. FragmentTv passes each one to
 * ActivityDetailChannel as an Intent extra when a row is tapped.
 */
package com.PrivaDor.nontonanimechannel.models;

public class Channel {

    public String category_name = "";
    public String channel_id = "";
    public String channel_name = "";
    public String channel_image = "";
    public String channel_url = "";
    public String channel_description = "";
    public String channel_type = "";
    public String video_id = "";
}
