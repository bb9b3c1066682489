/*
 * Generated-message type holding a MessageData payload and a long timestamp, with bitField0
 * marking which of them was set. A registered default instance backs newBuilder, which returns a
 * TimeoutSource builder, and the static setters write straight into a given message.
 */
package unnamed;

public final class TimedMessage extends GeneratedMessage {
    private static final TimedMessage DEFAULT_INSTANCE;
    private int bitField0;
    private MessageData payload_;
    private long timestamp_;

    static {
        TimedMessage timedMessage = new TimedMessage();
        DEFAULT_INSTANCE = timedMessage;
        GeneratedMessage.registerDefaultInstance(TimedMessage.class, timedMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int method) {
        // Method 1 returns byte 1, 3 the field table, 4 a new message, 5 a builder and 6 the
        // shared default; any other value throws.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                TimedMessage timedMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(timedMessage, "", objects);
            case 3:
                return new TimedMessage();
            case 4:
                return new TimeoutSource(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public static TimeoutSource newBuilder() {
        return (TimeoutSource) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setPayload(TimedMessage message, MessageData payload) {
        message.payload_ = payload;
        message.bitField0 |= 1;
    }

    public static void setTimestamp(TimedMessage message, long value) {
        // Bit 2 marks the timestamp as set, separate from the payload's bit 1.
        message.bitField0 |= 2;
        message.timestamp_ = value;
    }
}
