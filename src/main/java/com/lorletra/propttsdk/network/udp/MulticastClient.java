/*
 * Joins a UDP multicast group on one port and passes each received datagram to a delegate from a
 * background receive thread. Callers set the public address and port, a delegate and an optional
 * identifier, then call connect(). connect() resolves the address and opens the socket on a new
 * thread, and the receive loop then runs until the socket closes or the thread is interrupted.
 * disconnect() also tears down on its own thread. Set-up and teardown share the object's lock, so
 * they never interleave.
 */
package com.lorletra.propttsdk.network.udp;

import android.content.Context;

import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.utils.DLog;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class MulticastClient {
	static final String TAG = "MulticastClient";
	public String address;
	public int port;
	// 받기.
	private final int RECEIVED_BUFFER_SIZE = 100 * 1024;

	private Thread receiveThread;
	private MulticastSocket _sSocket = null;
	private PTTSocketDelegate delegate = null;
	/**
	 * Holds this object so the anonymous runnables can hand the client itself to the delegate and
	 * to the static helpers.
	 */
	private MulticastClient instance = null;

	private InetAddress socketAddress;

	private byte[] receiveBuffer = new byte[RECEIVED_BUFFER_SIZE];

	private Context context;
	private String identifier = "";
	private boolean isSecondTry = false;

	private boolean isConnected = false;

	public boolean isConnected() {
		return isConnected;
	}

	public MulticastClient(Context context) {
		this.context = context;
		instance = this;
	}

	public interface PTTSocketDelegate {
		public void onMulticastConnected(MulticastClient client);

		public void onMulticastDisConnected(MulticastClient client, boolean errorFlag);

		public void onMulticastDataReceived(MulticastClient client, final byte[] buf, int length);

		public void onMulticastError(MulticastClient client, int errorCode, String msg);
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

	/**
	 * Resolves ip, binds a reuse-address socket to the local port and joins ip as a group, so the
	 * receive thread started afterwards finds an open socket. If bind or join throws, the
	 * half-open socket is closed, no thread starts and the delegate hears nothing, yet the method
	 * still returns true. Only a failed name lookup returns false.
	 */
	private boolean connect(String ip, int port) {

		synchronized (this) {
			try {
				DLog.log(TAG, "connect address : " + ip + " port : " + port + " receiveThread : " + receiveThread);

				this.address = ip;
				this.port = port;
				socketAddress = InetAddress.getByName(ip);

				try {
					_sSocket = new MulticastSocket(null);
					_sSocket.setReuseAddress(true);
					_sSocket.bind(new InetSocketAddress(port));
					_sSocket.joinGroup(InetAddress.getByName(ip));
					this.isConnected = true;
				} catch (Exception e) {
					e.printStackTrace();
					DLog.log(TAG, "connect Exception : " + e.getMessage());
					if (_sSocket != null) {
						_sSocket.close();
					}
					_sSocket = null;
				}

				if(this.isConnected) {
					// An earlier receive thread is interrupted and given up to 100 ms to end
					// before a new one replaces it.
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
					
					if (delegate != null) {
						delegate.onMulticastConnected(instance);
					}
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
		DLog.log(TAG, "MulticastClient connectInternal");
		connect(address, port);
	}

	/**
	 * Uses the public address and port fields as they stand, so set them first; the call returns
	 * at once and success is reported only through onMulticastConnected.
	 */
	public void connect() {
		DLog.log(TAG, "MulticastClient connect");

		// 여기 ip주소가 아니고 도메인으로 들어왔을수 있어서. 쓰레드에서 resolve 걸도록 한다.
		Thread conn = new Thread(new Runnable() {
			@Override
			public void run() {
				connectTo(instance, port, address);
			}
		});

		conn.start();
	}

	Runnable receiveRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				DLog.log(TAG, "receiveRunnable  : " + getIdentifier() + " receiveThread : " + receiveThread);
				// One 4 KB buffer serves every receive, so longer datagrams are cut to 4096 bytes.
				// The array handed to the delegate is overwritten by the next datagram, so the
				// delegate must copy what it keeps.
				byte[] buffer = new byte[1024 * 4];
				DatagramPacket packet;

				while (receiveThread != null && receiveThread.isInterrupted() == false) {
					packet = new DatagramPacket(buffer, buffer.length);
					_sSocket.receive(packet);
					PTTController.getInstance().writeLog("NET", "receiveRunnable,mudp.read," + packet.getPort()+ "," + packet.getLength());
					if (delegate != null) {
						delegate.onMulticastDataReceived(instance, packet.getData(), packet.getLength());
					}
				}
				// Reached only when the loop ends through its own check; if receive throws because
				// the socket was closed, the empty catch skips this call.
				disconnectInternalOf(instance);
			} catch (Exception e) {
			}
			DLog.log(TAG, "MulticastClient runnable end");
		}
	};

	public static void connectTo(MulticastClient instance, int port, String address) {
		instance.connect(address, port);
	}

	public static void disconnectInternalOf(MulticastClient instance) {
		instance.disconnectInternal();
	}

	public static void disconnectSocketOf(MulticastClient instance, boolean isError) {
		instance.disconnectSocket(false, isError);
	}

	public static MulticastSocket getSocket(MulticastClient instance) {
		return instance._sSocket;
	}

	public static PTTSocketDelegate getDelegate(MulticastClient instance) {
		return instance.delegate;
	}

	public static MulticastClient getInstance(MulticastClient instance) {
		return instance.instance;
	}

	public static Thread getReceiveThread(MulticastClient instance) {
		return instance.receiveThread;
	}

	/**
	 * Closing the socket first makes a blocked receive throw so the receive thread can leave its
	 * loop. The join waits at most 100 ms, and the field is cleared even if the thread is still
	 * running.
	 */
	private synchronized void disconnectInternal() {
		DLog.log(TAG, "disconnectInternal start id : " + getIdentifier());

		// 소켓 닫고 리시버 스레드 종료.
		try {
			if (_sSocket != null) {
				_sSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.isConnected = false;
		_sSocket = null;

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
	 * Tears down on a new thread and returns true at once, before the socket is actually closed.
	 */
	public boolean disconnect() {
		DLog.log(TAG, "MulticastClient disconnect identifier : " + identifier);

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
