package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Wear data layer's message client (Google Play services' runtime is not here): a message sent
 * to a node (see NodeClient) is handed, on the main thread and in the order sent, to every listener that a client
 * of that node added.
 */
public class MessageClient {

    private static final Map<OnMessageReceivedListener, String> listeners = new ConcurrentHashMap<>();
    private static final AtomicInteger requestIds = new AtomicInteger();

    private final String localNode;

    MessageClient(Context context) {
        localNode = NodeClient.nodeOf(context);
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        listeners.put(listener, localNode);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Tasks.forResult(listeners.remove(listener) != null);
    }

    public Task<Integer> sendMessage(final String nodeId, final String path, final byte[] data) {
        final int requestId = requestIds.incrementAndGet();
        final MessageEvent event = new MessageEvent() {
            public int getRequestId() {
                return requestId;
            }

            public String getPath() {
                return path;
            }

            public byte[] getData() {
                return data;
            }

            public String getSourceNodeId() {
                return localNode;
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<OnMessageReceivedListener, String> entry : listeners.entrySet()) {
                    if (entry.getValue().equals(nodeId)) entry.getKey().onMessageReceived(event);
                }
            }
        });
        return Tasks.forResult(requestId);
    }

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }
}
