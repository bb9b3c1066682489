/*
 * Lists push-to-talk recordings for one selected day and plays them through a PttPlayer. A pager
 * switches between page 0, a list of every channel and room, and page 1, the day's history. The
 * history cursor comes from whatever currentPageSource holds: a channel controller, a
 * PttHistoryStore, or, when it is null, the shared PttDatabase across all channels. selectDate,
 * switchHistorySource and reloadHistoryAdapter each build a new adapter, then call
 * refreshListSelection to restore the scroll position or select a row and to refresh the button
 * states. Player callbacks touch no views themselves; each one posts a task through runOnUiThread.
 */
package com.lorletra.proptt.ui;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import unnamed.DateComparator;
import unnamed.PttHistoryClickListener;
import unnamed.PttHistoryCursorAdapter;
import unnamed.PttHistoryStore;
import unnamed.PttHistoryTask;
import unnamed.PttDatabase;
import unnamed.PttPlayer;
import unnamed.PttRepository;
import unnamed.ChatListAdapter;
import unnamed.CodecEventListener;
import unnamed.DispatchRunnable;
import unnamed.MainPagerAdapter;
import unnamed.OldRecordCleaner;
import unnamed.PagerListener;
import unnamed.TextSizeUtil;
import unnamed.ProPttChannelController;
import unnamed.TaskRunnable;
import unnamed.LogUtil;
import androidx.appcompat.app.AlertDialog;

public class PTTHistoryActivity extends RootActivity implements CodecEventListener {

    /**
     * Sorts the mixed channel, session and room items in reloadPttList.
     */
    public static final DateComparator DATE_COMPARATOR = new DateComparator(20);

    /**
     * Set to this in onCreate.
     */
    public PTTHistoryActivity self;

    /**
     * A new adapter is built on every source or date switch. A currentSelectedIndex of -1 means no
     * row is selected.
     */
    public PttHistoryCursorAdapter historyAdapter;

    /**
     * Null means history comes from PttDatabase for all channels. Otherwise it is a
     * ProPttChannelController, and any other object is cast to PttHistoryStore.
     */
    public Object currentPageSource = null;

    /**
     * Created in onCreate with this activity as its listener, so the callback methods below
     * receive its events.
     */
    public PttPlayer playerController;
    public VideoView videoView;

    public ListView listViewTop;
    public ListView historyListView;

    public float listMiddleX;
    public float touchDownX;
    public float touchUpX;
    public boolean swipeInProgress;

    public ImageButton prevButton;
    public ImageButton playButton;
    public ImageButton pauseButton;
    public ImageButton stopButton;
    public ImageButton nextButton;

    public TextView dateText;
    public TextView elapsedTimeText;
    public TextView totalTimeText;

    public RelativeLayout playerControlsLayout;
    public ProgressBar playbackProgressBar;

    public FreezableViewPager pttPager;

    /**
     * The day whose records every history query uses. selectDate sets it, and falls back to the
     * current time for an out-of-range position.
     */
    public Date selectedDate;
    public boolean prevButtonEnabled;
    public ImageView nextButtonView;
    /**
     * Holds Date objects, indexed by the position passed to selectDate.
     */
    public final ArrayList historyItems = new ArrayList();
    public ImageView listButton;
    public int selectedIndex;

    public ChatListAdapter pttListAdapter;

    public AlertDialog progressDialog;

    public Button sortButtonA;
    public Button sortButtonB;
    public Button sortButtonC;

    /**
     * When true, resetPlayerUi keeps the adapter's selected row instead of clearing it to -1.
     */
    public boolean keepPosition = false;
    /** Set by the more menu's play-all row: each completed record plays the next one. */
    public boolean isNexting = false;
    public AlertDialog.Builder dialogBuilder;

