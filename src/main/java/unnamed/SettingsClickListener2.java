/*
 * Click handler for rows of a settings list, where the action number given at construction picks
 * what a click changes: the custom PTT button detection type, Bluetooth button pairing, the
 * earphone mode, or several boolean preferences. Changes are written through the adapter's
 * settings object, and most are followed by notifyDataSetChanged so the rows redraw with the new
 * values. The toggles for screen-off earphone use and for taking the earphone media button can
 * also send the force-obtain-media-button action to PTTService.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.proptt.ui.BleScanActivity;
import com.lorletra.proptt.ui.PushToTalkActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class SettingsClickListener2 implements View.OnClickListener {
    /**
     * Values 0 to 8 have their own cases; every other value runs the default media-button toggle.
     */
    public final int action;
    public final SettingsListAdapter4 owner;

    public SettingsClickListener2(SettingsListAdapter4 owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SettingsListAdapter4 owner = this.owner;
        switch (action) {
            // The type is read from the activity's preferences instance but written through
            // owner.mViewSettings. Clicking the active type clears it to -1.
            case 0:
                // Toggles custom PTT button detection type 1
                if (AppSettings.getInstance((PushToTalkActivity) owner.mActivity).customPttButtonDetectionType == 1) {
                    ((AppSettings) owner.mViewSettings).setCustomPttButtonDetectionType(-1);
                } else {
                    ((AppSettings) owner.mViewSettings).setCustomPttButtonDetectionType(1);
                }
                owner.notifyDataSetChanged();
                break;
            case 1:
                // Opens the BLE scan, or asks to enable Bluetooth first when it is off.
                RootActivity activity = (PushToTalkActivity) owner.mActivity;
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // Only an adapter that exists and is off triggers the enable request with code
                // 9001; with no adapter at all the scan screen opens directly.
                if (defaultAdapter != null && !defaultAdapter.isEnabled()) {
                    activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 9001);
                } else {
                    Intent bleIntent = new Intent(activity, BleScanActivity.class);
                    ((AudioRouter) owner.mItemView).setBluetoothButtonType(5);
                    bleIntent.putExtra("BluetoothType", 5);
                    activity.startActivityForResult(bleIntent, 9000);
                }
                break;
            case 2:
                // Toggles custom PTT button detection type 0
                if (AppSettings.getInstance((PushToTalkActivity) owner.mActivity).customPttButtonDetectionType == 0) {
                    ((AppSettings) owner.mViewSettings).setCustomPttButtonDetectionType(-1);
                } else {
                    ((AppSettings) owner.mViewSettings).setCustomPttButtonDetectionType(0);
                }
                owner.notifyDataSetChanged();
                break;
            case 3:
                // ptt play 버튼으로 듣기 on/off
                AppSettings pttPreferences = (AppSettings) owner.mViewSettings;
                // The compound ^= flips the field and yields the new value, which is then
                // persisted, so the field and the stored preference match.
                pttPreferences.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING_CUSTOM_BUTTON", pttPreferences.useLastPttPlayButtonWhenMediaPlayingCustomButton ^= true);
                owner.notifyDataSetChanged();
                break;
            case 4:
                // 화면 꺼진 상태에서 ptt play 버튼으로 듣기 on/off
                AppSettings pttPreferences1 = (AppSettings) owner.mViewSettings;
                pttPreferences1.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF_CUSTOM_BUTTON", pttPreferences1.useLastPttPlayButtonWhenScreenOffCustomButton ^= true);
                owner.notifyDataSetChanged();
                break;
            // Cases 5 to 7 each set one earphone mode, so a click replaces whichever mode was
            // chosen before.
            case 5:
                ((AppSettings) owner.mViewSettings).setUseEarphoneType(EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE);
                owner.notifyDataSetChanged();
                break;
            case 6:
                ((AppSettings) owner.mViewSettings).setUseEarphoneType(EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD);
                owner.notifyDataSetChanged();
                break;
            case 7:
                ((AppSettings) owner.mViewSettings).setUseEarphoneType(EarphoneButtonMode.SPECIFIC_EARPHONE);
                owner.notifyDataSetChanged();
                break;
            case 8:
                // Settings_useEarphoneWhenScreenOff Toggled.
                PushToTalkActivity activity1 = (PushToTalkActivity) owner.mActivity;
                // The repository's media browser is read before the toggle; it may be null, and
                // each use below checks it.
                PttRepository repository = RootActivity.appState;
                android.support.v4.media.MediaBrowserCompat alertHelper = repository.uiState;
                AppSettings pttPreferences3 = (AppSettings) owner.mViewSettings;
                pttPreferences3.putBooleanPreference("KEY_USE_EARPHONE_WHEN_SCREEN_OFF", pttPreferences3.useEarphoneWhenScreenOff ^= true);
                // Turning screen-off use off also clears forced media-button capture, both in
                // memory and in storage, and sends the service the force-obtain action.
                if (!pttPreferences3.useEarphoneWhenScreenOff) {
                    pttPreferences3.forceObtainEarphoneMediaButton = false;
                    pttPreferences3.putBooleanPreference("KEY_FORCE_OBTAIN_EARPHONE_MEDIA_BUTTON", Boolean.FALSE);
                    Intent forceObtainMediaButtonService = new Intent(activity1, PTTService.class);
                    forceObtainMediaButtonService.setAction("action.force.obtain.media.button");
                    // On Android O and later the service is started through CompatUtils and the
                    // repository's talking flag is set; earlier versions use a plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatUtils.startUiPushToTalkForeground(activity1, forceObtainMediaButtonService);
                        repository.talking = true;
                    } else {
                        activity1.startService(forceObtainMediaButtonService);
                    }
                    // After the service is told, the media browser is disconnected and
                    // MusicService is stopped.
                    if (alertHelper != null) {
                        alertHelper.disconnect();
                    }
                    if (activity1 != null)
                        activity1.stopService(new Intent(activity1, MusicService.class));
                } else if (alertHelper != null) {
                    if (alertHelper.isConnected()) {
                        alertHelper.disconnect();
                    }
                    alertHelper.connect();
                }
                owner.notifyDataSetChanged();
                break;
            default:
                // 이어폰 미디어버튼 빼앗기 on/off
                AppSettings pttPreferences2 = (AppSettings) owner.mViewSettings;
                // Unlike case 8, the service receives the force-obtain action after every flip,
                // whether it turns on or off.
                pttPreferences2.putBooleanPreference("KEY_FORCE_OBTAIN_EARPHONE_MEDIA_BUTTON", pttPreferences2.forceObtainEarphoneMediaButton ^= true);
                owner.notifyDataSetChanged();
                PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) owner.mActivity;
                Intent forceObtainMediaButtonService = new Intent(pushToTalkActivity, PTTService.class);
                forceObtainMediaButtonService.setAction("action.force.obtain.media.button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatUtils.startUiPushToTalkForeground(pushToTalkActivity, forceObtainMediaButtonService);
                    (RootActivity.appState).talking = true;
                } else {
                    pushToTalkActivity.startService(forceObtainMediaButtonService);
                }
        }
    }
}
