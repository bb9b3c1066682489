package com.lorletra.proptt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.BackPressListener;

/**
 * EditText that reports the Back key to a listener before the input method gets the event.
 */
public class BackPressEditText extends EditText {
    public BackPressListener backPressListener;

    public final boolean onKeyPreIme(int i, KeyEvent keyEvent) {
        // The listener runs for both the down and the up event, so it
        // runs twice per press.
        if (i == KeyEvent.KEYCODE_BACK) {
            BackPressListener focusClearable = this.backPressListener;
            if (focusClearable != null) {
                focusClearable.onBackPressed();
            }
        }
        return super.onKeyPreIme(i, keyEvent);
    }

    public void setOnBackPressListener(BackPressListener focusClearable) {
        this.backPressListener = focusClearable;
    }

    public BackPressEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
