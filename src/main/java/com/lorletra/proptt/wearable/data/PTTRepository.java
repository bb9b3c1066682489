package com.lorletra.proptt.wearable.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lorletra.proptt.wearable.core.ProPTTChannel;
import com.lorletra.proptt.wearable.core.ProPTTChatRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the watch knows: my profile as the phone reported it, the slots (channels) by channel ID, the chat rooms by
 * chat room ID, and the channel in the foreground.
 */
public class PTTRepository {

    private static PTTRepository instance;

    private String myID = "";
    private String myName;
    private String presence;
    private Bitmap profileImage;
    private boolean calling = false;
    private boolean clickable = true;
    private int pushToTalkType = 0;
    private ProPTTChannel foregroundChannel;
    private ProPTTChannel previousChannel;
    private final SparseArray<ProPTTChannel> channels = new SparseArray<>();
    private final Map<String, ProPTTChatRoom> chatRooms = new HashMap<>();

    public static synchronized PTTRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PTTRepository();
        }
        return instance;
    }

    public String getMyID() {
        return myID;
    }

    public void setMyID(String myID) {
        this.myID = myID;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getPresence() {
        return presence;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }

    public Bitmap getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(Bitmap profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * A phone call holds the talk button; no call is reported to the watch.
     */
    public boolean isCalling() {
        return calling;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * 0: press and hold to talk, 1: toggle.
     */
    public int getPushToTalkType() {
        return pushToTalkType;
    }

    public ProPTTChannel getForegroundChannel() {
        return foregroundChannel;
    }

    /**
     * The channel that was in the foreground before stays as the previous channel.
     */
    public void setForegroundChannel(ProPTTChannel channel) {
        if (foregroundChannel != null && foregroundChannel != channel) {
            previousChannel = foregroundChannel;
        }
        foregroundChannel = channel;
    }

    public ProPTTChannel getPreviousChannel() {
        return previousChannel;
    }

    public SparseArray<ProPTTChannel> getChannels() {
        return channels;
    }

    public List<ProPTTChannel> getSlotList() {
        List<ProPTTChannel> slots = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            slots.add(channels.valueAt(i));
        }
        return slots;
    }

    public Map<String, ProPTTChatRoom> getChatRooms() {
        return chatRooms;
    }
}
