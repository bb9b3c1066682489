/*
 * Collects key/value pairs for four value types: boolean, String, int and float. Each type has a
 * key array, a value array and a count of used slots. Each append writes the pair at index count,
 * then increments count, doubling both arrays of that type first if they are full. The arrays must
 * exist before the first append, because nothing here allocates them or removes entries.
 */
package unnamed;

import java.util.Arrays;

public final class ParallelArrayBuffer {
    public String[] stringValues;
    public int[] boolKeys;
    /**
     * Number of used slots in stringKeys and stringValues. Slots at this index and above hold
     * nothing appended yet.
     */
    public int stringCount;
    public boolean[] boolValues;
    public int boolCount;
    public int[] floatKeys;
    public float[] floatValues;
    public int floatCount;
    public int[] stringKeys;
    public int[] intKeys;
    public int[] intValues;
    public int intCount;

    public final void appendBoolean(int key, boolean value) {
        // Both arrays grow together so index i of the key array always pairs with index i of the
        // value array. For example, length 4 with boolCount 4 becomes length 8 before the write at
        // index 4. A zero-length array stays zero when doubled, so the write then throws
        // ArrayIndexOutOfBoundsException.
        if (this.boolCount >= this.boolKeys.length) {
            this.boolKeys = Arrays.copyOf(this.boolKeys, this.boolKeys.length * 2);
            this.boolValues = Arrays.copyOf(this.boolValues, this.boolValues.length * 2);
        }

        this.boolKeys[this.boolCount] = key;
        // The post-increment stores the value at the old count and then advances it.
        this.boolValues[this.boolCount++] = value;
    }

    public final void appendString(int key, String value) {
        // Same growth rule as appendBoolean: both string arrays double together when stringCount
        // reaches the key array's length.
        if (this.stringCount >= this.stringKeys.length) {
            this.stringKeys = Arrays.copyOf(this.stringKeys, this.stringKeys.length * 2);
            this.stringValues = Arrays.copyOf(this.stringValues, this.stringValues.length * 2);
        }

        this.stringKeys[this.stringCount] = key;
        this.stringValues[this.stringCount++] = value;
    }


    public final void appendInt(int key, int value) {
        // Same growth rule as appendBoolean, applied to the int key and value arrays.
        if (this.intCount >= this.intKeys.length) {
            this.intKeys = Arrays.copyOf(this.intKeys, this.intKeys.length * 2);
            this.intValues = Arrays.copyOf(this.intValues, this.intValues.length * 2);
        }

        this.intKeys[this.intCount] = key;
        this.intValues[this.intCount++] = value;
    }


    public final void appendFloat(int key, float value) {
        // Same growth rule as appendBoolean, applied to the float key and value arrays.
        if (this.floatCount >= this.floatKeys.length) {
            this.floatKeys = Arrays.copyOf(this.floatKeys, this.floatKeys.length * 2);
            this.floatValues = Arrays.copyOf(this.floatValues, this.floatValues.length * 2);
        }

        this.floatKeys[this.floatCount] = key;
        this.floatValues[this.floatCount++] = value;
    }

}
