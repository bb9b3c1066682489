/*
 * Lets the user choose a language from the bundled asset languageList.json. readLanguageList
 * parses that file as one JSON object and copies its key and value pairs into an insertion-ordered
 * map. onCreate turns each pair into a LanguageItem row. The adapter's selection list starts with
 * the "Language" intent extra. Back and save go to LanguageClickListener codes 0 and 1, and row
 * taps go to ListItemClickListener code 29. The screen finishes itself once the locale changes,
 * and any status change dismisses all dialogs.
 */
package com.lorletra.proptt.ui;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.TaskRunnable;
import unnamed.ListItemClickListener;
import unnamed.MultiViewListAdapter;
import unnamed.LanguageClickListener;
import unnamed.LanguageItem;

public class LanguageActivity extends RootActivity {

    public ArrayList languageItems;
    public MultiViewListAdapter languageAdapter;
    public ListView languageListView;
    public View actionBarView;
    public String currentLanguage;
    public TextView saveButton;
    /**
     * The same list is handed to the adapter as hostOrInflater, so the adapter and this activity
     * share one selection.
     */
    public final ArrayList selectedLanguages;

    @Override
    public final void showMessage(final String path) {
        // The text is posted with code 1 so that it is handled on the UI thread.
        this.runOnUiThread(new TaskRunnable(1, this, path));
    }

    @Override
    public final void onLocaleChanged() {
        super.onLocaleChanged();
        // Once the base class has handled the locale change, this screen closes.
        this.finish();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DLog.log(this.logTag, "onConfigurationChanged");
    }

    @Override
    public final void onStatusChanged(final int oldStatus, final int newStatus, final String reason) {
        this.dismissAllDialogs();
    }

    public LanguageActivity() {
        super();
        this.currentLanguage = "";
        this.selectedLanguages = new ArrayList();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_language);
        RootActivity.setEdgeToEdge(this, false);
        // The current language from the caller is the first entry; a missing extra adds null,
        // because getStringExtra returns null for an absent key.
        this.selectedLanguages.add(this.getIntent().getStringExtra("Language"));
        this.actionBarView = this.findViewById(R.id.language_action_bar);
        this.saveButton = (TextView) this.actionBarView.findViewById(R.id.save_button);
        this.languageListView = (ListView) this.findViewById(R.id.language_choice_list);

        this.languageItems = new ArrayList();
        // The adapter holds references to languageItems and selectedLanguages, so the rows added
        // below appear without a new adapter.
        this.languageAdapter = new MultiViewListAdapter(4);
        languageAdapter.host = this;
        languageAdapter.items = this.languageItems;
        languageAdapter.hostOrInflater = this.selectedLanguages;
        try {
            for (Locale locale : Locale.getAvailableLocales()) {
            }
            // Rows follow the map's order, which is the order JSONObject.keys gave. If the asset
            // cannot be read, the map is empty and the list has no rows.
            for (final Map.Entry entry : (Set<Map.Entry>) readLanguageList(this).entrySet()) {
                this.languageItems.add(new LanguageItem((String) entry.getKey(), entry.getValue().toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ((TextView) this.actionBarView.findViewById(R.id.action_bar_title)).setText((CharSequence) this.getResources().getString(R.string.Language));
        this.actionBarView.findViewById(R.id.back_button).setOnClickListener((View.OnClickListener) new LanguageClickListener(this, 0));
        this.saveButton.setOnClickListener((View.OnClickListener) new LanguageClickListener(this, 1));
        this.languageListView.setAdapter(this.languageAdapter);
        this.languageListView.setOnItemClickListener(new ListItemClickListener(this, 29));
    }

    /**
     * Reads the whole asset, parses it and copies each key with its string value. No exception
     * leaves this method: a failure partway returns the pairs copied so far, or an empty map.
     */
    public static LinkedHashMap readLanguageList(final LanguageActivity languageActivity) {
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        try {
            BufferedReader bufferedReader = null;
            final AssetManager assets = languageActivity.getResources().getAssets();
            try {
                final InputStream inputStream = assets.open("languageList.json");
                // The asset is decoded as UTF-8 so that language names outside ASCII read
                // correctly.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                final StringBuilder sb = new StringBuilder();
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined without newlines, which JSON parsing does not need between
                    // tokens.
                    sb.append(line);
                }
                final JSONObject jsonObject = new JSONObject(sb.toString());
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String s = keys.next();
                    linkedHashMap.put(s, jsonObject.getString(s));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // The reader is closed even when parsing fails. An IOException from close itself
                // reaches the outer catch.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
        return linkedHashMap;
    }
}
