/*
 * Drives the end icon of a text input layout that acts as a dropdown menu over an
 * AutoCompleteTextView. setUp builds the fade animators and fetches the accessibility manager,
 * which setupEditText, onAccessibilityEvent and dismissDropdownOnFocusLoss all use, so setUp has
 * to run first. Clicks and accessibility events reach toggleDropdown, which opens or closes the
 * popup and keeps dropdownOpen, the icon's checked state, in step. A short touch window stops a
 * second toggle from undoing the first, and tearDown removes the listeners that setupEditText
 * installed.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.lorletra.proptt.embedded.R;

public final class ExposedDropdownMenuEndIconDelegate extends EndIconDelegate {

    public final int showDuration;
    public final int hideDuration;
    public final TimeInterpolator easeInterpolator;
    public final DropdownClickListener dropdownClickListener;
    public final FocusChangeListener focusChangeListener;
    public final TouchExplorationListener touchExplorationListener;
    public AccessibilityManager accessibilityManager;
    public boolean editTextHasFocus;
    public AutoCompleteTextView autoCompleteTextView;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public boolean dropdownOpen;
    /**
     * Set when an accessibility event has just toggled the menu, so that the next toggle within
     * 300 ms is swallowed instead of reversing it.
     */
    public boolean touchInProgress;
    public long lastTouchTime;

    public ExposedDropdownMenuEndIconDelegate(TextInputLayoutState context) {
        super(context);
        // Long.MAX_VALUE makes uptimeMillis minus lastTouchTime negative, so the first
        // toggleDropdown call treats the touch window as expired.
        this.lastTouchTime = Long.MAX_VALUE;
        // Both durations come from the same motion attribute, in milliseconds; only the fallbacks
        // differ, 67 for showing and 50 for hiding.
        this.showDuration = AsyncExecutors.resolveInt(context.getContext(), R.attr.motionDurationShort3, 67);
        this.hideDuration = AsyncExecutors.resolveInt(context.getContext(), R.attr.motionDurationShort3, 50);
        this.easeInterpolator = HashUtils.resolveTimeInterpolator(context.getContext(), R.attr.motionEasingLinearInterpolator, AnimationUtils2.LINEAR_INTERPOLATOR);
        this.dropdownClickListener = new DropdownClickListener(this, 1);
        this.focusChangeListener = new FocusChangeListener(this, 1);
        this.touchExplorationListener = new TouchExplorationListener(this);
    }

    @Override
    public final int getIconContentDescriptionRes() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public final int getIconDrawableRes() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return this.focusChangeListener;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.dropdownClickListener;
    }

    @Override
    public final AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationListener() {
        return this.touchExplorationListener;
    }

    @Override
    public final boolean isIconVisibleFor(int conditionType) {
        return conditionType != 0;
    }

    @Override
    public final boolean isEndIconChecked() {
        return this.dropdownOpen;
    }

    @Override
    public final void setupEditText(EditText editText) {
        // Any other EditText is rejected through the runtime-message helper before a field is
        // changed.
        if (!(editText instanceof AutoCompleteTextView)) {
            TransportContextLoader.throwRuntimeMessage("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
            return;
        }

        this.autoCompleteTextView = (AutoCompleteTextView) editText;
        this.autoCompleteTextView.setOnTouchListener(new ButtonTouchListener(this));
        this.autoCompleteTextView.setOnDismissListener(new ThrottlingDismissListener(this));
        this.autoCompleteTextView.setThreshold(0);
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.setErrorIconDrawable(null);

        // Input type 0 means no keyboard entry. With touch exploration on, the value 2
        // (View.IMPORTANT_FOR_ACCESSIBILITY_NO) hides the end icon from accessibility services.
        if (editText.getInputType() == 0 && this.accessibilityManager.isTouchExplorationEnabled()) {
            this.endIconView.setImportantForAccessibility(2);
        }

        textInputLayout.setEndIconVisible(true);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(NodeInfoCompat nodeInfo) {

        // A field that cannot be typed into is announced as a Spinner.
        if (!BundleUtils.isEditable(this.autoCompleteTextView)) {
            nodeInfo.setClassName(Spinner.class.getName());
        }

        boolean showingHintText;
        // Before API 26 the hint-showing state is read from the compat flag bits instead of the
        // platform getter. When it is set, the hint is cleared from the node.
        if (Build.VERSION.SDK_INT >= 26) {
            showingHintText = nodeInfo.nodeInfo.isShowingHintText();
        } else {
            showingHintText = nodeInfo.hasBooleanFlag(4);
        }

        if (showingHintText) {
            nodeInfo.setHintText(null);
        }
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        if (this.accessibilityManager.isEnabled() && !BundleUtils.isEditable(this.autoCompleteTextView)) {
            // A focus event counts as opening the menu only while dropdownOpen is set but the
            // popup is not actually showing.
            boolean eventOpensDropdownMenu = (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                    || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    && this.dropdownOpen
                    && !this.autoCompleteTextView.isPopupShowing();

            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED || eventOpensDropdownMenu) {
                this.toggleDropdown();
                // Marks the touch so that a click soon after does not toggle again. For example,
                // an event at 1000 ms and a click at 1150 ms give a gap of 150, inside the 300 ms
                // window, so the click only clears the flag.
                this.touchInProgress = true;
                this.lastTouchTime = SystemClock.uptimeMillis();
            }

        }
    }

    @Override
    public final void setUp() {

        TimeInterpolator easeInterpolator = this.easeInterpolator;
        // Both animators span 0 to 1 with the same interpolator; only the fade-out gets the extra
        // animator listener.
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F, 1.0F);
        fadeIn.setInterpolator(easeInterpolator);
        fadeIn.setDuration(this.showDuration);
        fadeIn.addUpdateListener(new FadeAnimatorListener(this, 2));
        this.showAnimator = fadeIn;

        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F, 0.0F);
        fadeOut.setInterpolator(easeInterpolator);
        fadeOut.setDuration(this.hideDuration);
        fadeOut.addUpdateListener(new FadeAnimatorListener(this, 2));
        this.hideAnimator = fadeOut;

        fadeOut.addListener(new AnimatorDispatchListener(this, 3));
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public final void dismissDropdownOnFocusLoss() {
        // With touch exploration on, an editable field drops its popup when the icon does not hold
        // focus. The posted runnable runs in every case.
        if (this.accessibilityManager.isTouchExplorationEnabled() && BundleUtils.isEditable(this.autoCompleteTextView) && !this.endIconView.hasFocus()) {
            this.autoCompleteTextView.dismissDropDown();
        }

        this.autoCompleteTextView.post(new DelayedRunnable(this, 8));
    }

    @Override
    public final void tearDown() {
        AutoCompleteTextView aCTV = this.autoCompleteTextView;
        // Stays null when setupEditText never accepted a field, so there are no listeners to
        // remove.
        if (aCTV != null) {
            aCTV.setOnTouchListener(null);
            this.autoCompleteTextView.setOnDismissListener(null);
        }
    }

    public final void setEndIconChecked(boolean endIconChecked) {
        // Acts only on a real change, so repeated calls with the same value do not restart the
        // animators.
        if (this.dropdownOpen != endIconChecked) {
            this.dropdownOpen = endIconChecked;
            this.showAnimator.cancel();
            this.hideAnimator.start();
        }
    }

    public final void toggleDropdown() {
        if (this.autoCompleteTextView == null) {
            return;
        }

        long timeSinceLastTouch = SystemClock.uptimeMillis() - this.lastTouchTime;
        // A negative gap covers the initial Long.MAX_VALUE time, and gaps over 300 ms are stale;
        // either way a pending touch no longer blocks the toggle.
        if (timeSinceLastTouch < 0L || timeSinceLastTouch > 300L) {
            this.touchInProgress = false;
        }

        if (!this.touchInProgress) {
            this.setEndIconChecked(!this.dropdownOpen);
            AutoCompleteTextView aCTV;
            // Opening requests focus before showDropDown; closing only dismisses the popup.
            if (this.dropdownOpen) {
                this.autoCompleteTextView.requestFocus();
                aCTV = this.autoCompleteTextView;
                aCTV.showDropDown();
            } else {
                aCTV = this.autoCompleteTextView;
                aCTV.dismissDropDown();
            }
        } else {
            this.touchInProgress = false;
        }
    }

}
