/*
 * Stream wrapper that passes every read to the wrapped buffered stream and adds the bytes actually
 * read to bytesRead, which starts at zero.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class CountingInputStream extends FilterInputStream {
    public long bytesRead;
    public final long totalLength;

    public CountingInputStream(BufferedInputStream stream, long totalLength) {
        super(stream);
        this.totalLength = totalLength;
    }

    @Override
    public final int read() throws IOException {
        int value;
        // -1 marks end of stream and is returned without being counted.
        if ((value = super.read()) != -1) {
            ++this.bytesRead;
        }

        return value;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count = super.read(buffer, offset, length);
        // Adds the count the wrapped stream returned, not the requested length: a 100-byte request
        // that yields 40 adds 40.
        if (count != -1) {
            this.bytesRead += count;
        }

        return count;
    }
}
