/*
 * Backs a chat list view whose rows come in a fixed order: an optional date header at position 0,
 * then rows stored in the chat table, then live messages appended in memory. The constructor
 * builds the WHERE clause, counts the stored rows, decides on the header and starts loading page
 * 0. getView maps each position to one of the three sources, and PageLoaderThread reads stored
 * rows into the pages map in pages of 50. It then inflates and binds a layout chosen by the row's
 * cell type and the adapter's role. addItem, removeItem and setItemState hold the pages monitor
 * while changing the lists and counters.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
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
import com.lorletra.proptt.util.CustomProgress;
import com.lorletra.propttsdk.api.FileChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TimeZone;

public final class ChatAdapter extends BaseAdapter {
    /**
     * These hold the views of whichever type 9 row getView bound last; each such bind overwrites
     * them, and the five layouts are only assigned for role 0.
     */
    public FrameLayout loadingLayout;
    public FrameLayout failLayout;
    public FrameLayout removeLayout;
    public LinearLayout retryLayout;
    public LinearLayout deleteLayout;
    public ImageView galleryImage;
    public ImageView senderProfile;
    public TextView gallerySizeText;

    public final int defaultMode;
    /**
     * Used to load type 9 and type 10 images at 1280 by 720 in role 0.
     */
    public RequestManager glideManager = null;

    /**
     * A FROM ... WHERE clause with no SELECT; callers put the column list in front, as the
     * constructor does for count(*) and for the oldest row.
     */
    public String chatQuery = "";

    /**
     * historyCount is the number of stored rows matching chatQuery, and liveCount is the number of
     * items added since. Together with the header flag they make up getCount, and the first live
     * row sits at position historyCount plus that flag.
     */
    public int historyCount = 0;
    public int liveCount = 0;
    /**
     * loaderThread is the last PageLoaderThread started, and getView joins it before reading a
     * missing page. loading is set just before each start; while it is true, getView starts no
     * prefetch.
     */
    public PageLoaderThread loaderThread = null;
    public boolean loading = false;

    /**
     * A synthetic date row shown at position 0 when the oldest stored row is not a date row;
     * otherwise null.
     */
    public ChatMessage header = null;
    /**
     * Maps a page index to an ArrayList of ChatMessage. Index 0 is the 50 newest stored rows, and
     * higher indices are older. The same object is the monitor held while pages or items are read
     * or changed. items keeps live messages in the order they were added.
     */
    public final Hashtable pages;
    public final ArrayList items;
    public ChatDatabase database = null;

    /**
     * Uptime in milliseconds of the last isTapAllowed call; it starts at 0.
     */
    public long lastClickTime = 0;
    public String lastText = "";
    public final MessageDispatcher uiHandler;
    public final Activity activity;
    public final Activity uiActivity;
    public final LayoutInflater inflater;

    /**
     * storedDateParser reads the strings stored in ChatMessage.date. displayTimeFormat and
     * dateFormat render them as a time and as a medium date. The two output formats are shared and
     * get their time zone reset on each formatTime or formatDate call.
     */
    public final SimpleDateFormat storedDateParser;
    public final SimpleDateFormat displayTimeFormat;
    public final DateFormat dateFormat;

    /**
     * Supplies the account and server used in the query, plus profile images, thumbnails and the
     * transfer maps that file rows read.
     */
    public final PttRepository session;
    public final AudioRouter chatManager;

    /**
     * A non-null room filters rows by chatroom id; otherwise the channel's id is used, so channel
     * must be non-null whenever room is null.
     */
    public ProPttChannelController channel;
    public OneToOneChat room;

    /**
     * 0 selects the layouts with times, mention links, profile taps and the image retry and delete
     * controls. Any other value selects plainer variants with light text colors.
     */
    public final int role;

    /**
     * The order matters here. chatQuery, including the cell-type filter, must be complete before
     * the count and oldest-row queries use it. historyCount must be known before page 0 is
     * requested. Each text value put into the clause goes through escapeSql, so a quote inside an
     * account, server or room id stays inside its literal.
     */
    public ChatAdapter(Activity activity, int role, ProPttChannelController channel, OneToOneChat room, RequestManager requestManager) {
        defaultMode = 1;
        pages = new Hashtable();
        items = new ArrayList();
        uiHandler = new MessageDispatcher(this, Looper.getMainLooper(), 5);
        glideManager = requestManager;
        this.activity = activity;
        uiActivity = activity;
        inflater = LayoutInflater.from(activity);
        storedDateParser = CommonUtils.getStoredDateFormat();
        displayTimeFormat = CommonUtils.getDisplayTimeFormat();
        dateFormat = DateFormat.getDateInstance(2);
        session = PttRepository.getInstance(activity);
        chatManager = AudioRouter.getInstance3(activity);
        this.channel = channel;
        this.room = room;
        database = ChatDatabase.getInstance(activity);

        this.role = role;
        Record account = session.userAccount;
        if (room != null) {
            // A room contributes its chatroom id as quoted text. The channel branch passes a
            // numeric id through buildWhereInt instead. Both branches close the clause with a
            // quote.
            chatQuery = TextSizeUtil.buildWhere(MiscUtils.buildFive("FROM chat WHERE KEY_ACCOUNT = '", escapeSql(account.title), "' AND KEY_SERVER_ADDRESS = '", escapeSql(session.serverUrl), "' AND KEY_CHATROOM_ID = '"), escapeSql(room.mChatroomId), "'");
        } else {
            chatQuery = TextSizeUtil.buildWhereInt(MiscUtils.buildFive("FROM chat WHERE KEY_ACCOUNT = '", escapeSql(account.title), "' AND KEY_SERVER_ADDRESS = '", escapeSql(session.serverUrl), "' AND KEY_CHANNEL_ID = '"), channel.getChannelId(), "'");
        }
        // With join notices hidden, types 0, 1, 5, 6, 7 and 8 are left out of the count and the
        // pages. addItem drops the same types from live input, and getView gives them empty cells,
        // so these three type lists must stay identical.
        if (!AppSettings.getInstance(activity).showChannelJoin) {
            chatQuery += " AND KEY_CELL_TYPE!=0 AND KEY_CELL_TYPE!=1 AND KEY_CELL_TYPE!=5 AND KEY_CELL_TYPE!=6 AND KEY_CELL_TYPE!=7 AND KEY_CELL_TYPE!=8";
        }
        // count(*) becomes historyCount. An empty result leaves it at 0, and then no page is
        // loaded below.
        Cursor cursor = database.queryChat("SELECT count(*) " + chatQuery);
        if (cursor.moveToFirst()) {
            historyCount = cursor.getInt(0);
        } else {
            historyCount = 0;
        }
        cursor.close();
        new ArrayList();
        // The oldest matching row, the one with the lowest _id, decides whether a header is
        // needed. Column 4 is read as its cell type and column 8 as its date.
        Cursor cursor2 = database.queryChat("SELECT * " + chatQuery + " ORDER BY _id ASC LIMIT 1");
        if (cursor2 != null && cursor2.moveToFirst()) {
            int type = cursor2.getInt(4);
            String date = cursor2.getString(8);
            // If the oldest row is already a date row, it opens the list itself. Otherwise a type
            // 4 header carrying that date takes position 0, which moves every stored and live
            // position up by one.
            if (type != 4) {
                ChatMessage messageItem = new ChatMessage();
                messageItem.position = 0;
                messageItem.cellType = 4;
                messageItem.date = date;
                header = messageItem;
            }
        }
        if (cursor2 != null) {
            cursor2.close();
        }
        // Requests the newest page at once, so it may already be in pages when getView first asks
        // for it.
        if (historyCount > 0) {
            loading = true;
            loaderThread = new PageLoaderThread(this, 0, 0);
            loaderThread.start();
        }
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        // A null value is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Picks the unit by decimal thresholds but divides by binary powers, then passes the text
     * through addThousandsSeparator, which keeps at most two decimals without rounding. For
     * example, 999 gives "999B", 1024 gives 1.0 and "1.0KB", 1500 gives 1.46484375 and "1.46KB",
     * and 2500000 gives 2.384... and "2.38MB". Any exception is logged and yields "0".
     */
    public static String formatBytes(long bytes) {
        try {
            if (bytes < 1000) {
                return addThousandsSeparator(Long.toString(bytes)).concat("B");
            }
            if (bytes < 1000000) {
                return addThousandsSeparator(Double.toString(((double) bytes) / 1024.0d)).concat("KB");
            } else if (bytes < 1000000000) {
                return addThousandsSeparator(Double.toString(((double) bytes) / 1048576.0d)).concat("MB");
            } else {
                // For gigabytes, the count is first divided by 1024 as a long, which drops any
                // remainder below one kilobyte, and then divided by 1048576.
                return addThousandsSeparator(Double.toString((((double) (bytes / 1024)) / 1048576.0d))).concat("GB");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MiscUtils.logExceptionMessage(e, new StringBuilder("deleteChatDatas position : "), "ChatAdapter");
            return "0";
        }
    }

    /**
     * Groups the digits before the first dot in threes from the right and keeps at most two
     * fraction digits by truncating. "1234567.891" becomes "1,234,567.89", and "1.0" stays "1.0".
     * A dot at index 0 is not treated as a separator, so the whole string is grouped as digits.
     */
    public static String addThousandsSeparator(String number) {
        int indexOf = number.indexOf('.');
        String str = "";
        String substring = "";
        if (indexOf > 0) {
            substring = number.substring(indexOf + 1);
            number = number.substring(0, indexOf);
        }
        int length = number.length() - 1;
        // Walks the integer part from its last character backwards, putting a comma in front after
        // every third character counted from the right.
        for (int i = length; i >= 0; i--) {
            if (i != length && (length - i) % 3 == 0) {
                str = "," + str;
            }
            str = number.charAt(i) + str;
        }
        if (substring.length() > 0) {
            if (substring.length() < 3) {
                return MiscUtils.concat3(str, ".", substring);
            } else {
                return new StringBuilder(str).append(".").append(substring.substring(0, 2)).toString();
            }
        }
        return str;
    }

    /**
     * position is set to getCount() before the add, which is the index the item will have in the
     * whole list. With join notices hidden, the filtered types are dropped without changing any
     * count.
     */
    public final void addItem(ChatMessage item) {
        if (!AppSettings.getInstance(activity).showChannelJoin) {
            int type = item.cellType;
            if (type != 0 && type != 1 && type != 5 && type != 6 && type != 7 && type != 8) {
                synchronized (pages) {
                    item.position = getCount();
                    items.add(item);
                    liveCount++;
                }
                return;
            }
            return;
        }
        synchronized (pages) {
            item.position = getCount();
            items.add(item);
            liveCount++;
        }
    }

    /**
     * Decides which source a position belongs to with the same header, stored, live order as
     * getView. Page indices are counted back from the newest stored row, so removing a stored row
     * shifts every cached page's boundaries. For that reason the whole map is cleared rather than
     * patched.
     */
    public final void removeItem(int position) {
        synchronized (pages) {
            // A negative live index means a header or stored row. The header is dropped, or
            // historyCount shrinks and cached pages are read again from the store.
            int liveIndex = position - historyCount - (header != null ? 1 : 0);

            // Example with historyCount 120 and a header: position 125 gives live index 4.
            // Position 0 drops the header, and position 50 lowers historyCount to 119.
            if (liveIndex >= 0) {
                items.remove(liveIndex);
                liveCount--;
            } else if (header != null && position == 0) {
                header = null;
            } else {
                historyCount--;
                pages.clear();
            }
        }
    }

    /**
     * Parses the stored date string and renders only the time, in the device's current default
     * zone. The zone is set on every call, so a zone change shows on the next row built. An
     * unparseable date gives an empty string, and the row's text then starts with the separator.
     */
    public final String formatTime(String str) {
        DateFormat format = displayTimeFormat;
        format.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        try {
            return format.format(storedDateParser.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Follows the same steps as formatTime, but the output uses DateFormat.MEDIUM (the constant 2)
     * and serves date rows. A parse failure yields an empty string.
     */
    public final String formatDate(String str) {
        String id = TimeZone.getDefault().getID();
        dateFormat.setTimeZone(TimeZone.getTimeZone(id));
        try {
            return dateFormat.format(storedDateParser.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    // True when more than 600 ms passed since the previous call.
    public final boolean isTapAllowed() {
        // lastClickTime is updated even when a tap is refused, so taps 500 ms apart keep being
        // refused. Calls at 1000 and 1500 ms give 500 and false, and a further call at 2200 ms
        // gives 700 and true.
        long uptimeMillis = SystemClock.uptimeMillis();
        long elapsed = uptimeMillis - lastClickTime;
        lastClickTime = uptimeMillis;
        return elapsed > 600;
    }

    /**
     * The header flag plus stored rows plus live rows. This total must agree with the position
     * arithmetic in getView, removeItem and setItemState.
     */
    @Override
    public final int getCount() {
        return historyCount + liveCount + (header != null ? 1 : 0);
    }

    /**
     * No item object is exposed; getView resolves each row itself from header, pages and items.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    /**
     * The position itself serves as the id, so ids move when rows before them are removed.
     */
    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Resolves the row, inflates a fresh layout for its type, and then binds it. convertView is
     * only handed back for types with no layout branch and for type 11 outside role 0. This may
     * block the calling thread while a page loads. Example with historyCount 120 and a header:
     * position 0 is the header, 1 to 120 are stored rows, and 121 onward are live items.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View cellView = convertView;

        try {
            ChatMessage messageItem;
            ArrayList arrayList = null;
            int pageItemIndex = 0;

            if (header != null && position == 0) {
                messageItem = header;
            } else {
                int firstLiveIndex = historyCount + (header != null ? 1 : 0);
                // Stored rows go through the pages, and so does any position past the end of the
                // live list.
                if (position < firstLiveIndex || position - firstLiveIndex >= liveCount) {
                    // Pages count backward from the newest stored row. With a first live index of
                    // 121, positions 71 to 120 are page 0, 21 to 70 are page 1, and 1 to 20 are
                    // page 2.
                    int pageIndex = ((historyCount + (header != null ? 1 : 0)) - position - 1) / 50;
                    synchronized (pages) {
                        arrayList = (ArrayList) pages.get(pageIndex);
                    }
                    // On a miss, the code first waits for any running loader, since it may be
                    // fetching this same page, and reads the map again. It starts a new loader
                    // only if the page is still absent, then waits for that loader too.
                    // Interruptions and other join failures are ignored. If the final read is
                    // still null, arrayList.size() throws and the outer catch returns an empty
                    // cell.
                    if (arrayList == null) {
                        try {
                            PageLoaderThread runningLoader = loaderThread;
                            if (runningLoader != null) {
                                runningLoader.join();
                            }
                        } catch (Exception ignored) {
                        }
                        ArrayList loadedPage;
                        synchronized (pages) {
                            loadedPage = (ArrayList) pages.get(pageIndex);
                        }
                        if (loadedPage == null) {
                            loading = true;
                            loaderThread = new PageLoaderThread(this, pageIndex, 0);
                            loaderThread.start();
                        }
                        try {
                            PageLoaderThread runningLoader = loaderThread;
                            if (runningLoader != null) {
                                runningLoader.join();
                            }
                        } catch (Exception ignored) {
                        }
                        synchronized (pages) {
                            arrayList = (ArrayList) pages.get(pageIndex);
                        }
                    } else if (pageIndex < (historyCount + (header != null ? 1 : 0)) / 50) {
                        // Start loading the following page ahead of time.
                        ArrayList nextPageList;
                        // Prefetches the next older page when the current index is below
                        // firstLiveIndex / 50 and no load is flagged. With a first live index of
                        // 121, pages 0 and 1 prefetch pages 1 and 2, and page 2 prefetches
                        // nothing.
                        synchronized (pages) {
                            nextPageList = (ArrayList) pages.get(pageIndex + 1);
                        }
                        if (nextPageList == null && !loading) {
                            loading = true;
                            loaderThread = new PageLoaderThread(this, pageIndex + 1, 0);
                            loaderThread.start();
                        }
                    }
                    // A full page is ordered oldest first, so the offset is counted back from its
                    // end: position 120 gives 49 - 0 = 49, and position 71 gives 49 - 49 = 0. A
                    // shorter page is taken to be the oldest one, starting right after the header,
                    // so position 1 maps to index 0 and position 20 to index 19.
                    if (arrayList.size() == 50) {
                        pageItemIndex = arrayList.size() - 1 - (((historyCount + (header != null ? 1 : 0)) - position) - 1) % 50;
                    } else {
                        pageItemIndex = position - (header != null ? 1 : 0);
                    }
                    messageItem = (ChatMessage) arrayList.get(pageItemIndex);
                } else {
                    // Subtracting the first live index gives the index into items; for example,
                    // position 121 gives items[0].
                    synchronized (pages) {
                        messageItem = (ChatMessage) items.get(position - (historyCount + (header != null ? 1 : 0)));
                    }
                }
            }

            // For file rows, state starts as the stored fileStatus and may later be replaced by a
            // value from session.messageCache.
            long messageId = messageItem.rowId;
            int type = messageItem.cellType;
            String senderId = messageItem.userId;
            String senderName = messageItem.userName;
            String date = messageItem.date;
            String content = messageItem.message;
            String imagePath = messageItem.image;
            int status = messageItem.pictureState;
            long fileSize = messageItem.fileSize;
            int channelIndex = messageItem.fileChannelId;
            String mentions = messageItem.location;
            String fileName = messageItem.fileName;
            String filePath = messageItem.filePath;
            int state = messageItem.fileStatus;

            // Inflating and binding are two separate if chains on the same type, so a new cell
            // type needs a branch in both. Join, leave and video-share notices become empty cells
            // when join notices are hidden. Otherwise they use one layout for role 0 and another
            // for any other role.
            if (type == 0 || type == 1 || type == 5 || type == 6 || type == 7 || type == 8) {
                if (!AppSettings.getInstance(activity).showChannelJoin) {
                    cellView = inflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                } else if (role != 0) {
                    cellView = inflater.inflate(R.layout.chat_list_video_share_cell, viewGroup, false);
                    ViewUtils.findView(cellView, R.id.text_entrance);
                } else {
                    cellView = inflater.inflate(R.layout.chat_list_enterence_cell, viewGroup, false);
                    ViewUtils.findView(cellView, R.id.text_entrance);
                    ViewUtils.findView(cellView, R.id.layout_entrance).setBackgroundResource(R.color.light_gray_color);
                }
            } else if (type == 3) {
                cellView = inflater.inflate(R.layout.chat_list_receive_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.img_receiver_profile);
                ViewUtils.findView(cellView, R.id.text_receiver_name_and_date);
                ViewUtils.findView(cellView, R.id.text_receiver_message);
            } else if (type == 2) {
                cellView = inflater.inflate(R.layout.chat_list_sender_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.img_sender_profile);
                ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                ViewUtils.findView(cellView, R.id.text_sender_message);
            } else if (type == 13) {
                cellView = inflater.inflate(R.layout.chat_list_sos_receive_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.img_receiver_profile);
                ViewUtils.findView(cellView, R.id.text_receiver_name_and_date);
                ViewUtils.findView(cellView, R.id.text_receiver_message);
            } else if (type == 12) {
                cellView = inflater.inflate(R.layout.chat_list_sos_sender_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.img_sender_profile);
                ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                ViewUtils.findView(cellView, R.id.text_sender_message);
            } else if (type == 14) {
                cellView = inflater.inflate(R.layout.chat_list_alert_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.text_sender_message);
            } else if (type == 4) {
                // A date row directly followed by another date row, or closing its page, is left empty.
                try {
                    // arrayList is null for the header and for live rows, which always get the
                    // date layout. In a page holding [date A, date B, message], index 0 becomes
                    // empty and index 1 shows date B. A date at the page's last index is also
                    // empty.
                    if (arrayList == null) {
                        cellView = inflater.inflate(R.layout.chat_list_date_cell, viewGroup, false);
                        ViewUtils.findView(cellView, R.id.text_date);
                    } else {
                        int nextIndex = pageItemIndex + 1;
                        if (arrayList.size() > nextIndex && ((ChatMessage) arrayList.get(nextIndex)).cellType == 4) {
                            cellView = inflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        } else if (arrayList.size() != nextIndex) {
                            cellView = inflater.inflate(R.layout.chat_list_date_cell, viewGroup, false);
                            ViewUtils.findView(cellView, R.id.text_date);
                        } else {
                            cellView = inflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            } else if (type == 9) {
                cellView = inflater.inflate(R.layout.chat_list_img, viewGroup, false);
                ViewUtils.findView(cellView, R.id.gallery);
                ViewUtils.findView(cellView, R.id.gallery_size);
                ViewUtils.findView(cellView, R.id.img_sender_profile);
                ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                if (role == 0) {
                    ViewUtils.findView(cellView, R.id.loading);
                    ViewUtils.findView(cellView, R.id.remove);
                    ViewUtils.findView(cellView, R.id.fail);
                    ViewUtils.findView(cellView, R.id.retry);
                    ViewUtils.findView(cellView, R.id.delete);
                } else {
                    ViewUtils.findView(cellView, R.id.gallery2);
                }
            } else if (type == 10) {
                cellView = inflater.inflate(R.layout.chat_list_receive_img_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.img_receiver_profile2);
                ViewUtils.findView(cellView, R.id.img_gallery);
                ViewUtils.findView(cellView, R.id.img_gallery2);
                ViewUtils.findView(cellView, R.id.text_receiver_name_and_date2);
                ViewUtils.findView(cellView, R.id.receive_gallery_size);
                if (role == 1) {
                    ViewUtils.findView(cellView, R.id.gallery2);
                }
            } else if (type == 11) {
                if (role == 0) {
                    cellView = inflater.inflate(R.layout.chat_list_buddy_request, viewGroup, false);
                    ViewUtils.findView(cellView, R.id.text_title);
                    ViewUtils.findView(cellView, R.id.text_content);
                }
            } else if (type == 15) {
                cellView = inflater.inflate(R.layout.chat_list_upload_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.customProgress);
                ViewUtils.findView(cellView, R.id.image);
                ViewUtils.findView(cellView, R.id.image2);
                ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                ViewUtils.findView(cellView, R.id.fila_name);
                ViewUtils.findView(cellView, R.id.message);
            } else if (type == 16) {
                cellView = inflater.inflate(R.layout.chat_list_download_cell, viewGroup, false);
                ViewUtils.findView(cellView, R.id.customProgress);
                ViewUtils.findView(cellView, R.id.image);
                ViewUtils.findView(cellView, R.id.image2);
                ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                ViewUtils.findView(cellView, R.id.fila_name);
                ViewUtils.findView(cellView, R.id.message);
            }

            // The second chain fills in the views inflated above. Join and leave notices read
            // "time [name] joined" or "time [name] left", and nothing is set while join notices
            // are hidden.
            if (type == 0) {
                if (AppSettings.getInstance(activity).showChannelJoin) {
                    ((TextView) ViewUtils.findView(cellView, R.id.text_entrance)).setText(formatTime(date) + " [" + senderName + "] " + activity.getString(R.string.joined));
                }
            } else if (type == 1) {
                if (AppSettings.getInstance(activity).showChannelJoin) {
                    ((TextView) ViewUtils.findView(cellView, R.id.text_entrance)).setText(formatTime(date) + " [" + senderName + "] " + activity.getString(R.string.leaved));
                }
            } else if (type == 3) {
                // Received text. Role 0 shows "time | name", either a mention link or the content,
                // and a profile tap. Other roles show the name alone in light colors. The text and
                // its layout share one touch handler and one long-press handler.
                ImageView profile = (ImageView) ViewUtils.findView(cellView, R.id.img_receiver_profile);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_receiver_name_and_date);
                TextView message = (TextView) ViewUtils.findView(cellView, R.id.text_receiver_message);
                View rcvLayout = (RelativeLayout) ViewUtils.findView(cellView, R.id.receive_layout);

                if (role == 0) {
                    String sender = formatTime(date) + " | " + senderName;
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setText(sender);
                    // mentions holds names separated by slashes. The length check turns away a
                    // value made only of slashes, such as "//", because split then returns an
                    // empty array.
                    if (mentions != null && !mentions.trim().equals("") && mentions.split("/").length > 0) {
                        String[] names = mentions.split("/");
                        // The link covers the text between the last "(" and the last ")" of
                        // content; for "Hello (team)" that is indices 7 to 11, "team".
                        // setMovementMethod has to run before the Spannable cast, because a
                        // LinkMovementMethod makes the TextView keep its text spannable. Flag 33
                        // is SPAN_EXCLUSIVE_EXCLUSIVE. Content with no ")", or with its last "("
                        // after its last ")", gives an invalid range, and the exception ends in
                        // the empty cell.
                        message.setText(content);
                        message.setMovementMethod(LinkMovementMethod.getInstance());
                        message.setLinkTextColor(activity.getResources().getColor(R.color.dark_green_color, activity.getTheme()));
                        ((Spannable) message.getText()).setSpan(new LinkSpan(this, mentions, names, 1), content.lastIndexOf("(") + 1, content.lastIndexOf(")"), 33);
                    } else if (!content.startsWith("{{") && content.startsWith("{")) {
                        // Show only the text after a leading "{...}" block.
                        int index = content.indexOf("}");
                        // Example: "{meta}Hello" finds "}" at 5, moves to 6 and shows "Hello". If
                        // "}" is missing or is the last character, no text is set and the layout's
                        // own text stays.
                        if (index > 0) {
                            index++;
                            if (index < content.length()) {
                                message.setText(content.substring(index));
                            }
                        }
                    } else {
                        message.setText(content);
                    }
                    profile.setOnClickListener(new ItemDialogClickListener(this, senderId, 3));
                } else {
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setTextColor(Color.parseColor("#EFEFEF"));
                    nameDate.setText(senderName);
                    message.setTextColor(Color.parseColor("#FFFFFF"));
                    if (!content.startsWith("{{") && content.startsWith("{")) {
                        int index = content.indexOf("}");
                        if (index > 0) {
                            index++;
                            if (index < content.length()) {
                                message.setText(content.substring(index));
                            }
                        }
                    } else {
                        message.setText(content);
                    }
                }
                // Mode 0 marks received text for both handlers; the sent-text branch passes 1.
                ChatCellTouchListener touchListener = new ChatCellTouchListener(this, content, 0);
                message.setOnTouchListener(touchListener);
                rcvLayout.setOnTouchListener(touchListener);
                ItemLongClickListener longClickListener = new ItemLongClickListener(this, content, 0);
                message.setOnLongClickListener(longClickListener);
                rcvLayout.setOnLongClickListener(longClickListener);
            } else if (type == 2) {
                // Sent text is bound like received text but uses the sender views, mode 2 for the
                // mention link and mode 1 for the handlers, and it has no profile tap.
                ImageView profile = (ImageView) ViewUtils.findView(cellView, R.id.img_sender_profile);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                TextView message = (TextView) ViewUtils.findView(cellView, R.id.text_sender_message);
                View sendLayout = (RelativeLayout) ViewUtils.findView(cellView, R.id.send_layout);

                if (role == 0) {
                    String sender = formatTime(date) + " | " + senderName;
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setText(sender);
                    if (mentions != null && !mentions.trim().equals("") && mentions.split("/").length > 0) {
                        String[] names = mentions.split("/");
                        message.setText(content);
                        message.setMovementMethod(LinkMovementMethod.getInstance());
                        message.setLinkTextColor(activity.getResources().getColor(R.color.dark_green_color, activity.getTheme()));
                        ((Spannable) message.getText()).setSpan(new LinkSpan(this, mentions, names, 2), content.lastIndexOf("(") + 1, content.lastIndexOf(")"), 33);
                    } else if (!content.startsWith("{{") && content.startsWith("{")) {
                        int index = content.indexOf("}");
                        if (index > 0) {
                            index++;
                            if (index < content.length()) {
                                message.setText(content.substring(index));
                            }
                        }
                    } else {
                        message.setText(content);
                    }
                } else {
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setTextColor(Color.parseColor("#EFEFEF"));
                    nameDate.setText(senderName);
                    message.setTextColor(Color.parseColor("#FFFFFF"));
                    if (!content.startsWith("{{") && content.startsWith("{")) {
                        int index = content.indexOf("}");
                        if (index > 0) {
                            index++;
                            if (index < content.length()) {
                                message.setText(content.substring(index));
                            }
                        }
                    } else {
                        message.setText(content);
                    }
                }
                ChatCellTouchListener touchListener = new ChatCellTouchListener(this, content, 1);
                message.setOnTouchListener(touchListener);
                sendLayout.setOnTouchListener(touchListener);
                ItemLongClickListener longClickListener = new ItemLongClickListener(this, content, 1);
                message.setOnLongClickListener(longClickListener);
                sendLayout.setOnLongClickListener(longClickListener);
            } else if (type == 13) {
                ImageView profile = (ImageView) ViewUtils.findView(cellView, R.id.img_receiver_profile);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_receiver_name_and_date);
                TextView message = (TextView) ViewUtils.findView(cellView, R.id.text_receiver_message);
                // Received SOS. Role 0 replaces the content with "SOS, <Emergency string> (first
                // name)" and links that first name in red.
                if (role == 0) {
                    String sender = formatTime(date) + " | " + senderName;
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setText(sender);
                    message.setText(content);
                    if (!mentions.trim().equals("") && mentions.split("/").length > 0) {
                        String[] nameArray = mentions.split("/");
                        // The span starts right after the prefix and covers nameArray[0]. For
                        // mentions "unit7/unit9" it spans the five characters of "unit7" just
                        // before the closing parenthesis. mentions is trimmed here with no null
                        // check, so a null value throws and the row becomes an empty cell.
                        String sosPrefix = "SOS, " + activity.getString(R.string.Emergency) + " (";
                        message.setText(sosPrefix + nameArray[0] + ")");
                        message.setMovementMethod(LinkMovementMethod.getInstance());
                        message.setLinkTextColor(activity.getResources().getColor(R.color.red, activity.getTheme()));
                        ((Spannable) message.getText()).setSpan(new LinkSpan(this, mentions, senderName, nameArray, 3), sosPrefix.length(), sosPrefix.length() + nameArray[0].length(), 33);
                    }
                } else {
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setTextColor(Color.parseColor("#EFEFEF"));
                    nameDate.setText(senderName);
                    message.setTextColor(Color.parseColor("#FFFFFF"));
                    message.setText(content);
                }
            } else if (type == 12) {
                ImageView profile = (ImageView) ViewUtils.findView(cellView, R.id.img_sender_profile);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                TextView message = (TextView) ViewUtils.findView(cellView, R.id.text_sender_message);
                // Sent SOS uses the same text and link as the received case, with link mode 0, and
                // adds a profile tap with mode 0.
                if (role == 0) {
                    String sender = formatTime(date) + " | " + senderName;
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setText(sender);
                    message.setText(content);
                    profile.setOnClickListener(new ItemDialogClickListener(this, senderId, 0));
                    if (!mentions.trim().equals("") && mentions.split("/").length > 0) {
                        String[] nameArray = mentions.split("/");
                        String sosPrefix = "SOS, " + activity.getString(R.string.Emergency) + " (";
                        message.setText(sosPrefix + nameArray[0] + ")");
                        message.setMovementMethod(LinkMovementMethod.getInstance());
                        message.setLinkTextColor(activity.getResources().getColor(R.color.red, activity.getTheme()));
                        ((Spannable) message.getText()).setSpan(new LinkSpan(this, mentions, senderName, nameArray, 0), sosPrefix.length(), sosPrefix.length() + nameArray[0].length(), 33);
                    }
                } else {
                    profile.setImageBitmap(session.loadImage(senderId));
                    nameDate.setTextColor(Color.parseColor("#EFEFEF"));
                    nameDate.setText(senderName);
                    message.setTextColor(Color.parseColor("#FFFFFF"));
                    message.setText(content);
                }
            } else if (type == 14) {
                ((TextView) ViewUtils.findView(cellView, R.id.text_receiver_message)).setText(formatTime(date) + " [" + activity.getString(R.string.Notification) + "] " + content);
            } else if (type == 4) {
                ((TextView) ViewUtils.findView(cellView, R.id.text_date)).setText(formatDate(date));
            } else if (type == 5) {
                // Video-share notices render as "time [name] message": types 5 and 6 in green,
                // types 7 and 8 in blue-green. Nothing is set while join notices are hidden,
                // because those rows received the empty layout.
                if (AppSettings.getInstance(activity).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findView(cellView, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32cd32"));
                    entranceText.setText(formatTime(date) + " [" + senderName + "] " + activity.getString(R.string.VideoShareStarted));
                }
            } else if (type == 6) {
                if (AppSettings.getInstance(activity).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findView(cellView, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32cd32"));
                    entranceText.setText(formatTime(date) + " [" + senderName + "] " + activity.getString(R.string.VideoShareEnded));
                }
            } else if (type == 7) {
                if (AppSettings.getInstance(activity).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findView(cellView, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32B4C8"));
                    entranceText.setText(formatTime(date) + " [" + senderName + "] " + activity.getString(R.string.VideoShareParticipationStarted));
                }
            } else if (type == 8) {
                if (AppSettings.getInstance(activity).showChannelJoin) {
                    TextView entranceText = (TextView) ViewUtils.findView(cellView, R.id.text_entrance);
                    entranceText.setTextColor(Color.parseColor("#32B4C8"));
                    entranceText.setText(formatTime(date) + " [" + senderName + "] " + activity.getString(R.string.VideoShareParticipationEnded));
                }
            } else if (type == 9) {
                // Sent image. These assignments replace the adapter's public view fields, so once
                // getView returns they refer to this row.
                galleryImage = (ImageView) ViewUtils.findView(cellView, R.id.gallery);
                gallerySizeText = (TextView) ViewUtils.findView(cellView, R.id.gallery_size);
                senderProfile = (ImageView) ViewUtils.findView(cellView, R.id.img_sender_profile);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_sender_name_and_date);

                // Outside role 0, the large image and its size are hidden and gallery2 shows a
                // thumbnail. It uses the session's cached thumbnail if there is one, then a bitmap
                // resized from imagePath, and the default image if resizing throws.
                if (role != 0) {
                    ImageView sharedImage = (ImageView) ViewUtils.findView(cellView, R.id.gallery2);
                    Bitmap bitmap = session.loadImage(senderId);
                    senderProfile.setImageBitmap(bitmap);
                    nameDate.setTextColor(Color.parseColor("#EFEFEF"));
                    nameDate.setText(senderName);
                    galleryImage.setVisibility(View.GONE);
                    gallerySizeText.setVisibility(View.GONE);
                    Bitmap thumbnail = session.loadThumbnail(imagePath);
                    if (thumbnail != null) {
                        sharedImage.setImageBitmap(thumbnail);
                    } else {
                        try {
                            sharedImage.setImageBitmap(CommonUtils.resizeBitmap(activity, imagePath));
                        } catch (Exception e) {
                            sharedImage.setImageResource(R.drawable.chat_default_image);
                        }
                    }
                } else {
                    failLayout = (FrameLayout) ViewUtils.findView(cellView, R.id.fail);
                    retryLayout = (LinearLayout) ViewUtils.findView(cellView, R.id.retry);
                    deleteLayout = (LinearLayout) ViewUtils.findView(cellView, R.id.delete);
                    loadingLayout = (FrameLayout) ViewUtils.findView(cellView, R.id.loading);
                    removeLayout = (FrameLayout) ViewUtils.findView(cellView, R.id.remove);

                    // The size is shown in whole kilobytes by integer division, so 1536000 bytes
                    // gives "1500 KB".
                    String sender = formatTime(date) + " | " + senderName;
                    Bitmap bitmap = session.loadImage(senderId);
                    senderProfile.setImageBitmap(bitmap);
                    nameDate.setText(sender);
                    // Glide then loads imagePath at 1280 by 720 into the gallery view.
                    gallerySizeText.setText((fileSize / 1024) + " KB");
                    ((RequestBuilder) glideManager.load(imagePath).override(1280, 720)).into(galleryImage);
                    // Passes the row's picture state to the UI thread right after this row has set
                    // the shared view fields.
                    refreshOnUiThread(status);

                    // Only pictureState 1 makes the image tappable; any other state clears the
                    // listener.
                    if (status == 1) {
                        galleryImage.setOnClickListener(new ImageClickListener(this, date, imagePath, fileSize, senderName, messageId));
                    } else {
                        galleryImage.setOnClickListener(null);
                    }
                    // Retry receives the whole messageItem with mode 0, while delete works from
                    // the row id.
                    retryLayout.setOnClickListener(new ChatClickListener(this, imagePath, senderName, messageItem, 0));
                    deleteLayout.setOnClickListener(new MessageDeleteClickListener(this, messageId, 0));
                }
            } else if (type == 10) {
                ImageView receiverProfile = (ImageView) ViewUtils.findView(cellView, R.id.img_receiver_profile2);
                ImageView receivedImage = (ImageView) ViewUtils.findView(cellView, R.id.img_gallery);
                TextView textReceiverNameAndDate2 = (TextView) ViewUtils.findView(cellView, R.id.text_receiver_name_and_date2);
                TextView receiveGallerySize2 = (TextView) ViewUtils.findView(cellView, R.id.receive_gallery_size);

                // Received image, mirroring type 9. Role 0 loads the full image with its size and
                // a profile tap in mode 1. Other roles hide those and show a thumbnail in
                // img_gallery2.
                if (role == 0) {
                    String receiverText = formatTime(date) + " | " + senderName;
                    receiverProfile.setImageBitmap(session.loadImage(senderId));
                    ((RequestBuilder) glideManager.load(imagePath).override(1280, 720)).into(receivedImage);
                    textReceiverNameAndDate2.setText(receiverText);
                    receiveGallerySize2.setText((fileSize / 1024) + " KB");

                    if (status == 1) {
                        // These are the same kinds of arguments as the type 9 call but in a
                        // different order, so a different ImageClickListener constructor is
                        // selected.
                        receivedImage.setOnClickListener(new ImageClickListener(this, date, fileSize, senderName, messageId, imagePath));
                    } else {
                        receivedImage.setOnClickListener(null);
                    }

                    receiverProfile.setOnClickListener(new ItemDialogClickListener(this, senderId, 1));
                } else {
                    ImageView sharedImage = (ImageView) ViewUtils.findView(cellView, R.id.img_gallery2);
                    receiverProfile.setImageBitmap(session.loadImage(senderId));
                    textReceiverNameAndDate2.setTextColor(Color.parseColor("#EFEFEF"));
                    textReceiverNameAndDate2.setText(senderName);
                    receiveGallerySize2.setVisibility(View.GONE);
                    receivedImage.setVisibility(View.GONE);
                    Bitmap thumbnail = session.loadThumbnail(imagePath);
                    if (thumbnail != null) {
                        sharedImage.setImageBitmap(thumbnail);
                    } else {
                        try {
                            sharedImage.setImageBitmap(CommonUtils.resizeBitmap(activity, imagePath));
                        } catch (Exception e) {
                            sharedImage.setImageResource(R.drawable.chat_default_image);
                        }
                    }
                }
            } else if (type == 11) {
                TextView textView = (TextView) ViewUtils.findView(cellView, R.id.text_title);
                TextView textView2 = (TextView) ViewUtils.findView(cellView, R.id.text_content);
                textView.setText(activity.getString(R.string.BuddyReqeustMessage1) + "\n" + activity.getString(R.string.BuddyReqeustMessage2));
                // The second line is underlined by adding to the paint flags, which keeps any
                // flags already set. Tapping it hands the sender id, the name and the text view to
                // ClickHandler2.
                textView2.setPaintFlags(textView2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView2.setText(activity.getString(R.string.BuddyReqeustMessage3));
                textView2.setOnClickListener(new ClickHandler2(this, senderId, senderName, textView2));
            } else if (type == 15) {
                CustomProgress customProgressUpload = (CustomProgress) ViewUtils.findView(cellView, R.id.customProgress);
                ImageView uploadProfile = (ImageView) ViewUtils.findView(cellView, R.id.img_sender_profile);
                ImageView uploadAction = (ImageView) ViewUtils.findView(cellView, R.id.image);
                ImageView uploadCancel = (ImageView) ViewUtils.findView(cellView, R.id.image2);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                TextView fileNameText = (TextView) ViewUtils.findView(cellView, R.id.fila_name);
                TextView messageText = (TextView) ViewUtils.findView(cellView, R.id.message);
                String chatTime = formatTime(date) + " | " + senderName;
                uploadProfile.setImageBitmap(session.loadImage(senderId));
                // Upload row. The delete controls need a channel id, taken from the session's
                // upload entry for this row id, or 0 when there is no entry.
                FileChannel info = (FileChannel) session.uploadMap.get(messageId);
                int uploadChannelId;
                if (info == null) {
                    uploadChannelId = 0;
                } else {
                    uploadChannelId = info.getChannelID();
                }
                // A state kept in session.messageCache for this row id replaces the stored
                // fileStatus.
                if (session.messageCache.get(messageId) != null) {
                    state = (Integer) session.messageCache.get(messageId);
                }

                // Bytes sent so far come from session.userCache. A missing entry, or a value that
                // fails the Long cast, leaves 0.
                long size;
                try {
                    if (session.userCache.get(messageId) != null) {
                        size = (Long) session.userCache.get(messageId);
                    } else {
                        size = 0;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                    DLog.log("ChatAdapter", "byteCalculation Exception : " + e.getMessage());
                    size = 0;
                }
                String currentSize = formatBytes(size);
                String totalSize = formatBytes(fileSize);
                long percent = 0;
                // States 0, 9/10/19, 20 and 30 each set their own icons, text and listeners; any
                // other value leaves the layout as inflated. State 0 shows the upload icon, the
                // cancel button and the total size.
                if (state == 0) {
                    uploadAction.setVisibility(View.VISIBLE);
                    uploadCancel.setVisibility(View.VISIBLE);
                    customProgressUpload.setVisibility(View.INVISIBLE);
                    uploadAction.setImageResource(R.drawable.upload);
                    messageText.setText(totalSize);
                    uploadAction.setOnClickListener(new RetryUploadClickListener(this, filePath, fileName, uploadCancel, uploadAction, customProgressUpload, messageId, fileSize, 0));
                    uploadCancel.setOnTouchListener(new DeleteTouchListener(this, messageId, uploadChannelId, position, 0));
                    uploadCancel.setOnClickListener(new DeleteClickListener(this, messageId, uploadChannelId, position, 0));
                } else if (state == 9 || state == 10 || state == 19) {
                    uploadAction.setVisibility(View.VISIBLE);
                    uploadAction.setImageResource(R.drawable.icon_stop);
                    uploadCancel.setVisibility(View.GONE);
                    customProgressUpload.setVisibility(View.INVISIBLE);
                    messageText.setText(activity.getResources().getString(R.string.Uploading) + " : " + currentSize + "/" + totalSize);
                    // The percent is integer arithmetic: 512000 of 2048000 bytes gives 25. The
                    // fileSize check keeps the division away from zero.
                    if (fileSize > 0) {
                        try {
                            percent = (size * 100) / fileSize;
                        } catch (Exception e) {
                            e.getStackTrace();
                            DLog.log("ChatAdapter", "uploadSizeString Exception : " + e.getMessage());
                        }
                    }
                    customProgressUpload.setProgress((int) percent);
                    uploadAction.setOnTouchListener(new ItemTouchListener(this, messageId));
                    uploadAction.setOnClickListener(new MessageDeleteClickListener(this, messageId, 1));
                } else if (state == 20) {
                    // State 20 shows the refresh icon with sent/total. Its touch and click
                    // handlers both retry, with modes 2 and 1, and cancel stays available.
                    uploadAction.setVisibility(View.VISIBLE);
                    uploadAction.setImageResource(R.drawable.refresh);
                    uploadCancel.setVisibility(View.VISIBLE);
                    messageText.setText(currentSize + "/" + totalSize);
                    if (size <= 0) {
                        customProgressUpload.setVisibility(View.INVISIBLE);
                    } else {
                        customProgressUpload.setVisibility(View.INVISIBLE);
                        if (fileSize > 0) {
                            try {
                                percent = (size * 100) / fileSize;
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                        customProgressUpload.setProgress((int) percent);
                    }
                    uploadAction.setOnTouchListener(new UploadTouchListener(this, filePath, fileName, uploadCancel, uploadAction, customProgressUpload, messageId, fileSize, 2));
                    uploadAction.setOnClickListener(new RetryUploadClickListener(this, filePath, fileName, uploadCancel, uploadAction, customProgressUpload, messageId, fileSize, 1));
                    uploadCancel.setOnTouchListener(new DeleteTouchListener(this, messageId, uploadChannelId, position, 1));
                    uploadCancel.setOnClickListener(new DeleteClickListener(this, messageId, uploadChannelId, position, 1));
                } else if (state == 30) {
                    // State 30 shows the OK icon and the total size, and sets no listeners.
                    uploadAction.setVisibility(View.VISIBLE);
                    uploadAction.setImageResource(R.drawable.icon_ok);
                    uploadCancel.setVisibility(View.GONE);
                    messageText.setText(totalSize);
                    customProgressUpload.setVisibility(View.INVISIBLE);
                }
                nameDate.setText(chatTime);
                fileNameText.setText(fileName);
            } else if (type == 16) {
                CustomProgress customProgressDownload = (CustomProgress) ViewUtils.findView(cellView, R.id.customProgress);
                ImageView downloadProfile = (ImageView) ViewUtils.findView(cellView, R.id.img_receiver_profile2);
                ImageView downloadAction = (ImageView) ViewUtils.findView(cellView, R.id.image);
                ImageView downloadCancel = (ImageView) ViewUtils.findView(cellView, R.id.image2);
                TextView nameDate = (TextView) ViewUtils.findView(cellView, R.id.text_sender_name_and_date);
                TextView fileNameText = (TextView) ViewUtils.findView(cellView, R.id.fila_name);
                TextView messageText = (TextView) ViewUtils.findView(cellView, R.id.message);
                String chatTime = formatTime(date) + " | " + senderName;
                downloadProfile.setImageBitmap(session.loadImage(senderId));
                // Download row. Its channel index comes from the message itself, and that index is
                // what the delete controls receive.
                FileChannel channelInfo = (FileChannel) session.downloadMap.get(channelIndex);
                if (session.messageCache.get(messageId) != null) {
                    state = (Integer) session.messageCache.get(messageId);
                }

                // Downloaded bytes come from session.channelSessions; any missing entry or failure
                // leaves 0.
                long downloaded = 0;
                try {
                    if (session.channelSessions.get(messageId) != null) {
                        downloaded = (Long) session.channelSessions.get(messageId);
                    }
                } catch (Exception ignored) {
                }

                String currentSize = formatBytes(downloaded);
                String totalSize = formatBytes(fileSize);
                long percent = 0;
                // State 0 offers the download with mode 0 and hides cancel.
                if (state == 0) {
                    downloadAction.setVisibility(View.VISIBLE);
                    downloadAction.setImageResource(R.drawable.download);
                    downloadCancel.setVisibility(View.GONE);
                    messageText.setText(totalSize);
                    customProgressDownload.setVisibility(View.INVISIBLE);
                    downloadAction.setOnClickListener(new FileDownloadClickListener(this, downloadCancel, downloadAction, customProgressDownload, messageId, fileName, filePath, fileSize, channelIndex, 0));
                } else if (state == 9 || state == 10 || state == 19) {
                    downloadCancel.setVisibility(View.GONE);
                    downloadAction.setVisibility(View.VISIBLE);
                    downloadAction.setImageResource(R.drawable.icon_stop);
                    customProgressDownload.setVisibility(View.INVISIBLE);
                    // Same integer percent as for uploads; a fileSize of 0 leaves it at 0.
                    int progressValue = 0;
                    if (fileSize > 0) {
                        try {
                            progressValue = (int) (downloaded * 100L / fileSize);
                        } catch (Exception e) {
                            e.getStackTrace();
                            progressValue = 0;
                        }
                    }
                    customProgressDownload.setProgress(progressValue);
                    messageText.setText(activity.getResources().getString(R.string.Downloading2) + " : " + currentSize + "/" + totalSize);
                    downloadAction.setOnTouchListener(new ItemTouchListener(this, messageId));
                    downloadAction.setOnClickListener(new MessageDeleteClickListener(this, messageId, 1));
                } else if (state == 20) {
                    // State 20 offers retry, with touch mode 0 and click mode 1, along with
                    // cancel.
                    downloadAction.setVisibility(View.VISIBLE);
                    downloadAction.setImageResource(R.drawable.refresh);
                    downloadCancel.setVisibility(View.VISIBLE);
                    if (downloaded <= 0) {
                        customProgressDownload.setVisibility(View.INVISIBLE);
                    } else {
                        customProgressDownload.setVisibility(View.INVISIBLE);
                        if (fileSize > 0) {
                            try {
                                percent = (downloaded * 100) / fileSize;
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                        }
                        customProgressDownload.setProgress((int) percent);
                    }
                    messageText.setText(currentSize + "/" + totalSize);
                    downloadAction.setOnTouchListener(new RetryTouchListener(this, downloadCancel, downloadAction, customProgressDownload, messageId, fileName, filePath, fileSize, channelIndex, 0));
                    downloadAction.setOnClickListener(new FileDownloadClickListener(this, downloadCancel, downloadAction, customProgressDownload, messageId, fileName, filePath, fileSize, channelIndex, 1));
                    downloadCancel.setOnTouchListener(new DeleteTouchListener(this, messageId, channelIndex, position, 0));
                    downloadCancel.setOnClickListener(new DeleteClickListener(this, messageId, channelIndex, position, 0));
                } else if (state == 30) {
                    // State 30 shows the file icon and passes filePath and fileName to its touch
                    // handler (mode 0) and click handler (mode 2).
                    downloadAction.setVisibility(View.VISIBLE);
                    downloadAction.setImageResource(R.drawable.icon_file);
                    downloadCancel.setVisibility(View.GONE);
                    messageText.setText(totalSize);
                    customProgressDownload.setVisibility(View.INVISIBLE);
                    downloadAction.setOnTouchListener(new FileTouchListener(this, filePath, fileName, 0));
                    downloadAction.setOnClickListener(new ChatClickListener(this, filePath, fileName, 2));
                }
                nameDate.setText(chatTime);
                fileNameText.setText(fileName);
                downloadProfile.setOnClickListener(new ItemDialogClickListener(this, senderId, 2));
            }
        } catch (Exception e) {
            // On any exception an empty cell is returned instead of a half-bound view.
            e.printStackTrace();
            return inflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
        }
        return cellView;
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread, as from getView, and
     * queues it otherwise. The task carries the state, the value 5 and this adapter.
     */
    public final void refreshOnUiThread(int state) {
        EventDispatchTask task = new EventDispatchTask(state, 5, this);
        uiActivity.runOnUiThread(task);
    }

    /**
     * Uses the same position split as removeItem. With historyCount 120 and a header, position 121
     * gives live index 0, and that item's pictureState is set. An index past the end of items is
     * ignored.
     */
    public final void setItemState(int position, int status) {
        synchronized (pages) {
            int liveIndex = position - historyCount - (header != null ? 1 : 0);
            // Only live rows carry a status that can change here, and the change shows when
            // getView next builds that row. A stored row's page is read again from the store,
            // which holds its new state.
            if (liveIndex < 0) {
                pages.clear();
            } else if (items.size() > liveIndex) {
                ((ChatMessage) items.get(liveIndex)).pictureState = status;
            }
        }
    }
}
