/*
 * Updates the center navigation button of the MainActivity held in owner.value. Mode 0 shows the
 * stop image; every other mode shows the replay image and then calls updatePttBadge.
 */
package unnamed;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;

public final class UpdateIconRunnable implements Runnable {
	public final Holder owner;
	public final int mode;

	public UpdateIconRunnable(final Holder $parent, final int $mode) {
		this.mode = $mode;
		this.owner = $parent;
	}

	@Override
	public void run() {
		switch (this.mode) {
			case 0 -> {
				// owner.value must hold a MainActivity, otherwise this cast throws
				// ClassCastException.
				final MainActivity _e = (MainActivity) this.owner.value;
				_e.navCenterButton.setImageResource(R.drawable.main_stop_n);
			}
			case 1 -> {
				final MainActivity _e = (MainActivity) this.owner.value;
				_e.navCenterButton.setImageResource(R.drawable.main_replay_n);
				_e.updatePttBadge();
			}
			default -> {
				final MainActivity _e = (MainActivity) this.owner.value;
				_e.navCenterButton.setImageResource(R.drawable.main_replay_n);
				_e.updatePttBadge();
			}
		}
	}
}
