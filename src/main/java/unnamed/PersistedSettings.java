/*
 * Writes and reads a small account record by hand through Externalizable: two strings, a counted
 * list of member strings, an optional password, an optional email and an enabled flag.
 * readExternal reads the fields in exactly the order writeExternal writes them, so any change to
 * one method must be made to the other or the stream will be misread.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public final class PersistedSettings implements Externalizable {
    public boolean enabled = false;
    public String username = "";
    public String displayName = "";
    /**
     * Must hold only Strings, because writeExternal casts each element and throws
     * ClassCastException otherwise. readExternal adds to whatever the list already holds.
     */
    public final ArrayList members = new ArrayList();
    public String password = "";
    public String email = "";
    /**
     * True only when password has a value to write. When false, the password is neither written
     * nor read.
     */
    public boolean hasPassword;
    public boolean hasEmail;

    @Override
    public final void readExternal(ObjectInput objectInput) throws IOException {
        this.username = objectInput.readUTF();
        this.displayName = objectInput.readUTF();
        // The count written by writeExternal. Zero means no member strings follow.
        int readInt = objectInput.readInt();
        for (int i = 0; i < readInt; i++) {
            this.members.add(objectInput.readUTF());
        }
        // Each optional field comes after a boolean that says whether it is present. When it is
        // absent, the field and its flag keep their current values.
        if (objectInput.readBoolean()) {
            String readUTF = objectInput.readUTF();
            this.hasPassword = true;
            this.password = readUTF;
        }
        if (objectInput.readBoolean()) {
            String readUTF2 = objectInput.readUTF();
            this.hasEmail = true;
            this.email = readUTF2;
        }
        this.enabled = objectInput.readBoolean();
    }

    @Override
    public final void writeExternal(ObjectOutput objectOutput) throws IOException {
        // writeUTF throws UTFDataFormatException for a string longer than 65535 bytes once
        // encoded.
        objectOutput.writeUTF(this.username);
        objectOutput.writeUTF(this.displayName);
        ArrayList arrayList = this.members;
        int size = arrayList.size();
        objectOutput.writeInt(size);
        for (int i = 0; i < size; i++) {
            objectOutput.writeUTF((String) arrayList.get(i));
        }
        objectOutput.writeBoolean(this.hasPassword);
        if (this.hasPassword) {
            objectOutput.writeUTF(this.password);
        }
        objectOutput.writeBoolean(this.hasEmail);
        if (this.hasEmail) {
            objectOutput.writeUTF(this.email);
        }
        objectOutput.writeBoolean(this.enabled);
    }
}
