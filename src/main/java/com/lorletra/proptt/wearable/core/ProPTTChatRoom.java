package com.lorletra.proptt.wearable.core;

import android.database.DataSetObservable;

import com.lorletra.proptt.wearable.data.ChatItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room on the phone: a channel's chat (type 0, ID = channel ID) or a one-to-one room (type 1). Holds the
 * messages the phone sent, in history order, and tells its observers when one comes.
 */
public class ProPTTChatRoom extends DataSetObservable {

    private final int chatRoomType;
    private final String chatRoomID;
    private final List<ChatItem> messages = new ArrayList<>();

    public ProPTTChatRoom(int chatRoomType, String chatRoomID) {
        this.chatRoomType = chatRoomType;
        this.chatRoomID = chatRoomID;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public String getChatRoomID() {
        return chatRoomID;
    }

    public List<ChatItem> getMessages() {
        return messages;
    }

    public void addMessage(ChatItem item) {
        int position = messages.size();
        while (position > 0 && messages.get(position - 1).getIndex() > item.getIndex()) {
            position--;
        }
        messages.add(position, item);
        notifyChanged();
    }
}
