/*
 * Runs one of many small tasks, picked by an integer type code, against a target object that each
 * case casts to its own class. The tasks refresh list adapters, move between activities, dismiss
 * login and second-auth dialogs, keep a kiosk app in front, install a media session token, mark a
 * chat as read, place a map marker, or drive a PttPlayer playback loop. Cases 5, 23 and 24 post a
 * new instance that wraps this one to the UI thread and then disconnect. Their partner cases 4, 21
 * and 22 reach through target.target to the activity.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.KioskService;
import com.lorletra.proptt.embedded.ui.ChannelList;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.uamp.MusicService;
import com.lorletra.proptt.ui.InviteActivity;
import com.lorletra.proptt.ui.PushToTalkActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SecondAuthActivity;
import com.lorletra.proptt.ui.SendLocationActivity;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.altbeacon.beacon.service.ScanJob;

public final class PlaybackRunnable implements Runnable
{
  /**
   * Selects the case that run executes. target must be of the class that case casts to.
   */
  public final int type;
  public final Object target;

  // The given type is ignored; this constructor always selects the adapter refresh
  public PlaybackRunnable(PushToTalkActivity target, int type)
  {
    this.type = 15;
    this.target = target;
  }

  /**
   * Runs on the player's thread until playThread is cleared or interrupted. Each pass handles a
   * pause, renders at most one queued element, reads at most one frame from the file, and then,
   * after audio only, sleeps to keep pace with the media clock.
   */
  private final void runPlaybackLoop()
  {
    PttPlayer player = (PttPlayer)this.target;

    if (player.listener != null) {
      player.listener.onFrameReady(player);
    }
    // The start time and a zero pause base taken here are the clock origin for the sleep
    // calculation below.
    player.playerState = 3;
    player.pauseBaseMillis = 0L;
    player.startTimeMillis = System.currentTimeMillis();

    while(true)
    {
      // The field is read again on every pass, so another thread can stop the loop by nulling
      // playThread or by interrupting it.
      Thread playThread = player.playThread;
      if (playThread == null || playThread.isInterrupted()) break;

      // The mode stays 0 unless an audio element is played. Video passes and empty passes
      // therefore skip the pacing sleep and loop straight away.
      int PlaybackMode = 0;

      if (player.playerState == 2) {
        try
        {
          // wait needs the monitor of the object it is called on. Resuming needs a notify on that
          // same thread object. An interrupt ends the loop, while other exceptions fall through to
          // rendering.
          synchronized (player.playThread) {
            if (player.listener != null) player.listener.onStop2();
            player.playThread.wait();
            player.playerState = 3;

            if (player.listener != null) player.listener.onStart2();
          }
        }
        catch (Exception e)
        {
          if (e instanceof InterruptedException) break;
        }
      }

      // Only the removal is done under the queue lock, the same lock the reader takes when it adds
      // frames.
      if (player.renderQueue.size() > 0) {
          QueueElement qe;
          synchronized (player.renderQueue) {
              qe = (QueueElement)player.renderQueue.removeFirst();
          }
          if (qe != null)
              if (qe.dataType == 0) {  // audio
                  // The audio time stamp becomes the media position used for the pacing below.
                  player.resumeBaseMillis = qe.timeStamp;
                  player.audioPlayer.play(0, qe);
                  PlaybackMode = 1;
              } else if (qe.dataType == 1) { // video
                  player.videoPlayer.play(0, qe);
                  PlaybackMode = 0;
              }
      }

      // Read the next frame from the recorded file into the render queue
      if (!player.seekPending) {
        PttContainer2 container = player.playQueue;
        if (container.file != null) {
          try
          {
            PttPlayer owner = container.player;
            // Fewer than 12 bytes left before the file's header (written after the frames, at
            // headerOffset) means no full frame header remains. seekPending then stops every
            // further read.
            if (container.file.getFilePointer() + 12L > container.headerOffset && owner != null) {
              DLog.log("PTTPlayer", "PTTContainer onComplete");
              owner.seekPending = true;
              DLog.log("PTTPlayer", "readFrame ********* fail");
            } else {
              // Frame header: type byte, length at offset 4, time stamp at offset 8
              byte[] header = new byte[12];
              // A header read shorter than 12 bytes is treated as the end of playback.
              if (container.file.read(header) == 12) {
                byte dataType = header[0];
                int length = PttContainer2.bytesToInt(4, header);
                int timeStamp = PttContainer2.bytesToInt(8, header);
                byte[] data = new byte[length];
                int read = container.file.read(data);
                PttPlayer receiver = container.player;
                // For example, a header declaring length 320 needs 320 more bytes. Fewer bytes are
                // logged as an error, and the frame is dropped with playback marked complete.
                if (read == length) {
                  if (receiver != null) {
                    QueueElement element = new QueueElement(data, length, dataType, timeStamp, null, 0);
                    synchronized (receiver.renderQueue) {
                      receiver.renderQueue.add(element);
                    }
                  }
                } else if (receiver != null) {
                  DLog.log("PTTPlayer", "PTTContainer onError");
                  PttPlayer current = container.player;
                  DLog.log("PTTPlayer", "PTTContainer onComplete");
                  current.seekPending = true;
                }
              } else {
                PttPlayer receiver = container.player;
                if (receiver != null) {
                  DLog.log("PTTPlayer", "PTTContainer onComplete");
                  receiver.seekPending = true;
                }
              }
              // Reaching exactly the end of the frames after a frame marks completion now instead
              // of on the next pass.
              if (container.headerOffset == container.file.getFilePointer()) {
                PttPlayer receiver = container.player;
                if (receiver != null) {
                  DLog.log("PTTPlayer", "PTTContainer onComplete");
                  receiver.seekPending = true;
                }
              }
            }
          }
          catch (Exception e)
          {
            // I/O errors are only printed, and the loop goes on to its next pass.
            e.printStackTrace();
          }
        }
      }

      if (PlaybackMode == 0) continue;

      try
      {
        long timeElapsed = System.currentTimeMillis();

        // Time stamps are treated as sample counts. For example, a stamp of 16000 with pause base
        // 0 at 8000 Hz is 2000 ms of media. If 1500 ms have passed since the start, the interval
        // is 500 ms. Intervals of 5 ms or less are not slept.
        int interval = (int)((player.resumeBaseMillis - player.pauseBaseMillis) * 1000L / player.audioDecoder.getAudioConfig().getSampleRate() - (timeElapsed - player.startTimeMillis));
        if (interval > 5) Thread.sleep(interval);
        continue; } catch (Exception e) {
        // Only an InterruptedException falls through to the break. Any other exception continues
        // the loop.
        if (!(e instanceof InterruptedException)) continue;
      }
      break;
    }

    DLog.log("PTTPlayer", "PTTPlayer ******** Thread end!!");
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        IntroActivity introActivity = (IntroActivity)target;
        Intent introIntent = new Intent(introActivity, ChannelList.class);
        introActivity.startActivity(introIntent);
        // Finishing the intro screen keeps it off the back stack once the channel list is shown.
        introActivity.finish();

        break;
      case 1:
        BaseAdapter inviteAdapter = ((InviteActivity)target).inviteAdapter;
        if (inviteAdapter != null) inviteAdapter.notifyDataSetChanged(); break;
      case 2:
        KioskService kioskService = (KioskService)target;
        // The package of the top task's top activity is compared with this app's package to tell
        // whether the app is in the background.
        ComponentName topActivity = ((ActivityManager)kioskService.instance.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
        boolean inForeground = kioskService.instance.getApplicationContext().getPackageName().equals(topActivity.getPackageName());
        if (!inForeground) {
          DLog.log("KioskService", "handleKioskMode isInBackground");
          Intent intent;
          // Brings back MainActivity if that is the activity ActivityStack tracks as current,
          // otherwise restarts at the intro screen.
          if (ActivityStack.getInstance().getCurrentActivity() instanceof MainActivity)
            intent = new Intent(kioskService.instance, MainActivity.class);
          else {
            intent = new Intent(kioskService.instance, IntroActivity.class);
          }
          // NEW_TASK is needed to start an activity from a service context.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          kioskService.instance.startActivity(intent);
        }
        break;
      case 4:
        // Here target is the PlaybackRunnable that case 5 created, so the LoginActivity sits one
        // level down.
        LoginActivity loginActivity = (LoginActivity)((PlaybackRunnable)target).target;
        loginActivity.dismissProgress();

        break;
      case 5:
        ((LoginActivity)target).runOnUiThread(new PlaybackRunnable(this, 4));
        RootActivity.buddyStore.disconnecting = true;
        RootActivity.buddyStore.disconnect(false);

        break;
      case 6: {
        // Cases 6 and 7 take a LoginActivityTask as their target and act on the activity it holds.
        com.lorletra.proptt.ui.LoginActivity loginActivityNW = ((LoginActivityTask)target)._activity;
        loginActivityNW.dismissDialog();
        break;
      }
      case 7: {
        com.lorletra.proptt.ui.LoginActivity loginActivityNW = ((LoginActivityTask)target)._activity;

        try
        {
          if (loginActivityNW.logoBitmap != null)
          {
            loginActivityNW.logoImage.setImageBitmap(loginActivityNW.logoBitmap);
            loginActivityNW.logoText.setVisibility(View.GONE); }
          else
            if (loginActivityNW.disableService.equals("auto") && RootActivity.appState.isStoreVersion() || loginActivityNW.disableService.equals("false")) {
                loginActivityNW.logoImage.setImageResource(R.drawable.login_logo);
                loginActivityNW.logoText.setVisibility(View.GONE);
            } else {
            loginActivityNW.logoImage.setImageResource(R.drawable.login_logo_noimage);
            loginActivityNW.logoText.setVisibility(View.VISIBLE);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        break;
      }
      case 8:
        ((MainActivityClickListener)target).activity.connectButton.setEnabled(true);
        break;
      case 11:
        MusicService musicService = (MusicService)this.target;
        // The token may be installed only once. A null token goes to throwIllegalArgument, and a
        // second install goes to throwIllegalState. On success the playback callback is attached,
        // and the flags let the session receive media buttons and transport controls.
        MediaSessionCompat.Token sessionToken = musicService.mediaSessionHelper.getSessionToken();
        if (sessionToken != null) {
          if (musicService.getSessionToken() == null) {
            musicService.setSessionToken(sessionToken);
            musicService.mediaSessionHelper.setCallback(musicService.playbackHelper.callback);
            musicService.mediaSessionHelper.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            musicService.playbackHelper.updatePlaybackState(null);
          } else {
            Preconditions2.throwIllegalState("The session token has already been set");
          }
        } else {
          Preconditions2.throwIllegalArgument("Session token may not be null");
        }

        break;
      case 12:
        runPlaybackLoop();
        break;
      case 13:
        OneToOneChat chat = (OneToOneChat)target;
        ChatDatabase database = chat.mChatDatabase;

        try
        {
          String pStrChatRoomID = chat.mChatroomId;
          net.zetetic.database.sqlcipher.SQLiteDatabase m = database.getWritableDatabase();
          // Marks every message of the current chat room as read. The room id is bound as a
          // parameter.
          m.execSQL("UPDATE chat SET KEY_READ = '1' WHERE KEY_CHATROOM_ID = ?;", new Object[] {pStrChatRoomID});
          // The unread count is subtracted from lastId once. It is then zeroed, so running this
          // again does not subtract it a second time.
          if (chat.mLastUnreadCount > 0) database.lastId -= chat.mLastUnreadCount;
          chat.mLastUnreadCount = 0;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        break;

      case 14:
        ActionClickListener3 refreshListener = (ActionClickListener3)target;
        refreshListener.activity.finish();
        break;
      case 15:
        BaseAdapter adapter = ((PushToTalkActivity)target).adapter;
        if (adapter != null) adapter.notifyDataSetChanged(); break;
      case 16:
        // Same refresh as case 15, but for the PushToTalkActivity in the embedded package.
        BaseAdapter adapter16 = ((com.lorletra.proptt.embedded.ui.PushToTalkActivity)target).adapter;
        if (adapter16 != null) adapter16.notifyDataSetChanged(); break;
      case 17: RootActivity rootNw = ((RootDialogClickListener)target).activity;
        DLog.log(rootNw.logTag, "setOnRetryListener postDelayed 1000");
        // Re-enables retry on the root activity's dialog fragment, if one is showing.
        if (rootNw.dialogFragment != null) rootNw.dialogFragment.setRetryEnabled(true); break;
      case 21:
        // As in case 4, target is the wrapping PlaybackRunnable, here created by case 23.
        SecondAuthActivity secondAuthActivity = (SecondAuthActivity)((PlaybackRunnable)target).target;
        secondAuthActivity.dismissDialogs();
        break;
      case 22:
        com.lorletra.proptt.embedded.ui.SecondAuthActivity auth2 = (com.lorletra.proptt.embedded.ui.SecondAuthActivity)((PlaybackRunnable)target).target;
        auth2.clearPendingDialog();
        break;
      case 23:
        ((SecondAuthActivity)target).runOnUiThread(new PlaybackRunnable(this, 21));
        RootActivity.buddyStore.disconnecting = true;
        RootActivity.buddyStore.disconnect(false);
        break;

      case 24:

        ((com.lorletra.proptt.embedded.ui.SecondAuthActivity)target).runOnUiThread(new PlaybackRunnable(this, 22));
        RootActivity.buddyStore.disconnecting = true;
        RootActivity.buddyStore.disconnect(false);
        break;
      default:
        // Every type not matched above lands here, so its target must be a SendLocationActivity.
        SendLocationActivity locationActivity = (SendLocationActivity)target;

        try {
          if (!locationActivity.useOsmMap) {
              if ((locationActivity.map != null) && (locationActivity.latLng != null)) {
                  MarkerOptions options = new MarkerOptions().position(locationActivity.latLng).icon(BitmapDescriptorFactory.defaultMarker());
                  locationActivity.marker = locationActivity.map.addMarker(options);
                  locationActivity.placeNameView.setText(locationActivity.getAddressText(locationActivity.latLng.latitude, locationActivity.latLng.longitude));
                  // When the Google map and a position are ready, the marker and address are set
                  // and the method returns, skipping the OSM branch.
                  return;
              }
          }

          if (locationActivity.useOsmMap) {
              if ((locationActivity.mapView != null) && (locationActivity.geoPoint != null))
              {
                  locationActivity.mapState = new org.osmdroid.views.overlay.Marker(locationActivity.mapView);
                  locationActivity.mapState.setPosition(locationActivity.geoPoint);
                  // Anchor (0.5, 1.0) puts the bottom centre of the marker icon on the point.
                  locationActivity.mapState.setAnchor(0.5F, 1.0F);

                  locationActivity.mapView.getOverlays().add(locationActivity.mapState);
                  locationActivity.mapController.setCenter(locationActivity.geoPoint);
              }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
   }
  }

  /**
   * Stores the type as given, unlike the PushToTalkActivity constructor.
   */
  public PlaybackRunnable(Object target, int type)
  {
    this.type = type;
    this.target = target;
  }
}
