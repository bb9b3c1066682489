package unnamed;

/** The recording state type VideoChannelController declares; nothing reads or sets it yet. */
public final class VideoRecordState {
}
