/*
 * Pairs an index fixed at construction with a mutable count starting at 1.
 */
package unnamed;

public final class IntState {
    public final int index;
    public int count;

    public IntState(int i) {
        index = i;
        count = 1;
    }
}
