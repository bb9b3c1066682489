/*
 * Creates Editables that wrap the text in a ReflectiveEditable of sEditableClass when that class
 * is set, and otherwise falls back to the platform default.
 */
package unnamed;

import android.text.Editable;

public final class CompatEditableFactory extends Editable.Factory {
    public static volatile CompatEditableFactory sInstance;
    public static Class sEditableClass;
    public static final Object LOCK = new Object();

    @Override
    public final Editable newEditable(CharSequence sequence) {
        return sEditableClass != null ? new ReflectiveEditable(sEditableClass, sequence) : super.newEditable(sequence);
    }
}
