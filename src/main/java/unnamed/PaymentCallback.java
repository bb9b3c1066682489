/*
 * Receives a payment status code and result text for the owner's activity, and kind picks the
 * reaction. Kind 0 logs them, then on status 200 completes the purchase and reloads the profile
 * for the account title, and otherwise shows a billing toast; any other kind only logs the call as
 * a user cancel.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class PaymentCallback
        extends CapacityChecks {
    public final int kind;
    public final Bounds owner;

    public PaymentCallback(Bounds bounds, int n) {
        super();
        this.kind = n;
        this.owner = bounds;
    }

    @Override
    public final void onResult(int n, String result) {
        switch (this.kind) {
            default:
                // Every kind other than 0 lands here whatever the status code, so n and result are
                // logged and nothing else happens.
                DLog.log(((ProPTTPassActivity) this.owner.activity).logTag, "processPayment User canceled => statusCode : " + n + ", result :" + result);
                return;
            case 0:
                // The owner's activity is cast to the pass activity type, so any other activity
                // type makes this throw.
                ProPTTPassActivity proPTTPassActivity = (ProPTTPassActivity) this.owner.activity;
                DLog.log(proPTTPassActivity.logTag, "processPayment => statusCode : " + n + ", result :" + result);
                // Status 200 counts as success. setResult(-1) is Activity.RESULT_OK, and the
                // profile is then fetched again. Any other status shows toast E006.
                if (n == 200) {
                    DLog.log(proPTTPassActivity.logTag, "Purchase Success");
                    Log.d(proPTTPassActivity.logTag, "Purchase is Success. Starting consumption.");
                    proPTTPassActivity.setResult(-1);
                    RootActivity.buddyStore.getProfile(proPTTPassActivity.accountInfo.title);
                    return;
                }
                Toast.makeText(proPTTPassActivity, "Billing E006", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
