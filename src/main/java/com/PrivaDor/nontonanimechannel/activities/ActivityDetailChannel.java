/*
 * Shows one channel's detail screen built from intent extras: its name, a thumbnail, a share
 * action, a report dialog, and a tap that plays the channel. onCreate reads the extras and sets up
 * the toolbar. Only when a network is available and no VPN is detected does it wire the report
 * button, the banner ad and the thumbnail through reportchannel, loadBannerAd and normalLayout.
 * The report path runs from the dialog, which checks lengths and builds a GET query into the url
 * field, to SendReportTask, which sends it off the UI thread and passes the outcome back through
 * status_err. Config.ips is compared with Config.tangkap and Config.target both when the screen is
 * created and on each thumbnail tap; a match hides the image and makes taps do nothing.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.cast.Casty;
import com.PrivaDor.nontonanimechannel.cast.MediaData;
import com.PrivaDor.nontonanimechannel.utils.Config;
import com.PrivaDor.nontonanimechannel.utils.NetworkCheck;
import com.PrivaDor.nontonanimechannel.utils.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ActivityDetailChannel extends AppCompatActivity {

    /**
     * Filled from intent extras in onCreate; any of them is null when its extra is absent, which
     * is why channelType and streamUrl are null-checked before every comparison.
     */
    String categoryName, channelId, channelName, imageName, streamUrl, description, channelType,videoId;

    ImageView channelImage;
    TextView channelNameView, nameView;

    Button reportButton;


    View contentView;

    private InterstitialAd interstitialAd;


    /**
     * txtMessage and nameView are re-bound each time the report dialog opens, so they always point
     * at the most recently opened dialog.
     */
    private EditText txtMessage = null;
    /**
     * Written by SendReportTask on its background thread and read back in showResult on the UI
     * thread.
     */
    private boolean status_err = false;
    /**
     * Set by the submit listener just before SendReportTask runs; the task reads this field rather
     * than taking the URL as an argument, so it must be assigned before execute().
     */
    private String url = "";

    private AdView mAdView;
    private Casty casty;

    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);

        contentView = findViewById(android.R.id.content);
        Log.d("Log", "Working in Normal Mode, RTL Mode is Disabled");

        initData();

        // The view with id playtv serves as the report button; it gets no listener until
        // reportchannel runs, so in the offline or VPN case tapping it does nothing.
        reportButton = (Button)findViewById(R.id.playtv);

        // Created before any playback so that playvideotv can ask whether a cast session is
        // connected.
        casty = Casty.create(this).withMiniController();


        //receiving values from intent
        Intent intent = getIntent();
        if (intent != null) {

            // Extras use "key."-prefixed names and must match whatever the launching screen puts
            // in the intent.
            categoryName = intent.getStringExtra("key.CHANNEL_CATEGORY");
            channelId   = intent.getStringExtra("key.CHANNEL_ID");
            channelName = intent.getStringExtra("key.CHANNEL_NAME");
            imageName   = intent.getStringExtra("key.CHANNEL_IMAGE");
            streamUrl   = intent.getStringExtra("key.CHANNEL_URL");
            description = intent.getStringExtra("key.CHANNEL_DESCRIPTION");
            channelType   = intent.getStringExtra("key.CHANNEL_TYPE");
            videoId   = intent.getStringExtra("key.VIDEO_ID");


        }


        // The collapse listener set up here reads categoryName only when it fires, after the
        // extras have been read.
        setupToolbar();


        channelImage = (ImageView)findViewById(R.id.channel_image);
        channelNameView = (TextView)findViewById(R.id.channel_name);

        // Checks run in order: no network, then VPN. In both failure branches only a toast appears
        // and no name, thumbnail, ad or click handlers are set up.
        if (!NetworkCheck.isNetworkAvailable(ActivityDetailChannel.this)) {

            Toast.makeText(ActivityDetailChannel.this,"please check connection",Toast.LENGTH_SHORT).show();

        } else if (Tools.isVPNConnected(ActivityDetailChannel.this)) {
            Toast.makeText(ActivityDetailChannel.this,"network error",Toast.LENGTH_SHORT).show();

        } else {

            reportchannel();
            loadBannerAd();
            normalLayout();

        }

        // Replaces a null with "empty" so the toLowerCase calls below cannot throw; this writes
        // the shared static, so the value persists for the rest of the process.
        if (Config.ips == null) {
            Config.ips="empty";
        }
        // Matching is a case-insensitive substring test, and either value appearing anywhere in
        // ips hides the thumbnail; this runs whatever the network branch above decided.
        if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
            channelImage.setVisibility(View.GONE);
        }
        else if (Config.ips.toLowerCase().contains(Config.target.toLowerCase())) {
            channelImage.setVisibility(View.GONE);
        }
        else {
            channelImage.setVisibility(View.VISIBLE);
        }
    }


    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Titles start empty so nothing shows over the expanded image; the listener below sets
            // the title only when the bar is fully collapsed.
            getSupportActionBar().setTitle("");
        }

        /*
         * COLLAPSING TOOLBAR LISTENER
         */

        appBar = (AppBarLayout) findViewById(R.id.appbar);
        appBar.setExpanded(true);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("");

        // The offset runs from 0 when expanded to minus the scroll range when collapsed. With a
        // range of 300, an offset of -300 sums to 0 and shows categoryName; a later offset of -120
        // clears the title once, and the collapsed flag prevents repeated setTitle calls on every
        // scroll step.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean collapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    // The range is captured on the first callback only and reused afterwards.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + verticalOffset == 0) { // completely collapsed
                    collapsingToolbar.setTitle(categoryName);
                    collapsed = true;
                } else if (collapsed) {
                    collapsingToolbar.setTitle("");
                    collapsed = false;
                }
            }
        });
    }

    /**
     * Tapping the report button opens the report dialog; playback is started from the thumbnail.
     */
    public void reportchannel() {
        // SHOW REPORT
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog and fresh view lookups happen on every tap, overwriting the
                // nameView and txtMessage fields.
                final Dialog dialog = new Dialog(ActivityDetailChannel.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fragment_report);

                nameView = (TextView) dialog.findViewById(R.id.txtName);
                txtMessage = (EditText) dialog.findViewById(R.id.txtMessage);
                Button submitButton = (Button) dialog.findViewById(R.id.btnSend);
                Button closeButton = (Button) dialog.findViewById(R.id.close_button);

                // nameView is pre-filled with channelName, so the name-length check below tests
                // the channel name, not text the user typed.
                nameView.setText(channelName);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.onBackPressed();
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Length greater than 2 means at least three characters: "Abc" passes,
                        // while "Ab" shows the name toast. The name is checked before the message.
                        if (nameView.length() > 2) {
                            if (txtMessage.length() > 2) {

                                // Each value is URL-encoded. The report text is HTML-escaped first
                                // by escape and then URL-encoded, so "<b>" is sent as
                                // "%26lt%3Bb%26gt%3B". channel_name comes from the screen's name
                                // view, not the dialog.
                                url = Config.ADMIN_PANEL_URL + "rpt.php";
                                url += "?name_godev=" + URLEncoder.encode(getString(R.string.godev_name)) +
                                        "&name_app=" + URLEncoder.encode(getString(R.string.app_name)) +
                                        "&package_name=" + URLEncoder.encode(getPackageName()) +
                                        "&channel_name=" + URLEncoder.encode(channelNameView.getText().toString()) +
                                        "&report=" + URLEncoder.encode(escape(txtMessage.getText().toString())) +
                                        "&link_dashboard_app=" + URLEncoder.encode(Config.ADMIN_PANEL_URL);
                                // The task picks up the url field assigned just above; starting a
                                // second report before this one finishes would overwrite that
                                // field.
                                new SendReportTask().execute();
                                //close the dialog when the contact form is submitted
                                MainActivity.app.showInterstitialAd();
                                // The dialog closes at once without waiting for the send; the
                                // result arrives later as a toast from showResult.
                                dialog.dismiss();

                            } else {
                                Toast.makeText(getApplicationContext(), "Message value is too short.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Name value is too short.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        });
        /// END SHOW REPORT

    }

    /**
     * This sends the report built in url as a plain GET. The response body is ignored; an
     * exception or an error status sets status_err.
     */
    private class SendReportTask extends AsyncTask<String, Void, String> {

        /**
         * Shown in onPreExecute and dismissed in showResult, so it is modal for the whole request.
         */
        private ProgressDialog nDialog;

        @Override
        protected String doInBackground(String... ignored) {

            try {
                // A new client is built for each report, and the request blocks this worker thread
                // until it completes or throws.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                // status_err is a field shared with the UI thread and is read in onPostExecute.
                // AsyncTask makes sure doInBackground finishes before onPostExecute runs. An error
                // status from the panel counts as not sent.
                status_err = response.getStatusLine().getStatusCode() >= 400;
            } catch (Exception e) {
                // Any exception, including an unparseable URL or a network failure, counts as not
                // sent.
                status_err = true;
            }

            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            nDialog = new ProgressDialog(ActivityDetailChannel.this);
            nDialog.setTitle(null);
            nDialog.setMessage("Operation in progress...");
            nDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until the request ends.
            nDialog.setCancelable(false);
            nDialog.show();
        }

        @Override
        protected void onPostExecute(String ignored) {

            showResult(ignored);

        }

        /**
         * This dismisses the progress dialog first, unless the screen is destroyed and its
         * windows with it, then shows a toast chosen by status_err.
         */
        protected void showResult(String ignored) {

            if (!isDestroyed()) {
                nDialog.dismiss();
            }

            if (!status_err) {
                    // On success, the dialog's name and message views are cleared before the
                    // confirmation toast.
                    nameView.setText("");
                    txtMessage.setText("");
                    Toast.makeText(getApplicationContext(), "Your message has been sent successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Connection problem.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Converts plain text to HTML one char at a time: markup characters become entities and a
     * newline becomes <br>. For example, "a<b\nc" becomes "a&lt;b<br>c". A null argument throws at
     * toCharArray.
     */
    public static String escape(String s){
        StringBuilder builder = new StringBuilder();
        boolean previousWasASpace = false;
        for( char c : s.toCharArray() ){
            // Runs of spaces alternate between a literal space and &nbsp;, so they are not
            // collapsed when rendered. For example, four spaces become " &nbsp; &nbsp;".
            if( c == ' ' ){
                if( previousWasASpace ){
                    builder.append("&nbsp;");
                    previousWasASpace = false;
                    continue;
                }
                previousWasASpace = true;
            }else{
                previousWasASpace = false;
            }
            switch(c){
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '&': builder.append("&amp;"); break;
                case '"': builder.append("&quot;"); break;
                case '\n': builder.append("<br>"); break;
                // A tab resets the space flag too, so a space right after a tab is written as a
                // literal space.
                case '\t': builder.append("&nbsp; &nbsp; &nbsp;"); break;
                default:
                    // Characters above 127 are written as decimal numeric entities, such as é
                    // becoming &#233;. Each UTF-16 char is encoded on its own, so a surrogate pair
                    // becomes two entities.
                    if( c < 128 ){
                        builder.append(c);
                    }else{
                        builder.append("&#").append((int)c).append(";");
                    }
            }
        }
        return builder.toString();
    }

    // END REPORT




    /*
    * Normal layout: shows the channel name and thumbnail
    * and plays the channel when the thumbnail is tapped
    * */
    public void normalLayout() {

        channelNameView.setText(channelName);

        // The comparison is case-sensitive: only "YOUTUBE" takes the video thumbnail built from
        // videoId; every other type loads imageName from the admin panel's upload folder. The
        // placeholder shows until the image arrives.
        if (channelType != null && channelType.equals("YOUTUBE")) {
            Picasso.with(this).load("http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(channelImage);
        } else {
            Picasso.with(this).load(Config.ADMIN_PANEL_URL + "/upload/tv/" + imageName).placeholder(R.drawable.ic_thumbnail).into(channelImage);
        }
        // The ips check is repeated at tap time against the current Config values; a match leaves
        // the tap empty, and otherwise playback starts.
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.ips == null) {
                    Config.ips="empty";
                }
                if (Config.ips.toLowerCase().contains(Config.tangkap.toLowerCase())) {
                }
                else  if (Config.ips.toLowerCase().contains(Config.target.toLowerCase()))  {
                }
                else {
                    playvideotv();
                }
            }
        });
    }


    public void playvideotv() {

        if (NetworkCheck.isNetworkAvailable(ActivityDetailChannel.this)) {

            if (channelType !=null && channelType.equals("Movie")) {
                final Intent active = new Intent(ActivityDetailChannel.this, ActivityURLVideo.class);
                active.putExtra("url", streamUrl);
                startActivity(active);

            } else if (channelType !=null && channelType.equals("YOUTUBE")) {
                final Intent active = new Intent(ActivityDetailChannel.this, ActivityYoutubePlayer.class);
                active.putExtra("video_id", videoId);
                startActivity(active);

            } else if (streamUrl != null && streamUrl.startsWith("rtmp://")) {
                final Intent active = new Intent(ActivityDetailChannel.this, ActivityRtmpPlayer.class);
                active.putExtra("url", streamUrl);
                startActivity(active);

            } else if (casty.isConnected()) {
                playViaCast();

            } else {
                final Intent active = new Intent(ActivityDetailChannel.this, ActivityStreamPlayer.class);
                active.putExtra("url", streamUrl);
                active.putExtra("title", channelName);
                active.putExtra("image", imageName);
                startActivity(active);
            }
            // The interstitial is requested after every branch, including casting, but only when a
            // network is available.
            MainActivity.app.showInterstitialAd();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
        }
    }
    private void playViaCast() {
        // The cast image uses the same upload path as the non-YouTube thumbnail, even for YouTube
        // channels.
        casty.getPlayer().loadMediaAndPlay(createMediaData(streamUrl, channelName, Config.ADMIN_PANEL_URL + "/upload/tv/" + imageName));
    }
    /**
     * The stream is buffered and the media is a movie, and the content type is the MIME type of the
     * URL's extension (video/mp4 when it has none known). The title is used as the subtitle too.
     */
    private MediaData createMediaData(String url, String title, String imageUrl) {
        return new MediaData.Builder(url)
                .setStreamType(MediaData.STREAM_TYPE_BUFFERED)
                .setContentType(Tools.contentType(url))
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                .setTitle(title)
                .setSubtitle(title)
                .addPhotoUrl(imageUrl)
                .build();
    }

    /*
    * RTL variant of the layout
    * */
    public void rtlLayout() {

        channelNameView.setText(channelName);

        if (channelType != null && channelType.equals("YOUTUBE")) {
            Picasso.with(this).load("http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg").placeholder(R.drawable.ic_thumbnail).into(channelImage);
        } else {
            Picasso.with(this).load(Config.ADMIN_PANEL_URL + "/upload/tv/" + imageName).placeholder(R.drawable.ic_thumbnail).into(channelImage);
        }

        // Unlike normalLayout, this tap handler skips the Config.ips check and has no cast branch;
        // the remaining player order is the same.
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkCheck.isNetworkAvailable(ActivityDetailChannel.this)) {
                    if (channelType != null && channelType.equals("Movie")) {
                        final Intent active = new Intent(ActivityDetailChannel.this, ActivityURLVideo.class);
                        active.putExtra("url", streamUrl);
                        startActivity(active);

                    } else  if (channelType != null && channelType.equals("YOUTUBE")) {
                        final Intent active = new Intent(ActivityDetailChannel.this, ActivityYoutubePlayer.class);
                        active.putExtra("video_id", videoId);
                        startActivity(active);


                    } else  if (streamUrl !=null && streamUrl.startsWith("rtmp://")) {
                        final Intent active = new Intent(ActivityDetailChannel.this, ActivityRtmpPlayer.class);
                        active.putExtra("url", streamUrl);
                        startActivity(active);

                    } else {

                        final Intent active = new Intent(ActivityDetailChannel.this, ActivityStreamPlayer.class);
                        active.putExtra("url", streamUrl);
                        active.putExtra("title", channelName);
                        active.putExtra("image", imageName);
                        startActivity(active);
                    }

                    MainActivity.app.showInterstitialAd();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_required), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share:
                // Html.fromHtml turns any markup or entities in both resource strings into plain
                // text before they are joined with blank lines and followed by the store listing
                // for this package.
                String titleShare = getResources().getString(R.string.share_title) + " " + channelName;
                String end = getResources().getString(R.string.share_content);
                String title = Html.fromHtml(titleShare).toString();
                String shareend = Html.fromHtml(end).toString();
                Intent send = new Intent();
                send.setAction(Intent.ACTION_SEND);
                send.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + shareend + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                send.setType("text/plain");
                startActivity(send);
                break;
            default:
                // Items not handled here go to the superclass; the handled ones return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void loadBannerAd() {

        // The ad view is built in code as a medium rectangle and added to the container with id
        // adMobRectangleView_1. The cast requires that container to be a RelativeLayout, or it
        // throws ClassCastException.
        if (Config.ENABLE_ADMOB_BANNER_ADS) {
            View adMobRectangleView = findViewById(R.id.adMobRectangleView_1);
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            ((RelativeLayout) adMobRectangleView).addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The listener is attached after loadAd is called. It hides the ad on a load failure
            // and shows it on success; the other callbacks do nothing.
            adView.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

                public void onAdLeftApplication() {
                }

                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                public void onAdOpened() {
                }
            });
        }
    }

}
