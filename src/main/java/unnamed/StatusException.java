package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * An ApiException built from a Status, which is handed unchanged to the parent constructor.
 */
public final class StatusException extends ApiException {
    public StatusException(Status status) {
        super(status);
    }
}
