/*
 * Handles the IME action on a settings text field by closing or toggling the soft keyboard and,
 * for most kinds, saving a checked integer into AppSettings. The int kind picks one branch and
 * fixes what owner must be: an activity, a click listener holding a host or adapter, or a
 * RootAdapter, so a mismatched pair fails with ClassCastException on the first event. Saving
 * branches first parse leniently through parseOrZero to test a range. Only after the test passes
 * do they reparse strictly, write the field and its preference key, dismiss the owner's dialog,
 * and refresh a list where one exists.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareSettingActivity;
import com.lorletra.proptt.ui.view.BackPressEditText;
import com.lorletra.propttsdk.utils.DLog;
import androidx.appcompat.app.AlertDialog;

// 입력 완료 시 키보드를 닫고, 종류(kind)에 따라 입력값을 설정에 저장
public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Typed as Object because each kind casts it to a different class; it is read only inside
     * onEditorAction.
     */
    public final Object owner;
    public final EditText editText;
    /**
     * Selects the switch branch; 0 to 7 are handled explicitly and every other value falls to the
     * RootAdapter branch.
     */
    public final int kind;

    public EditorActionListener(Object obj, EditText editText, int i) {
        this.kind = i;
        this.owner = obj;
        this.editText = editText;
    }

    /**
     * Returns 0 for text Integer.parseInt rejects; every saving branch needs i above 0, at least
     * 30 or at least 100, so a 0 from bad text never reaches a preference.
     */
    private static int parseOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Returns true for kinds 0 to 7 to mark the action consumed, whatever actionId is; only the
     * default branch looks at actionId.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Object obj = this.owner;
        // Stays 0 when the field is empty, so an empty field skips every save.
        int i = 0;
        final EditText editText = this.editText;
        switch (this.kind) {
            // Only hides the keyboard using the field's window token; nothing is saved.
            case 0:
                ((InputMethodManager) ((VideoShareActivity) obj).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                return true;
            // Emergency check time: values of 30 or more are stored, while smaller or unparsable
            // input is dropped but the dialog still closes.
            case 1:
                EmergencySettingActivity emergencySettingActivity = (EmergencySettingActivity) ((ListItemClickListener) obj).host;
                ((InputMethodManager) emergencySettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!editText.getText().toString().isEmpty()) {
                    // Text that is not a decimal int, including values beyond int range, reads as 0.
                    i = parseOrZero(editText.getText().toString());
                }
                if (i >= 30) {
                    AppSettings appSettings = RootActivity.appConfig2;
                    // Reparsing cannot throw here because i reached 30 only through a successful
                    // parse of the same text.
                    int parseInt = Integer.parseInt(editText.getText().toString());
                    appSettings.emergencyCheckTime = parseInt;
                    appSettings.putIntPreference(parseInt, "KEY_EMERGENCY_CHECK_TIME");
                }
                // Dismissed whether or not a value was saved; a null dialog is skipped.
                Dialog mDialog = emergencySettingActivity.dialog;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                return true;
            // Same as kind 1 against the embedded EmergencySettingActivity, writing to the same
            // AppSettings field and key.
            case 2:
                com.lorletra.proptt.embedded.ui.EmergencySettingActivity emergencySettingActivity2 = (com.lorletra.proptt.embedded.ui.EmergencySettingActivity) ((ListItemClickListener) obj).host;
                ((InputMethodManager) emergencySettingActivity2.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!editText.getText().toString().isEmpty()) {
                    i = parseOrZero(editText.getText().toString());
                }
                if (i >= 30) {
                    int i2 = com.lorletra.proptt.embedded.ui.EmergencySettingActivity.DEFAULT_VALUE;
                    AppSettings appSettings2 = RootActivity.appConfig2;
                    int parseInt2 = Integer.parseInt(editText.getText().toString());
                    appSettings2.emergencyCheckTime = parseInt2;
                    appSettings2.putIntPreference(parseInt2, "KEY_EMERGENCY_CHECK_TIME");
                }
                Dialog mDialog2 = emergencySettingActivity2.dialog;
                if (mDialog2 != null) {
                    mDialog2.dismiss();
                }
                return true;
            // History storage size: any positive value is stored on the adapter's own settings
            // object, then the list is redrawn so the row shows it.
            case 3:
                HistorySizeAdapter historySizeAdapter = ((SettingsClickListener3) obj).adapter;
                ((InputMethodManager) historySizeAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!editText.getText().toString().isEmpty()) {
                    i = parseOrZero(editText.getText().toString());
                }
                if (i > 0) {
                    AppSettings appSettings3 = historySizeAdapter.settings;
                    int parseInt3 = Integer.parseInt(editText.getText().toString());
                    appSettings3.pttHistoryStorageSize = parseInt3;
                    appSettings3.putIntPreference(parseInt3, "KEY_PTT_HISTORY_STORAGE_SIZE");
                }
                Dialog mDialog3 = historySizeAdapter.dialog;
                if (mDialog3 != null) {
                    mDialog3.dismiss();
                }
                historySizeAdapter.notifyDataSetChanged();
                return true;
            // Same as kind 3 for PushToTalkRecordSettingAdapter, whose dialog sits in configStore;
            // both kinds write KEY_PTT_HISTORY_STORAGE_SIZE.
            case 4:
                PushToTalkRecordSettingAdapter pushToTalkRecordSettingAdapter = ((SettingClickListener) obj).adapter;
                ((InputMethodManager) pushToTalkRecordSettingAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!editText.getText().toString().isEmpty()) {
                    i = parseOrZero(editText.getText().toString());
                }
                if (i > 0) {
                    AppSettings appSettings4 = pushToTalkRecordSettingAdapter.settings;
                    int parseInt4 = Integer.parseInt(editText.getText().toString());
                    appSettings4.pttHistoryStorageSize = parseInt4;
                    appSettings4.putIntPreference(parseInt4, "KEY_PTT_HISTORY_STORAGE_SIZE");
                }
                AlertDialog alertDialog2 = pushToTalkRecordSettingAdapter.configStore;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                }
                pushToTalkRecordSettingAdapter.notifyDataSetChanged();
                return true;
            // Hides the keyboard for a RootActivity owner without saving anything.
            case 5:
                ((InputMethodManager) ((RootActivity) obj).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                return true;
            // Capacity limit: accepted only from 100 up to the free megabytes less 500, and also
            // shown as the subtitle of settings row 16.
            case 6:
                VideoShareSettingActivity videoShareSettingActivity = (VideoShareSettingActivity) obj;
                ((InputMethodManager) videoShareSettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!editText.getText().toString().isEmpty()) {
                    i = parseOrZero(editText.getText().toString());
                }
                // The single & evaluates both sides, and the upper bound is long arithmetic: with
                // megAvailable 2000 the range is 100 to 1500, and with megAvailable below 600 no
                // value passes.
                if (i >= 100 & i <= videoShareSettingActivity.megAvailable - 500L) {
                    AppSettings appSettings5 = RootActivity.appConfig2;
                    int parseInt5 = Integer.parseInt(editText.getText().toString());
                    appSettings5.capacityLimitSize = parseInt5;
                    appSettings5.putIntPreference(parseInt5, "KEY_CAPACITY_LIMIT_SIZE");
                    ((SettingItem) videoShareSettingActivity.settingItems.get(16)).subtitle = editText.getText().toString();
                }
                // The dialog closes and the adapter redraws in every outcome, so a rejected size
                // leaves the old subtitle visible.
                AlertDialog dialog = videoShareSettingActivity.storageHelper;
                if (dialog != null) {
                    dialog.dismiss();
                }
                videoShareSettingActivity.settingAdapter.notifyDataSetChanged();
                return true;
            // Embedded variant of kind 6: it logs the parsed size first, uses availableMegabytes,
            // and updates row 14 instead of 16.
            case 7:
                com.lorletra.proptt.embedded.ui.VideoShareSettingActivity activity = (com.lorletra.proptt.embedded.ui.VideoShareSettingActivity) obj;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (!editText.getText().toString().isEmpty()) {
                    i = parseOrZero(editText.getText().toString());
                }
                DebugLog.logInt(i, "onEditorAction size", activity.logTag);
                if (i >= 100 & i <= activity.availableMegabytes - 500L) {
                    DLog.log("onEditorAction ");
                    AppSettings appSettings6 = RootActivity.appConfig2;
                    int parseInt6 = Integer.parseInt(editText.getText().toString());
                    appSettings6.capacityLimitSize = parseInt6;
                    appSettings6.putIntPreference(parseInt6, "KEY_CAPACITY_LIMIT_SIZE");
                    ((SettingItem) activity.settingItems.get(14)).subtitle = editText.getText().toString();
                }
                AlertDialog alertDialog22 = activity.settingsHolder;
                if (alertDialog22 != null) {
                    alertDialog22.dismiss();
                }
                activity.adapter.notifyDataSetChanged();
                return true;
            // Any kind above 7 lands here; editText must be a BackPressEditText and owner a
            // RootAdapter.
            default:
                BackPressEditText backPressEditText = (BackPressEditText) editText;
                RootAdapter rootAdapter = (RootAdapter) obj;
                // 6 is EditorInfo.IME_ACTION_DONE; any other action changes nothing here.
                if (actionId == 6) {
                    ((InputMethodManager) rootAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(backPressEditText.getWindowToken(), 0);
                    backPressEditText.clearFocus();
                    rootAdapter.notifyDataSetChanged();
                }
                // Returning false lets the framework run its default handling for the action as
                // well.
                return false;
        }
    }
}
