/*
 * Provider side of the same "service_biz_invoke" service the invoker uses. regist binds the proxy
 * only once the parent is initialised, and reports an unsupported or remote error otherwise.
 * Unlike the invoker, it registers no callback and runs nothing on a Handler. response calls
 * checkSelf to rebind a dead binder, then passes the invoker id and bytes straight to the proxy.
 * It returns the service's int, or -1 when unbound or on RemoteException. destory does nothing.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.BizServiceProvider;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager;

final class BizServiceProviderImp implements BizServiceProvider {

    static final String SERVICE_NAME = "service_biz_invoke";

    private WeiposImpl parent;

    private IBizServiceInvokeManager mIBizServiceInvokeManager;

    BizServiceProviderImp() {
        parent = (WeiposImpl) WeiposImpl.as();
        if (parent.checkWeiposService()) {
            regist();
        }
    }

    private void regist() {
        if(parent.isInit()){
            try {
                IWeiposService serviceManager = parent.getWeiposService();
                IBinder binder = serviceManager.getService(SERVICE_NAME);
                if (binder != null){
                    mIBizServiceInvokeManager =  IBizServiceInvokeManager.Stub.asInterface(binder);
                    return;
                }
                boolean isZh = WeiposImpl.isZh(parent.getContext());
                if(isZh){
                    // The reported ability name is this literal string rather than a class name.
                    parent.sendInitErr(String.format("不支持 %s能力！", "BizServiceProvder"));
                }else{
                    parent.sendInitErr(String.format("Does not support the ability to %1$s !", "BizServiceProvder"));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                parent.sendInitErr(e.getMessage());
            }
        }
    }

    /**
     * No-op while the parent check fails; otherwise it keeps a live proxy or clears it and re-runs
     * regist, logging if still missing.
     */
    private void checkSelf(){
        if(!parent.checkWeiposService()){
            return;
        }
        if (null != mIBizServiceInvokeManager) {
            IBinder b = mIBizServiceInvokeManager.asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                return;
            }
        }
        mIBizServiceInvokeManager = null;//保证一致性
        regist();
        if (mIBizServiceInvokeManager == null){
            parent.logCanNotFoundSubService(this.getClass().getName());
        }
    }

    @Override
    public int response(String invoker, byte[] response) {
        checkSelf();
        if(mIBizServiceInvokeManager!=null){
            try {
                return mIBizServiceInvokeManager.response(invoker, response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void destory() {

    }


}
