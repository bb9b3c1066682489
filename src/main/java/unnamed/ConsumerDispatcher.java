/*
 * One BiConsumer whose type picks one of three actions: adding a non-empty range to a range list,
 * passing a value to a supplier, or appending a value to a list builder.
 */
package unnamed;

import java.util.function.BiConsumer;

public final class ConsumerDispatcher implements BiConsumer {
    public final int type;

    public ConsumerDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                RangeList rangeList = (RangeList) obj;
                Comparison range = (Comparison) obj2;
                // Calling getClass here only forces a NullPointerException when the target is
                // null.
                rangeList.getClass();
                // A range whose lower and upper bounds are equal is rejected, and the range is put
                // in the message.
                CommonUtils.checkArgumentObjectFormat(!range.lowerBound.equals(range.upperBound), "range must not be empty, but was %s", range);
                rangeList.ranges.add(range);
                return;
            case 1:
                ((ValueSupplier) obj).supply(obj2);
                return;
            default:
                ArrayBuilder arrayBuilder = (ListBuilder) obj;
                arrayBuilder.getClass();
                // Fails fast on a null element before it is added.
                obj2.getClass();
                arrayBuilder.add(obj2);
                return;
        }
    }
}
