/*
 * Runs one of three jobs on a multicast client, chosen by a mode code: 0 is the receive loop, 1
 * (re)connects, and any other mode disconnects. Connecting and the receive loop's exit both lock
 * on the client, and `receiveThread` marks which thread owns the socket. A connect closes the old
 * socket, interrupts the old thread, waits up to 100 ms for it, then starts a new thread on the
 * client's `disconnectTask`. A loop that finds it no longer owns `receiveThread` stops without
 * disconnecting.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public final class MulticastClientRunnable implements Runnable {
    /**
     * 0 runs the receive loop, 1 connects, and any other value disconnects.
     */
    public final int mode;
    public final MulticastClient client;

    /**
     * The boolean is ignored; this constructor always builds mode 2, the disconnect path.
     */
    public MulticastClientRunnable(MulticastClient multicastClient, boolean z) {
        this.mode = 2;
        this.client = multicastClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MulticastClient multicastClient = this.client;
                try {
                    DLog.log("MulticastClient", "receiveRunnable  :  receiveThread : " + multicastClient.receiveThread);
                    // One 4096-byte buffer is reused for every packet. The listener gets the whole
                    // array without the packet length, and longer datagrams are cut to 4096 bytes.
                    byte[] bArr = new byte[4096];
                    while (true) {
                        Thread thread = multicastClient.receiveThread;
                        // The loop ends when `receiveThread` has been cleared or interrupted.
                        if (thread == null || thread.isInterrupted()) {
                            break;
                        }
                        // A newer receive thread has taken over the socket; leave it connected.
                        if (thread != Thread.currentThread()) {
                            DLog.log("MulticastClient", "MulticastClient runnable end");
                            return;
                        }
                        DatagramPacket datagramPacket = new DatagramPacket(bArr, 4096);
                        // Blocks until a datagram arrives. Closing the socket from another thread
                        // makes this throw, and the empty catch below then ends the loop.
                        multicastClient.socket.receive(datagramPacket);
                        AppContext2.netLogger.log("NET", "receiveRunnable,mudp.read," + datagramPacket.getPort() + "," + datagramPacket.getLength());
                        NetworkController networkController = multicastClient.listener;
                        if (networkController != null) {
                            byte[] data = datagramPacket.getData();
                            datagramPacket.getLength();
                            networkController.handleUdpPacket(data, networkController.audioMediaClient);
                        }
                    }
                } catch (Exception e) {
                }
                // A loop exit or an exception disconnects unless a newer receive thread has taken
                // over (a reconnect interrupts the old one).
                synchronized (multicastClient) {
                    // In a reconnect, the connect path holds this lock while the old thread's
                    // receive fails. The old thread waits here until the new `receiveThread` is
                    // set, then finds it is not the owner and skips the disconnect.
                    Thread receiver = multicastClient.receiveThread;
                    if (receiver == null || receiver == Thread.currentThread()) {
                        multicastClient.disconnectInternal();
                    }
                }
                DLog.log("MulticastClient", "MulticastClient runnable end");
                return;
            case 1:
                MulticastClient multicastClient2 = this.client;
                // Read outside the lock and written back unchanged inside it.
                String str = multicastClient2.groupAddress;
                int i = multicastClient2.port;
                synchronized (multicastClient2) {
                    try {
                        DLog.log("MulticastClient", "connect address : " + str + " port : " + i + " receiveThread : " + multicastClient2.receiveThread);
                        multicastClient2.groupAddress = str;
                        multicastClient2.port = i;
                        // Resolving first means an unknown host throws to the outer catch before
                        // the existing socket or thread is touched.
                        InetAddress.getByName(str);
                        try {
                            if (multicastClient2.socket != null) {
                                multicastClient2.socket.close();
                            }
                            // Created unbound so that address reuse can be switched on before the
                            // socket is bound to the port.
                            MulticastSocket multicastSocket = new MulticastSocket(null);
                            multicastClient2.socket = multicastSocket;
                            multicastSocket.setReuseAddress(true);
                            multicastClient2.socket.bind(new InetSocketAddress(i));
                            multicastClient2.socket.joinGroup(InetAddress.getByName(str));
                            multicastClient2.running = true;
                        } catch (Exception e2) {
                            // On failure the socket is closed and nulled, and the old receive
                            // thread is left as it is.
                            multicastClient2.running = false;
                            e2.printStackTrace();
                            DLog.log("MulticastClient", "connect Exception : " + e2.getMessage());
                            if (multicastClient2.socket != null) {
                                multicastClient2.socket.close();
                            }
                            multicastClient2.socket = null;
                        }
                        if (multicastClient2.running) {
                            Thread thread2 = multicastClient2.receiveThread;
                            if (thread2 != null) {
                                thread2.interrupt();
                                try {
                                    // The wait is capped at 100 ms, so the old thread may still be
                                    // running. The ownership check in the loop stops it later.
                                    multicastClient2.receiveThread.join(100L);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                            multicastClient2.receiveThread = new Thread(multicastClient2.disconnectTask);
                            multicastClient2.receiveThread.start();
                            // A set listener only causes a log line here; no method is called on
                            // it.
                            if (multicastClient2.listener != null) {
                                DLog.log("NetworkController", "onMulticastConnected ========================> ");
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        DLog.log("MulticastClient", "connect Exception : " + e4.getMessage());
                        return;
                    }
                }
            default:
                MulticastClient multicastClient3 = this.client;
                // Disconnects directly, without taking the client's lock.
                DLog.log("MulticastClient", "disconnectSocket start isError : false id : ");
                multicastClient3.disconnectInternal();
                return;
        }
    }

    public MulticastClientRunnable(MulticastClient multicastClient, int i) {
        this.mode = i;
        this.client = multicastClient;
    }
}
