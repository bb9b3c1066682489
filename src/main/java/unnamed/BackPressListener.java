package unnamed;

/**
 * Told when the Back key reaches a BackPressEditText (com.lorletra.proptt.utils) before the
 * input method sees it.
 */
public interface BackPressListener {
    void onBackPressed();
}
