/*
 * One TextWatcher class serves many text fields: the int stored with the target picks the
 * behavior, and each branch casts the target to the class that branch expects. Nearly all the work
 * is in onTextChanged. There it enables or shows buttons from the text length, gates a chat send
 * control on channel and connection state, filters an organization member search, or checks for a
 * number from 1 to 30. afterTextChanged acts only in mode 16, where it filters a country list, and
 * beforeTextChanged does nothing in any mode. A target that does not match its mode fails with a
 * ClassCastException at the cast.
 */
package unnamed;

import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.ChangeLockUserPasswordActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.CreateChannelActivity;
import com.lorletra.proptt.ui.DeleteAccountActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.LeftDrawerView;
import com.lorletra.proptt.ui.PTTOptionLockConfirmationActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SelectCountryActivity;
import com.lorletra.proptt.ui.StatusMessageActivity;
import com.lorletra.proptt.ui.UserNameActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextWatcherDispatcher implements TextWatcher {

    /**
     * Chooses the branch in all three callbacks, and the same number can mean different screens in
     * different callbacks. For example, 16 filters countries in afterTextChanged but does nothing
     * in onTextChanged.
     */
    public final int mode;
    /**
     * The screen, adapter, controller or button that the chosen branch acts on. It is held as
     * Object and cast per mode.
     */
    public final Object target;

    public TextWatcherDispatcher(final Object self, final int mode) {
        this.mode = mode;
        this.target = self;
    }

    private void beforeTextChangedCase3(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase4(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase5(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase6(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase7(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase8(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase9(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase10(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase11(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase12(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase13(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase14(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase15(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase16(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase17(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase18(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase19(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase20(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase21(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase22(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase23(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase24(final int start, final int count, final int after, final CharSequence text) {
    }

    private void afterTextChangedCase0(final Editable editable) {
    }

    private void afterTextChangedCase1(final Editable editable) {
    }

    private void afterTextChangedCase2(final Editable editable) {
    }

    private void afterTextChangedCase3(final Editable editable) {
    }

    private void afterTextChangedCase4(final Editable editable) {
    }

    private void afterTextChangedCase5(final Editable editable) {
    }

    private void afterTextChangedCase6(final Editable editable) {
    }

    private void afterTextChangedCase7(final Editable editable) {
    }

    private void afterTextChangedCase8(final Editable editable) {
    }

    private void afterTextChangedCase9(final Editable editable) {
    }

    private void afterTextChangedCase10(final Editable editable) {
    }

    private void afterTextChangedCase11(final Editable editable) {
    }

    private void afterTextChangedCase12(final Editable editable) {
    }

    private void afterTextChangedCase13(final Editable editable) {
    }

    private void afterTextChangedCase14(final Editable editable) {
    }

    private void afterTextChangedCase15(final Editable editable) {
    }

    private void afterTextChangedCase17(final Editable editable) {
    }

    private void afterTextChangedCase18(final Editable editable) {
    }

    private void afterTextChangedCase19(final Editable editable) {
    }

    private void afterTextChangedCase20(final Editable editable) {
    }

    private void afterTextChangedCase21(final Editable editable) {
    }

    private void afterTextChangedCase22(final Editable editable) {
    }

    private void afterTextChangedCase23(final Editable editable) {
    }

    private void beforeTextChangedCase0(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase1(final int start, final int count, final int after, final CharSequence text) {
    }

    private void beforeTextChangedCase2(final int start, final int count, final int after, final CharSequence text) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Only mode 16 does anything here; every other mode returns without reading the text.
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                // Mode 16: the country picker's adapter is refiltered from scratch on every
                // change.
                final SettingsAdapter adapter = ((SelectCountryActivity) this.target).countryAdapter;
                final String filter = s.toString();
                final ArrayList base = adapter.items;
                // The query is stored on the adapter's state field before filtering starts.
                adapter.state = filter;

                // inflater is used as the output list of matches. It is cleared before each pass,
                // so results never pile up across keystrokes.
                ArrayList filtered = (ArrayList) adapter.inflater;
                filtered.clear();

                // An empty query leaves the match list empty; it is not refilled with everything
                // in items.
                if (filter.length() != 0) {
                    for (int index = 0; index < base.size(); index++) {
                        final JSONObject value = (JSONObject) base.get(index);
                        try {
                            // Each entry of items is a JSONObject, and it is matched on its "Name"
                            // string with ViewUtils.matches.
                            final String cValue = value.getString("Name");
                            if (ViewUtils.matches(cValue, filter)) {
                                filtered.add(value);
                            }
                        } catch (JSONException exception) {
                            // An entry without "Name" throws JSONException; it is logged and
                            // skipped, so one bad entry does not stop the scan.
                            exception.printStackTrace();
                        }
                    }
                }

                // The adapter is refreshed for an empty query as well, so the cleared list is
                // shown.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // No mode does work before a change; every case just breaks.
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                break;
            case 19:
                break;
            case 20:
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        switch (this.mode) {
            case 0:
                // Mode 0: search needs more than one non-blank character. For example, " a " trims
                // to length 1, so the clear button hides and search stays disabled. "ab" shows the
                // clear button and enables search.
                final AddFriendActivity activity = (AddFriendActivity) this.target;

                if (s.toString().trim().length() > 1) {
                    activity.deleteButton.setVisibility(View.VISIBLE);
                    activity.searchButton.setEnabled(true);
                } else {
                    activity.deleteButton.setVisibility(View.INVISIBLE);
                    activity.searchButton.setEnabled(false);
                }
                break;
            case 1:
                ((AutofitTextController) this.target).resizeText();
                break;
            case 2:
                // Mode 2: the verify button follows whether any character, spaces included, is in
                // the field.
                final ChangeLockUserPasswordActivity activityA = (ChangeLockUserPasswordActivity) this.target;

                if (s.length() > 0) {
                    activityA.verifyButton.setEnabled(true);
                } else {
                    activityA.verifyButton.setEnabled(false);
                }
                break;
            case 3:
                // Mode 3 makes the same check for the other package's screen, through its
                // verificationButton.
                final com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity activityB = (com.lorletra.proptt.embedded.ui.ChangeLockUserPasswordActivity) this.target;

                if (s.length() > 0) {
                    activityB.verificationButton.setEnabled(true);
                } else {
                    activityB.verificationButton.setEnabled(false);
                }
                break;
            case 4:
                final ChannelSearchActivity activityC = (ChannelSearchActivity) this.target;

                // Mode 4 applies mode 0's trimmed, more-than-one rule to the channel search
                // controls.
                if (s.toString().trim().length() > 1) {
                    activityC.clearIcon.setVisibility(View.VISIBLE);
                    activityC.searchButton.setEnabled(true);
                } else {
                    activityC.clearIcon.setVisibility(View.INVISIBLE);
                    activityC.searchButton.setEnabled(false);
                }
                break;
            case 5:
                // Mode 5: the target is the pager adapter, and its activity field is cast to the
                // chat screen.
                final ChatActivity activityD = (ChatActivity) ((MainPagerAdapter) this.target).activity;

                // Blank or whitespace-only text disables sending, whatever the channel state.
                if (s.toString().trim().length() == 0) {
                    activityD.setSendEnabled(false);
                } else {
                    // Any non-blank change stops a running recognizer; a null recognizer is
                    // skipped.
                    SpeechRecognizer speech = activityD.speechRecognizer;

                    if (speech != null) {
                        speech.stopListening();
                    }

                    // A current channel takes precedence over a chat room. With neither set, the
                    // send control keeps its previous state.
                    if (activityD.currentChannel != null) {
                        // Type "1" channels: when connected and a speaker record exists
                        // for the lock target, only status 3 allows sending. Otherwise the channel
                        // must be connected and have more than one allowed user.
                        if (activityD.currentChannel.getType().equals("1")) {
                            // For example, if connected with a record whose version is 3, sending
                            // is enabled, and with version 2 it is disabled. If disconnected,
                            // sending depends on the channel being connected with two or more
                            // allowed users.
                            final Record state = (Record) RootActivity.appState.channelSpeakers.get(activityD.currentChannel.getLockTargetId());
                            if (RootActivity.appState.connected && state != null) {
                                if (state.version == 3) {
                                    activityD.setSendEnabled(true);
                                } else {
                                    activityD.setSendEnabled(false);
                                }
                            } else {
                                if (activityD.currentChannel.connected && activityD.currentChannel.allowedUserIds.size() > 1) {
                                    activityD.setSendEnabled(true);
                                } else {
                                    activityD.setSendEnabled(false);
                                }
                            }
                        } else {
                            // Channels of any other type only need to be connected.
                            if (activityD.currentChannel.connected) {
                                activityD.setSendEnabled(true);
                            } else {
                                activityD.setSendEnabled(false);
                            }
                        }
                    } else if (activityD.currentChatRoom != null) {
                        // Chat rooms look up the record by room id. Version 1 blocks sending and
                        // any other version allows it. With no record, the control is left
                        // unchanged.
                        final Record state = (Record) RootActivity.appState.channelSpeakers.get(activityD.currentChatRoom.mChatroomId);
                        if (state != null) {
                            if (state.version == 1) {
                                activityD.setSendEnabled(false);
                            } else {
                                activityD.setSendEnabled(true);
                            }
                        }
                    }
                }
                break;
            case 6:
                // Mode 6 repeats mode 5's rules for the other chat screen through
                // updateSendButton, but it never stops speech recognition.
                final com.lorletra.proptt.embedded.ui.ChatActivity activityE = ((ChatPagerAdapter) this.target).activity;

                if (s.toString().trim().length() == 0) {
                    activityE.updateSendButton(false);
                } else {
                    if (activityE.currentChannel != null) {
                        if (activityE.currentChannel.getType().equals("1")) {
                            final Record state = (Record) RootActivity.appState.channelSpeakers.get(activityE.currentChannel.getLockTargetId());
                            if (RootActivity.appState.connected && state != null) {
                                if (state.version == 3) {
                                    activityE.updateSendButton(true);
                                } else {
                                    activityE.updateSendButton(false);
                                }
                            } else {
                                if (activityE.currentChannel.connected && activityE.currentChannel.allowedUserIds.size() > 1) {
                                    activityE.updateSendButton(true);
                                } else {
                                    activityE.updateSendButton(false);
                                }
                            }
                        } else {
                            if (activityE.currentChannel.connected) {
                                activityE.updateSendButton(true);
                            } else {
                                activityE.updateSendButton(false);
                            }
                        }
                    } else if (activityE.currentChatRoom != null) {
                        final Record state = (Record) RootActivity.appState.channelSpeakers.get(activityE.currentChatRoom.mChatroomId);
                        if (state != null) {
                            if (state.version == 1) {
                                activityE.updateSendButton(false);
                            } else {
                                activityE.updateSendButton(true);
                            }
                        }
                    }
                }
                break;
            case 7:
                final CreateChannelActivity activityF = (CreateChannelActivity) this.target;

                // Mode 7: a channel name needs at least two characters, spaces counted. For
                // example, "a" disables create, while "ab" or " a" enables it.
                if (s.length() >= 2) {
                    activityF.createButton.setEnabled(true);
                } else {
                    activityF.createButton.setEnabled(false);
                }
                break;
            case 8:
                final DeleteAccountActivity activityG = (DeleteAccountActivity) this.target;

                if (s.length() > 0) {
                    activityG.deleteButton.setEnabled(true);
                    // Mode 8: the password field is overwritten on each non-empty change. Clearing
                    // the field disables delete but keeps the last non-empty text in password.
                    activityG.password = s.toString();
                } else {
                    activityG.deleteButton.setEnabled(false);
                }
                break;
            case 9:
                final EmailVerificationActivity activityH = (EmailVerificationActivity) this.target;

                if (s.length() > 0) {
                    // Modes 9 and 10 only gate their button on non-empty text; the string built
                    // here is not kept.
                    s.toString();
                    activityH.verifyButton.setEnabled(true);
                } else {
                    activityH.verifyButton.setEnabled(false);
                }
                break;
            case 10:
                final com.lorletra.proptt.embedded.ui.EmailVerificationActivity activityI = (com.lorletra.proptt.embedded.ui.EmailVerificationActivity) this.target;

                if (s.length() > 0) {
                    s.toString();
                    activityI.verificationButton.setEnabled(true);
                } else {
                    activityI.verificationButton.setEnabled(false);
                }
                break;
            case 11:
                // Mode 11: members of selectedSet whose title or subtitle matches the query are
                // collected, sorted and shown in place of the organization view.
                final LeftDrawerView view = (LeftDrawerView) this.target;
                final String query = s.toString();
                final ArrayList targets = view.orgMembers;

                try {
                    // The results are cleared first. An empty query then switches back to the
                    // organization view and returns at once, without refreshing the adapter.
                    targets.clear();
                    if (query.length() <= 0) {
                        view.orgContainer.setVisibility(View.VISIBLE);
                        view.orgMemberList.setVisibility(View.GONE);

                        return;
                    }

                    HashSet<Record> set = (HashSet<Record>) view.selectedSet;
                    Iterator target = set.iterator();

                    // Every item is checked before the exit branch sorts with orgSearchFilter,
                    // swaps the two views and refreshes the adapter.
                    while (true) {
                        if (!target.hasNext()) {
                            Collections.sort(targets, view.orgSearchFilter);

                            view.orgContainer.setVisibility(View.GONE);
                            view.orgMemberList.setVisibility(View.VISIBLE);
                            view.orgAdapter.notifyDataSetChanged();
                            break;
                        }

                        final Record item = (Record) target.next();
                        // The or stops at the first field that matches, so an item matching on
                        // both fields is added once.
                        if (ViewUtils.matches(item.subtitle, query) || ViewUtils.matches(item.title, query)) {
                            targets.add(item);
                        }
                    }

                } catch (Exception e) {
                    // Any failure, such as a bad element cast, is logged. The views keep whatever
                    // state they had reached.
                    e.printStackTrace();
                }
                break;
            case 12:
                final PTTOptionLockConfirmationActivity activityJ = (PTTOptionLockConfirmationActivity) this.target;

                // Modes 12 and 13: any non-empty text, spaces included, enables verify.
                if (s.length() > 0) {
                    activityJ.verifyButton.setEnabled(true);
                } else {
                    activityJ.verifyButton.setEnabled(false);
                }
                break;
            case 13:
                final com.lorletra.proptt.embedded.ui.PTTOptionLockConfirmationActivity activityK = (com.lorletra.proptt.embedded.ui.PTTOptionLockConfirmationActivity) this.target;

                if (s.length() > 0) {
                    activityK.verifyButton.setEnabled(true);
                } else {
                    activityK.verifyButton.setEnabled(false);
                }
                break;
            case 14:
                ((SecondAuthActivity) this.target).loginButton.setEnabled((s.length() > 0));
                break;
            case 15:
                ((com.lorletra.proptt.ui.SecondAuthActivity) this.target).loginButton.setEnabled((s.length() > 0));
                break;
            case 16:
                // Mode 16 acts only in afterTextChanged.
                break;
            case 17:
                final StatusMessageActivity activityL = (StatusMessageActivity) this.target;

                // Modes 17 and 18: the counter shows the length out of 60, so 12 characters read
                // "12/60". The delete button shows only for non-empty text.
                activityL.lengthText.setText(String.valueOf(s.length()) + "/" + "60");

                if (s.length() > 0) {
                    activityL.deleteButton.setVisibility(View.VISIBLE);

                } else {
                    activityL.deleteButton.setVisibility(View.INVISIBLE);
                }
                // Save is enabled on every change, including a change that leaves the field empty.
                activityL.saveButton.setEnabled(true);
                break;
            case 18:
                final com.lorletra.proptt.embedded.ui.StatusMessageActivity activityM = (com.lorletra.proptt.embedded.ui.StatusMessageActivity) this.target;
                activityM.lengthText.setText(String.valueOf(s.length()) + "/" + "60");

                if (s.length() > 0) {
                    activityM.deleteButton.setVisibility(View.VISIBLE);

                } else {
                    activityM.deleteButton.setVisibility(View.INVISIBLE);
                }
                activityM.saveButton.setEnabled(true);
                break;
            case 19:
                final UserNameActivity activityN = (UserNameActivity) this.target;

                // Modes 19 and 20: the counter shows the length out of 40, for example "7/40".
                // Unlike the status screens, an empty name disables save.
                activityN.lengthCounter.setText(String.valueOf(s.length()) + "/" + "40");

                if (s.length() > 0) {
                    activityN.deleteButton.setVisibility(View.VISIBLE);
                    activityN.saveButton.setEnabled(true);
                } else {
                    activityN.deleteButton.setVisibility(View.INVISIBLE);
                    activityN.saveButton.setEnabled(false);
                }
                break;
            case 20:
                final com.lorletra.proptt.embedded.ui.UserNameActivity activityO = (com.lorletra.proptt.embedded.ui.UserNameActivity) this.target;

                activityO.lengthView.setText(String.valueOf(s.length()) + "/" + "40");

                if (s.length() > 0) {
                    activityO.deleteButton.setVisibility(View.VISIBLE);
                    activityO.saveButton.setEnabled(true);
                } else {
                    activityO.deleteButton.setVisibility(View.INVISIBLE);
                    activityO.saveButton.setEnabled(false);
                }
                break;
            case 21:
                // Modes 21 and 22: the send button is removed from the layout (GONE) for blank
                // text and shown otherwise.
                if (s.toString().trim().length() == 0) {
                    ((VideoShareActivity) this.target).sendButton.setVisibility(View.GONE);
                } else {
                    ((VideoShareActivity) this.target).sendButton.setVisibility(View.VISIBLE);
                }
                break;
            case 22:
                if (s.toString().trim().length() == 0) {
                    ((com.lorletra.proptt.ui.VideoShareActivity) this.target).sendButton.setVisibility(View.GONE);
                } else {
                    ((com.lorletra.proptt.ui.VideoShareActivity) this.target).sendButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Any other mode treats the target as a Button and enables it only for a whole
                // number from 1 to 30.
                final Button button = (Button) this.target;

                DLog.log("", "editDBInput onTextChanged");
                if (s.length() > 0) {
                    int check;
                    try {
                        // Text that parseInt rejects throws and counts as 0, which is out of
                        // range. This covers "abc", "-", " 5" with its space, and values beyond
                        // the int range. "05" parses to 5 and enables the button; "31" disables
                        // it.
                        check = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        check = 0;
                    }
                    if (check >= 1 && check <= 30) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                } else {
                    button.setEnabled(false);
                }
                break;
        }
    }
}
