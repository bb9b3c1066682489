/*
 * Serial link to one USB accessory: connect starts a ConnectThread that calls connectToDevice once
 * a second until the port opens at 115200 baud, then registers mCallback for incoming bytes and,
 * for device type 1, sends a speaker-mute-on request. mCallback parses frames that start with 0xFE
 * 0xFA and carry a little-endian length, and fires onUSBDeviceSOS when a decoded button event is
 * SOS. The parser fields live on the instance, so a frame may be split across several reads.
 * disconnect stops and joins the thread, closes the port and always reports
 * onUSBDeviceDisconnected.
 */
package com.lorletra.propttsdk.accessory.usbdevice;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP.LCPBase;
import com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP.LCP__BUTTON_EVENT;
import com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP.LCP__SPEAKER_MUTE_ONOFF_REQ;
import com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP.State;
import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.utils.DLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import unnamed.SerialPortDevice;
import unnamed.SerialReadCallback;
import unnamed.SerialReader;

/**
 * @ClassName USBDeviceSerial
 */
// 스마트폰과 USB 기기 사이의 직렬통신 지원을 위한 클래스
public class USBDeviceSerial extends USBDeviceAccessory {
	public static String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private boolean isConnected = false;
	private ConnectThread thread = null;
	private Context context;
	private SerialPortDevice mSerialPort = null;
	private boolean start = false;
	/**
	 * Parser state kept between reads: stxSeen after 0xFE, start after 0xFA, pointer counts the
	 * four bytes before the payload, readData once the length is known, counter counts bytes after
	 * that.
	 */
	private boolean stxSeen = false;
	private boolean readData = false;
	private int counter = 0;
	private int pointer = 0;
	private int msgLength = 0;
	private SerialReadCallback mCallback = new SerialReadCallback() {
		// Holds every byte after the 0xFE 0xFA header, including the length bytes, until the frame
		// is complete.
		private final ArrayList<Byte> byteAry = new ArrayList<>();
		@Override
		public void onReceivedData(byte[] data) {
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<data.length;i++)
			{
				// Hex dump of the whole read, written to the log after parsing.
				builder.append((String.format("0x%02X", data[i])+"    "));
			}

			// 프레임은 0xFE 0xFA 로 시작하고, 이후 3~4번째 바이트가 리틀엔디언 길이이다
			PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,onReceivedData,data.length,"+data.length);
			for (int i=0;i<data.length;i++)
			{
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,onReceivedData,start,"+start);
				if(!start)
				{
					// Header match: 0xFE arms stxSeen, and the next byte must be 0xFA; any other
					// byte, including a second 0xFE, drops back to waiting for 0xFE.
					if(!stxSeen)
					{
						if(data[i] == ( byte ) 0xFE)
						{
							stxSeen = true;
						}else
						{
							stxSeen = false;
							start = false;
						}
					}else
					{
						if(!start)
						{
							if(data[i] == ( byte ) 0xFA)
							{
								start = true;
							}else
							{
								stxSeen = false;
								start = false;
							}
						}
					}
				}else {
					byteAry.add(data[i]);
					if(readData)
					{
						// Completes after msgLength+1 bytes beyond the four length-header bytes;
						// with length bytes 0x05 0x00 the frame closes after 6 more bytes, leaving
						// 10 in byteAry. A length with the top bit set reads as negative and
						// closes on the next byte.
						if(msgLength<++counter)
						{
							Byte[] result = byteAry.toArray(new Byte[byteAry.size()]);
							byte dataList[] = toPrimitives(result);
							StringBuilder builder1 = new StringBuilder();
							for(byte b : dataList)
							{
								builder1.append(String.format("%02X", b));
							}
							LCPBase lcpBase = LCPBase.getProtocol(dataList,( short ) msgLength);
							if ( lcpBase != null && lcpBase.errorCode == LCPBase.ErrorCode.SUCCESS)
							{
								if ( lcpBase instanceof LCP__BUTTON_EVENT)
								{
									LCPBase.Button button = ((LCP__BUTTON_EVENT) lcpBase).button;
									// Only an SOS button is acted on; every other decoded frame is
									// discarded.
									if(button!=null && button.toString().equals("SOS"))
									{
										// A local copy keeps the null check and the call on the
										// same listener while this runs on the reader's thread.
										USBDeviceAccessory.USBDeviceEvent event=USBDeviceSerial.this.event;
										if(event!=null)
											event.onUSBDeviceSOS(USBDeviceSerial.this);
									}
								}
							}
							// Parser state is reset whether or not decoding succeeded, so the next
							// frame must begin with a fresh 0xFE 0xFA.
							byteAry.clear();
							stxSeen = false;
							start = false;
							counter=0;
							pointer=0;
							msgLength=0;
							readData=false;
						}
					}else {
						// The fourth byte after the header completes the length field, read from
						// bytes 2 and 3 in little-endian order.
						if(++pointer==4)
						{
							ByteBuffer bb=ByteBuffer.allocate(2);
							bb.order(ByteOrder.LITTLE_ENDIAN);

							byte[] temp = new byte[2];
							temp[0]= byteAry.get(2);
							temp[1]=byteAry.get(3);
							bb.put(temp);
							msgLength= bb.getShort(0);
							readData=true;
						}
					}
				}
			}
			PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,onReceivedData,builder.toString,"+builder.toString());
		}
	};

	public USBDeviceSerial(Context context,USBDeviceController controller,UsbDevice device) {
		this.device=device;
		this.controller=controller;
		this.context=context;
	}

	private boolean connectToDevice(){
		try{
			// Drops any earlier port so a retry never holds two open ports.
			if(mSerialPort!=null)
			{
				mSerialPort.close();
				mSerialPort=null;
			}
			// No permission request is made here; without permission the call returns false and
			// the thread retries a second later.
			if(controller.getUsbManager().hasPermission(this.device))
			{
				UsbDeviceConnection connection=null;
				connection=this.controller.getUsbManager().openDevice(this.device);
				mSerialPort = SerialPortDevice.create(this.device, connection);
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connectToDevice,mSerialPort,"+mSerialPort);
				if(mSerialPort != null) {
					if(mSerialPort.open())
					{
						PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connectToDevice,mSerialPort open,");
						mSerialPort.setBaudRate(115200);
						mSerialPort.configureDataBits();
						mSerialPort.configureStopBits();
						mSerialPort.configureParity();
						mSerialPort.configureFlowControl();
						// 수신 콜백을 등록하고 첫 읽기 요청을 큐에 넣는다
						SerialReader reader = mSerialPort.reader;
						reader.callback = mCallback;
						// The callback is set before the first read is queued so the first data
						// reaches the parser.
						reader.request.queue(mSerialPort.serialBuffer.getReadBuffer(), 16384);
						// Set before the mute request because sendData writes only while
						// isConnected is true.
						isConnected=true;
						if(controller.getUSBDeviceType() == 1)
						{
							LCP__SPEAKER_MUTE_ONOFF_REQ packet=new LCP__SPEAKER_MUTE_ONOFF_REQ();
							packet.MuteOnOff( State.ON);
							sendData(LCPBase.Format(packet));
						}
						return true;
					}
					else {
						isConnected = false;
						mSerialPort=null;
						PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connectToDevice,mSerialPort not open,");
					}
				}
				// Reached when the port could not be created or opened, so the raw connection is
				// released.
				if(connection!=null)
					connection.close();
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
			DLog.log(USBDeviceAccessory.TAG, "connectToDevice fail device name : ");
			PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connectToDevice,Exception,"+e.getMessage());
			try{
				isConnected = false;
			} catch( Exception e1 ) {}
			// Any exception counts as a failed attempt, which the thread retries.
			return false;
		}
		return false;
	}

	private void disconnectDevice() {
		PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,disconnectDevice,");
		try{
			if(mSerialPort!=null)
			{
				mSerialPort.close();
				mSerialPort=null;
			}
			isConnected=false;
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean connect() {

		DLog.log(USBDeviceAccessory.TAG, "USBDeviceSerial connect device : name ");

		PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connect,"+","+"");
		// setStop ends the loop, interrupt cuts its one-second sleep short, and join waits for the
		// old thread to exit before a new one starts.
		if( thread != null ) {
			try{
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connect,11,"+","+"tid="+thread.getId());
				thread.setStop();
				thread.interrupt();
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connect,22,"+","+"tid="+thread.getId());
				thread.join();
			} catch( Exception e ) {
				e.printStackTrace();
			}
			PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,connect,33,"+","+"tid="+thread.getId());
			thread = null;
		}

		// Forces the new thread's first pass to call connectToDevice, even over a link that was
		// open.
		isConnected=false;
		thread = new ConnectThread();
		thread.start();
		// Always true; whether the port really opened is reported later through
		// onUSBDeviceConnected.
		return true;
	}

	@Override
	public boolean disconnect() {

		PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,disconnect,"+"");
		if( thread != null ) {
			try{
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,disconnect,11,"+"tid="+thread.getId());
				thread.setStop();
				thread.interrupt();
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,disconnect,22,"+"tid="+thread.getId());
				thread.join();
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,disconnect,33,"+"tid="+thread.getId());
			} catch( Exception e ) {
				e.printStackTrace();
			}
			thread = null;
		}
		// 연결 해제
		disconnectDevice();
		// Fires even when the port never opened.
		if( event != null )
		{
			event.onUSBDeviceDisconnected( USBDeviceSerial.this );
		}

		return true;
	}

	/**
	 * Both lock and unlock do nothing and report success.
	 */
	@Override
	public boolean lock( int bd ) {

		return true;
	}

	@Override
	public boolean unlock() {
		return true;
	}

	@Override
	public UsbDevice getDevice() {
		return device;
	}

	@Override
	public int getUSBDeviceStatus(){
		if(isConnected)
			return 1;
		else
			return 0;
	};

	/**
	 * Once connected the loop only sleeps, because isConnected is cleared only by a failed
	 * attempt, connect or disconnect; a lost device therefore triggers no reconnect.
	 */
	public class ConnectThread extends Thread {
		boolean stopRequested;
		public void setStop() {
			stopRequested = true;
		}
		@Override
		public void run() {
			while( !stopRequested ) {
				PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,run,isConnected="+isConnected+","+"tid="+Thread.currentThread().getId());
				if( !isConnected ) {
					// 연결 시도
					PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,run,call connectToDevice,");
					boolean connected=connectToDevice();
					if(connected==true) {
						PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,run,connected,");
						if (event != null)
							event.onUSBDeviceConnected(USBDeviceSerial.this);
					}

				}
				try{
					Thread.sleep( 1000 );
				} catch( Exception e ) {
				}
			}
		}
	};

	/**
	 * Sends the string as UTF-8; false when the port is not open or the write throws.
	 */
	public boolean sendData(String str){
		try {
			if(mSerialPort!=null && isConnected)
			{
				mSerialPort.write(str.getBytes("UTF-8"));
				return true;
			}
		}catch (Exception e)
		{
		}
		return false;
	}
	public boolean sendData(byte[] data){
		try {
			PTTController.getInstance().writeLog("PRT", "USBDeviceSerial,sendData,"+mSerialPort+":"+isConnected+",");
			if(mSerialPort!=null && isConnected)
			{
				mSerialPort.write(data);
				return true;
			}
		}catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Unboxes the collected frame bytes for LCPBase.getProtocol.
	 */
	public byte[] toPrimitives(Byte[] oBytes)
	{
		byte[] bytes = new byte[oBytes.length];
		for(int i = 0; i < oBytes.length; i++) {
			bytes[i] = oBytes[i];
		}
		return bytes;
	}

}
