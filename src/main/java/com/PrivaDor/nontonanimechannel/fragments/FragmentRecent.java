/*
 * Builds a home screen of horizontal lists fed by a REST API through Retrofit: a banner slider, a
 * continue row read from the favorites database, and recent, ongoing, popular, recommended, movie
 * and live rows. onCreateView wires every list and, when a network is up and no VPN is detected,
 * starts the slider and the first load of every API row. The paged rows follow one chain:
 * requestActionX sets the loading state, a Handler waits 250 ms, requestListPostApiX enqueues a
 * call for 15 posts, and the callback either stores count_total and inserts the posts or records
 * the page and shows the failed view. All rows share one failed layout, one no-item layout, one
 * retry button and the failed_page field. onDestroy cancels whatever calls are still held in the
 * call fields.
 */
package com.PrivaDor.nontonanimechannel.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.activities.ActivityDetailVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityMoreLatest;
import com.PrivaDor.nontonanimechannel.activities.ActivityOngoing;
import com.PrivaDor.nontonanimechannel.activities.ActivityRtmpPlayer;
import com.PrivaDor.nontonanimechannel.activities.ActivityURLVideo;
import com.PrivaDor.nontonanimechannel.activities.ActivityVideoByCategory;
import com.PrivaDor.nontonanimechannel.activities.ActivityVideoPlayerBanner;
import com.PrivaDor.nontonanimechannel.activities.MainActivity;
import com.PrivaDor.nontonanimechannel.adapters.AdapterCategoryLatest;
import com.PrivaDor.nontonanimechannel.adapters.AdapterContinue;
import com.PrivaDor.nontonanimechannel.adapters.AdapterDetail;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackCategories;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackListVideo;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackSliderImage;
import com.PrivaDor.nontonanimechannel.databases.DatabaseHandlerFavorite;
import com.PrivaDor.nontonanimechannel.models.Category;
import com.PrivaDor.nontonanimechannel.models.Video;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;
import com.PrivaDor.nontonanimechannel.slider.FragmentSlider;
import com.PrivaDor.nontonanimechannel.slider.SliderIndicator;
import com.PrivaDor.nontonanimechannel.slider.SliderPagerAdapter;
import com.PrivaDor.nontonanimechannel.slider.SliderView;
import com.PrivaDor.nontonanimechannel.utils.AppBarLayoutBehavior;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.PrivaDor.nontonanimechannel.utils.EqualSpacingItemDecoration;
import com.PrivaDor.nontonanimechannel.utils.NetworkCheck;
import com.PrivaDor.nontonanimechannel.utils.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A support-library Fragment whose newInstance passes no arguments, so all its state comes from
 * the layout, the favorites database, Config and the API calls started in onCreateView.
 */
public class FragmentRecent extends Fragment {
    private AdView mAdView;
    private SliderView sliderView;
    private LinearLayout mLinearLayout;

    /**
     * The inflated layout that every findViewById in this class searches; it is set at the start
     * of onCreateView, so loadBannerAd and the show helpers only work after that point.
     */
    View rootView;
    View mainContent;

    private RecyclerView recyclerViewCategoryLatest;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView iMageView;
    private TextView textView;
    private TextView textViewatas;

    private ProgressBar progressBar;
    /**
     * Opened in onCreateView and read again on every onResume to rebuild the continue row.
     */
    DatabaseHandlerFavorite favoriteDatabase;
    AdapterContinue adapterContinue;
    private LinearLayout mainlay;
    private TextView viewMore1;
    private TextView viewMore2;
    private SliderPagerAdapter mAdapter;
    private SliderIndicator mIndicator;
    private Toolbar toolbar;
    private TextView titleCard1;
    private TextView titleCard12;
    /**
     * Extra key under which the tapped Category is passed to ActivityVideoByCategory from both the
     * movie and the live rows.
     */
    public static final String EXTRA_OBJC = "key.EXTRA_OBJC";

    private AdapterDetail adapterRecent;
    private RecyclerView recyclerView;
    /**
     * Latest call for the recent row. Each paged row and the slider keep their own call field so
     * onDestroy can cancel them all, and each new request overwrites its field with the newest
     * call.
     */
    private Call<CallbackListVideo> callbackCall = null;
    private Call<CallbackListVideo> callbackCallOnGoing = null;
    private Call<CallbackListVideo> callbackCallPopular = null;
    private Call<CallbackListVideo> callbackCallRecomment = null;
    private AdapterDetail adapterRecentOngoing;
    private RecyclerView recyclerViewOnGoing;

    private AdapterCategoryLatest adapterRecentMovie;
    private RecyclerView recyclerViewMovie;

    private Call<CallbackSliderImage> callbackCallSlider = null;
    /**
     * Total post counts reported by the API for the recent, ongoing, popular and recommended rows.
     * They stay 0 until the first ok response, so a load-more before that ends the loading state
     * instead of asking for another page.
     */
    private int post_total = 0;
    private int post_total_ongoing = 0;
    private int post_total_popular = 0;
    private int post_total_recomment = 0;
    /**
     * One page number shared by all paged rows: whichever row failed last writes it, and the retry
     * button reads it.
     */
    private int failed_page = 0;
    private AdapterCategoryLatest adapterCategory;
    int currentPage = 1;
    /**
     * Favorites read from the local database; replaced by each read in onCreateView and onResume.
     */
    private List<Video> data = new ArrayList<>();


    private AdapterCategoryLatest adapterRecentLive;
    private RecyclerView recyclerViewLive;

    private AdapterDetail adapterRecentPopular;
    private RecyclerView recyclerViewPopular;

    private AdapterDetail adapterRecentRecomment;
    private RecyclerView recyclerViewRecomment;




    /**
     * Returns a fresh fragment with no arguments bundle.
     */
    public static FragmentRecent newInstance() {
        return new FragmentRecent();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recent, null);
        mainContent  = getActivity().findViewById(R.id.main_content);

