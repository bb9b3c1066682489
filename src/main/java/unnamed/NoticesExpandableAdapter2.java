/*
 * Expandable list adapter that shows each notices entry as a group row (title, formatted date, an
 * icon and an arrow) with exactly one child row holding its subtitle. Text sizes scale with the
 * app's listFontType: 2 shrinks them, 0 enlarges them, and any other value keeps the base size.
 * Base sizes are read once from the first inflated views and kept in fields, so recycled views
 * that were already resized never feed back into the base. getGroup and getChild return null, and
 * ids are plain positions that are not stable.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.NoticesActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class NoticesExpandableAdapter2 extends BaseExpandableListAdapter {
    public NoticesActivity activity;
    public LayoutInflater inflater;
    public float titleTextSize;
    public float dateTextSize;
    public float contentTextSize;
    public ArrayList notices;
    public DateFormat dateFormat;

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int i, int i2) {
        return null;
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int i, int i2) {
        return i2;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int i) {
        // Every group has exactly one child, so group i's only child shows the subtitle of notices
        // entry i.
        return 1;
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int i) {
        return null;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        return this.notices.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int i) {
        return i;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int i, int i2) {
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RootActivity rootActivity = this.activity;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's attributes are not resolved against
            // the list.
            convertView = this.inflater.inflate(R.layout.em_custom_notices_expandable_child, (ViewGroup) null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.notice_content);
        // The base content size is captured from the first child view only; later calls reuse it.
        if (this.contentTextSize <= 0.0f) {
            this.contentTextSize = textView.getTextSize();
        }
        float titleSize = this.titleTextSize;
        // The step follows the title size, not the content size; if no group view has set
        // titleTextSize yet it is 0, which gives a step of 5.
        float step = titleSize < 20.0f ? 5.0f : 10.0f;
        if (AppSettings.getInstance(rootActivity).listFontType == 2) {
            float textSize = this.contentTextSize;
            // A base size of 5 px or less is not shrunk.
            if (textSize <= 5.0f) {
                step = 0.0f;
            }
            // Pixel units, matching the pixel value from getTextSize.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - step);
        } else {
            int fontType = AppSettings.getInstance(rootActivity).listFontType;
            float textSize2 = this.contentTextSize;
            if (fontType == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 + step);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
            }
        }
        textView.setText(((SettingItem) this.notices.get(groupPosition)).subtitle);
        if (rootActivity != null) {
            rootActivity.applyFontForLocale(rootActivity, convertView);
        }
        return convertView;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RootActivity rootActivity = this.activity;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.em_custom_notices_expandable_group, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.notice_title);
        TextView dateView = (TextView) convertView.findViewById(R.id.notice_date);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.new_icon);
        // The title and date base sizes are captured together from the first group view.
        if (this.titleTextSize <= 0.0f) {
            this.titleTextSize = titleView.getTextSize();
            this.dateTextSize = dateView.getTextSize();
        }
        float titleSize = this.titleTextSize;
        // Each step is 5 px for a base under 20 px and 10 px otherwise. Example: a 42 px title
        // becomes 32 px in mode 2, 52 px in mode 0, and stays 42 px in any other mode.
        float titleStep = titleSize < 20.0f ? 5.0f : 10.0f;
        float dateSize = this.dateTextSize;
        float dateStep = dateSize < 20.0f ? 5.0f : 10.0f;
        if (AppSettings.getInstance(rootActivity).listFontType == 2) {
            float currentTitleSize = this.titleTextSize;
            if (currentTitleSize <= 5.0f) {
                titleStep = 0.0f;
            }
            float currentDateSize = this.dateTextSize;
            if (currentDateSize <= 5.0f) {
                dateStep = 0.0f;
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize - titleStep);
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentDateSize - dateStep);
        } else {
            int fontType = AppSettings.getInstance(rootActivity).listFontType;
            float currentTitleSize2 = this.titleTextSize;
            if (fontType == 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize2 + titleStep);
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dateTextSize + dateStep);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize2);
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dateTextSize);
            }
        }
        SettingItem settingItem = (SettingItem) this.notices.get(groupPosition);
        String title = settingItem.title;
        String hint = settingItem.hint;
        titleView.setText(title);
        try {
            // The hint is parsed with the UTC date-time format and reformatted with dateFormat;
            // any parse or format failure shows the raw hint instead.
            Date date = DateFormats.getUtcDateTimeFormat().parse(hint);
            dateView.setText(this.dateFormat.format(date));
        } catch (Exception e) {
            dateView.setText(hint);
        }
        // Order 1 hides the icon with INVISIBLE, which keeps its space in the layout; any other
        // order shows it.
        if (settingItem.order == 1) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        ((ImageView) convertView.findViewById(R.id.notices_arrow)).setImageResource(isExpanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        // The locale font is applied only when an activity is set.
        if (rootActivity != null) {
            rootActivity.applyFontForLocale(rootActivity, convertView);
        }
        return convertView;
    }
}
