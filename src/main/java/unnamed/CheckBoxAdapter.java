/*
 * Keeps one final reference, passed in at construction, inside a ModelHolder subclass.
 */
package unnamed;

/**
 * 针对CheckBox输入控件的适配器
 */
public final class CheckBoxAdapter extends ModelHolder {
    public final com.google.android.material.checkbox.b checkBox;

    public CheckBoxAdapter(com.google.android.material.checkbox.b checkBox) {
        this.checkBox = checkBox;
    }
}
