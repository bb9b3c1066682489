package com.lorletra.proptt.wearable.data;

/**
 * One chat message as the phone sends it: the sender and either a text (String) or an image (Asset). index is its
 * place in the history the phone sent (/PathMessage0, /PathMessage1, ...), or Integer.MAX_VALUE for a new message.
 */
public class ChatItem {

    private final String userID;
    private final String userName;
    private final Object content;
    private final int index;

    public ChatItem(String userID, String userName, Object content, int index) {
        this.userID = userID;
        this.userName = userName;
        this.content = content;
        this.index = index;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public Object getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }
}
