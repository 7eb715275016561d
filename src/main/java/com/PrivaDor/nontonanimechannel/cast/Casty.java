package com.PrivaDor.nontonanimechannel.cast;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import castdevice.CastDevice;

/**
 * Casts media to the cast device. The connection belongs to the device, so it is shared by all screens.
 */
public class Casty {

    private CastyPlayer player = new CastyPlayer();

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    public boolean isConnected() {
        return CastDevice.isConnected();
    }

    public CastyPlayer getPlayer() {
        return player;
    }

    /** Adds a "Cast" item that connects to the device, or disconnects when connected. */
    public void addMediaRouteMenuItem(Menu menu) {
        MenuItem item = menu.add("Cast");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (CastDevice.isConnected()) {
                    CastDevice.disconnect();
                } else {
                    CastDevice.connect();
                }
                return true;
            }
        });
    }

    public static class CastyPlayer {

        public void loadMediaAndPlay(MediaData mediaData) {
            CastDevice.play(mediaData.getUrl(), mediaData.getTitle(), mediaData.getContentType());
        }
    }
}
