/*
 * Handles a row tap on the invite screen, with kind choosing between checking a friend and opening
 * an outside composer. The check state lives on InviteActivity: the row's ChannelWrapper flag, the
 * invitedIds collection of checked titles, and an invite button that follows whether that
 * collection is empty.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.InviteActivity;

/**
 * Row taps of the invite screen. Kind 0 (my friends): a tap checks or unchecks the friend, and the
 * invite button is usable while someone is checked. Kind 1 (SMS/Email): row 0 opens the SMS
 * composer, row 1 the e-mail composer, with the recommendation text.
 */
public final class InviteItemClickListener implements AdapterView.OnItemClickListener {
    public final InviteActivity activity;
    public final int kind;

    public InviteItemClickListener(InviteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InviteActivity activity = this.activity;
        if (kind == 0) {
            // The adapter item is cast to ChannelWrapper, and its needsUpdate flag serves as the
            // row's check mark.
            ChannelWrapper wrapper = (ChannelWrapper) activity.inviteAdapter.getItem(position);
            wrapper.needsUpdate = !wrapper.needsUpdate;
            if (wrapper.needsUpdate) {
                // The channel title is what gets added or removed, so invitedIds holds one title
                // per checked row.
                activity.invitedIds.add(wrapper.channel.title);
            } else {
                activity.invitedIds.remove(wrapper.channel.title);
            }
            // Unchecking the last checked row empties invitedIds and disables the button again.
            activity.inviteButton.setEnabled(!activity.invitedIds.isEmpty());
            activity.inviteAdapter.notifyDataSetChanged();
            return;
        }
        // Both composers get the same three strings joined by line breaks.
        String text = activity.getString(R.string.recommendContent1) + "\n" + activity.getString(R.string.recommendContent2)
                + "\n" + activity.getString(R.string.HOMEPAGE);
        Intent intent;
        if (position == 0) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", text);
            intent.setType("vnd.android-dir/mms-sms");
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.recommendTitle));
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // startActivity throws when no installed app accepts the intent; the catch shows an OK
        // dialog instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showOkDialog(activity.getString(R.string.NoFoundActivity), activity.getString(R.string.OK), null);
        }
    }
}
