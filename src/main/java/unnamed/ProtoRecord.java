/*
 * Generated message type with version, name, status and entries fields; the static initializer
 * creates and registers its one default instance. dynamicMethod answers by a 1-based code: 1 gives
 * byte 1, 3 gives message info built from the default instance, 4 a new instance, 5 a wrapper
 * around the default instance and 6 the default instance itself.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessage {

    private static final unnamed.ProtoRecord DEFAULT_INSTANCE;
    private int version;
    private String name;
    private int status;

    private ReadOnlyList entries;

    static {
        unnamed.ProtoRecord protoRecord = new ProtoRecord();
        DEFAULT_INSTANCE = protoRecord;
        GeneratedMessage.registerDefaultInstance(unnamed.ProtoRecord.class, protoRecord);
    }

    public ProtoRecord() {
        this.entries = InternalEmptyArrays.EMPTY;
        this.name = "";
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                unnamed.ProtoRecord defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoRecord();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Codes 2 and any code outside 1 to 6 throw NullPointerException.
                throw null;
        }
    }
}
