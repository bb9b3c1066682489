/*
 * Holds one logging request: two clock readings, client details, an optional numeric or named log
 * source and the list of events. equals, hashCode and toString all cover the same six fields plus
 * the fixed QosLevel.DEFAULT, which stands in for a per-request tier.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends AbstractLogRequest {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientDetails clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final ArrayList logEvents;

    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientDetails clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        super();
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    @Override
    public final boolean equals(Object obj) {
        LogRequest other;
        Integer source;
        String sourceName;
        if (obj != this) {
            if (!(obj instanceof AbstractLogRequest)) {
                return false;
            }
            other = (LogRequest) (AbstractLogRequest) obj;
            // logSource and logSourceName may be null and match only another null; clientInfo and
            // logEvents are dereferenced directly, so they must be non-null.
            return this.requestTimeMs == other.requestTimeMs && this.requestUptimeMs == other.requestUptimeMs && this.clientInfo.equals(other.clientInfo) && ((source = this.logSource) != null ? source.equals(other.logSource) : other.logSource == null) && ((sourceName = this.logSourceName) != null ? sourceName.equals(other.logSourceName) : other.logSourceName == null) && this.logEvents.equals(other.logEvents) && QosLevel.DEFAULT.equals(QosLevel.DEFAULT);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long requestTime = this.requestTimeMs;
        // Each long is folded to an int by xoring its high and low 32-bit halves: 2^32 + 5 gives 1
        // ^ 5 = 4.
        int requestTimeHash = (int) (requestTime ^ (requestTime >>> 32));
        long uptime = this.requestUptimeMs;
        int uptimeHash = (int) (uptime ^ (uptime >>> 32));
        // The running hash starts as 1000003, then each field's hash is xored in and the result
        // multiplied by 1000003; overflow simply wraps.
        int afterTimes = (((requestTimeHash ^ 1000003) * 1000003) ^ uptimeHash) * 1000003;
        int clientInfoHash = this.clientInfo.hashCode();
        int afterClientInfo = (afterTimes ^ clientInfoHash) * 1000003;
        Integer source = this.logSource;
        int sourceHash;
        // A null source hashes to 0, consistent with equals treating two nulls as equal.
        if (source == null) {
            sourceHash = 0;
        } else {
            sourceHash = source.hashCode();
        }
        int afterSource = (afterClientInfo ^ sourceHash) * 1000003;
        String sourceName = this.logSourceName;
        int sourceNameHash;
        if (sourceName == null) {
            sourceNameHash = 0;
        } else {
            sourceNameHash = sourceName.hashCode();
        }
        int afterSourceName = (afterSource ^ sourceNameHash) * 1000003;
        int eventsHash = this.logEvents.hashCode();
        // Multiplication binds tighter than ^, so the QosLevel hash is xored in last without a
        // further multiply.
        return (afterSourceName ^ eventsHash) * 1000003 ^ QosLevel.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + QosLevel.DEFAULT + "}";
    }
}
