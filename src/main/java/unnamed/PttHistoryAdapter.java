/*
 * Feeds a list with push-to-talk history rows from the ptt table of PttDatabase, paged 50 rows at
 * a time. The constructor builds a FROM/WHERE clause scoped to the signed-in account and server,
 * plus a channel key, a channel or cell type 0. It counts the matching rows into dbSize and starts
 * loading page 0 on a PageLoaderThread. Positions run from an optional synthetic date header at 0,
 * through the stored rows read from pageCache, to liveCount items from cachedItems. getItem and
 * getView share this mapping and block on the loader thread when a page is absent.
 */
package unnamed;

import android.os.SystemClock;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.TimeZone;

public final class PttHistoryAdapter extends BaseAdapter {

    /**
     * -1 marks that no row is selected, since list positions start at 0; the row whose position
     * equals this value is drawn as the playback row in getView.
     */
    public int currentSelectedIndex = -1;
    public PttHistoryStore channelKey;
    public final Context context;
    /**
     * Holds the FROM/WHERE clause without a SELECT, so the count query and the header query can
     * each put their own column list in front.
     */
    public String queryString = "";

    /**
     * Number of stored rows, counted once in the constructor; positions at or after dbSize plus
     * the header go to cachedItems.
     */
    public int dbSize;
    /**
     * How many entries of cachedItems are shown after the stored rows; getCount adds it to the
     * total.
     */
    public int liveCount;

    public ProPttChannelController channel;
    /**
     * Synthetic date cell shown at position 0 when set; every position mapping adds 1 for it.
     */
    public ChannelItem2 dateHeader;
    /**
     * Dates parsed in UTC from row timestamps; a type 0 row shows its date bar only when its date
     * is in this set, and a null set hides every bar.
     */
    public HashSet selectedDates;
    public final SimpleDateFormat sourceDateFormat;
    public final SimpleDateFormat displayDateFormat;


    public final DateFormat dateFormat;
    public final PttRepository appState;
    public final AppSettings settings;
    public final ProVisionSettings preferences;
    public final SettingsState imageCache;
    public final LayoutInflater inflater;

    /**
     * Set on each location button, whose tag carries that row's user name and location.
     */
    public HistoryClickListener itemClickListener;

    /**
     * Maps a page number to a list of up to 50 items; it is also the lock taken around reads of
     * cachedItems.
     */
    public final Hashtable pageCache = new Hashtable<>();
    /**
     * Uptime of the last isTapAllowed call, 0 until the first one.
     */
    public long lastActionTime = 0;
    public final ArrayList cachedItems = new ArrayList<>();
    /**
     * Most recent loader started by loadDbPage; getItem and getView join it when a page is absent.
     */
    public PageLoaderThread loaderThread = null;
    /**
     * Raised before each load starts, so the prefetch check in getItem and getView does not start
     * a second loader.
     */
    public boolean loading = false;
    public PttDatabase database = null;

