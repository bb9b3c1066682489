/*
 * Shows the members of one channel as a list, with the channel's owner first and everyone else
 * sorted by a chain of three comparators. The channel is chosen by the "ChannelID" intent extra
 * and looked up in the shared repository's one-to-one channel map. onCreate builds the adapter and
 * fills the list once. Later callbacks check that the event belongs to this channel and then post
 * a task with a numeric code to the UI thread, so views are touched only there. Events naming the
 * signed-in user close the screen, and the right or F3 key opens or creates a channel with the
 * selected member.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityActionListener;
import unnamed.AppSettings;
import unnamed.AudioRouter;
import unnamed.ProPttChannelController;
import unnamed.Record;
import unnamed.ChannelUsersAdapter;
import unnamed.DateComparator;
import unnamed.EmBaseActivity;
import unnamed.EventDispatchTask;
import unnamed.IndexedCallback;
import unnamed.KeyEventHandler;
import unnamed.ListItemClickListener;
import unnamed.ListSorter;
import unnamed.LocaleSettings;
import unnamed.ProVisionSettings;
import unnamed.PttRepository;
import unnamed.TaskRunnable3;
import unnamed.TaskRunner;
import unnamed.TileCacheCleanupTask;
import unnamed.TouchDispatcher;
import unnamed.UiTask;
import androidx.appcompat.app.AlertDialog;

public class ChannelDetailActivity extends EmBaseActivity {

  public View actionBar;
  /**
   * Scratch copy of the channel's user map. It is filled at the start of each list build, the
   * owner's entry is taken out, and it is cleared at the end, so it is empty between builds.
   */
  public final HashMap pendingUsers = new HashMap();
  public ChannelUsersAdapter userAdapter;
  /**
   * Owner record found on the last build, or null when the owner id has no entry; in that case the
   * list has no owner row.
   */
  public Record ownUser;
  /**
   * Backing list given to the adapter, cleared and refilled in place on each build.
   */
  public final ArrayList displayedUsers;
  public LocaleSettings localSession;
  public ScrollView scrollView;
  /**
   * Channel shown on this screen, or null when the intent's id has no entry; most callbacks check
   * it before posting work.
   */
  public ProPttChannelController channel;
  public TextView channelNameView;
  public ImageView statusDot;
  /**
   * Id from the "ChannelID" extra, or -1 when the extra is missing; incoming channel ids are
   * compared against it.
   */
  public int channelId2;
  public AlertDialog dialog;
  /**
   * Placed first in the comparator array given to the combined ListSorter, ahead of sortKeyFirst
   * and then sortKeySecond.
   */
  public ListSorter nameSorter;
  public DateComparator sortKeySecond;
  public DateComparator sortKeyFirst;
  /**
   * Set to this in onCreate; several callbacks read the channel through it.
   */
  public ChannelDetailActivity activity;
  public ListView userList;
  public static final int INITIAL_STATE = 0;

  public ChannelDetailActivity() {
    this.displayedUsers = new ArrayList();
  }

  @Override
  public final void updateFloatWindow(int code, ProPttChannelController channel, String value) {
    super.updateFloatWindow(code, channel, value);
    // Posted after the base handling has run, so the screen task follows whatever the base class
    // did.
    this.runOnUiThread(new UiTask(this, 6));
  }

  @Override
  public final void onLoginResult(ProPttChannelController channel, String value) {
    // Events for other channels are ignored, as are all events when no channel was found at
    // creation.
    if (channel.getChannelId() == this.channelId2 && this.activity.channel != null) {
      this.runOnUiThread(new UiTask(this, 7));
    }
  }

  @Override
  public final void onCallStatus(ProPttChannelController channel, String value) {
    if (channel.getChannelId() == this.channelId2 && this.activity.channel != null) {
      this.runOnUiThread(new UiTask(this, 5));
    }
  }

  @Override
  public final void onErrorText(String error) {
    // Only a null error text posts a task; any non-null text is ignored here.
    if (error == null) {
      this.runOnUiThread(new UiTask(this, 3));
    }
  }

  @Override
  public final void onError(int code, ProPttChannelController channel, String value) {
    super.onError(code, channel, value);
    this.runOnUiThread(new EventDispatchTask(code, 3, this));
  }

  @Override
  public final void onDialogMessage(String first, String second) {
    // The two strings reach TaskRunnable3 in swapped order, second before first.
    this.runOnUiThread(new TaskRunnable3(this, second, first, 0));
  }

  @Override
  public final void onChannelChanged(ProPttChannelController channel) {
    if (channel.getChannelId() == this.channelId2 && this.channel != null) {
      this.runOnUiThread(new UiTask(this, 4));
    }
  }

  @Override
  public final void onSubscriptionState(ProPttChannelController channel, String userId) {

    // userId must be non-null because equals is called on it. A match with the signed-in account's
    // title closes the screen; otherwise a cleanup task is posted for this channel.
    if (userId.equals(this.localSession.title)) {
      this.finish();
    } else {
      if (channel.getChannelId() == this.channelId2 && this.channel != null) {
        this.runOnUiThread(new TileCacheCleanupTask(1));
      }
    }
  }

  @Override
  public final void onSpeakerSelected(ProPttChannelController channel, String userId) {
    if (userId.equals(this.localSession.title)) {
      // For the signed-in user, channel types "P" and "F" post UiTask 2 before finishing; other
      // types just finish.
      if (channel.getType().equals("P") || channel.getType().equals("F")) {
        this.runOnUiThread(new UiTask(this, 2));
      }
      this.finish();
    } else {
      if (channel.getChannelId() == this.channelId2 && this.activity.channel != null) {
        this.runOnUiThread(new TileCacheCleanupTask(0));
      }
    }
  }

  @Override
  public final void onFileChange(String value) {
    this.runOnUiThread(new TaskRunner(this, value, 15, false));
    // After the file task is posted, the screen returns to the channel list if the shared state
    // has no foreground channel left.
    if (com.lorletra.proptt.ui.RootActivity.appState.foregroundChannel == null) {
      this.finish();
      this.startActivity(new Intent(this, ChannelList.class));
    }
  }

  @Override
  public final void handleForcedUnsubscribe(ProPttChannelController channel, String first, String second) {
    super.handleForcedUnsubscribe(channel, first, second);
    // A null channel is skipped once the base class has handled the event.
    if (channel != null) {
      if (channel.getChannelId() == this.channelId2) {
        if (this.activity.channel != null) {
          this.runOnUiThread(new UiTask(this, 8));
        }
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be set before any callback reads activity.channel.
    this.activity = this;
    this.setContentView(com.lorletra.proptt.embedded.R.layout.em_activity_channel_detail);
    com.lorletra.proptt.ui.RootActivity.setEdgeToEdge(this, false);
    // OK is set up front, so the caller gets it however the screen ends.
    this.setResult(RESULT_OK);
    this.localSession = PttRepository.getInstance(this).userAccount;
    this.actionBar = this.findViewById(com.lorletra.proptt.embedded.R.id.channel_detail_action_bar);
    this.userList = (ListView) this.findViewById(com.lorletra.proptt.embedded.R.id.list_channel_users);
    this.scrollView = (ScrollView) this.findViewById(com.lorletra.proptt.embedded.R.id.scrollView);
    this.channelNameView = (TextView) this.findViewById(com.lorletra.proptt.embedded.R.id.channelName);
    this.statusDot = (ImageView) this.findViewById(com.lorletra.proptt.embedded.R.id.dot);
    this.channelId2 = this.getIntent().getIntExtra("ChannelID", -1);
    this.channel = (ProPttChannelController) com.lorletra.proptt.ui.RootActivity.appState.oneToOneChannels.get(this.channelId2);
    // Scale the channel name to the configured list font type
    float textSize = this.channelNameView.getTextSize();
    // Example: at 18px the step is 5, so font type 2 gives 13px, type 0 gives 23px and other types
    // keep 18px. At 30px the step is 10, giving 20px or 40px. Sizes at or below 5px are never
    // reduced.
    float sizeStep = textSize < 20.0f ? 5.0f : 10.0f;
    int fontType = com.lorletra.proptt.ui.RootActivity.appConfig2.listFontType;
    if (fontType == 2) {
      float reduction = sizeStep;
      if (textSize <= 5.0f) {
        reduction = 0.0f;
      }
      this.channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - reduction);
    } else {
      if (fontType == 0) {
        this.channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeStep + textSize);
      } else {
        this.channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }
    }
    ((TextView) this.actionBar.findViewById(com.lorletra.proptt.embedded.R.id.action_bar_title)).setText(this.getString(com.lorletra.proptt.embedded.R.string.ChannelDetail));
    this.actionBar.findViewById(com.lorletra.proptt.embedded.R.id.close_button).setOnClickListener(new ActivityActionListener(this, 16));
    // The comparators are created before the list build below, which uses them.
    this.nameSorter = new ListSorter(this, 0);
    this.sortKeySecond = new DateComparator(3);
    this.sortKeyFirst = new DateComparator(5);
    if (this.channel != null) {
      // Type "1" channels show only the display name; other types add the channel number in front,
      // for example "[12] Name".
      if (this.channel.getType().equals("1")) {
        this.channelNameView.setText(this.channel.getChannelDisplayName());
      } else {
        this.channelNameView.setText("[" + this.channel.getChannelNo() + "] " + this.channel.getChannelDisplayName());
      }
      ProPttChannelController channel = this.channel;
      PttRepository repository = com.lorletra.proptt.ui.RootActivity.appState;
      ScrollView scrollView = this.scrollView;
      // Fields are assigned directly. currentUser is read from the repository's account once
      // avatars has been set.
      ChannelUsersAdapter userAdapter = new ChannelUsersAdapter();
      userAdapter.users = new ArrayList();
      userAdapter.activity = this;
      userAdapter.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
      userAdapter.channel = channel;
      userAdapter.avatars = repository;
      userAdapter.sessionInfo = ProVisionSettings.getInstance(this);
      userAdapter.scrollView = scrollView;
      this.userAdapter = userAdapter;
      this.userAdapter.avatars = com.lorletra.proptt.ui.RootActivity.appState;
      this.userAdapter.currentUser = this.userAdapter.avatars.userAccount;
      this.displayedUsers.clear();
      // The list is built from a copy, so removing the owner leaves the channel's own map
      // untouched.
      this.pendingUsers.putAll(this.channel.channelUsers);
      // The owner is taken out so it can be placed first. For example, users {A (owner), B, C}
      // give [A, then B and C in sorted order].
      this.ownUser = (Record) this.pendingUsers.get(this.channel.getOwnerId());
      this.pendingUsers.remove(this.channel.getOwnerId());
      // Both branches put the owner first; sorting is skipped when no one except the owner is
      // left.
      if (this.pendingUsers.size() != 0) {
        if (this.ownUser != null) {
          this.displayedUsers.add(this.ownUser);
        }
        ArrayList sortedUsers = new ArrayList(this.pendingUsers.values());
        Comparator[] comparators = new Comparator[3];
        comparators[0] = this.nameSorter;
        comparators[1] = this.sortKeyFirst;
        comparators[2] = this.sortKeySecond;
        Collections.sort(sortedUsers, new ListSorter(comparators));
        this.displayedUsers.addAll(sortedUsers);
      } else {
        if (this.ownUser != null) {
          this.displayedUsers.add(this.ownUser);
        }
      }
      this.userAdapter.users = this.displayedUsers;
      // Cleared so the next build starts from an empty map.
      this.pendingUsers.clear();
      this.userList.setAdapter(this.userAdapter);
      this.userAdapter.notifyDataSetChanged();
      // The dot is shown only when the repository has a channel for this channel's lockLevel, and
      // its enabled state follows the connected flag.
      ProPttChannelController foregroundChannel = com.lorletra.proptt.ui.RootActivity.appState.getChannel(this.channel.lockLevel);
      if (foregroundChannel == null) {
        this.statusDot.setVisibility(View.GONE);
      } else {
        this.statusDot.setEnabled(this.channel.connected);
        this.statusDot.setVisibility(View.VISIBLE);
      }
    }
    // The listeners are attached even when no channel was found.
    this.userList.setOnTouchListener(new TouchDispatcher(this, 7));
    this.userList.setOnKeyListener(new KeyEventHandler(this, 0));
    this.userList.setOnItemClickListener(new ListItemClickListener(this, 10));
    ((TextView) this.actionBar.findViewById(com.lorletra.proptt.embedded.R.id.action_bar_title)).setText(this.getString(com.lorletra.proptt.embedded.R.string.ChannelDetail));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Dismissed and cleared here; dismissAllDialogs then handles the base class's dialogs.
    if (this.dialog != null) {
      this.dialog.dismiss();
      this.dialog = null;
    }

    this.dismissAllDialogs();
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    // This acts only when the base class did not handle the key and the key is not the configured
    // custom button. D-pad right and F3 open a channel with the
    // selected user. The method returns true in every case, so the key is always consumed.
    if (!super.onKeyUp(keyCode, event) && com.lorletra.proptt.ui.RootActivity.appConfig2.customButtonValue != keyCode && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_F3)) {
      // The position is -1 when nothing is selected, and then nothing happens.
      int position = this.userList.getSelectedItemPosition();
      if (position >= 0) {
        Record user = (Record) this.userAdapter.users.get(position);
        String userId = user.title;
        // This requires a live connection and a non-null id that is not the signed-in user's. The
        // member's channelId must also lie outside 20–29: for example, 25 is skipped while 19 and
        // 30 pass.
        if (com.lorletra.proptt.ui.RootActivity.appState.connected && userId != null && !com.lorletra.proptt.ui.RootActivity.appState.userAccount.title.equals(userId) && (user.channelId < 20 || user.channelId >= 30)) {
          // Reuse an existing channel with the selected user, otherwise ask to create one
          ProPttChannelController target = (ProPttChannelController) com.lorletra.proptt.ui.RootActivity.appState.clientChannels.get(userId);
          if (target != null) {
            // An existing channel is reused only when its users plus invited users number more
            // than one; otherwise control falls through to creating a new channel.
            if (target.channelUsers.size() + target.invitedUserIds.size() > 1) {
              // The current foreground channel is moved to the background first. For types other
              // than "1", its slot status is also saved.
              ProPttChannelController current = com.lorletra.proptt.ui.RootActivity.appState.foregroundChannel;
              if (current != null) {
                current.setForeground(false);
                current.setUseVox(false);
                current.setUseVox(false);
                if (!current.getType().equals("1")) {
                  AppSettings.getInstance(this).setSlotStatus(current.lockLevel, current.getChannelId(), current.connected, false, false, current.lockHeld);
                }
              }
              // Slot 3 is emptied before the target becomes foreground, and is then given the
              // target.
              com.lorletra.proptt.ui.RootActivity.appState.removeChannel(3);
              target.setForeground(true);
              String currentUserId = target.currentUserId;
              // The awake call is made only when the channel's current user is not in its allowed
              // list.
              if (!target.allowedUserIds.contains(currentUserId)) {
                AudioRouter.getInstance3(this).awakeChannelUser(target.getChannelId(), currentUserId);
              }
              com.lorletra.proptt.ui.RootActivity.appState.setForegroundChannel(target);
              target.lockHeld = true;
              com.lorletra.proptt.ui.RootActivity.appState.putChannel(3, target);

              // The channel joins only if it is not already connected.
              if (!target.connected) {
                target.join();
              }
              this.startActivity(new Intent(this, MainActivity.class));
              return true;
            }
          }
          // The new channel is type "1", encrypted and recordable, with a TOT of 60. A
          // JSONException is only logged, and whatever was put before it is still sent.
          JSONObject request = new JSONObject();
          try {
            request.put("ChannelName", user.subtitle);
            request.put("ChannelType", "1");
            request.put("IsRecordable", true);
            request.put("TOT", 60);
            request.put("IsEncrypted", true);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // The selected userId travels with the callback so the creation result can be tied back
          // to this member.
          AudioRouter.getInstance3(this).createChannelWithListener(request.toString(), new IndexedCallback(16, this, userId));
        }
      }
    }
    return true;
  }

  /**
   * Rebuilds the list as onCreate does, but always sorts the remaining users. It does nothing when
   * the adapter is null, which is the case when no channel was found at creation. Any exception is
   * printed and swallowed.
   */
  public final void refreshUsers() {
    try {
      if (this.userAdapter != null) {
        this.displayedUsers.clear();
        this.pendingUsers.putAll(this.activity.channel.channelUsers);
        this.ownUser = (Record) this.pendingUsers.get(this.activity.channel.getOwnerId());
        this.pendingUsers.remove(this.activity.channel.getOwnerId());
        if (this.ownUser != null) {
          this.displayedUsers.add(this.ownUser);
        }

        ArrayList sortedUsers = new ArrayList(this.pendingUsers.values());
        Comparator[] comparators = new Comparator[3];
        comparators[0] = this.nameSorter;
        comparators[1] = this.sortKeyFirst;
        comparators[2] = this.sortKeySecond;
        Collections.sort(sortedUsers, new ListSorter(comparators));
        this.displayedUsers.addAll(sortedUsers);
        this.userAdapter.users = this.displayedUsers;
        this.userAdapter.notifyDataSetChanged();
        this.pendingUsers.clear();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onTrackInfo(ProPttChannelController channel, String first, String second, String third) {
    // Track info for this channel posts UiTask 1.
    if (channel.getChannelId() == this.channelId2 && this.activity.channel != null) {
      this.runOnUiThread(new UiTask(this, 1));
    }
  }

  @Override
  public final void onResult(ProPttChannelController channel, String receiverId) {
    if (channel != null) {
      // The log labels this event as an invite cancel, with the channel and receiver ids.
      String message = "onInviteCanceled, channelID : " + channel.getChannelId() + ", receiverID : " + receiverId;
      DLog.log(logTag, message);
      if (channel.getChannelId() == this.channelId2 && this.activity.channel != null) {
        this.runOnUiThread(new UiTask(this, 0));
      }
    }
  }
}
