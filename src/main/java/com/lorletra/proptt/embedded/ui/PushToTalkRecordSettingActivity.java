/*
 * Builds a settings list for saving push-to-talk records and chat files, and lets the user pick a
 * hardware key for the last-PTT-play button. onCreate chooses one of three row lists for a shared
 * adapter from the stored AppSettings, then wires the back, key and item-click handlers. When the
 * button mode on RootActivity's global config is CUSTOM and no play key name is stored, onKeyUp
 * checks the pressed key against other assignments. It then either shows a dialog or stores the
 * key and redraws the list. onActivityResult takes a deletion-cycle label back from a child screen
 * for request codes 501 and 502.
 */
package com.lorletra.proptt.embedded.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.KeyEventHandler;
import unnamed.LogUtil;
import unnamed.PushToTalkRecordSettingAdapter;
import unnamed.SettingsItemClickListener;
import unnamed.SideButtonMode;

public class PushToTalkRecordSettingActivity extends EmBaseActivity {
    public ListView recordList;
    /**
     * Holds all three row lists; only the one assigned to items is displayed, and the others stay
     * available on the adapter.
     */
    public PushToTalkRecordSettingAdapter adapter;
    public TextView cycleText;
    public ScrollView scrollView;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_push_to_talk_record_setting);
        RootActivity.setEdgeToEdge(this, false);

        recordList = (ListView) findViewById(R.id.list_push_to_talk_record);
        scrollView = findViewById(R.id.scrollView);

        final AppSettings settings = AppSettings.getInstance(this);

        adapter = new PushToTalkRecordSettingAdapter();
        adapter.items = new ArrayList<>();
        // In each Pair the Integer is the row's key and the String[] holds its title, with a
        // second element for a description where one is given (keys 12 and 14).
        final ArrayList<Pair<Integer, String[]>> allItems = new ArrayList<>();
        adapter.allItems = allItems;
        final ArrayList<Pair<Integer, String[]>> lastPlayOffItems = new ArrayList<>();
        adapter.lastPlayOffItems = lastPlayOffItems;
        final ArrayList<Pair<Integer, String[]>> recordItems = new ArrayList<>();
        adapter.recordItems = recordItems;
        adapter.activity = this;
        adapter.settings = settings;
        adapter.scrollView = scrollView;
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        allItems.add(new Pair<>(0, new String[]{getString(R.string.SaveChatFiles)}));
        allItems.add(new Pair<>(1, new String[]{getString(R.string.DeletionCycle)}));
        allItems.add(new Pair<>(2, new String[]{getString(R.string.SavePTTFiles)}));
        allItems.add(new Pair<>(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        allItems.add(new Pair<>(4, new String[]{getString(R.string.SaveSendingPTT)}));
        allItems.add(new Pair<>(5, new String[]{getString(R.string.Storage)}));
        allItems.add(new Pair<>(6, new String[]{getString(R.string.DeletionCycle)}));
        allItems.add(new Pair<>(7, new String[]{getString(R.string.DeleteAllFiles)}));
        allItems.add(new Pair<>(8, new String[]{getString(R.string.LastPTTPlayButtonUse)}));
        // Joined so that the first part is followed by a blank line and each later part sits on
        // its own line.
        final String lastPlayDescription = getString(R.string.LastPTTPlayButtonUseDescription) + "\n\n"
                + getString(R.string.LastPTTPlayButtonUseDescription1) + "\n"
                + getString(R.string.LastPTTPlayButtonUseDescription2) + "\n"
                + getString(R.string.LastPTTPlayButtonUseDescription3) + "\n"
                + getString(R.string.LastPTTPlayButtonUseDescription4);
        allItems.add(new Pair<>(9, new String[]{lastPlayDescription}));
        allItems.add(new Pair<>(10, new String[]{getString(R.string.VolumeUp)}));
        allItems.add(new Pair<>(11, new String[]{getString(R.string.VolumeDown)}));
        allItems.add(new Pair<>(12, new String[]{getString(R.string.ExternalButtonUserDirect),
                getString(R.string.ExternalButtonUserDirectDescription)}));
        allItems.add(new Pair<>(13, new String[]{getString(R.string.ButtonUseWhenMediaPlaying)}));
        allItems.add(new Pair<>(14, new String[]{getString(R.string.ButtonUseWhenScreenOff),
                getString(R.string.ButtonUseWhenScreenOffDescription2) + "\n"
                        + getString(R.string.MaybeNotWork) + "\n"
                        + getString(R.string.ButtonUseWhenScreenOffDescription3) + "\n"}));

        // Carries the same keys 0 to 9 as allItems, leaving out rows 10 to 14.
        lastPlayOffItems.add(new Pair<>(0, new String[]{getString(R.string.SaveChatFiles)}));
        lastPlayOffItems.add(new Pair<>(1, new String[]{getString(R.string.DeletionCycle)}));
        lastPlayOffItems.add(new Pair<>(2, new String[]{getString(R.string.SavePTTFiles)}));
        lastPlayOffItems.add(new Pair<>(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        lastPlayOffItems.add(new Pair<>(4, new String[]{getString(R.string.SaveSendingPTT)}));
        lastPlayOffItems.add(new Pair<>(5, new String[]{getString(R.string.Storage)}));
        lastPlayOffItems.add(new Pair<>(6, new String[]{getString(R.string.DeletionCycle)}));
        lastPlayOffItems.add(new Pair<>(7, new String[]{getString(R.string.DeleteAllFiles)}));
        lastPlayOffItems.add(new Pair<>(8, new String[]{getString(R.string.LastPTTPlayButtonUse)}));
        lastPlayOffItems.add(new Pair<>(9, new String[]{lastPlayDescription}));

        // Stops at key 7, so neither the last-play button row (8) nor its description (9) appears.
        recordItems.add(new Pair<>(0, new String[]{getString(R.string.SaveChatFiles)}));
        recordItems.add(new Pair<>(1, new String[]{getString(R.string.DeletionCycle)}));
        recordItems.add(new Pair<>(2, new String[]{getString(R.string.SavePTTFiles)}));
        recordItems.add(new Pair<>(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        recordItems.add(new Pair<>(4, new String[]{getString(R.string.SaveSendingPTT)}));
        recordItems.add(new Pair<>(5, new String[]{getString(R.string.Storage)}));
        recordItems.add(new Pair<>(6, new String[]{getString(R.string.DeletionCycle)}));
        recordItems.add(new Pair<>(7, new String[]{getString(R.string.DeleteAllFiles)}));

        // The rows shown depend on whether the last-PTT-play button is supported and switched on
        if (settings.savePttHistory) {
            // For example, savePttHistory true with mode OFF shows 10 rows, true with any other
            // mode shows 15, and false shows 8 whatever the mode.
            if (settings.lastPttPlayButtonType == SideButtonMode.OFF) {
                adapter.items = lastPlayOffItems;
            } else {
                adapter.items = allItems;
            }
        } else {
            adapter.items = recordItems;
        }

        recordList.setAdapter(adapter);

        final TextView title = findViewById(R.id.action_bar_title);
        title.setText(getString(R.string.PushToTalkDetailRecordSettings));
        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 28));
        recordList.setOnKeyListener(new KeyEventHandler(this, 8));
        recordList.setOnItemClickListener(new SettingsItemClickListener(this, 19));

        // Set before any user action, so the caller receives RESULT_OK however the screen closes
        // unless a later call replaces it.
        setResult(RESULT_OK);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 501 reads the "ChatDeletionCycle" extra and 502 reads "PTTDeletionCycle"; if
            // the extra is absent, neither the label nor the list changes.
            if (requestCode == 501) {
                final String text = data.getStringExtra("ChatDeletionCycle");
                if (text != null) {
                    cycleText.setText(text);
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 502) {
                final String text = data.getStringExtra("PTTDeletionCycle");
                if (text != null) {
                    cycleText.setText(text);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        LogUtil.logInt(keyCode, "onKeyUp keyCode : ", logTag);

        // Back is consumed here and also finishes in onKeyUp, so the activity ends on whichever
        // event arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        // In CUSTOM mode every other key-down is consumed, and the key is only judged on key-up.
        if (RootActivity.appConfig2.lastPttPlayButtonType == SideButtonMode.CUSTOM) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (RootActivity.appConfig2.lastPttPlayButtonType == SideButtonMode.CUSTOM) {
            final String customKeyName = RootActivity.appConfig.playKeycode;
            // A key is captured only while no play key name is stored; null and all-whitespace
            // both count as none. Otherwise the event goes to super.
            if (customKeyName == null || customKeyName.trim().equals("")) {
                // Codes 1, 5, 4, 3 and 6 mean the key is already used for push-to-talk, next
                // channel, previous channel, video share or SOS. Codes 0 and 2 accept the key. Any
                // other code stores nothing and shows no dialog, yet the key is still consumed.
                final int alreadyUsedAt = RootActivity.classifyKey(keyCode);
                if (alreadyUsedAt == 1) {
                    showOkDialog(getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                } else if (alreadyUsedAt == 5) {
                    showOkDialog(getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                } else if (alreadyUsedAt == 4) {
                    showOkDialog(getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                } else if (alreadyUsedAt == 3) {
                    showOkDialog(getString(R.string.VideoShareButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                } else if (alreadyUsedAt == 6) {
                    showOkDialog(getString(R.string.SOSButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton), getString(R.string.OK), null);
                } else if (alreadyUsedAt == 0 || alreadyUsedAt == 2) {
                    // Stores the raw keyCode and redraws the list so the row shows the new button.
                    RootActivity.appConfig2.setLastPttPlayButtonValue(keyCode);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        }

        // Back also reaches here after finish(), so the superclass still sees its key-up.
        return super.onKeyUp(keyCode, event);
    }
}
