/*
 * Runnable that makes one UI update on a PTTHistoryActivity, chosen by action. It can reset the
 * player, advance or stop sequential playback, or switch the pause button image. Each branch
 * catches and logs its own exceptions, so no exception propagates out of run.
 */
package unnamed;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PTTHistoryActivity;

public final class PttHistoryTask implements Runnable{

	public final int action;
	
	public final PTTHistoryActivity activity;

	public PttHistoryTask(PTTHistoryActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run() {
		switch (action) {
		case 0:
			try {
				activity.resetPlayerUi();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
		case 1:
			try {
				// When sequential play is on and playNextItem reports no next item, playback stops
				// and the selection is cleared. The sort and next buttons are enabled again only
				// once isNexting is false.
				if(activity.isNexting) {
					if (!activity.playNextItem()) {
						activity.isNexting = false;
						activity.historyAdapter.currentSelectedIndex = -1;
						activity.historyAdapter.notifyDataSetChanged();
					}
				}
				else {
					activity.historyAdapter.currentSelectedIndex = -1;
					activity.historyAdapter.notifyDataSetChanged();
				}
				if(!activity.isNexting) {
					activity.sortButtonA.setEnabled(true);
					activity.nextButtonView.setEnabled(true);
				}
				break;
			}catch (Exception e) {
				e.printStackTrace();
				break;
			}
		case 2:
			try {
				activity.pauseButton.setImageResource(R.drawable.selector_ptt_play);
				break;
			}catch (Exception e) {
				e.printStackTrace();
				break;
			}
		// Any action other than 0, 1 or 2 shows the pause image. Action 2 shows the play image.
		default:
			try {
				activity.pauseButton.setImageResource(R.drawable.selector_ptt_pause);
				break;
			}catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	
		
	}

}
