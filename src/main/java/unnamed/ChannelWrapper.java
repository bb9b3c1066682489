/*
 * Pairs a Record with a needsUpdate flag that starts false.
 */
package unnamed;

public final class ChannelWrapper {
    public final Record channel;
    public boolean needsUpdate = false;

    public ChannelWrapper(Record record) {
        this.channel = record;
    }
}
