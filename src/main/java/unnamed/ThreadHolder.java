/*
 * ThreadSource that returns the exact Thread given to its constructor, with no null check.
 */
package unnamed;

public final class ThreadHolder extends ThreadSource {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.ThreadSource
    public final Thread getThread() {
        return this.thread;
    }
}
