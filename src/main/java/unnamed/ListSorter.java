package unnamed;

import java.util.Comparator;

/**
 * Orders the members of a channel detail screen. Kind 0 (embedded screen) and kind 1 (phone
 * screen) put the members who have joined the channel before the others. Built from an array, it
 * compares with each comparator in turn until one tells the two apart.
 */
public final class ListSorter implements Comparator {
    public final int kind;
    public final Object screen;
    public final Comparator[] comparators;

    public ListSorter(Object screen, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.comparators = null;
    }

    public ListSorter(Comparator[] comparators) {
        this.kind = -1;
        this.screen = null;
        this.comparators = comparators;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
            case 1: {
                ProPttChannelController channel = kind == 0
                        ? ((com.lorletra.proptt.embedded.ui.ChannelDetailActivity) screen).channel
                        : ((com.lorletra.proptt.ui.ChannelDetailActivity) screen).channel;
                boolean joined1 = channel.allowedUserIds.contains(((Record) first).title);
                boolean joined2 = channel.allowedUserIds.contains(((Record) second).title);
                return Boolean.compare(joined2, joined1);
            }
            default:
                for (Comparator comparator : comparators) {
                    int result = comparator.compare(first, second);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
        }
    }
}
