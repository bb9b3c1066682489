package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.LeftDrawerView;
import com.lorletra.proptt.ui.RightDrawerView;
import com.lorletra.proptt.ui.TutorialActivity;

/**
 * The phone build's home after login (TaskRunnable starts it with IsReady from the login, sign-up
 * and second-factor screens, notifications with their commands): a drawer layout holding the
 * friends and organisation drawer on the left and the channel drawer on the right.
 */
public class HomeActivity extends BaseRootActivity {
    public DrawerLayout drawerLayout;
    public LeftDrawerView leftDrawer;
    public RightDrawerView rightDrawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setEdgeToEdge(this, false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (LeftDrawerView) findViewById(R.id.left_drawer);
        rightDrawer = (RightDrawerView) findViewById(R.id.right_drawer);
        leftDrawer.refresh();
        // The tutorial is shown once after the app starts.
        if (!appState.tutorialShown) {
            appState.tutorialShown = true;
            startActivity(new Intent(this, TutorialActivity.class));
        }
        handleNotificationIntent(getIntent());
    }

    /**
     * A channel chosen in the channel drawer or a notification (ChangeChannelID) closes the
     * drawers, so the home shows it.
     */
    @Override
    public void handleNotificationIntent(Intent intent) {
        boolean channelChanged = intent.getIntExtra("ChangeChannelID", -1) != -1;
        super.handleNotificationIntent(intent);
        if (channelChanged) {
            drawerLayout.closeDrawers();
        }
    }

    /** Buddy answers and notifications come as server events, the organisation's users as notices: the friends drawer shows them. */
    @Override
    public void onServerEvent(int eventType, String message) {
        super.onServerEvent(eventType, message);
        runOnUiThread(leftDrawer::refresh);
    }

    @Override
    public void onNotice(String message) {
        super.onNotice(message);
        runOnUiThread(leftDrawer::refresh);
    }

    @Override
    public void onChannelListChanged() {
        super.onChannelListChanged();
        runOnUiThread(rightDrawer::onChannelUpdated);
    }
}
