/*
 * Finds the serial device node of a USB display whose vendor and product ids are listed in an XML
 * configuration file, and tells whether a given USB device is one of them. Id pairs are read from
 * the IdGroup elements of that XML, with the sdcard copy preferred over the system copy, and
 * converted from hex text. They are then either compared with a UsbDevice or matched against the
 * sysfs attributes of ttyACM and ttyUSB entries to build a /dev path. Nothing is cached: every
 * public query finds and parses the file again and rescans sysfs, and the retry variants repeat
 * that whole pass with short sleeps. Without either XML file, every lookup answers false, null or
 * an empty string.
 */
package com.lanrolor.hcdpos.digitaldisplay;

import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DigitalDisplayUtil {

    private static final String TAG = "HCDPOSJAR.DigitalDisplayUtil";

    public static final int DIGITAL_DISPLAY_DEWO_VID = 0x1A86;
    public static final int DIGITAL_DISPLAY_DEWO_PID = 0x7523;
    /**
     * A tty whose USB bcdDevice equals this value is skipped by both sysfs scans, even when its
     * vendor and product ids match a configured pair.
     */
    public static final int DIGITAL_DISPLAY_DEWO_BCDDEVICE = 0x0254;

    /**
     * System-image copy of the configuration, used only when the sdcard copy at the external path
     * is absent.
     */
    private static final String DIGITAL_DISPLAY_XML_INTERNAL_PATH = "/system/etc/machine_elecscale.xml";
    private static final String DIGITAL_DISPLAY_XML_EXTERNAL_PATH = "/sdcard/etc/machine_elecscale.xml";
    /**
     * These three labels are the map keys under which addIDItem stores each IdGroup's attributes
     * and under which the readers look them up; changing only one side would make every lookup
     * return null.
     */
    private static final String DIGITAL_DISPLAY_ID_VENDOR_LABLE = "idVendor";
    private static final String DIGITAL_DISPLAY_ID_PRODUCT_LABLE = "idProduct";
    private static final String DIGITAL_DISPLAY_ID_DESCRIPTION_LABLE = "Description";

    /**
     * Sentinel returned by convertStringToHex for missing, empty or non-hex text; callers skip any
     * XML entry where either id equals it.
     */
    private static final int DIGITAL_DISPLAY_ID_INVALID = -1;

    /**
     * Milliseconds slept after each failed attempt of the two retry methods; with the retry count
     * of 9 below, a missing device costs nine full lookups and 45 ms of sleep in total.
     */
    private final static int DIGITAL_DISPLAY_GET_NODE_INTERVAL = 5;
    private final static int DIGITAL_DISPLAY_GET_NODE_RETRY = 9;


    /**
     * Raw attribute strings of one IdGroup element as read from the XML, before hex conversion;
     * any of them may be null when the attribute is absent.
     */
    private static class IDItems {
        String idvendor;
        String idproduct;
        String description;
    }

    /**
     * Result of a node lookup. The ids are filled only on a match, so an unmatched instance holds
     * zero ids and a null devicenode, which callers test to detect failure.
     */
    public static class NodesInfo {
        int idvendor;
        int idproduct;
        String devicenode;
    }

    /**
     * Decides by the XML list alone, comparing the device's reported ids; it reads no sysfs and
     * applies no bcdDevice check.
     */
    public static boolean isDigitalDisplayDevice(UsbDevice device) {
        if(isXmlFileExist()) {
            return isDigitalDisplayDeviceByXmlFile(device);
        } else {
            return false;
        }
    }

    /**
     * Returns a /dev path for the first configured id pair found present, or null when no XML file
     * exists or nothing matches.
     */
    public static String getDeviceNode() {
        if(isXmlFileExist()) {
            return getDeviceByXmlFile();
        } else {
            return null;
        }
    }

    /**
     * Scans /sys/class/tty for ttyACM and ttyUSB entries and returns the /dev path of the first
     * one whose USB ids match. The order follows listFiles, which is unspecified, so with two
     * matching devices either may be returned.
     */
    private static String getCharNodeByUSBid(int vid, int productId) {
        File[] languageFolders = new File("/sys/class/tty/").listFiles();
        if (languageFolders == null) return null;

        for (File file : languageFolders) {
            try {
                String name = file.getName();
                if (name.startsWith("ttyACM")) {
                    // For ttyACM, the USB device directory holding idVendor, idProduct and
                    // bcdDevice is three levels above the tty entry. A null read or unparsable
                    // text throws, and the catch below skips the entry.
                    int vidCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../idVendor"), 16);
                    int productCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../idProduct"), 16);
                    int bcdDeviceCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../bcdDevice"), 16);

                    if (vidCode == vid && productCode == productId && DIGITAL_DISPLAY_DEWO_BCDDEVICE != bcdDeviceCode){
                        return "/dev/" + name;
                    }
                }
                else if (name.startsWith("ttyUSB")) {
                    // ttyUSB entries sit one directory deeper, hence four levels up to the same
                    // attribute files.
                    int vidCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../../idVendor"), 16);
                    int productCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../../idProduct"), 16);
                    int bcdDeviceCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../../bcdDevice"), 16);
                    if (vidCode == vid && productCode == productId  && DIGITAL_DISPLAY_DEWO_BCDDEVICE != bcdDeviceCode){
                        return "/dev/" + name;
                    }
                }

            } catch (Exception e) {
            }
        }
        return null;
    }
    /**
     * Returns the first line of a sysfs attribute file without its line terminator, or null when
     * the file cannot be opened or read; callers rely on parseInt rejecting that null.
     */
    private static String readDevNode(String filepath){
        String result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(filepath)));
            result = reader.readLine();
            if(reader != null){
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ce) {
                }
            }
        }

        return result;
    }

    /**
     * True whenever a full XML-plus-sysfs lookup finds a node; the lookup runs again on each call.
     */
    public static boolean isDeviceConnected(){
        return (getDeviceNode() != null);
    }

    public static String getDeviceNodeAddress(){
        return getDeviceNode();
    }
    /**
     * Tries getDeviceNode up to nine times. For example, if the node appears only on the third
     * attempt, two 5 ms sleeps precede the success. A miss on the final attempt still sleeps
     * before the loop ends and null is returned.
     */
    public static String getDeviceNodeAddressTimes() {
        String device = null;
        int getCount =0;
        do {
            device = getDeviceNode();

            if (device != null) {
                break;
            } else {
                SystemClock.sleep(DIGITAL_DISPLAY_GET_NODE_INTERVAL);
                getCount++;
            }
        }while (getCount < DIGITAL_DISPLAY_GET_NODE_RETRY);

        return device;

    }

    /**
     * Same sysfs scan and matching rules as getCharNodeByUSBid, but it returns the matched ids
     * along with the path. It never returns null, so a missing match shows as devicenode staying
     * null.
     */
    private static NodesInfo getNodeInfoByUSBid(int vid, int productId) {
        NodesInfo nodesInfo = new NodesInfo();
        File[] languageFolders = new File("/sys/class/tty/").listFiles();
        if (languageFolders == null) return nodesInfo;

        for (File file : languageFolders) {
            try {
                String name = file.getName();
                if (name.startsWith("ttyACM")) {
                    int vidCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../idVendor"), 16);
                    int productCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../idProduct"), 16);
                    int bcdDeviceCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../bcdDevice"), 16);

                    if (vidCode == vid && productCode == productId && DIGITAL_DISPLAY_DEWO_BCDDEVICE != bcdDeviceCode){
                        nodesInfo.idvendor = vidCode;
                        nodesInfo.idproduct = productCode;
                        nodesInfo.devicenode = "/dev/" + name;
                        return nodesInfo;
                    }
                }
                else if (name.startsWith("ttyUSB")) {
                    int vidCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../../idVendor"), 16);
                    int productCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../../idProduct"), 16);
                    int bcdDeviceCode = Integer.parseInt(readDevNode(file.getAbsolutePath() + "/../../../../bcdDevice"), 16);
                    if (vidCode == vid && productCode == productId && DIGITAL_DISPLAY_DEWO_BCDDEVICE != bcdDeviceCode){
                        nodesInfo.idvendor = vidCode;
                        nodesInfo.idproduct = productCode;
                        nodesInfo.devicenode = "/dev/" + name;
                        return nodesInfo;
                    }
                }

            } catch (Exception e) {
            }
        }
        return nodesInfo;
    }

    /**
     * Walks the XML entries in file order and stops at the first valid id pair that resolves to a
     * tty. A missing file, an empty list or no match all yield an empty NodesInfo rather than
     * null.
     */
    private static NodesInfo getDeviceNodeInfoByXmlFile() {
        NodesInfo interestNodesInfo = new NodesInfo();
        int idvendor;
        int idproduct;
        List idsList = new ArrayList();
        String xmlFilePath = getXmlFilePath();


        if (xmlFilePath == null || "".equals(xmlFilePath)) {
            Log.d(TAG, "getDeviceNodeInfoByXmlFile --> Do not have any elecscale xml file.");
            return interestNodesInfo;
        } else {
            idsList = getXmlItemsList(xmlFilePath);
            if (idsList == null || idsList.size() == 0) {
                Log.d(TAG, "getDeviceNodeInfoByXmlFile --> There is no item in xml file: " + xmlFilePath);
                return interestNodesInfo;
            }
        }
        for (int i = 0; i < idsList.size(); ++i) {
            idvendor = convertStringToHex((String) ((Map) idsList.get(i)).get(DIGITAL_DISPLAY_ID_VENDOR_LABLE));
            idproduct = convertStringToHex((String) ((Map) idsList.get(i)).get(DIGITAL_DISPLAY_ID_PRODUCT_LABLE));

            if (DIGITAL_DISPLAY_ID_INVALID != idvendor && DIGITAL_DISPLAY_ID_INVALID != idproduct) {
                // Each call replaces the previous result, so after an unmatched entry the object
                // reflects only the latest scan.
                interestNodesInfo = getNodeInfoByUSBid(idvendor, idproduct);
                if (interestNodesInfo.devicenode != null) {
                    break;
                }
            } else {
                Log.d(TAG, "getDeviceNodeInfoByXmlFile --> get the incorrect data. idvendor: " + idvendor + " idproduct: " + idproduct);
                continue;
            }
        }

        return interestNodesInfo;
    }

    /**
     * Turns the empty NodesInfo used internally into null, so callers need only a null check to
     * tell a found device from a missing one.
     */
    public static NodesInfo getDeviceNodeInfo(){
        NodesInfo nodesInfo = new NodesInfo();
        if(isXmlFileExist()){
            nodesInfo = getDeviceNodeInfoByXmlFile();
            return (nodesInfo != null && nodesInfo.devicenode != null) ? nodesInfo : null;
        }else{
            return null;//Don't have specific xml file
        }
    }

    /**
     * Same retry pattern as getDeviceNodeAddressTimes: at most nine attempts with a 5 ms sleep
     * after each miss, returning null if none succeeds.
     */
    public static NodesInfo getDeviceNodeInfoTimes() {
        NodesInfo device = null;
        int getCount =0;
        do {
            device = getDeviceNodeInfo();

            if (device != null) {
                break;
            } else {
                SystemClock.sleep(DIGITAL_DISPLAY_GET_NODE_INTERVAL);
                getCount++;
            }
        }while (getCount < DIGITAL_DISPLAY_GET_NODE_RETRY);

        return device;

    }

    /**
     * A directory at the path does not count, so a folder named like the XML file is treated as
     * absent.
     */
    public static boolean isFileExist(String filePath) {
        File xmlFile = new File(filePath);
        if (xmlFile.exists() && xmlFile.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only 0-9, a-f and A-F. An empty string passes because the loop never runs, which is
     * why convertStringToHex checks for emptiness first.
     */
    private static boolean isHexString(String text) {
        if (text == null) {
            return false;
        }

        for (int i = 0; i < text.length(); ++i) {
            if ((text.charAt(i) >= '0') && (text.charAt(i) <= '9')) {
                continue;
            }

            if (((text.charAt(i) >= 'a') && (text.charAt(i) <= 'f'))
                    || ((text.charAt(i) >= 'A') && (text.charAt(i) <= 'F'))) {
                continue;
            }

            return false;
        }

        return true;
    }

    /**
     * Deletes every whitespace character, interior ones included, so ' 12 ab' followed by a
     * newline becomes '12ab'. Null yields an empty string rather than null.
     */
    public static String filterOutInVisableString(String originalCode) {
        String filterString;
        String regEx = "\\s*|\t|\r|\n";
        Pattern pattern = Pattern.compile(regEx);

        if (originalCode != null) {
            filterString = (pattern.matcher(originalCode)).replaceAll("");
        } else {
            filterString = "";
        }

        return filterString;
    }

    /**
     * Parses id text as base 16 after stripping whitespace; for example, '12ab' gives 4779 (1*4096
     * + 2*256 + 10*16 + 11). Null, empty text or any non-hex character gives -1.
     */
    private static int convertStringToHex(String text) {
        int hex = DIGITAL_DISPLAY_ID_INVALID;

        if (text != null) {
            text = filterOutInVisableString(text);
            if (!text.isEmpty() && isHexString(text)) {
                hex = Integer.valueOf(text, 16);
            }
        }

        return hex;
    }

    /**
     * The sdcard copy wins when both files exist. Absence is reported as an empty string, not
     * null, which is why every caller tests for both.
     */
    public static String getXmlFilePath() {
        if(isFileExist(DIGITAL_DISPLAY_XML_EXTERNAL_PATH)) {
            return DIGITAL_DISPLAY_XML_EXTERNAL_PATH;
        } else if(isFileExist(DIGITAL_DISPLAY_XML_INTERNAL_PATH)) {
            return DIGITAL_DISPLAY_XML_INTERNAL_PATH;
        } else {
            Log.d(TAG, "Do not hava any elecscale xml file exist.");
            return "";
        }
    }

    private static boolean isXmlFileExist(){
        String xmlFilePath = getXmlFilePath();

        if(xmlFilePath == null || "".equals(xmlFilePath)) {
            return false;//Do not have any elecscale xml file.
        }else{
            return true;//Exist elecscale xml file.
        }
    }

    /**
     * Returns the version attribute of the XmlVersion element, or an empty string when no file or
     * no such element exists. If several such elements appear the last one wins, and an element
     * without the attribute yields null.
     */
    public static String getXmlVersion() {
        String version = "";
        String XmlFilePath = DigitalDisplayUtil.getXmlFilePath();

        if(XmlFilePath == null || "".equals(XmlFilePath)){
            return "";
        }

        FileInputStream mFileInputStream = null;
        try {
            XmlPullParser mXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            mFileInputStream = new FileInputStream(XmlFilePath);


            mXmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = mXmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {// read process
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String nodeName = mXmlPullParser.getName();
                        if (nodeName.equals("XmlVersion")) {
                            version = mXmlPullParser.getAttributeValue(null, "version");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = mXmlPullParser.next();
            }

        } catch (Exception e){
            // A parse or read failure is logged, and whatever version was seen before it is
            // returned.
            Log.e(TAG, "getXmlVersion Exception. " + e);
        }finally {
            if(mFileInputStream != null){
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlVersion mFileInputStream close IOException. " + e);
                }
            }
        }

        return version;
    }

    /**
     * Collects one map per IdGroup element, in document order. Attributes are captured at the
     * start tag and the map is added at the matching end tag. On a parse or read failure the
     * entries collected so far are returned; null comes back only for a null path.
     */
    private static List getXmlItemsList(String filePath) {
        List itemsList = new ArrayList();

        if (filePath == null) {
            Log.w(TAG, "getXmlItemsList filePath is null.");
            return null;
        }

        //get idvendor&idproduct from xml file
        FileInputStream mFileInputStream = null;
        try {
            XmlPullParser mXmlPullParser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            mFileInputStream = new FileInputStream(filePath);


            mXmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = mXmlPullParser.getEventType();
            IDItems idItems = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {// read process
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String nodeName = mXmlPullParser.getName();
                        if (nodeName.equals("IdGroup")) {
                            idItems = new IDItems();
                            idItems.idvendor = mXmlPullParser.getAttributeValue(null, "VendorId");
                            idItems.idproduct = mXmlPullParser.getAttributeValue(null, "ProductId");
                            idItems.description = mXmlPullParser.getAttributeValue(null, "Description");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String nodeEndName = mXmlPullParser.getName();
                        // Adding at the end tag means a group is recorded only once its element
                        // closes; a group cut off by a parse error is dropped.
                        if ((idItems != null) && nodeEndName.equals("IdGroup")) {
                            addIDItem(itemsList, idItems);
                        }
                        break;
                }

                eventType = mXmlPullParser.next();
            }

        } catch (Exception e){
            Log.e(TAG, "getXmlItemsList Exception. " + e);
        }finally {
            if(mFileInputStream != null){
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "getXmlItemsList mFileInputStream close IOException. " + e);
                }
            }
        }

        return itemsList;
    }

    /**
     * Stores the raw strings, nulls included, under the label keys; hex conversion and validation
     * happen later in the readers.
     */
    private static void addIDItem(List<Map> originalItems, IDItems items) {
        Map tempHashMap = new HashMap();

        String idVendor = items.idvendor;
        String idProduct = items.idproduct;
        String description = items.description;

        /* record the device info*/
        tempHashMap.put(DIGITAL_DISPLAY_ID_VENDOR_LABLE, idVendor);
        tempHashMap.put(DIGITAL_DISPLAY_ID_PRODUCT_LABLE, idProduct);
        tempHashMap.put(DIGITAL_DISPLAY_ID_DESCRIPTION_LABLE, description);
        originalItems.add(tempHashMap);
    }

    /**
     * A device matches if any valid configured pair equals its vendor and product ids. Invalid
     * entries are logged and skipped rather than ending the search.
     */
    private static boolean isDigitalDisplayDeviceByXmlFile(UsbDevice device) {
        int idvendor;
        int idproduct;
        List idsList = new ArrayList();

        String xmlFilePath = getXmlFilePath();

        if (xmlFilePath == null || "".equals(xmlFilePath)) {
            Log.d(TAG, "isDigitalDisplayDeviceByXmlFile --> Do not have any elecscale xml file.");
            return false;
        } else {
            idsList = getXmlItemsList(xmlFilePath);
            if (idsList == null || idsList.size() == 0) {
                Log.d(TAG, "isDigitalDisplayDeviceByXmlFile --> There is no item in xml file: " + xmlFilePath);
                return false;
            }
        }

        for (int i = 0; i < idsList.size(); ++i) {
            idvendor = convertStringToHex((String) ((Map) idsList.get(i)).get(DIGITAL_DISPLAY_ID_VENDOR_LABLE));
            idproduct = convertStringToHex((String) ((Map) idsList.get(i)).get(DIGITAL_DISPLAY_ID_PRODUCT_LABLE));

            if (DIGITAL_DISPLAY_ID_INVALID != idvendor && DIGITAL_DISPLAY_ID_INVALID != idproduct) {
                // The ids come from the UsbDevice itself, so this check works before any tty node
                // exists.
                if (idvendor == device.getVendorId() && idproduct == device.getProductId()) {
                    return true;
                }
            } else {
                Log.d(TAG, "isDigitalDisplayDeviceByXmlFile --> get the incorrect data. idvendor: " + idvendor + " idproduct: " + idproduct);
                continue;
            }
        }

        return false;//not Digital Display Device.
    }

    /**
     * Tries the configured pairs in file order and returns the first resolved /dev path, so a
     * device listed earlier takes priority when several are attached.
     */
    private static String getDeviceByXmlFile(){
        int idvendor;
        int idproduct;
        String interestDevice = null;
        List idsList = new ArrayList();
        String xmlFilePath = getXmlFilePath();

        if (xmlFilePath == null || "".equals(xmlFilePath)) {
            Log.d(TAG, "getDeviceByXmlFile --> Do not have any elecscale xml file.");
            return null;
        } else {
            idsList = getXmlItemsList(xmlFilePath);
            if (idsList == null || idsList.size() == 0) {
                Log.d(TAG, "getDeviceByXmlFile --> There is no item in xml file: " + xmlFilePath);
                return null;
            }
        }

        for (int i = 0; i < idsList.size(); ++i) {
            idvendor = convertStringToHex((String) ((Map) idsList.get(i)).get(DIGITAL_DISPLAY_ID_VENDOR_LABLE));
            idproduct = convertStringToHex((String) ((Map) idsList.get(i)).get(DIGITAL_DISPLAY_ID_PRODUCT_LABLE));

            if (DIGITAL_DISPLAY_ID_INVALID != idvendor && DIGITAL_DISPLAY_ID_INVALID != idproduct) {
                interestDevice = getCharNodeByUSBid(idvendor, idproduct);
                if (interestDevice != null) {
                    break;
                }
            } else {
                Log.d(TAG, "getDeviceByXmlFile --> get the incorrect data. idvendor: " + idvendor + " idproduct: " + idproduct);
                continue;
            }
        }

        return interestDevice;
    }
}
