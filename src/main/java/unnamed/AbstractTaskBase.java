/*
 * Empty abstract class that inherits everything from ViewUtils and adds nothing.
 */
package unnamed;

public abstract class AbstractTaskBase extends ViewUtils {
}
