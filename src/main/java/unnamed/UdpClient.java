/*
 * Sends byte arrays as UDP datagrams to address and port through a queue. enqueue adds data under
 * lock and notifies on the send thread's monitor, and sendPacket sends the head of the queue,
 * removing it only after a successful send. disconnectInternal closes the socket, clears the queue
 * and interrupts both worker threads. disconnect instead runs a UdpClientRunnable on a new thread
 * and returns at once.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayDeque;

public final class UdpClient {
    public InetAddress address;
    public int port;
    public UdpClient self = null;
    public DatagramSocket socket = null;
    public Thread sendThread;
    public Thread receiveThread;
    public NetworkController listener = null;
    public final Object lock = new Object();

    /**
     * Queue of byte[] datagrams, oldest first; adding, removing and clearing happen while holding
     * lock.
     */
    public final ArrayDeque sendQueue = new ArrayDeque();
    public String host;
    public String identifier = "";
    public String errorMessage = "";

    public boolean connected = false;
    public final UdpClientRunnable receiveTask = new UdpClientRunnable(this, 0);
    public final UdpClientRunnable sendTask = new UdpClientRunnable(this, 1);
    public final String clientId;


    public final void enqueue(byte[] data) {
        synchronized (this.lock) {
            this.sendQueue.add(data);
        }
        try {
            if (this.sendThread != null) {
                // notifyAll requires owning the sendThread monitor, so it is taken here; this
                // wakes any thread waiting on that object.
                synchronized (this.sendThread) {
                    this.sendThread.notifyAll();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void disconnect() {
        DLog.log("UDPClient", "UDPClient disconnect identifier : ".concat(this.identifier));
        // The work runs on a new thread, so this call returns without waiting for it.
        new Thread(new UdpClientRunnable(this, this.connected)).start();
    }


    /**
     * Synchronized so that two teardowns cannot interleave; each thread join waits at most 100 ms.
     */
    public final synchronized void disconnectInternal() {
        DLog.log("UDPClient", "disconnectInternal start id : ".concat(this.identifier));
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.connected = false;
        this.socket = null;
        synchronized (this.lock) {
            this.sendQueue.clear();
        }
        if (this.sendThread != null) {
            this.sendThread.interrupt();
            try {
                this.sendThread.join(100L);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        this.sendThread = null;
        if (this.receiveThread != null) {
            this.receiveThread.interrupt();
            try {
                this.receiveThread.join(100L);
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        this.receiveThread = null;
        DLog.log("UDPClient", "disconnectInternal end id : ".concat(this.identifier));
    }


    // Sends the oldest queued packet, or sleeps briefly when the queue is empty
    public final void sendPacket() {
        try {
            // This size check is done without the lock; with an empty queue the call sleeps 30 ms
            // and returns without sending.
            if (UdpClient.this.sendQueue.size() <= 0) {
                Thread.sleep(30L, 0);
                return;
            }
            byte[] sendData = null;
            synchronized (UdpClient.this.lock) {
                sendData = (byte[]) UdpClient.this.sendQueue.getFirst();
            }

            // After disconnectInternal the socket is null, so the packet stays queued and nothing
            // is sent.
            if (sendData == null || UdpClient.this.socket == null) {
                return;
            }
            UdpClient.this.socket.send(new DatagramPacket(sendData, sendData.length, UdpClient.this.address, UdpClient.this.port));

            // Removal comes after a successful send, so only delivered packets leave the queue.
            synchronized (UdpClient.this.lock) {
                UdpClient.this.sendQueue.removeFirst();
            }
            AppContext2.instance.log("NET", "sendPacket,udp.write," + UdpClient.this.port + "," + sendData.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            // An interrupt, such as the one disconnectInternal sends to sendThread, ends only this
            // call; any other failure tears the connection down.
            if (!(ex instanceof InterruptedException)) {
                UdpClient.this.disconnectInternal();
            }
        }
    }

    public UdpClient(String clientId) {
        this.clientId = clientId;
        this.self = this;
    }
}
