/*
 * Controls device LEDs through a remote service looked up by name from the parent Weipos service.
 * The proxy is fetched at construction if the parent service is ready. Each call first runs
 * checkSelf, which keeps the proxy while its binder is alive and answers a ping, and otherwise
 * fetches it again. Without a proxy, calls log an error and flash returns false.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.leds.ILedlightService;

/**
 * LED灯接口实现类
 * 
 */
final class LedLightManagerImp implements LedLightManager {
	static final String SERVICE_NAME = "service_leds";
	private ILedlightService mILedlightService;
	private WeiposImpl parent;

	LedLightManagerImp() {
		parent = (WeiposImpl) WeiposImpl.as();
		if (parent.checkWeiposService()) {
			init();
		}
	}

	/**
	 * When no binder is registered under SERVICE_NAME, an unsupported-capability message is sent
	 * through the parent, in Chinese or English depending on the context's locale.
	 */
	private void init() throws DeviceStatusException {
		IWeiposService serice = parent.getWeiposService();
		try {
			IBinder iBinder = serice.getService(SERVICE_NAME);
			if (iBinder != null) {
				mILedlightService = ILedlightService.Stub.asInterface(iBinder);
			} else {
				if (WeiposImpl.isZh(parent.getContext()))
					parent.sendInitErr(String.format("不支持 %s能力！",
							"LedLightManager"));
				else
					parent.sendInitErr(String.format(
							"Does not support the ability to %1$s !",
							"LedLightManager"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private void checkSelf() {
		if (parent.checkWeiposService()) {
			if (mILedlightService != null) {
				IBinder ibinder = mILedlightService.asBinder();
				if (ibinder.isBinderAlive() && ibinder.pingBinder())
					return;
			}
			// 服务异常了,重新拿一遍
			mILedlightService = null;
			init();
			if (mILedlightService == null) {
				parent.logCanNotFoundSubService(getClass().getName());
			}
		}
	}
	@Override
	public void setLedlightState(int ledId, boolean state) {
		checkSelf();
		if (mILedlightService != null) {
			try {
				mILedlightService.setLedlightState(ledId, state);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
		}
	}

	@Override
	public boolean flash(int ledId, int onTime, int offTime) {
		checkSelf();
		if (mILedlightService != null) {
			try {
				// The service's own result is returned; a RemoteException falls through to return
				// false.
				return mILedlightService.flash(ledId, onTime, offTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("Weipos_SDK", "LED灯服务未准备好，请稍后再试！");
		}
		return false;
	}

	@Override
	public void destory() {
	}

}
