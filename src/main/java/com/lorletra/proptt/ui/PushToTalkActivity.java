/*
 * Builds and runs the push-to-talk button settings screen as one ListView of SettingItem rows.
 * Each row is created from the current settings, with flag 1 marking the chosen option in each
 * group and 0 the others. While a custom PTT or SOS button is being set up, key presses on this
 * screen are held back from the system. On release, each key goes to assignKeyCode, which either
 * refuses a key already bound to another function with a dialog, or stores its code and rewrites
 * the matching detection row in place. The item list is shared by reference with the adapter, so
 * changing a row and calling notifyDataSetChanged is how the screen updates. The class also
 * filters attached USB devices through an XML device filter, forwards USB status callbacks to the
 * UI thread, and reacts to results from the BLE scan screen.
 */
package com.lorletra.proptt.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.serenegiant.usb.DeviceFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionClickListener3;
import unnamed.AppSettings;
import unnamed.PttDeviceType;
import unnamed.BnpSmartSeeMode;
import unnamed.EarphoneButtonMode;
import unnamed.PlaybackRunnable;
import unnamed.PttMode2;
import unnamed.ProPttClient;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsListAdapter4;
import unnamed.TargetMode;
import unnamed.TextSizeUtil;
import unnamed.KeyMode;
import unnamed.AudioRouter;
import androidx.appcompat.app.AlertDialog;

