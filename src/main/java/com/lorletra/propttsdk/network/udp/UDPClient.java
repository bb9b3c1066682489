/*
 * Exchanges unicast UDP datagrams with one remote endpoint, using an outgoing queue drained by a
 * send thread and a receive thread that passes each datagram to a delegate. Callers set address
 * and port, then call connect(), which resolves the host on a new thread, binds a local socket and
 * starts both threads. appendPacket() queues bytes from any thread, and the send thread writes
 * them in order to the resolved address and port. Any send failure other than an interrupt tears
 * the whole client down. Socket set-up and teardown share the object's lock, while the queue has
 * its own monitor.
 */
package com.lorletra.propttsdk.network.udp;

import android.content.Context;

import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.utils.DLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Deque;

public class UDPClient {
	static final String TAG = "UDPClient";
	public String address;
	public int port;
	private String mediaType;
	// 받기.
	private final int RECEIVED_BUFFER_SIZE = 100 * 1024;

	private Thread sendThread;
	private Thread receiveThread;
	private DatagramSocket _sSocket = null;
	private PTTSocketDelegate delegate = null;
	private UDPClient instance = null;

	private InetAddress socketAddress;

	// 패킷 큐
	private final Object sendPacketsMonitor = new Object();
	/**
	 * FIFO of outgoing datagrams; a packet leaves the head only after its send succeeds, and the
	 * queue is emptied on connect() and on teardown.
	 */
	private Deque<byte[]> sendPackets = new ArrayDeque<byte[]>();
	private byte[] receiveBuffer = new byte[RECEIVED_BUFFER_SIZE];

	private Context context;
	private String identifier = "";
	private boolean isSecondTry = false;

	private boolean isConnected = false;

	public boolean isConnected() {
		return isConnected;
	}

	public UDPClient(Context context, String mediaType) {
		this.context = context;
		this.mediaType = mediaType;
		instance = this;
	}

	public interface PTTSocketDelegate {
		public void onUDPConnected(UDPClient client);

		public void onUDPDisConnected(UDPClient client, boolean errorFlag);

		public void onUDPDataReceived(UDPClient client, final byte[] buf, int length);

		public void onUDPError(UDPClient client, int errorCode, String msg);
	}

