package unnamed;

/**
 * Holds the shared LooperHandler obtained from ContextExecutor.
 */
public abstract class SharedDefaults {
    public static final LooperHandler defaultDispatcher;

    static {
        // This runs once, on first use of this class, and reads appContext at that moment.
        ApiManager apiManager = ApiManager.forContext(ContextExecutor.appContext);
        defaultDispatcher = apiManager.looper;
    }
}
