/*
 * Shows the web application at the online_web_app_url string resource in a WebView with JavaScript
 * on, and shows any pending startup message in onStart like the other screens.
 */
package com.jalvavan.radshidavl.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvavan.radshidavl.R;

public class OnlineWebAppActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_web_app);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        //open the pages inside the app
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.online_web_app_url));
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.showStartupMessage(this);
    }
}
