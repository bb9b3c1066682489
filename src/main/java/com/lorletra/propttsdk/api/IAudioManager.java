package com.lorletra.propttsdk.api;

import com.lorletra.propttsdk.events.IAudioManagerEvent;

/** An external audio source for PTT (PTTChannel.setAudioManager); it pushes PCM to its event handler. */
public interface IAudioManager {
    int configure(int sampleRate, int channelCount, int bitsPerSample);

    int setEventHandler(IAudioManagerEvent event);

    int start();

    int stop();
}
