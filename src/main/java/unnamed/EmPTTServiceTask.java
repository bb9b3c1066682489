/*
 * Runs one of three PTTService jobs, picked by actionId. Action 0 sends the location to the server
 * and then schedules the next send. Action 1 builds a Wi-Fi access point location value from the
 * repository's scan results and hands it to the PTT client. Any other action arms alarms that
 * start PTTService again, one with a deletion action and one with a location-sending action.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.wifi.ScanResult;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

public final class EmPTTServiceTask implements Runnable {
    public final int actionId;
    public final PTTService service;

    public EmPTTServiceTask(PTTService pTTService, int i) {
        this.actionId = i;
        this.service = pTTService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        PTTService pTTService = this.service;
        switch (i) {
            case 0:
                pTTService.pttClient.sendLocationToServer();
                pTTService.scheduleLocationSend();
                break;
            case 1:
                LocationData locationData = pTTService.locationData;
                if (pTTService.settings2.isWifiApSupport) {
                    ArrayList scanResults = pTTService.repository.wifiScanResults;
                    // Only the first four scan results are used; later ones are still iterated but
                    // skipped. Each entry is the BSSID, a dash and the signal level, and entries
                    // are joined by commas. For example, BSSIDs B1 and B2 with levels -50 and -70
                    // give "B1--50,B2--70".
                    if (scanResults != null && scanResults.size() > 0) {
                        String wifiApValue = "";
                        int count = 0;
                        for (ScanResult scanResult : (ArrayList<ScanResult>) scanResults) {
                            if (count < 4) {
                                if (count > 0) {
                                    wifiApValue = wifiApValue + ",";
                                }
                                StringBuilder sb = new StringBuilder(wifiApValue);
                                sb.append(scanResult.BSSID);
                                sb.append("-");
                                sb.append(scanResult.level);
                                wifiApValue = sb.toString();
                                count++;
                            }
                        }
                        // locationData is the service's own object, so its type and value are
                        // changed in place before it is passed to setLocationManager.
                        locationData.type = 20;
                        locationData.value = wifiApValue;
                        DLog.log("PTTService", "wifiAPValue : " + wifiApValue);
                        pTTService.pttClient.setLocationManager(locationData);
                    }
                }
                break;
            default:
                Intent intent = new Intent(pTTService.getApplicationContext(), (Class<?>) PTTService.class);
                int deletionCycle = pTTService.settings2.pttDeletionCycle;
                // A cycle of 0 or less arms no deletion alarm. Otherwise the alarm fires 600000 ms
                // (10 minutes) from now, using RTC, so it does not wake the device.
                if (deletionCycle != 0 && deletionCycle > 0) {
                    intent.setAction("em.action.ptt.deletion");
                    // Request codes 9002 and 9003 keep the deletion and location PendingIntents
                    // apart. Both are built from the same Intent object, whose action is reset
                    // before the second one.
                    PendingIntent serviceForGroup = PendingIntent.getService(pTTService.getApplicationContext(), 9002, intent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        AlarmManager alarmManager = pTTService.alarmManager;
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, jCurrentTimeMillis + 600000, serviceForGroup);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                LocationInterval locationInterval = pTTService.settings2.locationTransferCycle;
                // Thirty gives 30000 ms, Fifteen 15000 ms and Basics 0. A positive
                // repository.sosVolume overrides this as seconds, e.g. 5 gives 5000 ms.
                int delayMs = locationInterval == LocationInterval.Thirty ? 30000 : locationInterval == LocationInterval.Fifteen ? 15000 : 0;
                int sosVolume = pTTService.repository.sosVolume;
                if (sosVolume > 0) {
                    delayMs = sosVolume * 1000;
                }
                try {
                    // Basics arms no location alarm, even when sosVolume set a delay. The other
                    // intervals use RTC_WAKEUP after the computed delay.
                    if (locationInterval != LocationInterval.Basics) {
                        intent.setAction("em.action.location.sending");
                        PendingIntent serviceForGroup2 = PendingIntent.getService(pTTService.getApplicationContext(), 9003, intent, PendingIntent.FLAG_IMMUTABLE);
                        // The alarm manager is fetched again here and stored on the service before
                        // it is used.
                        pTTService.alarmManager = (AlarmManager) pTTService.getSystemService(Context.ALARM_SERVICE);
                        pTTService.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((long) delayMs), serviceForGroup2);
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
