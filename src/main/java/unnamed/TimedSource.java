/*
 * Byte source in two kinds that share one TimeoutSocket. Kind 1 reads from an InputStream straight
 * into the tail segment of a Buffer2, checking the deadline before each read. Kind 0 wraps another
 * TimedSource and, after each read or close, asks the socket whether its deadline fired, turning
 * the outcome into a timeout exception when it did. Checked exceptions from either kind leave
 * through sneakyThrow, so read and close declare none.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class TimedSource implements Source {
    /**
     * Set by the constructor, 1 for the InputStream form and 0 for the wrapping form; it picks the
     * branch in read, close and toString.
     */
    public final int kind;
    public final Closeable source;
    public final TimeoutSocket timeout;

    public TimedSource(InputStream input, TimeoutSocket timeout) {
        this.kind = 1;
        this.source = input;
        this.timeout = timeout;
    }

    @Override // unnamed.Source
    public final Timeout timeout() {
        int kind = this.kind;
        return this.timeout;
    }

    @Override // unnamed.Source
    public final void close() {
        try {
            int kind = this.kind;
            Closeable source = this.source;
            switch (kind) {
                case 0:
                    TimeoutSocket timeoutSocket = this.timeout;
                    TimedSource upstream = (TimedSource) source;
                    try {
                        try {
                            // Makes the IOException handler below legal for the compiler.
                            if (false) {
                                throw (IOException) null;
                            }
                            upstream.close();
                        } catch (IOException e) {
                            // An IOException becomes a timeout exception with it as cause when
                            // removeFromQueue reports true; otherwise it is rethrown unchanged.
                            throw timeoutSocket.removeFromQueue() ? timeoutSocket.toTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        // Every failure, including the rethrow just above, calls removeFromQueue
                        // once more before it propagates.
                        timeoutSocket.removeFromQueue();
                        throw th;
                    }
                    // Even a clean close fails with a causeless timeout exception when
                    // removeFromQueue reports true.
                    if (timeoutSocket.removeFromQueue()) {
                        throw timeoutSocket.toTimeoutException(null);
                    }
                    return;
                default:
                    ((InputStream) source).close();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.Source
    public final long read(Buffer2 sink, long byteCount) {
        try {
            int kind = this.kind;
            Closeable source = this.source;
            TimeoutSocket timeout = this.timeout;
            switch (kind) {
                case 0:
                    TimedSource upstream = (TimedSource) source;
                    long read;
                    try {
                        try {
                            // Makes the IOException handler below legal for the compiler.
                            if (false) {
                                throw (IOException) null;
                            }
                            read = upstream.read(sink, byteCount);
                        } catch (IOException e) {
                            throw timeout.removeFromQueue() ? timeout.toTimeoutException(e) : e;
                        }
                    } catch (Throwable th) {
                        timeout.removeFromQueue();
                        throw th;
                    }
                    // A successful read result is dropped and replaced by a timeout exception when
                    // removeFromQueue reports true.
                    if (timeout.removeFromQueue()) {
                        throw timeout.toTimeoutException(null);
                    }
                    return read;
                default:
                    long result = 0L;
                    // A zero byteCount returns 0 without touching the stream; a negative one goes
                    // to ArgumentErrors.illegalArgument.
                    if (byteCount != 0L) {
                        if (byteCount >= 0L) {
                            try {
                                timeout.throwIfReached();
                                BufferSegment segment = sink.writableSegment(1);
                                // The read stops at the segment's 8192-byte end: with limit 8000
                                // and byteCount 1000, toRead is 192.
                                int toRead = (int) Math.min(byteCount, 8192 - segment.limit);
                                int bytesRead = ((InputStream) source).read(segment.data, segment.limit, toRead);
                                if (bytesRead == -1) {
                                    // At end of stream, a segment that holds no data is popped
                                    // from the buffer head and recycled, and -1 is returned.
                                    if (segment.pos == segment.limit) {
                                        sink.head = segment.pop();
                                        SegmentRecycler.recycle(segment);
                                    }
                                    result = -1L;
                                } else {
                                    // The segment limit and the buffer size both grow by the bytes
                                    // actually read.
                                    segment.limit += bytesRead;
                                    long size = sink.size;
                                    result = bytesRead;
                                    sink.size = size + result;
                                }
                            } catch (AssertionError e) {
                                // An AssertionError that has a cause and whose message contains
                                // "getsockname failed" is rethrown as an IOException; any other is
                                // rethrown unchanged.
                                if (e.getCause() != null) {
                                    String message = e.getMessage();
                                    if (message != null && TextSearch.indexOf(message, "getsockname failed", 0, false) >= 0) {
                                        throw new IOException(e);
                                    }
                                }
                                throw e;
                            }
                        } else {
                            ArgumentErrors.illegalArgument("byteCount < 0: ", byteCount);
                        }
                    }
                    return result;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String toString() {
        int i = this.kind;
        switch (i) {
            case 0:
                return "AsyncTimeout.source(" + ((TimedSource) this.source) + ")";
            default:
                return "source(" + ((InputStream) this.source) + ")";
        }
    }

    /**
     * Wrapping form: reads and closes go to source and are then checked against timeout.
     */
    public TimedSource(TimeoutSocket timeout, TimedSource source) {
        this.kind = 0;
        this.timeout = timeout;
        this.source = source;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
