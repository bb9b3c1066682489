/*
 * Feeds an expandable list that always has exactly one group, whose header shows the SearchResult
 * string followed by the child count. Each child row is a Record from the shared children list:
 * subtitle is shown as the name, title as the id, a presence icon appears only for selected
 * records, and the profile picture is loaded from userState using the title as the key. The four
 * public fields must be assigned before the list asks for views. Group positions are ignored
 * everywhere, because every child belongs to the single group.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

public final class FriendsListAdapter extends BaseExpandableListAdapter {
    /**
     * Raw list of Record objects; getChild and getChildView cast each element, so it must hold
     * only Record instances.
     */
    public ArrayList children;
    public Context context;
    public LayoutInflater inflater;
    public PttRepository userState;

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int groupPosition, int childPosition) {
        // groupPosition is unused because there is only one group.
        return (Record) this.children.get(childPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, so they change when the list changes; this is why hasStableIds
        // reports false.
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Record info = (Record) this.children.get(childPosition);
        // Recycled rows are reused as they are; a fresh row is inflated only when none is passed
        // in. This inflater comes from the context's system service rather than from the inflater
        // field.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.custom_my_friends_list, parent, false);
        }
        ImageView profileImageView = (ImageView) ViewUtils.findView(convertView, R.id.img_profile);
        TextView userName = (TextView) ViewUtils.findView(convertView, R.id.txt_user_name);
        final TextView userID = (TextView) ViewUtils.findView(convertView, R.id.txt_user_id);
        ImageView imgPresence = (ImageView) ViewUtils.findView(convertView, R.id.img_presence);
        userName.setText(info.subtitle);
        userID.setText(info.title);
        // getPresenceState turns the record's version into 0 (offline), 1 (busy) or 2 (online);
        // any other code sets no drawable and leaves whatever image the view already held.
        if (info.selected) {
            imgPresence.setVisibility(View.VISIBLE);
            switch (TextSizeUtil.getPresenceState(info.version)) {
                case 0:
                    imgPresence.setImageResource(R.drawable.presence_offline);
                    break;
                case 1:
                    imgPresence.setImageResource(R.drawable.presence_busy);
                    break;
                case 2:
                    imgPresence.setImageResource(R.drawable.presence_online);
                    break;
            }
        } else {
            imgPresence.setVisibility(View.INVISIBLE);
        }
        // The image is loaded while the row is being bound, keyed by the same title shown as the
        // user id.
        profileImageView.setImageBitmap(this.userState.loadImage(info.title));
        return convertView;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int groupPosition) {
        return this.children.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int groupPosition) {
        // No group object is exposed; the header content is built directly in getGroupView.
        return null;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        return 1;
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = this.context;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
        }
        TextView subHead = (TextView) ViewUtils.findView(convertView, R.id.sub_head_txt);
        subHead.setTextColor(context.getColor(R.color.explain_confirm_save_color));
        // For example, with three children the header reads the SearchResult string followed by
        // "(3)".
        subHead.setText(context.getString(R.string.SearchResult) + "(" + this.children.size() + ")");
        return convertView;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
