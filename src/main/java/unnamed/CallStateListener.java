/*
 * Reacts to phone call state changes by stopping and restarting this client's media around a call.
 * It reads the channel table, video configs, shared-channel map, locked-channel set and media
 * controller from the manager passed in. These are field references, so it acts on their current
 * contents. On CALL_STATE_IDLE (0) it restarts playback for every locked channel slot. On
 * CALL_STATE_RINGING (1) it stops capture, playback for the same slots, and every video stream.
 * Any other state, such as off-hook (2), is only logged.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.util.SparseArray;

import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.utils.DLog;

import java.util.HashSet;

public final class CallStateListener extends PhoneStateListener {
    public final AppContext2 manager;

    public CallStateListener(AppContext2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        AppContext2 _this_ = this.manager;
        SparseArray channels = _this_.channels;
        SparseArray videoChannel = _this_.videoConfigs;
        SparseArray _sharedChannelIds = _this_.sharedChannelIds;
        HashSet _lockedChannelIds = _this_.lockedChannelIds;
        MediaController mediaController = _this_.mediaController;

        DLog.log(CallStateListener.class.getSimpleName(), "onCallStateChanged state=" + state + " incomingNumber=" + incomingNumber);
        switch (state) {
            case 0: {
                DLog.log(CallStateListener.class.getSimpleName(), "onCallStateChanged state=" + state + " _lockedByOthersChannels : " + _lockedChannelIds);
                // each entry encodes channelId * 10 + lockIndex
                for (Integer lockedId : (HashSet<Integer>) _lockedChannelIds) {
                    int value = lockedId;
                    int channelId = value / 10;
                    PTTChannel channelData = (ChannelData) channels.get(channelId);
                    DLog.log(CallStateListener.class.getSimpleName(), "onCallStateChanged channel=" + channelData);

                    // Entries whose channel is no longer in the channel table are skipped without
                    // starting anything.
                    if (channelData == null) continue;
                    // Example: entry 53 gives channelId 5 and slot 3, and entry 50 gives channel 5
                    // and slot 0.
                    int slot = value % 10;
                    LogUtil.logValue(slot, "onCallStateChanged lockIndex=", CallStateListener.class.getSimpleName());
                    // Slot 0 takes the channel's normal peer-lock profile and any other slot takes
                    // the master profile; after that both branches act the same way.
                    if (slot == 0) {
                        int profile = channelData.getPeerLockMediaProfileForNormal();
                        // A profile with any bit of 0xF000 set also gets a video player, shown
                        // according to the channel's foreground flag; otherwise only audio
                        // restarts.
                        if ((profile & 61440) > 0) {
                            mediaController.startAudioPlayer(channelId, slot, profile);
                            _this_.mediaController.startVideoPlayer(channelId, slot, profile, null, channelData.isForeground());
                            continue;
                        }
                        mediaController.startAudioPlayer(channelId, slot, profile);
                        continue;
                    }
                    int profile = channelData.getPeerLockMediaProfileForMaster();
                    if ((profile & 61440) > 0) {
                        mediaController.startAudioPlayer(channelId, slot, profile);
                        _this_.mediaController.startVideoPlayer(channelId, slot, profile, null, channelData.isForeground());
                        continue;
                    }
                    mediaController.startAudioPlayer(channelId, slot, profile);
                }
                break;
            }
            case 1: {
                // Local audio and video capture stop first, then the players of every locked slot,
                // decoded from the set as in the idle branch.
                mediaController.stopAudioCapturer();
                mediaController.stopVideoCapturer(false);

                for (Integer lockedId : (HashSet<Integer>) _lockedChannelIds) {
                    int value = lockedId;
                    mediaController.stopAudioPlayer(value / 10, value % 10);
                    mediaController.stopVideoPlayer(value / 10, value % 10);
                }

                for (int i = 0; i < videoChannel.size(); i++) {
                    VideoChannelConfig videoChannelConfig = (VideoChannelConfig)videoChannel.valueAt(i);
                    if (videoChannelConfig != null) {
                        // A config with retryCount 1 is first unshared from every channel that
                        // shares it: sharedChannelIds maps a channel id (key) to a shared video
                        // channel id (value), and each key whose value matches gets unshareVideo.
                        if (videoChannelConfig.retryCount == 1) {
                            for (int j = 0; j < _sharedChannelIds.size(); j++) {
                                if (((Integer)_sharedChannelIds.valueAt(j)).intValue() == videoChannelConfig.getChannelID()) {
                                    PTTChannel channelData = (ChannelData)channels.get(_sharedChannelIds.keyAt(j));
                                    if (channelData != null) {
                                        channelData.unshareVideo(videoChannelConfig.getChannelID());
                                    }
                                }
                            }
                        }
                        // The stream of every non-null config is stopped, whether or not it was
                        // unshared.
                        videoChannelConfig.stopStream();
                    }
                }
                break;
            }
        }
    }
}
