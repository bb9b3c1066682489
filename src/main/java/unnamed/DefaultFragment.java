package unnamed;

/**
 * Adds no members to Fragments.Fragment and cannot be subclassed.
 */
public final class DefaultFragment extends Fragments.Fragment {
}
