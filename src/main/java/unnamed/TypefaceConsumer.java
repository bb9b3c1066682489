/*
 * Receives a Typeface and applies it to the wrapped TextView through one of three static applyFont
 * helpers picked by kind; the view is cast to the matching type, so kind must agree with the view
 * passed in.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceConsumer implements PictureInPictureListener {
    public final int kind;
    public final TextView textView;

    public TypefaceConsumer(TextView view, int kind) {
        this.kind = kind;
        this.textView = view;
    }

    @Override // unnamed.PictureInPictureListener
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                TypefaceCompatBase.applyFont((TypefaceCompatBase) this.textView, (Typeface) obj);
                return;
            case 1:
                EditableView.applyFont((EditableView) this.textView, (Typeface) obj);
                return;
            // Any kind other than 0 or 1 uses FloatEventSink.
            default:
                FloatEventSink.applyFont((FloatEventSink) this.textView, (Typeface) obj);
                return;
        }
    }
}
