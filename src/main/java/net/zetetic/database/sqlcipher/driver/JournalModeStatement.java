/*
 * Wraps another SQLiteStatement and forwards binding, reading, reset and close to it unchanged.
 * The boolean, float and int helpers route through bindLong, bindDouble, getLong and getDouble, so
 * every value reaches the delegate as a long, double, text, blob or null. On each step that yields
 * a row, step also reads column 0 and switches write-ahead logging on the database to match it.
 */
package net.zetetic.database.sqlcipher.driver;

import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

class JournalModeStatement implements SQLiteStatement {

    /**
     * Used only by step, to switch write-ahead logging; this class never closes it.
     */
    private final SQLiteDatabase database;
    /**
     * Every call lands here, and close closes it, so this wrapper owns the statement's lifetime.
     */
    private final SQLiteStatement delegate;

    public JournalModeStatement(SQLiteDatabase database, SQLiteStatement delegate) {
        this.database = database;
        this.delegate = delegate;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    public void bindBoolean(int index, boolean value) {
        // True binds as 1 and false as 0, the encoding getBoolean reads back.
        bindLong(index, value ? 1L : 0L);
    }

    @Override
    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    public void bindFloat(int index, float value) {
        // The float widens to a double, so 0.1f binds as 0.10000000149011612.
        bindDouble(index, value);
    }

    public void bindInt(int index, int value) {
        bindLong(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public void bindText(int index, String value) {
        delegate.bindText(index, value);
    }

    @Override
    public void clearBindings() {
        delegate.clearBindings();
    }

    @Override
    public void close() throws Exception {
        delegate.close();
    }

    @Override
    public byte[] getBlob(int index) {
        return delegate.getBlob(index);
    }

    public boolean getBoolean(int index) {
        // Any nonzero long counts as true, so a stored 2 reads as true.
        return getLong(index) != 0;
    }

    @Override
    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    @Override
    public String getColumnName(int index) {
        return delegate.getColumnName(index);
    }

    /**
     * Asks the delegate for each name in index order 0 to count minus 1, so a statement with no
     * columns gives an empty list.
     */
    public List getColumnNames() {
        int columnCount = getColumnCount();
        List names = new ArrayList(columnCount);
        for (int i = 0; i < columnCount; ++i) {
            names.add(getColumnName(i));
        }
        return names;
    }

    @Override
    public int getColumnType(int index) {
        return delegate.getColumnType(index);
    }

    @Override
    public double getDouble(int index) {
        return delegate.getDouble(index);
    }

    public float getFloat(int index) {
        // The narrowing cast rounds to the nearest float, and doubles beyond float range become
        // infinity.
        return (float) getDouble(index);
    }

    public int getInt(int index) {
        // The cast keeps only the low 32 bits, so 4294967297 (2^32 + 1) reads as 1.
        return (int) getLong(index);
    }

    @Override
    public long getLong(int index) {
        return delegate.getLong(index);
    }

    @Override
    public String getText(int index) {
        return delegate.getText(index);
    }

    @Override
    public boolean isNull(int index) {
        return delegate.isNull(index);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public boolean step() {
        // A false result means there is no row, so column 0 is read only when a row exists.
        boolean result = delegate.step();
        if (!result) {
            return result;
        }
        // Column 0 is read as the journal mode after every step that yields a row; only "wal", in any letter case,
        // enables write-ahead logging, and any other text disables it.
        boolean isWal = "wal".equalsIgnoreCase(delegate.getText(0));
        if (isWal) {
            database.enableWriteAheadLogging();
        } else {
            database.disableWriteAheadLogging();
        }
        return result;
    }
}
