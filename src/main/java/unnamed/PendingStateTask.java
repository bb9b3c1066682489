package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorletra.proptt.ui.MapActivity;

/**
 * Runs after BackgroundBlur has cached the blurred screen: opens the map of one user's last
 * location ("latitude|longitude"), which MapActivity shows over that blurred background. Kind 8 is
 * the channel list's key, 15 the PTT screen's and 20 the organisation screen's; all open the map.
 */
public final class PendingStateTask implements Action {
    public final int kind;
    public final Activity activity;
    public final String userName;
    public final String location;

    public PendingStateTask(Activity activity, String userName, String location, int kind, boolean unused) {
        this.kind = kind;
        this.activity = activity;
        this.userName = userName;
        this.location = location;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("location", location);
        activity.startActivity(intent);
    }
}
