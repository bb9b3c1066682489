package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ParseException;
import android.net.wifi.ScanResult;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

/**
 * actionId picks the job. 0 sends the location and schedules the next send. 1 reports Wi-Fi scan
 * results. Any other value re-arms the deletion and location alarms.
 */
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
                // Scheduling after each send is what keeps the periodic send going.
                pTTService.scheduleLocationSend();
                break;
            case 1:
                LocationData locationData = pTTService.locationData;
                if (pTTService.settings2.isWifiApSupport) {
                    ArrayList arrayList = pTTService.repository.pendingMessages;
                    // Nothing is reported when the list is null or empty.
                    if (arrayList != null && arrayList.size() > 0) {
                        String str = "";
                        int i2 = 0;
                        for (ScanResult scanResult : (ArrayList<ScanResult>) arrayList) {
                            // At most four results are joined as BSSID-level pairs with commas,
                            // e.g. "X--55,Y--70" for two results. Results after the fourth are
                            // iterated but skipped.
                            if (i2 < 4) {
                                if (i2 > 0) {
                                    str = str + ",";
                                }
                                StringBuilder sb = new StringBuilder(str);
                                sb.append(scanResult.BSSID);
                                sb.append("-");
                                sb.append(scanResult.level);
                                str = sb.toString();
                                i2++;
                            }
                        }
                        locationData.type = 20;
                        locationData.value = str;
                        DLog.log("PTTService", "wifiAPValue : " + str);
                        pTTService.pttClient.setLocationManager(locationData);
                    }
                }
                break;
            default:
                Intent intent = new Intent(pTTService.getApplicationContext(), (Class<?>) PTTService.class);
                int i3 = pTTService.settings2.pttDeletionCycle;
                // The deletion alarm is armed only for a positive cycle. Its delay is a fixed
                // 600000 ms (10 minutes), not the cycle value.
                if (i3 != 0 && i3 > 0) {
                    intent.setAction("em.action.ptt.deletion");
                    // Request code 9002 keeps this PendingIntent distinct from the location one,
                    // which uses 9003.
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
                // Thirty gives 30000 ms, Fifteen gives 15000 ms and Basics gives 0.
                int i4 = locationInterval == LocationInterval.Thirty ? 30000 : locationInterval == LocationInterval.Fifteen ? 15000 : 0;
                int i5 = pTTService.repository.sosVolume;
                // A positive sosVolume overrides the interval as seconds, so 20 gives 20000 ms.
                if (i5 > 0) {
                    i4 = i5 * 1000;
                }
                try {
                    // Basics never arms this alarm, even when sosVolume is set. Otherwise the
                    // delay is 15000 ms, 30000 ms or sosVolume seconds.
                    if (locationInterval != LocationInterval.Basics) {
                        intent.setAction("em.action.location.sending");
                        PendingIntent serviceForGroup2 = PendingIntent.getService(pTTService.getApplicationContext(), 9003, intent, PendingIntent.FLAG_IMMUTABLE);
                        pTTService.alarmManager = (AlarmManager) pTTService.getSystemService("alarm");
                        pTTService.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((long) i4), serviceForGroup2);
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
