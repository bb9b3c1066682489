/*
 * Adapts a PTT history cursor into two kinds of list row, chosen by the cell-type column: date
 * headers (1) and message entries (0). newView inflates the header layout, or one of two entry
 * layouts depending on showChannelName. bindView fills entry rows with the name, date and
 * duration, read state, avatar, video and location icons, and a call button. Colors and button
 * visibility come from the selected position, the lock state, the current user account and the
 * repository's channel maps. PttRepository and ProVisionSettings are shared singletons fetched
 * once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PTTHistoryActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import androidx.appcompat.app.AlertDialog;

public final class PttHistoryCursorAdapter extends CursorAdapter {
    // Cursor column indexes
    private static final int IDX_CHANNEL_ID = 3;
    private static final int IDX_READ_STATE = 4;
    private static final int IDX_FROM_CHANNEL_ID = 5;
    private static final int IDX_DISPLAY_NAME = 6;
    private static final int IDX_TIMESTAMP = 7;
    private static final int IDX_LOCATION = 8;
    private static final int IDX_TYPE = 9;
    private static final int IDX_DURATION = 10;
    /**
     * Column 11 holds the cell type: 1 marks a date header and 0 an entry row. getViewTypeCount
     * relies on these being the only two values.
     */
    private static final int IDX_CELL_TYPE = 11;
    private static final int IDX_CHANNEL_NAME = 13;
    private static final int IDX_LOCK_STATE = 15;

    public final PTTHistoryActivity activity;
    public final LayoutInflater inflater;
    public final SimpleDateFormat serverDateFormat;
    public final SimpleDateFormat displayDateFormat;
    public final PttRepository repository;
    public final ProVisionSettings lockManager;
    /**
     * -1 matches no cursor position, since positions start at 0, so no row is highlighted until
     * this is set.
     */
    public int currentSelectedIndex = -1;
    /**
     * Chooses the layout in newView and whether bindView reads text_channel_name. A row bound
     * while this is true must have been inflated from the channel layout, or channelNameText is
     * null.
     */
    public boolean showChannelName = false;

    public AlertDialog.Builder actionListener;
    public AlertDialog dialog;
    /**
     * Attached to every visible location icon in bindView; until it is assigned, those icons get a
     * null listener.
     */
    public PttHistoryClickListener locationClickListener;
    public HistoryAdapterHelper helper;

    public PttHistoryCursorAdapter(PTTHistoryActivity activity, Cursor cursor) {
        super(activity, cursor, 0);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // serverDateFormat parses stored timestamps, and displayDateFormat renders them in the
        // device time zone set during each bind.
        this.serverDateFormat = DateFormats.getTimestampFormat();
        this.displayDateFormat = CommonUtils.getDisplayDateFormat();
        this.repository = PttRepository.getInstance(activity);
        this.lockManager = ProVisionSettings.getInstance(activity);
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie in 0 to count-1. That holds only
        // while the cell-type column contains just 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // CursorAdapter.getItem moves the shared cursor to the position before returning it, so
        // this reads that row's cell type.
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getInt(IDX_CELL_TYPE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int cellType = cursor.getInt(IDX_CELL_TYPE);

        if (cellType == 1) {
            return inflater.inflate(R.layout.custom_ptt_history_date_cell, parent, false);
        } else if (cellType == 0) {
            return showChannelName
                    ? inflateChannelRow(parent)
                    : inflateSimpleRow(parent);
        }
        // A cell type other than 0 or 1 gets no view.
        return null;
    }

    private View inflateChannelRow(ViewGroup parent) {
        View view = inflater.inflate(R.layout.custom_ptt_history_entire_list, parent, false);
        ViewUtils.find(view, R.id.img_read);
        ViewUtils.find(view, R.id.img_profile);
        ViewUtils.find(view, R.id.img_location);
        ViewUtils.find(view, R.id.text_user_name);
        ViewUtils.find(view, R.id.text_date_and_duration);
        ViewUtils.find(view, R.id.img_video);
        ViewUtils.find(view, R.id.text_channel_name);
        ViewUtils.find(view, R.id.img_call);
        return view;
    }

    private View inflateSimpleRow(ViewGroup parent) {
        View view = inflater.inflate(R.layout.custom_ptt_history_list, parent, false);
        ViewUtils.find(view, R.id.img_read);
        ViewUtils.find(view, R.id.img_profile);
        ViewUtils.find(view, R.id.img_location);
        ViewUtils.find(view, R.id.text_user_name);
        ViewUtils.find(view, R.id.text_date_and_duration);
        ViewUtils.find(view, R.id.img_video);
        ViewUtils.find(view, R.id.img_call);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int cellType = cursor.getInt(IDX_CELL_TYPE);
        // Date header rows need nothing beyond their inflated layout.
        if (cellType == 1) {
            return;
        }

        int channelId = cursor.getInt(IDX_CHANNEL_ID);
        int readState = cursor.getInt(IDX_READ_STATE);
        String fromChannelId = cursor.getString(IDX_FROM_CHANNEL_ID);
        String displayName = cursor.getString(IDX_DISPLAY_NAME);
        String timestamp = cursor.getString(IDX_TIMESTAMP);
        String location = cursor.getString(IDX_LOCATION);
        String type = cursor.getString(IDX_TYPE);
        int duration = cursor.getInt(IDX_DURATION);
        int lockState = cursor.getInt(IDX_LOCK_STATE);

        ImageView readIndicator = (ImageView) ViewUtils.find(view, R.id.img_read);
        ImageView profileImage = (ImageView) ViewUtils.find(view, R.id.img_profile);
        ImageView locationIcon = (ImageView) ViewUtils.find(view, R.id.img_location);
        ImageView callIcon = (ImageView) ViewUtils.find(view, R.id.img_call);
        callIcon.setColorFilter(Color.parseColor("#ff32b4c8"), PorterDuff.Mode.SRC_IN);
        // A focusable child inside a list row can stop the row from receiving item clicks, so the
        // location icon is kept unfocusable.
        locationIcon.setFocusable(false);
        TextView nameText = (TextView) ViewUtils.find(view, R.id.text_user_name);
        TextView dateDurationText = (TextView) ViewUtils.find(view, R.id.text_date_and_duration);
        ImageView videoIcon = (ImageView) ViewUtils.find(view, R.id.img_video);
        TextView channelNameText = showChannelName
                ? (TextView) ViewUtils.find(view, R.id.text_channel_name)
                : null;

        if (showChannelName) {
            String channelName = cursor.getString(IDX_CHANNEL_NAME);
            channelNameText.setText(channelName);
        }

        // A type ending in ".vptt" marks a video entry. For example, "a.vptt" shows img_video,
        // while any other value hides it with GONE so it takes no space.
        if (type.endsWith(".vptt")) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // An empty location hides the icon. Otherwise the tag carries the display name and the
        // location for locationClickListener to read when tapped.
        if (location.length() > 0) {
            locationIcon.setVisibility(View.VISIBLE);
            HashMap<String, String> locationData = new HashMap<>();
            locationData.put("userName", displayName);
            locationData.put("location", location);
            locationIcon.setTag(locationData);
            locationIcon.setOnClickListener(locationClickListener);
        } else {
            locationIcon.setVisibility(View.GONE);
        }

        DLog.log("PTTCursorAdapter", "read : " + readState + " currentSelectedIndex : " + currentSelectedIndex + " cursor.getPosition() : " + cursor.getPosition());

        // Only 1 counts as read; 0 and every other value show the unread icon.
        if (readState == 1) {
            readIndicator.setImageResource(R.drawable.icon_read);
        } else {
            readIndicator.setImageResource(R.drawable.icon_unread);
        }

        // The avatar is loaded by sender id. userAccount.title is compared with fromChannelId
        // below to tell the user's own entries from others.
        Bitmap avatar = repository.loadImage(fromChannelId);
        Record userAccount = repository.userAccount;

        profileImage.setImageBitmap(avatar);

        // The selected row shows its date, name and channel name in skyblue, and the lock-state
        // name colors below apply only to unselected rows.
        if (currentSelectedIndex == cursor.getPosition()) {
            int highlightColor = context.getColor(R.color.skyblue_color);
            dateDurationText.setTextColor(highlightColor);
            nameText.setTextColor(highlightColor);
            if (channelNameText != null) {
                channelNameText.setTextColor(highlightColor);
            }
        } else {
            int defaultColor = context.getColor(R.color.default_color);
            dateDurationText.setTextColor(defaultColor);
            if (channelNameText != null) {
                channelNameText.setTextColor(defaultColor);
            }

            // With lockState 0, the user's own entries are dark gray and others use the default
            // color. With any other lockState, own entries use master_lock_send_text and others
            // master_lock_receive_text.
            int nameColor;
            if (lockState == 0) {
                if (fromChannelId.equals(userAccount.title)) {
                    nameColor = context.getColor(R.color.dark_gray_color);
                } else {
                    nameColor = defaultColor;
                }
            } else if (fromChannelId.equals(userAccount.title)) {
                nameColor = context.getColor(R.color.master_lock_send_text);
            } else {
                nameColor = context.getColor(R.color.master_lock_receive_text);
            }
            nameText.setTextColor(nameColor);
        }

        // Format date and duration
        StringBuilder dateBuilder = new StringBuilder();

        // The time zone is reapplied on every bind, so a device time-zone change shows up on the
        // next bind.
        String gmt = TimeZone.getDefault().getID();
        TimeZone tz = TimeZone.getTimeZone(gmt);
        displayDateFormat.setTimeZone(tz);
        DLog.log("PTTCursorAdapter", "getDateString gmt : " + gmt);
        String formattedDate;
        try {
            Date parsedDate = serverDateFormat.parse(timestamp);
            formattedDate = displayDateFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = "";
        }
        dateBuilder.append(formattedDate).append(" | ");

        // Adding 999 before dividing rounds milliseconds up to whole seconds. For example, 61001
        // gives 62 seconds, then 1 minute and 2 seconds, shown as "01:02"; 0 gives "00:00".
        int totalSeconds = (duration + 999) / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String timeString = String.format("%02d:%02d", minutes, seconds);
        dateBuilder.append(timeString);
        dateDurationText.setText(dateBuilder.toString());

        nameText.setText(displayName);

        // Tapping the avatar hands the sender id to ChatClickListener with code 5.
        profileImage.setOnClickListener(new ChatClickListener(this, fromChannelId, context, 5));

        // Null when the sender has no channelSpeakers entry; ClickHandler2 receives it as it is.
        Record speakerRecord = (Record) repository.channelSpeakers.get(fromChannelId);

        // The call button is hidden for the user's own entries. For others, it is hidden when the
        // speaker's channelId is 20 to 29, when the one-to-one channel's type code is 1, or when
        // sessionId is non-null and not "1". For example, a null sessionId with neither of the
        // first two cases shows it.
        if (!userAccount.title.equals(fromChannelId)) {
            boolean showCallButton;
            if (speakerRecord != null && speakerRecord.channelId >= 20 && speakerRecord.channelId <= 29) {
                showCallButton = false;
            } else {
                ProPttChannelController channel = (ProPttChannelController) repository.oneToOneChannels.get(channelId);
                if (channel != null && channel.getChannelTypeCode() == 1) {
                    showCallButton = false;
                } else {
                    String sessionId = lockManager.sessionId;
                    if (sessionId != null && !sessionId.equals("1")) {
                        showCallButton = false;
                    } else {
                        showCallButton = true;
                    }
                }
            }

            if (showCallButton) {
                callIcon.setEnabled(true);
                callIcon.setVisibility(View.VISIBLE);
            } else {
                callIcon.setEnabled(false);
                // INVISIBLE keeps the icon's space, so hidden and shown rows line up.
                callIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            callIcon.setEnabled(false);
            callIcon.setVisibility(View.INVISIBLE);
        }

        // The listener is set on every row, but a disabled icon does not deliver clicks.
        callIcon.setOnClickListener(new ClickHandler2(this, context, fromChannelId, speakerRecord));
    }
}
