/*
 * Log request that wraps a list of batched requests; its equality, hash and text form all come
 * from that list alone.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchedLogRequest extends BaseLogRequest {
    public final ArrayList logRequests;

    public BatchedLogRequest(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BaseLogRequest) {
            return this.logRequests.equals(((BatchedLogRequest) obj).logRequests);
        }
        return false;
    }

    public final int hashCode() {
        // The list hash is XORed with a fixed constant, so equal lists always give equal hashes.
        return this.logRequests.hashCode() ^ 1000003;
    }

    public final String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
