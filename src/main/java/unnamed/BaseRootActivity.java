package unnamed;

import com.lorletra.proptt.ui.RootActivity;

public abstract class BaseRootActivity extends RootActivity {
    /**
     * Always 0, assigned once in the static initializer.
     */
    public static final int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;
    }
}
