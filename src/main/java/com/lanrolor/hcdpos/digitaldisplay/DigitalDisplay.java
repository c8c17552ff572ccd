/*
 * Drives a customer-facing digit display on a POS device over a serial port at 2400 baud, using
 * either a built-in tty node or a hot-plugged USB serial node. A start call picks the interface
 * type and runs startTask, which opens the port once and reports CONNECT or DISCONNECT to the
 * listener through mHandler. The send methods then write clear, reset, type and value command
 * frames to the open output stream, and return false when no stream is open. In USB mode a
 * broadcast receiver watches attach and detach events for matching devices, and through
 * mUsbTaskHandler it reopens or releases the port. stopDigitalDisplay undoes all of this, and the
 * interface type and connection status are static, so every instance shares them.
 */
package com.lanrolor.hcdpos.digitaldisplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.lanrolor.hcdpos.utils.Nodes;
import com.lanrolor.hcdpos.utils.Values;

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigitalDisplay {

	private static final String TAG = "HCDPOSJAR.DigitalDisplay";
	private static final boolean DEBUG = false;

	/** pos内置7048数码管专用接口 */
	private static final int DEFAULT_BAUDRATE = 2400;		//接内置7048数码管专用波特率

	/**
	 * 数码管接口类型
	 * */
	public static class DigitalInterfaceType {
		/** 内置7048数码管接口(/dev/tty) */
		public static final int TTY = 0;
		/** USB接口类型的数码管(/dev/ttyUSB) */
		public static final int TTYUSB = 1;
	}

	/**
	 * 数码管连接状态
	 */
	public static class DigitalConnectStatus{
		/** 设备连接成功 */
		public static final int CONNECT = 0;
		/** 设备连接失败 */
		public static final int DISCONNECT = 1;
	}
	
	/**
	 * 数码管命令
	 */
	public static class DigitalCmd{
		public static final int CLEAR = 0;
		public static final int TYPE = 1;
		public static final int VALUE = 2;
	}
	/**
	 * 数码管类型命令
	 */
	public static class DigitalCmdType{
		/**
		 * sendTypeData accepts only these five values, and generateTypeData sends each as its
		 * ASCII digit, so UNITPRICE goes out as 0x31.
		 */
		public static final int NULL = 0;
		public static final int UNITPRICE = 1;
		public static final int TOTALPRICE = 2;
		public static final int COLLECTION = 3;
		public static final int CHANGE = 4;
	}

	// 清屏命令长度
	private static int DIGITAL_COMMAND_CLEAR_LENGTH = 1;
	// 类型命令长度
	private static int DIGITAL_COMMAND_TYPE_LENGTH = 3;
	// value命令前缀和后缀的字节总数
	private static final int DIGITAL_VALUE_APPEND_LEN = 4;	
	// 数值串(含小数点)允许的最大长度
	private static final int DIGITAL_LENGTH_THRESHOLD = 9;

	// 当前接口类型
	private static int mCurrentInterfaceType = DigitalInterfaceType.TTY;
	/**
	 * Set only when openDataPort gets a stream from the port, and cleared by releaseSerialPort;
	 * every send method treats null as not connected and returns false.
	 */
	private OutputStream mOutputStream = null;
	private SerialPortBase mSerialPortBase = null;
	/**
	 * A non-null value marks the port as open, which makes openDataPort return at once without
	 * reopening it or reporting.
	 */
	private SerialPort mSerialPort = null;

	// 清屏命令
	private byte[] comandClear = new byte[] { 0x0C };
	// 复位命令
	private byte[] comandReset = new byte[] { 0x1B, 0x40 };
	// type命令前缀
	private byte[] comandTypePrefix = new byte[] { 0x1B, 0x73 };
	// value命令前缀
	private byte[] comandValuePrefix = new byte[] { 0x1B, 0x51, 0x41 };
	// value命令后缀
	private byte[] comandValueSuffix = new byte[] { 0x0D };
	
	/** 当前连接状态 */
	private static int mCurrentConnectStatus = DigitalConnectStatus.DISCONNECT;
	
	private Context mContext;
	private DigitalDisplayListener mDigitalDisplayListener;
	private static final int DIGITAL_DISPLAY_HANDLE_CONNECT = 101;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the instance must be built on a Looper thread, and listener callbacks run on that thread
	 * rather than on the caller of openDataPort.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(DIGITAL_DISPLAY_HANDLE_CONNECT == msg.what){
				if (DigitalDisplay.this.mDigitalDisplayListener != null) {
					// arg1 carries the DigitalConnectStatus value placed there by
					// handleReportConnect.
					DigitalDisplay.this.mDigitalDisplayListener.onDeviceConnect(msg.arg1);
				}
			}else{
				Log.w(TAG, "mHandler handleMessage message unknown.");
			}
		}
	};

	public interface DigitalDisplayListener {
		/**
		 * 数码管连接状态通知
		 * @param status
		 * @see DigitalDisplay.DigitalConnectStatus
		 */
		public void onDeviceConnect(int status);
	}
	
	private UsbManager mUsbManager;
	private UsbDeviceReceiver mUsbDeviceReceiver;
	/**
	 * Guards registerUsbReceiver and unRegisterUsbReceiver so the receiver is registered at most
	 * once and unregistered only while registered.
	 */
	private boolean bUsbReceiverRegister = false;

    //当前识别到的数码管节点信息
    private String mCurrentDeviceNode = "";
    /**
     * Filled from the node info found by openDataPort in USB mode, and reset to empty and zero by
     * clearCurrentNodesInfo before each USB open and on release.
     */
    private int mCurrentIdVendor = 0;
    private int mCurrentIdProduct = 0;

	public DigitalDisplay(Context context) {
		mContext = context;
	}

	private String filterHexByteToString(byte hexByte) {
		// Setting all upper bits keeps toHexString at eight characters, so substring(6) always
		// yields exactly the two low hex digits; for 0x0C the int is 0xffffff0c, giving "ffffff0c"
		// and then "0c".
		int intNumber = 0xffffff00 | ((int) hexByte & 0xff);
		String hexCodeStr = Integer.toHexString(intNumber);
		String bitStr = hexCodeStr.substring(6);

		return bitStr;
	}

	/**
	 * Writes the single byte in comandClear and returns true only when the write completes; it
	 * returns false when no port is open or the write throws.
	 */
	public boolean sendClearData() {
		if (null != mOutputStream) {
			Log.d(TAG, "sendClearData --> 0x0C ");

			try {
				mOutputStream.write(comandClear);
			} catch (IOException e) {
				Log.e(TAG, "sendClearData IOException");
				e.printStackTrace();
				return false;
			}
			return true;
		}
		Log.w(TAG, "sendClearData mOutputStream is null, so ignore.");
		return false;
	}
	
	/**
	 * Writes the two-byte sequence in comandReset, with the same true and false rules as
	 * sendClearData.
	 */
	public boolean sendResetData() {
		if (null != mOutputStream) {
			Log.d(TAG, "sendResetData --> 0x0C ");
			
			try {
				mOutputStream.write(comandReset);
			} catch (IOException e) {
				Log.e(TAG, "sendResetData IOException");
				e.printStackTrace();
				return false;
			}
			return true;
		}
		Log.w(TAG, "sendResetData mOutputStream is null, so ignore.");
		return false;
	}

	/**
	 * 功能：产生类型命令数据。 输入参数： cmd数码管命令，若数码管要显示cmd命令内容，
	 * 需要事先调用{@link #isLegalTypeData(int)}判断cmd命令是否合法。 返回值： byte[]
	 * 类型命令数据。
	 * */
	private byte[] generateTypeData(int cmd) {
		// The frame holds the two prefix bytes plus one type byte, which matches
		// DIGITAL_COMMAND_TYPE_LENGTH of 3.
		byte[] typeBytes = new byte[DIGITAL_COMMAND_TYPE_LENGTH];

		for (int i = 0; i < comandTypePrefix.length; i++) {
			typeBytes[i] = comandTypePrefix[i];
		}
		// Adding 0x30 turns 0 to 4 into the ASCII digits '0' to '4'; for TOTALPRICE (2) the frame
		// becomes 0x1B 0x73 0x32.
		typeBytes[comandTypePrefix.length] = (byte) (cmd + 0x30);

		return typeBytes;
	}

	/**
	 * 显示cmd数值内容。
	 * 只支持0(不显示)、1(单价)、2(总价)、3(收款)、4(找零)
	 * 
	 * @param cmd参数为{@link DigitalCmdType} 类型
	 * @return
	 */
	public boolean sendTypeData(int cmd) {
		// Validation comes first, so an out-of-range type is logged and rejected even when no port
		// is open.
		if (isLegalTypeData(cmd)) {
			if (null != mOutputStream) {
				Log.d(TAG, "sendTypeData --> type: " + cmd);
				try {
					mOutputStream.write(generateTypeData(cmd));
				} catch (IOException e) {
					Log.e(TAG, "sendTypeData IOException");
					e.printStackTrace();
					return false;
				}
				return true;
			}
			Log.w(TAG, "sendTypeData mOutputStream is null, so ignore.");
		} else {
			Log.w(TAG, "sendTypeData not support type command (" + cmd
					+ "), so ignore.");
		}
		return false;
	}

	/**
	 * 检测数值内容的合法性，只能是数字和小数点
	 * */
	private boolean isValueNumber(String value) {
		// The class accepts digits, underscores and dots in any order and count; the length rule
		// is checked separately in isValueLengthLegal.
		String pattern = "[0-9_.]*";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(value);
		return m.matches();
	}

	/**
	 * 检测数值的整数部分和小数部分的总数不超过{@link #DIGITAL_LENGTH_THRESHOLD}个，并且不能以小数点开头
	 * */
	private boolean isValueLengthLegal(String value) {
		// With a dot the limit is 9 characters and the first one must not be the dot; without a
		// dot the limit is 8. For example, "12345.678" (9 chars) passes, "123456789" (9 chars, no
		// dot) fails, and ".5" fails.
		if (value.contains(".")) {
			if (value.length() <= DIGITAL_LENGTH_THRESHOLD
					&& !value.startsWith(".")) {
				return true;
			}
			return false;
		}
		if (value.length() <= (DIGITAL_LENGTH_THRESHOLD - 1)) {
			return true;
		}
		return false;
	}

	// 合法则返回true
	private boolean isLegalTypeData(int cmd) {
		// Comparing the decimal string against "0" to "4" accepts exactly the ints 0 through 4;
		// values such as 5 or -1 give strings outside the list and are rejected.
		String data = String.valueOf(cmd);
		if ("0".equalsIgnoreCase(data) || "1".equalsIgnoreCase(data)
				|| "2".equalsIgnoreCase(data) || "3".equalsIgnoreCase(data)
				|| "4".equalsIgnoreCase(data)) {
			return true;
		}
		return false;
	}

	private boolean isLegalValueData(String value) {
		// Both the character check and the length check must pass, and sendValueData relies on
		// this before it builds a frame.
		if (isValueNumber(value) && isValueLengthLegal(value)) {
			return true;
		}
		return false;
	}

	private byte[] generateValueData(String value) {
		// The frame is the three prefix bytes, then the value's bytes, then one suffix byte, hence
		// the extra 4; for "12.5" this gives 8 bytes: 0x1B 0x51 0x41, the four characters, then
		// 0x0D.
		byte[] valueBytes = new byte[value.getBytes().length
				+ DIGITAL_VALUE_APPEND_LEN];

		for (int i = 0; i < comandValuePrefix.length; i++) {
			valueBytes[i] = comandValuePrefix[i];
		}

		for (int i = 0; i < value.getBytes().length; i++) {
			valueBytes[comandValuePrefix.length + i] = value.getBytes()[i];
		}

		for (int i = 0; i < comandValueSuffix.length; i++) {
			// The suffix index starts after both the prefix and the value, so the single suffix
			// byte lands in the last slot.
			valueBytes[comandValuePrefix.length + i + value.getBytes().length] = comandValueSuffix[i];
		}

		return valueBytes;
	}

	/**
	 * 显示数值内容
	 * 
	 * @param value
	 *            数值的整数部分和小数部分的总数不超过DIGITAL_LENGTH_THRESHOLD，并且不能以小数点开头。
	 * 
	 * */
	public boolean sendValueData(String value) {
		// As in sendTypeData, an invalid value is logged and dropped before the stream is checked.
		if (isLegalValueData(value)) {
			if (null != mOutputStream) {
				Log.d(TAG, "sendValueData --> value: " + value);
				try {
					mOutputStream.write(generateValueData(value));
				} catch (IOException e) {
					Log.e(TAG, "sendValueData IOException");
					e.printStackTrace();
					return false;
				}
				return true;
			}
			Log.w(TAG, "sendValueData mOutputStream is null, so ignore.");
		} else {
			Log.w(TAG, "sendValueData not support value (" + value
					+ "), so ignore.");
		}
		return false;
	}
	
	private boolean initService(){
		
		// startDigitalDisplayUsb checks this result and stops before registering the receiver when
		// the manager is null.
		mUsbManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
		if(null == mUsbManager){
			Log.d(TAG, "getService USB_SERVICE Fail!");
        	return false;
        }
		Log.d(TAG, "getService USB_SERVICE Success!");
    	return true;
	}
	
	private void deinitService(){
		mUsbManager = null;
	}
	
	public void setCurrentConnectStatus(int status) {
		mCurrentConnectStatus = status;
	}
	
	public int getCurrentConnectStatus() {
		return mCurrentConnectStatus;
	}
	
	public void setInterfaceType(int type) {
		mCurrentInterfaceType = type;
	}

	public int getInterfaceType() {
		return mCurrentInterfaceType;
	}
	
	private void handleReportDeviceStatus(boolean isDeviceConnect) {
		// The status is recorded in the shared static field before it is posted, so
		// getCurrentConnectStatus already reflects it when the listener is called.
		int status = isDeviceConnect?DigitalConnectStatus.CONNECT:DigitalConnectStatus.DISCONNECT;
		setCurrentConnectStatus(status);
		handleReportConnect(getCurrentConnectStatus());
	}
	
	private void clearCurrentNodesInfo() {
		mCurrentDeviceNode = "";
		mCurrentIdVendor = 0;
		mCurrentIdProduct = 0;
	}
	
	private boolean openDataPort() {
		boolean result = true;
		if (null != mSerialPort) {//已经打开过
			Log.d(TAG, "openDataPort mSerialPort exist yet.");
	        // Returns true without a new status report, so a second startTask on an open port does
	        // not notify the listener again.
	        return result;
		}
		
		String deviceNodePath = null;
		DigitalDisplayUtil.NodesInfo nodesInfo = null;
		try {
			if(DigitalInterfaceType.TTYUSB == getInterfaceType()) {
				clearCurrentNodesInfo();	//先清除当前识别到的节点信息
                // A null result or a null devicenode leaves deviceNodePath null, which is reported
                // as DISCONNECT below.
                nodesInfo = DigitalDisplayUtil.getDeviceNodeInfoTimes();
                if (null == nodesInfo) {
        			Log.w(TAG, "openDataPort ttyUSB nodesInfo is null.");
				} else {
		            Log.d(TAG, "openDataPort ttyUSB IdVendor: "+nodesInfo.idvendor + " IdVendor: " +
		            		nodesInfo.idproduct + " devicenode: " + nodesInfo.devicenode);
		            if (null != nodesInfo.devicenode) {
						deviceNodePath = nodesInfo.devicenode;

                        mCurrentDeviceNode = nodesInfo.devicenode;
                        mCurrentIdVendor = nodesInfo.idvendor;
                        mCurrentIdProduct = nodesInfo.idproduct;
					}
				}
			}else if (DigitalInterfaceType.TTY == getInterfaceType()) {
				// Nodes.isNodeAbnormalString decides whether the returned tty path can be used; an
				// abnormal path is treated the same as no device.
				deviceNodePath = Nodes.getDigitalDiaplayTty();

				if (Nodes.isNodeAbnormalString(deviceNodePath)) {
					Log.w(TAG, "openDataPort tty nodesInfo is null.");
					deviceNodePath = null;
				}else {
					Log.d(TAG, "openDataPort tty deviceNodePath: "+deviceNodePath);
				}
			}else {
				Log.w(TAG, "openDataPort interface type unknown--> " + getInterfaceType());
			}
			
			// Covers all three no-path cases: no USB node found, an abnormal tty path, or an
			// unknown interface type.
			if(null == deviceNodePath){
				handleReportDeviceStatus(false);

				return false;
			}

			// CONNECT is reported only after the serial port and its output stream are open.
	        mSerialPortBase = new SerialPortBase();
	        mSerialPort = mSerialPortBase.getSerialPort(deviceNodePath, DEFAULT_BAUDRATE);
	        if(null != mSerialPort){
	            //data communication
	            mOutputStream = mSerialPort.getOutputStream();
	        }
		} catch (SecurityException e) {
            Log.e(TAG," openDataPort SecurityException ",e);
        } catch (IOException e) {
            Log.e(TAG," openDataPort IOException ",e);
        }

		// The reported status follows mOutputStream while the return value follows mSerialPort;
		// when an exception caught above leaves no stream, this report is DISCONNECT.
		handleReportDeviceStatus(null != mOutputStream);
		if(null == mSerialPort){
			return false;
		}
		return result;
	}
	
	public boolean isDeviceConnection() {
		return DigitalDisplayUtil.isDeviceConnected();
	}
	
	private void chearCurrentHandler() {
		if(null != mHandler){
			// Passing null removes every pending connect report, so a stale status from an earlier
			// run is not delivered after a restart or stop.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Reopens the port for the current interface type; mUsbTaskHandler also runs this on a USB
	 * attach.
	 */
	public boolean startTask(){
		Log.d(TAG, "startTask ......");
		
		//异常情况的一个容错
		chearCurrentHandler();
		
		if (!openDataPort()) {
			Log.w(TAG, "startTask openDataPort fail!");
			return false;
		}

		return true;
	}
	
	/**
	 * Setting mSerialPort to null lets a later openDataPort open the node again; an IOException on
	 * close is logged, and the port close still runs.
	 */
	public void  releaseSerialPort(){
		if(DigitalInterfaceType.TTYUSB == getInterfaceType()) {
			clearCurrentNodesInfo();	//先清除当前识别到的节点信息
		}
		try{
			if(null != mOutputStream){
				mOutputStream.close();
				mOutputStream = null;
			}
		}catch (IOException e) {
			Log.d(TAG, "releaseSerialPort IO error.");
		}
		
		if(null != mSerialPortBase){
			mSerialPortBase.closeSerialPort();
		}

		mSerialPort = null;
	}

	private void stopTask(){
		Log.d(TAG, "stopTask ......");
		
		//异常情况的一个容错
		chearCurrentHandler();
		
		releaseSerialPort();
		// The status is set directly without posting a report, and pending reports were just
		// removed, so a stop by itself sends the listener no DISCONNECT.
		setCurrentConnectStatus(DigitalConnectStatus.DISCONNECT);
	}
	
	private static final int DIGITAL_DISPLAY_HANDLE_USB_ATTACHED = 201;
	private static final int DIGITAL_DISPLAY_HANDLE_USB_DETACHED = 202;
	/**
	 * Delay in milliseconds between a USB attach event and the port open in startTask.
	 */
	private static int DIGITAL_DISPLAY_HANDLE_USB_DELAY_TIME = 100;
	/**
	 * This handler is also bound to the constructing thread's Looper, so startTask and stopTask
	 * triggered by USB events run on that thread one at a time.
	 */
	private Handler mUsbTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(DIGITAL_DISPLAY_HANDLE_USB_ATTACHED == msg.what){
				startTask();
			}else if(DIGITAL_DISPLAY_HANDLE_USB_DETACHED == msg.what){
				stopTask();
			}else {
				Log.w(TAG, "mUsbTaskHandler handleMessage message unknown. msg.what: " + msg.what);
			}
		}
	};

	private void chearUsbTaskHandler() {
		if(null != mUsbTaskHandler){
			mUsbTaskHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 开始数码管服务
	 * @param listener
	 * @return
	 * @see DigitalDisplayListener
	 */
	public boolean startDigitalDisplayUsb(DigitalDisplayListener listener){
		Log.d(TAG, "hcdpos.jar Version: "+Values.getSDKVersion());
        Log.d(TAG, "startDigitalDisplay --> xmlFilePath: " + DigitalDisplayUtil.getXmlFilePath() + "  xmlVersion: " + DigitalDisplayUtil.getXmlVersion());
		setInterfaceType(DigitalDisplay.DigitalInterfaceType.TTYUSB);
		
		//保存数码管监听器
		this.mDigitalDisplayListener = listener;
		if(!initService()){
			return false;
		}
		//注册监听usb热插拔广播
		registerUsbReceiver();
		// When no display is present at start this returns false, but the receiver stays
		// registered, so a later attach still opens the port.
		if(!startTask()){
			return false;
		}
		return true;
	}

	/**
	 * Unlike the USB start, this sets no listener and registers no receiver, so connect reports
	 * reach only a listener saved by an earlier startDigitalDisplayUsb.
	 */
	public boolean startDigitalDisplayTty(){
		Log.d(TAG, "hcdpos.jar Version: "+Values.getSDKVersion());
		Log.d(TAG, "startDigitalDisplay --> xmlFilePath: " + DigitalDisplayUtil.getXmlFilePath() + "  xmlVersion: " + DigitalDisplayUtil.getXmlVersion());
		setInterfaceType(DigitalDisplay.DigitalInterfaceType.TTY);
		if(!startTask()){
			return false;
		}
		return true;
	}
	
	public void stopDigitalDisplay(){
		Log.d(TAG, "stopDigitalDisplayData.");

		// The USB receiver and UsbManager exist only in TTYUSB mode. They are released whenever the
		// receiver is registered, even if the shared interface type has changed since.
		if(bUsbReceiverRegister || DigitalInterfaceType.TTYUSB == getInterfaceType()) {
			//取消监听usb热插拔广播
			unRegisterUsbReceiver();

			deinitService();
		}
		// Drops any delayed attach so that a queued startTask cannot reopen the port after this
		// stop.
		chearUsbTaskHandler();
		
		stopTask();
	}
	
	private void handleReportConnect(int status){
		if(null != mHandler) {
			mHandler.sendMessage(mHandler.obtainMessage(DIGITAL_DISPLAY_HANDLE_CONNECT, status, 0));
		} else {
			Log.w(TAG, "handleReportConnect mHandler is null.");
		}
	}
	
	/**
	 * Clearing pending USB messages first means only the latest attach or detach is acted on; an
	 * attach followed within 100 ms by a detach never opens the port.
	 */
	private void handleUsbTaskAttached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(DIGITAL_DISPLAY_HANDLE_USB_ATTACHED, DIGITAL_DISPLAY_HANDLE_USB_DELAY_TIME);
	}
	
	/**
	 * A detach runs with no delay, after any pending attach has been cancelled.
	 */
	private void handleUsbTaskDetached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessage(DIGITAL_DISPLAY_HANDLE_USB_DETACHED);
	}
	
	private void registerUsbReceiver() {
		if(bUsbReceiverRegister){
			Log.d(TAG, "registerUsbReceiver--> The USB receiver have been register yet.");
			return;
		}

		IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mUsbDeviceReceiver = new UsbDeviceReceiver();
		// unRegisterUsbReceiver must unregister on this same application context.
		mContext.getApplicationContext().registerReceiver(mUsbDeviceReceiver, filter);
		
		bUsbReceiverRegister = true;
	}
	
	private void unRegisterUsbReceiver() {
		if(!bUsbReceiverRegister){
			Log.d(TAG, "unRegisterUsbReceiver--> The USB receiver have been unregister yet.");
			return;
		}
        if(mUsbDeviceReceiver != null){
            mContext.getApplicationContext().unregisterReceiver(mUsbDeviceReceiver);
        }
		
		bUsbReceiverRegister = false;
	}
	
	private class UsbDeviceReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())){  //插入USB设备
                // DigitalDisplayUtil.isDigitalDisplayDevice checks the device extra, so other USB
                // devices are ignored.
                UsbDevice device = (UsbDevice) intent.getExtras().getParcelable("device");
                if(DigitalDisplayUtil.isDigitalDisplayDevice(device)){
                	//接入USB的数码管设备
                	if (null != mDigitalDisplayListener) {
						// CONNECT is reported as soon as the device appears and before the port is
						// opened; the delayed startTask reports again with the result of the open.
						handleReportDeviceStatus(true);
					}
                	
                	handleUsbTaskAttached();
                }
            }else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())){ //移除USB设备
                UsbDevice device = (UsbDevice) intent.getExtras().getParcelable("device");
                if(DigitalDisplayUtil.isDigitalDisplayDevice(device)){
                	//移除USB的数码管设备
                	if (null != mDigitalDisplayListener) {
						// DISCONNECT is reported here, and stopTask then releases the port without
						// a further report.
						handleReportDeviceStatus(false);
					}

                	handleUsbTaskDetached();
                }
            }
        }
    }
}
