/*
 * Immutable BaseState subtype that carries one count fixed at construction.
 */
package unnamed;

public final class CountedSuspend extends BaseState {
    public final int count;

    public CountedSuspend(int count) {
        this.count = count;
    }
}
