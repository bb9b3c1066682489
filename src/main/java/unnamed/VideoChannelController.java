/*
 * Drives one video channel for the service and relays its events to the open screens. Callers
 * configure the channel, create it with a description, then start or stop preview and stream.
 * updateVideoShare decides whether the shared USB camera controller's device becomes the channel's
 * share source, and startRecording opens an MP4 file through the muxer. Events arrive here because
 * the constructor registers this object as the channel's listener. The join and leave events keep
 * a map of present users and the stream events keep the started flag, and each is then passed to
 * every activity the service lists.
 */
package unnamed;

import android.hardware.usb.UsbDevice;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.VideoChannel;
import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.media.tools.MP4Muxer;
import com.lorletra.propttsdk.utils.DLog;
import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoChannelController implements VideoChannelEvent {
    public static UsbCameraController deviceManager;
    /**
     * Codec header bytes written when a recording file is opened; if still null at that point, the
     * file is opened without a header from here.
     */
    public byte[] codecInfoFrame;
    public VideoChannel channel;
    public final MP4Muxer fMuxer;
    public String fileName;
    public String filePath;
    public ProPttChannelController recordTask;
    public VideoRecordState recordState;
    public long recordStartTime;
    public boolean recording;
    public boolean recordPaused;
    /**
     * Reset to 0 by each startRecording.
     */
    public int frameCount;
    public final PTTService service;
    public final AppSettings settings;
    public final HashMap<String, Record> parameters;
    public Timer timer;
    public final VideoShareRecorder videoShare;
    public boolean videoShareEnable;
    public RangeListener frameSink;
    // True while this channel's video stream runs (RootActivity/EmBaseActivity open the share screen only when it does not).
    public boolean started;

    public VideoChannelController(PTTService service, VideoChannel channel) {
        this.parameters = new HashMap<>();
        this.codecInfoFrame = null;
        this.recording = false;
        this.timer = null;
        this.recordPaused = false;
        this.frameCount = 0;
        VideoShareRecorder share = new VideoShareRecorder();
        // startMillis stays 0 until updateVideoShare attaches the share recorder.
        share.startMillis = 0L;
        share.recording = false;
        this.videoShare = share;
        this.videoShareEnable = false;
        this.service = service;
        this.channel = channel;
        // The channel's events come here and go on to the open screens.
        ((VideoChannelConfig) channel).setEventListener(this);
        this.settings = AppSettings.getInstance(service);
        // The USB camera controller is shared by all instances and created once.
        UsbCameraController manager = UsbCameraController.instance;
        if (manager == null) {
            manager = new UsbCameraController(service);
            UsbCameraController.instance = manager;
        }
        deviceManager = manager;
        // One muxer per controller, reused by every startRecording call.
        this.fMuxer = new MP4Muxer();
    }

    public final void createChannel(String channelDescription) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ChannelName", "");
            jsonObject.put("ChannelDescription", channelDescription);
        } catch (JSONException e) {
            // A JSONException is only printed, and the channel is still created from whatever the
            // object holds by then.
            e.printStackTrace();
        }
        // The byte-bitrate flag follows the repository's emergency state and the H.265 flag
        // follows the user setting; both are set before the create call.
        this.channel.setUseByteBitrate(PttRepository.getInstance(this.service).emergencyActive);
        this.channel.setUseH265(this.settings.useH265);
        this.channel.createChannel(jsonObject.toString());
    }

    public final void startRecording(String filePathValue, String fileNameValue, boolean record) {
        MP4Muxer muxer = this.fMuxer;
        try {
            // Path, name, recording flag and frame count are set before openFile, so they stay set
            // even when the open fails or throws.
            this.filePath = filePathValue;
            this.fileName = fileNameValue;
            this.recording = true;
            this.frameCount = 0;
            // A record value of true asks for mode 1 and false for mode 0; the header goes in only
            // when openFile returns 0 and a codec frame is already known.
            int openRet = muxer.openFile(filePathValue, record ? 1 : 0);
            DLog.log("ProPTTVideoChannel", "ProPTTVideoChannel openFile ret=" + openRet);
            if (openRet == 0) {
                DLog.log("ProPTTVideoChannel", "ProPTTVideoChannel openFile codecInfoFrame=" + this.codecInfoFrame);
                byte[] bArr = this.codecInfoFrame;
                if (bArr != null) {
                    muxer.writeHeader(bArr, bArr.length);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller gets no sign of failure.
            e.printStackTrace();
        }
    }

    public final void setCamera(String id) {
        this.channel.setCamera(id);
    }

    public final void setForeground(boolean foreground) {
        this.channel.setForeground(foreground);
    }

    public final void setOrientation(int rotation) {
        this.channel.setOrientation(rotation);
    }

    public final void setVideoQuality(int quality) {
        this.channel.setVideoQuality(quality);
    }

    // Attaches the USB camera as video share source when one is usable, otherwise detaches it.
    public final void updateVideoShare(boolean enable, boolean cameraPermissionChk) {
        try {
            // With the USB camera setting off, the share source is cleared whatever the arguments
            // are.
            if (!this.settings.useUsbCamera) {
                this.channel.setVideoShareManager(null);
                this.videoShareEnable = false;
                return;
            }
            UsbCameraController manager = deviceManager;
            UsbDevice usbDevice = manager.device;
            // A device was chosen earlier: it stays the source only while at least one device is
            // still found and the permission checks pass.
            if (usbDevice != null) {
                if (manager.findDevices().size() > 0) {
                    if (enable) {
                        UsbCameraController current = deviceManager;
                        USBMonitor monitor = current.usbMonitor;
                        // With enable set, a monitor that lacks permission for the chosen device
                        // clears the source; with no monitor the check is skipped.
                        if (monitor != null && !monitor.hasPermission(current.device)) {
                            this.channel.setVideoShareManager(null);
                            this.videoShareEnable = false;
                            return;
                        }
                    }
                    if (enable && !cameraPermissionChk) {
                        this.channel.setVideoShareManager(null);
                        this.videoShareEnable = false;
                        return;
                    }
                    // startMillis is stamped each time the share recorder is attached.
                    this.videoShare.startMillis = System.currentTimeMillis();
                    this.channel.setVideoShareManager(this.videoShare);
                    this.videoShareEnable = true;
                    return;
                }
                this.channel.setVideoShareManager(null);
                this.videoShareEnable = false;
                return;
            }
            // No device chosen yet: the permission check uses the first found device.
            if (enable) {
                USBMonitor monitor = manager.usbMonitor;
                if (monitor != null && manager.findDevices().size() > 0
                        && !monitor.hasPermission((UsbDevice) manager.findDevices().get(0))) {
                    this.channel.setVideoShareManager(null);
                    this.videoShareEnable = false;
                    return;
                }
            }
            // Unlike the branch above, enable without the camera permission returns here and
            // leaves the source and flag as they were.
            if (enable && !cameraPermissionChk) {
                return;
            }
            // For example, with the USB camera on, no device chosen, enable true, permission
            // granted and two devices found, the first device is stored and the share recorder
            // attached. The next call then takes the chosen-device branch.
            if (deviceManager.findDevices().size() > 0) {
                UsbCameraController current = deviceManager;
                current.device = (UsbDevice) current.findDevices().get(0);
                this.videoShare.startMillis = System.currentTimeMillis();
                this.channel.setVideoShareManager(this.videoShare);
                this.videoShareEnable = true;
                return;
            }
            this.channel.setVideoShareManager(null);
            this.videoShareEnable = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void startPreview() {
        this.channel.startPreview();
    }

    public final void startStream() {
        DLog.log("ProPTTVideoChannel", "ProPTTVideoChannel startStream");
        VideoChannel videoChannel = this.channel;
        // The software decoder is used only while the repository reports not connected, and the
        // choice is reapplied on each start.
        if (PttRepository.getInstance(this.service).connected) {
            videoChannel.setUseSoftwareDecoder(false);
        } else {
            videoChannel.setUseSoftwareDecoder(true);
        }
        this.channel.startStream();
    }

    public final void stopPreview() {
        this.channel.stopPreview();
    }

    public final void stopStream() {
        DLog.log("ProPTTVideoChannel", "ProPTTVideoChannel stopStream");
        this.channel.stopStream();
    }

    // The SDK channel's events, handed on to every open screen (RootActivity's video callbacks).
    public final void onVideoChannelCreated(VideoChannel videoChannel, int videoChannelID) {
        ArrayList activities = PTTService.getActivities();
        // Each listed activity is cast to RootActivity, so the list must hold only those. Each
        // gets onSignal with the id, and listeners also get onVideoChannelCreated.
        for (int i = 0; i < activities.size(); i++) {
            RootActivity activity = (RootActivity) activities.get(i);
            activity.onSignal(videoChannelID);
            if (activity instanceof VideoChannelListener) {
                ((VideoChannelListener) activity).onVideoChannelCreated(videoChannelID);
            }
        }
    }

    public final void onVideoChannelJoined(VideoChannel videoChannel, String userID) {
        // The share's joined users by id (the screens count and list them).
        this.parameters.put(userID, new Record(userID, userID));
        // The user is put before notifying, so the size each screen receives includes them; a
        // repeat join of the same id overwrites the entry and leaves the count unchanged.
        ArrayList activities = PTTService.getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onBuddyUpdate(this, userID, videoChannel.getChannelType(), this.parameters.size());
        }
    }

    public final void onVideoChannelLeaved(VideoChannel videoChannel, String userID, int reason) {
        // Removing an id that is not present changes nothing, and the screens are still told.
        this.parameters.remove(userID);
        ArrayList activities = PTTService.getActivities();
        for (int i = 0; i < activities.size(); i++) {
            ((RootActivity) activities.get(i)).onMemberUpdate(this, userID);
        }
    }

    /**
     * Preview start and stop are not passed on to any screen.
     */
    public final void onVideoChannelPreviewStarted(VideoChannel videoChannel) {
    }

    public final void onVideoChannelPreviewStopped(VideoChannel videoChannel) {
    }

    public final void onVideoChannelStreamStarted(VideoChannel videoChannel) {
        // started is set before the screens are told, so they already see the new value.
        this.started = true;
        ArrayList activities = PTTService.getActivities();
        for (int i = 0; i < activities.size(); i++) {
            Object activity = activities.get(i);
            // VideoShareActivity is tested first, so a screen of that type gets only its own call
            // even if it also implements VideoChannelListener.
            if (activity instanceof com.lorletra.proptt.embedded.ui.VideoShareActivity) {
                ((com.lorletra.proptt.embedded.ui.VideoShareActivity) activity).onVideoChannelStopped(this);
            } else if (activity instanceof VideoChannelListener) {
                ((VideoChannelListener) activity).onDialogDismissed(this);
            }
        }
    }

    public final void onVideoChannelStreamStopped(VideoChannel videoChannel) {
        // Mirrors the start handler: the flag is cleared first, then each screen is told using the
        // same type test.
        this.started = false;
        ArrayList activities = PTTService.getActivities();
        for (int i = 0; i < activities.size(); i++) {
            Object activity = activities.get(i);
            if (activity instanceof com.lorletra.proptt.embedded.ui.VideoShareActivity) {
                ((com.lorletra.proptt.embedded.ui.VideoShareActivity) activity).onDialogShown(this);
            } else if (activity instanceof VideoChannelListener) {
                ((VideoChannelListener) activity).onDialogShown(this);
            }
        }
    }

    public final void onVideoChannelError(VideoChannel videoChannel, int errorCode, String message) {
        ArrayList activities = PTTService.getActivities();
        for (int i = 0; i < activities.size(); i++) {
            RootActivity activity = (RootActivity) activities.get(i);
            // Every activity gets onSubscribe with the error code and message; listeners also get
            // onVideoChannelError.
            activity.onSubscribe(this, errorCode, message);
            if (activity instanceof VideoChannelListener) {
                ((VideoChannelListener) activity).onVideoChannelError(this, errorCode, message);
            }
        }
    }
}
