/*
 * Resolves the scanner module name through SoftwareDecodeScanner, caches it in a static field
 * shared by every instance, and uses it to answer type, update-support, version and update-file
 * queries. The queries without a name argument call checkScannerModuleName first, so any of them
 * may be called first. The version and update queries return -900 or "not-support" when the name
 * is still "unknown", when ScannerModulesValues reports no update support (unless an update is
 * forced), or when the mapped type is not "Software Modules".
 */
package com.lanrolor.hcdpos.scannermanager.scannermodules;

import android.content.Context;
import android.util.Log;

import com.lanrolor.hcdpos.utils.Values;

public class ScannerModules {
    private static final String TAG = "HCDPOSJAR.ScannerModules";

    private Context mContext;
    /**
     * Static, so the detected name is shared by all instances; once it holds anything other than
     * "unknown", detection is never run again.
     */
    private static String mModulesName = "unknown";

    public ScannerModules(Context context) {

        Log.d(TAG, "Scanner in hcdpos.jar Version: " + Values.getSDKVersion());
        mContext = context;
    }

    public boolean checkScannerModuleName(){
        // Detection runs only while the cache is "unknown". The result is stored even when it is
        // still "unknown", so a later call tries detection again instead of giving up.
        if (mModulesName.equals("unknown") && (mModulesName = getScannerModuleName()).equals(
                "unknown")) {
            return false;
        }

        return true;
    }

    /**
     * Reads the cache without running detection, so this returns "unknown" until a check method
     * has found a name.
     */
    public String getModuleNameValue(){
        return mModulesName;
    }

    /**
     * Queries SoftwareDecodeScanner on every call and does not touch the cache; a name other than
     * "unknown" is also logged.
     */
    public String getScannerModuleName() {
        String moduleName = SoftwareDecodeScanner.getSoftwareModuleName();
        if (!"unknown".equals(moduleName)) {
            Log.d(TAG, "getScannerModuleName Software moduleName: " + moduleName);
            return moduleName;
        }


        return moduleName;
    }

    public String getScannerModuleType() {
        if (checkScannerModuleName()) {
            return ScannerModulesValues.mapModuleNameToType(mModulesName);
        }

        // Reached when detection still yields "unknown".
        return "other modules";
    }

    /**
     * Maps the given name directly, without detection or the cache.
     */
    public String getScannerModuleType(String moduleName) {
        return ScannerModulesValues.mapModuleNameToType(moduleName);
    }

    public boolean isScannerModuleUpdateSupport(){
        String moduleName;
        if (!checkScannerModuleName()){
            return false;
        }
        moduleName = mModulesName;
        if (ScannerModulesValues.isScannerModuleUpdateSupport(moduleName)){
            return true;
        }else{
            return false;
        }
    }

    public String getScannerModuleSoftwareVersion() {
        String versionStr = "not-support";

        if (!checkScannerModuleName()) {
            return versionStr;
        }

        if (ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName)
                && getScannerModuleType().equals("Software Modules")) {
            versionStr = SoftwareDecodeScanner.getSoftwareModuleSoftwareVersion(mModulesName);
        }

        return versionStr;
    }

    public int verifyScannerModuleSoftwareVersion() {
        if (!checkScannerModuleName()) {
            return -900;
        }

        return verifyScannerModuleSoftwareVersion(mModulesName);
    }

    /**
     * Uses only the given name, not the cache; a name that maps to any type other than "Software
     * Modules" returns -900 without calling SoftwareDecodeScanner.
     */
    public int verifyScannerModuleSoftwareVersion(String moduleName) {
        int retCode = -900;

        if (ScannerModulesValues.isScannerModuleUpdateSupport(moduleName) && getScannerModuleType(moduleName)
                .equals("Software Modules")) {
            retCode = SoftwareDecodeScanner.verifySoftwareModuleSoftwareVersion(moduleName);
        }

        return retCode;
    }

    public int updateScannerModule(boolean forceUpdate){
        if (!checkScannerModuleName()){
            return -900;
        }
        // forceUpdate skips only the update-support check; a known name and the "Software Modules"
        // type are still required.
        if (!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName) && !forceUpdate){
            return -900;
        }

        if (getScannerModuleType().equals("Software Modules")){
            return SoftwareDecodeScanner.updateSoftwareModule(forceUpdate);
        }
        return -900;
    }

    public int checkScannerModuleUpdateFile(){
        if (!checkScannerModuleName()){
            return -900;
        }

        if (!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName)){
            return -900;
        }

        if (getScannerModuleType().equals("Software Modules")){
            return SoftwareDecodeScanner.checkSoftwareModuleUpdateFile(mModulesName);
        }

        return -900;
    }

    public String getScannerModuleUpdateFileName(){
        if (!checkScannerModuleName()){
            return "not-support";
        }

        if (!ScannerModulesValues.isScannerModuleUpdateSupport(mModulesName)){
            return "not-support";
        }

        if (getScannerModuleType().equals("Software Modules")){
            return SoftwareDecodeScanner.getSoftwareModuleUpdateFileName(mModulesName);
        }

        return "not-support";
    }

}
