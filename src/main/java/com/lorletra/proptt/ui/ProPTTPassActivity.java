/*
 * Runs the pass purchase screen with Play Billing. onCreate builds the list adapter over the
 * shared items list and creates the billing client. It then shows a progress dialog and asks
 * appLogger for the current account's payments, with ResponseHandler 14 receiving the answer. The
 * reloadList flag gates startConnection, so onResume and setupPassList each start the connection
 * only while the flag is false, and each sets it first. purchaseUpdateListener receives both
 * purchase updates and the acknowledgement results sent from handlePurchase. Steps that fail are
 * caught and shown as a short toast carrying a Billing error code, so the activity does not crash.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import unnamed.LocaleSettings;
import unnamed.MultiViewListAdapter;
import unnamed.PassBillingHelper;
import unnamed.PassItemClickListener;
import unnamed.ProPttPassClickListener;
import unnamed.PttRepository;
import unnamed.ResponseHandler;
import unnamed.TaskRunnable;
import androidx.appcompat.app.AlertDialog;

public class ProPTTPassActivity extends RootActivity {
    public static final int DEFAULT_STATE;
    public LocaleSettings accountInfo;
    public PttRepository accountRepository;
    public MultiViewListAdapter adapter;
    public AlertDialog.Builder dialogBuilder;
    /**
     * The adapter built in onCreate is given this same list, so filling or clearing it changes
     * what the pass list shows.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Stays false until the server config reports CheckedEmail as true.
     */
    public boolean mCheckedEmail = false;
    public Resources resources;
    public View mRoot;
    public ListView mRv;
    public int mSelectedPosition = -1;
    public AlertDialog progressDialog;
    /**
     * Null until onCreate builds it; onResume builds one again if onCreate failed before reaching
     * that step.
     */
    public BillingClient purchaseManager = null;
    public boolean pvEnableFlag = false;
    // Passed to the billing connection
    public final PassBillingHelper purchaseStateListener = new PassBillingHelper(this);
    // Passed to the billing client builder
    public final PassBillingHelper purchaseUpdateListener = new PassBillingHelper(this);
    /**
     * Set to true before every startConnection call, so onResume and setupPassList never both
     * start a connection while it is true.
     */
    public boolean reloadList = false;
    /** Cleared when the store cannot be reached; the payments answer then connects again. */
    public boolean listLoaded = false;
    public LocaleSettings secondDeviceInfo;
    public String selectedPassId;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void showMessage(String str) {
        // runOnUiThread runs the task at once on the UI thread and posts it from any other thread,
        // so callers on background threads can use this method.
        runOnUiThread(new TaskRunnable(19, this, str));
    }

    public final void checkEmailVerification() {
        // With no server config loaded, nothing changes and mCheckedEmail keeps its current value.
        JSONObject jSONObject = PttRepository.getInstance(this).serverConfig;
        if (jSONObject != null) {
            try {
                // getBoolean throws JSONException when the key is missing or not a boolean, and
                // the catch below then leaves mCheckedEmail unchanged.
                boolean z = jSONObject.getBoolean("CheckedEmail");
                this.mCheckedEmail = z;
                if (z) {
                    appConfig2.setWaitingForEmailVerification(false);
                    DLog.log(this.logTag, "Email verified");
                } else {
                    DLog.log(this.logTag, "Email verification required");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds acknowledgement params from the purchase token and sends them through the billing
     * client, reporting each failing stage with its own toast code.
     */
    public final void handlePurchase(Purchase purchase) {
        try {
            AcknowledgePurchaseParams acknowledgeParams;
            try {
                // The purchase's "token" field, or "purchaseToken" when "token" is absent.
                String optString = purchase.getPurchaseToken();
                if (optString != null) {
                    acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(optString).build();
                } else {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            } catch (Exception e) {
                // A null token ends up here too, through the IllegalArgumentException above, so
                // E005 covers both a missing token and a failed build.
                Toast.makeText(this, "Billing E005", 0).show();
                acknowledgeParams = null;
            }
            PassBillingHelper bounds = this.purchaseUpdateListener;
            try {
                // The call is made even when the params are null; any exception it throws is shown
                // as E007 and is not thrown further.
                this.purchaseManager.acknowledgePurchase(acknowledgeParams, bounds);
            } catch (Exception e2) {
                Toast.makeText(this, "Billing E007", 0).show();
            }
        } catch (Exception e3) {
            // The outer catch reports anything not handled by the two inner stages as E008.
            Toast.makeText(this, "Billing E008", 0).show();
        }
    }

    /**
     * Attaches the shared adapter and click listener to pass_list, then starts the billing
     * connection unless one is already flagged as started.
     */
    public final void setupPassList() {
        try {
            this.secondDeviceInfo = this.accountRepository.userAccount;
            ListView listView = (ListView) findViewById(R.id.pass_list);
            this.mRv = listView;
            listView.setAdapter(this.adapter);
            this.mRv.setOnItemClickListener(new PassItemClickListener(this, 1));
            if (!this.reloadList) {
                this.reloadList = true;
                this.purchaseManager.startConnection(this.purchaseStateListener);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Billing E010", 0).show();
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request codes 4002 and 4003 re-read the email flag when they return, whatever their
        // result code.
        if (i == 4002 || i == 4003) {
            checkEmailVerification();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_pro_ptt_pass);
            setEdgeToEdge(this, false);
            this.resources = getResources();
            View findViewById = findViewById(R.id.pro_ptt_pass_action_bar);
            this.mRoot = findViewById;
            ((TextView) findViewById.findViewById(R.id.action_bar_title)).setText(this.resources.getString(R.string.ProPTTPass));
            this.mRoot.findViewById(R.id.back_button).setOnClickListener(new ProPttPassClickListener(this, 1));
            // Email status is read before the progress dialog appears and before the payments
            // request goes out.
            checkEmailVerification();
            showProgressDialog();
            MultiViewListAdapter multiViewListAdapter = new MultiViewListAdapter(7);
            multiViewListAdapter.items = this.items;
            // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            multiViewListAdapter.hostOrInflater = (LayoutInflater) getSystemService("layout_inflater");
            PttRepository.getInstance(this);
            this.adapter = multiViewListAdapter;
            BillingClient.Builder builder = BillingClient.newBuilder(this);
            builder.setListener(this.purchaseUpdateListener);
            builder.enablePendingPurchases();
            this.purchaseManager = builder.build();
            PttRepository instance = PttRepository.getInstance(this);
            this.accountRepository = instance;
            LocaleSettings localeSettings = instance.userAccount;
            this.accountInfo = localeSettings;
            // Sends the account's title, displayName and 0 as the request arguments; the answer
            // arrives later through ResponseHandler 14.
            appLogger.getPayments(localeSettings.title, localeSettings.displayName, 0, new ResponseHandler(this, 14));
        } catch (Exception e) {
            // An exception here can leave later fields such as accountRepository and
            // purchaseManager unset.
            Toast.makeText(this, "Billing E004", 0).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog separately after dismissAllDialogs and clears the
        // reference, so a second onDestroy path cannot dismiss it again.
        dismissAllDialogs();
        AlertDialog popupDialog = this.progressDialog;
        if (popupDialog != null) {
            popupDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        DLog.log(this.logTag, "onResume");
        // Covers the case where onCreate threw before building the client.
        if (this.purchaseManager == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(this);
            builder.setListener(this.purchaseUpdateListener);
            builder.enablePendingPurchases();
            this.purchaseManager = builder.build();
        }
        // On the first resume after onCreate, this branch starts the connection, so a later
        // setupPassList call skips it.
        if (!this.reloadList) {
            showProgressDialog();
            this.reloadList = true;
            this.purchaseManager.startConnection(this.purchaseStateListener);
        }
    }
}
