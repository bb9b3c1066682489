/*
 * Builder that sets or clears the enabled field of an OtherPayload message, calling ensureMutable
 * before each change to the held message.
 */
package unnamed;

public final class SettingsBuilder extends MessageBuilder {
    public SettingsBuilder(GeneratedMessage messageType) {
        super(messageType);
    }

    public final void setEnabled(final boolean enabled) {
        this.ensureMutable();
        OtherPayload.setEnabled((OtherPayload)this.message, enabled);
    }

    public final void clearEnabled() {
        this.ensureMutable();
        OtherPayload.clearEnabled((OtherPayload)this.message);
    }

}
