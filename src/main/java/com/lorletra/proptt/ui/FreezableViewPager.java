/*
 * A ViewPager that never intercepts or handles touch events, so the user cannot swipe between
 * pages and page changes come only from code.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FreezableViewPager extends ViewPager {
    public FreezableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the child views instead of the pager.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
