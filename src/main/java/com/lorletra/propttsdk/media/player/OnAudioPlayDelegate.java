package com.lorletra.propttsdk.media.player;

import com.lorletra.propttsdk.data.QueueElement;

/** What an AudioPlayer reports to: a played frame, and the delayed stop after the last one. */
public interface OnAudioPlayDelegate {
    void onAudioDelayedStop(int channelID);

    void onAudioPlayed(int codec, int channelID, QueueElement qe);
}
