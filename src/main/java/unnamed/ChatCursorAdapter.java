/*
 * Backs a chat list with rows from the local chat table for one chat room, or for one channel when
 * no room is given, plus an optional leading date cell and a tail of in-memory recent messages.
 * The constructor builds the shared WHERE clause, counts the matching rows, decides on the leading
 * date cell and starts a background PageLoaderThread for the newest page. getView maps each list
 * position to that date cell, to a 50-row page in pageCache, or to recentItems; when a page is
 * missing it starts a loader and blocks on it. Each row is inflated fresh for its cell type, sized
 * by the chat font setting and bound with listeners for links, profiles, images and file
 * transfers, where transfer state comes from maps in the shared PttRepository session. pageCache
 * doubles as the lock for recentItems and the counts, which removeItem and setStatus change, and
 * any exception while building a row yields an empty cell.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.util.CustomProgress;
import com.lorletra.propttsdk.api.FileChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Positions follow one fixed layout: position 0 is firstItem when it exists, then messageCount
 * stored rows from oldest to newest, then cachedCount entries of recentItems. With 120 stored
 * rows, a leading date cell and 3 recent items, getCount returns 124, positions 1 to 120 are
 * stored rows and 121 to 123 are recentItems 0 to 2. getView, removeItem and setStatus all compute
 * offsets against this layout, so a change to one has to be matched in the others.
 */
public final class ChatCursorAdapter extends BaseAdapter {
    public FriendDetailDialog chatHelper;
    public final LayoutInflater inflater;
    /**
     * Parses the stored date strings of messages; formatDateTime and formatDate both parse with it
     * and then format the Date with their own output format.
     */
    public final SimpleDateFormat inputDateFormat;
    public final SimpleDateFormat outputTimeFormat;
    /**
     * Style 2 is DateFormat.MEDIUM in the default locale, used for the day text of date cells.
     */
    public final DateFormat outputDateFormat;
    /**
     * context and activity hold the same Activity given to the constructor; layouts, strings,
     * resources and runOnUiThread all go through it.
     */
    public final Activity context;
    public final PttRepository session;
    public final AppSettings settings;
    public final Activity activity;
    public final MainActivity mainActivity;
    public final int viewTypeCount = 1;
    /**
     * Tail of the chat queries from FROM onward, built once in the constructor; the count and
     * oldest-row queries there prepend their SELECT part, so both see the same account, server,
     * room or channel and cell type filter.
     */
    public String baseQuery = "";
    /**
     * Number of stored rows shown, counted in the constructor and lowered by removeItem; getView
     * derives page numbers and the index inside a page from it.
     */
    public int messageCount = 0;
    /**
     * Number of recentItems entries included in getCount; removeItem lowers it in step with
     * removing an entry.
     */
    public int cachedCount = 0;
    /**
     * Most recently started page loader; getView joins it when a page it needs is missing, so the
     * row is built only after that load has finished.
     */
    public PageLoaderThread loadThread = null;
    /**
     * Set to true whenever a loader is started; the prefetch in getView starts a new loader only
     * while it is false.
     */
    public boolean loading = false;
    public OneToOneChat chatRoom;
    /**
     * Synthetic date cell shown at position 0, made in the constructor when the oldest stored row
     * is not already a date cell; null means position 0 is the oldest stored row itself.
     */
    public ChatMessage firstItem = null;
    /**
     * Maps a page number to an ArrayList of ChatMessage rows of up to 50; page 0 holds the newest
     * stored rows and each higher number the next 50 older ones, and getView reads each page
     * oldest first. It is also the lock around recentItems, messageCount and cachedCount.
     */
    public final Hashtable pageCache = new Hashtable();
    /**
     * Messages held in memory after the stored rows, in display order; index i is shown at
     * position messageCount + (firstItem != null ? 1 : 0) + i.
     */
    public final ArrayList recentItems = new ArrayList();
    /**
     * This view field and the ones up to deleteLayout, apart from receiveGallerySizeText, are
     * reassigned every time a type 9 cell is bound, so they point into the most recently bound
     * sent-image cell rather than a particular message.
     */
    public ImageView galleryImage;
    public FrameLayout loadingLayout;
    public FrameLayout removeLayout;
    /**
     * Reassigned whenever a type 10 cell is bound, so it refers to the last received-image cell
     * built.
     */
    public TextView receiveGallerySizeText;
    public TextView gallerySizeText;
    public FrameLayout failLayout;
    public LinearLayout retryLayout;
    public LinearLayout deleteLayout;
    public RequestManager glideManager = null;
    public ChatDatabase database = null;
    public ProPttChannelController channel;
    /**
     * Uptime in milliseconds of the previous isIntervalElapsed call; it starts at 0, so the first
     * call measures from boot.
     */
    public long lastActionTime = 0;
    public String chatKey = "";
    public final MessageDispatcher uiHandler = new MessageDispatcher(this, Looper.getMainLooper(), 6);

