/*
 * Forwards PSAM card commands to a remote service obtained by name from the host service. init
 * looks up the binder and calls connect with the package name. Each public method first runs
 * checkSelf, which re-runs init when the handle is missing or its binder is dead. doCommand
 * returns the service's SamResult or null, and reset disconnects and then connects again.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sam.IPsamService;
import cn.zenvavan.service.sam.SamResult;

/**
 * PsamManager服务的代理类 ，
 * <br/>
 * 调用AIDL 中的接口实现PSAM卡操作功能
 */
final class PsamManagerImp implements PsamManager {


	private WeiposImpl parent;
	final static String SERVICE_NAME = "service_psam";
	private IPsamService mIPsamService;

	PsamManagerImp() throws DeviceStatusException {
		parent = (WeiposImpl) WeiposImpl.as();
		if (!parent.checkWeiposService()) {
			return;
		}
		init();
	}

	/**
	 * A missing service is reported through sendInitErr in the device language; a RemoteException
	 * is reported with its message.
	 */
	private void init() {
		IWeiposService iws = parent.getWeiposService();
		try {
			IBinder iBinder = iws.getService(SERVICE_NAME);//取出 该服务
			if (iBinder != null) {

				mIPsamService = IPsamService.Stub.asInterface(iBinder);//转化为远程接口
				
				mIPsamService.connect(parent.getPkgName());
				
				return;
			}

			boolean is_chinese=WeiposImpl.isZh(parent.getContext());
			
			if(is_chinese)
			{
				parent.sendInitErr(String.format("不支持 %s能力！", "PsamManager"));
			}
			else
			{
				parent.sendInitErr(String.format("Does not support the ability to %1$s !", "PsamManager"));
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
		if(mIPsamService!=null){
			IBinder b=mIPsamService.asBinder();
			if (b.isBinderAlive()&&b.pingBinder())//判断IBinder 是否正常
				return;
		}
		mIPsamService = null;
		init();
		if(mIPsamService==null)
		{
			parent.logCanNotFoundSubService(getClass().getName());
		}
	}

	/**
	 * checkSelf runs first, so a missing or dead handle is looked up and connected by init before
	 * the disconnect. The handle is kept afterwards, and reset relies on that.
	 */
	@Override
	public void destory()
	{
		checkSelf();
		if(mIPsamService!=null)
		{
			try {
				mIPsamService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when the service or the command bytes are absent, or when the remote call
	 * throws any exception.
	 */
	@Override
	public SamResult doCommand(byte[] apud) {
		checkSelf();
		SamResult result = null;
		if (mIPsamService != null && apud != null) {
			try {
				result = mIPsamService.doCommand(apud);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void setBaund(String b) {
		checkSelf();
		if (mIPsamService != null) {
			try {
				mIPsamService.setBaund(b);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setSelectSlot(byte S) {
		checkSelf();
		if (mIPsamService != null) {
			try {
				mIPsamService.setSelectSlot(S);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * destory leaves a live handle in place, so checkSelf normally does not re-run init; the
	 * explicit connect registers the package again.
	 */
	@Override
	public void reset() {
		destory();
		checkSelf();
		if(mIPsamService!=null)
		{
			try {
				mIPsamService.connect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
