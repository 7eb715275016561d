package com.PrivaDor.nontonanimechannel.activities;

/**
 * rtmp:// links go to the platform player; no served package plays RTMP.
 */
public class ActivityRtmpPlayer extends ActivityVideoPlayer {
}
