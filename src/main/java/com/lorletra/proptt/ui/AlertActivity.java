/*
 * Shows a notification dialog for a one-to-one channel. It reads the "channelID" int extra
 * (default 0) and the "message" extra, and looks the channel up in the repository's
 * oneToOneChannels. If the channel is found, the title is set to "[display name] " plus the
 * Notification string and the body to the message. Otherwise both texts keep the layout's
 * defaults. The close and look buttons get AlertClickListener codes 0 and 1.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.AlertClickListener;
import unnamed.PttRepository;
import unnamed.ProPttChannelController;

public class AlertActivity extends Activity {
	public TextView closeButton;
	public TextView contentView;
	public TextView lookButton;
	public TextView titleView;
	/**
	 * This field is static and is reassigned on every onCreate, so all instances share the latest
	 * repository reference.
	 */
	public static PttRepository appData;
	public int channelId;
	public String message;
	public ProPttChannelController channel;

	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
		this.setContentView(R.layout.custom_alert_dialog);
		appData      = PttRepository.getInstance(this);
		this.closeButton   = this.findViewById(R.id.txt_close_button);
		this.lookButton = this.findViewById(R.id.txt_look_button);
		this.titleView = this.findViewById(R.id.dialog_title);
		this.contentView = this.findViewById(R.id.dialog_content);
		this.channelId = this.getIntent().getIntExtra("channelID", 0);
		this.message = this.getIntent().getStringExtra("message");

		// A missing id, or an id with no channel, leaves this null, and then the texts below are
		// not set.
		this.channel = (ProPttChannelController) appData.oneToOneChannels.get(this.channelId);

		if (this.channel != null)
		{
			this.titleView.setText("[" + this.channel.getChannelDisplayName() + "] " + this.getString(R.string.Notification));
			this.contentView.setText(this.message);
		}

		this.closeButton.setOnClickListener(new AlertClickListener(this, 0));
		this.lookButton.setOnClickListener(new AlertClickListener(this, 1));
	}
}
