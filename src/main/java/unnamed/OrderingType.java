/*
 * A serializable comparator with two shared instances, chosen by kind. Kind 0 compares Comparable
 * values by compareTo and prints as Ordering.natural(). Any other kind compares Comparison objects
 * by combining their lower bounds and then their upper bounds through SortOrder.MATCH, and prints
 * with the inherited toString.
 */
package unnamed;

import java.io.Serializable;

public final class OrderingType extends BaseComparator implements Serializable {
    public static final OrderingType natural = new OrderingType(0);
    public static final OrderingType reverse = new OrderingType(1);
    public final int kind;

    public OrderingType(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "Ordering.natural()";
            default:
                return super.toString();
        }
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Comparable leftValue = (Comparable) first;
                Comparable rightValue = (Comparable) second;
                // getClass() is called only so that a null argument throws NullPointerException
                // before compareTo runs.
                leftValue.getClass();
                rightValue.getClass();
                return leftValue.compareTo(rightValue);
            default:
                Comparison leftComparison = (Comparison) first;
                Comparison rightComparison = (Comparison) second;
                Cut left = leftComparison.lowerBound;
                Cut right = rightComparison.lowerBound;
                // The lower bounds are combined first and the upper bounds second, and getWeight
                // turns the final result into the int this method returns.
                return SortOrder.MATCH.combine(left, right)
                        .combine(leftComparison.upperBound, rightComparison.upperBound).getWeight();
        }
    }
}
