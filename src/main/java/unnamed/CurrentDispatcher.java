/*
 * Gives each thread its own ThreadSource. current() creates a ThreadHolder for the calling thread
 * the first time that thread asks, keeps it in a ThreadLocal, and returns the same object on later
 * calls.
 */
package unnamed;

public abstract class CurrentDispatcher
{
    public static final ThreadLocal holder;

    static
    {
        holder = new ThreadLocal();
    }

    public static ThreadSource current()
    {
        final ThreadSource source;
        if ((source = (ThreadSource) CurrentDispatcher.holder.get()) == null)
        {
            final ThreadHolder threadHolder = new ThreadHolder(Thread.currentThread());
            CurrentDispatcher.holder.set(threadHolder);
            return threadHolder;
        }
        return source;
    }
}
