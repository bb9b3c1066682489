package unnamed;

import android.util.Log;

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
        // Kind 0 handles the payment result, and every other kind only logs a user cancel.
        switch (this.kind) {
            default:
                DLog.log(((ProPTTPassActivity) this.owner.host).logTag, "processPayment User canceled => statusCode : " + n + ", result :" + result);
                return;
            case 0:
                ProPTTPassActivity proPTTPassActivity = (ProPTTPassActivity) this.owner.host;
                DLog.log(proPTTPassActivity.logTag, "processPayment => statusCode : " + n + ", result :" + result);
                // Status 200 counts as success. setResult(-1) is Activity.RESULT_OK, and the
                // profile is then fetched again. Any other status goes to handlePaymentFailure.
                if (n == 200) {
                    DLog.log(proPTTPassActivity.logTag, "Purchase Success");
                    Log.d(proPTTPassActivity.logTag, "Purchase is Success. Starting consumption.");
                    proPTTPassActivity.setResult(-1);
                    RootActivity.buddyStore.getProfile(proPTTPassActivity.passInfo.userId);
                    return;
                }
                proPTTPassActivity.handlePaymentFailure();
                return;
        }
    }
}
