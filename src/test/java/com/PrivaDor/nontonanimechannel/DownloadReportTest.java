/*
 * Robolectric tests for the episode detail screen's action buttons, each opening an episode
 * through openEpisode with a video built for the title Episode 1. The download tests check which
 * dialog the download button shows for each link kind, and that the first queued download passes
 * through Dexter's permission activity. They also check which URI, title and destination
 * DownloadManager receives. The report tests drive the report dialog, then read the /rpt.php
 * request or the toast. Other tests cover the share intents, the category button leading to
 * ActivityAllEps, and the thumbnail opening the full image.
 */
package com.PrivaDor.nontonanimechannel;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.activities.ActivityAllEps;
import com.PrivaDor.nontonanimechannel.activities.ActivityDetailVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityFullImageVideo;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The episode screen's download, report, share, category and thumbnail buttons. */
public class DownloadReportTest extends AppTest {

    /**
     * Store link that the share text must end with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.PrivaDor.nontonanimechannel";

    /**
     * A public directory as the platform makes it for apps on legacy storage (this app targets 28); Robolectric's
     * shadow takes only the standard directories from API 29 on, as if every app targeted 29.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Robolectric injects the real Request this shadow belongs to, so the override can return
         * it for call chaining as the platform method does.
         */
        @RealObject
        private DownloadManager.Request request;

        /**
         * Resolves the public directory for dirType, creates it so a destination under it can
         * exist, and sets subPath under it as the destination. The test later expects that path to
         * end in /Nonton Anime/Episode 1.mp4.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /**
     * Every case in this class uses id 1 and the title Episode 1, so titles, file names and report
     * fields all read Episode 1.
     */
    private ActivityDetailVideo episode(String type, String url, String hd) {
        return openEpisode(video("1", "Episode 1", type, url, hd));
    }

