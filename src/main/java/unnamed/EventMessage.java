/*
 * Generated-message type holding a type index, a level number and a one-of payload whose active
 * kind is tracked by payloadCase_. bitField0 records which scalar fields were set. The static
 * block registers a shared default instance, which backs builders, the field table and empty
 * payload reads. The static setters change a given message directly.
 */
package unnamed;

public final class EventMessage extends GeneratedMessage {
    private static final EventMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int level_;
    private Object payload_;
    private int payloadCase_ = 0;
    private int type_;

    static {
        EventMessage eventMessage = new EventMessage();
        DEFAULT_INSTANCE = eventMessage;
        GeneratedMessage.registerDefaultInstance(EventMessage.class, eventMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int method) {
        // Dispatch on method number: 1 returns byte 1, 3 the field table, 4 a fresh empty message,
        // 5 a new builder and 6 the shared default; any other value throws a NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", EnumVerifiers.typeVerifier, SimplePayload.class, OtherPayload.class, EventPayload.class, "", EnumVerifiers.levelVerifier};
                EventMessage eventMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(eventMessage, "", objects);
            case 3:
                return new EventMessage();
            case 4:
                return new PrefetchingSource(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public static void setTypeIndex(EventMessage message, int value) {
        // The stored value is one less than the argument, e.g. 3 is stored as 2, and bit 1 marks
        // it set.
        message.type_ = value - 1;
        message.bitField0 |= 1;
    }

    public final EventPayload getEventPayload() {
        // A message holding the other payload (case 3) or no payload yields the default
        // EventPayload rather than null.
        if (this.payloadCase_ == 4) {
            return (EventPayload) this.payload_;
        }
        return EventPayload.getDefaultInstance();
    }

    public static PrefetchingSource newBuilder() {
        return (PrefetchingSource) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setLevel(EventMessage message, LevelValue value) {
        message.level_ = value.number;
        message.bitField0 |= 2;
    }

    public static void setEventPayload(EventMessage message, EventPayload payload) {
        message.payload_ = payload;
        message.payloadCase_ = 4;
    }

    public static void setOtherPayload(EventMessage message, OtherPayload payload) {
        message.payload_ = payload;
        message.payloadCase_ = 3;
    }
}
