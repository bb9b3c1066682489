/*
 * Message with four int fields and two strings. Each setter records presence by setting one bit of
 * bitField0 alongside the value. The static block registers a default instance, and j serves that
 * instance, new instances, builders and schema info on request.
 */
package unnamed;

public final class MessageData extends GeneratedMessage {
    private static final MessageData DEFAULT_INSTANCE;

    /**
     * Presence bits: 1 versionCode, 2 name, 4 type, 8 label, 16 width, 32 height.
     */
    private int bitField0;

    private int height;

    private int width;

    private int versionCode;

    private int type;

    private String name;

    private String label;

    static {
        DEFAULT_INSTANCE = new MessageData();
        GeneratedMessage.f(MessageData.class, DEFAULT_INSTANCE);
    }

    public static void setVersionCode(final MessageData messageData, final int versionCode) {
        messageData.bitField0 |= 0x1;
        messageData.versionCode = versionCode;
    }

    public static MessageDataBuilder newBuilder() {
        // Relies on k() of the default instance returning a MessageDataBuilder.
        return (((MessageDataBuilder)MessageData.DEFAULT_INSTANCE.k()));
    }

    public static void setLabel(final MessageData messageData, final String label) {
        messageData.bitField0 |= 8;
        messageData.label = label;
    }

    public static void setName(final MessageData messageData, final String name) {
        // Only name is null-checked; setLabel stores whatever it is given.
        name.getClass();
        messageData.bitField0 |= 0x2;
        messageData.name = name;
    }

    public static void setHeight(final MessageData messageData, final int height) {
        messageData.bitField0 |= 32;
        messageData.height = height;
    }

    public static void setWidth(final MessageData messageData, final int width) {
        messageData.bitField0 |= 16;
        messageData.width = width;
    }

    public static void setType(final MessageData messageData, final int value) {
        // The stored type is the converted value, not the raw argument.
        messageData.type = DebugLog.toNumber(value);
        messageData.bitField0 |= 4;
    }

    {
        name = "";
        label = "";
    }

    // Dispatches on the ordinal of the requested message operation.
    @Override
    public final Object j(final int n) {
        // Codes are 1-based. 1 returns the byte 1, 3 schema info, 4 a new instance, 5 a builder
        // and 6 the default instance; 2 and any other code throw NullPointerException through
        // throw null.
        final int n2 = n - 1;
        if (n2 != 0) {
            if (n2 != 2) {
                if (n2 != 3) {
                    if (n2 != 4) {
                        if (n2 != 5) {
                            throw null;
                        }
                        return MessageData.DEFAULT_INSTANCE;
                    }
                    else {
                        return new MessageDataBuilder(MessageData.DEFAULT_INSTANCE);
                    }
                }
                else {
                    return new MessageData();
                }
            }
            else {
                final Object[] array = {"", "", "", "", Constants4.VERIFIER, "", "", ""};
                final MessageData defaultInstance = MessageData.DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", array);
            }
        }
        else {
            return (byte)1;
        }
    }
}