    /**
     * Sets up the shared singletons and date formats, then builds baseQuery, counts rows and
     * decides on firstItem before any getView call. The order matters: messageCount and firstItem
     * have to be known before the first page load starts, since getView computes page numbers and
     * offsets from them.
     */
    public ChatCursorAdapter(final Activity activity, final ProPttChannelController channel, final OneToOneChat chatroom, final RequestManager glideRequestManager) {
        this.activity = activity;
        this.context = activity;
        this.glideManager = glideRequestManager;
        this.inflater = LayoutInflater.from(activity);
        this.channel = channel;
        this.chatRoom = chatroom;
        this.inputDateFormat = DateFormats.getTimestampFormat();
        this.outputTimeFormat = DateFormats.getAmPmTimeFormat();
        this.outputDateFormat = DateFormat.getDateInstance(2);
        this.session = PttRepository.getInstance(activity);
        AudioRouter.getInstance3(activity);
        // The repository supplies the main activity and the user account; the account title and
        // the server URL scope every query below.
        this.mainActivity = this.session.mainActivity;
        this.settings = AppSettings.getInstance(activity);
        ChatDatabase chatDb = ChatDatabase.getInstance(activity);
        this.database = chatDb;
        Record account = this.session.userAccount;
        String whereCondition;

        // With a chat room, rows are matched by room id; otherwise by the channel's id, so a null
        // chatroom needs a non-null channel.
        if (chatroom != null) {
            // Each text value goes through escapeSql before it is placed inside quotes, so a title
            // ab'c becomes KEY_ACCOUNT = 'ab''c' and stays one literal.
            whereCondition = "FROM chat WHERE KEY_ACCOUNT = '" + escapeSql(account.title)
                    + "' AND KEY_SERVER_ADDRESS = '" + escapeSql(this.session.serverUrl)
                    + "' AND KEY_CHATROOM_ID = '" + escapeSql(chatroom.mChatroomId) + "'";
            this.baseQuery = whereCondition;
        } else {
            whereCondition = "FROM chat WHERE KEY_ACCOUNT = '" + escapeSql(account.title)
                    + "' AND KEY_SERVER_ADDRESS = '" + escapeSql(this.session.serverUrl)
                    + "' AND KEY_CHANNEL_ID = '" + channel.getChannelId() + "'";
            this.baseQuery = whereCondition;
        }

        // When join and leave notices are hidden, cell types 0, 1, 5, 6, 7 and 8, the ones getView
        // renders as entrance cells, are left out of the query, so they neither count toward
        // messageCount nor take list positions.
        if (!AppSettings.getInstance(activity).showChannelJoin) {
            this.baseQuery = this.baseQuery + " AND KEY_CELL_TYPE!=0 AND KEY_CELL_TYPE!=1 AND KEY_CELL_TYPE!=5 AND KEY_CELL_TYPE!=6 AND KEY_CELL_TYPE!=7 AND KEY_CELL_TYPE!=8";
            // Keeps whereCondition equal to baseQuery, which the count and oldest-row queries
            // below are built from.
            whereCondition = this.baseQuery;
        }

        String countSql = "SELECT count(*) " + whereCondition;
        Cursor countCursor = chatDb.queryChat(countSql);
        // An empty result leaves the count at 0, and with no rows no page load is started below.
        int messageCountValue = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;

        countCursor.close();
        this.messageCount = messageCountValue;
        // Ascending _id with LIMIT 1 picks the oldest matching row, which decides whether a
        // leading date cell is needed.
        Cursor queryCursor = chatDb.queryChat("SELECT * " + whereCondition + " ORDER BY _id ASC LIMIT 1");
        if (queryCursor != null && queryCursor.moveToFirst()) {
            // Column 4 is read as the cell type and column 8 as the date string, the values later
            // held in cellType and date of ChatMessage.
            int messageType = queryCursor.getInt(4);
            String dateValue = queryCursor.getString(8);
            // the oldest message gets a leading date cell unless it is one itself
            if (messageType != 4) {
                // The synthetic cell takes rowId 0 and the oldest row's date, so formatDate later
                // shows the day of the oldest message at the top.
                ChatMessage dateItem = new ChatMessage();
                dateItem.rowId = 0L;
                dateItem.cellType = 4;
                dateItem.date = dateValue;
                this.firstItem = dateItem;
            }
        }

        // A null cursor skips both the date cell and the close.
        if (queryCursor != null) {
            queryCursor.close();
        }

        // Starts loading page 0, the newest 50 stored rows, on a background thread, so the first
        // getView finds it in pageCache or joins the thread; with 0 rows nothing is loaded and
        // loading stays false.
        if (this.messageCount > 0) {
            this.loading = true;
            this.loadThread = new PageLoaderThread(this, 0, 1);
            this.loadThread.start();
        }
    }

    // doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSql(String value) {
        // A null value is returned as null, which string concatenation in the constructor writes
        // into the clause as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the size label for transfer cells. The unit switches at the decimal bounds 1000,
     * 1000000 and 1000000000 bytes but divides by powers of 1024, then formatNumber keeps at most
     * two decimals without rounding. Examples: 999 gives 999B, 1500 gives 1500 / 1024 = 1.4648...,
     * shown as 1.46KB, and 1500000 gives 1.4305..., shown as 1.43MB. Values from 1000 to 1023 show
     * below 1, so 1000 gives 0.97KB.
     */
    public static String formatSize(long size) {
        try {
            if (size < 1000L) {
                // Whole bytes have no dot, so formatNumber only inserts grouping commas, and below
                // 1000 none are needed.
                String bytes = formatNumber(Long.toString(size));
                return bytes + "B";
            }

            if (size < 1000000L) {
                double sizeKb = (double) size / 1024.0;
                String sizeText = formatNumber(Double.toString(sizeKb));
                return sizeText + "KB";
            }

            if (size < 1000000000L) {
                double sizeMb = (double) size / (1024.0 * 1024.0);
                String sizeText = formatNumber(Double.toString(sizeMb));
                return sizeText + "MB";
            }

            // For gigabytes the size is first divided by 1024 as a long, dropping any remainder
            // under one kilobyte, before the double division; 2147483648 bytes gives 2097152 /
            // 1048576 = 2.0, shown as 2.0GB.
            double sizeGb = (double) (size / 1024L) / (1024.0 * 1024.0);
            String sizeText = formatNumber(Double.toString(sizeGb));
            return sizeText + "GB";
        } catch (Exception ex) {
            ex.printStackTrace();
            MiscUtils.logExceptionMessage(ex, new StringBuilder("deleteChatDatas position : "), "ChatCursorAdapter");
            return "0";
        }
    }

    /**
     * Groups the integer part of a decimal string with commas every three digits and keeps at most
     * two fractional digits, cutting rather than rounding. Traces: 1234567 gives 1,234,567,
     * 1.46484375 gives 1.46 and 12.5 stays 12.5. Only a dot after index 0 counts as the decimal
     * point, so .5 is treated as a two-character integer part and returned unchanged.
     */
    public static String formatNumber(String value) {
        String decimal = "";
        int decimalPoint = value.indexOf('.');
        String integerPart;
        if (decimalPoint > 0) {
            integerPart = value.substring(0, decimalPoint);
            decimal = value.substring(decimalPoint + 1);
        } else {
            integerPart = value;
        }

        String result = "";
        int lastIndex = integerPart.length() - 1;
        // Walks the digits right to left and puts a comma in front of what has been collected
        // whenever three more digits are in, before adding the next digit. For 1234: i=3 gives 4,
        // i=2 gives 34, i=1 gives 234, and i=0 sees (3-0)%3==0, so the text becomes ,234 and then
        // 1,234.
        for (int i = lastIndex; i >= 0; i--) {
            result = (i == lastIndex || (lastIndex - i) % 3 != 0) ? result : "," + result;
            result = integerPart.charAt(i) + result;
        }

        if (decimal.length() > 0) {
            // One or two fractional digits are kept as they are; longer fractions are cut to their
            // first two digits.
            if (decimal.length() < 3) {
                return result + "." + decimal;
            }

            return result + "." + decimal.substring(0, 2);
        }

        return result;
    }

    /**
     * Takes the row at position out of the counts getCount uses, mapping it as getView does. A
     * position in the recent tail removes that entry from recentItems; any earlier position only
     * lowers messageCount and leaves pageCache as it is. With 120 stored rows and firstItem
     * present, position 122 removes recentItems index 1, while position 50 gives -71 and
     * messageCount becomes 119.
     */
    public final void removeItem(int position) {
        // Holds the same lock getView uses to read recentItems, so computing the index and
        // removing see one consistent state.
        synchronized (this.pageCache) {
            int storedCount = this.messageCount;
            int recentIndex = position - storedCount - (this.firstItem != null ? 1 : 0);
            if (recentIndex >= 0) {
                this.recentItems.remove(recentIndex);
                --this.cachedCount;
            } else {
                this.messageCount = storedCount - 1;
            }
        }
    }

