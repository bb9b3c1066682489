/*
 * Sets up the form for creating a channel: a host label, name and description fields, a second
 * text field under a header with its own click handler, and a create button. Clicks go to
 * CreateChannelClickListener objects told apart by the numbers 0 to 3. Edits to the name field go
 * to a TextWatcherDispatcher with selector 7. The views sit in public fields, and each listener
 * receives this activity.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.CreateChannelClickListener;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;

public class CreateChannelActivity extends RootActivity {
    public android.view.View actionBarView;
    public android.widget.TextView hostText;
    public android.widget.EditText channelNameEdit;
    public android.widget.EditText descriptionEdit;
    public android.widget.Button createButton;
    public android.view.View totHeader;
    public android.view.View totContent;
    public android.widget.EditText totEdit;
    public android.widget.ImageView channelArrow;

    /**
     * Account from PttRepository; its subtitle and title form the host label.
     */
    public LocaleSettings userInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_channel);
        setEdgeToEdge(this, false);

        PttRepository repo = PttRepository.getInstance(this);
        userInfo = repo.userAccount;

        actionBarView = findViewById(R.id.create_channel_action_bar);
        hostText = findViewById(R.id.txt_host);
        channelNameEdit = findViewById(R.id.edit_ch_name);
        descriptionEdit = findViewById(R.id.edit_ch_description);
        createButton = findViewById(R.id.btn_create_channel);
        totHeader = findViewById(R.id.tot_head);
        totContent = findViewById(R.id.tot_content);
        totEdit = findViewById(R.id.tot_edit);
        channelArrow = findViewById(R.id.channel_arrow);
        // The arrow starts with the down icon.
        channelArrow.setImageResource(R.drawable.icon_arrow_down);

        TextView actionBarTitle = actionBarView.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.CreateChannel));
        // These two buttons are found in the whole layout, while the title is found inside the
        // action bar view.
        findViewById(R.id.home_button).setOnClickListener(new CreateChannelClickListener(this, 0));
        findViewById(R.id.close_button2).setOnClickListener(new CreateChannelClickListener(this, 1));
        totHeader.setOnClickListener(new CreateChannelClickListener(this, 2));

        // The host label is the user's name followed by the user id in parentheses; "Alice" and
        // "alice@x" give "Alice (alice@x)".

        hostText.setText(userInfo.subtitle + " (" + userInfo.title + ")");


        // The dispatcher is given this activity and the selector 7, and is notified of each change
        // to the channel name.
        channelNameEdit.addTextChangedListener(new TextWatcherDispatcher(this, 7));
        createButton.setOnClickListener(new CreateChannelClickListener(this, 3));
    }
}
