package unnamed;

/**
 * Single no-argument callback with no result, run through perform().
 */
public interface Action2 {

    /**
     * Performs the action.
     */
    void perform();

}
