/*
 * Gives the invite screen's list one or two text rows whose labels come from string resources,
 * reusing a recycled row view when the list offers one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.InviteActivity;

/**
 * The "SMS/Email" tab of the invite screen: two rows, SMS and e-mail, each sending the app's
 * recommendation text through the device's own messaging app (InviteItemClickListener kind 1).
 */
public final class DeviceAdapter extends BaseAdapter {
    public final InviteActivity activity;
    public final boolean withEmail;

    public DeviceAdapter(InviteActivity activity, boolean withEmail) {
        this.activity = activity;
        this.withEmail = withEmail;
    }

    @Override
    public final int getCount() {
        // Without e-mail only the SMS row exists, so position 1 is never asked for.
        return withEmail ? 2 : 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 maps to the message label, any other position to the e-mail label.
        return activity.getString(position == 0 ? R.string.Message : R.string.Email);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as it is; only its text is replaced.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText((String) getItem(position));
        return view;
    }
}
