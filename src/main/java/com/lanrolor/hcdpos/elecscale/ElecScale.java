/*
 * Reads weight reports from an electronic scale over a USB or DB9 serial node and passes them to
 * an ElecScaleListener as normalised report strings. One of the startGetElecScaleData variants
 * picks the interface, starts HeartBeatThread, registers a hot-plug receiver when on USB, and
 * calls startTask, which opens the port through SerialPortBase and launches ReadThread. ReadThread
 * accumulates bytes and hands them to dealWithData, which scans for one of several frame layouts,
 * formats it with the matching generate*ReportString method, and posts the result through
 * mHandler. mHandler delivers these reports to the listener on the Looper thread that constructed
 * this object. HeartBeatThread counts silent seconds, reports CONNECT_STATUS_CONNECT_NO_DATA and,
 * on USB, queues resets on mUsbTaskHandler, which also runs the start and stop work triggered by
 * attach and detach events. Zero and peel commands go out on the same output stream, chosen by the
 * configured scale type or by the last detected one.
 */
package com.lanrolor.hcdpos.elecscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.lanrolor.hcdpos.utils.Nodes;
import com.lanrolor.hcdpos.utils.Util;
import com.lanrolor.hcdpos.utils.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.regex.Pattern;

public class ElecScale {

	private static final String TAG = "HCDPOSJAR.ElecScale";
	private static final boolean DEBUG = false;

	/**
	 * Template for TScale reports: a six-character weight field, a fixed price section and a
	 * status slot. generateTScaleReportString uses its head to left-pad the weight and copies
	 * characters 6 to 23 as the fixed middle.
	 */
	private static final String DEFUALT_TSCALE_REPORT_DATA_VALUE = "000000&&00000&&0000000&&S";

	// 分别代表连接的电子称是何种类型
	public static String ELECSCALE_TYPE_COMMON = "COMMON";
	public static String ELECSCALE_TYPE_ACLAS = "ACLAS";
	public static String ELECSCALE_TYPE_TUOLIDUO = "TUOLIDUO";
	public static String ELECSCALE_TYPE_TSCALE = "TSCALE";
	public static String ELECSCALE_TYPE_XK3118T1 = "XK3118T1";
	public static String ELECSCALE_TYPE_TX60 = "TX60";

	/**
	 * Integer scale types used by two fields: mCurrentElecScaleType holds what the caller
	 * configured, and mCurrentDataType holds what the last parsed frame turned out to be.
	 */
	public static int ELEC_TYPE_COMMON = 0;
	public static int ELEC_TYPE_ACLAS = 1;
	public static int ELEC_TYPE_TUOLIDUO = 2;
	public static int ELEC_TYPE_TSCALE = 3;
	public static int ELEC_TYPE_XK3118T1 = 4;
	public static int ELEC_TYPE_TX60 = 5;

	/**
	 * Stays USB until a startGetElecScaleData variant sets it. The branches between USB and DB9
	 * handling read it through isInterfaceUSBTTY and isInterfaceDB9TTY.
	 */
	private int currentInterfaceType = ELECSCALE_INTERFACE_USBTTY;

	/**
	 * Guards registerUsbReceiver and unRegisterUsbReceiver, so repeated start or stop calls
	 * register or unregister the receiver only once.
	 */
	private boolean bUsbReceiverRegister = false;
	private UsbManager mUsbManager;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	/**
	 * mSerialPortBase owns the open port. openDataPort treats a non-null mSerialPort as already
	 * open, and releaseSerialPort clears it.
	 */
	private SerialPortBase mSerialPortBase = null;
	private SerialPort mSerialPort = null;
	/**
	 * Replaced on each successful startTask; stopCurrentThread stops it and drops the reference.
	 */
	private ReadThread mReadThread;
	private HeartBeatThread mHeartBeatThread;
	private UsbDeviceReceiver mUsbDeviceReceiver;
	private Context mContext;

	/**
	 * Node path and USB ids of the port opened last. openDataPort fills them on USB, and the
	 * detach branch of UsbDeviceReceiver ignores detach events whose ids differ from these.
	 */
	private String mCurrentDeviceNode = "";
	private int mCurrentIdVendor = 0;
	private int mCurrentIdProduct = 0;

	/**
	 * Configured type, set by the caller. startTask and dealWithData check it to decide on the
	 * TuoLiDuo init command and the larger TuoLiDuo minimum read size.
	 */
	private int mCurrentElecScaleType = ELEC_TYPE_COMMON;
	/**
	 * Type of the last frame that produced a report, set by the doWith* handlers. It is read by
	 * the no-argument zero and peel commands, by getStableStatusFromReportString and by the
	 * minimum-size check in dealWithData.
	 */
	private int mCurrentDataType = ELEC_TYPE_COMMON;

	private ElecScaleListener mElecScaleListener;

	/**
	 * Minimum number of buffered bytes dealWithData needs before it scans: 16 in general, or 24
	 * when the configured type is TuoLiDuo, whose frame is 24 bytes.
	 */
	private static int ELECSCALE_PARSE_DATA_DEMAND_LENGTH = 16;
	private static int ELECSCALE_PARSE_DATA_DEMAND_TUOLIDUO_LENGTH = 24;

	// 电子称命令数据
	private byte[] initDataTuoLiDuo = { 0x04, 0x02, 0x31, 0x30, 0x03 };
	/**
	 * Single-byte zero and peel commands that sendAclasData writes unchanged.
	 */
	private byte[] aclasZeroData = { (byte) 0xfd };
	private byte[] aclasPeelData = { (byte) 0xfe };

	/**
	 * Common report template, 20 characters: weight 0-4, delimiter 5-6, unit price 7-11, delimiter
	 * 12-13, total price 14-19. These are the field positions of the 22-byte common frame, so the
	 * same indices slice both.
	 */
	private final static String DEFAULT_REPORT_DATE_VALUE = "00000&&00000&&000000";
	/**
	 * Sent in place of the template when a weight-only frame has nothing but spaces in its weight
	 * field.
	 */
	private final static String DEFAULT_REPORT_WEIGHT_ONLY_DATE_VALUE = "00000";
	private final static String DEFAULT_ACLAS_REPORT_DATE_VALUE = "000000&&00000&&0000000&&S";
	/**
	 * TX60 template, 26 characters. generateTX60ReportString copies characters 7 to 24 as the
	 * fixed middle and supplies the sign, weight and status itself.
	 */
	private final static String DEFAULT_TX60_REPORT_DATA_VALUE = "0000000&&00000&&0000000&&S";
	/**
	 * Returned by generateXK3118T1ReportString when no decimal point is found or parsing throws.
	 */
	private final static String DEFAULT_XK3118T1_REPORT_DATA_VALUE = "0000000";
	public final static int ELECSCALE_INTERFACE_USBTTY = 0;
	public final static int ELECSCALE_INTERFACE_DB9TTY = 1;

	/**
	 * Both interfaces open at this one baud rate.
	 */
	private final static int DEFAULT_BAUDRATE = 9600;

	/**
	 * Message codes: 101-103 go to mHandler for listener reports, and 201-203 go to
	 * mUsbTaskHandler for port start and stop work.
	 */
	private static int ELECSCALE_HANDLE_REPORT_DATA = 101;
	private static int ELECSCALE_HANDLE_REPORT_CONNECT = 102;
	private static int ELECSCALE_HANDLE_REPORT_ELECSCALE_TYPE = 103;
	private static int ELECSCALE_HANDLE_TASK_USB_ATTACHED = 201;
	private static int ELECSCALE_HANDLE_TASK_USB_DETACHED = 202;
	private static int ELECSCALE_HANDLE_TASK_USB_RESET = 203;
	/**
	 * Delay in milliseconds before a queued attach or reset task runs; a detach task runs at once.
	 */
	private static int ELECSCALE_HANDLE_TASK_USB_DELAY_TIME = 100;
	
	/**
	 * Common frame: 22 bytes. The first 20 carry fields and the last two are the line-end pair
	 * found at ELECSCALE_SINGLE_DATA_INDEX_ENTER.
	 */
	private static int ELECSCALE_SINGLE_DATA_LENGTH_TOTAL = 22;
	private static int ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL = 20;

	private static int ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT = 5;
	private static int ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE = 5;
	private static int ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE = 6;

	/**
	 * Field offsets inside the common frame. dealWithData matches on the space pairs at 5 and 12
	 * and the line end at 20. INDEX_MINUS reads byte 0, the first weight character.
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_WEIGHT = 0;
	private static int ELECSCALE_SINGLE_DATA_INDEX_SPACE_1 = 5;
	private static int ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE = 7;
	private static int ELECSCALE_SINGLE_DATA_INDEX_SPACE_2 = 12;
	private static int ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE = 14;
	private static int ELECSCALE_SINGLE_DATA_INDEX_ENTER = 20;
	private static int ELECSCALE_SINGLE_DATA_INDEX_MINUS = 0;

	/**
	 * Weight-only frame. dealWithData finds a line-end pair at offsets 0-1 and again at 7-8, then
	 * copies seven bytes starting at offset 2. The copy is therefore a five-byte weight followed
	 * by the second line-end pair.
	 */
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL = 7;
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_1 = 0;
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_2 = 1;
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_1 = 7;
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_2 = 8;

	private static int ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 = 0x0A;
	private static int ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 = 0x0D;
	private static int ELECSCALA_SINGLE_DATA_VALUE_SPACE = 0x20;
	private static int ELECSCALA_SINGLE_DATA_VALUE_MINUS = 0x2D;
	private static int ELECSCALA_SINGLE_DATA_VALUE_ZERO = 0x30;

	/**
	 * Indices into reportString.split("&&"): weight, unit price, total price and, for ACLAS,
	 * TScale and TX60 reports, the status letter.
	 */
	private static int ELECSCALE_SPLIT_ARRAY_WEIGHT = 0;
	private static int ELECSCALE_SPLIT_ARRAY_UNITPRICE = 1;
	private static int ELECSCALE_SPLIT_ARRAY_TOTALPRICE = 2;
	private static int ELECSCALE_SPLIT_ARRAY_STATUS = 3;
	private static int ELECSCALE_SPLIT_ARRAY_ZERO_STATUS = 4;

	private static int ELECSCALE_SPLIT_ARRAY_STATUS_TSCALE = 3;

	/**
	 * Separator between fields in multi-field report strings; the get*FromReportString helpers
	 * split on it.
	 */
	private static final String DEFALUT_TOTALPRICE_DATA_DELIMITER = "&&";

	// 市斤/台斤换算为克的系数
	private static final double ELEC_ACLAS_DATA_SJ_GRAMS_PER_JIN = 500.0;
	/**
	 * 5 grams per hundredth of a market jin, which is 500 divided by 100. convertSJToG reads the
	 * last two digits as hundredths.
	 */
	private static final double ELEC_ACLAS_DATA_SJ_GRAMS_PER_HUNDREDTH = 5.0;
	/**
	 * Taiwan-jin factors used by convertTJToG: 600 grams per jin, 37.5 per liang (600 / 16) and
	 * 3.75 per qian (37.5 / 10).
	 */
	private static final double ELEC_ACLAS_DATA_TJ_GRAMS_PER_JIN = 600.0;
	private static final double ELEC_ACLAS_DATA_TJ_GRAMS_PER_LIANG = 37.5;
	private static final double ELEC_ACLAS_DATA_TJ_GRAMS_PER_QIAN = 3.75;

	/**
	 * ACLAS report: 25 characters, made of a six-character weight, the fixed middle from index 6
	 * to 23, and the status letter at 24.
	 */
	private static int ELEC_ACLAS_REPORT_LENGTH_TOTAL = 25;
	private static int ELEC_ACLAS_REPORT_LENGTH_WEIGHT = 6;
	private static int ELEC_ACLAS_REPORT_LENGTH_UNITPRICE = 5;
	private static int ELEC_ACLAS_REPORT_LENGTH_TOTALPRICE = 7;
	private static int ELEC_ACLAS_REPORT_INDEX_WEIGHT = 0;
	private static int ELEC_ACLAS_REPORT_INDEX_LAST = 24;

	/**
	 * ACLAS frame: 17 bytes. Start bytes sit at 0-1, status at 2, sign at 3, weight characters
	 * from 4, unit around 10-12 and end bytes at 13-14. The unit and end bytes move one place
	 * right when the decimal point sits at 7 instead of 6.
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_TOTAL = 17;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA = 6;
	private static int ELEC_ACLAS_DATA_LENGTH_UNIT = 2;
	private static int ELEC_ACLAS_DATA_LENGTH_UNIT_SPEC = 1;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER = 2;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER_1 = 3;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL = 3;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_G = 5;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_SJ_INTEGER = 2;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_SJ_DECIMAL = 2;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_TJ_INTEGER = 2;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_TJ_DECIMAL_1 = 2;
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_TJ_DECIMAL_2 = 1;

	/**
	 * Offsets into the ACLAS frame. The KG, G, SJ and TJ entries select integer and decimal digit
	 * runs for each unit layout. The SPEC entries describe the short gram layout, whose end bytes
	 * sit at 11-12 and whose unit character is at 9.
	 */
	private static int ELEC_ACLES_DATA_INDEX_SLB = 0;
	private static int ELEC_ACLAS_DATA_INDEX_STATUS = 2;
	private static int ELEC_ACLAS_DATA_INDEX_STA = 3;
	private static int ELEC_ACLAS_DATA_INDEX_DATA = 4;
	private static int ELEC_ACLAS_DATA_INDEX_DOG = 6;
	private static int ELEC_ACLAS_DATA_INDEX_DOG_1 = 7;
	private static int ELEC_ACLAS_DATA_INDEX_TAIWAN_DECIMAL_POINT_1 = 6;
	private static int ELEC_ACLAS_DATA_INDEX_TAIWAN_DECIMAL_POINT_2 = 9;
	private static int ELEC_ACLAS_DATA_INDEX_UNIT = 10;
	private static int ELEC_ACLAS_DATA_INDEX_UNIT_1 = 11;
	private static int ELEC_ACLAS_DATA_INDEX_SPEC_UNIT = 9;
	private static int ELEC_ACLES_DATA_INDEX_ELB = 13;
	private static int ELEC_ACLAS_DATA_INDEX_STATUS_WEIGHT = 15;
	private static int ELEC_ACLAS_DATA_INDEX_STATUS_WEIGHT_LARGE = 16;
	private static int ELEC_ACLES_DATA_INDEX_DATA_KG_INTEGER = 4;
	private static int ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL = 7;
	private static int ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL_1 = 8;
	private static int ELEC_ACLES_DATA_INDEX_DATA_G = 5;
	private static int ELEC_ACLES_DATA_INDEX_DATA_G_SPEC = 4;
	private static int ELEC_ACLES_DATA_INDEX_DATA_SJ_INTEGER = 5;
	private static int ELEC_ACLES_DATA_INDEX_DATA_SJ_DECIMAL = 8;
	private static int ELEC_ACLES_DATA_INDEX_DATA_TJ_INTEGER = 4;
	private static int ELEC_ACLES_DATA_INDEX_DATA_TJ_DECIMAL_1 = 7;
	private static int ELEC_ACLES_DATA_INDEX_DATA_TJ_DECIMAL_2 = 10;
	private static int ELEC_ACLES_DATA_INDEX_SPEC_ELB_1 = 11;
	private static int ELEC_ACLES_DATA_INDEX_SPEC_ELB_2 = 12;
	private static int ELEC_ACLAS_DATA_INDEX_SPEC_STATUS_WEIGHT = 13;

