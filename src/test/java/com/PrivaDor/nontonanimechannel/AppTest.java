/*
 * Base class for Robolectric tests that run the app against a MockWebServer standing in for the
 * admin panel. startPanel starts the server before each test and points Config.ADMIN_PANEL_URL at
 * it. Subclasses put JSON bodies into answers, keyed by request path, and every request received
 * is logged in requests. Helpers build video and list JSON, start MainActivity, or open an episode
 * through a tap on Home's Recent list. idle polls while driving the main looper, because network
 * answers arrive off the main thread.
 */
package com.PrivaDor.nontonanimechannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.activities.ActivityDetailVideo;
import com.PrivaDor.nontonanimechannel.activities.MainActivity;
import com.PrivaDor.nontonanimechannel.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import castdevice.CastDevice;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The admin panel as a MockWebServer answering by path, and the app started as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Concurrent collections, because the dispatcher runs on the server's threads while the test
     * thread reads and writes them.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected MockWebServer server;
    /** How long the panel waits before each answer, in milliseconds. */
    protected volatile long answerDelay;
    protected MainActivity main;

    @Before
    public void startPanel() throws Exception {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(path(request));
                // A path with no answer gets a 404, which the app sees as a failed request.
                MockResponse response = body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                // setHeadersDelay holds back the whole response, headers included.
                return response.setHeadersDelay(answerDelay, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        // server.url("/") ends with "/". This is set before any activity starts, so the app's
        // requests reach this server.
        Config.ADMIN_PANEL_URL = server.url("/").toString();
        // These static fields outlive each activity, so they are reset here so that values from
        // one test do not carry into the next.
        Config.ips = null;
        MainActivity.Beda = null;
        CastDevice.disconnect();
    }

    @After
    public void stopPanel() throws Exception {
        server.shutdown();
    }

    /** The request's path without its query, doubled slashes read as one. */
    protected static String path(RecordedRequest request) {
        // Example: "/api//get_posts_update/?page=2" becomes "/api/get_posts_update/".
        return request.getPath().replaceAll("\\?.*", "").replaceAll("/+", "/");
    }

    /** The first request the panel received on this path, waiting for it. */
    protected RecordedRequest request(String path) {
        // idle fails the test after 10 s if no such request arrives. findFirst gives the earliest
        // one, since the list keeps arrival order.
        idle(() -> requests.stream().anyMatch(r -> path(r).equals(path)));
        return requests.stream().filter(r -> path(r).equals(path)).findFirst().get();
    }

    /** Runs the main looper, with its delayed posts, until the condition holds (10 s at most). */
    protected static void idle(BooleanSupplier done) {
        // The deadline is wall-clock time. Each round advances the looper by 300 ms of simulated
        // time, running posts due by then, and then sleeps 20 ms of real time so network threads
        // can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String video(String vid, String title, String type, String url, String hd) {
        // Arguments are inserted without escaping, so they must not contain quotes or backslashes.
        // The day digit of date_time is vid length % 9 + 1: a one-character vid gives day 2 and a
        // two-character vid gives day 3.
        return "{\"vid\":\"" + vid + "\",\"cat_id\":\"4\",\"category_name\":\"Sora\",\"genre\":\"Action\",\"year\":\"2024\","
                + "\"rating\":\"8.1\",\"status_video\":\"Ongoing\",\"video_title\":\"" + title + "\",\"video_url\":\"" + url
                + "\",\"video_url_hd\":\"" + hd + "\",\"video_id\":\"yt" + vid + "\",\"video_thumbnail\":\"t" + vid + ".png\","
                + "\"video_duration\":\"24:00\",\"video_description\":\"About " + title + "\",\"video_type\":\"" + type
                + "\",\"date_time\":\"2024-01-0" + (vid.length() % 9 + 1) + " 10:00:00\",\"total_views\":1234}";
    }

    protected static String list(int total, List<String> posts) {
        // total becomes count_total, which paging compares with the rows shown, so a total larger
        // than the number of posts lets another page be requested.
        return "{\"status\":\"ok\",\"count_total\":" + total + ",\"posts\":[" + String.join(",", posts) + "]}";
    }

    protected static List<String> videos(int from, int count) {
        List<String> posts = new java.util.ArrayList<>();
        // Example: videos(16, 3) builds vids 16, 17 and 18, with links ending in 16.mp4 and
        // 16hd.mp4, and so on.
        for (int i = from; i < from + count; i++) {
            posts.add(video(String.valueOf(i), "Episode " + i, "Server", "http://video.example/" + i + ".mp4", "http://video.example/" + i + "hd.mp4"));
        }
        return posts;
    }

    protected MainActivity startMain() {
        // setup() takes the activity through create, start and resume and makes it visible.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** The episode screen as the app opens it: a tap on the first row of Home's Recent list. */
    protected ActivityDetailVideo openEpisode(String videoJson) {
        // Only this path is answered, and with a single post, so the first row of Recent is this
        // episode.
        answers.put("/api/get_posts_update/", list(1, List.of(videoJson)));
        startMain();
        RecyclerView recent = main.findViewById(R.id.recyclerView);
        // Waits until the list has drawn at least one row from the answer.
        idle(() -> recent.getChildCount() > 0);
        recent.getChildAt(0).performClick();
        // getNextStartedActivity returns the Intent that the tap started. It is built here into a
        // real activity with that Intent.
        return start(ActivityDetailVideo.class, shadowOf(main).getNextStartedActivity());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // A condition that is always true runs exactly one 300 ms looper round, so posts queued
        // during startup run.
        idle(() -> true);
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page a WebView shows: text given to loadData is a data: URL, where '#' starts the URL's fragment. */
    protected static String page(WebView web) {
        ShadowWebView.LoadDataWithBaseURL withBase = shadowOf(web).getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        // loadDataWithBaseURL takes priority. For plain loadData, the text after '#' is cut off:
        // "<p>a#b</p>" returns "<p>a".
        return withBase != null ? withBase.data : data == null ? null : data.data.split("#")[0];
    }

    protected static View child(RecyclerView list, int i) {
        // Waits until more than i rows are attached. getChildAt counts views on screen, not
        // adapter positions.
        idle(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }
}
