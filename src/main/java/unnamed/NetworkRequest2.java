/*
 * Network request whose JSON body is sent to one fixed statistics endpoint, with a 2500 ms timeout
 * and a hash of that endpoint's host. It takes part in a request-queue lifecycle. finish removes
 * it from its PendingRequestQueue and closes its event log. releaseWaiting hands a fresh cached
 * response to every other request waiting on the same cache key. parseNetworkResponse checks that
 * the reply is valid JSON and extracts its cache headers. Requests are ordered by their sequence
 * number. The cache tracker is read under cacheLock.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkRequest2 implements Comparable {
    /**
     * Tracker of requests waiting on a cache key; it may be null, and it is only read under
     * cacheLock.
     */
    public WaitingRequestTracker cache;
    public final Object cacheLock;
    public boolean canceled;
    public CacheEntry2 cacheEntry;
    public final String payload;
    public final Object bodyLock;
    public final RequestLog eventLog;
    public final IntPair retryPolicy;
    /**
     * Hash of the endpoint's host, 0 when no host can be parsed; toString prints it in hex.
     */
    public final int urlHash;
    public PendingRequestQueue requestQueue;
    /**
     * Must be assigned before compareTo or toString is used; compareTo unboxes it directly.
     */
    public Integer sequence;

    public NetworkRequest2(JSONObject body, ExceptionHandlerKey stateData, FailureCallback state) {
        String bodyString = body.toString();
        // The log exists only when logging is enabled, and every method checks the same flag
        // before touching it.
        this.eventLog = RequestLog.ENABLED ? new RequestLog() : null;
        this.cacheLock = new Object();
        int hostHash = 0;
        this.canceled = false;
        this.cacheEntry = null;
        IntPair policy = new IntPair();
        // Timeout in milliseconds used by the retry policy.
        policy.timeoutMs = 2500;
        this.retryPolicy = policy;
        // hostHash stays 0 unless the URL parses to a non-null host.
        if (!TextUtils.isEmpty("https://api.stats.example/api/add_vxi_stat")) {
            Uri uri = Uri.parse("https://api.stats.example/api/add_vxi_stat");
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    hostHash = host.hashCode();
                }
            }
        }
        this.urlHash = hostHash;
        this.bodyLock = new Object();
        this.payload = bodyString;
    }

    public final void addMarker(String tag) {
        if (RequestLog.ENABLED) {
            long threadId = Thread.currentThread().getId();
            this.eventLog.add(tag, threadId);
        }
    }

    public final void finish(final String tag) {
        // A null queue means the request was never added to one, so there is nothing to remove it
        // from.
        if (this.requestQueue != null) {
            PendingRequestQueue requestQueue = this.requestQueue;
            // activeRequests and waitingRequests have separate locks, and each lock is held only
            // for its own step.
            synchronized (requestQueue.activeRequests) {
                requestQueue.activeRequests.remove(this);
            }
            synchronized (requestQueue.waitingRequests) {
                // no listener type exists for these entries, so any registered entry is rejected
                Iterator iterator = requestQueue.waitingRequests.iterator();
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw null;
                    }
                    throw new ClassCastException();
                }
            }
        }
        if (RequestLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // Off the main thread, the final log entries are posted to the main looper. The tag
            // and thread id are captured now, so the log records the calling thread rather than
            // the main one.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        NetworkRequest2.this.eventLog.add(tag, threadId);
                        NetworkRequest2.this.eventLog.finish(NetworkRequest2.this.toString());
                    }
                });
                return;
            }
            this.eventLog.add(tag, threadId);
            this.eventLog.finish(toString());
        }
    }

    public final void removeFromCache() {
        WaitingRequestTracker tracker;
        // The tracker is read under cacheLock but removeRequest is called after releasing it, so
        // the tracker's own locking never runs inside cacheLock.
        synchronized (this.cacheLock) {
            tracker = this.cache;
        }
        if (tracker != null) {
            tracker.removeRequest(this);
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        NetworkRequest2 another = (NetworkRequest2) obj;
        // Ascending by sequence: for example, 3 against 5 gives -2, so the request with sequence 3
        // sorts first.
        return this.sequence.intValue() - another.sequence.intValue();
    }

    public final void releaseWaiting(ParsedResponse response) {
        WaitingRequestTracker tracker;
        synchronized (this.cacheLock) {
            tracker = this.cache;
        }
        if (tracker != null) {
            // With no cache entry, or one whose expiration in milliseconds is already past, this
            // request is only dropped from the tracker and no waiters are released.
            if (response.cacheEntry == null || ((CacheEntry2) response.cacheEntry).expiration < System.currentTimeMillis()) {
                tracker.removeRequest(this);
                return;
            }
            String cacheKey = "https://api.stats.example/api/add_vxi_stat";
            List<NetworkRequest2> waitingRequests;
            synchronized (tracker) {
                // Removing the list under the tracker's lock gives it to one caller only; any
                // later call finds null and returns.
                waitingRequests = (List<NetworkRequest2>) ((HashMap) tracker.waitingMap).remove(cacheKey);
            }
            if (waitingRequests == null) {
                return;
            }
            if (DebugLog.DEBUG) {
                DebugLog.logVerbose("Releasing %d waiting requests for cacheKey=%s.", Integer.valueOf(waitingRequests.size()), cacheKey);
            }
            // Every request waiting on the key receives this same response through the worker's
            // delivery.
            for (NetworkRequest2 waiting : waitingRequests) {
                ((CacheWorker) tracker.cacheWorker).delivery.postResponse(waiting, response, null);
            }
        }
    }

    public final ParsedResponse parseNetworkResponse(RawNetworkResponse response) {
        try {
            // Decoded with the charset taken from the response headers. The JSONObject is built
            // only to reject invalid JSON and is then discarded, so the result carries only the
            // cache entry.
            String jsonString = new String((byte[]) response.data, ColorUtils2.parseCharset((Map) response.headers));
            new JSONObject(jsonString);
            CacheEntry2 cacheEntry = ColorUtils2.parseCacheHeaders(response);
            ParsedResponse parsed = new ParsedResponse();
            parsed.intermediate = false;
            parsed.cacheEntry = cacheEntry;
            parsed.error = null;
            return parsed;
        } catch (UnsupportedEncodingException e) {
            // Decoding and parse failures are both wrapped in FailureBase rather than thrown.
            return new ParsedResponse(new FailureBase(e));
        } catch (JSONException je) {
            return new ParsedResponse(new FailureBase(je));
        }
    }

    @Override
    public final String toString() {
        // Produces "[ ] ", the endpoint, "0x" plus the host hash, " NORMAL " and the sequence; for
        // example, a hash of 255 appears as "0xff".
        StringBuilder b = MiscUtils.buildFive("[ ] https://api.stats.example/api/add_vxi_stat ", "0x" + Integer.toHexString(this.urlHash), " ", "NORMAL", " ");
        b.append(this.sequence);
        return b.toString();
    }
}
