package com.lorletra.proptt.uamp;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.lang.reflect.Field;

import unnamed.MediaPlaybackCallback;
import unnamed.MediaPlayerWrapper;
import unnamed.MiscUtils;
import unnamed.NetworkState;
import unnamed.PlaybackInfo;
import unnamed.PlaybackRunnable;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.Preconditions2;
import unnamed.ServiceHost;
import unnamed.WearableExtender;

/**
 * Hosts media playback and a media session. onStartCommand handles a custom pause command and
 * forwards media-button key events to the session controller.
 */
public class MusicService extends ServiceHost {
    public static final int DEFAULT_FLAG;
    public WearableExtender playbackHelper;
    public WearableExtender mediaSessionHelper;
    public PttRepository repository;
    public AppSettings preferences;

    @Override
    public final void onCreate() {
        super.onCreate();
        DLog.log("MusicService", "onCreate");

        this.preferences = AppSettings.getInstance(this);
        this.repository = PttRepository.getInstance(this);

        MediaPlayerWrapper mediaPlayerWrapper = new MediaPlayerWrapper(this);

        this.getResources();


        // MediaPlayerWrapper와 서로 연결되는 재생 헬퍼 생성
        WearableExtender playbackWeWrapper = new WearableExtender(23);
        // The helper and the MediaPlayerWrapper hold references to each other. Both links are set
        // here before either object is used.
        playbackWeWrapper.holder = this;
        playbackWeWrapper.callback = new MediaPlaybackCallback(playbackWeWrapper);
        playbackWeWrapper.target = mediaPlayerWrapper;
        mediaPlayerWrapper.helper = playbackWeWrapper;
        this.playbackHelper = playbackWeWrapper;

        this.mediaSessionHelper = new WearableExtender(this,"MusicService", null, null);

        try{
            // 메인 스레드의 루퍼를 가져와 핸들러를 생성함
            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            // The task runs on the main thread after onCreate returns. Any exception while posting
            // it is swallowed.
            handler.post(new PlaybackRunnable(this, 11));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        DLog.log("MusicService", "onDestroy");
        this.playbackHelper.release();
        // This cast assumes the session helper's target is a PlaybackInfo. Any other type throws
        // ClassCastException and stops the teardown.
        PlaybackInfo sessionInfo = (PlaybackInfo)this.mediaSessionHelper.target;
        MediaSession mediaSession = sessionInfo.session;
        sessionInfo.processGuard.kill();
        // Only on API 27, pending messages on the session's private mCallback handler are cleared
        // by reflection. If that fails, a warning is logged and teardown continues.
        if (Build.VERSION.SDK_INT == 27) {
            try {
                Field field = mediaSession.getClass().getDeclaredField("mCallback");
                field.setAccessible(true);
                Handler handler = (Handler)field.get(mediaSession);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
                Log.w("MediaSessionCompat", "Exception happened while accessing MediaSession.mCallback.", e);
            }
        }

        // The callback is detached and the wrapper reference cleared before release, so nothing is
        // routed to a released session.
        mediaSession.setCallback(null);
        sessionInfo.wrapper.ref.set(null);
        mediaSession.release();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all handling and still returns 1.
        if (intent != null) {
            String action = intent.getAction();
            String extra = intent.getStringExtra("CMD_NAME");
            if ("com.example.android.uamp.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(extra)) {
                    MediaPlayerWrapper player = (MediaPlayerWrapper) this.playbackHelper.target;
                    // Pausing happens only while playing. Otherwise CMD_PAUSE does nothing.
                    if (player.isPlaying()) {
                        player.pause();
                        DLog.log("MusicService", "onPlaybackStop");
                    }
                }
            } else {
                // 미디어 버튼 인텐트의 키 이벤트를 세션 컨트롤러로 전달
                WearableExtender weWrapper = this.mediaSessionHelper;
                int opcode = MediaButtonReceiver.a;;
                // The event is forwarded only when the helper exists, the action is MEDIA_BUTTON
                // and the key-event extra is present. Any other intent is ignored.
                if(weWrapper != null &&
                        "android.intent.action.MEDIA_BUTTON".equals(intent.getAction()) &&
                        intent.hasExtra("android.intent.extra.KEY_EVENT")) {

                    KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    NetworkState networkState = (NetworkState) weWrapper.holder;
                    if (keyEvent == null) {
                        Preconditions2.throwIllegalArgument("KeyEvent may not be null");
                        return 0;
                    } else {
                        networkState.holder.mediaController.dispatchMediaButtonEvent(keyEvent);
                    }
                }

            }
        }

        // 1 is Service.START_STICKY.
        return 1;
    }

    /**
     * mediaButtonRequestWhenAppForeground is a one-shot flag. When it is set, the call only clears
     * it. Otherwise a channel key press is raised, but only if an earphone or headset is connected
     * and useEarphoneWhenScreenOff is on.
     */
    public final void handleMediaButton() {
        MiscUtils.logBoolean(new StringBuilder("onMediaButtonClicked repository.isMediaButtonRequestWhenAppForeground() : "),
                this.repository.mediaButtonRequestWhenAppForeground, "MusicService");
        PttRepository repository = this.repository;
        if (repository.mediaButtonRequestWhenAppForeground) {
            repository.mediaButtonRequestWhenAppForeground = false;
        } else {

            Intent intent = null;
            String pkgName = getPackageName();
            // The embedded package uses the embedded PTTService class. Every other package uses
            // com.lorletra.proptt.service.PTTService.
            if (pkgName.equals("com.lorletra.proptt.embedded")) {
                try {
                    intent = new Intent(getApplicationContext(), PTTService.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intent = new Intent(getApplicationContext(), com.lorletra.proptt.service.PTTService.class);
            }
            intent.setAction(Intent.ACTION_MEDIA_BUTTON);
            // The key event put here is always ACTION_UP, so the check below passes whenever the
            // event is read back.
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

            MiscUtils.logBoolean(new StringBuilder("onHandleMediaButton intent : ").append(intent)
                    .append(" preferences.isUseEarphoneWhenScreenOff() :"), preferences.useEarphoneWhenScreenOff, "MusicService");
            if ((repository.earphoneConnected || repository.isHeadsetConnected()) && preferences.useEarphoneWhenScreenOff) {
                KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event != null) {
                    DLog.log("MusicService", "event.getKeyCode() : " + event.getKeyCode() + " event.getAction() : " + event.getAction());
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        RootActivity.handleChannelKeyPress(repository.lockMediaProfile, repository.foregroundChannel, 4);
                    }
                }
            }
        }
    }

    static {
        // DEFAULT_FLAG is always 0.
        DEFAULT_FLAG = 0;
    }
}
