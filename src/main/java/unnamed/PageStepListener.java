/*
 * Click handler for page buttons: kind 0 moves the pager one page back and any other kind one page
 * forward, starting from the position captured when the listener was made.
 */
package unnamed;

import android.view.View;

public final class PageStepListener implements View.OnClickListener {
    public final int kind;
    public final cameraIds host;
    public final int position;

    public PageStepListener(cameraIds cameraids, int i, int i2) {
        this.kind = i2;
        this.host = cameraids;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        cameraIds cameraids = this.host;
        int i2 = this.position;
        switch (i) {
            case 0:
                // Moving back needs a position above 0; e.g. position 0 does nothing and position
                // 3 goes to 2.
                if (i2 > 0) {
                    cameraids.viewPager.setCurrentItem(i2 - 1);
                    return;
                }
                return;
            default:
                // Moving forward is allowed while position is below getPageCount(); e.g. with 5
                // pages, position 2 goes to 3.
                if (i2 < cameraids.getPageCount()) {
                    cameraids.viewPager.setCurrentItem(i2 + 1);
                    return;
                }
                return;
        }
    }
}
