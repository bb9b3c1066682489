/*
 * Media item that exposes its duration, a ViewFinder as its media info, and its progress as a
 * float.
 */
package unnamed;

public interface TimedMedia {
  long getDuration();

  ViewFinder getMediaInfo();

  float getProgress();
}
