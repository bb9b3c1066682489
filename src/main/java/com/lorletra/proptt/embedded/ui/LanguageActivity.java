/*
 * Lets the user pick one language from a list read out of the languageList.json asset. onCreate
 * builds LanguageItem rows from the file and gives the adapter the same item list and selection
 * list that this activity changes. The selection starts with the code passed in the Language
 * extra. D-pad up and down make the highlighted row the only selection and enable the save button,
 * while soft-left and enter press that button. A locale change finishes the activity.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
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

import org.json.JSONObject;

import unnamed.EmBaseActivity;
import unnamed.LanguageAdapter;
import unnamed.LanguageClickListener2;
import unnamed.LanguageItem;
import unnamed.SettingsItemClickListener;
import unnamed.TaskRunnable;
import unnamed.TouchDispatcher;

public class LanguageActivity extends EmBaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Rows in the order loadLanguages returns the asset's keys; indexes equal list positions,
     * which onKeyUp relies on.
     */
    public ArrayList languageItems;
    public LanguageAdapter adapter;
    public TextView saveButton;
    public View actionBar;
    public ListView choiceList;
    public ScrollView scrollView;
    /**
     * The last code chosen with the D-pad; it stays empty until then.
     */
    public String selectedCode;
    /**
     * Final because the adapter keeps this same list as its selectedCodes; it is cleared and
     * refilled in place, never replaced.
     */
    public final ArrayList selectedLanguages;

    public LanguageActivity() {
        super();
        this.selectedCode = "";
        this.selectedLanguages = new ArrayList();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.em_activity_language);
        RootActivity.setEdgeToEdge(this, false);

        final Intent intent = getIntent();
        final String language = intent.getStringExtra("Language");
        // The code from the Language extra becomes the initial selection, before any rows exist.
        this.selectedLanguages.add(language);
        this.actionBar = this.findViewById(R.id.language_action_bar);
        this.saveButton = (TextView)this.actionBar.findViewById(R.id.save_button);
        this.choiceList = this.findViewById(R.id.language_choice_list);
        this.scrollView = this.findViewById(R.id.scrollView);
        this.languageItems = new ArrayList();
        LanguageAdapter languageAdapter = new LanguageAdapter();
        // The adapter receives the live lists, so later changes show after notifyDataSetChanged
        // without any copying.
        languageAdapter.activity = this;
        languageAdapter.items = this.languageItems;
        languageAdapter.selectedCodes = this.selectedLanguages;
        this.adapter = languageAdapter;
        try {
            final Locale[] availableLocales = Locale.getAvailableLocales();
            for (final Locale locale : availableLocales) {
            }
            // Each JSON key and its value become one LanguageItem, in the map's insertion order; a
            // failed load gives an empty list rather than an exception.
            for (final Map.Entry<String, String> entry : loadLanguages(this).entrySet()) {
                this.languageItems.add(new LanguageItem(entry.getKey(), entry.getValue().toString()));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)this.actionBar.findViewById(R.id.action_bar_title)).setText(this.getResources().getString(R.string.Language));
        // Back and save share one listener class, told apart by variants 0 and 1.
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new LanguageClickListener2(this, 0));
        this.saveButton.setOnClickListener(new LanguageClickListener2(this, 1));
        this.choiceList.setAdapter(this.adapter);
        this.choiceList.setOnTouchListener(new TouchDispatcher(this, 18));
        this.choiceList.setOnItemClickListener(new SettingsItemClickListener(this, 0));
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // On the key-up of D-pad up or down the list has already
        // moved its highlight, so the highlighted row becomes the only selection.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                this.saveButton.setEnabled(true);
                // This is the position of the row under the D-pad highlight. With no highlight,
                // INVALID_POSITION stops here, though save has already been enabled.
                final int pos = this.choiceList.getSelectedItemPosition();
                if (pos == ListView.INVALID_POSITION) {
                    break;
                }
                final LanguageItem item = (LanguageItem) this.languageItems.get(pos);
                this.selectedLanguages.clear();
                this.selectedLanguages.add(item.code);
                this.selectedCode = item.code;
                this.adapter.notifyDataSetChanged();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                this.saveButton.setEnabled(true);
                // Same handling as D-pad up: the highlighted row replaces the whole selection.
                final int pos = this.choiceList.getSelectedItemPosition();
                if (pos == ListView.INVALID_POSITION) {
                    break;
                }
                final LanguageItem item = (LanguageItem) this.languageItems.get(pos);
                this.selectedLanguages.clear();
                this.selectedLanguages.add(item.code);
                this.selectedCode = item.code;
                this.adapter.notifyDataSetChanged();
                break;
            }
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_ENTER: {
                // Soft-left and enter act as the save button only while it is enabled, and the
                // event still goes to the base class afterwards.
                if (this.saveButton.isEnabled()) {
                    this.saveButton.callOnClick();
                }
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DLog.log(this.logTag, "onConfigurationChanged");
    }

    @Override
    public void onStatusChanged(int event, int code, String message) {
        // Any status event only hides the progress indicator; the event, code and message are
        // ignored.
        hideProgress();
    }

    @Override
    public void showMessage(String url) {
        // The URL is handed to a TaskRunnable with variant 2 that runs on the UI thread.
        this.runOnUiThread(new TaskRunnable(2, this, url));
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        // Closes this screen after the base class has handled the new locale.
        this.finish();
    }

    /**
     * Reads the whole asset, joining lines without separators, parses it as one JSON object and
     * copies each key with its string value. Example: {"en":"English","de":"Deutsch"} gives a map
     * holding en then de. Any failure is logged, and the entries gathered so far are returned,
     * usually none.
     */
    public static LinkedHashMap<String, String> loadLanguages(LanguageActivity languageActivity) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            AssetManager assets = languageActivity.getResources().getAssets();
            BufferedReader bufferedReader = null;
            try {
                InputStream open = assets.open("languageList.json");
                bufferedReader = new BufferedReader(new InputStreamReader(open, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        sb.append(line);
                    } else {
                        JSONObject json = new JSONObject(sb.toString());
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            map.put(next, json.getString(next));
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                bufferedReader.close();
                return map;
            } catch (Throwable th) {
                // Other errors, such as malformed JSON, close the reader and rethrow to the outer
                // catch, which logs them and returns the map.
                bufferedReader.close();
                throw th;
            }
            bufferedReader.close();
            return map;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return map;
    }
}
