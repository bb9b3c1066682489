package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.AccountActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SettingActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the rows of two lists. Type 0 is the account list and any other type is the setting list.
 * The row at each position has a fixed layout, so items must be ordered to match those positions.
 */
public final class SettingListAdapter2 extends BaseAdapter {
    public final int type;
    public LayoutInflater inflater;
    public ArrayList items;
    public RootActivity activity;
    public PttRepository settings;
    // Save-id switch in the account list, provisioning settings in the setting list
    public Object saveIdSwitchOrSettings;
    // Auto-login switch in the account list, notice database in the setting list
    public Object autoLoginSwitchOrNoticeDb;
    public View generalCellView;
    public View profileCellView;
    public View autoLoginCellView;
    public View autoLoginCellView2;
    public View centerCellView;

    /**
     * Type 0 selects the account list; every other value selects the setting list.
     */
    public SettingListAdapter2(int type) {

        this.type = type;
    }

    // Doubles single quotes so values cannot break out of the SQL string literal
    private static String escapeSql(Object value) {
        // A null value becomes the text "null", not an empty string.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public final int getCount() {

        // Every type reports items.size(), so items needs an entry for each position that getView
        // reads.
        switch(type) {
            case 0:
                return items.size();

            case 1:
                return items.size();

            default:
                return items.size();
        }
    }


    @Override
    public final Object getItem(int position) {

        // This is null for every position, so callers must read the entry from items directly.
        switch(type) {
            case 0:
                return null;

            case 1:
                return null;

            default:
                return null;
        }
    }


