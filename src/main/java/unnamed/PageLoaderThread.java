/*
 * Runs one database page load off the UI thread for one of four list adapters chosen by mode: 0
 * ChatAdapter, 1 ChatCursorAdapter, 2 PttHistoryAdapter, any other value VideoUploadListAdapter.
 * Each branch builds a query from a clause held by the adapter, fetches up to 50 rows by
 * descending _id at an offset derived from page, walks them from the last row back to the first,
 * and turns each row into a model object. The resulting list is put into the adapter's page map
 * under page while that map's monitor is held. After the branch ends, normally or through its
 * catch, the adapter's loading flag is set to false.
 */
package unnamed;

import android.database.Cursor;
import android.widget.BaseAdapter;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Hashtable;

// Loads one page of 50 rows for the adapter selected by mode into that adapter's page cache.
public final class PageLoaderThread extends Thread
{
    /**
     * Each branch casts adapter to one fixed type, so mode and adapter must be passed as a
     * matching pair.
     */
    public final int mode;
    public final BaseAdapter adapter;
    /**
     * Zero-based page number: it is multiplied by 50 to form the row offset, and the loaded list
     * is stored under it as the key.
     */
    public final int page;

    public PageLoaderThread(BaseAdapter adapter, int page, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public final void run()
    {
        // Declared before the try blocks so that each catch can close a cursor opened before the
        // failure.
        Cursor cursor = null;
        int offset; 
        int index;

        switch (mode)
        {
            case 0:
                try
                {
                    // Page 2 with liveCount 7 gives offset 2 * 50 + 7 = 107, so the query skips
                    // the 107 rows with the highest _id.
                    offset = page * 50;
                    offset = offset + ((ChatAdapter) adapter).liveCount;
                    // chatQuery supplies everything between SELECT * and the ORDER BY clause, so
                    // it must hold a complete FROM and any WHERE part.
                    cursor = ((ChatAdapter) adapter).
                            database.queryChat("SELECT * "
                            + ((ChatAdapter) adapter).chatQuery
                            + " ORDER BY _id DESC LIMIT 50 OFFSET " + offset);
                    // moveToLast lands on the lowest _id of the batch, so the do-while reads rows
                    // in ascending _id order; a null cursor, an empty result or a pending
                    // interrupt skips the page and stores nothing.
                    if (cursor != null && cursor.moveToLast() && !Thread.interrupted())
                    {
                        // First list position of this page: historyCount 120, a non-null header,
                        // page 0, liveCount 0 and 50 rows give 120 + 1 - 0 - 50 = 71, positions 71
                        // to 120; page 1 gives 121 - 50 - 50 = 21, positions 21 to 70.
                        index = ((ChatAdapter) adapter).historyCount
                                + (((ChatAdapter) adapter).header != null ? 1 : 0) - offset - cursor.getCount();
                        ArrayList<ChatMessage> page_contents = new ArrayList();
                        // The rows are read and the list stored while the pages map is locked,
                        // which blocks other code that synchronizes on that map for the whole
                        // read.
                        synchronized (((ChatAdapter) adapter).pages)
                        {
                            do
                            {
                                ChatMessage message = new ChatMessage();
                                // Columns are read by index, so these assignments depend on the
                                // table's column order.
                                message.rowId = cursor.getInt(0);
                                message.position = (index++);
                                message.cellType = cursor.getInt(4);
                                cursor.getInt(5);
                                message.userId = cursor.getString(6);
                                message.userName = cursor.getString(7);
                                message.date = cursor.getString(8);
                                message.message = cursor.getString(9);
                                message.image = cursor.getString(10);
                                message.pictureState = cursor.getInt(11);
                                message.fileSize = cursor.getLong(12);
                                cursor.getInt(13);
                                message.location = cursor.getString(17);
                                message.fileChannelId = cursor.getInt(18);
                                message.fileName = cursor.getString(19);
                                message.filePath = cursor.getString(20);
                                message.fileStatus = cursor.getInt(21);
                                page_contents.add(message);
                                // An interrupt ends the walk early, and the shorter list is still
                                // stored under this page.
                                if (Thread.interrupted())
                                    break;
                            } while (cursor.moveToPrevious());
                            ((ChatAdapter) adapter).pages.put(this.page, (ArrayList) page_contents);
                            cursor.getCount();
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                catch (Exception e)
                {
                    e.getStackTrace();
                    // A failure while reading rows is logged under the ChatAdapter tag and the
                    // cursor closed; the page is left unstored because the put comes after the
                    // loop.
                    MiscUtils.logExceptionMessage(e, new StringBuilder("PageLoader Exception : "), "ChatAdapter");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ((ChatAdapter) adapter).loading = false;
                break;
            // Same flow as mode 0 on a ChatCursorAdapter: cachedCount shifts the offset, baseQuery
            // fills the clause, messageCount and firstItem set the first position, and pageCache
            // receives the list.
            case 1:
                try
                {
                    offset = page * 50;
                    offset = offset + ((ChatCursorAdapter) this.adapter).cachedCount;

                    cursor = ((ChatCursorAdapter) this.adapter).
                            database.queryChat("SELECT * "
                            + ((ChatCursorAdapter) this.adapter).baseQuery
                            + " ORDER BY _id DESC LIMIT 50 OFFSET " + offset);
                    if (cursor != null && cursor.moveToLast() && !Thread.interrupted())
                    {
                        // Example: messageCount 60, firstItem null, page 0, cachedCount 5 and 50
                        // rows give offset 5 and index 60 + 0 - 5 - 50 = 5, so positions 5 to 54.
                        index = ((ChatCursorAdapter) this.adapter).messageCount
                                + (((ChatCursorAdapter) this.adapter).firstItem != null ? 1 : 0) - offset - cursor.getCount();

                        ArrayList<ChatMessage> page_contents = new ArrayList();
                        synchronized (((ChatCursorAdapter) this.adapter).pageCache)
                        {
                            do
                            {
                                ChatMessage message = new ChatMessage();
                                message.rowId = cursor.getInt(0);
                                message.position = (index++);
                                message.cellType = cursor.getInt(4);
                                cursor.getInt(5);
                                message.userId = cursor.getString(6);
                                message.userName = cursor.getString(7);
                                message.date = cursor.getString(8);
                                message.message = cursor.getString(9);
                                message.image = cursor.getString(10);
                                message.pictureState = cursor.getInt(11);
                                message.fileSize = cursor.getLong(12);
                                cursor.getInt(13);
                                message.location = cursor.getString(17);
                                message.fileChannelId = cursor.getInt(18);
                                message.fileName = cursor.getString(19);
                                message.filePath = cursor.getString(20);
                                message.fileStatus = cursor.getInt(21);
                                page_contents.add(message);
                                if (Thread.interrupted())
                                    break;
                            } while (cursor.moveToPrevious());
                            ((ChatCursorAdapter) this.adapter).pageCache.put(this.page, (ArrayList) page_contents);
                            cursor.getCount();
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                catch (Exception e)
                {
                    e.getStackTrace();
                    MiscUtils.logExceptionMessage(e, new StringBuilder("PageLoader Exception : "), "ChatCursorAdapter");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ((ChatCursorAdapter) this.adapter).loading = false;
                break;
            // PttHistoryAdapter pages hold ChannelItem2 objects read from a different column
            // layout, with liveCount shifting the offset as in mode 0.
            case 2:
                try {
                    int query = page * 50;
                    query = query + ((PttHistoryAdapter) adapter).liveCount;
                    // safeRawQuery runs the statement, with queryString again filling the part
                    // between SELECT * and ORDER BY.
                    cursor = ((PttHistoryAdapter) adapter).
                            database.safeRawQuery("SELECT * " + ((PttHistoryAdapter) this.adapter).queryString + " ORDER BY _id DESC LIMIT 50 OFFSET " + query);
                    DLog.log("PTTCursorAdapter", "cursor : " + cursor + " cursor.moveToLast() : " + cursor.moveToLast() + " Thread.interrupted() : " + Thread.interrupted());
                    if (cursor.moveToLast() && !Thread.interrupted()) {
                        index = ((PttHistoryAdapter) adapter).dbSize
                                + (((PttHistoryAdapter) adapter).dateHeader != null ? 1 : 0) - query - cursor.getCount();
                        DLog.log("PTTCursorAdapter", "index : " + index);
                        ArrayList<ChannelItem2> page_contents = new ArrayList<ChannelItem2>();
                        // pageCache serves as both the lock and the destination, as in the chat
                        // branches.
                        synchronized (((PttHistoryAdapter) adapter).pageCache) {
                            do {
                                // Columns 0, 3 to 11, 14 and 15 are read by index, so this branch
                                // depends on the history table's column order.
                                ChannelItem2 channelItem2 = new ChannelItem2();
                                channelItem2.rowId = cursor.getInt(0);
                                channelItem2.channelId = cursor.getInt(3);
                                channelItem2.read = cursor.getInt(4);
                                channelItem2.userId = cursor.getString(5);
                                channelItem2.userName = cursor.getString(6);
                                channelItem2.date = cursor.getString(7);
                                channelItem2.location = cursor.getString(8);
                                channelItem2.mediaPath = cursor.getString(9);
                                channelItem2.duration = cursor.getInt(10);
                                channelItem2.cellType = cursor.getInt(11);
                                channelItem2.channelName = cursor.getString(14);
                                channelItem2.lockIndex = cursor.getInt(15);
                                DLog.log("PTTCursorAdapter", "getView setDate : " + cursor.getString(7));
                                page_contents.add(channelItem2);
                                if (Thread.interrupted())
                                    break;
                            } while (cursor.moveToPrevious());
                            ((PttHistoryAdapter) adapter).pageCache.put(this.page, page_contents);
                            cursor.getCount();
                        }
                    }

                    cursor.close();
                } catch (Exception e) {
                    e.getStackTrace();
                    MiscUtils.logExceptionMessage(e, new StringBuilder("getView setDate Exception : "), "PTTCursorAdapter");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ((PttHistoryAdapter) this.adapter).loading = false;
                break;
            // Any other mode loads a VideoUploadListAdapter page of UploadRecord objects.
            default:
                try
                {
                    // No live-row shift is added here: page 3 reads 50 rows starting after the 150
                    // highest _id values.
                    offset = page * 50;

                    // The adapter's ownerId, cast to RecordDatabase, runs the query, and
                    // channelType fills the clause between SELECT * and ORDER BY; a failed cast
                    // throws inside the try and reaches the catch.
                    cursor = ((RecordDatabase) ((VideoUploadListAdapter) this.adapter).ownerId)
                            .query("SELECT * "
                            + ((VideoUploadListAdapter) this.adapter).channelType
                            + " ORDER BY _id DESC LIMIT 50 OFFSET " + offset);
                    DLog.log("VideoListAdapter", "PageLoader <================= cursor : " + cursor);
                    if (cursor != null && cursor.moveToLast() && !Thread.interrupted())
                    {
                        cursor.getCount();
                        ArrayList<UploadRecord> page_contents = new ArrayList();
                        // channelName, cast to Hashtable, is this adapter's page map, used both as
                        // the lock and to store the list.
                        synchronized ((Hashtable) ((VideoUploadListAdapter) this.adapter).channelName)
                        {
                            do
                            {
                                // Each record starts with zero or empty-string fields, then takes
                                // values from columns 0, 4 to 7, 10 and 17.
                                UploadRecord recordData = new UploadRecord();
                                recordData.id = 0;
                                recordData.createDate = "";
                                recordData.path = "";
                                recordData.uploadKey = "";
                                recordData.status = 0;
                                recordData.fileSize = 0;
                                recordData.duration = 0;
                                recordData.id = cursor.getInt(0);
                                recordData.status = cursor.getInt(4);
                                recordData.path = cursor.getString(5);
                                DLog.log("VideoListAdapter", "PageLoader <================= recordData.setFilePath : " + recordData.path);
                                recordData.duration = cursor.getInt(6);
                                recordData.fileSize = cursor.getInt(7);
                                cursor.getString(8);
                                cursor.getString(9);
                                recordData.createDate = cursor.getString(10);
                                cursor.getString(11);
                                recordData.uploadKey = cursor.getString(17);
                                page_contents.add(recordData);
                                if (Thread.interrupted())
                                    break;
                            } while (cursor.moveToPrevious());
                            ((Hashtable) ((VideoUploadListAdapter) this.adapter).channelName).put(this.page, page_contents);

                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                catch (Exception e)
                {
                    e.getStackTrace();
                    // Failures go to the client debug log, reached through the adapter's context
                    // cast to RootActivity, instead of MiscUtils.
                    ProPttClient.getPrimaryInstance((RootActivity) ((VideoUploadListAdapter) this.adapter).context).writeDebugLog("APP", "VideoListAdapter,PageLoader,Exception," + e.getMessage());
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ((VideoUploadListAdapter) this.adapter).loading = false;
                break;
        }
    }
}
