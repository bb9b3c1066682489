/*
 * Abstract pending result whose subclasses supply execute; a failure becomes a StatusResult
 * wrapping the given status, and one adapter is created lazily when requested.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;

public abstract class StatusPendingResult extends BasePendingResult {
    public EdgeTreatment adapter;
    /**
     * Holds the requiresConnected constructor argument; the client itself is only null-checked and
     * not kept.
     */
    public final boolean cancellable;

    public StatusPendingResult(ApiClient client, boolean requiresConnected) {
        super();
        Objects.requireNonNull(client);
        this.cancellable = requiresConnected;
    }

    @Override
    public final Result2 createFailedResult(Status status) {
        return new StatusResult(this, status);
    }

    /**
     * Created on the first call and returned again on every later call.
     */
    public final ResultAdapter getAdapter() {
        EdgeTreatment adapter = this.adapter;
        if (adapter == null) {
            adapter = new EdgeTreatment(this);
            this.adapter = adapter;
        }
        return adapter;
    }

    public abstract void execute();
}
