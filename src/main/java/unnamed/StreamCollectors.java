/*
 * Builds a java.util.stream Collector from four dispatcher objects, each chosen by an integer
 * code. The shared collector uses supplier 0, accumulator 1, combiner 1 and finisher 1. The static
 * block builds two more collectors from other code combinations.
 */
package unnamed;

import java.util.stream.Collector;

public abstract class StreamCollectors {

    /**
     * No characteristics are passed, so the stream framework always applies the RangeSetTransform
     * finisher to the accumulated container.
     */
    public static final Collector collector = Collector.of(
            //Supplier
            new SupplierDispatcher(0),
            //BiConsumer
            new ConsumerDispatcher(1),
            //BinaryOperator
            new CombinerDispatcher(1),
            //Function
            new RangeSetTransform(1)
    );

    static {
        Collector.of(
                new SupplierDispatcher(2),
                new ConsumerDispatcher(2),
                new CombinerDispatcher(2),
                new RangeSetTransform(2)
        );
        Collector.of(
                new SupplierDispatcher(1),
                new ConsumerDispatcher(0),
                new CombinerDispatcher(0),
                new RangeSetTransform(0)
        );
    }

}
