/*
 * Shows the FAQ page in a WebView with JavaScript on, under an action bar whose back button uses
 * the shared BackClickListener. The page address comes from the FAQURL key of the repository's
 * server configuration. When that key is absent, a fallback page on the vendor site is built from
 * the device language code.
 */
package com.lorletra.proptt.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.PttRepository;
import unnamed.UrlLoadingWebViewClient;

public class FAQActivity extends RootActivity {
    public WebView webView;

    public View actionBarView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        RootActivity.setEdgeToEdge(this, false);

        this.resources = getResources();

        actionBarView = findViewById(R.id.faq_action_bar);
        ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(this.resources.getString(R.string.FAQ));
        actionBarView.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 4));

        webView = (WebView) findViewById(R.id.faq_web_view);

        JSONObject serverConfig = PttRepository.getInstance(this).serverConfig;
        this.webView.setWebViewClient(new UrlLoadingWebViewClient(0));
        this.webView.getSettings().setJavaScriptEnabled(true);

        try {
            // getString throws JSONException when FAQURL is absent, and that exception selects the
            // fallback path below.
            this.webView.loadUrl(serverConfig.getString("FAQURL"));
        } catch (JSONException e) {
            // The default locale's language code, for example en on an English device, becomes a
            // path segment of the fallback page.
            String defaultLanguage = Locale.getDefault().getLanguage();
            this.webView.loadUrl("http://www.vendor.example/" + defaultLanguage + "/mfaq.htm");
            e.printStackTrace();
        }
    }

    public Resources resources;
}
