package unnamed;

import com.lorletra.propttsdk.api.FileChannel;

/** A file sent or received in a chat; fileInfo is the SDK file channel that carries it. */
public class ChatFile {
    public FileChannel fileInfo;
}