    public PttHistoryAdapter(Context ctx, ProPttChannelController channel, PttHistoryStore channelKey) {

        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.channel = channel;
        this.channelKey = channelKey;
        // sourceDateFormat parses the stored timestamps; displayDateFormat renders them in
        // getDateString.
        this.sourceDateFormat = DateFormats.getTimestampFormat();
        this.displayDateFormat = CommonUtils.getDisplayTimeFormat();
        this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

        appState = PttRepository.getInstance(ctx);
        // account.title is the account name used both in the WHERE clause and to spot the user's
        // own rows in getView.
        final Record account = appState.userAccount;
        settings = AppSettings.getInstance(ctx);
        preferences = ProVisionSettings.getInstance(ctx);
        imageCache = SettingsState.getInstance();
        final PttDatabase db = PttDatabase.getInstance(ctx);
        database = db;

        String sql;
        // The scope uses channelKey if present (matched on KEY_CHANNEL_ID_11), else channel
        // (matched on KEY_CHANNEL_ID); with neither, only cell type 0 rows of the account and
        // server are listed.
        if (channelKey != null) {

            sql = "FROM ptt WHERE KEY_ACCOUNT = '" + escapeSql(account.title) + "' AND KEY_SERVER_ADDRESS = '" + escapeSql(appState.serverUrl) + "' AND KEY_CHANNEL_ID_11 = '" + escapeSql(channelKey.channelId) + "'";
            queryString = sql;
        } else if (channel != null) {
            sql = "FROM ptt WHERE KEY_ACCOUNT = '" + escapeSql(account.title) + "' AND KEY_SERVER_ADDRESS = '" + escapeSql(appState.serverUrl) + "' AND KEY_CHANNEL_ID = '" + channel.getChannelId() + "'";
            queryString = sql;
        } else {
            sql = "FROM ptt WHERE KEY_ACCOUNT = '" + escapeSql(account.title) + "' AND KEY_SERVER_ADDRESS = '" + escapeSql(appState.serverUrl) + "' AND KEY_CELL_TYPE = '0'";
            queryString = sql;
        }

        Cursor countQuery = db.safeRawQuery("SELECT count(*) " + sql);
        // A cursor that cannot move to a first row yields a count of 0, and with dbSize 0 no page
        // load is started.
        int count = countQuery.moveToFirst() ? countQuery.getInt(0) : 0;
        countQuery.close();

        dbSize = count;

        LogUtil.logValue(dbSize, "startDBSize : ", "PTTCursorAdapter");

        // Only channel-scoped lists can get a header; the oldest row by _id decides whether one is
        // added.
        if (channelKey != null || channel != null) {
            Cursor qr = db.safeRawQuery("SELECT * " + sql + " ORDER BY _id ASC LIMIT 1");

            if (qr != null && qr.moveToFirst()) {
                // Column 11 of that oldest row is read as the cell type and column 7 as its date
                // text.
                int cell_type = qr.getInt(11);
                String date_text = qr.getString(7);

                // When the oldest row is not itself a date cell (type 1), a read date cell
                // carrying its date is put in front, so the list opens with a date.
                if (cell_type != 1) {
                    ChannelItem2 dateHeader = new ChannelItem2();
                    dateHeader.cellType = 1;
                    dateHeader.read = 1;
                    dateHeader.date = date_text;
                    this.dateHeader = dateHeader;
                }
            }

            if (qr != null) {
                qr.close();
            }
        }

        // Start loading the first page.
        if (dbSize > 0) loadDbPage(0);
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in.
    private static String escapeSql(String value) {
        // String.valueOf turns a null value into the text null before escaping; for example O'Neil
        // becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    public final String getDateString(String orgDateString) {
        // The display format is set to the current default time zone on every call, so a zone
        // change is picked up on the next row drawn.
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        displayDateFormat.setTimeZone(tz);

        String returnDate = "";
        try {
            // On a parse failure the stack trace is printed and the empty string is returned.
            Date date = sourceDateFormat.parse(orgDateString);
            DLog.log("PTTCursorAdapter", "getDateString date : " + date);
            returnDate = displayDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnDate;
    }



    public final String getLocalDateString(String orgDateString) {

        String utcTimeString = TimeZone.getDefault().getID();
        displayDateFormat.setTimeZone(TimeZone.getTimeZone(utcTimeString));

        String returnDate = "";
        try{
            Date date = sourceDateFormat.parse(orgDateString);
            // The result is a medium-style date in the default locale, used as the text of date
            // cells and date bars; it is the empty string when parsing fails.
            returnDate = dateFormat.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return returnDate;
    }

    public final void loadDbPage(int page) {
        this.loading = true;
        // Each call replaces loaderThread, so later joins wait only for the newest load.
        loaderThread = new PageLoaderThread(this, page, 2);
        loaderThread.start();
    }

    @Override
    public final int getCount() {
        DLog.log("PTTCursorAdapter", "getCount startDBSize : " + Integer.toString(dbSize + liveCount + (dateHeader != null ? 1 : 0)));
        // Example: 120 stored rows, 3 live items and a header give 124 positions.
        return (dbSize + liveCount + (dateHeader != null ? 1 : 0));
    }

    @Override
    public final Object getItem(int i) {
        try {
            if (dateHeader != null && i == 0) {
                return dateHeader;
            } else if (i >= dbSize + (dateHeader != null ? 1 : 0) && i - (dbSize + (dateHeader != null ? 1 : 0)) < liveCount) {
                synchronized (pageCache) {
                    return cachedItems.get((i - (dbSize + (dateHeader != null ? 1 : 0))));
                }
            } else {

                // Pages count back from the last stored position. With dbSize 120 and a header
                // (121), position 120 gives (121-120-1)/50 = 0 and position 1 gives 119/50 = 2, so
                // page 0 holds the last 50 rows.
                int pageNumber = (dbSize + (dateHeader != null ? 1 : 0) - i - 1) / 50;
                ArrayList page;
                synchronized (pageCache) {
                    page = (ArrayList) pageCache.get(pageNumber);
                }

                // When the page is absent, first wait for any load in flight, which may be this
                // page. Only if it is still absent, start a load for it and wait again, which
                // blocks the caller until it finishes.
                if (page == null) {
                    try {
                        if (loaderThread != null)
                            loaderThread.join();
                    } catch (Exception ie) {
                    }
                    synchronized (pageCache) {
                        page = (ArrayList) pageCache.get(pageNumber);
                    }
                    if (page == null) {
                        loadDbPage(pageNumber);
                    }
                    try {
                        if (loaderThread != null)
                            loaderThread.join();
                    } catch (Exception ie) {
                    }
                    synchronized (pageCache) {
                        page = (ArrayList) pageCache.get(pageNumber);
                    }
                } else if (pageNumber < (dbSize + (dateHeader != null ? 1 : 0)) / 50) {
                    ArrayList nextPage;
                    synchronized (pageCache) {
                        nextPage = (ArrayList) pageCache.get(pageNumber + 1);
                    }
                    if (nextPage == null && !loading) {
                        loadDbPage(pageNumber + 1);
                    }
                }
                // A full page is indexed from its end: position 120 gives 49 - 0 = 49 and position
                // 71 gives 49 - 49 = 0. A shorter page is indexed by position minus the header, so
                // position 1 gives 0.
                return page.get(page.size() == 50 ? (page.size() - 1 - (dbSize + (dateHeader != null ? 1 : 0) - i - 1) % 50) : (i - (dateHeader != null ? 1 : 0)));
            }

        } catch (Exception e) {
            e.getStackTrace();

        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are list positions, not database row ids.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ChannelItem2 item;
        try {
            String callUser;
            float baseSize;
            if (dateHeader != null && i == 0) {
                item = dateHeader;
            } else {
                // Same position mapping as getItem, repeated inline; a change to one must be made
                // to both.
                if (i >= dbSize + (dateHeader != null ? 1 : 0) && i - (dbSize + (dateHeader != null ? 1 : 0)) < liveCount) {
                    synchronized (pageCache) {
                        item = (ChannelItem2) cachedItems.get((i - (dbSize + (dateHeader != null ? 1 : 0))));
                    }
                } else {

                    int pageNumber = (dbSize + (dateHeader != null ? 1 : 0) - i - 1) / 50;

                    ArrayList page;
                    synchronized (pageCache) {
                        page = (ArrayList) pageCache.get(pageNumber);
                    }

                    if (page == null) {
                        try {
                            if (loaderThread != null)
                                loaderThread.join();
                        } catch (Exception ie) {
                        }
                        synchronized (pageCache) {
                            page = (ArrayList) pageCache.get(pageNumber);
                        }
                        if (page == null) {
                            loadDbPage(pageNumber);
                        }
                        try {
                            if (loaderThread != null)
                                loaderThread.join();
                        } catch (Exception ie) {
                        }
                        synchronized (pageCache) {
                            page = (ArrayList) pageCache.get(pageNumber);
                        }
                    } else if (pageNumber < (dbSize + (dateHeader != null ? 1 : 0)) / 50) {
                        ArrayList nextPage;
                        synchronized (pageCache) {
                            nextPage = (ArrayList) pageCache.get(pageNumber + 1);
                        }
                        if (nextPage == null && !loading) {
                            loadDbPage(pageNumber + 1);
                        }
                    }
                    item = (ChannelItem2) page.get(page.size() == 50 ? page.size() - 1 - (dbSize + (dateHeader != null ? 1 : 0) - i - 1) % 50 : i - (dateHeader != null ? 1 : 0));
                }
            }
            final long rowId = item.rowId;
            final int channelIndex = item.channelId;
            final int read = item.read;
            final String userId = item.userId;
            final String userName = item.userName;
            final String dateText = item.date;
            final String location = item.location;
            final String filePath = item.mediaPath;
            final int duration = item.duration;
            final int cellType = item.cellType;
            final int lock = item.lockIndex;
            final int currentPosition = i;

            DLog.log("PTTCursorAdapter", "position : " + i + " id : " + rowId + " currentSelectedIndex : " + currentSelectedIndex);

            Record account = appState.userAccount;
            // The one-to-one channel is looked up by the row's channel id; null means no channel
            // prefix on the name and, in the addValue false mode, a hidden call button.
            ProPttChannelController relatedChannel = (ProPttChannelController) appState.oneToOneChannels.get(channelIndex);

            switch (cellType) {
                case 0:
                    // A new row is inflated on every call and the passed-in view is not reused, so
                    // the sizes read below are the layout's base sizes and adjustments never
                    // stack.
                    view = inflater.inflate(R.layout.em_custom_ptt_history_list, viewGroup, false);
                    View_.findView(view, R.id.date_layout);
                    View_.findView(view, R.id.date_text);
                    View_.findView(view, R.id.img_profile);
                    View_.findView(view, R.id.btn_location);
                    View_.findView(view, R.id.btn_call);
                    View_.findView(view, R.id.em_text_user_name);
                    View_.findView(view, R.id.em_text_date_and_duration);
                    View_.findView(view, R.id.img_video);
                    View_.findView(view, R.id.layout_ptt_play);
                    View_.findView(view, R.id.text_play_time);
                    View_.findView(view, R.id.progress_bar_ptt_history);

                    final RelativeLayout dateLayout = (RelativeLayout) View_.findView(view, R.id.date_layout);
                    final TextView dateTextView = (TextView) View_.findView(view, R.id.date_text);
                    final ImageView iconView = (ImageView) View_.findView(view, R.id.img_profile);
                    final ImageButton locationBtn = (ImageButton) View_.findView(view, R.id.btn_location);
                    final ImageButton callBtn = (ImageButton) View_.findView(view, R.id.btn_call);
                    callBtn.setColorFilter(Color.parseColor("#ffffffff"), PorterDuff.Mode.SRC_IN);

                    final TextView userNameTextView = (TextView) View_.findView(view, R.id.em_text_user_name);
                    final TextView dateTimeTextView = (TextView) View_.findView(view, R.id.em_text_date_and_duration);
                    final ImageView videoView = (ImageView) View_.findView(view, R.id.img_video);
                    final RelativeLayout pttHistoryTextLayout = (RelativeLayout) View_.findView(view, R.id.historyLayout);

                    final RelativeLayout pttLayout = (RelativeLayout) View_.findView(view, R.id.layout_ptt_play);
                    final TextView pttTime = (TextView) View_.findView(view, R.id.text_play_time);
                    final ProgressBar progressBar = (ProgressBar) View_.findView(view, R.id.progress_bar_ptt_history);

                    // 본문 텍스트 포커스 막기
                    locationBtn.setFocusable(false);
                    callBtn.setFocusable(false);

                    float isDateTextBaseSize = dateTextView.getTextSize();
                    float isUserNameTextBaseSize = userNameTextView.getTextSize();
                    float isDateDurationBaseSize = dateTimeTextView.getTextSize();
                    float isPttTextBaseSize = pttTime.getTextSize();

                    float dateTextDelta;
                    float userNameTextDelta;
                    float dateDurationDelta;
                    float pttTextDelta;
                    // Each text gets a 5 px step when its base size is under 20 px and a 10 px
                    // step otherwise.
                    if (isDateTextBaseSize < 20.0f) {
                        dateTextDelta = 5.0f;
                    } else {
                        dateTextDelta = 10.0f;
                    }
                    if (isUserNameTextBaseSize < 20.0f) {
                        userNameTextDelta = 5.0f;
                    } else {
                        userNameTextDelta = 10.0f;
                    }
                    if (isDateDurationBaseSize < 20.0f) {
                        dateDurationDelta = 5.0f;
                    } else {
                        dateDurationDelta = 10.0f;
                    }
                    if (isPttTextBaseSize < 20.0f) {
                        pttTextDelta = 5.0f;
                    } else {
                        pttTextDelta = 10.0f;
                    }
                    int type = settings.pttFontType;

                    // Font type 2 shrinks, 0 enlarges and any other keeps the base; an 18 px name
                    // becomes 13 px or 23 px. A base of 5 px or less is not shrunk, so no size
                    // reaches zero or below.
                    if (type == 2) {
                        if (isDateTextBaseSize <= 5.0f) {
                            dateTextDelta = 0.0f;
                        }
                        if (isUserNameTextBaseSize <= 5.0f) {
                            userNameTextDelta = 0.0f;
                        }
                        if (isDateDurationBaseSize <= 5.0f) {
                            dateDurationDelta = 0.0f;
                        }
                        if (isPttTextBaseSize <= 5.0f) {
                            pttTextDelta = 0.0f;
                        }
                        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDateTextBaseSize - dateTextDelta);
                        userNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isUserNameTextBaseSize - userNameTextDelta);
                        dateTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDateDurationBaseSize - dateDurationDelta);
                        pttTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, isPttTextBaseSize - pttTextDelta);

                    } else if (type == 0) {
                        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDateTextBaseSize + dateTextDelta);
                        userNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isUserNameTextBaseSize + userNameTextDelta);
                        dateTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDateDurationBaseSize + dateDurationDelta);
                        pttTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, isPttTextBaseSize + pttTextDelta);
                    } else {
                        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDateTextBaseSize);
                        userNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isUserNameTextBaseSize);
                        dateTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDateDurationBaseSize);
                        pttTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, isPttTextBaseSize);
                    }

                    if (selectedDates == null) dateLayout.setVisibility(View.GONE);
                    else {
                        // If the timestamp fails to parse, the date bar keeps the visibility it
                        // had when inflated.
                        try {
                            Date date = DateFormats.getUtcTimestampFormat().parse(dateText);
                            if (selectedDates.contains(date)) {
                                dateLayout.setVisibility(View.VISIBLE);
                                dateTextView.setText(getLocalDateString(dateText));
                            } else dateLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Show or hide the video indicator when necessary.
                    if (filePath != null && filePath.endsWith(".vptt")) videoView.setVisibility(View.VISIBLE);
                    else videoView.setVisibility(View.GONE);

                    // Rows with an empty location hide the button with GONE, removing its space.
                    if (location.length() > 0) {
                        locationBtn.setVisibility(View.VISIBLE);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("userName", userName);
                        map.put("location", location);

                        locationBtn.setTag(map);
                        locationBtn.setOnClickListener(itemClickListener);
                    } else locationBtn.setVisibility(View.GONE);

                    // The speaker record for the row's user may be null; it feeds both the hide
                    // rule and the call listener.
                    final Record tempUser = (Record) appState.channelSpeakers.get(userId);
                    final PTTHistoryActivity contextCasted = (PTTHistoryActivity) context;
                    final String addValue = RootActivity.appConfig.addValue;

                    // With addValue exactly false after trimming, the button follows the related
                    // channel. It shows the connect image when the channel is absent or not
                    // connected and the next image when connected. It is hidden but keeps its
                    // space (INVISIBLE) when the channel is absent or of type 1.
                    if ((addValue != null) && (addValue.trim().equals("false"))) {
                        if (relatedChannel == null || !relatedChannel.connected)
                            callBtn.setImageResource(R.drawable.main_connect_n);
                        else callBtn.setImageResource(R.drawable.icon_next);

                        if (relatedChannel == null || relatedChannel.getType().equals("1"))
                            callBtn.setVisibility(View.INVISIBLE);
                        else callBtn.setVisibility(View.VISIBLE);

                        callBtn.setEnabled(true);
                    } else {
                        // Find the call button image resource and 'on' state.
                        callBtn.setImageResource(R.drawable.cover_one_off);
                        // Otherwise the button is disabled and hidden for the user's own rows, for
                        // speakers whose channelId is 20 to 29, and whenever sessionId is set to
                        // anything other than 1.
                        if ((userId.equals(account.title)) || (tempUser != null && tempUser.channelId >= 20 && tempUser.channelId <= 29) || (preferences.sessionId != null && !preferences.sessionId.equals("1"))) {
                            callBtn.setEnabled(false);
                            callBtn.setVisibility(View.INVISIBLE);
                        } else {
                            callBtn.setEnabled(true);
                            callBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    // The listener is attached in every case, including when the button is hidden.
                    callBtn.setOnClickListener(new ChatClickListener(this, userId, tempUser, 4));

                    DLog.log("PTTCursorAdapter", "read : " + read + " currentSelectedIndex : " + currentSelectedIndex + " position : " + currentPosition);
                    iconView.setImageBitmap(appState.loadImage(userId));

                    int textColor;
                    // Rows other than the selected one show read state: read rows are plain in the
                    // read colour with no background, unread rows are fake-bold in white on the
                    // unread background.
                    if (currentSelectedIndex != currentPosition) {
                        if (read == 1) {
                            dateTimeTextView.setPaintFlags(dateTimeTextView.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
                            userNameTextView.setPaintFlags(userNameTextView.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));

                            textColor = context.getColor(R.color.read_text_listItem);

                            dateTimeTextView.setTextColor(textColor);
                            userNameTextView.setTextColor(textColor);
                            pttHistoryTextLayout.setBackgroundResource(0);

                        } else {
                            dateTimeTextView.setPaintFlags(dateTimeTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                            userNameTextView.setPaintFlags(userNameTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

                            pttHistoryTextLayout.setBackgroundResource(R.color.not_read_background_listItem);
                            textColor = context.getColor(R.color.white);

                            dateTimeTextView.setTextColor(textColor);
                            userNameTextView.setTextColor(textColor);
                        }

                        // The name colour is then overridden: any non-zero lock gives the master
                        // lock colour, and lock 0 gives the own-lock colour only for the user's
                        // own rows; other rows keep the read or unread colour.
                        if (lock == 0) {
                            if (userId.equals(account.title)) {
                                textColor = context.getColor(R.color.my_lock_text);
                            }
                        } else {
                            textColor = context.getColor(R.color.em_master_lock_text);
                        }
                        userNameTextView.setTextColor(textColor);

                        // Unselected rows show the name, with the playback layout hidden and its
                        // progress and time set to zero.
                        userNameTextView.setVisibility(View.VISIBLE);
                        pttLayout.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        pttTime.setText("00:00");
                    } else {
                        // The selected row swaps the user name for the playback layout. Its bar
                        // max is the duration in ms and its time is rounded up to whole seconds:
                        // 61500 ms gives 62 s, shown as 01:02.
                        userNameTextView.setVisibility(View.GONE);
                        pttLayout.setVisibility(View.VISIBLE);
                        progressBar.setMax(duration);
                        pttTime.setText(String.format("%02d:%02d",
                                (duration + 999) / 1000 / 60,
                                (duration + 999) / 1000 % 60));

                        // Theme ordinal 0 gets the light and 1 the dark selected background; any
                        // other ordinal keeps the layout's own.
                        switch (appState.themeMode.ordinal()) {
                            case 0:
                                pttHistoryTextLayout.setBackgroundResource(R.color.light_background_listItem);
                                break;
                            case 1:
                                pttHistoryTextLayout.setBackgroundResource(R.color.dark_background_listItem);
                                break;
                        }
                    }

                    DLog.log("PTTCursorAdapter", "getDateString date : " + getDateString(dateText));
                    // The text reads display date, a bar, then the same rounded-up mm:ss duration;
                    // 0 ms shows 00:00 and 1 ms shows 00:01.
                    dateTimeTextView.setText(getDateString(dateText) + " | " + String.format("%02d:%02d",
                            (duration + 999) / 1000 / 60,
                            (duration + 999) / 1000 % 60));

                    if (relatedChannel != null) {
                        // A related channel prefixes the name with its display number in brackets,
                        // as [Ch.3] before the name.
                        callUser = "[Ch." + relatedChannel.getChannelDisplayNo() + "]";
                        userNameTextView.setText(callUser + userName);
                    } else {
                        userNameTextView.setText(userName);
                    }
                    iconView.setOnClickListener(new ButtonClickListener(this, userId, relatedChannel));
                    break;
                case 1:
                    // Type 1 rows are date cells: the medium local date in white, sized by the
                    // same step rule as the type 0 texts.
                    view = inflater.inflate(R.layout.em_ptt_list_date_cell, viewGroup, false);
                    View_.findView(view, R.id.text_date);

                    final TextView dateParentLayout = (TextView) View_.findView(view, R.id.text_date);
                    dateParentLayout.setText(getLocalDateString(dateText));
                    dateParentLayout.setTextColor(context.getColor(R.color.white));
                    float baseTextSize = dateParentLayout.getTextSize();

                    if (baseTextSize < 20.0f) baseSize = 5.0f;
                    else baseSize = 10.0f;

                    int fontType = settings.pttFontType;

                    if (fontType == 2) {
                        if (baseTextSize <= 5.0f) baseSize = 0.0f;
                        dateParentLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize - baseSize);
                    } else if (fontType == 0) {
                        dateParentLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize + baseSize);
                    } else {
                        dateParentLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                    }
                    break;
            }
        } catch (Exception e) {
            // A failure returns the view last assigned: the passed-in view if it failed before
            // inflating, else the partly filled new row; cell types other than 0 and 1 also return
            // the passed-in view.
            e.getStackTrace();
        }
        return view;
    }

    /**
     * True when more than 600 ms of uptime have passed since the previous call; every call resets
     * the timer (RetryTouchListener asks it before offering a retry).
     */
    public final boolean isTapAllowed() {
        long now = SystemClock.uptimeMillis();
        // The first call compares against 0, so it passes once uptime exceeds 600 ms. A call 400
        // ms after the last is refused, and the next one must wait another 600 ms.
        long elapsed = now - this.lastActionTime;
        this.lastActionTime = now;
        return elapsed > 600L;
    }
}
