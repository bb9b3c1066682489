/*
 * Runnable that rebuilds a pass-purchase screen's list. In mode 0 it resets the list and fills the
 * activity's shared item list with six fixed pass rows. It then refreshes the adapter and installs
 * the row click listener. Any other mode only runs the reset.
 */
package unnamed;

import com.lorletra.proptt.ui.ProPTTPassActivity;

import java.util.ArrayList;

public final class PassListLoader implements Runnable {

    public final int mode;
    public final PassBillingHelper helper;

    public PassListLoader(final PassBillingHelper self, final int mode) {
        this.mode = mode;
        this.helper = self;
    }

    @Override
    public final void run() {
        // setupPassList runs first in both branches, so rows added below always come after the
        // reset.
        switch (this.mode) {
            case 0:
                helper.activity.setupPassList();

                ArrayList rows = this.helper.activity.items;
                // The list is cleared before the six rows are added, so running the loader again
                // never doubles them.
                rows.clear();

                rows.add(new SettingItem(null, "1-Day Pass  ", "Use ProPTT for 1day", "US$0.99"));
                rows.add(new SettingItem(null, "7-Day Pass", "Use ProPTT for 7days", "US$1.76"));
                rows.add(new SettingItem(null, "30-Day Pass", "Use ProPTT for 30days", "US$3.53"));
                rows.add(new SettingItem(null, "90-Day Pass", "Use ProPTT for 90days", "US$10.57"));
                rows.add(new SettingItem(null, "180-Day Pass", "Use ProPTT for 180days", "US$21.15"));
                rows.add(new SettingItem(null, "360-Day Pass", "Use ProPTT for 360days", "US$42.38"));


                // The adapter is told only after all six rows are in, so it redraws once from the
                // full list.
                this.helper.activity.adapter.notifyDataSetChanged();
                // The listener is built with the same activity and mode 0 after the rows exist.
                this.helper.activity.mRv.setOnItemClickListener(new PassItemClickListener(this.helper.activity, 0));

                break;
            default:
                this.helper.activity.setupPassList();
                break;
        }
    }
}
