/*
 * Drives a clear-text end icon so that it is visible only while the edit text or the icon has
 * focus and there is text or a suffix. setUp must run before animateIcon, because it creates the
 * show set and the fade-out animator that animateIcon starts and cancels. Text edits drive the
 * animation only when no suffix is set; when a suffix is set, suffix-visibility changes drive it
 * instead. The edit text stored by onEditTextAttached is read later by shouldBeVisible and
 * tearDown.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lorletra.proptt.embedded.R;

public final class ClearTextEndIconDelegate extends IconDelegateBase {
    /**
     * Both linear animators use this duration, including the 0-to-1 half of the show set. The
     * fallback is 100 ms.
     */
    public final int hideDuration;
    /**
     * Reads the same theme attribute as hideDuration, so the two durations differ only when the
     * theme lacks it (150 ms versus 100 ms).
     */
    public final int showDuration;
    public final TimeInterpolator linearInterpolator;
    public final TimeInterpolator emphasizedInterpolator;
    /**
     * Null until setUp runs; animateIcon dereferences it without a check.
     */
    public AnimatorSet animatorSet;
    public ValueAnimator fadeOutAnimator;
    public final IconClickListener clickListener = new IconClickListener(this, 0);
    /**
     * One instance serves as the focus listener for both the edit text and the icon.
     */
    public final FocusChangeListener focusChangeListener = new FocusChangeListener(this, 0);
    public EditText editText;

    public ClearTextEndIconDelegate(EndIconContainer layout) {
        super(layout);
        Context context = layout.getContext();
        this.hideDuration = AsyncExecutors.resolveInt(context, R.attr.motionDurationShort3, 100);
        Context context2 = layout.getContext();
        this.showDuration = AsyncExecutors.resolveInt(context2, R.attr.motionDurationShort3, 150);
        Context context3 = layout.getContext();
        TimeInterpolator timeInterpolator = AnimationUtils2.linear;
        this.linearInterpolator = HashUtils.resolveInterpolator(context3, R.attr.motionEasingLinearInterpolator, timeInterpolator);
        this.emphasizedInterpolator = HashUtils.resolveInterpolator(layout.getContext(), R.attr.motionEasingEmphasizedInterpolator, AnimationUtils2.emphasizedDefault);
    }

    @Override
    public final void onEditTextChanged() {
        // With a suffix present, visibility is handled by onSuffixVisibilityChanged, so text edits
        // are ignored here.
        if (this.endLayout.suffixText != null) {
            return;
        }
        animateIcon(shouldBeVisible());
    }

    @Override
    public final int getContentDescriptionResId() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener() {
        return this.focusChangeListener;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getIconFocusListener() {
        return this.focusChangeListener;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // Sets the initial visibility directly, without animating, so the icon matches the current
        // state as soon as the edit text is attached.
        this.textInputLayout.setEndIconVisible(shouldBeVisible());
    }

    @Override
    public final void onSuffixVisibilityChanged(boolean visible) {
        if (this.endLayout.suffixText == null) {
            return;
        }
        animateIcon(visible);
    }

    @Override
    public final void setUp() {
        // Show animation, part one: runs 0.8 to 1 over showDuration with the emphasized easing.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.8f, 1.0f);
        ofFloat.setInterpolator(this.emphasizedInterpolator);
        ofFloat.setDuration(this.showDuration);
        ofFloat.addUpdateListener(new FadeAnimatorListener(this, 1));
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat2.setInterpolator(this.linearInterpolator);
        ofFloat2.setDuration(this.hideDuration);
        ofFloat2.addUpdateListener(new FadeAnimatorListener(this, 0));
        AnimatorSet animatorSet = new AnimatorSet();
        this.animatorSet = animatorSet;
        // Both show animators run together under a single set, so one start, end or cancel call
        // controls them as a unit.
        animatorSet.playTogether(ofFloat, ofFloat2);
        this.animatorSet.addListener(new AnimationToggleListener(this, 0));
        // Hide animation: runs 1 to 0 with the linear easing. It is kept separate so animateIcon
        // can cancel one direction while starting the other.
        ValueAnimator ofFloat3 = ValueAnimator.ofFloat(1.0f, 0.0f);
        ofFloat3.setInterpolator(this.linearInterpolator);
        ofFloat3.setDuration(this.hideDuration);
        ofFloat3.addUpdateListener(new FadeAnimatorListener(this, 0));
        this.fadeOutAnimator = ofFloat3;
        ofFloat3.addListener(new AnimationToggleListener(this, 1));
    }

    @Override
    public final void tearDown() {
        EditText editText = this.editText;
        if (editText != null) {
            // The teardown work is deferred by posting it to the edit text's message queue. If no
            // edit text was ever attached, nothing is scheduled.
            editText.post(new DelayedRunnable(this, 3));
        }
    }

    public final void animateIcon(boolean show) {
        // When the icon already has the requested visibility, the matching animator is started and
        // then ended at once, so it jumps to its final values without visible motion.
        boolean alreadyInState = this.endLayout.isEndIconVisible() == show;
        // A show request while the show set is already running does nothing, so repeated calls do
        // not restart it. A hide request always cancels the show set and restarts the fade-out.
        if (show && !this.animatorSet.isRunning()) {
            this.fadeOutAnimator.cancel();
            this.animatorSet.start();
            if (alreadyInState) {
                this.animatorSet.end();
            }
        } else if (!show) {
            this.animatorSet.cancel();
            this.fadeOutAnimator.start();
            if (alreadyInState) {
                this.fadeOutAnimator.end();
            }
        }
    }

    /**
     * Example: the edit text is focused with text "a" and no suffix, so hasFocus and hasText give
     * true. Only the icon is focused, the text is empty and there is no suffix, so the result is
     * false. Without an attached edit text the result is always false.
     */
    public final boolean shouldBeVisible() {
        boolean hasText = false;
        boolean hasFocus = false;
        boolean hasSuffix = false;
        EditText editText = this.editText;
        if (editText != null) {
            if (editText.hasFocus() || this.iconView.hasFocus()) {
                hasFocus = true;
            }
            if (this.editText.getText().length() > 0) {
                hasText = true;
            }
            if (endLayout.suffixText != null) {
                hasSuffix = true;
            }
            if (hasFocus && (hasText || hasSuffix)) {
                return true;
            }
        }
        return false;
    }
}
