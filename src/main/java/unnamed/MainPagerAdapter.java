/*
 * Supplies the two pages of a ViewPager for one of two screens, fixed at construction by kind: 0
 * for the PTT history screen and 1 for the chat screen. instantiateItem inflates the layout for
 * the position and stores its views and new list adapters in public fields of the owning activity.
 * It then loads data and attaches listeners, each of which receives this adapter plus an integer
 * selector. Page 0 is a list; the other page is the detail screen, with playback or message
 * controls. Pages also read and write shared state on RootActivity.appState, and destroyItem only
 * removes the view the pager hands back.
 */
package unnamed;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.media.view.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class MainPagerAdapter extends PagerAdapterBase {

    /**
     * Owning screen, cast back to PTTHistoryActivity or ChatActivity according to kind; every page
     * writes its views into this object's fields.
     */
    public final RootActivity activity;
    public final Object tag;

    /**
     * Built from the second constructor argument and used to inflate every page.
     */
    public final LayoutInflater inflater;
    public final int kind; // 0 = PTTHistoryActivity pager, 1 = ChatActivity pager

    /**
     * History pager: the first activity receives the page views, the second supplies the inflater
     * context, and tag becomes the class's simple name.
     */
    public MainPagerAdapter(PTTHistoryActivity historyActivity, PTTHistoryActivity selfActivity) {
        this.kind = 0;
        this.activity = historyActivity;
        this.tag = MainPagerAdapter.class.getSimpleName();
        this.inflater = LayoutInflater.from(selfActivity);
    }

    /**
     * Chat pager. Unlike the history pager, `tag` holds a SpeechResultListener built around this
     * adapter rather than a name string.
     */
    public MainPagerAdapter(ChatActivity chatActivity, ChatActivity selfActivity) {
        this.kind = 1;
        this.activity = chatActivity;
        this.tag = new SpeechResultListener(this);
        this.inflater = LayoutInflater.from(selfActivity);
    }

    /**
     * Both kinds always report exactly two pages; instantiateItem treats any position other than 0
     * as the second page.
     */
    @Override
    final public int getCount() {
        switch (kind) {
            case 0: return 2;
            default: return 2;
        }
    }

    /**
     * Identity comparison works because instantiateItem returns the inflated view itself as the
     * page key.
     */
    @Override
    final public boolean isViewFromObject(View view, Object object) {
        switch (kind) {
            case 0: return view == object;
            default: return view == object;
        }
    }

    /**
     * Views are inflated with a null parent and only added to the container at the end. Each call
     * builds a fresh view and wires a fresh set of listeners, overwriting the activity fields set
     * by any earlier call for that position.
     */
    @Override
    final public Object instantiateItem(ViewPager container, int position) {
        RootActivity a = this.activity;
        LayoutInflater inflater = this.inflater;
        switch (kind) {
            case 0: {
                PTTHistoryActivity activity = (PTTHistoryActivity) a;
                View view;

                if (position == 0) {
                    view = inflater.inflate(R.layout.activity_ptt_history_list, null);

                    // The list field and its adapter are set before reloadPttList runs, so the
                    // reload has a list to fill.
                    activity.listViewTop = view.findViewById(R.id.list_ptt_channel_history);

                    Context context = activity.self;
                    // The adapter mode argument differs per page: 2 for this channel history list
                    // and 0 for the chat-room list.
                    ChatListAdapter adapter = new ChatListAdapter(2);
                    adapter.items = new ArrayList<>();
                    // The repository obtained for this context also serves as the adapter's
                    // imageLoader.
                    String accountId = (adapter.imageLoader = PttRepository.getInstance(context)).userAccount.title;
                    adapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    activity.pttListAdapter = adapter;
                    activity.listViewTop.setAdapter(adapter);

                    activity.reloadPttList();
                    // Selector 0 separates clicks on this list from clicks on the history list,
                    // which uses selector 1.
                    activity.listViewTop.setOnItemClickListener(new HistoryItemClickListener(this, 0));
                } else {
                    view = inflater.inflate(R.layout.activity_ptt_history_main, null);

                    ListView historyList = view.findViewById(R.id.list_history);
                    activity.historyListView = historyList;
                    historyList.setSmoothScrollbarEnabled(true);

                    VideoView videoView = view.findViewById(R.id.surface_history_video);
                    activity.videoView = videoView;

                    activity.playbackProgressBar = view.findViewById(R.id.progress_playtime);
                    activity.playerControlsLayout = view.findViewById(R.id.layout_history_video);

                    // Field names do not follow the view ids here: img_more goes to
                    // nextButtonView, btn_next_date to playButton, text_duration to
                    // elapsedTimeText and btn_ptt_play to pauseButton. Go by the id when changing
                    // a control.
                    ImageView openButton = view.findViewById(R.id.img_more);
                    // The more, previous-date and next-date controls start disabled; of these,
                    // only prevButton may be re-enabled further down, from selectedIndex.
                    openButton.setEnabled(false);
                    activity.nextButtonView = openButton;

                    activity.elapsedTimeText = view.findViewById(R.id.text_duration);
                    activity.totalTimeText = view.findViewById(R.id.text_current_duration);

                    ImageButton prevButton = view.findViewById(R.id.btn_prev_date);
                    prevButton.setEnabled(false);
                    activity.prevButton = prevButton;

                    ImageButton nextButton = view.findViewById(R.id.btn_next_date);
                    nextButton.setEnabled(false);
                    activity.playButton = nextButton;

                    activity.pauseButton = view.findViewById(R.id.btn_ptt_play);
                    activity.stopButton = view.findViewById(R.id.btn_ptt_prev);
                    activity.nextButton = view.findViewById(R.id.btn_ptt_next);
                    activity.sortButtonA = view.findViewById(R.id.btn_delete_all_history);
                    activity.sortButtonB = view.findViewById(R.id.btn_mark_all);
                    activity.sortButtonC = view.findViewById(R.id.btn_history_video_close);
                    activity.dateText = view.findViewById(R.id.text_date);

                    // The three playback buttons start disabled.
                    activity.stopButton.setEnabled(false);
                    activity.nextButton.setEnabled(false);
                    activity.pauseButton.setEnabled(false);

                    // Dates come from currentPageSource when it is set: from a
                    // ProPttChannelController if it is one, otherwise from the source cast to
                    // PttHistoryStore. When it is null, they come from the PttDatabase for this
                    // activity. Old entries are cleared first, so dates never pile up across
                    // calls.
                    ArrayList<Date> historyItems = activity.historyItems;
                    try {
                        historyItems.clear();
                        Object currentSource = activity.currentPageSource;
                        if (currentSource != null) {
                            boolean isController = currentSource instanceof ProPttChannelController;
                            if (!isController) {
                                historyItems.addAll(((PttHistoryStore) currentSource).getHistoryDates());
                            } else {
                                historyItems.addAll(((ProPttChannelController) currentSource).getHistoryDates());
                            }
                        } else {
                            historyItems.addAll(PttDatabase.getInstance(activity).getHistoryDates());
                        }

                        // An empty result gets today's date, so the index passed to selectDate is
                        // never negative. With three dates, selectDate(2) picks the last one.
                        if (historyItems.size() == 0) {
                            historyItems.add(new Date());
                        }

                        activity.selectDate(historyItems.size() - 1);
                    } catch (Exception ex) {
                        // Any failure while loading dates, including a failed cast, is printed,
                        // and setup continues with whatever dates were added.
                        ex.printStackTrace();
                    }

                    // Runs whether or not date loading succeeded.
                    activity.reloadHistoryAdapter(-2);

                    // Index 0 leaves the previous-date control disabled and swipeInProgress false;
                    // any other index turns both on.
                    if (activity.selectedIndex != 0) {
                        activity.prevButton.setEnabled(true);
                        activity.swipeInProgress = true;
                    } else {
                        activity.prevButton.setEnabled(false);
                        activity.swipeInProgress = false;
                    }

                    // Every control gets the same listener class with its own selector, so
                    // changing a selector changes the action that control triggers.
                    activity.historyListView.setOnTouchListener(new TouchDispatcher(this, 26));
                    activity.historyListView.setOnItemClickListener(new HistoryItemClickListener(this, 1));
                    activity.prevButton.setOnClickListener(new PTTHistoryPagerClickListener(this, 3));
                    activity.playButton.setOnClickListener(new PTTHistoryPagerClickListener(this, 4));
                    activity.sortButtonA.setOnClickListener(new PTTHistoryPagerClickListener(this, 5));
                    activity.sortButtonB.setOnClickListener(new PTTHistoryPagerClickListener(this, 6));
                    activity.stopButton.setOnClickListener(new PTTHistoryPagerClickListener(this, 7));
                    activity.nextButton.setOnClickListener(new PTTHistoryPagerClickListener(this, 8));
                    activity.pauseButton.setOnClickListener(new PTTHistoryPagerClickListener(this, 0));
                    activity.sortButtonC.setOnClickListener(new PTTHistoryPagerClickListener(this, 1));

                    // playerController must already exist. It receives the VideoView looked up
                    // above, so this step has to follow that lookup.
                    PttPlayer videoController = activity.playerController;
                    videoController.videoView = activity.videoView;

                    activity.nextButtonView.setOnClickListener(new PTTHistoryPagerClickListener(this, 2));
                }

                // The same view is both added and returned, which matches the identity check in
                // isViewFromObject.
                container.addView(view);
                return view;
            }
            default: {
                ChatActivity activity = (ChatActivity) a;
                View view;

                if (position == 0) {
                    view = inflater.inflate(R.layout.activity_chat_list, null);

                    activity.roomListView = view.findViewById(R.id.list_chatrooms);

                    // The chat activity exposes its Context through its activity field.
                    Context context = activity.activity;
                    ChatListAdapter chatListAdapter = new ChatListAdapter(0);
                    chatListAdapter.items = new ArrayList<>();
                    String accountId = (chatListAdapter.imageLoader = PttRepository.getInstance(context)).userAccount.title;
                    chatListAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    activity.chatListAdapter = chatListAdapter;

                    // Unlike the history page, this list is refreshed before the adapter is
                    // attached to the view.
                    activity.refreshMessageList();

                    activity.roomListView.setAdapter(activity.chatListAdapter);
                    // Selector 16 picks the room-list behaviour of the shared item click listener.
                    activity.roomListView.setOnItemClickListener(new ListItemClickListener(this, 16));
                } else {
                    view = inflater.inflate(R.layout.activity_chat_main, null);

                    ImageButton exitButton = view.findViewById(R.id.btn_exit);
                    activity.chatRoomButton = exitButton;

                    ImageButton deleteButton = view.findViewById(R.id.btn_trash);
                    activity.channelButton = deleteButton;

                    LinearLayout cameraButton = view.findViewById(R.id.camera_layout);
                    activity.cameraLayout = cameraButton;

                    LinearLayout albumButton = view.findViewById(R.id.album_layout);
                    activity.imageLayout = albumButton;

                    LinearLayout locationButton = view.findViewById(R.id.location_layout);
                    activity.mapLayout = locationButton;

                    LinearLayout fileButton = view.findViewById(R.id.file_layout);
                    activity.imageIconLayout = fileButton;

                    ImageView cameraPreview = view.findViewById(R.id.img);
                    activity.addButton = cameraPreview;

                    ImageView voiceToggleButton = view.findViewById(R.id.voice_icon);
                    activity.voiceButton = voiceToggleButton;

                    ImageView voiceIdleIndicator = view.findViewById(R.id.voice_image);
                    // voice_image is stored as overlayView and img as addButton, while voice_close
                    // is kept only as a local for its click listener further down.
                    activity.overlayView = voiceIdleIndicator;

                    ImageView voiceListeningIndicator = view.findViewById(R.id.voice_close);

                    ImageView cameraButtonIcon = view.findViewById(R.id.camera);
                    ImageView albumButtonIcon = view.findViewById(R.id.album);
                    ImageView locationButtonIcon = view.findViewById(R.id.gallery);

                    LinearLayout slidingLayout = view.findViewById(R.id.sliding);
                    activity.addPanel = slidingLayout;
                    RelativeLayout slidingVoiceLayout = view.findViewById(R.id.sliding_voice);
                    activity.voicePanel = slidingVoiceLayout;

                    Context ctx = activity.getApplicationContext();
                    // A camera surface starts with no camera and registers itself as the callback
                    // of its own holder.
                    CameraSurfaceView cameraSurface = new CameraSurfaceView(ctx, 0);
                    cameraSurface.camera = null;
                    SurfaceHolder holder = cameraSurface.getHolder();
                    cameraSurface.holder = holder;
                    holder.addCallback(cameraSurface);
                    holder.setType(3);

                    activity.progressContainer = view.findViewById(R.id.progress_layout);

                    // The voice button starts disabled. It is enabled further down only when a
                    // recognizer exists and recognition is available on the device.
                    activity.voiceButton.setEnabled(false);

                    ListView chatList = view.findViewById(R.id.list_chat);
                    activity.messageListView = chatList;

                    Button sendButton = view.findViewById(R.id.btn_send_text);
                    activity.sendButton = sendButton;

                    EditText chatInput = view.findViewById(R.id.edit_chat);
                    activity.messageEdit = chatInput;

                    TextView title = view.findViewById(R.id.text_current_channel_name);
                    activity.titleText = title;

                    // viewReady is set once every view field above is filled; message 0 is then
                    // posted to eventListener with a 500 ms delay.
                    activity.viewReady = true;
                    activity.eventListener.sendEmptyMessageDelayed(0, 500);

                    // Chat events are routed to the activity through the one-to-one room when
                    // there is one. Otherwise they go through the current channel and, if it has
                    // one, its nested chat session.
                    OneToOneChat controller = activity.currentChatRoom;
                    if (controller != null) {
                        controller.mChannelEventListener = activity;
                    } else {
                        ProPttChannelController channelController = activity.currentChannel;
                        if (channelController != null) {
                            channelController.chatListener = activity;
                            OneToOneChat nested = channelController.chatSession;
                            if (nested != null) {
                                nested.mChannelEventListener = activity;
                            }
                        }
                    }

                    ProPttChannelController channelController = activity.currentChannel;
                    if (channelController != null) {
                        // For type "1" channels, the speaker record for the lock target sets the
                        // controls. Version 1 disables image, send, map, camera and voice. Any
                        // other version enables sending and sets map, image and camera from the
                        // appState flags. With no record, the controls stay as they are.
                        if (channelController.getType().equals("1")) {
                            Record speakerInfo = (Record) RootActivity.appState.channelSpeakers
                                    .get(activity.currentChannel.getLockTargetId());
                            if (speakerInfo != null) {
                                if (speakerInfo.version == 1) {
                                    activity.runOnUiThread(new UiRunnable(this, 0));
                                    activity.setImageEnabled(false);
                                    activity.setSendEnabled(false);
                                    activity.setMapEnabled(false);
                                    activity.setCameraEnabled(false);
                                    activity.voiceButton.setEnabled(false);
                                } else {
                                    activity.setSendEnabled(true);
                                    activity.setMapEnabled(RootActivity.appState.locationEnabled);
                                    activity.setImageEnabled(RootActivity.appState.mediaEnabled);
                                    activity.setCameraEnabled(RootActivity.appState.attachEnabled);
                                    if (activity.speechRecognizer != null
                                            && SpeechRecognizer.isRecognitionAvailable(activity.getApplicationContext())) {
                                        activity.voiceButton.setEnabled(true);
                                    }
                                }
                            }
                            // Runs whether or not a record was found, so appState tracks this
                            // channel's session.
                            RootActivity.appState.currentChatRoom = activity.currentChannel.chatSession;
                        } else {
                            // Other channel types leave sending disabled, but map, image and
                            // camera still follow the appState flags.
                            activity.setSendEnabled(false);
                            activity.setMapEnabled(RootActivity.appState.locationEnabled);
                            activity.setImageEnabled(RootActivity.appState.mediaEnabled);
                            activity.setCameraEnabled(RootActivity.appState.attachEnabled);
                            if (activity.speechRecognizer != null
                                    && SpeechRecognizer.isRecognitionAvailable(activity.getApplicationContext())) {
                                activity.voiceButton.setEnabled(true);
                            }
                        }
                        ProPttChannelController channel = activity.currentChannel;
                        // Syncing runs on a new background thread, while startWorker is called
                        // right after on this thread.
                        ChatSyncTask syncTask = new ChatSyncTask(0, channel);
                        new Thread(syncTask).start();

                        activity.currentChannel.startWorker();

                        channel = activity.currentChannel;
                        // A failure setting the title or updating the list is printed and does not
                        // stop the remaining setup.
                        try {
                            activity.titleText.setText(channel.getChannelDisplayName());
                            activity.updateListViewForChannel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    OneToOneChat oneToOneChat = activity.currentChatRoom;
                    // A one-to-one room is handled in addition to the channel block, not instead
                    // of it, and its record is looked up by room id. Unlike the channel path, a
                    // version other than 1 leaves sending disabled.
                    if (oneToOneChat != null) {
                        Record speakerInfo = (Record) RootActivity.appState.channelSpeakers.get(oneToOneChat.mChatroomId);
                        if (speakerInfo != null) {
                            if (speakerInfo.version == 1) {
                                activity.runOnUiThread(new UiRunnable(this, 1));
                                activity.setImageEnabled(false);
                                activity.setSendEnabled(false);
                                activity.setMapEnabled(false);
                                activity.setCameraEnabled(false);
                                activity.voiceButton.setEnabled(false);
                            } else {
                                activity.setSendEnabled(false);
                                activity.setMapEnabled(RootActivity.appState.locationEnabled);
                                activity.setImageEnabled(RootActivity.appState.mediaEnabled);
                                activity.setCameraEnabled(RootActivity.appState.attachEnabled);
                                if (activity.speechRecognizer != null
                                        && SpeechRecognizer.isRecognitionAvailable(activity.getApplicationContext())) {
                                    activity.voiceButton.setEnabled(true);
                                }
                            }
                        }

                        // Order matters here: pending pictures are marked failed, sync starts,
                        // then refreshPlayState may add a message before refresh runs.
                        activity.currentChatRoom.markPicturesFailed();
                        activity.currentChatRoom.startSync();
                        this.refreshPlayState();
                        activity.refresh();
                    }

                    // The chat controls share one listener class and are told apart by selectors 0
                    // to 11.
                    activity.channelButton.setOnClickListener(new ChatButtonClickListener(this, 7));
                    activity.chatRoomButton.setOnClickListener(new ChatButtonClickListener(this, 8));

                    ChatAdapter chatAdapter = activity.chatAdapter;
                    // Without a chat adapter, the message list gets no adapter here. Otherwise it
                    // scrolls to the newest item: with five items, the selection is 4.
                    if (chatAdapter != null) {
                        HashMap appState = RootActivity.appState.channelSpeakers;
                        activity.messageListView.setAdapter(chatAdapter);

                        if (activity.chatAdapter.getCount() > 0) {
                            activity.messageListView.setSelection(activity.chatAdapter.getCount() - 1);
                        }
                    }

                    // The text field's watcher and touch handler use the same dispatcher classes
                    // as the history page, with selectors 5 and 11.
                    activity.messageEdit.addTextChangedListener(new TextWatcherDispatcher(this, 5));

                    activity.addButton.setOnClickListener(new ChatButtonClickListener(this, 9));
                    activity.voiceButton.setOnClickListener(new ChatButtonClickListener(this, 10));
                    activity.cameraLayout.setOnClickListener(new ChatButtonClickListener(this, 11));
                    activity.overlayView.setOnClickListener(new ChatButtonClickListener(this, 0));
                    voiceListeningIndicator.setOnClickListener(new ChatButtonClickListener(this, 1));
                    activity.imageLayout.setOnClickListener(new ChatButtonClickListener(this, 2));
                    activity.mapLayout.setOnClickListener(new ChatButtonClickListener(this, 3));
                    activity.imageIconLayout.setOnClickListener(new ChatButtonClickListener(this, 4));
                    activity.findViewById(R.id.close_button)
                            .setOnClickListener(new ChatButtonClickListener(this, 5));

                    activity.messageEdit.setOnTouchListener(new TouchDispatcher(this, 11));

                    activity.sendButton.setOnClickListener(new ChatButtonClickListener(this, 6));
                    activity.messageListView.setOnScrollListener(new ScrollListener(this, 1));

                    // Messages load last, after every view and listener is in place.
                    activity.loadMessages();
                }

                container.addView(view);
                return view;
            }
        }
    }

    /**
     * Removes only the page view; activity fields set by instantiateItem still refer to it
     * afterwards.
     */
    @Override
    final public void destroyItem(ViewPager container, int position, Object object) {
        switch (kind) {
            case 0: {
                View view = (View) object;
                container.removeView(view);
                break;
            }
            default: {
                View view = (View) object;
                container.removeView(view);
                break;
            }
        }
    }

    /**
     * Requires a chat pager, because the cast to ChatActivity sits outside the try. Nothing
     * happens when there is no one-to-one room, or when appState.channelGroupMap holds an entry
     * for its id.
     */
    public void refreshPlayState() {
        ChatActivity chatActivity = (ChatActivity) activity;
        try {
            OneToOneChat chatController = chatActivity.currentChatRoom;
            if (chatController != null) {
                PttRepository appState = RootActivity.appState;
                HashMap channelGroupMap = appState.channelGroupMap;
                String chatroomId = chatActivity.currentChatRoom.mChatroomId;

                Record oneToOneController = (Record) channelGroupMap.get(chatroomId);
                if (oneToOneController == null) {
                    OneToOneChat controller = chatActivity.currentChatRoom;
                    String id = controller.mChatroomId;

                    // The user record is read from the room's own repository, mProPTT, not from
                    // RootActivity.appState.
                    Record room = (Record) controller.mProPTT.channelSpeakers.get(id);
                    // result is 1 only when a user record exists and its version is not 1. A
                    // missing record or version 1 leaves 0, which adds the message below and keeps
                    // `first` of the returned pair as mPhotoId.
                    int result = 0;
                    if (room != null) {
                        int version = room.version;
                        result = version != 1 ? 1 : 0;
                    }

                    if (result == 0) {
                        chatActivity.currentChatRoom.mPhotoId = (Long) chatActivity.currentChatRoom.addMessage(
                                11,
                                1,
                                chatActivity.currentChatRoom.mChatroomId,
                                chatActivity.currentChatRoom.mChatroomName, "",
                                null, "",
                                0,
                                0).first;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception ends the method; its stack trace is printed and it is not rethrown.
            ex.printStackTrace();
        }
    }
}
