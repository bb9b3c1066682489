/*
 * Shows an FAQ page in a WebView under an action bar titled FAQ. The page address comes from the
 * FAQURL entry of the server config. If that entry is missing, the JSONException branch builds a
 * fallback address from the default locale's language code.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.PttRepository;
import unnamed.TouchDispatcher;
import unnamed.UrlLoadingWebViewClient;

public class FAQActivity extends EmBaseActivity {
   public View actionBar;
   public Resources resources;
   public WebView faqWebView;
   public ScrollView scrollView;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.em_activity_faq);
      RootActivity.setEdgeToEdge(this, false);
      this.resources = this.getResources();
      this.actionBar = this.findViewById(R.id.faq_action_bar);
      TextView title = (TextView)this.actionBar.findViewById(R.id.action_bar_title);
      title.setText(this.resources.getString(R.string.FAQ));
      this.actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 5));
      this.faqWebView = (WebView)this.findViewById(R.id.faq_web_view);
      this.scrollView = (ScrollView)this.findViewById(R.id.scrollView);
      JSONObject config = PttRepository.getInstance(this).serverConfig;
      // The client is set before loadUrl, so it is in place for the first page load.
      this.faqWebView.setWebViewClient(new UrlLoadingWebViewClient(1));
      this.faqWebView.getSettings().setJavaScriptEnabled(true);

      try {
         String faqUrl = config.getString("FAQURL");
         this.faqWebView.loadUrl(faqUrl);
      } catch (JSONException e) {
         // getLanguage returns a code such as en, which gives the path en/mfaq.htm under the
         // fallback host.
         String locale = Locale.getDefault().getLanguage();
         this.faqWebView.loadUrl("http://www.faq-host.example/" + locale + "/mfaq.htm");
         e.printStackTrace();
      }

      this.faqWebView.setOnTouchListener(new TouchDispatcher(this, 12));
   }
}
