package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.ServerSettingActivity;

// Handles the result of a server address check; mode selects which listener owns the request.
public final class ServerAddressCallback extends CapacityChecks {
    /**
     * Selects the branch in onResult and so the type owner must have. Modes 0 and 3 expect a
     * LegacyServerTestClickListener, 2 and 4 a LegacyEditorActionListener, 1 and 6 a
     * ServerTestClickListener, and any other value a ServerEditorActionListener. A mismatch throws
     * ClassCastException only when a result arrives.
     */
    public final int mode;
    /**
     * Listener that started the check. Its adapter and binding supply the preferences, the
     * activity and the input field used when the result comes in.
     */
    public final Object owner;
    /**
     * Domain that was tested. On a 302 result it is stored with a "ptt." prefix, so "example.com"
     * becomes "ptt.example.com".
     */
    public final String domain;

    /**
     * Nothing is validated here, so a wrong pairing of mode and owner only fails later, inside
     * onResult.
     */
    public ServerAddressCallback(String domain, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.domain = domain;
    }

    /**
     * i is treated as a status code. 200 and 302 count as found; any other value, including other
     * redirects, zero or negative, counts as not found. str is never read.
     */
    @Override // unnamed.CapacityChecks
    public final void onResult(int i, String str) {
        // All eight branches run the same steps. They differ only in the owner type and in which
        // ServerSettingActivity class must be in front.
        switch (this.mode) {
            case 0:
                // Modes 0 and 3 come from LegacyServerTestClickListener and need the
                // com.lorletra.proptt.ui ServerSettingActivity.
                LegacyServerTestClickListener legacyServerTestClickListener = (LegacyServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter3 = legacyServerTestClickListener.adapter;
                String str2 = this.domain;
                // The current activity is cast to RootActivity before the type test, so any other
                // activity in front throws here. A null one passes the cast and then fails the
                // instanceof test.
                RootActivity rootActivity = (RootActivity) ActivityStack.getInstance().currentActivity;
                // If another screen is in front, the result is dropped: the keyboard stays open
                // and neither onServerFound nor onServerNotFound runs. The adapter's own activity,
                // not the current one, is cast next, so it must also be this class.
                if (rootActivity instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter3.activity).getSystemService("input_method")).hideSoftInputFromWindow(legacyServerTestClickListener.binding.input.getWindowToken(), 0);
                    // The keyboard is already hidden at this point, so it closes whichever outcome
                    // follows. With verification on, the status code only matters once both local
                    // checks pass.
                    if (settingListAdapter3.preferences.isVerificationEnabled()) {
                        // checkState is not called when checkInput fails. A failure of either
                        // reports not found, even for a 200 or 302 code.
                        if (settingListAdapter3.checkInput() && settingListAdapter3.checkState()) {
                            if (i == 200) {
                                settingListAdapter3.onServerFound();
                            } else if (i == 302) {
                                // The prefixed address is written before onServerFound runs, so
                                // that handler already sees the updated preference.
                                settingListAdapter3.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str2));
                                settingListAdapter3.onServerFound();
                            } else {
                                settingListAdapter3.onServerNotFound();
                            }
                        } else {
                            settingListAdapter3.onServerNotFound();
                        }
                    } else if (i == 200) {
                        // With verification off, the code alone decides and checkInput and
                        // checkState are never called.
                        settingListAdapter3.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter3.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str2));
                        settingListAdapter3.onServerFound();
                    } else {
                        settingListAdapter3.onServerNotFound();
                    }
                }
                break;
            case 1:
                // Modes 1 and 6 come from ServerTestClickListener and need the embedded
                // ServerSettingActivity instead.
                ServerTestClickListener serverTestClickListener = (ServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter32 = serverTestClickListener.adapter;
                String str3 = this.domain;
                RootActivity rootActivity2 = (RootActivity) ActivityStack.getInstance().currentActivity;
                // Both the current activity and the adapter's activity must be the embedded
                // ServerSettingActivity, or the adapter cast below fails.
                if (rootActivity2 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter32.activity).getSystemService("input_method")).hideSoftInputFromWindow(serverTestClickListener.binding.input.getWindowToken(), 0);
                    if (settingListAdapter32.preferences.isVerificationEnabled()) {
                        if (settingListAdapter32.checkInput() && settingListAdapter32.checkState()) {
                            if (i == 200) {
                                settingListAdapter32.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter32.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str3));
                                settingListAdapter32.onServerFound();
                            } else {
                                settingListAdapter32.onServerNotFound();
                            }
                        } else {
                            settingListAdapter32.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter32.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter32.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str3));
                        settingListAdapter32.onServerFound();
                    } else {
                        settingListAdapter32.onServerNotFound();
                    }
                }
                break;
            case 2:
                // Modes 2 and 4 come from LegacyEditorActionListener, the editor-action
                // counterpart of mode 0, and need the same activity class.
                LegacyEditorActionListener legacyEditorActionListener = (LegacyEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter33 = legacyEditorActionListener.adapter;
                String str4 = this.domain;
                RootActivity rootActivity3 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity3 instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter33.activity).getSystemService("input_method")).hideSoftInputFromWindow(legacyEditorActionListener.binding.input.getWindowToken(), 0);
                    if (settingListAdapter33.preferences.isVerificationEnabled()) {
                        if (settingListAdapter33.checkInput() && settingListAdapter33.checkState()) {
                            if (i == 200) {
                                settingListAdapter33.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter33.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str4));
                                settingListAdapter33.onServerFound();
                            } else {
                                settingListAdapter33.onServerNotFound();
                            }
                        } else {
                            settingListAdapter33.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter33.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter33.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str4));
                        settingListAdapter33.onServerFound();
                    } else {
                        settingListAdapter33.onServerNotFound();
                    }
                }
                break;
            case 3:
                // Mode 3 repeats mode 0 step for step.
                LegacyServerTestClickListener legacyServerTestClickListener2 = (LegacyServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter34 = legacyServerTestClickListener2.adapter;
                String str5 = this.domain;
                RootActivity rootActivity4 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity4 instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter34.activity).getSystemService("input_method")).hideSoftInputFromWindow(legacyServerTestClickListener2.binding.input.getWindowToken(), 0);
                    if (settingListAdapter34.preferences.isVerificationEnabled()) {
                        if (settingListAdapter34.checkInput() && settingListAdapter34.checkState()) {
                            if (i == 200) {
                                settingListAdapter34.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter34.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str5));
                                settingListAdapter34.onServerFound();
                            } else {
                                settingListAdapter34.onServerNotFound();
                            }
                        } else {
                            settingListAdapter34.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter34.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter34.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str5));
                        settingListAdapter34.onServerFound();
                    } else {
                        settingListAdapter34.onServerNotFound();
                    }
                }
                break;
            case 4:
                // Mode 4 repeats mode 2 step for step.
                LegacyEditorActionListener legacyEditorActionListener2 = (LegacyEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter35 = legacyEditorActionListener2.adapter;
                String str6 = this.domain;
                RootActivity rootActivity5 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity5 instanceof ServerSettingActivity) {
                    ((InputMethodManager) ((ServerSettingActivity) settingListAdapter35.activity).getSystemService("input_method")).hideSoftInputFromWindow(legacyEditorActionListener2.binding.input.getWindowToken(), 0);
                    if (settingListAdapter35.preferences.isVerificationEnabled()) {
                        if (settingListAdapter35.checkInput() && settingListAdapter35.checkState()) {
                            if (i == 200) {
                                settingListAdapter35.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter35.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str6));
                                settingListAdapter35.onServerFound();
                            } else {
                                settingListAdapter35.onServerNotFound();
                            }
                        } else {
                            settingListAdapter35.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter35.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter35.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str6));
                        settingListAdapter35.onServerFound();
                    } else {
                        settingListAdapter35.onServerNotFound();
                    }
                }
                break;
            case 5:
                // Mode 5 and the default branch come from ServerEditorActionListener and need the
                // embedded ServerSettingActivity.
                ServerEditorActionListener serverEditorActionListener = (ServerEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter36 = serverEditorActionListener.adapter;
                String str7 = this.domain;
                RootActivity rootActivity6 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity6 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter36.activity).getSystemService("input_method")).hideSoftInputFromWindow(serverEditorActionListener.binding.input.getWindowToken(), 0);
                    if (settingListAdapter36.preferences.isVerificationEnabled()) {
                        if (settingListAdapter36.checkInput() && settingListAdapter36.checkState()) {
                            if (i == 200) {
                                settingListAdapter36.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter36.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str7));
                                settingListAdapter36.onServerFound();
                            } else {
                                settingListAdapter36.onServerNotFound();
                            }
                        } else {
                            settingListAdapter36.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter36.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter36.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str7));
                        settingListAdapter36.onServerFound();
                    } else {
                        settingListAdapter36.onServerNotFound();
                    }
                }
                break;
            case 6:
                // Mode 6 repeats mode 1 step for step.
                ServerTestClickListener serverTestClickListener2 = (ServerTestClickListener) this.owner;
                SettingListAdapter3 settingListAdapter37 = serverTestClickListener2.adapter;
                String str8 = this.domain;
                RootActivity rootActivity7 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity7 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter37.activity).getSystemService("input_method")).hideSoftInputFromWindow(serverTestClickListener2.binding.input.getWindowToken(), 0);
                    if (settingListAdapter37.preferences.isVerificationEnabled()) {
                        if (settingListAdapter37.checkInput() && settingListAdapter37.checkState()) {
                            if (i == 200) {
                                settingListAdapter37.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter37.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str8));
                                settingListAdapter37.onServerFound();
                            } else {
                                settingListAdapter37.onServerNotFound();
                            }
                        } else {
                            settingListAdapter37.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter37.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter37.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str8));
                        settingListAdapter37.onServerFound();
                    } else {
                        settingListAdapter37.onServerNotFound();
                    }
                }
                break;
            default:
                // Every mode above 6, and any negative mode, lands here and needs a
                // ServerEditorActionListener owner.
                ServerEditorActionListener serverEditorActionListener2 = (ServerEditorActionListener) this.owner;
                SettingListAdapter3 settingListAdapter38 = serverEditorActionListener2.adapter;
                String str9 = this.domain;
                RootActivity rootActivity8 = (RootActivity) ActivityStack.getInstance().currentActivity;
                if (rootActivity8 instanceof com.lorletra.proptt.embedded.ui.ServerSettingActivity) {
                    ((InputMethodManager) ((com.lorletra.proptt.embedded.ui.ServerSettingActivity) settingListAdapter38.activity).getSystemService("input_method")).hideSoftInputFromWindow(serverEditorActionListener2.binding.input.getWindowToken(), 0);
                    if (settingListAdapter38.preferences.isVerificationEnabled()) {
                        if (settingListAdapter38.checkInput() && settingListAdapter38.checkState()) {
                            if (i == 200) {
                                settingListAdapter38.onServerFound();
                            } else if (i == 302) {
                                settingListAdapter38.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str9));
                                settingListAdapter38.onServerFound();
                            } else {
                                settingListAdapter38.onServerNotFound();
                            }
                        } else {
                            settingListAdapter38.onServerNotFound();
                        }
                    } else if (i == 200) {
                        settingListAdapter38.onServerFound();
                    } else if (i == 302) {
                        settingListAdapter38.preferences.putString("KEY_DIRECT_INPUT_SERVER_ADDRESS", "ptt.".concat(str9));
                        settingListAdapter38.onServerFound();
                    } else {
                        settingListAdapter38.onServerNotFound();
                    }
                }
                break;
        }
    }
}
