/*
 * Abstract unchecked exception that carries a message plus the host passed at construction.
 */
package unnamed;

public abstract class FragmentStateException extends RuntimeException {

    public final androidx.fragment.app.l fragmentHost;

    public FragmentStateException(androidx.fragment.app.l fragmentHost, String str) {
        super(str);
        // Calling getClass() throws a NullPointerException on a null host before it is stored.
        fragmentHost.getClass();
        this.fragmentHost = fragmentHost;
    }
}
