/*
 * Wraps the remote beep service registered under SERVICE_NAME. The constructor binds the proxy
 * when the parent check passes, and init reports an unsupported-ability or RemoteException message
 * otherwise. turnOn and turnOff each call checkSelf to rebind a dead binder, then call the proxy.
 * They log its boolean reply and do not return it, and remote failures are printed and swallowed.
 * destory does nothing.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.BeepManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.beep.IBeepService;

final class BeepManagerImp implements BeepManager {

    static final String SERVICE_NAME = "service_beep";

    private WeiposImpl parent;

    BeepManagerImp() throws DeviceStatusException {
        parent = (WeiposImpl) WeiposImpl.as();
        if (parent.checkWeiposService()) {
            init();
        }
    }

    /**
     * Leaves mIBeepService unset on failure; the error goes to parent.sendInitErr, in Chinese or
     * English by isZh.
     */
    private void init() throws DeviceStatusException {
        try {
            IWeiposService serviceManager = parent.getWeiposService();
            IBinder binder = serviceManager.getService(SERVICE_NAME);
            if (binder != null){
                mIBeepService =  IBeepService.Stub.asInterface(binder);
                return;
            }
            boolean isZh = WeiposImpl.isZh(parent.getContext());
            if(isZh){
                parent.sendInitErr(String.format("不支持 %s能力！", BeepManager.class.getSimpleName()));
            }else{
                parent.sendInitErr(String.format("Does not support the ability to %1$s !", BeepManager.class.getSimpleName()));
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            parent.sendInitErr(e.getMessage());
        }
    }

    private static final String tag = "BeepManager";
    private IBeepService mIBeepService;

    @Override
    public void turnOff() {
        checkSelf();
        if(mIBeepService != null){
            try {
                boolean val = mIBeepService.turnOff();
                Log.d(tag,"turnOff:"+val);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while the parent check fails. Otherwise it keeps a live, pingable proxy, or
     * clears it and re-runs init, logging when still unbound.
     */
    private void checkSelf(){
        if(parent.checkWeiposService()){
            if (null != mIBeepService) {
                IBinder b = mIBeepService.asBinder();
                if (b.isBinderAlive() && b.pingBinder()) {
                    return;
                }
            }

            mIBeepService = null;//保证一致性
            init();
            if(mIBeepService == null){
                parent.logCanNotFoundSubService(this.getClass().getName());
            }
        }
    }

    @Override
    public void turnOn(int isRepeat, int interval) {
        checkSelf();
        if(mIBeepService != null){
            try {
                boolean res = mIBeepService.turnOn(isRepeat, interval);
                Log.d(tag,"turnOn:"+res);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destory() {
        
    }
}
