/*
 * Serves nine row kinds from one BaseAdapter, picked by viewType: channel search results with
 * badges (0), settings lists with radio rows (1, 3, 5), title-and-subtitle setting rows (2), a
 * language list with a check mark (4), plain text rows (6), offer rows with title, content and
 * price (7), and USB devices (any other value). The objects held in host and hostOrInflater differ
 * by kind, and each getView branch casts them to the type it expects, so the creator must fill
 * them to match. Most settings branches rescale title text from AppSettings.listFontType, and
 * several pass the finished row to the activity's applyFontForLocale.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.embedded.ui.FontSettingActivity;
import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.PTTDeletionCycleSettingActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.LanguageActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import java.util.List;

public final class MultiViewListAdapter extends BaseAdapter {

    /**
     * Fixed at construction and read by every override. Values 0 to 7 have their own branches; any
     * other value, including the 8 set by the device constructor, takes the default branch.
     */
    public final int viewType;
    /**
     * Holds, by viewType: the String compared with channel owner ids (0); a LayoutInflater (1, 2,
     * 3, 5, 6); the language activity (4); the row last built by getView (7); the Context given to
     * the device constructor (default).
     */
    public Object host;
    /**
     * Holds, by viewType: the search activity, also used as the Context (0); the settings or
     * history activity (1, 2, 3, 5, 6); an ArrayList whose element 0 is the selected language code
     * (4); a LayoutInflater (7 and default).
     */
    public Object hostOrInflater;
    /**
     * Must be an ArrayList for viewType 0 to 7, since those branches cast it; the default branch
     * reads it as a List of UsbDevice.
     */
    public List items;

    /**
     * Leaves host, hostOrInflater and items null, so the caller has to assign all three before the
     * list asks for a count or a row.
     */
    public MultiViewListAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * A null device list is replaced by an empty ArrayList, so getCount returns 0 and no row is
     * built.
     */
    public MultiViewListAdapter(android.content.Context context, List devices) {
        super();
        this.viewType = 8;
        this.host = context;
        this.hostOrInflater = LayoutInflater.from(context);
        this.items = devices == null ? new ArrayList<>() : devices;
    }

    @Override
    public final int getCount() {
        // Types 0 to 7 go through the ArrayList cast, so another List implementation there throws
        // ClassCastException; the default branch accepts any List.
        switch (this.viewType) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return ((ArrayList) this.items).size();
            case 2:
                return ((ArrayList) this.items).size();
            case 3:
                return ((ArrayList) this.items).size();
            case 4:
                return ((ArrayList) this.items).size();
            case 5:
                return ((ArrayList) this.items).size();
            case 6:
                return ((ArrayList) this.items).size();
            case 7:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Only types 1 and 5 hand back their list element. The default branch returns the
        // UsbDevice, or null when position is outside 0 to size minus 1. Every other type returns
        // null.
        switch (this.viewType) {
            case 0:
                return null;
            case 1:
                return ((ArrayList) this.items).get(position);
            case 2:
                return null;
            case 3:
                return null;
            case 4:
                return null;
            case 5:
                return ((ArrayList) this.items).get(position);
            case 6:
            case 7:
                break;
            default:
                UsbDevice usbDevice = null;
                List list = this.items;
                if (position >= 0 && position < list.size()) {
                    usbDevice = (UsbDevice) list.get(position);
                }
                return usbDevice;
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Types 1 and 5 report id 0 for every row; all other types use the row position as its id.
        switch (this.viewType) {
            case 0:
                return position;
            case 1:
                return 0;
            case 2:
                return position;
            case 3:
                return position;
            case 4:
                return position;
            case 5:
                return 0;
            case 6:
                return position;
            case 7:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View row;
        switch (this.viewType) {
            case 0: {
                // The search activity serves as the Context both for inflating the row and for the
                // PttRepository lookups below.
                Context context = (ChannelSearchActivity) this.hostOrInflater;
                ChannelItem channelItem = (ChannelItem) ((ArrayList) this.items).get(position);
                // A passed-in convertView is reused, so every field below is rewritten on each
                // call, badge included.
                View channelRow = view == null ? ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.custom_channel_search_list, viewGroup, false) : view;
                String payType = channelItem.payType;
                String ownerId = channelItem.ownerId;
                // payType picks the badge. Any other value, or "C" with a server type other than 3
                // or 4, leaves the badge background empty.
                channelRow.findViewById(R.id.pay_img).setBackgroundResource(0);
                if (payType.equals("F")) {
                    channelRow.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_free);
                } else if (payType.equals("S")) {
                    channelRow.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_demo);
                } else if (payType.equals("P")) {
                    channelRow.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_paid);
                } else if (payType.equals("1")) {
                    channelRow.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_one);
                } else if (payType.equals("C")) {
                    // The repository is queried once for type 4 and again for type 3, each giving
                    // a different badge.
                    if (PttRepository.getInstance(context).getServerType() == 4) {
                        channelRow.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_proptt);
                    } else if (PttRepository.getInstance(context).getServerType() == 3) {
                        channelRow.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_cloud);
                    }
                }
                // The crown icon marks channels whose owner id equals the String in host, e.g.
                // host "u1" and ownerId "u1"; any other owner gets the users icon.
                if (ownerId.equals((String) this.host)) {
                    channelRow.findViewById(R.id.crown_img).setBackgroundResource(R.drawable.icon_crown);
                } else {
                    channelRow.findViewById(R.id.crown_img).setBackgroundResource(R.drawable.icon_users);
                }
                ((TextView) channelRow.findViewById(R.id.channel_name)).setText(channelItem.name);
                // An owner id that is empty or only whitespace shows "-"; otherwise the text is
                // the owner name followed by the id in brackets, e.g. "Ops(u7)".
                if (ownerId.trim().equals("")) {
                    ((TextView) channelRow.findViewById(R.id.ch_owner)).setText("-");
                    return channelRow;
                } else {
                    ((TextView) channelRow.findViewById(R.id.ch_owner)).setText(MiscUtils.appendAll(new StringBuilder(), channelItem.ownerName, "(", ownerId, ")"));
                    return channelRow;
                }
            }
            case 1: {
                LayoutInflater layoutInflater = (LayoutInflater) this.host;
                ArrayList settingItems = (ArrayList) this.items;
                ChatDeletionCycleSettingActivity chatDeletionCycleSettingActivity = (ChatDeletionCycleSettingActivity) this.hostOrInflater;
                // Positions 1 and 11 become text-only rows, the auto-login layout with its switch
                // hidden and no radio; every other position becomes a radio row. This branch
                // inflates a new view on each call and ignores convertView.
                if (position == 1 || position == 11) {
                    row = layoutInflater.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false);
                    row.findViewById(R.id.auto_login_switch_button).setVisibility(View.GONE);
                    TextView titleView = (TextView) row.findViewById(R.id.auto_login_txt);
                    float textSize = titleView.getTextSize();
                    // Sizes are in pixels. The step is 5 below 20 px, else 10.
                    // listFontType 2 shrinks, 0 grows, and any other value keeps the size. For
                    // example, 18 px becomes 13 or 23, and 30 px becomes 20 or 40. A size of 5 px
                    // or less is never shrunk.
                    float step = textSize < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 2) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0f ? 0.0f : step));
                    } else if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    titleView.setText(((SettingItem) settingItems.get(position)).title);
                    return row;
                }
                row = layoutInflater.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                TextView titleView = (TextView) row.findViewById(R.id.ptt_setting_title);
                float textSize = titleView.getTextSize();
                float step = textSize < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 2) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0f ? 0.0f : step));
                } else if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // Radio-row titles are indented 30 px from the left edge.
                titleView.setPadding(30, 0, 0, 0);
                titleView.setText(((SettingItem) settingItems.get(position)).title);
                ImageView radioView = (ImageView) row.findViewById(R.id.ptt_setting_radio);
                // Only state 1 activates the title and the radio image; any other state leaves
                // both inactive.
                if (((SettingItem) settingItems.get(position)).state != 1) {
                    titleView.setActivated(false);
                    radioView.setActivated(false);
                    return row;
                } else {
                    titleView.setActivated(true);
                    radioView.setActivated(true);
                    return row;
                }
            }
            case 2: {
                ArrayList settingItems = (ArrayList) this.items;
                RootActivity rootActivity = (FontSettingActivity) this.hostOrInflater;
                View result = view;
                // Only positions 0 to 3 build a title-and-subtitle row. Any other position returns
                // the convertView it was given unchanged, which may be null.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    View profileRow = ((LayoutInflater) this.host).inflate(R.layout.em_custom_setting_my_profile, viewGroup, false);
                    TextView titleView = (TextView) profileRow.findViewById(R.id.my_profile_txt);
                    TextView subtitleView = (TextView) profileRow.findViewById(R.id.selected_language);
                    float titleSize = titleView.getTextSize();
                    float subtitleSize = subtitleView.getTextSize();
                    float titleStep = titleSize < 20.0f ? 5.0f : 10.0f;
                    float subtitleStep = subtitleSize < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(rootActivity).listFontType == 2) {
                        // The helper receives the title view with its size and step and the
                        // subtitle's size and step; its return value becomes the subtitle size. A
                        // step of 0 is passed for any size of 5 px or less, the same floor the
                        // single-title rows use.
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.applyDecreased(titleSize, titleSize <= 5.0f ? 0.0f : titleStep, titleView, TypedValue.COMPLEX_UNIT_PX, subtitleSize, subtitleSize <= 5.0f ? 0.0f : subtitleStep));
                    } else if (AppSettings.getInstance(rootActivity).listFontType == 0) {
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.applyIncreased(titleSize, titleStep, titleView, TypedValue.COMPLEX_UNIT_PX, subtitleSize, subtitleStep));
                    } else {
                        // Any listFontType other than 0 or 2 writes both current sizes back
                        // unchanged.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
                    }
                    titleView.setText(((SettingItem) settingItems.get(position)).title);
                    subtitleView.setText(((SettingItem) settingItems.get(position)).subtitle);
                    result = profileRow;
                    if (rootActivity != null) {
                        rootActivity.applyFontForLocale(rootActivity, profileRow);
                        result = profileRow;
                    }
                }
                // Runs whenever the activity is set; for positions past 3 it is applied to the
                // unchanged convertView.
                if (rootActivity != null) {
                    rootActivity.applyFontForLocale(rootActivity, result);
                }
                return result;
            }
            case 3: {
                ArrayList settingItems = (ArrayList) this.items;
                RootActivity rootActivity = (FontSizeSettingActivity) this.hostOrInflater;
                // Positions 0 to 2 get radio rows; any other position returns convertView
                // untouched.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            return view;
                        }
                    }
                }
                View radioRow = ((LayoutInflater) this.host).inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                TextView titleView = (TextView) radioRow.findViewById(R.id.ptt_setting_title);
                float textSize = titleView.getTextSize();
                float step = textSize < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(rootActivity).listFontType == 2) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0f ? 0.0f : step));
                } else if (AppSettings.getInstance(rootActivity).listFontType == 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                titleView.setText(((SettingItem) settingItems.get(position)).title);
                ImageView radioView = (ImageView) radioRow.findViewById(R.id.ptt_setting_radio);
                if (((SettingItem) settingItems.get(position)).state != 1) {
                    titleView.setActivated(false);
                    radioView.setActivated(false);
                } else {
                    titleView.setActivated(true);
                    radioView.setActivated(true);
                }
                // The locale font pass is skipped when no activity was supplied, and the row is
                // returned as built.
                if (rootActivity == null) {
                    return radioRow;
                }
                rootActivity.applyFontForLocale(rootActivity, radioRow);
                return radioRow;
            }
            case 4: {
                ArrayList languages = (ArrayList) this.items;
                // A row is inflated through the language activity only when no convertView is
                // given; recycled rows are refilled below.
                if (view == null) {
                    view = ((LayoutInflater) ((LanguageActivity) this.host).getSystemService("layout_inflater")).inflate(R.layout.custom_language, viewGroup, false);
                }
                TextView nameView = (TextView) ViewUtils.findView(view, R.id.language_txt);
                ImageView checkView = (ImageView) ViewUtils.findView(view, R.id.language_check);
                nameView.setText(((LanguageItem) languages.get(position)).displayName);
                // The check mark shows only on the row whose code equals element 0 of the
                // hostOrInflater list, so a list holding "en" marks just the "en" row.
                if (((String) ((ArrayList) this.hostOrInflater).get(0)).equals(((LanguageItem) languages.get(position)).code)) {
                    checkView.setVisibility(View.VISIBLE);
                    return view;
                } else {
                    checkView.setVisibility(View.GONE);
                    return view;
                }
            }
            case 5: {
                LayoutInflater layoutInflater = (LayoutInflater) this.host;
                ArrayList settingItems = (ArrayList) this.items;
                PTTDeletionCycleSettingActivity pTTDeletionCycleSettingActivity = (PTTDeletionCycleSettingActivity) this.hostOrInflater;
                // Uses the same layout choice as type 1, positions 1 and 11 as text-only rows, and
                // likewise inflates a new view on each call.
                View settingRow = (position == 1 || position == 11) ? layoutInflater.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false) : layoutInflater.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                if (position == 1 || position == 11) {
                    settingRow.findViewById(R.id.auto_login_switch_button).setVisibility(View.GONE);
                    TextView titleView = (TextView) settingRow.findViewById(R.id.auto_login_txt);
                    float textSize = titleView.getTextSize();
                    float step = textSize < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 2) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0f ? 0.0f : step));
                    } else if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    titleView.setText(((SettingItem) settingItems.get(position)).title);
                } else {
                    TextView titleView = (TextView) settingRow.findViewById(R.id.ptt_setting_title);
                    float textSize = titleView.getTextSize();
                    float step = textSize < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 2) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0f ? 0.0f : step));
                    } else if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    titleView.setPadding(30, 0, 0, 0);
                    titleView.setText(((SettingItem) settingItems.get(position)).title);
                    ImageView radioView = (ImageView) settingRow.findViewById(R.id.ptt_setting_radio);
                    if (((SettingItem) settingItems.get(position)).state != 1) {
                        titleView.setActivated(false);
                        radioView.setActivated(false);
                    } else {
                        titleView.setActivated(true);
                        radioView.setActivated(true);
                    }
                }
                return settingRow;
            }
            case 6: {
                // Type 6 items are text values used directly as row titles.
                View moreRow = ((LayoutInflater) this.host).inflate(R.layout.em_custom_ptt_history_more_list, viewGroup, false);
                ((TextView) moreRow.findViewById(R.id.txt_more_title)).setText((CharSequence) ((ArrayList) this.items).get(position));
                RootActivity rootActivity = (PTTHistoryActivity) this.hostOrInflater;
                if (rootActivity == null) {
                    return moreRow;
                }
                rootActivity.applyFontForLocale(rootActivity, moreRow);
                return moreRow;
            }
            case 7: {
                // The row is inflated from hostOrInflater, and the new row is then kept in host,
                // so the reads below go through host and host ends up holding the row built last.
                View passRow = ((LayoutInflater) this.hostOrInflater).inflate(R.layout.custom_pass_list_once, viewGroup, false);
                // The title is cut before its first "(" only when that bracket lies past index 0:
                // "Gold (30 days)" shows "Gold ", while "(x)" or a title with no bracket is shown
                // whole. Content and price come from the item's subtitle and detail.
                this.host = passRow;
                ((TextView) passRow.findViewById(R.id.txt_pass_title)).setText(((SettingItem) ((ArrayList) this.items).get(position)).title.indexOf("(") > 0 ? ((SettingItem) ((ArrayList) this.items).get(position)).title.substring(0, ((SettingItem) ((ArrayList) this.items).get(position)).title.indexOf("(")) : ((SettingItem) ((ArrayList) this.items).get(position)).title);
                ((TextView) ((View) this.host).findViewById(R.id.txt_pass_content)).setText(((SettingItem) ((ArrayList) this.items).get(position)).subtitle);
                ((TextView) ((View) this.host).findViewById(R.id.txt_pass_price)).setText(((SettingItem) ((ArrayList) this.items).get(position)).detail);
                return (View) this.host;
            }
            default:
                // The device row reuses convertView when one is given and inflates the device
                // layout otherwise.
                if (view == null) {
                    row = ((LayoutInflater) this.hostOrInflater).inflate(R.layout.em_listitem_device, viewGroup, false);
                } else {
                    row = view;
                }
                // Text is filled only when the row is a CheckedTextView, as
                // "name:(vendor:product:device)", e.g. "Mic:(1234:5678:/dev/bus/usb/001/002)".
                if (row instanceof CheckedTextView) {
                    UsbDevice usbDevice = null;
                    List list = this.items;
                    if (position >= 0 && position < list.size()) {
                        usbDevice = (UsbDevice) list.get(position);
                    }
                    ((CheckedTextView) row).setText(String.format("%s:(%d:%d:%s)", usbDevice.getProductName(), usbDevice.getVendorId(), usbDevice.getProductId(), usbDevice.getDeviceName()));
                }
                // host is the Context given to the device constructor; the locale font is applied
                // only when that Context is a RootActivity.
                Context context = (Context) this.host;
                if (context instanceof RootActivity) {
                    ((RootActivity) context).applyFontForLocale(context, row);
                }
                return row;
        }
    }
}
