package unnamed;

/**
 * The step BackgroundBlur runs once the screen behind it is blurred and cached.
 */
public interface Action {
    void execute();
}
