/*
 * Turns one queued event into a user-interface reaction. The constructor stores a numeric code, a
 * kind and a target object, and run switches on kind, casts the target to the type that kind
 * expects, and interprets code for that type. The kinds cover headset button presses passed to
 * pending services, connection status, packed server results that can open alert dialogs, chat
 * attachment layout states, disconnect reasons on the login and second-factor screens, live video
 * bitrate text and upload progress. Several branches read static state held by RootActivity
 * (appState, buddyStore, appConfig) and check the top of ActivityStack before showing a dialog.
 */
package unnamed;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.EditChannelActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoUploadActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.appcompat.app.AlertDialog;

/**
 * Runnable so an event can be built in one place and executed later. Most kinds change views or
 * open dialogs and activities, so run must execute on the application's main thread for those
 * kinds.
 */
public final class EventDispatchTask implements Runnable {

    // object the task acts on; its type depends on kind
    public final Object target;
    /**
     * Event value whose meaning depends on kind: a button status, a connection status, two 16-bit
     * halves packed into one int, a disconnect reason, an error code, a byte count for the bitrate
     * formula, or an upload percentage.
     */
    public final int code;
    /**
     * Selects the branch in run. Only kinds 0, 1, 3 to 8, 10 to 13 and 15 to 20 have a case; kinds
     * 2, 9, 14 and any other value make run return without doing anything.
     */
    public final int kind;

