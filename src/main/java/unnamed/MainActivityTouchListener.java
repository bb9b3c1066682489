package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class MainActivityTouchListener implements View.OnTouchListener {

    public final int id;
    public final MainActivity mainActivity;

    public MainActivityTouchListener(MainActivity activity, int id) {
        this.id = id;
        this.mainActivity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // While RootActivity.appState.inputLocked is set, swipes are not handled. Id 0 always
        // consumes the touch. Other ids consume it while busy and otherwise return what
        // onSwipeTouch reports.
        switch (this.id) {
            case 0:
                if (!RootActivity.appState.inputLocked) {
                    mainActivity.onSwipeTouch(motionEvent);
                }
                return true;
            default:
                return RootActivity.appState.inputLocked ? true : mainActivity.onSwipeTouch(motionEvent);
        }
    }
}
