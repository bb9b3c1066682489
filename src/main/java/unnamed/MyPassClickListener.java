/*
 * Handles clicks on the pass screen, with the action code fixed at construction picking the
 * behavior. Code 0 closes the screen and code 1 opens a dialog listing subscription periods. Code
 * 2 reloads payment history for the selected period, codes 3 and 4 switch between the pass and
 * history tabs, and any other code opens the pass purchase screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.MyPassActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class MyPassClickListener implements View.OnClickListener
{
    public final int action;

    public final MyPassActivity activity;

    public MyPassClickListener(MyPassActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0 ->
            {
                activity.finish();
            }
            case 1 ->
            {
                int tab = MyPassActivity.defaultTab;
                activity.paymentHelper = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                // The layout is inflated with no parent because the dialog builder attaches it
                // through setView.
                View myPassView = inflater.inflate(R.layout.custom_more_dialog, null, false);
                ListView listMore = (ListView) myPassView.findViewById(R.id.more_list);
                ArrayList<String> listItem = new ArrayList<>();
                listItem.add(activity.getString(R.string.OneMonth));
                listItem.add(activity.getString(R.string.ThreeMonth));
                listItem.add(activity.getString(R.string.SixMonth));
                listItem.add(activity.getString(R.string.OneYear));
                // Five rows, with Cancel last; clicks are handled by a SettingsItemClickListener
                // built with code 5.
                listItem.add(activity.getString(R.string.Cancel));
                DeviceListAdapter deviceListAdapter = new DeviceListAdapter();
                deviceListAdapter.context = activity;
                deviceListAdapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                deviceListAdapter.items = listItem;
                listMore.setAdapter(deviceListAdapter);
                listMore.setOnItemClickListener(new SettingsItemClickListener(activity, 5));
                activity.paymentHelper.setView(myPassView);
                // Any dialog already open is dismissed before its reference is replaced, so it is
                // not left on screen untracked.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // show() returns the created dialog, which is kept so a later click can dismiss
                // it.
                activity.loadingDialog = activity.paymentHelper.show();
            }
            case 2 ->
            {
                activity.showProgressDialog();
                // The history is emptied before the request, so the response is not added to stale
                // entries from an earlier period.
                activity.monthlyHistory.clear();
                // The request uses the account's title and display name and the selected period;
                // the response goes to a ResponseHandler holding this listener with code 10.
                RootActivity.appLogger.getPayments((activity.account.title), activity.account.displayName, activity.selectedPeriod, new ResponseHandler(this, 10));
            }
            case 3 ->
            {
                // The button selection mirrors the layout shown; removeAllViews keeps only one
                // tab's layout in the container.
                activity.leftButton.setSelected(true);
                activity.rightButton.setSelected(false);
                activity.viewAdder.removeAllViews();
                activity.viewAdder.addView(activity.passCardLayout);
            }
            case 4 ->
            {
                activity.leftButton.setSelected(false);
                activity.rightButton.setSelected(true);
                activity.viewAdder.removeAllViews();
                activity.viewAdder.addView(activity.historyLayout);
            }
            // Request code 1001 lets the activity pick out this screen's result in its result
            // handling.
            default -> activity.startActivityForResult(new Intent(activity, ProPTTPassActivity.class), 1001);
        }
    }
}
