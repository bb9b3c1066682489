/*
 * Abstract sign-in service stub that is also disposable, defining IDLE as 0.
 */
package unnamed;

public abstract class BaseState extends SignInServiceStub implements Disposable {
    public static final int IDLE = 0;

}
