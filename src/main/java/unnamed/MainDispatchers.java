/*
 * Chooses a dispatcher once, when the class loads, and stores it in MainDispatcher.
 */
package unnamed;

public abstract class MainDispatchers {
    public static final ResultConsumer MainDispatcher;

    static {
        int processorCount = ProcessorCount.processorCount;
        String systemProp = null;
        try {
            // A SecurityException leaves systemProp null, which is handled the same as the
            // property being absent.
            systemProp = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        ResultConsumer dispatcher;
        // Only a value that Boolean.parseBoolean reads as true, such as "TRUE", reaches the else
        // branch; an absent property or any other text uses DefaultDispatchers.Default.
        if (systemProp != null ? !Boolean.parseBoolean(systemProp) : true) {
            dispatcher = DefaultDispatchers.Default;
        } else {
            AppConstants appConstants = AppConstants.AppConstants;
            FrameCallbackChoreographer frameCallbackChoreographer = ThemeStyles.styles;
            dispatcher = frameCallbackChoreographer;
            FrameCallbackChoreographer frameCallback = frameCallbackChoreographer != null ? frameCallbackChoreographer.frameCallback : null;
            // If ThemeStyles.styles is null, the default dispatcher is used instead.
            if (dispatcher == null) {
                dispatcher = DefaultDispatchers.Default;
            }
        }
        MainDispatcher = dispatcher;
    }
}
