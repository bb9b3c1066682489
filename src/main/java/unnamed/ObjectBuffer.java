/*
 * Holds two parallel arrays of the given length, with one value and one page-navigation listener
 * per slot.
 */
package unnamed;

public final class ObjectBuffer {
    public final Object[] values;
    public final PageNavigation[] listeners;

    public ObjectBuffer(int size, ks context) {
        this.values = new Object[size];
        this.listeners = new PageNavigation[size];
    }
}