public class PushToTalkActivity extends RootActivity {
    /**
     * Category codes compared against the result of RootActivity.classifyKey in assignKeyCode.
     * NO_BUTTON (0) means the key is tied to no other function. BUTTON_PTT and BUTTON_PTT_LOCK
     * share the value 1, so a switch can only use one of them as a case label.
     */
    public static final int NO_BUTTON = 0;
    public final int BUTTON_PTT = 1;
    public final int BUTTON_PTT_LOCK = 1;
    public final int BUTTON_LAST_PTT_PLAY = 2;
    public final int BUTTON_VIDEO_SHARE = 3;
    public final int BUTTON_PREVIOUS_CHANNEL = 4;
    public final int BUTTON_SOS = 6;
    public final int BUTTON_UNUSED = 7;
    public Resources resources;
    public ListView listView;
    /**
     * Rows in display order. assignKeyCode reaches into positions 27 and 39 by index, so
     * inserting, removing or reordering rows in onCreate before those positions moves the rows it
     * rewrites.
     */
    public ArrayList items;
    public SettingsListAdapter4 adapter;
    public View actionBar;
    /**
     * When true, assignKeyCode stores a PTT-category key without the already-used checks, and it
     * skips saving keys that are bound to no other function.
     */
    public boolean capturingKey = false;
    public AlertDialog.Builder usbHelper;
    public AppSettings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_to_talk);
        RootActivity.setEdgeToEdge(this, false);
        this.resources = getResources();

        listView = (ListView) findViewById(R.id.push_to_talk_list_View);

        settings = AppSettings.getInstance(this);

        // The caller passes fromSetting=1 to get the back-arrow action bar. Any other value,
        // including a missing extra (default 0), gets the home/close action bar. The unused bar is
        // hidden, so only one is ever visible.
        int fromSetting = getIntent().getIntExtra("fromSetting", 0);
        if (fromSetting == 1) {
            actionBar = findViewById(R.id.push_to_talk_back_action_bar);
            findViewById(R.id.push_to_talk_home_action_bar).setVisibility(View.GONE);
            findViewById(R.id.back_button).setOnClickListener(new ActionClickListener3(this, 0));
        } else {
            actionBar = findViewById(R.id.push_to_talk_home_action_bar);
            findViewById(R.id.push_to_talk_back_action_bar).setVisibility(View.GONE);
            findViewById(R.id.home_button).setOnClickListener(new ActionClickListener3(this, 1));
            findViewById(R.id.close_button2).setOnClickListener(new ActionClickListener3(this, 2));
        }
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(this.resources.getString(R.string.PushToTalkButtonDetail));

        // 설정 목록 아이템을 초기화한다.
        items = new ArrayList();

        // 1-1) 화면 PTT
        items.add(new SettingItem(this.resources.getString(R.string.ScreenPTT)));
        // 1-2) 화면 PTT 잠금
        items.add(new SettingItem(0, this.resources.getString(R.string.ScreenPTTLock), this.resources.getString(R.string.ScreenPTTLockDescription)));
        // 2. 푸시버튼 타입
        items.add(new SettingItem(this.resources.getString(R.string.PushToTalkButtonType)));
        // Only PRESS_AND_HOLD selects the first row. Any other stored value shows Toggle as
        // selected.
        PttMode2 rx = settings.pushButtonType;
        if (rx.PRESS_AND_HOLD == rx) {
            items.add(new SettingItem(1, this.resources.getString(R.string.PressAndHold), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.Toggle), ""));
        } else {
            items.add(new SettingItem(0, this.resources.getString(R.string.PressAndHold), ""));
            items.add(new SettingItem(1, this.resources.getString(R.string.Toggle), ""));
        }
        // 3. PTT Control
        items.add(new SettingItem(1, this.resources.getString(R.string.UseInterception), ""));

        // 4. 플로팅 버튼
        items.add(new SettingItem(this.resources.getString(R.string.FloatingPTT)));
        // 4-1) 플로팅 버튼 사용
        items.add(new SettingItem(0, this.resources.getString(R.string.FloatingPTTButton), this.resources.getString(R.string.FloatingPTTButtonExplanation)));
        // 4-2) 플로팅 버튼 가장자리에 붙이기
        items.add(new SettingItem(0, this.resources.getString(R.string.AttachToEdge), ""));

        // 4. 통지창 PTT 버튼 사용
        items.add(new SettingItem(this.resources.getString(R.string.NotificationBarPTT)));
        items.add(new SettingItem(0, this.resources.getString(R.string.EnableNotificationBarPTT), this.resources.getString(R.string.EnableNotificationBarPTTDescription)));

        // 5. BluetoothButton
        items.add(new SettingItem(this.resources.getString(R.string.BluetoothButton)));
        items.add(new SettingItem(this.resources.getString(R.string.BluetoothButtonDescription)));
        // Each branch adds the same eight rows in the same order and differs only in which one
        // gets flag 1. If each addItem call adds one row, this block covers positions 13 to 20,
        // which keeps the detection rows at 27 and 39 as assignKeyCode expects.
        PttDeviceType cx = settings.bluetoothButtonType;
        if (cx == PttDeviceType.AUTO) {
            items.add(new SettingItem(1, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.ProPTT2_Standard_BLE) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 1, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.SeecodeBLE) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(1, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.CODAWheelOrClick) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(1, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.BluPTT) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 1, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.BlueParrott) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 1, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.AINA_SMART_BUTTON) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 1, items);
            TextSizeUtil.addItem("Dellking-R16", "", 0, items);
        } else if (cx == PttDeviceType.DELLKING_R16) {
            items.add(new SettingItem(0, this.resources.getString(R.string.AutoConnect), ""));
            TextSizeUtil.addItem("ProPTT2 Standard BLE", "", 0, items);
            items.add(new SettingItem(0, this.resources.getString(R.string.SHP612), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.CODAWheelClick), ""));

            TextSizeUtil.addItem("Blu-PTT", "", 0, items);
            TextSizeUtil.addItem("blueparrott", "", 0, items);
            TextSizeUtil.addItem("aina smart button", "", 0, items);
            TextSizeUtil.addItem("Dellking-R16", "", 1, items);
        }


        // 6. 외부 버튼 장치
        items.add(new SettingItem(this.resources.getString(R.string.ExternalButton), ""));
        // The four rows below take positions 23 to 26. AUTO, VOLUME_UP and VOLUME_DOWN select
        // their own row, and every other KeyMode value selects the user-direct row.
        items.add(new SettingItem(this.resources.getString(R.string.ExternalButtonDescription), ""));
        // 6-1) 버튼 선택
        KeyMode gx = settings.externalButtonType;
        if (gx == KeyMode.AUTO) {
            items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            items.add(new SettingItem(0, this.resources.getString(R.string.VolumeUp), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.VolumeDown), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect), ""));
        } else if (gx == KeyMode.VOLUME_UP) {
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            items.add(new SettingItem(1, this.resources.getString(R.string.VolumeUp), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.VolumeDown), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect), ""));
        } else if (gx == KeyMode.VOLUME_DOWN) {
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            items.add(new SettingItem(0, this.resources.getString(R.string.VolumeUp), ""));
            items.add(new SettingItem(1, this.resources.getString(R.string.VolumeDown), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect), ""));
        } else {
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            items.add(new SettingItem(0, this.resources.getString(R.string.VolumeUp), ""));
            items.add(new SettingItem(0, this.resources.getString(R.string.VolumeDown), ""));
            items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonUserDirect), ""));
        }
        // 6-2) 사용자가 버튼을 검측하다
        items.add(new SettingItem(this.resources.getString(R.string.ButtonDetection), this.resources.getString(R.string.ButtonUserDirectDescription), Integer.toString(settings.customButtonValue)));
        // 6-3) 음악 재생화 기간에 버튼을 사용한다.
        items.add(new SettingItem(0, this.resources.getString(R.string.ButtonUseWhenMediaPlaying), ""));
        // 6-4) 화면을 끌 때 버튼을 사용한다.
        items.add(new SettingItem(0, this.resources.getString(R.string.ButtonUseWhenScreenOff), this.resources.getString(R.string.ButtonUseWhenScreenOffDescription2) + "\n" + this.resources.getString(R.string.MaybeNotWork) + "\n" + this.resources.getString(R.string.ButtonUseWhenScreenOffDescription3) + "\n"));

        // 7. 이어폰 버튼 설정
        items.add(new SettingItem(0, this.resources.getString(R.string.EarphoneButton), ""));
        // Earphone option flags come from appConfig2, not from settings. The three mode rows are
        // set by comparing against a single useEarphoneType value, so at most one of them is
        // selected.
        items.add(new SettingItem(appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE ? 1 : 0, this.resources.getString(R.string.DefaultEarphone), ""));
        items.add(new SettingItem(appConfig2.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD ? 1 : 0, this.resources.getString(R.string.DefaultEarphonePushAndHold), this.resources.getString(R.string.DefaultEarphoneDescription)));
        items.add(new SettingItem(appConfig2.useEarphoneType == EarphoneButtonMode.SPECIFIC_EARPHONE ? 1 : 0, this.resources.getString(R.string.SpecificEarphone), ""));
        items.add(new SettingItem(appConfig2.useEarphoneWhenScreenOff ? 1 : 0, this.resources.getString(R.string.ButtonUseWhenScreenOff), this.resources.getString(R.string.ButtonUseWhenScreenOffDescription2)));
        items.add(new SettingItem(appConfig2.forceObtainEarphoneMediaButton ? 1 : 0, this.resources.getString(R.string.ForceObtainEarphoneMediaButton), this.resources.getString(R.string.ForceObtainEarphoneMediaButtonDescription)));

        // 8. SOS Button
        items.add(new SettingItem(this.resources.getString(R.string.SOSButtonSetting), ""));
        // Read here but used only by the USB block further down.
        BnpSmartSeeMode t0 = settings.usbDeviceButtonType;

        // 8-1) 버튼 선택
        TargetMode sx = settings.sosExternalButtonType;
        // Only AUTO selects the automatic row. Any other TargetMode value, CUSTOM included,
        // selects the user-direct row.
        if (sx == TargetMode.AUTO) {
            items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonUserDirect), ""));
        } else {
            items.add(new SettingItem(0, this.resources.getString(R.string.ExternalButtonAuto), this.resources.getString(R.string.ExternalButtonAutoDescription)));
            items.add(new SettingItem(1, this.resources.getString(R.string.ExternalButtonUserDirect), ""));
        }
        // 8-2) 사용자가 버튼을 검측하다
        items.add(new SettingItem(this.resources.getString(R.string.ButtonDetection), this.resources.getString(R.string.ButtonUserDirectDescription), Integer.toString(settings.customSosButtonValue)));
        // 8-3) Long Key 사용
        items.add(new SettingItem(0, this.resources.getString(R.string.UseSOSLongKey), ""));

        // 9. USB Device Configuration
        items.add(new SettingItem(0, this.resources.getString(R.string.USBDeviceConfiguration), ""));
        // A status of 0 shows the no-connection text, and any other value shows connected. The
        // text is fixed at creation; onMicStatus reports later changes.
        int usbDeviceStatus = buddyStore.getUSBDeviceStatus();
        if (usbDeviceStatus == 0) {
            items.add(new SettingItem(0, this.resources.getString(R.string.USBDeviceDescription), this.resources.getString(R.string.NoConnection)));
        } else {
            items.add(new SettingItem(0, this.resources.getString(R.string.USBDeviceDescription), this.resources.getString(R.string.Connected)));
        }

        // 9-1) USB Device 버튼 설정
        if (t0 == BnpSmartSeeMode.DISABLE) {
            items.add(new SettingItem(1, this.resources.getString(R.string.Unused), ""));
            TextSizeUtil.addItem("BNP SMARTSEE", "", 0, items);
        } else {
            items.add(new SettingItem(0, this.resources.getString(R.string.Unused), ""));
            TextSizeUtil.addItem("BNP SMARTSEE", "", 1, items);
        }

        // ListView Adapter 에 설정 목록 아이템을 연결시킨다
        SettingsListAdapter4 listAdapter = new SettingsListAdapter4(2);
        listAdapter.mActivity = this;
        // The adapter keeps the same list object as items, so tag edits made later in
        // assignKeyCode appear after notifyDataSetChanged, with no need to rebuild the adapter.
        listAdapter.mItems = items;
        listAdapter.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listAdapter.mViewSettings = AppSettings.getInstance(this);
        listAdapter.mItemView = AudioRouter.getInstance3(this);
        adapter = listAdapter;

        listView.setAdapter(listAdapter);
        // Row clicks are handled by SettingsItemClickListener, created with this activity and the
        // value 16.
        listView.setOnItemClickListener(new SettingsItemClickListener(this, 16));
    }

    @Override
    public final void onMicStatus(int usbDeviceStatus) {
        ProPttClient.getPrimaryInstance(this).writeDebugLog("APP", "PushToTalkActivity,OnUSBDeviceStatusChanged,usbDeviceStatus : " + usbDeviceStatus);
        this.runOnUiThread(new PlaybackRunnable(this, usbDeviceStatus));
    }

    /**
     * Returns the attached USB devices allowed by the usb_device_filter XML. A null device map
     * gives an empty list, and an empty or missing filter list lets every device through.
     */
    public final ArrayList getUsbDevices() {
        List<DeviceFilter> filter = DeviceFilter.getDeviceFilters(getApplicationContext(), R.xml.usb_device_filter);
        UsbManager usbSettingView = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbSettingView.getDeviceList();
        ArrayList<UsbDevice> connectedDeviceList = new ArrayList<UsbDevice>();
        if (usbDeviceList == null)
            return connectedDeviceList;
        // 필터가 없는 상황에서는 모든 스마트기기를 전부 현시한다.
        // 필터가 있는 상황에서는 조건에 부합되는 스마트기기만 현시한다.
        if (filter == null || filter.isEmpty()) {
            connectedDeviceList.addAll(usbDeviceList.values());
        } else {
            // For each device the filters are tried in order, and the first one that matches
            // decides. A matching include filter adds the device, while a matching exclude filter
            // drops it, even if a later include filter would also match. For example, with filters
            // [exclude A, include all], device A is left out and device B is kept.
            for (final UsbDevice device : usbDeviceList.values()) {
                for (final DeviceFilter f : filter) {
                    if (f == null)
                        continue;
                    // If matches throws for one filter, that filter is skipped and the next one is
                    // tried for the same device.
                    try {
                        if (f.matches(device)) {
                            if (!f.isExclude) {
                                connectedDeviceList.add(device);
                            }
                            break;
                        }
                    } catch (final Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }
        return connectedDeviceList;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the event, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            // During custom button setup, which is either PTT custom with detection type 0 or SOS
            // custom with detection type 1, every key-down is consumed. This stops the system from
            // acting on it, such as changing the volume. The key is then handled on release in
            // onKeyUp.
            if ((settings.externalButtonType == KeyMode.CUSTOM && appConfig2.customPttButtonDetectionType == 0) ||
                    (settings.sosExternalButtonType == TargetMode.CUSTOM && appConfig2.customPttButtonDetectionType == 1)) {
                // 외부 버튼 설정 중에는 버튼에 대한 처리를 막는다.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes here but does not return, so the event still reaches super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            // 사용자 버튼인 경우에는 사용자 버튼 값을 저장한다.
            if ((settings.externalButtonType == KeyMode.CUSTOM && appConfig2.customPttButtonDetectionType == 0) ||
                    (settings.sosExternalButtonType == TargetMode.CUSTOM && appConfig2.customPttButtonDetectionType == 1)) {
                // external button type이 custom인 경우에는 event를 consume 처리(VOLUME KEY 등)
                assignKeyCode(keyCode);
                // The key is consumed whatever assignKeyCode returns, so a refused key still never
                // reaches the system.
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Returns false when classifyKey puts the key in another function's category, except for the
     * PTT case that saves the value, which returns true. For a key in no category it returns true,
     * saving it only when capturingKey is false and the current detection type matches a CUSTOM
     * setting. Example: classifyKey gives 0 for key 131, capturingKey is false, detection type is
     * 0 and externalButtonType is CUSTOM. The value 131 is then saved, row 27 shows "131", and the
     * result is true.
     */
    public final boolean assignKeyCode(int keyCode) {
        int keyType = RootActivity.classifyKey(keyCode);
        if (keyType != NO_BUTTON) {
            switch (keyType) {
                case BUTTON_PTT:
                    // PTT-category keys: with capturingKey set, the key is stored with no check.
                    // Otherwise, a detection type other than 0 means the SOS button is being set,
                    // so a dialog refuses the PTT key. With type 0, the key is stored only while
                    // no custom value is saved yet (-1). If a value already exists, it falls
                    // through to return false without a dialog.
                    if (capturingKey) {
                        appConfig2.setCustomButtonValue(keyCode);
                        adapter.notifyDataSetChanged();
                        return true;
                    } else {
                        // 이미 지정된 버튼이므로 사용자 버튼으로 지정할 수 없다고 알린다
                        if (appConfig2.customPttButtonDetectionType != 0) {
                            showOkDialog(getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                        } else {
                            if (settings.customButtonValue == -1) {
                                appConfig2.setCustomButtonValue(keyCode);
                                ((SettingItem) items.get(27)).tag = Integer.toString(keyCode);
                                adapter.notifyDataSetChanged();
                                return true;
                            }
                        }
                    }
                    break;
                case BUTTON_LAST_PTT_PLAY:
                    // 이미 지정된 버튼이므로 사용자 버튼으로 지정할 수 없다고 알린다
                    showOkDialog(getString(R.string.LastPTTPlayButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case BUTTON_VIDEO_SHARE:
                    // 이미 지정된 버튼이므로 사용자 버튼으로 지정할 수 없다고 알린다
                    showOkDialog(getString(R.string.VideoShareButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case BUTTON_PREVIOUS_CHANNEL:
                    // 이미 지정된 버튼이므로 사용자 버튼으로 지정할 수 없다고 알린다
                    showOkDialog(getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                // The literal 5 sits between BUTTON_PREVIOUS_CHANNEL (4) and BUTTON_SOS (6) and is
                // the next-channel category, judging by the dialog text it shows.
                case 5:
                    // 이미 지정된 버튼이므로 사용자 버튼으로 지정할 수 없다고 알린다
                    showOkDialog(getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                case BUTTON_SOS:
                    // When the SOS button itself is being set and not in capture mode, an
                    // SOS-category key is passed over silently with no dialog. In every other case
                    // it is refused with the SOS dialog.
                    if (appConfig2.customPttButtonDetectionType == 1 && !capturingKey) {
                        break;
                    }
                    // 이미 지정된 버튼이므로 사용자 버튼으로 지정할 수 없다고 알린다
                    showOkDialog(getString(R.string.SOSButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                    break;
                default:
                    break;
            }
            return false;
        }

        // 다른 기능에 지정되지 않은 버튼은 사용자 버튼으로 저장한다.
        if (!capturingKey) {
            // Detection type 0 saves the PTT custom key to row 27, and type 1 saves the SOS custom
            // key to row 39. In each case the matching CUSTOM setting, read here from appConfig2,
            // must also be active. Any other combination saves nothing but still refreshes the
            // list and returns true.
            int detectionType = appConfig2.customPttButtonDetectionType;
            if (detectionType == 0) {
                if (appConfig2.externalButtonType == KeyMode.CUSTOM) {
                    appConfig2.setCustomButtonValue(keyCode);
                    ((SettingItem) items.get(27)).tag = Integer.toString(keyCode);
                }
            } else if (detectionType == 1 && appConfig2.sosExternalButtonType == TargetMode.CUSTOM) {
                appConfig2.setCustomSosButtonValue(keyCode);
                ((SettingItem) items.get(39)).tag = Integer.toString(keyCode);
            }
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9000 is the BLE scan screen started below coming back, and it only redraws the
        // list from its current rows. Request 9001 sets the Bluetooth button type to 5 through
        // buddyStore. It then opens BleScanActivity with the same value as the BluetoothType
        // extra, asking for result 9000 so the list refreshes when the scan screen returns.
        if (requestCode == 9000) {
            adapter.notifyDataSetChanged();
        } else if (requestCode == 9001) {
            Intent intent = new Intent(getApplicationContext(), BleScanActivity.class);
            buddyStore.setBluetoothButtonType(5);
            intent.putExtra("BluetoothType", 5);
            startActivityForResult(intent, 9000);
        }
    }
}
