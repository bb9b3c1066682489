package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * The sort orders of the app's lists, chosen by mode. Modes 18, 25 and 26 order history days (Date)
 * and 27 video days ("yyyy.MM.dd" text) from the oldest, so the previous-day button steps back.
 */
public final class DateComparator implements Comparator {
    public final int mode;

    public DateComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 18:
            case 25:
            case 26:
                return ((Date) first).compareTo((Date) second);
            case 27:
                return ((String) first).compareTo((String) second);
            case 0:
            case 3:
            case 4:
            case 14:
            case 17:

                // People (Record: title id, subtitle name) by name, ignoring case.
                return String.valueOf(((Record) first).subtitle).compareToIgnoreCase(String.valueOf(((Record) second).subtitle));
            case 5:
            case 6:
                // Channel members by their status in the channel, joined (30) before subscribed (20)
                // before invited (10).
                return Integer.compare(((Record) second).channelId, ((Record) first).channelId);
            case 7:
            case 28:
                // Channels by their channel id.
                return Integer.compare(((ProPttChannelController) first).getChannelId(), ((ProPttChannelController) second).getChannelId());
            case 16:
                // Organisation nodes by their order, then their name.
                TreeNode3 a = (TreeNode3) first;
                TreeNode3 b = (TreeNode3) second;
                return a.order != b.order ? Integer.compare(a.order, b.order) : a.name.compareToIgnoreCase(b.name);

            case 8:
            case 9:
            case 19:
            case 20:
                // Chat rooms (channels and one-to-one rooms) by their last chat, and PTT history rooms
                // (channels and one-to-one stores) by their last talk, newest first; rooms without one
                // last.
                Date x = lastDate(first);
                Date y = lastDate(second);
                return x == null ? (y == null ? 0 : 1) : y == null ? -1 : y.compareTo(x);

            default:
                throw new IllegalStateException("DateComparator mode " + mode);
        }
    }

    private static Date lastDate(Object room) {
        if (room instanceof OneToOneChat) {
            return ((OneToOneChat) room).mLastChatDate;
        }
        return room instanceof PttHistoryStore ? ((PttHistoryStore) room).lastDate : ((ProPttChannelController) room).lastMessageTime;
    }
}
