/*
 * Supplies list rows from one list of items, with the row kind set by a mode fixed at
 * construction. In mode 0 the items are channel controllers or one-to-one chats. In mode 1 they
 * are wrappers around records. In any other mode they are channel controllers or PTT history
 * entries. getView tells these apart with instanceof or a cast, inflates the matching cell layout
 * and finds its children through ViewUtils.findChildView. It then fills them from the item, using
 * the repository for profile bitmaps and the server type. The activity constructor sets mode 1 and
 * prepares the list, inflater and repository that getView reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class ChatListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * Raw list of row objects; getView casts each element according to the mode, so an element of
     * the wrong type for the mode fails with ClassCastException when its row is built.
     */
    public ArrayList items;
    /**
     * Read by getCount, getItem, getItemId and getView to choose the row kind; being final, it
     * cannot change after construction.
     */
    public final int mode;
    /**
     * Gives profile bitmaps via loadImage, keyed by chatroom id, channel id or record title, and
     * the server type used for channels of type C.
     */
    public PttRepository imageLoader;

    /**
     * Builds a mode 1 adapter whose item list starts empty for callers to fill, with the inflater
     * taken from the activity's system service.
     */
    public ChatListAdapter(final RootActivity rootActivity, final PttRepository pttRepository) {
        this.mode = 1;
        this.items = new ArrayList<Object>();
        this.inflater = (LayoutInflater) rootActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = pttRepository;
    }

    /**
     * Every branch counts the same list, so the row count is items.size() in all modes, and an
     * empty list gives no rows.
     */
    public final int getCount() {
        switch (this.mode) {
            default: {
                return this.items.size();
            }
            case 0: {
                return this.items.size();
            }
            case 1: {
                return this.items.size();
            }
        }
    }

    /**
     * Returns the element at position; only mode 1 casts it to ChannelWrapper first, so a foreign
     * element fails here rather than later in getView, and an out-of-range position throws from
     * ArrayList.get.
     */
    public final Object getItem(final int position) {
        switch (this.mode) {
            default: {
                return this.items.get(position);
            }
            case 0: {
                return this.items.get(position);
            }
            case 1: {
                return (ChannelWrapper) this.items.get(position);
            }
        }
    }

    /**
     * Only mode 1 gives rows distinct ids, using the position itself; every other mode reports 0
     * for every row.
     */
    public final long getItemId(final int position) {
        switch (this.mode) {
            default: {
                return 0L;
            }
            case 0: {
                return 0L;
            }
            case 1: {
                return position;
            }
        }
    }

    /**
     * Modes 0 and default ignore convertView and inflate a fresh cell on each call, so a recycled
     * view of the other cell layout is never refilled; mode 1 reuses convertView because all its
     * rows share one layout.
     */
    public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        final int mode = this.mode;
        switch (mode) {
            case 0: {
                View view = null;
                final PttRepository imageLoader = this.imageLoader;
                final Object item = this.items.get(position);
                // Channel controllers get the channel cell; any other item in mode 0 is cast to
                // OneToOneChat.
                if (item instanceof ProPttChannelController) {
                    final ProPttChannelController channel = (ProPttChannelController) item;
                    view = this.inflater.inflate(R.layout.custom_chatroom_channel_cell, viewGroup, false);
                    final TextView badgeView = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView nameView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView contentView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView dateView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView slotTypeView = (ImageView) ViewUtils.findChildView(view, R.id.img_slot_type);
                    final ImageView channelTypeView = (ImageView) ViewUtils.findChildView(view, R.id.img_channel_type);
                    // Lock levels 0 to 3 show the slot icon with a drawable of their own, -1 hides
                    // it, and any other value leaves the inflated layout's visibility and image as
                    // they are.
                    switch (channel.lockLevel) {
                        default: {
                            break;
                        }
                        case 3: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_one);
                            break;
                        }
                        case 2: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_c);
                            break;
                        }
                        case 1: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_b);
                            break;
                        }
                        case 0: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_a);
                            break;
                        }
                        case -1: {
                            slotTypeView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    // The type code picks the channel icon: S, F, P and 1 each map to a fixed
                    // drawable; C depends on the repository's server type, where 3 and 4 each set
                    // an icon and other server types leave the layout default; G and unknown codes
                    // also leave it.
                    final String type = channel.getType();
                    if (type.equals("S")) {
                        channelTypeView.setImageResource(R.drawable.icon_demo);
                    } else {
                        if (type.equals("F")) {
                            channelTypeView.setImageResource(R.drawable.icon_free);
                        } else {
                            if (type.equals("P")) {
                                channelTypeView.setImageResource(R.drawable.icon_paid);
                            } else {
                                if (type.equals("1")) {
                                    channelTypeView.setImageResource(R.drawable.icon_one);
                                } else {
                                    if (type.equals("C")) {
                                        final int serverType = imageLoader.getServerType();
                                        if (serverType != 3) {
                                            if (serverType == 4) {
                                                channelTypeView.setImageResource(R.drawable.icon_proptt);
                                            }
                                        } else {
                                            channelTypeView.setImageResource(R.drawable.icon_cloud);
                                        }
                                    } else {
                                        if (type.equals("G")) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The badge shows only for a positive chat unread count, e.g. 5 shows "5",
                    // while zero hides it; concatenating with "" makes a String, since
                    // TextView.setText(int) would treat the number as a resource id.
                    if (channel.getChatUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + channel.getChatUnreadCount());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    nameView.setText(channel.getChannelLabel());
                    // When a chat session is attached its date wins, even if that session has none
                    // yet, in which case the date stays blank; lastChatTime is used only when
                    // there is no session.
                    final OneToOneChat chatSession = channel.chatSession;
                    String dateText = "";
                    if (chatSession != null) {
                        if (chatSession.mLastChatDate != null) {
                            dateText = DateFormats.getMinuteFormat().format(channel.chatSession.mLastChatDate);
                        }
                    } else if (channel.lastChatTime != null) {
                        dateText = DateFormats.getMinuteFormat().format(channel.lastChatTime);
                    }
                    dateView.setText(dateText);
                    // The preview line follows the same order: the session's last chat text when a
                    // session exists, otherwise the channel's state bar text.
                    final OneToOneChat chatSession2 = channel.chatSession;
                    String stateBarText;
                    if (chatSession2 != null) {
                        stateBarText = chatSession2.mLastChatText;
                    } else {
                        stateBarText = channel.stateBarText;
                    }
                    contentView.setText(stateBarText);
                } else {
                    // One-to-one chat cell: the profile bitmap is keyed by chatroom id, followed
                    // by the unread badge, name, last chat date and last chat text.
                    view = this.inflater.inflate(R.layout.custom_chatroom_one_to_one_cell, viewGroup, false);
                    final OneToOneChat oneToOneChat = (OneToOneChat) item;
                    final TextView badgeView = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView nameView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView contentView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView dateView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView profileView = (ImageView) ViewUtils.findChildView(view, R.id.img_profile);
                    final Bitmap bitmap = imageLoader.loadImage(oneToOneChat.mChatroomId);
                    // Only the profile view is null-checked; the other looked-up views are used
                    // directly, so the layout must contain them.
                    if (profileView != null) {
                        profileView.setImageBitmap(bitmap);
                    }
                    if (oneToOneChat.getUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + oneToOneChat.getUnreadCount());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    nameView.setText(oneToOneChat.mChatroomName);
                    String dateText;
                    if (oneToOneChat.mLastChatDate != null) {
                        dateText = DateFormats.getMinuteFormat().format(oneToOneChat.mLastChatDate);
                    } else {
                        dateText = "";
                    }
                    dateView.setText(dateText);
                    contentView.setText(oneToOneChat.mLastChatText);
                }
                return view;
            }
            // Any mode other than 0 and 1: channel controllers fill the channel cell from PTT
            // fields, and every other item is cast to PttHistoryStore.
            default: {
                View view = null;
                final PttRepository imageLoader = this.imageLoader;
                final Object item = this.items.get(position);
                if (item instanceof ProPttChannelController) {
                    view = this.inflater.inflate(R.layout.custom_chatroom_channel_cell, viewGroup, false);
                    final ProPttChannelController proPttChannelController = (ProPttChannelController) item;
                    final TextView badgeView = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView nameView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView contentView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView dateView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView slotTypeView = (ImageView) ViewUtils.findChildView(view, R.id.img_slot_type);
                    final ImageView channelTypeView = (ImageView) ViewUtils.findChildView(view, R.id.img_channel_type);
                    switch (proPttChannelController.lockLevel) {
                        default: {
                            break;
                        }
                        case 3: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_one);
                            break;
                        }
                        case 2: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_c);
                            break;
                        }
                        case 1: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_b);
                            break;
                        }
                        case 0: {
                            slotTypeView.setVisibility(View.VISIBLE);
                            slotTypeView.setImageResource(R.drawable.icon_ch_a);
                            break;
                        }
                        case -1: {
                            slotTypeView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    final String type = proPttChannelController.getType();
                    if (type.equals("S")) {
                        channelTypeView.setImageResource(R.drawable.icon_demo);
                    } else {
                        if (type.equals("F")) {
                            channelTypeView.setImageResource(R.drawable.icon_free);
                        } else {
                            if (type.equals("P")) {
                                channelTypeView.setImageResource(R.drawable.icon_paid);
                            } else {
                                if (type.equals("1")) {
                                    channelTypeView.setImageResource(R.drawable.icon_one);
                                } else {
                                    if (type.equals("C")) {
                                        final int serverType = imageLoader.getServerType();
                                        if (serverType != 3) {
                                            if (serverType == 4) {
                                                channelTypeView.setImageResource(R.drawable.icon_proptt);
                                            }
                                        } else {
                                            channelTypeView.setImageResource(R.drawable.icon_cloud);
                                        }
                                    } else {
                                        if (type.equals("G")) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Unlike mode 0, the badge counts unread PTT messages, and the date and text
                    // come straight from the last-message fields with no session lookup.
                    if (proPttChannelController.getPttUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + proPttChannelController.getPttUnreadCount());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    nameView.setText(proPttChannelController.getChannelLabel());
                    String dateText;
                    if (proPttChannelController.lastMessageTime != null) {
                        dateText = DateFormats.getMinuteFormat().format(proPttChannelController.lastMessageTime);
                    } else {
                        dateText = "";
                    }
                    dateView.setText(dateText);
                    contentView.setText(proPttChannelController.lastMessageText);
                } else {
                    view = this.inflater.inflate(R.layout.custom_chatroom_one_to_one_cell, viewGroup, false);
                    // History rows load the profile by channel id and put the last user name in
                    // the content line instead of a message text.
                    final PttHistoryStore pttHistoryStore = (PttHistoryStore) item;
                    final TextView badgeView = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView nameView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView contentView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView dateView = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView profileView = (ImageView) ViewUtils.findChildView(view, R.id.img_profile);
                    final Bitmap bitmap = imageLoader.loadImage(pttHistoryStore.channelId);
                    if (profileView != null) {
                        profileView.setImageBitmap(bitmap);
                    }
                    if (pttHistoryStore.getUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + pttHistoryStore.getUnreadCount());
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    nameView.setText(pttHistoryStore.channelName);
                    String dateText;
                    // A null last date leaves the date text empty.
                    if (pttHistoryStore.lastDate != null) {
                        dateText = DateFormats.getMinuteFormat().format(pttHistoryStore.lastDate);
                    } else {
                        dateText = "";
                    }
                    dateView.setText(dateText);
                    contentView.setText(pttHistoryStore.lastUserName);
                }
                return view;
            }
            // Because convertView may be a row shown earlier, the code below explicitly sets
            // presence visibility, check state and background on each path to overwrite what that
            // row left.
            case 1: {
                View view;
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.custom_invited_waiting_list, viewGroup, false);
                } else {
                    view = convertView;
                }
                final TextView userIdView = (TextView) ViewUtils.findChildView(view, R.id.text_user_id);
                final TextView userNameView = (TextView) ViewUtils.findChildView(view, R.id.text_user_name);
                final ImageView presenceView = (ImageView) ViewUtils.findChildView(view, R.id.img_presence);
                final ImageView profileView = (ImageView) ViewUtils.findChildView(view, R.id.img_profile);
                final ImageView checkView = (ImageView) ViewUtils.findChildView(view, R.id.img_check);
                final ChannelWrapper wrapper = (ChannelWrapper) this.items.get(position);
                // The record title is shown as the user id and is also the key for the profile
                // bitmap loaded at the end.
                final String title = wrapper.channel.title;
                userIdView.setText(title);
                userNameView.setText(wrapper.channel.subtitle);
                // Presence shows only for selected records, and TextSizeUtil.ordinalOf(version)
                // picks the icon: 2, 1 and 0 map to the online, busy and offline drawables, and
                // other results keep the current image; unselected rows use INVISIBLE, so the icon
                // still takes up its space.
                if (wrapper.channel.selected) {
                    final Record member = wrapper.channel;
                    presenceView.setVisibility(View.VISIBLE);
                    switch (TextSizeUtil.ordinalOf(member.version)) {
                        default: {
                            break;
                        }
                        case 2: {
                            presenceView.setImageResource(R.drawable.presence_online);
                            break;
                        }
                        case 1: {
                            presenceView.setImageResource(R.drawable.presence_busy);
                            break;
                        }
                        case 0: {
                            presenceView.setImageResource(R.drawable.presence_offline);
                            break;
                        }
                    }
                } else {
                    presenceView.setVisibility(View.INVISIBLE);
                }
                // needsUpdate drives both the check mark's selected state and the highlighted
                // background; the else branch resets the background so a reused view does not keep
                // the highlight.
                checkView.setSelected(wrapper.needsUpdate);
                if (wrapper.needsUpdate) {
                    view.setBackgroundColor(Color.parseColor("#f1fafb"));
                } else {
                    view.setBackgroundColor(-1);
                }
                profileView.setImageBitmap(this.imageLoader.loadImage(title));
                return view;
            }
        }
    }

    /**
     * Sets only the mode; the list, inflater and repository are not assigned by this constructor.
     */
    public ChatListAdapter(final int mode) {
        this.mode = mode;
    }
}
