/*
 * Loads one web address into a WebView with JavaScript enabled. The address comes from getAddress,
 * so a subclass such as ActivityYoutubePlayer changes only the address.
 */
package com.PrivaDor.nontonanimechannel.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.PrivaDor.nontonanimechannel.R;

/**
 * Shows the page of the "url" extra in a WebView with JavaScript on.
 */
public class ActivityURLVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getAddress());
    }

    /**
     * Reads the "url" extra from the starting intent each time it is called.
     */
    protected String getAddress() {
        return getIntent().getStringExtra("url");
    }
}
