package unnamed;

/**
 * Adds no members to Fragment and cannot be subclassed.
 */
public final class DefaultFragment extends androidx.fragment.app.Fragment {
}
