/*
 * Supplies list rows for channels, inflating the channel cell layout or reusing a recycled row,
 * and fills it from the channel controller at the given position. Each row shows a lock-level
 * icon, a channel-type icon and, for the owner, a waiting count. Invited or requesting channels
 * get a status text; other channels get a GO or JOIN button with a user count, and the session's
 * message map can replace the button labels. The row title depends on the channel type: one-to-one
 * channels name the other party, and other types put a formatted channel code in brackets before
 * the display name. The GO area carries its row position as a tag for the shared click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ChannelListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Only the value 3 is treated specially. It hides the GO area of disconnected channels that
     * are not one-to-one.
     */
    public int listType;
    /**
     * A raw list whose elements are cast to ProPttChannelController, so any other element type
     * fails when its row is built.
     */
    public ArrayList channels;
    public View.OnClickListener onGoClickListener;
    public Object selectedItem;
    public int selectedIndex;
    public PttRepository session;
    /**
     * Refreshed from the session account at the start of each getView call and compared with
     * channel owner ids.
     */
    public String currentUserId;

    @Override
    public final int getCount() {
        return channels.size();
    }

    @Override
    public final ProPttChannelController getItem(int position) {
        return (ProPttChannelController) channels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Context c = context;
        LocaleSettings account = session.userAccount;
        currentUserId = account.title;

        // A recycled row is reused as is, so every view the code below does not reset keeps its
        // earlier state.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.channel_list_cell, parent, false);
        }

        ProPttChannelController channel = (ProPttChannelController) channels.get(position);
        TextView speakerNameText = (TextView) ViewUtils.findView(v, R.id.text_channel_name);
        Button btnGo = (Button) ViewUtils.findView(v, R.id.btn_go);
        View layoutGo = ViewUtils.findView(v, R.id.layout_go);
        ImageView imgSlot = (ImageView) ViewUtils.findView(v, R.id.img_slot);
        ImageView imgChannelType = (ImageView) ViewUtils.findView(v, R.id.img_channel_type);
        ImageView imgOwner = (ImageView) ViewUtils.findView(v, R.id.img_owner);
        ImageView imgUserCount = (ImageView) ViewUtils.findView(v, R.id.img_user_count);
        TextView txtWaiting = (TextView) ViewUtils.findView(v, R.id.text_waiting);
        TextView txtWaitingCount = (TextView) ViewUtils.findView(v, R.id.text_waiting_count);
        TextView txtUserCount = (TextView) ViewUtils.findView(v, R.id.text_user_count);
        TextView txtStatus = (TextView) ViewUtils.findView(v, R.id.text_status_message);
        // Lock levels 0 to 3 each show their own slot icon, and -1 hides the slot. Any other value
        // leaves the slot as the recycled row last had it.
        switch (channel.lockLevel) {
            case 2:
                imgSlot.setVisibility(View.VISIBLE);
                imgSlot.setImageResource(R.drawable.icon_ch_c);
                break;
            case 3:
                imgSlot.setVisibility(View.VISIBLE);
                imgSlot.setImageResource(R.drawable.icon_ch_one);
                break;
            case 1:
                imgSlot.setVisibility(View.VISIBLE);
                imgSlot.setImageResource(R.drawable.icon_ch_b);
                break;
            case -1:
                imgSlot.setVisibility(View.GONE);
                break;
            case 0:
                imgSlot.setVisibility(View.VISIBLE);
                imgSlot.setImageResource(R.drawable.icon_ch_a);
        }

        String channelType;
        channelType = channel.getType();
        // A null type would throw here, because switching on a null String throws. "G" and
        // unlisted types show no icon, and "C" sets one only for server types 3 and 4.
        imgChannelType.setImageDrawable(null);
        switch (channelType) {
            case "S" -> imgChannelType.setImageResource(R.drawable.icon_demo);
            case "F" -> imgChannelType.setImageResource(R.drawable.icon_free);
            case "P" -> imgChannelType.setImageResource(R.drawable.icon_paid);
            case "1" -> imgChannelType.setImageResource(R.drawable.icon_one);
            case "C" -> {
                int serverType = session.getServerType();
                if (serverType == 3) {
                    imgChannelType.setImageResource(R.drawable.icon_cloud);
                } else if (serverType == 4) {
                    imgChannelType.setImageResource(R.drawable.icon_proptt);
                }
            }
            case "G" -> {
            }
        }

        // The owner sees the waiting count, which is the size of otherUserIds, instead of the
        // user-count icon. For example, two waiting users show "2".
        if (channel.getOwnerId() != null && channel.getOwnerId().equals(currentUserId)) {
            imgOwner.setVisibility(View.VISIBLE);
            imgUserCount.setVisibility(View.GONE);
            int waitingUserCount = channel.otherUserIds.size();
            if (waitingUserCount > 0) {
                txtWaiting.setVisibility(View.VISIBLE);
                txtWaitingCount.setVisibility(View.VISIBLE);
                txtWaitingCount.setText("" + waitingUserCount);
            } else {
                txtWaiting.setVisibility(View.GONE);
                txtWaiting.setVisibility(View.GONE);
                txtWaitingCount.setVisibility(View.GONE);
            }
        } else {
            imgOwner.setVisibility(View.GONE);
            txtWaiting.setVisibility(View.GONE);
            txtWaitingCount.setVisibility(View.GONE);
        }

        // Status 10 and status 20 hide the GO area and all counters and show a status line
        // instead. Under status 10, type "1" reads "[1:1] " plus the InvitedToChannel text, and
        // other types put the owner's name in brackets.
        if (channel.getStatus() == 10) {
            layoutGo.setVisibility(View.GONE);
            txtWaiting.setVisibility(View.GONE);
            imgUserCount.setVisibility(View.GONE);
            txtUserCount.setVisibility(View.GONE);
            txtWaitingCount.setVisibility(View.GONE);
            if (channelType.equals("1")) {
                txtStatus.setText("[1:1] " + c.getString(R.string.InvitedToChannel));
            } else {
                txtStatus.setText("[" + channel.getOwnerName() + "] " + c.getString(R.string.InvitedToChannel));
            }
        } else if (channel.getStatus() == 20) {
            layoutGo.setVisibility(View.GONE);
            txtWaiting.setVisibility(View.GONE);
            txtWaitingCount.setVisibility(View.GONE);
            imgUserCount.setVisibility(View.GONE);
            txtUserCount.setVisibility(View.GONE);
            txtStatus.setText(c.getString(R.string.RequestingSubscribe));
        } else {
            layoutGo.setVisibility(View.VISIBLE);
            if (channel.getOwnerId() != null && channel.getOwnerId().equals(currentUserId)) {
                imgUserCount.setVisibility(View.GONE);
            } else {
                imgUserCount.setVisibility(View.VISIBLE);
            }

            txtStatus.setText("");
            // With listType 3, a channel that is neither type "1" nor connected gets an INVISIBLE
            // GO area, which keeps its space in the row. Every other case shows it.
            if (listType != 3) {
                layoutGo.setVisibility(View.VISIBLE);
            } else if (!channel.getType().equals("1") && !channel.connected) {
                layoutGo.setVisibility(View.INVISIBLE);
            } else {
                layoutGo.setVisibility(View.VISIBLE);
            }

            HashMap messageMap = this.session.messageMap;
            // Text from the message map under R24 (connected) or R25 (not connected) overrides the
            // built-in GO and JOIN labels.
            if (channel.connected) {
                if (messageMap != null && messageMap.containsKey("R24")) {
                    btnGo.setText((String) messageMap.get("R24"));
                } else {
                    btnGo.setText(R.string.GO);
                }

                HashSet allowedUserIds = channel.allowedUserIds;
                // The count reads allowed users over channel users, so 3 allowed of 5 users gives
                // "3 / 5". Type "S" shows only the allowed count.
                if (channelType.equals("S")) {
                    txtUserCount.setText("" + allowedUserIds.size());
                } else {
                    txtUserCount.setText(allowedUserIds.size() + " / " + channel.channelUsers.size());
                }

                txtUserCount.setVisibility(View.VISIBLE);
            } else {
                if (messageMap != null && messageMap.containsKey("R25")) {
                    btnGo.setText((String) messageMap.get("R25"));
                } else {
                    btnGo.setText(R.string.JOIN);
                }

                // Without a connection the allowed count is replaced by "-", giving for example "-
                // / 5" when five channel users are known.
                if (channelType.equals("S")) {
                    txtUserCount.setText("-");
                } else if (channel.channelUsers.size() != 0) {
                    txtUserCount.setText("- / " + channel.channelUsers.size());
                } else {
                    txtUserCount.setText("-");
                }

                txtUserCount.setVisibility(View.VISIBLE);
            }

            // The tag lets onGoClickListener recover the row position from the clicked view. It is
            // only set for rows whose status is neither 10 nor 20.
            layoutGo.setTag(Integer.valueOf(position));
            layoutGo.setOnClickListener(this.onGoClickListener);
        }

        // For type "1", the owner id is null-checked before it is compared.
        if (channel.getType().equals("1")) {
            if (channel.getOwnerId() != null && channel.getOwnerId().equals(currentUserId)) {
                speakerNameText.setText(channel.getChannelDisplayName());
                // With no pending invitation, the title becomes the subtitle of the first channel
                // user whose title differs from the current user, and the method returns early. If
                // there is no such user, the display name remains.
                Iterator invitedIterator = channel.invitedUserIds.iterator();
                if (!invitedIterator.hasNext()) {
                    // no pending invitation: show the first member other than the current user
                    for (Record user : (Collection<Record>) channel.channelUsers.values()) {
                        if (user.title.equals(currentUserId)) {
                            continue;
                        }
                        speakerNameText.setText(user.subtitle);
                        v.findViewById(R.id.btn_go).setFocusable(false);
                        return v;
                    }
                    speakerNameText.setText(channel.getChannelDisplayName());
                } else {
                    // With pending invitations, each invited id's channelSpeakers entry overwrites
                    // the title in turn, so the last id iterated decides the text.
                    while (invitedIterator.hasNext()) {
                        String invitedUserId = (String) invitedIterator.next();
                        speakerNameText.setText(((Record) this.session.channelSpeakers.get(invitedUserId)).subtitle);
                    }
                }
            } else {
                // A viewer who is not the owner of a one-to-one channel sees the owner's name.
                speakerNameText.setText(channel.getOwnerName());
            }
        } else {
            String channelCode = channel.getChannelNo();
            if (!channel.getType().equals("F") && !channel.getType().equals("P")) {
                // Type "S" codes are split after three characters, so "123456" becomes "[123-456]
                // Name". Codes shorter than three characters are shown whole.
                if (channelCode != null && channel.getType().equals("S")) {
                    if (channelCode.length() >= 3) {
                        speakerNameText.setText(TextSizeUtil.concatParts("[",
                                new StringBuilder(channelCode.substring(0, 3)).append("-").append(channelCode.substring(3)).toString(),
                                "] ").append(channel.getChannelDisplayName()).toString());
                    } else {
                        speakerNameText.setText(TextSizeUtil.concatParts("[", channelCode, "] ").append(channel.getChannelDisplayName()).toString());
                    }
                } else {
                    // Other types, and type "S" with a null code, show the code unchanged in
                    // brackets.
                    speakerNameText.setText("[" + channel.getChannelNo() + "] " + channel.getChannelDisplayName());
                }
            } else {
                DLog.log("ChannelListAdapter", "code : " + channelCode);

                // "F" and "P" codes of seven or more characters are split 3-4-rest, so
                // "1234567890" gives "[123-4567-890] Name". A code of exactly seven characters
                // ends with a dash, as in "123-4567-".
                if (channelCode.length() >= 7) {
                    try {
                        String formattedCode = channelCode.substring(0, 3) + "-" + channelCode.substring(3, 7) + "-" + channelCode.substring(7);
                        speakerNameText.setText("[" + formattedCode + "] " + channel.getChannelDisplayName());
                    } catch (Exception exception) {
                        speakerNameText.setText(TextSizeUtil.concatParts("[", channelCode, "] ").append(channel.getChannelDisplayName()).toString());
                    }
                } else {
                    speakerNameText.setText(TextSizeUtil.concatParts("[", channelCode, "] ").append(channel.getChannelDisplayName()).toString());
                }
            }
        }

        // The button is made non-focusable so that a focusable child does not stop the list row
        // itself from receiving item clicks.
        v.findViewById(R.id.btn_go).setFocusable(false);
        return v;
    }
}
