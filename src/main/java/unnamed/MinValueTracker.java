package unnamed;

/**
 * Keeps a bound while passing events on to a delegate.
 */
public final class MinValueTracker {
  /**
   * The delegate.
   */
  public ActionHandler delegate;

  /**
   * While the delegate handles the event, the bound is the smaller of the current bound and the event's bound;
   * afterwards it is the event's bound.
   * @param event - the LifecycleEvent.
   */
  public final void track(LifecycleOwner lifecycleOwner, LifecycleEvent event) {
    Bound eventLifecycle = event.targetBound();
    // If the delegate throws, the final assignment is skipped and bound keeps the smaller value.
    bound = eventLifecycle.compareTo(bound) < 0 ? eventLifecycle : bound;

    delegate.handle(lifecycleOwner, event);
    bound = eventLifecycle;
  }
  public Bound bound;
}
