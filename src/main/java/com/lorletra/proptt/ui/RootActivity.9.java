package com.lorletra.proptt.ui;

import android.app.KeyguardManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import unnamed.ActivityListener;
import unnamed.ApiAvailability;
import unnamed.BaseActivity;
import unnamed.ChannelStateListener;
import unnamed.ChatDatabase;
import unnamed.CommonUtils;
import unnamed.DialogBuilder;
import unnamed.NetworkState;
import unnamed.Permission2;
import unnamed.PopupDialog;
import unnamed.ProPttChannelController;
import unnamed.PttRepository;
import unnamed.ThemeMode;

public abstract class RootActivity extends BaseActivity implements ChannelStateListener, TextToSpeech.OnInitListener {

    /**
     * Taken from the runtime class, so log lines name the concrete subclass.
     */
    public final String logTag = getClass().getSimpleName();

    /**
     * Static, so every activity instance reads and writes the same state.
     */
    public static PttRepository appState;
    public boolean isBound;
    public ProPttChannelController callback;
    public ChatDatabase audioSession;
    public boolean isMuted;
    public ThemeMode themeMode = ThemeMode.LightTheme;
    public DialogBuilder activityView;
    public boolean isFinishing = false;


    public Button actionButton2;


    public PopupDialog connectionHelper;
    public SeekBar volumeSeekBar;

    public PopupWindow popupWindow;

    public String lastArtist, lastSpeaker, onPttLockedAction, keycodeLabel;

    public FileOutputStream logStream;

    public KeyguardManager keyguardManager;

    public TextView hintText;

    /**
     * Returns false only when the check succeeds with a nonzero code. An exception falls through
     * to true.
     */
    public final boolean checkLocationServices() {
        try {
            int resp = ApiAvailability.instance.getAvailabilityCode(this, Permission2.minimumVersion);
            DLog.log(logTag, "checkLocationServices resultCode : " + resp);
            if (resp != 0) {
                return false;
            }

        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return true;
    }

    public void onError2(int result, String msg) {

    }

    public final void startBackgroundTask2() {
        try {
            new Thread(new ActivityListener(this, 6)).start();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Toggles playback on connect unless isFinishing is set. In that case the flag is only
     * cleared, so exactly one connect skips the toggle. Any exception inside is caught here.
     */
    public final void connectToSession(MediaSessionCompat.Token token) {
        try {

            NetworkState activeLink = new NetworkState(this, token);
            // Stored on the decor view under the compat controller tag id, so lookups through this
            // window's tag find this instance.
            getWindow().getDecorView().setTag(R.id.media_controller_compat_view_tag, activeLink);

            // The platform controller wraps the same session's inner token, so the activity's
            // media and volume keys act on that session.
            MediaController mediaController = new MediaController(this, (MediaSession.Token) activeLink.sessionToken.mInner);
            setMediaController(mediaController);


            DLog.log(logTag, "connectToSession isRestoredActivity : " + isFinishing);
            if (isFinishing) {
                isFinishing = false;
            } else {

                PlaybackStateCompat state = NetworkState.from(this).getPlaybackState();
                // A missing playback state counts as 0, which is STATE_NONE, so it takes the play
                // branch.
                int currentState = state == null ? 0 : state.mState;

                // Idle states resume playback, active states pause it
                if (currentState == PlaybackStateCompat.STATE_NONE || currentState == PlaybackStateCompat.STATE_PAUSED || currentState == PlaybackStateCompat.STATE_STOPPED) {
                    // sosLevel 3 marks a play already sent, so a repeat connect does not play
                    // again. The level is set even when play throws.
                    if (!(appState.sosLevel == 3))   {
                        try {
                            appState.startedEmergency = true;
                            NetworkState networkState = NetworkState.from(this);
                            if (networkState != null) {
                                networkState.getTransportControls().frameworkControls.play();
                            }
                        } catch (Exception ex) {
                            ex.getStackTrace();
                        }

                        appState.sosLevel = 3;
                    }

                } else if (currentState == PlaybackStateCompat.STATE_PLAYING || currentState == PlaybackStateCompat.STATE_BUFFERING || currentState == PlaybackStateCompat.STATE_CONNECTING) {
                    // sosLevel 2 marks a pause already sent. As with play, it is set even when
                    // pause throws.
                    if (!(appState.sosLevel == 2))  {
                        try {
                            appState.startedEmergency = true;
                            NetworkState.from(this).getTransportControls().frameworkControls.pause();
                        } catch (Exception ex) {
                            ex.getStackTrace();
                        }

                        appState.sosLevel = 2;
                    }
                }
            }

        } catch (Exception ex) {
            ex.getStackTrace();

        }

    }

    @Override
    public void onResult(ProPttChannelController sender, String key) {
    }

    @Override
    public void onProgress(int progress, ProPttChannelController sender, String key) {
    }

    /**
     * A zero or negative hours value does nothing. Otherwise rows whose KEY_DATE is earlier than
     * now minus hours are deleted. With hours = 24 at 10:00, rows before 10:00 the previous day
     * go.
     */
    public final void saveDateMarker(int hours) {
        if (!(hours == 0)) {
            if (hours > 0) {
                try {
                    DateFormat formatter = CommonUtils.getUtcTimestampFormat();
                    Date markerDate = null;
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.HOUR_OF_DAY, -hours);
                        markerDate = calendar.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String whereClause = "KEY_DATE<'" + formatter.format(markerDate) + "'";
                    audioSession.deleteWhere(whereClause, true);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }

            }
        }
    }

    @Override
    public void onStateChanged(boolean isConnected) {
    }

    @Override
    public void onDisconnected(ProPttChannelController sender) {
    }

    @Override
    public void onPlaybackEvent(int what, ProPttChannelController sender, String key) {
    }

    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void onTrackInfo(ProPttChannelController sender, String artist, String album, String track) {
    }

}
