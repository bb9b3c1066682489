package com.lorletra.proptt.channels;

import static com.lorletra.proptt.TestDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.gettingin.GettingIn;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.LoginActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeActivity;

/** The phone home's jobs, as its user runs them: phone login screen, then the home and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeTest extends TwoUsersTestBase {

    /** The user logs in on the phone login screen; the PTT service it starts logs in and the home opens. */
    private HomeActivity phoneLogin(String user, String password) throws Exception {
        try (FileWriter ini = new FileWriter(new File(app.getExternalFilesDir(null), "ProPTT2.ini"))) {
            ini.write("ServerAddress=127.0.0.1\n");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_input)).setText(user);
        ((EditText) login.findViewById(R.id.domain_input)).setText("standin.test");
        ((EditText) login.findViewById(R.id.pw_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        PTTService service = GettingIn.startedService(app, PTTService.class);
        Intent bind = new Intent(app, PTTService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        HomeActivity home = GettingIn.next(login, HomeActivity.class);
        await("channels", () -> repository.oneToOneChannels.size() > 0);
        return home;
    }

    @Test
    public void channelRowOfAnotherOwnersChannelShowsNoWaitingCount() throws Exception {
        phoneLogin("bob", "bob123");
        await("channel 101", () -> channel(101) != null);
        ChannelList list = Robolectric.buildActivity(ChannelList.class).setup().get();
        await("101 listed", () -> list.adapter.getCount() > 0);
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (list.adapter.getItem(i).getChannelId() == 101) {
                View row = list.adapter.getView(i, null, list.channelListView);
                assertEquals(View.GONE, row.findViewById(R.id.text_waiting_count).getVisibility());
            }
        }
    }
}
