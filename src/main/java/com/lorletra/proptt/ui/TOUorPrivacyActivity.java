/*
 * Shows a web page in a WebView, taking the action-bar title and the page address from the
 * launching intent's "title" and "url" extras. The close button is handled by SettingClickListener
 * in mode 9.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.SettingClickListener;
import unnamed.UrlLoadingWebViewClient;

public class TOUorPrivacyActivity extends RootActivity {

    public View actionBar;

    public WebView webView;

    public String url;

    public Intent intent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tou_or_privacy);
        setEdgeToEdge(this, false);

        intent = getIntent();

        actionBar = findViewById(R.id.policy_action_bar);

        TextView titleText = (TextView) actionBar.findViewById(R.id.action_bar_title);
        titleText.setText(intent.getStringExtra("title"));

        actionBar.findViewById(R.id.close_button).setOnClickListener(new SettingClickListener(this, 9));

        url = intent.getStringExtra("url");

        webView = (WebView) findViewById(R.id.web_policy);
        // Link handling goes to UrlLoadingWebViewClient in mode 2, and JavaScript is enabled
        // before the load so the page's scripts run.
        webView.setWebViewClient(new UrlLoadingWebViewClient(2));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
