/*
 * Wraps a remote Bluetooth box service, looked up by name from the parent Weipos service, and
 * exposes open, send and listener calls on it. Construction fetches the binder proxy once if the
 * parent service is ready. Every public call first runs checkSelf, which reuses the proxy only
 * while its binder is alive and answers a ping, and otherwise fetches it again. Calls that find no
 * proxy or hit a RemoteException return -3 or do nothing.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.BlueBoxManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bluetoothbox.IBluetoothBox;

public class BlueBoxManagerImp implements BlueBoxManager {
	static final String SERVICE_NAME = "service_bluebox";
	public static final String TAG = "BlueBoxManagerImp";

	private IBluetoothBox mIBoxService;
	private WeiposImpl parent;

	protected BlueBoxManagerImp() throws DeviceStatusException {
		parent = (WeiposImpl) WeiposImpl.as();
		Log.i(TAG, "create BlueBoxManagerImp");
		if (parent.checkWeiposService()) {
			init();
		}
	}

	/**
	 * A null binder means the device does not offer this service, so the proxy stays null; the
	 * error text is Chinese or English depending on the context's locale.
	 */
	private void init() throws DeviceStatusException {
		IWeiposService serice = parent.getWeiposService();
		try {
			IBinder iBinder = serice.getService(SERVICE_NAME);
			if (iBinder != null) {
				mIBoxService = IBluetoothBox.Stub.asInterface(iBinder);
			} else {
				if (WeiposImpl.isZh(parent.getContext()))
					parent.sendInitErr(String.format("不支持 %s能力！",
							"BlueBoxManager"));
				else
					parent.sendInitErr(String.format(
							"Does not support the ability to %1$s !",
							"BlueBoxManager"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private void checkSelf() {
		if (parent.checkWeiposService()) {
			if (mIBoxService != null) {
				IBinder ibinder = mIBoxService.asBinder();
				if (ibinder.isBinderAlive() && ibinder.pingBinder())
					return;
			}
			// 服务异常了,重新拿一遍
			mIBoxService = null;
			// Fetching the proxy again after a dead binder lets later calls recover once the
			// remote service is back.
			init();
			if (mIBoxService == null) {
				parent.logCanNotFoundSubService(getClass().getName());
			}
		}
	}
	@Override
	public int open() {
		checkSelf();
		if(mIBoxService != null) {
			try {
				int v = mIBoxService.open();
				Log.d(TAG, "open:"+v);
				return v;
			} catch (RemoteException e) {
				e.printStackTrace();
				return -3;
			}
		}
		return -3;
	}

	@Override
	public int sendValue(String value) {
		checkSelf();
		if(mIBoxService != null) {
			try {
				int v = mIBoxService.sendValue(value);
				Log.d(TAG, "sendValue:"+v);
				return v;
			} catch (RemoteException e) {
				e.printStackTrace();
				return -3;
			}
		}
		return -3;
	}

	@Override
	public void setOnInitListener(final InitConnectCallback callback) {
		checkSelf();
		if(mIBoxService != null) {
			try {
				mIBoxService.setOnInitListener(callback);
				Log.d(TAG, "IInitConnectCallback:");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