    /**
     * Style 2 is DateFormat.MEDIUM. It formats the date label in selectDate.
     */
    public final DateFormat dateFormat = DateFormat.getDateInstance(2);
    public TextView listTextView;
    /**
     * True while the pager shows page 0, the all-channel list. In this mode currentPageSource is
     * null.
     */
    public boolean entireMode = false;
    public TextView badgeCountText;
    public TextView actionBarTitle;
    /**
     * x holds the first visible list position and y the top pixel offset of that row.
     * refreshListSelection(-1) passes both to setSelectionFromTop.
     */
    public final Point savedScrollPosition = new Point();
    /**
     * One shared listener, attached as locationClickListener to every adapter this activity
     * creates.
     */
    public final PttHistoryClickListener historyAdapterListener = new PttHistoryClickListener(this,6);

    /**
     * runOnUiThread runs the task immediately when already on the UI thread and posts it
     * otherwise, so views are touched only there.
     */
    @Override
    public void onFrameReady(PttPlayer controller) {
        DLog.log(logTag, "onPlayerStart");
        runOnUiThread(new TaskRunnable(15, this,controller));
    }

    @Override
    public void onStart2() {
        DLog.log(logTag, "onPlayerResume");
        runOnUiThread(new PttHistoryTask(this,3));
    }

    @Override
    public void onStop2() {
        DLog.log(logTag, "onPlayerPaused");
        runOnUiThread(new PttHistoryTask(this,2));
    }

    @Override
    public void onRelease() {
        DLog.log(logTag, "onPlayerCompleted");
        runOnUiThread(new PttHistoryTask(this,1));
    }



    @Override
    public void onReset() {
        runOnUiThread(new PttHistoryTask(this,0));
    }

