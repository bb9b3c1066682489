/*
 * Applies one UI refresh to a ChannelDetailActivity, picked by the action code fixed when the task
 * is built. The rebuild path works directly on the activity's own state. It clears sortedItems,
 * copies channel.channelUsers into userRecords, and puts the owner's record first. It then sorts
 * the other members with a ListSorter built from three comparators and gives sortedItems to
 * memberAdapter. Action 1 only shows a toast and action 7 hands off to refreshMemberList(). Since
 * it notifies RecyclerView adapters and shows a Toast, it has to run on the main thread.
 */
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
 * memberAdapter.
 */
public final class ChannelDetailUpdater implements Runnable {
  /**
   * The activity whose lists, adapters and channel every branch reads and changes.
   */
  public final ChannelDetailActivity activity;
  /**
   * Picks the branch in run(). Values 0 to 11 have their own cases and any other value takes the
   * default path.
   */
  public final int action;

  public ChannelDetailUpdater(ChannelDetailActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  public final void run() {
    ArrayList records;
    HashMap recordMap;
    // Actions 0, 2, 9, 10, 11 and any other value rebuild only when memberAdapter exists. Action
    // 8 also decides by channel type. Actions 3 to 6 only refresh adapter.
    switch (action) {
      case 0:
        // These are the activity's own collections, not copies, so every change below shows up on
        // the activity directly.
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        // Here infoAdapter is refreshed first, whether or not a rebuild happens. Actions 8 to 11
        // refresh it only after the rebuild.
        activity.infoAdapter.notifyDataSetChanged();
        // With no memberAdapter, sortedItems, userRecords and ownerRecord keep whatever values
        // they had before.
        if (activity.memberAdapter != null) {
          // sortedItems is the same list later handed to memberAdapter.items, so clearing it
          // also empties what that adapter holds.
          records.clear();
          // userRecords works as scratch space. It must be empty on entry, which each rebuild
          // ensures by clearing it at the end.
          recordMap.putAll(activity.channel.channelUsers);
          // The owner's record is taken out so it always comes first, whatever the sort says.
          // It is null when the owner is not a member.
          activity.ownerRecord =
              (Record)
                  recordMap.get(
                      activity.channel.getOwnerId());
          // Removed so the owner does not appear again among the sorted members.
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          // HashMap values have no order of their own, so they are copied into a list that can be
          // sorted.
          ArrayList list = new ArrayList(recordMap.values());
          // Only the non-owner members are sorted, because the owner already sits at index 0 of
          // records.
          Collections.sort(
              list,
              new ListSorter(
                  new Comparator[] {
                    activity.sorter,
                    activity.firstComparator,
                    activity.secondComparator
                  }));
          // Example: an owner plus three other members gives four entries, with the owner at index
          // 0 and the sorted three at 1 to 3. If the owner is not a member, only the three sorted
          // entries are added. Keying by user id means each user appears at most once.
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          // Leaves userRecords empty for the next rebuild.
          recordMap.clear();
        }
        return;
      case 1:
        // Shows the subscription-complete message and touches neither adapter nor list.
        Toast.makeText(
                activity,
                activity.getString(R.string.RequestSubscriptionCompleteMessage),
                Toast.LENGTH_SHORT)
            .show();
        return;
      // Does exactly what action 0 does, including refreshing infoAdapter before the rebuild.
      case 2:
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        activity.infoAdapter.notifyDataSetChanged();
        if (activity.memberAdapter != null) {
          records.clear();
          recordMap.putAll(activity.channel.channelUsers);
          activity.ownerRecord =
                  (Record)
                          recordMap.get(
                                  activity.channel.getOwnerId());
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.sorter,
                                  activity.firstComparator,
                                  activity.secondComparator
                          }));
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        return;
      case 3:
        activity.infoAdapter.notifyDataSetChanged();
        return;
      case 4:
        activity.infoAdapter.notifyDataSetChanged();
        return;
      case 5:
        activity.infoAdapter.notifyDataSetChanged();
        return;
      case 6:
        activity.infoAdapter.notifyDataSetChanged();
        return;
      case 7:
        int requestCode = ChannelDetailActivity.UNSET;
        // Here the member list is refreshed by the activity itself instead of being rebuilt
        // inline.
        activity.refreshMemberList();
        return;
      case 8:
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        // Action 8 rebuilds for every channel type except "S" when memberAdapter exists, so
        // getType() must not return null.
        if (!activity.channel.getType().equals("S") && activity.memberAdapter != null) {
          records.clear();
          recordMap.putAll(activity.channel.channelUsers);
          activity.ownerRecord =
                  (Record)
                          recordMap.get(
                                  activity.channel.getOwnerId());
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.sorter,
                                  activity.firstComparator,
                                  activity.secondComparator
                          }));
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        // Runs even when the channel type is "S" or memberAdapter is null.
        activity.infoAdapter.notifyDataSetChanged();
        return;
      // Actions 9, 10 and 11 run the same steps: rebuild when memberAdapter exists, then always
      // refresh infoAdapter.
      case 9:
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        if (activity.memberAdapter != null) {
          records.clear();
          recordMap.putAll(activity.channel.channelUsers);
          activity.ownerRecord =
                  (Record)
                          recordMap.get(
                                  activity.channel.getOwnerId());
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.sorter,
                                  activity.firstComparator,
                                  activity.secondComparator
                          }));
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.infoAdapter.notifyDataSetChanged();
        return;
      // Same as action 9.
      case 10:
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        if (activity.memberAdapter != null) {
          records.clear();
          recordMap.putAll(activity.channel.channelUsers);
          activity.ownerRecord =
                  (Record)
                          recordMap.get(
                                  activity.channel.getOwnerId());
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.sorter,
                                  activity.firstComparator,
                                  activity.secondComparator
                          }));
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.infoAdapter.notifyDataSetChanged();
        return;
      // Same as action 9.
      case 11:
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        if (activity.memberAdapter != null) {
          records.clear();
          recordMap.putAll(activity.channel.channelUsers);
          activity.ownerRecord =
                  (Record)
                          recordMap.get(
                                  activity.channel.getOwnerId());
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.sorter,
                                  activity.firstComparator,
                                  activity.secondComparator
                          }));
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          recordMap.clear();
        }
        activity.infoAdapter.notifyDataSetChanged();
        return;
      // Reached by any code not listed above, such as 12 or -1.
      default:
        records = activity.sortedItems;
        recordMap = activity.userRecords;
        if (activity.memberAdapter != null) {
          records.clear();
          recordMap.putAll(activity.channel.channelUsers);
          activity.ownerRecord =
                  (Record)
                          recordMap.get(
                                  activity.channel.getOwnerId());
          recordMap.remove(activity.channel.getOwnerId());
          if (activity.ownerRecord != null) {
            records.add(activity.ownerRecord);
          }
          ArrayList list = new ArrayList(recordMap.values());
          Collections.sort(
                  list,
                  new ListSorter(
                          new Comparator[] {
                                  activity.sorter,
                                  activity.firstComparator,
                                  activity.secondComparator
                          }));
          records.addAll(list);
          activity.memberAdapter.items = records;
          activity.memberAdapter.notifyDataSetChanged();
          // Only this branch refreshes adapter inside the check, so nothing refreshes it when
          // memberAdapter is null.
          activity.infoAdapter.notifyDataSetChanged();
          // Clearing comes after the notifications, which read records and not the map.
          recordMap.clear();
        }
    }
  }
}
