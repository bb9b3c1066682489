/*
 * Click handler for the PTT history screen, where action picks the behavior and every branch works
 * on fields of the adapter's activity cast to PTTHistoryActivity. Player control: 0 toggles play
 * and pause, 1 stops, 7 plays the previous item, and any other value plays the next item. Date
 * paging: 3 moves to the previous date and 4 to the next. Dialogs: 2 opens the bottom "more" menu
 * and 5 the delete-all confirmation. Action 6 marks all history read and reloads the current
 * source. Errors in the play/pause, mark-read and previous-item branches are printed and
 * swallowed.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PTTHistoryActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class PTTHistoryPagerClickListener implements View.OnClickListener {
    public final int action;
    public final MainPagerAdapter owner;

    public PTTHistoryPagerClickListener(MainPagerAdapter owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The owner's activity must be a PTTHistoryActivity; this cast happens before the
                // try, so a mismatch is not caught.
                PTTHistoryActivity target = (PTTHistoryActivity) this.owner.activity;
                DateComparator comparator = PTTHistoryActivity.DATE_COMPARATOR;
                try {
                    PttPlayer player = target.playerController;
                    // State 1 starts playing the item selected in the history adapter, and state 2
                    // resumes. State 3 is switched to 2 with the audio paused. Any other state
                    // does nothing.
                    if (player.playerState == 1) {
                        target.playItemAt(target.historyAdapter.currentSelectedIndex);
                    } else if (player.playerState == 2) {
                        player.resume();
                    } else if (player.playerState == 3) {
                        // Holding the player's lock makes the state change and pause one step for
                        // other code that locks the player. notify requires the play thread's
                        // monitor and wakes a thread waiting on it.
                        synchronized (player) {
                            player.playerState = 2;
                            if (player.audioPlayer != null) {
                                player.audioPlayer.pause();
                            }
                            if (player.playThread != null) {
                                synchronized (player.playThread) {
                                    player.playThread.notify();
                                }
                            }
                        }
                    }
                    return;
                } catch (Exception err) {
                    err.printStackTrace();
                    return;
                }
            case 1:
                ((PTTHistoryActivity) this.owner.activity).playerController.stop();
                return;
            case 2:
                {
                    PTTHistoryActivity historyActivity = (PTTHistoryActivity) this.owner.activity;
                    DateComparator comparator2 = PTTHistoryActivity.DATE_COMPARATOR;
                    // A fresh builder is made on every click and kept on the activity.
                    historyActivity.dialogBuilder = new AlertDialog.Builder(historyActivity);
                    View dialogView = historyActivity.getLayoutInflater().inflate(R.layout.custom_more_dialog, null, false);
                    ListView moreList = (ListView) dialogView.findViewById(R.id.more_list);
                    ArrayList list = new ArrayList<>();
                    // Five menu rows in fixed order: history with the shown date in parentheses,
                    // play all, mark all, delete all, and cancel.
                    list.add(historyActivity.getString(R.string.PTTHistory) + "(" + historyActivity.dateText.getText().toString() + ")");
                    list.add(historyActivity.getString(R.string.PlayAllHistoryOneDay));
                    list.add(historyActivity.getString(R.string.MarkAllHistoryOneDay));
                    list.add(historyActivity.getString(R.string.DeleteAllHistoryOneDay));
                    list.add(historyActivity.getString(R.string.Cancel));
                    Object source = historyActivity.currentPageSource;
                    int historyId;
                    // The unread count comes from the selected source; any source that is not a ProPttChannelController
                    // is a PttHistoryStore. With no source, the database's unread count is used.
                    if (source != null) {
                        if (source instanceof ProPttChannelController) {
                            historyId = ((ProPttChannelController) source).getPttUnreadCount();
                        } else {
                            historyId = ((PttHistoryStore) source).getUnreadCount();
                        }
                    } else {
                        historyId = PttDatabase.getInstance(historyActivity).getUnreadCount();
                    }
                    MoreMenuAdapter moreAdapter = new MoreMenuAdapter();
                    // state ends as the unread count; the 0 set here is overwritten below.
                    moreAdapter.state = 0;
                    moreAdapter.context = historyActivity;
                    moreAdapter.inflater = (LayoutInflater) historyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    moreAdapter.titles = list;
                    PttRepository.getInstance(historyActivity);
                    moreAdapter.state = historyId;
                    moreList.setAdapter(moreAdapter);
                    // The item listener receives the same unread count as the adapter.
                    moreList.setOnItemClickListener(new MoreItemClickListener(historyActivity, historyId));
                    historyActivity.dialogBuilder.setView(dialogView);
                    // Any dialog already held in progressDialog is dismissed and cleared first, so
                    // at most one is tracked at a time.
                    AlertDialog dialog = historyActivity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        historyActivity.progressDialog = null;
                    }
                    (historyActivity.progressDialog = historyActivity.dialogBuilder.show()).show();
                    // The window exists once the dialog is shown, so gravity is set afterwards to
                    // dock the menu at the bottom.
                    historyActivity.progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                    return;
                }
            case 3:
                MainPagerAdapter adapter = this.owner;
                PTTHistoryActivity typed = (PTTHistoryActivity) adapter.activity;
                int index = typed.selectedIndex;
                // Moves one date back, then recomputes both buttons from the new index. With 5
                // dates and index 1, selectDate(0) runs, prevButton is disabled and
                // swipeInProgress becomes false, and since 0 < 4 playButton stays enabled.
                typed.selectDate(index - 1);
                index = typed.selectedIndex;
                View prevBtn = typed.prevButton;
                if (index == 0) {
                    prevBtn.setEnabled(false);
                    typed.swipeInProgress = false;
                } else {
                    prevBtn.setEnabled(true);
                    typed.swipeInProgress = true;
                }
                // playButton stays enabled while a later date exists, that is, while the index is
                // below the last index, size - 1.
                if (typed.selectedIndex < typed.historyItems.size() - 1) {
                    typed.playButton.setEnabled(true);
                    typed.prevButtonEnabled = true;
                    return;
                }
                typed.playButton.setEnabled(false);
                typed.prevButtonEnabled = false;
                return;
            case 4:
                PTTHistoryActivity target3 = (PTTHistoryActivity) this.owner.activity;
                // Moves one date forward. With 5 dates and index 3, the new index 4 equals size -
                // 1, so playButton is disabled; since 4 is not 0, prevButton is enabled.
                target3.selectDate(target3.selectedIndex + 1);
                if (target3.selectedIndex == target3.historyItems.size() - 1) {
                    target3.playButton.setEnabled(false);
                    target3.prevButtonEnabled = false;
                } else {
                    target3.playButton.setEnabled(true);
                    target3.prevButtonEnabled = true;
                }
                if (target3.selectedIndex != 0) {
                    target3.prevButton.setEnabled(true);
                    target3.swipeInProgress = true;
                    return;
                }
                target3.prevButton.setEnabled(false);
                target3.swipeInProgress = false;
                return;
            case 5:
                {
                    PTTHistoryActivity historyActivity = (PTTHistoryActivity) this.owner.activity;
                    DateComparator comparator2 = PTTHistoryActivity.DATE_COMPARATOR;
                    historyActivity.dialogBuilder = new AlertDialog.Builder(historyActivity);
                    // Reuses the OK/Cancel layout with the delete-all title; cancel gets
                    // PttHistoryClickListener mode 2 and delete gets mode 3.
                    View dialogView = historyActivity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null, false);
                    ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.AlertDeleteAllHistory);
                    dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new PttHistoryClickListener(historyActivity, 2));
                    dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new PttHistoryClickListener(historyActivity, 3));
                    historyActivity.dialogBuilder.setView(dialogView);
                    AlertDialog dialog = historyActivity.progressDialog;
                    // Same single-dialog rule as the menu: the previous dialog is dismissed before
                    // the new one is tracked.
                    if (dialog != null) {
                        dialog.dismiss();
                        historyActivity.progressDialog = null;
                    }
                    (historyActivity.progressDialog = historyActivity.dialogBuilder.show()).show();
                    return;
                }
            case 6:
                PTTHistoryActivity target2 = (PTTHistoryActivity) this.owner.activity;
                DateComparator comparator3 = PTTHistoryActivity.DATE_COMPARATOR;
                try {
                    // Marks all read before reloading, so the reload with -1 and the current
                    // source, and then the badge update, see the new read state.
                    PttDatabase.getInstance(target2).markAllRead();
                    target2.switchHistorySource(-1, target2.currentPageSource);
                    target2.updateBadgeAndToggle();
                    return;
                } catch (Exception err3) {
                    err3.printStackTrace();
                    return;
                }
            case 7:
                PTTHistoryActivity target4 = (PTTHistoryActivity) this.owner.activity;
                DateComparator comparator4 = PTTHistoryActivity.DATE_COMPARATOR;
                try {
                    // The previous item is the adapter's selected index minus one; at index 0 this
                    // gives -1 and nothing plays.
                    int target3int = target4.historyAdapter.currentSelectedIndex - 1;
                    if (target3int >= 0) {
                        target4.playItemAt(target3int);
                        return;
                    }
                    return;
                } catch (Exception err4) {
                    err4.printStackTrace();
                    return;
                }
            default:
                PTTHistoryActivity realRef = (PTTHistoryActivity) this.owner.activity;
                DateComparator comparator5 = PTTHistoryActivity.DATE_COMPARATOR;
                // Every action value not handled above plays the next item.
                realRef.playNextItem();
                return;
        }
    }
}
