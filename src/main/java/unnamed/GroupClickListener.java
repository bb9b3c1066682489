package unnamed;

import android.content.ContentValues;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorletra.proptt.embedded.ui.NoticesActivity;

/**
 * Tapping a notice of the embedded notices screen marks it read (KEY_READ 1 in the notices cache;
 * the list shows it as read) and lets the list open or close it. The notice rows are SettingItems
 * whose category is the notice id and whose order is the read flag.
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final NoticesActivity activity;
    public final int kind;

    public GroupClickListener(NoticesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        NoticesActivity activity = this.activity;
        SettingItem notice = (SettingItem) activity.notices.get(groupPosition);
        if (notice.order == 0) {
            notice.order = 1;
            ContentValues values = new ContentValues();
            values.put("KEY_READ", 1);
            try {
                activity.dbHelper.getWritableDatabase().update("notices", values, "KEY_SERVER_ADDRESS=? AND KEY_ACCOUNT=? AND KEY_NOTICE_ID=?",
                        new String[]{activity.serverAddress2, activity.account, String.valueOf(notice.category)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.adapter.notifyDataSetChanged();
        }
        return false;
    }
}
