/*
 * Holds default sign-in options built by SignInClientBuilder(0), created when the class loads.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class GoogleSignInConstants {
    public static final SignInClientBuilder DEFAULT_OPTIONS = new SignInClientBuilder(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
