/*
 * Callbacks for codec start, stop, flush, reset and release, and for frames that a PttPlayer has
 * ready.
 */
package unnamed;

public interface CodecEventListener {
    void onStart2();

    void onFrameReady(PttPlayer player);

    void onStop2();

    void onFlush();

    void onFrameReadyAt(PttPlayer player, int errorCode);

    void onRelease();

    void onReset();
}