	public void setDelegate(PTTSocketDelegate delegate) {
		this.delegate = delegate;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getMediaType() {
		return mediaType;
	}

	/**
	 * Binds local port 41023, or 41123 if that bind throws; ip and port become the destination of
	 * every later send. If the fallback bind or the name lookup fails, the outer catch returns
	 * false with no threads started and no callback. Both threads start only once the socket
	 * exists, and the delegate is told last.
	 */
	private boolean connect(String ip, int port) {
		synchronized (this) {
			try {
				DLog.log(TAG, "connect address : " + ip + " port : " + port + " receiveThread : " + receiveThread);
				this.address = ip;
				this.port = port;
				socketAddress = InetAddress.getByName(ip);

				// 커넥트 == 소켓 열린다.
				try {
					if (_sSocket != null) {
						_sSocket.close();
					}
					_sSocket = new DatagramSocket(null);
					_sSocket.setReuseAddress(true);
					_sSocket.bind(new InetSocketAddress(41023));
				} catch (Exception e) {
					e.printStackTrace();
					DLog.log(TAG, "connect Exception : " + e.getMessage());

					if (_sSocket != null) {
						_sSocket.close();
					}
					_sSocket = new DatagramSocket(null);
					_sSocket.setReuseAddress(true);
					_sSocket.bind(new InetSocketAddress(41123));

				}
				this.isConnected = true;
				
				// Old threads get an interrupt and up to 100 ms to end; an old send loop also
				// stops once the field no longer points at it.
				if (receiveThread != null) {
					// 인터럽트.
					receiveThread.interrupt();
					try {
						receiveThread.join(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				receiveThread = new Thread(receiveRunnable);
				receiveThread.start();

				if (sendThread != null) {
					// 인터럽트.
					sendThread.interrupt();
					try {
						sendThread.join(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				sendThread = new Thread(sendRunnable);
				sendThread.start();

				if (delegate != null) {
					delegate.onUDPConnected(instance);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DLog.log(TAG, "connect Exception : " + e.getMessage());
				return false;
			}
		}
		return true;
	}

	private void connectInternal() {
		DLog.log(TAG, "UDPClient connectInternal");
		connect(address, port);
	}

	/**
	 * Drops anything queued before this call, then resolves and binds on a new thread using the
	 * address and port fields already set.
	 */
	public void connect() {
		DLog.log(TAG, "UDPClient connect");
		// 패킷 클리어.
		synchronized (sendPacketsMonitor) {
			sendPackets.clear();
		}

		// 여기 ip주소가 아니고 도메인으로 들어왔을수 있어서. 쓰레드에서 resolve 걸도록 한다.
		Thread conn = new Thread(new Runnable() {
			@Override
			public void run() {
				connectTo(instance, port, address);
			}
		});

		conn.start();
	}

	Runnable sendRunnable = new Runnable() {
		@Override
		public void run() {
			DLog.log(TAG, "sendThread start id : " + getIdentifier());
			// Checking the field against the current thread lets a replaced or cleared send thread
			// exit even if it misses the interrupt.
			while (sendThread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
				try {
					sendQueuedPacket(instance);
				} catch (Exception e) {
					// ignore.
				}
			}
			DLog.log(TAG, "sendThread end id : " + getIdentifier());
		}
	};

	Runnable receiveRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				DLog.log(TAG, "receiveRunnable  : " + getIdentifier() + " receiveThread : " + receiveThread);
				// One 4 KB buffer serves every receive: longer datagrams are cut to 4096 bytes,
				// and the array given to the delegate is overwritten by the next datagram.
				byte[] buffer = new byte[1024 * 4];
				DatagramPacket packet;

				while (receiveThread != null && receiveThread.isInterrupted() == false) {
					packet = new DatagramPacket(buffer, buffer.length);
					_sSocket.receive(packet);
					PTTController.getInstance().writeLog("NET", "receiveRunnable,udp.read," + packet.getPort()+ "," + packet.getLength());
					if (delegate != null) {
						delegate.onUDPDataReceived(instance, packet.getData(), packet.getLength());
					}
				}
				// Runs only when the loop exits through its check; a receive that throws on a
				// closed socket lands in the empty catch instead.
				disconnectInternalOf(instance);
			} catch (Exception e) {
			}
			DLog.log(TAG, "UDPClient runnable end");
		}
	};

	/**
	 * Peeks at the head under the lock but sends outside it, so appenders are not blocked during
	 * the network call. A packet whose send throws stays at the head until the teardown that
	 * follows clears the queue.
	 */
	private int sendPacket() {
		try {
			if (sendPackets.size() > 0) {
				byte[] pack;
				synchronized (sendPacketsMonitor) {
					pack = sendPackets.getFirst();
				}

				if (pack != null && _sSocket != null) {
					DatagramPacket dgram = new DatagramPacket(pack, pack.length, socketAddress, port);
					_sSocket.send(dgram);
					synchronized (sendPacketsMonitor) {
						sendPackets.removeFirst();
					}
					PTTController.getInstance().writeLog("NET", "sendPacket,udp.write," + port + "," + pack.length);
				}

			} else {
				// 30ms 여유를 둬서 CPU 쉬게 해주기.
				Thread.sleep(30, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// 인터럽트는 아래 처리 안되게.
			if (e instanceof InterruptedException == false) {
				disconnectInternal();
			}
		}
		return 0;
	}

	public static UDPClient getInstance(UDPClient instance) {
		return instance.instance;
	}

	public static void connectTo(UDPClient instance, int port, String address) {
		instance.connect(address, port);
	}

	public static void disconnectInternalOf(UDPClient instance) {
		instance.disconnectInternal();
	}

	public static void disconnectSocketOf(UDPClient instance, boolean isError) {
		instance.disconnectSocket(false, isError);
	}

	public static void sendQueuedPacket(UDPClient instance) {
		instance.sendPacket();
	}

	public static Thread getSendThread(UDPClient instance) {
		return instance.sendThread;
	}

	public static Thread getReceiveThread(UDPClient instance) {
		return instance.receiveThread;
	}

	public static DatagramSocket getSocket(UDPClient instance) {
		return instance._sSocket;
	}

	public static PTTSocketDelegate getDelegate(UDPClient instance) {
		return instance.delegate;
	}

	/**
	 * Closing the socket unblocks a pending receive. Clearing the queue drops unsent data. Each
	 * thread then gets up to 100 ms before its field is nulled, which also ends the send loop's
	 * identity check.
	 */
	private synchronized void disconnectInternal() {
		DLog.log(TAG, "disconnectInternal start id : " + getIdentifier());

		// 소켓 닫고 송수신 스레드 종료.
		try {
			if (_sSocket != null) {
				_sSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.isConnected = false;
		_sSocket = null;

		synchronized (sendPacketsMonitor) {
			sendPackets.clear();
		}

		if (sendThread != null) {
			sendThread.interrupt();
			try {
				sendThread.join(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendThread = null;

		if (receiveThread != null) {
			receiveThread.interrupt();
			try {
				receiveThread.join(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		receiveThread = null;
		DLog.log(TAG, "disconnectInternal end id : " + getIdentifier());
	}

	private void disconnectSocket(boolean errorFlag, boolean isError) {
		DLog.log(TAG, "disconnectSocket start isError : " + errorFlag + " id : " + identifier);

		disconnectInternal();
	}

	/**
	 * With an empty queue the send loop sleeps 30 ms between checks, so a newly added packet can
	 * wait about that long before it is sent.
	 */
	public int appendPacket(byte[] pack) {
		// 보낼 패킷 추가.
		synchronized (sendPacketsMonitor) {
			sendPackets.add(pack);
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
	 * Returns true at once; the close happens later on its own thread.
	 */
	public boolean disconnect() {
		DLog.log(TAG, "UDPClient disconnect identifier : " + identifier);
		final boolean isError = isConnected();
		Thread disThread = new Thread(new Runnable() {
			@Override
			public void run() {
				disconnectSocketOf(instance, isError);
			}
		});
		disThread.start();
		return true;
	}

}
