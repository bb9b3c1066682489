package unnamed;

/**
 * One row of the video upload list, as read from the record table: its id, upload status, file
 * path, play time (seconds), file size, creation date (GMT yyyyMMddHHmmss) and the server's error
 * message of a failed upload.
 */
public final class UploadRecord {
    public int id;
    public int status;
    public String path;
    public int duration;
    public int fileSize;
    public String createDate;
    public String uploadKey;
}
