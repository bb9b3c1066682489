/*
 * Keeps one TCP connection, plain or TLS, to a server, and runs three worker threads on it. A
 * receive thread reads into a shared buffer and passes the bytes to a delegate. A send thread
 * drains a FIFO queue of packets. A watchdog thread drops the connection when a single write has
 * been in progress for 3000 ms. The public connect() starts a background thread that runs the
 * private connect. That method opens the socket, replaces the worker threads and reports
 * onTCPConnected. On failure it retries once, or retries with an embedded root certificate after a
 * TLS handshake error, before reporting onTCPDisConnected. Worker failures go through
 * disconnectInternal, which closes the streams and socket and clears the queue. The socket,
 * streams, reason, isRequestedDisconnect and isSending fields are shared across these threads.
 */
package com.lorletra.propttsdk.network.tcp;

import android.content.Context;

import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import unnamed.LogHelper;

public class TCPClient {

    static final String TAG = "TCPClient";
    /**
     * 100 KiB (102400 bytes), the size of receiveBuffer and of the NIO buffer, so a single read
     * hands the delegate at most this many bytes.
     */
    private final int RECEIVED_BUFFER_SIZE = 1024 * 100;
    public static final int ERROR_CONNECT = -1;
    public static final int ERROR_READ = -2;
    public static final int ERROR_WRITE = -3;

    // TCP Receive Thread 방식 설정
    // true : 일반 소켓 통신 대기, false : NIO
    private boolean useBlocking = true;

    /**
     * These public fields are read by the background thread that connect() starts, so changes made
     * before that thread runs take effect for the attempt.
     */
    public boolean useSSL = true;
    public String address;
    public int port;
    /**
     * connectionTimeout is in milliseconds and is passed to Socket.connect. readTimeout is passed
     * to setSoTimeout, where 0 means a read waits forever; setReadTimeout takes seconds and stores
     * milliseconds here.
     */
    public int connectionTimeout = 3000;
    public int readTimeout = 0;

    private Socket socket = null;
    /**
     * hashCode of the current socket, used only as a tag in log lines so entries from different
     * connections can be told apart.
     */
    private int socketId = 0;
    private DataOutputStream dataOutput = null;
    private DataInputStream dataInput = null;
    private PTTSocketDelegate delegate = null;
    /**
     * Set to this in the constructor; the inner runnables pass it to delegate callbacks as the
     * client reference.
     */
    private TCPClient instance = null;
    private Thread receiveThread;
    private boolean isNeedToError = false;
    private Thread sendThread;
    private final Object sendPacketsMonitor = new Object();
    /**
     * FIFO of outgoing packets guarded by sendPacketsMonitor. The head is removed only after its
     * write completes, so a packet stays queued while it is being written.
     */
    private Deque<byte[]> sendPackets = new ArrayDeque<>();
    /**
     * Reused for every read in both modes: the delegate always gets this same array, and the next
     * read overwrites it, so a delegate that keeps the data must copy it before returning.
     */
    private byte[] receiveBuffer = new byte[RECEIVED_BUFFER_SIZE];
    private Context _context;
    private String identifier = "";
    /**
     * PEM text of the root certificate trusted only when an attempt runs with useRootCA true;
     * setRootCACertificate replaces it, and an empty value makes that attempt fall back to the
     * platform's default trust.
     */
    private String rootCACertificate = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDhzCCAm8CCQDrL3ZM0widljANBgkqhkiG9w0BAQsFADCBhzELMAkGA1UEBhMC\n" +
            "S1IxDjAMBgNVBAgMBVNlb3VsMQ4wDAYDVQQHDAVTZW91bDESMBAGA1UECgwJSU1Q\n" +
            "VFQgSW5jMQ4wDAYDVQQLDAVTYWxlczEXMBUGA1UEAwwOUHJvUFRUMiBSb290Q0Ex\n" +
            "GzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNvbTAgFw0yMDA4MTMwNDM3MzRaGA8y\n" +
            "MTIwMDcyMDA0MzczNFowgYAxCzAJBgNVBAYTAktSMQ4wDAYDVQQIDAVTZW91bDEO\n" +
            "MAwGA1UEBwwFU2VvdWwxEjAQBgNVBAoMCUlNUFRUIEluYzEOMAwGA1UECwwFU2Fs\n" +
            "ZXMxEDAOBgNVBAMMB1Byb1BUVDIxGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNv\n" +
            "bTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALK5J6xauxSf1gFw4MmV\n" +
            "eT1Nbt8JphzrC1SR+fLUiqjP4Y73jhwK6w+F3OjzeOPe+ADdcXn9r1Wv4tgpjbQq\n" +
            "wS9RwpaKSmT7TzDfBa8w7p7ST69EQyqTrJwc2Ad/tB9NnNb26GSfD7jCwvR+J9J8\n" +
            "le9q6MhCutY0NQgXzJIgJhuzfJrx5ODzQskxU3IgRAHzKUXm8GJBkmaRteWHsiIt\n" +
            "+Kc8uHwQ3pcdR9q2cbhQUbFmICmXpzQleXKHtdiJ2Gma2b2SyWGm2qYgnhV1XJW1\n" +
            "AIdlnCulna32pzgrb1Yluo8jeXd8ZZVlWIIVOE7aV8DYgM4RSD1G1E+ZenN5dHdl\n" +
            "QDkCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEAJRyh1O8IoJ1EV27Lxznp8Gwukkz1\n" +
            "mViZsUn/iArjGHF1ELcIzLYd9UKUMMhPkZ1nAOsAtJh0qVhUxsrhUfuS55/Selsf\n" +
            "lVfneV6JuW09jPyDuMgrET7MHhOiuDnJGRjvV8HWydpll7eeBkPIZsvnh+YLBMjx\n" +
            "l0n12cqLN7n+AxMzoMAutDMqZl/uHW6FDQt0H4NKQxtnV9h2cJgUDu+dvWX8mBrA\n" +
            "MD+Ii11QnppaTWN1KYokrpr9gYQbaVR5TSOnbgqqJUjaaOS6D70V8lsRP1Ki9XiY\n" +
            "iNTCwFHWEh9CpPOxHVw5ycH++IcbORrQypRzZDVHOiWfUNByvJVYqvH01A==\n" +
            "-----END CERTIFICATE-----";
    /**
     * While true, a failed read is treated as expected and no error is reported from the receive
     * thread; connect and disconnectSocket both reset it to false.
     */
    private boolean isRequestedDisconnect = false;
    private int channelID = 0;
    /**
     * -1 means no reason recorded. The worker failure paths write 0 only while it is still
     * negative, so a value set through setReason earlier is kept; connect resets it to -1 on each
     * attempt.
     */
    private int reason = -1;

