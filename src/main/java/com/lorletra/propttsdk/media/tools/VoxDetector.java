/*
 * Decides from 16-bit little-endian PCM frames when someone is talking. After a warm-up, each
 * frame is measured in dBFS and floored at -50. While unlocked, the level joins a running average
 * used as the baseline, and 12 loud frames in a row above baseline plus offset lock and call
 * onVoxLock. Every measured frame is also queued. In mode 3, one queued frame is handed to
 * onLockedVoice per call, and the 60th quiet frame in a row calls onVoxUnLock.
 */
package com.lorletra.propttsdk.media.tools;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.utils.DLog;

import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.PendingTaskQueue;

public class VoxDetector {
  private final String tag = "Vox";
  final int lockFrames = 12;
  final int maxQueueSize = 30;
  final int unlockFrames = 60;
  final int startDelay = 0;
  final int warmupFrames = 15;

  PendingTaskQueue queue = null;
  boolean locked = false;
  int mode = 0;
  int silenceCount = 0;
  int loudCount = 0;
  int levelSum = 0;
  int averageLevel = 0;
  int baseLevel = 0;
  int levelCount = 0;
  int warmupCount = 0;
  boolean first = true;
  int offset = 0;
  VoxListener listener = null;
  private boolean disabled = false;

  public interface VoxListener {
    public void onVoxLock();

    public void onVoxUnLock();

    public void onLockedVoice(QueueElement audio);
  }

  public VoxDetector() {
    initialize();
  }

  private void initialize() {
    queue = new PendingTaskQueue();
    queue.tasks = new ConcurrentLinkedQueue<>();

    reset();
  }

  public void processAudio(byte[] data, int size, int samples, long timeStamp) {
    if( disabled )
      return;

    // The first 15 frames after construction or reset are neither measured nor queued.
    if( warmupCount < warmupFrames ) {
      warmupCount++;
      return;
    }

    float value = 0;
    for( int i = 0; i < size; i += 2 ) {
      short sample = (short) (data[i] & 0xFF | (data[i + 1] << 8));
      float normalizedValue = (float) sample / (float) 32767;

      value += normalizedValue * normalizedValue;
    }

    float rms = (float) Math.sqrt( value / ((float) size / (float) 2) );
    // Takes 20 times log10 of the RMS, so an RMS of 0.1 gives -20. Pure silence gives log10(0),
    // negative infinity, which the int cast and the floor turn into -50.
    int level = (int) (20 * Math.log10( rms ));

    if( level < -50 )
      level = -50;

    int vadOffset = offset;

    if( first ) {
      first = false;
      baseLevel = level;
    }

    // The baseline is the truncated average of every level seen while unlocked, loud frames
    // included. It stays frozen while locked.
    if( locked == false ) {
      levelSum += level;
      levelCount++;

      baseLevel = levelSum / levelCount;
      averageLevel = baseLevel;
    }

    // Dropping one frame before adding keeps at most 31 frames.
    if( queue.tasks.size() > maxQueueSize ) {
      synchronized( queue ) {
        queue.tasks.poll();
      }
    }

    synchronized( queue ) {
      queue.tasks.add( new QueueElement( data, size, 0, samples, timeStamp, 0 ) );
      queue.notify();
    }

    // With a baseline of -40 and an offset of 10, a frame must exceed -30 to count as loud.
    if( level > (baseLevel + vadOffset) ) {
      loudCount++;
      silenceCount = 0;
    } else {
      loudCount = 0;
      silenceCount++;
    }

    // Testing for equality fires the lock once, on the 12th consecutive loud frame.
    if( locked == false && loudCount == 12 ) {
      locked = true;
      if( listener != null )
        listener.onVoxLock();
    }

    if( mode == 3 ) {
      if( silenceCount == 60 ) {
        locked = false;
        if( listener != null )
          listener.onVoxUnLock();
      }
    }

    // The oldest queued frame is handed out whether or not the detector is locked, so frames
    // buffered before the lock reach the listener.
    if( mode == 3 ) {
      QueueElement tu;
      synchronized( queue ) {
        tu = queue.tasks.poll();
      }

      if( listener != null && tu != null )
        listener.onLockedVoice( tu );
    }
  }

  public int getOffset() {
    return offset;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setListener(VoxListener listener) {
    this.listener = listener;
  }

  public void reset() {
    DLog.log( tag, "clear vox");

    synchronized( queue ) {
      queue.tasks.clear();

      QueueElement tu;
      if( (tu = queue.tasks.poll()) != null )
        queue.tasks.clear();
    }

    locked = false;
    silenceCount = 0;
    loudCount = 0;
    levelSum = 0;
    averageLevel = 0;
    baseLevel = 0;
    levelCount = 0;
    warmupCount = 0;
    first = true;

    disabled = false;
    mode = 0;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }
}
