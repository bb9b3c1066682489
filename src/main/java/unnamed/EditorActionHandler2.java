package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

/**
 * The password field's keyboard action on both login screens (kind 2 the embedded one, 3 the
 * phone one): it presses the login button, when that button is enabled.
 */
public final class EditorActionHandler2 implements TextView.OnEditorActionListener {
    public final int kind;
    public final Activity activity;

    public EditorActionHandler2(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Kinds 0 and 1 are the search fields of the friend and channel searches: the keyboard
        // action runs the search.
        if (kind == 0) {
            ((com.lorletra.proptt.ui.AddFriendActivity) activity).searchFriend();
            return true;
        }
        if (kind == 1) {
            ((com.lorletra.proptt.ui.ChannelSearchActivity) activity).performSearch();
            return true;
        }
        View loginButton
 = activity.findViewById(R.id.login_button);
        if (loginButton != null && loginButton.isEnabled()) {
            loginButton.performClick();
            return true;
        }
        return false;
    }
}
