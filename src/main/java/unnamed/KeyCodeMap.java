/*
 * Holds a fixed table that maps one set of integer key codes to another. It is built once when the
 * class loads and shared by every caller through the static field. There are 59 entries, and no
 * key repeats.
 */
package unnamed;

import android.util.SparseIntArray;

public abstract class KeyCodeMap {

    /**
     * SparseIntArray keeps its keys sorted, and get(key) answers 0 for a key it lacks, so a caller
     * can tell a missing key apart only through get(key, default) or indexOfKey.
     */
    public static final SparseIntArray keyCodes = new SparseIntArray();

    static {
        // The keys are not appended in ascending order, so append falls back to a sorted insert;
        // the final table is the same as with put, and lookups still use binary search.
        keyCodes.append(98, 64);
        keyCodes.append(75, 65);
        keyCodes.append(84, 8);
        keyCodes.append(85, 9);
        keyCodes.append(87, 10);
        keyCodes.append(88, 11);
        keyCodes.append(94, 12);
        keyCodes.append(93, 13);
        keyCodes.append(65, 14);
        keyCodes.append(64, 15);
        keyCodes.append(60, 16);
        keyCodes.append(62, 52);
        keyCodes.append(61, 53);
        keyCodes.append(66, 2);
        keyCodes.append(68, 3);
        keyCodes.append(67, 4);
        keyCodes.append(103, 49);
        keyCodes.append(104, 50);
        keyCodes.append(72, 5);
        keyCodes.append(73, 6);
        keyCodes.append(74, 7);
        keyCodes.append(55, 67);
        keyCodes.append(0, 1);
        keyCodes.append(89, 17);
        keyCodes.append(90, 18);
        keyCodes.append(71, 19);
        keyCodes.append(70, 20);
        keyCodes.append(108, 21);
        keyCodes.append(111, 22);
        keyCodes.append(109, 23);
        keyCodes.append(106, 24);
        keyCodes.append(110, 25);
        keyCodes.append(107, 26);
        keyCodes.append(105, 55);
        keyCodes.append(112, 54);
        keyCodes.append(80, 29);
        keyCodes.append(95, 30);
        keyCodes.append(69, 44);
        keyCodes.append(82, 45);
        keyCodes.append(97, 46);
        keyCodes.append(81, 47);
        keyCodes.append(96, 48);
        keyCodes.append(58, 27);
        keyCodes.append(57, 28);
        keyCodes.append(99, 31);
        keyCodes.append(76, 32);
        keyCodes.append(101, 33);
        keyCodes.append(100, 34);
        keyCodes.append(102, 35);
        keyCodes.append(78, 36);
        keyCodes.append(77, 37);
        keyCodes.append(79, 38);
        keyCodes.append(83, 39);
        keyCodes.append(92, 40);
        keyCodes.append(86, 41);
        keyCodes.append(63, 42);
        keyCodes.append(59, 43);
        keyCodes.append(91, 51);
        keyCodes.append(114, 66);
    }
}
