package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.List;

/**
 * Handles the billing setup and purchase callbacks of the pass purchase screen.
 */
public final class PassBillingHelper {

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
    public void onSetupFinished(BillingResponse billingResult) {
        final ProPTTPassActivity activity = this.activity;
        try {
            // Response code 0 means success. Any other code is shown in a toast, clears listLoaded
            // and posts the loader with mode 0.
            if (billingResult.responseCode == 0) {
                // There are six one-time products, one per pass length, and the count 6 given to
                // the check and the factory must match this array.
                Object[] products = new Object[6];
                Bounds product1Day = new Bounds(15, false);
                product1Day.first = "proptt_1day";
                product1Day.second = "inapp";
                products[0] = product1Day.build();
                Bounds product7Days = new Bounds(15, false);
                product7Days.first = "proptt_7days";
                product7Days.second = "inapp";
                products[1] = product7Days.build();
                Bounds product30Days = new Bounds(15, false);
                product30Days.first = "proptt_30days";
                product30Days.second = "inapp";
                products[2] = product30Days.build();
                Bounds product90Days = new Bounds(15, false);
                product90Days.first = "proptt_90days";
                product90Days.second = "inapp";
                products[3] = product90Days.build();
                Bounds product180Days = new Bounds(15, false);
                product180Days.first = "proptt_180days";
                product180Days.second = "inapp";
                products[4] = product180Days.build();
                Bounds product360Days = new Bounds(15, false);
                product360Days.first = "proptt_360days";
                product360Days.second = "inapp";
                products[5] = product360Days.build();
                int listFlags = ProductListFactory.flags;
                ArrayChecks.checkElementsNotNull(6, products);
                ProductList productList = ProductListFactory.create(6, products);
                ProductQueryParams baseOptions = new ProductQueryParams();
                baseOptions.setProductList(productList);
                // Throws when no list was set, and the catch below turns this into the E002 toast.
                if (baseOptions.productList == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                ProductQueryParams builder = new ProductQueryParams();
                builder.productList = baseOptions.productList;
                // The query result goes to FileShareStore with mode 2.
                activity.billingClient.queryProducts(builder, new FileShareStore(this, 2));
            }
            else{
              Toast.makeText(activity,"Billing loaded("+billingResult.responseCode+")",Toast.LENGTH_SHORT).show();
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
    public void onPurchasesUpdated(BillingResponse billingResult, List<PurchaseInfo> purchases) {
        final int responseCode;
        final ProPTTPassActivity activity = this.activity;
        try {
            // Purchases are handled only for code 0, a non-null list and a purchase in progress.
            // The flag is cleared first, so later updates are ignored until a new purchase sets
            // it. Code 0 with a null list is logged as OTHER.
            if ((responseCode = billingResult.responseCode) == 0 && purchases != null) {
                if (activity.purchaseInProgress) {
                    activity.purchaseInProgress = false;
                    for (PurchaseInfo purchase : purchases) {
                        activity.handlePurchase(purchase);
                    }
                }
            }
            // 1: the user cancelled the purchase
            else if (responseCode == 1) {
                RootActivity.logger.log("APP", "ProPTTPassActivity onPurchasesUpdated USER_CANCELED");
            } else {
                RootActivity.logger.log("APP", "ProPTTPassActivity onPurchasesUpdated OTHER");
            }
        }
        catch (Exception e) {
            Toast.makeText(activity,"Billing E003",Toast.LENGTH_SHORT).show();

        }
    }

}
