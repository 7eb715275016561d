/*
 * Robolectric tests for the channel detail screen reached from the main activity's TV tab. Each
 * test puts a TV list built by channel() into answers and lets HomeTest.home answer the Home
 * lists. It then starts main, switches to TV and clicks a row, and open() starts the detail
 * activity from the intent main recorded. The tests check which player a thumbnail tap starts for
 * each channel type, the report request, the share text, the category shown once the toolbar
 * collapses, and the HTML escape shared with the episode screen.
 */
package com.PrivaDor.nontonanimechannel;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.PrivaDor.nontonanimechannel.activities.ActivityDetailChannel;
import com.PrivaDor.nontonanimechannel.activities.ActivityDetailVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityRtmpPlayer;
import com.PrivaDor.nontonanimechannel.activities.ActivityStreamPlayer;
import com.PrivaDor.nontonanimechannel.activities.ActivityURLVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityYoutubePlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import castdevice.CastDevice;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel screen as the TV tab opens it. */
public class ChannelTest extends AppTest {

    /**
     * Builds one channel's JSON. Id 3 gives the name "Channel 3", the image c3.png and the
     * video_id v3, and the category is always News, which the toolbar test reads back.
     */
    private static String channel(String id, String type, String url) {
        return "{\"category_name\":\"News\",\"channel_id\":\"" + id + "\",\"channel_name\":\"Channel " + id
                + "\",\"channel_image\":\"c" + id + ".png\",\"channel_url\":\"" + url
                + "\",\"channel_description\":\"About\",\"channel_type\":\"" + type + "\",\"video_id\":\"v" + id + "\"}";
    }

    /** The TV tab's channel list, selected in the bottom navigation once Home has loaded. */
    private RecyclerView tv(String... channels) {
        // The count passed to list equals the number of channels, so the TV list holds exactly the
        // given rows.
        answers.put("/api/get_posts_tv/", list(channels.length, List.of(channels)));
        // Home is answered too, 15 episodes a row, because main shows Home before the TV tab is
        // selected.
        HomeTest.home(answers, 15);
        startMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tv);
        // The fragment swap happens after the selection call returns, so the test waits until the
        // container's fragment has a view before looking for its list.
        idle(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView() != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recyclerView);
    }

    private ActivityDetailChannel open(RecyclerView list, int row) {
        // Clicking the row makes main record a started intent, and start runs the detail activity
        // from that same intent, so the extras it reads are the ones the row sent.
        child(list, row).performClick();
        return start(ActivityDetailChannel.class, shadowOf(main).getNextStartedActivity());
    }

    private ActivityDetailChannel open() {
        // Shared single-channel setup: one URL channel with an m3u8 link, opened from row 0.
        return open(tv(channel("1", "URL", "http://tv.example/1.m3u8")), 0);
    }

    @Test
    public void thumbnailPlaysTheChannelByItsType() {
        RecyclerView list = tv(channel("1", "Movie", "http://tv.example/1.mp4"), channel("2", "YOUTUBE", ""),
                channel("3", "URL", "rtmp://tv.example/live/3"), channel("4", "URL", "http://tv.example/4.m3u8"),
                channel("5", "URL", "http://tv.example/5.m3u8"));
        // Each row holds the expected player class, the extra that carries the link, and the
        // expected value. A null class marks the channel that must go to the cast device instead
        // of an activity.
        Object[][] cases = {
                {ActivityURLVideo.class, "url", "http://tv.example/1.mp4"},
                {ActivityYoutubePlayer.class, "video_id", "v2"},
                {ActivityRtmpPlayer.class, "url", "rtmp://tv.example/live/3"},
                {null, null, "http://tv.example/4.m3u8"},
                {ActivityStreamPlayer.class, "url", "http://tv.example/5.m3u8"},
        };
        for (int i = 0; i < cases.length; i++) {
            // The same list is reused and row i opens channel i+1, so the name check ties each
            // case to its row.
            ActivityDetailChannel screen = open(list, i);
            assertEquals("Channel " + (i + 1), text(screen, R.id.channel_name));
            if (cases[i][0] == null) {
                // Connecting before the tap routes channel 4 to the cast device instead of
                // starting an activity.
                CastDevice.connect();
            }
            screen.findViewById(R.id.channel_image).performClick();
            Intent player = shadowOf(screen).getNextStartedActivity();
            if (cases[i][0] == null) {
                assertNull(player);
                // Channel 4 reaches the device with its m3u8 link, its name and audio/x-mpegurl.
                assertEquals(cases[i][2], CastDevice.lastUrl());
                assertEquals("Channel 4", CastDevice.lastTitle());
                assertEquals("audio/x-mpegurl", CastDevice.lastContentType());
                // Disconnecting makes channel 5, which has the same kind of http m3u8 link, start
                // ActivityStreamPlayer instead.
                CastDevice.disconnect();
            } else {
                // Movie goes to ActivityURLVideo with its url, YOUTUBE to the YouTube player with
                // video_id v2, and a URL channel with an rtmp scheme to the RTMP player.
                assertEquals(((Class<?>) cases[i][0]).getName(), player.getComponent().getClassName());
                assertEquals(cases[i][2], player.getStringExtra((String) cases[i][1]));
            }
        }
    }

    @Test
    public void reportSendsTheChannelNameAndMessage() {
        answers.put("/rpt.php", "ok");
        ActivityDetailChannel screen = open();
        // On this screen the playtv view opens the report dialog.
        screen.findViewById(R.id.playtv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtMessage)).setText("No sound");
        dialog.findViewById(R.id.btnSend).performClick();
        // The send runs asynchronously, so the test waits for the success toast before reading the
        // recorded /rpt.php request.
        idle(() -> "Your message has been sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        HttpUrl sent = request("/rpt.php").getRequestUrl();
        assertEquals("Channel 1", sent.queryParameter("channel_name"));
        assertEquals("No sound", sent.queryParameter("report"));
    }

    @Test
    public void shareSendsTheChannelNameWithTheStoreLink() {
        ActivityDetailChannel screen = open();
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Channel 1\n\n")
                && text.endsWith("https://play.google.com/store/apps/details?id=com.PrivaDor.nontonanimechannel"));
    }

    @Test
    public void collapsedToolbarShowsTheCategory() {
        ActivityDetailChannel screen = open();
        CollapsingToolbarLayout toolbar = screen.findViewById(R.id.collapsing_toolbar);
        // While the app bar is expanded the collapsing title is empty.
        assertEquals("", String.valueOf(toolbar.getTitle()));
        ((AppBarLayout) screen.findViewById(R.id.appbar)).setExpanded(false, false);
        // The title may change after setExpanded returns, so the test waits until it reads News,
        // the category every channel() row carries.
        idle(() -> "News".equals(String.valueOf(toolbar.getTitle())));
    }

    @Test
    public void escapeWritesSpacesTabsNewlinesMarkupAndNonAsciiAsHtml() {
        String text = "a   b\tc\n<i>\"x\" & é";
        // Worked example for both escapes. The run of three spaces becomes a space, &nbsp; and a
        // space, the tab becomes alternating &nbsp; entities and spaces, and the newline becomes
        // <br>. The characters <, >, quote and & become their entities, and é becomes its code
        // point as &#233;.
        String html = "a &nbsp; b&nbsp; &nbsp; &nbsp;c<br>&lt;i&gt;&quot;x&quot; &amp; &#233;";
        assertEquals(html, ActivityDetailVideo.escape(text));
        // Both activities must give the same output for the same input.
        assertEquals(html, ActivityDetailChannel.escape(text));
    }
}
