/*
 * Shows a read-only summary of the four font size settings (main, list, PTT history and chat),
 * each row pairing a label with the current size word read from RootActivity.appConfig2. onStart
 * does all the work. It titles the action bar, maps each stored size code to a Large, Normal or
 * Small string, and builds the row list. It then hands the rows to a MultiViewListAdapter and
 * attaches touch and item click handlers. Because the list is rebuilt in onStart, the values shown
 * follow whatever the config holds each time the screen becomes visible again.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.ListItemClickListener;
import unnamed.TouchDispatcher;
import unnamed.MultiViewListAdapter;
import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.SettingItem;

public class FontSettingActivity extends EmBaseActivity {

    public Resources resources;
    public View actionBar;
    public ArrayList<SettingItem> items;
    public ListView listView;
    public ScrollView scrollView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_font_setting);
        RootActivity.setEdgeToEdge(this, false);
        // The result is set to RESULT_OK here and again in onStart, so a caller waiting for a
        // result gets RESULT_OK whichever lifecycle path led to finishing.
        setResult(RESULT_OK);
    }

    @Override
    public final void onStart() {
        super.onStart();
        setResult(RESULT_OK);
        this.resources = getResources();

        String mainFontSizeLabel, mainFontSizeValue;
        String listFontSizeLabel, listFontSizeValue;
        String pttHistoryFontSizeLabel, pttHistoryFontSizeValue;
        String chatFontSizeLabel, chatFontSizeValue;

        // The action bar view is looked up first because the title and back button are searched
        // for only within that view.
        this.actionBar = this.findViewById(R.id.font_setting_action_bar);
        ((TextView) (this.actionBar.findViewById(R.id.action_bar_title))).setText(this.resources.getString(R.string.FontSize));
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 7));

        // Each value starts as Normal, so a stored code outside 0 to 2 falls through to the
        // default branches below and still displays Normal; for example, a mainFontType of 5 shows
        // Normal.
        mainFontSizeValue = getString(R.string.Normal);
        listFontSizeValue = getString(R.string.Normal);
        pttHistoryFontSizeValue = getString(R.string.Normal);
        chatFontSizeValue = getString(R.string.Normal);

        // stored size: 0 = large, 1 = normal, 2 = small
        switch (RootActivity.appConfig2.mainFontType) {
            case 0:
                mainFontSizeValue = getString(R.string.Large);
                break;
            case 1:
                mainFontSizeValue = getString(R.string.Normal);
                break;
            case 2:
                mainFontSizeValue = getString(R.string.Small);
                break;
            default:
                break;
        }

        switch (RootActivity.appConfig2.listFontType) {
            case 0:
                listFontSizeValue = getString(R.string.Large);
                break;
            case 1:
                listFontSizeValue = getString(R.string.Normal);
                break;
            case 2:
                listFontSizeValue = getString(R.string.Small);
                break;
            default:
                break;
        }

        switch (RootActivity.appConfig2.pttFontType) {
            case 0:
                pttHistoryFontSizeValue = getString(R.string.Large);
                break;
            case 1:
                pttHistoryFontSizeValue = getString(R.string.Normal);
                break;
            case 2:
                pttHistoryFontSizeValue = getString(R.string.Small);
                break;
            default:
                break;
        }

        switch (RootActivity.appConfig2.chatFontType) {
            case 0:
                chatFontSizeValue = getString(R.string.Large);
                break;
            case 1:
                chatFontSizeValue = getString(R.string.Normal);
                break;
            case 2:
                chatFontSizeValue = getString(R.string.Small);
                break;
            default:
                break;
        }

        // Rows are appended in the order main, list, PTT history, chat, which matches the font
        // type numbering 0 to 3 that FontSizeSettingActivity reads from its fontType extra;
        // positions 0 to 3 are fixed by this add order.
        this.items = new ArrayList<>();
        mainFontSizeLabel = this.resources.getString(R.string.MainFontSize);
        this.items.add(new SettingItem(mainFontSizeLabel, mainFontSizeValue));
        listFontSizeLabel = this.resources.getString(R.string.ListFontSize);
        this.items.add(new SettingItem(listFontSizeLabel, listFontSizeValue));
        pttHistoryFontSizeLabel = this.resources.getString(R.string.PTTHistoryFontSize);
        this.items.add(new SettingItem(pttHistoryFontSizeLabel, pttHistoryFontSizeValue));
        chatFontSizeLabel = this.resources.getString(R.string.ChatFontSize);
        this.items.add(new SettingItem(chatFontSizeLabel, chatFontSizeValue));

        this.listView = this.findViewById(R.id.font_setting_list_View);
        this.scrollView = this.findViewById(R.id.scrollView);

        // The adapter receives the same list object, not a copy, so it renders exactly these four
        // rows; hostOrInflater gets the activity and host gets the system LayoutInflater.
        MultiViewListAdapter adapter = new MultiViewListAdapter(2);
        adapter.hostOrInflater = this;
        adapter.items = this.items;
        adapter.host = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView.setAdapter(adapter);
        this.listView.setOnTouchListener(new TouchDispatcher(this, 14));
        this.listView.setOnItemClickListener(new ListItemClickListener(this, 23));

    }
}
