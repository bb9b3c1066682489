package com.google.android.gms.wearable;

import android.content.Context;

/**
 * Stand-in for the entry points of the Wear data layer, whose runtime is Google Play services (a host program
 * not here). The clients it hands out (MessageClient, DataClient, NodeClient, ChannelClient, also stand-ins)
 * carry messages and data items between the watch app and the phone app's WearableListener inside this one
 * process; the rest of the package (Asset, DataMap, PutDataMapRequest, DataMapItem, WearableListenerService,
 * ...) is the real play-services-wearable library.
 */
public class Wearable {

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context);
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient();
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(context);
    }

    public static ChannelClient getChannelClient(Context context) {
        return new ChannelClient();
    }
}
