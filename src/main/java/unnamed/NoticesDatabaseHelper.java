package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * SQLCipher helper for the notices table in notices.db2, schema version 1.
 */
public final class NoticesDatabaseHelper extends SQLiteOpenHelper {
    public static NoticesDatabaseHelper instance;
    public Context context;

    /**
     * Lazy, unsynchronized singleton. The context of the first caller is kept for later queries.
     */
    public static NoticesDatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new NoticesDatabaseHelper(ctx, "notices.db2", null, 1);
            instance.context = ctx;
        }
        return instance;
    }

    public NoticesDatabaseHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, factory, version);
    }

    public final int getNoticeCount() {
        PttRepository repo = PttRepository.getInstance(this.context);
        Locale locale = Locale.ENGLISH;
        // Counts unread notices (KEY_READ '0') for the current server and account only.
        Cursor cursor = query(TextSizeUtil.join("SELECT count(*) FROM notices WHERE KEY_SERVER_ADDRESS = '", quoteSafe(repo.serverUrl), "' AND KEY_ACCOUNT = '", quoteSafe(repo.userAccount.title), "' AND KEY_READ = '0'"));
        int ret = 0;
        // An empty result leaves the count at 0.
        if (cursor.moveToFirst()) {
            ret = cursor.getInt(0);
        }
        cursor.close();
        return ret;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String quoteSafe(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Tries once more after any failure. Returns null if the retry also fails.
     */
    public final Cursor query(String sql) {
        try {
            return getReadableDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.getStackTrace();
            try {
                return getReadableDatabase().rawQuery(sql, null);
            } catch (Exception e2) {
                e2.getStackTrace();
                return null;
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair("KEY_SERVER_ADDRESS", "TEXT"));
        arrayList.add(new Pair("KEY_ACCOUNT", "TEXT"));
        arrayList.add(new Pair("KEY_NOTICE_ID", "INTEGER"));
        arrayList.add(new Pair("KEY_READ", "INTEGER"));
        arrayList.add(new Pair("KEY_NOTICE_JSON", "TEXT"));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            sb.append((String) pair.first);
            sb.append(" ");
            sb.append((String) pair.second);
            sb.append(",");
        }
        // Drops the trailing comma left by the loop.
        String columElement = sb.substring(0, sb.length() - 1);
        // Yields e.g. "CREATE TABLE notices ( _id INTEGER PRIMARY KEY
        // AUTOINCREMENT,KEY_SERVER_ADDRESS TEXT,…,KEY_NOTICE_JSON TEXT);".
        StringBuilder sb2 = new StringBuilder("CREATE TABLE notices ( _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb2.append(columElement);
        sb2.append(");");
        String str = sb2.toString();
        DLog.log("NOTICEs", "getCreateTableString : ".concat(str));
        db.execSQL(str);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored notices and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS notices");
        onCreate(db);
    }
}
