/*
 * Range bound whose behaviour is chosen by kind: 0 lies above every value, 1 lies below every
 * value, and any other kind leaves comparisons to Cut using endpoint. The shared aboveAll and
 * belowAll instances compare equal only to themselves and hash by identity, while other kinds hash
 * by endpoint. Describing kind 0 as a lower bound, or kind 1 as an upper bound, throws
 * AssertionError.
 */
package unnamed;

public final class UnboundedCut extends Cut {
    public static final UnboundedCut aboveAll = new UnboundedCut("", 0);
    public static final UnboundedCut belowAll = new UnboundedCut("", 1);
    // 0: above all values, 1: below all values, otherwise: just below the endpoint
    public final int kind;

    public UnboundedCut(Comparable comparable, int i) {
        super(comparable);
        this.kind = i;
    }

    @Override // unnamed.Cut
    public int compareBounds(Cut cut) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // Kind 1 is less than every other cut and equal only to itself.
                return cut == this ? 0 : -1;
            }
            return super.compareBounds(cut);
        }
        // Kind 0 is greater than every other cut and equal only to itself.
        return cut == this ? 0 : 1;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return ((Cut) obj) == this ? 0 : -1;
            }
            return super.compareTo(obj);
        }
        return ((Cut) obj) == this ? 0 : 1;
    }

    @Override // unnamed.Cut
    public final void describeAsLowerBound(StringBuilder sb) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // For other kinds the endpoint is included as a lower bound; for example, endpoint
                // 5 prints "[5".
                sb.append('[');
                sb.append(this.endpoint);
                return;
            }
            sb.append("(-∞");
            return;
        }
        throw new AssertionError();
    }

    @Override // unnamed.Cut
    public final void describeAsUpperBound(StringBuilder sb) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // For other kinds the endpoint is excluded as an upper bound; for example,
                // endpoint 5 prints "5)".
                sb.append(this.endpoint);
                sb.append(')');
                return;
            }
            throw new AssertionError();
        }
        sb.append("+∞)");
    }

    @Override
    public final int hashCode() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                return this.endpoint.hashCode();
            }
            return System.identityHashCode(this);
        }
        return System.identityHashCode(this);
    }

    @Override // unnamed.Cut
    public final boolean isLessThan(Comparable comparable) {
        int i = this.kind;
        if (i == 0) {
            return false;
        }
        if (i == 1) {
            return true;
        }
        // True when endpoint is at most the value: with endpoint 5, the values 5 and 7 give true
        // and 3 gives false.
        return this.endpoint.compareTo(comparable) <= 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Endpoint 5 gives the text \5/.
                return "\\" + this.endpoint + "/";
            }
            return "-∞";
        }
        return "+∞";
    }
}
