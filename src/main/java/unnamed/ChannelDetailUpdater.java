package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChannelDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Runs one refresh chosen by 'action'. Most actions rebuild the member list shown by
 * settingAdapter.
 */
public final class ChannelDetailUpdater implements Runnable {
  public final ChannelDetailActivity activity;
  public final int action;

  public ChannelDetailUpdater(ChannelDetailActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  public final void run() {
    ArrayList records;
    HashMap recordMap;
    // Actions 0, 2, 9, 10, 11 and any other value rebuild only when settingAdapter exists. Action
    // 8 decides by channel type. Actions 3 to 6 only refresh adapter.
    switch (action) {
      case 0:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        // Actions 0 and 2 refresh adapter before the rebuild; actions 8 to 11 refresh it after.
        activity.adapter.notifyDataSetChanged();
        if (activity.settingAdapter != null) {
          // sortedRecords is the same list later handed to settingAdapter.items, so clearing it
          // also empties what that adapter holds.
          records.clear();
          // recordMap works as scratch space. It must be empty on entry, which each rebuild
          // ensures by clearing it at the end.
          recordMap.putAll(activity.detailController.channel.members);
          // The user's own record is taken out so it always comes first, whatever the sort says.
          // It is null when the user is not a member.
          activity.currentRecord =
              (Record)
                  recordMap.get(
                      activity.detailController.channel.getUserId());
          // Removed so the user does not appear again among the sorted members.
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          // ListSorter receives the name, date and status comparators in that order.
          Collections.sort(
              list,
              new ListSorter(
                  new Comparator[] {
                    activity.nameComparator,
                    activity.dateComparator,
                    activity.statusComparator
                  }));
          records.addAll(list);
          // The same list object is assigned, not a copy, so the next rebuild's clear() affects it
          // directly.
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          // Leaves recordMap empty for the next rebuild.
          recordMap.clear();
        }
        return;
      case 1:
        // Action 1 only shows a confirmation toast; the lists are untouched.
        Toast.makeText(
                activity,
                activity.getString(R.string.RequestSubscriptionCompleteMessage),
                Toast.LENGTH_SHORT)
            .show();
        return;
      case 2:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        activity.adapter.notifyDataSetChanged();
        if (activity.settingAdapter != null) {
          records.clear();
          recordMap.putAll(activity.detailController.channel.members);
          activity.currentRecord =
                  (Record)
                          recordMap.get(
                                  activity.detailController.channel.getUserId());
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.nameComparator,
                                  activity.dateComparator,
                                  activity.statusComparator
                          }));
          records.addAll(list);
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        return;
      case 3:
        activity.adapter.notifyDataSetChanged();
        return;
      case 4:
        activity.adapter.notifyDataSetChanged();
        return;
      case 5:
        activity.adapter.notifyDataSetChanged();
        return;
      case 6:
        activity.adapter.notifyDataSetChanged();
        return;
      case 7:
        int requestCode = ChannelDetailActivity.requestCode;
        activity.refreshDetails();
        return;
      case 8:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        // Action 8 rebuilds for every channel type except "S", so getType() must not return null.
        if (!activity.detailController.channel.getType().equals("S")) {
          records.clear();
          recordMap.putAll(activity.detailController.channel.members);
          activity.currentRecord =
                  (Record)
                          recordMap.get(
                                  activity.detailController.channel.getUserId());
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.nameComparator,
                                  activity.dateComparator,
                                  activity.statusComparator
                          }));
          records.addAll(list);
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.adapter.notifyDataSetChanged();
        return;
      case 9:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        if (activity.settingAdapter != null) {
          records.clear();
          recordMap.putAll(activity.detailController.channel.members);
          activity.currentRecord =
                  (Record)
                          recordMap.get(
                                  activity.detailController.channel.getUserId());
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.nameComparator,
                                  activity.dateComparator,
                                  activity.statusComparator
                          }));
          records.addAll(list);
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.adapter.notifyDataSetChanged();
        return;
      case 10:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        if (activity.settingAdapter != null) {
          records.clear();
          recordMap.putAll(activity.detailController.channel.members);
          activity.currentRecord =
                  (Record)
                          recordMap.get(
                                  activity.detailController.channel.getUserId());
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.nameComparator,
                                  activity.dateComparator,
                                  activity.statusComparator
                          }));
          records.addAll(list);
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.adapter.notifyDataSetChanged();
        return;
      case 11:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        if (activity.settingAdapter != null) {
          records.clear();
          recordMap.putAll(activity.detailController.channel.members);
          activity.currentRecord =
                  (Record)
                          recordMap.get(
                                  activity.detailController.channel.getUserId());
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.nameComparator,
                                  activity.dateComparator,
                                  activity.statusComparator
                          }));
          records.addAll(list);
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.adapter.notifyDataSetChanged();
        return;
      default:
        records = activity.sortedRecords;
        recordMap = activity.recordMap;
        if (activity.settingAdapter != null) {
          records.clear();
          recordMap.putAll(activity.detailController.channel.members);
          activity.currentRecord =
                  (Record)
                          recordMap.get(
                                  activity.detailController.channel.getUserId());
          recordMap.remove(activity.detailController.channel.getUserId());
          if (activity.currentRecord != null) {
            records.add(activity.currentRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.nameComparator,
                                  activity.dateComparator,
                                  activity.statusComparator
                          }));
          records.addAll(list);
          activity.settingAdapter.items = records;
          activity.settingAdapter.notifyDataSetChanged();
          // Only this branch refreshes adapter inside the check, so nothing refreshes it when
          // settingAdapter is null.
          activity.adapter.notifyDataSetChanged();
          recordMap.clear();
        }
    }
  }
}
