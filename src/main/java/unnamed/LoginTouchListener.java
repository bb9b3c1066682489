package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.ui.LoginActivity;

/**
 * A touch on the phone login screen's body (kind 0) or action bar (kind 1) hides the keyboard; the
 * touch still goes on to the view.
 */
public final class LoginTouchListener implements View.OnTouchListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginTouchListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }
}
