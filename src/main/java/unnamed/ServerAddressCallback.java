/*
 * Turns the status code of a server address check into a dialog on the settings screen that
 * started it. Each of the eight branches casts owner to the listener type for its mode, takes that
 * listener's adapter, and acts only if the activity on top of ActivityStack is the matching
 * ServerSettingActivity. It then hides the keyboard of the address field and picks success or
 * failure from the mobile-network-only setting, the SIM and mobile data state, and the code. A 302
 * also stores the domain with "ptt." in front as the direct-input server address.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.ServerSettingActivity;

// Handles the result of a server address check; mode selects which listener owns the request.
public final class ServerAddressCallback extends CapacityChecks {
    /**
     * Selects the branch in onResult and so the type owner must have. Modes 0, 3, 1 and 6 expect a
     * ServerTestClickListener and the others a ServerEditorActionListener; 0 to 4 serve the phone
     * ServerSettingActivity, the others the embedded one. A mismatch throws ClassCastException only
     * when a result arrives.
     */
    public final int mode;
    /**
     * Read only in onResult, where it is cast by mode. The listener's adapter supplies settings,
     * activity and dialogs, and its binding supplies the address field.
     */
    public final Object owner;
    /**
     * The checked address. On a 302, "host.test" is stored as "ptt.host.test".
     */
    public final String domain;

    public ServerAddressCallback(String domain, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.domain = domain;
    }

    /**
     * i is the status code, and no branch reads str. Only 200 and 302 count as success, so any
     * other code, even another 2xx, shows the failure dialog.
     */
    @Override // unnamed.CapacityChecks
    public final void onResult(int i, String str) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 3 come from ServerTestClickListener and need the
                // com.lorletra.proptt.ui ServerSettingActivity.
                ServerTestClickListener legacyServerTestClickListener = (ServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter3 = legacyServerTestClickListener.adapter;
                // Copied before the screen check, and only a 302 uses it.
                String str2 = this.domain;
                // The top activity is cast before the instanceof check. A null passes the cast and
                // the result is dropped, while a top activity that is not a RootActivity throws
                // ClassCastException.
                RootActivity rootActivity = (RootActivity) ActivityStack.getInstance().currentActivity;
                // If another screen is in front, the result is dropped: the keyboard stays open
                // and neither result dialog is shown. The adapter's own activity,
                // not the current one, is cast next, so it must also be this class.
                if (rootActivity instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter3.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(legacyServerTestClickListener.binding.addressInput.getWindowToken(), 0);
                    // The keyboard is already hidden at this point, so it closes whichever outcome
                    // follows. With mobile network only on, the status code only matters once a
                    // SIM is present and mobile data is on.
                    if (settingListAdapter3.settings.isUseOnlyMobileNetwork()) {
                        // isMobileDataEnabled is not called without a SIM. A failure of either
                        // reports not found, even for a 200 or 302 code.
                        if (settingListAdapter3.hasSim() && settingListAdapter3.isMobileDataEnabled()) {
                            if (i == 200) {
                                // A 200 only shows the success dialog and leaves the stored
                                // address alone.
                                settingListAdapter3.showSuccessDialog();
                            } else if (i == 302) {
                                // The prefixed address is written before the success dialog, so
                                // that handler already sees the updated preference.
                                settingListAdapter3.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str2));
                                settingListAdapter3.showSuccessDialog();
                            } else {
                                // Example: setting on, SIM present, data on, code 404: the failure
                                // dialog shows and nothing is stored.
                                settingListAdapter3.showConnectionFailDialog();
                            }
                        } else {
                            // Reached for any code, 200 and 302 included, when the setting is on
                            // but the SIM or mobile data is missing.
                            settingListAdapter3.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        // With mobile network only off, the code alone decides.
                        settingListAdapter3.showSuccessDialog();
                    } else if (i == 302) {
                        settingListAdapter3.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str2));
                        settingListAdapter3.showSuccessDialog();
                    } else {
                        // With the setting off, every code except 200 and 302 ends here, whatever
                        // the SIM or data state.
                        settingListAdapter3.showConnectionFailDialog();
                    }
                }
                break;
            // Mode 1 is the embedded-activity twin of mode 0. It has the same
            // ServerTestClickListener owner, but the top-activity check and the cast of the
            // adapter's activity use the embedded ServerSettingActivity.
            case 1:
                ServerTestClickListener serverTestClickListener = (ServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter32 = serverTestClickListener.adapter;
                String str3 = this.domain;
                RootActivity rootActivity2 = (RootActivity) ActivityStack.getInstance().currentActivity;
                // If the ServerSettingActivity imported at the top is in front instead, this
                // branch does nothing at all.
                if (rootActivity2 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter32.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(serverTestClickListener.binding.addressInput.getWindowToken(), 0);
                    if (settingListAdapter32.settings.isUseOnlyMobileNetwork()) {
                        // Example: setting on, SIM present, data on, code 302: the prefixed
                        // address is stored and success shows. With data off, the same 302 stores
                        // nothing and fails.
                        if (settingListAdapter32.hasSim() && settingListAdapter32.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter32.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter32.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str3));
                                settingListAdapter32.showSuccessDialog();
                            } else {
                                settingListAdapter32.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter32.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        // hasSim and isMobileDataEnabled are skipped on this path, so a device
                        // without a SIM can still get the success dialog.
                        settingListAdapter32.showSuccessDialog();
                    } else if (i == 302) {
                        // A 302 is the only result that writes a preference. A 200 and all
                        // failures leave stored settings alone.
                        settingListAdapter32.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str3));
                        settingListAdapter32.showSuccessDialog();
                    } else {
                        settingListAdapter32.showConnectionFailDialog();
                    }
                }
                break;
            case 2:
                // Modes 2 and 4 come from ServerEditorActionListener, the editor-action
                // counterpart of mode 0, and need the same activity class.
                ServerEditorActionListener legacyEditorActionListener = (ServerEditorActionListener) this.owner;
                // ServerEditorActionListener offers the same adapter and binding fields, so the
                // steps below match mode 0 one for one.
                SettingListAdapter3 settingListAdapter33 = legacyEditorActionListener.adapter;
                String str4 = this.domain;
                RootActivity rootActivity3 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity3 instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter33.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(legacyEditorActionListener.binding.addressInput.getWindowToken(), 0);
                    // The keyboard above is hidden through the window token of this listener's
                    // address field, with no flags, before the setting is read.
                    if (settingListAdapter33.settings.isUseOnlyMobileNetwork()) {
                        if (settingListAdapter33.hasSim() && settingListAdapter33.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter33.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter33.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str4));
                                settingListAdapter33.showSuccessDialog();
                            } else {
                                settingListAdapter33.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter33.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        settingListAdapter33.showSuccessDialog();
                    } else if (i == 302) {
                        settingListAdapter33.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str4));
                        settingListAdapter33.showSuccessDialog();
                    } else {
                        settingListAdapter33.showConnectionFailDialog();
                    }
                }
                break;
            // Mode 3 repeats mode 0 exactly; only the mode value differs.
            case 3:
                // The owner cast comes before the top-activity check, so a wrong owner type fails
                // even when another screen is on top.
                ServerTestClickListener legacyServerTestClickListener2 = (ServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter34 = legacyServerTestClickListener2.adapter;
                String str5 = this.domain;
                RootActivity rootActivity4 = (RootActivity) ActivityStack.getInstance().currentActivity;
                // The ServerSettingActivity imported at the top is required, so having the
                // embedded one in front drops the result.
                if (rootActivity4 instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter34.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(legacyServerTestClickListener2.binding.addressInput.getWindowToken(), 0);
                    if (settingListAdapter34.settings.isUseOnlyMobileNetwork()) {
                        if (settingListAdapter34.hasSim() && settingListAdapter34.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter34.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter34.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str5));
                                settingListAdapter34.showSuccessDialog();
                            } else {
                                settingListAdapter34.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter34.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        settingListAdapter34.showSuccessDialog();
                    } else if (i == 302) {
                        settingListAdapter34.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str5));
                        settingListAdapter34.showSuccessDialog();
                    } else {
                        settingListAdapter34.showConnectionFailDialog();
                    }
                }
                break;
            // Mode 4 repeats mode 2: an editor-action owner and the ServerSettingActivity imported
            // at the top.
            case 4:
                ServerEditorActionListener legacyEditorActionListener2 = (ServerEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter35 = legacyEditorActionListener2.adapter;
                String str6 = this.domain;
                RootActivity rootActivity5 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity5 instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter35.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(legacyEditorActionListener2.binding.addressInput.getWindowToken(), 0);
                    if (settingListAdapter35.settings.isUseOnlyMobileNetwork()) {
                        if (settingListAdapter35.hasSim() && settingListAdapter35.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter35.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter35.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str6));
                                settingListAdapter35.showSuccessDialog();
                            } else {
                                settingListAdapter35.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter35.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        settingListAdapter35.showSuccessDialog();
                    } else if (i == 302) {
                        // The domain is concatenated unchanged, so one that already starts with
                        // "ptt." gets the prefix twice.
                        settingListAdapter35.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str6));
                        settingListAdapter35.showSuccessDialog();
                    } else {
                        settingListAdapter35.showConnectionFailDialog();
                    }
                }
                break;
            // Mode 5 is the editor-action counterpart of mode 1, bound to the embedded
            // ServerSettingActivity.
            case 5:
                ServerEditorActionListener serverEditorActionListener = (ServerEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter36 = serverEditorActionListener.adapter;
                String str7 = this.domain;
                RootActivity rootActivity6 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity6 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter36.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(serverEditorActionListener.binding.addressInput.getWindowToken(), 0);
                    if (settingListAdapter36.settings.isUseOnlyMobileNetwork()) {
                        if (settingListAdapter36.hasSim() && settingListAdapter36.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter36.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter36.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str7));
                                settingListAdapter36.showSuccessDialog();
                            } else {
                                settingListAdapter36.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter36.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        settingListAdapter36.showSuccessDialog();
                    } else if (i == 302) {
                        // All branches pass the same preference key, whichever activity class they
                        // serve.
                        settingListAdapter36.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str7));
                        settingListAdapter36.showSuccessDialog();
                    } else {
                        settingListAdapter36.showConnectionFailDialog();
                    }
                }
                break;
            // Mode 6 repeats mode 1: a click-listener owner and the embedded
            // ServerSettingActivity.
            case 6:
                ServerTestClickListener serverTestClickListener2 = (ServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter37 = serverTestClickListener2.adapter;
                String str8 = this.domain;
                RootActivity rootActivity7 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity7 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter37.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(serverTestClickListener2.binding.addressInput.getWindowToken(), 0);
                    if (settingListAdapter37.settings.isUseOnlyMobileNetwork()) {
                        if (settingListAdapter37.hasSim() && settingListAdapter37.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter37.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter37.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str8));
                                settingListAdapter37.showSuccessDialog();
                            } else {
                                settingListAdapter37.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter37.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        settingListAdapter37.showSuccessDialog();
                    } else if (i == 302) {
                        settingListAdapter37.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str8));
                        settingListAdapter37.showSuccessDialog();
                    } else {
                        // Any code other than 200 or 302, such as 404, 500 or a redirect like 301,
                        // ends here.
                        settingListAdapter37.showConnectionFailDialog();
                    }
                }
                break;
            // Every other mode, 7 and above or negative, lands here and behaves exactly as mode 5.
            default:
                ServerEditorActionListener serverEditorActionListener2 = (ServerEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter38 = serverEditorActionListener2.adapter;
                String str9 = this.domain;
                RootActivity rootActivity8 = (RootActivity) ActivityStack.getInstance().currentActivity;
                // As in each branch, a mismatch with the top activity drops the result silently:
                // no dialog, no keyboard change and no stored address.
                if (rootActivity8 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter38.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(serverEditorActionListener2.binding.addressInput.getWindowToken(), 0);
                    if (settingListAdapter38.settings.isUseOnlyMobileNetwork()) {
                        // Example: setting on, SIM present, mobile data off, code 200: hasSim and
                        // isMobileDataEnabled both run, and the failure dialog shows.
                        if (settingListAdapter38.hasSim() && settingListAdapter38.isMobileDataEnabled()) {
                            if (i == 200) {
                                settingListAdapter38.showSuccessDialog();
                            } else if (i == 302) {
                                settingListAdapter38.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str9));
                                settingListAdapter38.showSuccessDialog();
                            } else {
                                settingListAdapter38.showConnectionFailDialog();
                            }
                        } else {
                            settingListAdapter38.showConnectionFailDialog();
                        }
                    } else if (i == 200) {
                        settingListAdapter38.showSuccessDialog();
                    } else if (i == 302) {
                        settingListAdapter38.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str9));
                        // The prefixed address is stored before success shows. With the setting
                        // off, a 302 is enough for both.
                        settingListAdapter38.showSuccessDialog();
                    } else {
                        settingListAdapter38.showConnectionFailDialog();
                    }
                }
                break;
        }
    }
}
