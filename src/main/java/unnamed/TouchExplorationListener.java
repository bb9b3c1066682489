/*
 * Hides a dropdown's end icon from accessibility services while touch exploration is on, for
 * non-editable text fields only.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final ExposedDropdownMenuEndIconDelegate delegate;

    public TouchExplorationListener(ExposedDropdownMenuEndIconDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean value) {
        ExposedDropdownMenuEndIconDelegate delegate = this.delegate;
        TextView textView = delegate.autoCompleteTextView;
        if (textView == null)
            return;
        if (textView.getInputType() != 0)
            return;
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is IMPORTANT_FOR_ACCESSIBILITY_YES. Input type
        // 0 means the field takes no typed input.
        delegate.endIconView.setImportantForAccessibility(value ? 2 : 1);
    }
}