	/**
	 * Byte values that the ACLAS matcher and parsers compare against after masking with 0xFF.
	 * STATUS_ERROR, STATUS_STABLE and STATUS_UNSTABLE map to the F, S and U status letters.
	 */
	private static int ELEC_ACLAS_DATA_SLB_1 = 0x01;
	private static int ELEC_ACLAS_DATA_SLB_2 = 0x02;
	private static int ELEC_ACLAS_DATA_STATUS_ERROR = 0x46;
	private static int ELEC_ACLAS_DATA_STATUS_UNSTABLE = 0x55;
	private static int ELEC_ACLAS_DATA_STATUS_STABLE = 0x53;
	private static int ELEC_ACLAS_DATA_STA = 0x20;
	private static int ELEC_ACLAS_DATA_STA1 = 0x2D;
	private static int ELEC_ACLAS_DATA_UNIT_KG_1 = 0x6B;
	private static int ELEC_ACLAS_DATA_UNIT_KG_2 = 0x67;
	private static int ELEC_ACLAS_DATA_UNIT_G_1 = 0x20;
	private static int ELEC_ACLAS_DATA_UNIT_G_2 = 0x67;
	private static int ELEC_ACLAS_DATA_DOG = 0x2E;
	private static int ELEC_ACLAS_DATA_TAIWAN_DECIMAL_POINT = 0x2C;
	private static int ELEC_ACLAS_DATA_ELB_1 = 0x03;
	private static int ELEC_ACLAS_DATA_ELB_2 = 0x04;
	private static int ELEC_ACLAS_DATA_ELB_3_MASK = 0x0F;

	/**
	 * TuoLiDuo frame: 24 bytes. The start byte is at 0 and the command at 1. Escape bytes at 3, 5,
	 * 11 and 18 separate the status (4), weight (6-10), unit-price region (12-17) and total price
	 * (19-23).
	 */
	private static int ELEC_TUOLIDUO_DATA_LENGTH_TOTAL = 24;
	private static int ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT = 5;
	private static int ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE = 5;
	private static int ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE = 5;
	private static int ELEC_TUOLIDUO_DATA_INDEX_STX = 0;
	private static int ELEC_TUOLIDUO_DATA_INDEX_CMD = 1;
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_1 = 3;
	private static int ELEC_TUOLIDUO_DATA_INDEX_STATUS = 4;
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_2 = 5;
	private static int ELEC_TUOLIDUO_DATA_INDEX_WEIGHT = 6;
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_3 = 11;
	private static int ELEC_TUOLIDUO_DATA_INDEX_UNITPRICE = 12;
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_4 = 18;
	private static int ELEC_TUOLIDUO_DATA_INDEX_TOTALPRICE = 19;
	private static int ELEC_TUOLIDUO_DATA_STX = 0x02;
	private static int ELEC_TUOLIDUO_DATA_CMD_1 = 0x30;
	private static int ELEC_TUOLIDUO_DATA_CMD_2 = 0x32;
	private static int ELEC_TUOLIDUO_DATA_STATUS_1 = 0x30;
	private static int ELEC_TUOLIDUO_DATA_STATUS_2 = 0x31;
	private static int ELEC_TUOLIDUO_DATA_ESC = 0x1B;

	/**
	 * TScale frame: 21 bytes. Start bytes 0-1, receive type at 3, two status bytes at 5-6,
	 * separators at 7 and 10, sign at 11, weight 12-18 with its decimal point at 15, unit 19-20.
	 */
	private static int ELEC_TSCALE_DATA_LENGTH_TOTAL = 21;
	private static int ELEC_TSCALE_DATA_LENGTH_WEIGHT = 7;
	private static int ELEC_TSCALE_DATA_LENGTH_INTEGER = 3;
	private static int ELEC_TSCALE_DATA_LENGTH_DECIMAL = 3;
	private static int ELEC_TSCALE_DATA_LENGTH_SYMBOL = 1;

	/**
	 * TScale report: 25 characters like an ACLAS report, with any non-whitespace sign character
	 * placed in front.
	 */
	private static int ELEC_TSCALE_REPORT_LENGTH_TOTAL = 25;
	private static int ELEC_TSCALE_REPORT_WEIGHT_LENGTH = 6;
	private static int ELEC_TSCALE_REPORT_INDEX_LAST = 24;

	/**
	 * Compared after masking with 0xFF, because both start bytes exceed 0x7F and Java bytes are
	 * signed.
	 */
	private static int ELEC_TSCALE_DATA_SLB_1 = 0xA8;
	private static int ELEC_TSCALE_DATA_SLB_2 = 0xFE;
	private static int ELEC_TSCALE_DATA_TYPE_RECEIVE = 0x02;
	private static int ELEC_TSCALE_DATA_STATUS_VALUE_S = 0x53;
	private static int ELEC_TSCALE_DATA_STATUS_VALUE_T = 0x54;
	private static int ELEC_TSCALE_DATA_STATUS_VALUE_U = 0x55;

	private static int ELEC_TSCALE_DATA_COMMA = 0x2C;
	private static int ELEC_TSCALE_DATA_COLON = 0x3A;
	private static int ELEC_TSCALE_DATA_DOG = 0x2E;

	private static int ELEC_TSCALE_DATA_INDEX_SLB_1 = 0;
	private static int ELEC_TSCALE_DATA_INDEX_SLB_2 = 1;
	private static int ELEC_TSCALE_DATA_INDEX_TYPE_RECEIVE = 3;
	private static int ELEC_TSCALE_DATA_INDEX_STATUS = 5;
	private static int ELEC_TSCALE_DATA_INDEX_COMMA = 7;
	private static int ELEC_TSCALE_DATA_INDEX_TYPE_WEIGHT = 8;
	private static int ELEC_TSCALE_DATA_INDEX_COLON = 10;
	private static int ELEC_TSCALE_DATA_INDEX_SYMBOL = 11;
	private static int ELEC_TSCALE_DATA_INDEX_WEIGHT = 12;
	private static int ELEC_TSCALE_DATA_INDEX_WEIGHT_INTEGER = 12;
	private static int ELEC_TSCALE_DATA_INDEX_WEIGHT_DECIMAL = 16;
	private static int ELEC_TSCALE_DATA_INDEX_UNIT = 19;
	private static int ELEC_TSCALE_DATA_INDEX_DOG = 15;
	private static int ELEC_TSCALE_DATA_UNIT_LENGTH = 2;

	// XK3118T1称报文:
	// 包含位置说明: 从左至右顺序依次是:
	// 起始符 "="
	// 重量, 3位精度
	// 单位 //: "(kg)"
	// 回车换行 // "\r\n"
	// eg: =000.001(kg)
	private static int ELEC_XK3118T1_DATA_LENGTH_TOTAL = 14;
	/**
	 * Seven weight characters at offsets 1-7, between the leading equals sign and the unit at
	 * 8-11.
	 */
	private static int ELEC_XK3118T1_DATA_LENGTH_WEIGHT_TOTAL = 7;
	/**
	 * Also serves as the last offset searched for the decimal point. That works because the weight
	 * starts at offset 1, so offsets 1 to 7 cover it.
	 */
	private static int ELEC_XK3118T1_DATA_LENGTH_WEIGHT_1 = ELEC_XK3118T1_DATA_LENGTH_WEIGHT_TOTAL;

	private static int ELEC_XK3118T1_DATA_EQUAL = 0x3D;
	private static int ELEC_XK3118T1_DATA_DOG = 0x2E;
	private static int ELEC_XK3118T1_DATA_UNIT_START = 0x28;
	private static int ELEC_XK3118T1_DATA_UNIT_END = 0x29;
	private static int ELEC_XK3118T1_DATA_ENTER_1 = 0x0D;
	private static int ELEC_XK3118T1_DATA_ENTER_2 = 0x0A;

	/**
	 * Offsets in the 14-byte XK3118T1 frame that dealWithData matches: equals sign at 0, unit
	 * brackets at 8 and 11, line end at 12-13.
	 */
	private static int ELEC_XK3118T1_DATA_INDEX_EQUAL = 0;
	private static int ELEC_XK3118T1_DATA_INDEX_WEIGHT_1 = 1;
	private static int ELEC_XK3118T1_DATA_INDEX_UNIT_START = 8;
	private static int ELEC_XK3118T1_DATA_INDEX_UNIT_END = 11;
	private static int ELEC_XK3118T1_DATA_INDEX_ENTER = 12;
	
	// tx60称报文:
	// 包含位置说明: 从左至右顺序依次是:
	// W = 用于同步确认
	// U/S/O/I/D/C // 状态位
	// +/- // 符号
	// 重量
	// 回车换行 // "\r\n"
    private static int ELEC_TX60_DATA_LENGTH_TOTAL = 11;
    /**
     * Sign plus six weight characters. generateTX60ReportString uses this sum, 7, as the start of
     * the fixed middle it copies from the TX60 template.
     */
    private static int ELEC_TX60_DATA_LENGTH_SYMBOL = 1;
    private static int ELEC_TX60_DATA_LENGTH_WEIGHT = 6;
    private static int ELEC_TX60_DATA_LENGTH_WEIGHT_TOTAL = ELEC_TX60_DATA_LENGTH_SYMBOL + ELEC_TX60_DATA_LENGTH_WEIGHT;

	private static int ELEC_TX60_DATA_W = 0x57;
	private static int ELEC_TX60_DATA_STATUS_U = 0x55;
	private static int ELEC_TX60_DATA_STATUS_S = 0x53;
	private static int ELEC_TX60_DATA_STATUS_O = 0x4F;
	private static int ELEC_TX60_DATA_STATUS_I = 0x49;
	private static int ELEC_TX60_DATA_STATUS_D = 0x44;
	private static int ELEC_TX60_DATA_STATUS_C = 0x43;
	private static int ELEC_TX60_DATA_SYMBOL_PLUS = 0x2B;
	private static int ELEC_TX60_DATA_SYMBOL_MINUS = 0x2D;
	private static int ELEC_TX60_DATA_ENTER_1 = 0x0D;
	private static int ELEC_TX60_DATA_ENTER_2 = 0x0A;
	
	/**
	 * Offsets in the 11-byte TX60 frame: marker at 0, status at 1, sign at 2, weight at 3-8, line
	 * end at 9-10.
	 */
	private static int ELEC_TX60_DATA_INDEX_W = 0;
	private static int ELEC_TX60_DATA_INDEX_STATUS = 1;
	private static int ELEC_TX60_DATA_INDEX_SYMBOL = 2;
	private static int ELEC_TX60_DATA_INDEX_WEIGHT = 3;
	private static int ELEC_TX60_DATA_INDEX_ENTER = 9;
	/**
	 * End index into the 26-character TX60 template; it stops before the template's trailing
	 * status character.
	 */
	private static int ELEC_TX60_REPORT_INDEX_LAST = 25;

	// TScale置零/去皮命令
	private final byte[] zeroDataProtocolTScale = { (byte) 0xA8, (byte) 0xFF, (byte) 0x80, (byte) 0x03, (byte) 0x01,
			(byte) 0x00, (byte) 0x01, (byte) 0x9C };

	/**
	 * zeroDataProtocolTScale and this peel frame are written byte for byte by sendTScaleData.
	 */
	private final byte[] peelDataProtocolTScale = { (byte) 0xA8, (byte) 0xFF, (byte) 0x80, (byte) 0x04, (byte) 0x01,
			(byte) 0x00, (byte) 0x84, (byte) 0x0C,};

	/**
	 * Receives reports posted through mHandler. onDataReport gets a formatted report string,
	 * onDeviceConnect gets a CONNECT_STATUS_* value, and onDeviceElecScaleType gets an
	 * ELECSCALE_TYPE_* name.
	 */
	public static interface ElecScaleListener {
		public void onDataReport(String reportValue);

		public void onDeviceConnect(int connectStatus);

		public void onDeviceElecScaleType(String elecScaleType);
	}

	/**
	 * 电子称连接状态
	 */
	public static int CONNECT_STATUS_CONNECT = 0;
	public static int CONNECT_STATUS_DISCONNECT = 1;
	/**
	 * Posted by HeartBeatThread after about ten silent seconds. dealWithData turns the status back
	 * to CONNECT when data or an idle buffer arrives.
	 */
	public static int CONNECT_STATUS_CONNECT_NO_DATA = 2;

	// 当前连接状态，默认为连接
	private static int mCurrentConnectStatus = CONNECT_STATUS_CONNECT;

	/**
	 * The \s* alternative matches runs of whitespace, including empty runs, so replaceAll("")
	 * strips every whitespace character from the input.
	 */
	public static final Pattern INVISABLE = Pattern.compile("\\s*|\t|\r|\n");
	/**
	 * Removes everything except digits, underscore and minus, so a decimal point is dropped as
	 * well. It is used to decide whether a field holds anything at all.
	 */
	public static final Pattern ELECSCALENUMBER = Pattern.compile("[^0-9_-]");
	/**
	 * Same character class, used for the ACLAS null check and to clean the sj and tj digit strings
	 * before conversion.
	 */
	public static final Pattern ACLASELECSCALENUMBER = Pattern.compile("[^0-9_-]");

	// 心跳线程，长时间无数据时上报无数据状态并尝试重置USB任务
	private class HeartBeatThread extends Thread {
		/**
		 * Volatile because stopHeartBeat clears it from another thread; the loop notices the
		 * change after at most one sleep period.
		 */
		private volatile boolean running = true;
		/**
		 * Set only through handleReportDeviceStatus. Counting runs while a scale is reported
		 * connected, and stops on disconnect with the counter zeroed.
		 */
		private boolean checking = false;
		private int HEARTBEAT_SLEEP_VALUE = 1000;
		/**
		 * The counter must exceed 9, so the tenth silent tick triggers the no-data report (about
		 * ten seconds at 1000 ms per tick).
		 */
		private int THRESHOLD_HEARTBEAT_DEAD = 9;
		private int TIME_HEARTBEAT_DEFAULT = 0;

		private int currentHeartBeatTime = 0;

		private int USBRESET_TIME_DEFAULT = 0;
		/**
		 * At most three USB resets per silent stretch. dealWithData restores the budget through
		 * defaultUsbResetTime once data arrives.
		 */
		private int USBRESET_TIME_TOTAL = 3;
		private int currentUsbResetTime = 0;

		/**
		 * Ticks once per second. While checking, each tick adds one to the counter. Passing the
		 * threshold reports NO_DATA, queues a USB reset if budget remains, and restarts the count,
		 * so silence is reported again every ten ticks. Because dealWithData zeroes the count
		 * whenever data arrives, these steps run only after data stops.
		 */
		public void run() {
			super.run();
			while (running) {

				if (checking) {
					currentHeartBeatTime++;
					if (currentHeartBeatTime > THRESHOLD_HEARTBEAT_DEAD) {
						setCurrentConnectStatus(CONNECT_STATUS_CONNECT_NO_DATA);
						handleReportConnect(getCurrentConnectStatus());

						if (isInterfaceUSBTTY()) {
							if (currentUsbResetTime < USBRESET_TIME_TOTAL) {
								currentUsbResetTime++;
								handleUsbTaskReset();
							}
						}

						currentHeartBeatTime = TIME_HEARTBEAT_DEFAULT;
					}
				}
				SystemClock.sleep(HEARTBEAT_SLEEP_VALUE);
			}
		}

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean status) {
			running = status;
		}

