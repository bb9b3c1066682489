/*
 * Plays a recorded PTT file. prepare opens the file through PttContainer2, reads its header and
 * builds an MCDecoder plus an AudioPlayer or VideoPlayer for each recognised track. play starts
 * the players and a background thread running playRunnable, and stop tears everything down through
 * release. Audio drives the clock: each onAudioPlayed callback records the sample timestamp,
 * renders a waiting video frame, and stops once elapsed milliseconds reach streamCount, otherwise
 * reporting progress to the listener. Starting and stopping also broadcast to LockStateReceiver
 * and send a notification intent to PTTService through notifyPttState.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.player.AudioPlayer;
import com.lorletra.propttsdk.media.player.OnAudioPlayDelegate;
import com.lorletra.propttsdk.media.player.VideoPlayer;
import com.lorletra.propttsdk.media.view.VideoView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

public final class PttPlayer implements OnAudioPlayDelegate {

    /**
     * Static and therefore shared by all players; notifyPttState reloads it on every call.
     */
    public static PttRepository repository;

    public final Context context;
    public   VideoView            videoView;
    public   MCDecoder         audioDecoder;
    public   MCDecoder         videoDecoder;
    public   AudioPlayer       audioPlayer;
    public   VideoPlayer       videoPlayer;
    public   TrackInfo         videoStream;
    public   TrackInfo         audioStream;
    /**
     * Set by whichever media track prepare handled last, so a file listing video and then audio
     * ends with false.
     */
    public   boolean           hasVideo = false;

    /**
     * Guards play against running twice; stop clears it.
     */
    public boolean started = false;
    /**
     * Created in prepare, started in play, and interrupted, joined and nulled in stop.
     */
    public Thread playThread;
    /**
     * Read from the header in prepare. Zero means there is nothing to play; otherwise
     * onAudioPlayed compares it with elapsed milliseconds.
     */
    public int streamCount = 0;
    public int playerState = 1;
    public final PttContainer2 playQueue;
    public long startTimeMillis = 0;
    public long pauseBaseMillis = 0;
    public long playedTimestamp = 0;
    public long resumeBaseMillis;
    public boolean seekPending = false;

    public final ArrayDeque renderQueue = new ArrayDeque();

    /**
     * Built once with this player and kind 12; every prepare wraps this same runnable in a new
     * Thread.
     */
    public final PlaybackRunnable playRunnable = new PlaybackRunnable(this, 12);
    public CodecEventListener listener;

    public PttPlayer(Context context) {
        this.context = context;
        this.playQueue = new PttContainer2();
        // The container gets a back-reference to this player.
        this.playQueue.player = this;
    }

    public final synchronized boolean prepare(String fileName) {
        int visible;
        // Cleared first, so a failed open falls through to the streamCount == 0 cleanup below.
        streamCount = 0;
        if (playQueue.open(fileName, "r")) {
            resumeBaseMillis = 0;
            playedTimestamp = 0;
            videoStream = null;
            audioStream = null;

            playQueue.readHeader();

            PttContainer container = playQueue.header;
            streamCount = container.encodingPcmBitConfig;

            // The header's runnable field holds the track list, whose items are cast to TrackInfo.
            ArrayList streams = (ArrayList) container.runnable;
            int size = streams.size();

            visible = 0;
            while (visible < size) {

                TrackInfo stream = (TrackInfo) streams.get(visible);
                int codecId = stream.codec;

                // Codec ids not listed here are skipped. If several audio or video tracks exist,
                // the last one of each kind wins, and the earlier decoder and player are released.
                switch (codecId) {
                    // audio codecs
                    case 17:
                    case 18:
                    case 20:
                        audioStream = stream;
                        // A player and decoder left from an earlier prepare or track are stopped
                        // and released before being replaced.
                        if (audioPlayer != null) audioPlayer.stop();
                        if (audioDecoder != null) MCDecoder.releaseDecoder(audioDecoder);
                        audioDecoder = MCDecoder.createDecoder(codecId, true);
                        AudioConfig audioConfig = new AudioConfig();
                        int rate = stream.timescale;
                        // A zero timescale is raised to 1 so the sample rate is never zero, since
                        // onAudioPlayed divides by it.
                        if (rate == 0) rate = 1;
                        audioConfig.setSampleRate(rate);
                        // Audio is always configured as mono.
                        audioConfig.setChannelCount(1);
                        audioDecoder.configureAudio(audioConfig);
                        audioPlayer = new AudioPlayer(context);
                        audioPlayer.setAudioDecoder(audioDecoder);
                        audioPlayer.setBufferingTime(0);
                        // Registering this object as the delegate lets AudioPlayer call
                        // onAudioPlayed and onAudioDelayedStop.
                        audioPlayer.setDelegate(this);
                        audioPlayer.setMute(false);
                        hasVideo = false;
                        break;

                    // video codecs
                    case 4128:
                    case 8224:
                        videoStream = stream;
                        if (videoPlayer != null) videoPlayer.stop(true);
                        if (videoDecoder != null) MCDecoder.releaseDecoder(videoDecoder);
                        videoDecoder = MCDecoder.createDecoder(codecId, true);
                        videoPlayer = new VideoPlayer(context);
                        videoPlayer.setVideoDecoder(videoDecoder);
                        videoPlayer.setPlayView(videoView);
                        videoPlayer.setIsWaitUntilRender(true);
                        hasVideo = true;
                        break;
                }
                ++visible;
            }
        }

        // This covers both a failed open and a header count of zero. With a listener, stop
        // releases everything and onRelease is reported; without one, only the open file is
        // closed.
        if (streamCount == 0) {
            if (listener != null) {
                listener.onFlush();
                stop();
                listener.onRelease();
            } else if (playQueue.opened) {
                playQueue.close();
            }
            return false;
        }
        // A new thread that has not started; play starts it.
        playThread = new Thread(playRunnable, "PTTPlayer");

        if (listener != null) listener.onFlush();
        return true;
    }

    public final synchronized void resume() {
        // Makes the saved position the new base and restarts the wall-clock reference from now.
        pauseBaseMillis = resumeBaseMillis;
        startTimeMillis = System.currentTimeMillis();

        if (playThread != null) {
            // notify must hold the Thread object's monitor, or it throws
            // IllegalMonitorStateException; it wakes one thread waiting on that object.
            synchronized (playThread) {
                playThread.notify();
            }
        }

        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    public final void notifyPttState(int state) {
        // Reloads the shared repository so the extras reflect its current values.
        repository = PttRepository.getInstance(this.context);

        Intent intent = null;
        // The embedded package targets its own PTTService class, and any other package uses the
        // app's PTTService.
        if (this.context.getPackageName().equals("com.lorletra.proptt.embedded")) {
            try {
                TextToSpeech tts = PTTService.textToSpeech;
                intent = new Intent(this.context, PTTService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent = new Intent(this.context, com.lorletra.proptt.service.PTTService.class);
        }
        int os = Build.VERSION.SDK_INT;
        if (os >= Build.VERSION_CODES.O) {
            if (this.context.getPackageName().equals("com.lorletra.proptt.embedded")) {
                intent.setAction("action.em.start.oreo_noti");
            } else {
                intent.setAction("action.start.oreo_noti");
            }
        } else if (this.context.getPackageName().equals("com.lorletra.proptt.embedded")) {
            intent.setAction("action.em.start.noti");
        } else {
            intent.setAction("action.start.noti");
        }

        // Repository fields go under the notification keys listed here. command falls back to an
        // empty string when profileLink is null.
        intent.putExtra("id", repository.sendVolume);
        intent.putExtra("title", repository.appVersion);
        intent.putExtra("content", repository.userName);
        intent.putExtra("badge", repository.dialogState);
        intent.putExtra("flag", repository.retryCount);
        intent.putExtra("isTicker", repository.sosEnabled);
        UiEvent command = repository.profileLink;
        intent.putExtra("command", command != null ? command.name() : "");
        intent.putExtra("channelID", repository.deviceId);
        intent.putExtra("lastPTTState", state);

        // The state is also stored on the repository before the service is started.
        repository.retryDelay = state;

        // From API 26 the service is started in the foreground and the repository marks talking;
        // earlier versions use a plain startService.
        if (os >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundService(this.context, intent);
            repository.talking = true;
        } else {
            this.context.startService(intent);
        }

    }

    public final synchronized void play(ProPttChannelController channel) {
        // Runs once per prepare, because started blocks repeat calls until stop clears it.
        if (!this.started) {
            this.started = true;
            this.playedTimestamp = 0L;
            // Audio starts only if prepare built both an audio track and a player.
            if (this.audioStream != null && this.audioPlayer != null) {
                this.audioPlayer.start();
            }

            TrackInfo stream = this.videoStream;
            if (stream != null) {
                VideoPlayer player = this.videoPlayer;

                if (player != null) {
                    // Video starts with the track's codec, size and rotation.
                    player.start(stream.codec, stream.width, stream.height, stream.degree, true);
                }
            }

            if (this.playThread != null) {
                // A Thread can be started only once, so play after stop needs a new prepare to
                // create a fresh thread. stop leaves playThread null, which this check skips.
                this.playThread.start();
            }

            ProPttChannelController target = channel;
            // A null channel skips the foreground update and the lastPTT broadcast, but the
            // notification is still sent.
            if (channel != null) {
                PttRepository settings = PttRepository.getInstance(this.context);
                ProPttChannelController foreground = target;
                settings.setForegroundChannel(foreground);
                Intent intent = new Intent(this.context, LockStateReceiver.class);
                intent.setAction("action.lastPTT");
                String type = target.getType();
                // Type "1" always maps to slot 3; other channels send their lockLevel.
                int slotType = type.equals("1") ? 3 : target.lockLevel;
                int channelId = target.getChannelId();
                intent.putExtra("channelID", channelId);
                intent.putExtra("slotType", slotType);
                // 1 tells LockStateReceiver that playback began; stop sends 0.
                intent.putExtra("LAST_PTT_PLAY", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.sendBroadcast(intent);
            }

            this.notifyPttState(1);
        }
    }


    public final synchronized void stop() {
        this.started = false;
        // Interrupt and then join, so the play thread has ended before release closes the file and
        // decoders.
        if (this.playThread != null) {
            this.playThread.interrupt();

            try {
                this.playThread.join();
            } catch (Exception e) {
            }
        }

        this.playThread = null;

        try {
            // A fixed 100 ms pause before release; an interruption during it is ignored.
            Thread.sleep(100L);
        } catch (Exception e) {
        }

        // release runs even when no thread existed, so stop also cleans up after a prepare that
        // never played.
        this.release();
        Intent intent = new Intent(this.context, LockStateReceiver.class);
        intent.setAction("action.lastPTT");
        intent.putExtra("LAST_PTT_PLAY", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.sendBroadcast(intent);
        this.notifyPttState(0);
    }

    public final synchronized void release() {
        // Each resource is released only if present and then set to null, so a second call leaves
        // them alone.
        if (playQueue.opened) {
            playQueue.close();
        }

        if (audioDecoder != null) {
            MCDecoder.releaseDecoder(audioDecoder);
            audioDecoder = null;
        }

        if (videoDecoder != null) {
            MCDecoder.releaseDecoder(videoDecoder);
            videoDecoder = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }

        if (videoPlayer != null) {
            videoPlayer.stop(true);
            videoPlayer = null;
        }

        videoStream = null;
        audioStream = null;
        // Returns to the state value set at construction.
        playerState = 1;
        if (listener != null) listener.onReset();
    }

    @Override
    public final void onAudioDelayedStop(int code) {
    }

    @Override
    public final void onAudioPlayed(int index, int count, QueueElement element) {
        // The timestamp is in samples, because it is later divided by the sample rate to get
        // milliseconds.
        this.playedTimestamp = (int) element.timeStamp;
        VideoPlayer video = this.videoPlayer;
        if (video != null) {
            Deque decodedBuffer = video.getDecodedBuffer();
            // Each audio callback renders one decoded video frame if any is waiting, which keeps
            // video paced by the audio clock.
            if (decodedBuffer.size() > 0) {
                long timeStamp = ((QueueElement) decodedBuffer.getFirst()).timeStamp;
                video.render();
            }
        }

        MCDecoder decoder = this.audioDecoder;
        // Without an audio decoder there is no sample rate, so neither the end check nor the
        // progress report runs.
        if (decoder == null) {
            return;
        }
        // Elapsed milliseconds, for example 16000 samples at 8000 Hz give 2000.
        long rate = 1000L * this.playedTimestamp / (long) decoder.getAudioConfig().getSampleRate();

        // Playback stops when elapsed time reaches streamCount; with streamCount 2000, the
        // callback at 2000 ms stops it.
        if (this.streamCount <= (int) rate) {
            this.stop();
            if (listener != null) {
                listener.onRelease();
            }
        } else if (listener != null) {
            // Progress rounds up to whole seconds expressed in milliseconds: 8001 samples at 8000
            // Hz give (8001 + 7999) / 8000 = 2, so 2000.
            rate = (this.playedTimestamp
                    + (long) decoder.getAudioConfig().getSampleRate() - 1L)
                    / (long) decoder.getAudioConfig().getSampleRate() * 1000L;
            listener.onFrameReadyAt(this, (int) rate);
        }
    }
}
