package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.Group;

/** Responses and notifications of a buddy group (ADD/ADDED/DELETE_BUDDY, BUDDIES). */
public interface GroupEvent {
    void onGroupResponse(Group group, int command, int sequence, boolean failed, String response);
}
