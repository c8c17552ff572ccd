/*
 * Connects to a meter counter over a USB serial port and turns its binary frames into text
 * reports. initMeterCounter gets the UsbManager, registers a USB attach/detach receiver and opens
 * the port. A ReadThread then polls the input stream, gathers bytes, finds a 12-byte frame and
 * posts a "&&"-joined string through mHandler to the listener. Attach, detach and read errors are
 * routed to mUsbTaskHandler, which runs startTask, stopTask or both. doTriggerData writes a fixed
 * request, and deinitMeterCounter tears everything down; the connect status is static, so all
 * instances share it.
 */
package com.lanrolor.hcdpos.metercounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.lanrolor.hcdpos.utils.Util;
import com.lanrolor.hcdpos.utils.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class MeterCounter {

	private static final String TAG = "HCDPOSJAR.MeterCounter";
	
	private static final boolean DEBUG = false;

	private Context mContext;
	private UsbManager mUsbManager;
	private MeterCounterListener mMeterCounterListener;

	private boolean bUsbReceiverRegister = false;
	private UsbDeviceReceiver mUsbDeviceReceiver;

	private static final Pattern INVISABLE = Pattern.compile("\\s*|\t|\r|\n");

	// 和串口进行数据通信的接口
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	/**
	 * Passed to getSerialPort each time openDataPort opens the port.
	 */
	private static final int DEFAULT_BAUDRATE = 19200;

	private SerialPortBase mSerialPortBase = null;
	private SerialPort mSerialPort = null;
	private ReadThread mReadThread;
	
	/**
	 * Fixed request that sendData writes whole, with no framing or checksum added here, on each
	 * doTriggerData call.
	 */
	private byte[] getData = {0x55, (byte) 0xaa, 0x02, 0x00, 0x00, 0x01};

	public MeterCounter(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns true only when the whole write returns normally. A null stream (port not open) and a
	 * failed write both give false, after a log line.
	 */
	private boolean sendData() {
		boolean bSuccess = false;
		if (mOutputStream != null) {
			try {
				mOutputStream.write(getData);
				bSuccess = true;
			} catch (IOException e) {
				Log.e(TAG, "sendData IOException");
				e.printStackTrace();
			} catch (Throwable e) {
				bSuccess = false;
			}
		} else {
			Log.w(TAG, "sendData mOutputStream is null, so ignore.");
		}
		return bSuccess;
	}

	/**
	 * Only fetches the USB system service; a null result makes initMeterCounter give up before
	 * registering the receiver or opening the port.
	 */
	private boolean initService() {
		boolean bSuccess = true;
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		if (mUsbManager != null) {
			Log.d(TAG, "getService USB_SERVICE Success!");
		} else {
			bSuccess = false;
			Log.d(TAG, "getService USB_SERVICE Fail!");
		}
		return bSuccess;
	}

	private void deinitService() {
		mUsbManager = null;
	}
	
	/**
	 * Static, so a report from any instance overwrites the value every instance returns. It starts
	 * at 0, the same value as CONNECT_STATUS_CONNECT, until a report sets it.
	 */
	private static int mCurrentConnectStatus = 0;
	public static int CONNECT_STATUS_CONNECT = 0;
	public static int CONNECT_STATUS_DISCONNECT = 1;
	
	public void setCurrentConnectStatus(int currentConnectStatus) {
		mCurrentConnectStatus = currentConnectStatus;
	}
	
	public int getCurrentConnectStatus() {
		return mCurrentConnectStatus;
	}
	
	/**
	 * Stores the mapped status before posting it, so getCurrentConnectStatus already holds the new
	 * value when the listener's onDeviceConnect runs on mHandler's thread.
	 */
	private void handleReportDeviceStatus(boolean isConnect) {
		int status = isConnect ? CONNECT_STATUS_CONNECT : CONNECT_STATUS_DISCONNECT;
		setCurrentConnectStatus(status);
		handleReportConnect(getCurrentConnectStatus());
	}
	
	/**
	 * Returns true at once when a port is already open, so repeated startTask calls reuse it.
	 * Otherwise the result depends only on whether mSerialPort ends up set; caught exceptions
	 * leave it null and give false.
	 */
	private boolean openDataPort() {
		boolean bSuccess = true;
		if (mSerialPort != null) {
			Log.d(TAG, "openDataPort mSerialPort exist yet.");
			return bSuccess;
		}
		try {
			MeterCounterUtil.NodesInfo nodesInfo = MeterCounterUtil.getDeviceNodeInfoTimes();
			String portStr = null;
			if (nodesInfo != null) {
				Log.d(TAG, "openDataPort ttyUSB IdVendor: " + nodesInfo.idvendor + " IdVendor: " + nodesInfo.idproduct + " devicenode: " + nodesInfo.devicenode);
				if (nodesInfo.devicenode != null) {
					portStr = nodesInfo.devicenode;
				}
			} else {
				Log.w(TAG, "openDataPort ttyUSB nodesInfo is null.");
			}

			// No device node means no port to open: the listener hears "disconnected" and
			// startTask will not start a reader.
			if (portStr == null) {
				if (mMeterCounterListener != null) {
					handleReportDeviceStatus(false);
				}
				bSuccess = false;
				return bSuccess;
			}
			// Connected is reported as soon as a node is found, before the port is opened, so it
			// is sent even when getSerialPort then returns null.
			if (mMeterCounterListener != null) {
				handleReportDeviceStatus(true);
			}
			
			mSerialPortBase = new SerialPortBase();
			mSerialPort = mSerialPortBase.getSerialPort(portStr, DEFAULT_BAUDRATE);
			if (mSerialPort != null) {
				mInputStream = mSerialPort.getInputStream();
				mOutputStream = mSerialPort.getOutputStream();
			}
		} catch (SecurityException e) {
			Log.e(TAG, " openDataPort SecurityException ", e);
		} catch (IOException e) {
			Log.e(TAG, " openDataPort IOException ", e);
		}
		if (mSerialPort == null) {
			bSuccess = false;
		}
		return bSuccess;
	}

	/**
	 * Check the Meter counter Device have been connection?
	 */
	public boolean isDeviceConnection() {
		// Asks MeterCounterUtil directly, so the answer does not depend on the stored connect
		// status or on whether the port is open.
		return MeterCounterUtil.isDeviceConnected();
	}

	/**
	 * Clears the running flag first so the reader's sleep loop ends, then interrupts it and waits
	 * at most 9 × 5 ms = 45 ms for it to exit. The reference is dropped even if the thread is
	 * still alive after that wait.
	 */
	private void stopCurrentThread() {
		if (mReadThread != null && mReadThread.isRunning()) {
			mReadThread.setRunning(false);
			mReadThread.interrupt();
			int count = 9;
			do {
				SystemClock.sleep(5);
				count--;
			} while (mReadThread.isAlive() && count != 0);
			mReadThread = null;
		}
	}
	
	/**
	 * Drops every queued data and connect report that the listener has not yet received.
	 */
	private void chearCurrentHandler() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	private void startNewTask() {
		mReadThread = new ReadThread();
		mReadThread.start();
	}

	/**
	 * This method use to start a receiver data task.
	 */
	public boolean startTask() {
		// Old reports are cleared before openDataPort, so the connect status that openDataPort
		// posts survives. The old reader is replaced only when the port opens; on failure it is
		// left as it is.
		boolean bSuccess = false;
		Log.d(TAG, "startTask ......");
		chearCurrentHandler();
		if (openDataPort()) {
			stopCurrentThread();
			startNewTask();
			bSuccess = true;
		} else {
			bSuccess = false;
			Log.w(TAG, "startTask openDataPort fail!");
		}
		return bSuccess;
	}
	
	/**
	 * Nulling every field makes the next openDataPort search for the device node again and reopen
	 * the port instead of taking its early return.
	 */
	public void releaseSerialPort() {
		try {
			if (mInputStream != null) {
				mInputStream.close();
				mInputStream = null;
			}
			if (mOutputStream != null) {
				mOutputStream.close();
				mOutputStream = null;
			}
		} catch (IOException ioException) {
			Log.d(TAG, "releaseSerialPort IO error.");
		}
		if (mSerialPortBase != null) {
			mSerialPortBase.closeSerialPort();
			mSerialPortBase = null;
		}
		if (mSerialPort != null) {
			mSerialPort = null;
		}
	}

	/**
	 * The reader is stopped before the streams close. setRunning(false) therefore happens first,
	 * so an IOException raised by the closing does not queue a reset that would reopen the port.
	 */
	private void stopTask() {
		Log.d(TAG, "stopTask ......");
		stopCurrentThread();
		chearCurrentHandler();
		releaseSerialPort();
	}
	
	/**
	 * Cancels any pending attach, detach or reset, so only the latest USB event scheduled after
	 * this call takes effect.
	 */
	private void chearUsbTaskHandler() {
		if (mUsbTaskHandler != null) {
			mUsbTaskHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Used both to join fields in generateReportString and to split them in the
	 * get...FromReportString methods; "&" has no regex meaning, so split treats it literally.
	 */
	private static final String SEPARATOR = "&&";
	private static int METERCOUNTER_HANDLE_REPORT_DATA = 101;
	private static int METERCOUNTER_HANDLE_REPORT_CONNECT = 102;

	/**
	 * An empty string is not posted. A non-empty value reaches the listener as msg.obj through
	 * onDataReport.
	 */
	private void handleReportData(String value) {
		if (!"".equals(value)) {
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(METERCOUNTER_HANDLE_REPORT_DATA, value));
			} else {
				Log.w(TAG, "handleReportData mHandler is null.");
			}
		} else {
			Log.w(TAG, "handleReportData value is null.");
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs MeterCounter. Both listener callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == METERCOUNTER_HANDLE_REPORT_DATA) {
				if (mMeterCounterListener != null) {
					mMeterCounterListener.onDataReport((String) (msg.obj));
				}
			} else if (msg.what == METERCOUNTER_HANDLE_REPORT_CONNECT) {
				if (mMeterCounterListener != null) {
					mMeterCounterListener.onDeviceConnect(msg.arg1);
				}
			} else {
				Log.w(TAG, "mHandler handleMessage message unknown.");
			}
		}
	};
	
	private static int METERCOUNTER_HANDLE_TASK_USB_ATTACHED = 201;
	private static int METERCOUNTER_HANDLE_TASK_USB_DETACHED = 202;
	private static int METERCOUNTER_HANDLE_TASK_USB_RESET = 203;
	/**
	 * Delay in milliseconds for scheduled attach and reset tasks; detach is sent with no delay.
	 */
	private static int METERCOUNTER_HANDLE_TASK_USB_DELAY_TIME = 100;

	/**
	 * Runs start and stop on its own looper thread. Reset is stop followed by start, which
	 * releases and reopens the port and replaces the reader thread.
	 */
	private Handler mUsbTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == METERCOUNTER_HANDLE_TASK_USB_ATTACHED) {
				startTask();
			} else if (msg.what == METERCOUNTER_HANDLE_TASK_USB_DETACHED) {
				stopTask();
			} else if (msg.what == METERCOUNTER_HANDLE_TASK_USB_RESET) {
				stopTask();
				startTask();
			} else {
				Log.w(TAG, "mUsbTaskHandler handleMessage message unknown. msg.what: " + msg.what);
			}
		}
	};

	private void handleReportConnect(int arg1) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(METERCOUNTER_HANDLE_REPORT_CONNECT, arg1, 0));
		} else {
			Log.w(TAG, "handleReportConnect mHandler is null.");
		}
	}
	
	/**
	 * The 100 ms delay lets the device settle. A detach arriving inside that window clears this
	 * pending start.
	 */
	private void handleUsbTaskAttached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(METERCOUNTER_HANDLE_TASK_USB_ATTACHED, METERCOUNTER_HANDLE_TASK_USB_DELAY_TIME);
	}
	
	private void handleUsbTaskDetached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessage(METERCOUNTER_HANDLE_TASK_USB_DETACHED);
	}
	
	private void handleUsbTaskReset() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(METERCOUNTER_HANDLE_TASK_USB_RESET, METERCOUNTER_HANDLE_TASK_USB_DELAY_TIME);
	}

	/**
	 * OR-ing with 0xffffff00 forces eight hex digits, so substring(6) always leaves two. For
	 * example, 0x0c becomes "ffffff0c" and then "0c".
	 */
	private String filterHexByteToString(byte hex) {
		String result = "";
		result = Integer.toHexString((hex & 0xff) | 0xffffff00);
		result = result.substring(6);
		return result;
	}

	/**
	 * The eight field lengths below add up to this total of 12; only the total is checked.
	 */
	private static int METERCOUNTER_DATA_LENGTH_TOTAL = 12;
	private static int METERCOUNTER_DATA_LENGTH_SLB = 2;
	private static int METERCOUNTER_DATA_LENGTH_STATUSCODE = 1;
	private static int METERCOUNTER_DATA_LENGTH_LEN = 1;
	private static int METERCOUNTER_DATA_LENGTH_COUNTCODE = 1;
	private static int METERCOUNTER_DATA_LENGTH_COUNT = 3;
	private static int METERCOUNTER_DATA_LENGTH_SPEED = 2;
	private static int METERCOUNTER_DATA_LENGTH_CLASS = 1;
	private static int METERCOUNTER_DATA_LENGTH_CRC = 1;

	// {0x55, 0xaa, 0x20, 0x0c, 0x60, 0x19, 0x6e, 0x29, 0x00, 0x17, 0x42, 0xf3}
	// 55 aa    20 	 0c	      60     19 6e 29   00 17   42       f3
	// 帧头     状态   len     计数   计数(PORT)   速度   分类     CRC校验
	private static int METERCOUNTER_DATA_INDEX_SLB = 0;
	/**
	 * Byte 4 is split in generateReportString: its high nibble becomes the count type and its low
	 * nibble the power used to scale the speed.
	 */
	private static int METERCOUNTER_DATA_INDEX_STATUSCODE = 2;
	private static int METERCOUNTER_DATA_INDEX_LEN = 3;
	private static int METERCOUNTER_DATA_INDEX_COUNTCODE = 4;
	private static int METERCOUNTER_DATA_INDEX_COUNT = 5;
	private static int METERCOUNTER_DATA_INDEX_SPEED = 8;
	private static int METERCOUNTER_DATA_INDEX_CLASS = 10;
	private static int METERCOUNTER_DATA_INDEX_CRC = 11;

	// 帧头、状态和长度的期望值
	private static int METERCOUNTER_DATA_VALUE_SLB_1 = 0x55;
	/**
	 * dealWithData takes a frame only where all four of these values match at offsets 0 to 3 of a
	 * candidate position.
	 */
	private static int METERCOUNTER_DATA_VALUE_SLB_2 = 0xaa;
	private static int METERCOUNTER_DATA_VALUE_STATUSCODE = 0x20;
	private static int METERCOUNTER_DATA_VALUE_LEN = 0x0c;

	// "&&"分隔的5部分字符串
	private static int SPLIT_ARRAY_STATUS_CODE = 0;
	/**
	 * Positions in the split report string; they follow the append order in generateReportString.
	 */
	private static int SPLIT_ARRAY_COUNTTYPE = 1;
	private static int SPLIT_ARRAY_CLASS_ID = 2;
	private static int SPLIT_ARRAY_COUNT_VALUE = 3;
	private static int SPLIT_ARRAY_SPEED_VALUE = 4;

	/**
	 * Worked through the sample frame: status 0x20 = 32; byte 0x60 gives type 6 and power 0; count
	 * 0x196e29 = 25·65536 + 110·256 + 41 = 1666601; speed 0x0017 = 23; class 0x42 = 66. The result
	 * is "32&&6&&66&&1666601&&2300".
	 */
	private String generateReportString(byte[] data) {
		// reportString = status & & counttype & & classid & & count & & speed
		String reportString = "";
		int status = ((data[METERCOUNTER_DATA_INDEX_STATUSCODE] & 0xff));
		int pow = (data[METERCOUNTER_DATA_INDEX_COUNTCODE] & 0x0f);
		int counttype = ((data[METERCOUNTER_DATA_INDEX_COUNTCODE] & 0xf0) >> 4);
		int count = (((data[METERCOUNTER_DATA_INDEX_COUNT] & 0xff) << 16) + ((data[METERCOUNTER_DATA_INDEX_COUNT + 1] & 0xff) << 8) + (data[METERCOUNTER_DATA_INDEX_COUNT + 2] & 0xff));
		int speed = (((data[METERCOUNTER_DATA_INDEX_SPEED] & 0xff) << 8) + (data[METERCOUNTER_DATA_INDEX_SPEED + 1] & 0xff));
		int classId = (data[METERCOUNTER_DATA_INDEX_CLASS] & 0xff);
		// The speed is scaled by 100, then divided by 10^power with integer division. Raw 23 with
		// power 1 gives 2300 / 10 = 230; with power 3 it gives 2300 / 1000 = 2.
		speed = speed * 100;
		if (pow != 0) {
			speed = speed / ((int) (Math.pow(10, pow)));
		}
		StringBuilder reportStringBuilder = new StringBuilder();
		// "&&"
		reportStringBuilder.append(String.valueOf(status));
		reportStringBuilder.append(SEPARATOR);
		reportStringBuilder.append(String.valueOf(counttype));
		reportStringBuilder.append(SEPARATOR);
		reportStringBuilder.append(String.valueOf(classId));
		reportStringBuilder.append(SEPARATOR);
		reportStringBuilder.append(String.valueOf(count));
		reportStringBuilder.append(SEPARATOR);
		reportStringBuilder.append(String.valueOf(speed));
		reportString = reportStringBuilder.toString();
		Log.d(TAG, "generateReportString reportString:" + reportString);
		return reportString;
	}

	/**
	 * dealWithData always passes a 12-byte copy, so along that path the length check passes.
	 */
	private void doMeterCounterData(byte[] data) {
		int length = data.length;
		if (METERCOUNTER_DATA_LENGTH_TOTAL == length) {
			handleReportData(generateReportString(data));
		} else {
			Log.d(TAG, "doMeterCounterData data length should be:(" + METERCOUNTER_DATA_LENGTH_TOTAL + ") but is: (" + length + ")");
		}
	}

	/**
	 * Tries each start position from 0 to bufferSize − 12; for 20 buffered bytes that is 9
	 * positions. Only the first matching frame is copied and reported. When true is returned, the
	 * caller clears the whole buffer, so any bytes after that frame are lost. Under 12 bytes, or
	 * no match, gives false and the caller keeps collecting.
	 */
	private boolean dealWithData(byte[] buffer, int bufferSize) {
		// data format: data [0] ~ data [11]
		// 55 aa    20 	 0c	      60     19 6e 29   00 17   42       f3
		// 帧头     状态   len     计数   计数(PORT)   速度   分类     CRC校验
		boolean bSuccess = false;
		if (bufferSize < METERCOUNTER_DATA_LENGTH_TOTAL) {
			Log.w(TAG, "dealWithData ignore the too small data size, data length: " + bufferSize + ", parse at least(" + METERCOUNTER_DATA_LENGTH_TOTAL + ")");
			return bSuccess;
		}
		int count = (bufferSize - METERCOUNTER_DATA_LENGTH_TOTAL + 1);
		byte[] tempBuffer = new byte[METERCOUNTER_DATA_LENGTH_TOTAL];
		for (int i = 0; i < count; i++) {
			if (METERCOUNTER_DATA_VALUE_SLB_1 == (buffer[i + METERCOUNTER_DATA_INDEX_SLB] & 0xff) && METERCOUNTER_DATA_VALUE_SLB_2 == (buffer[i + METERCOUNTER_DATA_INDEX_SLB + 1] & 0xff) && METERCOUNTER_DATA_VALUE_STATUSCODE == (buffer[i + METERCOUNTER_DATA_INDEX_STATUSCODE] & 0xff) && METERCOUNTER_DATA_VALUE_LEN == (buffer[i + METERCOUNTER_DATA_INDEX_LEN] & 0xff)) {
				for (int j = 0; j < METERCOUNTER_DATA_LENGTH_TOTAL; j++) {
					tempBuffer[j] = buffer[i + j];
				}
				doMeterCounterData(tempBuffer);
				bSuccess = true;
				break;
			}
		}
		if (!bSuccess) {
			Log.w(TAG, "dealWithData do not have correct data.");
		}
		return bSuccess;
	}

	/**
	 * Only devices accepted by isMeterCounterDevice are handled. Attach reports connected at once
	 * and starts the task 100 ms later; detach reports disconnected and stops the task at once.
	 */
	private class UsbDeviceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				Bundle extras = intent.getExtras();
				UsbDevice usbDevice = (UsbDevice) extras.getParcelable(UsbManager.EXTRA_DEVICE);
				if (MeterCounterUtil.isMeterCounterDevice(usbDevice)) {
					if (mMeterCounterListener != null) {
						handleReportDeviceStatus(true);
					}
					handleUsbTaskAttached();
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				Bundle extras = intent.getExtras();
				UsbDevice usbDevice = (UsbDevice) extras.getParcelable(UsbManager.EXTRA_DEVICE);
				if (MeterCounterUtil.isMeterCounterDevice(usbDevice)) {
					if (mMeterCounterListener != null) {
						handleReportDeviceStatus(false);
					}
					handleUsbTaskDetached();
				}
			}
		}
	}
	
	/**
	 * Registered on the application context, and the flag makes repeated calls register only once.
	 */
	private void registerUsbReceiver() {
		if (bUsbReceiverRegister) {
			Log.d(TAG, "registerUsbReceiver--> The USB receiver have been register yet.");
		} else {
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			mUsbDeviceReceiver = new UsbDeviceReceiver();
			mContext.getApplicationContext().registerReceiver(mUsbDeviceReceiver, filter);
			bUsbReceiverRegister = true;
		}
	}
	
	/**
	 * Clearing the flag lets a later initMeterCounter register a new receiver.
	 */
	private void unRegisterUsbReceiver() {
		if (!bUsbReceiverRegister) {
			Log.d(TAG, "unRegisterUsbReceiver--> The USB receiver have been unregister yet.");
		} else {
			if (mUsbDeviceReceiver != null) {
				mContext.getApplicationContext().unregisterReceiver(mUsbDeviceReceiver);
			}
			bUsbReceiverRegister = false;
		}
	}

	/**
	 * Polls with available() rather than a blocking read, so it can notice the cleared running
	 * flag. It waits 60 ms after data and 200 ms when none is waiting.
	 */
	private class ReadThread extends Thread {
		private volatile boolean running = true;
		private int READTHREAD_SLEEP_UNIT = 10;
		private int READTHREAD_SLEEP_VALUE = 60;
		private int READTHREAD_SLEEP_NO_DATA_VALUE = 200;
		/**
		 * Reads append into this buffer. It is discarded once unparsed bytes exceed
		 * READ_VALID_BUFFER_MAX, which keeps free space for later reads.
		 */
		private int READ_BUFFER_SIZE = 4096;
		private int READ_VALID_BUFFER_MAX = 2048;

		@Override
		public void run() {
			super.run();
			byte[] buffer = new byte[READ_BUFFER_SIZE]; // temp read buffer
			int size; // bytes read in one call
			int validBufferSize = 0;
			try {
				// The loop also ends when releaseSerialPort nulls mInputStream, because the field
				// is read again on each pass.
				while (!isInterrupted() && running) {
					InputStream inputStream = mInputStream;
					if (inputStream == null) {
						break;
					}
					if (inputStream.available() > 0) {
						// Reads append after the bytes already held, so a frame split across two
						// reads is joined before dealWithData scans it.
						size = inputStream.read(buffer, validBufferSize, READ_BUFFER_SIZE - validBufferSize);
						if (size > 0) {
							validBufferSize += size;
							if (dealWithData(buffer, validBufferSize)) {
								for(int i = 0; i< READ_BUFFER_SIZE; i++) {
									buffer[i] = 0;
								}
								validBufferSize = 0;
							}
							// No frame was found in more than 2048 bytes, so they are discarded
							// rather than left to fill the 4096-byte buffer.
							if (validBufferSize > READ_VALID_BUFFER_MAX) {
								Log.d(TAG, "ReadThread Clear -> validBufferSize: " + validBufferSize + " larger than " + READ_VALID_BUFFER_MAX);
								for(int i = 0; i< READ_BUFFER_SIZE; i++) {
									buffer[i] = 0;
								}
								validBufferSize = 0;
							}
						}
						doSleepCount(READTHREAD_SLEEP_VALUE);
					} else {
						doSleepCount(READTHREAD_SLEEP_NO_DATA_VALUE);
					}
				}
			} catch (IOException e) {
				// An I/O error ends this thread. While still running, it also queues a reset on the
				// USB task handler, which stops the task and then starts it again after a 100 ms delay.
				if (running) {
					handleUsbTaskReset();
				}
				Log.e(TAG, "ReadThread IOException reset USB e: ", e);
			}
		}

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean running) {
			this.running = running;
		}

		/**
		 * Sleeps in 10 ms steps so that setRunning(false) cuts the wait short: 60 gives 6 steps
		 * and 200 gives 20. Both callers pass multiples of 10, and at least one step always runs.
		 */
		public void doSleepCount(int value) {
			int count = (value / READTHREAD_SLEEP_UNIT);
			do {
				SystemClock.sleep(READTHREAD_SLEEP_UNIT);
				count--;
			} while (count != 0 && running);
		}

		/**
		 * Logs the first dumpSize bytes as "0x.., " pairs, using Util for the hex formatting.
		 */
		public void dumpBuffer(byte[] buffer, int dumpSize) {
			if (dumpSize > 0) {
				Log.d(TAG, "dumpBuffer dumpSize: " + dumpSize);
				String dumpValue = "";
				for (int i = 0; i < dumpSize; i++) {
					dumpValue += "0x" + Util.filterHexByteToString(buffer[i]) + ", ";
				}
				Log.d(TAG, "dumpBuffer buffer--> " + dumpValue);
			}
		}
	}

	/**
	 * The receiver is registered before startTask. If the device is absent at init, this returns
	 * false, but a later attach still starts the task.
	 */
	public boolean initMeterCounter(MeterCounterListener meterCounterListener) {
		Log.d(TAG, "initMeterCounter hcdpos.jar Version: " + Values.getSDKVersion());
		mMeterCounterListener = meterCounterListener;
		boolean bSuccess = true;
		if (initService()) {
			registerUsbReceiver();
		} else {
			bSuccess = false;
			return bSuccess;
		}
		bSuccess = false;
		if (startTask()) {
			bSuccess = true;
		} else {
			return bSuccess;
		}
		return bSuccess;
	}
	
	/**
	 * Returns false when the port is not open or the write fails.
	 */
	public boolean doTriggerData() {
		return sendData();
	}

	/**
	 * The receiver is unregistered and pending USB tasks are cleared before stopTask, so a queued
	 * start or reset cannot reopen the port after teardown.
	 */
	public void deinitMeterCounter() {
		Log.d(TAG, "deinitMeterCounter...");
		unRegisterUsbReceiver();
		deinitService();
		chearUsbTaskHandler();
		stopTask();
	}

	/**
	 * MeterCounterListener interface
	 * 
	 */
	public interface MeterCounterListener {
		/**
		 * Receives the "&&"-joined report built by generateReportString, on mHandler's thread.
		 */
		public void onDataReport(String value);

		/**
		 * Receives CONNECT_STATUS_CONNECT or CONNECT_STATUS_DISCONNECT.
		 */
		public void onDeviceConnect(int value);
	}

	/**
	 * Each getter splits the whole string and returns "" when it has too few parts. For example,
	 * "32&&6&&66&&1666601&&2300" gives "32" here, and the count getter gives "1666601".
	 */
	public String getStatusCodeFromReportString(String reportString) {
		String statusCode = "";
		String[] reportStringArray = reportString.split(MeterCounter.SEPARATOR);
		if (reportStringArray.length > SPLIT_ARRAY_STATUS_CODE) {
			statusCode = reportStringArray[SPLIT_ARRAY_STATUS_CODE];
		}
		return statusCode;
	}

	public String getCountTypeFromReportString(String reportString) {
		String countType = "";
		String[] reportStringArray = reportString.split(MeterCounter.SEPARATOR);
		if (reportStringArray.length > SPLIT_ARRAY_COUNTTYPE) {
			countType = reportStringArray[SPLIT_ARRAY_COUNTTYPE];
		}
		return countType;
	}

	public String getClassIdFromReportString(String reportString) {
		String classId = "";
		String[] reportStringArray = reportString.split(MeterCounter.SEPARATOR);
		if (reportStringArray.length > SPLIT_ARRAY_CLASS_ID) {
			classId = reportStringArray[SPLIT_ARRAY_CLASS_ID];
		}
		return classId;
	}

	public String getCountValueFromReportString(String reportString) {
		String countValue = "";
		String[] reportStringArray = reportString.split(MeterCounter.SEPARATOR);
		if (reportStringArray.length > SPLIT_ARRAY_COUNT_VALUE) {
			countValue = reportStringArray[SPLIT_ARRAY_COUNT_VALUE];
		}
		return countValue;
	}

	public String getSpeedValueFromReportString(String reportString) {
		String speedValue = "";
		String[] reportStringArray = reportString.split(MeterCounter.SEPARATOR);
		if (reportStringArray.length > SPLIT_ARRAY_SPEED_VALUE) {
			speedValue = reportStringArray[SPLIT_ARRAY_SPEED_VALUE];
		}
		return speedValue;
	}
}
