/*
 * Shows one video's details, received as intent extras, and lets the user play, download, share,
 * favorite or report it. onCreate reads the extras and starts two background tasks. They send the
 * SD and HD links to the admin panel's json.php and store the "file" values in resolvedUrl and
 * resolvedHdUrl. It then binds the views and loads a horizontal, paged list of other videos
 * through Retrofit. The play and download paths branch on videoType, on substrings of the raw URLs
 * and on the resolved URLs, so drive links only work once those tasks have finished. One favorites
 * database serves both the favorite toggle and simpan(), which stores each local playback with a
 * timestamp.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.adapters.AdapterDetail;
import com.PrivaDor.nontonanimechannel.callbacks.CallbackListVideo;
import com.PrivaDor.nontonanimechannel.cast.Casty;
import com.PrivaDor.nontonanimechannel.cast.MediaData;
import com.PrivaDor.nontonanimechannel.databases.DatabaseHandlerFavorite;
import com.PrivaDor.nontonanimechannel.fragments.FragmentComment;
import com.PrivaDor.nontonanimechannel.models.Video;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.PrivaDor.nontonanimechannel.utils.EqualSpacingItemDecoration;
import com.PrivaDor.nontonanimechannel.utils.JsonUtils;
import com.PrivaDor.nontonanimechannel.utils.NetworkCheck;
import com.PrivaDor.nontonanimechannel.utils.Tools;
import com.github.whilu.library.CustomButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/**
 * Video fields are read once from the launching intent in onCreate and kept as instance state.
 * Every click handler and helper below reads those fields rather than the intent.
 */
public class ActivityDetailVideo extends AppCompatActivity {

    /**
     * Static handle to the most recently created instance, assigned first thing in onCreate.
     * Opening a related video starts a new instance, which overwrites it.
     */
    public static ActivityDetailVideo app;

    /**
     * Report request address. The report dialog's send button builds it, and SendReportTask reads
     * it on its worker thread, so it must be complete before the task is executed.
     */
    private String url = "";

