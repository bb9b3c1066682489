/*
 * Holds one value for a property that must be set before it is read. setValue stores the value;
 * getValue returns it, or calls ErrorReporter with the property's name while it is still null.
 * get() returns the raw value, which may be null. kind only changes toString, and
 * obtainCollectionItem wraps an accessibility CollectionItemInfo with kind 0.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NotNullDelegate implements ProviderRef, ValueHolder {
    public final int kind;
    public Object value;

    public NotNullDelegate(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    public static final NotNullDelegate obtainCollectionItem(final int indexStart, final int rowSpan,
                                                             final int columnIndex, final int columnSpan,
                                                             final boolean selected) {
        // The heading flag is always passed as false; only selected comes from the caller.
        final AccessibilityNodeInfo.CollectionItemInfo obtain =
                AccessibilityNodeInfo.CollectionItemInfo.obtain(indexStart, rowSpan, columnIndex, columnSpan,
                        false, selected);
        return new NotNullDelegate(obtain, 0);
    }

    public final Object getValue(final PropertyRef property) {
        // getClass() on property throws NullPointerException when property is null.
        property.getClass();
        final Object value = this.value;
        if (value != null) {
            return value;
        }
        // property must also be a CallableRef, because the error message needs its name.
        ErrorReporter.throwIllegalStateWithDetails("Property ", ((CallableRef) property).getName(),
                " should be initialized before get.");
        return null;
    }

    public final void setValue(final PropertyRef property, final Object value) {
        property.getClass();
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 3:
                final StringBuilder sb = new StringBuilder("NotNullProperty(");
                final Object value = this.value;
                final String s = (value != null) ? ("value=" + value) : "value not initialized yet";
                return TextSizeUtil.appendWrapped(sb, s, ')');
        }
    }

    /**
     * Used for not-null properties: kind 3 gives the NotNullProperty(...) text from toString, and
     * value starts null, so getValue fails until setValue runs.
     */
    public NotNullDelegate() {
        this.kind = 3;
    }
}
