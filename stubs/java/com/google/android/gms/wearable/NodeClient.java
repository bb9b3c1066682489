package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Wear data layer's node client (Google Play services' runtime is not here). Both apps run in
 * one process, so there are two nodes: the watch, for a context of the watch app's own code
 * (com.lorletra.proptt.wearable.*), and the phone, for any other context. Each is connected to the other.
 */
public class NodeClient {

    static final String PHONE = "phone";
    static final String WATCH = "watch";

    private final String localNode;

    NodeClient(Context context) {
        localNode = nodeOf(context);
    }

    static String nodeOf(Object context) {
        return context.getClass().getName().startsWith("com.lorletra.proptt.wearable.") ? WATCH : PHONE;
    }

    public Task<List<Node>> getConnectedNodes() {
        final String id = localNode.equals(PHONE) ? WATCH : PHONE;
        return Tasks.forResult(Collections.<Node>singletonList(new Node() {
            public String getId() {
                return id;
            }

            public String getDisplayName() {
                return id;
            }

            public boolean isNearby() {
                return true;
            }
        }));
    }
}
