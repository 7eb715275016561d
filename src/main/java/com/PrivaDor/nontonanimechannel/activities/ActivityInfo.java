/*
 * Shows an info page whose HTML comes from the REST API, with a loading spinner and a failure view
 * that has a retry button. onCreate sets up the toolbar and finds the views, then starts
 * displayData only when a network is available and no VPN is detected; otherwise it shows only a
 * toast. displayData waits one second, then loadData enqueues the getInfoAnime call. On success
 * the info_anime text is wrapped in a minimal page with grey body text and loaded into the
 * WebView, and the spinner and failure view are hidden. A failed call or a null body shows the
 * failure view; retry hides it, shows the spinner and runs displayData again.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.PrivaDor.nontonanimechannel.R;
import com.PrivaDor.nontonanimechannel.models.Settings;
import com.PrivaDor.nontonanimechannel.rests.RestAdapter;
import com.PrivaDor.nontonanimechannel.utils.NetworkCheck;
import com.PrivaDor.nontonanimechannel.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityInfo extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    Button retryButton;
    View failedLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        setupToolbar();

        webView          = (WebView)findViewById(R.id.privacy_policy);
        progressBar      = (ProgressBar) findViewById(R.id.progressBar);
        retryButton      = (Button) findViewById(R.id.failed_retry);
        failedLayout     = findViewById(R.id.lyt_failed);


        // In the offline and VPN branches no request starts here; the retry listener below is
        // still attached.
        if (!NetworkCheck.isNetworkAvailable(ActivityInfo.this)) {
            Toast.makeText(ActivityInfo.this,"please check connection",Toast.LENGTH_SHORT).show();

        } else if (Tools.isVPNConnected(ActivityInfo.this)) {
            Toast.makeText(ActivityInfo.this,"network error",Toast.LENGTH_SHORT).show();

        } else {
            displayData();
        }


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Retry goes through the same one-second delay as the first load.
                displayData();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.about_app_time);
        }
    }

    public void displayData() {
        // The Handler is created on the UI thread, so loadData runs there after 1000 ms and only
        // enqueues the call, which does not block.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1000);
    }


    public void loadData() {

        Call<Settings> callbackCall = RestAdapter.createAPI().getInfoAnime();
        callbackCall.enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {

                // body() is null for an unsuccessful HTTP response, which shows the failed view
                // as a failed call does.
                Settings resp = response.body();
                if (resp == null) {
                    // onFailure ignores its throwable, so passing null just shows the failure
                    // view.
                    onFailure(call, null);
                    return;
                }
                String infoHtml = resp.getInfo_anime();

                try {
                    webView.setBackgroundColor(Color.parseColor("#ffffff"));
                    webView.setFocusableInTouchMode(false);
                    webView.setFocusable(false);
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The font size comes from an integer resource, so it can be tuned per
                    // configuration.
                    webView.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));
                    String mimeType = "text/html; charset=UTF-8";
                    String encoding = "utf-8";
                    String header = "<html><head>"
                            + "<style type=\"text/css\">body{color: #525252;}"
                            + "</style></head>"
                            + "<body>";
                    String footer = "</body></html>";
                    // infoHtml is inserted unescaped, so its markup renders as HTML; a null value
                    // would appear as the text "null".
                    String html = header + infoHtml + footer;
                    // The null base URL means the page loads as about:blank, so relative links or
                    // images in the content have no host to resolve against.
                    webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
                    progressBar.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    // When setup throws, the error is only logged and the spinner stays visible,
                    // with no failure view shown.
                    Log.d("onResponse", "There is an error");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
            }

        });



    }
}
