/*
 * An EditText that tells an optional listener about the Back key before the input method handles
 * it, then passes the event on to EditText, so the keyboard still reacts to Back as usual.
 */
package com.lorletra.proptt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.BackPressListener;

public class BackPressEditText extends EditText {
    /**
     * Public, so it can be set directly as well as through setOnBackPressListener; null means Back
     * passes on with no callback.
     */
    public BackPressListener backPressListener;

    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // The listener runs for both the down and the up event, so it
        // runs twice per press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackPressListener listener = this.backPressListener;
            if (listener != null) {
                listener.onBackPressed();
            }
        }
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    public void setOnBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }

    public BackPressEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
