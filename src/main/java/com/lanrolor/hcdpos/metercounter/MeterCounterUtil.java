/*
 * Finds the serial device node of a USB-attached meter counter by matching vendor and product id
 * pairs from a fixed rule table. isMeterCounterDevice checks a UsbDevice against the table
 * directly. getDeviceNode and getDeviceNodeInfo instead scan /sys/class/tty for ttyACM and ttyUSB
 * entries and read hex id attributes from parent sysfs directories. The Times variants repeat that
 * scan with short sleeps in between. No state is kept between calls, so every lookup reads sysfs
 * again.
 */
package com.lanrolor.hcdpos.metercounter;

import android.hardware.usb.UsbDevice;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MeterCounterUtil {
	private static final String TAG = "HCDPOSJAR.MeterCounterUtil";

	/**
	 * Every loop over the rules skips rows shorter than this, so a short row is never indexed past
	 * its end.
	 */
	private static final int METERCOUNTER_ID_MATCH_RULES_LENGTH = 2;
	private static final int METERCOUNTER_ID_MATCH_RULES_INDEX_VENDOR = 0;
	private static final int METERCOUNTER_ID_MATCH_RULES_INDEX_PRODUCT = 1;
	/**
	 * Each row is {vendorId, productId}, and a device matches a row only when both values are
	 * equal to it.
	 */
	private static final int[][] METERCOUNTER_ID_MATCH_RULES = {
			{ 0x10c4, 0xea60 },

	};

	private static final int METERCOUNTER_ID_INVALID = -1;

	/**
	 * Compares the ints reported by UsbDevice, so no sysfs access happens here.
	 */
	public static boolean isMeterCounterDevice(UsbDevice usbDevice) {
		for (int[] info : METERCOUNTER_ID_MATCH_RULES) {
			if (info.length < METERCOUNTER_ID_MATCH_RULES_LENGTH)
				continue;
			if (info[METERCOUNTER_ID_MATCH_RULES_INDEX_VENDOR] == usbDevice
					.getVendorId()
					&& info[METERCOUNTER_ID_MATCH_RULES_INDEX_PRODUCT] == usbDevice
							.getProductId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the rules in table order and returns the first /dev path found, or null when no rule
	 * matches or the tty directory cannot be listed.
	 */
	public static String getDeviceNode() {
		String res = null;

		for (int[] info : METERCOUNTER_ID_MATCH_RULES) {
			if (info.length < METERCOUNTER_ID_MATCH_RULES_LENGTH)
				continue;

			res = getCharNodeByUSBId(
					info[METERCOUNTER_ID_MATCH_RULES_INDEX_VENDOR],
					info[METERCOUNTER_ID_MATCH_RULES_INDEX_PRODUCT]);
			if (res != null) {
				break;
			}
		}

		return res;
	}

	/**
	 * Returns "/dev/" plus the tty name for the first matching entry in listFiles order, which
	 * File does not define, so with two matching ports either one may be returned.
	 */
	private static String getCharNodeByUSBId(int idvendor, int idproduct) {
		String res = null;
		File ttyclass = new File("/sys/class/tty/");
		File[] tties = ttyclass.listFiles();
		if (tties == null)
			return null;
		// An exception skips only that entry. For example, a missing attribute file makes
		// readDevNode return null, parseInt then throws, and the scan goes on with later entries.
		for (File tty : tties) {
			try {
				String name = tty.getName();
				if (name.startsWith("ttyACM")) {
					// A ttyACM entry is three directory levels below the folder holding idVendor,
					// and the text is read as hex, so "ea60" parses to 0xea60.
					Integer vendorNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../idVendor"), 16);
					Integer productNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../idProduct"), 16);
					Integer deviceNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../bcdDevice"), 16);
					if (vendorNumber.intValue() == idvendor
							&& productNumber.intValue() == idproduct) {
						res = "/dev/" + name;
						break;
					}
				} else if (name.startsWith("ttyUSB")) {
					Integer vendorNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../../idVendor"), 16);
					Integer productNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../../idProduct"), 16);
					Integer deviceNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../../bcdDevice"), 16);
					if (vendorNumber.intValue() == idvendor
							&& productNumber.intValue() == idproduct) {
						res = "/dev/" + name;
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		return res;
	}

	/**
	 * Returns the first line of the file, or null on IOException after closing the reader; a null
	 * result makes the caller's parseInt throw.
	 */
	private static String readDevNode(String device) {
		String res = null;
		File inputFile = new File(device);
		BufferedReader buffReader = null;
		try {
			buffReader = new BufferedReader(new FileReader(
					inputFile));
			res = buffReader.readLine();
			buffReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (buffReader != null) {
				try {
					buffReader.close();
				} catch (IOException ce) {
				}
			}
		}
		return res;
	}

	public static boolean isDeviceConnected() {
		return (getDeviceNode() != null);
	}

	public static String getDeviceNodeAddress() {
		return getDeviceNode();
	}

	/**
	 * Both Times methods use these limits: up to 9 scans, with a 5 ms sleep after each failed one
	 * (also the last), so about 45 ms of sleeping before giving up.
	 */
	private static final int METERCOUNTER_GET_NODE_RETRY = 9;
	private static final int METERCOUNTER_GET_NODE_INTERVAL = 5;

	/**
	 * Returns the first non-null node, or null once the retries are used up.
	 */
	public static String getDeviceNodeAddressTimes() {
		String device = null;
		for (int i = 0; i < METERCOUNTER_GET_NODE_RETRY; i++) {
			device = getDeviceNodeAddress();
			if (device != null) {
				break;
			}
			SystemClock.sleep(METERCOUNTER_GET_NODE_INTERVAL);
		}
		return device;
	}

	/**
	 * Uses the same scan as getCharNodeByUSBId but fills a NodesInfo. When nothing matches it
	 * returns an empty object with a null devicenode, not null.
	 */
	private static NodesInfo getNodeInfoByUSBId(int idvendor, int idproduct) {
		NodesInfo res = new NodesInfo();
		File ttyclass = new File("/sys/class/tty/");
		String name;
		int vendorNumber;
		int productNumber;
		File[] tties = ttyclass.listFiles();
		if (tties == null)
			return res;
		for (File tty : tties) {
			try {
				name = tty.getName();
				if (name.startsWith("ttyACM")) {
					vendorNumber = Integer.parseInt(
							readDevNode(tty.getAbsolutePath()
									+ "/../../../idVendor"), 16);
					productNumber = Integer.parseInt(
							readDevNode(tty.getAbsolutePath()
									+ "/../../../idProduct"), 16);
					Integer deviceNumber = Integer
							.parseInt(readDevNode(tty.getAbsolutePath()
									+ "/../../../bcdDevice"), 16);
					// The ids are compared as plain ints here, without unboxing.
					if (vendorNumber == idvendor && productNumber == idproduct) {
						res.devicenode = "/dev/" + name;
						res.idvendor = vendorNumber;
						res.idproduct = productNumber;
						break;
					}
				} else if (name.startsWith("ttyUSB")) {
					vendorNumber = Integer.parseInt(
							readDevNode(tty.getAbsolutePath()
									+ "/../../../../idVendor"), 16);
					productNumber = Integer.parseInt(
							readDevNode((tty.getAbsolutePath()
									+ "/../../../../idProduct")), 16);
					Integer deviceNumber = Integer
							.parseInt(readDevNode((tty.getAbsolutePath()
									+ "/../../../../bcdDevice")), 16);
					if (vendorNumber == idvendor && productNumber == idproduct) {
						res.devicenode = "/dev/" + name;
						res.idvendor = vendorNumber;
						res.idproduct = productNumber;
						break;
					}
				}
			} catch (Exception e) {

			}
		}
		return res;
	}

	/**
	 * The fields are package-private, so only code in this package can read the node path and ids.
	 */
	public static class NodesInfo {
		String devicenode;
		int idvendor;
		int idproduct;
	};

	/**
	 * res is replaced for each rule, and an object without a devicenode is turned into null, so
	 * callers only need a null check.
	 */
	public static NodesInfo getDeviceNodeInfo() {
		NodesInfo res = new NodesInfo();

		for (int[] info : METERCOUNTER_ID_MATCH_RULES) {
			if (info.length < METERCOUNTER_ID_MATCH_RULES_LENGTH)
				continue;

			res = getNodeInfoByUSBId(
					info[METERCOUNTER_ID_MATCH_RULES_INDEX_VENDOR],
					info[METERCOUNTER_ID_MATCH_RULES_INDEX_PRODUCT]);
			if (res != null && res.devicenode != null) {
				break;
			}
		}

		if (res != null && res.devicenode != null) {
			return res;
		} else {
			return null;
		}
	}

	/**
	 * Retries getDeviceNodeInfo under the same limits as getDeviceNodeAddressTimes and returns
	 * null if every attempt fails.
	 */
	public static NodesInfo getDeviceNodeInfoTimes() {
		NodesInfo res = null;

		for (int i = 0; i < METERCOUNTER_GET_NODE_RETRY; i++) {
			res = getDeviceNodeInfo();
			if (res != null) {
				break;
			}
			SystemClock.sleep(METERCOUNTER_GET_NODE_INTERVAL);
		}
		return res;
	}

}
