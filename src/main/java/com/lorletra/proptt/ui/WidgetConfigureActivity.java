/*
 * Decides whether a new home-screen widget for the LockStateReceiver provider may be created and
 * reports the outcome to the caller. The limit is three plus the number of one-to-one channels in
 * PttRepository whose type is "1"; if the provider already has more widget ids than that, a
 * NotCreatedWidget toast is shown and the result stays cancelled.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LockStateReceiver;
import unnamed.PttRepository;
import unnamed.ProPttChannelController;

public class WidgetConfigureActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isSuccess = false;
        // Cancelled is set first so that the early finish for an intent without extras reports
        // cancellation.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // A missing key yields 0, which is still echoed back in the result intent.
        int appWidgetId = extras.getInt("appWidgetId", 0);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, LockStateReceiver.class));
        PttRepository channelRepository = PttRepository.getInstance(this);
        SparseArray<ProPttChannelController> channels = channelRepository.slotChannels;
        HashMap<String, ProPttChannelController> activeChannels = channelRepository.clientChannels;
        SparseArray<ProPttChannelController> oneToOnechannels = channelRepository.oneToOneChannels;
        ArrayList<ProPttChannelController> p2pchannels = new ArrayList<>();
        DLog.log("", "onChannelUpdated channels.size() : " + oneToOnechannels.size());
        for (int i = 0; i < oneToOnechannels.size(); i++) {
            ProPttChannelController channel = oneToOnechannels.valueAt(i);
            // Only one-to-one channels whose type string equals "1" count toward the widget limit.
            if (channel.getType().equals("1")) {
                p2pchannels.add(channel);
            }
        }
        // Widgets are allowed for the three fixed slots plus one per one-to-one channel
        if (appWidgetIds.length > p2pchannels.size() + 3) {
            Toast.makeText(this, R.string.NotCreatedWidget, Toast.LENGTH_SHORT).show();
        } else {
            if (activeChannels.size() > (channels.get(3) != null ? Integer.valueOf(channels.size() - 1) : Integer.valueOf(channels.size())).intValue()) {
                p2pchannels.size();
                activeChannels.size();
            } else {
                p2pchannels.size();
                if (channels.get(3) != null) {
                    channels.size();
                } else {
                    channels.size();
                }
            }
            isSuccess = true;
        }
        Intent resultValue = new Intent();
        resultValue.putExtra("appWidgetId", appWidgetId);
        // The widget id is echoed back in both cases.
        setResult(isSuccess ? RESULT_OK : RESULT_CANCELED, resultValue);
        finish();
    }
}
