/*
 * Wraps the video-channel operations of an app. It keeps per-channel settings (bitrate, frame
 * rate, key-frame rate, quality level, media profile) and forwards camera, preview, playback and
 * streaming calls to the AppContext2 obtained from the constructor's context. createChannel sends
 * an ALLOC_VIDEO_REQ over HTTP and returns a sequence number; VideoAllocResponseHandler handles
 * the reply. Preview works on controller.videoChannelConfig, while startStream and stopStream look
 * the channel up in controller.channelConfigs by this object's channelID. The controller's
 * previewing, streamChannelId and streamReady fields are shared between these calls. An owner
 * without a share manager must have a running preview before startStream, or it returns -1.
 */
package com.lorletra.propttsdk.api;

import android.Manifest;
import android.content.Context;
import android.view.SurfaceView;

import com.lorletra.propttsdk.events.VideoChannelEvent;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.media.view.VideoView;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Permission;
import com.lorletra.propttsdk.utils.Util;

import org.json.JSONObject;

import unnamed.AppContext2;
import unnamed.NetworkController;
import unnamed.TcpClient;
import unnamed.VideoAllocResponseHandler;
import unnamed.VideoChannelConfig;

public class VideoChannel {
    protected VideoChannelEvent event;

    // video share variables
    protected int channelID = 0;
    protected String channelName = "";
    protected String channelDescription = "";
    protected int channelType = -1;
    protected boolean encrypted = false;
    protected String ownerID = "";
    protected String ownerName = "";
    /**
     * Default profile; it is also the value setUseH265(false) falls back to for any profile other
     * than the two negative ones set by setVideoQuality(5).
     */
    protected int mediaProfileID = 286269472;

    /**
     * Defaults until setVideoQuality or setCustomVideoQuality replaces them; note that these are
     * not the numbers setVideoQuality(2) assigns (512, 10, 4).
     */
    protected int videoBitrate = 512;
    protected int videoFPS = 15;
    protected int videoKeyFramerate = 3;
    /**
     * Levels 0 to 3 and 5 are preset tables in setVideoQuality; 4 marks custom values from
     * setCustomVideoQuality, whose VideoConfig startPreview and startStream then read from the
     * controller's config.
     */
    protected int videoQuality = 2;

    protected boolean foreground = false;
    protected boolean enablePlayVideo = true;

    protected boolean useH265 = false;
    protected boolean useSoftwareDecoder = false;

    /**
     * Preview, stream, network and crypto state lives on this shared context, not on the
     * VideoChannel, so several VideoChannel objects built from the same context see the same
     * flags.
     */
    private AppContext2 controller = null;

    public VideoChannel(Context context) {
        this.controller = AppContext2.getInstance(context);
    }

