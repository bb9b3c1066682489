/*
 * Byte output that is also an NIO writable channel, whose write methods return the sink for
 * chaining.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface ByteSink extends ByteOutput, WritableByteChannel {
    @Override
    void flush();

    ByteSink write(byte[] bytes);

    ByteSink writeByte(int i);

    ByteSink writeInt(int i);

    ByteSink writeShort(int i);
}