        // An empty Config.ips is replaced with a fixed word before the slider's case-insensitive
        // contains checks read it; a null value is handled inside the slider instead.
        if ("".equals(Config.ips)){
            Config.ips ="Anime";
        }

        setHasOptionsMenu(true);

        //slider
        sliderView = (SliderView) rootView.findViewById(R.id.sliderView);
        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.pagesContainer);
        // Runs after rootView is set because it looks up the ad container in it; it does nothing
        // when Config.ENABLE_ADMOB_BANNER_ADS is false.
        loadBannerAd();

        // The slider is only requested when a network is available and no VPN is detected. In
        // either other case a short toast appears and the slider stays empty, while the rows below
        // are still wired.
        if (NetworkCheck.isNetworkAvailable(getActivity())) {
            if (Tools.isVPNConnected(getActivity())) {
                Toast.makeText(getActivity(),"network error" , Toast.LENGTH_SHORT).show();
            } else {
                setupSlider();
            }
        } else {
            Toast.makeText(getActivity(),"please check connection" , Toast.LENGTH_SHORT).show();

        }

        // textViewatas and titleCard1 below both resolve the same R.id.titleCard1 view.
        textViewatas = (TextView) rootView.findViewById(R.id.titleCard1);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mainlay = (LinearLayout) rootView.findViewById(R.id.contentgone);
        titleCard12 = (TextView) rootView.findViewById(R.id.titleCard12);
        viewMore1 = (TextView)rootView. findViewById(R.id.viewMore1);
        viewMore2 = (TextView) rootView.findViewById(R.id.viewMore2);

        // Initial state: spinner shown, content container hidden. The first movie, live, popular,
        // ongoing or recommended request to start swaps these, before any response arrives.
        progressBar.setVisibility(View.VISIBLE);
        mainlay.setVisibility(View.GONE);

        // activate appbar layout behaviour hide show
        AppBarLayout app_bar_layout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        ((CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams()).setBehavior(new AppBarLayoutBehavior());
        // Scrolling up (scrollY below oldScrollY) calls animateNavigation(false) on the activity's
        // static app, and scrolling down calls it with true. An unchanged offset does nothing.
        // MainActivity.app is dereferenced on every scroll step.
        NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nested_scroll_view);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < oldScrollY) {
                    MainActivity.app.animateNavigation(false);

                }
                if (scrollY  > oldScrollY) {
                    MainActivity.app.animateNavigation(true);

                }
            }
        });

        titleCard1 = (TextView) rootView.findViewById(R.id.titleCard1);
        // The continue row shows favorites from the local database in a horizontal list.
        recyclerViewCategoryLatest = (RecyclerView) rootView.findViewById(R.id.recyclerViewCategoryLatest);
        recyclerViewCategoryLatest.setHasFixedSize(true);
        recyclerViewCategoryLatest.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerViewCategoryLatest.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        favoriteDatabase = new DatabaseHandlerFavorite(getActivity());
        data = favoriteDatabase.getAllData();
        // The adapter built here gets no click listener; onResume, which runs after onCreateView,
        // replaces it with one that has.
        adapterContinue = new AdapterContinue(getActivity(), recyclerViewCategoryLatest, data);

        recyclerViewCategoryLatest.setAdapter(adapterContinue);

        data = favoriteDatabase.getAllData();
        // With no stored favorites, the continue title and row are hidden and the next header's
        // title and view-more text turn white. Otherwise the row shows and those texts turn black.
        // onResume repeats this check so that returning to the screen reflects database changes.
        if (data.size() == 0) {
            this.titleCard1.setVisibility(View.GONE);
            this.recyclerViewCategoryLatest.setVisibility(View.GONE);
            this.titleCard12.setTextColor(getResources().getColor(R.color.white));
            this.viewMore1.setTextColor(getResources().getColor(R.color.white));
        }
        else {
            this.titleCard1.setVisibility(View.VISIBLE);
            this.recyclerViewCategoryLatest.setVisibility(View.VISIBLE);
            this.titleCard12.setTextColor(getResources().getColor(R.color.colorBlack));
            this.viewMore1.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        // Looks up the same viewMore1 view as above, so this listener sits on the first view-more
        // link and opens ActivityMoreLatest.
        textView = (TextView) rootView.findViewById(R.id.viewMore1);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ActivityMoreLatest.class);
                startActivity(i);
            }
        });

        // The second view-more link opens ActivityOngoing.
        viewMore2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), ActivityOngoing.class);
                startActivity(i);
            }

        });


        //recycle view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Recent row: horizontal, starts with an empty list and is filled page by page through
        // requestAction.
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        adapterRecent = new AdapterDetail(getActivity(), recyclerView, new ArrayList<Video>());
        recyclerView.setAdapter(adapterRecent);
        // Each Video field travels as its own string-keyed extra, so any screen reading them needs
        // these exact keys. The interstitial is requested right after the detail screen is
        // started. The ongoing, popular and recommended rows repeat this block, and the continue
        // row's version in onResume skips the interstitial.
        adapterRecent.setOnItemClickListener(new AdapterDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDetailVideo.class);
                intent.putExtra("POSITION_ID", position);
                intent.putExtra("category_id", obj.cat_id);
                intent.putExtra("category_name", obj.category_name);
                intent.putExtra("genre", obj.genre);
                intent.putExtra("year", obj.year);
                intent.putExtra("rating", obj.rating);
                intent.putExtra("status_video", obj.status_video);
                intent.putExtra("vid", obj.vid);
                intent.putExtra("video_title", obj.video_title);
                intent.putExtra("video_url", obj.video_url);
                intent.putExtra("video_url_hd", obj.video_url_hd);
                intent.putExtra("video_id", obj.video_id);
                intent.putExtra("video_thumbnail", obj.video_thumbnail);
                intent.putExtra("video_duration", obj.video_duration);
                intent.putExtra("video_description", obj.video_description);
                intent.putExtra("video_type", obj.video_type);
                intent.putExtra("total_views", obj.total_views);
                intent.putExtra("date_time", obj.date_time);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });

        // detect when scroll reach bottom
        adapterRecent.setOnLoadMoreListener(new AdapterDetail.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Asks for more only while the API total exceeds the shown count and the adapter
                // reports a nonzero page. Example: post_total 40, 30 items and current_page 2 give
                // requestAction(3). With 40 items, or with post_total still 0 before the first
                // response, setLoaded ends the loading state instead.
                if (post_total > adapterRecent.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestAction(next_page);
                } else {
                    adapterRecent.setLoaded();
                }
            }
        });


        // Ongoing row: same layout and click handling as the recent row, paged through
        // requestActionOnGoing with post_total_ongoing as its total.
        recyclerViewOnGoing = (RecyclerView) rootView.findViewById(R.id.recyclerViewOnGoing);
        recyclerViewOnGoing.setHasFixedSize(true);
        recyclerViewOnGoing.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerViewOnGoing.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewOnGoing.setHasFixedSize(true);
        adapterRecentOngoing = new AdapterDetail(getActivity(), recyclerViewOnGoing, new ArrayList<Video>());
        recyclerViewOnGoing.setAdapter(adapterRecentOngoing);
        adapterRecentOngoing.setOnItemClickListener(new AdapterDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDetailVideo.class);
                intent.putExtra("POSITION_ID", position);
                intent.putExtra("category_id", obj.cat_id);
                intent.putExtra("category_name", obj.category_name);
                intent.putExtra("genre", obj.genre);
                intent.putExtra("year", obj.year);
                intent.putExtra("rating", obj.rating);
                intent.putExtra("status_video", obj.status_video);
                intent.putExtra("vid", obj.vid);
                intent.putExtra("video_title", obj.video_title);
                intent.putExtra("video_url", obj.video_url);
                intent.putExtra("video_url_hd", obj.video_url_hd);
                intent.putExtra("video_id", obj.video_id);
                intent.putExtra("video_thumbnail", obj.video_thumbnail);
                intent.putExtra("video_duration", obj.video_duration);
                intent.putExtra("video_description", obj.video_description);
                intent.putExtra("video_type", obj.video_type);
                intent.putExtra("total_views", obj.total_views);
                intent.putExtra("date_time", obj.date_time);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });

        adapterRecentOngoing.setOnLoadMoreListener(new AdapterDetail.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Same more-posts check as the recent list, measured with this list's own total and
                // item count.
                if (post_total_ongoing > adapterRecentOngoing.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestActionOnGoing(next_page);
                } else {
                    adapterRecentOngoing.setLoaded();
                }
            }
        });

        // The movie row lists Category objects rather than videos and has no load-more listener,
        // so requestActionMovie fills it in one request.
        recyclerViewMovie = (RecyclerView) rootView.findViewById(R.id.recyclerViewMovie);
        recyclerViewMovie.setHasFixedSize(true);
        recyclerViewMovie.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerViewMovie.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewMovie.setHasFixedSize(true);
        adapterRecentMovie = new AdapterCategoryLatest(getActivity(), new ArrayList<Category>());
        recyclerViewMovie.setAdapter(adapterRecentMovie);
        // A tap passes the whole Category under EXTRA_OBJC. putExtra accepts it only because
        // Category is Parcelable or Serializable.
        adapterRecentMovie.setOnItemClickListener(new AdapterCategoryLatest.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category obj, int pos) {
                Intent intent = new Intent(getActivity(), ActivityVideoByCategory.class);
                intent.putExtra(EXTRA_OBJC, obj);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });



        // The live row mirrors the movie row: categories, no paging, one fill by
        // requestActionLive, and the same tap handling.
        recyclerViewLive = (RecyclerView) rootView.findViewById(R.id.recyclerViewLive);
        recyclerViewLive.setHasFixedSize(true);
        recyclerViewLive.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerViewLive.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewLive.setHasFixedSize(true);
        adapterRecentLive = new AdapterCategoryLatest(getActivity(), new ArrayList<Category>());
        recyclerViewLive.setAdapter(adapterRecentLive);
        adapterRecentLive.setOnItemClickListener(new AdapterCategoryLatest.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Category obj, int pos) {
                Intent intent = new Intent(getActivity(), ActivityVideoByCategory.class);
                intent.putExtra(EXTRA_OBJC, obj);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });


        // Popular row, paged through requestActionPopular with post_total_popular as its total.
        recyclerViewPopular = (RecyclerView) rootView.findViewById(R.id.recyclerViewPopular);
        recyclerViewPopular.setHasFixedSize(true);
        recyclerViewPopular.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerViewPopular.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPopular.setHasFixedSize(true);
        adapterRecentPopular = new AdapterDetail(getActivity(), recyclerViewPopular, new ArrayList<Video>());
        recyclerViewPopular.setAdapter(adapterRecentPopular);
        adapterRecentPopular.setOnItemClickListener(new AdapterDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDetailVideo.class);
                intent.putExtra("POSITION_ID", position);
                intent.putExtra("category_id", obj.cat_id);
                intent.putExtra("category_name", obj.category_name);
                intent.putExtra("genre", obj.genre);
                intent.putExtra("year", obj.year);
                intent.putExtra("rating", obj.rating);
                intent.putExtra("status_video", obj.status_video);
                intent.putExtra("vid", obj.vid);
                intent.putExtra("video_title", obj.video_title);
                intent.putExtra("video_url", obj.video_url);
                intent.putExtra("video_url_hd", obj.video_url_hd);
                intent.putExtra("video_id", obj.video_id);
                intent.putExtra("video_thumbnail", obj.video_thumbnail);
                intent.putExtra("video_duration", obj.video_duration);
                intent.putExtra("video_description", obj.video_description);
                intent.putExtra("video_type", obj.video_type);
                intent.putExtra("total_views", obj.total_views);
                intent.putExtra("date_time", obj.date_time);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });

        adapterRecentPopular.setOnLoadMoreListener(new AdapterDetail.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Same more-posts check, measured with the popular list's own total and item count.
                if (post_total_popular > adapterRecentPopular.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestActionPopular(next_page);
                } else {
                    adapterRecentPopular.setLoaded();
                }
            }
        });


        // Recommended row, paged through requestActionRecomment, whose requests go to
        // getPostDetail.
        recyclerViewRecomment = (RecyclerView) rootView.findViewById(R.id.recyclerViewRecomment);
        recyclerViewRecomment.setHasFixedSize(true);
        recyclerViewRecomment.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerViewRecomment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRecomment.setHasFixedSize(true);
        adapterRecentRecomment = new AdapterDetail(getActivity(), recyclerViewRecomment, new ArrayList<Video>());
        recyclerViewRecomment.setAdapter(adapterRecentRecomment);
        adapterRecentRecomment.setOnItemClickListener(new AdapterDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDetailVideo.class);
                intent.putExtra("POSITION_ID", position);
                intent.putExtra("category_id", obj.cat_id);
                intent.putExtra("category_name", obj.category_name);
                intent.putExtra("genre", obj.genre);
                intent.putExtra("year", obj.year);
                intent.putExtra("rating", obj.rating);
                intent.putExtra("status_video", obj.status_video);
                intent.putExtra("vid", obj.vid);
                intent.putExtra("video_title", obj.video_title);
                intent.putExtra("video_url", obj.video_url);
                intent.putExtra("video_url_hd", obj.video_url_hd);
                intent.putExtra("video_id", obj.video_id);
                intent.putExtra("video_thumbnail", obj.video_thumbnail);
                intent.putExtra("video_duration", obj.video_duration);
                intent.putExtra("video_description", obj.video_description);
                intent.putExtra("video_type", obj.video_type);
                intent.putExtra("total_views", obj.total_views);
                intent.putExtra("date_time", obj.date_time);
                startActivity(intent);
                MainActivity.app.showInterstitialAd();
            }
        });

        adapterRecentRecomment.setOnLoadMoreListener(new AdapterDetail.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Same more-posts check, measured with the recommended list's own total and item
                // count.
                if (post_total_recomment > adapterRecentRecomment.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    requestActionRecomment(next_page);
                } else {
                    adapterRecentRecomment.setLoaded();
                }
            }
        });



        // The same checks guard the first page of each list: popular, ongoing, recent, movie, live
        // and recommended are all requested here.
        if (NetworkCheck.isNetworkAvailable(getActivity())) {
            // When a VPN is detected or no network is available, nothing is requested. The spinner
            // set visible earlier then stays, and the content container stays hidden, because only
            // the request methods swap them.
            if (Tools.isVPNConnected(getActivity())) {
                Toast.makeText(getActivity(),"network error" , Toast.LENGTH_SHORT).show();
            } else {
                requestActionPopular(1);
                requestActionOnGoing(1);
                requestAction(1);
                requestActionMovie();
                requestActionLive();
                requestActionRecomment(1);
            }
        } else {
            Toast.makeText(getActivity(),"please check connection" , Toast.LENGTH_SHORT).show();

        }
        return rootView;
    }

    /**
     * Fetches the slider banners and builds one FragmentSlider per banner in response order, so a
     * slider index maps straight back to resp.slider_image. The pager adapter and indicator are
     * created only for an ok response. A failed request leaves the slider as it was.
     */
    private void setupSlider() {
        sliderView.setDurationScroll(800);
        List<Fragment> fragments = new ArrayList<>();

        callbackCallSlider = RestAdapter.createAPI().getSliderImage();
        callbackCallSlider.enqueue(new Callback<CallbackSliderImage>() {
            @Override
            public void onResponse(Call<CallbackSliderImage> call, Response<CallbackSliderImage> response) {
                CallbackSliderImage resp = response.body();
                // The null guard inside the loop turns a null Config.ips into a word so that
                // toLowerCase cannot throw on it.
                if (resp != null && resp.status.equals("ok")) {
                    for (int i = 0; i < resp.slider_image.size(); i++) {
                        if (Config.ips == null) {
                            Config.ips = "empty";
                        }
                        // Case-insensitive substring test. When Config.ips contains Config.tangkap
                        // or Config.target, the image comes from the upload/banner2 folder under
                        // Config.ADMIN_PANEL_URL; otherwise it comes from upload/banner. The two
                        // matching branches build identical pages.
                        if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
                            fragments.add(FragmentSlider.newInstance(Config.ADMIN_PANEL_URL + "/upload/banner2/" + resp.slider_image.get(i).banner_image, resp.slider_image.get(i).banner_url, resp.slider_image.get(i).banner_name));
                        }
                        else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())) {
                            fragments.add(FragmentSlider.newInstance(Config.ADMIN_PANEL_URL + "/upload/banner2/" + resp.slider_image.get(i).banner_image, resp.slider_image.get(i).banner_url, resp.slider_image.get(i).banner_name));
                        }
                        else {
                            fragments.add(FragmentSlider.newInstance(Config.ADMIN_PANEL_URL + "/upload/banner/" + resp.slider_image.get(i).banner_image, resp.slider_image.get(i).banner_url, resp.slider_image.get(i).banner_name));
                        }
                    }

                    // getChildFragmentManager makes the slide fragments children of this fragment.
                    // The indicator draws one indicator_circle per fragment into the
                    // pagesContainer layout.
                    mAdapter = new SliderPagerAdapter(getChildFragmentManager(), fragments);
                    sliderView.setAdapter(mAdapter);

                    /*-------------------- Set indicator --------------------*/
                    mIndicator = new SliderIndicator(getContext(), mLinearLayout, sliderView, R.drawable.indicator_circle);
                    mIndicator.setPageCount(fragments.size());
                    mIndicator.show();


                }

                // Each tap rechecks network and VPN before acting. With no network it shows a
                // toast asking to check the connection, and over a VPN it shows a network-error
                // toast.
                sliderView.setOnItemClickListener(new SliderView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        if (NetworkCheck.isNetworkAvailable(getActivity())) {
                            if (Tools.isVPNConnected(getActivity())) {
                                Toast.makeText(getActivity(),"network error" , Toast.LENGTH_SHORT).show();
                            } else {
                                if (Config.ips == null) {
                                    Config.ips = "empty";
                                }


                                // When Config.ips matches Config.tangkap or Config.target, a tap
                                // does nothing; only the last branch acts on the banner.
                                if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {

                                }
                                else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())) {

                                }
                                else {
                                    // The modulo maps the pager position onto a banner index.
                                    // Example: 5 banners and position 7 give index 2, the third
                                    // banner.
                                    int getPosition = position % fragments.size();
                                    String getLink = resp.slider_image.get(getPosition).banner_url;
                                    String getType = resp.slider_image.get(getPosition).banner_type;
                                    String getTitle = resp.slider_image.get(getPosition).banner_name;
                                    String getThumb = resp.slider_image.get(getPosition).banner_image;
                                    // banner_type selects the action by an exact, case-sensitive
                                    // match on Promo, Link, Movie or Url, and any other type
                                    // ignores the tap. Promo treats banner_url as a package name
                                    // for the market scheme and, if no app handles that scheme,
                                    // retries with the Play Store web page.
                                    if (getType.equals("Promo")) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getLink)));
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getLink)));
                                        }
                                    } else if (getType.equals("Link")) {
                                        // Link opens banner_url in whichever app handles it. On
                                        // ActivityNotFoundException it retries through a chooser
                                        // titled with banner_name.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLink)));
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getLink)), getTitle));
                                        }
                                    } else if (getType.equals("Movie")) {
                                        // Movie sends only the URL to ActivityURLVideo, then
                                        // requests the interstitial.
                                        Intent intent = new Intent(getContext(), ActivityURLVideo.class);
                                        intent.putExtra("url", getLink);
                                        startActivity(intent);
                                        MainActivity.app.showInterstitialAd();
                                    } else if (getType.equals("Url")) {
                                        if (getLink.startsWith("rtmp://")) {
                                            Intent intent = new Intent(getContext(), ActivityRtmpPlayer.class);
                                            intent.putExtra("url", getLink);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), ActivityVideoPlayerBanner.class);
                                            intent.putExtra("url", getLink);
                                            intent.putExtra("title", getTitle);
                                            intent.putExtra("image", getThumb);
                                            startActivity(intent);
                                            MainActivity.app.showInterstitialAd();
                                        }
                                    }
                                }

                            }
                        } else {
                            Toast.makeText(getActivity(),"please check connection" , Toast.LENGTH_SHORT).show();

                        }




                    }
                });

            }

            // A failed slider request leaves the slider empty and shows no message.
            @Override
            public void onFailure(Call<CallbackSliderImage> call, Throwable t) {

            }


        });
    }

    /**
     * Starts a popular-row load. Clearing the failed and no-item views first also makes the row
     * visible again. Page 1 hides the spinner and reveals the content container; later pages put
     * the adapter into its loading state instead.
     */
    private void requestActionPopular(final int page_no) {
        showFailedViewPopular(false, "");
        showNoItemViewPopular(false);
        if (page_no == 1) {
            swipeProgress(true);
            progressBar.setVisibility(View.GONE);
            mainlay.setVisibility(View.VISIBLE);

        } else {
            adapterRecentPopular.setLoading();
        }
        // new Handler() binds to the calling thread's looper, which here is the main thread.
        // requestListPostApiPopular therefore runs on that thread 250 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestListPostApiPopular(page_no);
            }
        }, 250);
    }

    /**
     * Requests 15 popular posts for page_no. An ok body replaces post_total_popular with
     * count_total before the posts are inserted, so the next load-more check sees the new total. A
     * null body, another status, or a failure that was not a cancel goes to onFailRequestPopular
     * with the same page.
     */
    private void requestListPostApiPopular(final int page_no) {
        callbackCallPopular = RestAdapter.createAPI().getPostByPagePopular(page_no, 15);
        callbackCallPopular.enqueue(new Callback<CallbackListVideo>() {
            public void onResponse(Call<CallbackListVideo> call, Response<CallbackListVideo> response) {
                CallbackListVideo resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    post_total_popular = resp.count_total;
                    displayApiResultPopular(resp.posts);
                } else {
                    onFailRequestPopular(page_no);
                }
            }

            public void onFailure(Call<CallbackListVideo> call, Throwable th) {
                if (!call.isCanceled()) {
                    onFailRequestPopular(page_no);
                }
            }
        });
    }

    /**
     * All rows share lyt_failed_home, failed_message and failed_retry. This method sets the
     * message, swaps the popular row with the failed layout, and points the one retry button at
     * the popular row. The row that last called a showFailed method therefore decides what retry
     * reloads, and hiding the layout here hides it for every row.
     */
    private void showFailedViewPopular(boolean show, String message) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerViewPopular.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPopular.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // failed_page is shared with the other paged rows and holds the page of whichever
                // row failed last.
                requestActionPopular(failed_page);
            }
        });
    }

    /**
     * Shares lyt_no_item_home with the other rows. The message is always the no_post_found string,
     * and only the popular row's visibility is swapped.
     */
    private void showNoItemViewPopular(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            recyclerViewPopular.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPopular.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the page to the adapter first, then checks for emptiness. Any empty page, first or
     * later, hides the popular row behind the shared no-item layout.
     */
    private void displayApiResultPopular(final List<Video> items) {
        adapterRecentPopular.insertData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemViewPopular(true);
        }
    }

    /**
     * Records the page for the retry button and calls setLoaded so the adapter can trigger
     * load-more again, then shows the failed layout with the failed_text string.
     */
    private void onFailRequestPopular(int page_no) {
        failed_page = page_no;
        adapterRecentPopular.setLoaded();
        swipeProgress(false);
        if (Tools.isConnect(getActivity())) {
            showFailedViewPopular(true, getString(R.string.failed_text));
        } else {
            showFailedViewPopular(true, getString(R.string.failed_text));
        }
    }

    /**
     * Same chain as requestActionPopular, for the recommended row.
     */
    private void requestActionRecomment(final int page_no) {
        showFailedViewRecomment(false, "");
        showNoItemViewRecomment(false);
        if (page_no == 1) {
            swipeProgress(true);
            progressBar.setVisibility(View.GONE);
            mainlay.setVisibility(View.VISIBLE);

        } else {
            adapterRecentRecomment.setLoading();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestListPostApiRecomment(page_no);
            }
        }, 250);
    }

    /**
     * Fetches 15 recommended posts per page from getPostDetail. An ok body sets
     * post_total_recomment and inserts the posts; anything else except a cancel records the page
     * through onFailRequestRecomment.
     */
    private void requestListPostApiRecomment(final int page_no) {
        callbackCallRecomment = RestAdapter.createAPI().getPostDetail(page_no, 15);
        callbackCallRecomment.enqueue(new Callback<CallbackListVideo>() {
            public void onResponse(Call<CallbackListVideo> call, Response<CallbackListVideo> response) {
                CallbackListVideo resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    post_total_recomment = resp.count_total;
                    displayApiResultRecomment(resp.posts);
                } else {
                    onFailRequestRecomment(page_no);
                }
            }

            public void onFailure(Call<CallbackListVideo> call, Throwable th) {
                if (!call.isCanceled()) {
                    onFailRequestRecomment(page_no);
                }
            }
        });
    }

    /**
     * Recommended-row version of the shared failed layout. Calling it points the shared retry
     * button at requestActionRecomment.
     */
    private void showFailedViewRecomment(boolean show, String message) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerViewRecomment.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerViewRecomment.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestActionRecomment(failed_page);
            }
        });
    }

    /**
     * Recommended-row version of the shared no-item layout.
     */
    private void showNoItemViewRecomment(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            recyclerViewRecomment.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerViewRecomment.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * An empty page swaps the recommended row for the no-item layout.
     */
    private void displayApiResultRecomment(final List<Video> items) {
        adapterRecentRecomment.insertData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemViewRecomment(true);
        }
    }

    /**
     * Same failure handling as the popular row: the shared failed_page is written, the adapter
     * leaves its loading state, and the failed layout is shown.
     */
    private void onFailRequestRecomment(int page_no) {
        failed_page = page_no;
        adapterRecentRecomment.setLoaded();
        swipeProgress(false);
        if (Tools.isConnect(getActivity())) {
            showFailedViewRecomment(true, getString(R.string.failed_text));
        } else {
            showFailedViewRecomment(true, getString(R.string.failed_text));
        }
    }


    /**
     * The live row has no pages. It clears its failed and no-item state, reveals the content
     * container and posts the call 250 ms later.
     */
    private void requestActionLive() {
        this.showFailedViewLive(false, "");

        progressBar.setVisibility(View.GONE);
        mainlay.setVisibility(View.VISIBLE);
        this.showNoItemViewLive(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FragmentRecent.this.requestListPostApiLive();
            }
        }, 250);
    }

    /**
     * The live list keeps its own call, so onDestroy can cancel it beside the movie list's.
     */
    private void requestListPostApiLive() {
        // getPostByPageLive takes no page or count, so the whole category list comes back in one
        // response.
        this.callbackCallLive = RestAdapter.createAPI().getPostByPageLive();
        this.callbackCallLive.enqueue(new Callback<CallbackCategories>() {
            public void onResponse(Call<CallbackCategories> call, Response<CallbackCategories> response) {
                CallbackCategories resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    FragmentRecent.this.displayApiResultLive(resp.categories);
                } else {
                    FragmentRecent.this.onFailRequestLive();
                }
            }

            public void onFailure(Call<CallbackCategories> call, Throwable t) {
                if (!call.isCanceled()) {
                    FragmentRecent.this.onFailRequestLive();
                }
            }
        });
    }

    /**
     * Live-row version of the shared failed layout. Its retry reloads the whole live list and
     * ignores failed_page.
     */
    private void showFailedViewLive(boolean show, String message) {
        View lyt_failed = this.rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) this.rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            this.recyclerViewLive.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            this.recyclerViewLive.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        this.rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentRecent.this.requestActionLive();
            }
        });
    }

    /**
     * Returns early after showing the no-item layout, so the trailing lines run only when hiding
     * it.
     */
    private void showNoItemViewLive(boolean show) {
        View lyt_no_item = this.rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) this.rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            this.recyclerViewLive.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerViewLive.setVisibility(View.VISIBLE);
        lyt_no_item.setVisibility(View.GONE);
    }

    /**
     * setListData receives the whole category list. An empty list swaps the live row for the
     * shared no-item layout.
     */
    private void displayApiResultLive(final List<Category> items) {
        this.adapterRecentLive.setListData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemViewLive(true);
        }
    }

    /**
     * Live failures record no page and touch no adapter loading state, since the row is not paged.
     */
    private void onFailRequestLive() {
        swipeProgress(false);
        if (Tools.isConnect(getActivity())) {

            showFailedViewLive(true, getString(R.string.failed_text));
        } else {
            showFailedViewLive(true, getString(R.string.failed_text));
        }
    }


    /**
     * Movie-row load: same steps as the live row, with the call posted after 250 ms.
     */
    private void requestActionMovie() {
        this.showFailedViewMovie(false, "");
        swipeProgress(true);
        progressBar.setVisibility(View.GONE);
        mainlay.setVisibility(View.VISIBLE);
        this.showNoItemViewMovie(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FragmentRecent.this.requestListPostApiMovie();
            }
        }, 250);
    }

    /**
     * Stores the call in callbackCallCategory, the field onDestroy cancels for this row. An ok
     * body goes to displayApiResultMovie, and anything else except a cancel goes to
     * onFailRequestMovie.
     */
    private void requestListPostApiMovie() {
        this.callbackCallCategory = RestAdapter.createAPI().getPostByPageMovie();
        this.callbackCallCategory.enqueue(new Callback<CallbackCategories>() {
            public void onResponse(Call<CallbackCategories> call, Response<CallbackCategories> response) {
                CallbackCategories resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    FragmentRecent.this.displayApiResultMovie(resp.categories);
                } else {
                    FragmentRecent.this.onFailRequestMovie();
                }
            }

            public void onFailure(Call<CallbackCategories> call, Throwable t) {
                if (!call.isCanceled()) {
                    FragmentRecent.this.onFailRequestMovie();
                }
            }
        });
    }

    /**
     * Movie-row version of the shared failed layout; retry reloads the whole movie list.
     */
    private void showFailedViewMovie(boolean show, String message) {
        View lyt_failed = this.rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) this.rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            this.recyclerViewMovie.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            this.recyclerViewMovie.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        this.rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentRecent.this.requestActionMovie();
            }
        });
    }

    private void showNoItemViewMovie(boolean show) {
        View lyt_no_item = this.rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) this.rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            this.recyclerViewMovie.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerViewMovie.setVisibility(View.VISIBLE);
        lyt_no_item.setVisibility(View.GONE);
    }

    /**
     * An empty category list swaps the movie row for the no-item layout.
     */
    private void displayApiResultMovie(final List<Category> items) {
        this.adapterRecentMovie.setListData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemViewMovie(true);
        }
    }

    /**
     * No page is recorded here because the movie row reloads in full on retry.
     */
    private void onFailRequestMovie() {
        swipeProgress(false);
        if (Tools.isConnect(getActivity())) {
            showFailedViewMovie(true, getString(R.string.failed_text));
        } else {
            showFailedViewMovie(true, getString(R.string.failed_text));
        }
    }

    /**
     * Ongoing-row load, following the same chain as the popular row.
     */
    private void requestActionOnGoing(final int page_no) {
        this.showFailedViewOnGoing(false, "");
        this.showNoItemViewOnGoing(false);
        if (page_no == 1) {
            swipeProgress(true);
            progressBar.setVisibility(View.GONE);
            mainlay.setVisibility(View.VISIBLE);
        } else {
            this.adapterRecentOngoing.setLoading();
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FragmentRecent.this.requestListPostApiOnGoing(page_no);
            }
        }, 250);
    }

    /**
     * Asks for 15 ongoing posts per page. An "ok" body stores the total and appends; any other
     * body, or a failure that was not a cancel, records the page for retry.
     */
    private void requestListPostApiOnGoing(final int page_no) {
        // The early return after an ok body keeps the failure call below from running.
        this.callbackCallOnGoing = RestAdapter.createAPI().getPostByPageOnGoing(page_no, 15);
        this.callbackCallOnGoing.enqueue(new Callback<CallbackListVideo>() {
            public void onResponse(Call<CallbackListVideo> call, Response<CallbackListVideo> response) {
                CallbackListVideo resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    FragmentRecent.this.post_total_ongoing = resp.count_total;
                    FragmentRecent.this.displayApiResultOnGoing(resp.posts);
                    return;
                }
                FragmentRecent.this.onFailRequestOnGoing(page_no);
            }

            public void onFailure(Call<CallbackListVideo> call, Throwable t) {
                if (!call.isCanceled()) {
                    FragmentRecent.this.onFailRequestOnGoing(page_no);
                }
            }
        });
    }

    /**
     * Ongoing-row version of the shared failed layout; retry asks for failed_page through
     * requestActionOnGoing.
     */
    private void showFailedViewOnGoing(boolean show, String message) {
        View lyt_failed = this.rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) this.rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            this.recyclerViewOnGoing.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            this.recyclerViewOnGoing.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        this.rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentRecent.this.requestActionOnGoing(FragmentRecent.this.failed_page);
            }
        });
    }

    private void showNoItemViewOnGoing(boolean show) {
        View lyt_no_item = this.rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) this.rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            this.recyclerViewOnGoing.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerViewOnGoing.setVisibility(View.VISIBLE);
        lyt_no_item.setVisibility(View.GONE);
    }

    /**
     * An empty page swaps the ongoing row for the shared no-item layout.
     */
    private void displayApiResultOnGoing(final List<Video> items) {
        this.adapterRecentOngoing.insertData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemViewOnGoing(true);
        }
    }

    /**
     * Records the page for retry and releases the adapter's loading state before showing the
     * failed layout.
     */
    private void onFailRequestOnGoing(int page_no) {
        this.failed_page = page_no;
        this.adapterRecentOngoing.setLoaded();
        swipeProgress(false);
        if (Tools.isConnect(getActivity())) {
            showFailedViewOnGoing(true, getString(R.string.failed_text));
        } else {
            showFailedViewOnGoing(true, getString(R.string.failed_text));
        }
    }

    /**
     * Only delegates. No list data, pages or totals are saved, so a recreated fragment reloads
     * everything from page 1.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Recent-row result: inserts the page, and an empty page swaps the row for the shared no-item
     * layout.
     */
    private void displayApiResult(final List<Video> items) {
        adapterRecent.insertData(items);
        swipeProgress(false);
        if (items.size() == 0) {
            showNoItemView(true);
        }
    }

    /**
     * Fetches 15 recent posts for page_no from getPostByPage. An ok body replaces post_total with
     * count_total before inserting; anything else except a cancel goes to onFailRequest.
     */
    private void requestListPostApi(final int page_no) {
        callbackCall = RestAdapter.createAPI().getPostByPage(page_no, 15);
        callbackCall.enqueue(new Callback<CallbackListVideo>() {
            public void onResponse(Call<CallbackListVideo> call, Response<CallbackListVideo> response) {
                CallbackListVideo resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    post_total = resp.count_total;
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest(page_no);
                }
            }

            public void onFailure(Call<CallbackListVideo> call, Throwable th) {
                if (!call.isCanceled()) {
                    onFailRequest(page_no);
                }
            }
        });
    }

    /**
     * Recent-row failure: stores the page in the shared failed_page, lets the adapter load more
     * again and shows the failed layout.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapterRecent.setLoaded();
        swipeProgress(false);
        if (Tools.isConnect(getActivity())) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.failed_text));
        }
    }



    /**
     * Recent-row load. Unlike the other paged rows, page 1 does not hide the spinner or reveal the
     * content container, because the other rows' first requests switch those. Later pages put the
     * adapter into its loading state, and the call follows 250 ms later.
     */
    private void requestAction(final int page_no) {
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        }
        else {
            adapterRecent.setLoading();

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestListPostApi(page_no);
            }
        }, 250);
    }

    /**
     * Calls still running are cancelled so their callbacks, which skip work for cancelled calls,
     * do not touch views after the fragment is gone. Each list and the slider keep their last call
     * in a field of their own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // A null field means that row was never requested. isExecuted limits cancelling to calls
        // that were actually enqueued.
        for (Call<?> call : Arrays.asList(callbackCall, callbackCallCategory, callbackCallLive, callbackCallOnGoing,
                callbackCallPopular, callbackCallRecomment, callbackCallSlider)) {
            if (call != null && call.isExecuted()) {
                call.cancel();
            }
        }

    }

    /**
     * Calls for the movie and live rows. They are declared here but are used, like the other call
     * fields, by the request methods and onDestroy.
     */
    private Call<CallbackCategories> callbackCallCategory = null;
    private Call<CallbackCategories> callbackCallLive = null;
    private void swipeProgress(final boolean show) {
    }

    /**
     * Recent-row version of the shared failed layout; retry runs requestAction with the shared
     * failed_page.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = rootView.findViewById(R.id.lyt_failed_home);
        ((TextView) rootView.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAction(failed_page);
            }
        });
    }

    /**
     * Recent-row version of the shared no-item layout.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item_home);
        ((TextView) rootView.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a medium-rectangle AdView to the adMobRectangleView_1 container when
     * Config.ENABLE_ADMOB_BANNER_ADS is set. A new AdView is created on every call, so each run of
     * onCreateView adds one to its freshly inflated layout. The listener hides the view when
     * loading fails and shows it once an ad loads.
     */
    public void loadBannerAd() {
        if (Config.ENABLE_ADMOB_BANNER_ADS) {
            RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.adMobRectangleView_1);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the user has dismissed the ad.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    // Code to be executed when an ad finishes loading.
                }
            });
        }
    }

    /**
     * Runs after onCreateView, so the views and favoriteDatabase are ready. Each resume rereads
     * the favorites, builds a new adapter with a click listener, and reapplies the empty-row
     * visibility and colours, so favorites changed on another screen show up here. Taps in the
     * continue row open the detail screen without requesting an interstitial.
     */
    @Override
    public void onResume() {
        super.onResume();
        data = favoriteDatabase.getAllData();
        adapterContinue = new AdapterContinue(getActivity(), recyclerViewCategoryLatest, data);
        recyclerViewCategoryLatest.setAdapter(adapterContinue);
        adapterContinue.setOnItemClickListener(new AdapterContinue.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Video obj, int position) {
                Intent intent = new Intent(getActivity(), ActivityDetailVideo.class);
                intent.putExtra("POSITION_ID", position);
                intent.putExtra("category_id", obj.cat_id);
                intent.putExtra("category_name", obj.category_name);
                intent.putExtra("genre", obj.genre);
                intent.putExtra("year", obj.year);
                intent.putExtra("rating", obj.rating);
                intent.putExtra("status_video", obj.status_video);
                intent.putExtra("vid", obj.vid);
                intent.putExtra("video_title", obj.video_title);
                intent.putExtra("video_url", obj.video_url);
                intent.putExtra("video_url_hd", obj.video_url_hd);
                intent.putExtra("video_id", obj.video_id);
                intent.putExtra("video_thumbnail", obj.video_thumbnail);
                intent.putExtra("video_duration", obj.video_duration);
                intent.putExtra("video_description", obj.video_description);
                intent.putExtra("video_type", obj.video_type);
                intent.putExtra("total_views", obj.total_views);
                intent.putExtra("date_time", obj.date_time);
                startActivity(intent);
            }
        });
        if (data.size() == 0) {
            this.titleCard1.setVisibility(View.GONE);
            this.recyclerViewCategoryLatest.setVisibility(View.GONE);
            this.titleCard12.setTextColor(getResources().getColor(R.color.white));
            this.viewMore1.setTextColor(getResources().getColor(R.color.white));
        }
        else {
            this.titleCard1.setVisibility(View.VISIBLE);
            this.recyclerViewCategoryLatest.setVisibility(View.VISIBLE);
            this.titleCard12.setTextColor(getResources().getColor(R.color.colorBlack));
            this.viewMore1.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * Detaching and reattaching in one transaction tears down and rebuilds this fragment's view.
     * onCreateView then runs again and re-requests the slider and every API row from their first
     * load.
     */
    public void refreshFragment(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this).attach(this).commit();
    }

}
