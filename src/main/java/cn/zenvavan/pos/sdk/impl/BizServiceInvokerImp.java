/*
 * Client side of the biz-invoke service. registCallback, which runs only once the parent is
 * initialised, binds the proxy, builds a main-looper Handler and registers EventCallback under the
 * app's package name. Remote events reach EventCallback on a binder thread and are packed as
 * Object[] into messages tagged EVENT_RESPONSE or EVENT_SUBSCRIBESERVICE. handleMessage unpacks
 * them in the same order for OnResponseListener on the main thread. The synchronous calls first
 * run checkSelf to rebind a dead binder. destory unregisters by sending a null callback.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.BizServiceInvoker;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizInvoke.IBizServiceInvokeManager;
import cn.zenvavan.service.bizInvoke.IEventCallback;
import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;

final class BizServiceInvokerImp implements BizServiceInvoker, Handler.Callback {

    static final String SERVICE_NAME = "service_biz_invoke";

    /**
     * The message codes and array layouts here must match between EventCallback, which packs them,
     * and handleMessage, which unpacks them.
     */
    private static final int EVENT_RESPONSE = 0;
    private static final int EVENT_SUBSCRIBESERVICE = 1;

    private WeiposImpl parent;

    private IBizServiceInvokeManager mIBizServiceInvokeManager;
    /**
     * Created eagerly with the instance, so it already exists when registCallback hands it to the
     * service.
     */
    private EventCallback mEventCallback = new EventCallback();
    private OnResponseListener mOnResponseListener;
    private Handler mHandler = null;

    protected BizServiceInvokerImp(){
        parent = (WeiposImpl) WeiposImpl.as();
        if (parent.checkWeiposService()) {
            registCallback();
        }
    }

    private void registCallback() {
        // While the parent is not initialised nothing is bound and no error is sent; checkSelf
        // will retry.
        if(parent.isInit()){
            try {
                IWeiposService serviceManager = parent.getWeiposService();
                IBinder binder = serviceManager.getService(SERVICE_NAME);
                if (binder != null){
                    mIBizServiceInvokeManager =  IBizServiceInvokeManager.Stub.asInterface(binder);
                    // A new Handler is made on each successful bind, before registration, so
                    // callbacks always find one.
                    mHandler = new Handler(Looper.getMainLooper(),this);
                    mIBizServiceInvokeManager.setEventCallback(parent.getPkgName(), mEventCallback);
                    return;
                }

                boolean isZh = WeiposImpl.isZh(parent.getContext());
                if(isZh){
                    parent.sendInitErr(String.format("不支持 %s能力！", BizServiceInvoker.class.getSimpleName()));
                }else{
                    parent.sendInitErr(String.format("Does not support the ability to %1$s !", BizServiceInvoker.class.getSimpleName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                parent.sendInitErr(e.getMessage());
            }
        }

    }

    /**
     * Skips everything while the parent check fails; otherwise it keeps a live proxy or clears it
     * and re-registers, logging when still unbound.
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
        registCallback();
        if (mIBizServiceInvokeManager == null){
            parent.logCanNotFoundSubService(this.getClass().getName());
        }
    }

    @Override
    public RequestResult request(RequestInvoke RequestInvoke) {
        checkSelf();
        if(mIBizServiceInvokeManager != null){
            try {
                return mIBizServiceInvokeManager.request(RequestInvoke);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return  new RequestResult(-1, null, null);
    }

    @Override
    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.mOnResponseListener = onResponseListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both EventCallback paths always set obj, so this rejects only foreign or empty messages.
        if (msg == null || msg.obj == null) {
            return false;
        }
        switch (msg.what) {
            case EVENT_RESPONSE: {
                // Index order mirrors onResponse's packing: 0 clientId, 1 invoker, 2 response
                // bytes.
                Object[] objs = (Object[]) msg.obj;
                String clientId = (String) objs[0];
                String invoker = (String) objs[1];
                byte[] response = (byte[]) objs[2];
                if(mOnResponseListener != null){
                    mOnResponseListener.onResponse(clientId, invoker, response);
                }
                break;
            }
            case EVENT_SUBSCRIBESERVICE: {
                Object[] objs = (Object[]) msg.obj;
                // success was autoboxed when packed; the cast to Boolean unboxes it.
                boolean success = (Boolean)objs[0];
                String invoker = (String) objs[1];
                if(mOnResponseListener != null){
                    mOnResponseListener.onFinishSubscribeService(success,invoker);
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void destory() {
        if(mIBizServiceInvokeManager != null){
            try {
                mIBizServiceInvokeManager.setEventCallback(parent.getPkgName(), null);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSubscribeService(String topic, String invoker) {
        checkSelf();
        if(mIBizServiceInvokeManager != null){
            try {
                return mIBizServiceInvokeManager.isSubscribeService(topic,invoker);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void subscribeService(String topic, String invoker) {
        checkSelf();
        if (mIBizServiceInvokeManager != null) {
            String pkg = parent.getPkgName();
            try {
                mIBizServiceInvokeManager.subscribeService(pkg,topic,invoker);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only reposts: each callback copies its arguments into a message so the listener never runs
     * on the binder thread.
     */
    private class EventCallback extends IEventCallback.Stub {

        @Override
        public void onResponse(String clientId, String invoker, byte[] response) throws RemoteException {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(EVENT_RESPONSE);
                msg.obj = new Object[]{clientId, invoker, response};
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onFinishSubscribeService(boolean success,String invoker) throws RemoteException {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(EVENT_SUBSCRIBESERVICE);
                msg.obj = new Object[]{success,invoker};
                mHandler.sendMessage(msg);
            }
        }


    }
}
