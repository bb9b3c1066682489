/*
 * Backs the About screen list by building each row from its position rather than from an item
 * type. Positions 0, 6, 7 and 8 are version-style text rows, 1 is a clickable update row, 2 and 5
 * are spacers, 3 is a history row and 4 is a profile row. Every call inflates a fresh view,
 * ignoring convertView, and keeps the last one of each sort in a field. Text rows read their title
 * and subtitle from items at the same position and size their text from AppSettings.listFontType.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.AboutProPTTActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

/**
 * About pro PTT 화면의 항목 목록 어댑터
 * 위치에 따라 버전 정보, 빈 줄, 프로파일 항목을 그린다.
 */
public final class VersionListAdapter2 extends BaseAdapter {
    public LayoutInflater inflater;
    public AlertDialog dialog;
    /**
     * Set to 1 whenever the update row is built; getView never sets any other value.
     */
    public int selectedPosition;
    public AboutProPTTActivity activity;
    public View updateView; // 최신 업데이트 정보
    public View historyView;
    public View emptyView; // 빈 공간
    public View profileView; // 프로파일
    public View versionView;
    public PttRepository preferences;
    /**
     * Must be assigned before the adapter is attached, since getCount and every text row read it,
     * and each text row index needs a matching entry.
     */
    public ArrayList<SettingItem> items;

