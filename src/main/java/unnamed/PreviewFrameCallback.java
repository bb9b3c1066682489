/*
 * Throttles camera preview frames to the capturer's frame rate, stamps each kept frame with a
 * running timestamp and hands it to the capturer's listener as a QueueElement. Every kind takes
 * the same path.
 */
package unnamed;

import android.hardware.Camera;

import com.lorletra.propttsdk.data.QueueElement;

/**
 * Feeds a VideoCapturer2's preview frames to its listener (VideoCapturer keeps its own callback).
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback {
   public final int kind;
   public final Object owner;

   public PreviewFrameCallback(final Object owner, final int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onPreviewFrame(final byte[] array, final Camera camera) {
      switch (this.kind) {
         default: {
            final long currentTimeMillis = System.currentTimeMillis();
            final VideoCapturer2 capturer = (VideoCapturer2)this.owner;
            final float fps = capturer.fps;
            // An fps of 0 drops every frame. Otherwise a frame is kept once 1000/fps minus 10 ms
            // have passed since the last kept frame. At 15 fps the bar is about 56.7 ms, so a
            // frame 50 ms later is dropped and one 60 ms later is kept.
            if (fps != 0.0f) {
               final long timestamp = capturer.timestamp;
               final long elapsed = currentTimeMillis - timestamp;
               if (!(elapsed < 1000.0f / fps - 10.0f)) {
                  long startTimeMillis = 0L;
                  // The first kept frame, which has no earlier timestamp, restarts the clock at 0.
                  // Each later frame adds its elapsed time scaled by 90, so 66 ms adds 5940.
                  if (timestamp == 0L) {
                     capturer.startTime = 0L;
                  }
                  else {
                     // 90 ticks per millisecond
                     startTimeMillis = elapsed * 90L + capturer.startTime;
                     capturer.startTime = startTimeMillis;
                  }
                  final int[] previewResolution = { capturer.previewWidth, capturer.previewHeight };
                  final QueueElement queueElement = new QueueElement(array, array.length, 1, startTimeMillis, previewResolution, 0);
                  // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK, so the element is marked as
                  // not front-facing.
                  if (capturer.cameraInfo.facing == 0) {
                     queueElement.isFront = false;
                  }
                  final CaptureListener listener = capturer.listener;
                  if (listener != null) {
                     listener.onVideoCapturedData(queueElement);
                  }
                  // The last-frame time advances even when no listener is set.
                  capturer.timestamp = currentTimeMillis;
               }
            }
            return;
         }
      }
   }
}
