/*
 * A Result2 that keeps nothing. Its first constructor only checks that the pending result is not
 * null.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

public final class StatusResult implements Result2 {
    public StatusResult(StatusPendingResult statusPendingResult, Status status) {
        Objects.requireNonNull(statusPendingResult);
    }

    public StatusResult(ResultSource asyncTask, Status status) {
    }
}
