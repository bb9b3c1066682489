/*
 * Each hex digit of flags, from low to high, lists the allowed outcomes for right vs left, right
 * vs top, bottom vs left and bottom vs top. A digit of zero skips that pair.
 */
package unnamed;

public final class ConstraintFlags {

    public int flags;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public final boolean matches() {
        int flags = this.flags;
        // Outcome bits are 1 for greater, 2 for equal and 4 for less. For example, flags 0x3 with
        // right 5 and left 5 gives equal, and 3 & 2 passes.
        if ((flags & 7) != 0 && (flags & (this.right > this.left ? 1 : this.right == this.left ? 2 : 4)) == 0) {
            return false;
        } else if ((flags & 0x70) != 0 && (flags & (this.right > this.top ? 1 : this.right == this.top ? 2 : 4) << 4) == 0) {
            return false;
        } else if ((flags & 0x700) != 0 && (flags & (this.bottom > this.left ? 1 : this.bottom == this.left ? 2 : 4) << 8) == 0) {
            return false;
        } else if ((flags & 0x7000) != 0 && (flags & (this.bottom > this.top ? 1 : this.bottom == this.top ? 2 : 4) << 12) == 0) {
            return false;
        }
        return true;
    }

}
