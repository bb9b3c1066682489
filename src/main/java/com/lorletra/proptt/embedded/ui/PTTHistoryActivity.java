/*
 * Shows push-to-talk recording history on a two-page pager: page 0 lists the rooms, and page 1
 * lists the recordings of one source, or all recordings when no source is chosen. onCreate
 * registers the activity on every one-to-one channel, or on that channel's session store, and
 * onDestroy clears the same links. currentSource decides which records the history adapter shows.
 * The reload methods save the list's scroll position first, so scrollToSelection can restore it.
 * Player callbacks are moved onto the UI thread, and hardware keys switch pages or open a
 * two-entry "more" dialog.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.FreezableViewPager;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.PttPlayer;
import unnamed.DispatchRunnable;
import unnamed.TaskRunnable;
import unnamed.HistoryUiRunnable;
import unnamed.HistoryClickListener;
import unnamed.PttHistoryStore;
import unnamed.MultiViewListAdapter;
import unnamed.DateComparator;
import unnamed.PagerListener;
import unnamed.ChatListAdapter2;
import unnamed.HistoryPagerAdapter;
import unnamed.TextSizeUtil;
import unnamed.OldRecordCleaner;
import unnamed.PttHistoryAdapter;
import unnamed.EmBaseActivity;
import unnamed.SettingsItemClickListener;
import unnamed.LogUtil;
import unnamed.ProPttChannelController;
import unnamed.PttDatabase;
import unnamed.ChannelItem2;
import unnamed.CodecEventListener;
import androidx.appcompat.app.AlertDialog;

public class PTTHistoryActivity extends EmBaseActivity implements CodecEventListener {
    /**
     * Set to this in onCreate.
     */
    public PTTHistoryActivity activityRef;
    /**
     * Null means all history from PttDatabase; otherwise a ProPttChannelController or
     * PttHistoryStore whose records are listed. showPTTList(true) clears it.
     */
    public Object currentSource = null;
    /**
     * Row index of the last recording started by startPttPlayback, or -1 before any; each reload
     * copies it into the adapter.
     */
    public int selectedIndex = -1;
    public int pendingState;
    public boolean pendingFlag = false;
    public PttPlayer playerController;
    public ImageView listButton;
    public TextView listLabelText;
    public ListView pttListView;
    public ListView secondaryList;
    public ImageView moreButton;
    /**
     * True while pager page 0 (room list) is shown; updateHeaderState and setMoreButtonEnabled
     * read it.
     */
    public boolean showingList = false;
    public ConstraintLayout constraintLayout;
    public ScrollView scrollView;
    public VideoView videoView;
    public FreezableViewPager pager;
    public RelativeLayout backLayout;
    /**
     * x holds the first visible row and y that row's top offset in pixels; the reload methods fill
     * it and scrollToSelection restores it for any position other than -1.
     */
    public final Point scrollPosition = new Point();
    public ChatListAdapter2 roomListAdapter;
    public ImageView closeButton;
    public AlertDialog extraDialog;
    public PttHistoryAdapter historyAdapter;
    public AlertDialog moreDialog;
    public TextView actionBarTitle;
    public TextView badgeCountText;
    /**
     * Orders the mixed channel and session-store list built by reloadPTTHistoryList.
     */
    public static final DateComparator historyComparator = new DateComparator(19);
    /**
     * One shared listener instance, attached to every history adapter the reload methods set up.
     */
    public final HistoryClickListener itemListener = new HistoryClickListener(this, 4);

    @Override
    public final void onStart2() {
        // Only logs; the message text differs from the method name.
        DLog.log(this.logTag, "onPlayerResume");
    }

    @Override
    public final void onFrameReady(PttPlayer mp) {
        DLog.log(this.logTag, "onPlayerStart");
        // Player callbacks go through runOnUiThread so the queued work touches views on the main
        // thread.
        runOnUiThread(new TaskRunnable(16, this, mp));
    }

    @Override
    public final void onStop2() {
        DLog.log(this.logTag, "onPlayerPaused");
    }

    @Override
    public final void onFlush() {
        DLog.log(this.logTag, "onPlayerPrepared");
    }

    @Override
    public final void onFrameReadyAt(PttPlayer mp, int percent) {
        DLog.log(this.logTag, "onPlayerPlayed");
        // The player and the percent value are passed through to the runnable unchanged.
        runOnUiThread(new DispatchRunnable((Object) this, (Object) mp, percent, 8));
    }

    @Override
    public final void notifyFloatWindowStatus(int flag, ProPttChannelController channel, String url) {
        // The base class handles the status first; the channel is then passed to a UI-thread task.
        super.notifyFloatWindowStatus(flag, channel, url);
        runOnUiThread(new TaskRunnable(14, this, channel));
    }

    @Override
    public final void onRelease() {
        DLog.log(this.logTag, "onPlayerCompleted");
        // Completion work runs on the UI thread through HistoryUiRunnable.
        runOnUiThread(new HistoryUiRunnable(this, 0));
    }

    @Override
    public final void onReset() {
        runOnUiThread(new HistoryUiRunnable(this, 1));
    }

    /**
     * Resizes the video view to 4:3 by editing its layout params in place; orientation values
     * follow Configuration (2 is landscape, 1 is portrait), and any other value leaves the size
     * unchanged. Any exception is printed and swallowed.
     */
    public final void adjustVideoLayout(int orientation) {
        int screenSizeDisplay2 = 0;
        try {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point screenSizeDisplay = new Point();
            display.getSize(screenSizeDisplay);
            if (orientation == 2) {
                // Landscape: height is 60% of the display height, e.g. 720 px tall gives 432, and
                // width 432 * 1.333 = 575.
                screenSizeDisplay2 = (int) (((double) screenSizeDisplay.y) * 0.6d);
                android.view.ViewGroup.LayoutParams layoutParams = this.videoView.getLayoutParams();
                layoutParams.width = (int) (((double) screenSizeDisplay2) * 1.333d);
                layoutParams.height = screenSizeDisplay2;
            } else if (orientation == 1) {
                android.view.ViewGroup.LayoutParams layoutParams2 = this.videoView.getLayoutParams();
                // Portrait: width is 80% of the display width, e.g. 720 px gives 576, and height
                // 576 / 1.3333 = 432.
                layoutParams2.width = (int) (((double) screenSizeDisplay.x) * 0.8d);
                layoutParams2.height = (int) (((float) layoutParams2.width) / 1.3333d);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration t) {
        super.onConfigurationChanged(t);
        // Recomputes the video size for the new orientation after the base class has handled the
        // change.
        adjustVideoLayout(t.orientation);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityRef = this;
        // The listener must be set before any playback so the CodecEventListener callbacks reach
        // this activity.
        this.playerController = new PttPlayer(this);
        this.playerController.listener = this;
        setContentView(R.layout.em_activity_ptt_history);
        RootActivity.setEdgeToEdge(this, false);
        this.actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        this.moreButton = (ImageView) findViewById(R.id.more_button);
        this.closeButton = (ImageView) findViewById(R.id.close_button);
        this.listLabelText = (TextView) findViewById(R.id.text_list);
        this.listButton = (ImageView) findViewById(R.id.list_button);
        // The configured pttAlarmTime is passed to OldRecordCleaner, which runs on its own thread
        // so onCreate is not blocked.
        int count = RootActivity.appConfig2.pttAlarmTime;
        try {
            new Thread(new OldRecordCleaner(this, count, 1)).start();
        } catch (Exception e) {
            e.getStackTrace();
        }
        this.backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        this.backLayout.setOnClickListener(new HistoryClickListener(this, 1));
        this.moreButton.setOnClickListener(new HistoryClickListener(this, 2));
        this.closeButton.setOnClickListener(new HistoryClickListener(this, 3));
        this.badgeCountText = (TextView) findViewById(R.id.text_badge_count);
        this.pager = (FreezableViewPager) findViewById(R.id.pager_ptt);
        this.actionBarTitle.setText(R.string.PTTHistory);
        // Type "1" channels link this activity through their pttSession, skipped when that is
        // null; all other channels link it through historyActivity. onDestroy clears the same
        // fields.
        SparseArray<ProPttChannelController> channels = RootActivity.appState.oneToOneChannels;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = channels.valueAt(i);
            if (channel != null) {
                if (channel.getType().equals("1")) {
                    PttHistoryStore pttSession = channel.pttSession;
                    if (pttSession != null) {
                        pttSession.activity = this;
                    }
                } else {
                    channel.historyActivity = this;
                }
            }
        }
        // The pager needs an adapter before setCurrentItem in showPTTList can move to a page.
        this.pager.setAdapter(new HistoryPagerAdapter(this, this));
        this.pager.addOnPageChangeListener(new PagerListener(this, 3));
        // Opens on page 1 (history) with showingList false, then sets the header for that mode.
        showPTTList(false);
        updateHeaderState();
    }

    @Override
    public final void onDestroy() {
        // Playback stops before the channel links are cleared.
        this.playerController.stop();
        // Mirrors the registration loop in onCreate, resetting each link to null so channels stop
        // calling into a destroyed activity.
        SparseArray<ProPttChannelController> channels = RootActivity.appState.oneToOneChannels;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = channels.valueAt(i);
            if (channel != null) {
                if (channel.getType().equals("1")) {
                    PttHistoryStore pttSession = channel.pttSession;
                    if (pttSession != null) {
                        pttSession.activity = null;
                    }
                } else {
                    channel.historyActivity = null;
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.logValue(keyCode, "onKeyUponKeyUp keyCode : ", this.logTag);
        // Keys handled by the base class, and the configured custom button, are consumed here
        // without further action.
        if (super.onKeyUp(keyCode, event) || RootActivity.appConfig2.customButtonValue == keyCode) {
            return true;
        }
        // CALL and 7 toggle between the room list and the history; only 7 is blocked when
        // keyControlEnabled is "false" after trimming.
        if (keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_7) {
            if (keyCode == KeyEvent.KEYCODE_7) {
                String value = RootActivity.appConfig.keyControlEnabled;
                if (value != null && value.trim().equals("false")) {
                    return true;
                }
            }
            // Leaving the room list reloads all history (position -1 jumps to the last row) before
            // switching pages.
            if (this.showingList) {
                reloadAllPTTHistory(-1);
                showPTTList(false);
                return true;
            }
            showPTTList(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            if (keyCode == KeyEvent.KEYCODE_1) {
                String value2 = RootActivity.appConfig.keyControlEnabled;
                if (value2 != null && value2.trim().equals("false")) {
                    return true;
                }
            }
            // Key 1 does the same toggle, but first binds a fresh all-history adapter so no
            // earlier source's rows remain.
            if (this.showingList) {
                this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) null, (PttHistoryStore) null);
                this.pttListView.setAdapter(this.historyAdapter);
                reloadAllPTTHistory(-1);
                showPTTList(false);
                return true;
            }
            showPTTList(true);
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_2) {
            // Every key not handled above is still reported as consumed.
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_2) {
                String value3 = RootActivity.appConfig.keyControlEnabled;
                if (value3 != null && value3.trim().equals("false")) {
                    return true;
                }
            }
            // The more dialog opens only from the history page while the more button is enabled.
            if (this.showingList || !this.moreButton.isEnabled()) {
                return true;
            }
            // Playback is stopped before the dialog opens when the player state matches 3 as
            // checked by TextSizeUtil.isSame.
            if (TextSizeUtil.isSame(this.playerController.playerState, 3)) {
                this.playerController.stop();
            }
            showMoreDialog();
            return true;
        }
    }

    /**
     * historyAdapter must be set before this runs. With an empty adapter nothing changes,
     * including the more button. With 10 rows and position -1, row 9 is selected; any other
     * position restores scrollPosition.
     */
    public final void scrollToSelection(int position) {
        DLog.log(this.logTag, "changePTTRoom : " + this.historyAdapter.getCount());
        if (this.historyAdapter.getCount() > 0) {
            if (position == -1) {
                this.pttListView.setSelection(this.historyAdapter.getCount() - 1);
            } else {
                this.pttListView.setSelectionFromTop(this.scrollPosition.x, this.scrollPosition.y);
            }
            setMoreButtonEnabled(true);
        }
    }

    /**
     * Sets the header for the current page: on the room list it shows the "Entire" label alone; on
     * the history page it shows the list and more buttons plus either the badge or the "List"
     * label.
     */
    public final void updateHeaderState() {
        if (this.showingList) {
            this.listLabelText.setText(R.string.Entire);
            this.listButton.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.INVISIBLE);
            this.badgeCountText.setVisibility(View.INVISIBLE);
            this.listLabelText.setVisibility(View.VISIBLE);
            return;
        }
        this.listLabelText.setText(R.string.List);
        this.listButton.setVisibility(View.VISIBLE);
        this.moreButton.setVisibility(View.VISIBLE);
        // The badge replaces the label only for a positive count, e.g. 3 shows "3"; a count of 0
        // shows the label.
        int notReadCount = RootActivity.appState.getTotalChannelSize();
        if (notReadCount > 0) {
            this.badgeCountText.setVisibility(View.VISIBLE);
            this.badgeCountText.setText(notReadCount + "");
            this.listLabelText.setVisibility(View.INVISIBLE);
            return;
        }
        this.badgeCountText.setVisibility(View.INVISIBLE);
        this.listLabelText.setVisibility(View.VISIBLE);
    }

    /**
     * Without an adapter the button is left unchanged. With an empty adapter the button is always
     * disabled on the history page. In every other case the requested state is applied.
     */
    public final void setMoreButtonEnabled(boolean enabled) {
        if (this.historyAdapter != null) {
            if (this.historyAdapter.getCount() == 0) {
                if (this.showingList) {
                    this.moreButton.setEnabled(enabled);
                    return;
                }
                this.moreButton.setEnabled(false);
                return;
            }
            this.moreButton.setEnabled(enabled);
        }
    }

    /**
     * Indexes outside 0..count-1 and items with an empty or null mediaPath do nothing. Errors are
     * printed and swallowed.
     */
    public final void startPttPlayback(int index) {
        try {
            if (index >= 0) {
                if (index < this.historyAdapter.getCount()) {
                    DLog.log(this.logTag, "pttStart position : " + index);
                    this.playerController.stop();
                    ChannelItem2 item = (ChannelItem2) this.historyAdapter.getItem(index);
                    String key = Long.toString(item.rowId);
                    int pttType = item.channelId;
                    String value = item.mediaPath;
                    String sessionKey = item.channelName;
                    // The record is marked read through currentSource when one is set. Otherwise
                    // the code looks up the channel by the item's channelId, and then the pttRooms
                    // store keyed by channelName.
                    if (value != null && value.length() != 0) {
                        if (this.currentSource != null) {
                            if (this.currentSource instanceof ProPttChannelController) {
                                ((ProPttChannelController) this.currentSource).markRead(key);
                            } else {
                                ((PttHistoryStore) this.currentSource).markRecordRead(key);
                            }
                        } else {
                            ProPttChannelController channel = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(pttType);
                            if (channel != null) {
                                channel.markRead(key);
                            } else {
                                PttHistoryStore pttSession = RootActivity.appState.pttRooms.get(sessionKey);
                                if (pttSession != null) {
                                    pttSession.markRecordRead(key);
                                }
                            }
                        }
                        // The index is stored before the refresh so the adapter receives the new
                        // selection.
                        this.selectedIndex = index;
                        refreshPTTHistory(this.currentSource);
                        // Only when prepare succeeds does playback start and the more button get
                        // disabled; after a failed prepare the button keeps the state the refresh
                        // gave it.
                        if (this.playerController.prepare(value)) {
                            this.playerController.play(null);
                            setMoreButtonEnabled(false);
                            updateHeaderState();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the room list only when roomListAdapter already exists, in three passes: channels
     * in the order loadChannelIds returns, then other live channels, then session stores not yet
     * added. The result is sorted and copied into the adapter's own items list.
     */
    public final void reloadPTTHistoryList() {
        if (this.roomListAdapter != null) {
            DLog.log(this.logTag, "reloadPTTHistoryList");
            ArrayList<Integer> userKeys = ProPttChannelController.loadChannelIds(this);
            ArrayList<Object> all = new ArrayList<>();
            Iterator<Integer> it = userKeys.iterator();
            while (it.hasNext()) {
                int index = it.next().intValue();
                ProPttChannelController uc = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(index);
                if (uc != null) {
                    // Type "1" channels are listed as their pttSession, or as the pttRooms entry
                    // keyed by currentUserId when there is no session; other channels are listed
                    // as themselves.
                    if (!uc.getType().equals("1")) {
                        all.add(uc);
                    } else if (uc.pttSession != null) {
                        all.add(uc.pttSession);
                    } else {
                        all.add(RootActivity.appState.pttRooms.get(uc.currentUserId));
                    }
                }
            }
            // The set of saved ids keeps this pass from adding channels the first pass already
            // handled. Type "1" channels without a session are skipped here.
            HashSet<Integer> hashSet = new HashSet<>(userKeys);
            SparseArray<ProPttChannelController> channels = RootActivity.appState.oneToOneChannels;
            for (int i = 0; i < channels.size(); i++) {
                ProPttChannelController channel = channels.valueAt(i);
                if (channel != null && !hashSet.contains(channel.getChannelId())) {
                    if (!channel.getType().equals("1")) {
                        all.add(channel);
                    } else if (channel.pttSession != null) {
                        all.add(channel.pttSession);
                    }
                }
            }
            for (PttHistoryStore sessionStore : RootActivity.appState.pttRooms.values()) {
                // contains compares with equals, so a store already added through its channel is
                // not listed twice.
                if (!all.contains(sessionStore)) {
                    all.add(sessionStore);
                }
            }
            Collections.sort(all, historyComparator);
            // The adapter's existing list is cleared and refilled rather than replaced, so the
            // adapter keeps the same list object.
            ArrayList<Object> o = this.roomListAdapter.items;
            o.clear();
            o.addAll(all);
            this.roomListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows all recordings. The database cursor is used only for its row count and is closed at
     * once. An adapter already in all-history mode (channel and channelKey both null) is reused;
     * any other adapter is replaced. position is passed to scrollToSelection.
     */
    public final void reloadAllPTTHistory(int position) {
        DLog.log(this.logTag, "reloadAllPTTHistory ");
        try {
            if (this.pttListView != null) {
                int i = this.pttListView.getFirstVisiblePosition();
                View v = this.pttListView.getChildAt(0);
                this.scrollPosition.x = i;
                this.scrollPosition.y = v != null ? v.getTop() : 0;
            }
            // The date map's values are copied into a set that the adapter receives in the
            // non-empty case.
            HashSet selectedDates = new HashSet(PttDatabase.getInstance(this).getDateMap().values());
            Cursor recentCursor = PttDatabase.getInstance(this).getRecentHistory(this);
            int recentCount = recentCursor.getCount();
            if (!recentCursor.isClosed()) {
                recentCursor.close();
            }
            if (recentCount > 0) {
                setMoreButtonEnabled(true);
                if (this.historyAdapter == null || this.historyAdapter.channel != null || this.historyAdapter.channelKey != null) {
                    this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) null, (PttHistoryStore) null);
                    this.pttListView.setAdapter(this.historyAdapter);
                } else {
                    this.historyAdapter.channel = null;
                    this.historyAdapter.channelKey = null;
                    this.historyAdapter.notifyDataSetChanged();
                }
                this.historyAdapter.currentSelectedIndex = this.selectedIndex;
                this.historyAdapter.itemClickListener = this.itemListener;
                this.historyAdapter.selectedDates = selectedDates;
                scrollToSelection(position);
                return;
            }
            // No recent rows: the adapter is reset the same way, but no dates, listener or
            // selection are set.
            if (this.historyAdapter == null || this.historyAdapter.channel != null || this.historyAdapter.channelKey != null) {
                this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) null, (PttHistoryStore) null);
                this.pttListView.setAdapter(this.historyAdapter);
            } else {
                this.historyAdapter.channel = null;
                this.historyAdapter.channelKey = null;
                this.historyAdapter.notifyDataSetChanged();
            }
            scrollToSelection(position);
            // Runs after scrollToSelection so it overrides the enable that call makes when the
            // adapter still holds rows.
            setMoreButtonEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the view for currentSource after a change reported for pttRoom. With no source it
     * defers to reloadAllPTTHistory. A channel source reloads only when pttRoom is a channel with
     * the same id. A store source reloads when pttRoom is null, is not a channel, or is a channel
     * whose currentUserId equals the store's channelId. In every other case nothing is reloaded.
     */
    public final void reloadPTTHistory(int position, Object pttRoom) {
        Object source;
        try {
            DLog.log(this.logTag, "reloadPTTHistory ");
            if (this.pttListView != null) {
                int i = this.pttListView.getFirstVisiblePosition();
                View v = this.pttListView.getChildAt(0);
                this.scrollPosition.x = i;
                this.scrollPosition.y = v != null ? v.getTop() : 0;
            }
            source = this.currentSource;
            if (source == null) {
                reloadAllPTTHistory(position);
            } else if (source instanceof ProPttChannelController) {
                boolean isChannel = false;
                if (pttRoom != null && (pttRoom instanceof ProPttChannelController) && ((ProPttChannelController) pttRoom).getChannelId() == ((ProPttChannelController) this.currentSource).getChannelId()) {
                    isChannel = true;
                }
                if (isChannel) {
                    // The more button follows the channel's record count: enabled above zero,
                    // disabled otherwise.
                    if (((ProPttChannelController) pttRoom).countPttRecords() <= 0) {
                        setMoreButtonEnabled(false);
                    } else {
                        setMoreButtonEnabled(true);
                    }
                    // an adapter reads its source's talks when it is made: another source gets its own
                    if (this.historyAdapter == null || this.historyAdapter.channel != pttRoom) {
                        this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) pttRoom, (PttHistoryStore) null);
                        this.pttListView.setAdapter(this.historyAdapter);
                    } else {
                        this.historyAdapter.channel = (ProPttChannelController) pttRoom;
                        this.historyAdapter.channelKey = null;
                        this.historyAdapter.notifyDataSetChanged();
                    }
                    // The selection and shared listener are reapplied whether the adapter was
                    // reused or replaced.
                    this.historyAdapter.currentSelectedIndex = this.selectedIndex;
                    this.historyAdapter.itemClickListener = this.itemListener;
                    scrollToSelection(position);
                }
            } else {
                boolean isSameFlag = false;
                if (pttRoom == null || !(pttRoom instanceof ProPttChannelController)) {
                    isSameFlag = true;
                } else if (((ProPttChannelController) pttRoom).currentUserId.equals(((PttHistoryStore) source).channelId)) {
                    isSameFlag = true;
                }
                if (isSameFlag) {
                    // This branch uses the current store (source), not pttRoom, for the count and
                    // the adapter.
                    if (((PttHistoryStore) source).countRecords() <= 0) {
                        setMoreButtonEnabled(false);
                    } else {
                        setMoreButtonEnabled(true);
                    }
                    // The adapter is reused only when it already holds this exact store object
                    // (reference comparison); otherwise a new one is made.
                    if (this.historyAdapter == null || this.historyAdapter.channelKey != source) {
                        this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) null, (PttHistoryStore) source);
                        this.pttListView.setAdapter(this.historyAdapter);
                    } else {
                        this.historyAdapter.channelKey = (PttHistoryStore) source;
                        this.historyAdapter.channel = null;
                        this.historyAdapter.notifyDataSetChanged();
                    }
                    this.historyAdapter.currentSelectedIndex = this.selectedIndex;
                    this.historyAdapter.itemClickListener = this.itemListener;
                    scrollToSelection(position);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a dialog listing "mark all" and "delete all history" entries; item clicks go to
     * SettingsItemClickListener.
     */
    public final void showMoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.em_custom_more_dialog, (ViewGroup) null, false);
        ListView moreList = (ListView) dialogView.findViewById(R.id.more_list);
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.MarkAllDay));
        stringList.add(getString(R.string.DeleteAllHistory));
        MultiViewListAdapter adapter = new MultiViewListAdapter(6);
        adapter.hostOrInflater = this;
        adapter.host = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        adapter.items = stringList;
        moreList.setAdapter(adapter);
        moreList.setOnItemClickListener(new SettingsItemClickListener(this, 13));
        applyFontForLocale(getApplicationContext(), dialogView);
        builder.setView(dialogView);
        // Any dialog still open is dismissed first, so only one more dialog exists at a time.
        AlertDialog popupDialog = this.moreDialog;
        if (popupDialog != null) {
            popupDialog.dismiss();
            this.moreDialog = null;
        }
        // builder.show() creates the window that the sizing below needs. On a 1080 px wide display
        // the width becomes 540.
        this.moreDialog = builder.show();
        Display display = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // Half the display width, wrapped height, anchored top right under the more button.
        this.moreDialog.getWindow().setLayout(display.getWidth() / 2, WindowManager.LayoutParams.WRAP_CONTENT);
        this.moreDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        // Shows the dialog again after the window size and gravity are changed.
        this.moreDialog.show();
    }

    /**
     * Page 0 is the room list and page 1 is the history. showingList is set first because
     * updateHeaderState reads it.
     */
    public final void showPTTList(boolean show) {
        DLog.log(this.logTag, "showPTTList");
        try {
            this.showingList = show;
            if (show) {
                this.pager.setCurrentItem(0);
                reloadPTTHistoryList();
                // Opening the room list clears the chosen source and stops playback, so later
                // reloads fall back to all history.
                this.currentSource = null;
                this.playerController.stop();
            } else {
                this.pager.setCurrentItem(1);
            }
            updateHeaderState();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same source matching as reloadPTTHistory, but an existing adapter is always retargeted by
     * setting its fields instead of being replaced, and scrollToSelection(0) restores the saved
     * scroll position rather than jumping to the last row.
     */
    public final void refreshPTTHistory(Object pttRoom) {
        try {
            DLog.log(this.logTag, "reloadPTTHistory ");
            if (this.pttListView != null) {
                int i = this.pttListView.getFirstVisiblePosition();
                View v = this.pttListView.getChildAt(0);
                this.scrollPosition.x = i;
                this.scrollPosition.y = v != null ? v.getTop() : 0;
            }
            Object source = this.currentSource;
            if (source != null) {
                if (source instanceof ProPttChannelController) {
                    boolean isChannel = false;
                    if (pttRoom != null && (pttRoom instanceof ProPttChannelController) && ((ProPttChannelController) pttRoom).getChannelId() == ((ProPttChannelController) this.currentSource).getChannelId()) {
                        isChannel = true;
                    }
                    if (isChannel) {
                        if (((ProPttChannelController) pttRoom).countPttRecords() <= 0) {
                            setMoreButtonEnabled(false);
                        } else {
                            setMoreButtonEnabled(true);
                        }
                        // An adapter is created only when none exists.
                        if (this.historyAdapter == null) {
                            this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) pttRoom, (PttHistoryStore) null);
                            this.pttListView.setAdapter(this.historyAdapter);
                        } else {
                            this.historyAdapter.channel = (ProPttChannelController) pttRoom;
                            this.historyAdapter.channelKey = null;
                            this.historyAdapter.notifyDataSetChanged();
                        }
                        this.historyAdapter.currentSelectedIndex = this.selectedIndex;
                        this.historyAdapter.itemClickListener = this.itemListener;
                        scrollToSelection(0);
                    }
                } else {
                    boolean isSameFlag = false;
                    if (pttRoom == null || !(pttRoom instanceof ProPttChannelController)) {
                        isSameFlag = true;
                    } else if (((ProPttChannelController) pttRoom).currentUserId.equals(((PttHistoryStore) source).channelId)) {
                        isSameFlag = true;
                    }
                    if (isSameFlag) {
                        if (((PttHistoryStore) source).countRecords() <= 0) {
                            setMoreButtonEnabled(false);
                        } else {
                            setMoreButtonEnabled(true);
                        }
                        if (this.historyAdapter == null) {
                            this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) null, (PttHistoryStore) source);
                            this.pttListView.setAdapter(this.historyAdapter);
                        } else {
                            this.historyAdapter.channelKey = (PttHistoryStore) source;
                            this.historyAdapter.channel = null;
                            this.historyAdapter.notifyDataSetChanged();
                        }
                        this.historyAdapter.currentSelectedIndex = this.selectedIndex;
                        this.historyAdapter.itemClickListener = this.itemListener;
                        scrollToSelection(0);
                    }
                }
                // A set source never falls through to the all-history path below, even when
                // pttRoom did not match.
                return;
            }
            if (this.pttListView != null) {
                int i = this.pttListView.getFirstVisiblePosition();
                View v = this.pttListView.getChildAt(0);
                this.scrollPosition.x = i;
                this.scrollPosition.y = v != null ? v.getTop() : 0;
            }
            // With no source, the database row count decides whether the more button is enabled.
            HashSet selectedDates = new HashSet(PttDatabase.getInstance(this).getDateMap().values());
            Cursor cursor = PttDatabase.getInstance(this).getRecentHistory(this);
            int count = cursor.getCount();
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (count > 0) {
                setMoreButtonEnabled(true);
                // This non-empty path writes to historyAdapter directly, so an adapter must
                // already be set; it also keeps any channel or channelKey the adapter holds.
                this.historyAdapter.currentSelectedIndex = this.selectedIndex;
                this.historyAdapter.itemClickListener = this.itemListener;
                this.historyAdapter.selectedDates = selectedDates;
                this.historyAdapter.notifyDataSetChanged();
                scrollToSelection(0);
                return;
            }
            // With no recent rows the adapter is reset to all-history mode, or created if missing.
            if (this.historyAdapter == null) {
                this.historyAdapter = new PttHistoryAdapter(this, (ProPttChannelController) null, (PttHistoryStore) null);
                this.pttListView.setAdapter(this.historyAdapter);
            } else {
                this.historyAdapter.channel = null;
                this.historyAdapter.channelKey = null;
                this.historyAdapter.notifyDataSetChanged();
            }
            // The button is disabled before scrollToSelection, which enables it again when the
            // adapter still has rows.
            setMoreButtonEnabled(false);
            scrollToSelection(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
