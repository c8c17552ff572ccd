/*
 * Forwards photo-taking and image-picking requests to a remote service and delivers its
 * asynchronous replies to a listener on the main thread. init fetches the binder, builds a Handler
 * on the main Looper and registers the callback stub; before each request, checkSelf re-runs init
 * if the binder is missing or dead. When the service reports back, the stub reads the returned
 * file into bytes and deletes it. It then posts a Message carrying the result code in arg1 and
 * either the bytes or a text in obj, which handleMessage unpacks for the listener.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Photograph;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.photo.IPhotograph;
import cn.zenvavan.service.photo.IPhotographCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Photograph服务的代理类 ， <br/>
 * <br/>
 * 调用AIDL中的接口实现拍照和选取图片功能<br/>
 * 结果在主线程中回调OnResultListener接口方法
 */
final class PhotographImp implements Photograph, Handler.Callback {

	private WeiposImpl parent;

	/**
	 * 拍照服务名
	 */
	final static String SERVICE_NAME = "service_photograph";

	/**
	 * AIDL中的拍照接口
	 */
	private IPhotograph mIPhotograph;
	private Handler mHandler = null;
	private OnResultListener mOnResultListener;

	/**
	 * Result 1 means data is a file path: the file is read fully, deleted whether or not reading
	 * worked, and sent as bytes, and an empty file gives an empty array. A null path, a missing
	 * file or a failed read sets arg1 to 0 with a text message. Any other code passes data through
	 * as the message. With no handler, as after destory, the reply is dropped.
	 */
	class IPhotographCallbackImpl extends IPhotographCallback.Stub{

		@Override
		public void onResult(int result, String data) throws RemoteException {
			final Handler handler = mHandler;
			if (handler != null) {
				Message msg = handler.obtainMessage(0);
				msg.arg1 = result;
				if (result == 1) {
					if (data != null) {
						byte[] datas = null;
						File file = new File(data);
						if (file.exists()) {
							ByteArrayBuffer bb = new ByteArrayBuffer(0);
							FileInputStream fInputStream = null;
							try {
								fInputStream = new FileInputStream(file);
								int read = 0;
								byte[] cache = new byte[1024];
								while ((read = fInputStream.read(cache)) > 0) {
									bb.append(cache, 0, read);
								}
								datas = bb.toByteArray();
							} catch (Exception e) {
								e.printStackTrace();
								msg.arg1 = 0;
							} finally {
								if (fInputStream != null) {
									try {
										fInputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								file.delete();
							}

							msg.obj = datas != null ? datas : "照片读取失败！";
						} else {
							msg.arg1 = 0;
							msg.obj = "照片文件不存在！";
						}
					} else {
						msg.arg1 = 0;
						msg.obj = "照片保存失败！";
					}
				} else {
					msg.obj = data; // Error message
				}
				handler.sendMessage(msg);
			}
		}

	};
	private IPhotographCallbackImpl mIPhotographCallbackImpl = new IPhotographCallbackImpl();
	

	protected PhotographImp() throws DeviceStatusException {
		parent = (WeiposImpl) WeiposImpl.as();
		if (!parent.checkWeiposService()) {
			return;
		}
		init();
	}

	private void init() throws DeviceStatusException {
		IWeiposService iws = parent.getWeiposService();
		try {
			// 返回AIDL 服务中的接口
			IBinder iBinder = iws.getService(SERVICE_NAME);// 取出 该服务
			if (iBinder != null) {

				mIPhotograph = IPhotograph.Stub
						.asInterface(iBinder);// 转化为远程接口;
				mHandler = null;
				mHandler = new Handler(Looper.getMainLooper(), this);
				// The callback is registered on every init, so a service looked up again after a
				// restart also receives it.
				mIPhotograph.setCallback(mIPhotographCallbackImpl);
				return;
			}
			
			boolean is_chinese=WeiposImpl.isZh(parent.getContext());
			
			if(is_chinese)
			{
				parent.sendInitErr(String.format("不支持 %s能力！", "Photograph"));
			}
			else
			{
				parent.sendInitErr(String.format("Does not support the ability to %1$s !", "Photograph"));
			}
			
		} catch (RemoteException ex) {
			ex.printStackTrace();
			parent.sendInitErr(ex.getMessage());
		}

	}

	/**
	 * 确保 IBinder 连接可用！<br/>
	 * <br/>
	 * 如果 IBinder失效则重新连接, 防止因 远程服务 重启导致连接失效
	 */
	private void checkSelf() {
		if (!parent.checkWeiposService()) {
			return;
		}
		if (mIPhotograph != null) {
			IBinder b = mIPhotograph.asBinder();
			if (b.isBinderAlive() && b.pingBinder())// 判断IBinder 是否正常
				return;
		}
		mIPhotograph = null;
		init();
		if (mIPhotograph == null) {
			parent.logCanNotFoundSubService(getClass().getName());
		}
	}

	/**
	 * The listener is read when the message arrives, so replies with no listener set are dropped;
	 * returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (mOnResultListener != null) {
			byte[] datas = null;
			String mesg = null;
			if (msg.obj instanceof byte[]) {
				datas = (byte[]) msg.obj;
			} else if (msg.obj instanceof String) {
				mesg = (String) msg.obj;
			}
			mOnResultListener.onResult(msg.arg1, datas, mesg);
		}
		return false;
	}

	@Override
	public void takePicture(boolean isFrontCamera) {
		checkSelf();
		if (mIPhotograph != null) {
			try {
				mIPhotograph.takePicture(isFrontCamera);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void setResultListener(OnResultListener oResultListener) {
		mOnResultListener = oResultListener;
	}

	@Override
	public void pickImage(boolean isJpg) {
		checkSelf();
		if (mIPhotograph != null) {
			try {
				mIPhotograph.pickImage(isJpg);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears every reference; with the handler null, the stub drops any reply that arrives later.
	 */
	public void destory() {
		mHandler = null;
		mIPhotograph = null;
		mIPhotographCallbackImpl = null;
		mOnResultListener = null;
		parent = null;
	}
}
