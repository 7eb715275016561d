/*
 * Plays the "url" extra exactly as ActivityVideoPlayer does, adding nothing.
 */
package com.PrivaDor.nontonanimechannel.activities;

public class ActivityVideoPlayerBanner extends ActivityVideoPlayer {
}
