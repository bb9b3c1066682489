/*
 * Channel search screen. Typing or tapping search leads to performSearch, which clears the
 * previous results and passes the query to buddyStore.searchChannel. Results are shown through a
 * MultiViewListAdapter that holds the channels list, and messages from onMessage are posted to the
 * UI thread as TaskRunner tasks.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ChannelSearchClickListener;
import unnamed.EditorActionHandler2;
import unnamed.ListItemClickListener;
import unnamed.MultiViewListAdapter;
import unnamed.PttRepository;
import unnamed.TaskRunner;
import unnamed.TextWatcherDispatcher;

public class ChannelSearchActivity extends RootActivity {
    public static final int DEFAULT_VALUE = 0;
    public MultiViewListAdapter channelAdapter;
    public View actionBarView;
    public View searchBarView;
    public ListView resultList;
    public EditText searchInput;
    public Button searchButton;
    public Button clearIcon;
    public TextWatcherDispatcher textWatcher;
    public ArrayList channels;
    public JSONArray searchResults;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_search);
        RootActivity.setEdgeToEdge(this, false);
        searchBarView = findViewById(R.id.channel_search_bar);
        searchInput = searchBarView.findViewById(R.id.edit_search_input);
        clearIcon = searchBarView.findViewById(R.id.btn_delete);
        searchButton = searchBarView.findViewById(R.id.btn_search_button);
        resultList = findViewById(R.id.channel_search_list);
        // The adapter is given this same list, so clearing channels in performSearch empties the
        // visible results once the adapter is notified.
        channels = new ArrayList<>();
        ArrayList resultRefs = channels;
        MultiViewListAdapter multiViewAdapter = new MultiViewListAdapter(0);
        multiViewAdapter.hostOrInflater = this;
        multiViewAdapter.items = resultRefs;
        // The adapter's host is set to the current account's title.
        multiViewAdapter.host = PttRepository.getInstance(this).userAccount.title;
        channelAdapter = multiViewAdapter;
        resultList.setAdapter(multiViewAdapter);
        searchInput.setHint(this.getString(R.string.HintChannelSearch));
        actionBarView = findViewById(R.id.channel_search_action_bar);
        TextView titleText = actionBarView.findViewById(R.id.action_bar_title);
        titleText.setText(this.getResources().getString(R.string.ChannelSearch));
        findViewById(R.id.home_button).setOnClickListener(new ChannelSearchClickListener(this, 0));
        findViewById(R.id.close_button2).setOnClickListener(new ChannelSearchClickListener(this, 1));
        resultList.setOnItemClickListener(new ListItemClickListener(this, 13));
        textWatcher = new TextWatcherDispatcher(this, 4);
        searchButton.setOnClickListener(new ChannelSearchClickListener(this, 2));
        searchInput.addTextChangedListener(textWatcher);
        clearIcon.setOnClickListener(new ChannelSearchClickListener(this, 3));
        searchInput.setOnEditorActionListener(new EditorActionHandler2(this, 1));
    }

    public final void performSearch() {
        try {
            // The progress dialog is shown before the old results are cleared and the request is
            // sent.
            this.showProgressDialog();
            this.channels.clear();
            this.searchResults = new JSONArray();
            channelAdapter.notifyDataSetChanged();
            String rawQuery = searchInput.getText().toString();
            // Hyphens are stripped from the second argument, so "12-34" is sent as both "12-34"
            // and "1234".
            String query = rawQuery.replace("-", "");
            String text = searchInput.getText().toString();
            RootActivity.buddyStore.searchChannel(text, query);
        } catch (Exception e) {
            // Any failure is only logged, which can leave the progress dialog shown.
            e.printStackTrace();
        }
    }

    @Override
    public final void onMessage(String message) {
        // Null messages are dropped; others go to the UI thread with code 16.
        if (message != null) {
            runOnUiThread(new TaskRunner(this, message, 16, false));
        }
    }
}
