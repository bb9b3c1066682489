/*
 * Extends the SDK Group with setters so its inherited groupID and groupName fields can be filled
 * in after construction; the getters return those fields directly.
 */
package unnamed;

import android.content.Context;

import com.lorletra.propttsdk.api.Group;

public final class MutableGroup extends Group {
    public final void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override // com.lorletra.propttsdk.api.Group
    public final int getGroupID() {
        return this.groupID;
    }

    @Override // com.lorletra.propttsdk.api.Group
    public final String getGroupName() {
        return this.groupName;
    }

    public MutableGroup(Context context) {
        super(context);
    }
}