    /**
     * Returns the player area to idle: both times read 00:00, progress is 0, and the pause button
     * shows the play icon and is disabled. The controls are hidden and the list is enabled again.
     * An exception prints its stack trace and skips the remaining steps.
     */
    public void resetPlayerUi() {
        try{
            DLog.log(logTag, "onPlayerStopped");
            totalTimeText.setText("00:00");
            elapsedTimeText.setText("00:00");
            playbackProgressBar.setProgress(0);

            pauseButton.setImageResource(R.drawable.selector_ptt_play);
            pauseButton.setEnabled(false);
            nextButton.setEnabled(false);
            stopButton.setEnabled(false);
            playerControlsLayout.setVisibility(View.GONE);
            historyListView.setEnabled(true);

            // Clearing the index before notifyDataSetChanged makes the redraw drop the highlight,
            // unless keepPosition is set.
            if (this.historyAdapter != null) {
                if (!keepPosition) {
                    this.historyAdapter.currentSelectedIndex = -1;
                }
                this.historyAdapter.notifyDataSetChanged();
            }

            sortButtonA.setEnabled(true);
            nextButtonView.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onFlush() {
        DLog.log(logTag, "onPlayerPrepared");
    }

    /**
     * Forwards the player's progress value to a UI-thread task.
     */
    @Override
    public void onFrameReadyAt(PttPlayer controller, int progressPercent) {
        runOnUiThread(new DispatchRunnable(this,controller,progressPercent,9));
    }

    @Override
    public void notifyFloatWindowStatus(int eventType, ProPttChannelController channel, String message) {
        // The parent class handles the status first; this screen then runs its own UI task for the
        // channel.
        super.notifyFloatWindowStatus(eventType, channel, message);
        runOnUiThread(new TaskRunnable(13, this, channel));
    }

    /**
     * Plays the record at index. It stops current playback, reads the row's id, channel number,
     * file URL, status and main id, and marks the record read. It then requeries the day so the
     * read state shows, scrolls to the row, and prepares and plays the file. Example: with three
     * rows where rows 1 and 2 have status 1, playItemAt(1) recurses to 2 and then 3, which fails
     * the bounds check, so nothing plays. Playback has still been stopped by then.
     */
    public void playItemAt(int index) {
        if (index < 0 || index >= this.historyAdapter.getCount()) {
            return;
        }

        LogUtil.logValue(index,"pttStart position : ", logTag);
        // Stops playback before any early return below, so a skipped or empty record still ends
        // the current one.
        playerController.stop();

        Cursor cursor = (Cursor)this.historyAdapter.getItem(index);

        String recordId = cursor.getString(0);
        int channelNumber = cursor.getInt(3);
        String fileUrl = cursor.getString(9);
        int pttStatus = cursor.getInt(11);
        String mainId = cursor.getString(14);

        // Records with status 1 are skipped
        if (pttStatus == 1) {
            // This recursion walks past a run of status-1 rows. The bounds check at the top ends
            // it at the list's end.
            playItemAt(index + 1);
            return;
        }

        // A record with no file returns here, leaving the selection unchanged and nothing playing.
        if (fileUrl == null || fileUrl.length() == 0) {
            return;
        } else {
            if (currentPageSource != null) {
                if (currentPageSource instanceof ProPttChannelController) {
                    ((ProPttChannelController)currentPageSource).markRead(recordId);
                } else {
                    ((PttHistoryStore)currentPageSource).markRecordRead(recordId);
                }
            }else{
                 // With no page source, the record's owner is looked up by channel number first.
                 // If no channel matches, the room keyed by mainId is used instead.
                 ProPttChannelController tmp = (ProPttChannelController) RootActivity.appState.oneToOneChannels.get(channelNumber);
                 if( tmp != null){
                     tmp.markRead(recordId);
                 }else{
                     PttHistoryStore temp2 = RootActivity.appState.pttRooms.get(mainId);
                     if( temp2 != null){
                         temp2.markRecordRead(recordId);
                     }
                 }

            }

        }

        // Set before the cursor swap, so the redraw highlights the row being played.
        this.historyAdapter.currentSelectedIndex = index;

        Cursor updatedCursor = null;
        if (currentPageSource != null) {
            if (currentPageSource instanceof ProPttChannelController) {
                updatedCursor = ((ProPttChannelController)currentPageSource).getPttHistoryCursor(selectedDate);
            } else {
                updatedCursor = ((PttHistoryStore)currentPageSource).queryDay(selectedDate);
            }
        } else {
            PttDatabase pttDatabase = PttDatabase.getInstance(this);
            updatedCursor = pttDatabase.getHistoryForDate(this, selectedDate);
        }

        // The adapter keeps its old cursor when the requery returns null.
        if (updatedCursor != null) {
            this.historyAdapter.swapCursor(updatedCursor);
        }

        this.historyListView.smoothScrollToPosition(index);

        // Play and the button and badge refresh run only when prepare reports success.
        boolean prepared = playerController.prepare(fileUrl);

        if (prepared) {
             playerController.play(null);

            updateNextButtonState();
            updateSecondaryButtonState();
            updateBadgeAndToggle();
        }
    }

    /**
     * Enables nextButtonView exactly when the adapter has rows. It does nothing if either the view
     * or the adapter is null.
     */
    public void updateNextButtonState() {
        if (this.nextButtonView != null && historyAdapter != null) {
            if (historyAdapter.getCount() == 0) {
                this.nextButtonView.setEnabled(false);
            } else {
                this.nextButtonView.setEnabled(true);
            }
        }

    }

    /**
     * Advances from currentSelectedIndex, so from -1 it plays row 0. It returns true whenever a
     * next row exists, even if playItemAt then skips it or finds no file. It returns false at the
     * end of the list or on an exception.
     */
    public boolean playNextItem() {
        try{
            if (this.historyAdapter.currentSelectedIndex + 1 < historyAdapter.getCount()) {
                playItemAt(this.historyAdapter.currentSelectedIndex + 1);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A valid position sets the date and its label, stops playback, and rebuilds the list with the
     * last row selected. An out-of-range position only resets selectedDate to now, without
     * reloading.
     */
    public void selectDate(int position) {
        try{
            if (position >= 0 && position < this.historyItems.size()) {
                this.selectedIndex = position;
                Date selectedDate = (Date)this.historyItems.get(position);
                String dateString = this.dateFormat.format(selectedDate);
                this.selectedDate = selectedDate;
                this.dateText.setText(dateString);
                this.playerController.stop();

                // Passing the current source as the new one always satisfies the match checks in
                // switchHistorySource, so the same source is reloaded for the new date.
                switchHistorySource(-2, this.currentPageSource);
            } else {
                this.selectedDate = new Date();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Saves the scroll position, then rebuilds the adapter for selectedDate only when source
     * matches currentPageSource. For a channel, the channel ids must be equal. For a store, source
     * must be null, not a channel, or a channel whose currentUserId equals the store's channelId.
     * A mismatch leaves the list as it is. A null current source reloads from the whole database.
     */
    public void switchHistorySource(int position, Object source) {
        if (this.historyListView != null) {
            int firstVisiblePosition = this.historyListView.getFirstVisiblePosition();
            View firstVisibleView = this.historyListView.getChildAt(0);
            int topOffset = firstVisibleView != null ? firstVisibleView.getTop() : 0;
            this.savedScrollPosition.x = firstVisiblePosition;
            this.savedScrollPosition.y = topOffset;
        }

        if (this.currentPageSource != null) {
            if (this.currentPageSource instanceof ProPttChannelController) {
                if (source != null && source instanceof ProPttChannelController
                        && ((ProPttChannelController)source).getChannelId() == ((ProPttChannelController)this.currentPageSource).getChannelId()) {
                    Cursor cursor = ((ProPttChannelController)source).getPttHistoryCursor(selectedDate);
                    historyAdapter = new PttHistoryCursorAdapter(this, cursor);
                    historyAdapter.locationClickListener = historyAdapterListener;

                    historyListView.setAdapter(historyAdapter);
                    refreshListSelection(position);
                    return;
                }
            } else {
                if (source == null || !(source instanceof ProPttChannelController)) {
                    Cursor cursor = ((PttHistoryStore)this.currentPageSource).queryDay(selectedDate);
                    historyAdapter = new PttHistoryCursorAdapter(this, cursor);
                    historyAdapter.locationClickListener = historyAdapterListener;

                    historyListView.setAdapter(historyAdapter);
                    refreshListSelection(position);
                    return;
                }
                // The store branch queries currentPageSource, not source, so a matching channel
                // only allows the reload.
                if (((ProPttChannelController)source).currentUserId.equals(((PttHistoryStore)this.currentPageSource).channelId)) {
                    Cursor cursor = ((PttHistoryStore)this.currentPageSource).queryDay(selectedDate);
                    historyAdapter = new PttHistoryCursorAdapter(this, cursor);
                    historyAdapter.locationClickListener = historyAdapterListener;

                    historyListView.setAdapter(historyAdapter);
                    refreshListSelection(position);
                }
            }
            // Reached after a rebuild or a source mismatch. It keeps the null-source reload below
            // from also running.
            return;
        }

        reloadHistoryAdapter(position);
    }

    /**
     * Builds the adapter from PttDatabase for every channel on selectedDate. This is the only path
     * that sets showChannelName, since its rows can come from different channels. It saves the
     * scroll position again because onKeyUp calls it directly.
     */
    public void reloadHistoryAdapter(int selectPosition) {
        try {
        if (this.historyListView != null) {
            int firstVisiblePosition = this.historyListView.getFirstVisiblePosition();
            View firstVisibleView = this.historyListView.getChildAt(0);
            int topOffset = firstVisibleView != null ? firstVisibleView.getTop() : 0;
            this.savedScrollPosition.x = firstVisiblePosition;
            this.savedScrollPosition.y = topOffset;
        }

            Cursor cursor;
                PttDatabase pttDatabase = PttDatabase.getInstance(this);
                cursor = pttDatabase.getHistoryForDate(this, selectedDate);

                this.historyAdapter = new PttHistoryCursorAdapter(this, cursor);
                this.historyAdapter.showChannelName = true;
                this.historyAdapter.locationClickListener = historyAdapterListener;

            this.historyListView.setAdapter(this.historyAdapter);
            refreshListSelection(selectPosition);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // -2 selects the last item, -1 restores the saved scroll position
    public void refreshListSelection(int selectPosition) {
        try {
        // Buttons are refreshed before the empty check, so they update even when the day has no
        // rows.
        updateNextButtonState();
        updateSortButtonsState();
        updateSecondaryButtonState();

        if (this.historyAdapter.getCount() <= 0) {

            return;
        }

        // Example: with 5 rows, -2 selects row 4. Any value other than -2 or -1 is used as a row
        // index.
        if (selectPosition == -2) {
            this.historyListView.setSelection(this.historyAdapter.getCount() - 1);
        } else if (selectPosition == -1) {
            this.historyListView.setSelectionFromTop(this.savedScrollPosition.x, this.savedScrollPosition.y);
        } else {
            this.historyListView.setSelection(selectPosition);
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Enables sortButtonB when appState.getTotalChannelSize() is above zero. It does nothing while
     * the button is unbound.
     */
    public void updateSecondaryButtonState() {
        if (this.sortButtonB != null) {
                int badgeCount = appState.getTotalChannelSize();

            if (badgeCount > 0) {
                sortButtonB.setEnabled(true);
            } else {
                sortButtonB.setEnabled(false);
            }
        }
    }

    /**
     * Counts rows in the ptt table for the current account and server whose KEY_CELL_TYPE is '0',
     * and enables sortButtonA only when there is at least one. The cursor is closed once the count
     * has been read.
     */
    public void updateSortButtonsState() {
        if (sortButtonA != null) {

            PttDatabase pttDatabase = PttDatabase.getInstance(this);
            PttRepository pttRepository = PttRepository.getInstance(this);

                String accountForQuery = pttRepository.userAccount.title;
                String userServer = pttRepository.serverUrl;

                Locale locale = Locale.ENGLISH;
                String sql = TextSizeUtil.concat("SELECT * FROM ptt WHERE KEY_ACCOUNT = '", escapeSqlLiteral(accountForQuery), "' AND KEY_SERVER_ADDRESS = '", escapeSqlLiteral(userServer),
                        "' AND KEY_CELL_TYPE = '0' ORDER BY KEY_DATE ASC");
                Cursor cursor = pttDatabase.safeRawQuery(sql);
                int count = cursor.getCount();

            if (count > 0) {
                this.sortButtonA.setEnabled(true);
            } else {
                this.sortButtonA.setEnabled(false);
            }

            cursor.close();
        }
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Example: a'b becomes a''b. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Rebuilds the all-channel list. Channels from loadChannelIds that exist in oneToOneChannels
     * come first. A type "1" channel is replaced by its pttSession, or by the room keyed by its
     * currentUserId when it has none. The remaining oneToOneChannels and then every room follow,
     * and the whole list is sorted by date.
     */
    public void reloadPttList() {
        if (this.pttListAdapter != null) {

            ArrayList activeChannels = ProPttChannelController.loadChannelIds(this);
            ArrayList displayItems = new ArrayList();

            for (Object element : activeChannels) {
                ProPttChannelController channelController = (ProPttChannelController)appState.oneToOneChannels.get(((Integer)element).intValue());

                if (channelController != null) {
                    if (!channelController.getType().equals("1")) {
                        displayItems.add(channelController);
                    } else {
                        displayItems.add(channelController.pttSession != null ? channelController.pttSession : appState.pttRooms.get(channelController.currentUserId));
                    }
                }
            }

            // Ids in a set give constant-time lookups for the loop that adds channels missing from
            // loadChannelIds.
            HashSet activeChannelIds = new HashSet(activeChannels);
            SparseArray mainChannels = appState.oneToOneChannels;

            for (int i = 0; i < mainChannels.size(); i++) {
                ProPttChannelController mainChannel = (ProPttChannelController)mainChannels.valueAt(i);
                if (!activeChannelIds.contains(mainChannel.getChannelId())) {
                    displayItems.add(mainChannel);
                }
            }

            for (Object groupChannel : appState.pttRooms.values()) {
                displayItems.add(groupChannel);
            }

            Collections.sort(displayItems, DATE_COMPARATOR);
            this.pttListAdapter.items.clear();
            this.pttListAdapter.items.addAll(displayItems);
            this.pttListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaving entire mode refreshes the buttons and shows page 1. Entering it shows page 0,
     * rebuilds the channel list, clears the page source and stops playback. The badge and label
     * are updated in both cases.
     */
    public void setEntireMode(boolean isEntireMode) {
        this.entireMode = isEntireMode;

        if (!this.entireMode) {
            updateNextButtonState();
            updateSecondaryButtonState();
            updateSortButtonsState();
            this.pttPager.setCurrentItem(1);
        } else {
            this.pttPager.setCurrentItem(0);
            reloadPttList();
            // With the source cleared, later history loads read every channel from PttDatabase.
            this.currentPageSource = null;
            this.playerController.stop();
        }

        updateBadgeAndToggle();
    }

    /**
     * In entire mode, only the Entire label shows. Otherwise the list button shows, and a positive
     * channel count replaces the List label with the count; for example, 3 displays "3".
     */
    public void updateBadgeAndToggle() {
        try{
            if (this.entireMode) {
                listTextView.setText(R.string.Entire);
                listButton.setVisibility(View.GONE);
                badgeCountText.setVisibility(View.INVISIBLE);
                listTextView.setVisibility(View.VISIBLE);
                return;
            }

            listTextView.setText(R.string.List);
            listButton.setVisibility(View.VISIBLE);

                int badgeCount = appState.getTotalChannelSize();
            DLog.log(logTag, "repository.getPTTBadgeCount() : " + badgeCount);
            if (badgeCount > 0) {
                this.badgeCountText.setVisibility(View.VISIBLE);
                // The count is turned into a String, because TextView.setText(int) would treat it
                // as a string resource id.
                this.badgeCountText.setText("" + badgeCount);
                this.listTextView.setVisibility(View.INVISIBLE);
            } else {
                this.badgeCountText.setVisibility(View.INVISIBLE);
                this.listTextView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // The listener is set right after construction, so the player has a listener before any
        // playback starts.
        this.playerController = new PttPlayer(this);
        this.playerController.listener = this;
        setContentView(R.layout.activity_ptt_history);


        RootActivity.setEdgeToEdge(this, false);


        // The result is set to OK at creation, so the activity reports OK however it finishes.
        setResult(RESULT_OK);

        findViewById(R.id.close_button).setOnClickListener(new PttHistoryClickListener(this, 4));
        this.listTextView = (TextView) findViewById(R.id.text_list);
        this.listButton = (ImageView) findViewById(R.id.list_button);
        this.actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        this.actionBarTitle.setText(getString(R.string.PTTHistory));
        this.badgeCountText = (TextView) findViewById(R.id.text_badge_count);

        int pttAlarmTime = RootActivity.appConfig2.pttAlarmTime;
        try {
            // OldRecordCleaner runs on its own thread with the configured pttAlarmTime, so
            // onCreate does not wait for it.
            Thread thread = new Thread(new OldRecordCleaner(this,pttAlarmTime,1));
            thread.start();
        } catch (Exception e) {
            e.getStackTrace();
        }

        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.layout_back);
        backButton.setOnClickListener(new PttHistoryClickListener(this,5));
        this.pttPager = (FreezableViewPager) findViewById(R.id.pager_ptt);

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this,this);
        this.pttPager.setAdapter(mainPagerAdapter);
        this.pttPager.addOnPageChangeListener(new PagerListener(this,2));
        // Starts outside entire mode, on pager page 1.
        setEntireMode(false);

        updateBadgeAndToggle();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the activity is torn down.
        this.playerController.stop();

        super.onDestroy();

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    if (this.historyAdapter != null) {
        // Closes only the cursor of the adapter in use at this point.
        this.historyAdapter.getCursor().close();
    }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys the parent class consumes are not handled again here.
        if (super.onKeyUp(keyCode, event)) {
            return true;
        }

        // The configured custom button key is consumed and does nothing on this screen.
        int customKeyCode = RootActivity.appConfig2.customButtonValue;
        if (customKeyCode == keyCode) {
            return true;
        }

        // Key codes 5 and 14 toggle the entire-list mode
        if (keyCode == 5 || keyCode == 14) {
            // Leaving entire mode first loads every channel's history with the last row selected,
            // then switches the pager back. Every key reaching the end returns true.
            if (this.entireMode) {
                reloadHistoryAdapter(-2);
                setEntireMode(false);
            } else {
                setEntireMode(true);
            }
        }

        return true;
    }
}
