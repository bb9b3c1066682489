/*
 * Singleton PCM output for audio players. Registering the first player with addPlayer calls
 * start2, which opens the AudioTrack through initAudioTrack and starts the AudioMixerThread;
 * initAudioTrack also starts a single AudioPlayerThread. Removing players calls stop, which ends
 * the mixer once the map is empty. Outside the speaker path of play mode 20, stop also releases
 * the player thread and track through stopPlayer. Stream type and routing depend on
 * MediaController's play mode, SCO and speaker state, which are read on every call.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;

import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class AudioRenderer {
   public Context context;
   public AudioTrack audioTrack = null;
   /**
    * Static, so each new track joins the previous track's session; 0 is
    * AudioManager.AUDIO_SESSION_ID_GENERATE, which gives the first track a fresh session.
    */
   public static int audioSessionId = 0;
   /**
    * Replaced with 48000 or 16000 whenever initAudioTrack builds a track.
    */
   public int sampleRate = 16000;
   /**
    * Used as a set: each player is stored as both key and value, and the map's size decides when
    * the mixer starts and stops.
    */
   public ConcurrentHashMap players = new ConcurrentHashMap();
   public Thread mixerThread;
   public Thread playerThread;
   public ArrayList playQueue = new ArrayList();
   public ArrayList queuedItems = new ArrayList();
   public int frameSize = 320;
   /**
    * Holds 320 mono 16-bit samples, which last 20 ms at the default 16000 Hz (320 / 16000 = 0.02
    * s).
    */
   public short[] frameBuffer = new short[320];
   /**
    * While true, the speaker path of start2 skips initAudioTrack.
    */
   public boolean captureStarted = false;
   public AudioRenderTask mixerRunnable;
   public AudioRenderTask playerRunnable;
   public static AudioRenderer instance = null;

   /**
    * The two tasks differ only in the int they receive: start2 runs the first on the mixer thread,
    * and initAudioTrack runs the second on the player thread.
    */
   public AudioRenderer() {
      this.mixerRunnable = new AudioRenderTask(this, 0);
      this.playerRunnable = new AudioRenderTask(this, 1);
   }

   /**
    * Lazy and unsynchronized; only the first call's context is kept, and later calls return the
    * same instance whatever context they pass.
    */
   public static AudioRenderer getInstance(Context context) {
      AudioRenderer renderer = instance;
      if (renderer == null) {
         renderer = new AudioRenderer();
         renderer.context = context;

         for(int index = 0; index < renderer.frameSize; ++index) {
            renderer.frameBuffer[index] = 0;
         }

         instance = renderer;
      }

      return renderer;
   }

   /**
    * Both branches start a new AudioMixerThread and overwrite mixerThread. The only difference is
    * that the speaker path (play mode 20, SCO off, speaker set) skips initAudioTrack while
    * captureStarted is true.
    */
   public final void start2() {
      AudioRenderTask mixer = this.mixerRunnable;
      StringBuilder message = new StringBuilder(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer start MediaController.getInstance().isScoOn() : ");
      message.append(MediaController.getInstance().isScoOn());
      DLog.log("AudioRenderer", message.toString());
      if (MediaController.getInstance().getPlayMode() == 20 && !MediaController.getInstance().isScoOn() && MediaController.getInstance().isSetSpeakerOn()) {
         String tag = AudioRenderer.class.getSimpleName();
         message = new StringBuilder("[AudioRenderer] start captureStarted : ");
         message.append(this.captureStarted);
         DLog.log(tag, message.toString());
         if (!this.captureStarted) {
            this.initAudioTrack();
         }

         DLog.log(AudioRenderer.class.getSimpleName(), "[AudioRenderer] start AudioMixerThread ");
         this.mixerThread = new Thread(mixer, "AudioMixerThread");
         this.mixerThread.start();
      } else {
         this.initAudioTrack();
         DLog.log(AudioRenderer.class.getSimpleName(), "[AudioRenderer] start AudioMixerThread ");
         this.mixerThread = new Thread(mixer, "AudioMixerThread");
         this.mixerThread.start();
      }

   }

   /**
    * Builds a track only when none exists. Repeat calls such as resumeRendering keep the current
    * track, but they still re-apply speaker routing, clear the mode 10 queue and restart the
    * player thread if it is missing.
    */
   public final void initAudioTrack() {
      Context context = this.context;
      StringBuilder message = new StringBuilder();
      message.append("[AudioRenderer] start before audioTrack : ");
      message.append(this.audioTrack);
      DLog.log(AudioRenderer.class.getSimpleName(), message.toString());
      if (this.audioTrack == null) {
         int rate;
         // Example: with HD audio on, rate and sampleRate both become 48000, and the minimum
         // buffer below is computed for 48000 Hz.
         if (MediaController.getInstance().getHDAudioEnabled()) {
            rate = 48000;
            this.sampleRate = 48000;
         } else {
            rate = 16000;
            this.sampleRate = 16000;
         }

         // The literals 4 and 2 equal AudioFormat.CHANNEL_OUT_MONO and ENCODING_PCM_16BIT,
         // matching the track built below, so the minimum buffer fits that format.
         int minBufferSize = AudioTrack.getMinBufferSize(rate, 4, 2);
         int streamType = AudioManager.STREAM_VOICE_CALL;
         // The music stream is used only in the same speaker path that start2 tests; every other
         // case, including SCO on, uses the voice call stream.
         if (!MediaController.getInstance().isScoOn() && MediaController.getInstance().getPlayMode() == 20 && MediaController.getInstance().isSetSpeakerOn()) {
            streamType = AudioManager.STREAM_MUSIC;
         }

         message = new StringBuilder(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioTrack streamType : ");
         message.append(streamType);
         DLog.log("AudioRenderer", message.toString());
         this.audioTrack = new AudioTrack(streamType, this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM, audioSessionId);
         audioSessionId = this.audioTrack.getAudioSessionId();
         message = new StringBuilder();
         message.append("minBufferSize : ");
         message.append(minBufferSize);
         message.append(" audioTrack.sessionID : ");
         message.append(audioSessionId);
         message.append(" sampleRate : ");
         message.append(this.sampleRate);
         message.append(" channelConfig : ");
         message.append(4);
         message.append(" encodingPcmBitConfig : ");
         message.append(2);
         message.append(" audioTrackBufferSize : ");
         message.append(minBufferSize);
         message.append(" audioTrack getMaxVolume : ");
         message.append(AudioTrack.getMaxVolume());
         DLog.log("AudioRenderer", message.toString());
         // Lists the platform's audio effects for the log only; nothing is attached to the track.
         AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
         int count = descriptors.length;

         for(int index = 0; index < count; ++index) {
            AudioEffect.Descriptor descriptor = descriptors[index];
            StringBuilder effectMessage = new StringBuilder("effect.uuid : ");
            effectMessage.append(descriptor.uuid);
            effectMessage.append(" effect name : ");
            effectMessage.append(descriptor.name);
            DLog.log("AudioRenderer", effectMessage.toString());
         }

         this.audioTrack.getState();
         // State 1 is AudioTrack.STATE_INITIALIZED; a track that failed to initialize is kept but
         // not played.
         if (this.audioTrack != null && this.audioTrack.getState() == 1) {
            this.audioTrack.play();
         }

         float maxVolume = AudioTrack.getMaxVolume();
         if (this.audioTrack != null) {
            this.audioTrack.setVolume(maxVolume);
         }
      }

      // Speakerphone is switched on only when the speaker is requested, the AppContext2 Bluetooth
      // controller reports SCO off and the client has no Bluetooth audio output.
      if (MediaController.getInstance().isSetSpeakerOn() && !((BluetoothController) AppContext2.getInstance(context).pttClient.serverAddress).isScoOn() && !AppContext2.getInstance(context).pttClient.hasBluetoothAudioOutput()) {
         MediaController.getInstance().setSpeakerPhoneWithOutFlag(true);
      }

      if (MediaController.getInstance().getPlayMode() == 10) {
         this.queuedItems.clear();
      }

      // Only one player thread is kept; priority 10 is Thread.MAX_PRIORITY.
      if (this.playerThread == null) {
         this.playerThread = new Thread(this.playerRunnable, "AudioPlayerThread");
         this.playerThread.setPriority(10);
         this.playerThread.start();
      }

      message = new StringBuilder("[AudioRenderer] start after baudioTrack : ");
      message.append(this.audioTrack);
      DLog.log(AudioRenderer.class.getSimpleName(), message.toString());
   }

   /**
    * Called after each removal, and it stops nothing while any player remains. In the speaker path
    * only the mixer thread ends and the track stays open; otherwise stopPlayer also runs.
    */
   public final void stop() {
      ConcurrentHashMap players = this.players;
      StringBuilder message = new StringBuilder(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer stop map_players.size() : ");
      message.append(players.size());
      message.append(" MediaController.getInstance().isScoOn() : ");
      message.append(MediaController.getInstance().isScoOn());
      DLog.log("AudioRenderer", message.toString());
      if (MediaController.getInstance().getPlayMode() == 20 && !MediaController.getInstance().isScoOn() && MediaController.getInstance().isSetSpeakerOn()) {
         if (players.size() == 0) {
            Thread mixer = this.mixerThread;
            if (mixer != null) {
               mixer.interrupt();

               try {
                  // Waits at most 100 ms. The reference is dropped even if the thread has not
                  // finished, and exceptions from join are ignored.
                  this.mixerThread.join(100L);
               } catch (Exception e) {
               }

               this.mixerThread = null;
            }

            DLog.log("AudioRenderer", "AudioMixer stop end");
         }
      } else if (players.size() == 0) {
         Thread mixer = this.mixerThread;
         if (mixer != null) {
            mixer.interrupt();

            try {
               this.mixerThread.join(100L);
            } catch (Exception e) {
            }

            this.mixerThread = null;
         }

         DLog.log("AudioRenderer", "AudioMixer stop end");
         this.stopPlayer();
      }

   }

   /** The mixer starts with the first player; removing one stops it once none is left. */
   public final synchronized void addPlayer(com.lorletra.propttsdk.media.player.AudioPlayer player) {
      this.players.put(player, player);
      if (this.players.size() == 1) {
         start2();
      }
   }

   /**
    * Calls stop on every removal and leaves the empty-map check to stop.
    */
   public final synchronized void removePlayer(com.lorletra.propttsdk.media.player.AudioPlayer player) {
      this.players.remove(player);
      stop();
   }

   /** Half duplex (play mode 20): output stops while the microphone captures. */
   public final void pauseRendering() {
      // Releases the player thread and the track; resumeRendering later builds a new track through
      // initAudioTrack.
      stopPlayer();
   }

   public final void resumeRendering() {
      initAudioTrack();
   }

   /**
    * Can be called repeatedly, because each part is skipped when its reference is already null.
    */
   public final void stopPlayer() {
      if (this.playerThread != null) {
         this.playerThread.interrupt();

         try {
            this.playerThread.join(100L);
         } catch (Exception e) {
         }

         this.playerThread = null;
      }

      StringBuilder message = new StringBuilder(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer stopPlayer audioTrack : ");
      message.append(this.audioTrack);
      DLog.log("AudioRenderer", message.toString());
      if (this.audioTrack != null) {
         try {
            // State 0 is STATE_UNINITIALIZED and play state 1 is PLAYSTATE_STOPPED, so stop is
            // skipped for a track that never initialized or is already stopped. Release runs in
            // either case.
            if (this.audioTrack.getState() != 0 && this.audioTrack.getPlayState() != 1) {
               try {
                  this.audioTrack.stop();
               } catch (IllegalStateException e) {
                  e.printStackTrace();
               }
            }

            this.audioTrack.release();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Cleared so the next initAudioTrack builds a fresh track.
         this.audioTrack = null;
      }

      DLog.log("AudioRenderer", "AudioPlayer stop end");
   }
}
