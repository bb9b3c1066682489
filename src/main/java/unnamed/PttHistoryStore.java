package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// Stores/fetches ptt records for a channel in the SQLite database.
public final class PttHistoryStore
{
    public final String tag;
    public final Context context;
    public final PttRepository account;
    public final String channelId;
    public final String channelName;
    public PTTHistoryActivity activity;
    public Date lastDate;
    public String lastUserName;
    public int unreadCount;
    
    public static Date endOfDay(final Date date) {
        try {
            final Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.add(Calendar.DAY_OF_YEAR, 1);
            instance.add(Calendar.SECOND, -1);
            return instance.getTime();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Constructor
    public PttHistoryStore(final PTTService ptt, final String channelId, final String channelName) {
        tag = PttHistoryStore.class.getSimpleName();
        lastDate = null;
        lastUserName = "";
        unreadCount = -1;
        db = null;
        this.channelId = channelId;
        this.channelName = channelName;
        this.context = ptt;
        account = PttRepository.getInstance(ptt);
        final String name = account.userAccount.title;
        AudioRouter.getInstance3(ptt);
        this.db = PttDatabase.getInstance(ptt);
    }
    
    public PttDatabase db;

    public final void clearHistory() {
        final PttDatabase db = this.db;
        try {
            final String name = this.account.userAccount.title;
            db.deleteWhere("KEY_CHANNEL_ID_11='" + this.channelId + "'");
            if (this.unreadCount > 0) {
                db.mUnreadCount -= this.unreadCount;
            }
            this.unreadCount = 0;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void clearDay(final Date date) {
        try {
            final DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
            final Date end = endOfDay(date);
            final String format = utcTimestampFormat.format(date);
            final String format2 = utcTimestampFormat.format(end);
            this.db.deleteWhere("KEY_CHANNEL_ID='" + this.channelId + "' AND KEY_DATE>='" + format + "' AND KEY_DATE<'" + format2 + "'");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final ArrayList getHistoryDates() {
        final DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
        final DateFormat dotDateFormat = DateFormats.getDotDateFormat();
        final HashSet<Date> set = new HashSet<Date>();
        final PttRepository account = this.account;
        final String concat = TextSizeUtil.appendAndBuild(MiscUtils.buildFive("SELECT KEY_DATE FROM ptt WHERE KEY_ACCOUNT = '", account.userAccount.title, "' AND KEY_SERVER_ADDRESS = '", account.serverUrl, "' AND KEY_CHANNEL_ID_11 ='"), this.channelId, "'");
        final Cursor cursor = this.db.safeRawQuery(concat);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                try {
                    // keep only the day part of each record's timestamp
                    set.add(dotDateFormat.parse(dotDateFormat.format(utcTimestampFormat.parse(cursor.getString(0)))));
                }
                catch (Exception ex) {}
                cursor.moveToNext();
            }
        }
        cursor.close();
        final ArrayList<Date> list = new ArrayList<Date>();
        for (final Date next : set) {
            list.add(next);
        }
        Collections.sort(list, new DateComparator(26));
        if (list.size() == 0) {
            list.add(new Date());
        }
        return list;
    }

    public final int getUnreadCount() {
        if (this.unreadCount < 0) {
            this.countRecords();
        }
        return this.unreadCount;
    }

    public final void addMessage(final int read, final int duration, final String userId, final String userName, final String location, final String mediaPath) {
        final Date date = new Date();
        final String name = this.account.userAccount.title;
        final String serverUrl = this.account.serverUrl;
        final PttDatabase db = this.db;
        final String channelId = this.channelId;
        final Cursor cursor = db.safeRawQuery(MiscUtils.buildFive("SELECT KEY_DATE FROM ptt WHERE KEY_SERVER_ADDRESS = '", serverUrl, "' AND KEY_ACCOUNT = '", name, "' AND KEY_CHANNEL_ID_11 = '").append(channelId).append("' ORDER BY KEY_DATE DESC LIMIT 1").toString());
        String lastDateStr;
        if (cursor.moveToFirst()) {
            lastDateStr = cursor.getString(0);
            cursor.close();
        }
        else {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            lastDateStr = null;
        }
        // days that already have a date header cell (KEY_CELL_TYPE 1)
        final PttRepository repository = PttRepository.getInstance(db.context);
        final DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
        final DateFormat dotDateFormat = DateFormats.getDotDateFormat();
        final HashMap<String, Date> dayMap = new HashMap<String, Date>();
        final Cursor headerCursor = db.safeRawQuery(MiscUtils.buildFive("SELECT KEY_DATE FROM ptt WHERE KEY_ACCOUNT = '", repository.userAccount.title, "' AND KEY_SERVER_ADDRESS = '", repository.serverUrl, "' AND KEY_CELL_TYPE = '1' AND KEY_CHANNEL_ID_11 = '").append(channelId).append("' ORDER BY KEY_DATE ASC").toString());
        if (headerCursor.moveToFirst()) {
            do {
                try {
                    final Date parsed = utcTimestampFormat.parse(headerCursor.getString(0));
                    final String day = dotDateFormat.format(parsed);
                    if (dayMap.get(day) == null) {
                        dayMap.put(day, parsed);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (headerCursor.moveToNext());
        }
        headerCursor.close();
        final Set<String> set = dayMap.keySet();
        final String format = DateFormats.getDotDateFormat().format(date);
        if (lastDateStr == null || !set.contains(format)) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("KEY_SERVER_ADDRESS", serverUrl);
            contentValues.put("KEY_ACCOUNT", name);
            contentValues.put("KEY_CHANNEL_ID", 0);
            contentValues.put("KEY_CELL_TYPE", 1);
            contentValues.put("KEY_READ", 1);
            contentValues.put("KEY_USERID", userId);
            contentValues.put("KEY_USERNAME", userName);
            contentValues.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(date));
            contentValues.put("KEY_CHANNEL_TYPE", "1");
            contentValues.put("KEY_CHANNEL_NAME", this.channelName);
            contentValues.put("KEY_CHANNEL_ID_11", channelId);
            final long insert = db.getWritableDatabase().insert("ptt", (String)null, contentValues);
            final ChannelItem2 channelItem2 = new ChannelItem2();
            channelItem2.rowId = insert;
            channelItem2.cellType = 1;
            channelItem2.read = 1;
            channelItem2.userId = userId;
            channelItem2.userName = userName;
            channelItem2.date = DateFormats.getUtcTimestampFormat().format(date);
            channelItem2.channelName = channelId;
            final Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(new TaskRunnable(12, activity, channelItem2));
            }
        }
        final ContentValues contentValues2 = new ContentValues();
        contentValues2.put("KEY_SERVER_ADDRESS", serverUrl);
        contentValues2.put("KEY_ACCOUNT", name);
        contentValues2.put("KEY_CHANNEL_ID", 0);
        contentValues2.put("KEY_READ", read);
        contentValues2.put("KEY_USERID", userId);
        contentValues2.put("KEY_USERNAME", userName);
        contentValues2.put("KEY_DATE", DateFormats.getUtcTimestampFormat().format(date));
        contentValues2.put("KEY_LOCATION", location);
        contentValues2.put("KEY_MEDIA_PATH", mediaPath);
        contentValues2.put("KEY_DURATION", duration);
        contentValues2.put("KEY_CELL_TYPE", 0);
        contentValues2.put("KEY_CHANNEL_TYPE", "1");
        contentValues2.put("KEY_CHANNEL_NAME", this.channelName);
        contentValues2.put("KEY_CHANNEL_ID_11", channelId);
        final long insert2 = db.getWritableDatabase().insert("ptt", (String)null, contentValues2);
        final ChannelItem2 channelItem3 = new ChannelItem2();
        channelItem3.rowId = insert2;
        channelItem3.cellType = 0;
        channelItem3.read = read;
        channelItem3.userId = userId;
        channelItem3.userName = userName;
        channelItem3.date = DateFormats.getUtcTimestampFormat().format(date);
        channelItem3.mediaPath = mediaPath;
        channelItem3.duration = duration;
        if (location != null) {
            channelItem3.location = location;
        }
        channelItem3.channelName = channelId;
        final Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new TaskRunnable(12, activity, channelItem3));
        }
        if (read == 0) {
            if (this.unreadCount >= 0) {
                ++this.unreadCount;
            }
            if (db.mUnreadCount >= 0) {
                ++db.mUnreadCount;
            }
        }
        this.lastUserName = userName;
        this.lastDate = date;
    }

    public final void refreshUnreadCount() {
        if (this.unreadCount >= 0) {
            return;
        }
        final String concat = MiscUtils.buildFive("SELECT count(*) FROM ptt WHERE  KEY_CHANNEL_ID_11 ='", this.channelId, "' AND KEY_ACCOUNT ='", this.account.userAccount.title, "' AND KEY_SERVER_ADDRESS = '").append(this.account.serverUrl).append("' AND KEY_READ = '0'").toString();
        final PttDatabase db = this.db;
        final Cursor cursor = db.safeRawQuery(concat);
        if (cursor.moveToFirst()) {
            this.unreadCount = cursor.getInt(0);
        }
        cursor.close();
        db.mUnreadCount = this.unreadCount;
    }

    public final void loadLastRecord() {
        final String name = this.account.userAccount.title;
        final PttDatabase instance = PttDatabase.getInstance(this.context);
        final PttRepository account = this.account;
        final Cursor rawQuery = instance.safeRawQuery(MiscUtils.buildFive("SELECT DISTINCT * FROM ptt WHERE KEY_CHANNEL_ID_11 = '", this.channelId, "' AND KEY_SERVER_ADDRESS = '", account.serverUrl, "' AND KEY_ACCOUNT = '").append(name).append("' AND KEY_CELL_TYPE = '0' ORDER BY _id ASC LIMIT 1").toString());
        final DateFormat timestampFormat = DateFormats.getTimestampFormat();
        while (rawQuery.moveToNext()) {
            final String userName = rawQuery.getString(6);
            final String dateText = rawQuery.getString(7);
            try {
                this.lastDate = timestampFormat.parse(dateText);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            this.lastUserName = userName;
        }
        rawQuery.close();
        this.refreshUnreadCount();
    }

    public final int countRecords() {
        final PttRepository account = this.account;
        final String query = TextSizeUtil.appendAndBuild(MiscUtils.buildFive("SELECT count(*) FROM ptt WHERE KEY_ACCOUNT = '", account.userAccount.title, "' AND KEY_SERVER_ADDRESS = '", account.serverUrl, "' AND KEY_CHANNEL_ID_11 = '"), this.channelId, "' ORDER BY KEY_DATE ASC");
        final Cursor rawQuery = this.db.safeRawQuery(query);
        final int count = rawQuery.moveToFirst() ? rawQuery.getInt(0) : 0;
        rawQuery.close();
        return count;
    }

    public final Cursor queryDay(final Date date) {
        final DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
        final Date end = endOfDay(date);
        final String format = utcTimestampFormat.format(date);
        final String format2 = utcTimestampFormat.format(end);
        final PttRepository account = this.account;
        final String name = account.userAccount.title;
        final String serverUrl = account.serverUrl;
        final StringBuilder builder = MiscUtils.buildFive("SELECT * FROM ptt WHERE KEY_DATE BETWEEN '", format, "' AND '", format2, "' AND KEY_ACCOUNT = '");
        MiscUtils.appendAll(builder, name, "'AND KEY_SERVER_ADDRESS ='", serverUrl, "' AND KEY_CHANNEL_ID_11 ='");
        return this.db.safeRawQuery(TextSizeUtil.appendAndBuild(builder, this.channelId, "' ORDER BY KEY_DATE ASC"));
    }

    public final void markAllRead() {
        final PttDatabase db = this.db;
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("KEY_READ", 1);
            final PttRepository account = this.account;
            final String[] whereArgs = new String[] { account.serverUrl, account.userAccount.title, this.channelId };
            db.getWritableDatabase().update("ptt", contentValues, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_CHANNEL_ID_11=?", whereArgs);
            if (this.unreadCount > 0) {
                db.mUnreadCount -= this.unreadCount;
            }
            this.unreadCount = 0;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void markDayRead(final Date date) {
        final PttDatabase local_db = this.db;
        final String tag = this.tag;
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("KEY_READ", 1);
            final DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
            final Date end = endOfDay(date);
            final String format = utcTimestampFormat.format(date);
            final String format2 = utcTimestampFormat.format(end);
            final PttRepository account = this.account;
            final String[] whereArgs = new String[] { account.serverUrl, account.userAccount.title, this.channelId, format, format2 };
            DLog.log(tag, "whereClause : KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_CHANNEL_ID_11=? AND KEY_DATE>=? AND KEY_DATE<?");
            DLog.log(tag, "dateStartGMT0 : " + format + " dateEndGMT0 : " + format2);
            local_db.getWritableDatabase().update("ptt", contentValues, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_CHANNEL_ID_11=? AND KEY_DATE>=? AND KEY_DATE<?", whereArgs);
            if (this.unreadCount > 0) {
                local_db.mUnreadCount = -1;
            }
            this.unreadCount = -1;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setUnreadCount(final int unreadCount) {
        final PttDatabase db = this.db;
        if (this.unreadCount > 0) {
            db.mUnreadCount -= this.unreadCount;
        }
        db.mUnreadCount += unreadCount;
        this.unreadCount = unreadCount;
    }

    public final void markRecordRead(final String id) {
        try {
            final PttDatabase db = this.db;
            if (db.getReadStatus(id) != 1) {
                db.getWritableDatabase().execSQL("UPDATE ptt SET KEY_READ = '1' WHERE _id = ?;", new Object[] { id });
                --db.mUnreadCount;
                --this.unreadCount;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.refreshUnreadCount();
    }
}
