/*
 * Sends JSON requests to a remote business service and delivers its replies and unsolicited pushes
 * to the caller on the main thread. The service proxy is fetched by name from the parent Weipos
 * service, and at the same time a push callback is registered under the app's package name; the
 * registed flag limits that registration to once per proxy. Binder-thread callbacks decode the
 * UTF-8 bytes and post messages to a main-looper Handler, whose handleMessage invokes the
 * per-request ResponseCallback or the push listener. destory unregisters the push callback and
 * clears the handler, after which late results are dropped.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IBizCallback;
import cn.zenvavan.service.IBizManager;
import cn.zenvavan.service.IBizPushCallback;
import cn.zenvavan.service.IWeiposService;

import java.io.UnsupportedEncodingException;

/**
 * 数据渠道接口实现
 *
 */
final class DataChannelImp implements DataChannel, Handler.Callback {
	static final String SERVICE_NAME = "service_biz";
	final static String charsetName = "UTF-8";
	private DataChannel.OnPushDataListener mOnPushDataListener;
	// 可以手动注册，也可以在发起请求前自动注册
	private boolean registed = false;
	private Handler mHandler = null;
	private WeiposImpl parent;

	protected DataChannelImp() throws DeviceStatusException {
		// 注册一个Push回调
		parent = (WeiposImpl) WeiposImpl.as();
		if (parent.checkWeiposService()) {
			registerPushCallback();
		}
	}

	void registerPushCallback() throws DeviceStatusException {
		// Returns early when the parent is not initialized or a registration already exists, so
		// the extra call from request does not register twice.
		if (!parent.isInit() || registed)
			return;
		IWeiposService serice = parent.getWeiposService();
		try {
			IBinder iBinder = serice.getService(SERVICE_NAME);
			if (iBinder != null) {
				mIBizManager = IBizManager.Stub.asInterface(iBinder);
				if (mHandler == null)
					mHandler = new Handler(Looper.getMainLooper(), this);
				mIBizManager.registePushCallback(parent.getPkgName(),
						new IBizPushCallbackImpl());
				registed = true;
			} else {
				if (WeiposImpl.isZh(parent.getContext()))
					parent.sendInitErr(String.format("不支持 %s能力！",
							"DataChannel"));
				else
					parent.sendInitErr(String.format(
							"Does not support the ability to %1$s !",
							"DataChannel"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private IBizManager mIBizManager;

	private void checkSelf() {
		if (parent.checkWeiposService()) {
			if (mIBizManager != null) {
				IBinder ibinder = mIBizManager.asBinder();
				if (ibinder.isBinderAlive() && ibinder.pingBinder())
					return;
			}
			// 服务异常了,重新拿一遍
			mIBizManager = null;
			// Clearing the flag forces the push callback to be registered again on the newly
			// fetched proxy.
			registed = false;
			registerPushCallback();
			if (mIBizManager == null) {
				parent.logCanNotFoundSubService(getClass().getName());
			}
		}
	}

	@Override
	public void setOnPushDataListener(
			DataChannel.OnPushDataListener onPushDataListener) {
		mOnPushDataListener = onPushDataListener;
	}

	@Override
	public void request(final String jsonData, DataChannel.ResponseCallback callback) {
		// A null jsonData is ignored, and the callback is never called.
		if (jsonData != null) {
			try {
				checkSelf();
				registerPushCallback();
				// If no proxy could be obtained, nothing is sent and the callback gets no answer;
				// any exception from encoding or from the remote call is passed to
				// callback.onError.
				if (mIBizManager != null) {
					String pkn = parent.getPkgName();
					byte[] dataBuf = jsonData.getBytes(charsetName);
					mIBizManager.requestBiz(pkn, dataBuf, new IBizCallbackImp(
							callback));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (callback != null) {
					callback.onError(e.getMessage());
				}
			}
		}
	}

	@Override
	public void destory() {
		try {
			if (mIBizManager != null) {
				mIBizManager.unRegistePushCallback(parent.getPkgName());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Clearing mHandler makes both callback stubs drop any result that arrives later.
		mIBizManager = null;
		parent = null;
		mHandler = null;
		mOnPushDataListener = null;
	}

	private class IBizCallbackImp extends IBizCallback.Stub {
		DataChannel.ResponseCallback callback;

		IBizCallbackImp(DataChannel.ResponseCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onFinished(byte[] data) throws RemoteException {
			// Runs on a binder thread; a null payload is reported as an error rather than as an
			// empty response.
			if (data != null) {
				try {
					String dataStr = new String(data, charsetName);
					// The array carries the callback at index 0 and the decoded text at index 1,
					// which is the layout handleMessage reads back.
					sendBizCallbackMsg(MSG_REQ_CALLBACK, new Object[] {
							callback, dataStr });
				} catch (Exception e) {
					e.printStackTrace();
					sendError(e.getMessage());
				}
			} else {
				sendError("没有返回数据！");
			}
		}

		@Override
		public void onError(String error) throws RemoteException {
			sendError(error);
		}

		private void sendError(String error) {
			sendBizCallbackMsg(MSG_REQ_CALLBACK_ERR, new Object[] { callback,
					error });
		}

	}

	class IBizPushCallbackImpl extends IBizPushCallback.Stub {
		@Override
		public void onReceiveData(byte[] data) throws RemoteException {
			try {
				String dataStr = new String(data, charsetName);
				// Pushes that arrive after destory are dropped.
				Handler handler = mHandler;
				if (handler != null) {
					Message msg = handler.obtainMessage(MSG_PUSH_CALLBACK);
					msg.obj = dataStr;
					handler.sendMessage(msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private static final int MSG_REQ_CALLBACK = 0;
	private static final int MSG_REQ_CALLBACK_ERR = 1;
	private static final int MSG_PUSH_CALLBACK = 2;
	private static final int MSG_PUSH_CALLBACK_ERR = 3;

	// 把回调和结果投递到主线程处理
	private void sendBizCallbackMsg(int msgType, Object callbackAndResult) {
		// Reading the field once into a local keeps a concurrent destory from nulling it between
		// the check and the send.
		Handler handler = mHandler;
		if (handler != null) {
			Message msg = handler.obtainMessage(msgType);
			msg.obj = callbackAndResult;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REQ_CALLBACK:
			Object[] ret = (Object[]) msg.obj;
			if (ret != null) {
				DataChannel.ResponseCallback callback = (DataChannel.ResponseCallback) ret[0];
				String dataStr = (String) ret[1];
				if (callback != null) {
					callback.onResponse(dataStr);
				}
			} else {
				Log.e("Weipos", "缺少回调类和结果！");
			}
			msg.obj = null;
			break;
		case MSG_REQ_CALLBACK_ERR:
			Object[] errorResult = (Object[]) msg.obj;
			if (errorResult != null) {
				DataChannel.ResponseCallback callback = (DataChannel.ResponseCallback) errorResult[0];
				String error = (String) errorResult[1];
				if (callback != null) {
					callback.onError(error);
				}
			} else {
				Log.e("Weipos", "缺少回调类和结果！");
			}
			break;
		case MSG_PUSH_CALLBACK:
			String dataStr = (String) msg.obj;
			if (mOnPushDataListener != null)
				mOnPushDataListener.onDataReceived(dataStr);
			break;
		}
		// Returning false lets the Handler go on to its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

}
