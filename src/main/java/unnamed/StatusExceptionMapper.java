/*
 * Maps a Google Play services Status to an Exception for the caller.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionMapper {
    public Exception getException(Status status);
}