    /**
     * Turns a stored timestamp into the time text shown in cell headers. The output zone is reset
     * to the device's current default on every call, so a zone change while the list is open shows
     * on the next bind; an unparsable string gives an empty time instead of failing the cell.
     */
    public final String formatDateTime(String value) {
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone timeZone = TimeZone.getTimeZone(defaultZone.getID());
        this.outputTimeFormat.setTimeZone(timeZone);

        try {
            return this.outputTimeFormat.format(this.inputDateFormat.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same steps as formatDateTime but with the medium date format, giving the day text of date
     * cells; a string that cannot be parsed gives an empty date.
     */
    public final String formatDate(String value) {
        String timeZoneId = TimeZone.getDefault().getID();
        this.outputDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        try {
            Date date = this.inputDateFormat.parse(value);
            return outputDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Debounce check that is true only when more than 600 ms of uptime passed since the previous
     * call. lastActionTime is updated on every call, also when the result is false, so calls at
     * uptime 10000, 10400, 10800 and 11500 give true, false, false and true, each gap measured
     * from the call just before it. uptimeMillis does not advance during deep sleep.
     */
    public final boolean isIntervalElapsed() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - this.lastActionTime;
        this.lastActionTime = now;
        return elapsed > 600L;
    }

    /**
     * Hands status to an EventDispatchTask through runOnUiThread, which runs it at once when
     * already on the UI thread and posts it otherwise; getView calls this with the picture state
     * each time a sent-image cell is bound.
     */
    public final void notifyChangedOnUi(final int status) {
        EventDispatchTask task = new EventDispatchTask(status, 6, this);
        this.activity.runOnUiThread(task);
    }

    @Override
    public final int getCount() {
        return this.messageCount + this.cachedCount + (this.firstItem != null ? 1 : 0);
    }

    @Override
    public final Object getItem(final int position) {
        // No item objects are exposed; rows are read from pageCache and recentItems inside
        // getView.
        return null;
    }

    /**
     * Maps position into recentItems the same way removeItem does and sets status on that message
     * (a stored row, such as a failed photo sent again after the chat was reopened, drops the cached
     * pages, so it is read again from the store, which holds its new state).
     */
    public final void setStatus(int position, int status) {
        synchronized (this.pageCache) {
            int recentIndex = position - this.messageCount - (this.firstItem != null ? 1 : 0);
            // Negative means a stored row or the leading date cell; an index at or beyond
            // recentItems.size() changes nothing.
            if (recentIndex < 0) {
                this.pageCache.clear();
            } else if (this.recentItems.size() > recentIndex) {
                ((ChatMessage) this.recentItems.get(recentIndex)).pictureState = status;
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position itself is the id, so ids shift when rows are removed or added before a
        // position.
        return (long) position;
    }

    /**
     * Finds the message for position, inflates a new cell for its cell type and binds data and
     * listeners to it; convertView is used only when a type has no layout or inflating a date
     * layout fails. The whole body sits in one try, so a failure in lookup or binding still
     * returns a view.
     */
    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        View cell = convertView;
        try {
            // Starts with the leading date cell, which stays the message only for position 0 when
            // firstItem exists.
            ChatMessage message = this.firstItem;
            ArrayList page;
            int indexInPage;
            if (message == null || position != 0) {
                int storedCount = this.messageCount;
                // Stored positions go to the page lookup; a position past the recent tail also
                // falls into this branch and is read as a stored row.
                if (position < (message != null ? 1 : 0) + storedCount
                        || position - ((message != null ? 1 : 0) + storedCount) >= this.cachedCount) {
                    // stored messages are cached in pages of 50, counted back from the newest one
                    int pageNumber = (storedCount + (message != null ? 1 : 0) - position - 1) / 50;
                    synchronized (this.pageCache) {
                        page = (ArrayList) this.pageCache.get(pageNumber);
                    }
                    // On a miss the lookup runs on the calling thread: wait for any running
                    // loader, look again, start a loader for this page only if it is still
                    // missing, wait for that one and read the page.
                    if (page == null) {
                        try {
                            // Joining first lets a loader that may already be fetching this page,
                            // such as the constructor's page 0 or a prefetch, finish instead of a
                            // second load of the same page starting.
                            if (this.loadThread != null) {
                                this.loadThread.join();
                            }
                        } catch (Exception ignored) {
                        }
                        ArrayList loadedPage;
                        synchronized (this.pageCache) {
                            loadedPage = (ArrayList) this.pageCache.get(pageNumber);
                        }
                        if (loadedPage == null) {
                            this.loading = true;
                            this.loadThread = new PageLoaderThread(this, pageNumber, 1);
                            this.loadThread.start();
                        }
                        // After this join the page is expected in pageCache; if the loader stored
                        // nothing for it, page stays null and the size check below throws into the
                        // outer catch, which returns an empty cell.
                        try {
                            if (this.loadThread != null) {
                                this.loadThread.join();
                            }
                        } catch (Exception ignored) {
                        }
                        synchronized (this.pageCache) {
                            page = (ArrayList) this.pageCache.get(pageNumber);
                        }
                    } else if (pageNumber < (this.messageCount + (this.firstItem != null ? 1 : 0)) / 50) {
                        // prefetch the next older page
                        int nextPageNumber;
                        ArrayList nextPage;
                        synchronized (this.pageCache) {
                            nextPageNumber = pageNumber + 1;
                            nextPage = (ArrayList) this.pageCache.get(nextPageNumber);
                        }
                        // While loading is true no new prefetch starts. The bound (messageCount +
                        // offset) / 50 stops prefetching beyond the oldest page: with 121
                        // positions it is 2, so only pages 0 and 1 trigger a fetch of pages 1 and
                        // 2.
                        if (nextPage == null && !this.loading) {
                            this.loading = true;
                            this.loadThread = new PageLoaderThread(this, nextPageNumber, 1);
                            this.loadThread.start();
                        }
                    }
                    // A full page is indexed from its end: the row's distance from the newest
                    // stored row, modulo 50, is counted back from index 49. Position 120 gives 49
                    // - 0 = 49 and position 71 gives 49 - 49 = 0, so a page runs oldest first. A
                    // shorter page is taken to be the oldest one, which starts at the first stored
                    // position, so its index is position minus the offset; position 20 gives 19.
                    if (page.size() == 50) {
                        indexInPage = page.size() - 1
                                - (this.messageCount + (this.firstItem != null ? 1 : 0) - position - 1) % 50;
                    } else {
                        indexInPage = position - (this.firstItem != null ? 1 : 0);
                    }
                    message = (ChatMessage) page.get(indexInPage);
                } else {
                    // The recent tail is read under the same lock that removeItem and setStatus
                    // hold while they change it.
                    synchronized (this.pageCache) {
                        message = (ChatMessage) this.recentItems.get(position
                                - (this.messageCount + (this.firstItem != null ? 1 : 0)));
                    }
                    // page stays null for recent rows and the leading cell, which the date layout
                    // choice below uses to show their date unconditionally.
                    indexInPage = 0;
                    page = null;
                }
            } else {
                indexInPage = 0;
                page = null;
            }

            long messageId = message.rowId;
            int type = message.cellType;
            String profilePath = message.userId;
            String userName = message.userName;
            String timeText = message.date;
            String text = message.message;
            String imagePath = message.image;
            // pictureState decides whether image cells open the picture on click (value 1) and is
            // passed to notifyChangedOnUi for sent images.
            int status = message.pictureState;
            long fileSize = message.fileSize;
            String links = message.location;
            // fileChannelId is the key into downloadMap for download cells.
            int channelId = message.fileChannelId;
            // These cells hand their listeners the file's name as filePath and its folder as fileName.
            String filePath = message.fileName;
            String fileName = message.filePath;
            int state = message.fileStatus;

            // Layout choice by cell type. Each listed type inflates a new view rather than
            // recycling convertView, so the text size changes below start from the layout's own
            // size each time instead of adding up across binds.
            if (type == 0 || type == 1 || type == 5 || type == 6 || type == 7 || type == 8) {
                // With showChannelJoin off the constructor already leaves these types out of the
                // query, so the empty layout here covers rows of these types that still reach
                // getView.
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    cell = this.inflater.inflate(R.layout.em_chat_list_enterence_cell, parent, false);
                    ViewUtils.findChildView(cell, R.id.text_entrance);
                } else {
                    cell = this.inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                }
            } else if (type == 3) {
                cell = this.inflater.inflate(R.layout.em_chat_list_receive_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.img_receiver_profile);
                ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date);
                ViewUtils.findChildView(cell, R.id.text_receiver_message);
            } else if (type == 2) {
                cell = this.inflater.inflate(R.layout.em_chat_list_sender_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.img_sender_profile);
                ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                ViewUtils.findChildView(cell, R.id.text_sender_message);
            } else if (type == 13) {
                cell = this.inflater.inflate(R.layout.em_chat_list_sos_receive_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.img_receiver_profile);
                ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date);
                ViewUtils.findChildView(cell, R.id.text_receiver_message);
            } else if (type == 12) {
                cell = this.inflater.inflate(R.layout.em_chat_list_sos_sender_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.img_sender_profile);
                ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                ViewUtils.findChildView(cell, R.id.text_sender_message);
            } else if (type == 14) {
                cell = this.inflater.inflate(R.layout.em_chat_list_alert_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.text_sender_message);
            } else if (type == 4) {
                // only the last item of a day shows the date; failures here still go on to binding
                boolean hasDateText = false;
                try {
                    // page is null for the leading cell and recent rows, which always show their
                    // date with chat_list_date_cell. Inside a page, a date followed by another
                    // date gets an empty cell, a date at the last index of its page also gets an
                    // empty cell, and any other date uses em_chat_list_date_cell; in a full page
                    // index 49 is therefore never shown as a date.
                    if (page == null) {
                        cell = this.inflater.inflate(R.layout.chat_list_date_cell, parent, false);
                        hasDateText = true;
                    } else if (page.size() > indexInPage + 1 && ((ChatMessage) page.get(indexInPage + 1)).cellType == 4) {
                        cell = this.inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                    } else if (page.size() != indexInPage + 1) {
                        cell = this.inflater.inflate(R.layout.em_chat_list_date_cell, parent, false);
                        hasDateText = true;
                    } else {
                        cell = this.inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                    }
                } catch (Exception ex) {
                    ex.getStackTrace();
                    cell = convertView;
                    hasDateText = false;
                }
                if (hasDateText) {
                    try {
                        ViewUtils.findChildView(cell, R.id.text_date);
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }
                }
            } else if (type == 9) {
                cell = this.inflater.inflate(R.layout.em_chat_list_img, parent, false);
                ViewUtils.findChildView(cell, R.id.gallery);
                ViewUtils.findChildView(cell, R.id.gallery_size);
                ViewUtils.findChildView(cell, R.id.img_sender_profile);
                ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                ViewUtils.findChildView(cell, R.id.loading);
                ViewUtils.findChildView(cell, R.id.remove);
                ViewUtils.findChildView(cell, R.id.fail);
                ViewUtils.findChildView(cell, R.id.retry);
                ViewUtils.findChildView(cell, R.id.delete);
            } else if (type == 10) {
                cell = this.inflater.inflate(R.layout.em_chat_list_receive_img_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.img_receiver_profile2);
                ViewUtils.findChildView(cell, R.id.img_gallery);
                ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date2);
                ViewUtils.findChildView(cell, R.id.receive_gallery_size);
            } else if (type == 11) {
                cell = this.inflater.inflate(R.layout.chat_list_buddy_request, parent, false);
                ViewUtils.findChildView(cell, R.id.text_title);
                ViewUtils.findChildView(cell, R.id.text_content);
            } else if (type == 15) {
                cell = this.inflater.inflate(R.layout.em_chat_list_upload_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.customProgress);
                ViewUtils.findChildView(cell, R.id.image);
                ViewUtils.findChildView(cell, R.id.image2);
                ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                ViewUtils.findChildView(cell, R.id.fila_name);
                ViewUtils.findChildView(cell, R.id.message);
            } else if (type == 16) {
                cell = this.inflater.inflate(R.layout.em_chat_list_download_cell, parent, false);
                ViewUtils.findChildView(cell, R.id.customProgress);
                ViewUtils.findChildView(cell, R.id.image);
                ViewUtils.findChildView(cell, R.id.image2);
                ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date2);
                ViewUtils.findChildView(cell, R.id.fila_name);
                ViewUtils.findChildView(cell, R.id.message);
            } else {
                // An unlisted type keeps convertView and is returned below without binding.
                cell = convertView;
            }

            // chatFontType 2 makes the text smaller, 0 makes it larger
            if (type == 0) {
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findChildView(cell, R.id.text_entrance);
                    // Text is the time, the bracketed user name and the localized joined string;
                    // the leave and video share notices below differ only in the closing string
                    // and, for the latter, a fixed text color.
                    entranceText.setText(this.formatDateTime(timeText) + " [" + userName + "] " + this.context.getString(R.string.joined));
                    float textSize = entranceText.getTextSize();
                    // The step is 5 px below 20 px and 10 px from 20 px up, and shrinking is
                    // skipped at 5 px or less: 18 px becomes 13 or 23, 30 px becomes 20 or 40, and
                    // 4 px stays 4 when smaller text is chosen. Any other chatFontType sets the
                    // size the view already has.
                    float step = textSize < 20.0F ? 5.0F : 10.0F;
                    int fontType = this.settings.chatFontType;
                    if (fontType == 2) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                        return cell;
                    }
                    if (fontType == 0) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                        return cell;
                    }
                    entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return cell;
            }

