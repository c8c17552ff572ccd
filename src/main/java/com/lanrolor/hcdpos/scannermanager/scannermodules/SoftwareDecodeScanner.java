/*
 * Decides whether the device uses a software-decoded scanner and which name to report for it. An
 * optional XML file drives the decision, read from /sdcard/etc before /system/etc. Its
 * ForceSoftwareScanner tag selects the common software scanner. Its IdGroup entries list USB
 * camera ids with a facing type and description. Without the file, the common scanner is assumed.
 * A USB camera matches when some video4linux device in sysfs has the same vendor and product ids.
 * Nothing is cached, so each public query reads the XML file again and rescans sysfs.
 */
package com.lanrolor.hcdpos.scannermanager.scannermodules;

import android.util.Log;

import com.lanrolor.hcdpos.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoftwareDecodeScanner {
    private static final String TAG = "HCDPOSJAR.SoftwareDecodeScanner";
    /**
     * Checked before the internal path, so a file here overrides the one under /system.
     */
    private static final String UVC_XML_EXTERNAL_PATH =
            "/sdcard/etc/machine_software_scanner.xml";
    private static final String UVC_XML_INTERNAL_PATH =
            "/system/etc/machine_software_scanner.xml";


    /**
     * Keys of the per-entry maps built by addIDItem; they differ from the XML attribute names
     * VendorId, ProductId, FacingType and Description read in getUvcScannerXmlItemsList.
     */
    private static final String UVC_ID_VENDOR_LABLE = "idVendor";
    private static final String UVC_ID_PRODUCT_LABLE = "idProduct";
    private static final String UVC_ID_FACINTTYPE_LABLE = "facingType";
    private static final String UVC_ID_DESCRIPTION_LABLE = "description";
    /**
     * An XML entry counts only when its FacingType equals one of these two values exactly, case
     * included.
     */
    private static final String FACTING_TYPE_SOFTWARE_SCANNER = "scanner";
    private static final String FACTING_TYPE_SOFTWARE_SCANNER_NEW = "scannernew";
    /**
     * Only this exact text in the support attribute turns forcing on; "TRUE" or a missing
     * attribute leaves it off.
     */
    private static final String FORCE_SOFTWARE_SCANNER_SUPPORT_CONTENT = "true";

    /**
     * Rows of vendor id, product id and name, with the ids as hex text. Rows are tried top to
     * bottom, and the first row whose camera is present supplies the name. The table is consulted
     * only when no XML file exists.
     */
    private static final String USB_CAMERA_ID_MATCH_RULES[][] = {
            {"1e2f", "9785", "HeZhong USB HZV13362"},
            {"058f", "3841", "RuiSenSi USB"},
            {"090c", "f37d", "HeZhong USB 500W OLD"},
            {"058f", "5608", "HeZhong USB 200W OLD"},
    };

    /**
     * Minimum row length; shorter rows are skipped instead of indexed.
     */
    private static final int USB_CAMERA_ID_MATCH_RULES_LENGTH = 3;

    private static final int USB_CAMERA_ID_MATCH_RULES_INDEX_VENDOR = 0;

    private static final int USB_CAMERA_ID_MATCH_RULES_INDEX_PRODUCT = 1;

    private static final int USB_CAMERA_ID_MATCH_RULES_INDEX_NAME = 2;

    /**
     * Cannot clash with a real id, because isHexString rejects a minus sign, so a successful hex
     * parse is never negative.
     */
    private static final int UVC_ID_INVALID = -1;

    /**
     * A directory at the path counts as absent.
     */
    private static boolean  isFileExist(String filePath) {
        File mXmlFile;
        mXmlFile = new File(filePath);
        if (mXmlFile.exists()) {
            if (mXmlFile.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only 0-9, a-f and A-F, so "0x1b" fails on the x. The empty string passes because the
     * loop never runs, which is why convertStringToHex tests isEmpty first.
     */
    private static boolean  isHexString(String hexString) {

        if(hexString == null) {
            return false;
        }

        for(int i = 0; i < hexString.length(); i++){
            if (hexString.charAt(i) >= 0x30 && hexString.charAt(i) <= 0x39) {

            } else if (hexString.charAt(i) >= 0x61 && hexString.charAt(i) <= 0x66) {

            } else if (hexString.charAt(i) >= 0x41 && hexString.charAt(i) <= 0x46) {

            } else {
                return false;
            }
        }

        return true;
    }

    public static String filterOutInVisableString(String str) {
        // The \s* alternative also matches the empty string and any whitespace run, so replaceAll
        // strips every whitespace character anywhere: " 0a 1b\n" becomes "0a1b". Null gives "".
        String regex="\\s*|\t|\r|\n";

        Pattern p= Pattern.compile(regex);
        if (str != null) {
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

    /**
     * Returns the id as an int, or UVC_ID_INVALID. For example, " 0a1b\n" is trimmed to "0a1b" and
     * gives 2587, while null, "" or "zz" give -1. Text above 7fffffff, such as "80000000", makes
     * Integer.valueOf throw NumberFormatException, which is not caught here.
     */
    private static int convertStringToHex(String hexString) {

        if (hexString == null) {
            return UVC_ID_INVALID;
        }

        String newHexString = filterOutInVisableString(hexString);

        if (!newHexString.isEmpty() && isHexString(newHexString)) {

            return Integer.valueOf(newHexString, 16);
        } else {
            return UVC_ID_INVALID;
        }
    }

    /**
     * Returns true when at least one video4linux device has both ids. The ids are given as hex
     * text and compared as numbers, so "0A1B" and "0a1b" match the same device.
     */
    public static boolean checkUsbCameraByID(String idVendorString, String idProductString) {
        final String SYS_CAMERA_PATH = "/sys/class/video4linux/";
        final String SYS_CAMERA_SUFFIX_PATH = "/../../../";
        File cameraDeviceDir;
        int idVendor;
        int idProduct;
        boolean found = false;

        idVendor = convertStringToHex(idVendorString);
        idProduct = convertStringToHex(idProductString);
        // Both ids are converted before this test, and if either is invalid the answer is false
        // without touching sysfs. A NumberFormatException from the conversion happens outside the
        // try below, so it reaches the caller.
        if (UVC_ID_INVALID == idVendor | UVC_ID_INVALID == idProduct) {
            Log.w(TAG, "checkUsbCameraByID idVendor or idProduct have invalid value.");
            return false;
        }

        cameraDeviceDir = new File(SYS_CAMERA_PATH);
        // listFiles gives null when the directory is missing or unreadable; the loop then runs
        // over an empty array and the result is false.
        File[] cameras = cameraDeviceDir.listFiles();

        // every video device is checked, even after a match
        for (File camera : cameras == null ? new File[0] : cameras) {
            if (!camera.getName().startsWith("video")) {
                continue;
            }
            String canonicalPath;
            String fileContent;
            int currVendor;
            int currProduct;
            try {

                // The canonical path resolves the video4linux entry's symlink to its real sysfs
                // location, and the idVendor and idProduct files are read three directory levels
                // above it.
                canonicalPath = camera.getCanonicalPath();
                fileContent = canonicalPath + SYS_CAMERA_SUFFIX_PATH + "idVendor";
                currVendor = Integer.parseInt(Util.readFileContent(fileContent), 16);

                fileContent = canonicalPath + SYS_CAMERA_SUFFIX_PATH + "idProduct";
                currProduct = Integer.parseInt(Util.readFileContent(fileContent), 16);

                if (currVendor == idVendor && currProduct == idProduct) {
                    found = true;
                }
            } catch (Exception e) {
                // Any failure for one device, whether in resolving, reading or parsing, is logged,
                // and the scan moves on to the next device.
                Log.d(TAG, "checkUsbCameraByID getCanonicalPath. Exception" + e);
            }
        }
        return found;

    }

    /**
     * When an XML file exists its answer is final, even if it names no matching camera. Otherwise
     * the built-in table is tried in order, each row rescanning sysfs, and the default name is
     * returned when no row matches.
     */
    public static String getSoftwareDecodeUsbCameraScannerName() {
        String devName = "Software USB module Unknown";
        if (isXmlFileExist()) {

            return getSoftwareDecodeUsbCameraScannerNameByXmlFile();
        }

        for (String[] nameRules : USB_CAMERA_ID_MATCH_RULES) {
            if(nameRules.length >= USB_CAMERA_ID_MATCH_RULES_LENGTH
                    && checkUsbCameraByID(nameRules[USB_CAMERA_ID_MATCH_RULES_INDEX_VENDOR],
                    nameRules[USB_CAMERA_ID_MATCH_RULES_INDEX_PRODUCT]))
                return nameRules[USB_CAMERA_ID_MATCH_RULES_INDEX_NAME];
        }



        return devName;
    }

    /**
     * Uses the same source rule as the name lookup (the XML file first, the built-in table only
     * without one), so both agree on which source decides.
     */
    public static boolean isSoftwareDecodeUsbCameraScanner() {
        boolean ret = false;

        if (isXmlFileExist()) {

            ret = isSoftwareDecodeUsbCameraScannerByXmlFile();
            return ret;
        }

        for (String[] nameRules : USB_CAMERA_ID_MATCH_RULES) {
            if(nameRules.length >= USB_CAMERA_ID_MATCH_RULES_LENGTH
                    && checkUsbCameraByID(nameRules[USB_CAMERA_ID_MATCH_RULES_INDEX_VENDOR],
                    nameRules[USB_CAMERA_ID_MATCH_RULES_INDEX_PRODUCT]))
                return true;
        }



        return ret;
    }

    /**
     * With no XML file this is true, so the common software scanner is the default; with a file,
     * it is true only when the file forces it.
     */
    public static boolean isCommonSoftwareDecodeScanner(){

        if (isXmlFileExist()) {

            return getXmlForceSoftwareScanner();
        }

        return true;
    }

    public static boolean isSoftwareDecodeScanner() {

        // Short-circuits left to right, so sysfs is scanned only when the common-scanner test is
        // false.
        return isCommonSoftwareDecodeScanner() || isSoftwareDecodeUsbCameraScanner() || isSoftwareDecodeMipiCameraScanner() || isSoftwareDecodeDvpCameraScanner();
    }

    /**
     * The first test that holds picks the name, checked in this order: the common scanner, then a
     * USB camera, then the MIPI and DVP tests. The log line itself parses the XML file once more
     * to read its version. ScannerModules compares the result only with "unknown", so "Software
     * USB module Unknown" counts as a detected name there.
     */
    public static String getSoftwareModuleName() {
        String devName = "unknown";
        Log.d(TAG, "getSoftwareModuleName --> xmlFilePath: " + getXmlFilePath() + "  xmlVersion: " + getXmlVersion());

        if(isCommonSoftwareDecodeScanner()){
            return "Common Software Scanner";
        }

        if(isSoftwareDecodeUsbCameraScanner()){
            return getSoftwareDecodeUsbCameraScannerName();
        }

        if(isSoftwareDecodeMipiCameraScanner()){
            return "unknown";
        }

        if (isSoftwareDecodeDvpCameraScanner()){
            return "unknown";
        }

        return devName;
    }

    public static boolean isScannerModuleTypeSoftware(String moduleName) {

        if (ScannerModulesValues.mapModuleNameToType(moduleName).equals("Software Modules")) {
            return true;
        }

        return false;
    }

    public static int updateSoftwareModule(boolean forceUpdate){
        return  -900;
    }

    public static String getSoftwareModuleSoftwareVersion(String moduleName) {
        return "not-support";
    }

    public static int verifySoftwareModuleSoftwareVersion(String moduleName) {
        return -900;
    }

    public static int checkSoftwareModuleUpdateFile(String moduleName){
        return -900;
    }

    public static String getSoftwareModuleUpdateFileName(String moduleName) {
        return "not-support";
    }


    //MIPI CAMERA normal handler
    public static boolean isSoftwareDecodeMipiCameraScanner(){
        return false;
    }

    //DVP CAMERA normal handler
    public static boolean isSoftwareDecodeDvpCameraScanner(){
        return false;
    }


    //UVC XML Handler

    public static String getXmlFilePath(){
        if (isFileExist(UVC_XML_EXTERNAL_PATH) == true) {
            return UVC_XML_EXTERNAL_PATH;
        } else if (isFileExist(UVC_XML_INTERNAL_PATH) == true){
            return UVC_XML_INTERNAL_PATH;
        } else {

            Log.d(TAG, "Do not hava any uvc scannera xml file exist.");
            return "";
        }
    }

    private static boolean isXmlFileExist(){
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)){
            return false;
        }
        return true;
    }

    /**
     * Returns the version attribute of the last XmlVersion tag in the file. The result is an empty
     * string when there is no file or no such tag, and null when the tag lacks the attribute. On a
     * parse error, the value found before the error is kept.
     */
    public static String getXmlVersion(){
        String xmlVersion = "";
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)){
            return xmlVersion;
        }

        FileInputStream mFileInputStream = null;
        try{
            XmlPullParserFactory  mXmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mXmlPullParser = mXmlPullParserFactory.newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            mXmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = mXmlPullParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.END_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String labelName = mXmlPullParser.getName();
                        if (labelName.equals("XmlVersion")){
                            xmlVersion = mXmlPullParser.getAttributeValue(null, "version");
                        }
                        break;
                }
                eventType = mXmlPullParser.next();
            }

        }catch (Exception e){
            Log.e(TAG, "getXmlVersion Exception. " + e);
        }finally {
            // The stream is closed on every path, including after a parse error.
            if (mFileInputStream != null) {
                try{
                    mFileInputStream.close();
                }catch (IOException e){
                    Log.e(TAG, "getXmlVersion mFileInputStream close IOException. " + e);
                }
            }
        }

        return xmlVersion;
    }

    /**
     * Scans the whole file like getXmlVersion, so the support attribute of the last
     * ForceSoftwareScanner tag decides. No file, no tag, a missing attribute or a parse error
     * before the tag all give false.
     */
    public static boolean getXmlForceSoftwareScanner(){
        String support = "";
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)){
            return false;
        }

        FileInputStream mFileInputStream = null;
        try{
            XmlPullParserFactory  mXmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mXmlPullParser = mXmlPullParserFactory.newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            mXmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = mXmlPullParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.END_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String labelName = mXmlPullParser.getName();
                        if (labelName.equals("ForceSoftwareScanner")){
                            support = mXmlPullParser.getAttributeValue(null, "support");
                        }
                        break;
                }
                eventType = mXmlPullParser.next();
            }

        }catch (Exception e){
            Log.e(TAG, "getXmlForceSoftwareScanner Exception. " + e);
        }finally {
            if (mFileInputStream != null) {
                try{
                    mFileInputStream.close();
                }catch (IOException e){
                    Log.e(TAG, "getXmlForceSoftwareScanner mFileInputStream close IOException. " + e);
                }
            }
        }

        if (FORCE_SOFTWARE_SCANNER_SUPPORT_CONTENT.equals(support)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns null only for a null path; otherwise it returns a list, possibly empty. An empty
     * path or unreadable file throws inside the try and yields an empty list. A parse error
     * part-way keeps the entries completed before it.
     */
    private static List getUvcScannerXmlItemsList(String filePath){
        if (filePath == null) {
            Log.w(TAG, "getUvcScannerXmlItemsList filePath is null.");
            return null;
        }


        FileInputStream mFileInputStream = null;
        List<Map> idItemList = new ArrayList<Map>();
        try{
            XmlPullParserFactory  mXmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mXmlPullParser = mXmlPullParserFactory.newPullParser();
            mFileInputStream = new FileInputStream(filePath);
            mXmlPullParser.setInput(mFileInputStream, "utf-8");
            int eventType = mXmlPullParser.getEventType();
            IDItems item = null;
            while(eventType != XmlPullParser.END_DOCUMENT) {
                String labelName;
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.END_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        labelName = mXmlPullParser.getName();
                        if (labelName.equals("IdGroup")){
                            // Attribute names are matched exactly; a missing attribute leaves null
                            // in the entry, and the map stores it as is.
                            item = new IDItems();
                            item.idvendor = mXmlPullParser.getAttributeValue(null, "VendorId");
                            item.idproduct= mXmlPullParser.getAttributeValue(null, "ProductId");
                            item.facingtype = mXmlPullParser.getAttributeValue(null, "FacingType");
                            item.description = mXmlPullParser.getAttributeValue(null, "Description");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        labelName = mXmlPullParser.getName();
                        // item stays null until the first IdGroup start tag, so end tags before it
                        // are ignored. An entry is added only at its IdGroup end tag, so a file
                        // cut off inside an IdGroup loses that entry.
                        if(item != null) {
                            if (labelName.equals("IdGroup")){
                                addIDItem(idItemList, item);
                            }
                        }
                        break;
                }
                eventType = mXmlPullParser.next();
            }
        }catch (Exception e){
            Log.e(TAG, "getUvcScannerXmlItemsList Exception. " + e);
        }finally {
            if (mFileInputStream != null) {
                try{
                    mFileInputStream.close();
                }catch (IOException e){
                    Log.e(TAG, "getUvcScannerXmlItemsList mFileInputStream close IOException. " + e);
                }
            }
        }

        return idItemList;
    }

    /**
     * Holds the four attribute strings of one IdGroup entry between its start and end tags.
     */
    private static class IDItems {
        String idvendor;
        String idproduct;
        String facingtype;
        String description;
    }

    /**
     * Copies the entry into a new map under the label keys, so later changes to the item's fields
     * do not alter entries already in the list.
     */
    private static void addIDItem(List<Map> devItemList, IDItems item) {
        Map<String, Object> map = new HashMap<String, Object>();
        String idvendor = item.idvendor;
        String idproduct = item.idproduct;
        String facingtype = item.facingtype;
        String description = item.description;
        map.put(UVC_ID_VENDOR_LABLE, idvendor);
        map.put(UVC_ID_PRODUCT_LABLE, idproduct);
        map.put(UVC_ID_FACINTTYPE_LABLE, facingtype);
        map.put(UVC_ID_DESCRIPTION_LABLE, description);
        devItemList.add(map);
    }

    /**
     * Walks the entries in file order and returns true at the first one whose facing type is
     * accepted and whose camera is present. An entry with a missing or non-hex id fails conversion
     * and is skipped. The path is looked up again here, separately from the caller's check.
     */
    public static boolean isSoftwareDecodeUsbCameraScannerByXmlFile(){
        List<Map> idItemList = new ArrayList<Map>();
        String filePath = getXmlFilePath();
        if (filePath == null || "".equals(filePath)){
            Log.d(TAG, "isSoftwareDecodeUsbCameraScannerByXmlFile --> Do not have any elecscale xml file.");
            return false;
        }

        idItemList = getUvcScannerXmlItemsList(filePath);

        if(idItemList == null || idItemList.size() == 0){
            Log.d(TAG, "isSoftwareDecodeUsbCameraScannerByXmlFile --> There is no item in xml file: " + filePath);
            return false;
        }

        for (int i = 0; i < idItemList.size(); i++){
            // The casts hold because addIDItem stores only String values.
            if ((FACTING_TYPE_SOFTWARE_SCANNER.equals(idItemList.get(i).get(UVC_ID_FACINTTYPE_LABLE)) || FACTING_TYPE_SOFTWARE_SCANNER_NEW.equals(idItemList.get(i).get(UVC_ID_FACINTTYPE_LABLE)))
                    && checkUsbCameraByID((String)idItemList.get(i).get(UVC_ID_VENDOR_LABLE)
                    , (String)idItemList.get(i).get(UVC_ID_PRODUCT_LABLE))){
                return true;
            }
        }

        return false;
    }


    /**
     * Only the first entry that matches decides. If it has no Description, the unknown name is
     * returned at once, without trying later entries that might also match.
     */
    public static String getSoftwareDecodeUsbCameraScannerNameByXmlFile(){
    final String SOFTWARE_DEC_UNKNOWN = "Software USB module Unknown";
    List<Map> idItemList = new ArrayList<Map>();
    String filePath = getXmlFilePath();
    if (filePath == null || "".equals(filePath)){
        Log.d(TAG, "getSoftwareDecodeUsbCameraScannerNameByXmlFile --> Do not have any elecscale xml file.");
        return SOFTWARE_DEC_UNKNOWN;
    }

    idItemList = getUvcScannerXmlItemsList(filePath);

    if(idItemList == null || idItemList.size() == 0){
        Log.d(TAG, "getSoftwareDecodeUsbCameraScannerNameByXmlFile --> There is no item in xml file: " + filePath);
        return SOFTWARE_DEC_UNKNOWN;
    }

    for (int i = 0; i < idItemList.size(); i++){
        if ((FACTING_TYPE_SOFTWARE_SCANNER.equals(idItemList.get(i).get(UVC_ID_FACINTTYPE_LABLE)) || FACTING_TYPE_SOFTWARE_SCANNER_NEW.equals(idItemList.get(i).get(UVC_ID_FACINTTYPE_LABLE)))
                && checkUsbCameraByID((String)idItemList.get(i).get(UVC_ID_VENDOR_LABLE)
                , (String)idItemList.get(i).get(UVC_ID_PRODUCT_LABLE))){

            if (idItemList.get(i).get(UVC_ID_DESCRIPTION_LABLE) != null) {
                return (String)idItemList.get(i).get(UVC_ID_DESCRIPTION_LABLE);
            } else {
                Log.w(TAG, "getSoftwareDecodeUsbCameraScannerNameByXmlFile --> Get device "
                        + " idVendor: " + idItemList.get(i).get(UVC_ID_VENDOR_LABLE)
                        + " idProduct: " + idItemList.get(i).get(UVC_ID_PRODUCT_LABLE)
                        + " but no name define in xmlfile: " + filePath);
                return SOFTWARE_DEC_UNKNOWN;
            }
        }
    }

    return SOFTWARE_DEC_UNKNOWN;
}

}
