/*
 * Shows the push-to-talk settings screen as one list, and while a custom PTT or SOS button is
 * being set up, captures hardware key presses and stores them as that button. onCreate builds the
 * rows from AppSettings and RootActivity.appConfig2 and hands them to a SettingsAdapter.
 * Afterwards, onKeyDown and onKeyUp consume keys in capture mode and pass them to
 * handleKeyAssignment. That method writes the key code to appConfig2 and rewrites the tag of the
 * detection row at a fixed list index, so the row order set in onCreate must stay in step with
 * those indexes. getUsbDevices narrows the connected USB devices through an XML device filter.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.serenegiant.usb.DeviceFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.SettingsAdapter;
import unnamed.EarphoneButtonMode;
import unnamed.KeyMode;
import unnamed.ProPttClient;
import unnamed.ActionClickListener4;
import unnamed.DispatchTouchListener;
import unnamed.TextSizeUtil;
import unnamed.PttMode2;
import unnamed.TargetMode;
import unnamed.BnpSmartSeeMode;
import unnamed.EmBaseActivity;
import unnamed.PlaybackRunnable;
import unnamed.SettingsItemClickListener;
import unnamed.SettingItem;
import unnamed.AppSettings;
import androidx.appcompat.app.AlertDialog;

public class PushToTalkActivity extends EmBaseActivity {

    public SettingsAdapter adapter;
    /**
     * Row models in display order. handleKeyAssignment reaches rows 15 and 27 by position, so
     * adding or removing a row before them shifts those indexes.
     */
    public ArrayList items;
    public ListView listView;
    public Resources resources;
    public AppSettings settings;
    public ScrollView scrollView;
    public final int type = 1;
    public View actionBarView;
    /**
     * Serves both as the default for the "fromSetting" extra and as the first case label in
     * handleKeyAssignment.
     */
    public static final int INITIAL_VALUE = 0;
    /**
     * When true, category 0 keys are not stored, and category 1 keys are stored as the PTT value
     * without the usual checks or a row tag update.
     */
    public boolean pendingAssignment = false;
    public AlertDialog.Builder extraHelper;

    /**
     * Builds every row in one pass from the current settings, then wires the adapter and list
     * listeners. Choice rows are built with a leading int that is 1 only for the option matching
     * the stored setting and 0 for the others.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.em_activity_push_to_talk);
        RootActivity.setEdgeToEdge(this, false);
        this.resources = this.getResources();
        this.listView = this.findViewById(R.id.push_to_talk_list_View);
        this.scrollView = this.findViewById(R.id.scrollView);
        this.settings = AppSettings.getInstance(this);
        // An extra value of 1 keeps the action bar with a back button. Any other value, including
        // a missing extra, hides the bar and uses close_button2. Both branches look up
        // actionBarView because the title is set on it below even when it is hidden.
        if(this.getIntent().getIntExtra("fromSetting", INITIAL_VALUE) == 1) {
            this.actionBarView = this.findViewById(R.id.push_to_talk_back_action_bar);
            this.findViewById(R.id.back_button).setOnClickListener(new ActionClickListener4(this,0));
        }
        else {
            this.actionBarView = this.findViewById(R.id.push_to_talk_back_action_bar);
            this.actionBarView.setVisibility(View.GONE);
            this.findViewById(R.id.close_button2).setOnClickListener(new ActionClickListener4(this,1));
        }

        ((TextView)this.actionBarView.findViewById(R.id.action_bar_title)).setText(this.resources.getString(R.string.PushToTalkButtonDetail));
        this.items = new ArrayList();
        this.items.add(new SettingItem(this.resources.getString(R.string.TouchScreenPTT), this.resources.getString(R.string.TouchScreenContent)));
        this.items.add(new SettingItem(this.resources.getString(R.string.PushToTalkButtonType)));
        PttMode2 pushButtonType = this.settings.pushButtonType;
        // Any value other than PRESS_AND_HOLD marks the Toggle row as selected.
        if (pushButtonType == PttMode2.PRESS_AND_HOLD) {
            this.items.add(new SettingItem(1,this.resources.getString(R.string.PressAndHold),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.Toggle),""));
        } else {
            this.items.add(new SettingItem(0, this.resources.getString(R.string.PressAndHold),""));
            this.items.add(new SettingItem(1, this.resources.getString(R.string.Toggle),""));
        }

        this.items.add(new SettingItem(1,this.resources.getString(R.string.UseInterception),""));
        this.items.add(new SettingItem(this.resources.getString(R.string.FloatingPTT)));
        this.items.add(new SettingItem(0,this.resources.getString(R.string.FloatingPTTButton),this.resources.getString(R.string.FloatingPTTButtonExplanation)));
        this.items.add(new SettingItem(0, this.resources.getString(R.string.AttachToEdge),""));
        this.items.add(new SettingItem(this.resources.getString(R.string.NotificationBarPTT)));
        this.items.add(new SettingItem(0, this.resources.getString(R.string.EnableNotificationBarPTT), this.resources.getString(R.string.EnableNotificationBarPTTDescription)));
        this.items.add(new SettingItem(this.resources.getString(R.string.ExternalButton), ""));
        KeyMode externalButtonType = this.settings.externalButtonType;
        // Exactly one of the four rows gets 1. Any mode that is not AUTO, VOLUME_UP or VOLUME_DOWN
        // falls through and marks the user-direct row.
        if(externalButtonType == KeyMode.AUTO) {
            this.items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonAuto),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.VolumeUp),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.VolumeDown),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect),""));
        }
        else if(externalButtonType == KeyMode.VOLUME_UP) {
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto),""));
            this.items.add(new SettingItem(1, this.resources.getString(R.string.VolumeUp),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.VolumeDown),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect),""));
        }
        else if(externalButtonType == KeyMode.VOLUME_DOWN) {
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.VolumeUp),""));
            this.items.add(new SettingItem(1, this.resources.getString(R.string.VolumeDown),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect),""));
        }
        else {
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.VolumeUp),""));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.VolumeDown),""));
            this.items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonUserDirect),""));
        }

        // This row lands at index 15 and shows the stored PTT key code as text; for example, a
        // stored value of 24 displays "24". handleKeyAssignment rewrites its tag when a new key is
        // captured.
        this.items.add(new SettingItem(this.resources.getString(R.string.ButtonDetection), this.resources.getString(R.string.ButtonUserDirectDescription), Integer.toString(this.settings.customButtonValue)));
        this.items.add(new SettingItem(0, this.resources.getString(R.string.ButtonUseWhenMediaPlaying),""));
        this.items.add(new SettingItem(0, this.resources.getString(R.string.ButtonUseWhenScreenOff), this.resources.getString(R.string.ButtonUseWhenScreenOffDescription2) + "\n" + this.resources.getString(R.string.MaybeNotWork) + "\n"+ this.resources.getString(R.string.ButtonUseWhenScreenOffDescription3) + "\n"));
        this.items.add(new SettingItem(0,this.resources.getString(R.string.EarphoneButton),""));
        // The earphone rows read RootActivity.appConfig2, while the rows above read this.settings.
        this.items.add(new SettingItem(RootActivity.appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE ? 1 : 0, resources.getString(R.string.DefaultEarphone), ""));
        this.items.add(new SettingItem(RootActivity.appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD ? 1 : 0,this.resources.getString(R.string.DefaultEarphonePushAndHold), this.resources.getString(R.string.DefaultEarphoneDescription)));
        this.items.add(new SettingItem(RootActivity.appConfig2.useEarphoneType == EarphoneButtonMode.SPECIFIC_EARPHONE ? 1 : 0, this.resources.getString(R.string.SpecificEarphone), ""));
        this.items.add(new SettingItem(RootActivity.appConfig2.useEarphoneWhenScreenOff ? 1 : 0,this.resources.getString(R.string.ButtonUseWhenScreenOff), this.resources.getString(R.string.ButtonUseWhenScreenOffDescription2)));
        this.items.add(new SettingItem(RootActivity.appConfig2.forceObtainEarphoneMediaButton ? 1 : 0,this.resources.getString(R.string.ForceObtainEarphoneMediaButton), this.resources.getString(R.string.ForceObtainEarphoneMediaButtonDescription)));
        this.items.add(new SettingItem(this.resources.getString(R.string.SOSButtonSetting), ""));
        TargetMode sosButtonType = this.settings.sosExternalButtonType;
        // Any SOS mode other than AUTO marks the user-direct row.
        if(sosButtonType == TargetMode.AUTO) {
            this.items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect),""));
        }
        else {
            this.items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            this.items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonUserDirect),""));
        }

        // Index 27; the SOS counterpart of row 15 and the second position handleKeyAssignment
        // updates.
        this.items.add(new SettingItem(this.resources.getString(R.string.ButtonDetection), this.resources.getString(R.string.ButtonUserDirectDescription), Integer.toString(this.settings.customSosButtonValue)));
        this.items.add(new SettingItem(0, this.resources.getString(R.string.UseSOSLongKey),""));
        this.items.add(new SettingItem(0,this.resources.getString(R.string.USBDeviceConfiguration),""));
        int usbDeviceStatus = RootActivity.buddyStore.getUSBDeviceStatus();
        // Status 0 shows "no connection"; every other status shows "connected".
        if(usbDeviceStatus == 0) {
            this.items.add(new SettingItem(0, this.resources.getString(R.string.USBDeviceDescription), this.resources.getString(R.string.NoConnection)));
        }
        else {
            this.items.add(new SettingItem(0,this.resources.getString(R.string.USBDeviceDescription),this.resources.getString(R.string.Connected)));
        }

        BnpSmartSeeMode usbDeviceButtonType = this.settings.usbDeviceButtonType;
        // Adds the Unused row, then a BNP SMARTSEE row through the helper, flagging the helper row
        // 1 for every mode except DISABLE.
        if(usbDeviceButtonType == BnpSmartSeeMode.DISABLE) {
            this.items.add(new SettingItem(1,this.resources.getString(R.string.Unused),""));
            TextSizeUtil.addSettingItem("BNP SMARTSEE", "", 0, this.items);
        }
        else {
            this.items.add(new SettingItem(0,this.resources.getString(R.string.Unused),""));
            TextSizeUtil.addSettingItem("BNP SMARTSEE", "", 1, this.items);
        }

        // The adapter gets the same list reference as this.items, so tag changes made later become
        // visible after notifyDataSetChanged without rebuilding the list.
        SettingsAdapter settingsAdapter = new SettingsAdapter(4);
        settingsAdapter.activity = this;
        settingsAdapter.items = this.items;
        settingsAdapter.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        settingsAdapter.state = AppSettings.getInstance(this);
        this.adapter = settingsAdapter;
        this.listView.setAdapter(settingsAdapter);
        this.listView.setOnTouchListener(new DispatchTouchListener(this, 0));
        this.listView.setOnItemClickListener(new SettingsItemClickListener(this, 17));
    }

    /**
     * Back closes the screen. In capture mode every other key down is consumed so default handling
     * such as volume change does not run; the key is handled on release in onKeyUp. The button
     * mode comes from this.settings and the detection type from appConfig2.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        AppSettings preferences = this.settings;
        // Capture mode means the PTT button is CUSTOM with detection type 0, or the SOS button is
        // CUSTOM with detection type 1.
        if((preferences.externalButtonType == KeyMode.CUSTOM && RootActivity.appConfig2.customPttButtonDetectionType == 0) || (preferences.sosExternalButtonType == TargetMode.CUSTOM && RootActivity.appConfig2.customPttButtonDetectionType == 1)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
 
    /**
     * Back finishes the screen but still goes to the superclass handler. In capture mode the
     * released key goes to handleKeyAssignment and is consumed whatever that method returns.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        else {
            AppSettings preferences = this.settings;
            if((preferences.externalButtonType == KeyMode.CUSTOM && RootActivity.appConfig2.customPttButtonDetectionType == 0) || (preferences.sosExternalButtonType == TargetMode.CUSTOM && RootActivity.appConfig2.customPttButtonDetectionType == 1)) {
                this.handleKeyAssignment(keyCode);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Logs the new USB status, then runs a PlaybackRunnable on the UI thread. runOnUiThread runs
     * it at once if already on that thread and posts it otherwise.
     */
    @Override
    public final void onMicStatus(int usbDeviceStatus) {
        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "PushToTalkActivity,OnUSBDeviceStatusChanged,usbDeviceStatus : " + usbDeviceStatus);
        this.runOnUiThread(new PlaybackRunnable(this, 16));
    }

    /**
     * Returns connected USB devices. A null device map yields an empty list, and a null or empty
     * filter list returns every device.
     */
    public final ArrayList getUsbDevices() {
        List deviceFilters = DeviceFilter.getDeviceFilters(this.getApplicationContext(), R.xml.usb_device_filter);
        HashMap<String, UsbDevice> deviceList = ((UsbManager) this.getSystemService(USB_SERVICE)).getDeviceList();
        ArrayList devices = new ArrayList();
        if (deviceList == null) {
        } else if (deviceFilters != null && !deviceFilters.isEmpty()) {
            // For each device, filters are tried in order and the first non-null matching filter
            // decides: an exclude filter drops the device, any other adds it once. A device
            // matched by no filter is dropped. For example, with filters [exclude X, include all],
            // device X is dropped and the others are kept.
            for (Object o: deviceList.values()) {
                UsbDevice device = (UsbDevice) o;
                Iterator filterIterator = deviceFilters.iterator();
                while (filterIterator.hasNext()) {
                    DeviceFilter filter = (DeviceFilter) filterIterator.next();
                    // An exception from one filter does not stop the loop; the next filter is
                    // tried.
                    try {
                        if (filter == null || !filter.matches(device)) {
                            continue;
                        }
                        if (filter.isExclude) {
                            break;
                        }
                        devices.add(device);
                        break;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        } else {
            devices.addAll(deviceList.values());
        }

        return devices;
    }

    // Stores the pressed key as the custom PTT or SOS button unless another function already uses it.
    public final boolean handleKeyAssignment(int keyCode) {
        // The key's category chooses the action. Category 0 may store the key, category 1 has its
        // own rules, categories 2 to 5 always show an already-used dialog with a message per
        // category, and category 6 shows one in most cases. Any other category changes nothing.
        switch(RootActivity.classifyKey(keyCode)) {
            case INITIAL_VALUE: {
                // The detection type picks the target: type 0 stores to the PTT slot and row 15,
                // type 1 to the SOS slot and row 27. Each is written only if that button is in
                // CUSTOM mode.
                if(!this.pendingAssignment) {
                    AppSettings config = RootActivity.appConfig2;
                    int detectionType = config.customPttButtonDetectionType;
                    if(detectionType == 0) {
                        if(config.externalButtonType == KeyMode.CUSTOM) {
                            config.setCustomButtonValue(keyCode);
                            ((SettingItem) this.items.get(15)).tag = Integer.toString(keyCode);
                        }
                    }
                    else if(detectionType == 1) {
                        if(config.sosExternalButtonType == TargetMode.CUSTOM) {
                            config.setCustomSosButtonValue(keyCode);
                            ((SettingItem) this.items.get(27)).tag = Integer.toString(keyCode);
                        }
                    }
                }

                // The list is refreshed and true returned even when nothing was stored.
                this.adapter.notifyDataSetChanged();
                return true;
            }
            // A category 1 key is accepted as the PTT value only in the cases below.
            case 1: {
                // Stores the key to the PTT slot without updating row 15's tag.
                if(this.pendingAssignment) {
                    RootActivity.appConfig2.setCustomButtonValue(keyCode);
                    this.adapter.notifyDataSetChanged();
                    return true;
                }

                AppSettings config = RootActivity.appConfig2;
                // When capturing for the SOS button, the key is refused with a dialog.
                if(config.customPttButtonDetectionType != 0) {
                    this.showOkDialog(this.getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + this.getString(R.string.PressOtherButton), this.getString(R.string.OK), null);
                    break;
                }

                // Only an unset PTT value (-1 in this.settings) is filled. If a value is already
                // stored, for example 24, pressing a category 1 key changes nothing and returns
                // false without a dialog.
                if(this.settings.customButtonValue == -1) {
                    config.setCustomButtonValue(keyCode);
                    ((SettingItem) this.items.get(15)).tag = Integer.toString(keyCode);
                    this.adapter.notifyDataSetChanged();
                    return true;
                }

                break;
            }
            case 2: {
                this.showOkDialog(this.getString(R.string.LastPTTPlayButtonAlreadyUsed) + "\n" + this.getString(R.string.PressOtherButton), this.getString(R.string.OK), null);
                break;
            }
            case 3: {
                this.showOkDialog(this.getString(R.string.VideoShareButtonAlreadyUsed) + "\n" + this.getString(R.string.PressOtherButton), this.getString(R.string.OK), null);
                break;
            }
            case 4: {
                this.showOkDialog(this.getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + this.getString(R.string.PressOtherButton), this.getString(R.string.OK), null);
                break;
            }
            case 5: {
                this.showOkDialog(this.getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + this.getString(R.string.PressOtherButton), this.getString(R.string.OK), null);
                break;
            }
            case 6: {
                // While capturing for SOS and not pending, a category 6 key is passed over
                // silently; otherwise a dialog reports the key as already used.
                if(RootActivity.appConfig2.customPttButtonDetectionType == 1 && !this.pendingAssignment) {
                    break;
                }

                this.showOkDialog(this.getString(R.string.SOSButtonAlreadyUsed) + "\n" + this.getString(R.string.PressOtherButton), this.getString(R.string.OK), null);
                break;
            }
        }

        // Reached by every path that shows a dialog or stores nothing. onKeyUp ignores this
        // result.
        return false;
    }
}
