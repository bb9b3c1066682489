package unnamed;

import android.content.Context;
import android.util.SparseArray;

/**
 * The knob table of a radio-style device: which channel number each position of the
 * hardware channel knob ("com.dfl.knob", extra frequencyNum) selects.
 *
 * IntroActivity starts it after reading the ini settings; ServiceBroadcastReceiver looks the
 * knob position up in {@link #channelMap} when {@link #available} is set, and otherwise takes
 * the position as the index into the channel list. The first commit does not hold the table's
 * source, so nothing fills it: {@link #start()} only resets the table, and the knob uses the
 * position rule. A table can be put in with {@link #put(int, String)}.
 */
public final class Response {
    private static Response instance;

    /** True once {@link #channelMap} holds at least one knob position. */
    public boolean available;

    /** Knob position (1..n) to channel number (ProPttChannelController.getChannelNo()). */
    public final SparseArray<String> channelMap = new SparseArray<>();

    private Response() {
    }

    public static synchronized Response getInstance(Context context) {
        if (instance == null) {
            instance = new Response();
        }
        return instance;
    }

    /** Starts from an empty table: the knob selects channels by their position. */
    public synchronized void start() {
        channelMap.clear();
        available = false;
    }

    /** Maps a knob position to a channel number. */
    public synchronized void put(int position, String channelNumber) {
        channelMap.put(position, channelNumber);
        available = channelMap.size() > 0;
    }
}
