/*
 * Mutable holder for a j reference plus flags, index, size and offset.
 */
package unnamed;

public final class RecyclerLayoutAnchor {
    public androidx.recyclerview.widget.j layoutManager;
    public int flags;
    public int index;
    public int size;
    public int offset;
}
