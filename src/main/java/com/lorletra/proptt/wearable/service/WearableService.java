/*
 * Receives the phone's messages and changed data items and passes each to the ProPTTClient
 * singleton unchanged. It keeps itself in a static field so the static loadBitmapFromAsset can
 * reach the data client. That method therefore depends on onCreate having run, which MainActivity
 * ensures by starting the service.
 */
package com.lorletra.proptt.wearable.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorletra.proptt.wearable.core.ProPTTClient;
import com.lorletra.proptt.wearable.util.DLog;

import java.io.InputStream;

/**
 * The watch's Wear data layer listener: hands the phone's messages and data items to ProPTTClient.
 */
public class WearableService extends WearableListenerService implements MessageClient.OnMessageReceivedListener,
        DataClient.OnDataChangedListener {

    /**
     * Set in onCreate and used by loadBitmapFromAsset. It is null until the service has been
     * created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Registers the service as a live listener on both clients. onDestroy removes both
        // registrations before calling super.
        Wearable.getMessageClient(this).addListener(this);
        Wearable.getDataClient(this).addListener(this);
    }

    @Override
    public void onDestroy() {
        Wearable.getMessageClient(this).removeListener(this);
        Wearable.getDataClient(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        ProPTTClient.getInstance(this).onMessage(messageEvent.getPath(), messageEvent.getData());
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Only TYPE_CHANGED events are forwarded, so deleted data items are ignored. The URI path,
        // such as "/PathMessage3", selects the handling in onData.
        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
                ProPTTClient.getInstance(this).onData(item.getUri().getPath(), item.getDataMap());
            }
        }
    }

    /**
     * Reads an asset's image from the data layer; blocks, so not on the main thread. null when it can't be read.
     */
    public static Bitmap loadBitmapFromAsset(Asset asset) {
        // Tasks.await blocks until the asset's file descriptor is available. Try-with-resources
        // closes the stream on every exit. Any exception, including one from await, is logged and
        // yields null.
        try (InputStream in = Tasks.await(Wearable.getDataClient(context).getFdForAsset(asset)).getInputStream()) {
            // decodeStream yields null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            DLog.log("WearableService", "loadBitmapFromAsset : " + e);
            return null;
        }
    }
}
