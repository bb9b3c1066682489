/*
 * Routes hardware-key presses from many screens through one listener, where kind decides which
 * screen the target is and which branch runs. Settings screens move a single checked row with up
 * and down, and press their save button with soft-left or Enter. The channel list and organize
 * screens switch the foreground talk channel: they demote or evict the previous one, place the new
 * one in a slot and join it. The chat screen sends on Enter. Slot and channel state is shared
 * through RootActivity.appConfig, appConfig2, appState and each screen's channel manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.embedded.ui.ChatDeletionCycleSettingActivity;
import com.lorletra.proptt.embedded.ui.FontSizeSettingActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.OrganizeActivity;
import com.lorletra.proptt.embedded.ui.PTTDeletionCycleSettingActivity;
import com.lorletra.proptt.embedded.ui.PTTSoundSettingActivity;
import com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity;
import com.lorletra.proptt.embedded.ui.ServerSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one screen, since kind and target are fixed at construction.
 */
public final class KeyEventHandler implements View.OnKeyListener {
    /**
     * Selects the branch: 0 channel detail, 1 channel list, 2 chat, 3 chat deletion cycle, 4 font
     * size, 5 organize, 6 PTT deletion cycle, 7 PTT sound, 8 PTT record, 9 server setting, and any
     * other value video quality.
     */
    public final int kind;
    /**
     * Must be an instance of the type that kind selects, or the cast in onKey throws
     * ClassCastException on the first key event.
     */
    public final Object target;

