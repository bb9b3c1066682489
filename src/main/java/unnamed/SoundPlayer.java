/*
 * Plays short sounds and tones through Android MediaPlayer, picking a URI from repository settings
 * or packaged resources by the ordinal of a sound id. getInstance builds one shared player in mode
 * 1. Mode 0 sends playSound through playSoundLegacy; any other mode uses playSound's own branch.
 * Some ids are diverted to playTone. Each sound path checks the repository mute flag, picks the
 * audio stream from the audio router and the KEY_BLUETOOTH preference, and starts only when the
 * ringer mode or an override allows; otherwise sounds are retried after 200 ms and tones are
 * released. The player fields and lastPlayTime are written only inside blocks synchronized on the
 * instance.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.io.IOException;
import java.util.Timer;

public final class SoundPlayer
{
    /**
     * Selects the code path: 0 runs playSoundLegacy and the first tone branch, any other value
     * runs the default branches. getInstance always uses 1.
     */
    public final int mode;

    /**
     * Repository that supplies the mute and silent-mode flags, the sound type settings and their
     * URIs, and the audio router read as proPttClient.
     */
    public PttRepository settings;
    public Context context;
    /**
     * Player for the current sound, replaced with a new one on every sound call inside the lock.
     * These methods release it only when loading fails or it is not allowed to start.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Player for the current tone, kept apart from mediaPlayer so a tone never overwrites the
     * sound player field. It is released here only when the ringer state and overrides forbid
     * starting it.
     */
    public MediaPlayer tonePlayer;
    public AppSettings soundHelper;
    /**
     * Used only for its ringer mode, which decides whether a prepared player may start.
     */
    public AudioManager audioManager;
    /**
     * Wall-clock millis of the last sound started under a normal ringer mode. Starts allowed only
     * by the silent-mode override or a KEY_BLUETOOTH value of 20 or 29 leave it unchanged, and
     * playTone never sets it.
     */
    public long lastPlayTime;

    public static SoundPlayer primaryInstance;
    public static SoundPlayer instance;

    public SoundPlayer(int mode)
    {
        this.mode = mode;
    }

    /**
     * Creates the instance lazily on the first call and wires its context, repository, settings
     * and audio manager from ctx. Later calls ignore ctx and return the cached instance, so the
     * first context passed stays in use for the instance's lifetime.
     */
    public static SoundPlayer getInstance(Context ctx)
    {
        SoundPlayer instance = SoundPlayer.instance;
        if (instance == null)
        {
            // Mode 1 sends both playSound and playTone to their default branches.
            instance = new SoundPlayer(1);
            instance.context = ctx;
            instance.settings = PttRepository.getInstance(ctx);
            instance.soundHelper = AppSettings.getInstance(ctx);
            instance.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            SoundPlayer.instance = instance;
        }
        return instance;
    }

    /**
     * Sound path for mode 0. It requires context to be a PTTService, because it casts context on
     * every use. Nothing plays while the repository reports micMuted. Ids matching 9, 10 or 11 go
     * to playTone with no siren. Every other id is loaded into a new mediaPlayer and started if
     * the ringer state allows it; otherwise it is retried.
     */
    private final void playSoundLegacy(int soundId)
    {
        if (!PttRepository.getInstance((PTTService) this.context).micMuted)
        {
            if (!TextSizeUtil.isSameValue(soundId, 9) && !TextSizeUtil.isSameValue(soundId, 10) && !TextSizeUtil.isSameValue(soundId, 11))
            {
                // The lock covers everything from creating the player to starting it or scheduling
                // the retry, so two sound requests on this instance cannot interleave writes to
                // mediaPlayer. playTone takes the same lock.
                synchronized (this)
                {
                    AudioRouter pttClient = this.settings.proPttClient;
                    this.mediaPlayer = new MediaPlayer();
                    // Both listeners get path code 2, as does the retry task below. playSoundAlt
                    // uses 1 and playSound's default branch uses 0.
                    this.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, soundId, pttClient, 2));
                    this.mediaPlayer.setOnErrorListener(new MediaErrorListener(this, 2));

                    String soundPath = "";
                    // The switch is on the id's ordinal, not the id itself. Ordinals 0 to 2 pass
                    // the send, receive and end sound types through getSendSoundUri; 3 and 4 are
                    // packaged resources; 5 to 7 pass the sos, sos-send and alert types through
                    // getSosSoundUri. Any other ordinal leaves soundPath at its initial empty
                    // value.
                    switch (TextSizeUtil.ordinalOf(soundId))
                    {
                        case 0:
                            soundPath = this.settings.getSendSoundUri(this.settings.sendSoundType);
                            break;
                        case 1:
                            soundPath = this.settings.getSendSoundUri(this.settings.receiveSoundType);
                            break;
                        case 2:
                            soundPath = this.settings.getSendSoundUri(this.settings.endSoundType);
                            break;
                        case 3:
                            soundPath = "android.resource://" + ((PTTService) this.context).getPackageName() + "/2131951649";
                            break;
                        case 4:
                            soundPath = "android.resource://" + ((PTTService) this.context).getPackageName() + "/2131951648";
                            break;
                        case 5:
                            soundPath = this.settings.getSosSoundUri(this.settings.sosSoundType);
                            break;
                        case 6:
                            soundPath = this.settings.getSosSoundUri(this.settings.sosSendSoundType);
                            break;
                        case 7:
                            soundPath = this.settings.getSosSoundUri(this.settings.alertSoundType);
                            break;
                        default:
                            break;
                    }

                    try
                    {
                        // Read before the stream is chosen, because values 20 and 29 both force
                        // the voice-call stream and also let a sound start in silent or vibrate
                        // mode.
                        int bluetoothVolume = PttRepository.getInstance((PTTService) this.context).getIntPref(0, "KEY_BLUETOOTH");

                        // With no audio router the stream type is never set and the player keeps
                        // its default stream. For example, KEY_BLUETOOTH 5 with play mode 20 and
                        // speakerphone on gives STREAM_MUSIC; the same with speakerphone off gives
                        // STREAM_VOICE_CALL.
                        if (pttClient != null)
                        {
                            if (bluetoothVolume != 20 && bluetoothVolume != 29)
                            {
                                if (pttClient.getPlayMode() == 20 && pttClient.speakerPhoneOn)
                                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                else
                                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                            else
                            {
                                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                        }

                        this.mediaPlayer.setDataSource((PTTService) this.context, Uri.parse(soundPath));
                        // prepare runs synchronously, so an unreadable source fails here or in
                        // setDataSource with an IOException before anything starts.
                        this.mediaPlayer.prepare();

                        boolean started = false;
                        // Under a normal ringer mode the sound starts and lastPlayTime is stamped.
                        // In vibrate or silent mode it starts only if ignoreSilentMode is set or
                        // KEY_BLUETOOTH is 20 or 29, and then lastPlayTime is not stamped.
                        if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                        {
                            if (this.mediaPlayer != null)
                            {
                                this.mediaPlayer.start();
                                this.lastPlayTime = System.currentTimeMillis();
                                started = true;
                                DLog.log("PTTSound", "playMediaPlayer start ");
                            }
                            DLog.log("PTTSound", "Media start2");
                        }
                        else if (PttRepository.getInstance((PTTService) this.context).ignoreSilentMode || bluetoothVolume == 20 || bluetoothVolume == 29)
                        {
                            if (this.mediaPlayer != null)
                            {
                                this.mediaPlayer.start();
                                started = true;
                                DLog.log("PTTSound", "Media start");
                            }
                        }

                        // retry shortly when playback could not be started
                        if (!started)
                        {
                            this.mediaPlayer.release();
                            // The unstarted player is released first. A fresh Timer then runs
                            // PlaybackRetryTask 200 ms later with the same id, router and path
                            // code 2.
                            new Timer().schedule(new PlaybackRetryTask(this, soundId, pttClient, 2), 200L);
                            return;
                        }
                    }
                    catch (IOException e)
                    {
                        // Setup errors are logged and swallowed with no retry. mediaPlayer keeps
                        // the player that failed, which is released here.
                        this.mediaPlayer.release();
                        e.printStackTrace();
                        DLog.log("PTTSound", "IOException : " + e.getMessage());
                    }
                    catch (IllegalStateException e)
                    {
                        DLog.log("PTTSound", "IllegalStateException : " + e.getMessage());
                    }
                    catch (NullPointerException e)
                    {
                        DLog.log("PTTSound", "NullPointerException : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                return;
            }

            // Reached only for ids matching 9, 10 or 11, which play as tones with startSiren
            // false.
            playTone(soundId, false);
        }
    }

    /**
     * Sound path that never consults mode and sends no ids to playTone. Ordinals 0 and 1 use the
     * one-to-one send and receive types through getReceiveSoundUri; the other ordinals match the
     * legacy table. It uses path code 1 for its listeners and retry task, and uses context without
     * casting it to PTTService.
     */
    public void playSoundAlt(int soundId)
    {
        if (!PttRepository.getInstance(this.context).micMuted)
        {
            synchronized (this)
            {
                AudioRouter pttClient = this.settings.proPttClient;
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, soundId, pttClient, 1));
                this.mediaPlayer.setOnErrorListener(new MediaErrorListener(this, 1));

                String soundPath = "";
                switch (TextSizeUtil.ordinalOf(soundId))
                {
                    case 0:
                        soundPath = this.settings.getReceiveSoundUri(this.settings.sendOneToOneSoundType);
                        break;
                    case 1:
                        soundPath = this.settings.getReceiveSoundUri(this.settings.receiveOneToOneSoundType);
                        break;
                    case 2:
                        soundPath = this.settings.getSendSoundUri(this.settings.endSoundType);
                        break;
                    case 3:
                        soundPath = "android.resource://" + this.context.getPackageName() + "/2131951649";
                        break;
                    case 4:
                        soundPath = "android.resource://" + this.context.getPackageName() + "/2131951648";
                        break;
                    case 5:
                        soundPath = this.settings.getSosSoundUri(this.settings.sosSoundType);
                        break;
                    case 6:
                        soundPath = this.settings.getSosSoundUri(this.settings.sosSendSoundType);
                        break;
                    case 7:
                        soundPath = this.settings.getSosSoundUri(this.settings.alertSoundType);
                        break;
                    default:
                        break;
                }

                try
                {
                    int bluetoothVolume = PttRepository.getInstance(this.context).getIntPref(0, "KEY_BLUETOOTH");

                    if (pttClient != null)
                    {
                        if (bluetoothVolume != 20 && bluetoothVolume != 29)
                        {
                            if (pttClient.getPlayMode() == 20 && pttClient.speakerPhoneOn)
                                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            else
                                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                        }
                        else
                        {
                            // As in the other paths, KEY_BLUETOOTH 20 or 29 forces the voice-call
                            // stream whatever the router's play mode.
                            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                        }
                    }

                    this.mediaPlayer.setDataSource(this.context, Uri.parse(soundPath));
                    this.mediaPlayer.prepare();

                    boolean started = false;
                    if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                    {
                        if (this.mediaPlayer != null)
                        {
                            ProPttChannelController channel = this.settings.foregroundChannel;
                            this.mediaPlayer.start();
                            this.lastPlayTime = System.currentTimeMillis();
                            started = true;
                            DLog.log("PTTSound", "playMediaPlayer start");
                        }
                    }
                    else if (PttRepository.getInstance(this.context).ignoreSilentMode || bluetoothVolume == 20 || bluetoothVolume == 29)
                    {
                        if (this.mediaPlayer != null)
                        {
                            this.mediaPlayer.start();
                            started = true;
                            DLog.log("PTTSound", "Media start");
                        }
                    }

                    // Same release-then-retry rule as the other sound paths, with path code 1
                    // after 200 ms. Because there is no early return, control then simply leaves
                    // the lock.
                    if (!started)
                    {
                        this.mediaPlayer.release();
                        new Timer().schedule(new PlaybackRetryTask(this, soundId, pttClient, 1), 200L);
                    }
                }
                catch (IOException e)
                {
                    // Load failures release the player and are only logged; no retry is scheduled
                    // for them.
                    this.mediaPlayer.release();
                    e.printStackTrace();
                    DLog.log("PTTSound", "IOException : " + e.getMessage());
                }
                catch (IllegalStateException e)
                {
                    DLog.log("PTTSound", "IllegalStateException : " + e.getMessage());
                }
                catch (NullPointerException e)
                {
                    DLog.log("PTTSound", "NullPointerException : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point for sounds. Mode 0 delegates to playSoundLegacy. Any other mode checks the mute
     * flag, sends ids matching 9, 10 or 11 to playTone, and otherwise plays the sound with path
     * code 0.
     */
    public final void playSound(int soundId)
    {
        switch (this.mode)
        {
            case 0:
                playSoundLegacy(soundId);
                break;

            default:
                // When muted, nothing plays here, tones included, because this check comes before
                // the tone diversion.
                if (PttRepository.getInstance(this.context).micMuted)
                    return;

                if (TextSizeUtil.isSameValue(soundId, 9) || TextSizeUtil.isSameValue(soundId, 10) || TextSizeUtil.isSameValue(soundId, 11))
                {
                    playTone(soundId, false);
                    return;
                }

                synchronized (this)
                {
                    AudioRouter pttClient = this.settings.proPttClient;
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, soundId, pttClient, 0));
                    this.mediaPlayer.setOnErrorListener(new MediaErrorListener(this, 0));

                    String soundPath = "";
                    // This table adds ordinals 11 to 14 to the legacy one: 11 is another packaged
                    // resource, 12 reuses the send type, and 13 and 14 both reuse the end type.
                    switch (TextSizeUtil.ordinalOf(soundId))
                    {
                        case 0:
                            soundPath = this.settings.getSendSoundUri(this.settings.sendSoundType);
                            break;
                        case 1:
                            soundPath = this.settings.getSendSoundUri(this.settings.receiveSoundType);
                            break;
                        case 2:
                            soundPath = this.settings.getSendSoundUri(this.settings.endSoundType);
                            break;
                        case 3:
                            soundPath = "android.resource://" + this.context.getPackageName() + "/2131951649";
                            break;
                        case 4:
                            soundPath = "android.resource://" + this.context.getPackageName() + "/2131951648";
                            break;
                        case 5:
                            soundPath = this.settings.getSosSoundUri(this.settings.sosSoundType);
                            break;
                        case 6:
                            soundPath = this.settings.getSosSoundUri(this.settings.sosSendSoundType);
                            break;
                        case 7:
                            soundPath = this.settings.getSosSoundUri(this.settings.alertSoundType);
                            break;
                        case 11:
                            soundPath = "android.resource://" + this.context.getPackageName() + "/2131951620";
                            break;
                        case 12:
                            soundPath = this.settings.getSendSoundUri(this.settings.sendSoundType);
                            break;
                        case 13:
                            soundPath = this.settings.getSendSoundUri(this.settings.endSoundType);
                            break;
                        case 14:
                            soundPath = this.settings.getSendSoundUri(this.settings.endSoundType);
                            break;
                        default:
                            break;
                    }

                    try
                    {
                        int bluetoothVolume = PttRepository.getInstance(this.context).getIntPref(0, "KEY_BLUETOOTH");

                        if (pttClient != null)
                        {
                            if (bluetoothVolume != 20 && bluetoothVolume != 29)
                            {
                                // Unlike the other paths, this one logs which stream it picked.
                                // The trailing 1 marks the voice-call stream forced by
                                // KEY_BLUETOOTH, and 2 marks the voice-call stream chosen from the
                                // router.
                                if (pttClient.getPlayMode() == 20 && pttClient.speakerPhoneOn)
                                {
                                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    DLog.log("PTTSound", "setAudioStreamType(AudioManager.STREAM_MUSIC)");
                                }
                                else
                                {
                                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                                    DLog.log("PTTSound", "setAudioStreamType(AudioManager.STREAM_VOICE_CALL)2");
                                }
                            }
                            else
                            {
                                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                                DLog.log("PTTSound", "setAudioStreamType(AudioManager.STREAM_VOICE_CALL)1");
                            }
                        }

                        this.mediaPlayer.setDataSource(this.context, Uri.parse(soundPath));
                        this.mediaPlayer.prepare();

                        boolean started = false;
                        if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                        {
                            if (this.mediaPlayer != null)
                            {
                                this.mediaPlayer.start();
                                this.lastPlayTime = System.currentTimeMillis();
                                started = true;
                                DLog.log("PTTSound", "playMediaPlayer start ");
                            }
                        }
                        else if (PttRepository.getInstance(this.context).ignoreSilentMode || bluetoothVolume == 20 || bluetoothVolume == 29)
                        {
                            if (this.mediaPlayer != null)
                            {
                                this.mediaPlayer.start();
                                started = true;
                                DLog.log("PTTSound", "Media start");
                            }
                        }

                        if (!started)
                        {
                            this.mediaPlayer.release();
                            // Retries after 200 ms with path code 0. The released player stays
                            // referenced by mediaPlayer until the next sound call replaces it.
                            new Timer().schedule(new PlaybackRetryTask(this, soundId, pttClient, 0), 200L);
                        }
                    }
                    catch (IOException e)
                    {
                        this.mediaPlayer.release();
                        e.printStackTrace();
                        DLog.log("PTTSound", "IOException : " + e.getMessage());
                    }
                    catch (IllegalStateException e)
                    {
                        DLog.log("PTTSound", "IllegalStateException : " + e.getMessage());
                    }
                    catch (NullPointerException e)
                    {
                        DLog.log("PTTSound", "NullPointerException : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Plays one of three packaged tones, chosen by ordinals 8 to 10, on tonePlayer. Mode 0 casts
     * context to PTTService; other modes do not. startSiren is only forwarded to the completion
     * listener, and the listener and error handler get code 0 or 1 by mode. Unlike sounds, the
     * mute flag is not checked here, lastPlayTime is never updated, and a tone that may not start
     * is released with no retry.
     */
    public final void playTone(int soundId, boolean startSiren)
    {
        switch (this.mode)
        {
            case 0:
                synchronized (this)
                {
                    this.tonePlayer = new MediaPlayer();
                    this.tonePlayer.setOnCompletionListener(new SirenCompletionListener(this, startSiren, 0));
                    this.tonePlayer.setOnErrorListener(new MediaPlayerErrorHandler(0));

                    String tonePath = "";
                    // There is no default case, so ordinals outside 8 to 10 leave tonePath empty.
                    switch (TextSizeUtil.ordinalOf(soundId))
                    {
                        case 8:
                            tonePath = "android.resource://" + ((PTTService) this.context).getPackageName() + "/2131951636";
                            break;
                        case 9:
                            tonePath = "android.resource://" + ((PTTService) this.context).getPackageName() + "/2131951635";
                            break;
                        case 10:
                            tonePath = "android.resource://" + ((PTTService) this.context).getPackageName() + "/2131951637";
                            break;
                    }

                    try
                    {
                        // Here the router is read inside the try, unlike in the sound paths, so a
                        // NullPointerException while reading it is caught and logged with the
                        // rest.
                        AudioRouter pttClient = this.settings.proPttClient;
                        int bluetoothVolume = PttRepository.getInstance((PTTService) this.context).getIntPref(0, "KEY_BLUETOOTH");

                        if (pttClient != null)
                        {
                            if (bluetoothVolume != 20 && bluetoothVolume != 29)
                            {
                                if (pttClient.getPlayMode() == 20 && pttClient.speakerPhoneOn)
                                    this.tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                else
                                    this.tonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                            else
                            {
                                this.tonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                        }

                        this.tonePlayer.setDataSource((PTTService) this.context, Uri.parse(tonePath));
                        this.tonePlayer.prepare();

                        // Same start rule as for sounds: a normal ringer mode, or silent or
                        // vibrate mode with ignoreSilentMode set or KEY_BLUETOOTH at 20 or 29.
                        // Otherwise the prepared tone is released at once.
                        if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                        {
                            if (this.tonePlayer != null)
                                this.tonePlayer.start();
                        }
                        else if (PttRepository.getInstance((PTTService) this.context).ignoreSilentMode || bluetoothVolume == 20 || bluetoothVolume == 29)
                        {
                            if (this.tonePlayer != null)
                                this.tonePlayer.start();
                        }
                        else
                        {
                            this.tonePlayer.release();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        DLog.log("PTTSound", "IOException : " + e.getMessage());
                    }
                    catch (IllegalStateException e)
                    {
                        DLog.log("PTTSound", "IllegalStateException : " + e.getMessage());
                    }
                    catch (NullPointerException e)
                    {
                        DLog.log("PTTSound", "NullPointerException : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;

            // Matches the mode 0 branch, except that both listeners get code 1 and context is used
            // without a cast.
            default:
                synchronized (this)
                {
                    this.tonePlayer = new MediaPlayer();
                    this.tonePlayer.setOnCompletionListener(new SirenCompletionListener(this, startSiren, 1));
                    this.tonePlayer.setOnErrorListener(new MediaPlayerErrorHandler(1));

                    String tonePath = "";
                    switch (TextSizeUtil.ordinalOf(soundId))
                    {
                        case 8:
                            tonePath = "android.resource://" + this.context.getPackageName() + "/2131951636";
                            break;
                        case 9:
                            tonePath = "android.resource://" + this.context.getPackageName() + "/2131951635";
                            break;
                        case 10:
                            tonePath = "android.resource://" + this.context.getPackageName() + "/2131951637";
                            break;
                    }

                    try
                    {
                        AudioRouter pttClient = this.settings.proPttClient;
                        int bluetoothVolume = PttRepository.getInstance(this.context).getIntPref(0, "KEY_BLUETOOTH");

                        if (pttClient != null)
                        {
                            if (bluetoothVolume != 20 && bluetoothVolume != 29)
                            {
                                if (pttClient.getPlayMode() == 20 && pttClient.speakerPhoneOn)
                                    this.tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                else
                                    this.tonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                            else
                            {
                                this.tonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                        }

                        this.tonePlayer.setDataSource(this.context, Uri.parse(tonePath));
                        this.tonePlayer.prepare();

                        if (this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
                        {
                            if (this.tonePlayer != null)
                                this.tonePlayer.start();
                        }
                        else if (PttRepository.getInstance(this.context).ignoreSilentMode || bluetoothVolume == 20 || bluetoothVolume == 29)
                        {
                            if (this.tonePlayer != null)
                                this.tonePlayer.start();
                        }
                        else
                        {
                            // A tone blocked by the ringer state is dropped here, with no retry
                            // task, unlike a blocked sound.
                            this.tonePlayer.release();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        DLog.log("PTTSound", "IOException : " + e.getMessage());
                    }
                    catch (IllegalStateException e)
                    {
                        DLog.log("PTTSound", "IllegalStateException : " + e.getMessage());
                    }
                    catch (NullPointerException e)
                    {
                        DLog.log("PTTSound", "NullPointerException : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
