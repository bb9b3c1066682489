package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stand-in for sqlcipher-android's SQLiteDatabase, whose native engine (libsqlcipher.so, an
 * Android build) cannot load on the JVM: the statements the app runs, handed on to the
 * android.database.sqlite database that SQLiteOpenHelper opened.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    // The app passes null where a cursor factory goes.
    public interface CursorFactory {
    }
}
