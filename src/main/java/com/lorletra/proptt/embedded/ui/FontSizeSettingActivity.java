/*
 * Lets the user pick Large, Normal or Small for one of the four font settings, chosen by the
 * integer fontType extra of the launching Intent. onStart reads that extra and sets the action bar
 * title to the matching setting name. It then builds three rows in Large, Normal, Small order,
 * flags the row whose position equals the stored size code in RootActivity.appConfig2, and records
 * that position in selectedIndex. The rows go to a MultiViewListAdapter. The save button starts
 * disabled and is wired to an OnClickDispatcher that receives fontType, and key, touch and item
 * click handlers are attached to the list.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.content.Intent;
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
import unnamed.KeyEventHandler;
import unnamed.OnClickDispatcher;
import unnamed.SettingItem;

public class FontSizeSettingActivity extends EmBaseActivity {

    public static final int INITIAL_VALUE;

    /**
     * Fallback when the Intent carries no fontType extra; -1 matches none of the cases 0 to 3, so
     * the switch leaves the title unset and the row list empty.
     */
    private static final int DEFAULT_FONT_TYPE = -1;

    public View actionBar;
    public Resources resources;
    public ArrayList<SettingItem> items;
    public MultiViewListAdapter adapter;
    /**
     * Position of the stored size among the three rows (0 Large, 1 Normal, 2 Small); it starts at
     * -1 and is set in onStart only when the stored code is 0, 1 or 2.
     */
    public int selectedIndex = -1;
    public TextView saveButton;
    public ListView listView;
    public ScrollView scrollView;

    static {
        INITIAL_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_font_size_setting);
        RootActivity.setEdgeToEdge(this, false);
        setResult(RESULT_OK);
    }

    @Override
    public final void onStart() {
        super.onStart();
        setResult(RESULT_OK);
        this.resources = getResources();

        Intent intent = getIntent();
        // getIntExtra returns DEFAULT_FONT_TYPE when the extra is absent, so a launch without it
        // does not fail here but reaches the default branch below.
        int fontType = intent.getIntExtra("fontType", DEFAULT_FONT_TYPE);

        this.actionBar = this.findViewById(R.id.font_size_setting_action_bar);

        // A fresh list on every onStart, so returning to this screen rebuilds the three rows from
        // the current config rather than appending to the old ones.
        this.items = new ArrayList<>();

        // font type: 0 = main, 1 = list, 2 = PTT history, 3 = chat;
        // the first item argument marks the currently selected size
        switch (fontType){
            case 0:
                ((TextView) (this.actionBar.findViewById(R.id.action_bar_title))).setText(this.resources.getString(R.string.MainFontSize));
                // Because the rows are always added as Large, Normal, Small, the stored code
                // doubles as the row position: a mainFontType of 2 sets selectedIndex to 2 and
                // flags the third row, Small. A code outside 0 to 2 matches no case and adds no
                // rows.
                switch (RootActivity.appConfig2.mainFontType) {
                    case 0:
                        this.selectedIndex = 0;
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 1:
                        this.selectedIndex = 1;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 2:
                        this.selectedIndex = 2;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Small), ""));
                        break;
                }
                break;
            case 1:
                ((TextView) (this.actionBar.findViewById(R.id.action_bar_title))).setText(this.resources.getString(R.string.ListFontSize));
                // Same mapping as the main font branch, read from listFontType; for example, a
                // stored 0 flags Large at position 0. The PTT history and chat branches repeat
                // this pattern with pttFontType and chatFontType.
                switch (RootActivity.appConfig2.listFontType) {
                    case 0:
                        this.selectedIndex = 0;
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 1:
                        this.selectedIndex = 1;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 2:
                        this.selectedIndex = 2;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Small), ""));
                        break;
                }
                break;
            case 2:
                ((TextView) (this.actionBar.findViewById(R.id.action_bar_title))).setText(this.resources.getString(R.string.PTTHistoryFontSize));
                switch (RootActivity.appConfig2.pttFontType) {
                    case 0:
                        this.selectedIndex = 0;
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 1:
                        this.selectedIndex = 1;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 2:
                        this.selectedIndex = 2;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Small), ""));
                        break;
                }
                break;
            case 3:
                ((TextView) (this.actionBar.findViewById(R.id.action_bar_title))).setText(this.resources.getString(R.string.ChatFontSize));
                switch (RootActivity.appConfig2.chatFontType) {
                    case 0:
                        this.selectedIndex = 0;
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 1:
                        this.selectedIndex = 1;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Small), ""));
                        break;
                    case 2:
                        this.selectedIndex = 2;
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Large), ""));
                        this.items.add(new SettingItem(0, this.resources.getString(R.string.Normal), ""));
                        this.items.add(new SettingItem(1, this.resources.getString(R.string.Small), ""));
                        break;
                }
                break;
            default:
                break;
        }

        // These lookups run after the switch, so they happen for every fontType, including the -1
        // fallback; the save button is searched for only inside the action bar view.
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 8));
        this.saveButton = actionBar.findViewById(R.id.save_button);
        this.listView = this.findViewById(R.id.font_size_setting_list_View);
        this.scrollView = this.findViewById(R.id.scrollView);

        // The adapter holds the same items list object, so it shows exactly the rows built above,
        // or nothing when fontType matched no case.
        this.adapter = new MultiViewListAdapter(3);
        this.adapter.hostOrInflater = this;
        this.adapter.items = this.items;
        this.adapter.host = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView.setAdapter(this.adapter);
        // Save starts disabled on every onStart, so it cannot be pressed until something enables
        // it; the stored size is already flagged on entry.
        this.saveButton.setEnabled(false);

        // The click handler receives this screen's fontType, including -1 when the extra was
        // missing, together with the activity itself.
        this.saveButton.setOnClickListener(new OnClickDispatcher(fontType,1,this));

        this.listView.setOnKeyListener(new KeyEventHandler(this, 4));
        this.listView.setOnTouchListener(new TouchDispatcher(this, 15));
        this.listView.setOnItemClickListener(new ListItemClickListener(this, 24));
    }
}
