/*
 * Stores buddies in a SQLCipher SQLite database that has one buddy table: an autoincrement _id
 * plus server address, account, user id, name, status, photo change number and included group ids.
 * Writes use either raw SQL keyed by user id alone or a ContentValues update keyed by server
 * address, account and user id together. An upgrade drops and rebuilds the table, so stored rows
 * are lost.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public final class BuddyDatabase extends SQLiteOpenHelper {
    public static BuddyDatabase instance;

    /**
     * pcn and key are bound in that order. Matching on KEY_USERID alone updates every row with
     * that user id, across all servers and accounts.
     */
    public final void updatePhotoChangeNumber (int pcn, String key) {
        Locale locale = Locale.ENGLISH;
        String sql = "UPDATE buddy SET KEY_PHOTO_CHANEGE_NUMBER = ? WHERE KEY_USERID = ?;";
        this.getWritableDatabase().execSQL(sql, new Object[]{pcn, key});
    }

    // Always updates by server address, account and user id; the given where clause is not used.
    public final void updateBuddy (ContentValues value, String whereClause, String[] whereArgs) {
        DLog.log("BuddyDB", "update values : "+value+" whereClause : KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_USERID=? whereArgs : "+whereArgs);
        // whereArgs must hold three values, in the order server address, account, user id.
        this.getWritableDatabase().update("buddy", value, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_USERID=?", whereArgs);
    }

    public BuddyDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Each column adds "NAME TYPE," and the last character is then trimmed. With seven fixed
        // entries that character is always a comma, which gives
        // "...AUTOINCREMENT,KEY_SERVER_ADDRESS TEXT,...,KEY_INCLUDED_GROUP_IDS TEXT);".
        StringBuilder columns = new StringBuilder();
        ArrayList<Pair<String, String>> columnInfos = new ArrayList<Pair<String, String>>();
        columnInfos.add(new Pair<String, String>("KEY_SERVER_ADDRESS", "TEXT"));
        columnInfos.add(new Pair<String, String>("KEY_ACCOUNT", "TEXT"));
        columnInfos.add(new Pair<String, String>("KEY_USERID", "TEXT"));
        columnInfos.add(new Pair<String, String>("KEY_USERNAME", "TEXT"));
        columnInfos.add(new Pair<String, String>("KEY_STATUS", "INTEGER"));
        columnInfos.add(new Pair<String, String>("KEY_PHOTO_CHANEGE_NUMBER", "INTEGER"));
        columnInfos.add(new Pair<String, String>("KEY_INCLUDED_GROUP_IDS", "TEXT"));

        for (Pair<String, String> column : columnInfos) {
            columns.append(column.first).append(" ").append(column.second).append(",");
        }

        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE buddy ( _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        stringBuilder.append(columns.substring(0, columns.length()-1)).append(");");
        DLog.log("BuddyDB", "getCreateTableString : "+stringBuilder.toString());

        db.execSQL(stringBuilder.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sqls = "DROP TABLE IF EXISTS buddy";
        db.execSQL(sqls);
        // Reuses onCreate so the rebuilt table has the current column list.
        onCreate(db);
    }
}
