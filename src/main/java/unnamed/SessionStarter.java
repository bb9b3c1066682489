/*
 * Subclass of BaseSession whose bv1 constructor also calls s() on the argument's a field;
 * onSessionAttached does nothing and onEventChanged only defers to the superclass.
 */
package unnamed;

public class SessionStarter extends BaseSession {
    public SessionStarter(bv1 windowInsetsCompat) {
        super(windowInsetsCompat);
        windowInsetsCompat.a.s();
    }

    @Override
    public void onSessionAttached(bv1 insets) {
    }

    @Override
    public void onEventChanged(int step, jd0 firstEventTime) {
        super.onEventChanged(step, firstEventTime);
    }

    public SessionStarter() {
    }
}
