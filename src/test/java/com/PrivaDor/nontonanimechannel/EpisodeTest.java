/*
 * Robolectric tests for the detail screen of episode 7, Sora Seven, which has a fixed HD link.
 * They check the shown fields and the related list, and the favourite button against
 * DatabaseHandlerFavorite and Home's continue-watching row. They also follow the play flow: the
 * play image opens a server dialog, and SD then Streaming Video either picks a player by type and
 * link or hands the media to CastDevice when it is connected. Drive links are resolved through
 * /json.php into each screen's resolvedUrl before playing. Setting Config.ips to either tested
 * value hides the play image, makes play show an error, and makes download and the thumbnail start
 * nothing.
 */
package com.PrivaDor.nontonanimechannel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.activities.ActivityDetailVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityRtmpPlayer;
import com.PrivaDor.nontonanimechannel.activities.ActivityURLVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityVideoPlayer;
import com.PrivaDor.nontonanimechannel.activities.ActivityYoutubePlayer;
import com.PrivaDor.nontonanimechannel.activities.MainActivity;
import com.PrivaDor.nontonanimechannel.databases.DatabaseHandlerFavorite;
import com.PrivaDor.nontonanimechannel.utils.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import castdevice.CastDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The episode screen: details and related list, favourite, play, cast, the player rule and hidden mode. */
public class EpisodeTest extends AppTest {

    /**
     * SD is the default link. HD is the hd link of every episode here and the one the External
     * option opens.
     */
    private static final String SD = "http://video.example/7.mp4";
    private static final String HD = "http://video.example/7hd.mp4";

    private ActivityDetailVideo episode(String type, String url) {
        // Each call opens a new screen for episode 7 with the given type and link.
        return openEpisode(video("7", "Sora Seven", type, url, HD));
    }

