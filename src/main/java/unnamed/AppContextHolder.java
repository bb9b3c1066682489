/*
 * A view-model base that keeps the Application passed at construction and returns it cast to
 * whatever Application subtype the caller asks for.
 */
package unnamed;

import android.app.Application;

public abstract class AppContextHolder extends CloseableViewModel {
    private final Application application;

    public AppContextHolder(Application application) {
        this.application = application;
    }

    public <T extends Application> T getApplication() {
        Application application = this.application;
        // Calling getClass() throws NullPointerException here if no Application was stored.
        application.getClass();
        return (T) application;
    }
}
