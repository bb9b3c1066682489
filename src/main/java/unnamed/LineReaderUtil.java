/*
 * Reads one text line out of a Buffer2, given the index of its line-feed byte, and drops a
 * carriage return that comes just before it; it also builds a lowercase hex digit table once, when
 * the class loads.
 */
package unnamed;

import java.io.EOFException;

public abstract class LineReaderUtil {
    public static final byte[] HEX_DIGITS;

    public final static String readUtf8Line(final Buffer2 $this$readUtf8Line, final long newline) throws EOFException {
        // The newline > 0 check keeps getByte from reading index -1 when the line feed is the
        // first byte. Byte 13 is CR.
        if (newline > 0L && $this$readUtf8Line.getByte(newline - 1L) == 13) {
            // Line ends with CR LF: read without the CR and skip both bytes
            final String line = $this$readUtf8Line.readString(newline - 1L, TextCharsets.DEFAULT);
            $this$readUtf8Line.skip(2L);
            return line;
        }
        final String line = $this$readUtf8Line.readString(newline, TextCharsets.DEFAULT);
        $this$readUtf8Line.skip(1L);
        return line;
    }

    static {
        final byte[] bytes = "0123456789abcdef".getBytes(TextCharsets.DEFAULT);
        bytes.getClass();
        HEX_DIGITS = bytes;
    }
}
