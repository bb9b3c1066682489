/*
 * Builds the channel-editing screen for one entry of appState.oneToOneChannels. The channel is
 * found either from the int extra "ChannelID" or, when that extra is absent, from a JSON string
 * extra "data" that carries the ID along with owner name, description and TOT. The values are
 * copied into fields first and then into the host line, name, description and tot inputs. Clicks
 * go to EditChannelClickListener, told apart by selectors 0 to 3, and onError forwards errors to
 * the UI thread.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTChannel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProPttChannelController;
import unnamed.EditChannelClickListener;
import unnamed.EventDispatchTask;
import androidx.appcompat.app.AlertDialog;

public class EditChannelActivity extends RootActivity {

    /**
     * -1 means the intent had no "ChannelID" extra; in that case the ID from the JSON data
     * replaces it.
     */
    public int channelId;
    public ProPttChannelController channel;

    /**
     * Shown in totEdit as decimal text; stays 0 if neither source supplies it.
     */
    public int tot;

    public String channelName;
    public String hostName;
    public String ownerName;
    public String description;
    public String dataExtra;

    public View actionBar;

    public View totHead, totContent;
    public EditText totEdit;
    public ImageView channelArrow;

    public TextView hostText;
    public EditText nameInput, descriptionInput;
    public Button saveButton;
    public Button cancelButton;
    public AlertDialog.Builder requestHandler;
    public AlertDialog loadingDialog;
    public JSONObject channelObj;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_channel);
        setEdgeToEdge(this, false);

        Intent intent = getIntent();
        channelId = intent.getIntExtra("ChannelID", -1);
        // The lookup runs even when channelId is -1; in that case its result is replaced in the
        // else branch.
        channel = (ProPttChannelController) appState.oneToOneChannels.get(channelId);
        dataExtra = intent.getStringExtra("data");

        if (channelId != -1) {
            channelName = channel.getChannelDisplayName();
            hostName = channel.getOwnerId();
            ownerName = channel.getOwnerName();
            PTTChannel pttChannel = channel.channel;
            // A controller without an underlying PTTChannel gives an empty description instead of
            // a null one.
            description = pttChannel != null ? pttChannel.getChannelDescription() : "";
            tot = channel.getTOT();
        } else {
            // In this branch only the display name comes from the controller; owner name,
            // description and tot come from the JSON.
            try {
                channelObj = new JSONObject(dataExtra);
                channelId = channelObj.getInt("ChannelID");
                channel = (ProPttChannelController) appState.oneToOneChannels.get(channelId);
                channelName = channel.getChannelDisplayName();
                ownerName = channelObj.getString("OwnerName");
                description = channelObj.getString("Description");
                tot = channelObj.getInt("TOT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        actionBar = findViewById(R.id.edit_channel_action_bar);
        TextView title = actionBar.findViewById(R.id.action_bar_title);
        title.setText(getString(R.string.EditChannel));

        totHead = findViewById(R.id.tot_head);
        totContent = findViewById(R.id.tot_content);
        totEdit = findViewById(R.id.tot_edit);
        // For example a tot of 30 is shown as the text "30".
        totEdit.setText(Integer.toString(tot));
        channelArrow = findViewById(R.id.channel_arrow);
        // The arrow starts pointing down; the tot header gets its click listener further down with
        // selector 1.
        channelArrow.setImageResource(R.drawable.icon_arrow_down);

        View backButton = actionBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new EditChannelClickListener(this, 0));

        hostText = findViewById(R.id.text_channel_host);
        nameInput = findViewById(R.id.edit_channel_name);
        descriptionInput = findViewById(R.id.edit_channel_description);
        saveButton = findViewById(R.id.button_save);
        cancelButton = findViewById(R.id.button_cancel);

        // With owner name "owner" and owner id "id7" the host line reads "owner(id7)".
        hostText.setText(ownerName + "("+hostName+")");
        nameInput.setText(channelName);
        descriptionInput.setText(description);

        totHead.setOnClickListener(new EditChannelClickListener(this, 1));

        // Save and cancel use selectors 2 and 3 of the same listener class as the back button (0)
        // and the tot header (1).
        saveButton.setOnClickListener(new EditChannelClickListener(this, 2));
        cancelButton.setOnClickListener(new EditChannelClickListener(this, 3));
    }

    @Override
    public final void onError(int viewId, ProPttChannelController channel, String textId) {
        // The base handler runs first, then EventDispatchTask with viewId and code 8 is posted
        // through runOnUiThread so it runs on the main thread whatever thread reported the error.
        super.onError(viewId, channel, textId);

        runOnUiThread(new EventDispatchTask(viewId, 8, this));
    }

}
