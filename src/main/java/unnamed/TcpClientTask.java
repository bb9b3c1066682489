/*
 * Runs one of four TcpClient jobs on a thread, chosen by mode: 0 watches for a stalled send, 1
 * writes queued packets, 2 reads incoming bytes and hands them to the listener, and any other
 * value reconnects with the client's stored settings. The loops read the client's shared fields
 * (sendThread, receiveThread, monitorThread, sending, closing) on every pass, so the client stops
 * a task by replacing, clearing or interrupting the thread field that task checks. Unexpected
 * failures in modes 1 and 2 close the link through disconnectInternal and then report
 * onDisconnected, unless closing shows that the shutdown was requested.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TcpClientTask implements Runnable {
    /**
     * Selects the job that run() performs; it is fixed at construction.
     */
    public final int mode;

    public final TcpClient client;

    public TcpClientTask(int mode, TcpClient client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        int i = mode;
        TcpClient tcpClient = client;

        // Cases 0 and 1 end only through return, so neither falls through into the next case.
        switch (i) {
            case 0:
                long currentTimeMillis;
                while (true) {
                    Thread thread = tcpClient.monitorThread;
                    // The monitor runs only while monitorThread is set and not interrupted;
                    // clearing or interrupting it ends the task on the next pass.
                    if (thread != null && !thread.isInterrupted()) {
                        synchronized (thread) {
                            try {
                                // Waits up to 3 s, or less if another thread notifies on the
                                // monitor thread object; an exception during the wait ends the
                                // task.
                                thread.wait(3000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                        DLog.log("TCPClient", "sendTimeoutThread is running...");
                        currentTimeMillis = System.currentTimeMillis();
                        // A send counts as stalled when sending is still true 3000 ms or more
                        // after lastSendTime: with lastSendTime 10000 and now 13200, the gap of
                        // 3200 trips it, while now 12500 gives 2500 and the loop carries on.
                        if (tcpClient.sending && currentTimeMillis - tcpClient.lastSendTime >= 3000) {
                            DLog.log("TCPClient", "sendTimeoutThread Timeout elapsed : " + (currentTimeMillis - tcpClient.lastSendTime));
                            // A negative lastErrorCode is reset to 0 before the link is dropped;
                            // the same reset comes before each disconnect report below.
                            if (tcpClient.lastErrorCode < 0) {
                                tcpClient.lastErrorCode = 0;
                            }
                            TraceLogger.instance.log("NET", "sendTimeoutRunnable,," + tcpClient.connectionId + ":" + 3000 + ",timeout");
                            // The first flag is true and the second is taken from the current
                            // socket state; after this the loop goes on to its next check.
                            tcpClient.disconnect(true, tcpClient.isSocketConnected());
                        } else {
                            synchronized (thread) {
                                // With no send pending the monitor parks until notified; a
                                // send under way is polled again after 1 s.
                                try {
                                    if (!tcpClient.sending) thread.wait();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                            try {
                                Thread.sleep(1000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
            case 1:
                try {
                    // The stream is opened inside the try, so a socket failure here goes to the
                    // same catch as a failed send.
                    tcpClient.outputStream = new DataOutputStream(tcpClient.socket.getOutputStream());
                    // Keeps sending while sendThread names this thread, not interrupted; a stream error
                    // that no disconnect asked for is reported as one.
                    while (true) {
                        Thread thread = tcpClient.sendThread;
                        // A replaced sendThread makes this older sender quit quietly, without
                        // disconnecting.
                        if (thread != Thread.currentThread() || thread.isInterrupted()) {
                            return;
                        } else {
                            tcpClient.sendNextPacket();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failure in a sender that has already been replaced is dropped, so only the
                    // current sender reports.
                    if (!tcpClient.closing && tcpClient.sendThread == Thread.currentThread()) {
                        tcpClient.disconnectInternal();
                        if (tcpClient.listener != null) {
                            if (tcpClient.lastErrorCode < 0) {
                                tcpClient.lastErrorCode = 0;
                            }
                            tcpClient.listener.onDisconnected(tcpClient.self, true);
                        }
                    }
                    return;
                }
            case 2:
                TcpClient self = tcpClient.self;
                // The same readBuffer goes to every onDataReceived call and is refilled by the
                // next read; only its first read bytes belong to each call.
                byte[] readBuffer = tcpClient.readBuffer;

                // Breaking out of this labeled try skips to the case's closing break, past the
                // catch.
                label:
                try {
                    tcpClient.inputStream = new DataInputStream(tcpClient.socket.getInputStream());

                    while (true) {
                        Thread thread = tcpClient.receiveThread;
                        // Reading stops when receiveThread is cleared or interrupted, or when
                        // inputStream has been set to null.
                        if (thread == null || thread.isInterrupted()) {
                            break;
                        }

                        DataInputStream inputStream = tcpClient.inputStream;
                        if (inputStream == null) {
                            break;
                        }

                        // Blocks until bytes arrive and returns -1 at end of stream.
                        int read = inputStream.read(readBuffer);

                        TraceLogger.instance.log("NET", "receiveRunnable,_dis.read," + tcpClient.connectionId + "," + read);

                        // A result of zero or less during a requested close ends the loop
                        // normally; otherwise it is thrown, so the catch reports an unexpected
                        // disconnect.
                        if (read <= 0) {
                            DLog.log("TCPClient", "read fail : " + read + " isRequestedDisconnect : " + tcpClient.closing + " getIdentifier() : " + tcpClient.errorMessage);
                            if (!tcpClient.closing) {
                                throw new Exception("Read fail : " + read);
                            }

                            break;
                        }

                        ChannelEventSink listener = tcpClient.listener;
                        if (listener != null) {
                            listener.onDataReceived(read, self, readBuffer);
                        }
                    }

                    // A normal exit closes the link but sends no onDisconnected.
                    tcpClient.disconnectInternal();

                    break label;
                } catch (Exception e) {
                    String message = e.getMessage();
                    // Only the text written to the trace log is reworded; e keeps its own message.
                    if (message != null && message.startsWith("Software caused connection abort")) {
                        message = message.replace("Software caused connection abort", "Network pipe");
                    }

                    TraceLogger.instance.log("NET", "receiveRunnable,," + tcpClient.connectionId + "," + tcpClient.closing + "," + message);

                    // During a requested close the error is only logged, with no disconnect or
                    // listener call.
                    if (tcpClient.closing) {
                        break label;
                    }

                    e.printStackTrace();

                    tcpClient.disconnectInternal();

                    ChannelEventSink listener = tcpClient.listener;
                    if (listener != null) {
                        // An interrupted read reports false, and any other failure reports true.
                        if (!(e instanceof InterruptedException)) {
                            if (tcpClient.lastErrorCode < 0) {
                                tcpClient.lastErrorCode = 0;
                            }
                            listener.onDisconnected(self, true);
                        } else {
                            listener.onDisconnected(self, false);
                        }
                    }
                }
                break;
            default:
                // Reconnects with the stored host, port, SSL flag and read timeout, passing false
                // as the last argument.
                tcpClient.connect(tcpClient.host, tcpClient.port, tcpClient.useSsl, tcpClient.readTimeout, false);
                break;
        }
    }
}
