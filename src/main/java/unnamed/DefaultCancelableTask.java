/*
 * Final SessionStarter subclass whose two constructors pass straight to the superclass, with or
 * without session params.
 */
package unnamed;

public final class DefaultCancelableTask extends SessionStarter {
  public DefaultCancelableTask() {
    super();
  }

  public DefaultCancelableTask(final SessionParams params) {
    super(params);
  }
}