		/**
		 * Called by dealWithData on each parsed frame or idle buffer, and by
		 * handleReportDeviceStatus on disconnect.
		 */
		public void defaultHeartBeatTime() {
			currentHeartBeatTime = TIME_HEARTBEAT_DEFAULT;
		}

		public void defaultUsbResetTime() {
			currentUsbResetTime = USBRESET_TIME_DEFAULT;
		}

		public boolean isChecking() {
			return this.checking;
		}

		public void setChecking(boolean status) {
			this.checking = status;
		}
	}

	/**
	 * Both Handler fields are created during construction with the no-argument constructor, so
	 * they bind to the calling thread's Looper. Construct this object on a thread that has a
	 * Looper. The context is used for the USB service and for receiver registration.
	 */
	public ElecScale(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Used only in log messages. XK3118T1, TX60 and any unknown value all come back as the COMMON
	 * name.
	 */
	private String matchDataTypeIntToString(int dataType) {
		String resultString = ElecScale.ELECSCALE_TYPE_COMMON;

		if (ELEC_TYPE_ACLAS == dataType) {
			resultString = ElecScale.ELECSCALE_TYPE_ACLAS;
		} else if (ELEC_TYPE_TUOLIDUO == dataType) {
			resultString = ElecScale.ELECSCALE_TYPE_TUOLIDUO;
		} else if (ELEC_TYPE_TSCALE == dataType) {
			resultString = ElecScale.ELECSCALE_TYPE_TSCALE;
		}
		return resultString;
	}

	/**
	 * Written by startTask right after the reader starts, when the configured type is TuoLiDuo. If
	 * the port has no output stream it only logs.
	 */
	private void sendTuoLiDuoInitData() {
		if (mOutputStream != null) {
			Log.d(TAG,
					"sendTuoLiDuoInitData --> 0x04, 0x02, 0x31, 0x33, 0x03 ");
			try {
				mOutputStream.write(initDataTuoLiDuo);
			} catch (IOException e) {
				Log.e(TAG, "sendTuoLiDuoInitData IOException");
				e.printStackTrace();
			}
		} else {
			Log.w(TAG,
					"sendTuoLiDuoInitData mOutputStream is null, so ignore.");
		}
	}

	public static int ELEC_ACLAS_SEND_CMD_ZERO = 0;
	public static int ELEC_ACLAS_SEND_CMD_PEEL = 1;

	public static int ELEC_TSCALE_SEND_CMD_ZERO = 2;
	public static int ELEC_TSCALE_SEND_CMD_PEEL = 3;

	/**
	 * Writes one of the two ACLAS command bytes. An unknown sendType or a missing output stream
	 * only logs, and a write failure is logged and then dropped.
	 */
	private void sendAclasData(int sendType) {
		if (mOutputStream != null) {
			try {
				if (ELEC_ACLAS_SEND_CMD_ZERO == sendType) {
					mOutputStream.write(aclasZeroData);
				} else if (ELEC_ACLAS_SEND_CMD_PEEL == sendType) {
					mOutputStream.write(aclasPeelData);
				} else {
					Log.w(TAG, "sendAclasData sendType unknown.");
				}
			} catch (IOException e) {
				Log.e(TAG, "sendAclasData IOException");
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "sendAclasData mOutputStream is null, so ignore.");
		}
	}

	/**
	 * TScale counterpart of sendAclasData. A write failure prints a stack trace and is otherwise
	 * dropped.
	 */
	private void sendTScaleData(int sendType) {
		if (mOutputStream != null) {
			try {
				if (ELEC_TSCALE_SEND_CMD_ZERO == sendType) {
					mOutputStream.write(zeroDataProtocolTScale);
				} else if (ELEC_TSCALE_SEND_CMD_PEEL == sendType) {
					mOutputStream.write(peelDataProtocolTScale);
				} else {
					Log.w(TAG, "sendTScaleData sendType unknown");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "sendTScaleData mOutputStream is null, so ignore.");
		}
	}

	/**
	 * 根据电子称类型进行置零操作
	 */
	public void doElecScaleZero(int elecscaleType) {
		// Chooses the command by the caller's type rather than the detected one. Only ACLAS and
		// TSCALE have commands; any other type logs a warning.
		if (ELEC_TYPE_ACLAS == elecscaleType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_ZERO);
		} else if (ELEC_TYPE_TSCALE == elecscaleType) {
			sendTScaleData(ELEC_TSCALE_SEND_CMD_ZERO);
		} else {
			Log.w(TAG, "doElecScaleZero elecscaleType: " + elecscaleType
					+ " unknown.");
		}
	}

	/**
	 * 根据电子称类型进行去皮操作
	 */
	public void doElecScalePeel(int elecscaleType) {
		if (ELEC_TYPE_ACLAS == elecscaleType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_PEEL);
		} else if (ELEC_TYPE_TSCALE == elecscaleType) {
			sendTScaleData(ELEC_TSCALE_SEND_CMD_PEEL);
		} else {
			Log.w(TAG, "doElecScalePeel elecscaleType: " + elecscaleType
					+ " unknown.");
		}
	}

	/**
	 * 执行置零操作，目前只有aclas/tscale类型的电子称执行有效
	 */
	public void doElecScaleZero() {
		// Goes by mCurrentDataType, so the call only logs until an ACLAS or TScale frame has been
		// parsed; before that the detected type is still COMMON.
		int dataType = getElecScaleDataType();
		Log.d(TAG, "doElecScaleZero data type: " + matchDataTypeIntToString(dataType));

		if (ELEC_TYPE_ACLAS == dataType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_ZERO);
		} else if (ELEC_TYPE_TSCALE == dataType) {
			sendTScaleData(ELEC_TSCALE_SEND_CMD_ZERO);
		} else {
			Log.w(TAG, "doElecScaleZero current data type: "
					+ getElecScaleDataType() + " unknown.");
		}
	}

	/**
	 * 执行去皮操作，目前只有aclas/tscale类型的电子称执行有效
	 */
	public void doElecScalePeel() {
		int dataType = getElecScaleDataType();
		Log.d(TAG, "doElecScalePeel data type: " + matchDataTypeIntToString(dataType));

		if (ELEC_TYPE_ACLAS == dataType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_PEEL);
		} else if (ELEC_TYPE_TSCALE == dataType) {
			sendTScaleData(ELEC_TSCALE_SEND_CMD_PEEL);
		} else {
			Log.w(TAG, "doElecScalePeel current data type: "
					+ getElecScaleDataType() + " unknown.");
		}
	}

	/**
	 * 获取USB服务
	 */
	private boolean initService() {
		// Must run before registerUsbReceiver, because isBcdDeviceDewo, called on attach events,
		// opens devices through mUsbManager.
		mUsbManager = (UsbManager) mContext
				.getSystemService(Context.USB_SERVICE);
		if (mUsbManager == null) {
			Log.d(TAG, "getService USB_SERVICE Fail!");
			return false;
		} else {
			Log.d(TAG, "getService USB_SERVICE Success!");

			return true;
		}
	}

	/**
	 * Called by stopGetElecScaleData after unRegisterUsbReceiver.
	 */
	private void deinitService() {
		mUsbManager = null;
	}

	/**
	 * mCurrentConnectStatus is static, so all ElecScale instances share this value.
	 */
	public void setCurrentConnectStatus(int status) {
		mCurrentConnectStatus = status;
	}

	public int getCurrentConnectStatus() {
		return mCurrentConnectStatus;
	}

	/**
	 * A connection turns heartbeat checking on. A disconnection turns it off and zeroes the
	 * silent-tick count. Either way the matching status is then posted to the listener.
	 */
	private void handleReportDeviceStatus(boolean isConnect) {

		if (mHeartBeatThread != null) {
			mHeartBeatThread.setChecking(isConnect);
			if (!isConnect) {
				mHeartBeatThread.defaultHeartBeatTime();
			}
		}

		setCurrentConnectStatus(isConnect ? CONNECT_STATUS_CONNECT
				: CONNECT_STATUS_DISCONNECT);
		handleReportConnect(getCurrentConnectStatus());

	}

	/**
	 * Called before each USB open and on release, so the detach receiver only matches the ids of a
	 * port that is currently open.
	 */
	private void clearCurrentNodesInfo() {
		mCurrentDeviceNode = "";
		mCurrentIdVendor = 0;
		mCurrentIdProduct = 0;
	}

	/**
	 * Returns true when a port is open. On USB it asks ElecScaleUtil for the scale's node and
	 * records its ids; on DB9 it takes the node path from Nodes. With no path it reports
	 * disconnected and returns false. Otherwise it reports connected and opens the path at 9600
	 * baud, taking both streams from the SerialPort.
	 */
	private boolean openDataPort() {
		ElecScaleUtil.NodesInfo nodesInfo = null;

		String deviceNodePath = null;
		ElecScaleListener listener;

		// A port left open by an earlier call is reused, so stopTask must release it before a
		// different node can be opened.
		if (mSerialPort != null) {
			Log.d(TAG, "openDataPort mSerialPort exist yet.");
			return true;
		}

		try {
			if (isInterfaceUSBTTY()) {
				// 先清除当前节点信息
				clearCurrentNodesInfo();
				
				// The ids stay at 0 when nothing comes back or the result has no device node.
				nodesInfo = ElecScaleUtil.getDeviceNodeInfoTimes();

				if (nodesInfo == null) {
					Log.w(TAG, "openDataPort ttyUSB nodesInfo is null.");
				} else {
					Log.d(TAG, "openDataPort ttyUSB" + " IdVendor: "
							+ nodesInfo.idvendor + " IdVendor: "
							+ nodesInfo.idproduct + " devicenode: "
							+ nodesInfo.devicenode);

					if (nodesInfo.devicenode != null) {
						deviceNodePath = nodesInfo.devicenode;
						mCurrentDeviceNode = nodesInfo.devicenode;
						mCurrentIdVendor = nodesInfo.idvendor;
						mCurrentIdProduct = nodesInfo.idproduct;
					}
				}
			} else if (isInterfaceDB9TTY()) {
				String ttyDevicePath = Nodes.getElecScaleTTYDevice();
				if (Nodes.isNodeAbnormalString(ttyDevicePath)) {
					Log.w(TAG, "openDataPort ttyDB9 nodesInfo is null.");
				} else {
					Log.d(TAG, "openDataPort ttyDB9 deviceNodePath: "
							+ ttyDevicePath);
					deviceNodePath = ttyDevicePath;
				}
			}
			// Status reports here are sent only when a listener is set; without one, heartbeat
			// checking is not switched on here either.
			listener = mElecScaleListener;

			if (deviceNodePath == null) {
				if (listener != null) {
					handleReportDeviceStatus(false);
				}
				return false;
			} else {
				// Connected is posted as soon as a path is known, before the port is actually
				// opened.
				if (listener != null) {
					handleReportDeviceStatus(true);
				}
			}

			// A new SerialPortBase is created for each open, and releaseSerialPort closes the port
			// through it.
			mSerialPortBase = new SerialPortBase();

			mSerialPort = mSerialPortBase.getSerialPort(deviceNodePath,
					DEFAULT_BAUDRATE);
			// If getSerialPort returns null, the streams are left untouched and false is returned
			// below.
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
			return false;
		}
		return true;
	}

	/**
	 * Checks only whether a node is present, without opening anything: the DB9 node path on DB9,
	 * and ElecScaleUtil's device check otherwise.
	 */
	public boolean isDeviceConnection() {
		boolean connectStatus = false;

		if (isInterfaceDB9TTY()) {
			connectStatus = !Nodes
					.isNodeAbnormalString(Nodes.getElecScaleTTYDevice());
		} else {
			connectStatus = ElecScaleUtil.isDeviceConnected();
		}
		return connectStatus;
	}

	private void stopCurrentThread() {
		// Signals the reader through its running flag and an interrupt, then waits at most 9 × 5 =
		// 45 ms for it to exit. The reference is dropped even if the thread is still alive; it
		// leaves its loop on its next check.
		if (mReadThread != null && mReadThread.isRunning()) {
			mReadThread.setRunning(false);
			mReadThread.interrupt();
			int totalSleepCount = 9;
			do {
				SystemClock.sleep(5);
				totalSleepCount--;
			} while (mReadThread.isAlive() && totalSleepCount != 0);
			mReadThread = null;
		}
	}

	/**
	 * Drops pending listener reports and connection messages, so reports queued by an earlier task
	 * are not delivered after a restart.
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

	public boolean startTask() {
		boolean retVal = false;

		Log.d(TAG, "startTask ......");
		// 任务开始时先清除Handler中的消息，再启动任务，防止重复开启任务时之前的任务还在进行
		chearCurrentHandler();

		// Pending reports are already cleared at this point. The old reader is replaced only after
		// the port opens, so a failed open leaves a running reader untouched. The TuoLiDuo init
		// command is sent after the new reader is running.
		retVal = openDataPort();

		if (retVal == true) {
			stopCurrentThread();
			startNewTask();

			if (ELEC_TYPE_TUOLIDUO == getElecScaleType()) {
				Log.d(TAG, "startTask send TuoLiDuo init command.");
				sendTuoLiDuoInitData();
			}
		} else {
			Log.w(TAG, "startTask openDataPort fail!");
		}

		return retVal;
	}

	public void releaseSerialPort() {
		// Only USB ports have recorded ids to forget.
		if (isInterfaceUSBTTY()) {
			clearCurrentNodesInfo();
		}

		try {
			// Setting mInputStream to null also ends a reader loop that is still running, because
			// the loop re-reads the field on each pass.
			if (mInputStream != null) {
				mInputStream.close();
				mInputStream = null;
			}
			if (mOutputStream != null) {
				mOutputStream.close();
				mOutputStream = null;
			}
		} catch (IOException e) {
			Log.d(TAG, "releaseSerialPort IO error.");
		}

		// mSerialPortBase itself is kept and replaced on the next open.
		if (mSerialPortBase != null) {
			mSerialPortBase.closeSerialPort();
		}
		mSerialPort = null;
	}

	/**
	 * Stops the reader first, then clears queued listener messages, then releases the port.
	 */
	private void stopTask() {
		Log.d(TAG, "stopTask ......");
		stopCurrentThread();
		chearCurrentHandler();
		releaseSerialPort();
	}


	/**
	 * Runs port start and stop work on the Looper thread, one message at a time. RESET is a full
	 * stopTask followed by startTask, so the node is looked up again from ElecScaleUtil.
	 */
	private Handler mUsbTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ELECSCALE_HANDLE_TASK_USB_ATTACHED) {
				startTask();
			} else if (msg.what == ELECSCALE_HANDLE_TASK_USB_DETACHED) {
				stopTask();
			}
			else if (msg.what == ELECSCALE_HANDLE_TASK_USB_RESET) {
				stopTask();
				startTask();
			} else {
				Log.w(TAG, "mUsbTaskHandler handleMessage message unknown. msg.what: "
						+ msg.what);
			}
		}
	};

	/**
	 * Called before each new task is queued, so only the latest attach, detach or reset is
	 * pending.
	 */
	private void chearUsbTaskHandler() {
		if (mUsbTaskHandler != null) {
			mUsbTaskHandler.removeCallbacksAndMessages(null);
		}
	}

	public void setInterfaceType(int interfaceType) {
		this.currentInterfaceType = interfaceType;
	}

	public int getInterfaceType() {
		return this.currentInterfaceType;
	}

	public boolean isInterfaceUSBTTY() {
		return (getInterfaceType() == ELECSCALE_INTERFACE_USBTTY);
	}

	public boolean isInterfaceDB9TTY() {
		return (getInterfaceType() == ELECSCALE_INTERFACE_DB9TTY);
	}

	/**
	 * True when Nodes reports a usable DB9 TTY path; the start methods that choose the interface
	 * themselves pick DB9 in that case.
	 */
	public static boolean isSupportTtyDB9Interface() {
		return !Nodes.isNodeAbnormalString(Nodes.getElecScaleTTYDevice());
	}

	/**
	 * 设置电子称类型
	 * 
	 * @param type
	 */
	public void setElecScaleType(int type) {
		this.mCurrentElecScaleType = type;
	}

	public int getElecScaleType() {
		return this.mCurrentElecScaleType;
	}

	/**
	 * 根据不同的型号数据来源，识别当前发过来的电子称类型，用于命令的发送
	 * 
	 * @param type
	 */
	private void setElecScaleDataType(int type) {
		this.mCurrentDataType = type;
	}

	/**
	 * 根据不同的型号数据来源，识别当前发过来的电子称类型，用于命令的发送
	 * 
	 */
	private int getElecScaleDataType() {
		return this.mCurrentDataType;
	}

	/**
	 * @fun 不传递具体电子称型号启动电子称，接口类型自动选择
	 * @param listener
	 * @return
	 */
	public boolean startGetElecScaleData(ElecScaleListener listener) {

		// The start order matters. The interface is chosen first (DB9 when its node exists) and
		// the listener is set. The heartbeat starts before startTask so openDataPort can switch
		// its checking on. The USB service and receiver are prepared only on USB, and then the
		// port is opened. The scale type keeps its current value. Returns false if the USB service
		// is missing or the port cannot be opened.
		Log.d(TAG, "hcdpos.jar Version: " + Values.getSDKVersion());
		Log.d(TAG,
			"startGetElecScaleData defaultType --> xmlFilePath: "
					+ ElecScaleUtil.getXmlFilePath() + "  xmlVersion: "
					+ ElecScaleUtil.getXmlVersion());

		if (isSupportTtyDB9Interface()) {
			Log.d(TAG, "config interface DB9 TTY.");
			setInterfaceType(ELECSCALE_INTERFACE_DB9TTY);
		} else {
			Log.d(TAG, "config interface USB TTY.");
			setInterfaceType(ELECSCALE_INTERFACE_USBTTY);
		}

		mElecScaleListener = listener;

		startHeartBeat();
		if (isInterfaceUSBTTY()) {
			if (!initService()) {
				return false;
			}
			registerUsbReceiver();
		}

		if (!startTask()) {
			return false;
		}
		return true;
	}

	/**
	 * @fun 带电子称型号参数的启动电子称
	 * @param listener
	 * @param elecscaleType
	 *            ElecScale.ELEC_TYPE_* 需要连接的具体电子称型号
	 * @return
	 */
	public boolean startGetElecScaleData(ElecScaleListener listener,
			int elecscaleType) {
		// Same as the one-argument start, but also stores the configured scale type, which
		// controls the TuoLiDuo init command and the TuoLiDuo read-size minimum.
		Log.d(TAG, "hcdpos.jar Version: " + Values.getSDKVersion());
		Log.d(TAG, "startGetElecScaleData --> xmlFilePath: "
				+ ElecScaleUtil.getXmlFilePath() + " --> xmlVersion: "
				+ ElecScaleUtil.getXmlVersion() + " elecscaleType: "
				+ elecscaleType);

		if (isSupportTtyDB9Interface()) {
			Log.d(TAG, "config interface DB9 TTY.");
			setInterfaceType(ELECSCALE_INTERFACE_DB9TTY);
		} else {
			Log.d(TAG, "config interface USB TTY.");
			setInterfaceType(ELECSCALE_INTERFACE_USBTTY);
		}

		setElecScaleType(elecscaleType);
		mElecScaleListener = listener;

		startHeartBeat();
		if (isInterfaceUSBTTY()) {
			if (!initService()) {
				return false;
			}
			registerUsbReceiver();
		}

		if (!startTask()) {
			return false;
		}
		return true;
	}

	/**
	 * @fun 带电子称型号和接口类型参数的启动电子称
	 * @param listener
	 * @param elecscaleType
	 *            ElecScale.ELEC_TYPE_* 需要连接的具体电子称型号
	 * @param interfaceType
	 *            ElecScale.ELECSCALE_INTERFACE_* 设置接口类型
	 * @return
	 */
	public boolean startGetElecScaleData(ElecScaleListener listener,
			int elecscaleType, int interfaceType) {
		// Uses the given interface as passed, without checking whether a DB9 node exists.
		Log.d(TAG, "hcdpos.jar Version: " + Values.getSDKVersion());
		Log.d(TAG,
				"startGetElecScaleData --> xmlFilePath: "
						+ ElecScaleUtil.getXmlFilePath() + " --> xmlVersion: "
						+ ElecScaleUtil.getXmlVersion() + " elecscaleType: "
						+ elecscaleType + " interfaceType: " + interfaceType);

		setInterfaceType(interfaceType);
		setElecScaleType(elecscaleType);
		mElecScaleListener = listener;

		startHeartBeat();
		if (isInterfaceUSBTTY()) {
			if (!initService()) {
				return false;
			}
			registerUsbReceiver();
		}

		if (!startTask()) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @Decription: 按接口类型启动电子称
	 * @param listener
	 *            回调接口
	 * @param interfaceType
	 *            ElecScale.ELECSCALE_INTERFACE_* 设置接口类型 有USB接口和DB9接口类型0/1
	 * @return 启动是否成功
	 */
	public boolean startGetElecScaleDataInterface(ElecScaleListener listener,
			int interfaceType) {
		// Sets the interface and listener but keeps whatever scale type was configured before.
		Log.d(TAG, "hcdpos.jar Version: " + Values.getSDKVersion());
		Log.d(TAG,
				"startGetElecScaleDataInterface --> xmlFilePath: "
						+ ElecScaleUtil.getXmlFilePath() + " --> xmlVersion: "
						+ ElecScaleUtil.getXmlVersion() + " interfaceType: "
						+ interfaceType);

		setInterfaceType(interfaceType);
		mElecScaleListener = listener;

		startHeartBeat();
		if (isInterfaceUSBTTY()) {
			if (!initService()) {
				return false;
			}
			registerUsbReceiver();
		}

		if (!startTask()) {
			return false;
		}
		return true;
	}

	/**
	 * Teardown runs in reverse of start. The receiver is unregistered first so attach and detach
	 * events stop queuing work. Then pending USB tasks are cleared, the task is stopped, and
	 * finally the heartbeat is stopped.
	 */
	public void stopGetElecScaleData() {
		Log.d(TAG, "stopGetElecScaleData. elecscaleType: "
				+ getElecScaleType() + " interfaceType: "
				+ getInterfaceType());
		if (isInterfaceUSBTTY()) {
			unRegisterUsbReceiver();
			deinitService();
		}
		chearUsbTaskHandler();
		stopTask();
		stopHeartBeat();
	}

	/**
	 * Empty strings are dropped; anything else goes to the listener through mHandler as a DATA
	 * message.
	 */
	private void handleReportData(String value) {
		String resultData;
		if (!"".equals(value)) {
			if (mHandler != null) {
				resultData = value;
				mHandler.sendMessage(mHandler.obtainMessage(
						ELECSCALE_HANDLE_REPORT_DATA,  resultData));
			} else {
				Log.w(TAG, "handleReportData mHandler is null.");
			}
		} else {
			Log.w(TAG, "handleReportData value is null.");
		}
	}

	// 对于无数据的返回0
	private void handleAllValueDefault(String resultData) {
		// Posts a fixed default report without an empty check; used when a frame carries only
		// spaces.
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(
					ELECSCALE_HANDLE_REPORT_DATA, resultData));
		} else {
			Log.w(TAG, "handleAllValueDefault mHandler is null.");
		}
	}

	/**
	 * The status travels in arg1.
	 */
	private void handleReportConnect(int status) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(
					ELECSCALE_HANDLE_REPORT_CONNECT, status, 0));
		} else {
			Log.w(TAG, "handleReportConnect mHandler is null.");
		}
	}

	private void handleReportElecScaleType(String elecScaleType) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(
					ELECSCALE_HANDLE_REPORT_ELECSCALE_TYPE, elecScaleType));
		} else {
			Log.w(TAG, "handleReportElecScaleType mHandler is null.");
		}
	}

	/**
	 * 将数据、连接状态和电子称类型的上报分发给监听器
	 */
	private Handler mHandler = new Handler() {
		// Dispatches on msg.what. When no listener is set, the message is dropped without a log.
		public void handleMessage(Message msg) {
			if (msg.what == ELECSCALE_HANDLE_REPORT_DATA) {
				if (mElecScaleListener != null) {
					mElecScaleListener.onDataReport((String) msg.obj);
				}
			} else if (msg.what == ELECSCALE_HANDLE_REPORT_CONNECT) {
				if (mElecScaleListener != null) {
					mElecScaleListener.onDeviceConnect(msg.arg1);
				}
			} else if (msg.what == ELECSCALE_HANDLE_REPORT_ELECSCALE_TYPE) {
				if (mElecScaleListener != null) {
					mElecScaleListener.onDeviceElecScaleType((String) msg.obj);
				}
			} else {
				Log.w(TAG, "mHandler handleMessage message unknown.");
			}

		}
	};

	/**
	 * Clearing first collapses a burst of attach events into one start, which runs 100 ms after
	 * the last event.
	 */
	private void handleUsbTaskAttached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(
				ELECSCALE_HANDLE_TASK_USB_ATTACHED,
				ELECSCALE_HANDLE_TASK_USB_DELAY_TIME);
	}

	/**
	 * Runs without delay, after clearing any queued attach or reset so those do not run after it.
	 */
	private void handleUsbTaskDetached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessage(ELECSCALE_HANDLE_TASK_USB_DETACHED);
	}

	/**
	 * Shared by HeartBeatThread, ReadThread's IOException path and the detach receiver. As with
	 * attach, repeated calls within 100 ms leave a single reset.
	 */
	private void handleUsbTaskReset() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(
				ELECSCALE_HANDLE_TASK_USB_RESET,
				ELECSCALE_HANDLE_TASK_USB_DELAY_TIME);
	}

	/**
	 * Returns two lowercase hex digits for a byte. OR-ing with 0xFFFFFF00 always produces eight
	 * hex digits, so substring(6) keeps the last two: 0x0A gives ffffff0a and then 0a.
	 */
	private String filterHexByteToString(byte data) {
		return Integer.toHexString(data & 0xFF | 0xFFFFFF00).substring(6);
	}


	/**
	 * A null input becomes the empty string, which callers treat as missing data.
	 */
	private String filterOutPatternString(String resource, Pattern p) {
		if (resource != null) {
			return p.matcher(resource).replaceAll("");
		} else {
			return "";
		}
	}

	/**
	 * True when byte 0 of a common frame, the first weight character, equals the minus value.
	 */
	private boolean isWeightValueMinus(byte[] data) {
		return (ELECSCALA_SINGLE_DATA_VALUE_MINUS == (data[ELECSCALE_SINGLE_DATA_INDEX_MINUS] & 0xFF));
	}

	/**
	 * Takes the five weight bytes and strips whitespace and everything except digits, underscore
	 * and minus. A field of spaces, or one holding only a decimal point, therefore counts as
	 * missing. The unit-price and total-price checks below apply the same rule to their own
	 * fields.
	 */
	private boolean isWeightValueNull(byte[] data) {
		String weightValue = "";
		weightValue = new String(data, ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
				ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT);
		weightValue = filterOutPatternString(weightValue, INVISABLE);
		weightValue = filterOutPatternString(weightValue, ELECSCALENUMBER);

		if ("".equals(weightValue)) {
			return true;
		}
		return false;
	}

	private boolean isUnitPriceValueNull(byte[] data) {
		String unitPriceValue = "";
		unitPriceValue = new String(data, ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE, ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE);
		unitPriceValue = filterOutPatternString(unitPriceValue, INVISABLE);
		unitPriceValue = filterOutPatternString(unitPriceValue, ELECSCALENUMBER);

		if ("".equals(unitPriceValue)) {
			return true;
		}
		return false;
	}

	private boolean isTotalPriceValueNull(byte[] data) {
		String totalPriceValue = "";
		totalPriceValue = new String(data, ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE,
				ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE);
		totalPriceValue = filterOutPatternString(totalPriceValue, INVISABLE);
		totalPriceValue = filterOutPatternString(totalPriceValue, ELECSCALENUMBER);

		if ("".equals(totalPriceValue)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks bytes 0-4. The loop bound can reuse the length because the weight field starts at
	 * offset 0.
	 */
	private boolean isWeightValueSpace(byte[] data) {
		for (int i = ELECSCALE_SINGLE_DATA_INDEX_WEIGHT; i < ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT; i++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_SPACE != data[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks bytes 7-11; the next method checks 14-19 the same way.
	 */
	private boolean isUnitPriceValueSpace(byte[] data) {
		for (int i = ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE; i < ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE
				+ ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE; i++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_SPACE != data[i]) {
				return false;
			}
		}
		return true;
	}

	private boolean isTotalPriceValueSpace(byte[] data) {
		for (int i = ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE; i < ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE
				+ ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE; i++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_SPACE != data[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Splitting "01.25&&12.50&&015.63" gives the weight "01.25". A string with no delimiter comes
	 * back whole, and a string with too few fields gives the empty string.
	 */
	public String getWeightFromReportString(String reportString) {
		String[] resultArray = reportString
				.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		if (resultArray.length > ELECSCALE_SPLIT_ARRAY_WEIGHT) {
			return resultArray[ELECSCALE_SPLIT_ARRAY_WEIGHT];
		}
		return "";
	}

	public String getUnitPriceFromReportString(String reportString) {
		String[] resultArray = reportString
				.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		if (resultArray.length > ELECSCALE_SPLIT_ARRAY_UNITPRICE) {
			return resultArray[ELECSCALE_SPLIT_ARRAY_UNITPRICE];
		}
		return "";
	}

	public String getTotalPriceFromReportString(String reportString) {
		String[] resultArray = reportString
				.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		if (resultArray.length > ELECSCALE_SPLIT_ARRAY_TOTALPRICE) {
			return resultArray[ELECSCALE_SPLIT_ARRAY_TOTALPRICE];
		}
		return "";
	}

	/**
	 * The status letter is field 3, and it is returned only for TScale, ACLAS and TX60. The type
	 * is taken from the last parsed frame, not from the string passed in; any other type gets the
	 * empty string. For "001234&&00000&&0000000&&S" it returns "S".
	 */
	public String getStableStatusFromReportString(String reportString) {
		String[] resultString = reportString
				.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);

		if (mCurrentDataType == ELEC_TYPE_TSCALE) {
			if (resultString.length > ELECSCALE_SPLIT_ARRAY_STATUS_TSCALE) {
				return resultString[ELECSCALE_SPLIT_ARRAY_STATUS_TSCALE];
			}
		} else if (mCurrentDataType == ELEC_TYPE_ACLAS) {
			if (resultString.length > ELECSCALE_SPLIT_ARRAY_STATUS) {
				return resultString[ELECSCALE_SPLIT_ARRAY_STATUS];
			}
		}else if (mCurrentDataType == ELEC_TYPE_TX60) {
			if (resultString.length > ELECSCALE_SPLIT_ARRAY_STATUS) {
				return resultString[ELECSCALE_SPLIT_ARRAY_STATUS];
			}
		}
		return "";
	}

	/**
	 * Fills the common template field by field, left-padding each value with template zeros to its
	 * field width. Each value comes from a fixed-width field and whitespace removal only shortens
	 * it, so the pad lengths stay non-negative.
	 */
	private String generateReportString(byte[] srcData,
			boolean bIsWeightOnlySingleData) {
		String resultData = "";
		String weightValue = "";
		String unitPriceValue = "";
		String totalPriceValue = "";

		weightValue = new String(srcData, ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
				ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT);
		weightValue = filterOutPatternString(weightValue, INVISABLE);

		// Example: the weight bytes " 1.25" become "1.25", padded with one template character to
		// "01.25". The template from index 5 onward then follows, giving "01.25&&00000&&000000".
		resultData += (DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
				ELECSCALE_SINGLE_DATA_INDEX_WEIGHT
						+ ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT
						- weightValue.length()) + weightValue);
		resultData += (DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_SPACE_1,
				ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL));

		// Weight-only frames keep the template's zero prices, so their report still has all three
		// fields.
		if (!bIsWeightOnlySingleData) {
			unitPriceValue = new String(srcData,
					ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE,
					ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE);
			unitPriceValue = filterOutPatternString(unitPriceValue, INVISABLE);

			// Continuing the example: unit price "12.50" fills indices 7-11, and total " 15.63"
			// becomes "15.63", padded from index 15. The result is "01.25&&12.50&&015.63".
			totalPriceValue = new String(srcData,
					ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE,
					ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE);
			totalPriceValue = filterOutPatternString(totalPriceValue, INVISABLE);

			// 用单价替换默认值中单价字段的末尾
			resultData = resultData.substring(
					ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
					ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE
							+ ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE
							- unitPriceValue.length()) + unitPriceValue
					+ resultData.substring(
							ELECSCALE_SINGLE_DATA_INDEX_SPACE_2,
							ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL);

			// 用总价替换默认值中总价字段的末尾
			resultData = resultData.substring(
					ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
					ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE
							+ ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE
							- totalPriceValue.length()) + totalPriceValue;
		}

		return resultData;
	}

	/**
	 * A frame is reported only when all three fields hold digits. A frame whose three fields are
	 * entirely spaces is reported as the zero template; anything else is logged and dropped.
	 * Unlike the weight-only handler, this one leaves mCurrentDataType unchanged.
	 */
	private void doWithSingleData(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELECSCALE_SINGLE_DATA_LENGTH_TOTAL == dataLength) {
			if (!isWeightValueNull(srcData) && !isUnitPriceValueNull(srcData)
					&& !isTotalPriceValueNull(srcData)) {
				handleReportData(generateReportString(srcData, false));
				handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
			} else {
				if (isWeightValueSpace(srcData)
						&& isUnitPriceValueSpace(srcData)
						&& isTotalPriceValueSpace(srcData)) {
					Log.d(TAG,
							"doWithSingleData Weight & Price Value all 0x20, compliant with MaiKun report zero.");
					handleAllValueDefault(DEFAULT_REPORT_DATE_VALUE);
					handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
				} else {
					Log.d(TAG,
							"doWithSingleData Weight or Price Value is Null.");
				}
			}
		} else {
			Log.d(TAG, "doWithSingleData data length should be:("
					+ ELECSCALE_SINGLE_DATA_LENGTH_TOTAL + ") but is: ("
					+ dataLength + ")");
		}
	}

	/**
	 * Same rules for the seven-byte weight-only frame, whose default report is just "00000". It
	 * also records COMMON as the detected type.
	 */
	private void doWithWeightOnlySingleData(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL == dataLength) {
			if (!isWeightValueNull(srcData)) {
				handleReportData(generateReportString(srcData, true));
				handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
				setElecScaleDataType(ELEC_TYPE_COMMON);
			} else {
				if (isWeightValueSpace(srcData)) {
					Log.d(TAG,
							"doWithWeightOnlySingleData Weight Value all 0x20, compliant with MaiKun report zero.");
					handleAllValueDefault(DEFAULT_REPORT_WEIGHT_ONLY_DATE_VALUE);
					handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
					setElecScaleDataType(ELEC_TYPE_COMMON);
				} else {
					Log.d(TAG,
							"doWithWeightOnlySingleData Weight Value is Null.");
				}
			}
		} else {
			Log.d(TAG,
					"doWithWeightOnlySingleData data length should be:("
							+ ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL
							+ ") but is: (" + dataLength + ")");
		}
	}

	/**
	 * True when all of the first 22 buffer bytes are line ends, spaces, minus or the ZERO value;
	 * counting stops at the first other byte. In dealWithData such idle traffic keeps the
	 * heartbeat and connection status alive without producing a report.
	 */
	private boolean isInvalidDataLegal(byte[] srcData) {
		int resultLegalCount = 0;
		boolean legalFlag = false;

		for (int i = 0; i < ELECSCALE_SINGLE_DATA_LENGTH_TOTAL; i++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (srcData[i] & 0xFF)
					|| ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (srcData[i] & 0xFF)
					|| ELECSCALA_SINGLE_DATA_VALUE_SPACE == (srcData[i] & 0xFF)
					|| ELECSCALA_SINGLE_DATA_VALUE_MINUS == (srcData[i] & 0xFF)
					|| ELECSCALA_SINGLE_DATA_VALUE_ZERO == (srcData[i] & 0xFF)) {
				resultLegalCount++;
			} else {
				break;
			}
		}
		if (resultLegalCount != 0
				&& resultLegalCount == ELECSCALE_SINGLE_DATA_LENGTH_TOTAL) {
			legalFlag = true;
			Log.d(TAG, "isInvalidDataLegal true.");
		}
		return legalFlag;
	}

	/**
	 * A decimal point at offset 7 instead of 6 marks the kilogram layout with three integer
	 * digits.
	 */
	private boolean isAclasDataLarger100KG(byte[] srcData) {
		return (ELEC_ACLAS_DATA_DOG == (srcData[ELEC_ACLAS_DATA_INDEX_DOG_1] & 0xFF));
	}

	/**
	 * Same test at an offset into the read buffer, used while scanning.
	 */
	private boolean isAclasDataLarger100KGWithOffset(byte[] srcData, int offset) {
		return (ELEC_ACLAS_DATA_DOG == (srcData[offset
				+ ELEC_ACLAS_DATA_INDEX_DOG_1] & 0xFF));
	}

	/**
	 * Separators at offsets 6 and 9 mark the Taiwan-jin layout.
	 */
	private boolean isAclasDataTaiwanJin(byte[] srcData, int offset) {
		return ((ELEC_ACLAS_DATA_TAIWAN_DECIMAL_POINT == (srcData[offset
				+ ELEC_ACLAS_DATA_INDEX_TAIWAN_DECIMAL_POINT_1] & 0xFF)) && (ELEC_ACLAS_DATA_TAIWAN_DECIMAL_POINT == (srcData[offset
						+ ELEC_ACLAS_DATA_INDEX_TAIWAN_DECIMAL_POINT_2] & 0xFF)));
	}

	/**
	 * End bytes at 11-12 mark the short gram layout.
	 */
	private boolean isAclasDataSpecialG(byte[] srcData) {
		return ((ELEC_ACLAS_DATA_ELB_1 == srcData[ELEC_ACLES_DATA_INDEX_SPEC_ELB_1]) && (ELEC_ACLAS_DATA_ELB_2 == srcData[ELEC_ACLES_DATA_INDEX_SPEC_ELB_2]));
	}
	
	private boolean isAclasDataSpecialGWithOffset(byte[] srcData, int offset) {
		return ((ELEC_ACLAS_DATA_ELB_1 == (srcData[offset
				+ ELEC_ACLES_DATA_INDEX_SPEC_ELB_1] & 0xFF)) && (ELEC_ACLAS_DATA_ELB_2 == (srcData[offset
						+ ELEC_ACLES_DATA_INDEX_SPEC_ELB_2] & 0xFF)));
	}

	/**
	 * Counts as missing when the status byte is not error, stable or unstable, or when the six
	 * weight characters from offset 4 contain no digit, underscore or minus.
	 */
	private boolean isAclasDataNull(byte[] srcData) {
		String weightValue = "";

		if ((ELEC_ACLAS_DATA_STATUS_UNSTABLE == (srcData[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF))
				|| (ELEC_ACLAS_DATA_STATUS_STABLE == (srcData[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF))
				|| (ELEC_ACLAS_DATA_STATUS_ERROR == (srcData[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF))) {
		} else {
			Log.w(TAG, "isAclasDataNull data status unknown --> "
					+ (srcData[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF));
			return true;
		}

		weightValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_DATA,
				ELEC_ACLAS_DATA_LENGTH_DATA);
		weightValue = filterOutPatternString(weightValue, INVISABLE);
		weightValue = filterOutPatternString(weightValue, ACLASELECSCALENUMBER);

		if ("".equals(weightValue)) {
			return true;
		}
		return false;
	}

	/**
	 * Tries offsets 10-11 first, then 11-12 for the layout shifted by a third integer digit. Case
	 * and whitespace are ignored.
	 */
	private boolean isAclasUnitKG(byte[] srcData) {
		String unitValue = "";

		unitValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_UNIT,
				ELEC_ACLAS_DATA_LENGTH_UNIT);
		unitValue = filterOutPatternString(unitValue, INVISABLE);

		if (("kg").equalsIgnoreCase(unitValue)) {
			return true;
		}

		unitValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_UNIT_1,
				ELEC_ACLAS_DATA_LENGTH_UNIT);
		unitValue = filterOutPatternString(unitValue, INVISABLE);

		if (("kg").equalsIgnoreCase(unitValue)) {
			return true;
		}
		return false;
	}

	/**
	 * The market-jin unit is read from offsets 10-11 only.
	 */
	private boolean isAclasUnitHalfKG(byte[] srcData) {
		String unitValue = "";

		unitValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_UNIT,
				ELEC_ACLAS_DATA_LENGTH_UNIT);
		unitValue = filterOutPatternString(unitValue, INVISABLE);

		if (("sj").equalsIgnoreCase(unitValue)) {
			return true;
		}
		return false;
	}

	/**
	 * The Taiwan-jin unit is read from offsets 11-12 only.
	 */
	private boolean isAclasUnitTaiWanJin(byte[] srcData) {
		String unitValue = "";

		unitValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_UNIT_1,
				ELEC_ACLAS_DATA_LENGTH_UNIT);
		unitValue = filterOutPatternString(unitValue, INVISABLE);

		if (("tj").equalsIgnoreCase(unitValue)) {
			return true;
		}
		return false;
	}

	/**
	 * The short gram layout carries a single unit character at offset 9. The other layouts carry
	 * two characters at 10-11, and whitespace removal reduces a padded unit to "g".
	 */
	private boolean isAclasUnitG(byte[] srcData) {
		String unitValue = "";

		if (isAclasDataSpecialG(srcData)) {
			unitValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_SPEC_UNIT,
					ELEC_ACLAS_DATA_LENGTH_UNIT_SPEC);
		} else {
			unitValue = new String(srcData, ELEC_ACLAS_DATA_INDEX_UNIT,
					ELEC_ACLAS_DATA_LENGTH_UNIT);
		}

		unitValue = filterOutPatternString(unitValue, INVISABLE);

		if (("g").equalsIgnoreCase(unitValue)) {
			return true;
		}
		return false;
	}

	private String getAclasStatus(byte[] srcData) {
		if (ELEC_ACLAS_DATA_STATUS_STABLE == (srcData[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) {
			return "S"; // stable, 电子称数字已经稳定
		} else if (ELEC_ACLAS_DATA_STATUS_UNSTABLE == (srcData[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) {
			return "U"; // unstable，电子称数字不稳定
		} else {
			return "F"; // failure，电子称故障
		}
	}

	/**
	 * Both status bytes must match: S then T gives S, U then S gives U, and anything else gives F.
	 */
	private String getTScaleStatus(byte[] srcData) {
		if (ELEC_TSCALE_DATA_STATUS_VALUE_S == (srcData[ELEC_TSCALE_DATA_INDEX_STATUS] & 0xFF)
				&& ELEC_TSCALE_DATA_STATUS_VALUE_T == (srcData[ELEC_TSCALE_DATA_INDEX_STATUS + 1] & 0xFF)) {
			return "S"; // stable, 电子称数字已经稳定
		} else if (ELEC_TSCALE_DATA_STATUS_VALUE_U == (srcData[ELEC_TSCALE_DATA_INDEX_STATUS] & 0xFF)
				&& ELEC_TSCALE_DATA_STATUS_VALUE_S == (srcData[ELEC_TSCALE_DATA_INDEX_STATUS + 1] & 0xFF)) {
			return "U"; // unstable，电子称数字不稳定
		} else {
			return "F"; // failure，电子称故障
		}
	}

	/**
	 * Turns the ACLAS weight into an integer string with no decimal point. Kilograms keep three
	 * decimals, so 1.234 kg becomes "1234"; grams are copied; market and Taiwan jin are converted
	 * to grams. The result is then padded to six characters and followed by the fixed middle and
	 * the status letter, for example "001234&&00000&&0000000&&S".
	 */
	private String generateAclasReportString(byte[] srcData) {
		String weightValue = "";

		if (isAclasUnitKG(srcData)) {
			// When the point sits at 7, the integer is at 4-6 and the decimals at 8-10; otherwise
			// they are at 4-5 and 7-9. For example, " 1.234" gives "1" + "234".
			if (isAclasDataLarger100KG(srcData)) {
				weightValue = new String(srcData, ELEC_ACLES_DATA_INDEX_DATA_KG_INTEGER,
						ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER_1);
				weightValue = filterOutPatternString(weightValue, INVISABLE);
				weightValue += filterOutPatternString(new String(srcData,
						ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL_1,
						ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL), INVISABLE);
			} else {
				weightValue = new String(srcData, ELEC_ACLES_DATA_INDEX_DATA_KG_INTEGER,
						ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER);
				weightValue = filterOutPatternString(weightValue, INVISABLE);
				weightValue += filterOutPatternString(new String(srcData,
						ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL,
						ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL), INVISABLE);
			}
		} else if (isAclasUnitG(srcData)) {
			// The short gram layout takes five characters from offset 4; the normal one takes five
			// from offset 5.
			if (isAclasDataSpecialG(srcData)) {
				weightValue = new String(srcData,
						ELEC_ACLES_DATA_INDEX_DATA_G_SPEC,
						ELEC_ACLAS_DATA_LENGTH_DATA_G);
				weightValue = filterOutPatternString(weightValue, INVISABLE);
			} else {
				weightValue = new String(srcData, ELEC_ACLES_DATA_INDEX_DATA_G,
						ELEC_ACLAS_DATA_LENGTH_DATA_G);
				weightValue = filterOutPatternString(weightValue, INVISABLE);
			}
		} else if (isAclasUnitHalfKG(srcData)) {
			// Two integer digits at 5-6 and two hundredths at 8-9. After stripping, this is the
			// digit string convertSJToG expects.
			weightValue = new String(srcData, ELEC_ACLES_DATA_INDEX_DATA_SJ_INTEGER,
					ELEC_ACLAS_DATA_LENGTH_DATA_SJ_INTEGER);
			weightValue = filterOutPatternString(weightValue, INVISABLE);
			weightValue += filterOutPatternString(
					new String(srcData, ELEC_ACLES_DATA_INDEX_DATA_SJ_DECIMAL,
							ELEC_ACLAS_DATA_LENGTH_DATA_SJ_DECIMAL),
					INVISABLE);
			weightValue = filterOutPatternString(weightValue, ACLASELECSCALENUMBER);
			weightValue = convertSJToG(weightValue);
		} else if (isAclasUnitTaiWanJin(srcData)) {
			// Integer at 4-5, liang at 7-8 and qian at 10, joined into one string, e.g. "12" +
			// "08" + "5" = "12085".
			weightValue = new String(srcData, ELEC_ACLES_DATA_INDEX_DATA_TJ_INTEGER,
					ELEC_ACLAS_DATA_LENGTH_DATA_TJ_INTEGER);
			weightValue = filterOutPatternString(weightValue, INVISABLE);
			weightValue += filterOutPatternString(new String(srcData,
					ELEC_ACLES_DATA_INDEX_DATA_TJ_DECIMAL_1,
					ELEC_ACLAS_DATA_LENGTH_DATA_TJ_DECIMAL_1), INVISABLE);
			weightValue += filterOutPatternString(new String(srcData,
					ELEC_ACLES_DATA_INDEX_DATA_TJ_DECIMAL_2,
					ELEC_ACLAS_DATA_LENGTH_DATA_TJ_DECIMAL_2), INVISABLE);
			weightValue = filterOutPatternString(weightValue, ACLASELECSCALENUMBER);
			weightValue = convertTJToG(weightValue);
		} else {
			Log.w(TAG, "generateAclasReportString Unit unknown, report origin data.");
		}

		String status = getAclasStatus(srcData);
		// 负数或故障状态时在重量前加负号
		if (srcData[ELEC_ACLAS_DATA_INDEX_STA] != ELECSCALA_SINGLE_DATA_VALUE_MINUS && !"F".equals(status)) {
			// Padding takes 6 minus the weight length in template zeros. The minus branch below
			// skips padding, so its report is shorter than 25 characters.
			weightValue = DEFAULT_ACLAS_REPORT_DATE_VALUE.substring(0,
					ELEC_ACLAS_REPORT_LENGTH_WEIGHT - weightValue.length())
					+ weightValue;
			weightValue += (DEFAULT_ACLAS_REPORT_DATE_VALUE.substring(
					ELEC_ACLAS_REPORT_LENGTH_WEIGHT, ELEC_ACLAS_REPORT_INDEX_LAST) + status);
		} else {
			// Example: a minus sign and weight "1234" give "-1234&&00000&&0000000&&S", which is 24
			// characters.
			weightValue = "-" + weightValue + (DEFAULT_ACLAS_REPORT_DATE_VALUE.substring(
					ELEC_ACLAS_REPORT_LENGTH_WEIGHT, ELEC_ACLAS_REPORT_INDEX_LAST)
					+ status);
		}

		return weightValue;
	}
	
	/**
	 * Splits the digit string from the end: the last digit is qian, the two before it are liang,
	 * and the rest is jin. Example "12085": 12 × 600 + 8 × 37.5 + 5 × 3.75 = 7518.75, rounded half
	 * up to "7519". Fewer than four characters give "0".
	 */
	private String convertTJToG(String source) {
		if ((null == source) || (source.isEmpty()) || (source.length() < 4)){
			return "0";
		}
		
		String qianDigits = "";
		String liangDigits = "";
		String jinDigits = "";
		
		BigDecimal qian;
		BigDecimal liang;
		BigDecimal jin;
		
		qianDigits = source.substring(source.length() - 1, source.length());
		liangDigits = source.substring(source.length() - 3, source.length() - 1);
		jinDigits = source.substring(0, source.length() - 3);
		
		qian = new BigDecimal(qianDigits);
		liang = new BigDecimal(liangDigits);
		jin = new BigDecimal(jinDigits);
	
		BigDecimal result = jin.multiply(BigDecimal.valueOf(ELEC_ACLAS_DATA_TJ_GRAMS_PER_JIN))
				.add(liang.multiply(BigDecimal.valueOf(ELEC_ACLAS_DATA_TJ_GRAMS_PER_LIANG)))
				.add(qian.multiply(BigDecimal.valueOf(ELEC_ACLAS_DATA_TJ_GRAMS_PER_QIAN)));
		// Rounds to whole grams, half up, before the integer part is taken.
		result = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		return result.toBigInteger().toString();
	}

	/**
	 * The last two digits are hundredths of a jin at 5 g each; the rest are whole jin at 500 g.
	 * Example "150": 1 × 500 + 50 × 5 = 750. Fewer than three characters give "0".
	 */
	private String convertSJToG(String source) {
		if ((null == source) || (source.isEmpty()) ||(source.length() < 3)){
			return "0";
		}
		
		String hundredthsDigits = "";
		String jinDigits = "";
		BigDecimal hundredths;
		BigDecimal jin;
		
		hundredthsDigits = source.substring(source.length() - 2, source.length());
		jinDigits = source.substring(0, source.length() - 2);
		
		hundredths = new BigDecimal(hundredthsDigits);
		jin = new BigDecimal(jinDigits);
	
		BigDecimal result = jin.multiply(BigDecimal.valueOf(ELEC_ACLAS_DATA_SJ_GRAMS_PER_JIN))
				.add(hundredths.multiply(BigDecimal.valueOf(ELEC_ACLAS_DATA_SJ_GRAMS_PER_HUNDREDTH)));
		result = result.setScale(0, BigDecimal.ROUND_HALF_UP);
		return result.toBigInteger().toString();
	}

	/**
	 * Reports only when the status and weight are present and one of the four unit tests passes,
	 * so the unknown-unit branch of generateAclasReportString is not reached from here. Success
	 * also records ACLAS as the detected type, which enables the no-argument zero and peel
	 * commands.
	 */
	private void doWithAclasData(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELEC_ACLAS_DATA_LENGTH_TOTAL == dataLength) {
			if (!isAclasDataNull(srcData)
					&& (isAclasUnitKG(srcData) || isAclasUnitG(srcData)
							|| isAclasUnitHalfKG(srcData)
							|| isAclasUnitTaiWanJin(srcData))) {
				handleReportData(generateAclasReportString(srcData));
				handleReportElecScaleType(ELECSCALE_TYPE_ACLAS);
				setElecScaleDataType(ELEC_TYPE_ACLAS);
			} else {
				Log.d(TAG, "doWithAclasData aclas data is Null.");
			}
		} else {
			Log.d(TAG, "doWithAclasData data length should be:("
					+ ELEC_ACLAS_DATA_LENGTH_TOTAL + ") but is: ("
					+ dataLength + ")");
		}

	}

	/**
	 * These null checks read the raw fields at 6-10, 12-16 and 19-23, keeping only digits,
	 * underscore and minus.
	 */
	private boolean isTuoliduoWeightValueNull(byte[] srcData) {
		String weightValue = "";
		weightValue = new String(srcData, ELEC_TUOLIDUO_DATA_INDEX_WEIGHT,
				ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT);
		weightValue = filterOutPatternString(weightValue, INVISABLE);
		weightValue = filterOutPatternString(weightValue, ELECSCALENUMBER);

		if ("".equals(weightValue)) {
			return true;
		}
		return false;
	}

	private boolean isTuoliduoUnitPriceValueNull(byte[] srcData) {
		String unitPriceValue = "";
		unitPriceValue = new String(srcData, ELEC_TUOLIDUO_DATA_INDEX_UNITPRICE,
				ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE);
		unitPriceValue = filterOutPatternString(unitPriceValue, INVISABLE);
		unitPriceValue = filterOutPatternString(unitPriceValue, ELECSCALENUMBER);

		if ("".equals(unitPriceValue)) {
			return true;
		}
		return false;
	}

	private boolean isTuoliduoTotalPriceValueNull(byte[] srcData) {
		String totalPriceValue = "";
		totalPriceValue = new String(srcData, ELEC_TUOLIDUO_DATA_INDEX_TOTALPRICE,
				ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE);
		totalPriceValue = filterOutPatternString(totalPriceValue, INVISABLE);
		totalPriceValue = filterOutPatternString(totalPriceValue, ELECSCALENUMBER);

		if ("".equals(totalPriceValue)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the same 20-character layout as generateReportString. The unit price is read from
	 * offset 13, one past its index. The five-character total is padded into the six-character
	 * total field, so "12.50" becomes "012.50".
	 */
	private String generateTuoliduoReportString(byte[] srcData) {
		String resultData = "";
		String weightValue = "";
		String unitPriceValue = "";
		String totalPriceValue = "";

		weightValue = new String(srcData, ELEC_TUOLIDUO_DATA_INDEX_WEIGHT,
				ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT);
		weightValue = filterOutPatternString(weightValue, INVISABLE);

		resultData += (DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
				ELECSCALE_SINGLE_DATA_INDEX_WEIGHT
						+ ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT
						- weightValue.length()) + weightValue);
		resultData += (DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_SPACE_1,
				ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL));

		// 单价从单价索引后移一位开始读取
		unitPriceValue = new String(srcData,
				ELEC_TUOLIDUO_DATA_INDEX_UNITPRICE + 1,
				ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE);
		unitPriceValue = filterOutPatternString(unitPriceValue, INVISABLE);

		totalPriceValue = new String(srcData,
				ELEC_TUOLIDUO_DATA_INDEX_TOTALPRICE,
				ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE);
		totalPriceValue = filterOutPatternString(totalPriceValue, INVISABLE);

		resultData = resultData.substring(
				ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
				ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE
						+ ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE
						- unitPriceValue.length()) + unitPriceValue
				+ resultData.substring(
						ELECSCALE_SINGLE_DATA_INDEX_SPACE_2,
						ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL);

		resultData = resultData.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT,
				ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE
						+ ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE
						- totalPriceValue.length())
				+ totalPriceValue;

		return resultData;
	}

	/**
	 * Handles a 24-byte TuoLiDuo frame; nothing is reported unless all three fields hold digits.
	 */
	private void doWithTuoliduoData(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELEC_TUOLIDUO_DATA_LENGTH_TOTAL == dataLength) {
			if (!isTuoliduoWeightValueNull(srcData)
					&& !isTuoliduoUnitPriceValueNull(srcData)
					&& !isTuoliduoTotalPriceValueNull(srcData)) {
				handleReportData(generateTuoliduoReportString(srcData));
				handleReportElecScaleType(ELECSCALE_TYPE_TUOLIDUO);

				setElecScaleDataType(ELEC_TYPE_TUOLIDUO);
			} else {
				Log.d(TAG,
						"doWithTuoliduoData Weight or Price Value is Null.");
			}
		} else {
			Log.d(TAG, "doWithTuoliduoData data length should be:("
					+ ELEC_TUOLIDUO_DATA_LENGTH_TOTAL + ") but is: ("
					+ dataLength + ")");
		}
	}

	/**
	 * During the scan, a decimal point at offset 15 is what qualifies a TScale frame; the unit
	 * characters are read only later, in isTScaleKgUnit.
	 */
	private boolean isTScaleKGUnitWithOffset(byte[] srcData, int offset) {
		return (ELEC_TSCALE_DATA_DOG == (srcData[offset + ELEC_TSCALE_DATA_INDEX_DOG] & 0xFF));
	}

	/**
	 * Reads the unit at offsets 19-20, ignoring case and whitespace.
	 */
	private boolean isTScaleKgUnit(byte[] srcData) {
		String unitValue = "";

		unitValue = new String(srcData, ELEC_TSCALE_DATA_INDEX_UNIT, ELEC_TSCALE_DATA_UNIT_LENGTH);
		unitValue = filterOutPatternString(unitValue, INVISABLE);

		if ("kg".equalsIgnoreCase(unitValue)) {
			return true;
		}
		return false;
	}

	/**
	 * For a kilogram frame it takes three integer digits at 12-14, three decimals at 16-18 and the
	 * sign character at 11. The whitespace-stripped integer and decimals are joined, left-padded
	 * to six template characters, and followed by the fixed middle and the status letter; a
	 * non-whitespace sign goes in front. Example: integer "  1" and decimals "250" give "1250",
	 * reported as the sign plus "001250&&00000&&0000000&&S". Without the kg unit, the weight field
	 * stays as template zeros.
	 */
	private String generateTScaleReportString(byte[] srcData) {
		String resultData = "";
		String weightValue = "";
		String integerValue;
		String decimalValue;
		String symbolValue = "";

		if (isTScaleKgUnit(srcData)) {
			integerValue = new String(srcData, ELEC_TSCALE_DATA_INDEX_WEIGHT_INTEGER, ELEC_TSCALE_DATA_LENGTH_INTEGER);
			integerValue = filterOutPatternString(integerValue, INVISABLE);
			decimalValue = new String(srcData, ELEC_TSCALE_DATA_INDEX_WEIGHT_DECIMAL, ELEC_TSCALE_DATA_LENGTH_DECIMAL);
			decimalValue = filterOutPatternString(decimalValue, INVISABLE);
			weightValue = integerValue + decimalValue;
			symbolValue = filterOutPatternString(new String(srcData, ELEC_TSCALE_DATA_INDEX_SYMBOL, ELEC_TSCALE_DATA_LENGTH_SYMBOL), INVISABLE);

		}
		resultData += (symbolValue + DEFUALT_TSCALE_REPORT_DATA_VALUE.substring(0, ELEC_TSCALE_REPORT_WEIGHT_LENGTH- weightValue.length()) + weightValue+ DEFUALT_TSCALE_REPORT_DATA_VALUE.substring(ELEC_TSCALE_REPORT_WEIGHT_LENGTH, ELEC_TSCALE_REPORT_INDEX_LAST) + getTScaleStatus(srcData));
		return resultData;
	}

	/**
	 * Records TSCALE on success, which enables the TScale zero and peel commands.
	 */
	private void doWithTScaleData(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELEC_TSCALE_DATA_LENGTH_TOTAL == dataLength) {
			if (!isTScaleDataNull(srcData)) {
				handleReportData(generateTScaleReportString(srcData));
				handleReportElecScaleType(ELECSCALE_TYPE_TSCALE);
				setElecScaleDataType(ELEC_TYPE_TSCALE);
			} else {
				Log.d(TAG, "doWithTScaleData weight value is null");
			}
		} else {
			Log.d(TAG, "doWithTScaleData data length should be:("
					+ ELEC_TSCALE_DATA_LENGTH_TOTAL + ") but is: ("
					+ dataLength + ")");
		}
	}

	/**
	 * Checks the seven characters at 12-18.
	 */
	private boolean isTScaleDataNull(byte[] srcData) {
		String weightValue = "";
		weightValue = new String(srcData, ELEC_TSCALE_DATA_INDEX_WEIGHT,
				ELEC_TSCALE_DATA_LENGTH_WEIGHT);
		weightValue = filterOutPatternString(weightValue, INVISABLE);
		weightValue = filterOutPatternString(weightValue, ELECSCALENUMBER);

		if ("".equals(weightValue)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Keeps three characters on each side of the last decimal point found in offsets 1-7, padding
	 * with '0' where the window leaves the weight field. Example "=000.001(kg)": the point is at
	 * 4, and characters 1-3 and 5-7 give "000001". Example "=0001.25(kg)": the point is at 5,
	 * giving "001" + "25" + "0" = "001250". The result has six characters, while the default has
	 * seven.
	 */
	private String generateXK3118T1ReportString(byte[] srcData) {
		// 重量数据没有小数点时返回默认值
		String resultData = DEFAULT_XK3118T1_REPORT_DATA_VALUE;
		int dotIndex = -1;
		try {
			// 找到小数点index
			for (int i = ELEC_XK3118T1_DATA_INDEX_WEIGHT_1; i <= ELEC_XK3118T1_DATA_LENGTH_WEIGHT_1; i++) {
				if (ELEC_XK3118T1_DATA_DOG == (srcData[i] & 0xFF)) {
					dotIndex = i;
				}
			}
			
			if (dotIndex >= 0) {
				StringBuffer sb = new StringBuffer();
				// Three characters before the point. Offset 0 holds the equals sign, so positions
				// below 1 are padded.
				int len = dotIndex - 3;
				for (int i = len; i < dotIndex; i++) {
					if (i < ELEC_XK3118T1_DATA_INDEX_WEIGHT_1) {
						sb.append('0');
					} else {
						// 将截取的有效位数添加进StringBuffer
						sb.append((char) srcData[i]);
					}
				}
				
				len = dotIndex + 1;
				for (int i = len; i < dotIndex + 4; i++) {
					// Offset 8 onward is the unit, so those positions are padded instead.
					if (i < ELEC_XK3118T1_DATA_INDEX_WEIGHT_1 + ELEC_XK3118T1_DATA_LENGTH_WEIGHT_1) {
						sb.append((char) srcData[i]);
					} else {
						sb.append('0');
					}
				}
				resultData = sb.toString();
			}
		} catch (Exception e) {
			// 异常则返回默认值
		}
		
		return resultData;
	}
	
	/**
	 * Handles a 14-byte XK3118T1 frame and reports when the weight characters hold any digit.
	 * Success records XK3118T1, which lowers the minimum in dealWithData to 14 bytes.
	 */
	private void doWithXK3118T1Data(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELEC_XK3118T1_DATA_LENGTH_TOTAL == dataLength) {
			if (!isXK3118T1DataNull(srcData)) {
				handleReportData(generateXK3118T1ReportString(srcData));
				handleReportElecScaleType(ELECSCALE_TYPE_XK3118T1);
				setElecScaleDataType(ELEC_TYPE_XK3118T1);
			} else {
				Log.d(TAG, "doWithXK3118T1Data weight value is null");
			}
		} else {
			Log.d(TAG, "doWithXK3118T1Data data length should be:("
					+ ELEC_XK3118T1_DATA_LENGTH_TOTAL + ") but is: ("
					+ dataLength + ")");
		}
	}

	/**
	 * Checks offsets 1-7.
	 */
	private boolean isXK3118T1DataNull(byte[] srcData) {
		String weightValue = "";
		weightValue = new String(srcData, ELEC_XK3118T1_DATA_INDEX_WEIGHT_1,
				ELEC_XK3118T1_DATA_LENGTH_WEIGHT_TOTAL);
		weightValue = filterOutPatternString(weightValue, INVISABLE);
		weightValue = filterOutPatternString(weightValue, ELECSCALENUMBER);

		if ("".equals(weightValue)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Maps the status byte to one of six letters. An unknown byte is logged in hex and treated as
	 * U.
	 */
	private String getTX60Status(byte[] srcData) {
		if (ELEC_TX60_DATA_STATUS_U == (srcData[ELEC_TX60_DATA_INDEX_STATUS] & 0xff)) {
			return "U";
		} else if (ELEC_TX60_DATA_STATUS_S == (srcData[ELEC_TX60_DATA_INDEX_STATUS] & 0xff)) {
			return "S";
		} else if (ELEC_TX60_DATA_STATUS_O == (srcData[ELEC_TX60_DATA_INDEX_STATUS] & 0xff)) {
			return "O";
		} else if (ELEC_TX60_DATA_STATUS_I == (srcData[ELEC_TX60_DATA_INDEX_STATUS] & 0xff)) {
			return "I";
		} else if (ELEC_TX60_DATA_STATUS_D == (srcData[ELEC_TX60_DATA_INDEX_STATUS] & 0xff)) {
			return "D";
		} else if (ELEC_TX60_DATA_STATUS_C == (srcData[ELEC_TX60_DATA_INDEX_STATUS] & 0xff)) {
			return "C";
		} else {
			Log.w(TAG, "getTX60Status unknown status: 0x" + filterHexByteToString(srcData[ELEC_TX60_DATA_INDEX_STATUS]));
			return "U";
		}
	}

	/**
	 * A plus sign becomes a leading "0" and a minus sign a leading "-". The six weight characters
	 * at 3-8 keep their decimal point. Example: plus, "01.500" and status S give
	 * "001.500&&00000&&0000000&&S", 26 characters unless whitespace was stripped from the weight.
	 */
	private String generateTX60ReportString(byte[] srcData) {
		String prefix = "";
		String suffix = "";
		
		if (ELEC_TX60_DATA_SYMBOL_PLUS == (srcData[ELEC_TX60_DATA_INDEX_SYMBOL] & 0xff)) {
			prefix += "0";
			suffix = filterOutPatternString(new String(srcData, ELEC_TX60_DATA_INDEX_WEIGHT,
					ELEC_TX60_DATA_LENGTH_WEIGHT), INVISABLE);
		} else if (ELEC_TX60_DATA_SYMBOL_MINUS == (srcData[ELEC_TX60_DATA_INDEX_SYMBOL] & 0xff)) {
			prefix += "-";
			suffix = filterOutPatternString(new String(srcData, ELEC_TX60_DATA_INDEX_WEIGHT,
					ELEC_TX60_DATA_LENGTH_WEIGHT), INVISABLE);
		}

		suffix += (DEFAULT_TX60_REPORT_DATA_VALUE.substring(ELEC_TX60_DATA_LENGTH_WEIGHT_TOTAL, ELEC_TX60_REPORT_INDEX_LAST) + getTX60Status(srcData));
		
		suffix = prefix + suffix;
		return suffix;
	}
	
	/**
	 * Handles an 11-byte TX60 frame. Success records TX60, which sets the 11-byte minimum.
	 */
	private void doWithTX60Data(byte[] srcData) {
		int dataLength = srcData.length;

		if (ELEC_TX60_DATA_LENGTH_TOTAL == dataLength) {
			if (!isTX60DataNull(srcData)) {
				handleReportData(generateTX60ReportString(srcData));
				handleReportElecScaleType(ELECSCALE_TYPE_TX60);
				setElecScaleDataType(ELEC_TYPE_TX60);
			} else {
				Log.d(TAG, "doWithTX60Data weight value is null");
			}
		} else {
			Log.d(TAG, "doWithTX60Data data length should be:("
					+ ELEC_TX60_DATA_LENGTH_TOTAL + ") but is: ("
					+ dataLength + ")");
		}
	}

	/**
	 * Checks the weight at offsets 3-8.
	 */
	private boolean isTX60DataNull(byte[] srcData) {
		String weightValue = "";
		weightValue = new String(srcData, ELEC_TX60_DATA_INDEX_WEIGHT,
				ELEC_TX60_DATA_LENGTH_WEIGHT);
		weightValue = filterOutPatternString(weightValue, INVISABLE);
		weightValue = filterOutPatternString(weightValue, ELECSCALENUMBER);

		if ("".equals(weightValue)) {
			return true;
		}
		return false;
	}

	// 在缓冲区中查找各型号电子称的报文并解析，找到一帧即返回true
	private boolean dealWithData(byte[] srcBuffer, int srcLength) {
		// Scans the buffer for the first offset where a known frame fits, trying the formats in
		// the order below at each offset, then handles that one frame and stops. A parsed frame or
		// an idle buffer resets the heartbeat and restores the CONNECT status. Returning true
		// tells ReadThread to discard the whole buffer.
		byte[] singleData = new byte[ELECSCALE_SINGLE_DATA_LENGTH_TOTAL];
		byte[] weightOnlyData = new byte[ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL];
		byte[] aclasData = new byte[ELEC_ACLAS_DATA_LENGTH_TOTAL];
		byte[] tuoliduoData = new byte[ELEC_TUOLIDUO_DATA_LENGTH_TOTAL];
		byte[] tscaleData = new byte[ELEC_TSCALE_DATA_LENGTH_TOTAL];
		byte[] xk3118Data = new byte[ELEC_XK3118T1_DATA_LENGTH_TOTAL];
		byte[] tx60Data = new byte[ELEC_TX60_DATA_LENGTH_TOTAL];
		boolean parseResult = false;

		// 按电子称类型检查最小读取长度
		if (ELEC_TYPE_TUOLIDUO == getElecScaleType()) {
			// The minimum size depends on the configured TuoLiDuo type or on the detected XK3118T1
			// and TX60 types; anything else needs 16. The scan below still needs at least 22 bytes
			// to run even once.
			if (srcLength < ELECSCALE_PARSE_DATA_DEMAND_TUOLIDUO_LENGTH) {
				Log.w(TAG, "dealWithData ignore the too small 'tuoliduo' data size,"
						+ " data length: " + srcLength + ", parse at least("
						+ ELECSCALE_PARSE_DATA_DEMAND_TUOLIDUO_LENGTH + ")");
				return false;
			}
		} else if (ELEC_TYPE_XK3118T1 == getElecScaleDataType()) {
			
			if (srcLength < ELEC_XK3118T1_DATA_LENGTH_TOTAL) {
				Log.w(TAG, "dealWithData ignore the too small 'xk3118t1' data size,"
						+ " data length: " + srcLength + ", parse at least("
						+ ELEC_XK3118T1_DATA_LENGTH_TOTAL + ")");
				return false;
			}
		} else if (ELEC_TYPE_TX60 == getElecScaleDataType()) {
			if (srcLength < ELEC_TX60_DATA_LENGTH_TOTAL) {
				Log.w(TAG, "dealWithData ignore the too small 'tx60' data size,"
						+ " data length: " + srcLength + ", parse at least("
						+ ELEC_TX60_DATA_LENGTH_TOTAL + ")");
				return false;
			}
		} else {
			if (srcLength < ELECSCALE_PARSE_DATA_DEMAND_LENGTH) {
				Log.w(TAG, "dealWithData ignore the too small 'common' data size,"
						+ " data length: " + srcLength + ", parse at least("
						+ ELECSCALE_PARSE_DATA_DEMAND_LENGTH + ")");
				return false;
			}
		}

		// i runs while a full 22-byte window fits in the data; with 30 bytes, offsets 0 to 8 are
		// tried.
		for (int i = 0; i < srcLength - ELECSCALE_SINGLE_DATA_LENGTH_TOTAL + 1; i++) {
			// Common frame: line-end pair at 20-21 and space pairs at 5-6 and 12-13. Byte 18 must
			// also differ from ENTER_1, and byte 19 from ENTER_2.
			if (ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (srcBuffer[i+ ELECSCALE_SINGLE_DATA_INDEX_ENTER] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (srcBuffer[i+ ELECSCALE_SINGLE_DATA_INDEX_ENTER + 1]& 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_SPACE == (srcBuffer[i+ ELECSCALE_SINGLE_DATA_INDEX_SPACE_1] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_SPACE == (srcBuffer[i	+ ELECSCALE_SINGLE_DATA_INDEX_SPACE_1 + 1] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_SPACE == (srcBuffer[i+ ELECSCALE_SINGLE_DATA_INDEX_SPACE_2] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_SPACE == (srcBuffer[i	+ ELECSCALE_SINGLE_DATA_INDEX_SPACE_2 + 1] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 != (srcBuffer[i + ELECSCALE_SINGLE_DATA_INDEX_ENTER - 2] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 != (srcBuffer[i + ELECSCALE_SINGLE_DATA_INDEX_ENTER - 1] & 0xFF)) {
				for (int j = 0; j < ELECSCALE_SINGLE_DATA_LENGTH_TOTAL; j++) {
					singleData[j] = srcBuffer[i + j];
				}
				doWithSingleData(singleData);
				parseResult = true;
				break;
			} else if (ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (srcBuffer[i
					+ ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_1] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (srcBuffer[i
							+ ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_2] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (srcBuffer[i
							+ ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_1] & 0xFF)
					&& ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (srcBuffer[i
							+ ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_2] & 0xFF)) {
				for (int j = 0; j < ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL; j++) {
					weightOnlyData[j] = srcBuffer[i
							+ ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_2
							+ 1 + j];
				}
				doWithWeightOnlySingleData(weightOnlyData);
				parseResult = true;
				break;
			} else if (((ELEC_ACLAS_DATA_SLB_1 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_SLB] & 0xFF))
					&& (ELEC_ACLAS_DATA_SLB_2 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_SLB + 1] & 0xFF))
					&& (((ELEC_ACLAS_DATA_STATUS_ERROR == (srcBuffer[i + ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF))
							|| (ELEC_ACLAS_DATA_STATUS_STABLE == (srcBuffer[i + ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) || (ELEC_ACLAS_DATA_STATUS_UNSTABLE == (srcBuffer[i + ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF))))
					&& ((ELEC_ACLAS_DATA_STA == (srcBuffer[i + ELEC_ACLAS_DATA_INDEX_STA] & 0xFF)) || (ELEC_ACLAS_DATA_STA1 == (srcBuffer[i + ELEC_ACLAS_DATA_INDEX_STA] & 0xFF)))
					&& (isAclasDataLarger100KGWithOffset(srcBuffer, i) ? ((ELEC_ACLAS_DATA_ELB_1 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_ELB + 1] & 0xFF)) && (ELEC_ACLAS_DATA_ELB_2 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_ELB + 2] & 0xFF)))
							: ((ELEC_ACLAS_DATA_ELB_1 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_ELB] & 0xFF)) && (ELEC_ACLAS_DATA_ELB_2 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_ELB + 1] & 0xFF)))))
					|| isAclasDataSpecialGWithOffset(srcBuffer, i)
					|| (isAclasDataTaiwanJin(srcBuffer, i)
							&& (ELEC_ACLAS_DATA_ELB_1 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_ELB + 1] & 0xFF)) && (ELEC_ACLAS_DATA_ELB_2 == (srcBuffer[i + ELEC_ACLES_DATA_INDEX_ELB + 2] & 0xFF)))) {
				// ACLAS match, in one of three forms. First form: start bytes, a known status and
				// sign byte, and end bytes at 13-14, or at 14-15 when the decimal point is at 7.
				// Second form: short gram end bytes at 11-12. Third form: Taiwan-jin separators
				// with end bytes at 14-15. The last two forms skip the start-byte test.
				for (int j = 0; j < ELEC_ACLAS_DATA_LENGTH_TOTAL; j++) {
					aclasData[j] = srcBuffer[i + j];
				}
				doWithAclasData(aclasData);
				parseResult = true;
				break;
			} else if ((ELEC_TUOLIDUO_DATA_STX == (srcBuffer[i
					+ ELEC_TUOLIDUO_DATA_INDEX_STX] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_ESC_1] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_ESC_2] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_ESC_3] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_ESC_4] & 0xFF))
					&& ((ELEC_TUOLIDUO_DATA_STATUS_1 == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_STATUS] & 0xFF)) || (ELEC_TUOLIDUO_DATA_STATUS_2 == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_STATUS] & 0xFF)))
					&& (ELEC_TUOLIDUO_DATA_ESC == (srcBuffer[i
							+ ELEC_TUOLIDUO_DATA_INDEX_ESC_4] & 0xFF))) {
				// TuoLiDuo match: start byte, escape bytes at 3, 5, 11 and 18, and either accepted
				// status value. The command byte is not tested.
				for (int j = 0; j < ELEC_TUOLIDUO_DATA_LENGTH_TOTAL; j++) {
					tuoliduoData[j] = srcBuffer[i + j];
				}
				doWithTuoliduoData(tuoliduoData);
				parseResult = true;
				break;
			} else if (ELEC_TSCALE_DATA_SLB_1 == (srcBuffer[i + ELEC_TSCALE_DATA_INDEX_SLB_1] & 0xFF)
					&& (ELEC_TSCALE_DATA_SLB_2 == (srcBuffer[i + ELEC_TSCALE_DATA_INDEX_SLB_2] & 0xFF))
					&& ELEC_TSCALE_DATA_TYPE_RECEIVE == srcBuffer[i + ELEC_TSCALE_DATA_INDEX_TYPE_RECEIVE]
					// 状态位为ST或US
					&& ((srcBuffer[i + ELEC_TSCALE_DATA_INDEX_STATUS] == ELEC_TSCALE_DATA_STATUS_VALUE_S
							&& srcBuffer[i+ ELEC_TSCALE_DATA_INDEX_STATUS + 1] == ELEC_TSCALE_DATA_STATUS_VALUE_T)
							|| (srcBuffer[i + ELEC_TSCALE_DATA_INDEX_STATUS] == ELEC_TSCALE_DATA_STATUS_VALUE_U
							&& srcBuffer[i+ ELEC_TSCALE_DATA_INDEX_STATUS + 1] == ELEC_TSCALE_DATA_STATUS_VALUE_S))
					&& isTScaleKGUnitWithOffset(srcBuffer, i)) {
				// TScale match: both start bytes, the receive type, status S-T or U-S, and a
				// decimal point at 15. The type and status bytes are compared unmasked, which
				// works because those constants are below 0x80.
				for (int j = 0; j < ELEC_TSCALE_DATA_LENGTH_TOTAL; j++) {
					tscaleData[j] = srcBuffer[i + j];
				}
				doWithTScaleData(tscaleData);
				parseResult = true;
				break;
			} else if (ELEC_XK3118T1_DATA_EQUAL == (srcBuffer[i + ELEC_XK3118T1_DATA_INDEX_EQUAL] & 0xFF)
					&& (ELEC_XK3118T1_DATA_UNIT_START == (srcBuffer[i + ELEC_XK3118T1_DATA_INDEX_UNIT_START] & 0xFF))
					&& (ELEC_XK3118T1_DATA_UNIT_END == (srcBuffer[i + ELEC_XK3118T1_DATA_INDEX_UNIT_END] & 0xFF))
					&& (ELEC_XK3118T1_DATA_ENTER_1 == (srcBuffer[i + ELEC_XK3118T1_DATA_INDEX_ENTER] & 0xFF))
					&& (ELEC_XK3118T1_DATA_ENTER_2 == (srcBuffer[i + ELEC_XK3118T1_DATA_INDEX_ENTER + 1] & 0xFF))) {
				// XK3118T1 match: equals sign, unit brackets at 8 and 11, and line end at 12-13.
				for (int j = 0; j < ELEC_XK3118T1_DATA_LENGTH_TOTAL; j++) {
					xk3118Data[j] = srcBuffer[i + j];
				}
				doWithXK3118T1Data(xk3118Data);
				parseResult = true;
				break;
			} else if ((ELEC_TX60_DATA_W == (srcBuffer[i + ELEC_TX60_DATA_INDEX_W] & 0xFF))
					&& ((ELEC_TX60_DATA_SYMBOL_PLUS == (srcBuffer[i + ELEC_TX60_DATA_INDEX_SYMBOL] & 0xFF)) || (ELEC_TX60_DATA_SYMBOL_MINUS == (srcBuffer[i + ELEC_TX60_DATA_INDEX_SYMBOL] & 0xFF)))
					&& (ELEC_TX60_DATA_ENTER_1 == (srcBuffer[i + ELEC_TX60_DATA_INDEX_ENTER] & 0xFF))
					&& (ELEC_TX60_DATA_ENTER_2 == (srcBuffer[i + ELEC_TX60_DATA_INDEX_ENTER + 1] & 0xFF))) {
				// TX60 match: marker at 0, sign at 2, and line end at 9-10.
				for (int j = 0; j < ELEC_TX60_DATA_LENGTH_TOTAL; j++) {
					tx60Data[j] = srcBuffer[i + j];
				}
				doWithTX60Data(tx60Data);
				parseResult = true;
				break;
			}

		}
		
		// Counts as proof of life: a matched frame, even one its handler then drops as empty, or
		// an all-idle buffer. The USB reset budget is restored only on USB, the one interface that
		// spends it.
		if (parseResult || isInvalidDataLegal(srcBuffer)) {
			if (mHeartBeatThread != null) {
				mHeartBeatThread.defaultHeartBeatTime();
				if (isInterfaceUSBTTY()) {
					mHeartBeatThread.defaultUsbResetTime();
				}
			}
			
			// Only a change of status is reported, so steady data does not repeat onDeviceConnect
			// calls.
			if (CONNECT_STATUS_CONNECT != getCurrentConnectStatus()) {
				mCurrentConnectStatus = CONNECT_STATUS_CONNECT;
				handleReportConnect(getCurrentConnectStatus());
			}
		}

		return parseResult;
	}

	/**
	 * Polls mInputStream with available() instead of blocking in read, and accumulates bytes until
	 * dealWithData finds a frame. The 4096-byte buffer holds at most 2048 unparsed bytes between
	 * reads, so each read has room for at least 2048 more.
	 */
	private class ReadThread extends Thread {
		private volatile boolean running = true;

		/**
		 * Sleep lengths in milliseconds, slept in 10 ms slices by doSleepCount.
		 */
		private int READTHREAD_SLEEP_UNIT = 10;
		private int READTHREAD_SLEEP_DEFAULT_VALUE = 100;
		private int READTHREAD_SLEEP_VALUE = 30;
		private int READTHREAD_SLEEP_NO_DATA_VALUE = 60;
		private int READ_BUFFER_SIZE = 4096;
		private int READ_VALID_BUFFER_MAX = 2048;

		/**
		 * Each pass re-reads mInputStream, so the loop ends when releaseSerialPort nulls it, as
		 * well as through the running flag or an interrupt. After a read that returned bytes the
		 * thread sleeps 30 ms twice; after an empty poll it sleeps 60 ms.
		 */
		public void run() {
			super.run();

			int dumpSize = 0;
			int readSize;
			byte[] readBuffer = new byte[READ_BUFFER_SIZE];

			try {
				InputStream inputStream;
				while (!isInterrupted() && running
						&& (inputStream = mInputStream) != null) {
					if (inputStream.available() > 0) {
						// 追加读取到缓冲区中已有数据之后
						readSize = inputStream.read(readBuffer, dumpSize,
								(READ_BUFFER_SIZE - dumpSize));
						if (readSize > 0) {
							dumpSize += readSize;

							// A parsed frame clears the whole buffer, including any bytes after
							// the frame, and the next frame is built from later reads.
							if (dealWithData(readBuffer, dumpSize)) {
								for (int i = 0; i < READ_BUFFER_SIZE; i++) {
									readBuffer[i] = 0;
								}
								dumpSize = 0;
							}
							// 避免缓冲区中的无效数据持续增大，超过上限则直接清理
							if (dumpSize > READ_VALID_BUFFER_MAX) {
								// Example: 2000 buffered bytes plus a 100-byte read make 2100,
								// which is over 2048, so everything is discarded.
								Log.d(TAG, "ReadThread Clear -> validBufferSize: "
										+ dumpSize + " larger than " + READ_VALID_BUFFER_MAX);
								for (int i = 0; i < READ_BUFFER_SIZE; i++) {
									readBuffer[i] = 0;
								}
								dumpSize = 0;
							}
							doSleepCount(READTHREAD_SLEEP_VALUE);
						}

						// After a read that returned bytes, this is the second 30 ms sleep of the
						// pass.
						doSleepCount(READTHREAD_SLEEP_VALUE);
					} else {
						Log.w(TAG, "ReadThread no data receive current, do loop wait...");
						// Logs on each empty poll, about every 60 ms while the line is silent.
						doSleepCount(READTHREAD_SLEEP_NO_DATA_VALUE);
					}

				}
			} catch (IOException e) {
				// 读取出错时进行usb task重置
				if (running && isInterfaceUSBTTY()) {
					// The reset goes to mUsbTaskHandler, which stops this task and starts a new
					// reader, unless the reader was already stopped. On the DB9 interface the thread
					// just ends.
					handleUsbTaskReset();
				}
				Log.e(TAG, "ReadThread IOException e: ", e);
			}
		}

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean status) {
			running = status;
		}

		// 分段sleep总计timeSleep的时长，已停止时提前结束
		public void doSleepCount(int timeSleep) {
			// timeSleep is expected to be a multiple of 10: 30 gives three slices and 60 gives
			// six. Once running is false, it returns after the current slice.
			int sleepCount = timeSleep / READTHREAD_SLEEP_UNIT;
			do {
				SystemClock.sleep(READTHREAD_SLEEP_UNIT);
				sleepCount--;
			} while ((sleepCount != 0) && (running == true));
		}

		/**
		 * Logs the first dumpSize bytes as 0x-prefixed hex pairs, and nothing for a size of zero
		 * or less.
		 */
		public void dumpBuffer(byte[] buffer, int dumpSize) {
			String dumpInfo;
			if (dumpSize <= 0) {
				return;
			}
			dumpInfo = "";
			Log.d(TAG, "dumpBuffer dumpSize: " + dumpSize);
			for (int i = 0; i < dumpSize; i++) {
				dumpInfo += ("0x" + Util.filterHexByteToString(buffer[i]) + ", ");
			}
			Log.d(TAG, "dumpBuffer buffer--> " + dumpInfo);
		}
	}

	// USB设备热插拔监听
	private class UsbDeviceReceiver extends BroadcastReceiver {

		/**
		 * Broadcasts registered on the application context arrive on the main thread. On attach, a
		 * scale device that isBcdDeviceDewo does not match is reported connected and a start is
		 * queued. On detach, only the device whose ids match the open port counts: if
		 * ElecScaleUtil still finds a scale node the task is reset onto it, otherwise disconnected
		 * is reported and the task is stopped.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent
					.getAction())) {
				UsbDevice mUsbDevice = (UsbDevice) intent.getExtras()
						.getParcelable(UsbManager.EXTRA_DEVICE);
				if (ElecScaleUtil.isElecScaleDevice(mUsbDevice)) {
					// isBcdDeviceDewo opens the device through mUsbManager, so initService must
					// have run first.
					if (!isBcdDeviceDewo(mUsbDevice)) {
						if (mElecScaleListener != null) {
							handleReportDeviceStatus(true);
						}
						handleUsbTaskAttached();
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent
					.getAction())) {
				UsbDevice mUsbDevice = (UsbDevice) intent.getExtras()
						.getParcelable(UsbManager.EXTRA_DEVICE);
				if (ElecScaleUtil.isElecScaleDevice(mUsbDevice)) {
					// These are the ids recorded by openDataPort; both are 0 when no USB port is
					// open.
					if (!((mCurrentIdVendor == mUsbDevice.getVendorId()) && (mCurrentIdProduct == mUsbDevice
							.getProductId()))) {
						Log.d(TAG,
								"UsbDeviceReceiver DETACHED but idVendor and idProduct not match the using cable.");

						return;
					}
					if (ElecScaleUtil.getDeviceNodeAddressTimes() != null) {
						Log.d(TAG, "UsbDeviceReceiver DETACHED still have elecScale devices, do usb task reset.");
						handleUsbTaskReset();
					} else {
						Log.d(TAG, "UsbDeviceReceiver DETACHED no elecScale devices exist.");
						if (mElecScaleListener != null) {
							handleReportDeviceStatus(false);
						}
						handleUsbTaskDetached();
					}
				}
			}
		}

	}

	/**
	 * Registered on the application context, so unRegisterUsbReceiver must unregister from that
	 * same context.
	 */
	private void registerUsbReceiver() {
		if (bUsbReceiverRegister) {
			Log.d(TAG, "registerUsbReceiver--> The USB receiver have been register yet.");
			return;
		}

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		mIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		mUsbDeviceReceiver = new UsbDeviceReceiver();
		mContext.getApplicationContext().registerReceiver(mUsbDeviceReceiver,
				mIntentFilter);

		bUsbReceiverRegister = true;
	}

	private void unRegisterUsbReceiver() {
		if (!bUsbReceiverRegister) {
			Log.d(TAG, "unRegisterUsbReceiver--> The USB receiver have been unregister yet.");
			return;
		}

		if (mUsbDeviceReceiver != null) {
			mContext.getApplicationContext().unregisterReceiver(
					mUsbDeviceReceiver);
		}

		bUsbReceiverRegister = false;
	}

	/**
	 * Opens the device to read its raw descriptors and combines bytes 12 and 13, low byte first;
	 * in a standard USB device descriptor these hold the device release number. Returns true only
	 * for one vendor, product and release combination. A device that cannot be opened returns
	 * false. The connection is closed before returning.
	 */
	private boolean isBcdDeviceDewo(UsbDevice usbDevice) {
		boolean isBcdDeviceDewo = false;

		UsbDeviceConnection usbDeviceConnection = mUsbManager
				.openDevice(usbDevice);
		if (usbDeviceConnection != null) {
			byte[] descriptor = usbDeviceConnection.getRawDescriptors();
			Log.d(TAG, "isBcdDeviceDewo get bcdDevice--> 0x"
					+ Util.filterHexByteToString(descriptor[13])
					+ Util.filterHexByteToString(descriptor[12]));
			if ((6790 == usbDevice.getVendorId())
					&& (29987 == usbDevice.getProductId())) {
				// Example: 0x10 at byte 12 and 0x01 at byte 13 combine to 0x0110.
				int bcdDevice = ((descriptor[13] & 0xFF) << 8)
						+ (descriptor[12] & 0xFF);
				if (596 == bcdDevice) {
					isBcdDeviceDewo = true;
				}
			}
			usbDeviceConnection.close();
		} else {
			Log.w(TAG, "isBcdDeviceDewo can not get usbDeviceConnection.");
		}
		return isBcdDeviceDewo;
	}

	/**
	 * Starts a new heartbeat each time, first signalling any previous one to stop.
	 */
	private void startHeartBeat() {
		stopHeartBeat();
		mHeartBeatThread = new HeartBeatThread();
		mHeartBeatThread.start();
	}

	/**
	 * Only clears the flag; the old thread exits after its current one-second sleep.
	 */
	private void stopHeartBeat() {
		if (mHeartBeatThread != null) {
			mHeartBeatThread.setRunning(false);
			mHeartBeatThread = null;
		}
	}
	
	/**
	 * 获取电子称的xml配置文件路径
	 * 
	 * @return 文件路径
	 */
	public String getElecScaleXmlFilePath(){
		// Passes through to ElecScaleUtil, as getElecScaleXmlVersion does below.
		return ElecScaleUtil.getXmlFilePath();
	}

	/**
	 * 获取电子称的xml配置文件版本
	 * 
	 * @return 文件版本号
	 */
	public String getElecScaleXmlVersion(){
		return ElecScaleUtil.getXmlVersion();
	}
}
