package unnamed;

import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Handles the billing setup and purchase callbacks of the pass purchase screen. An acknowledged
 * purchase is reported to the server as the payment of the reservation; its answer comes back to
 * onResult.
 */
public final class PassBillingHelper extends CapacityChecks implements BillingClientStateListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    public final ProPTTPassActivity activity;

    public PassBillingHelper(ProPTTPassActivity proPTTPassActivity) {
        this.activity = proPTTPassActivity;
    }


    /**
     * Posts the list loader with mode 1 to the UI thread, while the failed-setup path uses mode 0.
     */
    public void refreshOnMainThread() {
        final  ProPTTPassActivity activity = this.activity;
        final PassListLoader task = new PassListLoader(this, 1);
        activity.runOnUiThread(task);
    }

    /**
     * Called when billing setup has finished; queries the pass products on success.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        final ProPTTPassActivity activity = this.activity;
        try {
            // Response code 0 means success. Any other code is shown in a toast, clears listLoaded
            // and posts the loader with mode 0.
            if (billingResult.getResponseCode() == 0) {
                // There are six one-time products, one per pass length.
                List<String> products = Arrays.asList("proptt_1day", "proptt_7days", "proptt_30days",
                        "proptt_90days", "proptt_180days", "proptt_360days");
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(products).setType(BillingClient.SkuType.INAPP);
                // The query result goes to FileShareStore with mode 2.
                activity.purchaseManager.querySkuDetailsAsync(builder.build(), new FileShareStore(this, 2));
            }
            else{
              Toast.makeText(activity,"Billing loaded("+billingResult.getResponseCode()+")",Toast.LENGTH_SHORT).show();
                activity.listLoaded = false;
                PassListLoader task = new PassListLoader(this, 0);
                activity.runOnUiThread(task);
            }
        }
        catch (Exception e) {
            Toast.makeText(activity,"Billing E002",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Called to inform that an update was made.
     *
     * @param billingResult The result of the update.
     * @param purchases list of updated purchases if present
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final int responseCode;
        final ProPTTPassActivity activity = this.activity;
        try {
            // Purchases are handled only for code 0, a non-null list and a purchase in progress.
            // The flag is cleared first, so later updates are ignored until a new purchase sets
            // it. Code 0 with a null list is logged as OTHER.
            if ((responseCode = billingResult.getResponseCode()) == 0 && purchases != null) {
                if (activity.pvEnableFlag) {
                    activity.pvEnableFlag = false;
                    for (Purchase purchase : purchases) {
                        activity.handlePurchase(purchase);
                    }
                }
            }
            // 1: the user cancelled the purchase
            else if (responseCode == 1) {
                RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity onPurchasesUpdated USER_CANCELED");
            } else {
                RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity onPurchasesUpdated OTHER");
            }
        }
        catch (Exception e) {
            Toast.makeText(activity,"Billing E003",Toast.LENGTH_SHORT).show();

        }
    }

    /** The store dropped the connection: the next onResume connects again. */
    @Override
    public void onBillingServiceDisconnected() {
        activity.reloadList = false;
    }

    /** An acknowledged purchase pays the reservation made for it (ProPttClient.processReservation). */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            RootActivity.appLogger.processReservation(activity.accountInfo.title, activity.accountInfo.displayName, activity.selectedPassId, this);
        }
    }

    /** The payment's answer: once paid, the payments are read again (the paid pass sets the account type). */
    @Override
    public void onResult(int statusCode, String result) {
        RootActivity.logger.writeDebugLog("APP", "ProPTTPassActivity processPayment " + statusCode);
        if (statusCode == 200) {
            RootActivity.appLogger.getPayments(activity.accountInfo.title, activity.accountInfo.displayName, 0,
                    new ResponseHandler(new TaskRunnable(19, activity, null), 15));
        }
    }
}
