package com.lorletra.propttsdk.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The view a channel's or a video share's video plays in; VideoPlayer adds its surface as a child. */
public class VideoView extends LinearLayout {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
