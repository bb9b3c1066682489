/*
 * Single-method interface for anything that supplies an Object on demand through provideValue.
 */
package unnamed;

public interface ValueProvider {
    Object provideValue();
}
