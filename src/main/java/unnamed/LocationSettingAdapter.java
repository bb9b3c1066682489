/*
 * A list adapter for the location settings screen, in which each position is hard-wired to one row
 * type: switches, sub-headers, radio choices and external-device scanning. getView reads titles,
 * subtitles and radio state from the SettingItem at the same index in items. Switch states come
 * from AppSettings and PttRepository, and lock states come from RootActivity.appConfig. Binding
 * has side effects: rows 15 and 16 write their radio state back into AppSettings, and row 17
 * starts PTTService actions and rewrites the beacon and scan lists. The public fields have no
 * constructor and must be set before the list first asks for a count or a view.
 */
package unnamed;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.LocationSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import org.altbeacon.beacon.Beacon;

public final class LocationSettingAdapter extends BaseAdapter {
    public LocationSettingActivity activity;
    /**
     * Holds SettingItem objects indexed by row position. Its size is the row count, so positions
     * past its end are never requested.
     */
    public ArrayList items;
    /**
     * Receives what 0 after 100 ms from rows 14 and 17 while the activity reports that location is
     * being sent.
     */
    public android.os.Handler handler;
    public ListView listView;
    public LayoutInflater inflater;
    public AppSettings settings;
    /**
     * Shared state for external-device support, the beacon and Wi-Fi scan lists and the talking
     * flag. Rows 14 to 17 read and write it.
     */
    public PttRepository pttState;

