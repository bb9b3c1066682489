/*
 * Receives timed float samples with a callback and reports a sample count.
 */
package unnamed;

public abstract class SampleSink
{
  public abstract void onSample(long time, float value, SampleCallback callback);
  
  public abstract int getSampleCount();
}
