/*
 * Runs one of two audio loops for a renderer, chosen by mode. Mode 0 is a mixer: every 20 ms it
 * takes the head frame of each active player, resamples it to the renderer rate, mixes the frames
 * into one 16-bit frame and appends it to queuedItems. Any other mode is a player loop that drains
 * queuedItems into the AudioTrack. The two loops share queuedItems and synchronize on it for every
 * add and remove. Each loop ends when its own thread field on the renderer is null or interrupted,
 * and the player loop tears down the AudioTrack once no players remain and nothing is queued.
 */
package unnamed;

import android.media.AudioTrack;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.dsp.AudioTransform;
import com.lorletra.propttsdk.media.player.AudioPlayer;
import com.lorletra.propttsdk.utils.DLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractMap;
import java.util.Iterator;

public final class AudioRenderTask implements Runnable {
    /**
     * Mode 0 selects the mixer loop; any other value selects the player loop.
     */
    public final int mode;

    public final AudioRenderer renderer;

    public AudioRenderTask(AudioRenderer audioRenderer, int i) {
        this.mode = i;
        this.renderer = audioRenderer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mixer loop: takes one frame from every active player, mixes them and queues the result every 20 ms
                long startTime = System.currentTimeMillis();
                long frameCount = 0;
                while (true) {
                    // The exit test reads the renderer's mixerThread field, not the current
                    // thread, so setting that field to null stops the loop on its next pass.
                    Thread thread = this.renderer.mixerThread;
                    if (thread == null || thread.isInterrupted()) {
                        return;
                    }
                    if (this.renderer.players.size() > 0) {
                        Iterator it = ((AbstractMap) this.renderer.players).keySet().iterator();
                        while (it.hasNext()) {
                            AudioPlayer audioPlayer = (AudioPlayer) it.next();
                            // Paused and muted players contribute no samples. getFirstQueue only
                            // peeks; the frame is removed later in the same pass.
                            if (!audioPlayer.isPause()) {
                                if (!audioPlayer.isMute()) {
                                    QueueElement firstQueue = audioPlayer.getFirstQueue();
                                    if (!(firstQueue == null || firstQueue.buffer == null)) {
                                        int sampleRate = this.renderer.sampleRate;
                                        // Only renderer rates 16000 and 48000 get conversion. A
                                        // player already at the renderer rate, or at any rate not
                                        // listed, passes through unchanged. For example, renderer
                                        // 16000 and player 24000 give a 1.5 downsample.
                                        if (sampleRate == 16000) {
                                            if (audioPlayer.getSampleRate() == 8000) {
                                                firstQueue = AudioTransform.upsample(firstQueue, 2.0f);
                                            } else if (audioPlayer.getSampleRate() == 24000) {
                                                firstQueue = AudioTransform.downsample(firstQueue, 1.5f);
                                            } else if (audioPlayer.getSampleRate() == 48000) {
                                                firstQueue = AudioTransform.downsample(firstQueue, 3.0f);
                                            }
                                        } else if (sampleRate == 48000) {
                                            if (audioPlayer.getSampleRate() == 8000) {
                                                firstQueue = AudioTransform.upsample(firstQueue, 6.0f);
                                            } else if (audioPlayer.getSampleRate() == 16000) {
                                                firstQueue = AudioTransform.upsample(firstQueue, 3.0f);
                                            } else if (audioPlayer.getSampleRate() == 24000) {
                                                firstQueue = AudioTransform.upsample(firstQueue, 2.0f);
                                            }
                                        }
                                        // The buffer is read as little-endian 16-bit PCM, so it
                                        // holds bufferLen/2 samples; an odd bufferLen drops the
                                        // last byte.
                                        short[] samples = new short[(firstQueue.bufferLen / 2)];
                                        ByteBuffer.wrap(firstQueue.buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                                        this.renderer.playQueue.add(samples);
                                    }
                                }
                            }
                        }
                    }
                    AudioRenderer audioRenderer = this.renderer;
                    if (audioRenderer.playQueue.size() > 1) {
                        // The frame is 20 ms of mono samples: 60*16=960 at 48 kHz, or 20*16=320
                        // otherwise, which is 20 ms at 16 kHz.
                        int frameSize = (audioRenderer.sampleRate == 48000 ? 60 : 20) * 16;
                        short[] mixed = new short[frameSize];
                        for (int i3 = 0; i3 < frameSize; i3++) {
                            float sum = 0.0f;
                            float product = 1.0f;
                            for (int i4 = 0; i4 < this.renderer.playQueue.size(); i4++) {
                                short[] source = (short[]) this.renderer.playQueue.get(i4);
                                // A source shorter than the frame stops contributing past its end;
                                // a longer one is cut at frameSize.
                                if (source.length > i3) {
                                    float sample = ((float) source[i3]) / 32768.0f;
                                    sum += sample;
                                    product *= sample;
                                }
                            }
                            // The mix is the sum minus the product of the normalized samples,
                            // which pulls loud same-sign peaks down. Two sources at 0.5 give
                            // 1.0-0.25=0.75, which is 24576. With opposite signs the product is
                            // negative and pushes the result away from zero: 0.5 and -0.5 give
                            // 0.25. Clamping follows for that reason.
                            float value = sum - product;
                            if (value < -1.0f) {
                                value = Math.max(-1.0f, value);
                            } else if (value > 1.0f) {
                                value = Math.min(1.0f, value);
                            }
                            // Scaling back by 32768 gives 32768 at exactly 1.0, which is capped to
                            // 32767; -1.0 maps to -32768, which fits in a short.
                            mixed[i3] = (short) Math.min((int) (value * 32768.0f), 32767);
                        }
                        // Clearing playQueue drops the per-player frames once they are mixed, so
                        // each pass mixes only the frames gathered in that pass.
                        this.renderer.playQueue.clear();
                        synchronized (this.renderer.queuedItems) {
                            this.renderer.queuedItems.add(mixed);
                            // The backlog is capped at 1500 frames, or 30 s at 20 ms per frame, by
                            // dropping the oldest frame whenever the player loop falls behind.
                            if (this.renderer.queuedItems.size() > 1500) {
                                this.renderer.queuedItems.remove(0);
                            }
                        }
                    } else if (audioRenderer.playQueue.size() == 1) {
                        // A lone frame is queued as it is, with no normalization and no resizing
                        // to frameSize.
                        short[] single = (short[]) this.renderer.playQueue.remove(0);
                        synchronized (this.renderer.queuedItems) {
                            this.renderer.queuedItems.add(single);
                            if (this.renderer.queuedItems.size() > 1500) {
                                this.renderer.queuedItems.remove(0);
                            }
                        }
                    }
                    if (this.renderer.players.size() > 0) {
                        Iterator it2 = ((AbstractMap) this.renderer.players).keySet().iterator();
                        while (it2.hasNext()) {
                            AudioPlayer audioPlayer2 = (AudioPlayer) it2.next();
                            if (!audioPlayer2.isPause()) {
                                // Every non-paused player advances by one frame, muted ones
                                // included, so muted audio is consumed at the same rate. The
                                // removed frame goes to the delegate's onAudioPlayed with the
                                // channel id and the decoder's codec.
                                if (audioPlayer2.getDecodedQueue().size() > 0) {
                                    QueueElement removeFirstQueue = audioPlayer2.removeFirstQueue();
                                    if (!(removeFirstQueue == null || audioPlayer2.getDelegate() == null)) {
                                        audioPlayer2.getDelegate().onAudioPlayed(audioPlayer2.getChannelID(), audioPlayer2.getAudioDecoder().codec, removeFirstQueue);
                                    }
                                }
                            }
                        }
                    }
                    frameCount += 1;
                    try {
                        long now = System.currentTimeMillis();
                        // The loop sleeps until the next 20 ms slot counted from startTime, so
                        // drift does not build up. After 50 frames with 990 ms elapsed, it sleeps
                        // 10 ms. At 5 ms or less, or when behind, it loops again at once to catch
                        // up.
                        int sleepTime = (int) (20 * frameCount - (now - startTime));
                        // After a million frames (about 5.5 hours) the clock is rebased so the
                        // arithmetic stays small; the sleepTime already computed is still used for
                        // this pass.
                        if (frameCount > 1000000) {
                            startTime = now;
                            frameCount = 0;
                        }
                        if (sleepTime > 5) {
                            Thread.sleep((long) sleepTime);
                        }
                    } catch (Exception e) {
                        // An interruption during sleep ends the mixer; any other exception is
                        // ignored and the loop continues.
                        if (e instanceof InterruptedException) {
                            return;
                        }
                    }
                }
            default:
                while (true) {
                    Thread thread2 = this.renderer.playerThread;
                    if (thread2 != null) {
                        if (!thread2.isInterrupted()) {
                            if (this.renderer.queuedItems.size() > 0) {
                                short[] frame;
                                // Removal happens under the same lock the mixer uses to add and
                                // trim.
                                synchronized (this.renderer.queuedItems) {
                                    frame = (short[]) this.renderer.queuedItems.remove(0);
                                }
                                AudioTrack track = this.renderer.audioTrack;
                                if (track != null) {
                                    track.write(frame, 0, frame.length);
                                }
                            } else {
                                AudioRenderer audioRenderer5 = this.renderer;
                                // With no frames and no players, playback shuts down. Setting
                                // playerThread to null makes the next pass of this loop return.
                                if (audioRenderer5.players.size() <= 0) {
                                    DLog.log("AudioRenderer", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer stopPlayerFromThread");
                                    audioRenderer5.playerThread = null;
                                    if (audioRenderer5.audioTrack != null) {
                                        // State 0 is AudioTrack.STATE_UNINITIALIZED and play state
                                        // 1 is PLAYSTATE_STOPPED. stop() is called only on an
                                        // initialized track that is not already stopped, and an
                                        // IllegalStateException is printed, not thrown.
                                        if (!(audioRenderer5.audioTrack.getState() == 0 || audioRenderer5.audioTrack.getPlayState() == 1)) {
                                            try {
                                                audioRenderer5.audioTrack.stop();
                                            } catch (IllegalStateException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                        try {
                                            // release() is tried whether or not stop() ran. The
                                            // field is then set to null so the writes in this loop
                                            // skip the track.
                                            audioRenderer5.audioTrack.release();
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        audioRenderer5.audioTrack = null;
                                    }
                                    DLog.log("AudioRenderer", "AudioPlayer stop end2");
                                } else if (audioRenderer5.audioTrack != null) {
                                    // Nothing queued while players are still active: keep the track fed
                                    AudioTrack audioTrack = audioRenderer5.audioTrack;
                                    short[] fillFrame = audioRenderer5.frameBuffer;
                                    audioTrack.write(fillFrame, 0, fillFrame.length);
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
        }
    }
}
