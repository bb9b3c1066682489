/*
 * Declares eighteen constants, each named show followed by a connection, channel, chat, friend,
 * video or emergency event, with no fields or methods.
 */
package unnamed;

public enum UiEvent {
    showServerConnected,
    showServerDisconnected,
    showRequestConnect,
    showVoicePTT,
    showVideoPTT,
    showChatMessage,
    showChatMessage11,
    showChannelJoinMessage,
    showInviteChannel,
    showInviteChannelOne,
    showSubscribeChannel,
    showCurrentChannel,
    showJoinChannel,
    showLeaveChannel,
    showDeleteChannel,
    showRequestFriends,
    showVideoShare,
    showEmergencyDetection,
}
