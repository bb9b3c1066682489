/*
 * Builds and submits one telemetry record when a tracked API call finishes. onComplete checks that
 * the manager can connect and that the root configuration allows recording, finds the call's
 * ApiCall by apiKey, and applies a per-connection sampling decision from getSampledConfiguration.
 * It derives status and connection-result codes and optional timing from the Task. It then posts a
 * TelemetryRequest as message 18 to the manager's handler. Any failed check drops the record
 * silently.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zzj;

/**
 * The fields capture the call's identity and start clocks when the call begins; onComplete reads
 * them once the task ends.
 */
public final class TelemetryCompletionListener implements CompletionCallback {
    public final ApiManager manager;
    public final int methodId;
    public final ApiKey apiKey;
    /**
     * A value of 0 or less marks timing as not recorded, which turns timingEnabled off.
     */
    public final long startTime;
    /**
     * Latency comes from this monotonic clock, so changes to the wall clock do not affect it.
     */
    public final long startElapsedRealtime;

    public TelemetryCompletionListener(ApiManager apiManager, int methodId, ApiKey apiKey, long startTime, long startElapsedRealtime) {
        this.manager = apiManager;
        this.methodId = methodId;
        this.apiKey = apiKey;
        this.startTime = startTime;
        this.startElapsedRealtime = startElapsedRealtime;
    }

    /**
     * Returns null when the wrapper, its configuration or flag b is missing. A non-null d must
     * contain methodId and then h is never checked; when d is null, a match in h rejects. For
     * example, d {3, 7} with methodId 5 gives null.
     */
    public static ConnectionTelemetryConfiguration getSampledConfiguration(ApiCall apiCall, com.google.android.gms.common.internal.a client, int methodId) {
        ConnectionTelemetryConfiguration configuration;
        zzj telemetryWrapper = client.u;
        if (telemetryWrapper == null) {
            configuration = null;
        } else {
            configuration = telemetryWrapper.d;
        }
        if (configuration == null || !configuration.b) {
            return null;
        }
        int[] includedMethods = configuration.d;
        if (includedMethods != null) {
            boolean found = false;
            int index = 0;
            while (true) {
                if (index >= includedMethods.length) {
                    break;
                } else if (includedMethods[index] == methodId) {
                    found = true;
                    break;
                } else {
                    index++;
                }
            }
            if (!found) {
                return null;
            }
        } else {
            int[] excludedMethods = configuration.h;
            if (excludedMethods != null) {
                int length = excludedMethods.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    } else if (excludedMethods[index] == methodId) {
                        return null;
                    } else {
                        index++;
                    }
                }
            }
        }
        // The comparison is strict: featureLevel 2 against e 2 returns null.
        if (apiCall.featureLevel < configuration.e) {
            return configuration;
        }
        return null;
    }

    @Override
    public final void onComplete(Task task) {
        ApiManager apiManager = this.manager;
        if (apiManager.isConnectionAvailable()) {
            RootTelemetryConfiguration rootTelemetryConfiguration = (RootTelemetryConfiguration) ChangeObserver.getInstance().rootConfig;
            // A null root configuration still records, using the defaults set below.
            if (rootTelemetryConfiguration == null || rootTelemetryConfiguration.b) {
                ApiKey apiKey = this.apiKey;
                ApiCall apiCall = (ApiCall) apiManager.clients.get(apiKey);
                if (apiCall != null) {
                    com.google.android.gms.common.internal.a client = apiCall.client;
                    if (client instanceof com.google.android.gms.common.internal.a) {
                        long startMillis = this.startTime;
                        int connectionResultCode = 0;
                        boolean timingEnabled;
                        // Timing starts on only for a positive start time; root flag c can turn it
                        // off.
                        if (startMillis > 0L) {
                            timingEnabled = true;
                        } else {
                            timingEnabled = false;
                        }
                        int serviceId = client.p;
                        int maxInvocations;
                        int configVersion;
                        int batchPeriod;
                        if (rootTelemetryConfiguration != null) {
                            timingEnabled &= rootTelemetryConfiguration.c;
                            batchPeriod = rootTelemetryConfiguration.d;
                            maxInvocations = rootTelemetryConfiguration.e;
                            configVersion = rootTelemetryConfiguration.a;
                            // When this path runs, a null result drops the record entirely.
                            // Otherwise the timing flag and maxInvocations come from the
                            // connection configuration, while batchPeriod and configVersion keep
                            // their root values.
                            if (client.u != null && !client.m()) {
                                ConnectionTelemetryConfiguration configuration = getSampledConfiguration(apiCall, client, this.methodId);
                                if (configuration == null) {
                                    return;
                                }
                                // This replaces the earlier value, so root flag c no longer
                                // applies on this path.
                                timingEnabled = configuration.c && startMillis > 0L;
                                maxInvocations = configuration.e;
                            }
                        } else {
                            // Defaults when no root configuration exists.
                            batchPeriod = 5000;
                            configVersion = 0;
                            maxInvocations = 100;
                        }
                        int latency = -1;
                        int statusCode;
                        // Status is 0 when isSuccessful() is true, 100 when isCanceled() is true,
                        // the Status code for an ApiException, and 101 otherwise. The
                        // connection result is -1 whenever none is known.
                        if (task.isSuccessful()) {
                            // Success leaves connectionResultCode at its initial 0, not -1.
                            statusCode = 0;
                        } else if (task.isCanceled()) {
                            connectionResultCode = -1;
                            statusCode = 100;
                        } else {
                            Exception exception = task.getException();
                            if (exception instanceof ApiException) {
                                Status status = ((ApiException) exception).status;
                                statusCode = status.a;
                                ConnectionResult connectionResult = status.d;
                                if (connectionResult != null) {
                                    connectionResultCode = connectionResult.b;
                                } else {
                                    connectionResultCode = -1;
                                }
                            } else {
                                statusCode = 101;
                                connectionResultCode = -1;
                            }
                        }
                        long endMillis;
                        if (timingEnabled) {
                            long startElapsed = this.startElapsedRealtime;
                            endMillis = System.currentTimeMillis();
                            // Example: a start of 1,000,000 ms and a current elapsedRealtime of
                            // 1,000,350 ms give a latency of 350; the int cast holds durations up
                            // to about 24.8 days.
                            latency = (int) (SystemClock.elapsedRealtime() - startElapsed);
                        } else {
                            // Without timing, both timestamps are 0 and latency stays -1.
                            startMillis = 0L;
                            endMillis = 0L;
                        }
                        MethodInvocation invocation = new MethodInvocation(this.methodId, statusCode, connectionResultCode, startMillis, endMillis, null, null, serviceId, latency);
                        TelemetryRequest request = new TelemetryRequest(invocation, configVersion, batchPeriod, maxInvocations);
                        Handler handler = apiManager.handler;
                        // The request travels as the message object with what 18, so whatever
                        // handles that code on the manager's handler does the submission on its
                        // own thread.
                        handler.sendMessage(handler.obtainMessage(18, request));
                    }
                }
            }
        }
    }
}
