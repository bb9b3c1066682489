package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.LeftDrawerView;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.MyProfileActivity;

/**
 * The friends drawer's controls: 0 and 6 the recommendation / my-friends tabs (the content area
 * shows the share page or the first page), 1 and 2 the login dialog's Login and Cancel, 3 add
 * friends (the login dialog first when not logged in), 4 my profile, 5 log in.
 */
public final class DrawerClickListener implements View.OnClickListener {
    public final LeftDrawerView drawer;
    public final int kind;

    public DrawerClickListener(LeftDrawerView drawer, int kind) {
        this.drawer = drawer;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        LeftDrawerView drawer = this.drawer;
        Context context = drawer.getContext();
        switch (kind) {
            case 0:
            case 6: {
                boolean friends = kind == 6;
                drawer.myFriendsButton.setSelected(friends);
                drawer.recommendButton.setSelected(!friends);
                drawer.adderLayout.removeAllViews();
                drawer.adderLayout.addView(friends ? drawer.firstPage : drawer.shareLayout);
                return;
            }
            case 1:
            case 5:
                if (drawer.loginDialog != null) {
                    drawer.loginDialog.dismiss();
                }
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            case 2:
                if (drawer.loginDialog != null) {
                    drawer.loginDialog.dismiss();
                }
                return;
            case 3:
                if (!drawer.appManager.loggedIn) {
                    drawer.showLoginDialog();
                    return;
                }
                context.startActivity(new Intent(context, AddFriendActivity.class));
                return;
            default:
                context.startActivity(new Intent(context, MyProfileActivity.class));
                return;
        }
    }
}