    /**
     * Holds the radio image of whichever radio row was bound most recently; each such bind
     * overwrites it.
     */
    public ImageView radioImage;
    /**
     * Set only by row 0. Row 19 assigns the local switchButton declared under case 14, which Java
     * keeps in scope for the cases that follow it.
     */
    public ImageView switchButton;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null for every position, because getView reads its rows from items directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, which holds up because each position always maps to the same row
        // type.
        return (long) position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        // The fields are copied into finals once per call. Every listed position inflates a new
        // view and ignores the recycled one passed in.
        final Handler handler = this.handler;
        final AppSettings settings = this.settings;
        final LayoutInflater inflater = this.inflater;
        final PttRepository pttState = this.pttState;
        final ArrayList items = this.items;
        final LocationSettingActivity activity = this.activity;
        View itemView;
        // Row map: 0, 14 and 19 are switches; 1, 6, 11, 13, 18 and 20 are sub-headers; 2 and 7 are
        // explanations. Rows 3 to 5, 8 to 10, 21 and 22 are radios; 12 is the NFC row; 15 to 17
        // are the external-device rows.
        switch (position) {
            case 0:
                // A new view is inflated on each call, and its switch image is stored in the
                // switchButton field.
                itemView = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                TextView shareMyLocationTxt = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                TextView shareMyLocationExplain = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                shareMyLocationTxt.setText(((SettingItem) items.get(position)).title);
                shareMyLocationExplain.setText(((SettingItem) items.get(position)).subtitle);
                this.switchButton = (ImageView) itemView.findViewById(R.id.location_switch_button);
                // The switch mirrors the sendLocation setting taken from the AppSettings
                // singleton, not from the settings field.
                if (AppSettings.getInstance(activity).sendLocation) {
                    switchButton.setActivated(true);
                } else {
                    switchButton.setActivated(false);
                }
                // A null or blank hideLocationSection, for example "  ", leaves the row enabled
                // and opaque. Any other text disables the row and fades it to half alpha, while
                // the switch still shows its state.
                if (RootActivity.appConfig.hideLocationSection == null || RootActivity.appConfig.hideLocationSection.trim().equals("")) {
                    itemView.setEnabled(true);
                    itemView.setAlpha(1.0f);
                    return itemView;
                }
                itemView.setEnabled(false);
                itemView.setAlpha(0.5f);
                return itemView;
            case 1:
            case 6:
            case 11:
            case 13:
            case 18:
            case 20:
                // Sub-header rows show only the item's title.
                itemView = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                ((TextView) itemView.findViewById(R.id.sub_head_txt)).setText(((SettingItem) items.get(position)).title);
                return itemView;
            case 2:
            case 7:
                // Explanation rows 2 and 7 show the item's title as their body text.
                itemView = inflater.inflate(R.layout.custom_push_to_talk_explain, parent, false);
                ((TextView) itemView.findViewById(R.id.ptt_setting_explain)).setText(((SettingItem) items.get(position)).title);
                return itemView;
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
                ImageView imageView;
                itemView = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                TextView pttSettingTitle = (TextView) itemView.findViewById(R.id.ptt_setting_title);
                pttSettingTitle.setText(((SettingItem) items.get(position)).title);
                this.radioImage = (ImageView) itemView.findViewById(R.id.ptt_setting_radio);
                // State 1 marks the selected choice; any other value draws the row unselected.
                if (((SettingItem) items.get(position)).state == 1) {
                    pttSettingTitle.setActivated(true);
                    radioImage.setActivated(true);
                    imageView = radioImage;
                } else {
                    pttSettingTitle.setActivated(false);
                    radioImage.setActivated(false);
                    imageView = radioImage;
                }
                // Rows 3 to 5 lock, becoming disabled at alpha 0.5, when
                // appConfig.locationSensitivity holds non-blank text. Null or whitespace leaves
                // them enabled at full alpha.
                if (position == 3 || position == 4 || position == 5) {
                    String firstOptionsPolicy = RootActivity.appConfig.locationSensitivity;
                    if (firstOptionsPolicy != null && !firstOptionsPolicy.trim().equals("")) {
                        itemView.setEnabled(false);
                        itemView.setAlpha(0.5f);
                    } else {
                        String firstOptionsLock = RootActivity.appConfig.locationSensitivity;
                        if (firstOptionsLock == null || firstOptionsLock.trim().equals("")) {
                            itemView.setEnabled(true);
                            itemView.setAlpha(1.0f);
                        } else {
                            itemView.setEnabled(false);
                            itemView.setAlpha(0.5f);
                        }
                    }
                }
                // Rows 8 to 10 follow the same rule with appConfig.locationSendingInterval. Rows
                // 21 and 22 have no lock at all.
                if (position == 8 || position == 9 || position == 10) {
                    String secondOptionsPolicy = RootActivity.appConfig.locationSendingInterval;
                    if (secondOptionsPolicy != null && !secondOptionsPolicy.trim().equals("")) {
                        itemView.setEnabled(false);
                        itemView.setAlpha(0.5f);
                    } else {
                        String secondOptionsLock = RootActivity.appConfig.locationSendingInterval;
                        if (secondOptionsLock == null || secondOptionsLock.trim().equals("")) {
                            itemView.setEnabled(true);
                            itemView.setAlpha(1.0f);
                        } else {
                            itemView.setEnabled(false);
                            itemView.setAlpha(0.5f);
                        }
                    }
                }
                // The text colour comes from a selector read as XML. If parsing throws, the trace
                // is printed and the null list is passed to setTextColor. The parser is closed
                // afterwards either way.
                XmlResourceParser colorXml = activity.getResources().getXml(R.drawable.selector_ptt_button_setting_text);
                ColorStateList colorStateList = null;
                try {
                    colorStateList = ColorStateList.createFromXml(activity.getResources(), colorXml, activity.getTheme());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                colorXml.close();
                pttSettingTitle.setTextColor(colorStateList);
                imageView.setVisibility(View.VISIBLE);
                return itemView;
            case 12:
                itemView = inflater.inflate(R.layout.custom_setting_nfc_location_send, parent, false);
                listView = activity.settingList;
                shareMyLocationTxt = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                shareMyLocationExplain = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                TextView shareMyLocationState = (TextView) itemView.findViewById(R.id.share_my_location_state);
                shareMyLocationTxt.setText(((SettingItem) items.get(position)).title);
                shareMyLocationExplain.setText(((SettingItem) items.get(position)).subtitle);
                // The state line is hidden and cleared when NFC location is off. When it is on,
                // the line shows lmValue, or the EmergencyWaiting string when lmValue is null or
                // empty.
                if (!settings.locationNfc) {
                    shareMyLocationState.setVisibility(View.GONE);
                    shareMyLocationState.setText(null);
                } else if (settings.lmValue == null || settings.lmValue.equals("")) {
                    shareMyLocationState.setVisibility(View.VISIBLE);
                    shareMyLocationState.setText(activity.getString(R.string.EmergencyWaiting));
                } else {
                    shareMyLocationState.setVisibility(View.VISIBLE);
                    shareMyLocationState.setText(settings.lmValue);
                }
                ImageView nfcSwitchButton = (ImageView) itemView.findViewById(R.id.location_switch_button);
                // This switch reads locationNfc from the settings field, not from
                // AppSettings.getInstance as rows 0 and 19 do.
                if (settings.locationNfc) {
                    nfcSwitchButton.setActivated(true);
                    return itemView;
                }
                nfcSwitchButton.setActivated(false);
                return itemView;
            // External device row. The row is enabled only while externalDeviceSupported is set. Its switch
            // is on only when isExternalDeviceSupport is also set.
            case 14:
                itemView = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                listView = activity.settingList;
                shareMyLocationTxt = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                shareMyLocationExplain = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                shareMyLocationTxt.setText(((SettingItem) items.get(position)).title);
                shareMyLocationExplain.setText(((SettingItem) items.get(position)).subtitle);
                if (pttState.externalDeviceSupported) {
                    itemView.setEnabled(true);
                    itemView.setAlpha(1.0f);
                } else {
                    itemView.setEnabled(false);
                    itemView.setAlpha(0.5f);
                }
                ImageView switchButton = (ImageView) itemView.findViewById(R.id.location_switch_button);
                if (pttState.externalDeviceSupported && AppSettings.getInstance(activity).isExternalDeviceSupport) {
                    switchButton.setActivated(true);
                    // While the switch is on and location is being sent, posts what 0 to handler
                    // after 100 ms.
                    if (activity.isLocationSending) {
                        handler.sendEmptyMessageDelayed(0, 100);
                    }
                    return itemView;
                }
                switchButton.setActivated(false);
                return itemView;
            // Rows 15-17 become an empty cell unless both externalDeviceSupported and isExternalDeviceSupport
            // are set.
            case 15:
                if (!pttState.externalDeviceSupported || !settings.isExternalDeviceSupport) {
                    itemView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.custom_setting_beacon, parent, false);
                    LinearLayout beaconLayout = (LinearLayout) itemView.findViewById(R.id.beacon_layout);
                    listView = activity.settingList;
                    TextView autoLoginTxt = (TextView) itemView.findViewById(R.id.auto_login_txt);
                    autoLoginTxt.setText(((SettingItem) items.get(position)).title);
                    this.radioImage = (ImageView) itemView.findViewById(R.id.ptt_setting_radio);
                    // The radio state is written back on every bind: state 1 calls
                    // setIsBeaconSupport(true) and any other value false. This keeps AppSettings
                    // matched to items each time the row is drawn.
                    if (((SettingItem) items.get(position)).state == 1) {
                        autoLoginTxt.setActivated(true);
                        radioImage.setActivated(true);
                        settings.setIsBeaconSupport(true);
                    } else {
                        autoLoginTxt.setActivated(false);
                        radioImage.setActivated(false);
                        settings.setIsBeaconSupport(false);
                    }
                    colorXml = activity.getResources().getXml(R.drawable.selector_ptt_button_setting_text);
                    colorStateList = null;
                    try {
                        colorStateList = ColorStateList.createFromXml(activity.getResources(), colorXml, activity.getTheme());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    colorXml.close();
                    autoLoginTxt.setTextColor(colorStateList);
                }
                return itemView;
            case 16:
                if (!pttState.externalDeviceSupported || !settings.isExternalDeviceSupport) {
                    itemView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.custom_setting_beacon, parent, false);
                    LinearLayout beaconLayout = (LinearLayout) itemView.findViewById(R.id.beacon_layout);
                    listView = activity.settingList;
                    TextView autoLoginTxt = (TextView) itemView.findViewById(R.id.auto_login_txt);
                    autoLoginTxt.setText(((SettingItem) items.get(position)).title);
                    this.radioImage = (ImageView) itemView.findViewById(R.id.ptt_setting_radio);
                    // Same write-back as row 15, here driving setIsWifiApSupport. Row 17 then
                    // picks its mode from these two flags.
                    if (((SettingItem) items.get(position)).state == 1) {
                        autoLoginTxt.setActivated(true);
                        radioImage.setActivated(true);
                        settings.setIsWifiApSupport(true);
                    } else {
                        autoLoginTxt.setActivated(false);
                        radioImage.setActivated(false);
                        settings.setIsWifiApSupport(false);
                    }
                    colorXml = activity.getResources().getXml(R.drawable.selector_ptt_button_setting_text);
                    colorStateList = null;
                    try {
                        colorStateList = ColorStateList.createFromXml(activity.getResources(), colorXml, activity.getTheme());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    colorXml.close();
                    autoLoginTxt.setTextColor(colorStateList);
                }
                return itemView;
            case 17:
                if (!pttState.externalDeviceSupported || !settings.isExternalDeviceSupport) {
                    itemView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.custom_setting_external_device_list, parent, false);
                    listView = activity.settingList;
                    TextView emptyDevice = (TextView) itemView.findViewById(R.id.empty_device);
                    // Cleared first, so with no matching mode or no results the row shows no
                    // devices.
                    emptyDevice.setText("");
                    int i;
                    // Beacon mode wins when both the beacon and Wi-Fi AP flags are set, because it
                    // is tested first.
                    if (settings.isBeaconSupport && pttState.externalDeviceSupported) {
                        // Stops the Wi-Fi AP scan, then asks PTTService to search for beacons.
                        // Both intents go out on every bind of this row.
                        Intent stopWifiAPIntent = new Intent(activity, PTTService.class);
                        stopWifiAPIntent.setAction("action.stop.wifi.ap");
                        // On API 26 and up the service is started through ServiceLauncher's
                        // foreground path and talking is set. Older versions use startService and
                        // leave talking unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundServiceFromUiLocationSetting(activity, stopWifiAPIntent);
                            pttState.talking = true;
                        } else {
                            activity.startService(stopWifiAPIntent);
                        }
                        Intent searchBeaconIntent = new Intent(activity, PTTService.class);
                        searchBeaconIntent.setAction("action.search.beacon");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundServiceFromUiLocationSetting(activity, searchBeaconIntent);
                            pttState.talking = true;
                        } else {
                            activity.startService(searchBeaconIntent);
                        }
                        // Lists at most four beacons, each as "ID : id2.id3, RSSI : n dBm". The
                        // loop walks the whole list but stops appending once i reaches 4, so six
                        // beacons give four lines.
                        if (pttState.beaconList != null && pttState.beaconList.size() > 0) {
                            i = 0;
                            for (Object beaconItem : pttState.beaconList) { Beacon beacon = (Beacon) beaconItem;
                                if (i < 4) {
                                    emptyDevice.append("ID : " + beacon.getId2() + "." + beacon.getId3() + ", RSSI : " + beacon.getRssi() + "dBm\n");
                                    i++;
                                }
                            }
                        }
                        // After display, beaconList is replaced by the contents of beaconLists, so
                        // the next bind shows that snapshot.
                        pttState.beaconList.clear();
                        pttState.beaconList.addAll(pttState.beaconLists);
                        if (activity.isLocationSending) {
                            handler.sendEmptyMessageDelayed(0, 100);
                        }
                    } else if (settings.isWifiApSupport && pttState.externalDeviceSupported) {
                        // Wi-Fi AP mode only stops any beacon search; no start-scan intent is sent
                        // from here.
                        Intent stopBeaconIntent = new Intent(activity, PTTService.class);
                        stopBeaconIntent.setAction("action.stop.beacon");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceLauncher.startForegroundServiceFromUiLocationSetting(activity, stopBeaconIntent);
                            pttState.talking = true;
                        } else {
                            activity.startService(stopBeaconIntent);
                        }
                        if (settings.isWifiApSupport) {
                            // A null or empty scanResults leaves the text blank and the list
                            // untouched.
                            if (pttState.scanResults == null || pttState.scanResults.size() <= 0) {
                                emptyDevice.setText("");
                            } else {
                                i = 0;
                                // Shows up to four access points, each as its BSSID, the SSID in
                                // brackets and the level in dBm, followed by a blank line.
                                for (Object scanItem : pttState.scanResults) { ScanResult scanResult = (ScanResult) scanItem;
                                    if (i < 4) {
                                        emptyDevice.append("ID : " + scanResult.BSSID + "(" + scanResult.SSID + ")\nRSSI : " + scanResult.level + "dBm\n\n");
                                        i++;
                                    }
                                }
                                // Only after something was shown are the results replaced with
                                // knownAccessPoints for the next bind.
                                pttState.scanResults.clear();
                                pttState.scanResults.addAll(pttState.knownAccessPoints);
                            }
                            if (activity.isLocationSending) {
                                handler.sendEmptyMessageDelayed(0, 100);
                            }
                        }
                    }
                }
                return itemView;
            case 19:
                itemView = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                shareMyLocationTxt = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                shareMyLocationExplain = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                shareMyLocationTxt.setText(((SettingItem) items.get(position)).title);
                shareMyLocationExplain.setText(((SettingItem) items.get(position)).subtitle);
                switchButton = (ImageView) itemView.findViewById(R.id.location_switch_button);
                // The switch mirrors useUserInfoPopup from the AppSettings singleton, and this row
                // has no lock.
                if (AppSettings.getInstance(activity).useUserInfoPopup) {
                    switchButton.setActivated(true);
                    return itemView;
                }
                switchButton.setActivated(false);
                return itemView;
            case 21:
            case 22:
                // Plain radio rows: they have no appConfig lock and no colour selector, unlike
                // rows 3 to 10.
                itemView = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                pttSettingTitle = (TextView) itemView.findViewById(R.id.ptt_setting_title);
                pttSettingTitle.setText(((SettingItem) items.get(position)).title);
                this.radioImage = (ImageView) itemView.findViewById(R.id.ptt_setting_radio);
                if (((SettingItem) items.get(position)).state == 1) {
                    pttSettingTitle.setActivated(true);
                    radioImage.setActivated(true);
                    return itemView;
                }
                pttSettingTitle.setActivated(false);
                radioImage.setActivated(false);
                return itemView;
            default:
                // Any position outside the row map gets back the view that was passed in,
                // untouched.
                return view;
        }
    }
}
