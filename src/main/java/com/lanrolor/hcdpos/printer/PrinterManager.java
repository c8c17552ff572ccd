package com.lanrolor.hcdpos.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.lanrolor.hcdpos.utils.Nodes;
import com.lanrolor.hcdpos.utils.SystemProperties;
import com.lanrolor.hcdpos.utils.Values;

/**
 * Client for the HCD printer service.
 */
public class PrinterManager {
	private static final String TAG = "HCDPOSJAR.PrinterManager";

	private Context mContext;
	private boolean mAttached = false;
	/**
	 * Set only by the connection callbacks and cleared by detach. Every wrapper below returns its
	 * fallback (-1, false, "" or null) both when this is null and on RemoteException, so a caller
	 * sees the same value for "not bound" and "call failed".
	 */
	public IPrinterManager mService;
	
    public PrinterManager(Context context) {
    	Log.d(TAG, "hcdpos.jar Version: " + Values.getSDKVersion());
        mContext = context;
    }
    
    /**
     * Callbacks arrive on the main thread some time after bindServiceAsUser returns, so mService
     * can still be null right after a successful attach.
     */
    private ServiceConnection mPrinterServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
        	mService = IPrinterManager.Stub.asInterface(service);
            Log.d(TAG, "mPrinterServiceConnection connect.");
        }

        public void onServiceDisconnected(ComponentName name) {
        	// The binding stays in place, so mAttached is kept for detach; attach binds again
        	// because mService is null.
        	mService = null;
            Log.d(TAG, "mPrinterServiceConnection disconnect.");
        }
    };
    
	/**
	 * Returns whether the bind request was accepted, not whether the service is connected. Check
	 * isServiceReady, or use ensurePrinterManagerAttached, before relying on the wrappers.
	 */
	public boolean attach() {
		// A bind that was accepted but hasn't connected yet fails this test, so calling attach
		// again issues another bind.
		if (mAttached && (mService != null)) {
			Log.w(TAG, "PrinterManager attach already.");
			return true;
		}
		
		Intent printerIntent = new Intent();
		printerIntent.setAction("com.lanrolor.hcdprinterservice.AIDL_SERVICE");
		printerIntent.setPackage("com.lanrolor.hcdprinterservice");
    	mAttached = mContext.bindServiceAsUser(printerIntent, mPrinterServiceConnection, Context.BIND_AUTO_CREATE, UserHandle.OWNER);
    	
    	if (!mAttached) {
    		Log.e(TAG, "unable to bind UsartProtocolService");
        }
    	Log.d(TAG, "PrinterManager attach final.");
		return mAttached;
	}
	
	public void detach() {
		// Unbinds whenever a bind was accepted, including while it is still pending.
		if (mAttached) {
			mContext.unbindService(mPrinterServiceConnection);
			mAttached = false;
			mService = null;
			
	    	Log.d(TAG, "PrinterManager detach final.");
		} else {
			Log.w(TAG, "PrinterManager detach already.");
		}
	}
	
	public boolean isServiceReady() {
		return (mService != null);
	}
	
	/**
	 * Allows up to 100 refused binds 100 ms apart, about 10 s, before giving up with false. Once a
	 * bind is accepted it waits for onServiceConnected from the same budget. That callback runs on
	 * the main thread, so calling this on the main thread returns false once the budget runs out.
	 */
	public synchronized boolean ensurePrinterManagerAttached() {
		if (isServiceReady()) {
			return true;
		}

		int attachTimes = 100;
		while ((attachTimes > 0) && !isServiceReady()) {
			if (!attach()) {
				attachTimes--;
				SystemClock.sleep(100);
				continue;
			}

			// Polls every 100 ms while holding this object's lock, so other callers of this method
			// wait until the connection arrives or the budget runs out.
			while (!isServiceReady() && (attachTimes > 0)) {
				attachTimes--;
				SystemClock.sleep(100);
			}
			return isServiceReady();
		}

		return false;
    }
    
	/**
	 * Get the Normal MCU chip ID value for HcdPrinter.
     * 
	 * @return the chip id, or -1 on error.
	 */
	public int getNormalMCUChipID() {
		try {
			if (mService != null) {
				return mService.getNormalMCUChipID();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getNormalMCUChipID : " + e);
		}
		return -1;
	}
    
	/**
	 * Get the MCU Chip ID.
     * 
	 * @return MCU chip id, or -1 on error.
	 */
	public int getMCUChipID() {
		try {
			if (mService != null) {
				return mService.getMCUChipID();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getMCUChipID : " + e);
		}
		
		return -1;
	}
	
	/**
	 * Get the MCU version value for HcdPrinter.
     * 
	 * @return -1, Error
	 *         int, version.
	 */
	public int getMCUVersion() {
		try {
			if (mService != null) {
				return mService.getMCUVersion();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getMCUVersion : " + e);
		}

		return -1;
	}

	/**
	 * Verify MCU Magic Number valid.
	 */
	public boolean verifyMCUMagicNumber() {
		try {
			if (mService != null) {
				return mService.verifyMCUMagicNumber();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in verifyMCUMagicNumber : " + e);
		}
		
		return false;
	}
    
	/**
	 * Check MCU and update MCU if necessary.
	 * 
	 * @return The MCU update result. True for normal, or false for update failed.
	 */
	public boolean doMCUCheckAndUpdate(boolean force) {
		try {
			// When unbound this returns false, the same value the Javadoc gives for a failed
			// update.
			if (mService != null) {
				return mService.doMCUCheckAndUpdate(force);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doMCUCheckAndUpdate : " + e);
		}
		
		return false;
	}
	
	/**
	 * Open Cash Box.
	 * 
	 * @return The cash box open result. True for ok, or false for error occurred.
	 */
	public boolean openCashBox(int timeout) {
		try {
			if (mService != null) {
				return mService.openCashBox(timeout);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in openCashBox : " + e);
		}
		
		return false;
	}

	/**
	 * Set custom printer buzzer.
	 * 
	 * @return The buzzer open result. True for ok, or false for error occurred.
	 */
	public boolean openBuzzer(int count, boolean io, int pieceon, int pieceoff) {
		try {
			if (mService != null) {
				return mService.openBuzzer(count, io, pieceon, pieceoff);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in openBuzzer : " + e);
		}
		
		return false;
	}
	
	/**
	 * Set speak input output.
	 * 
	 * @return The io set result. True for ok, or false for error occurred.
	 */
	public boolean setSpeakIO(boolean io) {
		try {
			if (mService != null) {
				return mService.setSpeakIO(io);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in setSpeakIO : " + e);
		}
		
		return false;
	}
	
	/**
	 * Send ByteArray data to the HcdPrinter.
	 * 
	 * @return The print data binder result. True for ok, or false for error occurred.
	 */
	public boolean doPrint(byte[] data) {
		try {
			if (mService != null) {
				return mService.doPrint(data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doPrint : " + e);
		}
		
		return false;
	}

    /**
     * Print data to paper.
     */
	public boolean doPrintNew(byte[] data) {
		try {
			if (mService != null) {
				return mService.doPrintNew(data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doPrintNew : " + e);
		}
		
		return false;
	}

    /**
     * Print UTF8 data to paper.
	 * 
	 * @return The print data binder result. True for ok, or false for error occurred.
     */
	public boolean doPrintUTF8(byte[] data) {
		try {
			if (mService != null) {
				return mService.doPrintUTF8(data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doPrintUTF8 : " + e);
		}
		
		return false;
	}

    /**
     * Print UTF8 data to paper.
     */
	public boolean doPrintUTF8New(byte[] data) {
		try {
			if (mService != null) {
				return mService.doPrintUTF8New(data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doPrintUTF8New : " + e);
		}
		
		return false;
	}

    /**
     * Print UTF8 data to paper, with a flag.
     */
	public boolean doPrintUTF8NewFlag(int flag, byte[] data) {
		try {
			if (mService != null) {
				return mService.doPrintUTF8NewFlag(flag, data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doPrintUTF8NewFlag : " + e);
		}
		
		return false;
	}
	
	/**
	 * Print picture data to paper. 
	 */
	public boolean doPrintBmp(byte[] data) {
		try {
			if (mService != null) {
				return mService.doPrintBmp(data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doPrintBmp : " + e);
		}

		return false;
	}
    
	/**
	 * Do Usart Test.
	 */
	public boolean doUsartTest(byte data[]) {
		try {
			if (mService != null) {
				return mService.doUsartTest(data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doUsartTest : " + e);
		}
		
		return false;
	}
	
	/**
	 * Retrieve the MCU status.
	 */
	public int getMCUStatus() {
		// Returns -1 when unbound or when the call throws; that value satisfies neither
		// isMCUStatusNormal nor isMCUStatusMCUUpdateFail.
		try {
			if (mService != null) {
				return mService.getMCUStatus();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getMCUStatus : " + e);
		}
		
		return -1;
	}

	/**
	 * Set MCU status.
	 */
	public void setMCUStatus(int status) {
		// Nothing is returned, so a missing service or a RemoteException shows up only in the log.
		Log.d(TAG, "do setMCUStatus status: " + status);

		try {
			if (mService != null) {
				mService.setMCUStatus(status);
			} else {
				Log.w(TAG, "setMCUStatus status:" + status + ", but mService is null.");
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in setMCUStatus : " + e);
		}
	}

	/**
	 * Retrieve the MCU ready status.
	 */
	public boolean getMCUReady() {
		try {
			if (mService != null) {
				return mService.getMCUReady();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getMCUReady : " + e);
		}
		
		return false;
	}
	
	/**
	 * Set MCU ready status.
	 * 
	 * @param ready: Ready or not.
	 * @return true if the status was sent to the service.
	 */
	public boolean setMCUReady(boolean ready) {
		Log.d(TAG, "do setMCUStatus ready: " + ready);
		
		try {
			if (mService != null) {
				mService.setMCUReady(ready);
			} else {
				Log.w(TAG, "setMCUReady ready:" + ready + ", but mService is null.");
				return false;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in setMCUReady : " + e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Get the printer status.
	 * 
	 * @return The printer status value. Return -1 if error occurred.
	 */
	public int getPrinterStatus() {
		try {
			if (mService != null) {
				return mService.getPrinterStatus();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getPrinterStatus : " + e);
		}
		
		return -1;
	}
	
	/**
	 * Get the printer cutter status.
	 * 
	 * @return The printer cutter status. Return true if error occurred.
	 */
	public boolean getPrinterCutterStatus() {
		try {
			if (mService != null) {
				return mService.getPrinterCutterStatus();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getPrinterCutterStatus : " + e);
		}
		
		return true;
	}

	/**
	 * Get the printer buffer size. 
	 * 
	 * @return The buffer size available. -1:Error.
	 */
	public int getPrinterBufferSize() {
		try {
			if (mService != null) {
				return mService.getPrinterBufferSize();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getPrinterBufferSize : " + e);
		}
		
		return -1;
	}
	
	/**
	 * Get the DOCK MCU hardware version information.
	 * 
	 * @return The DOCK MCU hardware version. Return -1 if error occurred.
	 */
	public int getDockHWVersion() {
		try {
			if (mService != null) {
				return mService.getDockHWVersion();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getDockHWVersion : " + e);
		}
		
		return -1;
	}

	/**
	 * Get the feed key value.
	 * 
	 * @return the key value, or -1 if error occurred.
	 */
	public int getFeedKeyValue() {
		try {
			if (mService != null) {
				return mService.getFeedKeyValue();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getFeedKeyValue : " + e);
		}
		
		return -1;
	}

	/**
	 * Check the firmware filename version.
	 * 
	 * @return the check result, false if error occurred.
	 */
	public boolean checkMCUFileNameVersion() {
		try {
			if (mService != null) {
				return mService.checkMCUFileNameVersion();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in checkMCUFileNameVersion : " + e);
		}
		
		return false;
	}
	
	/**
	 * Get the printer vendor code and version.
	 * 
	 * @return The PrinterVendorAndVersion value. Empty string if error occurred.
	 */
	public String getPrinterVendorAndVersion() {
		try {
			if (mService != null) {
				return mService.getPrinterVendorAndVersion();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getPrinterVendorAndVersion : " + e);
		}
		
		return "";
	}
	
	/**
	 * Get MCU Flash Size.
     * 
	 * @return MCU FLASH SIZE.
	 */
	public long getMCUFlashSize() {
		// Returns -1 when unbound or when the call throws.
		try {
			if (mService != null) {
				return mService.getMCUFlashSize();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getMCUFlashSize : " + e);
		}
		
		return -1;
	}
	
	/**
	 * Check the MCU Flash Integrity.
	 * 
	 * @return MCU FLASH INTEGRITY BOOL VALUE.
	 */
	public boolean checkMCUFlashIntegrity() {
		// The warning below is logged only in the unbound case; a RemoteException logs an error
		// instead.
		try {
			if (mService != null) {
				return mService.checkMCUFlashIntegrity();
			}
			Log.w(TAG, "checkMCUFlashIntegrity, but mService is null.");
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in checkMCUFlashIntegrity : " + e);
		}
		
		return false;
	}
	
	/**
	 * Control Printer Cutter.
	 * 
	 * @return the result, or -1 if error occurred.
	 */
	public int doCutterStep(boolean fullcut, int stepcount) {
		try {
			if (mService != null) {
				return mService.doCutterStep(fullcut, stepcount);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doCutterStep : " + e);
		}
		
		return -1;
	}
	
	/**
	 * Get Printer Header Temperature.
	 * 
	 * @return Header Temperature Value.
	 */
	public int getPrinterHeaterTemperature() {
		// Returns -1 when unbound or when the call throws.
		try {
			if (mService != null) {
				return mService.getPrinterHeaterTemperature();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getPrinterHeaterTemperature : " + e);
		}
		
		return -1;
	}

	/**
	 * Check Printer Cutter.
	 * 
	 * @return Whether the cutter is good or not.
	 */
	public boolean checkPrinterCutter() {
		try {
			if (mService != null) {
				return mService.checkPrinterCutter();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in checkPrinterCutter : " + e);
		}
		
		return false;
	}

	/**
	 * Set the feed key enable.
	 * 
	 * @return the result
	 */
	public boolean setFeedKeyEnable(boolean enable) {
		try {
			if (mService != null) {
				return mService.setFeedKeyEnable(enable);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in setFeedKeyEnable : " + e);
		}
		
		return false;
	}

	/**
	 * Get the buzzer enable property.
	 * 
	 * @return the property value, or -1 if error occurred.
	 */
	public int getBuzzerEnable() {
		try {
			if (mService != null) {
				return mService.getBuzzerEnable();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getBuzzerEnable : " + e);
		}

		return -1;
	}

	/**
	 * Set the buzzer enable property.
	 * 
	 * @return the result.
	 */
	public boolean setBuzzerEnable(boolean enable) {
		try {
			if (mService != null) {
				return mService.setBuzzerEnable(enable);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in setBuzzerEnable : " + e);
		}

		return false;
	}

	/**
	 * Common Setting.
	 * 
	 * @return the result
	 */
	public int doCommonSetting(int type, int data) {
		// Returns -1 when unbound or when the call throws.
		try {
			if (mService != null) {
				return mService.doCommonSetting(type, data);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in doCommonSetting : " + e);
		}
		
		return -1;
	}

	/**
	 * Get The Printer Extra Data.
	 *  
	 * @return PrinterExtraData Entity.
	 */
	public PrinterExtraData getPrinterExtraData() {
		// Returns null when unbound or when the call throws, so check the result before using it.
		try {
			if (mService != null) {
				return mService.getPrinterExtraData();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getPrinterExtraData : " + e);
		}
		
		return null;
	}
	
	/**
	 * Reset Printer Extra Data.
	 *  
	 * @return the result
	 */
	public boolean resetPrinterExtraData() {
		try {
			if (mService != null) {
				return mService.resetPrinterExtraData();
			}
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in resetPrinterExtraData : " + e);
		}
		
		return false;
	}

	/**
	 * Static and independent of the binding, so it can be checked before attach.
	 */
	public static final boolean isSupport() {
		return !Nodes.isNodeAbnormalString(Nodes.getMCUTTYDevice());
	}
	
	public static final boolean is58Printer() {
		// Only the exact value "58" counts; an unset property reads as "" and gives false.
		String printerSize = SystemProperties.get("ro.rk.hw.printer_size", "");

		if ("58".equals(printerSize)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Judge the MCU Status UPDATEFAILED.
	 * @return whether it's update failed.
	 */
	public boolean isMCUStatusMCUUpdateFail(int status) {
		return (status == 10);
	}

	
	/**
	 * Judge the MCU Status NORMAL.
	 * @return whether it's normal.
	 */
	public boolean isMCUStatusNormal(int status) {
		return (status == 1);
	}

}
