/*
 * Holds a media session for the app and routes playback commands and media-button key events
 * through it, while exposing an empty browse tree. onCreate links a PlaybackManager and a
 * MediaPlayerWrapper to each other and posts a PlaybackRunnable to the main thread. onStartCommand
 * either pauses the wrapped player on a CMD_PAUSE command intent or forwards a MEDIA_BUTTON key
 * event to the session controller. handleMediaButton either clears a pending foreground request
 * flag or toggles the foreground channel through RootActivity. onDestroy releases the playback
 * manager first and then the session.
 */
package com.lorletra.proptt.uamp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaPlaybackCallback;
import unnamed.MediaPlayerWrapper;
import unnamed.MiscUtils;
import unnamed.PlaybackManager;
import unnamed.PlaybackRunnable;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.Preconditions2;

public class MusicService extends MediaBrowserServiceCompat {
    /**
     * Set to 0 by the static initializer at the end of the class.
     */
    public static final int DEFAULT_FLAG;
    /**
     * Holds the MediaPlayerWrapper in its playback field, which onStartCommand reads to pause
     * playback.
     */
    public PlaybackManager playbackHelper;
    /**
     * Created in onCreate and released in onDestroy; media-button key events are dispatched
     * through its controller.
     */
    public MediaSessionCompat mediaSessionHelper;
    /**
     * handleMediaButton reads the foreground request flag, the headset state, lockMediaProfile and
     * foregroundChannel from here.
     */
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
        PlaybackManager playbackWeWrapper = new PlaybackManager(this);
        // The two objects reference each other: the manager's callback wraps the manager, and the
        // player reports back to the manager through its own callback field.
        playbackWeWrapper.callback = new MediaPlaybackCallback(playbackWeWrapper);
        playbackWeWrapper.playback = mediaPlayerWrapper;
        mediaPlayerWrapper.callback = playbackWeWrapper;
        this.playbackHelper = playbackWeWrapper;

        this.mediaSessionHelper = new MediaSessionCompat(this, "MusicService");

        try{
            // 메인 스레드의 루퍼를 가져와 핸들러를 생성함
            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            // Posting instead of running inline makes the runnable execute on the main thread only
            // after onCreate has returned.
            handler.post(new PlaybackRunnable(this, 11));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        DLog.log("MusicService", "onDestroy");
        this.playbackHelper.release();
        // The callback is detached before release, so nothing is routed to a released session.
        this.mediaSessionHelper.setCallback(null);
        this.mediaSessionHelper.release();
        super.onDestroy();
    }

    /** Any client may connect; the browser tree is empty, the service only holds the media session. */
    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("root", null);
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Every parent ID gets the same empty list, and it is sent at once, so the result needs no
        // detach().
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, which skips all handling and just returns
        // START_STICKY.
        if (intent != null) {
            String action = intent.getAction();
            String extra = intent.getStringExtra("CMD_NAME");
            if ("com.example.android.uamp.ACTION_CMD".equals(action)) {
                // Only CMD_PAUSE is acted on, and only while the player is playing, so the log
                // line marks a pause that actually happened.
                if ("CMD_PAUSE".equals(extra)) {
                    MediaPlayerWrapper player = this.playbackHelper.playback;
                    if (player.isPlaying()) {
                        player.pause();
                        DLog.log("MusicService", "onPlaybackStop");
                    }
                }
            } else {
                // 미디어 버튼 인텐트의 키 이벤트를 세션 컨트롤러로 전달
                MediaSessionCompat weWrapper = this.mediaSessionHelper;
                // Any intent other than ACTION_CMD is used only if it is a MEDIA_BUTTON intent
                // carrying a key event extra; all others are ignored.
                if(weWrapper != null &&
                        "android.intent.action.MEDIA_BUTTON".equals(intent.getAction()) &&
                        intent.hasExtra("android.intent.extra.KEY_EVENT")) {

                    KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    // For a null key event, Preconditions2.throwIllegalArgument is called and 0 is
                    // returned instead of START_STICKY.
                    if (keyEvent == null) {
                        Preconditions2.throwIllegalArgument("KeyEvent may not be null");
                        return 0;
                    } else {
                        weWrapper.getController().dispatchMediaButtonEvent(keyEvent);
                    }
                }

            }
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * Example: with the flag true, a call only resets it to false, and the next call takes the
     * else branch and may toggle the channel.
     */
    public final void handleMediaButton() {
        MiscUtils.logBoolean(new StringBuilder("onMediaButtonClicked repository.isMediaButtonRequestWhenAppForeground() : "),
                this.repository.mediaButtonRequestWhenAppForeground, "MusicService");
        PttRepository repository = this.repository;
        if (repository.mediaButtonRequestWhenAppForeground) {
            repository.mediaButtonRequestWhenAppForeground = false;
        } else {

            // The intent is only a carrier for a synthetic HEADSETHOOK ACTION_UP key event that is
            // read back below; this method never starts or sends it.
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
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

            MiscUtils.logBoolean(new StringBuilder("onHandleMediaButton intent : ").append(intent)
                    .append(" preferences.isUseEarphoneWhenScreenOff() :"), preferences.useEarphoneWhenScreenOff, "MusicService");
            // The cached headsetConnected flag is tried first and isHeadsetConnected() only when
            // it is false. The earphone-when-screen-off preference must be on in either case.
            if ((repository.headsetConnected || repository.isHeadsetConnected()) && preferences.useEarphoneWhenScreenOff) {
                KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event != null) {
                    DLog.log("MusicService", "event.getKeyCode() : " + event.getKeyCode() + " event.getAction() : " + event.getAction());
                    // The event built above is ACTION_UP, so this holds whenever the extra reads
                    // back non-null.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        RootActivity.handleChannelToggle(repository.lockMediaProfile, repository.foregroundChannel, 4);
                    }
                }
            }
        }
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
