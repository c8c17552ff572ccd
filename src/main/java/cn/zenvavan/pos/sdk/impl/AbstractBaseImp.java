/*
 * Wraps one named sub-service behind the shared WeiposImpl singleton. The constructor runs
 * initialize only when the parent's service check passes. initialize looks up a binder under the
 * subclass's getServiceName and hands it to setService and then initExt. If no binder comes back,
 * or the lookup throws RemoteException, it reports an init error, in Chinese or English by the
 * context's locale. Subclasses call canInvoke before each remote call: it needs the parent check,
 * then checkSelf, which keeps a live binder or rebinds.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;

/**
 * @类功能说明: 父对象Imp
 */

abstract class AbstractBaseImp {
    private WeiposImpl parent;

    AbstractBaseImp() {
        parent = (WeiposImpl) WeiposImpl.as();
        // When the parent check fails no lookup happens here, and getService stays unset until a
        // later canInvoke retries through checkSelf.
        if (parent.checkWeiposService()) {
            initialize();
        }
    }

    WeiposImpl getParent() {
        return parent;
    }

    private void initialize() throws DeviceStatusException {
        try {
            IWeiposService service = parent.getWeiposService();
            IBinder b = service.getService(getServiceName());
            if (b != null)   {
                setService(b);
                // initExt runs only after setService, so subclass setup can already use the bound
                // service.
                initExt();
                return;
            }

            // No binder under that name counts as an unsupported ability; the message uses the
            // runtime class name.
            boolean isZh = WeiposImpl.isZh(parent.getContext());
            if(isZh){
                parent.sendInitErr(String.format("不支持 %s能力！", this.getClass().getName()));
            }else{
                parent.sendInitErr(String.format("Does not support the ability to %1$s !", this.getClass().getName()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            parent.sendInitErr(e.getMessage());
        }
    }

    abstract String getServiceName();

    abstract IInterface getService();

    abstract void setService(IBinder b);

    abstract void initExt();


    /**
     * Returns true at once for a binder that is alive and answers a ping; otherwise it clears and
     * re-runs initialize, and returns false only if still unbound.
     */
    private boolean checkSelf() {
        if (getService()!=null) {
            IBinder b = getService().asBinder();
            if (b.isBinderAlive() && b.pingBinder()) {
                return true;
            }
        }

        setService(null);//保证一致性
        initialize();

        if(getService() == null){
            parent.logCanNotFoundSubService(getClass().getName());
            return false;
        }

        return true;
    }

    boolean canInvoke(){
        // The && short-circuits, so no rebind is tried while the parent check fails.
        return parent.checkWeiposService() && checkSelf();
    }

}
