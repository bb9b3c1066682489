/*
 * Adapter for a video-sharing settings list, where each position from 0 to 20 has a fixed row
 * layout. getView inflates a new view on every call and fills its text from the SettingItem at
 * that position. It shows the current value from appSettings and greys out rows locked by
 * RootActivity configuration. Some rows attach ItemClickListener or ButtonClickListener objects
 * keyed by an int, passing this adapter. Row 19 fills a spinner of USB devices and, once per
 * expansion, scrolls the list to its end. Other positions return convertView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareSettingActivity;

import java.util.ArrayList;

public final class SettingsListAdapter2 extends BaseAdapter {
    public AppSettings appSettings;
    public PttRepository pttSettings;
    public VideoShareSettingActivity activity;
    public LayoutInflater inflater;
    /**
     * SettingItem rows read by position. getView assumes the entry at each position is the kind of
     * row its case expects.
     */
    public ArrayList items;
    public UsbCameraController deviceProvider;
    public ImageView locationSwitchButton;
    public Spinner deviceSpinner;
    /**
     * This and the other View fields hold the view last inflated for their row type. getView
     * reassigns them on every call, so they point to the most recent row, not to a fixed position.
     */
    public View locationShareView;
    public View generalSettingView;
    public View pttRadioView;
    public View directSettingView;
    public ImageView radioButton;
    public View locationShareView2;
    public View storageView;
    public View videoStorageView;
    public View locationShareView3;
    public View usbCameraView;
    /**
     * Set once the expanded USB section has scrolled the list to its end. It is reset to false
     * whenever the USB camera switch is off, so the next expansion scrolls again.
     */
    private boolean usbSectionScrolled;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for every position. getView reads rows from items directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        TextView titleText;
        TextView contentText;
        ImageView switchImage;
        // convertView is never reused for the handled positions; each call inflates a fresh view.
        switch (position) {
            case 0:
            case 11:
            case 13:
            case 18:
                // Positions 0, 11, 13 and 18 are section headers that show only the item title.
                this.locationShareView = this.inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                textView = this.locationShareView.findViewById(R.id.sub_head_txt);
                textView.setText(((SettingItem) this.items.get(position)).title);
                return this.locationShareView;
            case 1:
            case 2:
                String title = ((SettingItem) this.items.get(position)).title;
                String content = ((SettingItem) this.items.get(position)).subtitle;
                this.locationShareView = this.inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                titleText = this.locationShareView.findViewById(R.id.share_my_location_txt);
                contentText = this.locationShareView.findViewById(R.id.share_my_location_explain);
                switchImage = this.locationShareView.findViewById(R.id.location_switch_button);
                titleText.setText(title);
                contentText.setText(content);
                // Position 1 shows useH265, gets listener kind 0, and is disabled at half opacity
                // when the activity reports h265Available as false. Position 2 shows
                // useScreenOffVideoShare with listener kind 1 and is never disabled here.
                if (position == 1) {
                    switchImage.setActivated(this.appSettings.useH265);
                    this.locationShareView.setOnClickListener(new ItemClickListener(this, 0));
                    if (this.activity.h265Available) {
                        this.locationShareView.setEnabled(true);
                        this.locationShareView.setAlpha(1.0f);
                    } else {
                        this.locationShareView.setEnabled(false);
                        this.locationShareView.setAlpha(0.5f);
                    }
                } else if (position == 2) {
                    switchImage.setActivated(this.appSettings.useScreenOffVideoShare);
                    this.locationShareView.setOnClickListener(new ItemClickListener(this, 1));
                }
                return this.locationShareView;
            case 3:
            case 17:
                // Positions 3 and 17, like 20, show a title and an explanation with no control or
                // listener.
                this.generalSettingView = this.inflater.inflate(R.layout.custom_setting_general_setting, parent, false);
                titleText = (TextView) this.generalSettingView.findViewById(R.id.general_setting_txt);
                contentText = (TextView) this.generalSettingView.findViewById(R.id.general_setting_explain);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                contentText.setText(((SettingItem) this.items.get(position)).subtitle);
                return this.generalSettingView;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                this.pttRadioView = this.inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                titleText = (TextView) this.pttRadioView.findViewById(R.id.ptt_setting_title);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                this.radioButton = (ImageView) this.pttRadioView.findViewById(R.id.ptt_setting_radio);
                // Positions 4 to 8 form a radio group. A state of 1 marks the chosen option, and
                // both the title and the radio image are activated so they draw as chosen.
                if (((SettingItem) this.items.get(position)).state == 1) {
                    titleText.setActivated(true);
                    this.radioButton.setActivated(true);
                } else {
                    titleText.setActivated(false);
                    this.radioButton.setActivated(false);
                }
                // A blank videoShareQualityLock, meaning null or only whitespace, leaves the row
                // enabled at full opacity. Any other text disables it and draws it at alpha 0.5.
                String pttTypeLock = RootActivity.appContextHolder.videoShareQualityLock;
                if (pttTypeLock == null || pttTypeLock.trim().equals("")) {
                    this.pttRadioView.setEnabled(true);
                    this.pttRadioView.setAlpha(1.0f);
                    return this.pttRadioView;
                }
                this.pttRadioView.setEnabled(false);
                this.pttRadioView.setAlpha(0.5f);
                return this.pttRadioView;
            case 9:
                this.directSettingView = this.inflater.inflate(R.layout.custom_video_direct_setting, parent, false);
                titleText = (TextView) ViewUtils.findChildView(this.directSettingView, R.id.ptt_setting_title);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                this.radioButton = (ImageView) ViewUtils.findChildView(this.directSettingView, R.id.ptt_setting_radio);
                View directSetting = ViewUtils.findChildView(this.directSettingView, R.id.layout_direct_setting);
                // When position 9 is the chosen option, its layout_direct_setting area is shown
                // and gets listener kind 2. Otherwise the area is hidden and has no listener.
                if (((SettingItem) this.items.get(position)).state == 1) {
                    titleText.setActivated(true);
                    this.radioButton.setActivated(true);
                    directSetting.setVisibility(View.VISIBLE);
                    directSetting.setOnClickListener(new ItemClickListener(this, 2));
                } else {
                    directSetting.setVisibility(View.GONE);
                }
                // The same quality lock as positions 4 to 8 decides whether this row is enabled.
                String directTypeLock = RootActivity.appContextHolder.videoShareQualityLock;
                if (directTypeLock == null || directTypeLock.trim().equals("")) {
                    this.directSettingView.setEnabled(true);
                    this.directSettingView.setAlpha(1.0f);
                    return this.directSettingView;
                }
                this.directSettingView.setEnabled(false);
                this.directSettingView.setAlpha(0.5f);
                return this.directSettingView;
            case 10:
                View editItemView = this.inflater.inflate(R.layout.custom_setting_switch_edit, parent, false);
                titleText = editItemView.findViewById(R.id.text_title);
                TextView textContent = editItemView.findViewById(R.id.text_content);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                textContent.setText(((SettingItem) this.items.get(position)).subtitle);
                switchImage = editItemView.findViewById(R.id.img_switch);
                View editView = editItemView.findViewById(R.id.layout_edit_view);
                TextView selectedKey = editItemView.findViewById(R.id.ptt_selected_key);
                // A value of -1 turns the switch off and hides the edit area. A positive value is
                // shown as the selected key number. A value of 0, or another negative, shows no
                // text but leaves the switch on and the edit area visible.
                int videoPttButtonValue = appSettings.videoShareButtonValue;
                if (videoPttButtonValue > 0) {
                    selectedKey.setText(Integer.toString(videoPttButtonValue));
                } else {
                    selectedKey.setText("");
                }
                if (videoPttButtonValue == -1) {
                    switchImage.setActivated(false);
                    editView.setVisibility(View.GONE);
                } else {
                    switchImage.setActivated(true);
                    editView.setVisibility(View.VISIBLE);
                }
                editView.setOnClickListener(null);

                // This row is locked by RootActivity.appConfig.videoShareKeycode rather than by
                // the quality lock used by positions 4 to 9.
                String locationValue = RootActivity.appConfig.videoShareKeycode;
                if (locationValue == null || locationValue.trim().equals("")) {
                    editItemView.setEnabled(true);
                    editItemView.setAlpha(1.0f);
                    return editItemView;
                }
                editItemView.setEnabled(false);
                editItemView.setAlpha(0.5f);
                return editItemView;
            case 12:
                this.locationShareView2 = this.inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                titleText = (TextView) this.locationShareView2.findViewById(R.id.share_my_location_txt);
                contentText = (TextView) this.locationShareView2.findViewById(R.id.share_my_location_explain);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                contentText.setText(((SettingItem) this.items.get(position)).subtitle);
                switchImage = (ImageView) this.locationShareView2.findViewById(R.id.location_switch_button);
                // Position 12 only shows hardwareAcceleration and attaches no listener here.
                if (!this.appSettings.hardwareAcceleration) {
                    switchImage.setActivated(false);
                } else {
                    switchImage.setActivated(true);
                }
                return this.locationShareView2;
            case 14:
                this.locationShareView3 = this.inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                titleText = (TextView) this.locationShareView3.findViewById(R.id.share_my_location_txt);
                contentText = (TextView) this.locationShareView3.findViewById(R.id.share_my_location_explain);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                contentText.setText(((SettingItem) this.items.get(position)).subtitle);
                switchImage = (ImageView) this.locationShareView3.findViewById(R.id.location_switch_button);
                if (this.appSettings.videoShareAutoRecording) {
                    switchImage.setActivated(true);
                } else {
                    switchImage.setActivated(false);
                }
                String optionValue = RootActivity.appContextHolder.autoRecordingPolicy;
                // The lock test is different here. The row is enabled when autoRecordingPolicy is
                // null or, once trimmed, equals "1". Any other value, blank included, disables it.
                if (optionValue == null || optionValue.trim().equals("1")) {
                    this.locationShareView3.setEnabled(true);
                    this.locationShareView3.setAlpha(1.0f);
                    return this.locationShareView3;
                }
                this.locationShareView3.setEnabled(false);
                this.locationShareView3.setAlpha(0.5f);
                return this.locationShareView3;
            case 15:
                this.storageView = this.inflater.inflate(R.layout.custom_other_setting_storage, parent, false);
                textView = (TextView) this.storageView.findViewById(R.id.storage_capacity);
                titleText = (TextView) this.storageView.findViewById(R.id.storage_capacity_mb);
                this.storageView.findViewById(R.id.txt_mb).setVisibility(View.VISIBLE);

                // The title goes into storage_capacity and the subtitle into storage_capacity_mb,
                // next to the txt_mb label made visible above.
                textView.setText(((SettingItem) this.items.get(position)).title);
                titleText.setText(((SettingItem) this.items.get(position)).subtitle);
                return this.storageView;
            case 16:
                this.videoStorageView = this.inflater.inflate(R.layout.custom_video_share_storage_location, parent, false);
                titleText = (TextView) this.videoStorageView.findViewById(R.id.video_save_location);
                contentText = (TextView) this.videoStorageView.findViewById(R.id.video_storage_location);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                contentText.setText(((SettingItem) this.items.get(position)).subtitle);
                return this.videoStorageView;
            case 19:
                this.usbCameraView = this.inflater.inflate(R.layout.custom_setting_usb_camera, parent, false);
                titleText = usbCameraView.findViewById(R.id.share_my_location_txt);
                TextView textDesc = usbCameraView.findViewById(R.id.share_my_location_explain);
                Button refreshButton = usbCameraView.findViewById(R.id.btn_refresh);
                locationSwitchButton = usbCameraView.findViewById(R.id.location_switch_button);
                View belowLayout = usbCameraView.findViewById(R.id.below_layout);
                deviceSpinner = usbCameraView.findViewById(R.id.spinner1);
                TextView emptyDevice = usbCameraView.findViewById(R.id.empty_device);

                deviceSpinner.setEmptyView(emptyDevice);
                titleText.setText(((SettingItem) items.get(position)).title);
                textDesc.setText(((SettingItem) items.get(position)).subtitle);
                // activity.listView is used by the refresh button's listener and by the scroll
                // below, so the activity's list must exist before this row is drawn.
                final ListView listView = activity.listView;
                refreshButton.setOnClickListener(new ButtonClickListener(19, this, listView));
                locationSwitchButton.setOnClickListener(new ItemClickListener(this, 3));

                // useUsbCamera decides whether the device area below the switch is visible. When
                // it is off, usbSectionScrolled is also cleared.
                if (appSettings.useUsbCamera) {
                    locationSwitchButton.setActivated(true);
                    belowLayout.setVisibility(View.VISIBLE);
                } else {
                    locationSwitchButton.setActivated(false);
                    belowLayout.setVisibility(View.GONE);
                    usbSectionScrolled = false;
                }

                if (belowLayout.getVisibility() == View.VISIBLE) {
                    // With no devices the freshly inflated spinner has no adapter, so it shows
                    // emptyDevice, its empty view.
                    if (deviceProvider.findDevices().size() > 0) {
                        MultiViewListAdapter deviceAdapter = new MultiViewListAdapter(this.activity, deviceProvider.findDevices());
                        deviceSpinner.setAdapter(deviceAdapter);
                    }

                    // Once each time the USB section is expanded, the list scrolls to its last
                    // row and every row is asked to rebind.
                    if (!usbSectionScrolled) {
                        // The flag is set before notifyDataSetChanged, because the rebind that
                        // call starts asks for row 19 again. The flag stops that second call from
                        // scrolling and notifying once more. Scrolling to items.size() - 1 targets
                        // the last row, for example position 20 when there are 21 items.
                        usbSectionScrolled = true;
                        listView.smoothScrollToPosition(items.size() - 1);
                        this.notifyDataSetChanged();
                    }
                }
                return this.usbCameraView;
            case 20:
                this.generalSettingView = this.inflater.inflate(R.layout.custom_setting_general_setting, parent, false);
                titleText = (TextView) this.generalSettingView.findViewById(R.id.general_setting_txt);
                contentText = (TextView) this.generalSettingView.findViewById(R.id.general_setting_explain);
                titleText.setText(((SettingItem) this.items.get(position)).title);
                contentText.setText(((SettingItem) this.items.get(position)).subtitle);
                return this.generalSettingView;
            default:
                // Positions not handled above return convertView unchanged.
                return convertView;
        }
    }
}
