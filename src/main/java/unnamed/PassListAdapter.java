/*
 * A ListView adapter that renders JSONObject pass records in one of two row layouts, chosen by the
 * constructor's mode. Mode 0 shows a purchase-history row (plan, payment outcome, commit time),
 * and every other mode shows a service row (plan, start and end period, status). The public fields
 * items, plans, inflater, activity and dateFormat are not set by the constructor and must be
 * assigned before the list asks for rows. Plan titles come from plans, indexed by the record's
 * Type, and timestamps are parsed as UTC date-time strings and then reformatted with dateFormat.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.MyPassActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassListAdapter extends BaseAdapter {

    /**
     * Only getView branches on the mode in a way that matters; the count, id and item methods give
     * the same result in both branches.
     */
    public final int mode;
    public MyPassActivity activity;
    public DateFormat dateFormat;
    public LayoutInflater inflater;
    /**
     * Each getView casts its entry to JSONObject, so any other element type throws
     * ClassCastException.
     */
    public ArrayList items;
    /**
     * Needs at least seven SettingItem entries, because Type 360 reads index 6.
     */
    public ArrayList plans;

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        // Both branches return null, so callers can reach the row data only through items.
        switch (this.mode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                Context context = this.activity;
                ArrayList plans = this.plans;
                JSONObject item = (JSONObject) this.items.get(i);
                View itemView;
                // A recycled row is reused as it is, and only its text views are rewritten below.
                if (view == null) {
                    itemView = this.inflater.inflate(R.layout.custom_purchase_history_list, viewGroup, false);
                } else {
                    itemView = view;
                }
                TextView serviceTypeView = (TextView) ViewUtils.findView(itemView, R.id.text_service_type);
                TextView paymentView = (TextView) ViewUtils.findView(itemView, R.id.text_payment);
                TextView dateView = (TextView) ViewUtils.findView(itemView, R.id.text_date);
                try {
                    // Type picks the plan index: 1 gives index 1, 7 gives 2, 30 gives 3, 90 gives
                    // 4, 180 gives 5, 360 gives 6 and 1000 gives 0. Any other Type sets no plan
                    // title.
                    int type = item.getInt("Type");
                    if (type != 1) {
                        if (type != 7) {
                            if (type != 30) {
                                if (type != 90) {
                                    if (type != 180) {
                                        if (type == 360) {
                                            serviceTypeView.setText(((SettingItem) plans.get(6)).title);
                                        } else if (type == 1000) {
                                            serviceTypeView.setText(((SettingItem) plans.get(0)).title);
                                        }
                                    } else {
                                        serviceTypeView.setText(((SettingItem) plans.get(5)).title);
                                    }
                                } else {
                                    serviceTypeView.setText(((SettingItem) plans.get(4)).title);
                                }
                            } else {
                                serviceTypeView.setText(((SettingItem) plans.get(3)).title);
                            }
                        } else {
                            serviceTypeView.setText(((SettingItem) plans.get(2)).title);
                        }
                    } else {
                        serviceTypeView.setText(((SettingItem) plans.get(1)).title);
                    }
                    String status = item.getString("Status");
                    // 1815 is String.hashCode of "90", used only as a quick filter before equals.
                    // So the status "90" alone shows Refund, and every other status shows
                    // CompletePurchased.
                    if (status.hashCode() != 1815 || !status.equals("90")) {
                        paymentView.setText(context.getString(R.string.CompletePurchased));
                    } else {
                        paymentView.setText(context.getString(R.string.Refund));
                    }
                    // A bad CommitTime is caught here, so the plan and payment texts already set
                    // stay in place.
                    try {
                        dateView.setText(this.dateFormat.format(DateFormats.getUtcDateTimeFormat().parse(item.getString("CommitTime"))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return itemView;
            }
            default: {
                DateFormat dateFormat = this.dateFormat;
                Context context = this.activity;
                ArrayList plans = this.plans;
                JSONObject item = (JSONObject) this.items.get(i);
                View itemView;
                if (view == null) {
                    // Rows for any mode other than 0 use the service-list layout and its four text
                    // views.
                    itemView = this.inflater.inflate(R.layout.custom_my_service_list, viewGroup, false);
                } else {
                    itemView = view;
                }
                TextView serviceNameView = (TextView) ViewUtils.findView(itemView, R.id.txt_service_name);
                TextView startDateView = (TextView) ViewUtils.findView(itemView, R.id.txt_start_date);
                TextView endDateView = (TextView) ViewUtils.findView(itemView, R.id.txt_end_date);
                TextView usingView = (TextView) ViewUtils.findView(itemView, R.id.txt_using);
                try {
                    // Status "10" gives StandBy and "20" gives Active, with 1567 and 1598 being
                    // their String hash codes used as a quick filter. Any other status leaves
                    // statusText null, which clears the usage text further down.
                    String status = item.getString("Status");
                    int hashCode = status.hashCode();
                    String statusText = null;
                    if (hashCode != 1567) {
                        if (hashCode == 1598 && status.equals("20")) {
                            statusText = context.getString(R.string.Active);
                        }
                    } else if (status.equals("10")) {
                        statusText = context.getString(R.string.StandBy);
                    }
                    // Uses the same Type-to-plan-index mapping as the purchase-history branch.
                    int type = item.getInt("Type");
                    if (type != 1) {
                        if (type != 7) {
                            if (type != 30) {
                                if (type != 90) {
                                    if (type != 180) {
                                        if (type == 360) {
                                            serviceNameView.setText(((SettingItem) plans.get(6)).title);
                                        } else if (type == 1000) {
                                            serviceNameView.setText(((SettingItem) plans.get(0)).title);
                                        }
                                    } else {
                                        serviceNameView.setText(((SettingItem) plans.get(5)).title);
                                    }
                                } else {
                                    serviceNameView.setText(((SettingItem) plans.get(4)).title);
                                }
                            } else {
                                serviceNameView.setText(((SettingItem) plans.get(3)).title);
                            }
                        } else {
                            serviceNameView.setText(((SettingItem) plans.get(2)).title);
                        }
                    } else {
                        serviceNameView.setText(((SettingItem) plans.get(1)).title);
                    }
                    try {
                        // Both dates are parsed before either view is set, so a bad StartTime or
                        // EndTime leaves both date views unchanged.
                        String startText = dateFormat.format(DateFormats.getUtcDateTimeFormat().parse(item.getString("StartTime")));
                        String endText = dateFormat.format(DateFormats.getUtcDateTimeFormat().parse(item.getString("EndTime")));
                        startDateView.setText(startText + " ~ ");
                        endDateView.setText(endText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Set after the date block, so a date parse failure still lets the status
                    // show.
                    usingView.setText(statusText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return itemView;
            }
        }
    }

    /**
     * Only stores the mode; every other field starts null until assigned.
     */
    public PassListAdapter(int i) {
        this.mode = i;
    }
}
