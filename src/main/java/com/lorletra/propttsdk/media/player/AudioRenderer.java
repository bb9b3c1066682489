/*
 * Mixes PCM audio from the registered AudioPlayer objects and streams it to one shared AudioTrack.
 * A mixer thread takes the head element of each unpaused, unmuted player's decoded queue about
 * every 20 ms. It resamples that element to the output rate, mixes the frames into one, and
 * appends the result to the shared outBuffers list. It then removes each unpaused player's head
 * element and reports it to that player's delegate. A second thread drains outBuffers into the
 * AudioTrack and releases the track once no players and no frames are left. addPlayer starts both
 * threads for the first player, removePlayer stops them when the set empties, and the capture
 * callbacks pause and resume playback in play mode 20.
 */
package com.lorletra.propttsdk.media.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AudioEffect.Descriptor;

import com.lorletra.propttsdk.accessory.AccessoryController;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.MediaController;
import com.lorletra.propttsdk.media.dsp.Scale;
import com.lorletra.propttsdk.utils.DLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioRenderer
{
    private static final String TAG = "AudioRenderer";
    /**
     * Static, so it outlives each AudioTrack. It starts at 0, which asks AudioTrack to generate a
     * session; after the first configure, later tracks are created with the session that track
     * received.
     */
    private static int audioSessionID = 0;
    /**
     * Lazily created singleton; the Context from the first getInstance call is the one kept.
     */
    private static AudioRenderer instance = null;
    private Thread mixThread = null;
    private Thread playThread = null;
    private AudioTrack audioTrack = null;;
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private int encodingPcmBitConfig = AudioFormat.ENCODING_PCM_16BIT; 
    /**
     * Each AudioPlayer is stored as both key and value. The concurrent map lets the mixer iterate
     * while addPlayer and removePlayer change it, without ConcurrentModificationException.
     */
    private Map map_players = new ConcurrentHashMap();
    /**
     * Holds one frame per contributing player; it is filled and emptied within a single mixer
     * pass.
     */
    private List<short[]> inBuffers = new ArrayList<short[]>();
    /**
     * Frame queue shared by the mixer (adds) and player (removes) threads, guarded by
     * synchronizing on the list itself. It is capped at 1500 frames, which is 30 s at 20 ms per
     * frame; the oldest frame is dropped first.
     */
    private List<short[]> outBuffers = new ArrayList<short[]>();
    /**
     * At 48 kHz output, a mixed frame is three times this length, 960 samples.
     */
    private int SHORT_BUFFER_SIZE = 320 ; //20ms of 16kHz mono samples
    /**
     * Silence frame written to the track when players exist but no mixed frame is ready.
     */
    private short[] dummy = new short[SHORT_BUFFER_SIZE];
    /**
     * Set by the capture callbacks; start() reads it to decide whether to open the track in play
     * mode 20.
     */
    private boolean captureStarted = false;
    private Context context = null;;
    /**
     * Serializes AudioTrack teardown between stopPlayerFromThread on the player thread and
     * stopPlayer on the caller's thread.
     */
    private final Object trackLock = new Object();


    /**
     * Private; instances come only from getInstance.
     */
    private AudioRenderer(Context context)
    {
        this.context = context;
        
        for (int i=0; i<SHORT_BUFFER_SIZE; i++)
        {
            dummy[i] = 0;
        }
    }

    /**
     * Mixer loop body. It runs until mixThread is cleared or interrupted, so stopMixer ends it by
     * interrupting and then nulling the field.
     */
    private  Runnable mixer = new Runnable() {
        @Override
        public void run() {
            long cnt = 0;
            // cnt and starttime form a fixed time anchor: pass n should end about 20*n ms after
            // starttime, so sleep overruns do not accumulate.
            long starttime = System.currentTimeMillis();
            int gap = 0;
            int sleepTime = 20;//mix 20ms
            
            while(AudioRenderer.this.mixThread != null && !AudioRenderer.this.mixThread.isInterrupted()){ 
                short[] inBuffer = null;
                if(AudioRenderer.this.map_players.size() > 0){                  
                    for(Iterator iter = AudioRenderer.this.map_players.keySet().iterator(); iter.hasNext(); ){
                        AudioPlayer audioPlayer = (AudioPlayer)iter.next();
                        
                        // Paused and muted players add nothing to this pass. The second loop below
                        // still removes a muted player's head element, so muted audio is consumed
                        // while paused audio waits.
                        if (audioPlayer.isPause() || audioPlayer.isMute())
                        {
                            //pause or mute
                        }
                        else
                        {                           
                            //레이트컨버팅
                            QueueElement qe = audioPlayer.getFirstQueue();
                            // Defaults to the unconverted element, so players already at the
                            // output rate, or at a rate not listed below, pass through unchanged.
                            QueueElement mappingQe = qe;
                            
                            if (qe != null && qe.buffer != null)
                            {
	                            // Ratios are input rate over output rate: 8000 to 16000 is up by
	                            // 2.0, 24000 is down by 1.5, and 48000 is down by 3.
	                            if (sampleRate == 16000)
	                            {
	                            	if (audioPlayer.getSampleRate() != 16000)
	                            	{
	                            		if (audioPlayer.getSampleRate() == 8000)
	                            		{
	                            			mappingQe = Scale.upSample(qe, 2.0f);
	                            		}
	                                    else if (audioPlayer.getSampleRate() == 24000)
	                                    {
	                                    	//down sample
	                                        mappingQe = Scale.downSample(qe, 1.5f);
	                                    }
	                                    else if (audioPlayer.getSampleRate() == 48000)
	                                    {
	                                    	//down sample
	                                        mappingQe = Scale.downSample(qe, 3f);
	                                    }
	                            	}
	                            }                           
	                            else if (sampleRate == 48000)
	                            {
	                            		// For 48 kHz output, 8 kHz is multiplied by 6, 16 kHz by 3
	                            		// and 24 kHz by 2; a 48 kHz player needs no conversion.
	                            		if (audioPlayer.getSampleRate() == 8000)
	                                    {
	                                        //up sample
	                                        mappingQe = Scale.upSample(qe, 6.0f);
	                                    }
	                                    else if (audioPlayer.getSampleRate() == 16000)
	                                    {
	                                        //up sample
	                                        mappingQe = Scale.upSample(qe, 3.0f);
	                                    }
	                                    else if (audioPlayer.getSampleRate() == 24000)
	                                    {
	                                        //up sample
	                                        mappingQe = Scale.upSample(qe, 2.0f);
	                                    }
	                            }

	                            // bufferLen counts bytes of 16-bit samples, so halving it gives
	                            // the sample count; for example, 640 bytes yields 320 shorts.
	                            inBuffer = new short[mappingQe.bufferLen/2];
	                            // Reads exactly inBuffer.length little-endian shorts from the
	                            // start of the byte array.
	                            ByteBuffer.wrap(mappingQe.buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(inBuffer);
	                            inBuffers.add(inBuffer);
                            }
                        }
                    }
                }

                // Two or more frames are combined sample by sample; a single frame skips mixing
                // below.
                if(inBuffers.size() > 1){	
                	short[] mixBuffer = null;
                	
                	// Each input frame is read up to this length, so every resampled frame must
                	// hold at least 320 samples at 16 kHz or 960 at 48 kHz.
                	if( sampleRate == 48000 )
                    {
                        mixBuffer = new short[SHORT_BUFFER_SIZE*3];
                    }
                    else
                    {
                        mixBuffer = new short[SHORT_BUFFER_SIZE];
                    }
                	                        
                    for (int i = 0; i < mixBuffer.length; i ++){
                        float sum = 0.0f;
                        float multi = 1.0f;
                        boolean allPositive = true;
                        boolean allNegative = true;
                      
                        for(int input = 0; input < inBuffers.size(); input ++)
                        {
                            // sum adds the normalized samples, and multi multiplies their
                            // magnitudes for the same-sign correction below.
                            float samp = inBuffers.get(input)[i];
                            sum += samp / 32768.0f;
                            multi *= Math.abs(samp) / 32768.0f;
                            if (samp < 0)
                            {
                                allPositive = false;
                            }
                            if (samp > 0)
                            {
                                allNegative = false;
                            }
                        }    
                        
                        // Normalized samples of one sign are combined as sum minus product (mirrored
                        // for negative samples), so loud overlapping inputs are squeezed instead of
                        // simply added; mixed signs are simply added. With two inputs
                        // of 0.5 each: 1.0 - 0.25 = 0.75.
                        float finalSample = sum;
                        if (allPositive)
                        {
                            finalSample = sum - multi;
                        }
                        else if (allNegative)
                        {
                            finalSample = sum + multi;
                        }
                        // The clamp covers cases the correction cannot bound. Three inputs of 0.9
                        // give 2.7 - 0.729 = 1.971, which is cut to 1.0.
                        if (finalSample < -1.0)
                        {
                            finalSample = -1.0f;
                        }
                        else if (finalSample > 1.0)
                        {
                            finalSample = 1.0f;
                        }
                        
                        // Scales by 32767, so +1.0 and -1.0 map to 32767 and -32767 and the cast
                        // cannot overflow.
                        mixBuffer[i] = (short) (finalSample*32767.0f);
                    }

                    //믹싱해야 할 임시버퍼들 삭제
                    inBuffers.clear();
                    
                    // Locked because the player thread removes from this list at the same time.
                    synchronized (outBuffers)
                    {
                        //믹스된 최종버퍼 출력
                        outBuffers.add(mixBuffer);
                        if (outBuffers.size() > 1500)
                        {
                            outBuffers.remove(0);
                        }
                    }
                }
                else if (inBuffers.size() == 1)
                {
                    //mix가 필요없이 버퍼가 한개일때
                    //한채널 버퍼이기 때문에 mix과정을 생략한다.
                    inBuffer = (short[])inBuffers.remove(0);
                    synchronized (outBuffers)
                    {
                        outBuffers.add(inBuffer);
                        if (outBuffers.size() > 1500)
                        {
                            outBuffers.remove(0);
                        }
                    }
                }

                // Second pass: once per tick, each unpaused player's head element is removed and
                // handed to its delegate with the channel ID and codec. This is what advances the
                // queues the first pass only read.
                if(AudioRenderer.this.map_players.size() > 0){                  
                    for(Iterator iter = AudioRenderer.this.map_players.keySet().iterator(); iter.hasNext(); ){
                        AudioPlayer audioPlayer = (AudioPlayer)iter.next();
                        
                        if (audioPlayer.isPause())
                        {
                            //pause
                        }
                        else
                        {                           
                            //씌킹 시간만큼 지난 버퍼는 Decoded Queue에서 삭제한다.
                            if (audioPlayer.getDecodedQueue().size() > 0)
                            {   
                                QueueElement ele = audioPlayer.removeFirstQueue();
                                if (ele != null)
                                {                               
                                    if (audioPlayer.getDelegate() != null)
                                    	audioPlayer.getDelegate().onAudioPlayed(audioPlayer.getChannelID(), audioPlayer.getAudioDecoder().codec, ele);          
                                }
                            }
                        }
                    }
                }

                cnt++;
                try {
                    long endtime = System.currentTimeMillis();
                    // gap is the scheduled time minus the elapsed time. After 10 passes and 150 ms
                    // elapsed, gap = 200 - 150 = 50, so the thread sleeps 50 ms. When behind
                    // schedule, gap is negative and the loop runs without sleeping to catch up.
                    gap = (int) (sleepTime * cnt - (endtime - starttime));

                    // Re-anchors after 1,000,000 passes, about 5.5 hours at 20 ms each.
                    if (cnt > 1000000) {
                        starttime = endtime;
                        cnt = 0;
                    }

                    if(gap > 5) //gap 5ms 초과이면 sleep
                    {
                        Thread.sleep(gap);
                    }
                } catch (Exception e) {
                	// An interrupt during sleep clears the thread's interrupt flag, so the while
                	// condition would not see it; breaking here is what ends the loop. Other
                	// exceptions are ignored and the loop continues.
                	if (e instanceof InterruptedException)
                	{
                		break;
                	}
                }

            }
        }};
        

        /**
         * Player loop body; runs until playThread is cleared or interrupted.
         */
        private  Runnable player = new Runnable() {
            @Override
            public void run() {
                while(AudioRenderer.this.playThread != null && !AudioRenderer.this.playThread.isInterrupted()){
                    // Emptiness is checked without the lock; only the removal itself is
                    // synchronized with the mixer's add.
                    if(outBuffers.size() > 0){
                        short[] mixed = null;
                        synchronized (outBuffers)
                        {
                            mixed = (short[])outBuffers.remove(0);
                        }

                        // In stream mode, a blocking write returns only once the data is queued in
                        // the track, so this call paces the loop to the playback rate.
                        if (audioTrack != null)
                        	audioTrack.write(mixed, 0, mixed.length);
                    }
                    else if (map_players.size() > 0)
                    {
                    	// Feeds 320 silent samples so the track keeps running while players remain
                    	// but the mixer has nothing queued.
                    	if (audioTrack != null)
                    		audioTrack.write(dummy, 0, dummy.length);
                    }
                    else
                    {
                        // No players and no frames: the track is released and playThread is
                        // nulled, which ends this loop at its next check.
                        AudioRenderer.this.stopPlayerFromThread();
                    }

                }
            }};

    /**
     * Not synchronized, and any later Context argument is ignored once the instance exists.
     */
    public static AudioRenderer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRenderer(context);
        }
        return instance;
    }

    /**
     * Builds a new AudioTrack at 48 kHz when HD audio is enabled, otherwise at 16 kHz, sized to
     * the platform minimum buffer. It returns -1 when the track failed to initialize and 0
     * otherwise; startPlayer ignores the return value and checks the state itself.
     */
    private int configure()
    {
        if ( MediaController.getInstance().getHDAudioEnabled() )
        {
            sampleRate = 48000;
        }
        else
        {
            sampleRate = 16000;
        }
        
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encodingPcmBitConfig);
        
        // 0 is the value of AudioManager.STREAM_VOICE_CALL; STREAM_MUSIC is chosen only when SCO
        // is off, play mode is 20 and the speaker flag is set.
        int streamType = 0;
        if (MediaController.getInstance().isScoOn() == false && MediaController.getInstance().getPlayMode() == 20 && MediaController.getInstance().isSetSpeakerOn() == true)
        {
        	streamType = AudioManager.STREAM_MUSIC;
        }
        
        DLog.log(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioTrack streamType : " + streamType);
        
        //audioTrack 버퍼 사이즈는 minimum buffer size로 고정시킴.
        audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, encodingPcmBitConfig, bufferSize, AudioTrack.MODE_STREAM, audioSessionID);
        audioSessionID = audioTrack.getAudioSessionId();
        
        DLog.log(TAG, "minBufferSize : " + bufferSize + " audioTrack.sessionID : " + audioSessionID + " sampleRate : " + sampleRate + " channelConfig : " + channelConfig + " encodingPcmBitConfig : " + encodingPcmBitConfig +" audioTrackBufferSize : " + bufferSize + " audioTrack getMaxVolume : " + AudioTrack.getMaxVolume());
        
        // The effect list is only logged; no effect is attached to the track.
        Descriptor[] des = AudioEffect.queryEffects();
        
        for(Descriptor effect: des){
            DLog.log(TAG, "effect.uuid : " + effect.uuid + " effect name : " + effect.name);
        }

        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED){
            return -1;
        }else{
            return 0;
        }
    }

    /**
     * Runs on the player thread under trackLock. Nulling playThread first makes the player loop
     * exit and lets a later startPlayer create a fresh thread. The track is stopped only if it is
     * initialized and not already stopped, then released and cleared.
     */
    private int stopPlayerFromThread() {
        DLog.log(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer stopPlayerFromThread");        
        synchronized (trackLock) {
        playThread = null;
        
        if (audioTrack != null) {
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            try {
                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            audioTrack = null;
        }
        }
        DLog.log(TAG, "AudioPlayer stop end" + "2");
        return 0;
    }

    /**
     * Clears players and both buffer lists, then stops and releases the track; the mixer and
     * player threads are left as they are.
     */
    private void release(){
        DLog.log(this.getClass().getSimpleName(),">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer release start");
        map_players.clear();
        inBuffers.clear();
        outBuffers.clear();

        if (audioTrack != null) {
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        if(audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }

        DLog.log(this.getClass().getSimpleName(),"AudioRenderer release end");
    }

    /**
     * In play mode 20 with SCO off and the speaker flag set, the track and player thread start
     * only when no capture is running. In every other case they start at once, and the mixer
     * always starts.
     */
    private void start() {
        DLog.log(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer start MediaController.getInstance().isScoOn() : " + MediaController.getInstance().isScoOn());
        
        if (MediaController.getInstance().getPlayMode() == 20 && MediaController.getInstance().isScoOn() == false && MediaController.getInstance().isSetSpeakerOn() == true)
        {
            DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] start captureStarted : " + this.captureStarted);
            
            if (captureStarted == false)
            {               
                startPlayer();
            }
        }
        else
        {
            startPlayer();
        }
        
        startMixer();
    }


    /**
     * Opens and plays a track if none exists, routes to the speakerphone when no SCO or headset is
     * present, and starts the player thread if none is running.
     */
    private void startPlayer() {
    	DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] start before audioTrack : " + audioTrack);
    	
    	if (audioTrack == null)
		{			
    		configure();
    		
			if (audioTrack != null)
    		{
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
	            {
	                audioTrack.play();
	            }
    		}
			
			// Runs even if configure failed; setVolume does nothing while audioTrack is null.
			setVolume(AudioTrack.getMaxVolume());
		}
    	
        //set speakerphone
        if (MediaController.getInstance().isSetSpeakerOn() == true && AccessoryController.getInstance(context).isScoOn() == false && AccessoryController.getInstance(context).isHeadsetConnected() == false)
        {
            MediaController.getInstance().setSpeakerPhoneWithOutFlag(true);
        }
        
        // In play mode 10, frames queued earlier are discarded so playback starts from new audio.
        if (MediaController.getInstance().getPlayMode() == 10)
        {
            outBuffers.clear();
        }
        
        if(playThread == null){

            playThread = new Thread(player, "AudioPlayerThread");
            // Maximum priority helps the writer keep the track fed on time.
            playThread.setPriority(Thread.MAX_PRIORITY);
            playThread.start();
        }
        
        DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] start after baudioTrack : " + audioTrack);
    }


    /**
     * Creates and starts a new mixer thread each time it is called.
     */
    private void startMixer(){
        DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] start AudioMixerThread ");
        mixThread = new Thread(mixer, "AudioMixerThread");
        mixThread.start();
    }

    /**
     * Acts only once the player set is empty. In play mode 20 with SCO off and the speaker flag
     * set, only the mixer stops; the player thread plays out the remaining frames, then releases
     * the track itself through stopPlayerFromThread.
     */
    private int stop() {
        DLog.log(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer stop map_players.size() : " + map_players.size() + " MediaController.getInstance().isScoOn() : " + MediaController.getInstance().isScoOn());
        
        if (MediaController.getInstance().getPlayMode() == 20 && MediaController.getInstance().isScoOn() == false && MediaController.getInstance().isSetSpeakerOn() == true)
        {
            if (map_players.size() == 0 ){
                stopMixer();
            }     
        }
        else
        {
            if (map_players.size() == 0 ){
                stopMixer();
                stopPlayer();
            }
        }

        return 0;
    }

    private int stopMixer() {
        if(mixThread != null){
            mixThread.interrupt();
            // Waits at most 100 ms for the mixer to exit; clearing the field afterwards also ends
            // the loop if the interrupt was missed.
            try { mixThread.join(100); } catch(Exception e){}
            mixThread = null;
        }
        DLog.log(TAG, "AudioMixer stop end");
        return 0;
    }

    /**
     * Interrupts the player thread, waits up to 100 ms, then under trackLock stops and releases
     * the track. Frames still in outBuffers are kept for the next start.
     */
    private int stopPlayer() {
        if(playThread != null){
            playThread.interrupt();
            try { playThread.join(100); } catch(Exception e){}
            playThread = null;
        }

        DLog.log(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>AudioRenderer stopPlayer audioTrack : " + audioTrack);
        synchronized (trackLock) {
        if (audioTrack != null) {
            try {
                if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    try {
                        audioTrack.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            audioTrack = null;
        }
        }

        DLog.log(TAG, "AudioPlayer stop end");
        return 0;
    }

    /**
     * Synchronized with removePlayer. Only the first player triggers start; adding a player that
     * is already present does not change the size.
     */
    public synchronized void addPlayer(AudioPlayer player) {
        DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] addPlayer");
        map_players.put(player, player);

        if( map_players.size() == 1 ){
            start();
        }
    }

    /**
     * stop() is called on every removal but does nothing while other players remain.
     */
    public synchronized void removePlayer(AudioPlayer player){
        map_players.remove(player);
        DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] removePlayer player : " + player + " map_players size : " + map_players.size());
        stop();
    }

    /**
     * Has no effect when no track exists; a volume set before the track is created is not
     * remembered.
     */
    public void setVolume(float volume){
    	if (audioTrack != null)
        	audioTrack.setVolume(volume);
    }

    /**
     * In play mode 20, playback resumes after capture only if mixed frames are waiting; otherwise
     * the track is opened at the next start.
     */
    public void OnAfterAudioCaptureStopped(){
        DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] sOnAfterAudioCaptureStopped");
        captureStarted = false;
        if (MediaController.getInstance().getPlayMode() == 20 )
    	{
    		if (outBuffers.size() > 0)
    		{
    			startPlayer();
    		}
    	}
    }

    /**
     * In play mode 20, the track is torn down before capture begins, while the mixer keeps queuing
     * frames into outBuffers up to its cap.
     */
    public void OnBeforeAudioCaptureStarted(){
        DLog.log(this.getClass().getSimpleName(),"[AudioRenderer] OnBeforeAudioCaptureStarted");
        captureStarted = true;
        if (MediaController.getInstance().getPlayMode() == 20)
    	{
            stopPlayer();
    	}
    }
}
