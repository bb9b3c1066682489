/*
 * Settable that declares setValue taking a value of type S.
 */
package unnamed;

public interface ValueSink<S> extends Settable<S> {
    void setValue(S s);
}
