/*
 * Supplies ChatActivity's two-page ViewPager: position 0 is the channel list and any other
 * position builds the chat screen. instantiateItem inflates the page, stores the views it finds in
 * the activity's fields and wires listeners, each built from this adapter plus a mode number. It
 * then adds the page to the container and returns the same view as the page key, which
 * isViewFromObject matches by identity and destroyItem removes. The chat page also binds the
 * activity to the current channel or chat room, sets the send, location, media and attach buttons
 * from the speaker record and app-state flags, and starts syncing.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChatPagerAdapter extends PagerAdapterBase {
    /**
     * Pages write their views and adapters into this activity's fields, so the adapter only works
     * with the activity it was built for.
     */
    public final ChatActivity activity;
    public final LayoutInflater inflater;

    public ChatPagerAdapter(ChatActivity activity, ChatActivity context) {
        this.activity = activity;
        // The second argument only supplies the context for inflating page layouts.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewPager container, int position, Object object) {
        // object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewPager container, int position) {
        ChatActivity chatActivity = activity;
        LayoutInflater layoutInflater = inflater;
        View pageView;

        // Only position 0 gets the list; with getCount at 2 the other position is 1.
        if (position == 0) {
            pageView = layoutInflater.inflate(R.layout.em_activity_chat_list, null);
            chatActivity.secondaryListView = (ListView) pageView.findViewById(R.id.list_chatrooms);
            // Looked up in the activity's own hierarchy, not in the page, so it resolves only if
            // the activity's content holds it; both pages assign it.
            chatActivity.scrollView = (ScrollView) chatActivity.findViewById(R.id.scrollView);
            Context applicationContext = chatActivity.selfActivity;
            // The list adapter is built field by field: an empty item list, the application
            // context, the PttRepository instance and a system layout inflater.
            ChatListAdapter2 chatListAdapter2 = new ChatListAdapter2(0);
            ArrayList channelRecords = new ArrayList();
            chatListAdapter2.extra = null;
            chatListAdapter2.items = channelRecords;
            chatListAdapter2.extra = applicationContext;
            chatListAdapter2.repository = PttRepository.getInstance(applicationContext);
            String profileId = chatListAdapter2.repository.userAccount.title;
            chatListAdapter2.inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // setAdapter reads this field, so it has to be set first.
            chatActivity.roomListAdapter = chatListAdapter2;
            chatActivity.sortChannelList();
            chatActivity.secondaryListView.setAdapter(chatActivity.roomListAdapter);
            // Mode numbers pick each listener's behaviour; the list uses touch mode 0 and
            // item-click mode 17.
            chatActivity.secondaryListView.setOnTouchListener(new ChatTouchListener(this, 0));
            chatActivity.secondaryListView.setOnItemClickListener(new ListItemClickListener(this, 17));
        } else {
            pageView = layoutInflater.inflate(R.layout.em_activity_chat_main, null);
            chatActivity.openChatButton = (ImageButton) pageView.findViewById(R.id.btn_exit);
            chatActivity.closeChatButton = (ImageButton) pageView.findViewById(R.id.btn_trash);
            chatActivity.secondaryButtonLayout = (LinearLayout) pageView.findViewById(R.id.cameraLayout);
            chatActivity.primaryButtonLayout = (LinearLayout) pageView.findViewById(R.id.albumLayout);
            chatActivity.attachButtonLayout = (LinearLayout) pageView.findViewById(R.id.location_layout);
            chatActivity.locationButtonLayout = (LinearLayout) pageView.findViewById(R.id.file_layout);
            FrameLayout galleryLayout = (FrameLayout) pageView.findViewById(R.id.gallery_layout);
            FrameLayout frameLayout = (FrameLayout) pageView.findViewById(R.id.remove);
            FrameLayout frameLayout2 = (FrameLayout) pageView.findViewById(R.id.fail);
            chatActivity.attachImageView = (ImageView) pageView.findViewById(R.id.img);
            ImageView cameraImageView = (ImageView) pageView.findViewById(R.id.camera);
            ImageView albumImageView = (ImageView) pageView.findViewById(R.id.album);
            ImageView fileImageView = (ImageView) pageView.findViewById(R.id.gallery);
            chatActivity.extraLayout = (LinearLayout) pageView.findViewById(R.id.sliding);

            Context context = chatActivity.getApplicationContext();
            // Creates a camera surface view with no camera yet and registers it as its own surface
            // holder callback; type 3 is SURFACE_TYPE_PUSH_BUFFERS.
            CameraSurfaceView cameraSurfaceView = new CameraSurfaceView(context, 1);
            cameraSurfaceView.camera = null;
            SurfaceHolder holder = cameraSurfaceView.getHolder();
            cameraSurfaceView.holder = holder;
            holder.addCallback(cameraSurfaceView);
            holder.setType(3);

            chatActivity.chatListView = (ListView) pageView.findViewById(R.id.list_chat);
            chatActivity.scrollView = (ScrollView) chatActivity.findViewById(R.id.scrollView);
            chatActivity.sendButton = (ImageView) pageView.findViewById(R.id.btn_send_text);
            chatActivity.messageInput = (EditText) pageView.findViewById(R.id.edit_chat);
            chatActivity.nameLabel = (TextView) pageView.findViewById(R.id.text_current_channel_name);

            // getTextSize is in pixels, hence COMPLEX_UNIT_PX below. For 30px the step is 10, so
            // mode 2 gives 20px, mode 0 gives 40px and any other mode keeps 30px. For 18px the
            // step is 5 and mode 2 gives 13px. At 5px or less mode 2 leaves the size as it is, so
            // a shrunk size stays above zero.
            float textSize = chatActivity.nameLabel.getTextSize();
            float sizeAdjustment = (textSize < 20.0f) ? 5.0f : 10.0f;
            int fontSizeMode = RootActivity.appConfig2.chatFontType;
            if (fontSizeMode == 2) {
                if (textSize <= 5.0f) sizeAdjustment = 0.0f;
                chatActivity.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - sizeAdjustment);
            } else if (fontSizeMode == 0) {
                chatActivity.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + sizeAdjustment);
            } else {
                chatActivity.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            chatActivity.isActive = true;
            // Message 0 reaches the activity's handler half a second after the page is built.
            chatActivity.actionListener.sendEmptyMessageDelayed(0, 500L);

            // A chat room takes priority: the channel and its chat session are bound to the
            // activity only when no chat room is set.
            if (chatActivity.currentChatRoom != null) {
                chatActivity.currentChatRoom.mChannelEventListener = chatActivity;
            } else if (chatActivity.currentChannel != null) {
                chatActivity.currentChannel.chatListener = chatActivity;
                if (chatActivity.currentChannel.chatSession != null) {
                    chatActivity.currentChannel.chatSession.mChannelEventListener = chatActivity;
                }
            }

            if (chatActivity.currentChannel != null) {
                // For type "1" channels the speaker record is keyed by the lock target id. Version
                // 1 disables all four buttons and runs UI task 1; any other version enables send
                // and sets the rest from the app-state flags. With no record the buttons are left
                // as they were.
                if (chatActivity.currentChannel.getType().equals("1")) {
                    Record lockInfo = (Record) RootActivity.appState.channelSpeakers.get(chatActivity.currentChannel.getLockTargetId());
                    if (lockInfo != null) {
                        if (lockInfo.version == 1) {
                            chatActivity.runOnUiThread(new ChatUiRunnable(this, 1));
                            chatActivity.updateMediaButtons(false);
                            chatActivity.updateSendButton(false);
                            chatActivity.updateLocationButton(false);
                            chatActivity.updateAttachButton(false);
                        } else {
                            chatActivity.updateSendButton(true);
                            chatActivity.updateLocationButton(RootActivity.appState.locationEnabled);
                            chatActivity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                            chatActivity.updateAttachButton(RootActivity.appState.attachEnabled);
                        }
                    }
                    // Set whether or not a speaker record was found.
                    RootActivity.appState.currentChatRoom = chatActivity.currentChannel.chatSession;
                } else {
                    // Channels of any other type keep send disabled.
                    chatActivity.updateSendButton(false);
                    chatActivity.updateLocationButton(RootActivity.appState.locationEnabled);
                    chatActivity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                    chatActivity.updateAttachButton(RootActivity.appState.attachEnabled);
                }

                // The sync runs on its own thread, so it does not hold up the page build; the
                // worker start and openChannel follow on this thread.
                new Thread(new ChatSyncTask(0, chatActivity.currentChannel)).start();
                chatActivity.currentChannel.startWorker();
                chatActivity.openChannel(chatActivity.currentChannel);
            }

            if (chatActivity.currentChatRoom != null) {
                // Same record check as for channels, keyed by the chat room id, except that the
                // non-1 branch also keeps send disabled.
                Record roomInfo = (Record) RootActivity.appState.channelSpeakers.get(chatActivity.currentChatRoom.mChatroomId);
                if (roomInfo != null) {
                    if (roomInfo.version == 1) {
                        chatActivity.runOnUiThread(new ChatUiRunnable(this, 2));
                        chatActivity.updateMediaButtons(false);
                        chatActivity.updateSendButton(false);
                        chatActivity.updateLocationButton(false);
                        chatActivity.updateAttachButton(false);
                    } else {
                        chatActivity.updateSendButton(false);
                        chatActivity.updateLocationButton(RootActivity.appState.locationEnabled);
                        chatActivity.updateMediaButtons(RootActivity.appState.mediaEnabled);
                        chatActivity.updateAttachButton(RootActivity.appState.attachEnabled);
                    }
                }
                // Pending pictures are marked failed and sync is started before
                // refreshCurrentChannel and the list refresh.
                chatActivity.currentChatRoom.markPicturesFailed();
                chatActivity.currentChatRoom.startSync();
                refreshCurrentChannel();
                chatActivity.refreshAndScroll();
            }

            chatActivity.chatListView.setOnTouchListener(new ChatTouchListener(this, 1));
            chatActivity.closeChatButton.setOnClickListener(new ChatClickListener2(this, 8));
            // ChatClickListener2 modes 0 to 9 select the action for each view; these two buttons
            // take modes 8 and 9.
            chatActivity.openChatButton.setOnClickListener(new ChatClickListener2(this, 9));

            if (chatActivity.chatAdapter != null) {
                HashMap recordMap = RootActivity.appState.channelSpeakers;
                chatActivity.chatListView.setAdapter(chatActivity.chatAdapter);
                // Jumps to the newest entry; with 12 items the selection is position 11.
                if (chatActivity.chatAdapter.getCount() > 0) {
                    chatActivity.chatListView.setSelection(chatActivity.chatAdapter.getCount() - 1);
                }
            }

            chatActivity.messageInput.setOnEditorActionListener(new NoOpEditorActionListener());
            chatActivity.messageInput.addTextChangedListener(new TextWatcherDispatcher(this, 6));
            chatActivity.messageInput.setOnKeyListener(new KeyEventHandler(this, 2));
            chatActivity.attachImageView.setOnClickListener(new ChatClickListener2(this, 0));
            chatActivity.secondaryButtonLayout.setOnClickListener(new ChatClickListener2(this, 1));
            chatActivity.primaryButtonLayout.setOnClickListener(new ChatClickListener2(this, 2));
            chatActivity.attachButtonLayout.setOnClickListener(new ChatClickListener2(this, 3));
            chatActivity.locationButtonLayout.setOnClickListener(new ChatClickListener2(this, 4));
            chatActivity.findViewById(R.id.close_button).setOnClickListener(new ChatClickListener2(this, 5));
            chatActivity.messageInput.setOnClickListener(new ChatClickListener2(this, 6));
            chatActivity.sendButton.setOnClickListener(new ChatClickListener2(this, 7));
            chatActivity.chatListView.setOnScrollListener(new ScrollListener(this, 2));
            // View.post runs the task later on the UI thread, after this method has added the
            // page.
            chatActivity.chatListView.post(new ChatUiRunnable(this, 0));
            chatActivity.updateUnreadBadge();
        }

        // Both pages are added here, and the same view is returned as the key object for
        // isViewFromObject and destroyItem.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void refreshCurrentChannel() {
        ChatActivity chatActivity = activity;
        // Nothing happens without a chat room, or when settingsMap already holds an entry for its
        // id.
        if (chatActivity.currentChatRoom == null || ((Record) RootActivity.appState.settingsMap.get(chatActivity.currentChatRoom.mChatroomId)) != null) return;

        Record recordInfo = (Record) chatActivity.currentChatRoom.mProPTT.channelSpeakers.get(chatActivity.currentChatRoom.mChatroomId);

        // Runs when the room has no speaker record or its record is at version 1.
        if (recordInfo == null || recordInfo.version == 1) {
            OneToOneChat targetRoom = chatActivity.currentChatRoom;
            int chatRoomType = 1;
            int photoStatus = 11;
            // Adds a message with arguments 11 and 1, the room id and name and empty texts, and
            // keeps the first element of the result as mPhotoId.
            targetRoom.mPhotoId = (Long) targetRoom.addMessage(photoStatus, chatRoomType, targetRoom.mChatroomId, targetRoom.mChatroomName, "", null, "", 0, 0).first;
        }
    }
}
