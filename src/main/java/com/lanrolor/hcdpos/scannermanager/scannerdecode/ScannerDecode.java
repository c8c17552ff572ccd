/*
 * Routes scan start, stop and trigger calls either to a per-instance SoftwareScanCode or to the
 * static HardwareScanCode serial reader. The route is chosen on each call. The ro.rk.hw.sw_scanner
 * property selects the software path; otherwise a configured scanner tty selects the hardware
 * path; otherwise the call is only logged. The startSoftwareScanCode overloads skip that choice
 * and always go to SoftwareScanCode. getScannerCodeType reports a type from a separate check and
 * caches it.
 */
package com.lanrolor.hcdpos.scannermanager.scannerdecode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lanrolor.hcdpos.scannermanager.scannermodules.SoftwareDecodeScanner;
import com.lanrolor.hcdpos.utils.Nodes;
import com.lanrolor.hcdpos.utils.SystemProperties;
import com.lanrolor.hcdpos.utils.Values;

public class ScannerDecode {

    private static final String TAG = "HCDPOSJAR.ScannerDecode";
    private SoftwareScanCode mSoftwareScanCode;
    // 0 = not determined yet, 1 = hardware, 2 = software decode
    private static int mScannerType;
    private Context mContext;

    public interface ScannerValueListener{
        void onScannerValue(String aString);
    }

    public ScannerDecode(Context aContext){
        Log.d(TAG, "hcdpos.jar Version: " + Values.getSDKVersion());
        mContext = aContext;
        mSoftwareScanCode = new SoftwareScanCode(aContext);
        // mScannerType is static but reset here, so each new instance makes the next
        // getScannerCodeType call, from any instance, check again.
        mScannerType = 0;
    }

    public boolean isSoftwareDecodeScanner(){
        return 2 == getScannerCodeType();
    }

    /**
     * Asks SoftwareDecodeScanner once and caches 2 or 1. It does not read the system property that
     * startScanCode and stopScanCode use.
     */
    public int getScannerCodeType(){
        if(mScannerType != 0){
            return mScannerType;
        }

        if(SoftwareDecodeScanner.isSoftwareDecodeScanner()){
            mScannerType = 2;
        }else{
            mScannerType = 1;
        }

        Log.d(TAG, "getScannerCodeType mScannerType: "+mScannerType);
        return mScannerType;
    }

    /**
     * For the hardware path, listener values arrive on the serial reader thread rather than the
     * caller's thread.
     */
    public void startScanCode(ScannerValueListener listener){
        if(isSupportScanner()){
            Log.d(TAG, "startScanCode Software Scanner");
            mSoftwareScanCode.startSoftwareScanCode(listener);
        }else{
            if(isSupportHWScanner()) {
                Log.d(TAG, "startScanCode Hardware Scanner");
                HardwareScanCode.startHardwareScanCode(listener);
            }else{
                Log.d(TAG, "startScanCode Unknown Scanner, not support.");
            }

        }
    }

    public void stopScanCode(){
        if(isSupportScanner()){
            Log.d(TAG, "stopScanCode Software Scanner");
            mSoftwareScanCode.stopSoftwareScanCode();
        }else{
            if(isSupportHWScanner()) {
                Log.d(TAG, "stopScanCode Hardware Scanner");
                HardwareScanCode.stopHardwareScanCode();
            }else{
                Log.d(TAG, "stopScanCode Unknown Scanner, not support.");
            }
        }
    }

    /**
     * Only the software path has a trigger; on other devices this just logs.
     */
    public void doScanTrigger(){
        if(isSupportScanner()){
            Log.d(TAG, "doScanTrigger Software Scanner");
            mSoftwareScanCode.doSoftwareScanTrigger();
        }else{
            Log.d(TAG, "doScanTrigger Unknown Scanner, not support.");
        }
    }

    public void startSoftwareScanCode(ScannerValueListener listener, int aPreviewType, SurfaceTexture aSurfaceTexture
            , SurfaceHolder aSurfaceHolder, AssetFileDescriptor aBeepFileDesc, boolean aPreviewContinuous){
        Log.d(TAG, "startSoftwareScanCode showType " +aPreviewType+ " previewContinous: "+aPreviewContinuous);
        mSoftwareScanCode.startSoftwareScanCode(listener,aPreviewType,aSurfaceTexture,aSurfaceHolder,aBeepFileDesc,aPreviewContinuous);
    }

    public void startSoftwareScanCode(ScannerValueListener listener, int aPreviewType, SurfaceTexture aSurfaceTexture
            , SurfaceHolder aSurfaceHolder, AssetFileDescriptor aBeepFileDesc, boolean aPreviewContinuous, int aFacing){
        Log.d(TAG, "startSoftwareScanCode showType " +aPreviewType+ " previewContinous: "+aPreviewContinuous +" facingType: "+aFacing);
        mSoftwareScanCode.startSoftwareScanCode(listener,aPreviewType,aSurfaceTexture,aSurfaceHolder,aBeepFileDesc,aPreviewContinuous, aFacing);
    }

    public void startSoftwareScanCode(ScannerValueListener listener, SurfaceTexture aSurfaceTexture){
        Log.d(TAG, "startSoftwareScanCode no-preview.");
        // Uses preview type 1 with the given texture, no beep file and no continuous preview.
        mSoftwareScanCode.startSoftwareScanCode(listener,1,aSurfaceTexture,null,null,false);
    }

    public void startSoftwareScanCode(ScannerValueListener listener, SurfaceHolder aSurfaceHolder){
        Log.d(TAG, "startSoftwareScanCode preview.");
        // Uses preview type 2, drawn into the given holder, with the same defaults as the texture
        // overload.
        mSoftwareScanCode.startSoftwareScanCode(listener,2,null,aSurfaceHolder,null,false);
    }

    public void startSoftwareScanCode(ScannerValueListener listener){
        Log.d(TAG, "startSoftwareScanCode listener.");
        mSoftwareScanCode.startSoftwareScanCode(listener);
    }

    public void stopSoftwareScanCode(){
        Log.d(TAG, "stopSoftwareScanCode");
        mSoftwareScanCode.stopSoftwareScanCode();
    }

    public void releaseSoftwareScanCode(){
        mSoftwareScanCode.doSoftwareScanRelease();
    }

    public void doSoftwareScanTrigger(){
        mSoftwareScanCode.doSoftwareScanTrigger();
    }

    public void enableSoftwareScanBuzzer(boolean bEanble){
        mSoftwareScanCode.enableHardwareBuzzer(bEanble);
    }

    public boolean isSupportScanner(){
        // Read on every call; a missing property counts as false.
        return SystemProperties.getBoolean("ro.rk.hw.sw_scanner", false);
    }

    public boolean isSupportHWScanner(){
        // True when the node lookup returns anything other than the Values.STRING_NOT_SUPPORT
        // object.
        return Values.STRING_NOT_SUPPORT != Nodes.getScannerTTYDevice();
    }


}
