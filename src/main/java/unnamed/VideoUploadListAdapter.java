/*
 * Serves two list screens from one adapter, chosen by mode, with loosely typed fields whose
 * meaning changes with that mode. Mode 0, from the no-argument constructor, renders five or six
 * fixed channel-detail rows from values set by bindChannel or loadChannelFromJson. Mode 1 lists
 * one day's video-upload records for the current account and server: the constructor counts
 * matching rows in RecordDatabase and starts a PageLoaderThread. Its getView then reads rows from
 * pages of 50 kept in a Hashtable keyed by page number, joining or starting loader threads when a
 * page is absent. Each upload row shows status icons, progress, date, duration and size, with
 * listeners for upload actions.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoUploadListAdapter extends BaseAdapter {

    /**
     * Used to inflate row layouts in both modes.
     */
    public LayoutInflater inflater;
    /**
     * Mode 1 holds the RootActivity; mode 0 holds the bound ProPttChannelController, which rows 4
     * and 5 read.
     */
    public Object context;
    /**
     * Source of the current account, server address, per-record upload status and progress, and
     * the channel maps used by bindChannel.
     */
    public PttRepository session;
    /**
     * Mode 1: the time format used by getDateString; mode 0: the ChannelDetailActivity used for
     * string lookups in getView.
     */
    public Object dateFormat;
    /**
     * Mode 0: the channel type code (F, S, P, 1 or C); mode 1: the shared FROM and WHERE clause of
     * the record queries.
     */
    public String channelType;

    /**
     * Mode 1: the number of matching records and so the row count; mode 0: the channel id.
     */
    public int count;

    /**
     * Mode 0: the channel number string; mode 1: the latest PageLoaderThread, which getView joins.
     */
    public Object channelNumber;
    /**
     * Mode 1: the Hashtable of loaded pages keyed by page number, also the lock for every page
     * lookup; mode 0: the displayed channel name.
     */
    public Serializable channelName;
    /**
     * Mode 0: the owner name shown in the host row.
     */
    public Serializable ownerName;
    /**
     * Mode 1: the RecordDatabase queried by the constructor; mode 0: the owner id, where an empty
     * value hides the host.
     */
    public Object ownerId;
    /**
     * Mode 0: the channel description text; mode 1: overwritten with the latest refresh animation.
     */
    public Object description;
    /**
     * Mode 0 only: the TOT value as a string.
     */
    public Object total;
    /**
     * Fixed by the constructor: 0 for channel details, 1 for the upload list; getView and getCount
     * branch on it.
     */
    public final int mode;

    public VideoUploadListAdapter(RootActivity activity, Date date) {
        this.mode = 1;
        this.channelType = "";
        this.count = 0;
        Date endDate = null;
        this.channelNumber = null;
        this.loading = false;
        this.channelName = new Hashtable<>();
        this.ownerName = new ArrayList<>();
        this.ownerId = null;
        inflater = LayoutInflater.from(activity);
        context = activity;
        dateFormat = DateFormats.getAmPmTimeFormat();
        DateFormat.getDateInstance(2);
        this.session = PttRepository.getInstance(activity);
        UploadManager.getInstance(activity);
        RecordDatabase recordDatabase = RecordDatabase.getInstance(activity);
        this.ownerId = recordDatabase;
        // The range ends one second before the next day begins, so a start of 00:00:00 gives an
        // end of 23:59:59 on the same day.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.add(Calendar.SECOND, -1);
            endDate = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            ProPttClient.getPrimaryInstance(recordDatabase.context).writeDebugLog("APP", "RecordDB,getEndDate,Exception," + e.getMessage());
        }
        DLog.log("VideoListAdapter", "VideoUploadListAdapter <================= startDate : " + date);
        DLog.log("VideoListAdapter", "VideoUploadListAdapter <================= endDate : " + endDate);
        // Both bounds become GMT strings in yyyyMMddHHmmss form, so BETWEEN compares them as text
        // in time order, the same form getDateString later parses from CREATE_DATE.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateStartGmt = simpleDateFormat.format(date);
        String dateEndGmt = simpleDateFormat.format(endDate);
        DLog.log("VideoListAdapter", "VideoUploadListAdapter <================= dateStartGMT0 : " + dateStartGmt);
        DLog.log("VideoListAdapter", "VideoUploadListAdapter <================= dateEndGMT0 : " + dateEndGmt);
        // The clause keeps records in that day, for the signed-in account and server, with TYPE 10
        // and any STATUS except 50; the count query below starts from it.
        this.channelType = MiscUtils.appendAll(MiscUtils.buildFive("FROM record WHERE CREATE_DATE BETWEEN '", dateStartGmt, "' AND '", dateEndGmt,
                "' AND KEY_ACCOUNT = '"), this.session.userAccount.title, "' AND KEY_SERVER_ADDRESS = '", this.session.serverUrl,
                "' AND TYPE = 10 AND STATUS != 50");
        int i = 0;
        RecordDatabase database = (RecordDatabase) this.ownerId;
        StringBuilder stringBuilder = new StringBuilder("SELECT count(*) ");
        stringBuilder.append(this.channelType);
        String countQuery = stringBuilder.toString();
        // A failed query leaves i at 0, so the list shows no rows and no loader starts.
        try {
            Cursor rawQuery = database.query(countQuery);
            if (rawQuery.moveToFirst()) {
                i = rawQuery.getInt(0);
            } else {
                i = 0;
            }
            rawQuery.close();
        } catch (Exception e) {
            e.getStackTrace();
        }
        this.count = i;
        LogUtil.logValue(i, "VideoUploadListAdapter <================= startDBSize : ", "VideoListAdapter");
        // With rows present, page 0 is fetched at once on a PageLoaderThread, and loading marks
        // that a load is running.
        if (i > 0) {
            this.loading = true;
            Thread pageLoaderThread = new PageLoaderThread(this, 0, 3);
            this.channelNumber = pageLoaderThread;
            pageLoaderThread.start();
        }
    }

    /**
     * Mode 1: set while a page load runs, which holds back a second prefetch; mode 0: lets
     * getCount add the sixth, invite row.
     */
    public boolean loading;

    /**
     * Mode 0 leaves the other fields for bindChannel or loadChannelFromJson to fill.
     */
    public VideoUploadListAdapter() {
        this.mode = 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (mode) {
            case 0: {
                // In this mode dateFormat holds the ChannelDetailActivity, used only to look up
                // strings.
                Context detailActivity = (ChannelDetailActivity) dateFormat;
                LayoutInflater layoutInflater = inflater;
                View convertView;
                switch (i) {
                    case 0:
                        convertView = layoutInflater.inflate(R.layout.custom_channel_detail_type, viewGroup, false);
                        TextView numberText = (TextView) convertView.findViewById(R.id.txt_channel_number);
                        TextView numberLabel = (TextView) convertView.findViewById(R.id.ch_number);
                        // Row 0 picks the type image: F icon_free, S icon_demo, P icon_paid, 1
                        // icon_one; C keeps the layout's image and relabels the number instead.
                        if (channelType.equals("F")) {
                            convertView.findViewById(R.id.img_channel_type1).setBackgroundResource(R.drawable.icon_free);
                        } else if (channelType.equals("S")) {
                            convertView.findViewById(R.id.img_channel_type1).setBackgroundResource(R.drawable.icon_demo);
                        } else if (channelType.equals("P")) {
                            convertView.findViewById(R.id.img_channel_type1).setBackgroundResource(R.drawable.icon_paid);
                        } else if (channelType.equals("1")) {
                            convertView.findViewById(R.id.img_channel_type1).setBackgroundResource(R.drawable.icon_one);
                        } else if (channelType.equals("C")) {
                            numberLabel.setText(detailActivity.getString(R.string.ChannelNumber));
                        }
                        // Number formats by type: 1 shows a dash; S with three or more characters
                        // turns 12345 into 123-45; F or P with seven or more turns 1234567890 into
                        // 123-4567-890; anything else is shown as stored.
                        if (channelType.equals("1")) {
                            numberText.setText("-");
                        } else if (channelType.equals("S")) {
                            if (channelNumber != null) {
                                if (((String) channelNumber).length() >= 3) {
                                    numberText.setText(new StringBuilder(((String) channelNumber).substring(0, 3)).append("-").append(((String) channelNumber).substring(3)).toString());
                                } else {
                                    numberText.setText((String) channelNumber);
                                }
                            }
                        } else if (!channelType.equals("F") && !channelType.equals("P")) {
                            numberText.setText((String) channelNumber);
                        } else if (channelNumber == null || ((String) channelNumber).length() < 7) {
                            numberText.setText((String) channelNumber);
                        } else {
                            numberText.setText(new StringBuilder(((String) channelNumber).substring(0, 3)).append("-").append(((String) channelNumber).substring(3, 7)).append("-").append(((String) channelNumber).substring(7)).toString());
                        }
                        return convertView;
                    case 1:
                        convertView = layoutInflater.inflate(R.layout.custom_channel_detail_name, viewGroup, false);
                        ((TextView) convertView.findViewById(R.id.txt_channel_name)).setText((String) channelName);
                        return convertView;
                    case 2:
                        convertView = layoutInflater.inflate(R.layout.custom_channel_detail_host, viewGroup, false);
                        // Host row: a dash for type S or an empty owner id, otherwise the owner
                        // name followed by the id in parentheses.
                        if (channelType.equals("S")) {
                            ((TextView) convertView.findViewById(R.id.txt_channel_host)).setText("-");
                            return convertView;
                        } else if (((String) ownerId).equals("")) {
                            ((TextView) convertView.findViewById(R.id.txt_channel_host)).setText("-");
                            return convertView;
                        } else {
                            ((TextView) convertView.findViewById(R.id.txt_channel_host)).setText((String) ownerName + "(" + (String) ownerId + ")");
                            return convertView;
                        }
                    case 3:
                        convertView = layoutInflater.inflate(R.layout.custom_channel_detail_host, viewGroup, false);
                        // Row 3 reuses the host layout, relabelled for the description.
                        TextView hostLabel = (TextView) convertView.findViewById(R.id.ch_host);
                        TextView hostText = (TextView) convertView.findViewById(R.id.txt_channel_host);
                        hostLabel.setText(detailActivity.getString(R.string.ChannelDescription));
                        hostText.setText((String) description);
                        return convertView;
                    case 4:
                        convertView = layoutInflater.inflate(R.layout.custom_channel_detail_tot, viewGroup, false);
                        // Joined counts: no channel gives a dash; a connected one gives allowed
                        // over all users, such as 3 / 8, or just 3 for type S; when not connected,
                        // status 10 gives dashes and other statuses give - / 8, with type S shown
                        // as a dash.
                        ProPttChannelController channel = (ProPttChannelController) context;
                        if (channel == null) {
                            ((TextView) convertView.findViewById(R.id.txt_joined_subscribed)).setText("-");
                        } else if (channel.connected) {
                            if (channelType.equals("S")) {
                                ((TextView) convertView.findViewById(R.id.txt_joined_subscribed)).setText("" + ((ProPttChannelController) context).allowedUserIds.size());
                            } else {
                                ((TextView) convertView.findViewById(R.id.txt_joined_subscribed)).setText(((ProPttChannelController) context).allowedUserIds.size() + " / " + ((ProPttChannelController) context).channelUsers.size());
                            }
                        } else {
                            int status = channel.getStatus();
                            if (status == 10) {
                                if (channelType.equals("S")) {
                                    ((TextView) convertView.findViewById(R.id.txt_joined_subscribed)).setText("-");
                                } else {
                                    ((TextView) convertView.findViewById(R.id.txt_joined_subscribed)).setText("- / -");
                                }
                            } else if (channelType.equals("S")) {
                                ((TextView) convertView.findViewById(R.id.txt_joined_subscribed)).setText("-");
                            } else {
                                TextView joinedText = (TextView) convertView.findViewById(R.id.txt_joined_subscribed);
                                StringBuilder stringBuilder = new StringBuilder("- / ");
                                stringBuilder.append(((ProPttChannelController) context).channelUsers.size());
                                joinedText.setText(stringBuilder.toString());
                            }
                        }
                        ((TextView) convertView.findViewById(R.id.txt_tot)).setText((String) total);
                        return convertView;
                    case 5:
                        // Codes 0, 1 and 2 tell InviteClickListener whether the inviting, waiting
                        // or invite area was tapped.
                        convertView = layoutInflater.inflate(R.layout.custom_channel_detail_invite, viewGroup, false);
                        convertView.findViewById(R.id.layout_inviting).setOnClickListener(new InviteClickListener(this, 0));
                        convertView.findViewById(R.id.layout_waiting).setOnClickListener(new InviteClickListener(this, 1));
                        if (channelType.equals("1")) {
                            // Type "1" channels drop the invite button and its
                            // space.
                            convertView.findViewById(R.id.layout_invite).setVisibility(View.GONE);
                        } else {
                            convertView.findViewById(R.id.layout_invite).setOnClickListener(new InviteClickListener(this, 2));
                        }
                        int invitingCount = ((ProPttChannelController) context).invitedUserIds.size();
                        int waitingCount = ((ProPttChannelController) context).otherUserIds.size();
                        // A count of zero leaves the layout's own text in place.
                        if (invitingCount > 0) {
                            ((TextView) convertView.findViewById(R.id.text_inviting_count)).setText(String.valueOf(invitingCount));
                        }
                        if (waitingCount > 0) {
                            ((TextView) convertView.findViewById(R.id.text_waiting_count)).setText(String.valueOf(waitingCount));
                        }
                        return convertView;
                    // Positions beyond 5 return the passed view as given, which may be null.
                    default:
                        convertView = view;
                        return convertView;
                }
            }
            // Upload rows are always inflated fresh when the row builds; view is returned only
            // when building fails.
            default: {
                View convertView = view;
                try {
                    UploadRecord item;
                    int start = this.count;
                    if (i >= start && i - start < 0) {
                        synchronized ((Hashtable) this.channelName) {
                            item = (UploadRecord) ((ArrayList) this.ownerName).get(i - this.count);
                        }
                    } else {
                        // Records are loaded in pages of 50, counted back from the last position
                        int page = (start - i - 1) / 50;
                        ArrayList list;
                        synchronized ((Hashtable) this.channelName) {
                            list = (ArrayList) ((Hashtable) this.channelName).get(page);
                        }
                        // A missing page is awaited in steps: join the running loader, look again,
                        // start a loader for this page if it is still absent, join that loader and
                        // read the table once more; the calling thread blocks meanwhile.
                        if (list == null) {
                            try {
                                Thread loader = (PageLoaderThread) this.channelNumber;
                                if (loader != null) {
                                    loader.join();
                                }
                            } catch (Exception ignored) {
                            }
                            ArrayList loaded;
                            synchronized ((Hashtable) this.channelName) {
                                loaded = (ArrayList) ((Hashtable) this.channelName).get(page);
                            }
                            if (loaded == null) {
                                this.loading = true;
                                Thread thread = new PageLoaderThread(this, page, 3);
                                this.channelNumber = thread;
                                thread.start();
                            }
                            try {
                                Thread loader = (PageLoaderThread) this.channelNumber;
                                if (loader != null) {
                                    loader.join();
                                }
                            } catch (Exception ignored) {
                            }
                            synchronized ((Hashtable) this.channelName) {
                                list = (ArrayList) ((Hashtable) this.channelName).get(page);
                            }
                        } else if (page < this.count / 50) {
                            // Prefetch is considered only while page is below count / 50; with 120
                            // records that limit is 2, so pages 0 and 1 can trigger loading pages
                            // 1 and 2.
                            int nextPage;
                            ArrayList nextList;
                            synchronized ((Hashtable) this.channelName) {
                                nextPage = page + 1;
                                nextList = (ArrayList) ((Hashtable) this.channelName).get(nextPage);
                            }
                            // Preload the following page in the background
                            if (nextList == null && !this.loading) {
                                this.loading = true;
                                Thread thread = new PageLoaderThread(this, nextPage, 3);
                                this.channelNumber = thread;
                                thread.start();
                            }
                        }
                        // A full page maps to index 49 minus (count - i - 1) mod 50 and any
                        // shorter page uses i itself: with 120 records, position 20 reads index 0
                        // of page 1, position 69 reads index 49, and position 5 reads index 5 of
                        // the shorter page 2. If the page never arrived, list is null here and the
                        // catch returns view.
                        item = (UploadRecord) list.get(list.size() == 50 ? list.size() - 1 - (this.count - i - 1) % 50 : i);
                    }
                    int recordId = item.id;
                    int status = item.status;
                    String path = item.path;
                    int duration = item.duration;
                    int fileSize = item.fileSize;
                    String createDate = item.createDate;
                    String uploadKey = item.uploadKey;
                    convertView = this.inflater.inflate(R.layout.custom_video_upload_list, viewGroup, false);

                    ViewUtils.requireView(convertView, R.id.img_state);
                    ViewUtils.requireView(convertView, R.id.img_profile);
                    ViewUtils.requireView(convertView, R.id.img_location);
                    ViewUtils.requireView(convertView, R.id.text_user_name);
                    ViewUtils.requireView(convertView, R.id.text_date_and_duration);
                    ViewUtils.requireView(convertView, R.id.img_close);
                    ViewUtils.requireView(convertView, R.id.button_layout);
                    LinearLayout buttonLayout = (LinearLayout) ViewUtils.requireView(convertView, R.id.button_layout);
                    ImageView stateImage = (ImageView) ViewUtils.requireView(convertView, R.id.img_state);
                    ImageView profileImage = (ImageView) ViewUtils.requireView(convertView, R.id.img_profile);
                    ImageView closeImage = (ImageView) ViewUtils.requireView(convertView, R.id.img_close);
                    TextView userNameText = (TextView) ViewUtils.requireView(convertView, R.id.text_user_name);
                    TextView dateText = (TextView) ViewUtils.requireView(convertView, R.id.text_date_and_duration);
                    // The name is the text after the last slash; a path without one is kept whole.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    // A status the session holds for this record id overrides the one loaded from
                    // the database, so live upload changes appear without reloading the page.
                    if (this.session.uploadStatuses.get(recordId) != null) {
                        status = (Integer) this.session.uploadStatuses.get(recordId);
                    }
                    // Code 21 with the path handles a tap on the row itself; the button layout's
                    // click and touch listeners receive this row's status and id.
                    convertView.setOnClickListener(new ButtonClickListener(21, this, path));
                    buttonLayout.setOnClickListener(new UploadButtonClickListener(this, status, path, recordId, buttonLayout));
                    buttonLayout.setOnTouchListener(new UploadButtonTouchListener(this, status, path, recordId, buttonLayout));
                    File file = new File(path);
                    // A missing file shows the delete image, dims both texts to 20 percent and
                    // hides the button whatever the status; the status icons below are still set.
                    if (!file.exists()) {
                        Glide.with((Context) (RootActivity) this.context).load(Integer.valueOf(R.drawable.ic_delete)).error(R.drawable.ic_delete).into(profileImage);
                        userNameText.setAlpha(0.2F);
                        dateText.setAlpha(0.2F);
                        buttonLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // The button layout is visible only at status 40.
                        if (status == 40) {
                            buttonLayout.setVisibility(View.VISIBLE);
                        } else {
                            buttonLayout.setVisibility(View.INVISIBLE);
                        }
                        // Status 80 dims the row, shows the alert image and sends taps on the
                        // image to FailedUploadClickListener with the upload key.
                        if (status == 80) {
                            userNameText.setAlpha(0.2F);
                            dateText.setAlpha(0.2F);
                            Glide.with((Context) (RootActivity) this.context).load("").error(R.drawable.ic_alert).into(profileImage);
                            profileImage.setOnClickListener(new FailedUploadClickListener(this, recordId, uploadKey, path));
                        } else {
                            Glide.with((Context) (RootActivity) this.context).load(path).error(R.drawable.ic_video_box).into(profileImage);
                            userNameText.setAlpha(1.0F);
                            dateText.setAlpha(1.0F);
                        }
                    }
                    // Status icons: 20 ready, 30 sending with progress, 60, 80 and 90 a no sign,
                    // 70 a spinning refresh or a no sign when the file is gone, any other value
                    // the OK mark; every status except 30 uses the trash image for close.
                    if (status == 20) {
                        closeImage.setImageResource(R.drawable.selector_icon_trash);
                        stateImage.setVisibility(View.VISIBLE);
                        stateImage.setImageResource(R.drawable.ready);
                        userNameText.setText(fileName);
                    } else if (status == 30) {
                        closeImage.setImageResource(R.drawable.chat_close_n);
                        // an uploading row's close asks to cancel it, as the button of a row at 40 does
                        closeImage.setOnClickListener(new UploadButtonClickListener(this, status, path, recordId, buttonLayout));
                        stateImage.setVisibility(View.VISIBLE);
                        stateImage.setImageResource(R.drawable.icon_send);
                        int progress;
                        // Both lookups unbox, so a record missing from either the progress or the
                        // start-time map throws here, and the value falls back to UploadManager's
                        // single progress figure.
                        try {
                            progress = (Integer) this.session.uploadProgress.get(recordId);
                            ((Long) this.session.uploadStartTimes.get(recordId)).longValue();
                        } catch (Exception e) {
                            e.getStackTrace();
                            progress = UploadManager.getInstance((RootActivity) this.context).progress;
                        }
                        // Progress 45 shows as 45% with an ellipsis before the file name; a
                        // negative value shows the Trying string instead.
                        if (progress > -1) {
                            userNameText.setText(progress + "% \u22ef - " + fileName);
                        } else {
                            userNameText.setText(((RootActivity) this.context).getResources().getString(R.string.Trying) + " - " + fileName);
                        }
                    } else if (status != 60 && status != 80 && status != 90) {
                        if (status == 70) {
                            closeImage.setImageResource(R.drawable.selector_icon_trash);
                            if (!file.exists()) {
                                stateImage.setVisibility(View.VISIBLE);
                                stateImage.setImageResource(R.drawable.icon_no);
                                userNameText.setText(fileName);
                            } else {
                                stateImage.setVisibility(View.VISIBLE);
                                stateImage.setImageResource(R.drawable.refresh);
                                userNameText.setText(fileName);
                                stateImage.clearAnimation();
                                // Pivot type 1 with 0.5 and 0.5 turns the icon about its own
                                // centre; repeat count 5 gives six one-second turns, and
                                // fill-after keeps the final angle.
                                Animation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                                // Each animated row overwrites description, so the field holds
                                // only the most recent row's animation.
                                description = animation;
                                animation.setFillAfter(true);
                                ((RotateAnimation) description).setRepeatCount(5);
                                ((RotateAnimation) description).setDuration(1000L);
                                stateImage.startAnimation((RotateAnimation) description);
                                ((RotateAnimation) description).setAnimationListener(new AnimationListener(this, 2));
                            }
                        } else {
                            closeImage.setImageResource(R.drawable.selector_icon_trash);
                            stateImage.setVisibility(View.VISIBLE);
                            stateImage.setImageResource(R.drawable.icon_ok);
                            userNameText.setText(fileName);
                        }
                    } else {
                        closeImage.setImageResource(R.drawable.selector_icon_trash);
                        stateImage.setVisibility(View.VISIBLE);
                        stateImage.setImageResource(R.drawable.icon_no);
                        userNameText.setText(fileName);
                    }
                    String dateString = getDateString(createDate);
                    // Duration splits into minutes and seconds, so 125 prints 02:05; the size text
                    // comes from ChatCursorAdapter.formatSize.
                    dateText.setText(dateString + " | " + String.format("%02d:%02d", duration / 60, duration % 60) + " | " + ChatCursorAdapter.formatSize(fileSize));
                    return convertView;
                } catch (Exception e) {
                    // Any failure while building the row is written to the debug log, and the
                    // passed view, possibly null, is returned.
                    e.getStackTrace();
                    ProPttClient.getPrimaryInstance((RootActivity) this.context).writeDebugLog("APP", "VideoListAdapter,PageLoader,Exception," + e.getMessage());
                    return convertView;
                }
            }
        }
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0: {
                // Six rows, adding the invite row, only while loading is set and the account's
                // type is 1 or 2; otherwise five. Mode 1 returns the row total from the
                // constructor's query.
                if (this.loading) {
                    int accountType = this.session.userAccount.accountType;
                    if (accountType == 1 || accountType == 2) {
                        return 6;
                    }
                }
                return 5;
            }
            default:
                return this.count;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Neither mode exposes a row object; rows are built inside getView.
        switch (mode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 0:
                return (long) position;
            default:
                return (long) position;
        }
    }

    /**
     * Returns true only when more than 600 ms of uptime passed since the activity's lastEventTime,
     * and stamps the time on every call, so calls 400 ms apart keep returning false.
     */
    public boolean canRefresh() {
        long mUptime = SystemClock.uptimeMillis();
        RootActivity context = (RootActivity) this.context;
        long delta = mUptime - context.lastEventTime;
        context.lastEventTime = mUptime;
        if (delta > 600) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the mode 0 fields from a channel controller and keeps the controller in context for
     * rows 4 and 5.
     */
    public void bindChannel(ProPttChannelController channel) {
        PttRepository session = this.session;
        this.context = channel;
        this.count = channel.getChannelId();
        this.channelType = channel.getType();
        this.channelNumber = channel.getChannelNo();
        // A type 1 channel owned by the signed-in account is named after the other party: the
        // first invited user's speaker subtitle, else the first channel user who is not the
        // account, else the display name, with the owner name if that is empty. Other type 1
        // channels show the owner name.
        if (this.channelType.equals("1")) {
            if (channel.getOwnerId() != null && channel.getOwnerId().equals(session.userAccount.title)) {
                String desc = "";
                Iterator<String> invited = channel.invitedUserIds.iterator();
                if (invited.hasNext()) {
                    desc = ((Record) session.channelSpeakers.get(invited.next())).subtitle;
                } else {
                    for (Record record : (java.util.Collection<Record>) channel.channelUsers.values()) {
                        if (!record.title.equals(session.userAccount.title)) {
                            desc = record.subtitle;
                            break;
                        }
                    }
                    if (desc.isEmpty()) {
                        desc = channel.getChannelDisplayName();
                    }
                }
                this.channelName = desc;
                if (desc.length() == 0) {
                    this.channelName = channel.getOwnerName();
                }
            } else {
                this.channelName = channel.getOwnerName();
            }
        } else {
            this.channelName = channel.getChannelDisplayName();
        }
        this.ownerName = channel.getOwnerName();
        this.ownerId = channel.getOwnerId();
        PTTChannel ch = channel.channel;
        // Without a PTTChannel the description row is blank.
        if (ch != null) {
            this.description = ch.getChannelDescription();
        } else {
            this.description = "";
        }
        this.total = Integer.toString(channel.getTOT());
    }

    /**
     * Sets the same fields as bindChannel from the keys ChannelID, ChannelType, ChannelNo,
     * ChannelName, OwnerName, OwnerID, Description and TOT, then looks up the controller by
     * channel id in the session's one-to-one channel map.
     */
    public void loadChannelFromJson(JSONObject json) {
        try {
            this.count = json.getInt("ChannelID");
            this.channelType = json.getString("ChannelType");
            this.channelNumber = json.getString("ChannelNo");
            this.channelName = json.getString("ChannelName");
            this.ownerName = json.getString("OwnerName");
            this.ownerId = json.getString("OwnerID");
            this.description = json.getString("Description");
            this.total = json.getString("TOT");
            this.context = this.session.oneToOneChannels.get(this.count);
        } catch (JSONException e) {
            // A missing or mistyped key stops the assignments there, leaving the earlier fields
            // updated and the later ones as they were.
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored yyyyMMddHHmmss GMT timestamp into local time using the shared dateFormat; on
     * a parse failure the error is logged and an empty string is returned.
     */
    public String getDateString(String date) {
        String dateString = "";
        String timeZone = TimeZone.getDefault().getID();
        SimpleDateFormat localFormat = (SimpleDateFormat) this.dateFormat;
        // The device zone is set on the shared formatter at each call, so a zone change shows from
        // the next row on.
        localFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            dateString = localFormat.format(gmtFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            ProPttClient proPttClient = ProPttClient.getPrimaryInstance(((RootActivity) this.context));
            proPttClient.writeDebugLog("APP", "VideoListAdapter,getDateString,ParseException," + e.getMessage());
        }

        return dateString;
    }
}
