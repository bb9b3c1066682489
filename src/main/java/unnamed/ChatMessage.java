package unnamed;

/**
 * One row of a chat list, as written to the chat table: cellType 4 is a day separator, the other
 * types are messages, images and files.
 */
public final class ChatMessage {
    public long rowId;
    public int cellType;
    public String userId;
    public String userName;
    public String date;
    public String message;
    public String location;
    public String image;
    public int pictureState;
    public long fileSize;
    public int fileChannelId;
    public String fileName;
    public String filePath;
    public int fileStatus;
    public long messageId;
    // The row's index in its list.
    public int position;
}
