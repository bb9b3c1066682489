/*
 * Reads attributes from the StyleableAttrs.MOTION_HELPER set into public fields, using
 * ATTR_INDEX_MAP to turn each styleable index into a case number. Each stored value uses the
 * field's current value as its fallback, so a field keeps its earlier value when its attribute is
 * absent or cannot be read.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class ViewAttributes {
    // Maps styleable attribute indices to the cases handled in readAttributes.
    public static final SparseIntArray ATTR_INDEX_MAP;

    static {
        // Example: index 0 maps to case 6, so that attribute fills steps. An index with no entry
        // gets SparseIntArray's default 0, which matches no case and is skipped.
        SparseIntArray sparseIntArray = new SparseIntArray();
        ATTR_INDEX_MAP = sparseIntArray;
        sparseIntArray.append(3, 1);
        sparseIntArray.append(5, 2);
        sparseIntArray.append(9, 3);
        sparseIntArray.append(2, 4);
        sparseIntArray.append(1, 5);
        sparseIntArray.append(0, 6);
        sparseIntArray.append(4, 7);
        sparseIntArray.append(8, 8);
        sparseIntArray.append(7, 9);
        sparseIntArray.append(6, 10);
    }

    public int leftId;
    public int maxCount;
    public int resourceId;
    public String text;
    public int count;
    public float scale;
    public float offset;
    public float weight;
    public int steps;

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.MOTION_HELPER);
        // getIndexCount covers only attributes that are actually set, so unset ones never reach
        // the switch.
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (ATTR_INDEX_MAP.get(index)) {
                case 2:
                    this.count = obtainStyledAttributes.getInt(index, this.count);
                    break;
                case 3:
                    // Type 3 is TypedValue.TYPE_STRING. Any other type is read as an integer index
                    // into CacheEnv.values, which throws if the index is out of range.
                    if (obtainStyledAttributes.peekValue(index).type == 3) {
                        obtainStyledAttributes.getString(index);
                        break;
                    } else {
                        String name = CacheEnv.values[obtainStyledAttributes.getInteger(index, 0)];
                        break;
                    }
                case 4:
                    obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:
                    // leftId is read through ResourceHelper, with its current value as the
                    // fallback.
                    this.leftId = ResourceHelper.readResourceInt(obtainStyledAttributes, index, this.leftId);
                    break;
                case 6:
                    this.steps = obtainStyledAttributes.getInteger(index, this.steps);
                    break;
                case 7:
                    this.scale = obtainStyledAttributes.getFloat(index, this.scale);
                    break;
                case 8:
                    this.maxCount = obtainStyledAttributes.getInteger(index, this.maxCount);
                    break;
                case 9:
                    this.offset = obtainStyledAttributes.getFloat(index, this.offset);
                    break;
                case 10:
                    // Type 1 is TYPE_REFERENCE and yields a resource id. A string is kept in text,
                    // and a resource id is read for it only when a slash follows its first
                    // character, as in "layout/x" but not "/x" or "x"; -1 means no id was found.
                    int type = obtainStyledAttributes.peekValue(index).type;
                    if (type != 1) {
                        if (type != 3) {
                            obtainStyledAttributes.getInteger(index, this.resourceId);
                            break;
                        } else {
                            String string = obtainStyledAttributes.getString(index);
                            this.text = string;
                            if (string.indexOf("/") <= 0) {
                                break;
                            } else {
                                this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                                break;
                            }
                        }
                    } else {
                        this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                        break;
                    }
                case 1:
                    this.weight = obtainStyledAttributes.getFloat(index, this.weight);
                    break;
            }
        }
        // Recycle only after the loop, because the TypedArray must not be read once it is
        // returned.
        obtainStyledAttributes.recycle();
    }
}
