/*
 * Multicast receiver state: group address, port, socket, receive thread and a running flag.
 * disconnect logs and then starts a new thread running a MulticastClientRunnable built with the
 * current running flag, so the caller does not block. disconnectInternal is the teardown, done
 * under the object's lock.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

import java.net.MulticastSocket;

public final class MulticastClient {
    public int port;
    public String groupAddress;
    public final MulticastClientRunnable disconnectTask = new MulticastClientRunnable(this, 0);
    public boolean running = false;
    public MulticastSocket socket = null;
    public NetworkController listener = null;
    public Thread receiveThread;

    /**
     * Work runs on a fresh thread so the caller never blocks; the flag constructor always selects
     * the disconnect mode.
     */
    public final void disconnect() {
        DLog.log("MulticastClient", "MulticastClient disconnect identifier : ");
        boolean identifier = this.running;
        new Thread(new MulticastClientRunnable(this, identifier)).start();
    }

    /**
     * Synchronized, so overlapping teardowns run one after another; a second call finds socket and
     * thread already null and only logs.
     */
    public final synchronized void disconnectInternal() {
        DLog.log("MulticastClient", "disconnectInternal start id : ");
        try {
            // The socket is closed first; a failure to close is printed and teardown continues.
            if (this.socket != null) this.socket.close();
        } catch (Exception closeError) {
            closeError.printStackTrace();
        }

        // Cleared even if close threw.
        this.running = false;
        this.socket = null;
        // Interrupts the receive thread and waits at most 100 ms for it; the reference is dropped
        // afterwards whether or not the thread has ended.
        if (this.receiveThread != null) {
            this.receiveThread.interrupt();

            try {
                this.receiveThread.join(100L);
            } catch (Exception joinError) {
                joinError.printStackTrace();
            }
        }

        this.receiveThread = null;
        DLog.log("MulticastClient", "disconnectInternal end id : ");
    }
}
