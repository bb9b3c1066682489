/*
 * Shows recorded videos one day at a time. Dates that have videos come from RecordDatabase as
 * "yyyy.MM.dd" strings; when there are none, today's date is used. The screen opens on the last
 * date in the list. changeDate is the single path for switching days: it updates dateIndex, the
 * prev/next buttons, the date label and currentDate, then builds a new VideoUploadListAdapter for
 * that day and scrolls to its last row. The previous and next buttons step dateIndex by one
 * through changeDate.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.RecordDatabase;
import unnamed.VideoUploadListAdapter;

public class VideoUploadListActivity extends EmBaseActivity {
    /**
     * After onCreate this list always holds at least one entry, because today's date is added when
     * the database returns no dates. Its order is the order the database returns.
     */
    public final ArrayList<String> dateStrings = new ArrayList<>();

    public VideoUploadListAdapter historyAdapter;

    public TextView dateText;

    /**
     * Matches the enabled state of prevDateButton: true exactly when dateIndex is greater than 0.
     */
    public boolean hasPrevDate;

    /**
     * Position in dateStrings of the date shown. Only changeDate sets it, and only with an
     * in-range index.
     */
    public int dateIndex;

    public ListView historyList;

    /**
     * Midnight of the shown day, parsed from its date string and passed to the adapter.
     */
    public Date currentDate;

    /**
     * After a date change, x holds the list's first visible position and y holds the pixel top of
     * its first child, taken before the adapter is replaced. The field is final, so changeDate
     * writes into it rather than replacing it.
     */
    public final Point savedScrollPosition;

    public ImageButton prevDateButton;
    public ImageButton nextDateButton;

    public VideoUploadListActivity() {
        DateFormat.getDateInstance(DateFormat.MEDIUM);
        savedScrollPosition = new Point();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_upload_list_main);
        RootActivity.setEdgeToEdge(this, false);

        // Set before any exit, so the caller gets RESULT_OK whether the screen is closed or
        // finished another way.
        setResult(Activity.RESULT_OK);

        View backButtonLayout = findViewById(R.id.layout_back);
        backButtonLayout.setVisibility(View.GONE);

        View closeButtonLayout = findViewById(R.id.close_button);
        closeButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.action_bar_title);
        title.setText(getString(R.string.Video));

        historyList = findViewById(R.id.list_history);
        historyList.setSmoothScrollbarEnabled(true);

        VideoView historyVideoSurface = (VideoView) findViewById(R.id.surface_history_video);
        RelativeLayout historyVideoLayout = (RelativeLayout) findViewById(R.id.layout_history_video);

        prevDateButton = (ImageButton) findViewById(R.id.btn_prev_date);
        // Both date buttons stay disabled until changeDate enables them from the starting index.
        prevDateButton.setEnabled(false);
        nextDateButton = (ImageButton) findViewById(R.id.btn_next_date);
        nextDateButton.setEnabled(false);

        Button videoCloseButton = (Button) findViewById(R.id.btn_history_video_close);
        dateText = (TextView) findViewById(R.id.text_date);

        // 녹화된 영상이 있는 날짜 가져오기
        dateStrings.clear();
        dateStrings.addAll(RecordDatabase.getInstance(this).getExistVideoDates());
        DLog.log(logTag, "reloadDateList <======================= dateStrings.size() : " + dateStrings.size());
        try {
            // With no dates, today is added, so the list has size 1 and the changeDate call below
            // gets index 0, which is in range.
            if(dateStrings.size() == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String date = sdf.format(new Date());
                DLog.log(logTag, "reloadDateList <======================= dateStrings.add(date) : " + date);
                dateStrings.add(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens on the last entry. With three dates that is index 2, so next is disabled and
        // previous is enabled.
        changeDate(dateStrings.size() - 1);

        // The prev button's enabled state is set here from the starting index and updated in
        // changeDate, so it is enabled only when an earlier date exists.
        if (dateIndex != 0) {
            prevDateButton.setEnabled(true);
            hasPrevDate = true;
        } else {
            prevDateButton.setEnabled(false);
            hasPrevDate = false;
        }
        // Uses the currentDate that changeDate set just above.
        historyAdapter = new VideoUploadListAdapter(this, currentDate);

        historyList.setAdapter(historyAdapter);
        historyList.setOnTouchListener(new DispatchTouchListener(this, 18));
        prevDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 this button is disabled, and changeDate also ignores index -1.
                changeDate(dateIndex - 1);
            }
        });

        nextDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDate(dateIndex + 1);
            }
        });

        // 자동으로 아래까지 스크롤
        if(historyAdapter != null) {
            historyList.setSelection(historyAdapter.count - 1);
        }
    }

    public float downX;
    public float downY;
    public boolean isScrolling;

    public final void changeDate(int index) {
        DLog.log(logTag, "changeDate <================ index : " + index);
        DLog.log(logTag, "changeDate <================ dateStrings.size() : " + dateStrings.size());
        // An out-of-range index leaves dateIndex, the date text and the adapter unchanged and only
        // resets currentDate to today. Previous is disabled at index 0, so it does not ask for -1.
        if (index < 0 || index >= dateStrings.size()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String string = sdf.format(new Date());
                // Formatting and then parsing drops the time of day, so currentDate becomes
                // midnight today in the default time zone.
                currentDate = sdf.parse(string);
                DLog.log(logTag, "changeDate <================ currentDate22 : " + currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return;
        }

        dateIndex = index;
        // Example with three dates: index 1 enables both buttons, index 2 disables next, and index
        // 0 disables previous.
        hasPrevDate = index > 0;
        prevDateButton.setEnabled(hasPrevDate);
        nextDateButton.setEnabled(index < dateStrings.size() - 1);
        String current = dateStrings.get(index);
        DLog.log(logTag, "changeDate <================ current : " + current);
        dateText.setText(current);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // If parsing fails, currentDate keeps its earlier value, and the adapter below is
            // built for that earlier date.
            currentDate = sdf.parse(current);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (historyList != null) {
            int listIndex = historyList.getFirstVisiblePosition();
            // When the list has no rows, getChildAt(0) returns null and the saved top is 0. This
            // is read before setAdapter replaces the rows.
            View v = historyList.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            savedScrollPosition.x = listIndex;
            savedScrollPosition.y = top;
        }

        // Each date change creates a fresh adapter for the new day instead of updating the old
        // one.
        historyAdapter = new VideoUploadListAdapter(this, currentDate);
        historyList.setAdapter(historyAdapter);

        // 자동으로 아래까지 스크롤
        if(historyAdapter != null) {
            historyList.setSelection(historyAdapter.count - 1);
        }
    }

    @Override
    public final void onSessionStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public final void onPhoneStateChanged(final int state, final String incomingNumber) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public final void onVolumeLevel(int level) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