            if (type == 1) {
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findChildView(cell, R.id.text_entrance);
                    entranceText.setText(this.formatDateTime(timeText) + " [" + userName + "] " + this.context.getString(R.string.leaved));
                    float textSize = entranceText.getTextSize();
                    float step = textSize < 20.0F ? 5.0F : 10.0F;
                    int fontType = this.settings.chatFontType;
                    if (fontType == 2) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                        return cell;
                    }
                    if (fontType == 0) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                        return cell;
                    }
                    entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return cell;
            }

            if (type == 3) {
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_receiver_profile);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date);
                TextView messageText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_message);
                View receiveLayout = (RelativeLayout) ViewUtils.findChildView(cell, R.id.receive_layout);
                float nameTextSize = nameDateText.getTextSize();
                float messageTextSize = messageText.getTextSize();
                // Name and message scale separately, each with its own step from the same rule, so
                // with chatFontType 2 a 14 px name and a 24 px message become 9 px and 14 px.
                float nameStep = nameTextSize < 20.0F ? 5.0F : 10.0F;
                float messageStep = messageTextSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize - (nameTextSize > 5.0F ? nameStep : 0.0F));
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize - (messageTextSize > 5.0F ? messageStep : 0.0F));
                } else if (fontType == 0) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize + nameStep);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize + messageStep);
                } else {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
                }

                // When the date cannot be parsed the header starts with an empty time, since
                // formatDateTime returns empty text then.
                String header = this.formatDateTime(timeText) + " | " + userName;
                // The profile bitmap is looked up through the session by the message's userId.
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                nameDateText.setText(header);
                // location holds slash-separated link data; split drops trailing empty strings, so
                // a value of only slashes such as / yields an empty array and falls through to the
                // plain text paths.
                if (links != null && !links.trim().equals("") && links.split("/").length > 0) {
                    String[] linkParts = links.split("/");
                    // The link span covers the text between the last ( and the last ); for hello
                    // (abc) that is indexes 7 to 10, the word abc. A text missing either bracket
                    // gives a range setSpan refuses, and the outer catch then returns an empty
                    // cell. The final LinkSpan argument is 0 here and 1 in sent text cells.
                    messageText.setText(text);
                    // Setting a LinkMovementMethod makes the TextView keep its text as a
                    // Spannable, which is what lets the cast below succeed, so this call has to
                    // come before the span is set.
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    messageText.setLinkTextColor(this.context.getResources()
                            .getColor(R.color.dark_green_color, this.context.getTheme()));
                    ((Spannable) messageText.getText()).setSpan(new LinkSpan(this, links, linkParts, 0),
                            text.lastIndexOf("(") + 1, text.lastIndexOf(")"), 33);
                } else if (!text.startsWith("{{") && text.startsWith("{")) {
                    // drop a leading "{...}" block
                    int closingBrace = text.indexOf("}");
                    // Only a closing brace with text after it changes the view: {id}hello shows
                    // hello, while {} or {x} with nothing after, or no closing brace at all, leave
                    // the layout's own text in place. Text starting with {{ goes to the plain text
                    // branch instead.
                    if (closingBrace > 0) {
                        closingBrace++;
                        if (closingBrace < text.length()) {
                            messageText.setText(text.substring(closingBrace));
                        }
                    }
                } else {
                    messageText.setText(text);
                }
                // Tapping the avatar hands the sender's userId to ClickAction2; the last argument
                // differs per cell type: 3 here, 0 for received SOS, 1 for received images and 2
                // for downloads.
                profileImage.setOnClickListener(new ClickAction2(this, profilePath, 3));
                // One touch listener and one long-click listener are shared by the message text
                // and its surrounding layout so both react alike; they receive the full message
                // text, not the form shown after the brace block is dropped.
                MessageTouchListener touchListener = new MessageTouchListener(this, text, 0);
                messageText.setOnTouchListener(touchListener);
                receiveLayout.setOnTouchListener(touchListener);
                MessageLongClickListener longClickListener = new MessageLongClickListener(this, text, 0);
                messageText.setOnLongClickListener(longClickListener);
                receiveLayout.setOnLongClickListener(longClickListener);
                return cell;
            }

            // Sent text cell: same steps as the received one with the sender layout, flag 1 for
            // LinkSpan and the listeners, and no avatar click listener.
            if (type == 2) {
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_sender_profile);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                TextView messageText = (TextView) ViewUtils.findChildView(cell, R.id.text_sender_message);
                View sendLayout = (RelativeLayout) ViewUtils.findChildView(cell, R.id.send_layout);
                float nameTextSize = nameDateText.getTextSize();
                float messageTextSize = messageText.getTextSize();
                float messageStep = messageTextSize < 20.0F ? 5.0F : 10.0F;
                float nameStep = nameTextSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize - (nameTextSize > 5.0F ? nameStep : 0.0F));
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize - (messageTextSize > 5.0F ? messageStep : 0.0F));
                } else if (fontType == 0) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize + nameStep);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize + messageStep);
                } else {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
                }

                String header = this.formatDateTime(timeText) + " | " + userName;
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                nameDateText.setText(header);
                if (links != null && !links.trim().equals("") && links.split("/").length > 0) {
                    String[] linkParts = links.split("/");
                    messageText.setText(text);
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    messageText.setLinkTextColor(this.context.getResources()
                            .getColor(R.color.dark_green_color, this.context.getTheme()));
                    ((Spannable) messageText.getText()).setSpan(new LinkSpan(this, links, linkParts, 1),
                            text.lastIndexOf("(") + 1, text.lastIndexOf(")"), 33);
                } else if (!text.startsWith("{{") && text.startsWith("{")) {
                    int closingBrace = text.indexOf("}");
                    if (closingBrace > 0) {
                        closingBrace++;
                        if (closingBrace < text.length()) {
                            messageText.setText(text.substring(closingBrace));
                        }
                    }
                } else {
                    messageText.setText(text);
                }
                MessageTouchListener touchListener = new MessageTouchListener(this, text, 1);
                messageText.setOnTouchListener(touchListener);
                sendLayout.setOnTouchListener(touchListener);
                MessageLongClickListener longClickListener = new MessageLongClickListener(this, text, 1);
                messageText.setOnLongClickListener(longClickListener);
                sendLayout.setOnLongClickListener(longClickListener);
                return cell;
            }

            // SOS cells first show the message text, then replace it when location is not blank:
            // the text becomes SOS, the localized Emergency string and the first slash part in
            // brackets, with the link span over that part only. If the string were Emergency, the
            // prefix is 16 characters, and location a/b shows SOS, Emergency (a) with the span
            // from 16 to 17.
            if (type == 12) {
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_sender_profile);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                TextView messageText = (TextView) ViewUtils.findChildView(cell, R.id.text_sender_message);
                float nameTextSize = nameDateText.getTextSize();
                float messageTextSize = messageText.getTextSize();
                float nameStep = nameTextSize < 20.0F ? 5.0F : 10.0F;
                float messageStep = messageTextSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize - (nameTextSize > 5.0F ? nameStep : 0.0F));
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize - (messageTextSize > 5.0F ? messageStep : 0.0F));
                } else if (fontType == 0) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize + nameStep);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize + messageStep);
                } else {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
                }

                String header = this.formatDateTime(timeText) + " | " + userName;
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                nameDateText.setText(header);
                messageText.setText(text);
                if (!links.trim().equals("") && links.split("/").length > 0) {
                    String[] linkParts = links.split("/");
                    String prefix = "SOS, " + this.context.getString(R.string.Emergency) + " (";
                    messageText.setText(prefix + linkParts[0] + ")");
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    messageText.setLinkTextColor(this.context.getResources()
                            .getColor(R.color.white, this.context.getTheme()));
                    ((Spannable) messageText.getText()).setSpan(new LinkSpan(this, links, userName, linkParts, 1),
                            prefix.length(), prefix.length() + linkParts[0].length(), 33);
                }
                return cell;
            }

            // Received SOS cell: same text and link rule as the sent one, flag 0 for LinkSpan,
            // plus an avatar click listener.
            if (type == 13) {
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_receiver_profile);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date);
                TextView messageText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_message);
                float nameTextSize = nameDateText.getTextSize();
                float messageTextSize = messageText.getTextSize();
                float messageStep = messageTextSize < 20.0F ? 5.0F : 10.0F;
                float nameStep = nameTextSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize - (nameTextSize > 5.0F ? nameStep : 0.0F));
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize - (messageTextSize > 5.0F ? messageStep : 0.0F));
                } else if (fontType == 0) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize + nameStep);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize + messageStep);
                } else {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
                }

                String header = this.formatDateTime(timeText) + " | " + userName;
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                nameDateText.setText(header);
                messageText.setText(text);
                profileImage.setOnClickListener(new ClickAction2(this, profilePath, 0));
                if (!links.trim().equals("") && links.split("/").length > 0) {
                    String[] linkParts = links.split("/");
                    String prefix = "SOS, " + this.context.getString(R.string.Emergency) + " (";
                    messageText.setText(prefix + linkParts[0] + ")");
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    messageText.setLinkTextColor(this.context.getResources()
                            .getColor(R.color.white, this.context.getTheme()));
                    ((Spannable) messageText.getText()).setSpan(new LinkSpan(this, links, userName, linkParts, 0),
                            prefix.length(), prefix.length() + linkParts[0].length(), 33);
                }
                return cell;
            }

            // Alert text puts the localized Notification label in brackets between the time and
            // the message; the cell has one text view, so only that one is resized.
            if (type == 14) {
                TextView alertText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_message);
                alertText.setText(this.formatDateTime(timeText) + " [" + this.context.getString(R.string.Notification) + "] " + text);
                float textSize = alertText.getTextSize();
                float step = textSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                    return cell;
                }
                if (fontType == 0) {
                    alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                    return cell;
                }
                alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                return cell;
            }

            // Date cells show only the day from formatDate, with no time, after the same font rule
            // as the other cells.
            if (type == 4) {
                TextView dateText = (TextView) ViewUtils.findChildView(cell, R.id.text_date);
                float textSize = dateText.getTextSize();
                float step = textSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                } else if (fontType == 0) {
                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                dateText.setText(this.formatDate(timeText));
                return cell;
            }

            // Video share notices reuse the entrance layout and set a fixed text color before the
            // text; types 5 and 6 share one color and types 7 and 8 another.
            if (type == 5) {
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findChildView(cell, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32cd32"));
                    entranceText.setText(this.formatDateTime(timeText) + " [" + userName + "] " + this.context.getString(R.string.VideoShareStarted) + ".");
                    float textSize = entranceText.getTextSize();
                    float step = textSize < 20.0F ? 5.0F : 10.0F;
                    int fontType = this.settings.chatFontType;
                    if (fontType == 2) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                        return cell;
                    }
                    if (fontType == 0) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                        return cell;
                    }
                    entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return cell;
            }

            if (type == 6) {
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findChildView(cell, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32cd32"));
                    entranceText.setText(this.formatDateTime(timeText) + " [" + userName + "] " + this.context.getString(R.string.VideoShareEnded) + ".");
                    float textSize = entranceText.getTextSize();
                    float step = textSize < 20.0F ? 5.0F : 10.0F;
                    int fontType = this.settings.chatFontType;
                    if (fontType == 2) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                        return cell;
                    }
                    if (fontType == 0) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                        return cell;
                    }
                    entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return cell;
            }

            if (type == 7) {
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findChildView(cell, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32B4C8"));
                    entranceText.setText(this.formatDateTime(timeText) + " [" + userName + "] " + this.context.getString(R.string.VideoShareParticipationStarted) + ".");
                    float textSize = entranceText.getTextSize();
                    float step = textSize < 20.0F ? 5.0F : 10.0F;
                    int fontType = this.settings.chatFontType;
                    if (fontType == 2) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                        return cell;
                    }
                    if (fontType == 0) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                        return cell;
                    }
                    entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return cell;
            }

            if (type == 8) {
                if (AppSettings.getInstance(this.context).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findChildView(cell, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32B4C8"));
                    entranceText.setText(this.formatDateTime(timeText) + " [" + userName + "] " + this.context.getString(R.string.VideoShareParticipationEnded) + ".");
                    float textSize = entranceText.getTextSize();
                    float step = textSize < 20.0F ? 5.0F : 10.0F;
                    int fontType = this.settings.chatFontType;
                    if (fontType == 2) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize > 5.0F ? step : 0.0F));
                        return cell;
                    }
                    if (fontType == 0) {
                        entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                        return cell;
                    }
                    entranceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return cell;
            }

            // Received image: the picture loads through Glide into the gallery view with an
            // override size of 1280 by 720 px, while the size label shows whole kilobytes by
            // integer division, so 5000 bytes shows 4 KB.
            if (type == 10) {
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_receiver_profile2);
                ImageView galleryView = (ImageView) ViewUtils.findChildView(cell, R.id.img_gallery);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date2);
                this.receiveGallerySizeText = (TextView) ViewUtils.findChildView(cell, R.id.receive_gallery_size);
                float nameTextSize = nameDateText.getTextSize();
                float sizeTextSize = this.receiveGallerySizeText.getTextSize();
                float nameStep = nameTextSize < 20.0F ? 5.0F : 10.0F;
                float sizeStep = sizeTextSize < 20.0F ? 5.0F : 10.0F;
                int fontType = this.settings.chatFontType;
                if (fontType == 2) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize - (nameTextSize > 5.0F ? nameStep : 0.0F));
                    this.receiveGallerySizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize - (sizeTextSize > 5.0F ? sizeStep : 0.0F));
                } else if (fontType == 0) {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize + nameStep);
                    this.receiveGallerySizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize + sizeStep);
                } else {
                    nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                    this.receiveGallerySizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize);
                }

                String header = this.formatDateTime(timeText) + " | " + userName;
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                ((RequestBuilder) this.glideManager.load(imagePath).override(1280, 720)).into(galleryView);
                nameDateText.setText(header);
                this.receiveGallerySizeText.setText(fileSize / 1024L + " KB");
                // Opening the full image is enabled only for pictureState 1; any other state
                // clears the listener, so the picture cannot be opened from this cell.
                if (status == 1) {
                    galleryView.setOnClickListener(new ChatImageClickListener(this, timeText, fileSize, userName, messageId, imagePath));
                } else {
                    galleryView.setOnClickListener(null);
                }
                profileImage.setOnClickListener(new ClickAction2(this, profilePath, 1));
                return cell;
            }

            // Upload cell: live state and progress come from session maps when they hold this
            // message, falling back to the stored fileStatus and 0 bytes, so an upload not tracked
            // in this session shows its saved state.
            if (type == 15) {
                CustomProgress progress = (CustomProgress) ViewUtils.findChildView(cell, R.id.customProgress);
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_sender_profile);
                ImageView actionImage = (ImageView) ViewUtils.findChildView(cell, R.id.image);
                ImageView cancelImage = (ImageView) ViewUtils.findChildView(cell, R.id.image2);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
                TextView fileNameText = (TextView) ViewUtils.findChildView(cell, R.id.fila_name);
                TextView messageText = (TextView) ViewUtils.findChildView(cell, R.id.message);
                actionImage.setColorFilter(Color.parseColor("#ffffffff"), PorterDuff.Mode.SRC_IN);
                String header = this.formatDateTime(timeText) + " | " + userName;
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                // uploadMap, messageCache and userCache are keyed by message id. Without an
                // uploadMap entry the listeners get channel id 0.
                FileChannel transfer = (FileChannel) this.session.uploadMap.get(messageId);
                int transferChannelId;
                if (transfer == null) {
                    transferChannelId = 0;
                } else {
                    transferChannelId = transfer.getChannelID();
                }
                // A state in messageCache replaces the stored fileStatus, so the cell follows the
                // latest state the session recorded for this message.
                if (this.session.messageCache.get(messageId) != null) {
                    state = (Integer) this.session.messageCache.get(messageId);
                }

                long transferred;
                try {
                    if (this.session.userCache.get(messageId) != null) {
                        transferred = (Long) this.session.userCache.get(messageId);
                    } else {
                        transferred = 0L;
                    }
                } catch (Exception ex) {
                    ex.getStackTrace();
                    DLog.log("ChatCursorAdapter", "byteCalculation Exception : " + ex.getMessage());
                    transferred = 0L;
                }

                String transferredText = formatSize(transferred);
                String totalText = formatSize(fileSize);
                long percent = 0L;
                // States drive the controls: 0 shows the upload button and delete, 9, 10 and 19
                // show a stop button with progress text, 20 shows retry and delete with the
                // partial byte count, 30 shows the done icon; any other value leaves the icons as
                // the layout defines them.
                if (state == 0) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.upload);
                    cancelImage.setVisibility(View.VISIBLE);
                    messageText.setText(totalText);
                    progress.setVisibility(View.INVISIBLE);
                    actionImage.setOnTouchListener(new UploadTouchListener(this,
                            fileName, filePath, cancelImage, actionImage, progress, messageId, fileSize, 0));
                    actionImage.setOnClickListener(new UploadRetryClickListener(this,
                            fileName, filePath, cancelImage, actionImage, progress, messageId, fileSize, 0));
                    cancelImage.setOnTouchListener(new DeleteTouchListener2(this,
                            messageId, transferChannelId, position, 0));
                    cancelImage.setOnClickListener(new ListHolder2(this, messageId, transferChannelId, position, 0));
                } else if (state == 9 || state == 10 || state == 19) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.icon_stop);
                    cancelImage.setVisibility(View.GONE);
                    progress.setVisibility(View.INVISIBLE);
                    messageText.setText(this.context.getResources()
                            .getString(R.string.Uploading) + " : " + transferredText + "/" + totalText);
                    // Percent uses long math before the cast, so 2500000 of 10000000 bytes gives
                    // 25; a fileSize of 0 skips the division and keeps 0.
                    if (fileSize > 0L) {
                        try {
                            percent = transferred * 100L / fileSize;
                        } catch (Exception ex) {
                            ex.getStackTrace();
                            DLog.log("ChatCursorAdapter", "uploadSizeString Exception : " + ex.getMessage());
                        }
                    }
                    progress.setProgress((int) percent);
                    // The stop listeners get the FileChannel from uploadMap, which is null when
                    // this upload is not tracked there.
                    actionImage.setOnTouchListener(new TouchTask(this, messageId, transfer, 1));
                    actionImage.setOnClickListener(new StatusClickListener(this, messageId, transfer, 1));
                } else if (state == 20) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.refresh);
                    cancelImage.setVisibility(View.VISIBLE);
                    messageText.setText(transferredText + "/" + totalText);
                    if (transferred > 0L) {
                        progress.setVisibility(View.INVISIBLE);
                        if (fileSize > 0L) {
                            try {
                                percent = transferred * 100L / fileSize;
                            } catch (Exception ex) {
                                ex.getStackTrace();
                            }
                        }
                        progress.setProgress((int) percent);
                    } else {
                        progress.setVisibility(View.INVISIBLE);
                    }
                    actionImage.setOnTouchListener(new UploadTouchListener(this,
                            fileName, filePath, cancelImage, actionImage, progress, messageId, fileSize, 1));
                    actionImage.setOnClickListener(new UploadRetryClickListener(this,
                            fileName, filePath, cancelImage, actionImage, progress, messageId, fileSize, 1));
                    cancelImage.setOnTouchListener(new DeleteTouchListener2(this,
                            messageId, transferChannelId, position, 1));
                    cancelImage.setOnClickListener(new ListHolder2(this, messageId, transferChannelId, position, 1));
                } else if (state == 30) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.icon_ok);
                    cancelImage.setVisibility(View.GONE);
                    messageText.setText(totalText);
                    progress.setVisibility(View.INVISIBLE);
                }

                nameDateText.setText(header);
                fileNameText.setText(filePath);
                return cell;
            }

            // Download cell: the same state values as uploads, with the bytes received read from
            // channelSessions and the FileChannel taken from downloadMap by channel id.
            if (type == 16) {
                CustomProgress progress = (CustomProgress) ViewUtils.findChildView(cell, R.id.customProgress);
                ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_receiver_profile2);
                ImageView actionImage = (ImageView) ViewUtils.findChildView(cell, R.id.image);
                ImageView cancelImage = (ImageView) ViewUtils.findChildView(cell, R.id.image2);
                TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_receiver_name_and_date2);
                TextView fileNameText = (TextView) ViewUtils.findChildView(cell, R.id.fila_name);
                TextView messageText = (TextView) ViewUtils.findChildView(cell, R.id.message);
                actionImage.setColorFilter(Color.parseColor("#ffffffff"), PorterDuff.Mode.SRC_IN);
                String header = this.formatDateTime(timeText) + " | " + userName;
                profileImage.setImageBitmap(this.session.loadImage(profilePath));
                // downloadMap is keyed by channel id, while messageCache and channelSessions
                // are keyed by message id. channelSessions holds the bytes received so far.
                FileChannel channelInfo = (FileChannel) this.session.downloadMap.get(channelId);
                if (this.session.messageCache.get(messageId) != null) {
                    state = (Integer) this.session.messageCache.get(messageId);
                }

                long transferred;
                try {
                    if (this.session.channelSessions.get(messageId) != null) {
                        transferred = (Long) this.session.channelSessions.get(messageId);
                    } else {
                        transferred = 0L;
                    }
                } catch (Exception ex) {
                    transferred = 0L;
                }

                String transferredText = formatSize(transferred);
                String totalText = formatSize(fileSize);
                long percent = 0L;
                if (state == 0) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.download);
                    cancelImage.setVisibility(View.GONE);
                    messageText.setText(totalText);
                    progress.setVisibility(View.INVISIBLE);
                    // In state 0 the whole cell starts the download on click, not only the action
                    // image.
                    cell.setOnClickListener(new FileDownloadClickListener2(this,
                            cancelImage, actionImage, progress, messageId, filePath, fileName, fileSize, channelId, 0));
                } else if (state == 9 || state == 10 || state == 19) {
                    cancelImage.setVisibility(View.GONE);
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.icon_stop);
                    progress.setVisibility(View.INVISIBLE);
                    // Computed in long math and cast to int, so 750 of 1000 bytes gives 75; a
                    // fileSize of 0 keeps 0.
                    int downloadPercent = 0;
                    if (fileSize > 0L) {
                        try {
                            downloadPercent = (int) (transferred * 100L / fileSize);
                        } catch (Exception ex) {
                            ex.getStackTrace();
                            downloadPercent = 0;
                        }
                    }
                    progress.setProgress(downloadPercent);
                    messageText.setText(this.context.getResources()
                            .getString(R.string.Downloading2) + " : " + transferredText + "/" + totalText);
                    actionImage.setOnTouchListener(new DownloadStopTouchListener(messageId, this, channelInfo, actionImage, cancelImage));
                    actionImage.setOnClickListener(new RefreshClickListener(messageId, this, channelInfo, actionImage, cancelImage));
                } else if (state == 20) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.refresh);
                    cancelImage.setVisibility(View.VISIBLE);
                    messageText.setText(transferredText + "/" + totalText);
                    if (transferred > 0L) {
                        progress.setVisibility(View.INVISIBLE);
                        if (fileSize > 0L) {
                            try {
                                percent = transferred * 100L / fileSize;
                            } catch (Exception ex) {
                                ex.getStackTrace();
                            }
                        }
                        progress.setProgress((int) percent);
                    } else {
                        progress.setVisibility(View.INVISIBLE);
                    }
                    actionImage.setOnTouchListener(new RetryTouchListener(this,
                            cancelImage, actionImage, progress, messageId, filePath, fileName, fileSize, channelId, 1));
                    actionImage.setOnClickListener(new FileDownloadClickListener2(this,
                            cancelImage, actionImage, progress, messageId, filePath, fileName, fileSize, channelId, 1));
                    // In state 20 the cancel image listeners receive the row id, the file name and
                    // path values and the list position of this row.
                    cancelImage.setOnTouchListener(new ShareTouchListener(this, messageId, fileName, filePath, position));
                    cancelImage.setOnClickListener(new TileLike(this, messageId, fileName, filePath, position));
                } else if (state == 30) {
                    actionImage.setVisibility(View.VISIBLE);
                    actionImage.setImageResource(R.drawable.icon_file);
                    cancelImage.setVisibility(View.GONE);
                    messageText.setText(totalText);
                    progress.setVisibility(View.INVISIBLE);
                    // A finished download shows the file icon, and its listeners receive the file
                    // name and path values to act on the saved file.
                    actionImage.setOnTouchListener(new FileTouchListener(this, fileName, filePath, 1));
                    actionImage.setOnClickListener(new ChatClickListener(this, fileName, filePath, 3));
                }

                nameDateText.setText(header);
                fileNameText.setText(filePath);
                profileImage.setOnClickListener(new ClickAction2(this, profilePath, 2));
                return cell;
            }

            // Only type 9 goes on from here; type 11 returns its layout as inflated, and an
            // unlisted type returns convertView.
            if (type != 9) {
                return cell;
            }

            // Sent-image views are stored in the adapter's fields before use, so after this bind
            // they refer to this cell until the next type 9 bind replaces them.
            this.galleryImage = (ImageView) ViewUtils.findChildView(cell, R.id.gallery);
            this.failLayout = (FrameLayout) ViewUtils.findChildView(cell, R.id.fail);
            this.retryLayout = (LinearLayout) ViewUtils.findChildView(cell, R.id.retry);
            this.deleteLayout = (LinearLayout) ViewUtils.findChildView(cell, R.id.delete);
            this.gallerySizeText = (TextView) ViewUtils.findChildView(cell, R.id.gallery_size);
            this.loadingLayout = (FrameLayout) ViewUtils.findChildView(cell, R.id.loading);
            this.removeLayout = (FrameLayout) ViewUtils.findChildView(cell, R.id.remove);
            ImageView profileImage = (ImageView) ViewUtils.findChildView(cell, R.id.img_sender_profile);
            TextView nameDateText = (TextView) ViewUtils.findChildView(cell, R.id.text_sender_name_and_date);
            float nameTextSize = nameDateText.getTextSize();
            float sizeTextSize = this.gallerySizeText.getTextSize();
            float nameStep = nameTextSize < 20.0F ? 5.0F : 10.0F;
            float sizeStep = sizeTextSize < 20.0F ? 5.0F : 10.0F;
            int fontType = this.settings.chatFontType;
            if (fontType == 2) {
                nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize - (nameTextSize > 5.0F ? nameStep : 0.0F));
                this.gallerySizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize - (sizeTextSize > 5.0F ? sizeStep : 0.0F));
            } else if (fontType == 0) {
                nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize + nameStep);
                this.gallerySizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize + sizeStep);
            } else {
                nameDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                this.gallerySizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTextSize);
            }

            String header = this.formatDateTime(timeText) + " | " + userName;
            profileImage.setImageBitmap(this.session.loadImage(profilePath));
            nameDateText.setText(header);
            // The size label is whole kilobytes like received images, so 1048576 bytes shows 1024
            // KB.
            this.gallerySizeText.setText(fileSize / 1024L + " KB");
            ((RequestBuilder) this.glideManager.load(imagePath).override(1280, 720)).into(this.galleryImage);
            // Posts the picture state to the UI thread on every bind of a sent image.
            this.notifyChangedOnUi(status);

            View galleryView = this.galleryImage;
            if (status == 1) {
                galleryView.setOnClickListener(new ChatImageClickListener(this, timeText, imagePath, fileSize, userName, messageId));
            } else {
                galleryView.setOnClickListener(null);
            }
            // Retry receives the image path, sender name and the whole message, while delete
            // receives only the row id with flag 2.
            this.retryLayout.setOnClickListener(new ChatClickListener(this, imagePath, userName, message, 1));
            this.deleteLayout.setOnClickListener(new MessageDeleteClickListener(this, messageId, 2));
            return cell;
        } catch (Exception ex) {
            ex.printStackTrace();
            return this.inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
        }
    }
}
