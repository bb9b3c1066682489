/*
 * Declares two mappings of a float input: one to a float, one to an int index.
 */
package unnamed;

public interface FloatCurve {
    
    public float interpolate(float f);
    
    public int toIndex(float f);
}
