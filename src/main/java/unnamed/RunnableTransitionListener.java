/*
 * Transition listener that runs its PendingAction on each remove2 call, so the action runs once
 * per call; add, update, clear and refresh do nothing.
 */
package unnamed;

public final class RunnableTransitionListener implements ItemListener {

	public final PendingAction action;

    public RunnableTransitionListener(PendingAction action)
    {
        this.action = action;
    }

    @Override 
    public final void remove2(Transition transition)
    {
        this.action.run();
    }

    @Override 
    public final void add(Transition transition)
    {
    }

    @Override
    public final void update(Transition transition)
    {
    }

    @Override
    public final void clear()
    {
    }

    @Override
    public final void refresh()
    {
    }
}
