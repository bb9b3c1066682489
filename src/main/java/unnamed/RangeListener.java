/*
 * Callback receiving the first and last index of a changed range.
 */
package unnamed;

public interface RangeListener {

    void onRangeChanged(int first, int last);
}