    public KeyEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ChannelDetailActivity channelDetailActivity = (ChannelDetailActivity) obj;
                DLog.log(channelDetailActivity.logTag, "keyCode event.getAction() : " + event.getAction() + " keyCode : " + keyCode);
                // Key-down events pass through with false; only the key-up of soft-left or Enter
                // is considered.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_SOFT_LEFT && keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // The key is consumed only when this setting is present and is exactly "false"
                // after trimming; null or any other value lets it through. Apart from logging,
                // nothing else happens here.
                String keepChannels = RootActivity.appConfig.touchableDevice;
                if (keepChannels == null || !keepChannels.trim().equals("false")) {
                    return false;
                }
                return true;
            case 1:
                ChannelList channelList = (ChannelList) obj;
                String logTag = channelList.logTag;
                // Only key-up acts; the key-down of the same press returns false and reaches the
                // list.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // Enter on models outside this list runs the first block. The listed models fall
                // through to the shared soft-left/Enter block below, which also rejects a negative
                // position and starts MainActivity without the channelID extra.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String model = Build.MODEL;
                    // The listed models skip this branch and use the shared handling below
                    if (!model.equals("PNC 370") && !model.startsWith("PNC380") && !model.equals("PNC360S")
                            && !model.equals("RPC 360s")) {
                        int position = channelList.channelListView.getSelectedItemPosition();
                        LogHelper.logInt(position, "list_channels position : ", logTag);
                        ProPttChannelController item = channelList.adapter.getItem(position);
                        if (item != null) {
                            // A non-null entry for the item's lockLevel means the item already
                            // occupies a slot, so it only has to become foreground and needs no
                            // join.
                            ProPttChannelController slotChannel = channelList.channelManager.getChannel(item.lockLevel);
                            DLog.log(logTag, "list_channels slotChannel : " + slotChannel);
                            PttRepository pttRepository = channelList.channelManager;
                            if (slotChannel != null) {
                                ProPttChannelController previous = pttRepository.foregroundChannel;
                                // The old foreground is demoted only when it is a different
                                // channel; picking the current one again just reopens
                                // MainActivity.
                                if (previous != null && item.getChannelId() != previous.getChannelId()) {
                                    previous.setForeground(false);
                                    previous.setUseVox(false);
                                    previous.setUseBluetooth(false);
                                    // Type "1" channels get no slot record here. Others have their
                                    // slot status rewritten with the foreground flags off, keeping
                                    // connected and the lock flag.
                                    if (!previous.getType().equals("1")) {
                                        RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), previous.connected, false, false, previous.lockHeld);
                                        String keepSetting = RootActivity.appConfig.touchableDevice;
                                        // When touchableDevice is "false", the old channel is also
                                        // dropped from its slot. Its status is written again with
                                        // the lock flag cleared, its lockLevel is reset to -1, and
                                        // it leaves.
                                        if (keepSetting != null && keepSetting.trim().equals("false")) {
                                            channelList.channelManager.removeChannel(previous.lockLevel);
                                            RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), previous.connected, false, false, false);
                                            previous.setLockLevel(-1);
                                            previous.leave();
                                        }
                                    }
                                    // An unlock is sent only for lock statuses 2 and 3; other
                                    // values are left alone.
                                    if (previous.getNormalLockStatus() == 2 || previous.getNormalLockStatus() == 3) {
                                        previous.sendUnlock();
                                    }
                                }
                                // The new foreground gets Bluetooth on, while its vox setting is
                                // left untouched.
                                item.setForeground(true);
                                item.setUseBluetooth(true);
                                channelList.channelManager.setForegroundChannel(item);
                                Intent intent = new Intent(channelList, MainActivity.class);
                                intent.putExtra("channelID", item.getChannelId());
                                channelList.startActivity(intent);
                                return true;
                            }
                            // The item holds no slot. In "false" mode, a non-type-"1" foreground
                            // channel is evicted first so its slot can be reused, and the
                            // foreground is set to null.
                            ProPttChannelController current = pttRepository.foregroundChannel;
                            if (current != null) {
                                String keepSetting = RootActivity.appConfig.touchableDevice;
                                if (keepSetting != null && keepSetting.trim().equals("false")) {
                                    if (!current.getType().equals("1")) {
                                        channelList.channelManager.removeChannel(current.lockLevel);
                                        channelList.channelManager.setForegroundChannel(null);
                                        RootActivity.appConfig2.setSlotStatus(current.lockLevel, current.getChannelId(), false, false, false, false);
                                        current.setLockLevel(-1);
                                        current.leave();
                                    }
                                }
                            }
                            // A result of -1 means every slot is full, which leads to the
                            // MaxJoinChannels dialog instead of a join.
                            int freeSlot = channelList.channelManager.findFreeSlot();
                            if (freeSlot != -1) {
                                // The foreground is read again after the possible eviction above.
                                // Unlike the already-slotted path, this one writes the slot status
                                // with connected as false.
                                ProPttChannelController previous = channelList.channelManager.foregroundChannel;
                                if (previous != null && item.getChannelId() != previous.getChannelId()) {
                                    previous.setForeground(false);
                                    previous.setUseVox(false);
                                    previous.setUseBluetooth(false);
                                    if (!previous.getType().equals("1")) {
                                        RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), false, false, false, previous.lockHeld);
                                        String keepSetting = RootActivity.appConfig.touchableDevice;
                                        if (keepSetting != null && keepSetting.trim().equals("false")) {
                                            channelList.channelManager.removeChannel(previous.lockLevel);
                                            RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), false, false, false, false);
                                            previous.setLockLevel(-1);
                                            previous.leave();
                                        }
                                    }
                                    if (previous.getNormalLockStatus() == 2 || previous.getNormalLockStatus() == 3) {
                                        previous.sendUnlock();
                                    }
                                }
                                item.setForeground(true);
                                item.setUseBluetooth(true);
                                channelList.channelManager.setForegroundChannel(item);
                                // The item is marked lock-held and stored at freeSlot before join
                                // is called, and joinPending is raised before join too, so the
                                // slot table and the flag are already set when join runs.
                                item.lockHeld = true;
                                channelList.channelManager.putChannel(freeSlot, item);
                                channelList.joinPending = true;
                                item.join();
                                DLog.log(channelList.logTag, "list_channels channel.join : ");
                                channelList.refreshChannelList();
                                return true;
                            }
                            // Any eviction done above is not undone when no slot is free.
                            channelList.showOkDialog(channelList.getString(R.string.MaxJoinChannels), channelList.getString(R.string.OK), null);
                        }
                        // Returns true even when the adapter has no item at that position, so
                        // Enter never reaches the list on these models.
                        return true;
                    }
                }
                // Shared path for soft-left, and for Enter on the listed models. It runs the same
                // steps as the first block but first requires a non-negative selected position.
                if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                    int position = channelList.channelListView.getSelectedItemPosition();
                    if (position >= 0) {
                        ProPttChannelController item = channelList.adapter.getItem(position);
                        if (item != null) {
                            ProPttChannelController slotChannel = channelList.channelManager.getChannel(item.lockLevel);
                            PttRepository pttRepository = channelList.channelManager;
                            if (slotChannel != null) {
                                ProPttChannelController previous = pttRepository.foregroundChannel;
                                if (previous != null && item.getChannelId() != previous.getChannelId()) {
                                    previous.setForeground(false);
                                    previous.setUseVox(false);
                                    previous.setUseBluetooth(false);
                                    if (!previous.getType().equals("1")) {
                                        RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), previous.connected, false, false, previous.lockHeld);
                                        String keepSetting = RootActivity.appConfig.touchableDevice;
                                        if (keepSetting != null && keepSetting.trim().equals("false")) {
                                            channelList.channelManager.removeChannel(previous.lockLevel);
                                            RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), previous.connected, false, false, false);
                                            previous.setLockLevel(-1);
                                            previous.leave();
                                        }
                                    }
                                    if (previous.getNormalLockStatus() == 2 || previous.getNormalLockStatus() == 3) {
                                        previous.sendUnlock();
                                    }
                                }
                                item.setForeground(true);
                                item.setUseBluetooth(true);
                                channelList.channelManager.setForegroundChannel(item);
                                // MainActivity is started here without a channelID extra.
                                channelList.startActivity(new Intent(channelList, MainActivity.class));
                                return true;
                            }
                            ProPttChannelController current = pttRepository.foregroundChannel;
                            if (current != null) {
                                String keepSetting = RootActivity.appConfig.touchableDevice;
                                if (keepSetting != null && keepSetting.trim().equals("false")) {
                                    if (!current.getType().equals("1")) {
                                        channelList.channelManager.removeChannel(current.lockLevel);
                                        channelList.channelManager.setForegroundChannel(null);
                                        RootActivity.appConfig2.setSlotStatus(current.lockLevel, current.getChannelId(), false, false, false, false);
                                        current.setLockLevel(-1);
                                        current.leave();
                                    }
                                }
                            }
                            int freeSlot = channelList.channelManager.findFreeSlot();
                            if (freeSlot != -1) {
                                ProPttChannelController previous = channelList.channelManager.foregroundChannel;
                                if (previous != null && item.getChannelId() != previous.getChannelId()) {
                                    previous.setForeground(false);
                                    previous.setUseVox(false);
                                    previous.setUseBluetooth(false);
                                    if (!previous.getType().equals("1")) {
                                        RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), false, false, false, previous.lockHeld);
                                        String keepSetting = RootActivity.appConfig.touchableDevice;
                                        if (keepSetting != null && keepSetting.trim().equals("false")) {
                                            channelList.channelManager.removeChannel(previous.lockLevel);
                                            RootActivity.appConfig2.setSlotStatus(previous.lockLevel, previous.getChannelId(), false, false, false, false);
                                            previous.setLockLevel(-1);
                                            previous.leave();
                                        }
                                    }
                                    if (previous.getNormalLockStatus() == 2 || previous.getNormalLockStatus() == 3) {
                                        previous.sendUnlock();
                                    }
                                }
                                item.setForeground(true);
                                item.setUseBluetooth(true);
                                channelList.channelManager.setForegroundChannel(item);
                                // Same slot-filling order as the first block: lock-held, stored in
                                // the slot, joinPending set, then join and a list refresh.
                                item.lockHeld = true;
                                channelList.channelManager.putChannel(freeSlot, item);
                                channelList.joinPending = true;
                                item.join();
                                channelList.refreshChannelList();
                                return true;
                            }
                            channelList.showOkDialog(channelList.getString(R.string.MaxJoinChannels), channelList.getString(R.string.OK), null);
                            return true;
                        }
                    }
                    // Soft-left and Enter are consumed even when nothing is selected; any other
                    // key returns false.
                    return true;
                }
                return false;
            case 2:
                ChatPagerAdapter embeddedChatHolder = (ChatPagerAdapter) obj;
                ChatActivity chatActivity = embeddedChatHolder.activity;
                // Enter is consumed on both key-down and key-up so the input view does not also
                // act on it. Only key-up sends, and any other key falls through to false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Whitespace-only text is not sent; for example "  " trims to length 0,
                        // but the Enter is still consumed.
                        if (chatActivity.messageInput.getText().toString().trim().length() > 0) {
                            chatActivity.sendButton.callOnClick();
                        }
                        return true;
                    }
                } else {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            return true;
                        }
                    }
                }
                return false;
            case 3:
                ChatDeletionCycleSettingActivity chatDeletionCycleSettingActivity = (ChatDeletionCycleSettingActivity) obj;
                // Acts on key-up only and always returns false, so the list still handles the key
                // itself.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int position = chatDeletionCycleSettingActivity.listView.getSelectedItemPosition();
                    LogHelper.logInt(position, "listView position : ", chatDeletionCycleSettingActivity.logTag);
                    // Soft-left or Enter press save only while it is enabled, that is, after the
                    // chosen row differs from the stored chat deletion cycle.
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (chatDeletionCycleSettingActivity.saveButton.isEnabled()) {
                            chatDeletionCycleSettingActivity.saveButton.callOnClick();
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        // Rows 1 and 11 can never be chosen, and landing on them changes nothing.
                        // For example, position 4 with a stored cycle of 4 disables save and
                        // checks only row 4.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position != 1 && position != 11) {
                            chatDeletionCycleSettingActivity.selectedPosition = position;
                            if (RootActivity.appConfig2.chatDeletionCycle == position) {
                                chatDeletionCycleSettingActivity.saveButton.setEnabled(false);
                            } else {
                                chatDeletionCycleSettingActivity.saveButton.setEnabled(true);
                            }
                            // Walks all 17 rows, checking the selected one and unchecking the
                            // rest, while leaving rows 1 and 11 untouched.
                            int i = 0;
                            while (i < 17) {
                                if (i != 1 && i != 11) {
                                    if (i != position) {
                                        ((SettingItem) chatDeletionCycleSettingActivity.items.get(i)).state = 0;
                                    } else {
                                        ((SettingItem) chatDeletionCycleSettingActivity.items.get(i)).state = 1;
                                    }
                                }
                                i++;
                            }
                            // Redraws the rows with their new states.
                            chatDeletionCycleSettingActivity.adapter.notifyDataSetChanged();
                        }
                    } else if (position != 1 && position != 11) {
                        chatDeletionCycleSettingActivity.selectedPosition = position;
                        if (RootActivity.appConfig2.chatDeletionCycle == position) {
                            chatDeletionCycleSettingActivity.saveButton.setEnabled(false);
                        } else {
                            chatDeletionCycleSettingActivity.saveButton.setEnabled(true);
                        }
                        int i2 = 0;
                        while (i2 < 17) {
                            if (i2 != 1 && i2 != 11) {
                                if (i2 != position) {
                                    ((SettingItem) chatDeletionCycleSettingActivity.items.get(i2)).state = 0;
                                } else {
                                    ((SettingItem) chatDeletionCycleSettingActivity.items.get(i2)).state = 1;
                                }
                            }
                            i2++;
                        }
                        chatDeletionCycleSettingActivity.adapter.notifyDataSetChanged();
                    }
                }
                return false;
            case 4:
                FontSizeSettingActivity fontSizeSettingActivity = (FontSizeSettingActivity) obj;
                // The list has three rows, 0 to 2. Only key-up acts, and the branch always returns
                // false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    DLog.log(fontSizeSettingActivity.logTag, "fontSizeSettingListView : " + fontSizeSettingActivity.listView.getSelectedView());
                    int position = fontSizeSettingActivity.listView.getSelectedItemPosition();
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (fontSizeSettingActivity.saveButton.isEnabled()) {
                            fontSizeSettingActivity.saveButton.callOnClick();
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Save is enabled whenever the selection moves but never disabled
                            // here, so moving back to the original row leaves it enabled.
                            if (fontSizeSettingActivity.selectedIndex != position) {
                                fontSizeSettingActivity.saveButton.setEnabled(true);
                            }
                            // selectedIndex is stored even for a position outside 0 to 2; in that
                            // case no row state changes.
                            fontSizeSettingActivity.selectedIndex = position;
                            if (position != 0) {
                                if (position != 1) {
                                    if (position == 2) {
                                        fontSizeSettingActivity.items.get(0).state = 0;
                                        fontSizeSettingActivity.items.get(1).state = 0;
                                        fontSizeSettingActivity.items.get(2).state = 1;
                                    }
                                } else {
                                    fontSizeSettingActivity.items.get(0).state = 0;
                                    fontSizeSettingActivity.items.get(1).state = 1;
                                    fontSizeSettingActivity.items.get(2).state = 0;
                                }
                            } else {
                                fontSizeSettingActivity.items.get(0).state = 1;
                                fontSizeSettingActivity.items.get(1).state = 0;
                                fontSizeSettingActivity.items.get(2).state = 0;
                            }
                            fontSizeSettingActivity.adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The DPAD_UP case mirrors DPAD_DOWN.
                        if (fontSizeSettingActivity.selectedIndex != position) {
                            fontSizeSettingActivity.saveButton.setEnabled(true);
                        }
                        fontSizeSettingActivity.selectedIndex = position;
                        if (position != 0) {
                            if (position != 1) {
                                if (position == 2) {
                                    fontSizeSettingActivity.items.get(0).state = 0;
                                    fontSizeSettingActivity.items.get(1).state = 0;
                                    fontSizeSettingActivity.items.get(2).state = 1;
                                }
                            } else {
                                fontSizeSettingActivity.items.get(0).state = 0;
                                fontSizeSettingActivity.items.get(1).state = 1;
                                fontSizeSettingActivity.items.get(2).state = 0;
                            }
                        } else {
                            fontSizeSettingActivity.items.get(0).state = 1;
                            fontSizeSettingActivity.items.get(1).state = 0;
                            fontSizeSettingActivity.items.get(2).state = 0;
                        }
                        fontSizeSettingActivity.adapter.notifyDataSetChanged();
                    }
                }
                return false;
            case 5:
                OrganizeActivity organizeActivity = (OrganizeActivity) obj;
                // Only the key-up of DPAD_RIGHT or F3 on a focused row tagged with a Record acts.
                // Every path returns false, so the key still reaches the list.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_F3) {
                    return false;
                }
                View focusedChild = organizeActivity.organizeList.getFocusedChild();
                if (focusedChild == null) {
                    return false;
                }
                Object tag = focusedChild.getTag();
                if (tag == null || !(tag instanceof Record)) {
                    return false;
                }
                Record record = (Record) tag;
                // Nothing happens while appState is disconnected, or when the row's title equals
                // the signed-in account's title.
                if (!RootActivity.appState.connected || RootActivity.appState.userAccount.title.equals(record.title)) {
                    return false;
                }
                int channelId = record.channelId;
                // Channel ids 20 through 29 are skipped; for example, 25 returns false and 30 goes
                // on.
                if (channelId >= 20 && channelId < 30) {
                    return false;
                }
                // An existing channel keyed by the record's title is reused only if its users plus
                // invited ids exceed 1; otherwise a new channel is requested below. For example, 1
                // user and 1 invite give 2, so it is reused.
                ProPttChannelController memberChannel = (ProPttChannelController) RootActivity.appState.clientChannels.get(record.title);
                if (memberChannel != null) {
                    int size = memberChannel.channelUsers.size();
                    if (memberChannel.invitedUserIds.size() + size > 1) {
                        // The old foreground is demoted; unless it is type "1", its slot status is
                        // rewritten with the foreground flags off.
                        ProPttChannelController foreground = RootActivity.appState.foregroundChannel;
                        if (foreground != null) {
                            foreground.setForeground(false);
                            foreground.setUseVox(false);
                            foreground.setUseVox(false);
                            if (!foreground.getType().equals("1")) {
                                AppSettings.getInstance(organizeActivity.getApplicationContext()).setSlotStatus(foreground.lockLevel, foreground.getChannelId(), foreground.connected, false, false, foreground.lockHeld);
                            }
                        }
                        // Slot 3 is emptied here and refilled below with the reused channel, once
                        // that channel is foreground, lock-held and joined if needed.
                        RootActivity.appState.removeChannel(3);
                        memberChannel.setForeground(true);
                        String userId = memberChannel.currentUserId;
                        // If the channel's current user id is not among its allowed ids,
                        // awakeChannelUser is called for that user on this channel.
                        if (!memberChannel.allowedUserIds.contains(userId)) {
                            AudioRouter.getInstance3(organizeActivity.getApplicationContext()).awakeChannelUser(memberChannel.getChannelId(), userId);
                        }
                        memberChannel.lockHeld = true;
                        RootActivity.appState.setForegroundChannel(memberChannel);
                        // join is called only when the channel is not yet connected.
                        if (!memberChannel.connected) {
                            memberChannel.join();
                        }
                        RootActivity.appState.putChannel(3, memberChannel);
                        organizeActivity.startActivity(new Intent(organizeActivity.getApplicationContext(), MainActivity.class));
                        if (!(organizeActivity instanceof Activity)) {
                            return false;
                        }
                        // The organize screen closes itself after starting MainActivity.
                        organizeActivity.finish();
                        return false;
                    }
                }
                // With no reusable channel, a create request is built from the record's subtitle,
                // with type "1", recording and encryption on, and TOT 60. A JSONException is only
                // printed, and the request is still sent with the fields that were set.
                JSONObject request = new JSONObject();
                try {
                    request.put("ChannelName", record.subtitle);
                    request.put("ChannelType", "1");
                    request.put("IsRecordable", true);
                    request.put("TOT", 60);
                    request.put("IsEncrypted", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback receives the screen and the record's title along with the index 16.
                AudioRouter.getInstance3(organizeActivity.getApplicationContext()).createChannelWithListener(request.toString(), new IndexedCallback(16, organizeActivity, record.title));
                return false;
            case 6:
                PTTDeletionCycleSettingActivity pTTDeletionCycleSettingActivity = (PTTDeletionCycleSettingActivity) obj;
                // Same scheme as the chat deletion cycle branch, but compares against
                // appConfig2.pttDeletionCycle and stores selectedCycle. It has 17 rows with rows 1
                // and 11 skipped, and always returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int position = pTTDeletionCycleSettingActivity.listView.getSelectedItemPosition();
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (pTTDeletionCycleSettingActivity.saveButton.isEnabled()) {
                            pTTDeletionCycleSettingActivity.saveButton.callOnClick();
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        // For example, position 11 changes nothing, while position 12 checks row
                        // 12 and enables save unless 12 is the stored cycle.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position != 1 && position != 11) {
                            pTTDeletionCycleSettingActivity.selectedCycle = position;
                            if (RootActivity.appConfig2.pttDeletionCycle == position) {
                                pTTDeletionCycleSettingActivity.saveButton.setEnabled(false);
                            } else {
                                pTTDeletionCycleSettingActivity.saveButton.setEnabled(true);
                            }
                            int i4 = 0;
                            while (i4 < 17) {
                                if (i4 != 1 && i4 != 11) {
                                    if (i4 != position) {
                                        pTTDeletionCycleSettingActivity.items.get(i4).state = 0;
                                    } else {
                                        pTTDeletionCycleSettingActivity.items.get(i4).state = 1;
                                    }
                                }
                                i4++;
                            }
                            pTTDeletionCycleSettingActivity.adapter.notifyDataSetChanged();
                        }
                    } else if (position != 1 && position != 11) {
                        pTTDeletionCycleSettingActivity.selectedCycle = position;
                        if (RootActivity.appConfig2.pttDeletionCycle == position) {
                            pTTDeletionCycleSettingActivity.saveButton.setEnabled(false);
                        } else {
                            pTTDeletionCycleSettingActivity.saveButton.setEnabled(true);
                        }
                        for (int i5 = 0; i5 < 17; i5++) {
                            if (i5 != 1 && i5 != 11) {
                                if (i5 != position) {
                                    pTTDeletionCycleSettingActivity.items.get(i5).state = 0;
                                } else {
                                    pTTDeletionCycleSettingActivity.items.get(i5).state = 1;
                                }
                            }
                        }
                        pTTDeletionCycleSettingActivity.adapter.notifyDataSetChanged();
                    }
                }
                return false;
            case 7:
                PTTSoundSettingActivity pTTSoundSettingActivity = (PTTSoundSettingActivity) obj;
                // On key-up, only soft-left or Enter act, pressing save if it is enabled; all keys
                // return false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    pTTSoundSettingActivity.listView.getSelectedItemPosition();
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (pTTSoundSettingActivity.saveButton.isEnabled()) {
                            pTTSoundSettingActivity.saveButton.callOnClick();
                        }
                    }
                }
                return false;
            case 8:
                PushToTalkRecordSettingActivity pushToTalkRecordSettingActivity = (PushToTalkRecordSettingActivity) obj;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    pushToTalkRecordSettingActivity.recordList.getSelectedItemPosition();
                    // Soft-left or Enter click the record list's selected row view, but only if
                    // that view is enabled.
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (pushToTalkRecordSettingActivity.recordList.getSelectedView().isEnabled()) {
                            pushToTalkRecordSettingActivity.recordList.getSelectedView().callOnClick();
                        }
                    }
                }
                return false;
            case 9:
                ServerSettingActivity serverSettingActivity = (ServerSettingActivity) obj;
                // There is no action check, so both key-down and key-up run these branches. Up
                // checks row 0, stores the auto-server flag as true and clears the direct address.
                // Down checks row 1, marks the server list selected and toggles the soft keyboard.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    serverSettingActivity.settingItems.get(0).checkState = 1;
                    serverSettingActivity.settingItems.get(1).checkState = 0;
                    RootActivity.appState.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.TRUE);
                    RootActivity.appState.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", null);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    serverSettingActivity.serverList.setSelected(true);
                    serverSettingActivity.settingItems.get(0).checkState = 0;
                    serverSettingActivity.settingItems.get(1).checkState = 1;
                    ((InputMethodManager) serverSettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                // The adapter is notified for every key event, including ones that changed
                // nothing, and the branch always returns false.
                serverSettingActivity.adapter.notifyDataSetChanged();
                return false;
            default:
                VideoQualitySettingActivity videoQualitySettingActivity = (VideoQualitySettingActivity) obj;
                // Rows 2 through itemCount map to camera sizes at position minus 2; rows 0 and 1
                // are never chosen. Only key-up acts, and the branch always returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int position = videoQualitySettingActivity.listView.getSelectedItemPosition();
                    if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (videoQualitySettingActivity.saveButton.isEnabled()) {
                            videoQualitySettingActivity.saveButton.callOnClick();
                        }
                    } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        // For example, position 3 clears rows 2 through itemCount, checks row 3
                        // and sets currentSize to sizeList entry 1. Save is enabled on any such
                        // move, without comparing against a stored size.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position > 1 && position <= videoQualitySettingActivity.itemCount) {
                            for (int i6 = 2; i6 <= videoQualitySettingActivity.itemCount; i6++) {
                                ((SettingItem) videoQualitySettingActivity.itemList.get(i6)).state = 0;
                            }
                            ((SettingItem) videoQualitySettingActivity.itemList.get(position)).state = 1;
                            videoQualitySettingActivity.currentSize = (android.hardware.Camera.Size) videoQualitySettingActivity.sizeList.get(position - 2);
                            videoQualitySettingActivity.adapter.notifyDataSetChanged();
                            videoQualitySettingActivity.saveButton.setEnabled(true);
                        }
                    } else if (position > 1 && position <= videoQualitySettingActivity.itemCount) {
                        for (int i7 = 2; i7 <= videoQualitySettingActivity.itemCount; i7++) {
                            ((SettingItem) videoQualitySettingActivity.itemList.get(i7)).state = 0;
                        }
                        ((SettingItem) videoQualitySettingActivity.itemList.get(position)).state = 1;
                        videoQualitySettingActivity.currentSize = (android.hardware.Camera.Size) videoQualitySettingActivity.sizeList.get(position - 2);
                        videoQualitySettingActivity.adapter.notifyDataSetChanged();
                        videoQualitySettingActivity.saveButton.setEnabled(true);
                    }
                }
                return false;
        }
    }
}
