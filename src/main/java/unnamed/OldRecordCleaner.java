/*
 * Runnable bound to a RootActivity that does one of two jobs, chosen by mode. Mode 0 handles a
 * disconnect: it logs the reason passed in hours and dismisses all dialogs unless the reason is 1
 * or 6, or the config's keepDialogs is "true". Any other mode purges stored records older than the
 * given number of hours for the current server and account. It collects their media paths into the
 * activity's wantedList, scrubs six columns through scrubColumn, then calls deleteBefore with that
 * list and the cutoff.
 */
package unnamed;

import android.database.Cursor;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class OldRecordCleaner implements Runnable {
    public final int mode;
    public final RootActivity activity;
    /**
     * Holds the disconnect reason in mode 0 and the age limit in hours in every other mode.
     */
    public final int hours;

    public OldRecordCleaner(RootActivity rootActivity, int hours, int mode) {
        this.mode = mode;
        this.activity = rootActivity;
        this.hours = hours;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int i2 = this.hours;
        RootActivity rootActivity = this.activity;
        switch (mode) {
            case 0:
                DLog.log(rootActivity.logTag, "onDisconnected, reason : " + i2 + " =>dismissProgressDialog");
                // Reasons 1 and 6 leave dialogs open regardless of config.
                if (!(i2 == 1 || i2 == 6)) {
                    String str = RootActivity.appConfig.keepDialogs;
                    // Only the exact string "true" keeps dialogs; null or any other value
                    // dismisses them.
                    if (str == null || !str.equals("true")) {
                        rootActivity.dismissAllDialogs();
                    }
                }
                return;
            default:
                ArrayList arrayList = rootActivity.wantedList;
                // Zero or negative hours skip the whole cleanup.
                if (!(i2 == 0 || i2 <= 0)) {
                    DateFormat utcTimestampFormat = DateFormats.getUtcTimestampFormat();
                    Date time = null;
                    try {
                        Calendar instance = Calendar.getInstance();
                        // The cutoff is now minus hours, so 24 gives the same clock time
                        // yesterday; its formatted string is compared as text against KEY_DATE.
                        instance.add(Calendar.HOUR_OF_DAY, -i2);
                        time = instance.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String format = utcTimestampFormat.format(time);
                    PttRepository repository = RootActivity.appState;
                    String serverAddress = repository.serverUrl;
                    String account = repository.userAccount.title;
                    try {
                        // Single quotes in server and account are doubled so each value stays
                        // inside its quoted SQL literal.
                        Cursor cursor = rootActivity.pendingTask.safeRawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM ptt WHERE %s = '%s' AND %s = '%s' AND %s < '%s'", new Object[]{"KEY_MEDIA_PATH", "KEY_SERVER_ADDRESS", String.valueOf(serverAddress).replace("'", "''"), "KEY_ACCOUNT", String.valueOf(account).replace("'", "''"), "KEY_DATE", format}));
                        // The list is cleared only once the query returns, so if the query throws,
                        // the previous contents are what reach deleteBefore.
                        arrayList.clear();
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // The loop reuses i2 as a row index; the hour count is no longer
                            // needed because format already holds the cutoff.
                            for (i2 = 0; i2 < cursor.getCount(); i2++) {
                                String mediaPath = null;
                                try {
                                    mediaPath = cursor.getString(0);
                                } catch (IllegalStateException e2) {
                                    e2.getStackTrace();
                                }
                                String tag = rootActivity.logTag;
                                StringBuilder sb = new StringBuilder("cursor.getString : ");
                                sb.append(i2);
                                sb.append(" : ");
                                sb.append(mediaPath);
                                DLog.log(tag, sb.toString());
                                // A row whose path could not be read is logged as null but not
                                // collected.
                                if (mediaPath != null) {
                                    arrayList.add(mediaPath);
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    } catch (Exception e3) {
                        e3.getStackTrace();
                    }
                    // The same server, account and cutoff go to each scrub call, one column name
                    // at a time.
                    rootActivity.pendingTask.scrubColumn("KEY_USERID", serverAddress, account, RootActivity.appState, format);
                    rootActivity.pendingTask.scrubColumn("KEY_USERNAME", serverAddress, account, RootActivity.appState, format);
                    rootActivity.pendingTask.scrubColumn("KEY_LOCATION", serverAddress, account, RootActivity.appState, format);
                    rootActivity.pendingTask.scrubColumn("KEY_MEDIA_PATH", serverAddress, account, RootActivity.appState, format);
                    rootActivity.pendingTask.scrubColumn("KEY_CHANNEL_NAME", serverAddress, account, RootActivity.appState, format);
                    rootActivity.pendingTask.scrubColumn("KEY_CHANNEL_ID_11", serverAddress, account, RootActivity.appState, format);
                    PttRepository state = RootActivity.appState;
                    // Server and account are read again from appState here, not from the locals
                    // captured above.
                    rootActivity.pendingTask.deleteBefore(arrayList, new String[]{state.serverUrl, state.userAccount.title, format});
                }
                return;
        }
    }
}
