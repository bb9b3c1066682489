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

/**
 * Adapter with three row shapes chosen by mode. Mode 0 holds ProPttChannelController or
 * OneToOneChat items. Mode 1 holds ChannelWrapper items. Any other mode holds
 * ProPttChannelController or PttHistoryStore items.
 */
public final class ChatListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * The list is untyped; each item's class must fit the mode, or the casts in getView and
     * getItem throw ClassCastException.
     */
    public ArrayList items;
    public final int mode;
    public PttRepository imageLoader;

    /**
     * This constructor always sets mode 1 and initialises the list, inflater and loader.
     */
    public ChatListAdapter(final RootActivity rootActivity, final PttRepository pttRepository) {
        this.mode = 1;
        this.items = new ArrayList<Object>();
        this.inflater = (LayoutInflater) rootActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = pttRepository;
    }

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

    public final Object getItem(final int n) {
        switch (this.mode) {
            default: {
                return this.items.get(n);
            }
            case 0: {
                return this.items.get(n);
            }
            // In mode 1 the item must be a ChannelWrapper, or this cast throws.
            case 1: {
                return (ChannelWrapper) this.items.get(n);
            }
        }
    }

    /**
     * Only mode 1 returns distinct ids (the position). Every other mode returns 0 for all rows.
     */
    public final long getItemId(final int n) {
        switch (this.mode) {
            default: {
                return 0L;
            }
            case 0: {
                return 0L;
            }
            case 1: {
                return n;
            }
        }
    }

    public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        final int mode = this.mode;
        switch (mode) {
            case 0: {
                // Modes 0 and default ignore convertView and inflate a new row on every call. Each
                // row's layout depends on its item's class, so a recycled view could have the
                // other layout.
                View view = null;
                final PttRepository imageLoader = this.imageLoader;
                final Object item = this.items.get(position);
                if (item instanceof ProPttChannelController) {
                    final ProPttChannelController device = (ProPttChannelController) item;
                    view = this.inflater.inflate(R.layout.custom_chatroom_channel_cell, viewGroup, false);
                    final TextView textView = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView textView2 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView textView3 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView textView4 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView imageView = (ImageView) ViewUtils.findChildView(view, R.id.img_slot_type);
                    final ImageView imageView2 = (ImageView) ViewUtils.findChildView(view, R.id.img_channel_type);
                    // Lock levels 0 to 3 pick the slot icon and make it VISIBLE (0). -1 hides it
                    // with GONE (8). Any other value leaves the view as inflated.
                    switch (device.lockLevel) {
                        default: {
                            break;
                        }
                        case 3: {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.icon_ch_one);
                            break;
                        }
                        case 2: {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.icon_ch_c);
                            break;
                        }
                        case 1: {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.icon_ch_b);
                            break;
                        }
                        case 0: {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.icon_ch_a);
                            break;
                        }
                        case -1: {
                            imageView.setVisibility(View.GONE);
                            break;
                        }
                    }
                    // getType must not return null, or equals throws. "C" shows an icon only for
                    // server types 3 and 4. "G", unknown codes and other server types keep the
                    // layout's default image.
                    final String type = device.getType();
                    if (type.equals("S")) {
                        imageView2.setImageResource(R.drawable.icon_demo);
                    } else {
                        if (type.equals("F")) {
                            imageView2.setImageResource(R.drawable.icon_free);
                        } else {
                            if (type.equals("P")) {
                                imageView2.setImageResource(R.drawable.icon_paid);
                            } else {
                                if (type.equals("1")) {
                                    imageView2.setImageResource(R.drawable.icon_one);
                                } else {
                                    if (type.equals("C")) {
                                        final int serverType = imageLoader.getServerType();
                                        if (serverType != 3) {
                                            if (serverType == 4) {
                                                imageView2.setImageResource(R.drawable.icon_proptt);
                                            }
                                        } else {
                                            imageView2.setImageResource(R.drawable.icon_cloud);
                                        }
                                    } else {
                                        if (type.equals("G")) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The badge appears only for a positive count; zero or negative hides it
                    // (GONE).
                    if (device.getChatUnreadCount() > 0) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("" + device.getChatUnreadCount());
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    textView2.setText(device.getChannelLabel());
                    // Whenever a chat session exists, only its lastDate is used, even when that
                    // date is null. lastChatTime is read only without a session, and a missing
                    // date shows as an empty string.
                    final OneToOneChat chatSession = device.chatSession;
                    String s = "";
                    if (chatSession != null) {
                        if (chatSession.mLastChatDate != null) {
                            s = DateFormats.getMinuteFormat().format(device.chatSession.mLastChatDate);
                        }
                    } else if (device.lastChatTime != null) {
                        s = DateFormats.getMinuteFormat().format(device.lastChatTime);
                    }
                    textView4.setText((CharSequence) s);
                    // Whenever a session exists, its lastMessage wins over stateBarText, even if
                    // it is null.
                    final OneToOneChat chatSession2 = device.chatSession;
                    String stateBarText;
                    if (chatSession2 != null) {
                        stateBarText = chatSession2.mLastChatText;
                    } else {
                        stateBarText = device.stateBarText;
                    }
                    textView3.setText((CharSequence) stateBarText);
                } else {
                    view = this.inflater.inflate(R.layout.custom_chatroom_one_to_one_cell, viewGroup, false);
                    // In mode 0 every non-channel item must be a OneToOneChat.
                    final OneToOneChat oneToOneChat = (OneToOneChat) item;
                    final TextView textView5 = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView textView6 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView textView7 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView textView8 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView imageView3 = (ImageView) ViewUtils.findChildView(view, R.id.img_profile);
                    // The bitmap is looked up by chatroom id. Only the profile view is
                    // null-checked, so the other views must exist in the layout.
                    final Bitmap bitmap = imageLoader.loadImage(oneToOneChat.mChatroomId);
                    if (imageView3 != null) {
                        imageView3.setImageBitmap(bitmap);
                    }
                    if (oneToOneChat.getUnreadCount() > 0) {
                        textView5.setVisibility(View.VISIBLE);
                        textView5.setText("" + oneToOneChat.getUnreadCount());
                    } else {
                        textView5.setVisibility(View.GONE);
                    }
                    textView6.setText(oneToOneChat.mChatroomName);
                    String format;
                    if (oneToOneChat.mLastChatDate != null) {
                        format = DateFormats.getMinuteFormat().format(oneToOneChat.mLastChatDate);
                    } else {
                        format = "";
                    }
                    textView8.setText((CharSequence) format);
                    textView7.setText((CharSequence) oneToOneChat.mLastChatText);
                }
                return view;
            }
            default: {
                View view = null;
                final PttRepository imageLoader = this.imageLoader;
                final Object item = this.items.get(position);
                if (item instanceof ProPttChannelController) {
                    view = this.inflater.inflate(R.layout.custom_chatroom_channel_cell, viewGroup, false);
                    final ProPttChannelController proPttChannelController = (ProPttChannelController) item;
                    final TextView textView9 = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView textView10 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView textView11 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView textView12 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView imageView4 = (ImageView) ViewUtils.findChildView(view, R.id.img_slot_type);
                    final ImageView imageView5 = (ImageView) ViewUtils.findChildView(view, R.id.img_channel_type);
                    switch (proPttChannelController.lockLevel) {
                        default: {
                            break;
                        }
                        case 3: {
                            imageView4.setVisibility(View.VISIBLE);
                            imageView4.setImageResource(R.drawable.icon_ch_one);
                            break;
                        }
                        case 2: {
                            imageView4.setVisibility(View.VISIBLE);
                            imageView4.setImageResource(R.drawable.icon_ch_c);
                            break;
                        }
                        case 1: {
                            imageView4.setVisibility(View.VISIBLE);
                            imageView4.setImageResource(R.drawable.icon_ch_b);
                            break;
                        }
                        case 0: {
                            imageView4.setVisibility(View.VISIBLE);
                            imageView4.setImageResource(R.drawable.icon_ch_a);
                            break;
                        }
                        case -1: {
                            imageView4.setVisibility(View.GONE);
                            break;
                        }
                    }
                    final String type2 = proPttChannelController.getType();
                    if (type2.equals("S")) {
                        imageView5.setImageResource(R.drawable.icon_demo);
                    } else {
                        if (type2.equals("F")) {
                            imageView5.setImageResource(R.drawable.icon_free);
                        } else {
                            if (type2.equals("P")) {
                                imageView5.setImageResource(R.drawable.icon_paid);
                            } else {
                                if (type2.equals("1")) {
                                    imageView5.setImageResource(R.drawable.icon_one);
                                } else {
                                    if (type2.equals("C")) {
                                        final int serverType2 = imageLoader.getServerType();
                                        if (serverType2 != 3) {
                                            if (serverType2 == 4) {
                                                imageView5.setImageResource(R.drawable.icon_proptt);
                                            }
                                        } else {
                                            imageView5.setImageResource(R.drawable.icon_cloud);
                                        }
                                    } else {
                                        if (type2.equals("G")) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // This mode counts PTT messages, where mode 0 counts chat messages.
                    if (proPttChannelController.getPttUnreadCount() > 0) {
                        textView9.setVisibility(View.VISIBLE);
                        textView9.setText("" + proPttChannelController.getPttUnreadCount());
                    } else {
                        textView9.setVisibility(View.GONE);
                    }
                    textView10.setText(proPttChannelController.getChannelLabel());
                    String format2;
                    if (proPttChannelController.lastMessageTime != null) {
                        format2 = DateFormats.getMinuteFormat().format(proPttChannelController.lastMessageTime);
                    } else {
                        format2 = "";
                    }
                    textView12.setText(format2);
                    textView11.setText(proPttChannelController.lastMessageText);
                } else {
                    view = this.inflater.inflate(R.layout.custom_chatroom_one_to_one_cell, viewGroup, false);
                    // In this mode every non-channel item must be a PttHistoryStore. Its content
                    // line shows lastUserName rather than a message.
                    final PttHistoryStore pttHistoryStore = (PttHistoryStore) item;
                    final TextView textView13 = (TextView) ViewUtils.findChildView(view, R.id.text_badge_count);
                    final TextView textView14 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_name);
                    final TextView textView15 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_content);
                    final TextView textView16 = (TextView) ViewUtils.findChildView(view, R.id.text_chatroom_date);
                    final ImageView imageView6 = (ImageView) ViewUtils.findChildView(view, R.id.img_profile);
                    final Bitmap imageLoader2 = imageLoader.loadImage(pttHistoryStore.channelId);
                    if (imageView6 != null) {
                        imageView6.setImageBitmap(imageLoader2);
                    }
                    if (pttHistoryStore.getUnreadCount() > 0) {
                        textView13.setVisibility(View.VISIBLE);
                        textView13.setText("" + pttHistoryStore.getUnreadCount());
                    } else {
                        textView13.setVisibility(View.GONE);
                    }
                    textView14.setText(pttHistoryStore.channelName);
                    String format3;
                    if (pttHistoryStore.lastDate != null) {
                        format3 = DateFormats.getMinuteFormat().format(pttHistoryStore.lastDate);
                    } else {
                        format3 = "";
                    }
                    textView16.setText((CharSequence) format3);
                    textView15.setText((CharSequence) pttHistoryStore.lastUserName);
                }
                return view;
            }
            case 1: {
                View view;
                // Only mode 1 reuses convertView. Each field below is therefore set on every call
                // so a recycled row does not keep another row's state.
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.custom_invited_waiting_list, viewGroup, false);
                } else {
                    view = convertView;
                }
                final TextView textView17 = (TextView) ViewUtils.findChildView(view, R.id.text_user_id);
                final TextView textView18 = (TextView) ViewUtils.findChildView(view, R.id.text_user_name);
                final ImageView imageView7 = (ImageView) ViewUtils.findChildView(view, R.id.img_presence);
                final ImageView imageView8 = (ImageView) ViewUtils.findChildView(view, R.id.img_profile);
                final ImageView imageView9 = (ImageView) ViewUtils.findChildView(view, R.id.img_check);
                final ChannelWrapper wrapper = (ChannelWrapper) this.items.get(position);
                final String title = wrapper.channel.title;
                textView17.setText((CharSequence) title);
                textView18.setText((CharSequence) wrapper.channel.subtitle);
                // The presence icon is shown only for selected channels, which must be
                // PresenceChannelMember instances or the cast throws. Otherwise it is INVISIBLE
                // (4), which keeps its space.
                if (wrapper.channel.selected) {
                    final Record member = wrapper.channel;
                    imageView7.setVisibility(View.VISIBLE);
                    // Ordinals 2, 1 and 0 map to online, busy and offline. Any other value leaves
                    // whatever image the view already had, which on a recycled row may belong to
                    // an earlier row.
                    switch (TextSizeUtil.ordinalOf(member.version)) {
                        default: {
                            break;
                        }
                        case 2: {
                            imageView7.setImageResource(R.drawable.presence_online);
                            break;
                        }
                        case 1: {
                            imageView7.setImageResource(R.drawable.presence_busy);
                            break;
                        }
                        case 0: {
                            imageView7.setImageResource(R.drawable.presence_offline);
                            break;
                        }
                    }
                } else {
                    imageView7.setVisibility(View.INVISIBLE);
                }
                // needsUpdate drives both the check state and the highlight. The -1 color is
                // opaque white (0xFFFFFFFF).
                imageView9.setSelected(wrapper.needsUpdate);
                if (wrapper.needsUpdate) {
                    view.setBackgroundColor(Color.parseColor("#f1fafb"));
                } else {
                    view.setBackgroundColor(-1);
                }
                // The profile image is keyed by title, the same string shown as the user id.
                imageView8.setImageBitmap(this.imageLoader.loadImage(title));
                return view;
            }
        }
    }

    /**
     * This constructor leaves items, inflater and imageLoader null. They must be assigned before
     * the adapter is attached, or getCount and getView throw NullPointerException.
     */
    public ChatListAdapter(final int mode) {
        this.mode = mode;
    }
}
