package unnamed;

/**
 * Abstract subtype of ViewFinder that declares no members.
 */
public abstract class ListenerBase extends ViewFinder {
}
