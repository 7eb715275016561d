/*
 * The four string fields of one banner, each starting as an empty string.
 */
package com.PrivaDor.nontonanimechannel.models;

public class Slider {

    public String banner_name = "";
    public String banner_image = "";
    public String banner_url = "";
    public String banner_type = "";
}
