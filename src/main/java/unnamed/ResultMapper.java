/*
 * Single-method mapping from an input object to a ListenableCallback.
 */
package unnamed;

public interface ResultMapper {

    ListenableCallback apply(Object input);
}
