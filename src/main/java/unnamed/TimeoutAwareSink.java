/*
 * Sink with two behaviors chosen by constructor. Mode 0 wraps another TimeoutAwareSink and
 * brackets each write, flush and close with the TimeoutSocket. There, removeFromQueue reports
 * whether the timeout fired, and if so, both a failure and a normal return turn into the socket's
 * timeout exception. Mode 1 writes buffer segments straight to an OutputStream, checking
 * throwIfReached before each chunk and recycling drained segments. Write, flush and close pass any
 * checked exception on unchanged through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class TimeoutAwareSink implements DataSink {
    /**
     * 0 means target is a TimeoutAwareSink, 1 means it is an OutputStream; every cast below
     * depends on this.
     */
    public final int mode;
    public final Object target;
    public final TimeoutSocket timeout;

    public TimeoutAwareSink(TimeoutSocket timeoutSocket, TimeoutAwareSink timeoutAwareSink) {
        this.mode = 0;
        this.timeout = timeoutSocket;
        this.target = timeoutAwareSink;
    }

    public TimeoutAwareSink(OutputStream outputStream, TimeoutSocket timeoutSocket) {
        this.mode = 1;
        this.target = outputStream;
        this.timeout = timeoutSocket;
    }

    @Override
    public final void write(Buffer2 buffer2, long j) {
        try {
            int i = this.mode;
            Object obj = this.target;
            TimeoutSocket timeoutSocket = this.timeout;
            // A null buffer fails here with NullPointerException before any bytes move.
            buffer2.getClass();
            switch (i) {
                case 0:
                    // The requested count is checked against the buffer's size before anything is
                    // written.
                    CapacityChecks.checkOffsetAndCount(buffer2.size, 0, j);
                    while (j > 0) {
                        Segment segment = buffer2.head;
                        segment.getClass();
                        long j2 = 0;
                        // Collect segments until at least 64 KiB or all remaining bytes are covered.
                        while (true) {
                            // Example with two 40000-byte segments and j = 100000: j2 becomes
                            // 40000, then 80000, which is at least 65536, so 80000 bytes go down
                            // in this pass.
                            if (j2 < 65536) {
                                j2 += (long) (segment.limit - segment.pos);
                                if (j2 < j) {
                                    segment = segment.next;
                                    segment.getClass();
                                    continue;
                                }
                                // If the segments counted so far reach past j, only j is passed
                                // down; for example, j = 30000 with a 40000-byte head sends 30000.
                                j2 = j;
                            }
                            TimeoutAwareSink timeoutAwareSink = (TimeoutAwareSink) obj;
                            try {
                                try {
                                    // This throw never runs; it keeps the IOException catch legal,
                                    // since the delegate's write declares no checked exception.
                                    if (false) {
                                        throw ((IOException) null);
                                    }
                                    timeoutAwareSink.write(buffer2, j2);
                                } catch (IOException e) {
                                    // If the timeout had fired, the IOException is replaced by
                                    // toTimeoutException(e).
                                    if (timeoutSocket.removeFromQueue()) {
                                        e = timeoutSocket.toTimeoutException(e);
                                    }
                                    throw e;
                                }
                            } catch (Throwable th) {
                                // Runs for every throwable, including the one rethrown just above,
                                // so the timeout is always removed before propagating.
                                timeoutSocket.removeFromQueue();
                                throw th;
                            }
                            // A write that succeeded still reports a timeout if it fired
                            // meanwhile.
                            if (timeoutSocket.removeFromQueue()) {
                                throw timeoutSocket.toTimeoutException(null);
                            }
                            // The inner write consumes those bytes from buffer2, so the next pass
                            // starts again at the new head.
                            j -= j2;
                            // Leaves only the segment-gathering loop; the outer loop continues
                            // while bytes remain.
                            break;
                        }
                    }
                    return;
                default:
                    CapacityChecks.checkOffsetAndCount(buffer2.size, 0, j);
                    while (j > 0) {
                        // Checked before each chunk, so a reached deadline stops a long write
                        // between segments.
                        timeoutSocket.throwIfReached();
                        Segment segment2 = buffer2.head;
                        segment2.getClass();
                        // Each chunk is bounded by both the head segment's readable bytes and the
                        // bytes still requested.
                        int min = (int) Math.min(j, (long) (segment2.limit - segment2.pos));
                        ((OutputStream) obj).write(segment2.data, segment2.pos, min);
                        segment2.pos += min;
                        long j4 = (long) min;
                        j -= j4;
                        buffer2.size -= j4;
                        // A fully read segment is unlinked and returned to the pool; a partly read
                        // head stays in place with its advanced pos.
                        if (segment2.pos == segment2.limit) {
                            buffer2.head = segment2.pop();
                            SegmentPool.recycle(segment2);
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw statement only completes the method's control
            // flow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            int i = this.mode;
            Object obj = this.target;
            switch (i) {
                case 0:
                    TimeoutSocket timeoutSocket = this.timeout;
                    TimeoutAwareSink timeoutAwareSink = (TimeoutAwareSink) obj;
                    try {
                        try {
                            if (false) {
                                throw ((IOException) null);
                            }
                            timeoutAwareSink.flush();
                        } catch (IOException e) {
                            if (timeoutSocket.removeFromQueue()) {
                                e = timeoutSocket.toTimeoutException(e);
                            }
                            throw e;
                        }
                    } catch (Throwable th) {
                        timeoutSocket.removeFromQueue();
                        throw th;
                    }
                    // Like write, a flush that returns normally still fails if the timeout fired
                    // during it.
                    if (timeoutSocket.removeFromQueue()) {
                        throw timeoutSocket.toTimeoutException(null);
                    }
                    break;
                default:
                    ((OutputStream) obj).flush();
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            int i = this.mode;
            Object obj = this.target;
            switch (i) {
                case 0:
                    TimeoutSocket timeoutSocket = this.timeout;
                    TimeoutAwareSink timeoutAwareSink = (TimeoutAwareSink) obj;
                    try {
                        try {
                            if (false) {
                                throw ((IOException) null);
                            }
                            timeoutAwareSink.close();
                        } catch (IOException e) {
                            if (timeoutSocket.removeFromQueue()) {
                                e = timeoutSocket.toTimeoutException(e);
                            }
                            throw e;
                        }
                    } catch (Throwable th) {
                        timeoutSocket.removeFromQueue();
                        throw th;
                    }
                    // A close that returns normally still fails if the timeout fired during it.
                    if (timeoutSocket.removeFromQueue()) {
                        throw timeoutSocket.toTimeoutException(null);
                    }
                    break;
                default:
                    ((OutputStream) obj).close();
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Mode 0 labels the wrapped sink; mode 1 labels the wrapped stream.
                return "AsyncTimeout.sink(" + obj + ")";
            default:
                return "sink(" + obj + ")";
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
