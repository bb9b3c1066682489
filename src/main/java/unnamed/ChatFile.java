package unnamed;

import com.lorletra.propttsdk.api.PTTChannel;

/** A file sent or received in a chat; fileInfo is the SDK channel it is shared on. */
public class ChatFile {
    public PTTChannel fileInfo;

    public ChatFile(PTTChannel fileInfo) {
        this.fileInfo = fileInfo;
    }
}
