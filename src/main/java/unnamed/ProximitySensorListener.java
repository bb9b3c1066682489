/*
 * Proximity sensor callback for the main activity. It turns the screen off with a proximity wake
 * lock when the reading is 0 and releases the lock on any other reading. It acts only while
 * proximity is enabled in the shared app state and a MainActivity is on top of the activity stack.
 * Otherwise it calls resetMainActivity and unregisters the activity's proximityListener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;
import android.util.Log;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class ProximitySensorListener implements SensorEventListener {

    public final MainActivity activity;

    public ProximitySensorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        MainActivity mainActivity = this.activity;
        int i = sensorEvent.accuracy;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            DLog.log(mainActivity.logTag, "근접센서 최대 거리 : " + sensorEvent.sensor.getMaximumRange());
            DLog.log(mainActivity.logTag, "event.values[0] : " + sensorEvent.values[0]);
            RootActivity topActivity = (RootActivity) ActivityStack.getInstance().getTopActivity();
            if (RootActivity.appState.proximityEnabled && topActivity != null && topActivity instanceof MainActivity) {
                // Any nonzero distance counts as far; only an exact 0 reading takes the screen-off
                // branch.
                if (sensorEvent.values[0] != 0.0f) {
                    mainActivity.releaseWakeLock();
                    return;
                } else if (RootActivity.appState.proximityArmed && mainActivity.wakeLock == null) {
                    Log.v("ProximityActivity", "OFF!");
                    mainActivity.wakeLock = ((PowerManager) mainActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MainActivity: tag");
                    mainActivity.wakeLock.acquire();
                    return;
                } else {
                    return;
                }
            }
            // Reached on any proximity event while the feature is off or another activity is on
            // top.
            RootActivity.appState.resetMainActivity();
            mainActivity.sensorManager.unregisterListener(mainActivity.proximityListener);
        }
    }
}
