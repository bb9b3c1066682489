/*
 * Feeds speech recognition back into the chat screen. When speech ends or recognition fails, the
 * voice button is shown again and the progress container is hidden. When results arrive, the first
 * match is appended to the message box and the recognizer is destroyed; the other callbacks do
 * nothing.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.lorletra.proptt.ui.ChatActivity;

import java.util.ArrayList;

public final class SpeechResultListener implements RecognitionListener {
    public final MainPagerAdapter host;

    public SpeechResultListener(MainPagerAdapter chatHolder) {
        this.host = chatHolder;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
        // host.activity must be a ChatActivity, or this cast throws a ClassCastException.
        final ChatActivity chatActivity = (ChatActivity) this.host.activity;
        chatActivity.voiceButton.setVisibility(View.VISIBLE);
        chatActivity.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onError(int error) {
        final ChatActivity chatActivity = (ChatActivity) this.host.activity;
        chatActivity.voiceButton.setVisibility(View.VISIBLE);
        chatActivity.progressContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onResults(Bundle results) {
        // results_recognition is the bundle key under which SpeechRecognizer places its list of
        // candidate strings, and only the first candidate is used.
        ArrayList matches = (ArrayList) results.get("results_recognition");
        String recognizedText = (String) matches.get(0);
        final ChatActivity chatActivity = (ChatActivity) this.host.activity;
        // A space separates the new words from existing text, so "hello" followed by "world" gives
        // "hello world"; an empty box gets no leading space.
        if (chatActivity.messageEdit.getText().length() != 0)
            chatActivity.messageEdit.append(" " + recognizedText);
        else
            chatActivity.messageEdit.append(recognizedText);
        SpeechRecognizer recognizer = chatActivity.speechRecognizer;
        if (recognizer != null) {
            recognizer.destroy();
        }
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }
}
