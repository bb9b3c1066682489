/*
 * Abstract base joining two supertypes and exposing one constant fixed at zero.
 */
package unnamed;

public abstract class AbstractFlags extends SignInServiceStub implements RemoteBitmapFactory {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
