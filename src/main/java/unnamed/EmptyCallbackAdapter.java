/*
 * Base ItemListener whose four callbacks do nothing, so subclasses override only the ones they
 * need.
 */
package unnamed;

public abstract class EmptyCallbackAdapter implements ItemListener {
    @Override
    public void update(LifecycleNotifier notifier) {}

    @Override
    public void add(LifecycleNotifier notifier) {}

    @Override
    public void refresh() {}

    @Override
    public void clear() {}
}
