/*
 * Ties an observer of an ObservableValue to a LifecycleOwner. The observer counts as active only
 * while the owner's state is STARTED or later. Once the owner reaches DESTROYED, the observer is
 * removed from the value.
 */
package unnamed;

public final class LifecycleBoundObserver extends ObserverWrapper implements ActionHandler {
  public final ObservableValue liveData;
  public final LifecycleOwner owner;

  public LifecycleBoundObserver(ObservableValue source, LifecycleOwner o, ChangeObserver2 innerObserver) {
    super(source, innerObserver);
    liveData = source;
    owner = o;
  }

  @Override
  public final void handle(LifecycleOwner source, LifecycleEvent event) {
    LifecycleRegistry registry = (LifecycleRegistry) this.owner.getLifecycle();
    LifecycleState currentState = registry.state;
    if (currentState == LifecycleState.DESTROYED) {
      liveData.removeObserver(observer);
      return;
    }
    LifecycleState prevState = null;
    // Repeats until the state stays the same across a call to activeStateChanged, so a state
    // change made during that call is also applied.
    while (prevState != currentState) {
      activeStateChanged(shouldBeActive());
      prevState = currentState;
      currentState = ((LifecycleRegistry) this.owner.getLifecycle()).state;
    }
  }

  @Override
  public final boolean isAttachedTo(LifecycleOwner owner) {
    return this.owner == owner;
  }

  @Override
  public final void detachObserver() {
    owner.getLifecycle().removeObserver(this);
  }

  @Override
  public final boolean shouldBeActive() {
    return ((LifecycleRegistry) owner.getLifecycle()).state.compareTo(LifecycleState.STARTED) >= 0;
  }
}
