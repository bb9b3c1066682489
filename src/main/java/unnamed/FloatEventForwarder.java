/*
 * Relays each float event, with its int argument, to the same FloatEventSink given to the
 * superclass, through the static FloatEventSink.forward.
 */
package unnamed;

public final class FloatEventForwarder extends FloatEventListener {
    public final FloatEventSink listener;

    public FloatEventForwarder(FloatEventSink floatEventSink) {
        super(floatEventSink);
        this.listener = floatEventSink;
    }

    @Override // unnamed.FloatEventListener
    public final void onFloatValue(int i, float f) {
        FloatEventSink.forward(this.listener, i, f);
    }
}