    /** The dialog the download button opens: "Download" for dialog_info, "OK" for dialog_info_no. */
    private static Dialog download(ActivityDetailVideo detail) {
        detail.findViewById(R.id.download).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String button(Dialog dialog) {
        // Both dialog layouts put their button under bt_close, so its text tells which one opened.
        return ((TextView) dialog.findViewById(R.id.bt_close)).getText().toString();
    }

    /** Sends the message through the report dialog; returns the toast shown right away. */
    private static String report(ActivityDetailVideo detail, String message) {
        // reportchannel opens the dialog, and the message is typed into txtMessage before Send is
        // clicked.
        detail.findViewById(R.id.reportchannel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtMessage)).setText(message);
        // Clearing earlier toasts makes the returned text come only from this Send click, or null
        // if the click showed none.
        ShadowToast.reset();
        dialog.findViewById(R.id.btnSend).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toast(String text) {
        // Waits, because the toast may appear only after the request completes.
        idle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void downloadQueuesTheFileUnderNontonAnimeAfterThePermission() {
        // Columns are the video type, url, hd url and expected download URI. Upload files are
        // fetched from the server's /upload/video/ path, and an rtmp link is replaced by the HD
        // link.
        String[][] cases = {
                {"Server", "http://video.example/1.mp4", "http://video.example/1hd.mp4", "http://video.example/1.mp4"},
                {"Upload", "kite-02.mp4", "kite-02-hd.mp4", server.url("/") + "/upload/video/kite-02.mp4"},
                {"Server", "rtmp://video.example/live/1", "http://video.example/1hd.mp4", "http://video.example/1hd.mp4"},
        };
        for (int i = 0; i < cases.length; i++) {
            ActivityDetailVideo detail = episode(cases[i][0], cases[i][1], cases[i][2]);
            Dialog dialog = download(detail);
            // Download marks dialog_info, whose button is clicked next to start the download.
            assertEquals("Download", button(dialog));
            dialog.findViewById(R.id.bt_close).performClick();
            Intent dexter = shadowOf(detail).getNextStartedActivity();
            // Only the first case checks Dexter's activity. Once the storage permissions are
            // granted and Dexter has run, later clicks queue directly and their next started
            // intent is not checked.
            if (i == 0) {
                assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                start(DexterActivity.class, dexter);
            }

            DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
            // The DownloadManager keeps every request made in the test, so case i is request i+1
            // and is read at index i.
            assertEquals(i + 1, shadowOf(manager).getRequestCount());
            DownloadManager.Request request = shadowOf(manager).getRequest(i);
            assertEquals(cases[i][0], cases[i][3], shadowOf(request).getUri().toString());
            // The title is prefixed with Downloading and the file is named after the episode title
            // plus .mp4, inside the Nonton Anime folder.
            assertEquals("Downloading Episode 1.mp4", shadowOf(request).getTitle().toString());
            assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Nonton Anime/Episode 1.mp4"));
        }
    }

    @Test
    public void downloadDialogFollowsTheLinkKind() {
        // Movie and youtube types get the OK dialog whatever the link. A Server link gets Download
        // for a drive file or a direct mp4, and OK for a watch?v= page.
        String[][] cases = {
                {"Movie", "http://video.example/1.mp4", "OK"},
                {"youtube", "http://video.example/1.mp4", "OK"},
                {"Server", "https://drive.example/file/d/1", "Download"},
                {"Server", "http://video.example/1.mp4", "Download"},
                {"Server", "http://video.example/watch?v=1", "OK"},
        };
        for (String[] c : cases) {
            // The message names the case, so a failure shows which type and link disagreed.
            assertEquals(c[0] + " " + c[1], c[2], button(download(episode(c[0], c[1], c[1]))));
        }
    }

    @Test
    public void reportSendsTheMessageToThePanel() {
        // answers maps a request path to its body, and here the report endpoint answers ok.
        answers.put("/rpt.php", "ok");
        ActivityDetailVideo detail = episode("Server", "http://video.example/1.mp4", "");
        report(detail, "Broken link");
        toast("Your message has been sent successfully.");
        // The report goes as a query: channel_name carries the episode title and report carries
        // the typed message.
        HttpUrl sent = request("/rpt.php").getRequestUrl();
        assertEquals("Episode 1", sent.queryParameter("channel_name"));
        assertEquals("Broken link", sent.queryParameter("report"));
    }

    @Test
    public void reportRefusesTwoCharactersAndSendsTheEscapedMessageUrlEncoded() {
        answers.put("/rpt.php", "ok");
        ActivityDetailVideo detail = episode("Server", "http://video.example/1.mp4", "");
        // The empty string, one character and two characters are all refused with the too-short
        // toast.
        for (String shortMessage : new String[] {"", "a", "ab"}) {
            assertEquals("Message value is too short.", report(detail, shortMessage));
        }
        // Worked example: <b>é & is HTML-escaped to &lt;b&gt;&#233; &amp; and then URL-encoded. &
        // becomes %26, ; becomes %3B, # becomes %23 and the space becomes +, which gives the
        // report value checked below.
        report(detail, "<b>é &");
        toast("Your message has been sent successfully.");
        // Only one request reached /rpt.php, so the three short messages were never sent.
        assertEquals(1, requests.stream().filter(r -> path(r).equals("/rpt.php")).count());
        String query = request("/rpt.php").getPath();
        // The app name goes as name_app, with the space in Nonton Anime encoded as +.
        assertTrue(query, query.contains("&name_app=Nonton+Anime&"));
        assertTrue(query, query.contains("&channel_name=Episode+1&report=%26lt%3Bb%26gt%3B%26%23233%3B+%26amp%3B&"));
    }

    @Test
    public void reportWithThePanelDownSaysConnectionProblem() throws Exception {
        ActivityDetailVideo detail = episode("Server", "http://video.example/1.mp4", "");
        // Shutting down the mock server makes the report request fail, which must show Connection
        // problem.
        server.shutdown();
        report(detail, "Broken link");
        toast("Connection problem.");
    }

    @Test
    public void shareButtonAndMenuSendTheTitleWithTheStoreLink() {
        ActivityDetailVideo detail = episode("Server", "http://video.example/1.mp4", "");
        // The button and the menu item each start one ACTION_SEND intent, so two are read back in
        // order.
        detail.findViewById(R.id.shared).performClick();
        shadowOf(detail).clickMenuItem(R.id.share);
        for (int i = 0; i < 2; i++) {
            Intent send = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            // The text begins with the title and two newlines and ends with the store link.
            assertTrue(text, text.startsWith("Episode 1\n\n") && text.endsWith(STORE));
        }
    }

    @Test
    public void categoryButtonListsTheCategorysEpisodes() {
        // The category answer holds two episodes starting at 7, so row 1 is Episode 8.
        answers.put("/api/get_category_posts_anime/", list(2, videos(7, 2)));
        ActivityDetailVideo detail = episode("Server", "http://video.example/1.mp4", "");
        detail.findViewById(R.id.category_name).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityAllEps.class.getName(), all.getComponent().getClassName());
        // The category name Sora comes from the opened episode.
        assertEquals("Sora", all.getStringExtra("category_name"));
        ActivityAllEps eps = start(ActivityAllEps.class, all);
        RecyclerView list = eps.findViewById(R.id.recyclerView);
        assertEquals("Episode 8", ((TextView) child(list, 1).findViewById(R.id.item_title)).getText().toString());
        // The list request carries id 4.
        assertEquals("4", request("/api/get_category_posts_anime/").getRequestUrl().queryParameter("id"));
    }

    @Test
    public void thumbnailOpensTheFullImage() {
        ActivityDetailVideo detail = episode("Server", "http://video.example/1.mp4", "");
        detail.findViewById(R.id.video_thumbnail).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityFullImageVideo.class.getName(), full.getComponent().getClassName());
        // The full-image screen gets the episode thumbnail t1.png as its image extra.
        assertEquals("t1.png", full.getStringExtra("image"));
    }
}