    // NIO TCP Receive
    private Selector selector = null;
    private SocketChannel socketChannel = null;
    private ByteBuffer receiveBufferNIO;

    /**
     * Retry-once flag for connect: false on the first failure triggers one more attempt, true on
     * the next failure ends retries and reports the disconnect.
     */
    private boolean isSecondTry = false;

    private Thread sendTimeoutThread;
    /**
     * Written by the send thread around each queued write and read by the watchdog thread to
     * measure how long the write has taken.
     */
    private long startSendTime = 0;
    private boolean isSending = false;

    private Object syncObject = new Object();

    private List<String> cipherSuitesList = new ArrayList<>();
    private SSLSocket sslSocket;
    /**
     * Allows one handshake-specific retry per run of handshake failures, before the generic retry
     * rule applies.
     */
    private boolean handShakeFailed = false;

    Runnable
            sendTimeoutRunnable = new runnable_sendTimeout();

    /**
     * Watchdog loop. It sleeps up to 3000 ms or until sendPacket notifies it at the start of a
     * write. It then drops the connection if the current write is still running 3000 ms after it
     * began. Otherwise it parks while idle, or re-checks every second during a write.
     */
    class runnable_sendTimeout implements Runnable {

        @Override
        public void run() {

            while (sendTimeoutThread != null && !sendTimeoutThread.isInterrupted()) {

                synchronized (sendTimeoutThread) {

                    try {
                        // Wakes early on the notifyAll from sendPacket or disconnectSocket; an
                        // interrupt makes wait throw, which ends the thread through the return
                        // below.
                        sendTimeoutThread.wait(3000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }

                DLog.log(TAG, "sendTimeoutThread is running...");
                long currentTime = System.currentTimeMillis();

                // Example: a write that started at 10000 ms and is still running when checked at
                // 13000 ms gives 13000 - 10000 = 3000, which meets the limit and drops the
                // connection; once the write finishes, isSending is false and nothing happens.
                if (isSending && currentTime - startSendTime >= 3000) {

                    DLog.log(TAG, "sendTimeoutThread Timeout elapsed : " + (currentTime - startSendTime));

                    if (reason < 0) {
                        reason = 0;
                    }

                    PTTController.getInstance().writeLog("NET", "sendTimeoutRunnable,," + socketId + ":3000,timeout");


                    // Reports onTCPDisConnected with an error flag only if the socket was still
                    // connected. disconnectSocket leaves sendTimeoutThread null, so the loop
                    // condition then ends this thread.
                    disconnectSocket(true, isConnected());
                    continue;
                }

                synchronized (sendTimeoutThread) {

                    try {
                        // With no write in progress it waits without a timeout until the next
                        // write notifies it, so an idle connection costs no polling.
                        if (!isSending) sendTimeoutThread.wait();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }

                try {
                    // During a long write the check repeats about once a second after the first
                    // 3000 ms wait.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    Runnable
            sendRunnable = new runnable_send();

    /**
     * Send loop. It rebuilds the output stream from the current socket and calls sendPacket
     * repeatedly. It runs until this thread is interrupted or another thread replaces sendThread
     * during a reconnect.
     */
    class runnable_send implements Runnable {

        @Override
        public void run() {
            try {
                dataOutput = new DataOutputStream(socket.getOutputStream());

                while (sendThread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
                    sendPacket();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reports only an unexpected failure of the current send thread. A requested
                // disconnect, an interrupt, or a thread already replaced by a newer connection
                // ends silently.
                if (!isRequestedDisconnect && !(e instanceof InterruptedException) && sendThread == Thread.currentThread()) {
                    disconnectInternal();
                    if (delegate != null) {
                        if (reason < 0) {
                            reason = 0;
                        }
                        delegate.onTCPDisConnected(instance, true);
                    }
                }
            }
        }
    }

    Runnable
            receiveRunnable = new runnable_receive();

    /**
     * Receive loop. In blocking mode it reads into receiveBuffer and forwards each chunk to the
     * delegate. In NIO mode it waits on the selector and dispatches connect and read events. Any
     * failure ends the loop through the catch block, which closes the connection.
     */
    class runnable_receive implements Runnable {

        @Override
        public void run() {

            try {
                dataInput = new DataInputStream(socket.getInputStream());

                while (receiveThread != null && !receiveThread.isInterrupted()) {


                    if (useBlocking) {

                        if (dataInput != null) {
                            // Blocks until data arrives, or until readTimeout expires when it is
                            // non-zero. A timeout throws and is handled below like any other read
                            // failure.
                            int read = dataInput.read(receiveBuffer);

                            PTTController.getInstance().writeLog("NET", "receiveRunnable,_dis.read," + socketId + "," + read);

                            // A result of -1 means the peer closed the stream. Outside a requested
                            // disconnect that is turned into an exception, so the catch block
                            // closes the connection and reports an error.
                            if (read > 0) {

                                if (delegate != null) {
                                    delegate.onTCPDataReceived(instance, receiveBuffer, read);
                                }
                            } else {
                                DLog.log(TAG, "read fail : " + read + " isRequestedDisconnect : " + isRequestedDisconnect + " getIdentifier() : " + getIdentifier());

                                if (!isRequestedDisconnect) {
                                    throw new Exception("Read fail : " + read);
                                } else {
                                    disconnectInternal();
                                    return;
                                }
                            }
                        } else {
                            disconnectInternal();
                            return;
                        }
                    } else {

                        // Selector에 등록된 key들 중에 일을 할 수 있을 때까지 대기한다.
                        // 반환 값은 일이 준비된 key의 수이다.
                        int selectOptKey = selector.select();
                        // A zero result is treated as a failure and ends the loop through the
                        // catch block.
                        DLog.log(TAG, "selector  select optKey : " + selectOptKey);
                        if (selectOptKey == 0)
                            throw new Exception("Selector key is 0");

                        // 일이 준비된 key들을 Iterator를 이용하여 모두 꺼내자
                        Iterator<SelectionKey> selectedKeysIterator = selector.selectedKeys().iterator();

                        while (selectedKeysIterator.hasNext()) {
                            SelectionKey key = selectedKeysIterator.next();
                            DLog.log(TAG, "selector key : " + key);

                            // 연결 가능한 채널이면 연결을 완료한다
                            if (key.isConnectable()) {

                                SocketChannel channel = (SocketChannel) key.channel();
                                // 3-way handshaking의 마지막 과정까지 완료시킨다.
                                if (channel.isConnectionPending()) {
                                    channel.finishConnect();
                                }
                                DLog.log(TAG, "selector connected!!");
                                if (delegate != null) {
                                    delegate.onTCPConnected(instance);
                                }
                            }

                            // 읽을 데이터가 있는 채널이면 READ 처리로 들어간다~
                            else if (key.isReadable()) {
                                read(key);
                            }

                            // Removing the key is needed because the selector keeps handled keys
                            // in its selected set, and they would otherwise be processed again
                            // after the next select.
                            selectedKeysIterator.remove();
                        }
                    }
                }

                // Reached when the loop exits through an interrupt or a cleared receiveThread; the
                // connection is closed without any delegate callback.
                disconnectInternal();
            } catch (Exception e) {

                String error = e.getMessage();
                // Rewrites only the logged text; the exception itself is unchanged.
                if (error != null && error.startsWith("Software caused connection abort")) {
                    error = error.replace("Software caused connection abort", "Network pipe");
                }

                PTTController.getInstance().writeLog("NET", "receiveRunnable,," + socketId + "," + isRequestedDisconnect + "," + error);

                // During a requested disconnect nothing is reported here; disconnectSocket decides
                // whether to notify the delegate.
                if (!isRequestedDisconnect) {

                    e.printStackTrace();
                    disconnectInternal();

                    if (delegate != null) {
                        // An interrupt is reported with isNeedToError false and does not touch
                        // reason; any other failure sets reason to 0 if unset and reports with
                        // true.
                        if (!(e instanceof InterruptedException)) {
                            if (reason < 0) {
                                reason = 0;
                            }
                            delegate.onTCPDisConnected(instance, true);
                        } else {
                            delegate.onTCPDisConnected(instance, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks run on the client's own threads: the connect thread, the receive thread, the send
     * thread or the watchdog thread, never the caller's thread.
     */
    public interface PTTSocketDelegate {
        void onTCPConnected(TCPClient socket);

        void onTCPDisConnected(TCPClient socket, boolean isNeedToError);

        void onTCPDataReceived(TCPClient socket, byte[] byteBuffer, int nLength);

        void onTCPError(TCPClient client, int errCd, String errString);
    }


    /**
     * The NIO buffer is allocated only when non-blocking mode is on at construction; with the
     * default blocking mode, setUseBlocking(false) allocates it later.
     */
    public TCPClient(Context context) {
        super();
        this._context = context;
        instance = this;

        if (!useBlocking) {
            receiveBufferNIO = ByteBuffer.allocate(RECEIVED_BUFFER_SIZE);
        }
    }

    /**
     * PTT 서버와의 TCP 연결을 비동기로 연결합니다.
     */
    public void connect() {

        synchronized (sendPacketsMonitor) {
            sendPackets.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(address, port, useSSL, connectionTimeout, readTimeout, false);
            }
        }).start();

    }


    /**
     * Runs one connection attempt under the instance lock. Retries call this again through
     * connectInternal from inside the catch blocks, on the same thread and while still holding the
     * lock, which is reentrant. Every level returns false after a failure, whatever the retries
     * do.
     */
    private boolean connect(String address, int port, boolean useSSL, int connectionTimeout, int readTimeout, boolean useRootCA) {


        synchronized (this) {

            DLog.log(TAG, "connect address : " + address + " port : " + port + " useSSL : " + useSSL + " connectionTimeout : " + connectionTimeout + " readTimeout : " + readTimeout + " receiveThread : " + receiveThread);

            this.address = address;
            this.port = port;
            // Clears the previous connection's reason and disconnect request so they do not affect
            // this attempt.
            reason = -1;
            isRequestedDisconnect = false;

            if (!useSSL) {
                try {

                    InetSocketAddress socketAddress = new InetSocketAddress(address, port);
                    if (useBlocking) {

                        // Blocking 모드
                        socket = new Socket();
                        socketId = socket.hashCode();
                        socket.connect(socketAddress, connectionTimeout);
                        // TCP_NODELAY sends small packets at once instead of batching them; linger
                        // of 3 makes close block up to 3 seconds while unsent data is flushed.
                        socket.setTcpNoDelay(true);
                        socket.setSoTimeout(readTimeout);
                        socket.setSoLinger(true, 3);

                        if (!socket.isConnected()) {

                            PTTController.getInstance().writeLog("SYS", "connect,," + socketId + ":" + address + ":" + port + "," + "failure2");

                            // Returns without a retry and without a delegate callback.
                            return false;
                        }

                        OutputStream socketOutputStream = socket.getOutputStream();
                        dataOutput = new DataOutputStream(socketOutputStream);
                        dataInput = new DataInputStream(socket.getInputStream());

                        // The old receive thread is interrupted and joined for at most 100 ms, so
                        // it may still be running when the new one starts.
                        if (receiveThread != null) {

                            receiveThread.interrupt();

                            try {
                                receiveThread.join(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        receiveThread = new Thread(receiveRunnable);
                        receiveThread.start();

                        // The old send loop compares sendThread with itself, so reassigning the
                        // field also ends that loop even if the interrupt is missed.
                        if (sendThread != null) {

                            sendThread.interrupt();

                            try {
                                sendThread.join(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        sendThread = new Thread(sendRunnable);
                        sendThread.start();

                        if (sendTimeoutThread != null) {

                            sendTimeoutThread.interrupt();

                            try {
                                sendTimeoutThread.join(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        sendTimeoutThread = new Thread(sendTimeoutRunnable);
                        sendTimeoutThread.start();

                        // A successful connection resets the retry flag so the next failure gets
                        // its own retry.
                        isSecondTry = false;

                        DLog.log(TAG, "socket Connected  _dos : " + dataOutput);

                        if (delegate != null) {
                            delegate.onTCPConnected(instance);
                        }


                    }

                    PTTController.getInstance().writeLog("SYS", "connect,," + socketId + ":" + address + ":" + port + "," + "success");


                    return true;

                } catch (Exception e) {

                    e.printStackTrace();

                    String error = e.getMessage();
                    if (error.startsWith("Software caused connection abort")) {
                        error = error.replace("Software caused connection abort", "Network pipe");
                    }

                    PTTController.getInstance().writeLog("SYS", "connect,," + socketId + ":" + address + ":" + port + "," + error);
                    DLog.log(TAG, "connect Exception : " + e.getMessage());

                    handShakeFailed = false;
                    // Example: the first failure sets isSecondTry and retries at once. If that
                    // retry also fails, isSecondTry goes back to false, reason becomes 0 and the
                    // delegate gets onTCPDisConnected(true). Both levels return false.
                    if (!isSecondTry) {
                        isSecondTry = true;
                        connectInternal(false);
                    } else {

                        isSecondTry = false;
                        if (delegate != null) {
                            reason = 0;
                            delegate.onTCPDisConnected(instance, true);
                        }
                    }

                    return false;

                }
            } else {

                try {

                    SSLContext context;
                    try {
                        // Asks for TLS 1.2 and falls back to the generic TLS protocol if that name
                        // is not available.
                        context = SSLContext.getInstance("TLSv1.2");
                        if (context == null) {
                            context = SSLContext.getInstance("TLS");
                        }
                    } catch (Exception ex) {
                        context = SSLContext.getInstance("TLS");
                    }
                    // With useRootCA, a key store holding only the embedded certificate backs the
                    // trust manager, so the server chain must lead to that certificate. Otherwise
                    // null trust managers give the platform's default trust.
                    if (useRootCA) {
                        if (!rootCACertificate.isEmpty()) {
                            InputStream rootCA = new ByteArrayInputStream(rootCACertificate.getBytes());
                            CertificateFactory cf = null;
                            cf = CertificateFactory.getInstance("X.509");
                            X509Certificate ca = (X509Certificate) cf.generateCertificate(rootCA);// create a KeyStore containing our trusted CAs
                            String keyStoreType = KeyStore.getDefaultType();
                            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                            // Loading with nulls creates an empty key store, which must happen
                            // before setCertificateEntry can add an entry.
                            keyStore.load(null, null);
                            keyStore.setCertificateEntry("ca", ca);

                            // create a TrustManager that trusts the CAs in our KeyStore
                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            tmf.init(keyStore);

                            context.init(null, tmf.getTrustManagers(), null);
                        } else {
                            context.init(null, null, null);
                        }
                    } else {
                        context.init(null, null, null);
                    }

                    SocketFactory socketFactory = context.getSocketFactory();

                    InetSocketAddress socketAddress = new InetSocketAddress(address, port);
                    // Created unconnected so that the connect below can apply connectionTimeout.
                    socket = (SSLSocket) socketFactory.createSocket();
                    socketId = socket.hashCode();

                    DLog.log(TAG, "socketAddress : " + socketAddress + " useBlocking : " + useBlocking);

                    if (useBlocking) {

                        // Only the receive thread is replaced before connecting; the send and
                        // watchdog threads are started after the handshake succeeds.
                        if (receiveThread != null) {
                            receiveThread.interrupt();

                            try {
                                receiveThread.join(100);
                            } catch (Exception ie) {
                                ie.printStackTrace();
                            }
                        }

                        sslSocket = (SSLSocket) socket;

                        // Suites set in cipherSuitesList apply to this socket only, because the
                        // list is cleared after use.
                        if (cipherSuitesList.size() != 0) {
                            sslSocket.setEnabledCipherSuites(cipherSuitesList.toArray(new String[cipherSuitesList.size()]));
                            cipherSuitesList.clear();
                        }

                        DLog.log(TAG, "before _sSocket.connect connectionTimeout : " + connectionTimeout);

                        socket.connect(socketAddress, connectionTimeout);
                        DLog.log(TAG, "after _sSocket.connect _sSocket.isConnected() : " + socket.isConnected() + " isClosed : " + socket.isClosed());

                        if (!socket.isConnected()) {

                            PTTController.getInstance().writeLog("SYS", "connect,," + socketId + ":" + address + ":" + port + "," + "failure1");

                            return false;
                        }

                        ((SSLSocket) socket).startHandshake();
                        InputStream is = socket.getInputStream();

                        receiveThread = new Thread(receiveRunnable);
                        receiveThread.start();

                        if (sendThread != null) {

                            sendThread.interrupt();

                            try {
                                sendThread.join(100);
                            } catch (Exception ie) {
                                ie.printStackTrace();
                            }
                        }

                        sendThread = new Thread(sendRunnable);
                        sendThread.start();

                        sendTimeoutThread = new Thread(sendTimeoutRunnable);
                        sendTimeoutThread.start();

                        isSecondTry = false;

                        if (delegate != null) {
                            delegate.onTCPConnected(instance);
                        }

                    }

                    PTTController.getInstance().writeLog("SYS", "connect,," + socketId + ":" + address + ":" + port + "," + "success");

                    return true;

                } catch (Exception e) {

                    e.printStackTrace();

                    String error = e.getMessage();
                    if (error.startsWith("Software caused connection abort")) {
                        error = error.replace("Software caused connection abort", "Network pipe");
                    }
                    PTTController.getInstance().writeLog("SYS", "connect,," + socketId + ":" + address + ":" + port + "," + error);

                    DLog.log(TAG, "connect Exception : " + e.getMessage());

                    // Example for repeated handshake failures naming CertPathValidatorException:
                    // attempt 1 with default trust sets handShakeFailed and retries with the root
                    // CA. Attempt 2 clears handShakeFailed, sets isSecondTry and retries. Attempt
                    // 3 sets handShakeFailed again and retries. Attempt 4 clears both flags and
                    // reports the disconnect, so there are up to four attempts.
                    if (e instanceof SSLHandshakeException && !handShakeFailed) {

                        handShakeFailed = true;
                        // A certificate path error switches the retry to the embedded root
                        // certificate; other handshake errors retry with the same trust setting.
                        if (e.getMessage().indexOf("java.security.cert.CertPathValidatorException") >= 0) {
                            connectInternal(true);
                        } else {

                            connectInternal(useRootCA);
                        }

                    } else {

                        handShakeFailed = false;
                        if (!isSecondTry) {
                            isSecondTry = true;
                            connectInternal(useRootCA);
                        } else {

                            isSecondTry = false;
                            if (delegate != null) {
                                reason = 0;
                                delegate.onTCPDisConnected(instance, true);
                            }
                        }

                    }
                }
            }

            return false;
        }
    }

    /**
     * Retries with the stored address, port, SSL mode and timeouts; only the trust choice varies
     * between attempts.
     */
    private void connectInternal(boolean useRootCA) {

        connect(address, port, useSSL, connectionTimeout, readTimeout, useRootCA);
    }

    /**
     * Closes the output stream, input stream, channel and socket in that order. If one close
     * throws, the remaining closes are skipped, but the fields are still nulled below. It then
     * clears the queue and stops the send and watchdog threads. The receive thread is left alone
     * because it calls this method itself.
     */
    private synchronized void disconnectInternal() {

        try {
            if (dataOutput != null) {
                dataOutput.close();
            }
            if (dataInput != null) {
                dataInput.close();

            }

            if (socketChannel != null) {
                socketChannel.close();
            }

            if (socket != null) {
                socket.close();
            }

            PTTController.getInstance().writeLog("NET", "disconnectInternal,," + socketId + ",success");

        } catch (Exception e) {

            e.printStackTrace();

            String error = e.getMessage();

            if (error.startsWith("Software caused connection abort")) {
                error = error.replace("Software caused connection abort", "Network pipe");
            }

            PTTController.getInstance().writeLog("NET", "disconnectInternal,," + socketId + "," + error);
        }

        // The fields are nulled even after a failed close, so isConnected reports false from here
        // on.
        dataOutput = null;
        dataInput = null;
        socket = null;

        synchronized (sendPacketsMonitor) {
            sendPackets.clear();
        }

        // Resets the retry flag so a later connect gets a fresh retry.
        isSecondTry = false;

        if (sendThread != null) {

            sendThread.interrupt();

            try {
                sendThread.join(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sendThread = null;

        if (sendTimeoutThread != null) {

            sendTimeoutThread.interrupt();

            try {
                sendTimeoutThread.join(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sendTimeoutThread = null;
    }

    /**
     * PTT 서버와 연결을 해제합니다.<br>
     *
     * @return 항상 true
     */
    public boolean disconnect() {

        boolean isConnected = isConnected();

        new Thread(new Runnable() {
            @Override
            public void run() {
                disconnectSocket(false, isConnected);
            }
        }).start();

        return true;
    }

    /**
     * Full teardown. It closes through disconnectInternal, then stops each worker thread still set
     * and waits up to 100 ms for each. The delegate is told only when isConnected is true. Finally
     * the disconnect request and handshake flags are cleared for the next connect.
     */
    private void disconnectSocket(boolean isNeedToError, boolean isConnected) {

        disconnectInternal();

        if (receiveThread != null) {
            receiveThread.interrupt();

            try {

                if (receiveThread != null && receiveThread.isAlive()) {
                    receiveThread.join(100);
                }
            } catch (Exception ie) {
                ie.printStackTrace();
            }

            receiveThread = null;
        }


        if (sendThread != null) {
            // Wakes a send thread parked in sendPacket's wait on its own monitor before
            // interrupting it.
            synchronized (sendThread) {
                sendThread.notifyAll();
            }
            sendThread.interrupt();

            try {

                if (sendThread != null && sendThread.isAlive()) {

                    sendThread.join(100);
                }
            } catch (Exception ie) {
                ie.printStackTrace();
            }

            sendThread = null;
        }

        if (sendTimeoutThread != null) {

            synchronized (sendTimeoutThread) {
                sendTimeoutThread.notifyAll();
            }

            sendTimeoutThread.interrupt();

            try {

                if (sendTimeoutThread != null && sendTimeoutThread.isAlive()) {

                    sendTimeoutThread.join(100);
                }

            } catch (Exception ie) {
                ie.printStackTrace();
            }

            sendTimeoutThread = null;
        }

        if (delegate != null) {
            if (isConnected) {
                delegate.onTCPDisConnected(instance, isNeedToError);
            }
        }

        // Cleared last, so the request flag stays set while the threads above shut down and their
        // failures are treated as expected.
        isRequestedDisconnect = false;
        handShakeFailed = false;
    }


    /**
     * NIO read handler. It copies the bytes into receiveBuffer so the delegate gets the same array
     * in both modes. A result of -1 or 0 closes the channel and cancels the key. Errors are only
     * logged and do not end the receive loop.
     */
    private void read(SelectionKey key) {

        SocketChannel sc = (SocketChannel) key.channel();

        try {

            receiveBufferNIO.clear();

            int read = sc.read(receiveBufferNIO);
            PTTController.getInstance().writeLog("NET", "read,sc.read," + socketId + "," + read);

            DLog.log(TAG, "NIO read : " + read + " receiveBufferNIO p : " + receiveBufferNIO.position() + " receiveBufferNIO limit : " + receiveBufferNIO.limit() + " receiveBufferNIO cap : " + receiveBufferNIO.capacity());

            if (read != -1) {

                byte[] array = receiveBufferNIO.array();

                // Copies only the bytes just read, starting at index 0, because clear() above
                // reset the position before the read.
                System.arraycopy(array, 0, receiveBuffer, 0, read);

                if (delegate != null) {
                    delegate.onTCPDataReceived(instance, receiveBuffer, read);
                }
            }

            if (read <= 0) {

                key.channel().close();
                key.cancel();

                DLog.log(TAG, "NIO read fail : " + read + " isRequestedDisconnect : " + isRequestedDisconnect + " getIdentifier() : " + getIdentifier());

                if (!isRequestedDisconnect) {
                    throw new Exception("Read fail : " + read);
                }
            }
        } catch (IOException ie) {

            PTTController.getInstance().writeLog("NET", "read,," + socketId + "," + ie.getMessage());

            try {
                sc.close();
            } catch (IOException io) {
            }

        } catch (Exception ex) {

            PTTController.getInstance().writeLog("NET", "read,," + socketId + "," + ex.getMessage());
        }
    }

    /**
     * One step of the send loop. Either it writes the head packet and then removes it, or, with an
     * empty queue, it waits on the sendThread monitor until appendPacket notifies. It always
     * returns 0.
     */
    private int sendPacket() {

        try {

            if (sendPackets.size() > 0) {

                byte[] packet = null;
                synchronized (sendPacketsMonitor) {
                    packet = sendPackets.getFirst();
                }

                if (packet != null) {

                    if (socket != null && socket.isConnected() && dataOutput != null) {

                        // The start time and flag are set before the watchdog is woken, so its
                        // 3000 ms is measured from this write.
                        startSendTime = System.currentTimeMillis();
                        isSending = true;

                        synchronized (sendTimeoutThread) {
                            sendTimeoutThread.notifyAll();
                        }

                        dataOutput.write(packet);
                        dataOutput.flush();

                        PTTController.getInstance().writeLog("NET", "sendPacket,_dos.write," + socketId + "," + packet.length);

                        isSending = false;

                        synchronized (sendPacketsMonitor) {
                            sendPackets.removeFirst();
                        }
                    } else {

                        // With no usable socket the send thread interrupts itself, which ends its
                        // loop; the packet stays queued.
                        sendThread.interrupt();
                        synchronized (sendTimeoutThread) {
                            sendTimeoutThread.interrupt();
                        }
                    }

                }

            } else {

                // The emptiness check is repeated while holding the sendThread monitor that
                // appendPacket notifies on, so a packet added after the size check still wakes
                // this wait.
                synchronized (sendThread) {
                    if (sendPackets.isEmpty()) sendThread.wait();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            String error = e.getMessage();

            if (error != null && error.startsWith("Software caused connection abort")) {
                error = error.replace("Software caused connection abort", "Network pipe");
            }

            PTTController.getInstance().writeLog("NET", "sendPacket,," + socketId + "," + error);
            isSending = false;

            // A real write failure closes the connection and reports an error, setting reason to 0
            // if unset.
            if (!(e instanceof InterruptedException)) {
                disconnectInternal();
                if (delegate != null) {

                    if (reason < 0) {
                        reason = 0;
                    }

                    delegate.onTCPDisConnected(instance, true);
                }
            } else {
                // The interrupt is kept, so the send loop ends.
                Thread.currentThread().interrupt();
            }
        }

        return 0;
    }


    /**
     * Writes on the caller's thread and bypasses the queue. It updates startSendTime but never
     * isSending, so the watchdog does not time this write. Failures are only printed, and it
     * always returns 0.
     */
    public int sendPacketDirect(byte[] packet) {

        try {

            dataOutput.write(packet);
            dataOutput.flush();

            startSendTime = System.currentTimeMillis();
            PTTController.getInstance().writeLog("NET", "sendPacket,_dos.write," + socketId + "," + packet.length);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Adds the packet to the tail and wakes the send thread if one exists. With no send thread the
     * packet waits in the queue, and the next connect() clears it. Always returns 0.
     */
    public int appendPacket(byte[] data) {

        synchronized (sendPacketsMonitor) {
            sendPackets.add(data);
        }

        try {
            if (sendThread != null) {
                synchronized (sendThread) {
                    sendThread.notifyAll();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();


        }
        return 0;
    }


    /**
     * Depends on disconnectInternal nulling the socket, because Socket.isConnected keeps returning
     * true after the socket has been closed.
     */
    public boolean isConnected() {

        if (socket != null) {
            return socket.isConnected();
        }

        return false;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isUseBlocking() {
        return useBlocking;
    }

    /**
     * The receive loop reads this flag on each pass; switching to non-blocking allocates the NIO
     * buffer that read() requires.
     */
    public void setUseBlocking(boolean useBlocking) {
        this.useBlocking = useBlocking;

        if (!useBlocking) {
            receiveBufferNIO = ByteBuffer.allocate(RECEIVED_BUFFER_SIZE);
        }
    }

    public String getRootCACertificate() {
        return rootCACertificate;
    }

    /**
     * Takes effect on the next attempt that uses the root certificate; an empty string makes that
     * attempt use default trust.
     */
    public void setRootCACertificate(String rootCACertificate) {
        this.rootCACertificate = rootCACertificate;
    }

    public boolean isRequestedDisconnect() {
        return isRequestedDisconnect;
    }

    /**
     * Setting this to true before disconnecting keeps the receive thread from reporting the closed
     * socket as an error.
     */
    public void setIsRequestedDisconnect(boolean isRequestedDisconnect) {
        this.isRequestedDisconnect = isRequestedDisconnect;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 30 becomes 30000; a connected socket gets the
     * new timeout at once, while getReadTimeout returns the millisecond value.
     */
    public void setReadTimeout(int readTimeoutSecond) {
        this.readTimeout = readTimeoutSecond * 1000;

        if (socket != null && socket.isConnected()) {
            try {
                socket.setSoTimeout(readTimeout);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        LogHelper.log(new StringBuilder("setReadTimeout readTimeout : "), readTimeout, TAG);
    }

    public int getReason() {
        return reason;
    }

    /**
     * The worker failure paths keep a value set here unless it is negative; a final connect
     * failure overwrites it with 0.
     */
    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Worker threads read this field without locking; with null, all callbacks are skipped.
     */
    public void setDelegate(PTTSocketDelegate delegate) {
        this.delegate = delegate;
    }
}