    /**
     * Returns the request sequence number on success, or -2 while creatingVideoChannel is already
     * true. The flag is set here and not cleared in this method, so repeated calls keep returning
     * -2 until other code resets it.
     */
    public int createChannel(String channelName) {
        AppContext2 controller = this.controller;
        if (!controller.creatingVideoChannel) {
            boolean useAuthKey = true;
            controller.creatingVideoChannel = true;
            String userCountry = Util.getUserCountry(controller.context);
            JSONObject params = new JSONObject();
            // Any JSON exception is swallowed, so the request is still sent with whatever fields
            // were added before the failure.
            try {
                params.put("UserID", controller.userId);
                params.put("Password", controller.password);
                String plainPassword = controller.plainPassword;
                if (plainPassword != null && !plainPassword.isEmpty()) {
                    params.put("PlainPassword", controller.plainPassword);
                }
                // authKey wins over authToken; both are sent under the same "AuthKey" name, and
                // neither is sent when both are null or empty.
                String authKey = controller.authKey;
                if (authKey != null && !authKey.isEmpty()) {
                    params.put("AuthKey", controller.authKey);
                } else {
                    String authToken = controller.authToken;
                    if (authToken != null && !authToken.isEmpty()) {
                        params.put("AuthKey", controller.authToken);
                    }
                }
                params.put("Language", controller.language);
                if (userCountry != null && userCountry.length() > 0) {
                    params.put("Nation", userCountry);
                }
            } catch (Exception e) {
            }

            // authenticate by key only when the password is empty and a token exists
            String password = controller.password;
            String authToken;
            // A null password also turns key authentication off: password "" with a non-empty
            // token gives true, while a null password, a non-empty password, or a missing token
            // gives false.
            if (password == null || !password.isEmpty() || (authToken = controller.authToken) == null || authToken.length() == 0) {
                useAuthKey = false;
            }

            // The global counter is advanced and the old value is recorded under
            // "createVideoChannel" so the reply can be matched; with requestSequence 7 this
            // returns 7 and leaves 8.
            int seq = NetworkController.requestSequence;
            NetworkController.requestSequence = seq + 1;
            controller.requestIds.put("createVideoChannel", seq);
            controller.networkController.requestByHttp(useAuthKey, "ALLOC_VIDEO_REQ", params, new VideoAllocResponseHandler(controller, channelName, 0));
            return seq;
        }
        return -2;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public boolean getEnablePlayVideo() {
        return enablePlayVideo;
    }

    public boolean getEncrypted() {
        return this.encrypted;
    }

    public VideoChannelEvent getEvent() {
        return event;
    }

    public int getMediaProfileID() {
        return mediaProfileID;
    }

    /**
     * Orientation is stored on the shared controller in the form produced by
     * mediaController.getVideoOrientation in setOrientation, not as the value passed in.
     */
    public int getOrientation() {
        return controller.orientation;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public int getVideoKeyFramerate() {
        return videoKeyFramerate;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isUseH265() {
        return useH265;
    }

    public boolean isUseSoftwareDecoder() {
        return useSoftwareDecoder;
    }

    /**
     * The camera setters only forward to the media controller and return its result code
     * unchanged.
     */
    public int setCamera(String camera) {
        return controller.mediaController.setVideoShareCamera(camera);
    }

    public int setCameraFlash(boolean flash) {
        return controller.mediaController.setCameraFlash(flash);
    }

    public int setCameraPreview(SurfaceView view) {
        return controller.mediaController.setVideoSharePreview(view);
    }

    public int setCameraZoom(int zoom) {
        return controller.mediaController.setZoom(zoom);
    }

    public void setChannelDescription(String description) {
        channelDescription = description;
    }

    /**
     * The local quality fields change to 4, bps, fps and keyFrameRate even when -1 is returned
     * because the controller has no videoChannelConfig; width and height are kept only in the new
     * VideoConfig.
     */
    public int setCustomVideoQuality(int width, int height, int bps, int fps, int keyFrameRate) {
        this.videoQuality = 4;
        this.videoBitrate = bps;
        this.videoFPS = fps;
        this.videoKeyFramerate = keyFrameRate;

        int ret = 0;
        VideoChannelConfig videoChannel = controller.videoChannelConfig;
        if (videoChannel != null) {
            VideoConfig vc = new VideoConfig();
            vc.setWidth(width);
            vc.setHeight(height);
            vc.setFps(fps);
            vc.setBps(bps);
            vc.setKeyFrameRate(keyFrameRate);
            // Copies the media controller's byte-bitrate setting as it is at this moment into the
            // new config.
            vc.setUseByteBitrate(controller.mediaController.isUseByteBitrateForVideoShare());

            DLog.log(controller.logTag, "setCustomVideoQuality vc : " + vc);
            videoChannel.videoConfig = vc;

        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Same as the overload above but also sets the color format; it does not copy the byte-bitrate
     * setting, so the VideoConfig keeps its own default for that flag.
     */
    public int setCustomVideoQuality(int width, int height, int bps, int fps, int keyFrameRate, int colorFormat) {
        this.videoQuality = 4;
        this.videoBitrate = bps;
        this.videoFPS = fps;
        this.videoKeyFramerate = keyFrameRate;

        int ret = 0;
        VideoChannelConfig videoChannel = controller.videoChannelConfig;
        if (videoChannel != null) {
            VideoConfig vc = new VideoConfig();
            vc.setWidth(width);
            vc.setHeight(height);
            vc.setFps(fps);
            vc.setBps(bps);
            vc.setKeyFrameRate(keyFrameRate);
            vc.setColorFormat(colorFormat);

            DLog.log(controller.logTag, "setCustomVideoQuality vc : " + vc);
            videoChannel.videoConfig = vc;

        } else {
            ret = -1;
        }

        return ret;
    }

    public void setEnablePlayVideo(boolean enable) {
        // Only a real change is forwarded, and it is sent for the current channelID, so channelID
        // must already be set for the right player to be affected.
        if (enable != enablePlayVideo) {
            enablePlayVideo = enable;
            controller.mediaController.setEnablePlayVideoShare(channelID, enable);
        }
    }

    public void setForeground(boolean bFG) {
        foreground = bFG;
    }

    public void setOrientation(int orientation) {
        controller.orientation = controller.mediaController.getVideoOrientation(orientation);
    }

    public int setPlayView(VideoView videoView) {
        MediaController mediaController = controller.mediaController;
        int channelID = this.channelID;
        return mediaController.setVideoSharePlayView(channelID, videoView);
    }

    public void setUseByteBitrate(boolean useByteBitrate) {
        controller.mediaController.setUseByteBitrateForVideoShare(useByteBitrate);
    }

    /**
     * Traced mapping: with flag true, -2147475424 becomes -2147471328, -2147471328 stays, and any
     * other value (e.g. the default 286269472) becomes 286273568. With flag false, -2147471328
     * becomes -2147475424, -2147475424 stays, and any other value becomes 286269472.
     */
    public void setUseH265(boolean flag) {
        useH265 = flag;
        // switch the media profile between its AVC and HEVC variants
        if (flag) {
            if (mediaProfileID == -2147475424) {
                mediaProfileID = -2147471328;
            }
            else if (mediaProfileID == -2147471328) {
                mediaProfileID = -2147471328;
            }
            else {
                mediaProfileID = 286273568;
            }
        } else {
            if (mediaProfileID == -2147471328) {
                mediaProfileID = -2147475424;
            }
            else if (mediaProfileID == -2147475424) {
                mediaProfileID = -2147475424;
            }
            else {
                mediaProfileID = 286269472;
            }
        }
    }

    /**
     * Only stores the flag; always returns 0.
     */
    public int setUseSoftwareDecoder(boolean software) {
        useSoftwareDecoder = software;
        return 0;
    }

    /**
     * Quality 4 or any unlisted value keeps the previous bitrate, fps and key-frame rate. Quality
     * 5 uses the same numbers as 0 but also picks the negative profile pair based on useH265;
     * moving from 5 to another level does not restore the previous profile.
     */
    public void setVideoQuality(int quality) {
        this.videoQuality = quality;

        switch (quality) {
            case 0: {
                videoBitrate = 2048;
                videoFPS = 17;
                videoKeyFramerate = 2;
                break;
            }

            case 1: {
                videoBitrate = 1024;
                videoFPS = 15;
                videoKeyFramerate = 3;
                break;
            }

            case 2: {
                videoBitrate = 512;
                videoFPS = 10;
                videoKeyFramerate = 4;
                break;
            }

            case 3: {
                videoBitrate = 256;
                videoFPS = 7;
                videoKeyFramerate = 5;
                break;
            }

            case 5: {

                videoBitrate = 2048;
                videoFPS = 17;
                videoKeyFramerate = 2;

                if (useH265) {
                    mediaProfileID = -2147471328;
                } else {
                    mediaProfileID = -2147475424;
                }

                break;
            }
        }

        // The custom VideoConfig is dropped unless the controller config's own quality is 4; the
        // check reads that config, not the quality just stored here.
        VideoChannelConfig videoChannel = controller.videoChannelConfig;
        if (videoChannel != null) {
            if (videoChannel.getVideoQuality() != 4) {
                videoChannel.videoConfig = null;
            }
        }
    }

    public int setVideoShareManager(IVideoShareManager manager) {
        controller.videoShareManager = manager;
        controller.mediaController.setVideoShareManager(manager);
        return 0;
    }

    /**
     * Needs controller.videoChannelConfig and the CAMERA permission. Quality 4 reuses the stored
     * custom config; other levels zero the preview size and ask getAvailableVideoConfig(quality).
     * On a 0 result previewing becomes true and onVideoChannelPreviewStarted fires.
     */
    public int startPreview() {
        AppContext2 controller = this.controller;
        int videoQuality = this.videoQuality;
        int ret = -1;

        VideoChannelConfig videoChannel = controller.videoChannelConfig;
        if (videoChannel != null) {
            if (Permission.checkPermission(controller.context, Manifest.permission.CAMERA)) {
                VideoConfig vc = null;
                if (videoQuality == 4) {
                    vc = videoChannel.videoConfig;
                } else {
                    controller.previewWidth = 0;
                    controller.previewHeight = 0;
                    vc = controller.getAvailableVideoConfig(videoQuality);
                }

                if (vc != null) {

                    if ((ret = controller.mediaController.startVideoSharePreview(vc)) == 0) {
                        controller.previewing = true;
                        VideoChannelEvent event = controller.videoChannelConfig.getEvent();
                        if (event != null) {
                            try {
                                event.onVideoChannelPreviewStarted(controller.videoChannelConfig);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Once a config was found, the media controller's result is returned directly,
                    // success or failure, without the error event below.
                    return ret;
                }
            }
        }

        // Reached when there is no config, no camera permission, or no VideoConfig; whenever a
        // config exists the error event reports code 30000 with the camera-permission message,
        // whichever of these caused it, and -1 is returned.
        if (videoChannel != null) {
            try {
                VideoChannelEvent event = videoChannel.getEvent();
                if (event != null) {
                    event.onVideoChannelError(videoChannel, 30000, Permission.getErrorMessage(Manifest.permission.CAMERA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Owner path: encode and send. Any other user: connect to the owner's stream. Returns -1 when
     * the owner has neither a share manager nor a running preview, or when no video configuration
     * is found; every other case returns 0, including no config for channelID.
     */
    public int startStream() {
        AppContext2 controller = this.controller;
        int channelID = this.channelID;
        String logTag = controller.logTag;
        MediaController mediaController = controller.mediaController;
        VideoChannelConfig videoChannel = controller.channelConfigs.get(channelID);
        if (videoChannel != null) {
            // Ownership decides the path: the owner encodes and sends, anyone else joins the
            // owner's stream.
            if (videoChannel.getOwnerID().equals(controller.userId)) {
                if ((mediaController.getVideoShareManager() != null) || controller.previewing) {
                    // streamReady is cleared and streamChannelId set before encoding starts;
                    // stopStream clears streamChannelId again for the controller's own channel.
                    controller.streamReady = false;
                    controller.streamChannelId = channelID;

                    int quality = videoChannel.getVideoQuality();
                    VideoConfig vc = null;

                    // With a share manager, an available preset is tried first and the custom
                    // config is the fallback. Its reported size overrides the config only when
                    // large enough: 1280x720 overrides both sides, 320x240 keeps the config's
                    // size, and 800x400 overrides only the width.
                    IVideoShareManager videoShareManager = mediaController.getVideoShareManager();
                    if (videoShareManager != null) {
                        vc = controller.getAvailableVideoConfig(quality);
                        if (vc == null) {
                            vc = videoChannel.videoConfig;
                        }

                        if (vc == null) {
                            DLog.log(logTag, "startVideoStream could not find video configuration");
                            return -1;
                        } else {
                            int vsmWidth = videoShareManager.getVSMVideoWidth();
                            int vsmHeight = videoShareManager.getVSMVideoHeigh();

                            if (vsmWidth >= 640) {
                                vc.setWidth(vsmWidth);
                            }

                            if (vsmHeight >= 480) {
                                vc.setHeight(vsmHeight);
                            }

                            DLog.log(logTag, "startVideoStream getVideoShareManager getWidth : " + vc.getWidth() + ", getHeight : " + vc.getHeight());
                        }
                    } else {
                        // Without a share manager, quality 4 takes the custom config and other
                        // levels take the preset; either missing config returns -1.
                        if (quality != 4) {
                            vc = controller.getAvailableVideoConfig(quality);
                            if (vc == null) {
                                DLog.log(logTag, "startVideoStream could not find video configuration");
                                return -1;
                            }
                            DLog.log(logTag, "startVideoStream availableVideoConfig getWidth : " + vc.getWidth() + ", getHeight : " + vc.getHeight());
                        } else {
                            vc = videoChannel.videoConfig;
                            if (vc == null) {
                                DLog.log(logTag, "startVideoStream could not find video configuration");
                                return -1;
                            }
                            DLog.log(logTag, "startVideoStream videoChannel.getVideoConfig getWidth : " + vc.getWidth() + ", getHeight : " + vc.getHeight());
                        }
                    }

                    // The capturer is started here only on the share-manager path; the encoder is
                    // then attached with the channel's media profile in both paths.
                    if (videoShareManager != null) {
                        mediaController.startVideoCapturer(vc, true);
                    }

                    mediaController.addVideoEncoderToCapturer(videoChannel.getMediaProfileID(), vc);


                    // Encryption starts only when the crypt manager reports 1 from isCMInitialized
                    // and supports video share; an exception there is printed and streaming still
                    // continues.
                    if (controller.cryptManager != null) {
                        // start video share encryption
                        if ((controller.cryptManager.isCMInitialized() == 1) && controller.cryptManager.canSupportVideoShare()) {
                            try {
                                controller.cryptManager.beginVideoShare(channelID, videoChannel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        VideoChannelEvent event = videoChannel.getEvent();
                        if (event != null) {
                            event.onVideoChannelStreamStarted(videoChannel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return -1;
                }
            } else {
                // Join path: every exception inside it is printed and the method still returns 0.
                try {
                    Util.compareVersions(controller.appVersion, "4.1.0");

                    String ip = videoChannel.ip;
                    int port = videoChannel.port;

                    String[] chs = (controller.userId).split("@");
                    String domainName = "";
                    if (chs.length == 2) {
                        domainName = chs[1];
                    }

                    // App version 4.1.0 or newer resolves the stream over HTTP with a
                    // VideoAllocResponseHandler in mode 3; older versions open a TCP client
                    // directly with the channel's SSL flag, token and profile.
                    if (Util.compareVersions(controller.appVersion, "4.1.0") >= 0) {
                        JSONObject params = new JSONObject();
                        params.put("IP", ip);
                        params.put("Port", port);
                        controller.networkController.requestByHttp(false, "RESOLVE_VIDEO_REQ", params, new VideoAllocResponseHandler(controller, videoChannel, 3));
                    } else {
                        boolean useSSL = videoChannel.useSsl;
                        String otp = videoChannel.cmToken;
                        int mediaProfileID = videoChannel.getMediaProfileID();

                        JSONObject params = new JSONObject();
                        params.put("IP", ip);
                        params.put("Port", port);
                        params.put("UseSSL", useSSL);
                        params.put("SMToken", otp);
                        params.put("MediaProfileID", mediaProfileID);

                        // The join parameters are kept on the controller keyed by the channel's
                        // token.
                        controller.streamParams.put(otp, params);

                        TcpClient client = controller.networkController.createClient("VS", ip, port, useSSL, otp, 10, null);

                        if (client != null) {
                            // use client's retryCount as channelID
                            client.retryCount = videoChannel.getChannelID();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * previewing is cleared and the stopped event fires whatever the media controller returns;
     * that return code is passed back to the caller.
     */
    public int stopPreview() {
        AppContext2 controller = this.controller;
        int ret = controller.mediaController.stopVideoSharePreview();

        controller.previewing = false;
        VideoChannelConfig videoChannel = controller.videoChannelConfig;

        if (videoChannel != null) {
            VideoChannelEvent event = videoChannel.getEvent();
            if (event != null) {
                try {
                    event.onVideoChannelPreviewStopped(controller.videoChannelConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Always returns 0; a channelID missing from channelConfigs does nothing.
     */
    public int stopStream() {
        AppContext2 controller = this.controller;
        int channelID = this.channelID;
        MediaController mediaController = controller.mediaController;
        int ret = 0;

        VideoChannelConfig videoChannel = controller.channelConfigs.get(channelID);
        DLog.log(controller.logTag, "stopVideoStream videoChannel=" + videoChannel);
        if (videoChannel != null) {
            // The old retryCount is saved before it is zeroed. Because a non-zero saved value
            // gates the encryption teardown and both events, a second stopStream on the same
            // channel only stops media and does not fire events again.
            int retryCount = videoChannel.retryCount;
            videoChannel.retryCount = 0;
            videoChannel.started = false;

            // The controller's own shared channel stops the capturer, and only if previewing or a
            // share manager is set; any other channel stops its player instead.
            if ((controller.videoChannelConfig != null) && (videoChannel.getChannelID() == controller.videoChannelConfig.getChannelID())) {
                controller.streamChannelId = null;
                if (controller.previewing || (controller.videoShareManager != null)) {
                    mediaController.stopVideoCapturer(true);
                }
            } else {
                mediaController.stopVideoSharePlayer(channelID);
            }

            // Any TCP client for this channel is handed to runClientTask with task 1.
            TcpClient client = controller.tcpClients.get(channelID);
            if (client != null) {
                NetworkController.runClientTask(1, client);
            }

            if (retryCount != 0) {
                // stop video share encryption
                if (controller.cryptManager != null) {
                    if ((controller.cryptManager.isCMInitialized() == 1) && controller.cryptManager.canSupportVideoShare()) {
                        try {
                            controller.cryptManager.endVideoShare(channelID, videoChannel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                VideoChannelEvent event = videoChannel.getEvent();

                if (event != null) {
                    try {
                        // Leave is reported with the local user id and 0, then the stream-stopped
                        // event follows; each callback's exception is caught separately so one
                        // failure does not skip the other.
                        event.onVideoChannelLeaved(videoChannel, controller.userId, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        event.onVideoChannelStreamStopped(videoChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

}
