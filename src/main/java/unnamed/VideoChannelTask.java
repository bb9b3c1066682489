/*
 * Applies one video-channel event to the share screen, with mode choosing the branch. Modes 0 and
 * 1 merge the event's parameters into userMap and rebuild userList with the channel owner first.
 * They then refresh the user adapter, the count label and the badge. Mode 1 also makes the count
 * label visible, while mode 0 logs the map. Any other mode handles a stopped channel. In SOS mode
 * it first records the result in resultIntent, shows a dialog and resets the SOS state. It then
 * posts a VideoShareStateUpdater to the UI thread depending on the channel type and ID.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;

public final class VideoChannelTask implements Runnable {
    /**
     * 0 and 1 choose the user-list branches; every other value chooses the stopped-channel branch.
     */
    public final int mode;
    public final VideoShareActivity activity;
    public final VideoChannelController event;

    public VideoChannelTask(VideoShareActivity activity, VideoChannelController event, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoShareActivity videoShareActivity = this.activity;
                VideoChannelController videoChannelController = this.event;
                // putAll replaces entries that share a key, so a user already present takes the
                // event's record.
                videoShareActivity.userMap.putAll(videoChannelController.parameters);
                DLog.log(videoShareActivity.logTag , "onVideoChannelJoined(sender) , videoShareUserMap : " + videoShareActivity.userMap);
                HashMap<String, Record> hashMap2 = videoShareActivity.userMap;
                // The owner is taken out of the map to head the list, and it stays out of
                // userMap afterwards.
                Record remove = hashMap2.remove(videoChannelController.channel.getOwnerID());
                videoShareActivity.userList.clear();
                // HashMap values come out in no set order, so only the owner's first place in the
                // list is fixed.
                videoShareActivity.userList.addAll(hashMap2.values());
                ArrayList<Record> arrayList = videoShareActivity.userList;
                // If the owner was not in the map, the list holds only the other users.
                if (remove != null) {
                    arrayList.add(0, remove);
                }
                videoShareActivity.userAdapter.notifyDataSetChanged();
                // Example: three users give the Users string followed by "(3)" and a visible badge
                // reading 3. An empty list shows only the Users string and hides the badge with
                // GONE.
                if (videoShareActivity.userList.size() > 0) {
                    videoShareActivity.joinedCountText.setText(videoShareActivity.getString(R.string.Users) + "(" + videoShareActivity.userList.size() + ")");
                    videoShareActivity.userCountBadge.setText("" + videoShareActivity.userList.size());
                    videoShareActivity.userCountBadge.setVisibility(View.VISIBLE);
                } else {
                    videoShareActivity.joinedCountText.setText(videoShareActivity.getString(R.string.Users));
                    videoShareActivity.userCountBadge.setText("");
                    videoShareActivity.userCountBadge.setVisibility(View.GONE);
                }
                videoShareActivity.refreshUsersIfVisible();
                return;
            case 1:
                VideoShareActivity videoShareActivity2 = this.activity;
                VideoChannelController videoChannelController2 = this.event;
                videoShareActivity2.joinedCountText.setVisibility(View.VISIBLE);
                videoShareActivity2.userMap.putAll(videoChannelController2.parameters);
                HashMap<String, Record> hashMap3 = videoShareActivity2.userMap;
                // As in mode 0, the owner is taken out of userMap and kept only at the head of
                // userList.
                Record remove2 = hashMap3.remove(videoChannelController2.channel.getOwnerID());
                videoShareActivity2.userList.clear();
                videoShareActivity2.userList.addAll(hashMap3.values());
                ArrayList<Record> arrayList2 = videoShareActivity2.userList;
                if (remove2 != null) {
                    arrayList2.add(0, remove2);
                }
                videoShareActivity2.userAdapter.notifyDataSetChanged();
                if (videoShareActivity2.userList.size() > 0) {
                    videoShareActivity2.joinedCountText.setText(videoShareActivity2.getString(R.string.Users) + "(" + videoShareActivity2.userList.size() + ")");
                    videoShareActivity2.userCountBadge.setText("" + videoShareActivity2.userList.size());
                    videoShareActivity2.userCountBadge.setVisibility(View.VISIBLE);
                } else {
                    videoShareActivity2.joinedCountText.setText(videoShareActivity2.getString(R.string.Users));
                    videoShareActivity2.userCountBadge.setText("");
                    videoShareActivity2.userCountBadge.setVisibility(View.GONE);
                }
                videoShareActivity2.refreshUsersIfVisible();
                return;
            default:
                VideoShareActivity videoShareActivity3 = this.activity;
                VideoChannelController videoChannelController3 = this.event;
                Intent intent = videoShareActivity3.resultIntent;
                PttRepository appState = RootActivity.appState;
                if (appState.sosMode) {
                    // StopRecord is false while a recording is active and true otherwise.
                    if (videoShareActivity3.recordingActive) {
                        intent.putExtra("StopRecord", false);
                    } else {
                        intent.putExtra("StopRecord", true);
                    }
                    intent.putExtra("RecordResult", appState.lastErrorCode);
                    // A negative lastErrorCode selects the cannot-save dialog; zero or above
                    // selects the completed dialog, made of two strings joined by a newline.
                    if (appState.lastErrorCode < 0) {
                        videoShareActivity3.showInfoDialog(videoShareActivity3.getString(R.string.CannotSaveRecordVideoForTime), (String) null, videoShareActivity3.getString(R.string.OK), null);
                    } else {
                        videoShareActivity3.showInfoDialog(videoShareActivity3.getString(R.string.VideoRecordingCompleted1) + "\n" + videoShareActivity3.getString(R.string.VideoRecordingCompleted2), (String) null, videoShareActivity3.getString(R.string.OK), null);
                    }
                    PttRepository appState2 = RootActivity.appState;
                    // Clearing sosMode here means a later stop event skips the result extras and
                    // dialog unless SOS mode is set again.
                    appState2.sosMode = false;
                    appState2.lastErrorCode = -1;
                }
                // getClass() only checks that usbCameraController is not null.
                RootActivity.usbCameraController.getClass();
                // Type 1 sets buttonState to 101 and posts updater 0. Other types post updater 1
                // only when the stopped channel's ID matches the one this screen holds, and
                // otherwise do nothing.
                if (videoChannelController3.channel.getChannelType() == 1) {
                    videoShareActivity3.buttonState = 101;
                    DLog.log(videoShareActivity3.logTag , "buttonStatus : SHARE_VIDEO (onVideoChannelStopped)");
                    videoShareActivity3.runOnUiThread(new VideoShareStateUpdater(this, 0));
                    return;
                } else if (videoShareActivity3.videoChannel.channel.getChannelID() == videoChannelController3.channel.getChannelID()) {
                    videoShareActivity3.runOnUiThread(new VideoShareStateUpdater(this, 1));
                    return;
                } else {
                    return;
                }
        }
    }
}
