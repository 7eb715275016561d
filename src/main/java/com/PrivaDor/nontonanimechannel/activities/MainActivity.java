/*
 * Hosts the two bottom-navigation tabs, a recent fragment and a TV fragment, by hiding and showing
 * fragments that stay added. It also owns one interstitial ad, which is reloaded after each close.
 * onCreate stores the activity in the static app field so other screens can call
 * showInterstitialAd and animateNavigation. Fragments are looked up by tag first, so after
 * re-creation the ones the FragmentManager restored are reused instead of added twice.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.fragments.FragmentRecent;
import com.PrivaDor.nontonanimechannel.fragments.FragmentTv;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * Set on every onCreate, so it always holds the latest instance; other screens reach it
     * statically.
     */
    public static MainActivity app;
    public static String Beda;

    private BottomNavigationView navigation;
    private FragmentRecent home;
    private FragmentTv tv;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // Copied from Config.ips each time the activity is created.
        Beda = Config.ips;
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a new one is requested as soon as
                // it closes.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // This is the first load; showInterstitialAd does nothing until it completes.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.navigation_tv) {
                    // The TV fragment is created the first time its tab is tapped, unless one was
                    // restored by tag below.
                    if (tv == null) {
                        tv = new FragmentTv();
                    }
                    showFragment(tv, "tv");
                } else {
                    // Any item other than TV shows the home fragment.
                    showFragment(home, "home");
                }
                return true;
            }
        });
        navigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                // Reselecting home reloads it; reselecting any other tab does nothing.
                if (item.getItemId() == R.id.navigation_home) {
                    home.refreshFragment();
                }
            }
        });

        // Fragments restored after re-creation keep their tags. A new home fragment is created
        // only when none was restored, and it is shown at once, which makes home the starting tab.
        home = (FragmentRecent) getSupportFragmentManager().findFragmentByTag("home");
        tv = (FragmentTv) getSupportFragmentManager().findFragmentByTag("tv");
        if (home == null) {
            home = FragmentRecent.newInstance();
            showFragment(home, "home");
        }
    }

    /** Shows the tab's fragment and hides the others; they stay added, so their pending answers still find them. */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every added fragment is hidden, the target included; the show below undoes this for the
        // target alone.
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            transaction.hide(added);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, tag);
        }
        transaction.commit();
    }

    /**
     * Slides the bottom navigation out of sight (hide) or back into place.
     */
    public void animateNavigation(boolean hide) {
        // Moves the bar down by its own height over 300 ms. getHeight is 0 before layout, so
        // hiding then has no visible effect.
        navigation.animate().translationY(hide ? navigation.getHeight() : 0).setDuration(300);
    }

    /**
     * Shows the interstitial when one has loaded; closing it loads the next.
     */
    public void showInterstitialAd() {
        // isLoaded is false while an ad is still loading or after it has been shown, so the call
        // is skipped silently.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, ActivityInfo.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
