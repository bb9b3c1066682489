/*
 * Plain mutable holder for a channel's code, name and timestamp.
 */
package unnamed;

public final class ChannelInfo2 {
    public String code;
    public String name;
    public long timestamp;
}
