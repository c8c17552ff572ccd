/*
 * Wraps the remote authorize service registered under SERVICE_NAME. init binds the proxy, creates
 * a main-looper Handler and registers the binder callback stub. The stub posts each result state
 * to that Handler, and handleMessage passes it to the app's AuthorizeCallback on the main thread.
 * Every public operation first calls checkSelf, which rebinds when the binder is dead, then calls
 * the proxy only if it is non-null. On failure the boolean methods give false and
 * getEnterStaffInfo gives null. setAuthorizeApplicationList also writes the icon to a PNG under
 * SAVE_DIR before sending it.
 */
package cn.zenvavan.pos.sdk.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.authorize.IAuthorizeCallback;
import cn.zenvavan.service.authorize.IAuthorizeService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthorizationManagerImp implements AuthorizationManager, Handler.Callback {

    static final String SERVICE_NAME = "service_authorize";
    public static final String TAG = "AuthorizationManagerImp";
    private WeiposImpl parent;

    private IAuthorizeService mIAuthorizeService;
    /**
     * App-supplied listener; while it is null, handleMessage drops incoming results.
     */
    private AuthorizeCallback mAuthorizeCallback;
    /**
     * Set by init to a main-looper Handler; destory nulls it, after which the callback stub stops
     * posting results.
     */
    private Handler mHandler = null;
    private String SHOW_AUTHORIZE_DIALOG = "weipos.intent.action.authorize_dialog";
    private String SAVE_DIR = "/sdcard/author/";

    /**
     * The same stub object is passed to setAuthorizeCallback on every successful init, including
     * rebinds from checkSelf.
     */
    private IAuthorizeCallbackImp mIAuthorizeCallbackImp = new IAuthorizeCallbackImp();
    /**
     * Binds only if the parent check passes; otherwise the first operation's checkSelf tries
     * again.
     */
    protected AuthorizationManagerImp() throws DeviceStatusException {
        Log.i(TAG, "create AuthorizationManagerImp");
        parent = (WeiposImpl) WeiposImpl.as();
        if (parent.checkWeiposService()) {
            init();
        }
    }


    private void init() {
        Log.i(TAG, "init AuthorizationManagerImp");
        try {
            IWeiposService serviceManager = parent.getWeiposService();
            IBinder binder = serviceManager.getService(SERVICE_NAME);
            if (binder != null){
                mIAuthorizeService =  IAuthorizeService.Stub.asInterface(binder);
                mHandler = null;
                // Bound to the main looper so handleMessage, and with it the app callback, runs on
                // the main thread rather than the binder thread that delivers results.
                mHandler = new Handler(Looper.getMainLooper(),this);
                // Registered after mHandler is assigned, so a result arriving right away already
                // finds a Handler to post to.
                mIAuthorizeService.setAuthorizeCallback(mIAuthorizeCallbackImp);
                return;
            }
            // No binder means the ability is unsupported; the message names AuthorizationManager
            // by simple name, language chosen by isZh.
            boolean isZh = WeiposImpl.isZh(parent.getContext());
            if(isZh){
                parent.sendInitErr(String.format("不支持 %s能力！", AuthorizationManager.class.getSimpleName()));
            }else{
                parent.sendInitErr(String.format("Does not support the ability to %1$s !", AuthorizationManager.class.getSimpleName()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            parent.sendInitErr(e.getMessage());
        }
    }

    /**
     * Returns without change when the parent check fails, and keeps a live, pingable proxy.
     * Otherwise it clears the proxy and re-runs init, only logging if that fails, so callers must
     * still null-check mIAuthorizeService.
     */
    private void checkSelf(){
            if(!parent.checkWeiposService()){
                return;
            }
            if (null != mIAuthorizeService) {
                IBinder b = mIAuthorizeService.asBinder();
                if (b.isBinderAlive() && b.pingBinder()) {
                    return;
                }
            }

            mIAuthorizeService = null;//保证一致性
            init();
            if(mIAuthorizeService == null){
                parent.logCanNotFoundSubService(this.getClass().getName());
            }
    }

    @Override
    public void destory() {
        mHandler = null;
        mIAuthorizeCallbackImp = null;
    }

    @Override
    public void requestAuthorize(String appId, String serialNumber, String date) {
        checkSelf();
        if(mIAuthorizeService != null){
            try {
                mIAuthorizeService.askAuthorize(appId, serialNumber, date);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        if(mAuthorizeCallback != null){
            mAuthorizeCallback.getAuthorizeResult(msg.arg1);
        }

        return false;
    }

    @Override
    public void setAuthorizeCallback(AuthorizeCallback callback) {
        this.mAuthorizeCallback = callback;
    };
    @Override
    public void setAuthorizeApplicationList(String packageName, Bitmap icon, int authState, List<String> permissionList) {
        checkSelf();
        if(mIAuthorizeService != null){
            // One-entry map keyed by packageName, holding the same icon that is also saved to disk
            // below.
            Map<String,Bitmap> authIconMap = new HashMap<String,Bitmap>();
            authIconMap.put(packageName,icon);
            saveMyBitmap(packageName, icon);
            try {
                mIAuthorizeService.setAuthorizeApplicationList(packageName, authIconMap, authState,permissionList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes mBitmap as a PNG named after bitName inside SAVE_DIR: for bitName "com.a.b" the file
     * is SAVE_DIR + "com.a.b.png". mkdir creates only the last directory level. Failures are
     * printed, not thrown, and mBitmap must be non-null for compress.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        Log.i(TAG,"bitName: " + bitName + "   mBitmap:" + mBitmap);
        File f = new File(SAVE_DIR);
        if (!f.exists()) {
            f.mkdir();
        }
        f = new File(SAVE_DIR + bitName + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A failed open leaves fOut null; returning here skips compress, which would otherwise
        // throw on a null stream.
        if (fOut == null) {
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a binder thread; each result becomes message 0 with the state in arg1, moved onto
     * the main-looper Handler.
     */
    class  IAuthorizeCallbackImp  extends IAuthorizeCallback.Stub{

        @Override
        public void getAuthorizeResult(int state) throws RemoteException {
            // Reading mHandler once into a local keeps a destory that runs between the null check
            // and the send from turning it into a null dereference.
            Handler handler = mHandler;
            if (handler != null) {
                Message msg = handler.obtainMessage(0);
                msg.arg1 = state;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public boolean checkUserInputStaffEnter(String staffEnterId, String varPassWord) {
        checkSelf();
        if(mIAuthorizeService != null){
            try {
                return mIAuthorizeService.checkUserInputStaffEnter(staffEnterId,varPassWord);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean checkUserInput(String pkgName, String varPassWord) {
        checkSelf();
        if(mIAuthorizeService != null){
            try {
                return mIAuthorizeService.checkUserInput(pkgName,varPassWord);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean checkStaffEnterStatus() {
        checkSelf();
        if(mIAuthorizeService != null){
            try {
                return mIAuthorizeService.checkStaffEnterStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean startStaffEnter(String pkgName) {
        checkSelf();
        if(mIAuthorizeService !=null){
            try {
                return mIAuthorizeService.startStaffEnter(pkgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public JSONObject getEnterStaffInfo() {
        checkSelf();
        if(mIAuthorizeService !=null){
            try {
                String infoStr = mIAuthorizeService.getEnterStaffInfo();
                try {
                    return new JSONObject(infoStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