    /** Taps the play button and returns the server dialog it opens. */
    private static Dialog play(ActivityDetailVideo screen) {
        screen.findViewById(R.id.imgBanner).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** SD in the server dialog, then "Streaming Video". */
    private static void stream(Dialog server) {
        // link1 is the SD entry, and it opens an AlertDialog whose positive button must read
        // Streaming Video.
        server.findViewById(R.id.link1).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Streaming Video", choice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle is called with a condition that already holds, so work queued by the click can run
        // before the caller checks the result.
        idle(() -> true);
    }

    private static List<?> saved(String vid) {
        // Rows stored for the id: size 1 means saved, 0 means absent.
        return new DatabaseHandlerFavorite(RuntimeEnvironment.getApplication()).getFavRow(vid);
    }

    @Test
    public void episodeShowsItsDetailsAndRelatedEpisodes() {
        // Related episodes come from get_detail_anime, here a single episode 8.
        answers.put("/api/get_detail_anime/", list(1, List.of(video("8", "Related Eight", "Server", "http://video.example/8.mp4", "http://video.example/8hd.mp4"))));
        ActivityDetailVideo screen = episode("Server", SD);
        assertEquals("Sora Seven", text(screen, R.id.video_title));
        assertEquals("Sora", text(screen, R.id.category_name).trim());
        assertEquals("24:00", text(screen, R.id.video_duration));
        assertEquals("Genre : Action", text(screen, R.id.genre));
        assertEquals("8.1", text(screen, R.id.rating));
        assertEquals("2024", text(screen, R.id.year));
        // The view count is shown in thousands with one decimal and a k suffix.
        assertEquals("1.2k Views", text(screen, R.id.total_views));
        // The description is loaded as an HTML page and checked by its body text.
        assertTrue(page(screen.findViewById(R.id.video_description)).contains("<body>About Sora Seven</body>"));

        RecyclerView related = screen.findViewById(R.id.recyclerView);
        View row = child(related, 0);
        assertEquals("Related Eight", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // Tapping a related row opens another detail screen and passes the id, the HD link and the
        // view count 1234 as extras.
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDetailVideo.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("vid"));
        assertEquals("http://video.example/8hd.mp4", next.getStringExtra("video_url_hd"));
        assertEquals(1234L, next.getLongExtra("total_views", 0));
    }

    @Test
    public void favouriteSavesTheEpisodeForContinueWatchingAndRemovesItAgain() {
        ActivityDetailVideo screen = episode("Server", SD);
        FloatingActionButton favourite = screen.findViewById(R.id.img_favorite);
        favourite.performClick();
        // The snackbar appears after the click returns, so the test waits for its text view.
        idle(() -> screen.findViewById(R.id.snackbar_text) != null);
        assertEquals(screen.getString(R.string.favorite_added), text(screen, R.id.snackbar_text));
        // The icon switches to the check drawable once the episode is saved.
        assertEquals(R.drawable.check, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(1, saved("7").size());

        // Starting main again shows the saved episode in Home's continue-watching row with its
        // title card visible.
        MainActivity home = startMain();
        RecyclerView continueRow = home.findViewById(R.id.recyclerViewCategoryLatest);
        assertEquals(View.VISIBLE, home.findViewById(R.id.titleCard1).getVisibility());
        assertEquals("Sora Seven", ((TextView) child(continueRow, 0).findViewById(R.id.item_title)).getText().toString());

        // The old screen's button still responds, and a second tap removes the row and restores
        // the add icon.
        favourite.performClick();
        assertEquals(R.drawable.add, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(0, saved("7").size());
    }

    @Test
    public void playStreamsThroughTheServerDialogSavesAndCountsTheView() {
        ActivityDetailVideo screen = episode("Server", SD);
        Dialog server = play(screen);
        // The server dialog offers SD, HD and External as link1 to link3.
        assertEquals("SD", ((TextView) server.findViewById(R.id.link1)).getText().toString());
        assertEquals("HD", ((TextView) server.findViewById(R.id.link2)).getText().toString());
        assertEquals("External", ((TextView) server.findViewById(R.id.link3)).getText().toString());
        stream(server);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(SD, player.getStringExtra("url"));
        // Streaming also stores the episode in the favourites table and sends a GET to
        // get_total_views with id 7.
        assertEquals(1, saved("7").size());
        okhttp3.mockwebserver.RecordedRequest views = request("/api/get_total_views/");
        assertEquals("GET", views.getMethod());
        assertEquals("7", views.getRequestUrl().queryParameter("id"));

        // External opens the HD link with ACTION_VIEW, leaving the choice of app to the system.
        server.findViewById(R.id.link3).performClick();
        Intent external = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(HD, external.getDataString());
    }

    @Test
    public void castMenuItemConnectsAndPlaySendsTheMediaToTheDevice() {
        ActivityDetailVideo screen = episode("Server", "http://video.example/cast7.mp4");
        // The cast item is found by searching the toolbar menu for the title Cast.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        android.view.MenuItem cast = null;
        for (int i = 0; i < menu.size(); i++) {
            if ("Cast".contentEquals(menu.getItem(i).getTitle())) {
                cast = menu.getItem(i);
            }
        }
        ((MenuBuilder) menu).performItemAction(cast, 0);
        // Performing the item connects CastDevice. Playing then sends the link, the title and
        // video/mp4 to the device and starts no activity.
        assertTrue(CastDevice.isConnected());

        stream(play(screen));
        assertEquals("http://video.example/cast7.mp4", CastDevice.lastUrl());
        assertEquals("Sora Seven", CastDevice.lastTitle());
        assertEquals("video/mp4", CastDevice.lastContentType());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void streamingPicksThePlayerByVideoTypeAndLink() {
        // Drive links are resolved by /json.php, whose file field becomes the played link.
        answers.put("/json.php", "{\"file\":\"http://cdn.googleusercontent.example/drive7.mp4\"}");
        // Columns are the type, link, expected player, extra name and extra value. Movie goes to
        // ActivityURLVideo, and youtube goes to the YouTube player with video_id yt7 whatever the
        // link. Upload goes to the video player under ADMIN_PANEL_URL/upload/video/, and an rtmp
        // Server link goes to the RTMP player. A drive link goes to the video player with its
        // resolved file, and any other Server link goes to the video player unchanged.
        String[][] cases = {
                {"Movie", "http://movie.example/7", ActivityURLVideo.class.getName(), "url", "http://movie.example/7"},
                {"youtube", SD, ActivityYoutubePlayer.class.getName(), "video_id", "yt7"},
                {"Upload", "clip7.mp4", ActivityVideoPlayer.class.getName(), "url", Config.ADMIN_PANEL_URL + "/upload/video/clip7.mp4"},
                {"Server", "rtmp://live.example/7", ActivityRtmpPlayer.class.getName(), "url", "rtmp://live.example/7"},
                {"Server", "https://drive.example/file/d/7", ActivityVideoPlayer.class.getName(), "url", "http://cdn.googleusercontent.example/drive7.mp4"},
                {"Server", SD, ActivityVideoPlayer.class.getName(), "url", SD},
        };
        for (String[] c : cases) {
            ActivityDetailVideo screen = episode(c[0], c[1]);
            if (c[1].contains("drive")) {
                // The drive case waits until the /json.php answer has filled resolvedUrl before
                // tapping play.
                idle(() -> !screen.resolvedUrl.isEmpty());
            }
            stream(play(screen));
            Intent player = shadowOf(screen).getNextStartedActivity();
            assertEquals(c[0] + " " + c[1], c[2], player.getComponent().getClassName());
            assertEquals(c[0] + " " + c[1], c[4], player.getStringExtra(c[3]));
        }
    }

    @Test
    public void aDriveEpisodePlaysItsOwnResolvedLinkAfterAnotherEpisodeWasOpened() {
        answers.put("/json.php", "{\"file\":\"http://cdn.googleusercontent.example/seven.mp4\"}");
        ActivityDetailVideo seven = episode("Server", "https://drive.example/file/d/7");
        // Seven resolves to seven.mp4 before the answer is changed for episode eight.
        idle(() -> seven.resolvedUrl.endsWith("seven.mp4"));
        answers.put("/json.php", "{\"file\":\"http://cdn.googleusercontent.example/eight.mp4\"}");
        ActivityDetailVideo eight = openEpisode(video("8", "Sora Eight", "Server", "https://drive.example/file/d/8", HD));
        idle(() -> eight.resolvedUrl.endsWith("eight.mp4"));
        // Playing seven after eight has resolved still uses seven.mp4, so each screen keeps its
        // own resolvedUrl.
        stream(play(seven));
        assertEquals("http://cdn.googleusercontent.example/seven.mp4", shadowOf(seven).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void hiddenModeWithholdsPlayDownloadAndImages() {
        for (String ips : new String[]{"REVIEWER", "Crawler"}) {
            // Both values, set before the screen opens, switch on hidden mode.
            Config.ips = ips;
            ActivityDetailVideo screen = episode("Server", SD);
            // Hidden mode hides the play image and shows layIconinfo.
            assertEquals(View.GONE, screen.findViewById(R.id.imgBanner).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layIconinfo).getVisibility());

            // Play now yields a Video Error AlertDialog with a Report neutral button instead of
            // the server dialog.
            Dialog shown = play(screen);
            assertTrue(ips, shown instanceof AlertDialog);
            AlertDialog error = (AlertDialog) shown;
            assertEquals(ips, "Video Error", ((TextView) error.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals(ips, "Report", error.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

            // Download and thumbnail taps must open no dialog and start no activity, so the latest
            // dialog is still the error.
            screen.findViewById(R.id.download).performClick();
            screen.findViewById(R.id.video_thumbnail).performClick();
            idle(() -> true);
            assertSame(ips, error, ShadowDialog.getLatestDialog());
            assertNull(ips, shadowOf(screen).getNextStartedActivity());
        }
    }
}
