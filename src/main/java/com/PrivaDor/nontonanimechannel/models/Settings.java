/*
 * Holds one string field, info_anime, with a getter for it.
 */
package com.PrivaDor.nontonanimechannel.models;

public class Settings {

    public String info_anime = "";

    public String getInfo_anime() {
        return info_anime;
    }
}
