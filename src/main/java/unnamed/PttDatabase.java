package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;
import android.util.SparseArray;

import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public final class PttDatabase extends SQLiteOpenHelper {
    public static PttDatabase mInstance;
    public Context context;
    public int mUnreadCount;

    public PttDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static PttDatabase getInstance(Context context) {
        if (mInstance == null) {
            PttDatabase pttDatabase = new PttDatabase(context, "ptt.db2", null, 4);
            mInstance = pttDatabase;
            pttDatabase.mUnreadCount = -1;
            pttDatabase.context = context;
        }
        return mInstance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        ArrayList columnList = new ArrayList<Pair<String, String>>();
        columnList.add(new Pair("KEY_SERVER_ADDRESS", "TEXT"));
        columnList.add(new Pair("KEY_ACCOUNT", "TEXT"));
        columnList.add(new Pair("KEY_CHANNEL_ID", "INTEGER"));
        columnList.add(new Pair("KEY_READ", "INTEGER"));
        columnList.add(new Pair("KEY_USERID", "TEXT"));
        columnList.add(new Pair("KEY_USERNAME", "TEXT"));
        columnList.add(new Pair("KEY_DATE", "TEXT"));
        columnList.add(new Pair("KEY_LOCATION", "TEXT"));
        columnList.add(new Pair("KEY_MEDIA_PATH", "TEXT"));
        columnList.add(new Pair("KEY_DURATION", "INTEGER"));
        columnList.add(new Pair("KEY_CELL_TYPE", "INTEGER"));
        columnList.add(new Pair("KEY_CHANNEL_TYPE", "INTEGER"));
        columnList.add(new Pair("KEY_CHANNEL_NAME", "TEXT"));
        columnList.add(new Pair("KEY_CHANNEL_ID_11", "TEXT"));
        columnList.add(new Pair("KEY_LOCK_INDEX", "INTEGER"));
        for (int i = 0; i < columnList.size(); i++) {
            sb.append((String) ((Pair) columnList.get(i)).first).append(" ").append((String) ((Pair) columnList.get(i)).second).append(",");
        }
        StringBuilder createSql = new StringBuilder("CREATE TABLE ptt ( _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        // drop the trailing comma of the column list
        createSql.append(sb.substring(0, sb.length() - 1));
        createSql.append(");");
        DLog.log("PTTDB", "getCreateTableString : " + createSql.toString());
        db.execSQL(createSql.toString());
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS pttdb_svraddr_accnt_chid ON ptt (KEY_ACCOUNT, KEY_SERVER_ADDRESS, KEY_CHANNEL_ID, KEY_CELL_TYPE)");
        } catch (Exception e) {
            MiscUtils.logExceptionMessage(e, new StringBuilder("PTTDB rawQuery ========================== : "), "PTTDB");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DLog.log("PTTDB", "onUpgrade oldVersion : " + oldVersion + " newVersion : " + newVersion);
        if (oldVersion == 2 && (newVersion == 3 || newVersion == 4)) {
            db.execSQL("ALTER TABLE ptt ADD COLUMN KEY_LOCK_INDEX INTEGER DEFAULT 0");
            if (newVersion == 3) {
                return;
            }
            oldVersion = 3;
        }
        if (oldVersion == 3 && newVersion == 4) {
            try {
                db.execSQL("DROP INDEX IF EXISTS pttdb_svraddr_accnt_chid");
            } catch (Exception e) {
                MiscUtils.logExceptionMessage(e, new StringBuilder("PTTDB rawQuery ========================== : "), "PTTDB");
            }
            try {
                db.execSQL("CREATE INDEX IF NOT EXISTS pttdb_svraddr_accnt_chid ON ptt (KEY_ACCOUNT, KEY_SERVER_ADDRESS, KEY_CHANNEL_ID, KEY_CELL_TYPE)");
                return;
            } catch (Exception e2) {
                MiscUtils.logExceptionMessage(e2, new StringBuilder("PTTDB rawQuery ========================== : "), "PTTDB");
                return;
            }
        }
        db.execSQL("DROP TABLE IF EXISTS ptt");
        onCreate(db);
        deleteRecursively(PttRepository.getInstance(this.context).getHistoryPath());
    }

    public static void deleteRecursively(String path) {
        File historyRoot = new File(path);
        if (historyRoot.exists() && historyRoot.isDirectory()) {
            for (File entry : historyRoot.listFiles()) {
                if (entry.isDirectory()) {
                    if (entry.listFiles() == null || entry.listFiles().length == 0) {
                        entry.delete();
                    } else {
                        deleteRecursively(entry.getAbsolutePath());
                        entry.delete();
                    }
                } else {
                    entry.delete();
                }
            }
        }
    }

    public final void clearAccountData() {
        PttRepository repository = PttRepository.getInstance(this.context);
        String userAccount = repository.userAccount.title;
        getWritableDatabase().delete("ptt", "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=?", new String[]{repository.serverUrl, userAccount});
        deleteRecursively(repository.getHistoryPath());
        this.mUnreadCount = -1;
        SparseArray<ProPttChannelController> channels = repository.oneToOneChannels;
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController controller = channels.valueAt(i);
            controller.setPttUnreadCount(0);
            if (controller.pttSession != null) {
                controller.pttSession.lastUserName = "";
            } else {
                controller.lastMessageText = "";
            }
            if (controller.pttSession != null) {
                controller.pttSession.lastDate = null;
            } else {
                controller.lastMessageTime = null;
            }
        }
        for (PttHistoryStore store : repository.pttRooms.values()) {
            store.setUnreadCount(0);
            store.lastUserName = "";
            store.lastDate = null;
        }
    }

    public final Cursor safeRawQuery(String sql) {
        return safeRawQuery(sql, null);
    }

    private Cursor safeRawQuery(String sql, String[] selectionArgs) {
        try {
            return getReadableDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            e.getStackTrace();
            try {
                return getReadableDatabase().rawQuery(sql, selectionArgs);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public final int deleteWhere(String condition) {
        PttRepository pttRepository = PttRepository.getInstance(this.context);
        Record accountRecord = pttRepository.userAccount;
        String prefix = "";
        if (!condition.isEmpty()) {
            prefix = "AND ";
        }
        String[] accountArgs = {accountRecord.title, pttRepository.serverUrl};
        String selectSql = "SELECT _Id, KEY_MEDIA_PATH FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? " + prefix + condition;
        Cursor rawQuery = safeRawQuery(selectSql, accountArgs);
        int count = rawQuery.getCount();
        LogUtil.logCount(count, "deleteWhere count : ", "PTTDB");
        if (count > 0 && rawQuery.moveToFirst()) {
            do {
                int id = rawQuery.getInt(0);
                String path = rawQuery.getString(1);
                File file = new File(path);
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
                DLog.log("PTTDB", "deleteWhere DELETE id : " + id);
            } while (rawQuery.moveToNext());
        }
        if (!rawQuery.isClosed()) {
            rawQuery.close();
        }
        String sql = "DELETE FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? " + prefix + condition;
        SQLiteDatabase w = getWritableDatabase();
        w.execSQL(sql, accountArgs);
        return 0;
    }

    public static Date endOfDay(Date date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            cal.add(Calendar.SECOND, -1);
            return cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public final void deleteByDay(Date date) {
        DateFormat format = DateFormats.getUtcTimestampFormat();
        Date end = endOfDay(date);
        String from = format.format(date);
        String to = format.format(end);
        PttRepository repo = PttRepository.getInstance(this.context);
        Record account = repo.userAccount;

        String selectSql = "SELECT _Id, KEY_MEDIA_PATH FROM ptt WHERE KEY_DATE BETWEEN ? AND ? AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ?";
        Cursor toDelete = safeRawQuery(selectSql, new String[]{from, to, account.title, repo.serverUrl});
        if (toDelete.moveToFirst()) {
            do {
                toDelete.getInt(0);
                String mediaPath = toDelete.getString(1);
                File f = new File(mediaPath);
                if (f.exists()) {
                    try { f.delete(); } catch (Exception e) { e.printStackTrace(); }
                }
            } while (toDelete.moveToNext());
        }
        toDelete.close();

        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = new String[]{repo.serverUrl, account.title, from, to};
        int deleted = db.delete("ptt",
                "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_DATE>=? AND KEY_DATE<=?",
                whereArgs);

        if (deleted > 0) {
            this.mUnreadCount = -1;
        }
        SparseArray<ProPttChannelController> ch = repo.oneToOneChannels;
        for (int i = 0; i < ch.size(); i++) {
            ProPttChannelController c = ch.valueAt(i);
            c.loadLastPttMessage();
            if (deleted > 0) c.setPttUnreadCount(-1);
        }
        for (PttHistoryStore g : repo.pttRooms.values()) {
            g.loadLastRecord();
            if (deleted > 0) g.setUnreadCount(-1);
        }
    }

    public final void trimRecords(String keepCount) {
        PttRepository pttRepository = PttRepository.getInstance(this.context);
        int offset = 10;
        try {
            offset = Integer.valueOf(keepCount).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] accountArgs = {pttRepository.userAccount.title, pttRepository.serverUrl};
        String sql = "SELECT _Id, KEY_MEDIA_PATH, KEY_CELL_TYPE FROM ptt WHERE KEY_CELL_TYPE != 1 AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC LIMIT 1 OFFSET " + offset;
        Cursor cursor = safeRawQuery(sql, accountArgs);
        int limitRecordId = -1;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            limitRecordId = cursor.getInt(0);
        }
        cursor.close();
        if (limitRecordId > 0) {
            String baseQuery = "SELECT _Id, KEY_MEDIA_PATH, KEY_CELL_TYPE FROM ptt WHERE _Id > " + limitRecordId + " AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC LIMIT 1";
            Cursor cursor2 = safeRawQuery(baseQuery, accountArgs);
            boolean normalCellTypeHasUnderLimit = false;
            if (cursor2.getCount() > 0 && cursor2.moveToFirst()) {
                cursor2.getInt(0);
                if (cursor2.getInt(2) == 1) {
                    normalCellTypeHasUnderLimit = true;
                } else {
                    normalCellTypeHasUnderLimit = false;
                }
            }
            cursor2.close();
            String normalQuery = "SELECT _Id, KEY_MEDIA_PATH, KEY_CELL_TYPE FROM ptt WHERE _Id <= " + limitRecordId + " AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? ORDER BY _id DESC";
            cursor = safeRawQuery(normalQuery, accountArgs);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int lastNormalRecordIdUnderLimit = -1;
                    do {
                        int recordId = cursor.getInt(0);
                        String mediaPath = cursor.getString(1);
                        if (cursor.getInt(2) == 1) {
                            if (!normalCellTypeHasUnderLimit && lastNormalRecordIdUnderLimit < 0) {
                                lastNormalRecordIdUnderLimit = recordId;
                            }
                        } else {
                            File file = new File(mediaPath);
                            if (file.exists()) {
                                try {
                                    file.delete();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            LogUtil.logCount(recordId, "deletePTTDB DELETE id : ", "PTTDB");
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                    String deleteSql = String.format("DELETE FROM %s WHERE %s = ? AND %s = ? AND _id <= %d AND _Id != %d", "ptt", "KEY_ACCOUNT", "KEY_SERVER_ADDRESS", Integer.valueOf(limitRecordId), Integer.valueOf(lastNormalRecordIdUnderLimit));
                    SQLiteDatabase writableDatabase = getWritableDatabase();
                    writableDatabase.execSQL(deleteSql, accountArgs);
                } else {
                    cursor.close();
                }
                this.mUnreadCount = -1;
                SparseArray<ProPttChannelController> channelControllers = pttRepository.oneToOneChannels;
                for (int i = 0; i < channelControllers.size(); i++) {
                    channelControllers.valueAt(i).setPttUnreadCount(-1);
                }
                for (PttHistoryStore historyStore : pttRepository.pttRooms.values()) {
                    historyStore.setUnreadCount(-1);
                }
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    public final int getUnreadCount() {
        int cached = this.mUnreadCount;
        if (cached >= 0) {
            return cached;
        }
        PttRepository pttRepository = PttRepository.getInstance(this.context);
        String userAccount = pttRepository.userAccount.title;
        String sql = "SELECT count(*) FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_READ = '0'";
        Cursor rawQuery = safeRawQuery(sql, new String[]{userAccount, pttRepository.serverUrl});
        int count = 0;
        if (rawQuery.moveToFirst()) {
            count = rawQuery.getInt(0);
        }
        rawQuery.close();
        this.mUnreadCount = count;
        return count;
    }

    public final ArrayList getHistoryDates() {
        PttRepository ptt = PttRepository.getInstance(this.context);
        DateFormat fullFmt = DateFormats.getUtcTimestampFormat();
        DateFormat dotFmt = DateFormats.getDotDateFormat();
        HashSet<Date> seenDates = new HashSet<Date>();

        String sql = "SELECT KEY_DATE,KEY_CHANNEL_ID,KEY_CHANNEL_ID_11 FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ?";

        SparseArray<ProPttChannelController> channels = ptt.oneToOneChannels;
        HashMap<String, PttHistoryStore> groups = ptt.pttRooms;
        Vector<ProPttChannelController> toRefresh = new Vector<ProPttChannelController>();
        Vector<PttHistoryStore> groupRefresh = new Vector<PttHistoryStore>();
        Cursor c = safeRawQuery(sql, new String[]{ptt.userAccount.title, ptt.serverUrl});

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                try {
                    int channelId = c.getInt(1);
                    ProPttChannelController ch = channels.get(channelId);
                    if (ch != null) toRefresh.add(ch);

                    PttHistoryStore g = groups.get(c.getString(2));
                    if (g != null) groupRefresh.add(g);

                    String raw = c.getString(0);
                    Date d = fullFmt.parse(raw);
                    seenDates.add(dotFmt.parse(dotFmt.format(d)));
                } catch (Exception e) {
                    // unparsable rows are skipped
                }
                c.moveToNext();
            }
        }
        c.close();

        for (ProPttChannelController ch : toRefresh) ch.loadLastPttMessage();
        toRefresh.clear();
        for(PttHistoryStore g : groupRefresh) g.loadLastRecord();
        groupRefresh.clear();
        ArrayList result = new ArrayList();
        for (Date date : seenDates) {
            result.add(date);
        }
        Collections.sort(result, new DateComparator(18));

        if (result.size() == 0) result.add(new Date());
        return result;
    }

    public final HashMap getDateMap() {
        PttRepository pttRepository = PttRepository.getInstance(this.context);
        DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
        DateFormat dotDateFormat = DateFormats.getDotDateFormat();
        HashMap hashMap = new HashMap();
        String sql = "SELECT KEY_DATE FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_CELL_TYPE = '1' ORDER BY KEY_DATE ASC";
        Cursor rawQuery = safeRawQuery(sql, new String[]{pttRepository.userAccount.title, pttRepository.serverUrl});
        if (rawQuery.moveToFirst()) {
            while (true) {
                try {
                    Date date = utcTimestampFormat.parse(rawQuery.getString(0));
                    String dayKey = dotDateFormat.format(date);
                    if (hashMap.get(dayKey) == null) {
                        hashMap.put(dayKey, date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!rawQuery.moveToNext()) {
                    break;
                }
            }
        }
        rawQuery.close();
        return hashMap;
    }

    public final HashMap getDateMapForChannel(int channelId) {
        PttRepository pttRepository = PttRepository.getInstance(this.context);
        DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
        DateFormat dotDateFormat = DateFormats.getDotDateFormat();
        HashMap hashMap = new HashMap();
        String sql = "SELECT KEY_DATE FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_CELL_TYPE = '1' AND KEY_CHANNEL_ID = '" + channelId + "' ORDER BY KEY_DATE ASC";
        Cursor rawQuery = safeRawQuery(sql, new String[]{pttRepository.userAccount.title, pttRepository.serverUrl});
        if (rawQuery.moveToFirst()) {
            while (true) {
                try {
                    Date date = utcTimestampFormat.parse(rawQuery.getString(0));
                    String dayKey = dotDateFormat.format(date);
                    if (hashMap.get(dayKey) == null) {
                        hashMap.put(dayKey, date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!rawQuery.moveToNext()) {
                    break;
                }
            }
        }
        rawQuery.close();
        return hashMap;
    }


    public final String getLatestDate(int channelId, String serverAddress, String account) {
        String latestDate;
        String sql = "SELECT KEY_DATE FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_CHANNEL_ID = '" + channelId + "' ORDER BY KEY_DATE DESC LIMIT 1";
        Cursor rawQuery = safeRawQuery(sql, new String[]{serverAddress, account});
        if (rawQuery.moveToFirst()) {
            latestDate = rawQuery.getString(0);
            rawQuery.close();
        } else {
            if (!rawQuery.isClosed()) {
                rawQuery.close();
            }
            latestDate = null;
        }
        return latestDate;
    }

    public final String getLatestMediaPath(String serverAddress, String account) {
        String mediaPath;
        String sql = "SELECT KEY_MEDIA_PATH FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND KEY_CELL_TYPE = '0' ORDER BY KEY_DATE DESC";
        Cursor rawQuery = safeRawQuery(sql, new String[]{serverAddress, account});
        if (rawQuery.moveToFirst()) {
            mediaPath = rawQuery.getString(0);
            DLog.log("PTTDB", "cursor.getCount moveToFirst s : " + mediaPath);
            rawQuery.close();
        } else {
            if (!rawQuery.isClosed()) {
                rawQuery.close();
            }
            mediaPath = null;
        }
        return mediaPath;
    }

    public final int getReadStatus(String recordId) {
        int status;
        String account = PttRepository.getInstance(this.context).userAccount.title;
        String serverAddress = PttRepository.getInstance(this.context).serverUrl;
        String sql = "SELECT KEY_READ FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ? AND _id = ?";
        Cursor rawQuery = safeRawQuery(sql, new String[]{serverAddress, account, String.valueOf(recordId)});
        if (rawQuery.moveToFirst()) {
            status = rawQuery.getInt(0);
            rawQuery.close();
        } else {
            if (!rawQuery.isClosed()) {
                rawQuery.close();
            }
            status = -1;
        }
        return status;
    }


    public final Cursor getRecentHistory(PTTHistoryActivity activity) {
        PttRepository ptt = PttRepository.getInstance(activity);
        String account = ptt.userAccount.title;
        String server = ptt.serverUrl;

        String baseSql = "SELECT * FROM ptt WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ? AND KEY_CELL_TYPE = '0' ORDER BY KEY_DATE DESC LIMIT 10 OFFSET 0";
        String wrapped = "SELECT * FROM (" + baseSql + ") ORDER BY KEY_DATE ASC";
        return safeRawQuery(wrapped, new String[]{account, server});
    }

    public final Cursor getHistoryForDate(com.lorletra.proptt.ui.PTTHistoryActivity activity, Date day) {
        // Range runs from the given day to one second before the next day, both inclusive
        DateFormat tsFmt = DateFormats.getUtcTimestampFormat();
        Date eod = endOfDay(day);
        String from = tsFmt.format(day);
        String to   = tsFmt.format(eod);

        PttRepository ptt = PttRepository.getInstance(activity);
        String account = ptt.userAccount.title;
        String server  = ptt.serverUrl;

        String sql = "SELECT * FROM ptt WHERE KEY_DATE BETWEEN ? AND ? AND KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ?";
        return safeRawQuery(sql, new String[]{from, to, account, server});
    }


    public final void markAllRead() {
        PttRepository ptt = PttRepository.getInstance(this.context);
        String account = ptt.userAccount.title;
        String server = ptt.serverUrl;

        String sql = "UPDATE ptt SET KEY_READ = '1' WHERE KEY_ACCOUNT = ? AND KEY_SERVER_ADDRESS = ?;";

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, new Object[]{account, server});

        SparseArray<ProPttChannelController> channels = ptt.oneToOneChannels;
        for (int i = 0; i < channels.size(); i++) {
            channels.valueAt(i).setPttUnreadCount(0);
        }

        for (PttHistoryStore store : ptt.pttRooms.values()) {
            store.setUnreadCount(0);
        }

        mUnreadCount = 0;
    }

    public final void deleteBefore(ArrayList paths, String[] whereArgs) {
        ContentValues values = new ContentValues();
        values.put("KEY_CHANNEL_ID", 0);
        values.put("KEY_CELL_TYPE", 0);
        values.put("KEY_READ", 0);
        values.put("KEY_CHANNEL_TYPE", 0);
        values.put("KEY_DURATION", 0);
        getWritableDatabase().update("ptt", values, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_DATE<?", whereArgs);
        if (getWritableDatabase().delete("ptt", "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_DATE<?", whereArgs) > 0) {
            this.mUnreadCount = -1;
            PttRepository pttRepository = PttRepository.getInstance(this.context);
            SparseArray<ProPttChannelController> channelControllers = pttRepository.oneToOneChannels;
            for (int i = 0; i < channelControllers.size(); i++) {
                channelControllers.valueAt(i).setPttUnreadCount(-1);
            }
            for (PttHistoryStore historyStore : pttRepository.pttRooms.values()) {
                historyStore.setUnreadCount(-1);
            }
            if (paths != null) {
                for (int i2 = 0; i2 < paths.size(); i2++) {
                    String path = paths.get(i2).toString();
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    public final void scrubColumn(String columnName, String serverAddress, String account, PttRepository repository, String dateCutoff) {
        String whereClause = MiscUtils.concat3("KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_DATE<? AND ", columnName, "=?");
        Cursor cursor = safeRawQuery("SELECT " + columnName + " FROM ptt WHERE KEY_SERVER_ADDRESS = ? AND KEY_ACCOUNT = ?", new String[]{serverAddress, account});
        DLog.log("PTTDB", "cursor.getColumnCount : " + cursor.getColumnCount() + "cursor.getCount : " + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String rowValue = null;
                try {
                    rowValue = cursor.getString(0);
                } catch (IllegalStateException e) {
                    e.getStackTrace();
                }
                DLog.log("PTTDB", "cursor.getString : " + i + " : " + rowValue);
                if (rowValue != null) {
                    String replacement = new String(new char[rowValue.length()]).replace("\u0000", "_");
                    String[] args = {repository.serverUrl, repository.userAccount.title, dateCutoff, rowValue};
                    ContentValues cv = new ContentValues();
                    cv.put(columnName, replacement);
                    getWritableDatabase().update("ptt", cv, whereClause, args);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
    }
}
