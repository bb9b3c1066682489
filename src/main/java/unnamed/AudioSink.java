package unnamed;

/** Receives each audio frame that AudioCapturer2 reads, beside the recorder that writes it. */
public interface AudioSink {
    void onFrame(Frame frame);
}
