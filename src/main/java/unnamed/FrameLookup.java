/*
 * Maps a pts value to the SampleSink an implementation holds for it.
 */
package unnamed;

public interface FrameLookup {

    SampleSink getFrame(long pts);
}
