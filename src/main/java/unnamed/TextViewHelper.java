/*
 * Wraps a TextView with a Holder whose value is cast to CompatUtils2 and receives boolean
 * settings. loadAttributes reads one boolean from the view's styled attributes and passes it to
 * setSecondary.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextViewHelper {
    public final TextView textView;
    public final Holder helper;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
        this.helper = new Holder(textView);
    }

    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.textView.getContext().obtainStyledAttributes(attrs, StyleableResources.attributes, defStyleAttr, 0);
        boolean z;
        try {
            // Index 14 defaults to true when absent; the finally recycles the TypedArray even if
            // reading throws.
            if (a.hasValue(14)) {
                z = a.getBoolean(14, true);
            } else {
                z = true;
            }
        } finally {
            a.recycle();
        }
        setSecondary(z);
    }

    /**
     * setPrimary drives setVisible, while setSecondary drives setActive on the same held object.
     */
    public final void setPrimary(boolean secondary) {
        ((CompatUtils2) this.helper.value).setVisible(secondary);
    }

    public final void setSecondary(boolean secondary) {
        ((CompatUtils2) this.helper.value).setActive(secondary);
    }
}
