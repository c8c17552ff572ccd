/*
 * Decides whether a USB device is an electronic scale, and finds the scale's serial tty node, from
 * vendor/product ID pairs listed in an XML config file. getXmlFilePath picks the config file and
 * getXmlItemsList turns its IdGroup elements into maps. Each entry's hex strings go through
 * convertStringToHex; a valid pair is then compared with a UsbDevice or matched against sysfs
 * attributes of ttyACM/ttyUSB entries under /sys/class/tty. Without a config file every lookup
 * returns false or null, and each call re-reads the file and sysfs with no cached state. The
 * "Times" variants repeat a lookup until it succeeds, and calsCheckSumTScale computes a CRC-16
 * over a byte array.
 */
package com.lanrolor.hcdpos.elecscale;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ElecScaleUtil {

	private static final String TAG = "HCDPOSJAR.ElecScaleUtil";
	/**
	 * Both sysfs scans skip a tty whose device matches the VID/PID but reports this bcdDevice, and
	 * keep searching the remaining entries.
	 */
	public static final int ELECSCALE_DEWO_BCDDEVICE = 0x0254;	// USB bcdDevice
	public static final int ELECSCALE_DEWO_VID = 0x1A86; // USB Vendor Id
	public static final int ELECSCALE_DEWO_PID = 0x7523; // USB Product Id
	
	/**
	 * These three labels are the keys of each item map built by addIDItem; readers must use them
	 * rather than the XML attribute names VendorId/ProductId.
	 */
	private static final String ELECSCALE_ID_VENDOR_LABLE = "idVendor";
	private static final String ELECSCALE_ID_PRODUCT_LABLE = "idProduct";
	private static final String ELECSCALE_ID_DESCRIPTION_LABLE = "Description";
	/**
	 * convertStringToHex returns this for a missing, empty or non-hex string; entries carrying it
	 * are logged and skipped.
	 */
	private static final int ELECSCALE_ID_INVALID = -1;
	private static final String ELECSCALE_XML_INTERNAL_PATH = "/system/etc/machine_elecscale.xml";
	/**
	 * Checked before the internal path, so a file here overrides the system copy.
	 */
	private static final String ELECSCALE_XML_EXTERNAL_PATH = "/sdcard/etc/machine_elecscale.xml";
	private static final String ELECSCALE_XML_VERSION_LABLE = "XmlVersion";
	private static final String ELECSCALE_XML_VERSION_ATTR_LABLE = "version";

	/**
	 * Milliseconds slept by SystemClock.sleep between failed attempts.
	 */
	private static final int ELECSCALE_GET_NODE_INTERVAL = 5;
	/**
	 * Total attempts, so the worst case adds about 9 × 5 = 45 ms of sleep on top of the scans.
	 */
	private static final int ELECSCALE_GET_NODE_RETRY = 9;
	
	/**
	 * Matching uses vendor and product ID only; bcdDevice is not checked here, unlike the sysfs
	 * scans.
	 */
	public static boolean isElecScaleDevice(UsbDevice device)
	{
		if(isXmlFileExist()){  // the elecscale xml file is exist. use the dynamic vid&pid.
			
			return isElecScaleDeviceByXmlFile(device);
		}

		return false;
	}
	
	/**
	 * The result is the /dev path of the first tty matching any config entry, trying entries in
	 * file order, or null.
	 */
	public static String getDeviceNode(){
		if(isXmlFileExist()){  // the elecscale xml file is exist. use the dynamic vid&pid.
			return getDeviceByXmlFile();
		}
		
		return null;
	}
	
	/**
	 * Walks /sys/class/tty and resolves each ttyACM entry three directories up and each ttyUSB
	 * entry four directories up, then reads idVendor, idProduct and bcdDevice there. listFiles
	 * gives no defined order, so when several ttys match, which one is returned is not fixed.
	 */
	private static  String getCharNodeByUSBid( int idvendor, int idproduct)  
    {
		String ttyDevNode = null;
        File devDir = new File("/sys/class/tty/");
        int venid = 0;
        int proid = 0; 
        int bcddevice = 0;
        /* find interface under USB tree */
        File[] lblPaths = devDir.listFiles();

        if (lblPaths == null) {
        	return null;
        }
        try 
        {	
        	for(File f:lblPaths)
        	{
        		// A missing attribute file makes readDevNode return null and parseInt throw; this
        		// catch skips only that tty and keeps scanning.
        		try {
        		String ttyName;
        		ttyName = f.getName();
        		if (ttyName.startsWith("ttyACM") )
        		{
        			// Sysfs stores the IDs as hex text, e.g. "1a86" parses to 0x1A86 = 6790.
        			venid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../idVendor"), 16);
        			proid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../idProduct"), 16);
        			bcddevice = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../bcdDevice"), 16);
        			if(venid == idvendor && proid == idproduct)
        			{
        				if (ELECSCALE_DEWO_BCDDEVICE != bcddevice){
	        				ttyDevNode = "/dev/"+ttyName;
        					return ttyDevNode;
        			}
        		}
        	}
        		else if (ttyName.startsWith("ttyUSB") )
        		{
        			venid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../../idVendor"), 16);
        			proid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../../idProduct"), 16);
        			bcddevice = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../../bcdDevice"), 16);
        			if(venid == idvendor && proid == idproduct)
        			{
        				if (ELECSCALE_DEWO_BCDDEVICE != bcddevice){
	        				ttyDevNode = "/dev/"+ttyName;
        					return ttyDevNode;
						}
        			}
        		}
        		} catch (Exception e) {
        		}
         	}
        	
        	return null;
        	
        } catch (Exception e) {
        }

        return ttyDevNode;
      }
	
	/**
	 * Returns the first line of the file, or null when opening or reading fails. If readLine
	 * succeeds but close throws, firstLine is already set and is still returned.
	 */
	private static  String readDevNode(String subPath) 
    {
		String firstLine = null;
		BufferedReader bufFile = null;
		try {
			bufFile = new BufferedReader(new FileReader(new File(subPath)));
			firstLine = bufFile.readLine();
			if (null != bufFile) {
				bufFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (null != bufFile) {
				try {
					bufFile.close();
				} catch (IOException ce) {
				}
			}
		}
		
		return firstLine;
    }
	
	/**
	 * Runs the full config-plus-sysfs scan on every call.
	 */
	public static boolean isDeviceConnected(){
		if (getDeviceNode() != null){
			return true;
		}
        return false;
	}
	
	public static String getDeviceNodeAddress(){
			return getDeviceNode();
	}
	
	/**
	 * Retry 9 times from 0 to 8.
	 */
	public static String getDeviceNodeAddressTimes(){
		String devNode = null;
		
		int retries=0;
		for(retries=0; retries<ELECSCALE_GET_NODE_RETRY; retries++){
			devNode = ElecScaleUtil.getDeviceNode();
			if (devNode != null){
				break;
			}
			SystemClock.sleep(ELECSCALE_GET_NODE_INTERVAL);
		}
		
		return devNode;
	}
	
	/**
	 * Same scan as getCharNodeByUSBid, but the IDs come back alongside the node. With no match it
	 * returns an object whose devicenode is null and whose IDs are 0, never null.
	 */
	private static NodesInfo getNodeInfoByUSBid( int idvendor, int idproduct)
    {
		NodesInfo nodesInfo = new NodesInfo(); 
				
        File devDir = new File("/sys/class/tty/");
        int venid = 0;
        int proid = 0;
        int bcddevice = 0;
        /* find interface under USB tree */
        File[] lblPaths = devDir.listFiles();

        if (lblPaths == null) {
        	return nodesInfo;
        }
        try 
        {	
        	for(File f:lblPaths)
        	{
        		try {
        		String ttyName;
        		ttyName = f.getName();
        		if (ttyName.startsWith("ttyACM") )
        		{
        			venid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../idVendor"), 16);
        			proid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../idProduct"), 16);
        			bcddevice = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../bcdDevice"), 16);
        			if(venid == idvendor && proid == idproduct)
        			{
        				if (ELECSCALE_DEWO_BCDDEVICE != bcddevice){
        					nodesInfo.devicenode = "/dev/"+ttyName;
	        				nodesInfo.idvendor = venid;
	        				nodesInfo.idproduct = proid;
        					return nodesInfo;
        				}
        			}
        		}
        		else if (ttyName.startsWith("ttyUSB") )
        		{
        			venid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../../idVendor"), 16);
        			proid = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../../idProduct"), 16);
        			bcddevice = Integer.parseInt(readDevNode(f.getAbsolutePath()+"/../../../../bcdDevice"), 16);
        			if(venid == idvendor && proid == idproduct)
        			{
        				if (ELECSCALE_DEWO_BCDDEVICE != bcddevice) {
            				nodesInfo.devicenode = "/dev/"+ttyName;
    	    				nodesInfo.idvendor = venid;
    	    				nodesInfo.idproduct = proid;
        					return nodesInfo;
        				}
        			}
        		} 
        		} catch (Exception e) {
        		}
         	}
        	
        	return nodesInfo;
        	
        } catch (Exception e) {
        }

        return nodesInfo;
	}
	
	/**
	 * Tries config entries in file order and stops at the first one that yields a device node.
	 * Otherwise it returns an object with devicenode null.
	 */
	private static NodesInfo getDeviceNodeInfoByXmlFile(){
		NodesInfo nodesInfo = new NodesInfo();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		String filePath = getXmlFilePath(); // the path of elecscale xml file.
		if(filePath!=null && !"".equals(filePath)){
			list = getXmlItemsList(filePath); // get all items from the elecscale xml file.
			
			if(list!=null && list.size()!=0){
				for(int i=0; i<list.size(); i++){
					int vid = convertStringToHex(list.get(i).get(ELECSCALE_ID_VENDOR_LABLE)); // convert string to int value.
					int pid = convertStringToHex(list.get(i).get(ELECSCALE_ID_PRODUCT_LABLE)); // convert string to int value.
					
					if( vid!=ELECSCALE_ID_INVALID && pid!=ELECSCALE_ID_INVALID ){ // get the VID/PID successfully.
						nodesInfo = getNodeInfoByUSBid( vid, pid);
							
						if(nodesInfo.devicenode != null) {
							return nodesInfo;
						}
					}else{ // get the VID/PID incorrectly.
						Log.d(TAG, "getDeviceNodeInfoByXmlFile --> get the incorrect data. idvendor: "+vid+" idproduct: "+pid);
					}
				}
			}else{
				Log.d(TAG, "getDeviceNodeInfoByXmlFile --> There is no item in xml file: "+filePath);
			}
		}else{
			Log.d(TAG, "getDeviceNodeInfoByXmlFile --> Do not have any elecscale xml file.");
		}
		
		return nodesInfo;
	}
	
	/**
	 * Turns a not-found result into null, so callers test for null rather than for an empty
	 * devicenode.
	 */
	public static NodesInfo getDeviceNodeInfo(){
		NodesInfo nodesInfo = new NodesInfo();
		
		if(isXmlFileExist()){
			NodesInfo nodesInfoDynamic = getDeviceNodeInfoByXmlFile();
			if(nodesInfoDynamic!=null && nodesInfoDynamic.devicenode!=null){
				return nodesInfoDynamic;
			}
		}
		return null;
	}
	
	/**
	 * Same nine-attempt, 5 ms polling as getDeviceNodeAddressTimes, keyed on a non-null NodesInfo.
	 */
	public static NodesInfo getDeviceNodeInfoTimes(){
		NodesInfo nodesInfo = null;
		int retries=0;
		
		for(retries=0; retries<ELECSCALE_GET_NODE_RETRY; retries++){
			nodesInfo = ElecScaleUtil.getDeviceNodeInfo();
			if (nodesInfo != null){
				break;
			}
			SystemClock.sleep(ELECSCALE_GET_NODE_INTERVAL);
		}
		
		return nodesInfo;
	}
	
	/**
	 * A directory at the path yields false; only a regular file counts.
	 */
	public static boolean isFileExist(String filePath){
		
		File xmlFile = new File(filePath);
		boolean isFileExist = ( xmlFile.exists() && xmlFile.isFile());
		
		return isFileExist;
	}
	
	/**
	 * Accepts only 0-9, a-f and A-F, so "0x1A86" fails on 'x'. An empty string passes, so callers
	 * must check the length first.
	 */
	private static boolean isHexString(String str)
	{
		if(str==null){
			return false;
		}
		
		for (int i = 0; i < str.length(); ++i)
		{
			if ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || (str.charAt(i) >= 'a' && str.charAt(i) <= 'f')
					|| (str.charAt(i) >= 'A' && str.charAt(i) <= 'F'))
				;
			else
				return false;
		}

		return true;
	}
    
    /**
     * The pattern strips every whitespace run, so " 1A86\n" becomes "1A86". Null input yields "".
     */
    public static String filterOutInVisableString(String str) { 
        String strFormated = ""; 
        if (str!=null) { 
            Pattern p = Pattern.compile("\\s*|\t|\r|\n"); 
            Matcher m = p.matcher(str); 
            strFormated = m.replaceAll(""); 
        } 
        return strFormated;
    }
	
	/**
	 * Worked example: " 1a86 " is trimmed to "1a86" and returns 6790. "0x1a86", null or
	 * whitespace-only returns -1. Eight hex digits above 7FFFFFFF make Integer.valueOf throw
	 * NumberFormatException, which propagates to the caller.
	 */
	private static int convertStringToHex(String str)
	{
		String strTemp = filterOutInVisableString(str);	
		
		if ( null == str || strTemp.length() == 0 || false == isHexString(strTemp))
			return -1;
		else
			return Integer.valueOf(strTemp, 16);
	}
	
	/**
	 * When neither file exists it returns "" rather than null, which is why callers test for both.
	 */
	public static String getXmlFilePath(){
		String filePath = ELECSCALE_XML_EXTERNAL_PATH; // the external xml file takes precedence.
		if (isFileExist(filePath)){
			return filePath;
		}
		
		filePath = ELECSCALE_XML_INTERNAL_PATH; // the system path of elecscale xml file.
		
		if(isFileExist(filePath)){
			return filePath;
		}
			
		Log.d(TAG, "Do not hava any elecscale xml file exist.");
		return "";
	}
	
	private static boolean isXmlFileExist(){
		boolean isFileExist = false;
		
		String filePath = getXmlFilePath();
		
		if (filePath!=null && !"".equals(filePath)){		
			isFileExist = true;
		}
		
		return isFileExist;
	}
	
	/**
	 * Parses to the end of the document, so the version attribute of the last XmlVersion element
	 * wins. The result is "" when there is no file or no such element. It is null when the element
	 * lacks the attribute, because getAttributeValue returns null for an absent attribute. On a
	 * parse error, whatever was read before the error is returned.
	 */
	public static String getXmlVersion() {
    	String strXmlVersion = "";
    	
    	String filePath = getXmlFilePath(); // the path of elecscale xml file.
    	
    	if(filePath == null || "".equals(filePath)){
    		
    		return strXmlVersion;
    	}
        
    	FileInputStream mFileInputStream = null;
    	
        try {
        	
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser xmlPullParser = factory.newPullParser();
        	
        	mFileInputStream = new FileInputStream(filePath);
        	// The encoding is forced to UTF-8 regardless of any XML declaration.
        	xmlPullParser.setInput(mFileInputStream,"utf-8");
        	
        	int type = xmlPullParser.getEventType(); // get the first event type
        	
        	// whether parse to the end of xml file or not
            while (type != XmlPullParser.END_DOCUMENT) 
            {
            	switch (type) 
            	{
	        		case XmlPullParser.START_DOCUMENT:
	        			break;
        		
	        		case XmlPullParser.END_DOCUMENT:
	        			break;
	        			
                	case XmlPullParser.START_TAG: // start parse a tag.
                		// get the version of elecscale xml file
                		if(xmlPullParser.getName().equals(ELECSCALE_XML_VERSION_LABLE)){
                			strXmlVersion = xmlPullParser.getAttributeValue(null, ELECSCALE_XML_VERSION_ATTR_LABLE);
                		}
                		break;
	                        
	                case XmlPullParser.TEXT: 
	                	break;
                }
                
            	type = xmlPullParser.next();
            }
        }catch (Exception e) {
        	Log.e(TAG, "getXmlVersion Exception. " + e);
        }
        finally{
        	
        	if ( null != mFileInputStream){
        		
        		try {
        			mFileInputStream.close();	
        		} catch (IOException e) {
                    Log.e(TAG, "getXmlVersion mFileInputStream close IOException. " + e);
        		}
			}
        }
        
        return strXmlVersion;
    }
	
	/**
	 * Raw attribute strings of one IdGroup. Any field is null when its attribute is absent, and
	 * convertStringToHex later maps that to -1.
	 */
	private static class IDItems{
    	String idvendor;
    	String idproduct;
    	String description;
	}
	
	/**
	 * Creates an item at each IdGroup start tag and stores it only at the matching end tag. A
	 * parse error therefore drops an unfinished group but keeps all groups completed before it,
	 * and the method returns that partial list rather than null.
	 */
	private static List getXmlItemsList(String filePath){
		IDItems idItems = null;
		
		if( null == filePath  ){
			Log.w(TAG, "getXmlItemsList filePath is null.");
			return null;
		}
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		FileInputStream mFileInputStream = null;
        try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			
			mFileInputStream = new FileInputStream(filePath);
            xmlPullParser.setInput(mFileInputStream,"utf-8");
            
            int type = xmlPullParser.getEventType(); // get the first event type
            
            // whether parse to the end of xml file or not
            while (type != XmlPullParser.END_DOCUMENT) 
            {
				switch (type) 
				{
					case XmlPullParser.START_DOCUMENT:
						break;
						
					case XmlPullParser.END_DOCUMENT:
						break;
                		
					case XmlPullParser.START_TAG: // start parse a tag.
						if ( xmlPullParser.getName().equals("IdGroup")){								
							idItems = new IDItems();
	                        idItems.idvendor = xmlPullParser.getAttributeValue(null, "VendorId");
	                        idItems.idproduct = xmlPullParser.getAttributeValue(null, "ProductId");
	                        idItems.description = xmlPullParser.getAttributeValue(null, ELECSCALE_ID_DESCRIPTION_LABLE);
	                     }
						
						break;
						
					case XmlPullParser.END_TAG: // finish parse a tag.
						String endTag = xmlPullParser.getName();
						// The name check stops other end tags from adding the last IdGroup again,
						// since idItems is not cleared after it is stored.
						if (null != idItems && endTag.equals("IdGroup")){
							
							addIDItem(list, idItems);
                    	}
						
						break;
						
						case XmlPullParser.TEXT: 
							break;
					}
					
				type = xmlPullParser.next();
			}
		}catch (Exception e) {
			Log.e(TAG, "getXmlItemsList Exception. " + e);
		}
		finally{
			
			if ( null != mFileInputStream){
				
				try {
					mFileInputStream.close();	
				} catch (IOException e) {
					Log.e(TAG, "getXmlItemsList mFileInputStream close IOException. " + e);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Copies the three attribute strings, nulls included, into a fresh map and appends it, so list
	 * order follows document order.
	 */
	private static void addIDItem(List<Map<String, String>> list, IDItems idItems){
		Map<String, String> map = new HashMap<String, String>();
	 	
	 	String vid = idItems.idvendor;
	 	String pid = idItems.idproduct;
	 	String des = idItems.description;
	 	
	 	map.put(ELECSCALE_ID_VENDOR_LABLE, vid);
	 	map.put(ELECSCALE_ID_PRODUCT_LABLE, pid);
	 	map.put(ELECSCALE_ID_DESCRIPTION_LABLE, des);
	 	
	 	list.add(map);
	}
	
	private static boolean isElecScaleDeviceByXmlFile(UsbDevice device){
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				
		String filePath = getXmlFilePath(); // the path of elecscale xml file.
        if(filePath!=null && !"".equals(filePath)){
        	list = getXmlItemsList(filePath ); // get all items from the elecscale xml file.
        	
        	if(list!=null && list.size()!=0){
        		int count = list.size();
	        	for(int i=0; i<count; i++){
		        	int vid = convertStringToHex(list.get(i).get(ELECSCALE_ID_VENDOR_LABLE)); // convert string to int value.
		        	int pid = convertStringToHex(list.get(i).get(ELECSCALE_ID_PRODUCT_LABLE)); // convert string to int value.
		        	
		     	   if( vid!=ELECSCALE_ID_INVALID && pid!=ELECSCALE_ID_INVALID ){ // get the VID/PID successfully.
		     		   
		        	   // UsbDevice reports IDs as ints, so they compare directly with the parsed
		        	   // hex values, e.g. 0x1A86 == 6790.
		        	   if(vid==device.getVendorId() && pid==device.getProductId()){
						   return true;
					   }
				   }else{ // get the VID/PID incorrectly.
					   Log.d(TAG, "isElecScaleDeviceByXmlFile --> get the incorrect data. idvendor: "+vid+" idproduct: "+pid); 
				   }
	        	}
        		
        	}else{
        		Log.d(TAG, "isElecScaleDeviceByXmlFile --> There is no item in xml file: "+filePath);
        	}
        }else{
        	Log.d(TAG, "isElecScaleDeviceByXmlFile --> Do not have any elecscale xml file.");
        }
		
		return false;
	}
	
	/**
	 * Returns null when there is no file or the file has no items. Otherwise it returns the first
	 * node found, or null after every entry fails.
	 */
	private static String getDeviceByXmlFile(){
		String devNode = null;
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		
		String filePath = getXmlFilePath(); // the path of elecscale xml file.
        if(filePath!=null && !"".equals(filePath)){
        	list = getXmlItemsList(filePath ); // get all items from the elecscale xml file.
        	
        	if(list!=null && list.size()!=0){
	        	for(int i=0; i<list.size(); i++){
		        	int vid = convertStringToHex(list.get(i).get(ELECSCALE_ID_VENDOR_LABLE)); // convert string to int value.
		        	int pid = convertStringToHex(list.get(i).get(ELECSCALE_ID_PRODUCT_LABLE)); // convert string to int value.
		        	
		     	   if( vid!=ELECSCALE_ID_INVALID && pid!=ELECSCALE_ID_INVALID ){ // get the VID/PID successfully.
		     		   devNode = getCharNodeByUSBid(vid, pid);
		     		   
		     			if(devNode != null) {
		     				return devNode;
		     			}
		     		   
					   }else{ // get the VID/PID incorrectly.
						   Log.d(TAG, "getDeviceByXmlFile --> get the incorrect data. idvendor: "+vid+" idproduct: "+pid); 
					   }
	        		
	        	}
        	}else{
        		Log.d(TAG, "getDeviceByXmlFile --> There is no item in xml file: "+filePath);
        		return null;
        	}
        }else{
        	Log.d(TAG, "getDeviceByXmlFile --> Do not have any elecscale xml file.");
        	return null;
        }
        
		return devNode;
	}
	
	/**
	 * A null devicenode means no matching tty was found. The fields are package-private, so only
	 * code in this package reads them directly.
	 */
	public static class NodesInfo{
		String devicenode;
		int idvendor;
		int idproduct;
	}
	
	// CRC-16 (polynomial 0x1021), returned high byte first
	public static byte[] calsCheckSumTScale(byte[] p)
	{
		short crc = 0;
		for (int j = 0; j < p.length; j++) {
			// Sign extension from a negative byte is harmless: 0x80 << 8 is 0xFFFF8000, and the
			// short cast keeps 0x8000.
			short tem = (short) (p[j] << 8);
			for (int i = 0; i < 8; i++) {
				// The sign of the 16-bit XOR tests whether the top bits of crc and the data
				// differ, which decides whether the polynomial is applied after the shift.
				boolean bl = (short) (crc ^ tem) < 0;
				crc = (short) (crc << 1);
				tem = (short) (tem << 1);
				if (bl) {
					crc = (short) (crc ^ 0x1021);
				}
			}

		}
		// The arithmetic shift of a negative short still yields the correct high byte, because the
		// byte cast keeps only the low 8 bits.
		return new byte[] { (byte) (crc >> 8), (byte) (crc & 0xff)};
	}
	
}
