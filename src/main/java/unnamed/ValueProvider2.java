/*
 * Callback that turns a ProfileEntry into some value.
 */
package unnamed;

public interface ValueProvider2 {
    Object provide(ProfileEntry entry);
}
