package unnamed;

/**
 * One row of a PTT history list, as written to the ptt table: cellType 1 is a day header, 0 a
 * recorded transmission.
 */
public final class ChannelItem2 {
    public long rowId;
    public int cellType;
    public int read;
    public String userId;
    public String userName;
    public String date;
    public int channelId;
    public String channelName;
    public String mediaPath;
    public int duration;
    public int lockIndex;
    public String location;
}
