/*
 * Listens to transitions being added and removed, in one of two modes. In mode 0 it chains one
 * transition to another and detaches itself after firing once. In mode 1 it drives a
 * TransitionSet2: the first add starts its transitions, and it ends them when the set's pending
 * count drops to zero.
 */
package unnamed;

/**
 * Transition listener with two modes: mode 0 starts the target transition when the
 * observed one ends, mode 1 tracks how many child transitions of a set are still running.
 */
public final class CounterAction extends EmptyCallbackAdapter {
    public final int mode;
    public Transition target;

    public CounterAction(Transition transition) {
        this.mode = 0;
        this.target = transition;
    }

    @Override
    public void add(Transition transition) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 1:
                TransitionSet2 transitionSet = (TransitionSet2) target;
                // The started flag turns later adds into no-ops until the set has ended.
                if (!transitionSet.started) {
                    transitionSet.startTransitions();
                    transitionSet.started = true;
                    break;
                }
                break;
        }
    }

    @Override
    public final void remove(Transition transition) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((Transition) target).start();
                transition.removeListener(this);
                return;
            default:
                TransitionSet2 transitionSet = (TransitionSet2) target;
                // Each removal uses up one pending child. With pendingCount 2, the second removal
                // reaches 0 and ends the set.
                int remaining = transitionSet.pendingCount - 1;
                transitionSet.pendingCount = remaining;
                if (remaining == 0) {
                    transitionSet.started = false;
                    transitionSet.endTransitions();
                }
                transition.removeListener(this);
                return;
        }
    }

    public CounterAction() {
        this.mode = 1;
    }
}
