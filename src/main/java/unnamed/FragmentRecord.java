/*
 * Holds one fragment entry: its container id, the fragment, a hidden flag, current and maximum
 * state, and four animation ids.
 */
package unnamed;

public final class FragmentRecord {
    public androidx.fragment.app.l fragment;
    public int containerId;
    public Bound state, maxState;
    public boolean hidden;
    public int enterAnim, exitAnim, popEnterAnim, popExitAnim;

    public FragmentRecord() {
    }

    /**
     * dummy is unused. This form starts hidden, and both filled constructors set state and
     * maxState to RESUMED.
     */
    public FragmentRecord(int c, androidx.fragment.app.l f, int dummy) {
        containerId = c;
        fragment = f;
        hidden = true;
        state = maxState = Bound.RESUMED;
    }

    public FragmentRecord(androidx.fragment.app.l f, int c) {
        containerId = c;
        fragment = f;
        hidden = false;
        state = maxState = Bound.RESUMED;
    }
}
