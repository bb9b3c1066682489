/*
 * An EditText that calls an optional BackPressListener whenever the Back key reaches onKeyPreIme,
 * before the input method sees it; the event is then passed to EditText unchanged, so the listener
 * cannot consume it.
 */
package com.lorletra.proptt.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.BackPressListener;

public class BackPressEditText extends EditText {
    public BackPressListener backPressListener;


    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            if( backPressListener != null ){
                backPressListener.onBackPressed();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackPressListener( BackPressListener listener){
        backPressListener = listener;
    }
}
