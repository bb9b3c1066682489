/*
 * A list adapter that draws one of three kinds of rows, chosen by classId. Mode 0 draws chat rows
 * for channel controllers and one-to-one chats, mode 1 draws push-to-talk history rows for channel
 * controllers and history stores, and any other value draws video-share user rows. The caller must
 * assign the public fields items, inflater, repository and extra before the list asks for counts
 * or views. In modes 0 and 1 each row's text sizes are shifted by a font type read from
 * AppSettings. Those modes inflate a fresh view on every call, while the other mode reuses the
 * recycled view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class ChatListAdapter2 extends BaseAdapter {
    /**
     * Holds a Context in modes 0 and 1 and a String in any other mode; getView casts it without
     * checking, so the wrong type throws ClassCastException.
     */
    public Object extra;
    /**
     * Raw list whose element types depend on classId. Mode 0 holds ProPttChannelController or
     * OneToOneChat, mode 1 holds ProPttChannelController or PttHistoryStore, and other modes hold
     * Record. Any element that is not a ProPttChannelController is cast to the second type, so a
     * mixed-in foreign type throws ClassCastException.
     */
    public ArrayList items;
    public LayoutInflater inflater;
    /**
     * Used for findChannelByName in mode 0 and for loadImage in every mode.
     */
    public PttRepository repository;
    /**
     * Fixed at construction; it selects the branch in every override, so one instance never
     * switches modes.
     */
    public final int classId;

    /**
     * Only the mode is set here; items stays null until assigned, so getCount before that throws
     * NullPointerException.
     */
    public ChatListAdapter2(final int classId) {
        super();
        this.classId = classId;
    }

    /**
     * Every branch returns the same size, so the row count is the list length in all modes.
     */
    @Override
    public final int getCount() {
        switch (this.classId) {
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
     * Modes 0 and 1 return the element at position. Other modes return null even though getView
     * still reads items directly, so callers of getItem get nothing for video-share rows.
     */
    @Override
    public final Object getItem(final int position) {
        switch (this.classId) {
            default: {
                return null;
            }
            case 0: {
                return this.items.get(position);
            }
            case 1: {
                return this.items.get(position);
            }
        }
    }

    /**
     * Modes 0 and 1 give every row the id 0; other modes use the position as the id.
     */
    @Override
    public final long getItemId(final int position) {
        switch (this.classId) {
            default: {
                return position;
            }
            case 0: {
                return 0L;
            }
            case 1: {
                return 0L;
            }
        }
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        // Fallback shown in the date view whenever no date is found; it stays empty unless one of
        // the branches below replaces it.
        String dateText = "";
        switch (this.classId) {
            case 0: {
                final PttRepository pttRepository = this.repository;
                final Context context = (Context)this.extra;
                // get throws IndexOutOfBoundsException if position is outside the list, for
                // example after items shrinks without the list being refreshed.
                final Object item = this.items.get(position);
                final LayoutInflater layoutInflater = this.inflater;
                View inflate;
                // Channel controllers get the channel cell layout; anything else is treated as a
                // OneToOneChat.
                if (item instanceof ProPttChannelController) {
                    inflate = layoutInflater.inflate(R.layout.em_custom_chatroom_channel_cell, viewGroup, false);
                    final ProPttChannelController proPttChannelController = (ProPttChannelController)item;
                    final ImageView dotView = (ImageView)ViewUtils.findView(inflate, R.id.dot);
                    final TextView badgeView = (TextView)ViewUtils.findView(inflate, R.id.text_badge_count);
                    final TextView nameView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_name);
                    final TextView contentView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_content);
                    final TextView dateView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_date);
                    // The badge shows the chat unread count only when it is positive; zero or a
                    // negative count hides the badge entirely.
                    if (proPttChannelController.getChatUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + proPttChannelController.getChatUnreadCount());
                    }
                    else {
                        badgeView.setVisibility(View.GONE);
                    }
                    // getTextSize returns pixels, so the sizes read here are the layout's pixel
                    // sizes and are later written back with COMPLEX_UNIT_PX.
                    final float nameSize = nameView.getTextSize();
                    final float contentSize = contentView.getTextSize();
                    final float dateSize = dateView.getTextSize();
                    float nameDelta;
                    // The step depends on the current size, with 20px as an exclusive threshold.
                    // For example, 18px gives a step of 5 and 20px or 24px gives a step of 10.
                    if (nameSize < 20.0f) {
                        nameDelta = 5.0f;
                    }
                    else {
                        nameDelta = 10.0f;
                    }
                    float contentDelta;
                    if (contentSize < 20.0f) {
                        contentDelta = 5.0f;
                    }
                    else {
                        contentDelta = 10.0f;
                    }
                    float dateDelta;
                    if (dateSize < 20.0f) {
                        dateDelta = 5.0f;
                    }
                    else {
                        dateDelta = 10.0f;
                    }
                    // Font type 2 shrinks the texts, font type 0 enlarges them
                    if (AppSettings.getInstance(context).chatFontType == 2) {
                        // Sizes at or below 5px are not shrunk, so no size is pushed to zero or
                        // below by this step. For example, 12px minus 5 gives 7, while 5px stays
                        // 5.
                        final float dateDecrease = dateSize <= 5.0f ? 0.0f : dateDelta;
                        // The name view, its size and its step go to TextSizeUtil. Only the content
                        // size and the date size are set here from the results.
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                TextSizeUtil.decreaseTextSize(nameSize, nameSize <= 5.0f ? 0.0f : nameDelta, nameView, TypedValue.COMPLEX_UNIT_PX, contentSize,
                                contentSize <= 5.0f ? 0.0f : contentDelta));
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize - dateDecrease);
                    }
                    else if (AppSettings.getInstance(context).chatFontType == 0) {
                        // In the enlarging case there is no upper limit. For example, a 14px date
                        // becomes 19px, and a 22px date becomes 32px.
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(nameSize, nameDelta, nameView, TypedValue.COMPLEX_UNIT_PX, contentSize, contentDelta));
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize + dateDelta);
                    }
                    else {
                        // Any font type other than 0 or 2 writes back the sizes just read, so the
                        // layout's sizes are kept.
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize);
                    }
                    // The channel number is placed in brackets with no space before the name. For
                    // example, number 3 and name "Ops" give "[3]Ops".
                    nameView.setText("[" + proPttChannelController.getChannelDisplayNo() + "]" + proPttChannelController.getChannelDisplayName());
                    // A chat session takes priority over lastChatTime. If a session exists but has
                    // no date, lastChatTime is never consulted and the date stays empty.
                    final OneToOneChat chatSession = proPttChannelController.chatSession;
                    if (chatSession != null) {
                        if (chatSession.mLastChatDate != null) {
                            dateText = DateFormats.getMinuteFormat().format(chatSession.mLastChatDate);
                        }
                    }
                    else if (proPttChannelController.lastChatTime != null) {
                        dateText = DateFormats.getMinuteFormat().format(proPttChannelController.lastChatTime);
                    }
                    dateView.setText(dateText);
                    String lastText;
                    // The same priority applies to the content: the session's last chat text when
                    // a session exists, otherwise stateBarText.
                    if (proPttChannelController.chatSession != null) {
                        lastText = proPttChannelController.chatSession.mLastChatText;
                    }
                    else {
                        lastText = proPttChannelController.stateBarText;
                    }
                    contentView.setText(lastText);
                    // A lockLevel of -1 hides the dot. Any other level shows it, with its enabled
                    // state following the connected flag.
                    if (proPttChannelController.lockLevel == -1) {
                        dotView.setVisibility(View.GONE);
                    }
                    else {
                        dotView.setEnabled(proPttChannelController.connected);
                        dotView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    inflate = layoutInflater.inflate(R.layout.em_custom_chatroom_one_to_one_cell, viewGroup, false);
                    final OneToOneChat oneToOneChat = (OneToOneChat)item;
                    // The chat name is looked up as a channel name; the result only decides
                    // whether the dot is shown and what its enabled state is.
                    final ProPttChannelController channelByNameLoaded = pttRepository.findChannelByName(oneToOneChat.mChatroomName);
                    final ImageView dotView = (ImageView)ViewUtils.findView(inflate, R.id.dot);
                    final TextView badgeView = (TextView)ViewUtils.findView(inflate, R.id.text_badge_count);
                    final TextView nameView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_name);
                    final TextView contentView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_content);
                    final TextView dateView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_date);
                    final ImageView profileView = (ImageView)ViewUtils.findView(inflate, R.id.img_profile);
                    // The profile image is keyed by the chatroom id and is set only when the
                    // profile view is found.
                    final Bitmap loadImage = pttRepository.loadImage(oneToOneChat.mChatroomId);
                    if (profileView != null) {
                        profileView.setImageBitmap(loadImage);
                    }
                    // The badge uses the same rule as the channel row, but with the chat's own
                    // unread count.
                    if (oneToOneChat.getUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + oneToOneChat.getUnreadCount());
                    }
                    else {
                        badgeView.setVisibility(View.GONE);
                    }
                    final float nameSize = nameView.getTextSize();
                    final float contentSize = contentView.getTextSize();
                    final float dateSize = dateView.getTextSize();
                    float nameDelta;
                    if (nameSize < 20.0f) {
                        nameDelta = 5.0f;
                    }
                    else {
                        nameDelta = 10.0f;
                    }
                    float contentDelta;
                    if (contentSize < 20.0f) {
                        contentDelta = 5.0f;
                    }
                    else {
                        contentDelta = 10.0f;
                    }
                    float dateDelta;
                    if (dateSize < 20.0f) {
                        dateDelta = 5.0f;
                    }
                    else {
                        dateDelta = 10.0f;
                    }
                    // Same size rules as the channel row above: type 2 shrinks the text with the
                    // 5px floor, type 0 enlarges it, and other types keep the layout sizes.
                    if (AppSettings.getInstance(context).chatFontType == 2) {
                        final float dateDecrease = dateSize <= 5.0f ? 0.0f : dateDelta;
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                TextSizeUtil.decreaseTextSize(nameSize, nameSize <= 5.0f ? 0.0f : nameDelta, nameView, TypedValue.COMPLEX_UNIT_PX, contentSize,
                                contentSize <= 5.0f ? 0.0f : contentDelta));
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize - dateDecrease);
                    }
                    else if (AppSettings.getInstance(context).chatFontType == 0) {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(nameSize, nameDelta, nameView, TypedValue.COMPLEX_UNIT_PX, contentSize, contentDelta));
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize + dateDelta);
                    }
                    else {
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize);
                    }
                    nameView.setText(oneToOneChat.mChatroomName);
                    // Only the chat's own date is used here; there is no second source to fall
                    // back on, so a missing date shows the empty fallback.
                    dateView.setText(oneToOneChat.mLastChatDate != null ? DateFormats.getMinuteFormat().format(oneToOneChat.mLastChatDate) : dateText);
                    contentView.setText(oneToOneChat.mLastChatText);
                    // The dot is shown only when a channel with the chat's name was found, and its
                    // enabled state follows that channel's connected flag.
                    if (channelByNameLoaded != null) {
                        dotView.setEnabled(channelByNameLoaded.connected);
                        dotView.setVisibility(View.VISIBLE);
                    }
                    else {
                        dotView.setVisibility(View.GONE);
                    }
                }
                // Runs after all text has been set, so the locale font applies to the final row;
                // contexts that are not a RootActivity keep the layout fonts.
                if (context instanceof RootActivity) {
                    ((RootActivity)context).applyFontForLocale(context, inflate);
                }
                return inflate;
            }
            // History mode mirrors mode 0 but reads the PTT unread count, pttFontType, and the
            // controller's last message fields instead of chat data.
            case 1: {
                final LayoutInflater layoutInflater = this.inflater;
                final Context context = (Context)this.extra;
                final Object item = this.items.get(position);
                View inflate;
                if (item instanceof ProPttChannelController) {
                    final ProPttChannelController proPttChannelController = (ProPttChannelController)item;
                    inflate = layoutInflater.inflate(R.layout.em_custom_ptthistory_channel_cell, viewGroup, false);
                    final ImageView dotView = (ImageView)ViewUtils.findView(inflate, R.id.dot);
                    final TextView badgeView = (TextView)ViewUtils.findView(inflate, R.id.text_badge_count);
                    final TextView nameView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_name);
                    final TextView contentView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_content);
                    final TextView dateView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_date);
                    // The badge uses the PTT unread count here rather than the chat unread count
                    // used in mode 0.
                    if (proPttChannelController.getPttUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + proPttChannelController.getPttUnreadCount());
                    }
                    else {
                        badgeView.setVisibility(View.GONE);
                    }
                    final float nameSize = nameView.getTextSize();
                    final float contentSize = contentView.getTextSize();
                    final float dateSize = dateView.getTextSize();
                    float nameDelta;
                    if (nameSize < 20.0f) {
                        nameDelta = 5.0f;
                    }
                    else {
                        nameDelta = 10.0f;
                    }
                    float contentDelta;
                    if (contentSize < 20.0f) {
                        contentDelta = 5.0f;
                    }
                    else {
                        contentDelta = 10.0f;
                    }
                    float dateDelta;
                    if (dateSize < 20.0f) {
                        dateDelta = 5.0f;
                    }
                    else {
                        dateDelta = 10.0f;
                    }
                    // Uses the same 5px floor and steps as mode 0, but keyed on pttFontType
                    // instead of chatFontType.
                    if (AppSettings.getInstance(context).pttFontType == 2) {
                        final float dateDecrease = dateSize <= 5.0f ? 0.0f : dateDelta;
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                TextSizeUtil.decreaseTextSize(nameSize, nameSize <= 5.0f ? 0.0f : nameDelta, nameView, TypedValue.COMPLEX_UNIT_PX, contentSize,
                                contentSize <= 5.0f ? 0.0f : contentDelta));
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize - dateDecrease);
                    }
                    else if (AppSettings.getInstance(context).pttFontType == 0) {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(nameSize, nameDelta, nameView, TypedValue.COMPLEX_UNIT_PX, contentSize, contentDelta));
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize + dateDelta);
                    }
                    else {
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize);
                    }
                    nameView.setText("[" + proPttChannelController.getChannelDisplayNo() + "]" + proPttChannelController.getChannelDisplayName());
                    // There is no chat-session lookup in this mode: lastMessageTime is the only
                    // date source, and lastMessageText is shown even when it is null.
                    dateView.setText(proPttChannelController.lastMessageTime != null ? DateFormats.getMinuteFormat().format(proPttChannelController.lastMessageTime) : dateText);
                    contentView.setText(proPttChannelController.lastMessageText);
                    if (proPttChannelController.lockLevel == -1) {
                        dotView.setVisibility(View.GONE);
                    }
                    else {
                        dotView.setEnabled(proPttChannelController.connected);
                        dotView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // History store rows have no name view or dot; the content view shows
                    // lastUserName and the date view shows lastDate.
                    final PttHistoryStore pttHistoryStore = (PttHistoryStore)item;
                    inflate = layoutInflater.inflate(R.layout.em_custom_ptthistory_one_to_one_cell, viewGroup, false);
                    final TextView badgeView = (TextView)ViewUtils.findView(inflate, R.id.text_badge_count);
                    final TextView contentView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_content);
                    final TextView dateView = (TextView)ViewUtils.findView(inflate, R.id.text_chatroom_date);
                    final ImageView profileView = (ImageView)ViewUtils.findView(inflate, R.id.img_profile);
                    final Bitmap loadImage = this.repository.loadImage(pttHistoryStore.channelId);
                    if (profileView != null) {
                        profileView.setImageBitmap(loadImage);
                    }
                    if (pttHistoryStore.getUnreadCount() > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText("" + pttHistoryStore.getUnreadCount());
                    }
                    else {
                        badgeView.setVisibility(View.GONE);
                    }
                    final float contentSize = contentView.getTextSize();
                    final float dateSize = dateView.getTextSize();
                    float contentDelta;
                    if (contentSize < 20.0f) {
                        contentDelta = 5.0f;
                    }
                    else {
                        contentDelta = 10.0f;
                    }
                    float dateDelta;
                    if (dateSize < 20.0f) {
                        dateDelta = 5.0f;
                    }
                    else {
                        dateDelta = 10.0f;
                    }
                    // In this row the content view takes the place the name view has in the other
                    // rows: TextSizeUtil receives the content view and its size, and only the date
                    // size is set from the result.
                    if (AppSettings.getInstance(context).pttFontType == 2) {
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                TextSizeUtil.decreaseTextSize(contentSize, contentSize <= 5.0f ? 0.0f : contentDelta, contentView, TypedValue.COMPLEX_UNIT_PX, dateSize,
                                dateSize <= 5.0f ? 0.0f : dateDelta));
                    }
                    else if (AppSettings.getInstance(context).pttFontType == 0) {
                        // For example, with content at 16px and date at 12px, both steps are 5;
                        // the date view gets whatever increaseTextSize returns for those values.
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(contentSize, contentDelta, contentView, TypedValue.COMPLEX_UNIT_PX, dateSize, dateDelta));
                    }
                    else {
                        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize);
                    }
                    // The date falls back to the empty string when lastDate is null.
                    dateView.setText(pttHistoryStore.lastDate != null ? DateFormats.getMinuteFormat().format(pttHistoryStore.lastDate) : dateText);
                    contentView.setText(pttHistoryStore.lastUserName);
                }
                if (context instanceof RootActivity) {
                    ((RootActivity)context).applyFontForLocale(context, inflate);
                }
                return inflate;
            }
            // Video-share rows reuse the recycled view when one is given, so every field below
            // must be set on each call to clear values left over from an earlier row.
            default: {
                final Record videoFrame = (Record)this.items.get(position);
                View inflate;
                if (view == null) {
                    inflate = this.inflater.inflate(R.layout.custom_video_share_users_list, viewGroup, false);
                }
                else {
                    inflate = view;
                }
                final TextView userNameView = (TextView)ViewUtils.findView(inflate, R.id.txt_user_name);
                final TextView userIdView = (TextView)ViewUtils.findView(inflate, R.id.txt_user_id);
                final ImageView profileView = (ImageView)ViewUtils.findView(inflate, R.id.img_profile);
                final ImageView senderView = (ImageView)ViewUtils.findView(inflate, R.id.img_video_sender);
                userNameView.setText(videoFrame.subtitle);
                userIdView.setText(videoFrame.title);
                // The image is keyed by the record's title, which is the same value shown in the
                // user id view.
                profileView.setImageBitmap(this.repository.loadImage(videoFrame.title));
                // extra must be a non-null String here. A row whose title equals it shows the
                // sender icon, and every other row hides it, which is needed because recycled
                // views keep their old visibility.
                if (((String)this.extra).equals(videoFrame.title)) {
                    senderView.setVisibility(View.VISIBLE);
                    return inflate;
                }
                senderView.setVisibility(View.GONE);
                return inflate;
            }
        }
    }
}
