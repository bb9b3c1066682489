/*
 * Checked exception wrapping a ConnectionResult; the constructor first checks hasResolution() and
 * reports a result that has no resolution through Preconditions2.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ResolutionRequiredException
extends Exception {
    public final ConnectionResult connectionResult;

    public ResolutionRequiredException(ConnectionResult connectionResult) {
        if (!connectionResult.hasResolution()) {
            Preconditions2.throwIllegalArgument("ResolvableConnectionException can only be created with a connection result containing a resolution.");
        }
        this.connectionResult = connectionResult;
    }
}
