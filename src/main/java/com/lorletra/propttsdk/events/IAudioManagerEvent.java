package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.IAudioManager;

/** What an external audio source (IAudioManager) hands its captured PCM to. */
public interface IAudioManagerEvent {
    int onRead(IAudioManager audioManager, byte[] data, int dataLength, long timestamp);

    int onError(IAudioManager audioManager, int errorCode);
}
