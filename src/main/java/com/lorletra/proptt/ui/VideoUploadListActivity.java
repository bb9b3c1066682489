/*
 * Lists recorded videos one date at a time. onCreate loads the dates that have videos from
 * RecordDatabase, or uses today if there are none. It then opens the last date through changeDate,
 * which sets the label, parses currentDate and builds a VideoUploadListAdapter for that day,
 * scrolled to its last row. The date buttons, the close button and a touch listener send
 * navigation through helper listener classes. Session, phone-state and volume events refresh the
 * adapter on the UI thread.
 */
package com.lorletra.proptt.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdapterRefreshTask;
import unnamed.DateNavClickListener;
import unnamed.DispatchTouchListener;
import unnamed.MiscUtils;
import unnamed.RecordDatabase;
import unnamed.VideoUploadListAdapter;

public class VideoUploadListActivity extends RootActivity {
    /**
     * Midnight of the date shown, parsed from its "yyyy.MM.dd" string. The adapter is built for
     * this value.
     */
    public Date currentDate;
    /**
     * Index into dateStrings of the date shown. Only changeDate sets it, and only for an index in
     * range.
     */
    public int currentDateIndex;
    public float listMiddleX;
    public float touchDownX;
    public TextView dateText;
    public ListView historyList;
    public VideoUploadListAdapter historyAdapter;
    public ImageButton prevDateButton;
    public ImageButton nextDateButton;
    /**
     * Matches whether prevDateButton is enabled, as set in onCreate.
     */
    public boolean hasPrevDate;
    public boolean hasNextDate;
    /**
     * Date strings in "yyyy.MM.dd" form, in the order the database returns them. onCreate opens
     * the last one.
     */
    public final ArrayList dateStrings = new ArrayList();
    /**
     * x is the first visible list position and y that row's pixel top. Both are saved just before
     * the adapter is replaced.
     */
    public final Point listScrollPosition = new Point();

    public VideoUploadListActivity() {
        DateFormat.getDateInstance(2);
    }

    /**
     * An index in range switches the shown date and rebuilds the list. Any other index only sets
     * currentDate to today at midnight and leaves the index, label and adapter as they were. For
     * example, with 3 dates, changeDate(3) takes the second branch.
     */
    public final void changeDate(int index) {
        DLog.log(this.logTag, "changeDate <================ index : " + index);
        DLog.log(this.logTag, "changeDate <================ dateStrings.size() : " + this.dateStrings.size());
        if (index >= 0 && index < this.dateStrings.size()) {
            this.currentDateIndex = index;
            String current = (String) this.dateStrings.get(index);
            MiscUtils.logString("changeDate <================ current : ", current, this.logTag);
            this.dateText.setText(current);
            try {
                // If parsing fails, currentDate keeps its previous value and the new adapter uses
                // that.
                this.currentDate = new SimpleDateFormat("yyyy.MM.dd").parse(current);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (this.historyList != null) {
                int pos = this.historyList.getFirstVisiblePosition();
                View v = this.historyList.getChildAt(0);
                int top = v == null ? 0 : v.getTop();
                this.listScrollPosition.x = pos;
                this.listScrollPosition.y = top;
            }
            // Each call builds a new adapter for the new date.
            this.historyAdapter = new VideoUploadListAdapter(this, this.currentDate);
            this.historyList.setAdapter(this.historyAdapter);
            if (this.historyAdapter != null) {
                // Selects the last row, so the list opens at the end of the day.
                this.historyList.setSelection(this.historyAdapter.count - 1);
            }
        } else {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
                String todayStr = fmt.format(new Date());
                // Formatting and then parsing drops the time of day, so 14:30 today becomes 00:00
                // today.
                this.currentDate = fmt.parse(todayStr);
                DLog.log(this.logTag, "changeDate <================ currentDate22 : " + this.currentDate);
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void onSessionStart() {
        runOnUiThread(new AdapterRefreshTask(this, 0));
    }

    @Override
    public final void onPhoneStateChanged(int i, String str) {
        runOnUiThread(new AdapterRefreshTask(this, 2));
    }

    @Override
    public final void onVolumeLevel(int i) {
        runOnUiThread(new AdapterRefreshTask(this, 1));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_upload_list_main);
        RootActivity.setEdgeToEdge(this, false);
        setResult(RESULT_OK);
        // The back control is hidden. Closing goes through the close button (DateNavClickListener
        // 0).
        findViewById(R.id.layout_back).setVisibility(View.GONE);
        findViewById(R.id.close_button).setOnClickListener(new DateNavClickListener(this, 0));
        ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.Video));
        this.historyList = (ListView) findViewById(R.id.list_history);
        this.historyList.setSmoothScrollbarEnabled(true);
        VideoView mHistoryVideoSurface = (VideoView) findViewById(R.id.surface_history_video);
        RelativeLayout mVideoViewLayout = (RelativeLayout) findViewById(R.id.layout_history_video);
        this.prevDateButton = (ImageButton) findViewById(R.id.btn_prev_date);
        // Both date buttons start disabled. Below, only the previous button can be enabled,
        // because the newest entry is opened.
        this.prevDateButton.setEnabled(false);
        this.nextDateButton = (ImageButton) findViewById(R.id.btn_next_date);
        this.nextDateButton.setEnabled(false);
        Button historyVideoCloseButton = (Button) findViewById(R.id.btn_history_video_close);
        this.dateText = (TextView) findViewById(R.id.text_date);
        this.dateStrings.clear();
        RecordDatabase db = RecordDatabase.getInstance(this);

        // The list is rebuilt from the database dates each time the screen is created.
        this.dateStrings.addAll(db.getExistVideoDates());

        DLog.log(this.logTag, "reloadDateList <======================= dateStrings.size() : " + this.dateStrings.size());
        try {
            // With no recorded dates, today's date is added, so the index passed below is 0 and
            // valid.
            if (this.dateStrings.size() == 0) {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
                String todayStr = fmt.format(new Date());
                DLog.log(this.logTag, "reloadDateList <======================= dateStrings.add(date) : " + todayStr);
                this.dateStrings.add(todayStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the last date. For example, with 4 dates the index is 3, which is not 0, so the
        // previous button is enabled.
        changeDate(this.dateStrings.size() - 1);
        if (this.currentDateIndex != 0) {
            this.prevDateButton.setEnabled(true);
            this.hasPrevDate = true;
        } else {
            this.prevDateButton.setEnabled(false);
            this.hasPrevDate = false;
        }
        // Replaces the adapter changeDate just set, using the same currentDate.
        this.historyAdapter = new VideoUploadListAdapter(this, this.currentDate);
        this.historyList.setAdapter(this.historyAdapter);
        // Touches on the list go to DispatchTouchListener with selector 17.
        this.historyList.setOnTouchListener(new DispatchTouchListener(this, 17));
        this.prevDateButton.setOnClickListener(new DateNavClickListener(this, 1));
        this.nextDateButton.setOnClickListener(new DateNavClickListener(this, 2));
        int i;
        if (this.historyAdapter != null) {
            // Scrolls to the last row of the rebuilt adapter, as changeDate does.
            i = this.historyAdapter.count - 1;
            this.historyList.setSelection(i);
        }
    }
}
