/*
 * Keeps a SQLCipher-backed table named record that describes files by FILE_PATH, type, status and
 * several dates, shared through one lazily built instance stored in record.db2. Queries that list
 * files filter by the account title and server URL currently held by PttRepository, so changing
 * either changes what clearRetryRecords and getExistVideoDates see. Per-file lookups and updates
 * build their SQL by placing the path between single quotes after doubling any quote inside it,
 * while the filtered queries bind their values through ? placeholders. Failures are caught and
 * turned into defaults such as 0, an empty string or a null cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public final class RecordDatabase extends SQLiteOpenHelper {
    /**
     * Filled on the first getInstance call and reused after that, so later calls ignore the
     * context they pass.
     */
    public static RecordDatabase instance = null;
    /**
     * Set only by getInstance. clearRetryRecords and getExistVideoDates pass it to
     * PttRepository.getInstance.
     */
    public Context context = null;

    public RecordDatabase(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    public final void clearRetryRecords() {
        Context context = this.context;
        Date date = new Date();
        DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
        Date date2 = null;
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // The cutoff is now minus three days and one second: run at 10:00:00, the query
            // selects retry dates at or before 09:59:59 three days earlier.
            instance.add(Calendar.DAY_OF_YEAR, -3);
            instance.add(Calendar.SECOND, -1);
            date2 = instance.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String format = utcTimestampFormat.format(date2);

        PttRepository repository = PttRepository.getInstance(context);
        String account = repository.userAccount.title;
        String serverUrl = repository.serverUrl;
        Locale locale = Locale.ENGLISH;
        // Values are bound to the placeholders in the order of the array below: cutoff, account
        // title, server URL.
        StringBuilder sb = new StringBuilder("SELECT FILE_PATH FROM record WHERE RETRY_DATE <= ?");
        sb.append(" AND KEY_ACCOUNT = ?");
        sb.append(" AND KEY_SERVER_ADDRESS = ?");
        Cursor cursor = query(sb.toString(), new String[]{format, account, serverUrl});


        if (cursor.moveToFirst()) {
            do {
                try {
                    String filePath = cursor.getString(0);

                    PttRepository.getInstance(context);
                    // For each row, the file is deleted, RETRY_DATE is set to NULL so the row
                    // stops matching this query, and the path is dropped from pendingUploads; the
                    // row itself is kept.
                    PttRepository.deleteFile(filePath);

                    DLog.log("RecordDB", "updateRetryDate retryDate : null");
                    updateField(filePath, "RETRY_DATE", null);

                    DLog.log("RecordDB", "deleteRecordToAppFolder filePath : " + filePath);

                    PttRepository repository3 = PttRepository.getInstance(context);
                    if (repository3.pendingUploads.contains(filePath)) {
                        PttRepository repository4 = PttRepository.getInstance(context);
                        repository4.pendingUploads.remove(filePath);
                    }


                } catch (Exception e3) {
                    // A failure on one row is printed and the loop moves on to the next row.
                    e3.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    public final ArrayList getExistVideoDates() {
        ArrayList arrayList;

        DateFormats.getDotDateFormat();
        HashSet hashSet = new HashSet();
        Context context = this.context;
        PttRepository repository = PttRepository.getInstance(context);
        String account = repository.userAccount.title;
        String serverUrl = repository.serverUrl;
        Locale locale = Locale.ENGLISH;
        StringBuilder sb = new StringBuilder("SELECT CREATE_DATE FROM record WHERE KEY_ACCOUNT = ?");
        sb.append(" AND KEY_SERVER_ADDRESS = ?");
        // TYPE and STATUS are fixed in the SQL, so only rows of type 10 whose status is not 50
        // contribute dates.
        sb.append(" AND TYPE = 10 AND STATUS != 50");
        Cursor cursor = query(sb.toString(), new String[]{account, serverUrl});
        DLog.log("RecordDB", "getExistVideoDateList <====================== cursor.getCount : " + cursor.getCount() + " account : " + account);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                try {
                    DLog.log("RecordDB", "getExistVideoDateList <====================== cursor.getString(0) : " + cursor.getString(0));
                    // CREATE_DATE is parsed as yyyyMMddHHmmss in GMT and rewritten as yyyy.MM.dd
                    // in the device's default time zone. A recording at 23:30 GMT therefore lands
                    // on the next day in a zone nine hours ahead.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date parse = simpleDateFormat.parse(cursor.getString(0));
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd");
                    // The HashSet collapses several recordings on the same day into a single
                    // entry.
                    hashSet.add(simpleDateFormat2.format(parse));
                    DLog.log("RecordDB", "getExistVideoDateList <====================== date : " + simpleDateFormat2.format(parse));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A row that fails to parse is skipped after its message is written to the
                    // client's debug log.
                    ProPttClient primaryInstance = ProPttClient.getPrimaryInstance(context);
                    primaryInstance.writeDebugLog("APP", "RecordDB,getExistVideoDateList,Exception," + e.getMessage());
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        DLog.log("RecordDB", "getExistVideoDateList <====================== dateStrings.size() : " + hashSet.size());
        ArrayList arrayList2 = new ArrayList();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            arrayList2.add((String) it.next());
        }
        DLog.log("RecordDB", "getExistVideoDateList <====================== dateList.size() : " + arrayList2.size());

        // Set order is arbitrary, so the list is sorted here with DateComparator before it is
        // returned.
        Collections.sort(arrayList2, new DateComparator(27));
        DLog.log("RecordDB", "getExistVideoDateList <====================== dateList.size()2 : " + arrayList2.size());
        if (arrayList2.size() == 0) {
            // no recorded videos: fall back to today's date
            try {
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy.MM.dd");
                String format = simpleDateFormat3.format(new Date());
                arrayList2.add(format);
                DLog.log("RecordDB", "getExistVideoDateList <====================== date : " + format);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        arrayList = arrayList2;
        DLog.log("RecordDB", "getExistVideoDateList <====================== dateList.size()3 : " + arrayList.size());
        return arrayList;
    }

    public final int getRecordId(String str) {
        int i = 0;
        try {
            // Doubling the quotes keeps the path inside the SQL literal, so it's.mp4 is matched as
            // 'it''s.mp4'.
            String replaceAll = str.replaceAll("'", "''");
            Locale locale = Locale.ENGLISH;
            Cursor cursor = query("SELECT _id FROM record WHERE FILE_PATH ='" + replaceAll + "'");
            // Only the first matching row counts. No match, a null cursor or any exception leaves
            // the result at 0.
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            cursor.close();
            return i;
        } catch (Exception e) {
            e.getStackTrace();
            return i;
        }
    }

    public final String getRetryDate(String str) {
        String str2 = "";
        try {
            String replaceAll = str != null ? str.replaceAll("'", "''") : null;
            Locale locale = Locale.ENGLISH;
            Cursor cursor = query("SELECT RETRY_DATE FROM record WHERE FILE_PATH ='" + replaceAll + "'");
            // Returns the empty initial value when no row matches or the lookup fails.
            if (cursor.moveToFirst()) {
                str2 = cursor.getString(0);
            }
            cursor.close();
            return str2;
        } catch (Exception e) {
            e.getStackTrace();
            return str2;
        }
    }

    public final int getStatus(String str) {
        int i = 0;
        try {
            String replaceAll = str != null ? str.replaceAll("'", "''") : null;
            Locale locale = Locale.ENGLISH;
            Cursor cursor = query("SELECT STATUS FROM record WHERE FILE_PATH ='" + replaceAll + "'");
            // 0 is returned both for a missing row and for a failed lookup.
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            cursor.close();
            return i;
        } catch (Exception e) {
            e.getStackTrace();
            return i;
        }
    }

    /**
     * Runs a complete SQL string with no bound arguments and returns null instead of throwing, so
     * callers must cope with a null cursor.
     */
    public final Cursor query(String str) {
        try {
            return getReadableDatabase().rawQuery(str, null);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * Binds args to the ? placeholders in order and, like the single-argument form, returns null
     * on failure.
     */
    private Cursor query(String str, String[] args) {
        try {
            return getReadableDatabase().rawQuery(str, args);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * str is the FILE_PATH to match, str2 the column name and str3 the new value. The column name
     * is inserted as given, and a null str3 writes SQL NULL. For example, ("a'b.mp4",
     * "RETRY_DATE", null) runs UPDATE record SET RETRY_DATE = NULL WHERE FILE_PATH = 'a''b.mp4'.
     */
    public final void updateField(String str, String str2, String str3) {
        try {
            String replaceAll = str3 != null ? str3.replaceAll("'", "''") : null;
            String replaceAll2 = str != null ? str.replaceAll("'", "''") : null;
            Locale locale = Locale.ENGLISH;
            String str4 = "UPDATE record SET " + str2 + " = " + (replaceAll != null ? "'" + replaceAll + "'" : "NULL") + " WHERE FILE_PATH = '" + replaceAll2 + "'";
            getWritableDatabase().execSQL(str4);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Writes the integer status without quotes: status 20 for path x.mp4 gives UPDATE record SET
     * STATUS = 20 WHERE FILE_PATH = 'x.mp4'. Errors are caught and dropped.
     */
    public final void updateStatus(int i, String str) {
        try {
            String replaceAll = str != null ? str.replaceAll("'", "''") : null;
            Locale locale = Locale.ENGLISH;
            String str2 = "UPDATE record SET STATUS = " + i + " WHERE FILE_PATH = '" + replaceAll + "'";
            getWritableDatabase().execSQL(str2);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Columns are collected as name/type pairs and joined as "NAME TYPE," in list order.
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair("KEY_SERVER_ADDRESS", "TEXT"));
        arrayList.add(new Pair("KEY_ACCOUNT", "TEXT"));
        arrayList.add(new Pair("TYPE", "INT"));
        arrayList.add(new Pair("STATUS", "INT"));
        arrayList.add(new Pair("FILE_PATH", "VARCHAR(256)"));
        arrayList.add(new Pair("PLAY_TIME", "INT"));
        arrayList.add(new Pair("FILE_SIZE", "INT"));
        arrayList.add(new Pair("START_DATE", "DATE"));
        arrayList.add(new Pair("FILE_DATE", "DATE"));
        arrayList.add(new Pair("CREATE_DATE", "DATE"));
        arrayList.add(new Pair("UPLOAD_DATE", "DATE"));
        arrayList.add(new Pair("LATITUDE", "FLOAT"));
        arrayList.add(new Pair("LONGITUDE", "FLOAT"));
        arrayList.add(new Pair("UPLOAD_INDEX", "INT"));
        arrayList.add(new Pair("FILE_TYPE", "INT"));
        arrayList.add(new Pair("CHANNEL_ID", "INT"));
        arrayList.add(new Pair("ERROR_MESSAGE", "VARCHAR(256)"));
        arrayList.add(new Pair("RETRY_DATE", "DATE"));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            sb.append((String) pair.first);
            sb.append(" ");
            sb.append((String) pair.second);
            sb.append(",");
        }
        // Drops the comma left after the last pair, so the column list ends with RETRY_DATE DATE.
        String substring = sb.substring(0, sb.length() - 1);
        // _id comes first as the autoincrement key that getRecordId returns.
        StringBuilder sb2 = new StringBuilder("CREATE TABLE record ( _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb2.append(substring);
        sb2.append(");");
        sQLiteDatabase.execSQL(sb2.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Only logs, so a version bump leaves the table as it is.
        DLog.log("RecordDB", "onUpgrade oldVersion : " + i + " newVersion : " + i2);
    }

    public static RecordDatabase getInstance(Context context) {
        // Creates the instance lazily with database version 1, and the context from this first
        // call is kept for later queries.
        if (instance == null) {
            RecordDatabase recordDatabase = new RecordDatabase(context, "record.db2", null, 1);
            recordDatabase.context = context;
            instance = recordDatabase;
        }
        return instance;
    }
}
