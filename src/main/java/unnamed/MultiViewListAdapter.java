package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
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

/**
 * One adapter for several lists. viewType picks the row layout and what host, hostOrInflater and
 * items hold in each case of getView.
 */
public final class MultiViewListAdapter extends BaseAdapter {

    public final int viewType;
    public Object host;
    public Object hostOrInflater;
    public List items;

    /**
     * Leaves host, hostOrInflater and items null. The caller must assign them before the list is
     * shown, or getCount throws.
     */
    public MultiViewListAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Device list (type 8). A null list becomes an empty ArrayList, so getCount returns 0.
     */
    public MultiViewListAdapter(android.content.Context videoShareSettingActivity, List list) {
        super();
        this.viewType = 8;
        this.host = videoShareSettingActivity;
        this.hostOrInflater = LayoutInflater.from(videoShareSettingActivity);
        this.items = list == null ? new ArrayList<>() : list;
    }

    @Override
    public final int getCount() {
        // Types 0 to 7 cast items to ArrayList, so for them items must be an ArrayList. Only the
        // default type accepts any List.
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
    public final Object getItem(int i) {
        // Only types 1, 5 and the device list return a row. For the device list, a position
        // outside the list gives null instead of throwing.
        switch (this.viewType) {
            case 0:
                return null;
            case 1:
                return ((ArrayList) this.items).get(i);
            case 2:
                return null;
            case 3:
                return null;
            case 4:
                return null;
            case 5:
                return ((ArrayList) this.items).get(i);
            case 6:
            case 7:
                break;
            default:
                UsbDevice usbDevice = null;
                List list = this.items;
                if (i >= 0 && i < list.size()) {
                    usbDevice = (UsbDevice) list.get(i);
                }
                return usbDevice;
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // Types 1 and 5 give every row id 0. All other types use the position.
        switch (this.viewType) {
            case 0:
                return i;
            case 1:
                return 0;
            case 2:
                return i;
            case 3:
                return i;
            case 4:
                return i;
            case 5:
                return 0;
            case 6:
                return i;
            case 7:
                return i;
            default:
                return i;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        int position;
        // Only types 0, 4 and the default reuse convertView. Every other type inflates a new row
        // on each call.
        switch (this.viewType) {
            case 0: {
                // Type 0: hostOrInflater is the ChannelSearchActivity, and host holds the id
                // compared with each channel's ownerId. payType and ownerId must be non-null
                // because equals is called on them.
                Context context = (ChannelSearchActivity) this.hostOrInflater;
                ChannelItem channelItem = (ChannelItem) ((ArrayList) this.items).get(i);
                View inflate2 = view == null ? ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.custom_channel_search_list, viewGroup, false) : view;
                String payType = channelItem.payType;
                String ownerId = channelItem.ownerId;
                // payType picks the badge. Any other value, or "C" with a server type other than 3
                // or 4, leaves the badge background empty.
                inflate2.findViewById(R.id.pay_img).setBackgroundResource(0);
                if (payType.equals("F")) {
                    inflate2.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_free);
                } else if (payType.equals("S")) {
                    inflate2.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_demo);
                } else if (payType.equals("P")) {
                    inflate2.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_paid);
                } else if (payType.equals("1")) {
                    inflate2.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_one);
                } else if (payType.equals("C")) {
                    if (PttRepository.getInstance(context).getServerType() == 4) {
                        inflate2.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_proptt);
                    } else if (PttRepository.getInstance(context).getServerType() == 3) {
                        inflate2.findViewById(R.id.pay_img).setBackgroundResource(R.drawable.icon_cloud);
                    }
                }
                if (ownerId.equals((String) this.host)) {
                    inflate2.findViewById(R.id.crown_img).setBackgroundResource(R.drawable.icon_crown);
                } else {
                    inflate2.findViewById(R.id.crown_img).setBackgroundResource(R.drawable.icon_users);
                }
                ((TextView) inflate2.findViewById(R.id.channel_name)).setText(channelItem.name);
                // A blank owner id, even one of only spaces, shows "-". Otherwise the text is
                // name(id), for example ownerName "Ops" and ownerId "ops01" give "Ops(ops01)".
                if (ownerId.trim().equals("")) {
                    ((TextView) inflate2.findViewById(R.id.ch_owner)).setText("-");
                    return inflate2;
                } else {
                    ((TextView) inflate2.findViewById(R.id.ch_owner)).setText(MiscUtils.appendAll(new StringBuilder(), channelItem.ownerName, "(", ownerId, ")"));
                    return inflate2;
                }
            }
            case 1: {
                LayoutInflater layoutInflater = (LayoutInflater) this.host;
                ArrayList arrayList = (ArrayList) this.items;
                ChatDeletionCycleSettingActivity chatDeletionCycleSettingActivity = (ChatDeletionCycleSettingActivity) this.hostOrInflater;
                // Type 1: host is the inflater. Positions 1 and 11 use the auto-login layout with
                // its switch hidden. Every other position is a radio row.
                if (i == 1 || i == 11) {
                    inflate = layoutInflater.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false);
                    inflate.findViewById(R.id.auto_login_switch_button).setVisibility(View.GONE);
                    TextView textView = (TextView) inflate.findViewById(R.id.auto_login_txt);
                    float textSize2 = textView.getTextSize();
                    // Sizes are in pixels (unit 0). The step is 5 below 20 px, else 10.
                    // listFontType 2 shrinks, 0 grows, and any other value keeps the size. For
                    // example, 18 px becomes 13 or 23, and 30 px becomes 20 or 40. A size of 5 px
                    // or less is never shrunk.
                    float f = textSize2 < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 2) {
                        textView.setTextSize(0, textSize2 - (textSize2 <= 5.0f ? 0.0f : f));
                    } else if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 0) {
                        textView.setTextSize(0, textSize2 + f);
                    } else {
                        textView.setTextSize(0, textSize2);
                    }
                    textView.setText(((SettingItem) arrayList.get(i)).title);
                    return inflate;
                }
                inflate = layoutInflater.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                TextView textView2 = (TextView) inflate.findViewById(R.id.ptt_setting_title);
                float textSize3 = textView2.getTextSize();
                float f2 = textSize3 < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 2) {
                    textView2.setTextSize(0, textSize3 - (textSize3 <= 5.0f ? 0.0f : f2));
                } else if (AppSettings.getInstance(chatDeletionCycleSettingActivity).listFontType == 0) {
                    textView2.setTextSize(0, textSize3 + f2);
                } else {
                    textView2.setTextSize(0, textSize3);
                }
                // Also sets top, right and bottom padding to 0.
                textView2.setPadding(30, 0, 0, 0);
                textView2.setText(((SettingItem) arrayList.get(i)).title);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.ptt_setting_radio);
                // State 1 marks the selected entry. Any other state shows the row as not
                // activated.
                if (((SettingItem) arrayList.get(i)).state != 1) {
                    textView2.setActivated(false);
                    imageView.setActivated(false);
                    return inflate;
                } else {
                    textView2.setActivated(true);
                    imageView.setActivated(true);
                    return inflate;
                }
            }
            case 2: {
                ArrayList arrayList2 = (ArrayList) this.items;
                // Type 2: positions 0 to 3 get a title and subtitle row. Any other position
                // returns convertView exactly as passed in.
                RootActivity rootActivity = (FontSettingActivity) this.hostOrInflater;
                View view2 = view;
                if (i == 0 || i == 1 || i == 2 || i == 3) {
                    LayoutInflater layoutInflater2 = (LayoutInflater) this.host;
                    View inflate3 = layoutInflater2.inflate(R.layout.em_custom_setting_my_profile, viewGroup, false);
                    TextView textView3 = (TextView) inflate3.findViewById(R.id.my_profile_txt);
                    TextView textView4 = (TextView) inflate3.findViewById(R.id.selected_language);
                    float textSize4 = textView3.getTextSize();
                    float textSize5 = textView4.getTextSize();
                    float f3 = textSize4 < 20.0f ? 5.0f : 10.0f;
                    float f4 = textSize5 < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(rootActivity).listFontType == 2) {
                        textView4.setTextSize(0, TextSizeUtil.applyDecreased(textSize4, textSize4 <= 5.0f ? 0.0f : f3, textView3, 0, textSize5, textSize5 <= 5.0f ? 0.0f : f4));
                    } else if (AppSettings.getInstance(rootActivity).listFontType == 0) {
                        textView4.setTextSize(0, TextSizeUtil.applyIncreased(textSize4, f3, textView3, 0, textSize5, f4));
                    } else {
                        textView3.setTextSize(0, textSize4);
                        textView4.setTextSize(0, textSize5);
                    }
                    textView3.setText(((SettingItem) arrayList2.get(i)).title);
                    textView4.setText(((SettingItem) arrayList2.get(i)).subtitle);
                    view2 = inflate3;
                    if (rootActivity != null) {
                        rootActivity.applyFontForLocale(rootActivity, inflate3);
                        view2 = inflate3;
                    }
                }
                if (rootActivity != null) {
                    rootActivity.applyFontForLocale(rootActivity, view2);
                }
                return view2;
            }
            case 3: {
                ArrayList arrayList3 = (ArrayList) this.items;
                RootActivity rootActivity2 = (FontSizeSettingActivity) this.hostOrInflater;
                // Type 3: only positions 0 to 2 are built. Other positions return convertView as
                // given.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return view;
                        }
                    }
                }
                View inflate4 = ((LayoutInflater) this.host).inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                TextView textView5 = (TextView) inflate4.findViewById(R.id.ptt_setting_title);
                float textSize7 = textView5.getTextSize();
                float f5 = textSize7 < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(rootActivity2).listFontType == 2) {
                    textView5.setTextSize(0, textSize7 - (textSize7 <= 5.0f ? 0.0f : f5));
                } else if (AppSettings.getInstance(rootActivity2).listFontType == 0) {
                    textView5.setTextSize(0, textSize7 + f5);
                } else {
                    textView5.setTextSize(0, textSize7);
                }
                textView5.setText(((SettingItem) arrayList3.get(i)).title);
                ImageView imageView2 = (ImageView) inflate4.findViewById(R.id.ptt_setting_radio);
                if (((SettingItem) arrayList3.get(i)).state != 1) {
                    textView5.setActivated(false);
                    imageView2.setActivated(false);
                } else {
                    textView5.setActivated(true);
                    imageView2.setActivated(true);
                }
                if (rootActivity2 == null) {
                    return inflate4;
                }
                rootActivity2.applyFontForLocale(rootActivity2, inflate4);
                return inflate4;
            }
            case 4: {
                ArrayList arrayList4 = (ArrayList) this.items;
                if (view == null) {
                    // Type 4: host is the LanguageActivity.
                    view = ((LayoutInflater) ((LanguageActivity) this.host).getSystemService("layout_inflater")).inflate(R.layout.custom_language, viewGroup, false);
                    position = i;
                } else {
                    position = i;
                }
                TextView textView6 = (TextView) ViewUtils.findView(view, R.id.language_txt);
                ImageView imageView3 = (ImageView) ViewUtils.findView(view, R.id.language_check);
                textView6.setText(((LanguageItem) arrayList4.get(position)).displayName);
                // hostOrInflater is a list whose first entry is the code that gets the check mark,
                // so it must hold at least one element.
                if (((String) ((ArrayList) this.hostOrInflater).get(0)).equals(((LanguageItem) arrayList4.get(position)).code)) {
                    imageView3.setVisibility(View.VISIBLE);
                    return view;
                } else {
                    imageView3.setVisibility(View.GONE);
                    return view;
                }
            }
            case 5: {
                LayoutInflater layoutInflater3 = (LayoutInflater) this.host;
                ArrayList arrayList5 = (ArrayList) this.items;
                PTTDeletionCycleSettingActivity pTTDeletionCycleSettingActivity = (PTTDeletionCycleSettingActivity) this.hostOrInflater;
                // Type 5 follows type 1's rules, with positions 1 and 11 as plain rows and the
                // others as radio rows.
                View inflate5 = (i == 1 || i == 11) ? layoutInflater3.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false) : layoutInflater3.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                if (i == 1 || i == 11) {
                    inflate5.findViewById(R.id.auto_login_switch_button).setVisibility(View.GONE);
                    TextView textView7 = (TextView) inflate5.findViewById(R.id.auto_login_txt);
                    float textSize9 = textView7.getTextSize();
                    float f6 = textSize9 < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 2) {
                        textView7.setTextSize(0, textSize9 - (textSize9 <= 5.0f ? 0.0f : f6));
                    } else if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 0) {
                        textView7.setTextSize(0, textSize9 + f6);
                    } else {
                        textView7.setTextSize(0, textSize9);
                    }
                    textView7.setText(((SettingItem) arrayList5.get(i)).title);
                } else {
                    TextView textView8 = (TextView) inflate5.findViewById(R.id.ptt_setting_title);
                    float textSize10 = textView8.getTextSize();
                    float f7 = textSize10 < 20.0f ? 5.0f : 10.0f;
                    if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 2) {
                        textView8.setTextSize(0, textSize10 - (textSize10 <= 5.0f ? 0.0f : f7));
                    } else if (AppSettings.getInstance(pTTDeletionCycleSettingActivity).listFontType == 0) {
                        textView8.setTextSize(0, textSize10 + f7);
                    } else {
                        textView8.setTextSize(0, textSize10);
                    }
                    textView8.setPadding(30, 0, 0, 0);
                    textView8.setText(((SettingItem) arrayList5.get(i)).title);
                    ImageView imageView4 = (ImageView) inflate5.findViewById(R.id.ptt_setting_radio);
                    if (((SettingItem) arrayList5.get(i)).state != 1) {
                        textView8.setActivated(false);
                        imageView4.setActivated(false);
                    } else {
                        textView8.setActivated(true);
                        imageView4.setActivated(true);
                    }
                }
                return inflate5;
            }
            case 6: {
                // Type 6: items are CharSequence titles, and hostOrInflater is the
                // PTTHistoryActivity, or null to skip locale fonts.
                View inflate6 = ((LayoutInflater) this.host).inflate(R.layout.em_custom_ptt_history_more_list, viewGroup, false);
                ((TextView) inflate6.findViewById(R.id.txt_more_title)).setText((CharSequence) ((ArrayList) this.items).get(i));
                RootActivity rootActivity3 = (PTTHistoryActivity) this.hostOrInflater;
                if (rootActivity3 == null) {
                    return inflate6;
                }
                rootActivity3.applyFontForLocale(rootActivity3, inflate6);
                return inflate6;
            }
            case 7: {
                // Type 7: hostOrInflater is the inflater.
                View inflate7 = ((LayoutInflater) this.hostOrInflater).inflate(R.layout.custom_pass_list_once, viewGroup, false);
                // host is overwritten with the row just built. The title is cut at the first "("
                // only when it is past index 0. For example, "Day pass(24h)" shows "Day pass",
                // while "(x)" stays whole.
                this.host = inflate7;
                ((TextView) inflate7.findViewById(R.id.txt_pass_title)).setText(((SettingItem) ((ArrayList) this.items).get(i)).title.indexOf("(") > 0 ? ((SettingItem) ((ArrayList) this.items).get(i)).title.substring(0, ((SettingItem) ((ArrayList) this.items).get(i)).title.indexOf("(")) : ((SettingItem) ((ArrayList) this.items).get(i)).title);
                ((TextView) ((View) this.host).findViewById(R.id.txt_pass_content)).setText(((SettingItem) ((ArrayList) this.items).get(i)).subtitle);
                ((TextView) ((View) this.host).findViewById(R.id.txt_pass_price)).setText(((SettingItem) ((ArrayList) this.items).get(i)).detail);
                return (View) this.host;
            }
            default:
                // Default (device list): hostOrInflater is the inflater and host the Context. The
                // position must lie within items, because the device is dereferenced when the text
                // is formatted.
                if (view == null) {
                    inflate = ((LayoutInflater) this.hostOrInflater).inflate(R.layout.em_listitem_device, viewGroup, false);
                } else {
                    inflate = view;
                }
                // Only a CheckedTextView root gets the device text, for example
                // "Cam:(1234:5678:/dev/bus/usb/001/002)" with ids in decimal.
                if (inflate instanceof CheckedTextView) {
                    UsbDevice usbDevice = null;
                    List list = this.items;
                    if (i >= 0 && i < list.size()) {
                        usbDevice = (UsbDevice) list.get(i);
                    }
                    ((CheckedTextView) inflate).setText(String.format("%s:(%d:%d:%s)", usbDevice.getProductName(), usbDevice.getVendorId(), usbDevice.getProductId(), usbDevice.getDeviceName()));
                }
                Context context2 = (Context) this.host;
                if (context2 instanceof RootActivity) {
                    ((RootActivity) context2).applyFontForLocale(context2, inflate);
                }
                return inflate;
        }
    }
}
