/*
 * Cancel listener for a Play services dialog; subclasses supply the host activity and handle a
 * failed resolution with its request code.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;

public abstract class PlayServicesDialogListener implements DialogInterface.OnCancelListener {
    public abstract Activity getActivity();

    public abstract void onResolutionFailed(ConnectionResult connectionResult, int requestCode);
}