    /**
     * Parameters come in the order code, kind, target. Nothing is checked here, so a target whose
     * type does not match kind only fails later, with a ClassCastException at the cast inside run.
     */
    public EventDispatchTask(int code, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        // Every case returns directly, so at most one branch runs per call.
        switch (this.kind) {
            case 0:
                // Every pending element is visited with the same code. For statuses 0 and 1 each
                // element is cast to PTTService, so the list must hold only services when such a
                // status is sent.
                Iterator it = ((BleConnectionManager) this.target).pending.iterator();
                while (it.hasNext()) {
                    Object handler = it.next();
                    // Push-button type value for which a single release toggles the channel
                    // instead of the press-and-hold pair.
                    PttMode2 pressMode = PttMode2.TOGGLE;
                    int buttonStatus = this.code;
                    // Status 0 is a button release.
                    if (buttonStatus == 0) {
                        PTTService service = (PTTService) handler;
                        service.getClass();
                        DLog.log("PTTService", "blueparrott onButtonUp");
                        PttRepository repo = service.repository;
                        ProPttChannelController channel = repo.foregroundChannel;
                        // With no foreground channel, the press is logged but no channel call is
                        // made.
                        if (channel != null) {
                            // In toggle mode the release alone flips the channel, using the
                            // repository's lockMediaProfile. In any other mode the release ends
                            // the hold started on status 1.
                            if (service.settings2.pushButtonType == pressMode) {
                                RootActivity.handleChannelToggle(repo.lockMediaProfile, channel, 1);
                            } else {
                                RootActivity.handleChannelPressUp(1, channel);
                            }
                        }
                    } else if (buttonStatus == 1) {
                        PTTService service = (PTTService) handler;
                        service.getClass();
                        DLog.log("PTTService", "blueparrott onButtonDown");
                        PttRepository repo = service.repository;
                        ProPttChannelController channel = repo.foregroundChannel;
                        // A press starts transmission only outside toggle mode, because in toggle
                        // mode all work happens on the release. Example: with pushButtonType
                        // TOGGLE, status 1 does nothing and status 0 calls handleChannelToggle.
                        if (channel != null && service.settings2.pushButtonType != pressMode) {
                            RootActivity.handleChannelPressDown(repo.lockMediaProfile, channel, 1);
                        }
                    } else if (buttonStatus != 2) {
                        if (buttonStatus != 3) {
                            if (buttonStatus != 4) {
                                TextSizeUtil.logUnknownStatus(buttonStatus, "Unknown button status ", "xa");
                            } else {
                                handler.getClass();
                            }
                        } else {
                            handler.getClass();
                        }
                    } else {
                        handler.getClass();
                    }
                }
                return;
            // Connection status is passed straight to the Bluetooth screen, which decides how to
            // show it.
            case 1:
                ((BlueToothActivity) this.target).updateConnectionStatus(this.code);
                return;
            case 3:
                ChannelDetailActivity channelDetailActivity = (ChannelDetailActivity) this.target;
                final int code2 = this.code;
                // the code packs two 16-bit values
                int i3 = code2 & 65535;
                // A low half of 487 opens the info dialog whatever the high half holds. The
                // listener's second argument picks which action it runs on confirm.
                if (i3 == 487) {
                    channelDetailActivity.showInfoDialog(channelDetailActivity.getString(R.string.Invite), channelDetailActivity.getString(R.string.InviteFailBecauseAlreadySubscribingMessage), channelDetailActivity.getString(R.string.OK), new ActivityActionListener(this, 17));
                    return;
                }
                if (i3 == 402) {
                    // Example: code 4391314 is 67 × 65536 + 402, so the low half is 402 and the
                    // high half is 67, which selects the delete alert. Code 5308818 (81 × 65536 +
                    // 402) selects the invite alert.
                    int i4 = (code2 >> 16) & 65535;
                    if (i4 == 67) {
                        channelDetailActivity.showOkDialog(channelDetailActivity.getString(R.string.AlertNotPaidUserForDelete), channelDetailActivity.getString(R.string.OK), null);
                        return;
                    } else {
                        // Any other high half with a low half of 402 shows nothing.
                        if (i4 != 81) {
                            return;
                        }
                        channelDetailActivity.showOkDialog(channelDetailActivity.getString(R.string.AlertNotPaidUserForInvite), channelDetailActivity.getString(R.string.OK), null);
                        return;
                    }
                }
                // Low halves other than 487 and 402 are ignored.
                return;
            case 4:
                // Same decoding as kind 3, applied to the other ChannelDetailActivity class. The
                // listener receives 18 instead of 17.
                com.lorletra.proptt.ui.ChannelDetailActivity channelDetailActivity2 = (com.lorletra.proptt.ui.ChannelDetailActivity) this.target;
                int i5 = this.code;
                final int code3 = i5 & 65535;
                if (code3 == 487) {
                    channelDetailActivity2.showInfoDialog(channelDetailActivity2.getString(R.string.Invite), channelDetailActivity2.getString(R.string.InviteFailBecauseAlreadySubscribingMessage), channelDetailActivity2.getString(R.string.OK), new ActivityActionListener(this, 18));
                    return;
                }
                if (code3 == 402) {
                    int i6 = (i5 >> 16) & 65535;
                    if (i6 == 67) {
                        channelDetailActivity2.showOkDialog(channelDetailActivity2.getString(R.string.AlertNotPaidUserForDelete), channelDetailActivity2.getString(R.string.OK), null);
                        return;
                    } else {
                        if (i6 != 81) {
                            return;
                        }
                        channelDetailActivity2.showOkDialog(channelDetailActivity2.getString(R.string.AlertNotPaidUserForInvite), channelDetailActivity2.getString(R.string.OK), null);
                        return;
                    }
                }
                return;
            case 5:
                ChatAdapter chatAdapter = (ChatAdapter) this.target;
                int i7 = this.code;
                // Codes 0 to 3 select one attachment state. Code 0 shows only the loading layout,
                // 1 hides all three layouts, 2 shows only the failure layout, and 3 shows only the
                // removal layout.
                if (i7 == 0) {
                    chatAdapter.loadingLayout.setVisibility(View.VISIBLE);
                    chatAdapter.failLayout.setVisibility(View.GONE);
                    chatAdapter.removeLayout.setVisibility(View.GONE);
                    return;
                }
                if (i7 == 1) {
                    chatAdapter.loadingLayout.setVisibility(View.GONE);
                    chatAdapter.failLayout.setVisibility(View.GONE);
                    chatAdapter.removeLayout.setVisibility(View.GONE);
                    return;
                } else if (i7 == 2) {
                    chatAdapter.failLayout.setVisibility(View.VISIBLE);
                    chatAdapter.removeLayout.setVisibility(View.GONE);
                    chatAdapter.loadingLayout.setVisibility(View.GONE);
                    return;
                } else {
                    // Codes above 3 or below 0 leave the layouts as they were.
                    if (i7 != 3) {
                        return;
                    }
                    chatAdapter.removeLayout.setVisibility(View.VISIBLE);
                    chatAdapter.loadingLayout.setVisibility(View.GONE);
                    chatAdapter.failLayout.setVisibility(View.GONE);
                    // For the removal state the gallery image is also replaced with the default
                    // chat picture, so a stale preview is not left on screen.
                    chatAdapter.galleryImage.setImageResource(R.drawable.chat_default_image);
                    return;
                }
            case 6:
                // Same state mapping as kind 5, for the cursor-backed adapter.
                ChatCursorAdapter chatCursorAdapter = (ChatCursorAdapter) this.target;
                int i8 = this.code;
                if (i8 == 0) {
                    chatCursorAdapter.loadingLayout.setVisibility(View.VISIBLE);
                    chatCursorAdapter.failLayout.setVisibility(View.GONE);
                    chatCursorAdapter.removeLayout.setVisibility(View.GONE);
                    return;
                }
                if (i8 == 1) {
                    chatCursorAdapter.loadingLayout.setVisibility(View.GONE);
                    chatCursorAdapter.failLayout.setVisibility(View.GONE);
                    chatCursorAdapter.removeLayout.setVisibility(View.GONE);
                    return;
                } else if (i8 == 2) {
                    chatCursorAdapter.failLayout.setVisibility(View.VISIBLE);
                    chatCursorAdapter.removeLayout.setVisibility(View.GONE);
                    chatCursorAdapter.loadingLayout.setVisibility(View.GONE);
                    return;
                } else {
                    if (i8 != 3) {
                        return;
                    }
                    chatCursorAdapter.removeLayout.setVisibility(View.VISIBLE);
                    chatCursorAdapter.loadingLayout.setVisibility(View.GONE);
                    chatCursorAdapter.failLayout.setVisibility(View.GONE);
                    chatCursorAdapter.galleryImage.setImageResource(R.drawable.chat_default_image);
                    return;
                }
            case 7:
                EmBaseActivity emBaseActivity = (EmBaseActivity) this.target;
                int reason = this.code;
                // The reason is logged before the filter below, so every disconnect is recorded
                // even when the dialogs stay open.
                DLog.log(emBaseActivity.logTag, "onDisconnected, reason : " + reason + " =>dismissProgressDialog");
                // Reasons 1 and 6 leave the open dialogs in place. Any other reason dismisses them
                // unless keepDialogs is exactly "true"; a null flag also dismisses them.
                if (reason == 1 || reason == 6) {
                    return;
                }
                // Read from static application config at the time the event runs, not when it was
                // queued.
                String keepDialogs = RootActivity.appConfig.keepDialogs;
                if (keepDialogs == null || !keepDialogs.equals("true")) {
                    emBaseActivity.dismissAllDialogs();
                    return;
                }
                return;
            case 8:
                EditChannelActivity editChannelActivity = (EditChannelActivity) this.target;
                int i10 = this.code;
                // Both halves must match. Example: code 4325778 is 66 × 65536 + 402, which shows
                // the edit alert. Any other code shows nothing.
                if ((i10 & 65535) == 402 && ((i10 >> 16) & 65535) == 66) {
                    editChannelActivity.showOkDialog(editChannelActivity.getString(R.string.AlertNotPaidUserForEdit), editChannelActivity.getString(R.string.OK), null);
                }
                return;
            case 10:
                InvitedWaitingListActivity invitedWaitingListActivity = (InvitedWaitingListActivity) this.target;
                int i14 = this.code;
                // Only a low half of 402 together with a high half of 84 (code 5505426) shows the
                // cancel alert. Every other code returns silently.
                if ((65535 & i14) == 402) {
                    int i15 = (i14 >> 16) & 65535;
                    if (i15 != 84) {
                        return;
                    }
                    invitedWaitingListActivity.showOkDialog(invitedWaitingListActivity.getString(R.string.AlertNotPaidUserForCancel), invitedWaitingListActivity.getString(R.string.OK), null);
                    return;
                }
                return;
            case 11:
                // The top activity is read once, up front. Each dialog below opens only if the top
                // activity is a LoginActivity, so a login screen that has been covered by another
                // screen stays quiet.
                RootActivity topActivity = (RootActivity) ActivityStack.getInstance().getTopActivity();
                LoginActivity loginActivity = (LoginActivity) this.target;
                int loginReason = this.code;
                String logTag = loginActivity.logTag;
                LogUtil.logReason(new StringBuilder("onDisconnected reason : "), loginReason, logTag);
                // Reasons 0 and 9 both count as a network error on this screen.
                if (loginReason == 0 || loginReason == 9) {
                    if (topActivity instanceof LoginActivity) {
                        loginActivity.showNetworkErrorDialog();
                    }
                } else if (loginReason == 5) {
                    PttRepository pttRepository = RootActivity.appState;
                    // Restores the account title from the stored KEY_USERID preference, or an
                    // empty string if none is stored, before reporting the failed login.
                    pttRepository.userAccount.title = pttRepository.getStringPref("KEY_USERID", "");
                    if (topActivity instanceof LoginActivity) {
                        loginActivity.showLoginFailDialog();
                    }
                } else if (loginReason == 4) {
                    if (topActivity instanceof LoginActivity) {
                        loginActivity.showLicenseFailDialog();
                    }
                } else if (loginReason == 3) {
                    if (topActivity instanceof LoginActivity) {
                        loginActivity.showUpgradeDialog();
                    }
                } else if (loginReason == 7) {
                    // Logs the captcha flag before the session key decides which path to take.
                    MiscUtils.logBoolean(new StringBuilder("onDisconnected repository.isCaptchaRequired() : "), RootActivity.appState.captchaRequired, logTag);
                    String sessionKey = RootActivity.buddyStore.getSessionKey();
                    // When the session key is "failure" or "required", reason 7 opens the second-auth
                    // screen; a blocked password (PasswordToken char 7 '1') opens the forced change.
                    if (sessionKey == null || (!sessionKey.equals("failure") && !sessionKey.equals("required"))) {
                        // Both flags are read from the shared repository when the event runs, and
                        // they pick among captcha, online-login, blocked-password and
                        // plain-failure handling.
                        PttRepository loginState = RootActivity.appState;
                        boolean captchaRequired = loginState.captchaRequired;
                        boolean onlineLoginRequired = loginState.onlineLoginRequired;
                        // When a captcha is required and online login is also required, the
                        // online-login dialog wins, but the captcha image below is still
                        // regenerated.
                        if (captchaRequired) {
                            if (onlineLoginRequired) {
                                if (topActivity instanceof LoginActivity) {
                                    loginActivity.showLoginRequiredDialog();
                                }
                            } else if (topActivity instanceof LoginActivity) {
                                // The captcha notice dialog is built only when the login screen is
                                // on top, and it replaces any previous dialog.
                                loginActivity.dialogBuilder = new AlertDialog.Builder(loginActivity);
                                View inflate = ((LayoutInflater) loginActivity.getSystemService("layout_inflater")).inflate(R.layout.custom_next_version_dialog, null, false);
                                String captchaErrorCode = RootActivity.appState.captchaErrorCode;
                                // With no error code, or with code "00", the title depends on the
                                // form. A hidden captcha asks for the captcha. A visible but empty
                                // captcha field gets the description. A filled field suggests
                                // checking the ID or password and moves focus to the password
                                // input. Any other error code is appended in parentheses to the
                                // required-captcha title.
                                if (captchaErrorCode == null || captchaErrorCode.equals("00")) {
                                    if (loginActivity.captchaLayout.getVisibility() == View.VISIBLE) {
                                        if (loginActivity.captchaText.getText().toString().equals("")) {
                                            ((TextView) inflate.findViewById(R.id.dialog_title)).setText(loginActivity.getString(R.string.CaptchaDescription));
                                        } else {
                                            ((TextView) inflate.findViewById(R.id.dialog_title)).setText(loginActivity.getString(R.string.CheckIDorPassword));
                                            loginActivity.passwordInput.requestFocus();
                                        }
                                    } else {
                                        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(loginActivity.getString(R.string.CaptchaRequired));
                                    }
                                } else {
                                    ((TextView) inflate.findViewById(R.id.dialog_title)).setText(loginActivity.getString(R.string.CaptchaRequired) + " (" + RootActivity.appState.captchaErrorCode + ")");
                                }
                                inflate.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener(loginActivity, 10));
                                loginActivity.dialogBuilder.setView(inflate);
                                AlertDialog popupDialog = loginActivity.currentDialog;
                                // The earlier dialog is closed first so that only one login dialog
                                // is held in currentDialog.
                                if (popupDialog != null) {
                                    popupDialog.dismiss();
                                }
                                // A finishing activity cannot show a dialog. In that case
                                // currentDialog keeps the reference to the dialog that was just
                                // dismissed.
                                if (!loginActivity.isFinishing()) {
                                    loginActivity.currentDialog = loginActivity.dialogBuilder.show();
                                }
                                // Clears any progress dialog once the captcha notice is up.
                                loginActivity.dismissDialog();
                            }
                            // Runs whenever a captcha is required, whichever screen is on top. A
                            // new captcha image replaces the old one and the answer field is
                            // cleared. Any failure is printed and swallowed, so the dialog flow
                            // above is not affected.
                            try {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                loginActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                // Screen width converted to density-independent pixels. Example:
                                // 1080 pixels at density 3.0 gives 360.
                                int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
                                DLog.log(logTag, "showCaptcha deviceWidth : " + widthDp);
                                loginActivity.captchaLayout.setVisibility(View.VISIBLE);
                                loginActivity.captchaText.setText("");
                                loginActivity.captchaHelper = new CaptchaImage(widthDp);
                                loginActivity.captchaImage.setImageBitmap(loginActivity.captchaHelper.image);
                                // The image view is set to twice the generated bitmap's width and
                                // height.
                                loginActivity.captchaImage.setLayoutParams(new LinearLayout.LayoutParams(loginActivity.captchaHelper.width * 2, loginActivity.captchaHelper.height * 2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (onlineLoginRequired) {
                            if (topActivity instanceof LoginActivity) {
                                loginActivity.showLoginRequiredDialog();
                            }
                        } else if (RootActivity.buddyStore.getPasswordToken().startsWith("1", 7)) {
                            loginActivity.startActivity(new Intent(loginActivity, com.lorletra.proptt.ui.ChangeBlockedPasswordActivity.class));
                        } else if (topActivity instanceof LoginActivity) {
                            loginActivity.passwordInput.requestFocus();
                            loginActivity.showLoginFailDialog();
                        }
                    } else {
                        // Started without checking the top activity, unlike the dialogs above.
                        loginActivity.startActivity(new Intent(loginActivity, com.lorletra.proptt.ui.SecondAuthActivity.class));
                    }
                }
                // Runs for every reason, including those that match no branch.
                loginActivity.dismissDialog();
                return;
            case 12:
                com.lorletra.proptt.embedded.ui.LoginActivity loginActivity2 = (com.lorletra.proptt.embedded.ui.LoginActivity) this.target;
                // Events that arrive while no login is in progress are ignored, apart from
                // dismissing the progress indicator at the end.
                if (loginActivity2.loginInProgress) {
                    RootActivity topActivity2 = (RootActivity) ActivityStack.getInstance().getTopActivity();
                    int loginReason2 = this.code;
                    LogUtil.logReasonCode(loginReason2, "onDisconnected reason : ", loginActivity2.logTag);
                    // Unlike kind 11, only reason 0 is treated as a network error here. Reason 9
                    // matches no branch.
                    if (loginReason2 == 0) {
                        if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                            loginActivity2.showNetworkErrorDialog();
                        }
                    } else if (loginReason2 == 5) {
                        PttRepository pttRepository2 = RootActivity.appState;
                        pttRepository2.userAccount.title = pttRepository2.getStringPref("KEY_USERID", "");
                        if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                            loginActivity2.showLoginFailDialog();
                        }
                    } else if (loginReason2 == 4) {
                        if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                            loginActivity2.showLicenseFailDialog();
                        }
                    } else if (loginReason2 == 3) {
                        if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                            loginActivity2.showUpgradeDialog();
                        }
                    } else if (loginReason2 == 7) {
                        String sessionKey2 = RootActivity.buddyStore.getSessionKey();
                        if (sessionKey2 == null || (!sessionKey2.equals("failure") && !sessionKey2.equals("required"))) {
                            PttRepository loginState2 = RootActivity.appState;
                            boolean captchaRequired = loginState2.captchaRequired;
                            boolean onlineLoginRequired = loginState2.onlineLoginRequired;
                            if (captchaRequired) {
                                if (onlineLoginRequired) {
                                    if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                                        // This embedded screen uses showOnlineLoginDialog where
                                        // kind 11 uses showLoginRequiredDialog. The surrounding
                                        // flag logic is the same.
                                        loginActivity2.showOnlineLoginDialog();
                                    }
                                } else if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                                    loginActivity2.dialogBuilder = new AlertDialog.Builder(loginActivity2);
                                    View inflate2 = ((LayoutInflater) loginActivity2.getSystemService("layout_inflater")).inflate(R.layout.em_custom_next_version_dialog, null, false);
                                    String captchaErrorCode = RootActivity.appState.captchaErrorCode;
                                    if (captchaErrorCode == null || captchaErrorCode.equals("00")) {
                                        if (loginActivity2.captchaLayout.getVisibility() == View.VISIBLE) {
                                            if (loginActivity2.captchaText.getText().toString().equals("")) {
                                                ((TextView) inflate2.findViewById(R.id.dialog_title)).setText(loginActivity2.getString(R.string.CaptchaDescription));
                                            } else {
                                                ((TextView) inflate2.findViewById(R.id.dialog_title)).setText(loginActivity2.getString(R.string.CheckIDorPassword));
                                                loginActivity2.passwordInput.requestFocus();
                                            }
                                        } else {
                                            ((TextView) inflate2.findViewById(R.id.dialog_title)).setText(loginActivity2.getString(R.string.CaptchaRequired));
                                        }
                                    } else {
                                        ((TextView) inflate2.findViewById(R.id.dialog_title)).setText(loginActivity2.getString(R.string.CaptchaRequired) + " (" + RootActivity.appState.captchaErrorCode + ")");
                                    }
                                    // Uses the embedded dialog layout and listener. The title
                                    // selection above matches kind 11.
                                    inflate2.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(loginActivity2, 3));
                                    loginActivity2.dialogBuilder.setView(inflate2);
                                    AlertDialog popupDialog2 = loginActivity2.currentDialog;
                                    if (popupDialog2 != null) {
                                        popupDialog2.dismiss();
                                    }
                                    if (!loginActivity2.isFinishing()) {
                                        loginActivity2.currentDialog = loginActivity2.dialogBuilder.show();
                                    }
                                    loginActivity2.dismissProgress();
                                }
                                // Same captcha regeneration as kind 11, without the width log. The
                                // helper is stored in serverHelper.
                                try {
                                    DisplayMetrics displayMetrics2 = new DisplayMetrics();
                                    loginActivity2.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
                                    loginActivity2.captchaLayout.setVisibility(View.VISIBLE);
                                    loginActivity2.captchaText.setText("");
                                    loginActivity2.serverHelper = new CaptchaImage((int) (displayMetrics2.widthPixels / displayMetrics2.density));
                                    loginActivity2.captchaImage.setImageBitmap(loginActivity2.serverHelper.image);
                                    loginActivity2.captchaImage.setLayoutParams(new LinearLayout.LayoutParams(loginActivity2.serverHelper.width * 2, loginActivity2.serverHelper.height * 2));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else if (onlineLoginRequired) {
                                if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                                    loginActivity2.showOnlineLoginDialog();
                                }
                            } else if (RootActivity.buddyStore.getPasswordToken().startsWith("1", 7)) {
                                // A blocked password (PasswordToken char 7 '1') is changed first.
                                loginActivity2.startActivity(new Intent(loginActivity2, com.lorletra.proptt.embedded.ui.ChangeBlockedPasswordActivity.class));
                            } else if (topActivity2 instanceof com.lorletra.proptt.embedded.ui.LoginActivity) {
                                loginActivity2.passwordInput.requestFocus();
                                loginActivity2.showLoginFailDialog();
                            }
                        } else {
                            // "failure" or "required": the server asks for the second factor.
                            loginActivity2.startActivity(new Intent(loginActivity2, SecondAuthActivity.class));
                        }
                    }
                    // Clearing the flag after handling means a second disconnect for the same
                    // attempt is ignored by the check above.
                    loginActivity2.loginInProgress = false;
                }
                // Runs on every path, including when no login was in progress.
                loginActivity2.dismissProgress();
                return;
            case 13:
                MainActivity mainActivity = (MainActivity) this.target;
                int errorCode = this.code;
                // All dialogs close for every error code. Only code 10000 additionally shows a
                // short toast.
                mainActivity.dismissAllDialogs();
                if (errorCode == 10000) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.ErrorMicCapture), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 15:
                SecondAuthActivity secondAuthActivity = (SecondAuthActivity) this.target;
                int authReason = this.code;
                LogUtil.logReason(new StringBuilder("onDisconnected reason : "), authReason, secondAuthActivity.logTag);
                // On this screen reasons 3, 4 and 5 all end in the password error. Reason 5 first
                // restores the account title from preferences.
                if (authReason == 0) {
                    secondAuthActivity.showNetworkError();
                } else if (authReason == 5) {
                    PttRepository pttRepository3 = RootActivity.appState;
                    pttRepository3.userAccount.title = pttRepository3.getStringPref("KEY_USERID", "");
                    secondAuthActivity.showPasswordError();
                } else if (authReason == 4) {
                    secondAuthActivity.showPasswordError();
                } else if (authReason == 3) {
                    secondAuthActivity.showPasswordError();
                } else if (authReason == 7) {
                    String sessionKey3 = RootActivity.buddyStore.getSessionKey();
                    // Here a session key of "failure" or "required" keeps the user on this screen
                    // with an input prompt, instead of starting a new activity as the login
                    // screens do.
                    if (sessionKey3 != null && (sessionKey3.equals("failure") || sessionKey3.equals("required"))) {
                        secondAuthActivity.alertBuilder = new AlertDialog.Builder(secondAuthActivity);
                        View inflate3 = ((LayoutInflater) secondAuthActivity.getSystemService("layout_inflater")).inflate(R.layout.custom_next_version_dialog, null, false);
                        ((TextView) inflate3.findViewById(R.id.dialog_title)).setText(secondAuthActivity.getString(R.string.Secondauth_imputmsg));
                        inflate3.findViewById(R.id.txt_ok).setOnClickListener(new SecondAuthClickListener(secondAuthActivity, 2));
                        secondAuthActivity.alertBuilder.setView(inflate3);
                        AlertDialog popupDialog3 = secondAuthActivity.alertDialog2;
                        // Any previous prompt is closed so that alertDialog2 holds only the newest
                        // one.
                        if (popupDialog3 != null) {
                            popupDialog3.dismiss();
                        }
                        secondAuthActivity.alertDialog2 = secondAuthActivity.alertBuilder.show();
                        secondAuthActivity.clearPendingDialog();
                    } else if (!AudioRouter.getInstance3(secondAuthActivity).getPasswordToken().substring(7, 8).equals("1")) {
                        secondAuthActivity.showPasswordError();
                    }
                }
                // Runs for every reason, so on the prompt path clearPendingDialog is called twice.
                secondAuthActivity.clearPendingDialog();
                return;
            case 16:
                com.lorletra.proptt.ui.SecondAuthActivity secondAuthActivity2 = (com.lorletra.proptt.ui.SecondAuthActivity) this.target;
                int authReason2 = this.code;
                LogUtil.logReason(new StringBuilder("onDisconnected reason : "), authReason2, secondAuthActivity2.logTag);
                // Reasons 0 and 9 take the network-error branch at the end. The rest follow the
                // same reason mapping as kind 15, except that reason 5 does not restore the
                // account title.
                if (authReason2 != 0 && authReason2 != 9) {
                    if (authReason2 == 5) {
                        secondAuthActivity2.showPasswordError();
                    } else if (authReason2 == 4) {
                        secondAuthActivity2.showPasswordError();
                    } else if (authReason2 == 3) {
                        secondAuthActivity2.showPasswordError();
                    } else if (authReason2 == 7) {
                        String sessionKey4 = RootActivity.buddyStore.getSessionKey();
                        // A session key of "failure" or "required" re-prompts for the second
                        // factor in a fresh dialog, replacing the one held in dialog.
                        if (sessionKey4 != null && (sessionKey4.equals("failure") || sessionKey4.equals("required"))) {
                            secondAuthActivity2.dialogBuilder = new AlertDialog.Builder(secondAuthActivity2);
                            View inflate4 = ((LayoutInflater) secondAuthActivity2.getSystemService("layout_inflater")).inflate(R.layout.custom_next_version_dialog, null, false);
                            ((TextView) inflate4.findViewById(R.id.dialog_title)).setText(secondAuthActivity2.getString(R.string.Secondauth_imputmsg));
                            inflate4.findViewById(R.id.txt_ok).setOnClickListener(new LegacySecondAuthClickListener(secondAuthActivity2, 1));
                            secondAuthActivity2.dialogBuilder.setView(inflate4);
                            AlertDialog popupDialog4 = secondAuthActivity2.dialog;
                            if (popupDialog4 != null) {
                                popupDialog4.dismiss();
                            }
                            secondAuthActivity2.dialog = secondAuthActivity2.dialogBuilder.show();
                            secondAuthActivity2.dismissDialogs();
                        } else if (!AudioRouter.getInstance3(secondAuthActivity2).getPasswordToken().substring(7, 8).equals("1")) {
                            secondAuthActivity2.showPasswordError();
                        }
                    }
                } else {
                    secondAuthActivity2.showNetworkError();
                }
                // Runs after every reason.
                secondAuthActivity2.dismissDialogs();
                return;
            case 17:
                VideoShareActivity videoShareActivity = (VideoShareActivity) this.target;
                int i32 = this.code;
                // The first event only seeds both timestamps. The interval it then measures is
                // close to zero, so nothing is displayed for it.
                if (videoShareActivity.startTime == 0) {
                    videoShareActivity.startTime = System.currentTimeMillis();
                    videoShareActivity.endTime = System.currentTimeMillis();
                }
                long jCurrentTimeMillis = System.currentTimeMillis();
                long j = jCurrentTimeMillis - videoShareActivity.startTime;
                // startTime is reset to now at the end of every call, so j is the time since the
                // previous event. endTime changes only when a rate is shown, so j2 is the time
                // since the last display.
                long j2 = jCurrentTimeMillis - videoShareActivity.endTime;
                // A gap longer than five seconds is treated as stale, and no rate is computed from
                // it.
                if (j > 5000) {
                    videoShareActivity.startTime = jCurrentTimeMillis;
                } else if (j > 0 && j2 >= 1000) {
                    // rate in Kbps, raised by 10%
                    float kbps = i32 * 8.0f / 1024.0f / j * 1000.0f * 110.0f / 100.0f;
                    // Code × 8 / 1024 gives kilobits, divided by the interval in milliseconds and
                    // multiplied by 1000 to get a per-second rate. Example: 64000 over 2000 ms
                    // gives 500 kilobits, so 250 Kbps, shown as 275 after the 10% increase.
                    int i33 = (int) kbps;
                    // A rate that truncates to 0 leaves the previous text on screen.
                    if (i33 > 0) {
                        TextView textView = videoShareActivity.bpsView;
                        try {
                            // Rates below 100 Kbps use one color and higher rates use the other.
                            if (kbps < 100.0f) {
                                textView.setTextColor(videoShareActivity.getResources().getColor(R.color.video_bps_color));
                            } else {
                                textView.setTextColor(videoShareActivity.getResources().getColor(R.color.lock_text));
                            }
                            videoShareActivity.bpsView.setText(i33 + " Kbps");
                            // Updated only after a successful display, which holds updates to at
                            // most one per second.
                            videoShareActivity.endTime = jCurrentTimeMillis;
                        } catch (Exception e3) {
                            e3.getStackTrace();
                        }
                    }
                }
                // Always runs, so the next event measures from this one.
                videoShareActivity.startTime = jCurrentTimeMillis;
                return;
            case 18:
                com.lorletra.proptt.ui.VideoShareActivity videoShareActivity2 = (com.lorletra.proptt.ui.VideoShareActivity) this.target;
                int i34 = this.code;
                // Same bitrate logic as kind 17 on the other VideoShareActivity class. lastTapTime
                // plays the role of startTime and previousTapTime the role of endTime.
                if (videoShareActivity2.lastTapTime == 0) {
                    videoShareActivity2.lastTapTime = System.currentTimeMillis();
                    videoShareActivity2.previousTapTime = System.currentTimeMillis();
                }
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                long j3 = jCurrentTimeMillis2 - videoShareActivity2.lastTapTime;
                long j4 = jCurrentTimeMillis2 - videoShareActivity2.previousTapTime;
                if (j3 > 5000) {
                    videoShareActivity2.lastTapTime = jCurrentTimeMillis2;
                } else if (j3 > 0 && j4 >= 1000) {
                    // rate in Kbps, raised by 10%
                    float kbps2 = i34 * 8.0f / 1024.0f / j3 * 1000.0f * 110.0f / 100.0f;
                    int i35 = (int) kbps2;
                    if (i35 > 0) {
                        TextView textView2 = videoShareActivity2.bpsText;
                        try {
                            if (kbps2 < 100.0f) {
                                textView2.setTextColor(videoShareActivity2.getResources().getColor(R.color.video_bps_color));
                            } else {
                                textView2.setTextColor(videoShareActivity2.getResources().getColor(R.color.lock_text));
                            }
                            videoShareActivity2.bpsText.setText(i35 + " Kbps");
                            videoShareActivity2.previousTapTime = jCurrentTimeMillis2;
                        } catch (Exception e4) {
                            e4.getStackTrace();
                        }
                    }
                }
                // Always reset, so the next interval starts at this event.
                videoShareActivity2.lastTapTime = jCurrentTimeMillis2;
                return;
            case 19:
                VideoUploadActivity videoUploadActivity = (VideoUploadActivity) this.target;
                int percent = this.code;
                // Called on every progress event, so the activity's showProgressDialog is expected
                // to cope with a dialog that is already showing. The percentage is shown as given,
                // with no clamping.
                videoUploadActivity.showProgressDialog();
                videoUploadActivity.lockerNameText.setText("Uploading " + percent + "%");
                videoUploadActivity.lockerNameText.setTextColor(videoUploadActivity.getResources().getColor(android.R.color.holo_green_dark));
                return;
            case 20:
                com.lorletra.proptt.embedded.ui.VideoUploadActivity videoUploadActivity2 = (com.lorletra.proptt.embedded.ui.VideoUploadActivity) this.target;
                int percent2 = this.code;
                // Same progress display as kind 19, on the embedded upload screen.
                videoUploadActivity2.showProgressDialog();
                videoUploadActivity2.lockerNameText.setText("Uploading " + percent2 + "%");
                videoUploadActivity2.lockerNameText.setTextColor(videoUploadActivity2.getResources().getColor(android.R.color.holo_green_dark));
                return;
        }
    }
}
