/*
 * Manages one client socket connection, plain TCP or TLS, and three worker threads, each running a
 * TcpClientTask built with code 0, 1 or 2 for monitor, send and receive. connect opens the socket,
 * restarts the threads and reports onConnected to the listener. On failure it calls itself again
 * through reconnect, with a one-time TLS handshake fallback and a single ordinary retry before it
 * reports an abnormal disconnect. Packets are queued by enqueuePacket under queueLock and written
 * one at a time by sendNextPacket, which waits on the send thread's monitor while the queue is
 * empty. disconnectInternal and disconnect close the streams and stop the threads.
 */
package unnamed;

import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class TcpClient {
    public boolean closing = false;
    public int connectionId = 0;
    /**
     * Reset to -1 at the start of each connect; set to 0 before an abnormal disconnect is
     * reported, and sendNextPacket keeps any value already 0 or above.
     */
    public int lastErrorCode = -1;
    public String host;
    public int port;
    public String errorMessage = "";
    /**
     * Milliseconds, set in this class only by setReadTimeout; reconnect passes this value, not the
     * timeout given to the failed connect call.
     */
    public int readTimeout = 0;
    public Socket socket = null;
    public SSLSocket sslSocket;
    public DataOutputStream outputStream = null;
    public DataInputStream inputStream = null;
    public Thread monitorThread;
    public Thread sendThread;
    public Thread receiveThread;
    public ChannelEventSink listener = null;
    /**
     * Set to this in the constructor and passed to every listener callback.
     */
    public TcpClient self = null;
    /**
     * PEM text of one X.509 certificate, parsed only when connect is asked to use it and the
     * string is non-empty.
     */
    public String caCertificate = "-----BEGIN CERTIFICATE-----\nMIIDhzCCAm8CCQDrL3ZM0widljANBgkqhkiG9w0BAQsFADCBhzELMAkGA1UEBhMC\nS1IxDjAMBgNVBAgMBVNlb3VsMQ4wDAYDVQQHDAVTZW91bDESMBAGA1UECgwJSU1Q\nVFQgSW5jMQ4wDAYDVQQLDAVTYWxlczEXMBUGA1UEAwwOUHJvUFRUMiBSb290Q0Ex\nGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNvbTAgFw0yMDA4MTMwNDM3MzRaGA8y\nMTIwMDcyMDA0MzczNFowgYAxCzAJBgNVBAYTAktSMQ4wDAYDVQQIDAVTZW91bDEO\nMAwGA1UEBwwFU2VvdWwxEjAQBgNVBAoMCUlNUFRUIEluYzEOMAwGA1UECwwFU2Fs\nZXMxEDAOBgNVBAMMB1Byb1BUVDIxGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNv\nbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALK5J6xauxSf1gFw4MmV\neT1Nbt8JphzrC1SR+fLUiqjP4Y73jhwK6w+F3OjzeOPe+ADdcXn9r1Wv4tgpjbQq\nwS9RwpaKSmT7TzDfBa8w7p7ST69EQyqTrJwc2Ad/tB9NnNb26GSfD7jCwvR+J9J8\nle9q6MhCutY0NQgXzJIgJhuzfJrx5ODzQskxU3IgRAHzKUXm8GJBkmaRteWHsiIt\n+Kc8uHwQ3pcdR9q2cbhQUbFmICmXpzQleXKHtdiJ2Gma2b2SyWGm2qYgnhV1XJW1\nAIdlnCulna32pzgrb1Yluo8jeXd8ZZVlWIIVOE7aV8DYgM4RSD1G1E+ZenN5dHdl\nQDkCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEAJRyh1O8IoJ1EV27Lxznp8Gwukkz1\nmViZsUn/iArjGHF1ELcIzLYd9UKUMMhPkZ1nAOsAtJh0qVhUxsrhUfuS55/Selsf\nlVfneV6JuW09jPyDuMgrET7MHhOiuDnJGRjvV8HWydpll7eeBkPIZsvnh+YLBMjx\nl0n12cqLN7n+AxMzoMAutDMqZl/uHW6FDQt0H4NKQxtnV9h2cJgUDu+dvWX8mBrA\nMD+Ii11QnppaTWN1KYokrpr9gYQbaVR5TSOnbgqqJUjaaOS6D70V8lsRP1Ki9XiY\niNTCwFHWEh9CpPOxHVw5ycH++IcbORrQypRzZDVHOiWfUNByvJVYqvH01A==\n-----END CERTIFICATE-----";
    /**
     * reconnect uses this flag, not the ssl argument of connect, so retries go through the TLS
     * branch unless it is set to false.
     */
    public boolean useSsl = true;
    public final byte[] readBuffer = new byte[102400];
    /**
     * Holds byte[] packets in send order and is guarded by queueLock; waiting for new work uses
     * the send thread object instead.
     */
    public final ArrayDeque sendQueue = new ArrayDeque();
    public final Object queueLock = new Object();
    public int retryCount = 0;
    /**
     * True between a first failed attempt and its retry; a second failure while it is set reports
     * the disconnect instead of retrying again.
     */
    public boolean retrying = false;
    public long lastSendTime = 0;
    public boolean sending = false;
    /**
     * Cipher suites to enable on the next TLS socket only; connect clears the list once applied.
     */
    public final ArrayList extraCipherSuites = new ArrayList();
    /**
     * Marks that the one TLS handshake fallback has been used, so a later handshake failure takes
     * the ordinary retry path.
     */
    public boolean cipherFallbackTried = false;
    /**
     * The same three runnables are reused by every thread connect starts.
     */
    public final TcpClientTask monitorRunnable = new TcpClientTask(0, this);
    public final TcpClientTask sendRunnable = new TcpClientTask(1, this);
    public final TcpClientTask receiveRunnable = new TcpClientTask(2, this);

    /**
     * Synchronized and reentered on the same thread when a failure calls reconnect, so retries run
     * inside the caller's call chain, not on a new thread.
     */
    public final synchronized void connect(String address, int portNumber, boolean ssl, int timeout, boolean useCaCertificate) {
        DLog.log("TCPClient", "connect address : " + address + " port : " + portNumber + " useSSL : " + ssl + " connectionTimeout : 3000 readTimeout : " + timeout + " receiveThread : " + this.receiveThread);
        // host and port are kept for reconnect; the ssl and timeout arguments are not stored.
        this.host = address;
        this.port = portNumber;
        this.lastErrorCode = -1;
        this.closing = false;
        if (!ssl) {
            try {
                InetSocketAddress inetSocketAddress = new InetSocketAddress(address, portNumber);
                this.socket = new Socket();
                this.connectionId = this.socket.hashCode();
                // Both branches allow 3000 ms to connect; the timeout argument applies afterwards
                // as the read timeout, where 0 lets reads block without limit.
                this.socket.connect(inetSocketAddress, 3000);
                this.socket.setTcpNoDelay(true);
                this.socket.setSoTimeout(timeout);
                // With linger on, close blocks up to 3 seconds while unsent data is delivered.
                this.socket.setSoLinger(true, 3);
                if (this.socket.isConnected()) {
                    this.outputStream = new DataOutputStream(this.socket.getOutputStream());
                    this.inputStream = new DataInputStream(this.socket.getInputStream());
                    // Each worker thread from an earlier connection is interrupted and given up to
                    // 100 ms to end before its replacement starts; it is not forced to stop if it
                    // takes longer.
                    if (this.receiveThread != null) {
                        this.receiveThread.interrupt();
                        try {
                            this.receiveThread.join(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.receiveThread = new Thread(this.receiveRunnable);
                    this.receiveThread.start();
                    if (this.sendThread != null) {
                        this.sendThread.interrupt();
                        try {
                            this.sendThread.join(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.sendThread = new Thread(this.sendRunnable);
                    this.sendThread.start();
                    if (this.monitorThread != null) {
                        this.monitorThread.interrupt();
                        try {
                            this.monitorThread.join(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.monitorThread = new Thread(this.monitorRunnable);
                    this.monitorThread.start();
                    // Success clears retrying, so a later failure gets its own retry.
                    this.retrying = false;
                    DLog.log("TCPClient", "socket Connected  _dos : " + this.outputStream);
                    if (this.listener != null) {
                        this.listener.onConnected(this.self);
                    }
                    AppContext2.instance.addLog("SYS", "connect,," + this.connectionId + ":" + address + ":" + portNumber + ",success");
                    return;
                }
                // Reached only when connect returns without throwing yet the socket reports not
                // connected; no threads start and the listener is not called.
                AppContext2.instance.addLog("SYS", "connect,," + this.connectionId + ":" + address + ":" + portNumber + ",failure2");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                // The prefix is rewritten in the log entry only; the exception is unchanged.
                if (message.startsWith("Software caused connection abort")) {
                    message = message.replace("Software caused connection abort", "Network pipe");
                }
                AppContext2.instance.addLog("SYS", "connect,," + this.connectionId + ":" + this.host + ":" + this.port + "," + message);
                DLog.log("TCPClient", "connect Exception : " + e.getMessage());
                this.cipherFallbackTried = false;
                // The first failure sets retrying and reconnects; if that attempt also fails,
                // retrying is found set and cleared, lastErrorCode becomes 0 and the listener gets
                // onDisconnected with true. Two refused connections thus give two attempts and one
                // callback. With no listener nothing is reported and lastErrorCode stays -1.
                if (this.retrying) {
                    this.retrying = false;
                    if (this.listener != null) {
                        this.lastErrorCode = 0;
                        this.listener.onDisconnected(this.self, true);
                    }
                    return;
                }
                this.retrying = true;
                // Passes false, so the retry does not load the bundled CA certificate.
                reconnect(false);
                return;
            }
        }
        Exception failure;
        sslConnect:
        {
            SSLContext instance;
            try {
                // Prefers a TLSv1.2 context and falls back to the generic TLS protocol if that
                // name is unavailable.
                instance = SSLContext.getInstance("TLSv1.2");
                if (instance == null) {
                    instance = SSLContext.getInstance("TLS");
                }
            } catch (Exception e) {
                try {
                    instance = SSLContext.getInstance("TLS");
                } catch (Exception e2) {
                    failure = e2;
                    break sslConnect;
                }
            }
            try {
                // With the bundled CA, the trust store holds that single certificate, so only
                // chains leading to it are accepted; otherwise init with nulls uses the platform's
                // default trust managers.
                if (useCaCertificate && !this.caCertificate.isEmpty()) {
                    X509Certificate x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(this.caCertificate.getBytes()));
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null, null) creates an empty in-memory key store, which must happen
                    // before setCertificateEntry.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", x509Certificate);
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(keyStore);
                    instance.init(null, trustManagerFactory.getTrustManagers(), null);
                } else {
                    instance.init(null, null, null);
                }
                SocketFactory socketFactory = instance.getSocketFactory();
                InetSocketAddress inetSocketAddress2 = new InetSocketAddress(address, portNumber);
                // Created unconnected so cipher suites can be set before the connect and
                // handshake.
                this.socket = (SSLSocket) socketFactory.createSocket();
                this.connectionId = this.socket.hashCode();
                DLog.log("TCPClient", "socketAddress : " + inetSocketAddress2 + " useBlocking : true");
                // Only the old receive thread is stopped before connecting; the send thread is
                // replaced after the handshake.
                if (this.receiveThread != null) {
                    this.receiveThread.interrupt();
                    try {
                        this.receiveThread.join(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.sslSocket = (SSLSocket) this.socket;
                // setEnabledCipherSuites replaces the enabled set, so a fallback attempt offers
                // only the listed suites; clearing the list limits this to the one attempt.
                if (this.extraCipherSuites.size() != 0) {
                    SSLSocket sSLSocket = (SSLSocket) this.socket;
                    ArrayList arrayList = this.extraCipherSuites;
                    sSLSocket.setEnabledCipherSuites((String[]) arrayList.toArray(new String[arrayList.size()]));
                    this.extraCipherSuites.clear();
                }
                DLog.log("TCPClient", "before _sSocket.connect connectionTimeout : 3000");
                this.socket.connect(inetSocketAddress2, 3000);
                DLog.log("TCPClient", "after _sSocket.connect _sSocket.isConnected() : " + this.socket.isConnected() + " isClosed : " + this.socket.isClosed());
                if (!this.socket.isConnected()) {
                    AppContext2.instance.addLog("SYS", "connect,," + this.connectionId + ":" + address + ":" + portNumber + ",failure1");
                    return;
                }
                // The handshake is started explicitly so certificate or cipher problems throw
                // here, into the fallback logic below, rather than on the first read or write.
                this.socket.setSoTimeout(timeout);
                ((SSLSocket) this.socket).startHandshake();
                this.socket.getInputStream();
                this.receiveThread = new Thread(this.receiveRunnable);
                this.receiveThread.start();
                if (this.sendThread != null) {
                    this.sendThread.interrupt();
                    try {
                        this.sendThread.join(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.sendThread = new Thread(this.sendRunnable);
                this.sendThread.start();
                this.monitorThread = new Thread(this.monitorRunnable);
                this.monitorThread.start();
                this.retrying = false;
                if (this.listener != null) {
                    this.listener.onConnected(this.self);
                }
                AppContext2.instance.addLog("SYS", "connect,," + this.connectionId + ":" + this.host + ":" + this.port + ",success");
                return;
            } catch (Exception e) {
                failure = e;
            }
        }
        failure.printStackTrace();
        String message = failure.getMessage();
        if (message.startsWith("Software caused connection abort")) {
            message = message.replace("Software caused connection abort", "Network pipe");
        }
        AppContext2.instance.addLog("SYS", "connect,," + this.connectionId + ":" + this.host + ":" + this.port + "," + message);
        DLog.log("TCPClient", "connect Exception : " + failure.getMessage());
        // Non-handshake errors, and any error once the fallback was used, take the same retry-once
        // path as the plain branch; the fallback flag is cleared first so a later connection can
        // use it again.
        if (!(failure instanceof SSLHandshakeException) || this.cipherFallbackTried) {
            this.cipherFallbackTried = false;
            if (this.retrying) {
                this.retrying = false;
                if (this.listener != null) {
                    this.lastErrorCode = 0;
                    this.listener.onDisconnected(this.self, true);
                }
                return;
            }
            this.retrying = true;
            reconnect(useCaCertificate);
            return;
        }
        // CertPathValidatorException on a default-trust attempt sets cipherFallbackTried and calls
        // reconnect(true), trusting the bundled CA; if that attempt fails as well, the set flag
        // sends it to the retry-once path.
        if (failure.getMessage().indexOf("java.security.cert.CertPathValidatorException") >= 0) {
            this.cipherFallbackTried = true;
            reconnect(true);
            return;
        }
        // retry the handshake once, enabling RC4 if this side supports it
        String[] supportedCipherSuites = this.sslSocket.getSupportedCipherSuites();
        for (int index = 0; index < supportedCipherSuites.length; index++) {
            if (supportedCipherSuites[index].contains("SSL_RSA_WITH_RC4_128_SHA")) {
                DLog.log("TCPClient", "supportedCipherSuites[i] : " + supportedCipherSuites[index]);
                this.extraCipherSuites.add("SSL_RSA_WITH_RC4_128_SHA");
                break;
            }
        }
        // Set even when no RC4 suite was found; then the next attempt runs with the default suites
        // and only the flag differs.
        this.cipherFallbackTried = true;
        reconnect(useCaCertificate);
    }

    /**
     * Closes output stream, input stream and socket in that order; if one close throws, the later
     * ones are skipped and the error is logged, but the fields are still cleared below.
     */
    public final synchronized void disconnectInternal() {
        try {
            OutputStream outputStream = this.outputStream;
            if (outputStream != null) {
                outputStream.close();
            }
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                inputStream.close();
            }
            Socket socket2 = this.socket;
            if (socket2 != null) {
                socket2.close();
            }
            AppContext2.instance.addLog("NET", "disconnectInternal,," + this.connectionId + ",success");
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            String str = "Software caused connection abort";
            if (message.startsWith(str)) {
                message = message.replace(str, "Network pipe");
            }
            AppContext2.instance.addLog("NET", "disconnectInternal,," + this.connectionId + "," + message);
        }
        // With these null, isSocketConnected returns false and sendNextPacket treats the link as
        // down.
        this.outputStream = null;
        this.inputStream = null;
        this.socket = null;
        // Pending packets are dropped, not kept for a later connection.
        synchronized (this.queueLock) {
            this.sendQueue.clear();
        }
        this.retrying = false;
        // Stops the send and monitor threads with the same interrupt and 100 ms join used by
        // connect; the receive thread is left to disconnect.
        if (this.sendThread != null) {
            this.sendThread.interrupt();
            try {
                this.sendThread.join(100);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        this.sendThread = null;
        if (this.monitorThread != null) {
            this.monitorThread.interrupt();
            try {
                this.monitorThread.join(100);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        this.monitorThread = null;
    }

    /**
     * Runs disconnectInternal first, then stops the receive thread; onDisconnected gets abnormal
     * only when notifyListener is true and a listener is set.
     */
    public final void disconnect(boolean abnormal, boolean notifyListener) {
        disconnectInternal();
        Thread receiver = this.receiveThread;
        if (receiver != null) {
            receiver.interrupt();
            try {
                if (receiver.isAlive()) {
                    receiver.join(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.receiveThread = null;
        }
        Thread sender = this.sendThread;
        if (sender != null) {
            // notifyAll needs the thread object's monitor held; it wakes a sender blocked in
            // sendNextPacket's wait before the interrupt.
            synchronized (sender) {
                sender.notifyAll();
            }
            sender.interrupt();
            try {
                if (sender.isAlive()) {
                    sender.join(100);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.sendThread = null;
        }
        Thread monitor = this.monitorThread;
        if (monitor != null) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
            monitor.interrupt();
            try {
                if (monitor.isAlive()) {
                    monitor.join(100);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.monitorThread = null;
        }
        if (notifyListener && this.listener != null) {
            this.listener.onDisconnected(this.self, abnormal);
        }
        // Resets closing and the TLS fallback flag so the next connect starts fresh.
        this.closing = false;
        this.cipherFallbackTried = false;
    }

    /**
     * Reuses the stored host and port with the useSsl and readTimeout fields; only the CA choice
     * comes from the caller.
     */
    public final void reconnect(boolean useCaCertificate) {
        connect(this.host, this.port, this.useSsl, this.readTimeout, useCaCertificate);
    }

    /**
     * Appends under queueLock, then notifies on the send thread object, the monitor sendNextPacket
     * waits on when the queue is empty. A null packet makes ArrayDeque.add throw
     * NullPointerException, which reaches the caller.
     */
    public final void enqueuePacket(byte[] packet) {
        synchronized (this.queueLock) {
            this.sendQueue.add(packet);
        }
        try {
            // Without a send thread the packet stays queued until sendNextPacket sends it or
            // disconnectInternal clears the queue.
            if (this.sendThread != null) {
                synchronized (this.sendThread) {
                    this.sendThread.notifyAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the connection state before tearing down, then runs disconnect on a new thread with
     * abnormal false; the listener is told only if the socket was connected at call time, and the
     * caller does not wait for the joins.
     */
    public final void checkConnectionAsync() {
        final boolean connected = isSocketConnected();
        new Thread(() -> disconnect(false, connected)).start();
    }

    /**
     * Converts seconds to milliseconds, so 30 becomes 30000, and applies it at once to a connected
     * socket; reconnect also uses the stored value, and 0 disables the read timeout.
     */
    public final void setReadTimeout(int seconds) {
        this.readTimeout = seconds * 1000;
        if (this.socket != null && this.socket.isConnected()) {
            try {
                this.socket.setSoTimeout(this.readTimeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.logValue(new StringBuilder("setReadTimeout readTimeout : "), this.readTimeout, "TCPClient");
    }

    /**
     * Socket.isConnected stays true after close, so this reports whether the current socket ever
     * connected; it turns false once disconnectInternal nulls the field.
     */
    public final boolean isSocketConnected() {
        if (this.socket != null) {
            return this.socket.isConnected();
        }
        return false;
    }

    /**
     * One step of the send loop: writes at most one packet, or blocks until notified when the
     * queue is empty. The head packet is peeked and removed only after write and flush return.
     */
    public final void sendNextPacket() {
        try {
            if (this.sendQueue.size() > 0) {
                byte[] packet;
                synchronized (this.queueLock) {
                    packet = (byte[]) this.sendQueue.getFirst();
                }
                if (packet != null) {
                    // If the link is down, the send and monitor threads are interrupted and the
                    // packet stays at the head of the queue.
                    if (this.socket == null || !this.socket.isConnected() || this.outputStream == null) {
                        this.sendThread.interrupt();
                        synchronized (this.monitorThread) {
                            this.monitorThread.interrupt();
                        }
                        return;
                    }
                    // Records the start time and sets sending before the write, then wakes the
                    // monitor thread, which waits on its own thread object; sending goes back to
                    // false after the flush or in the catch.
                    this.lastSendTime = System.currentTimeMillis();
                    this.sending = true;
                    synchronized (this.monitorThread) {
                        this.monitorThread.notifyAll();
                    }
                    this.outputStream.write(packet);
                    this.outputStream.flush();
                    AppContext2.instance.addLog("NET", "sendPacket,_dos.write," + this.connectionId + "," + packet.length);
                    this.sending = false;
                    synchronized (this.queueLock) {
                        this.sendQueue.removeFirst();
                    }
                    return;
                }
                return;
            }
            synchronized (this.sendThread) {
                // A packet queued since the check above has already notified: it is sent, not waited for.
                if (this.sendQueue.size() == 0) {
                    this.sendThread.wait();
                }
            }
        } catch (Exception e) {
            // Any failure other than an interrupt, such as a broken pipe on write, tears down the
            // socket and reports an abnormal disconnect to the listener.
            e.printStackTrace();
            String message = e.getMessage();
            String str = "Software caused connection abort";
            if (message != null && message.startsWith(str)) {
                message = message.replace(str, "Network pipe");
            }
            AppContext2.instance.addLog("NET", "sendPacket,," + this.connectionId + "," + message);
            this.sending = false;
            if (!(e instanceof InterruptedException)) {
                disconnectInternal();
                if (this.listener != null) {
                    // Keeps an error code already 0 or above; only the initial -1 becomes 0.
                    if (this.lastErrorCode < 0) {
                        this.lastErrorCode = 0;
                    }
                    this.listener.onDisconnected(this.self, true);
                }
            } else {
                // The interrupt is kept, so the send loop ends.
                Thread.currentThread().interrupt();
            }
        }
    }

    public TcpClient() {
        this.self = this;
    }
}