    /**
     * Requests the view-count endpoint built in loadViewed() on a worker thread and parses the
     * reply on the main thread. It is static, so it keeps no reference to the activity.
     */
    private static class TotalViewsTask extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread, and only the first string is used, as the URL.
            return fetchJson(strings);
        }

        @Override
        protected void onPostExecute(String json) {
            // Runs on the main thread with whatever fetchJson returned, which may be null or
            // empty.
            handleResult(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Passes params[0] to Tools.getJSONString. Executing the task with no arguments would
         * throw ArrayIndexOutOfBoundsException here.
         */
        protected String fetchJson(String... params){
            return Tools.getJSONString(params[0]);
        }

        protected void handleResult(String json) {
            super.onPostExecute(json);
            // A null reply and an empty reply are handled the same way: both are only logged.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject root = new JSONObject(json);

                    // getJSONArray throws JSONException when "result" is missing or is not an
                    // array; the catch below only prints the trace.
                    JSONArray result = root.getJSONArray("result");

                    for(int i = 0; i < result.length(); i++) {
                        JSONObject objJson = result.getJSONObject(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.d("TAG", "no data found!");
            }
        }
    }

    String categoryId;
    String categoryName;
    /**
     * Core video fields copied from the extras. The download and play handlers call contains() and
     * isEmpty() on videoUrl, hdUrl and videoType, so the launching intent is expected to supply
     * all three.
     */
    String videoKey, title, videoUrl, hdUrl, videoId,
            thumbnailUrl, duration, description, videoType;
    /**
     * Outcome of the last report request. SendReportTask writes it on its worker thread and reads
     * it in onPostExecute.
     */
    private boolean status_err = false ;
    String genre;
    String year;
    String rating;
    String statusVideo;
    String thumbnailSecondary;
    Snackbar snackbar;
    /**
     * View count from the "total_views" long extra, 0 when absent. It is shown through
     * Tools.withSuffix and passed on to the player, favorites and the all-episodes screen.
     */
    long totalViews;

    View dividerView, rootView;
    /**
     * Shared by the favorite toggle in addFavorite() and by simpan(), which stores a row whenever
     * a video is played locally.
     */
    DatabaseHandlerFavorite favoriteDb;
    LinearLayout infoLayout;
    TextView dialogTitle,noDialogTitle;
    String embedUrl;
    String dateTime;
    /**
     * Message box of the report dialog. It is reassigned each time a report dialog opens, so
     * SendReportTask clears the box of the latest one.
     */
    private EditText txtMessage = null;
    FloatingTextButton playButton;
    private TextView txtName;
    private String inDir;
    private FloatingActionButton back, image_favorite, shared, ReportChannel, btn_down;
    AppCompatButton linkButton1, linkButton2, linkButton3;
    int position;
    ImageView backgroundView;
    ImageView thumbnailView;
    TextView titleView;
    private CustomButton txt_category;
    TextView durationView;
    Button ratingButton, commentButton;
    TextView viewsView;
    TextView genreText;
    TextView yearText;
    TextView ratingText;
    WebView descriptionView;

    private InterstitialAd interstitialAd;
    private RecyclerView recyclerView;
    private AdapterDetail adapterRecent;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Total item count the server reports for the related list. The load-more listener stops
     * paging once the adapter holds this many items.
     */
    private int post_total = 0;
    /**
     * Page number of the last failed request, so the retry button reloads that same page.
     */
    private int failed_page = 0;
    /**
     * Most recent Retrofit call for the related list; each request overwrites it.
     */
    private Call<CallbackListVideo> callbackCall = null;

    /**
     * Activity context held in a final field so the dialogs built inside listeners can use it.
     */
    final Context activity = this;

    private AdView mAdView;

    /**
     * Id returned by DownloadManager.enqueue for the latest download; each new download overwrites
     * it.
     */
    private long downstart;
    /**
     * Direct link that ResolveLinkTask takes from the "file" key of the resolver reply. It stays
     * empty until that task succeeds, and the drive branches of download, play and cast read it as
     * it is.
     */
    public String resolvedUrl = "";
    /**
     * HD counterpart of resolvedUrl, filled by ResolveHdLinkTask from the same "file" key.
     */
    public String resolvedHdUrl = "";


    /**
     * Cast helper created in onCreate with a mini controller. While a cast session is connected,
     * StandarVideo and HDvideo send playback to the cast device instead of the local player.
     */
    private Casty casty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before super.onCreate, so static callers reach this instance as early as
        // possible.
        app = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        rootView = findViewById(android.R.id.content);
        ReportChannel= (FloatingActionButton) findViewById(R.id.reportchannel);
        // Puts a default text into Config.ips when it holds the empty literal. The null case is
        // handled further down, before the substring checks.
        if (Config.ips == "") {
            Config.ips = "Anime";
        }
        Log.d("Log", "Working in Normal Mode, RTL Mode is Disabled");

        // The banner is added into its placeholder before the other views are bound.
        loadBannerAd();

        // Casty adds a mini controller to this activity. onCreateOptionsMenu later adds its route
        // button.
        casty = Casty.create(this)
                .withMiniController();
        favoriteDb = new DatabaseHandlerFavorite(getApplicationContext());

        // getStringExtra returns null for any missing key, while POSITION_ID and total_views
        // default to 0.
        Intent i = getIntent();
        if (i != null) {
            position = i.getIntExtra("POSITION_ID", 0);
            categoryId = i.getStringExtra("category_id");
            categoryName = i.getStringExtra("category_name");
            genre = i.getStringExtra("genre");
            year = i.getStringExtra("year");
            rating = i.getStringExtra("rating");
            statusVideo = i.getStringExtra("status_video");
            videoKey = i.getStringExtra("vid");
            title = i.getStringExtra("video_title");
            videoUrl = i.getStringExtra("video_url");
            hdUrl = i.getStringExtra("video_url_hd");
            videoId = i.getStringExtra("video_id");
            thumbnailUrl = i.getStringExtra("video_thumbnail");
            thumbnailSecondary = i.getStringExtra("video_thumbnail");
            duration = i.getStringExtra("video_duration");
            description = i.getStringExtra("video_description");
            videoType = i.getStringExtra("video_type");
            totalViews = i.getLongExtra("total_views", 0);
            dateTime = i.getStringExtra("date_time");
            Log.e("maudilihat", categoryId);

            // Link resolution runs only when a network is available and no VPN is reported.
            // Otherwise a toast is shown and resolvedUrl and resolvedHdUrl stay empty for the life
            // of this screen.
            if(NetworkCheck.isNetworkAvailable(ActivityDetailVideo.this)){
                if (Tools.isVPNConnected(ActivityDetailVideo.this)) {
                    Toast.makeText(ActivityDetailVideo.this, "network error", Toast.LENGTH_SHORT).show();
                } else {
                    if(JsonUtils.isNetworkAvailable(ActivityDetailVideo.this)){
                        // Each link is URL-encoded into the url parameter of json.php. The two
                        // tasks go onto AsyncTask's default serial executor, and each one fills
                        // only its own field when it finishes.
                        new ResolveLinkTask().execute(Config.ADMIN_PANEL_URL+"json.php?url="+URLEncoder.encode(videoUrl));
                        new ResolveHdLinkTask().execute(Config.ADMIN_PANEL_URL+"json.php?url="+URLEncoder.encode(hdUrl));
                    } else {
                        Toast.makeText(ActivityDetailVideo.this, "Failed Connect to Network!!", Toast.LENGTH_SHORT).show(); }
                }

            }else{
                Toast.makeText(ActivityDetailVideo.this, "please check connection", Toast.LENGTH_SHORT ).show();
            }
        }

        // These lookups must happen before the Config.ips branch and the helper calls below, which
        // all use these views.
        backgroundView      = (ImageView)           findViewById(R.id.imgBackground);
        dividerView         =                   findViewById(R.id.divider2);
        infoLayout          = (LinearLayout)       findViewById(R.id.layIconinfo);
        thumbnailView       = (ImageView)           findViewById(R.id.video_thumbnail);
        playButton          = (FloatingTextButton)        findViewById(R.id.imgBanner);
        titleView           = (TextView)            findViewById(R.id.video_title);
        txt_category        = (CustomButton)          findViewById(R.id.category_name);
        image_favorite      = (FloatingActionButton)        findViewById(R.id.img_favorite);
        shared              = (FloatingActionButton)        findViewById(R.id.shared);
        durationView        = (TextView)            findViewById(R.id.video_duration);
        descriptionView     = (WebView)             findViewById(R.id.video_description);
        viewsView           = (TextView)            findViewById(R.id.total_views);
        genreText           = (TextView)            findViewById(R.id.genre);
        yearText            = (TextView)            findViewById(R.id.year);
        ratingText          = (TextView)            findViewById(R.id.rating);


        // Null guard so the toLowerCase calls below cannot fail. The "empty" text then goes
        // through the same substring checks.
        if (Config.ips == null){
            Config.ips = "empty";
        }

        // Case-insensitive substring test of Config.tangkap, then Config.target, inside
        // Config.ips. Either match hides the play button and divider, shows the info layout and
        // loads the bundled bg drawable. No match shows the play button and loads the thumbnail
        // from the admin panel's upload folder.
        if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
            dividerView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            Picasso.with(ActivityDetailVideo.this).load(R.drawable.bg).placeholder(R.drawable.bg).into(backgroundView);
        }else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())){
            dividerView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            Picasso.with(ActivityDetailVideo.this).load(R.drawable.bg).placeholder(R.drawable.bg).into(backgroundView);
        }
        else{
            playButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            Picasso.with(ActivityDetailVideo.this).load(Config.ADMIN_PANEL_URL+"/upload/"+thumbnailUrl).placeholder(R.drawable.bg).into(backgroundView);
        }


        // Picasso loads asynchronously, so the bitmap read here is whatever the view already
        // holds, often the bg placeholder. The cast needs that drawable to be a BitmapDrawable.
        // Radius 25 is the highest value ScriptIntrinsicBlur accepts.
        Bitmap bm = blurRenderScript(ActivityDetailVideo.this,((BitmapDrawable) backgroundView.getDrawable()).getBitmap(),25);
        backgroundView.setImageBitmap(bm);

        // These helpers attach listeners to the views bound above, and addFavorite queries by
        // videoKey. They must therefore run after both the extras and the findViewById calls.
        setupToolbar();
        addFavorite();
        reportchannel();
        sharedvideo();

        btn_down    =   (FloatingActionButton) findViewById(R.id.download);

        // Does nothing when Config.ips matches either string. Otherwise the first rule in the
        // chain below that matches decides which dialog opens.
        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Config.ips == null){
                    Config.ips = "empty";
                }
                if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
                } else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())){

                } else {

                // First hit wins. Movie and youtube types get the no-download dialog. Drive,
                // blogger or .mp4 SD links, or a googleusercontent resolved link, open the SD
                // dialog. An .mp4 HD link opens the HD dialog only when none of those matched.
                // Example: type "Episode", videoUrl "a.mkv", hdUrl "b.mp4" and both resolved links
                // empty reaches showCustomDialogHD.
                if(videoType.contains("Movie")){
                    showCustomDialog_No();
                }else if(videoType.contains("youtube")){
                    showCustomDialog_No();
                }else if(videoUrl.contains("drive")){
                    showCustomDialog();
                }else if(videoUrl.contains("blogger")){
                    showCustomDialog();
                }else if(videoUrl.contains(".mp4")){
                    showCustomDialog();
                }else if(resolvedUrl.contains("googleusercontent")){
                    showCustomDialog();
                }else if(resolvedHdUrl.contains("googleusercontent")){
                    showCustomDialog();
                }else if(hdUrl.contains(".mp4")){
                    showCustomDialogHD();
                }else{
                  showCustomDialog_No();
                }

              }

            }
        });


        // Horizontal list of related videos. It starts with an empty adapter that
        // requestListPostApi fills page by page.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        adapterRecent = new AdapterDetail(this, recyclerView, new ArrayList<Video>());
        recyclerView.setAdapter(adapterRecent);

        // A tap opens a new copy of this activity loaded with the tapped video's fields. date_time
        // is not passed, so dateTime is null in that copy.
        adapterRecent.setOnItemClickListener(new AdapterDetail.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Video obj, int pos) {

                Intent h = new Intent(ActivityDetailVideo.this, ActivityDetailVideo.class);

                        h.putExtra("category_id", obj.cat_id);
                        h.putExtra("category_name", obj.category_name);
                        h.putExtra("genre", obj.genre);
                        h.putExtra("year", obj.year);
                        h.putExtra("rating", obj.rating);
                        h.putExtra("status_video", obj.status_video);

                        h.putExtra("vid", obj.vid);
                        h.putExtra("video_title", obj.video_title);
                        h.putExtra("video_url", obj.video_url);
                        h.putExtra("video_url_hd", obj.video_url_hd);
                        h.putExtra("video_id", obj.video_id);
                        h.putExtra("video_thumbnail", obj.video_thumbnail);
                        h.putExtra("video_duration", obj.video_duration);
                        h.putExtra("video_description", obj.video_description);
                        h.putExtra("video_type", obj.video_type);
                        h.putExtra("total_views", obj.total_views);

                startActivity(h);
                // The interstitial goes through MainActivity.app, so a MainActivity instance must
                // already exist.
                showInterstitialAd();

            }
        });

        // detect when scroll reach bottom
        adapterRecent.setOnLoadMoreListener(new AdapterDetail.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Paging stops when the adapter already holds post_total items or reports page 0;
                // otherwise the next page is requested. Example: post_total 40 with 30 items after
                // page 2 requests page 3 (15 per page).
                if (post_total <= adapterRecent.getItemCount() || current_page == 0) {
                    adapterRecent.setLoaded();
                } else {
                    requestAction(current_page + 1);
                }
            }
        });

        // The first page and normalLayout() run only when online and without VPN. Otherwise the
        // texts stay at their layout defaults and the play, category and thumbnail listeners are
        // never set.
        if(NetworkCheck.isNetworkAvailable(ActivityDetailVideo.this)){
            if (Tools.isVPNConnected(ActivityDetailVideo.this)) {
                Toast.makeText(ActivityDetailVideo.this, "network error", Toast.LENGTH_SHORT).show();
            } else {
                requestAction(1);
                normalLayout();
            }
        }else{
            Toast.makeText(ActivityDetailVideo.this, "please check connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Dialog shown when a video cannot be downloaded. Its button shows an interstitial and a
     * refusal toast, then closes the dialog.
     */
    private void showCustomDialog_No() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info_no);
        dialog.setCancelable(true);

        // Params are copied from the dialog window and applied after show() at the bottom, so the
        // window wraps its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Dialog title mirrors the title already shown on screen.
        noDialogTitle    = (TextView) dialog.findViewById(R.id.title);
        noDialogTitle.setText(titleView.getText().toString());

        AppCompatButton bt_close         = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.app.showInterstitialAd();
                Toast.makeText(ActivityDetailVideo.this,"Mohon maaf tidak bisa di download",Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }
    /**
     * SD download confirmation. Its button creates the folder, then asks for storage permissions;
     * downloadingAnime runs only after both are granted.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogTitle    = (TextView) dialog.findViewById(R.id.title);
        dialogTitle.setText(titleView.getText().toString());

        AppCompatButton bt_close         = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.app.showInterstitialAd();
                // The folder is created here before permission is known, and created again in the
                // permission callback once access is granted.
                ActivityDetailVideo.this.bikinFolder();
                requestStoragePermission();
                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Same dialog layout as showCustomDialog, but its button goes through
     * requestStoragePermissionHD and so ends in downloadingAnimeHD.
     */
    private void showCustomDialogHD() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogTitle    = (TextView) dialog.findViewById(R.id.title);
        dialogTitle.setText(titleView.getText().toString());

        AppCompatButton bt_close         = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.app.showInterstitialAd();
                ActivityDetailVideo.this.bikinFolder();
                requestStoragePermissionHD();
                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns a new ARGB_8888
     * bitmap of the same size. The input is first copied to ARGB_8888 so its pixels fit the
     * four-byte U8_4 element. If that copy throws, the original bitmap is used unchanged. A
     * RenderScript context is created and destroyed on each call.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        try {
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Output bitmap matching the input's size, which backs the output allocation.
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        // forEach writes the blurred pixels into the output allocation; copyTo moves them back
        // into the bitmap that is returned.
        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;

    }

    /**
     * Copies any bitmap into ARGB_8888 by reading every pixel as a packed ARGB int and writing
     * them into a new bitmap. A 100×50 image needs a 5000-int buffer.
     */
    private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }


    private void initData() {

    }

    /**
     * Hides the failure and empty panels and marks the adapter as loading for pages after the
     * first. It then calls the API 250 ms later on the current thread's looper.
     */
    private void requestAction(final int page){
        showFailedView(false, "");
        showNoItemView(false);
        if (page != 1) {
            adapterRecent.setLoading();
        }
        // The no-argument Handler binds to the calling thread's looper. The callers here run on
        // the main thread, so the request starts there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestListPostApi(page);
            }
        }, 250);
    }



    /**
     * Switches between the list and the failure panel. The retry listener is set again on every
     * call, whether showing or hiding.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = findViewById(R.id.lyt_failed_home);

        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // failed_page is set in onFailRequest before the panel becomes visible, so retry
                // reloads the page that failed. Before any failure it is 0.
                requestAction(failed_page);
            }
        });
    }

    /**
     * Appends the page to the adapter. An empty page hides the list and shows the no-item panel,
     * even if earlier pages already filled it.
     */
    private void displayApiResult(final List<Video> posts) {
        adapterRecent.insertData(posts);

        if (posts.size() == 0) {
            showNoItemView(true);
        }
    }

    /**
     * Switches between the list and the empty panel. The message text is set on every call.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = findViewById(R.id.lyt_no_item_home);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cast route button is added before the menu is inflated, so it comes first in the
        // menu.
        casty.addMediaRouteMenuItem(menu);
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back. Share sends the plain-text title, the share text
        // and a store link built from the package name.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                // Html.fromHtml strips markup, so a title with tags is shared as plain text.
                String titleShared = Html.fromHtml(title).toString();
                String shareBody = Html.fromHtml(getResources().getString(R.string.share_text)).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, titleShared + "\n\n" + shareBody + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Fetches 15 videos per page. A body with status "ok" updates post_total and appends the
     * posts. Anything else, including a null body from an HTTP error, goes to onFailRequest.
     */
    private void requestListPostApi(final int page) {
        callbackCall = RestAdapter.createAPI().getPostDetail(page, 15);
        callbackCall.enqueue(new Callback<CallbackListVideo>() {
            @Override
            public void onResponse(Call<CallbackListVideo> call, Response<CallbackListVideo> response) {
                CallbackListVideo resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    post_total = resp.count_total;
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest(page);
                }
            }

            @Override
            public void onFailure(Call<CallbackListVideo> call, Throwable t) {
                // Failures from cancelled calls are ignored, so a cancelled request never shows
                // the failure panel.
                if (!call.isCanceled()) onFailRequest(page);
            }

        });
    }

    /**
     * Records the failed page, ends the adapter's loading state and shows the failure panel. Both
     * connection branches show the same failed_text message.
     */
    private void onFailRequest(int page) {
        failed_page = page;
        adapterRecent.setLoaded();
        if (Tools.isConnect(this)) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.failed_text));
        }
    }

    /**
     * Shown when a storage permission is permanently denied. The positive button opens this app's
     * page in system settings, where access can be granted manually.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailVideo.this);
        builder.setTitle(R.string.permission_msg);
        builder.setMessage(R.string.permission_upload);
        builder.setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI tells the settings screen which app's details page to open.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks for read and write external storage through Dexter. When both are granted it creates
     * the folder and starts the SD download. A permanently denied permission opens the settings
     * dialog instead. onSameThread delivers the callbacks on the calling thread.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                           File appDirectoryexternal = Environment.getExternalStorageDirectory();
                            String directortStr = "/Nonton Anime/";
                            new File(appDirectoryexternal.getAbsolutePath()+directortStr).mkdirs();
                            downloadingAnime();

                        }

                        // Checked separately from the grant above, so a denial leads to the
                        // settings dialog and no download starts.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any explanation, so the system
                        // prompt simply appears again.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Dexter errors, such as a request made while another is running, are shown only
                // as a toast.
                Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * HD twin of requestStoragePermission. Once both permissions are granted it ends in
     * downloadingAnimeHD.
     */
    private void requestStoragePermissionHD() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {

                            File appDirectoryexternal = Environment.getExternalStorageDirectory();
                            String directortStr = "/Nonton Anime/";
                            new File(appDirectoryexternal.getAbsolutePath()+directortStr).mkdirs();
                            downloadingAnimeHD();

                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Inner, non-static task so it can write resolvedUrl on the activity. It sends the SD link to
     * the resolver and keeps the "file" value of the reply.
     */
    private class ResolveLinkTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... strings) {
            return fetchJson(strings);
        }

        @Override
        protected void onPostExecute(String json) {
            handleResult(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String fetchJson(String... params){
            // Uses JsonUtils.getJSONString, a different helper from the one TotalViewsTask uses.
            return JsonUtils.getJSONString(params[0]);
        }

        protected void handleResult(String json) {
            super.onPostExecute(json);

            if (json != null && json.length() != 0) {
                try {
                    JSONObject root = new JSONObject(json);
                    // getString throws JSONException when "file" is missing. resolvedUrl then
                    // keeps its previous value, which is empty on first load.
                    resolvedUrl = root.getString("file");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // An empty or null reply shows the no-data toast and leaves resolvedUrl unchanged.
                showToast(getString(R.string.no_data_found));
            }
        }
    }
    /**
     * HD twin of ResolveLinkTask. It fills resolvedHdUrl from the resolver's "file" key.
     */
    private class ResolveHdLinkTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... strings) {
            return fetchJson(strings);
        }

        @Override
        protected void onPostExecute(String json) {
            handleResult(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String fetchJson(String... params){
            return JsonUtils.getJSONString(params[0]);
        }

        protected void handleResult(String json) {
            super.onPostExecute(json);

            if (json != null && json.length() != 0) {
                try {
                    JSONObject root = new JSONObject(json);
                    // As in the SD task, a reply without "file" leaves resolvedHdUrl unchanged.
                    resolvedHdUrl = root.getString("file");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                showToast(getString(R.string.no_data_found));
            }
        }
    }

    /**
     * Queues the SD file with DownloadManager into the public "/Nonton Anime/" folder, named after
     * the title. Wi-Fi and mobile data are allowed, roaming is not, and the download is listed in
     * the Downloads UI.
     */
    public void downloadingAnime() {

        // The drive test uses the raw videoUrl, but the download uses resolvedUrl.
        // DownloadManager.Request accepts only http and https URIs and throws
        // IllegalArgumentException otherwise, which includes the empty value resolvedUrl holds
        // before its task finishes.
        if(videoUrl.contains("drive")){

            DownloadManager.Request request = new
                    DownloadManager.Request(Uri.parse(resolvedUrl));

            DownloadManager downloadManager = (DownloadManager)
                    getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("Downloading "+title+".mp4");
            request.setDescription("Downloading "+title+".mp4");
            request.setVisibleInDownloadsUi(true);

            request.setDestinationInExternalPublicDir("/Nonton Anime/", downloadFileName(title));
            // Keeps the enqueue id. The success toast appears as soon as the request is queued,
            // before any data arrives.
            downstart = downloadManager.enqueue(request);
            Toast.makeText(this, "Sukses! silahkan periksa di notification bar",Toast.LENGTH_SHORT).show();

        }else{

        // Upload-type videos store only a file name, so the admin panel's upload/video path is put
        // in front; any other type is downloaded from videoUrl as it is.
        DownloadManager.Request request = new
                DownloadManager.Request(Uri.parse("Upload".equals(videoType) ? Config.ADMIN_PANEL_URL + "/upload/video/" + videoUrl : videoUrl));

        DownloadManager downloadManager = (DownloadManager)
                getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading "+title+".mp4");
        request.setDescription("Downloading "+title+".mp4");
        request.setVisibleInDownloadsUi(true);

        request.setDestinationInExternalPublicDir("/Nonton Anime/", downloadFileName(title));
        downstart = downloadManager.enqueue(request);
        Toast.makeText(this, "Sukses! silahkan periksa di notification bar",Toast.LENGTH_SHORT).show();}
    }

    /**
     * HD twin of downloadingAnime. It decides on hdUrl and uses resolvedHdUrl for drive links,
     * with the same file name and folder, so an SD and an HD download of one title get the same
     * name.
     */
    public void downloadingAnimeHD() {

        if(hdUrl.contains("drive")){

            DownloadManager.Request request = new
                    DownloadManager.Request(Uri.parse(resolvedHdUrl));

            DownloadManager downloadManager = (DownloadManager)
                    getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("Downloading "+title+".mp4");
            request.setDescription("Downloading "+title+".mp4");
            request.setVisibleInDownloadsUi(true);

            request.setDestinationInExternalPublicDir("/Nonton Anime/", downloadFileName(title));
            downstart = downloadManager.enqueue(request);
            Toast.makeText(this, "Sukses! silahkan periksa di notification bar",Toast.LENGTH_SHORT).show();

        }else{

            // Upload-type HD files are served from the same upload/video path as SD ones.
            DownloadManager.Request request = new
                    DownloadManager.Request(Uri.parse("Upload".equals(videoType) ? Config.ADMIN_PANEL_URL + "/upload/video/" + hdUrl : hdUrl));

            DownloadManager downloadManager = (DownloadManager)
                    getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("Downloading "+title+".mp4");
            request.setDescription("Downloading "+title+".mp4");
            request.setVisibleInDownloadsUi(true);

            request.setDestinationInExternalPublicDir("/Nonton Anime/", downloadFileName(title));
            downstart = downloadManager.enqueue(request);
            Toast.makeText(this, "Sukses! silahkan periksa di notification bar",Toast.LENGTH_SHORT).show();}
    }

    /**
     * Turns slashes and backslashes into underscores so the title cannot add path segments, then
     * appends .mp4. For example "Ep 1/2" becomes "Ep 1_2.mp4". String.valueOf turns a null title
     * into "null.mp4".
     */
    private static String downloadFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_') + ".mp4";
    }

    /**
     * Share button handler. It builds the same text as the share menu item: title, share text and
     * store link.
     */
    public void sharedvideo(){
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String titleShared = Html.fromHtml(title).toString();
                String shareBody = Html.fromHtml(getResources().getString(R.string.share_text)).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, titleShared + "\n\n" + shareBody + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);

            }
        });

    }
    /**
     * Creates the "Nonton Anime" folder at the external storage root if missing. If mkdirs fails
     * it only logs, and the download still targets that folder.
     */
    public void bikinFolder() {

        File file = new File(Environment.getExternalStorageDirectory(), "/Nonton Anime/");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d("App", "failed to create directory");
            }
        }
    }


    /**
     * Opens FragmentComment as a dialog fragment with an empty argument bundle.
     */
    public void comment() {
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();


                FragmentComment frg = new FragmentComment();
                frg.setArguments(bundle);
                frg.show(getSupportFragmentManager(), "FragmentContactUs");

            }
        });
    }

    /**
     * Each tap on the report button builds a fresh report dialog. Its label shows the on-screen
     * title, and its send button builds the report URL and starts SendReportTask.
     */
    public void  reportchannel(){

        ReportChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ActivityDetailVideo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fragment_report);

                txtName     = (TextView)    dialog.findViewById(R.id.txtName);
                txtMessage  = (EditText)    dialog.findViewById(R.id.txtMessage);

                Button button= (Button) dialog.findViewById(R.id.btnSend);
                Button button2= (Button) dialog.findViewById(R.id.close_button);
                txtName.setText(titleView.getText().toString());
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dialog.onBackPressed closes the dialog the same way the Back key would.
                        dialog.onBackPressed();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The message needs at least 3 characters. Shorter input only shows a
                        // toast, and the dialog stays open.
                        if (txtMessage.length() > 2) {
                            url = Config.ADMIN_PANEL_URL+"rpt.php";

                            // Each parameter is URL-encoded, and the message is HTML-escaped by
                            // escape() first. For example "a<b" becomes "a&lt;b" and then
                            // "a%26lt%3Bb".
                            url += "?name_godev=" + URLEncoder.encode(getString(R.string.godev_name));
                            url += "&name_app=" + URLEncoder.encode(getString(R.string.app_name));
                            url += "&package_name=" + URLEncoder.encode(getPackageName());
                            url += "&channel_name=" + URLEncoder.encode(titleView.getText().toString());
                            url += "&report=" + URLEncoder.encode(escape(txtMessage.getText().toString()));
                            url += "&link_dashboard_app=" + URLEncoder.encode(Config.ADMIN_PANEL_URL);
                            // The url field is complete at this point, which SendReportTask relies
                            // on because it reads the field rather than a parameter.
                            new SendReportTask().execute();
                            MainActivity.app.showInterstitialAd();
                            Log.i("cekurl", url );
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Message value is too short.", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

                dialog.show();
            }
        });

    }


    /**
     * Opens this app's store page through the market scheme, and falls back to the web store page
     * when no app handles that scheme.
     */
    public void RatingApp(){

        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String app_url = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_url)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_url)));
                }
            }
        });
    }

    /**
     * Escapes the characters in a String to e.g. "deal with" HTML.
     *
     * @param str the text to escape
     * @return a String with escaped values.
     */
    public static String escape(String str) {
        // Works per UTF-16 char and rebuilds the text in one pass.
        StringBuilder result = new StringBuilder();
        // Tracks runs of spaces so every second space in a row becomes &nbsp;. Three spaces come
        // out as " &nbsp; ", keeping the run from collapsing in HTML.
        boolean lastWasBlankChar = false;

        for (char c : str.toCharArray()) {
            if (c == ' ') {
                if (lastWasBlankChar) {
                    lastWasBlankChar = false;
                    result.append("&nbsp;");
                } else {
                    lastWasBlankChar = true;
                    result.append(' ');
                }
            } else {
                lastWasBlankChar = false;
                switch (c) {
                    case '\"':
                        result.append("&quot;");
                        break;
                    case '&':
                        result.append("&amp;");
                        break;
                    case '<':
                        result.append("&lt;");
                        break;
                    case '>':
                        result.append("&gt;");
                        break;
                    case '\n':
                        // Newlines become HTML line breaks.
                        result.append("<br>");
                        break;
                    case '\t':
                        // A tab becomes three non-breaking spaces separated by plain spaces.
                        result.append("&nbsp; &nbsp; &nbsp;");
                        break;
                    default:
                        // ASCII passes through, and other chars become decimal references, so 'é'
                        // (233) becomes "&#233;". A character outside the BMP comes out as two
                        // references, one per surrogate.
                        if (c < 128) {
                            result.append(c);
                        }
                        else {
                            result.append("&#").append((int) c).append(";");
                        }
                }
            }
        }
        return result.toString();
    }

    // AsyncTask to handle network operation in background
    private class SendReportTask extends AsyncTask<String, Void, String>{

        /**
         * Progress dialog created in onPreExecute and dismissed in handleSent. It cannot be
         * cancelled, so the user waits for the request to end.
         */
        private ProgressDialog nDialog;

        @Override
        protected String doInBackground(String... theParam) {
            return fetchData(theParam);
        }

        @Override
        protected void onPostExecute(String result) {
            handleSent(result);
        }

        /**
         * Sends a GET to the url field through Apache HttpClient. Any status of 400 or above, or
         * any exception, sets status_err. It always returns null, so the outcome travels only
         * through status_err.
         */
        protected String fetchData(String... theParam) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = client.execute(httpGet);

                // Reset first so a failure from an earlier report does not carry over.
                status_err = false;
                status_err = response.getStatusLine().getStatusCode() >= 400;

            } catch (Exception e) {
                status_err = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            nDialog = new ProgressDialog(ActivityDetailVideo.this);
            nDialog.setTitle(null);
            nDialog.setMessage("Operation in progress...");
            nDialog.setIndeterminate(false);
            nDialog.setCancelable(false);
            nDialog.show();
        }

        protected void handleSent(String result) {
            // The dialog is dismissed only while the activity is alive, so a report finishing
            // after the screen closed skips the dismiss.
            if (!isDestroyed()) {
                nDialog.dismiss();
            }

            // On success it clears the name label and message box of the most recently opened
            // report dialog.
            if (!status_err) {
                txtName.setText("");
                txtMessage.setText("");
                Toast.makeText(getApplicationContext(), "Your message has been sent successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Connection problem.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Toolbar becomes the action bar with an up arrow and the category name as its title.
     * onOptionsItemSelected handles that arrow as Back.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(categoryName);
        }
    }

    /**
     * Fills the detail texts, the thumbnail and the description WebView, and sets the category and
     * play listeners. It is called only from the online, no-VPN branch of onCreate.
     */
    public void normalLayout(){

        embedUrl = "http://video-host.example/embed/json.php?url="+videoUrl;
        titleView.setText(title);
        // The spaces pad the category name inside its button.
        txt_category.setText("  " + categoryName + "  ");
        durationView.setText(duration);
        genreText.setText("Genre : "+genre);
        ratingText.setText(rating);
        yearText.setText(year);
        viewsView.setText(Tools.withSuffix(totalViews) + " " + getResources().getString(R.string.views_count));

        // YouTube videos take their thumbnail from YouTube's image service by video id. Every
        // other type goes through the MainActivity.Beda checks below.
        if (videoType != null && videoType.equals("youtube")) {
            Picasso.with(this).load("http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(thumbnailView);

        } else {
            // Same null guard as for Config.ips, applied to MainActivity.Beda. A match loads only
            // the bundled icon and sets no click listener, so the full-image screen opens only
            // when neither string matches.
            if (MainActivity.Beda == null) {
                MainActivity.Beda = "empty";
            }
            if (MainActivity.Beda.toLowerCase().contains(Config.tangkap.toLowerCase())) {
                Picasso.with(this).load(R.drawable.ic_thumbnail).placeholder(R.drawable.ic_thumbnail).into(thumbnailView);
            } else if (MainActivity.Beda.toLowerCase().contains(Config.target.toLowerCase())) {
                Picasso.with(this).load(R.drawable.ic_thumbnail).placeholder(R.drawable.ic_thumbnail).into(thumbnailView);
            } else {
                Picasso.with(this).load(Config.ADMIN_PANEL_URL+"/upload/"+thumbnailUrl).placeholder(R.drawable.ic_thumbnail).into(thumbnailView);
                thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), ActivityFullImageVideo.class);
                        i.putExtra("image",thumbnailUrl);
                        startActivity(i);
                        MainActivity.app.showInterstitialAd();
                    }
                });
            }
        }

        // Opens ActivityAllEps with the current video's fields, unless Config.ips matches either
        // string, in which case the tap does nothing.
        txt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Config.ips == null){
                    Config.ips = "empty";
                }
                if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
                } else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())){

                } else {
                    Intent h = new Intent(ActivityDetailVideo.this, ActivityAllEps.class);
                    h.putExtra("category_id", categoryId);
                    h.putExtra("category_name", categoryName);
                    h.putExtra("vid",videoKey);
                    h.putExtra("video_title", title);
                    h.putExtra("video_url", videoUrl);
                    h.putExtra("video_url_hd", hdUrl);
                    h.putExtra("video_id", videoId);
                    h.putExtra("video_thumbnail", thumbnailUrl);
                    h.putExtra("video_duration", duration);
                    h.putExtra("video_description", description);
                    h.putExtra("video_type", videoType);
                    h.putExtra("total_views", totalViews);
                    startActivity(h);
                }

            }
        });

        playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                if (Config.ips == null){
                    Config.ips = "empty";
                }
                // On a match the play button shows an error dialog that cannot be cancelled. Its
                // Report button re-registers the report listener and then clicks the report button
                // to open the report dialog.
                if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailVideo.this);
                    builder.setTitle("Video Error");
                    builder.setMessage(title).setCancelable(false).setNeutralButton("Report", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityDetailVideo.this.reportchannel();
                            ReportChannel.performClick();
                        }
                    });
                    builder.create().show();
                } else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailVideo.this);
                    builder.setTitle("Video Error");
                    builder.setMessage(title).setCancelable(false).setNeutralButton("Report", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityDetailVideo.this.reportchannel();
                            ReportChannel.performClick();
                        }
                    });
                    builder.create().show();
                } else {
                    // Without a match, a reported VPN blocks playback with a toast; otherwise the
                    // server picker opens.
                    if (Tools.isVPNConnected(ActivityDetailVideo.this)) {
                        Toast.makeText(ActivityDetailVideo.this, "network error", Toast.LENGTH_SHORT).show();
                    } else {
                    Playvideo();
                     }
                }
            }});


        // Alpha 00 makes the WebView background fully transparent, so the white text sits on the
        // blurred backdrop.
        descriptionView.setBackgroundColor(Color.parseColor("#00ffffff"));
        descriptionView.setFocusableInTouchMode(false);
        descriptionView.setFocusable(false);

        // Enable default text encoding on WebView
        descriptionView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Font size comes from an integer resource, so it can differ per screen configuration.
        descriptionView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        // The description is inserted into the body as raw HTML, with white text set through
        // inline CSS.
        String html_text = "<html><head><style type=\"text/css\">body{color: #ffffff;}"
                + "</style></head>"
                + "<body>"
                + description
                + "</body></html>";
        descriptionView.loadDataWithBaseURL(null, html_text, mimeType, encoding, null);
    }

    public void StandarVideo(){
        if (videoType != null && videoType.equals("Movie")) {
            Intent intent = new Intent(this, ActivityURLVideo.class);
            intent.putExtra("url", videoUrl);
            startActivity(intent);

        } else if (videoType != null && videoType.equals("youtube")) {

            Intent intent = new Intent(this, ActivityYoutubePlayer.class);
            intent.putExtra("video_id", videoId);
            startActivity(intent);

        } else if (videoType != null && videoType.equals("Upload")) {
            Intent intent = new Intent(this, ActivityVideoPlayer.class);
            intent.putExtra("url", Config.ADMIN_PANEL_URL+ "/upload/video/" + videoUrl);
            startActivity(intent);

        } else if (videoUrl != null && videoUrl.startsWith("rtmp://")) {
            Intent intent = new Intent(this, ActivityRtmpPlayer.class);
            intent.putExtra("url", videoUrl);
            startActivity(intent);

        }else {
            Intent intent = new Intent(this, ActivityVideoPlayer.class);
            // Drive links play the resolved direct link, while url_sd still carries the original
            // link.
            if(videoUrl.contains("drive")){
                if (casty.isConnected()) {
                    playViaCast();
                } else {
                    simpan();
                    intent.putExtra("url", resolvedUrl);
                    intent.putExtra("cat", categoryName);
                    intent.putExtra("vid", videoKey);
                    intent.putExtra("title", title);
                    intent.putExtra("url_sd", videoUrl);
                    intent.putExtra("url_hd", hdUrl);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("image", thumbnailUrl);
                    intent.putExtra("status", duration);
                    intent.putExtra("desc", description);
                    intent.putExtra("type", videoType);
                    intent.putExtra("view", totalViews);
                    startActivity(intent);
                }
            }else{
                if (casty.isConnected()) {
                    playViaCast();
                } else {
                    simpan();
                    intent.putExtra("url", videoUrl);
                    intent.putExtra("cat", categoryName);
                    intent.putExtra("vid", videoKey);
                    intent.putExtra("title", title);
                    intent.putExtra("url_sd", videoUrl);
                    intent.putExtra("url_hd", hdUrl);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("image", thumbnailUrl);
                    intent.putExtra("status", duration);
                    intent.putExtra("desc", description);
                    intent.putExtra("type", videoType);
                    intent.putExtra("view", totalViews);
                    startActivity(intent);
                }
            }


        }
    }

    /**
     * HD counterpart of StandarVideo, with the same order of checks on hdUrl. Casting goes through
     * playViaCast, which picks among the SD links.
     */
    public void HDvideo(){
        if (videoType != null && videoType.equals("Movie")) {
            Intent intent = new Intent(this, ActivityURLVideo.class);
            intent.putExtra("url", hdUrl);
            startActivity(intent);

        } else if (videoType != null && videoType.equals("youtube")) {

            Intent intent = new Intent(this, ActivityYoutubePlayer.class);
            intent.putExtra("video_id", videoId);
            startActivity(intent);

        } else if (videoType != null && videoType.equals("Upload")) {
            Intent intent = new Intent(this, ActivityVideoPlayer.class);
            intent.putExtra("url", Config.ADMIN_PANEL_URL+ "/upload/video/" + hdUrl);
            startActivity(intent);

        } else if (hdUrl != null && hdUrl.startsWith("rtmp://")) {
            Intent intent = new Intent(this, ActivityRtmpPlayer.class);
            intent.putExtra("url", hdUrl);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, ActivityVideoPlayer.class);
            // Drive HD links play resolvedHdUrl, while url_hd keeps the original.
            if(hdUrl.contains("drive")){
                if (casty.isConnected()) {
                    playViaCast();
                } else {
                    simpan();
                    intent.putExtra("url", resolvedHdUrl);
                    intent.putExtra("cat", categoryName);
                    intent.putExtra("vid", videoKey);
                    intent.putExtra("title", title);
                    intent.putExtra("url_sd", videoUrl);
                    intent.putExtra("url_hd", hdUrl);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("image", thumbnailUrl);
                    intent.putExtra("status", duration);
                    intent.putExtra("desc", description);
                    intent.putExtra("type", videoType);
                    intent.putExtra("view", totalViews);
                     startActivity(intent);
                }
             } else{
                if (casty.isConnected()) {
                    playViaCast();
                } else {
                    simpan();
                    intent.putExtra("url", hdUrl);
                    intent.putExtra("cat", categoryName);
                    intent.putExtra("vid", videoKey);
                    intent.putExtra("title", title);
                    intent.putExtra("url_sd", videoUrl);
                    intent.putExtra("url_hd", hdUrl);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("image", thumbnailUrl);
                    intent.putExtra("status", duration);
                    intent.putExtra("desc", description);
                    intent.putExtra("type", videoType);
                    intent.putExtra("view", totalViews);
                     startActivity(intent);
                }
            }
        }
    }

    /**
     * Current local time formatted as year-month-day and 24-hour time with seconds. It is stored
     * with favorites to mark when a video was added or played.
     */
    public String waktu(){
        SimpleDateFormat nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return nowTime.format(new Date());
    }

    /**
     * Download choice for the SD server. The case-sensitive "Steam" test comes before the youtube
     * type test, so a youtube video whose URL contains "Steam" still reaches the download dialog.
     * Drive, .mkv and .mp4 links also open it, and anything else gets the no-download dialog.
     */
    public void unduhSD() {
        if (videoUrl.contains("Steam")){
            showCustomDialog();
        }else if(videoType.contains("youtube")){
            showCustomDialog_No();
        }else if(videoUrl.contains("drive")){
                showCustomDialog();
            }else if(videoUrl.contains(".mkv")){
                showCustomDialog();
            }else if(videoUrl.contains(".mp4")){
                showCustomDialog();
            }else{
                showCustomDialog_No();
        }
    }


    /**
     * HD download rules, checked in order: "Steam" in hdUrl, the youtube type, googleusercontent
     * or "Steam" in resolvedHdUrl, then drive, .mp4 or .mkv in hdUrl. Only the youtube type and no
     * match give the no-download dialog.
     */
    public void unduhHD() {
        if(hdUrl.contains("Steam")){
            showCustomDialogHD();
        }else if(videoType.contains("youtube")){
            showCustomDialog_No();
         }else if(resolvedHdUrl.contains("googleusercontent")){
            showCustomDialogHD();
         }else if(resolvedHdUrl.contains("Steam")){
            showCustomDialogHD();
        }else if(hdUrl.contains("drive")){
            showCustomDialogHD();
        }else if(hdUrl.contains(".mp4")){
            showCustomDialogHD();
        }else if(hdUrl.contains(".mkv")){
            showCustomDialogHD();
        }else{
            showCustomDialog_No();
        }
    }

    /**
     * Server picker. The first button appears only for a non-empty SD link, and the second and
     * third only for a non-empty HD link.
     */
    public void Playvideo(){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_server);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogTitle    = (TextView) dialog.findViewById(R.id.title);

        linkButton1         = (AppCompatButton) dialog.findViewById(R.id.link1);
        linkButton2         = (AppCompatButton) dialog.findViewById(R.id.link2);
        linkButton3         = (AppCompatButton) dialog.findViewById(R.id.link3);

        if (videoUrl.isEmpty()) {
            linkButton1.setVisibility(View.GONE);
        } else {
            linkButton1.setVisibility(View.VISIBLE);
        }

        if (hdUrl.isEmpty()) {
            linkButton2.setVisibility(View.GONE);
            linkButton3.setVisibility(View.GONE);
        } else {
            linkButton2.setVisibility(View.VISIBLE);
            linkButton3.setVisibility(View.VISIBLE);
        }

        dialogTitle.setText(titleView.getText().toString());

        linkButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks whether to stream or download. loadViewed and the interstitial run as soon
                // as this choice dialog is shown, whatever the user picks later.
                if (Tools.isNetworkAvailable(ActivityDetailVideo.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailVideo.this);
                    builder.setTitle("Silahkan pilih");
                    builder.setMessage(title).setCancelable(false).setPositiveButton("Streaming Video", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            StandarVideo();
                        }
                    }).setNegativeButton("Download", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            unduhSD();
                        }
                    });
                    builder.create().show();
                    loadViewed();
                    MainActivity.app.showInterstitialAd();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.network_required), Toast.LENGTH_SHORT)
                            .show();
                   }

            }
        });

        linkButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice for the HD link, routed to HDvideo or unduhHD.
                if (Tools.isNetworkAvailable(ActivityDetailVideo.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailVideo.this);
                    builder.setTitle("Silahkan pilih");
                    builder.setMessage(title).setCancelable(false).setPositiveButton("Streaming Video", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           HDvideo();
                        }
                    }).setNegativeButton("Download", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           unduhHD();
                        }
                    });
                    builder.create().show();

                    loadViewed();
                    MainActivity.app.showInterstitialAd();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.network_required), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        linkButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the video through simpan, then hands the raw HD link to any app that can
                // view it. If no default handler is found, it falls back to a system chooser
                // titled with the video title.
                if (Tools.isNetworkAvailable(ActivityDetailVideo.this)) {
                    simpan();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(hdUrl));
                    Intent intent2 = Intent.createChooser(intent, title);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e){
                        startActivity(intent2);
                    }

                    loadViewed();
                    MainActivity.app.showInterstitialAd();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.network_required), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Long toast, used by the resolver tasks when the reply is empty.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Right-to-left variant of normalLayout. Its category button opens ActivityRelatedCategory,
     * and its play button starts a player directly, without the server picker, casting, simpan or
     * the Config.ips checks.
     */
    public void rtlLayout() {
        titleView.setText(title);
        txt_category.setText(categoryName);
        durationView.setText(duration);
        viewsView.setText(Tools.withSuffix(totalViews) + " " + getResources().getString(R.string.views_count));

        if (videoType != null && videoType.equals("youtube")) {
            Picasso.with(this).load("http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(thumbnailView);

        } else {
            Picasso.with(this).load(Config.ADMIN_PANEL_URL+"/upload/"+thumbnailUrl).placeholder(R.drawable.ic_thumbnail).into(thumbnailView);
        }

        txt_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent h = new Intent(ActivityDetailVideo.this, ActivityRelatedCategory.class);
                h.putExtra("category_id", categoryId);
                h.putExtra("category_name", categoryName);
                startActivity(h);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                if (Tools.isNetworkAvailable(ActivityDetailVideo.this)) {
                    if (videoType != null && videoType.equals("youtube")) {
                        Intent intent = new Intent(ActivityDetailVideo.this, ActivityYoutubePlayer.class);
                        intent.putExtra("video_id", videoId);
                        startActivity(intent);

                    } else if (videoType != null && videoType.equals("Upload")) {
                        Intent intent = new Intent(ActivityDetailVideo.this, ActivityVideoPlayer.class);
                        intent.putExtra("url", Config.ADMIN_PANEL_URL+ "/upload/video/" + videoUrl);
                        startActivity(intent);

                    } else if (videoUrl != null && videoUrl.startsWith("rtmp://")) {
                        Intent intent = new Intent(ActivityDetailVideo.this, ActivityRtmpPlayer.class);
                        intent.putExtra("url", videoUrl);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(ActivityDetailVideo.this, ActivityVideoPlayer.class);
                        intent.putExtra("url", videoUrl);
                        startActivity(intent);
                    }
                    loadViewed();
                    showInterstitialAd();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.network_required), Toast.LENGTH_SHORT)
                            .show();
                }
            }});

        descriptionView.setBackgroundColor(Color.parseColor("#00ffffff"));
        descriptionView.setFocusableInTouchMode(false);
        descriptionView.setFocusable(false);

        // Enable default text encoding on WebView
        descriptionView.getSettings().setDefaultTextEncodingName("UTF-8");
        descriptionView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        // dir='rtl' on the html element lays the description out right to left.
        String html_text = "<html dir='rtl'><head><style type=\"text/css\">body{color: #ffffff;}"
                + "</style></head>"
                + "<body>"
                + description
                + "</body></html>";
        descriptionView.loadDataWithBaseURL(null, html_text, mimeType, encoding, null);
    }

    /**
     * Runs TotalViewsTask on the view endpoint with videoKey appended unencoded as the id.
     */
    private void loadViewed() {
        new TotalViewsTask().execute( Config.ADMIN_PANEL_URL+"/api/get_total_views/?id=" + videoKey);
    }

    /**
     * Casts the SD link: resolvedUrl for drive links, videoUrl otherwise. The thumbnail path is
     * prefixed inside createMediaData.
     */
    private void playViaCast() {
        if(videoUrl.contains("drive")){
            casty.getPlayer().loadMediaAndPlay(createMediaData(resolvedUrl, title, thumbnailUrl));
        }else{
            casty.getPlayer().loadMediaAndPlay(createMediaData(videoUrl, title, thumbnailUrl));
        }
    }

    /**
     * Builds buffered movie metadata with the content type that Tools.contentType derives from the
     * URL. The title parameter becomes the title and the title field the subtitle; both callers
     * pass the field, so the two match. The image is given the admin panel's upload prefix.
     */
    private MediaData createMediaData(String url, String title, String image) {
        return new MediaData.Builder(url)
                .setStreamType(MediaData.STREAM_TYPE_BUFFERED)
                .setContentType(Tools.contentType(url))
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                .setTitle(title)
                .setSubtitle(this.title)
                .addPhotoUrl(Config.ADMIN_PANEL_URL + "/upload/" + image)
                .build();

    }

    /**
     * Sets the favorite icon from whether the database has a row for videoKey. Each tap then adds
     * or removes that row with a snackbar and an interstitial.
     */
    public void addFavorite() {

        List<Video> data = favoriteDb.getFavRow(videoKey);
        if (data.size() == 0) {
            image_favorite.setImageResource(R.drawable.add);
            image_favorite.setRippleColor(getResources().getColor(R.color.white));
        } else {
            // The first returned row must carry the same key. Otherwise the icon keeps its layout
            // default, and a tap does nothing.
            if (data.get(0).getVid().equals(videoKey)) {
                image_favorite.setImageResource(R.drawable.check);
                image_favorite.setRippleColor(getResources().getColor(R.color.light_green_600));

            }
        }

        image_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried again on every tap so the toggle follows the database, including rows
                // that simpan() added during playback.
                List<Video> data = favoriteDb.getFavRow(videoKey);
                if (data.size() == 0) {
                    // The constructor arguments are positional, so this order must match the Video
                    // constructor. waktu() stamps the time of adding.
                    favoriteDb.AddtoFavorite(new Video(
                                    categoryName,
                                    genre,
                                    year,
                                    rating,
                                    statusVideo,
                                    categoryId,
                                    videoKey,
                                    title,
                                    videoUrl,
                                    hdUrl,
                                    videoId,
                                    thumbnailUrl,
                                    duration,
                                    description,
                                    videoType,
                                    totalViews,
                                    waktu()
                            )
                    );
                    showInterstitialAd();

                    snackbar = Snackbar.make(v, getResources().getString(R.string.favorite_added), Snackbar.LENGTH_SHORT);
                    snackbar.show();

                    image_favorite.setImageResource(R.drawable.check);
                    image_favorite.setRippleColor(getResources().getColor(R.color.light_green_600));


                } else {
                    // Removal applies only when the stored row's key matches; the icon then
                    // switches back to the add state.
                    if (data.get(0).getVid().equals(videoKey)) {
                        favoriteDb.RemoveFav(new Video(videoKey));
                        showInterstitialAd();

                        snackbar = Snackbar.make(v, getResources().getString(R.string.favorite_removed), Snackbar.LENGTH_SHORT);
                        snackbar.show();

                        image_favorite.setImageResource(R.drawable.add);
                        image_favorite.setRippleColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
    }

    // Load banner ads
    public void loadBannerAd() {
        // When enabled, creates a medium-rectangle AdView inside the placeholder, which must be a
        // RelativeLayout for the cast. The listener hides the ad when loading fails and shows it
        // once loaded.
        if (Config.ENABLE_ADMOB_BANNER_ADS) {
            View bannerLayout = findViewById(R.id.adMobRectangleView_1);
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            ((RelativeLayout) bannerLayout).addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }

    /**
     * Delegates to MainActivity.app, so every ad shown from this screen needs a MainActivity
     * instance to exist.
     */
    private void showInterstitialAd() {
        MainActivity.app.showInterstitialAd();
    }

    /**
     * Records a played video in the favorites database. With no row for videoKey it inserts one
     * stamped with waktu(); with a matching row it rewrites the stored fields and time.
     */
    public void simpan(){
        List<Video> data = favoriteDb.getFavRow(videoKey);
        if (data.size() == 0) {
            favoriteDb.AddtoFavorite(new Video(
                            categoryName,
                            genre,
                            year,
                            rating,
                            statusVideo,
                            categoryId,
                            videoKey,
                            title,
                            videoUrl,
                            hdUrl,
                            videoId,
                            thumbnailUrl,
                            duration,
                            description,
                            videoType,
                            totalViews,
                            waktu()

                    )
            );
        } else {
            if (data.get(0).getVid().equals(videoKey)) {
                // updateFavourite takes its own positional list with videoKey first, so the order
                // here follows that method rather than the Video constructor.
                favoriteDb.updateFavourite (
                        videoKey,
                        categoryName,
                        genre,
                        rating,
                        year,
                        categoryId,
                        title,
                        videoUrl,
                        hdUrl,
                        videoId,
                        thumbnailUrl,
                        duration,
                        description,
                        videoType,
                        totalViews,
                        waktu()
                );
            }
        }
    }
}
