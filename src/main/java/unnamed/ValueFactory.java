/*
 * Declares a factory that builds an EventSubscriber from a DecoderConfig, leaving construction to
 * subclasses.
 */
package unnamed;

public abstract class ValueFactory {
    public abstract EventSubscriber createDecoder(DecoderConfig config);
}
