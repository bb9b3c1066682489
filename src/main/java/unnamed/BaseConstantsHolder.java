/*
 * Abstract sign-in stub with service callbacks, exposing a zero DEFAULT_FLAG constant.
 */
package unnamed;

public abstract class BaseConstantsHolder extends SignInServiceStub implements ServiceCallbacks {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
}
