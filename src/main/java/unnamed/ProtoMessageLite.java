/*
 * A message type whose single shared default instance is created and registered when the class
 * loads. dynamicMethod answers numbered runtime requests with that default, a fresh instance, a
 * DefaultInstanceWrapper or field metadata.
 */
package unnamed;

public final class ProtoMessageLite extends GeneratedMessage {
    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private int bitField0;
    private SubMessage firstMessage;
    private int flags;
    private SubMessage secondMessage;

    static {
        ProtoMessageLite protoMessageLite = new ProtoMessageLite();
        DEFAULT_INSTANCE = protoMessageLite;
        GeneratedMessage.registerDefaultInstance(ProtoMessageLite.class, protoMessageLite);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Requests are 1-based: 1 yields the byte 1, 3 the field metadata, 4 a new empty message,
        // 5 a DefaultInstanceWrapper over the default, and 6 the default itself. Request 2 and any
        // other number reach throw null, which throws NullPointerException.
        int method = i - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method != 2) {
            if (method != 3) {
                if (method != 4) {
                    if (method == 5) {
                        return DEFAULT_INSTANCE;
                    }
                    throw null;
                }
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            }
            return new ProtoMessageLite();
        }
        Object[] objects = {"", "", "", "", Constants4.ENUM_VERIFIER};
        ProtoMessageLite protoMessageLite = DEFAULT_INSTANCE;
        return new MessageFieldInfo(protoMessageLite, "", objects);
    }
}
