package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Trace;
import android.util.Log;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Mode selects the job. Modes 0, 1 and 3 do nothing, 4 and 5 disconnect USB, 6 and 7 connect it.
 * The owner constructor always picks mode 8, the cache trim, and does not keep the owner.
 */
public final class TileCacheCleanupTask implements Runnable {
    public final int mode;

    public TileCacheCleanupTask(IntBuffer2 owner) {
        this.mode = 8;
    }

    public TileCacheCleanupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            case 1:
                return;
            case 2:
                try {
                    // The finally block keeps the trace section balanced even if loading throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiSupport.isConfigured()) {
                        EmojiSupport.get().load();
                    }
                } finally {
                    Trace.endSection();
                }
                return;
            case 3:
                break;
            case 4:
                RootActivity.deviceManager.disconnectUSBDevice();
                break;
            case 5:
                RootActivity.deviceManager.disconnectUSBDevice();
                return;
            case 6:
                RootActivity.deviceManager.connectUSBDevice("");
                return;
            case 7:
                RootActivity.deviceManager.connectUSBDevice("");
                return;
            default: {
                SQLiteDatabase writableDatabase = IntBuffer2.getDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    // The index keeps the ORDER BY expires query below from scanning the whole
                    // table.
                    writableDatabase.execSQL("CREATE INDEX IF NOT EXISTS expires_index ON tiles (expires);");//Ensure that index exists
                    long length = IntBuffer2.databaseFile.length();
                    CacheEnv.getInstance();
                    // Trimming starts above 600 MiB and removes bytes down to 500 MiB. For
                    // example, a 650 MiB file gives excess = 150 MiB.
                    if (length > 629145600L) {
                        CacheEnv.getInstance();
                        long excess = length - 524288000;
                        CacheEnv.getInstance();
                        CacheEnv.getInstance();
                        StringBuilder sb = new StringBuilder();
                        SQLiteDatabase database = IntBuffer2.getDatabase();
                        long remaining = excess;
                        boolean firstPass = true;
                        // Each pass deletes at most 20 tiles, those expiring soonest, until the
                        // summed tile bytes cover the excess. Passes after the first wait 500 ms.
                        while (remaining > 0) {
                            if (firstPass) {
                                firstPass = false;
                            } else {
                                try {
                                    // An interrupt does not end the loop.
                                    Thread.sleep(500L);
                                } catch (InterruptedException unused) {
                                }
                            }
                            System.currentTimeMillis();
                            Cursor queryNumEntries;
                            try {
                                // LENGTH(HEX(tile))/2 is the blob's byte length. Rows with NULL
                                // expires are never selected.
                                queryNumEntries = database.rawQuery("SELECT key,LENGTH(HEX(tile))/2 FROM tiles WHERE expires IS NOT NULL " + "" + "ORDER BY " + "expires" + " ASC LIMIT " + 20, null);
                            } catch (Exception e3) {
                                IntBuffer2.handleException(e3);
                                return;
                            }
                            queryNumEntries.moveToFirst();
                            sb.setLength(0);
                            sb.append("key in (");
                            String separator = "";
                            while (!queryNumEntries.isAfterLast()) {
                                long key = queryNumEntries.getLong(0);
                                long tileSize = queryNumEntries.getLong(1);
                                queryNumEntries.moveToNext();
                                sb.append(separator);
                                sb.append(key);
                                remaining -= tileSize;
                                separator = ",";
                                // The tile that brings remaining to zero or below is still
                                // included in the delete.
                                if (remaining <= 0)
                                    break;
                            }
                            queryNumEntries.close();
                            // No rows returned means nothing is left to delete, even if remaining
                            // is still positive.
                            if ("".equals(separator)) {
                                break;
                            }
                            sb.append(')');
                            try {
                                database.delete("tiles", sb.toString(), null);
                            } catch (SQLiteFullException e) {
                                Log.e("OsmDroid", "SQLiteFullException while cleanup.", e);
                                IntBuffer2.handleException(e);
                            } catch (Exception e2) {
                                IntBuffer2.handleException(e2);
                                return;
                            }
                        }
                    }
                } else {
                    CacheEnv.getInstance();
                }
                return;
            }
        }
    }
}
