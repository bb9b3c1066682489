package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The phone build's entry from a push notification (PttNotificationManager.makePushIntent) and
 * after the account is deleted (ResponseHandler 2): the home while logged in, with the
 * notification's extras, else the login screen.
 */
public class PushActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = new Intent(this, buddyStore.connected ? HomeActivity.class : LoginActivity.class);
        next.putExtras(getIntent());
        startActivity(next);
        finish();
    }
}
