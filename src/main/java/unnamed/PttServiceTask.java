/*
 * Runs one piece of PTTService work chosen by the kind code. The work is one of: a USB device
 * connect, history or export recordings, a reconnect to the server with the stored account,
 * reapplying the speaker setting, scheduling the deletion and location alarms, video start and
 * finish toasts, starting video recording, or sending a location and scheduling the next one.
 * Kinds 0 and 6, and any value without its own case, all connect the USB device. Recording kinds
 * set lastActiveTime to 0 before each startRecording call and print any exception instead of
 * rethrowing it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

public final class PttServiceTask implements Runnable {
     public final int kind;
     public final PTTService service;

    public PttServiceTask(PTTService pTTService, int kind) {
        this.kind = kind;
        this.service = pTTService;
    }

    @Override
    public final void run() {
        // Each case returns right away, so exactly one action runs per run() call.
        switch (this.kind) {
            case 0:
                this.service.pttClient.connectUSBDevice("");
                return;
            case 1:
                try {
                    PTTService pttService = this.service;
                    String recordPath = pttService.repository.getHistoryPath();
                    pttService.lastActiveTime = 0;
                    // Starts a history recording in recordFormat. The third argument is false here
                    // and true for the export recording in cases 4 and 9.
                    pttService.startRecording(recordPath, pttService.settings2.recordFormat, false, false);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                DLog.log("PTTService", "retryRunnable");
                // Debug entries at the start and end of the reconnect show whether connectToServer
                // returned.
                this.service.logger.writeDebugLog("SYS", "PTTService,retryRunnable,start," + "");
                PTTService retryService = this.service;
                retryService.connectToServer(retryService.repository.userAccount);
                this.service.logger.writeDebugLog("SYS", "PTTService,retryRunnable,end," + "");
                return;
            case 3:
                AudioRouter speakerClient = this.service.pttClient;
                // Reapplies the client's stored speakerphone flag to the audio route.
                speakerClient.setSpeakerPhone(speakerClient.speakerPhoneOn);
                for (Activity activity : (ArrayList<Activity>) ActivityStack.getInstance().activities) {
                }
                return;
            case 4:
                try {
                    PTTService pttService = this.service;
                    String exportPath;
                    // On API 30 and later, the export folder is the app-specific external files
                    // directory plus the app name. Earlier versions use the shared external
                    // storage root. If getExternalFilesDir returns null, the NullPointerException
                    // is caught and no recording starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        exportPath = pttService.getApplicationContext().getExternalFilesDir((String) null).getAbsolutePath() + "/" + pttService.getString(R.string.app_simple_name);
                    } else {
                        exportPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pttService.getString(R.string.app_simple_name);
                    }
                    pttService.lastActiveTime = 0;
                    pttService.startRecording(exportPath, pttService.settings2.exportFormat, true, false);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                PTTService alarmService = this.service;
                // One Intent serves both alarms. The action is overwritten before each getService
                // call, and the request codes 9002 and 9003 keep the two PendingIntents separate.
                Intent intent = new Intent(alarmService.getApplicationContext(), PTTService.class);
                // This reduces to deletionInterval > 0. The deletion alarm fires 600000 ms (10
                // minutes) from now on wall-clock time.
                if (!(alarmService.settings2.pttDeletionCycle == 0 || alarmService.settings2.pttDeletionCycle <= 0)) {
                    intent.setAction("action.ptt.deletion");
                    PendingIntent deletionIntent = PendingIntent.getService(alarmService.getApplicationContext(), 9002, intent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        AlarmManager alarmManager = alarmService.alarmManager;
                        long currentTimeMillis = System.currentTimeMillis();
                        String loginAction = PTTService.loginIntentAction;
                        // The deletion alarm uses RTC, which does not wake the device. It fires
                        // once the device is next awake after the trigger time.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, currentTimeMillis + 600000, deletionIntent);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The interval is derived as follows. Thirty gives 30000 ms and Fifteen gives
                // 15000 ms, while other values start at 0. A positive sosVolume then overrides
                // both, so a value of 20 gives 20000 ms.
                LocationInterval locationInterval = alarmService.settings2.locationTransferCycle;
                int interval = 0;
                if (locationInterval == LocationInterval.Thirty) {
                    interval = 30000;
                } else if (locationInterval == LocationInterval.Fifteen) {
                    interval = 15000;
                }
                if (alarmService.repository.sosVolume > 0) {
                    interval = alarmService.repository.sosVolume * 1000;
                }
                try {
                    // Basics schedules no location alarm. Any other value schedules one, which
                    // fires at once if the interval is still 0.
                    if (locationInterval != LocationInterval.Basics) {
                        intent.setAction("action.location.sending");
                        PendingIntent locationIntent = PendingIntent.getService(alarmService.getApplicationContext(), 9003, intent, PendingIntent.FLAG_IMMUTABLE);
                        // The alarmManager field is reloaded from the system service before use,
                        // and later users of the field see this instance.
                        alarmService.alarmManager = (AlarmManager) alarmService.getSystemService(Context.ALARM_SERVICE);
                        alarmService.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((long) interval), locationIntent);
                        return;
                    }
                    return;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                this.service.pttClient.connectUSBDevice("");
                return;
            case 7:
                Toast.makeText(this.service.getApplicationContext(), R.string.VideoStartMessage, Toast.LENGTH_SHORT).show();
                return;
            case 8:
                Toast.makeText(this.service.getApplicationContext(), R.string.VideoFinishMessage, Toast.LENGTH_SHORT).show();
                return;
            case 9:
                try {
                    // Case 9 runs the case 1 history recording and then the case 4 export
                    // recording. An exception in the first skips the second.
                    PTTService pttService = this.service;
                    String recordPath = pttService.repository.getHistoryPath();
                    pttService.lastActiveTime = 0;
                    pttService.startRecording(recordPath, pttService.settings2.recordFormat, false, false);
                    String exportPath;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        exportPath = pttService.getApplicationContext().getExternalFilesDir((String) null).getAbsolutePath() + "/" + pttService.getString(R.string.app_simple_name);
                    } else {
                        exportPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pttService.getString(R.string.app_simple_name);
                    }
                    pttService.lastActiveTime = 0;
                    pttService.startRecording(exportPath, pttService.settings2.exportFormat, true, false);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 10:
                this.service.beginVideoRecording();
                return;
            case 11:
                this.service.pttClient.sendLocationToServer();
                // Sends the current location now and then asks the service to schedule the next
                // send.
                this.service.reserveLocationSending();
                return;
            default:
                this.service.pttClient.connectUSBDevice("");
                return;
        }
    }
}
