package unnamed;

import java.util.Arrays;

public abstract class HexDecodeTable {
    // Maps ASCII digits and letters (either case) to 0-35; every other character maps to -1
    public static final byte[] DECODE_TABLE;

    static {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);
        for (int digit = 0; digit < 10; digit++) {
            // 48, 65 and 97 are '0', 'A' and 'a'; e.g. 'f' (102) gives 15 and 'Z' gives 35. Only
            // indices 0-127 exist.
            table[digit + 48] = (byte) digit;
        }
        for (int letter = 0; letter < 26; letter++) {
            byte value = (byte) (letter + 10);
            table[letter + 65] = value;
            table[letter + 97] = value;
        }
        DECODE_TABLE = table;
    }
}
