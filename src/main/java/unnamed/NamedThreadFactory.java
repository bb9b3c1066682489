/*
 * Makes threads in one of two modes, chosen by the constructor and recorded in type. Mode 0 gives
 * every thread the same given name and wraps each runnable in a RunnableWrapper. Mode 1 numbers
 * threads from a shared counter. nameSource holds a String or an AtomicInteger to match the mode.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int type;
    public final Serializable nameSource;
    public final ThreadFactory factory;

    public NamedThreadFactory(String nameSource) {
        this.type = 0;
        this.factory = Executors.defaultThreadFactory();
        this.nameSource = nameSource;
    }

    // Return a new thread instance with custom name
    @Override
    public final Thread newThread(Runnable runnable) {
        if (this.type != 0) {
            final AtomicInteger counter = (AtomicInteger) this.nameSource;
            Thread thread = factory.newThread(runnable);
            // getAndIncrement is atomic, so concurrent calls get distinct numbers. The counter
            // starts at 1, giving "PlayBillingLibrary-1", then "-2".
            thread.setName("PlayBillingLibrary-" + counter.getAndIncrement());
            return thread;
        }

        Thread thread = this.factory.newThread(new RunnableWrapper(runnable, 2));
        // Every thread from this factory carries the same name.
        thread.setName((String) this.nameSource);
        return thread;
    }

    public NamedThreadFactory(BillingClient client) {
        this.type = 1;
        this.factory = Executors.defaultThreadFactory();
        this.nameSource = new AtomicInteger(1);
    }
}
