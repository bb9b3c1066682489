package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.FindMyAccountActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SelectCountryActivity;

/**
 * The controls of the account recovery screen: 0 closes it, 1 and 2 pick the ID and password tabs,
 * 3 opens the country picker, 4 clears the domain, 5 asks for the IDs of a name and e-mail, 6 asks
 * for a password reset mail (answers: ResponseHandler 7 and 8).
 */
public final class AccountClickListener implements View.OnClickListener {
    public final int kind;
    public final FindMyAccountActivity activity;

    public AccountClickListener(FindMyAccountActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FindMyAccountActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            case 1:
            case 2:
                // Only one tab's drawer is shown at a time.
                activity.btn_left.setSelected(this.kind == 1);
                activity.btn_right.setSelected(this.kind == 2);
                activity.drawerAdder.removeAllViews();
                activity.drawerAdder.addView(this.kind == 1 ? activity.idDrawer : activity.pwDrawer);
                return;
            case 3: {
                // The nations of the country answer (ResponseHandler 5) and the current code.
                Intent intent = new Intent(activity, SelectCountryActivity.class);
                intent.putExtra("jString", activity.accountId);
                intent.putExtra("Code", activity.str_countryCode);
                activity.startActivityForResult(intent, 2001);
                return;
            }
            case 4:
                activity.editDomainInput.setText(null);
                activity.editDomainInput.requestFocus();
                return;
            case 5:
                RootActivity.appLogger.findMyId(activity.editUserNameInput.getText().toString(), activity.editEmailInput.getText().toString(), activity.cloudId, new ResponseHandler(this, 7));
                return;
            default:
                RootActivity.appLogger.resetPassword(activity.editIdForPw.getText().toString() + "@" + activity.editDomainInput.getText().toString(), activity.editUserNameForPW.getText().toString(), activity.editEmailForPw.getText().toString(), activity.cloudId, new ResponseHandler(this, 8));
        }
    }
}
