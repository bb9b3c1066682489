package com.zenlezo.autosdk.hardkey;

/**
 * Stand-in for the hard-key part of the zenlezo auto SDK (a vendor device SDK that no registry
 * serves). It holds only the listener contract that the app implements; the device that would
 * send these key events is not here.
 */
public class HardKeyManager {

    public interface HardKeyListener {
        void onAlarmInputKeyEvent(boolean longPress, boolean down);

        void onPTTInputKeyEvent(boolean longPress, boolean down);

        void onRecordAudioInputKeyEvent(boolean longPress, boolean down);

        void onRecordVideoInputKeyEvent(boolean longPress, boolean down);

        void onShutterInputKeyEvent(boolean longPress, boolean down);
    }
}
