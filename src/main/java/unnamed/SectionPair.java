/*
 * Pairs a SectionHeader with a ChannelSection in two final fields set once by the constructor.
 */
package unnamed;

public final class SectionPair {
    public final SectionHeader first;
    public final ChannelSection second;

    public SectionPair(SectionHeader first, ChannelSection second) {
        this.first = first;
        this.second = second;
    }
}
