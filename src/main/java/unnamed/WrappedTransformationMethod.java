/*
 * Wraps another TransformationMethod and runs its result through emoji processing once emoji
 * support is loaded; focus changes are passed straight to the wrapped method, if there is one.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class WrappedTransformationMethod implements TransformationMethod {
	public final TransformationMethod delegate;

	public WrappedTransformationMethod(TransformationMethod delegate) {
		this.delegate = delegate;
	}

	@Override
	public final CharSequence getTransformation(CharSequence sequence, View view) {
		// In the layout editor the text is returned untouched.
		if (!view.isInEditMode()) {
			TransformationMethod wrapped = this.delegate;
			if (wrapped != null) {
				sequence = wrapped.getTransformation(sequence, view);
			}

			// Emoji processing covers the whole sequence and runs only when the load state is 1; a
			// null result from the delegate is returned as is.
			if (sequence != null && EmojiSupport.getInstance().getLoadState() == 1) {
				EmojiSupport emoji = EmojiSupport.getInstance();
				sequence = emoji.process(0, sequence.length(), 0, sequence);
			}
		}

		return sequence;
	}

	@Override
	public final void onFocusChanged(View view, CharSequence sequence, boolean focused, int direction, Rect previouslyFocusedRect) {
		TransformationMethod wrapped = this.delegate;
		if (wrapped != null) {
			wrapped.onFocusChanged(view, sequence, focused, direction, previouslyFocusedRect);
		}
	}
}
