/*
 * Feeds an expandable list in which each notice is one group row with exactly one child row
 * holding its subtitle. Group rows show the title, a formatted date, a new icon that is visible
 * unless order is 1, and an up or down arrow for the expanded state. The class has no constructor,
 * so notices, dateFormat and inflater must be assigned before the list first asks for counts or
 * views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class NoticesExpandableAdapter extends BaseExpandableListAdapter {

    public DateFormat dateFormat;
    public ArrayList<SettingItem> notices;
    public LayoutInflater inflater;

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return null;
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Only child position 0 exists, since every group reports one child.
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        // A recycled row is reused as it is; only a fresh row is inflated, and it is inflated
        // without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_notices_expandable_child, null);
        }
        ((TextView) ViewUtils.find(convertView, R.id.notice_content)).setText(notices.get(groupPosition).subtitle);
        return convertView;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        return 1;
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        return notices.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean binding, View cellView, final ViewGroup viewGroup) {
        if (cellView == null) {
            cellView = inflater.inflate(R.layout.custom_notices_expandable_group, viewGroup, false);
        }
        final TextView titleView = (TextView) ViewUtils.find(cellView, R.id.notice_title);
        final TextView dateView = (TextView) ViewUtils.find(cellView, R.id.notice_date);
        final ImageView newIcon = (ImageView) ViewUtils.find(cellView, R.id.new_icon);
        final SettingItem notice = notices.get(groupPosition);
        final String title = notice.title;
        final String date = notice.hint;
        titleView.setText(title);
        // The hint is parsed as a UTC date-time and shown again in dateFormat; if parsing or
        // formatting throws any exception, the raw hint is shown instead.
        try {
            Date d = DateFormats.getUtcDateTimeFormat().parse(date);
            dateView.setText(dateFormat.format(d));
        } catch (Exception ignored) {
            dateView.setText(date);
        }
        // INVISIBLE hides the new icon but keeps its space, so the title and date do not shift
        // between rows with and without the icon.
        if (notice.order == 1) {
            newIcon.setVisibility(View.INVISIBLE);
        } else {
            newIcon.setVisibility(View.VISIBLE);
        }
        final ImageView arrowView = cellView.findViewById(R.id.notices_arrow);
        // binding carries the expanded flag from the adapter contract: true shows the up arrow and
        // false shows the down arrow.
        if (binding) {
            arrowView.setImageResource(R.drawable.icon_arrow_up);
        } else {
            arrowView.setImageResource(R.drawable.icon_arrow_down);
        }
        return cellView;

    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }
}
