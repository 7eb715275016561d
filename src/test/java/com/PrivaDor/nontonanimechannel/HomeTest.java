/*
 * Robolectric tests for the main activity's Home tab. home() answers every Home request: four
 * episode rows whose paths and views are paired by index in EPISODE_PATHS and EPISODE_ROWS, two
 * category rows and five banners, and ChannelTest reuses it. The tests start main, then read rows,
 * tap banners and the more links, and scroll rows to their end to trigger paging, checking the
 * recorded requests with asked(). Other tests cover the continue-watching row fed from favourites,
 * the banner folder in hidden mode, answers that arrive after main is destroyed, and the empty,
 * failed and retry views.
 */
package com.PrivaDor.nontonanimechannel;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.activities.ActivityMoreLatest;
import com.PrivaDor.nontonanimechannel.activities.MainActivity;
import com.PrivaDor.nontonanimechannel.activities.ActivityOngoing;
import com.PrivaDor.nontonanimechannel.activities.ActivityVideoByCategory;
import com.PrivaDor.nontonanimechannel.databases.DatabaseHandlerFavorite;
import com.PrivaDor.nontonanimechannel.fragments.FragmentRecent;
import com.PrivaDor.nontonanimechannel.models.Video;
import com.PrivaDor.nontonanimechannel.slider.SliderView;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Index i of EPISODE_ROWS is the view filled from EPISODE_PATHS[i], so loops over one rely on
     * the order of the other.
     */
    private static final int[] EPISODE_ROWS = {R.id.recyclerView, R.id.recyclerViewOnGoing, R.id.recyclerViewPopular, R.id.recyclerViewRecomment};
    private static final String[] EPISODE_PATHS = {"/api/get_posts_update/", "/api/get_posts_ongoing_baru/", "/api/get_most_video/", "/api/get_detail_anime/"};

    /** Every Home list answered: 15 episodes a row (Episode 1, 21, 41, 61 first) of total, a category a row, five banners. */
    static void home(Map<String, String> answers, int total) {
        for (int i = 0; i < 4; i++) {
            // Row i starts at Episode 1 + 20i, giving 1, 21, 41 and 61, so the first titles tell
            // the rows apart. total is the count the answer claims, which can exceed the 15 sent.
            answers.put(EPISODE_PATHS[i], list(total, videos(1 + 20 * i, 15)));
        }
        answers.put("/api/get_posts_movie/", "{\"status\":\"ok\",\"categories\":[{\"cid\":\"7\",\"category_name\":\"Movie A\",\"category_image\":\"m.png\"}]}");
        answers.put("/api/get_posts_live_action/", "{\"status\":\"ok\",\"categories\":[{\"cid\":\"8\",\"category_name\":\"Live A\",\"category_image\":\"l.png\"}]}");
        // Five banners, one for each case of bannerTapOpensWhatItsTypeNames: Promo, Link, Movie
        // and two Url types, one rtmp and one http.
        answers.put("/api/get_banner/", "{\"status\":\"ok\",\"slider_image\":[" + banner("Promo", "com.example.app") + ","
                + banner("Link", "http://site.example/") + "," + banner("Movie", "http://video.example/m.mp4") + ","
                + banner("Url", "rtmp://live.example/a") + "," + banner("Url", "http://live.example/b.m3u8") + "]}");
    }

    private static String banner(String type, String url) {
        // The type is also the name prefix, so the first slide reads Promo banner.
        return "{\"banner_name\":\"" + type + " banner\",\"banner_image\":\"b.png\",\"banner_url\":\"" + url + "\",\"banner_type\":\"" + type + "\"}";
    }

    private boolean asked(String path, String param, String value) {
        // True once any recorded request to path carried param equal to value.
        return requests.stream().anyMatch(r -> path(r).equals(path) && value.equals(r.getRequestUrl().queryParameter(param)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String first(int list, int id) {
        // Text of the view id inside the first child of the list.
        return text(child(main.findViewById(list), 0), id);
    }

    @Test
    public void hiddenModeTakesBannersFromBanner2() {
        // With Crawler, banner images come from /upload/banner2/, and request looks for the fetch
        // of b.png there.
        Config.ips = "Crawler";
        home(answers, 15);
        startMain();
        request("/upload/banner2/b.png");
    }

    @Test
    public void startShowsHomeUnderTheNavigationAndReselectingHomeReloadsIt() {
        startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentRecent);
        Menu navigation = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        // The bottom navigation has Home and TV as its first two items.
        assertEquals("Home TV", navigation.getItem(0).getTitle() + " " + navigation.getItem(1).getTitle());
        request("/api/get_posts_update/");
        assertEquals("About", ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.about).getTitle());
        // Clicking Home again while it is shown loads the latest list a second time.
        main.findViewById(R.id.navigation_home).performClick();
        idle(() -> requests.stream().filter(r -> path(r).equals("/api/get_posts_update/")).count() == 2);
    }

    @Test
    public void homeListsBannersEveryRowAndContinueWatching() {
        home(answers, 15);
        startMain();
        assertEquals(Arrays.asList("Episode 1", "Episode 21", "Episode 41", "Episode 61", "Movie A", "Live A"), Arrays.asList(
                first(R.id.recyclerView, R.id.item_title), first(R.id.recyclerViewOnGoing, R.id.item_title),
                first(R.id.recyclerViewPopular, R.id.item_title), first(R.id.recyclerViewRecomment, R.id.item_title),
                first(R.id.recyclerViewMovie, R.id.category_name), first(R.id.recyclerViewLive, R.id.category_name)));
        SliderView slider = main.findViewById(R.id.sliderView);
        // The slider gets its adapter only after the banner answer arrives.
        idle(() -> slider.getAdapter() != null);
        // One page per banner.
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.pagesContainer)).getChildCount());
        assertEquals("Promo banner", text(slider.getChildAt(0), R.id.slider_name));
        // With no favourites saved, the continue-watching title and list are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.titleCard1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerViewCategoryLatest).getVisibility());

        // Saving a favourite and starting main again fills continue watching from the database.
        new DatabaseHandlerFavorite(main).AddtoFavorite(new Gson().fromJson(video("9", "Saved 9", "Server", "u", "h"), Video.class));
        startMain();
        assertEquals("Saved 9", first(R.id.recyclerViewCategoryLatest, R.id.item_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.titleCard1).getVisibility());
    }

    @Test
    public void endOfEachEpisodeRowAsksForTheNextPage() {
        // A claimed total of 40 against 15 sent leaves more pages to fetch.
        home(answers, 40);
        startMain();
        for (int i = 0; i < 4; i++) {
            RecyclerView row = main.findViewById(EPISODE_ROWS[i]);
            // The first child is read before scrolling so the row holds its first page.
            child(row, 0);
            // Position 14 is the last of the 15 loaded, and reaching it asks the same path for
            // page 2.
            row.scrollToPosition(14);
            String path = EPISODE_PATHS[i];
            idle(() -> asked(path, "page", "2"));
        }
    }

    @Test
    public void noNextPageOnceTheRowsOwnCountTotalIsReached() {
        home(answers, 15);
        // Only popular claims a total of 30 with 15 sent, so it alone may fetch page 2.
        answers.put(EPISODE_PATHS[2], list(30, videos(41, 15)));
        startMain();
        for (int id : EPISODE_ROWS) {
            child(main.findViewById(id), 0);
        }
        RecyclerView popular = main.findViewById(R.id.recyclerViewPopular);
        popular.scrollToPosition(14);
        // Page 2 brings popular to 30 items, which reaches its total.
        idle(() -> popular.getAdapter().getItemCount() == 30);
        // Scrolling every row to its last item must now ask for nothing, since the other rows
        // already hold their total of 15 and popular holds its 30.
        for (int id : EPISODE_ROWS) {
            RecyclerView row = main.findViewById(id);
            row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        }
        // No event marks the absence of a request, so the test waits a fixed 1.5 s.
        long end = System.currentTimeMillis() + 1500;
        idle(() -> System.currentTimeMillis() > end);
        // Exactly one request carried a page other than 1, which is popular's page 2.
        assertEquals(1, requests.stream().filter(r -> r.getRequestUrl().queryParameter("page") != null
                && !"1".equals(r.getRequestUrl().queryParameter("page"))).count());
    }

    @Test
    public void leavingHomeWhileItsRequestsArePendingDropsTheirAnswers() {
        home(answers, 15);
        // Every path but the banner loses its answer, and answerDelay is set to 1000 so answers
        // lag behind the requests.
        answers.keySet().removeIf(path -> !path.equals("/api/get_banner/"));
        answerDelay = 1000;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // The test waits until all seven Home requests have been made before tearing main down.
        for (String path : EPISODE_PATHS) {
            request(path);
        }
        request("/api/get_posts_movie/");
        request("/api/get_posts_live_action/");
        request("/api/get_banner/");
        // Main is destroyed while answers are still due. The 2 s wait lets them arrive, and the
        // test passes if nothing throws in the meantime.
        home.pause().stop().destroy();
        long end = System.currentTimeMillis() + 2000;
        idle(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void bannerTapOpensWhatItsTypeNames() {
        home(answers, 15);
        startMain();
        SliderView slider = main.findViewById(R.id.sliderView);
        idle(() -> slider.getAdapter() != null);
        List<String> expected = Arrays.asList("android.intent.action.VIEW market://details?id=com.example.app",
                "android.intent.action.VIEW http://site.example/", ".activities.ActivityURLVideo http://video.example/m.mp4",
                ".activities.ActivityRtmpPlayer rtmp://live.example/a", ".activities.ActivityVideoPlayerBanner http://live.example/b.m3u8");
        for (int i = 0; i < expected.size(); i++) {
            // Each slide is shown without animation, then tapped with a down and an up at the same
            // point, because the slider reads touches rather than clicks.
            slider.setCurrentItem(i, false);
            long t = SystemClock.uptimeMillis();
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            Intent started = shadowOf(main).getNextStartedActivity();
            // Implicit intents have no component and are compared by action and data, while
            // explicit ones are compared by short class name and url extra. Promo opens a market
            // link built from its package name.
            assertEquals(expected.get(i), started.getComponent() == null ? started.getAction() + " " + started.getDataString()
                    : started.getComponent().getShortClassName() + " " + started.getStringExtra("url"));
        }
    }

    @Test
    public void moreOpensTheLatestAndOngoingListsThatPageAndOpenEpisodes() {
        home(answers, 40);
        startMain();
        // viewMore1 and viewMore2 open the latest and ongoing screens, both of type
        // ActivityMoreLatest.
        int[] more = {R.id.viewMore1, R.id.viewMore2};
        List<Class<? extends ActivityMoreLatest>> screens = Arrays.asList(ActivityMoreLatest.class, ActivityOngoing.class);
        for (int i = 0; i < 2; i++) {
            main.findViewById(more[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            ActivityMoreLatest screen = start(screens.get(i), intent);
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            child(list, 0).performClick();
            // Latest starts at Episode 1 and ongoing at Episode 21, and the title is passed on as
            // video_title.
            assertEquals("Episode " + (1 + 20 * i), shadowOf(screen).getNextStartedActivity().getStringExtra("video_title"));
            // Scrolling to the last of the 15 items asks the row's own path for page 2.
            list.scrollToPosition(14);
            String path = EPISODE_PATHS[i];
            idle(() -> asked(path, "page", "2"));
        }
    }

    @Test
    public void categoryRowsOpenTheirEpisodeLists() {
        home(answers, 15);
        // Both categories are answered with the same single episode, Episode 81.
        answers.put("/api/get_category_posts_anime/", list(1, videos(81, 1)));
        startMain();
        // Movie A has cid 7 and Live A has cid 8, as set in home().
        String[][] categories = {{"7", "Movie A"}, {"8", "Live A"}};
        int[] rows = {R.id.recyclerViewMovie, R.id.recyclerViewLive};
        for (int i = 0; i < 2; i++) {
            child(main.findViewById(rows[i]), 0).performClick();
            ActivityVideoByCategory screen = start(ActivityVideoByCategory.class, shadowOf(main).getNextStartedActivity());
            assertEquals(categories[i][1], screen.getSupportActionBar().getTitle());
            String id = categories[i][0];
            // Each category screen must request its list with its own cid as id.
            idle(() -> asked("/api/get_category_posts_anime/", "id", id));
            child(screen.findViewById(R.id.recyclerView), 0).performClick();
            assertEquals("Episode 81", shadowOf(screen).getNextStartedActivity().getStringExtra("video_title"));
        }
    }

    @Test
    public void emptyFailedOrNotOkAnswerShowsItsViewAndRetryReloads() {
        // Each case is a row index and a body. Index 0 gets an empty ok list, a failed status, no
        // answer and an unparsable body, and index 1 gets an unparsable body.
        String[][] cases = {{"0", list(0, Arrays.asList())}, {"0", "{\"status\":\"failed\"}"}, {"0", null}, {"0", "oops"}, {"1", "oops"}};
        for (String[] c : cases) {
            int i = Integer.parseInt(c[0]);
            String body = c[1];
            home(answers, 15);
            if (body == null) {
                answers.remove(EPISODE_PATHS[i]);
            } else {
                answers.put(EPISODE_PATHS[i], body);
            }
            startMain();
            View row = main.findViewById(EPISODE_ROWS[i]);
            // An ok body with no items shows the no-item view rather than the failed one and needs
            // no retry.
            if (body != null && body.contains("\"ok\"")) {
                View noItem = main.findViewById(R.id.lyt_no_item_home);
                idle(() -> noItem.getVisibility() == View.VISIBLE);
                assertEquals("No items found", text(main, R.id.no_item_message));
                continue;
            }
            View failed = main.findViewById(R.id.lyt_failed_home);
            idle(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals("Failed to load data", text(main, R.id.failed_message));
            // On failure the row itself is hidden.
            assertEquals(View.GONE, row.getVisibility());
            // Answering properly before Retry lets the reload fill the row with its first episode.
            answers.put(EPISODE_PATHS[i], list(15, videos(1 + 20 * i, 15)));
            main.findViewById(R.id.failed_retry).performClick();
            assertEquals("Episode " + (1 + 20 * i), first(EPISODE_ROWS[i], R.id.item_title));
        }
    }
}
