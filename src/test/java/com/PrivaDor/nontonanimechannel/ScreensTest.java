/*
 * Drives MainActivity through four user paths: the TV tab listing and opening a channel, the About
 * screen failing and then retrying, the connectivity checks made on start, and the banner ad
 * hiding itself. Each test first puts reply bodies into answers, keyed by endpoint path, and then
 * starts the activity. Loading happens off the test thread, so the tests wait on a condition
 * through idle rather than for a fixed time.
 */
package com.PrivaDor.nontonanimechannel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.PrivaDor.nontonanimechannel.activities.ActivityDetailChannel;
import com.PrivaDor.nontonanimechannel.activities.ActivityInfo;
import com.PrivaDor.nontonanimechannel.fragments.FragmentTv;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV tab, About, the offline and VPN rule and the banner ad, each from MainActivity. */
public class ScreensTest extends AppTest {

    @Test
    public void tvTabListsChannelsAndATapOpensTheChannelScreen() {
        // One TV post where every field has its own value, so each intent extra checked below can
        // be traced back to the field it came from.
        answers.put("/api/get_posts_tv/", "{\"status\":\"ok\",\"count_total\":1,\"posts\":[{\"category_name\":\"News\",\"channel_id\":\"3\","
                + "\"channel_name\":\"News 24\",\"channel_image\":\"n.png\",\"channel_url\":\"http://tv.example/n.m3u8\","
                + "\"channel_description\":\"All news\",\"channel_type\":\"URL\",\"video_id\":\"v3\"}]}");
        HomeTest.home(answers, 15);
        startMain();
        main.findViewById(R.id.navigation_tv).performClick();
        // The fragment swap is only done after the click is processed, so the test waits until the
        // container holds a FragmentTv before reading its list.
        idle(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentTv);
        Fragment tv = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View row = child((RecyclerView) tv.getView(), 0);
        assertEquals("News 24", ((TextView) row.findViewById(R.id.channel_name)).getText().toString());
        // The first request for the TV list must ask for page 1.
        assertEquals("1", request("/api/get_posts_tv/").getRequestUrl().queryParameter("page"));
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailChannel.class.getName(), intent.getComponent().getClassName());
        // Pairs of extra name and expected value. The loop steps by two and reads each name with a
        // "key." prefix, so CHANNEL_ID is read as key.CHANNEL_ID and must equal "3".
        String[] extras = {"CHANNEL_CATEGORY", "News", "CHANNEL_ID", "3", "CHANNEL_NAME", "News 24", "CHANNEL_IMAGE", "n.png",
                "CHANNEL_URL", "http://tv.example/n.m3u8", "CHANNEL_DESCRIPTION", "All news", "CHANNEL_TYPE", "URL", "VIDEO_ID", "v3"};
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra("key." + extras[i]));
        }
    }

    @Test
    public void aboutShowsTheInfoHtmlAndRetryLoadsAgainAfterAFailure() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.about);
        // The About menu item only queues an intent, so start builds ActivityInfo from that intent
        // to get views the test can check.
        ActivityInfo info = start(ActivityInfo.class, shadowOf(main).getNextStartedActivity());
        View failed = info.findViewById(R.id.lyt_failed);
        // No reply is set yet for the info path, so the first load has to end in the failed
        // layout.
        idle(() -> failed.getVisibility() == View.VISIBLE);
        // This body is not JSON, so the retry fails again. The click must still hide the failed
        // layout at once, and the layout must come back once the load has failed.
        answers.put("/api/get_info_anime/", "oops");
        info.findViewById(R.id.failed_retry).performClick();
        assertEquals(View.GONE, failed.getVisibility());
        idle(() -> failed.getVisibility() == View.VISIBLE);
        answers.put("/api/get_info_anime/", "{\"info_anime\":\"<p>Made by fans</p>\"}");
        info.findViewById(R.id.failed_retry).performClick();
        WebView web = info.findViewById(R.id.privacy_policy);
        idle(() -> page(web) != null);
        // The HTML from the reply is wrapped in a page with a style rule before it is loaded. The
        // full page is passed as the failure message so a mismatch shows what was actually loaded.
        assertTrue(page(web), page(web).contains("{color: #525252;}</style></head><body><p>Made by fans</p></body>"));
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void homeSaysNetworkErrorOnAVpnAndPleaseCheckConnectionOfflineAndLoadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The shadow makes the active network report a VPN transport, which must lead to the
        // "network error" toast.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        startMain();
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
        // With no active network info the device counts as offline, which must lead to a different
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        startMain();
        assertEquals("please check connection", ShadowToast.getTextOfLatestToast());
        // About 1.5 s of real time is allowed for any delayed load to fire. An empty request list
        // then shows that neither start loaded anything.
        long end = System.currentTimeMillis() + 1500;
        idle(() -> System.currentTimeMillis() > end);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void homeAsksForABannerAdThatHidesWhenNoneLoads() {
        startMain();
        // The AdView sits as the first child inside the container from the layout.
        AdView ad = (AdView) ((ViewGroup) main.findViewById(R.id.adMobRectangleView_1)).getChildAt(0);
        assertEquals(AdSize.MEDIUM_RECTANGLE, ad.getAdSize());
        // A failed load is simulated by calling the listener directly with the network error code.
        ad.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(View.GONE, ad.getVisibility());
    }
}