    @Override
    public final long getItemId(int position) {

        // The id is simply the position for every type.
        switch(type) {
            case 0:
                return (long)position;

            default:
                return (long)position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        switch(this.type) {
            case 0:
                // In the account list, activity must be an AccountActivity or this cast throws.
                Context context = (AccountActivity) activity;

                PttRepository settings = this.settings;
                LayoutInflater inflater = this.inflater;


                // Each row is inflated fresh and convertView is not reused. Only positions with no
                // matching case hand back convertView unchanged.
                switch(position) {
                    case 0:
                    case 4:
                    case 5:

                        generalCellView = inflater.inflate(R.layout.custom_setting_general_setting, parent, false);
                        TextView txtGeneralSetting = generalCellView.findViewById(R.id.general_setting_txt);
                        TextView txtGeneralSettingExplain = generalCellView.findViewById(R.id.general_setting_explain);
                        txtGeneralSetting.setText(((SettingItem)items.get(position)).title);
                        txtGeneralSettingExplain.setText(((SettingItem)items.get(position)).subtitle);
                        // Row 5 shows email verification only when the server type is not 3 or 4.
                        // For those two types the row becomes an empty cell.
                        if (position == 5) {
                            if (settings.getServerType() != 3 && settings.getServerType() != 4) {


                                JSONObject appConfig = PttRepository.getInstance(context).serverConfig;
                                boolean verified = false;
                                try {
                                    // If CheckedEmail is missing, getString throws. The exception
                                    // is caught and the row keeps the explanation text from the
                                    // item.
                                    if (appConfig != null && appConfig.getString("CheckedEmail").equals("true")) {
                                        txtGeneralSettingExplain.setText(context.getString(R.string.verified));
                                        verified = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The error color is applied only when the address was not
                                // verified.
                                if (!verified) {
                                    txtGeneralSettingExplain.setTextColor(context.getColor(R.color.error_cancle_reject_color));
                                }

                            } else {
                                generalCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            }


                        }
                        return generalCellView;
                    case 1:
                    case 6:
                    case 8:
                        // For guest accounts, row 1 becomes an empty cell so the positions of
                        // later rows do not shift.
                        if(position == 1 && settings.userAccount.passwordless) {
                            profileCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            return profileCellView;
                        }

                        profileCellView = inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                        TextView txtMyProfile = profileCellView.findViewById(R.id.my_profile_txt);

                        txtMyProfile.setText(((SettingItem)items.get(position)).title);
                        if (position == 9) {
                            if (settings.getServerType() != 3 && settings.getServerType() != 4) {
                                txtMyProfile.setTextColor(context.getColor(R.color.delete_color));
                            } else {
                                profileCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            }
                        }

                        return profileCellView;
                    case 2:
                        if (position == 2 && settings.userAccount.passwordless) {
                            autoLoginCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);

                            return autoLoginCellView;
                        }

                        autoLoginCellView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                        TextView txtAutoLogin = autoLoginCellView.findViewById(R.id.auto_login_txt);

                        txtAutoLogin.setText(((SettingItem)items.get(position)).title);
                        // This field is overwritten each time row 2 is inflated, so it always
                        // holds the newest switch view.
                        saveIdSwitchOrSettings = (ImageView) autoLoginCellView.findViewById(R.id.auto_login_switch_button);
                        // The switch image is activated to match the stored save-id flag.
                        boolean can_call_save_id = AppSettings.getInstance(context).isSaveId();
                        if (can_call_save_id) {
                            ((ImageView) saveIdSwitchOrSettings).setActivated(true);
                        } else {
                            ((ImageView) saveIdSwitchOrSettings).setActivated(false);
                        }


                        String email = RootActivity.appConfig.userId;
                        // When the config email is non-blank, the save-id row is disabled and
                        // drawn at half opacity.
                        if (email != null && !email.trim().equals("")) {
                            autoLoginCellView.setEnabled(false);
                            autoLoginCellView.setAlpha((float) 0.5);
                        } else {
                            autoLoginCellView.setEnabled(true);
                            autoLoginCellView.setAlpha((float) 1.0);
                        }

                        return autoLoginCellView;
                    case 3:
                        if (position == 3 && settings.userAccount.passwordless) {
                            autoLoginCellView2 = inflater.inflate(R.layout.custom_empty_cell, parent, false);

                            return autoLoginCellView2;
                        }

                        autoLoginCellView2 = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                        TextView txtAutoLogin2 = autoLoginCellView2.findViewById(R.id.auto_login_txt);

                        txtAutoLogin2.setText(((SettingItem)items.get(position)).title);
                        autoLoginSwitchOrNoticeDb = (ImageView) autoLoginCellView2.findViewById(R.id.auto_login_switch_button);
                        // The switch image is activated to match the stored auto-login flag.
                        boolean isAutoLogin = AppSettings.getInstance(context).isAutoLogin();
                        if (isAutoLogin) {
                            ((ImageView) autoLoginSwitchOrNoticeDb).setActivated(true);
                        } else {
                            ((ImageView) autoLoginSwitchOrNoticeDb).setActivated(false);
                        }


                        String lockReason = RootActivity.appConfig.autoLogin;
                        // When lockReason is non-blank, the auto-login row is disabled and drawn
                        // at half opacity.
                        if (lockReason != null && !lockReason.trim().equals("")) {
                            autoLoginCellView2.setEnabled(false);
                            autoLoginCellView2.setAlpha((float) 0.5);
                        } else {
                            autoLoginCellView2.setEnabled(true);
                            autoLoginCellView2.setAlpha((float) 1.0);
                        }

                        return autoLoginCellView2;
                    case 7:
                        centerCellView = inflater.inflate(R.layout.custom_text_in_center, parent, false);
                        TextView txtInCenter = centerCellView.findViewById(R.id.txt_in_center);
                        txtInCenter.setText(((SettingItem)items.get(position)).title);
                        if (position == 9) {

                            if (settings.getServerType() != 3 && settings.getServerType() != 4) {
                                txtInCenter.setTextColor(context.getColor(R.color.delete_color));
                            } else {
                                centerCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            }
                        }

                        return centerCellView;
                    case 9:
                        centerCellView = inflater.inflate(R.layout.custom_text_in_center, parent, false);
                        TextView txtInCenter4 = centerCellView.findViewById(R.id.txt_in_center);
                        txtInCenter4.setText(((SettingItem)items.get(position)).title);
                        if (position == 9) {

                            if (settings.getServerType() != 3 && settings.getServerType() != 4) {
                                txtInCenter4.setTextColor(context.getColor(R.color.delete_color));
                            } else {

                                centerCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            }
                        }

                        return centerCellView;
                    default:
                        return convertView;
                }
            // Any type other than 0 is treated as the setting list, so activity must be a
            // SettingActivity here.
            default:

                context = (SettingActivity) activity;

                settings = this.settings;
                inflater = this.inflater;
                switch(position) {
                    case 0:
                    case 1:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 18:
                    case 19:
                    case 20:


                        HashMap messageMap = settings.messageMap;
                        // Positions 0, 1, 9, 16, 18, 19 and 20 use the profile layout. Positions
                        // 5, 6, 7, 10, 11, 12, 14 and 15 use the setup-lock layout.
                        if (position != 5 && position != 6 && position != 7 && position != 10 && position != 11 && position != 12 && position != 14 && position != 15) {
                            if (position == 18) {

                                // Row 18 is hidden when the message map has SC1 set to "1".
                                if (messageMap != null && messageMap.containsKey("SC1") && ((String)messageMap.get("SC1")).equals("1")) {
                                    centerCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                                } else {
                                    centerCellView = inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                                    TextView txtMyProfile2 = centerCellView.findViewById(R.id.my_profile_txt);
                                    TextView txtSelectedLanguage = centerCellView.findViewById(R.id.selected_language);
                                    txtMyProfile2.setText(((SettingItem)items.get(position)).title);
                                    txtSelectedLanguage.setText(((SettingItem)items.get(position)).subtitle);
                                }
                            } else {


                                centerCellView = inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                                TextView txtMyProfile2 = centerCellView.findViewById(R.id.my_profile_txt);
                                TextView txtSelectedLanguage = centerCellView.findViewById(R.id.selected_language);
                                txtMyProfile2.setText(((SettingItem)items.get(position)).title);
                                txtSelectedLanguage.setText(((SettingItem)items.get(position)).subtitle);

                            }
                        } else if (position == 11) {

                            // Row 11 is hidden when M02 is "1". Otherwise the row is disabled and
                            // the lock icon shown while pttOptionLock is set.
                            if (!(messageMap != null && messageMap.containsKey("M02") && ((String)messageMap.get("M02")).equals("1"))) {
                                centerCellView = inflater.inflate(R.layout.custom_setting_setup_lock, parent, false);
                                TextView txtMyProfile = centerCellView.findViewById(R.id.my_profile_txt);

                                ImageView img_setup_lock = centerCellView.findViewById(R.id.img_setup_lock);

                                txtMyProfile.setText(((SettingItem)items.get(position)).title);

                                if (AppSettings.getInstance(context).pttOptionLock) {
                                    centerCellView.setEnabled(false);
                                    centerCellView.setAlpha((float) 0.5);
                                    img_setup_lock.setVisibility(View.VISIBLE);
                                } else {
                                    centerCellView.setEnabled(true);
                                    centerCellView.setAlpha((float) 1.0);
                                    img_setup_lock.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                centerCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            }
                        } else {
                            centerCellView = inflater.inflate(R.layout.custom_setting_setup_lock, parent, false);
                            TextView txtMyProfile = centerCellView.findViewById(R.id.my_profile_txt);

                            ImageView img_setup_lock = centerCellView.findViewById(R.id.img_setup_lock);

                            txtMyProfile.setText(((SettingItem)items.get(position)).title);

                            // Row 14 stays empty while the provisioning settings allow no video upload.
                            // In this list the shared field must hold a ProVisionSettings.
                            if (position == 14 && !((ProVisionSettings) saveIdSwitchOrSettings).videoUploadAllowed) {
                                centerCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            } else {


                                // With pttOptionLock set, the row is disabled, drawn at half
                                // opacity and shows the lock icon. Otherwise it is enabled with
                                // the icon invisible.
                                if (AppSettings.getInstance(context).pttOptionLock) {
                                    centerCellView.setEnabled(false);
                                    centerCellView.setAlpha((float) 0.5);
                                    img_setup_lock.setVisibility(View.VISIBLE);
                                } else {
                                    centerCellView.setEnabled(true);
                                    centerCellView.setAlpha((float) 1.0);
                                    img_setup_lock.setVisibility(View.INVISIBLE);
                                }
                            }
                        }


                        // The badge on row 18 runs only when that row is visible, because the
                        // hidden empty cell has no img_new_notice view.
                        if (position == 18) {


                            if (messageMap != null && messageMap.containsKey("SC1") && ((String) messageMap.get("SC1")).equals("1")) {
                                // Hide
                            } else {


                                // The server address and account are escaped because they sit
                                // inside single-quoted SQL literals.
                                String provisionServerUri = String.format(Locale.ENGLISH, "SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = '%s' AND KEY_ACCOUNT = '%s' AND KEY_READ = '0'"
                                        , escapeSql(settings.serverUrl)
                                        , escapeSql(settings.userAccount.title));

                                DLog.log("SettingListAdapter", "provisionServerUri : " + provisionServerUri);
                                // In the setting list the shared field must hold a NoticeDatabase.
                                Cursor provisionServerCursor = ((NoticesDatabaseHelper) autoLoginSwitchOrNoticeDb).query(provisionServerUri);
                                JSONObject appConfig = PttRepository.getInstance(context).serverConfig;

                                // If serverConfig is null, the badge keeps its inflated state but
                                // the cursor is still closed.
                                if (appConfig != null) {
                                    try {
                                        // A positive NewNotificationCount shows the badge without
                                        // reading the cursor. Otherwise the badge shows only if at
                                        // least one unread notice exists for this server and
                                        // account. A missing count key leaves the badge as
                                        // inflated.
                                        if (appConfig.getInt("NewNotificationCount")  > 0 || provisionServerCursor.moveToNext()) {
                                            centerCellView.findViewById(R.id.img_new_notice).setVisibility(View.VISIBLE);
                                        } else {
                                            centerCellView.findViewById(R.id.img_new_notice).setVisibility(View.INVISIBLE);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This close runs on every path where no unchecked exception
                                // escapes. That includes a JSONException, which is caught above.
                                provisionServerCursor.close();
                            }


                        } else if (position == 20) {
                            // Row 20's badge follows the item's j flag. Only the value 1 shows it.
                            if (((SettingItem)items.get(position)).state == 1) {
                                centerCellView.findViewById(R.id.img_new_notice).setVisibility(View.VISIBLE);
                            } else {
                                centerCellView.findViewById(R.id.img_new_notice).setVisibility(View.INVISIBLE);
                            }
                        }

                        return centerCellView;
                    case 2:


                        TextView txtMyProfile2;


                        // Row 2 is an empty cell for server types 3 and 4.
                        if (settings.getServerType() == 3 || settings.getServerType() == 4) {

                            profileCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            return  profileCellView;
                        }

                        profileCellView = inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                        TextView txtMyProfile = profileCellView.findViewById(R.id.my_profile_txt);
                        txtMyProfile2 = profileCellView.findViewById(R.id.selected_language);

                        txtMyProfile.setText(((SettingItem)items.get(position)).title);
                        txtMyProfile2.setText(((SettingItem)items.get(position)).subtitle);
                        if (position == 2) {

                            // Row 2's secondary text uses the confirm color instead of the layout
                            // default.
                            txtMyProfile2.setTextColor(context.getColor(R.color.explain_confirm_save_color));
                        }



                        return profileCellView;
                    case 3:

                    case 8:

                    case 17:
                        // Rows 3, 8 and 17 are section headers that show only the item title.
                        autoLoginCellView = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                        TextView txtSubHead = autoLoginCellView.findViewById(R.id.sub_head_txt);

                        txtSubHead.setText(((SettingItem)items.get(position)).title);
                        return autoLoginCellView;
                    case 4:
                        autoLoginCellView2 = inflater.inflate(R.layout.custom_setting_general_setting, parent, false);
                        TextView txtGeneralSetting = autoLoginCellView2.findViewById(R.id.general_setting_txt);
                        TextView txtGeneralSettingExplain = autoLoginCellView2.findViewById(R.id.general_setting_explain);
                        txtGeneralSetting.setText(((SettingItem)items.get(position)).title);
                        txtGeneralSettingExplain.setText(((SettingItem)items.get(position)).subtitle);


                        return autoLoginCellView2;
                    case 13:
                        // Row 13 is shown only for server type 3 or 4 while connected. Every other
                        // combination gets an empty cell.
                        if (!(settings.getServerType() == 3 || settings.getServerType() == 4) || !settings.connected) {
                            generalCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                        } else {
                            messageMap = settings.messageMap;
                            // A missing message map, a missing M01, or an M01 other than "1" shows
                            // the row. An M01 of "1" hides it.
                            if (messageMap == null || !messageMap.containsKey("M01") || !((String)messageMap.get("M01")).equals("1")) {
                                generalCellView = inflater.inflate(R.layout.custom_setting_setup_lock, parent, false);
                                TextView txtMyProfile3 = generalCellView.findViewById(R.id.my_profile_txt);
                                ImageView img_setup_lock = generalCellView.findViewById(R.id.img_setup_lock);
                                txtMyProfile3.setText(((SettingItem)items.get(position)).title);
                                if (AppSettings.getInstance(context).pttOptionLock) {
                                    generalCellView.setEnabled(false);
                                    generalCellView.setAlpha((float) 0.5);
                                    img_setup_lock.setVisibility(View.VISIBLE);
                                } else {
                                    generalCellView.setEnabled(true);
                                    generalCellView.setAlpha((float) 1.0);
                                    img_setup_lock.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                generalCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                            }
                        }

                        return generalCellView;
                }

                // Positions without a case return the recycled view unchanged.
                return convertView;
        }
    }
}
