/*
 * Adapts three accessibility view properties to a common tag-backed property interface. mode
 * chooses the property used by every getter, setter and comparison: 0 is screen-reader
 * focusability, 1 is the pane title, and any other value is the heading flag. Reads and writes go
 * through ViewPropertyHelper.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class CompatPropertyAdapter extends ViewTagProperty {

    public final int mode;

    public CompatPropertyAdapter(int tagKey, Class valueType, int frameworkMinSdk, int contentChangeType, int mode) {
        super(0);
        this.mode = mode;
        this.tagKey = tagKey;
        this.valueType = valueType;
        this.frameworkMinSdk = frameworkMinSdk;
        this.contentChangeType = contentChangeType;
    }

    @Override
    public final Object getValue(View view) {
        switch (mode) {
            case 0:
                return ViewPropertyHelper.isScreenReaderFocusable(view);
            case 1:
                return ViewPropertyHelper.getAccessibilityPaneTitle(view);
            default:
                return ViewPropertyHelper.isAccessibilityHeading(view);
        }
    }

    @Override
    public final void setValue(View view, Object obj) {
        switch (mode) {
            case 0:
                ViewPropertyHelper.setScreenReaderFocusable(view, (Boolean) obj);
                break;
            case 1:
                ViewPropertyHelper.setAccessibilityPaneTitle(view, (CharSequence) obj);
                break;
            default:
                ViewPropertyHelper.setAccessibilityHeading(view, (Boolean) obj);
                break;
        }
    }

    @Override
    public final boolean valuesDiffer(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                // Boolean modes treat null as false, so null versus false does not count as a
                // change.
                return (obj != null && ((Boolean) obj).booleanValue()) != (obj2 != null && ((Boolean) obj2).booleanValue());
            case 1:
                // Pane titles compare by text content; two nulls count as equal.
                return TextUtils.equals((CharSequence) obj, (CharSequence) obj2) ^ true;
            default:
                return (obj != null && ((Boolean) obj).booleanValue()) != (obj2 != null && ((Boolean) obj2).booleanValue());
        }
    }
}