    @Override
    public int getCount() {
        // The count comes from items, so entries beyond index 8 produce rows that fall to the
        // default case.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are built from items directly in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater2 = this.inflater;
        ArrayList<SettingItem> list = this.items;
        AboutProPTTActivity aboutProPTTActivity = this.activity;

        switch (position) {
            case 0:
            case 6:
            case 7:
            case 8: {
                // Inflated on every call, so scrolling recreates the view instead of reusing
                // convertView.
                this.versionView = inflater2.inflate(R.layout.em_custom_latest_version_information, parent, false);
                TextView text1 = this.versionView.findViewById(R.id.latest_version_title);
                TextView text2 = this.versionView.findViewById(R.id.latest_version_content);
                float textSize1 = text1.getTextSize();
                float textSize2 = text2.getTextSize();
                // The step is 5 px for text under 20 px and 10 px otherwise, so 18 px gives 5 and
                // 24 px gives 10.
                float fontSize1 = textSize1 < 20.0f ? 5.0f : 10.0f;
                float fontSize2 = textSize2 < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 2) {
                    // For font type 2 the step is passed only when the size exceeds 5 px,
                    // otherwise 0; the call receives text1 and its result becomes text2's size.
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLargeText(textSize1, textSize1 > 5.0f ? fontSize1 : 0.0f, text1, TypedValue.COMPLEX_UNIT_PX, textSize2, textSize2 > 5.0f ? fontSize2 : 0.0f));
                } else if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 0) {
                    // Font type 0 passes the step to scaleSmallText whatever the size, again
                    // together with text1, and sets text2 from the result.
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmallText(textSize1, fontSize1, text1, TypedValue.COMPLEX_UNIT_PX, textSize2, fontSize2));
                } else {
                    // Any font type other than 0 or 2 re-applies the current pixel sizes
                    // unchanged.
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                }
                SettingItem item = list.get(position);
                text1.setText(item.title);
                text2.setText(item.subtitle);
                // Row 0 draws both texts in white, while rows 6 to 8 use WHITE_A050.
                int textColor1 = position == 0 ? aboutProPTTActivity.getColor(R.color.white) : aboutProPTTActivity.getColor(R.color.WHITE_A050);
                text1.setTextColor(textColor1);
                text2.setTextColor(textColor1);

                // 폰트 적용
                if(aboutProPTTActivity != null) {
                    aboutProPTTActivity.applyFontForLocale(aboutProPTTActivity, this.versionView);
                }

                return this.versionView;
            }
            case 1: { // 최신버전 정보
                this.selectedPosition = position;
                this.updateView = inflater2.inflate(R.layout.em_custom_latest_version_information, parent, false);
                TextView text1 = this.updateView.findViewById(R.id.latest_version_title);
                TextView text2 = this.updateView.findViewById(R.id.latest_version_content);
                float textSize1 = text1.getTextSize();
                float textSize2 = text2.getTextSize();
                float fontSize1 = textSize1 < 20.0f ? 5.0f : 10.0f;
                float fontSize2 = textSize2 < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 2) {
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLargeText(textSize1, textSize1 > 5.0f ? fontSize1 : 0.0f, text1, TypedValue.COMPLEX_UNIT_PX, textSize2, textSize2 > 5.0f ? fontSize2 : 0.0f));
                } else if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 0) {
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmallText(textSize1, fontSize1, text1, TypedValue.COMPLEX_UNIT_PX, textSize2, fontSize2));
                } else {
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                }
                // Only the subtitle is forced to white here; the title keeps the color the
                // inflated layout gives it.
                text2.setTextColor(aboutProPTTActivity.getColor(R.color.white));
                ImageView updateIcon = this.updateView.findViewById(R.id.img_update);
                // A click anywhere on the row goes to a ButtonClickListener built from 0, this
                // adapter and the update icon.
                this.updateView.setOnClickListener(new ButtonClickListener(0, this, updateIcon));
                SettingItem item = list.get(position);
                text1.setText(item.title);
                text2.setText(item.subtitle);
                // The icon is only ever made visible; when minValue is not 1 it keeps the
                // visibility from the inflated layout.
                if (item.minValue == 1) {
                    updateIcon.setVisibility(View.VISIBLE);
                }

                // 폰트 적용
                aboutProPTTActivity.applyFontForLocale(aboutProPTTActivity, this.updateView);

                return this.updateView;
            }

            case 2:
            case 5: {
                // Spacer rows carry no data and never read items.
                this.emptyView = inflater2.inflate(R.layout.em_custom_empty_item, parent, false);
                return this.emptyView;
            }

            case 3: {
                // Same layout and sizing as the version rows, but the colors are left as the
                // layout sets them.
                this.historyView = inflater2.inflate(R.layout.em_custom_latest_version_information, parent, false);
                TextView text1 = this.historyView.findViewById(R.id.latest_version_title);
                TextView text2 = this.historyView.findViewById(R.id.latest_version_content);
                float textSize1 = text1.getTextSize();
                float textSize2 = text2.getTextSize();
                float fontSize1 = textSize1 < 20.0f ? 5.0f : 10.0f;
                float fontSize2 = textSize2 < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 2) {
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLargeText(textSize1, textSize1 > 5.0f ? fontSize1 : 0.0f, text1, TypedValue.COMPLEX_UNIT_PX, textSize2, textSize2 > 5.0f ? fontSize2 : 0.0f));
                } else if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 0) {
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmallText(textSize1, fontSize1, text1, TypedValue.COMPLEX_UNIT_PX, textSize2, fontSize2));
                } else {
                    text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                    text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                }
                SettingItem item = list.get(position);
                text1.setText(item.title);
                text2.setText(item.subtitle);

                // 폰트 적용
                if(aboutProPTTActivity != null) {
                    aboutProPTTActivity.applyFontForLocale(aboutProPTTActivity, this.historyView);
                }

                return this.historyView;
            }

            case 4: { // 프로파일
                this.profileView = inflater2.inflate(R.layout.em_custom_setting_my_profile, parent, false);
                TextView myProfileTxt = this.profileView.findViewById(R.id.my_profile_txt);
                float fontSize = myProfileTxt.getTextSize();
                // Same 5 or 10 px step as the text rows, applied directly: at 30 px, type 2 gives
                // 20 px and type 0 gives 40 px.
                float fontSize2 = fontSize < 20.0f ? 5.0f : 10.0f;
                if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 2) {
                    // The step is subtracted only when the size exceeds 5 px, so text at 5 px or
                    // less keeps its size.
                    myProfileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - (fontSize > 5.0f ? fontSize2 : 0.0f));
                } else if (AppSettings.getInstance(aboutProPTTActivity).listFontType == 0) {
                    myProfileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + fontSize2);
                } else {
                    myProfileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }
                SettingItem item = list.get(position);
                // Only the item's title is shown; its subtitle is not read.
                myProfileTxt.setText(item.title);
                return this.profileView;
            }

            default:
                // Positions past 8 get back whatever convertView was passed in.
                return convertView;
        }
    }
}
