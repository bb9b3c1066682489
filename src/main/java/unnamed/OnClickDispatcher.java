/*
 * One click listener shared by several screens. kind picks the action and decides what target must
 * be, and index is the clicked position or option. Kind 0 opens the share screen for a video
 * channel, kind 1 saves a font size choice, kinds 2 and 3 open the system audio picker for a sound
 * setting, and any other kind requests a pass purchase. A target of the wrong type for its kind
 * fails with a ClassCastException at the first cast.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;

public final class OnClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int index;
    public OnClickDispatcher(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    } @Override public final void onClick(android.view.View v) {
        final Object target = this.target;
        final int index = this.index;
        switch (this.kind) {
            case 0: {
                // The target is a list click listener whose host is the activity holding the
                // channel adapter. index is passed to valueAt, so it is a position rather than a
                // key.
                EmBaseActivity activity = (EmBaseActivity) ((ListItemClickListener) target).host;
                final VideoChannelController channel = (VideoChannelController) activity.videoAdapter.channels.valueAt(index);
                Intent it = new Intent(activity, VideoShareActivity.class);
                it.putExtra("VideoChannelID", channel.channel.getChannelID());
                // The share screen's result comes back to the activity under request code 1014.
                activity.startActivityForResult(it, 1014);
                AlertDialog activeDialog = activity.activeDialog;
                // Both dialogs are dismissed and their fields nulled, so later code sees no open
                // dialog and cannot dismiss it twice.
                if (activeDialog != null) {
                    activeDialog.dismiss();
                    activity.activeDialog = null;
                }
                Dialog alertDialog = activity.alertDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    activity.alertDialog = null;
                }
                break;
            }
            case 1: {
                FontSizeSettingActivity activity = (FontSizeSettingActivity) target;
                // index picks which font category receives activity.selectedIndex: 0 main, 1 list,
                // 2 the PTT key, 3 chat. Each branch updates the in-memory setting and the
                // matching preference. Any other index saves nothing, but the screen still closes.
                if (index == 0) {
                    int type1 = -1;
                    AppSettings appConfig = RootActivity.appConfig2;
                    appConfig.mainFontType = activity.selectedIndex;
                    appConfig.putIntPreference(activity.selectedIndex, "KEY_MAIN_FONT_TYPE");
                } else if (index == 1) {
                    int type2 = -1;
                    AppSettings appConfig = RootActivity.appConfig2;
                    appConfig.listFontType = activity.selectedIndex;
                    appConfig.putIntPreference(activity.selectedIndex, "KEY_LIST_FONT_TYPE");
                } else if (index == 2) {
                    int type3 = -1;
                    AppSettings appConfig = RootActivity.appConfig2;
                    appConfig.pttFontType = activity.selectedIndex;
                    appConfig.putIntPreference(activity.selectedIndex, "KEY_PTT_FONT_TYPE");
                } else if (index == 3) {
                    int type4 = -1;
                    AppSettings appConfig = RootActivity.appConfig2;
                    appConfig.chatFontType = activity.selectedIndex;
                    appConfig.putIntPreference(activity.selectedIndex, "KEY_CHAT_FONT_TYPE");
                }
                activity.finish();
                break;
            }
            case 2: {
                int sdk = android.os.Build.VERSION.SDK_INT;
                SoundChoiceAdapter adapter = (SoundChoiceAdapter) target;
                final int toneType = adapter.toneType;
                Activity act = adapter.activity;
                // From API 33 the picker opens without checking READ_EXTERNAL_STORAGE; older
                // versions need that permission granted first.
                if (sdk >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    adapter.selectedIndex = index;
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.GET_CONTENT");
                    intent.setType("audio/*");
                    // toneType maps to the request code the activity's result handler matches: 0
                    // gives 100, 1 gives 101, 2 gives 106, 3 gives 107, 4 gives 102, 5 gives 103,
                    // 6 gives 104 and 7 gives 105. Any other toneType launches nothing, but the
                    // row is still selected.
                    switch (toneType) {
                        case 0: act.startActivityForResult(intent, 100); break;
                        case 1: act.startActivityForResult(intent, 101); break;
                        case 2: act.startActivityForResult(intent, 106); break;
                        case 3: act.startActivityForResult(intent, 107); break;
                        case 4: act.startActivityForResult(intent, 102); break;
                        case 5: act.startActivityForResult(intent, 103); break;
                        case 6: act.startActivityForResult(intent, 104); break;
                        case 7: act.startActivityForResult(intent, 105); break;
                    }
                    DialogBuilder prefs = adapter.prefs;
                    if (prefs != null) prefs.select(index);
                } else {
                    int perm = ContextCompat.checkSelfPermission(act, "android.permission.READ_EXTERNAL_STORAGE");
                    if (perm != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission, only the request is made, under request code 0.
                        // Nothing is selected, so the user has to tap again once it is granted.
                        ActivityCompat.requestPermissions(act, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                    } else {
                        adapter.selectedIndex = index;
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.GET_CONTENT");
                        intent.setType("audio/*");
                        switch (toneType) {
                            case 0: act.startActivityForResult(intent, 100); break;
                            case 1: act.startActivityForResult(intent, 101); break;
                            case 2: act.startActivityForResult(intent, 106); break;
                            case 3: act.startActivityForResult(intent, 107); break;
                            case 4: act.startActivityForResult(intent, 102); break;
                            case 5: act.startActivityForResult(intent, 103); break;
                            case 6: act.startActivityForResult(intent, 104); break;
                            case 7: act.startActivityForResult(intent, 105); break;
                        }
                        DialogBuilder prefs = adapter.prefs;
                        if (prefs != null) prefs.select(index);
                    }
                }
                break;
            }
            case 3: {
                // Same flow as kind 2, with the same request codes, except that the selection is
                // recorded only after the launch, and a launch failure is caught.
                SoundSettingAdapter adapter = (SoundSettingAdapter) target;
                final int soundOption = adapter.soundOption;
                Activity act = adapter.activity;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.GET_CONTENT");
                        intent.setType("audio/*");
                        switch (soundOption) {
                            case 0: act.startActivityForResult(intent, 100); break;
                            case 1: act.startActivityForResult(intent, 101); break;
                            case 2: act.startActivityForResult(intent, 106); break;
                            case 3: act.startActivityForResult(intent, 107); break;
                            case 4: act.startActivityForResult(intent, 102); break;
                            case 5: act.startActivityForResult(intent, 103); break;
                            case 6: act.startActivityForResult(intent, 104); break;
                            case 7: act.startActivityForResult(intent, 105); break;
                        }
                        DialogBuilder dialog = adapter.dialogBuilder;
                        if (dialog != null) dialog.select(index);
                        adapter.selectedPosition = index;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.w("OnClickDispatcher", "Audio picker could not be started", e);
                        Toast.makeText(act, "Unable to open audio picker", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int perm = ContextCompat.checkSelfPermission(act, "android.permission.READ_EXTERNAL_STORAGE");
                    if (perm != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(act, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.GET_CONTENT");
                            intent.setType("audio/*");
                            switch (soundOption) {
                                case 0: act.startActivityForResult(intent, 100); break;
                                case 1: act.startActivityForResult(intent, 101); break;
                                case 2: act.startActivityForResult(intent, 106); break;
                                case 3: act.startActivityForResult(intent, 107); break;
                                case 4: act.startActivityForResult(intent, 102); break;
                                case 5: act.startActivityForResult(intent, 103); break;
                                case 6: act.startActivityForResult(intent, 104); break;
                                case 7: act.startActivityForResult(intent, 105); break;
                            }
                            DialogBuilder dialog = adapter.dialogBuilder;
                            if (dialog != null) dialog.select(index);
                            adapter.selectedPosition = index;
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.w("OnClickDispatcher", "Audio picker could not be started", e);
                            Toast.makeText(act, "Unable to open audio picker", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            default: {
                ProPTTPassActivity activity = (ProPTTPassActivity) target;
                // The flag is set before the request is sent. index 0 to 5 picks a pass of 1, 7,
                // 30, 90, 180 or 360 days, and any other index sends -1.
                activity.pvEnableFlag = true;
                int days;
                switch (index) {
                    case 0: days = 1; break;
                    case 1: days = 7; break;
                    case 2: days = 30; break;
                    case 3: days = 90; break;
                    case 4: days = 180; break;
                    case 5: days = 360; break;
                    default: days = -1; break;
                }
                ProPttClient instance = RootActivity.appLogger;
                // The reply goes to a ResponseHandler built around this dispatcher. The progress
                // dialog is dismissed as soon as the request is issued, not when the reply
                // arrives.
                instance.reservePayment(activity.accountInfo.title, activity.accountInfo.displayName, days, new ResponseHandler(this, 13));
                AlertDialog dialog = activity.progressDialog;
                if (dialog != null) dialog.dismiss();
                break;
            }
        }
    }
}
