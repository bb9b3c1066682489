/*
 * Holds three mutable ints and a byte flag, with no behavior.
 */
package unnamed;

public final class Slot {
    public int first;
    public int second;
    public int third;
    public byte flag;
}
