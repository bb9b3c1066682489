/*
 * One Runnable type that performs one UdpClient job, chosen by mode: 0 runs the send loop, 1 runs
 * the receive loop that passes packets to the listener, 2 binds a new socket and restarts both
 * worker threads, and any other value disconnects. The loops share the client's thread fields with
 * the connect job: a connect interrupts and replaces those threads, which makes the old loops
 * stop. The socket, listener and connected flag are also shared through the client.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class UdpClientRunnable implements Runnable {
    public final int mode;
    public final UdpClient client;

    /**
     * Always sets mode 3, so run takes the default branch and disconnects the client.
     */
    public UdpClientRunnable(UdpClient client, boolean canSend) {
        this.mode = 3;
        this.client = client;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                UdpClient client = this.client;
                DLog.log("UDPClient", "sendThread start id : ".concat(client.identifier));
                Thread t;
                // The field is re-read each pass. The loop ends when it no longer names this
                // thread or this thread is interrupted. Send errors are ignored and the loop carries on.
                while ((t = client.sendThread) == Thread.currentThread() && !t.isInterrupted()) {
                    try {
                        client.sendPacket();
                    } catch (Exception e) {}
                }

                DLog.log("UDPClient", "sendThread end id : ".concat(client.identifier));
                return;
            case 1:
                client = this.client;

                try {
                    DLog.log("UDPClient", "receiveRunnable  : " + client.identifier + " receiveThread : " + client.receiveThread);
                    // The single 4096-byte buffer is reused for every packet, so the listener must
                    // finish with the data before the next receive overwrites it; longer datagrams
                    // are cut to 4096 bytes.
                    byte[] udpDataBuffer = new byte[4096];
                    DatagramPacket dp;
                    while ((t = client.receiveThread) != null && !t.isInterrupted()) {
                        // A new packet is made each pass because receive shrinks the packet length
                        // to the size of the last datagram.
                        dp = new DatagramPacket(udpDataBuffer, udpDataBuffer.length);
                        // receive blocks and does not react to interrupt; closing the socket makes
                        // it throw, which ends the loop through the catch and skips
                        // disconnectInternal.
                        client.socket.receive(dp);

                        AppContext2.logger.log("NET","receiveRunnable,udp.read,"+dp.getPort()+","+dp.getLength());

                        NetworkController listener = client.listener;
                        if (listener != null) {
                            byte[] data = dp.getData();
                            int len = dp.getLength();

                            // The first packet received marks the listener as connected.
                            if (!listener.connected) {
                                listener.connected = true;
                            }

                            listener.handleUdpPacket(data, listener.audioMediaClient);
                        }
                    }

                    // Runs only when the loop ends normally, i.e. receiveThread becomes null or is
                    // interrupted.
                    client.disconnectInternal();
                } catch (Exception e) {}

                DLog.log("UDPClient", "UDPClient runnable end");
                return;
            case 2:
                client = this.client;
                String host = client.host;
                int port = client.port;
                // Holding the client's lock means a connect does not overlap other code that
                // synchronizes on the same client.
                synchronized (client) {
                    try {
                        DLog.log("UDPClient", "connect address : "  + host + " port : " + port + " receiveThread : " + client.receiveThread);

                        client.host = host;
                        client.port = port;
                        // An unresolvable host throws before any socket work, so connected, the
                        // socket and the threads stay as they were.
                        client.address = InetAddress.getByName(host);

                        try {
                            if (client.socket != null) {
                                client.socket.close();
                            }
                            // An unbound socket is created first so that reuse-address can be set
                            // before bind; if binding to 41023 fails, the same steps are repeated
                            // with 41123, and a second failure reaches the outer catch.
                            client.socket = new DatagramSocket(null);
                            client.socket.setReuseAddress(true);
                            client.socket.bind(new InetSocketAddress(41023));
                        } catch (Exception e) {
                            e.printStackTrace();
                            DLog.log("UDPClient", "connect Exception : "  + e.getMessage());

                            if (client.socket != null) {
                                client.socket.close();
                            }
                            client.socket = new DatagramSocket(null);
                            client.socket.setReuseAddress(true);
                            client.socket.bind(new InetSocketAddress(41123));
                        }

                        client.connected = true;

                        // The old thread is interrupted and awaited for up to 100 ms; join can
                        // return while it is still running.
                        Thread oldReceiveThread = client.receiveThread;
                        if (oldReceiveThread != null) {
                            oldReceiveThread.interrupt();

                            try {
                                client.receiveThread.join(100);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        client.receiveThread = new Thread(client.sendTask);
                        client.receiveThread.start();

                        Thread oldSendThread = client.sendThread;
                        if (oldSendThread != null) {
                            oldSendThread.interrupt();

                            try {
                                client.sendThread.join(100);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        client.sendThread = new Thread(client.receiveTask);
                        client.sendThread.start();

                        NetworkController listener = client.listener;
                        if (listener != null) {
                            // The listener is told about the connection only after both new
                            // threads have started.
                            listener.onUdpConnected(client.self);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("UDPClient", "connect Exception : "  + e.getMessage());
                    }
                }
                return;
            default:
                client = this.client;
                DLog.log("UDPClient", "disconnectSocket start isError : false id : ".concat(client.identifier));
                client.disconnectInternal();
                return;
        }
    }

    /**
     * Mode 0 sends, 1 receives, 2 connects, and any other value disconnects.
     */
    public UdpClientRunnable(UdpClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }
}
