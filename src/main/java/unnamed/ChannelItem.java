package unnamed;

/**
 * One row of the channel search result list (MultiViewListAdapter type 0): the channel's name, its
 * ChannelType (the pay badge), and its owner.
 */
public final class ChannelItem {
    public String name;
    public String payType;
    public String ownerId;
    public String ownerName;
}
