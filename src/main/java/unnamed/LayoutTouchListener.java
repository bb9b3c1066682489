/*
 * Hides the soft keyboard whenever the password screen is touched, using the window token of the
 * activity's changeLayout.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.ui.ChangePasswordActivity;

/**
 * A touch on the password screen's layout (kind 5) hides the keyboard; the touch goes on.
 */
public final class LayoutTouchListener implements View.OnTouchListener {
    public final ChangePasswordActivity activity;
    public final int kind;

    public LayoutTouchListener(ChangePasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.changeLayout.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the views underneath still receive it.
        return false;
    }
}
