/*
 * Forwards a view's focus changes to one target, with the mode fixed at construction choosing how
 * the target is cast and which of its methods run.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final z10 target;

    public FocusChangeListener(z10 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        z10 target = this.target;
        switch (mode) {
            case 0:
                kn clearText = (kn) target;
                clearText.s(clearText.t());
                break;
            // Every mode other than 0 lands here; on focus loss s(false) runs and m is cleared
            // after p() has already seen the new focus flag.
            default:
                qy dropdown = (qy) target;
                dropdown.l = hasFocus;
                dropdown.p();
                if (!hasFocus) {
                    dropdown.s(false);
                    dropdown.m = false;
                }
        }
    }
}
