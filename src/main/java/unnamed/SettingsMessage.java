/*
 * Defines a message type whose single default instance is created and registered with
 * GeneratedMessage when the class loads, and whose dynamicMethod returns per-request objects built
 * around that instance.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessage {
    private static final SettingsMessage defaultInstance;
    private int bitFlags;
    private int status;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        defaultInstance = settingsMessage;
        GeneratedMessage.registerDefaultInstance(SettingsMessage.class, settingsMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dynamicMethod(int i) {
        // The argument is shifted down by one before matching; e.g. 1 returns byte 1, 4 a fresh
        // instance, and 6 the shared default instance.
        int method = i - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) {
                            throw null;
                        }
                        return defaultInstance;
                    }
                    return new DefaultInstanceWrapper(defaultInstance);
                }
                return new SettingsMessage();
            }
            // The RawMessageInfo wraps the shared default instance, not a new one.
            return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", Constants4.verifier});
        }
        return (byte) 1;
    }
}
