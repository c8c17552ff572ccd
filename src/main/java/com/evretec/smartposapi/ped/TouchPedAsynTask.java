/*
 * Runs as a background thread that polls Ped's touch-screen state every 30 ms and turns each
 * status snapshot into listener callbacks. Each new digit is reported with code 42 and a shorter
 * length with code 8. Cancel, confirm, timeout and unknown states end the loop, calling
 * SafetyPed.a with false on the way out. On confirm, the PIN is taken in plaintext from the status
 * bytes or encrypted through Ped.encryptPin, then passed to onConfirm. cancel() and
 * setStopGetStatus() set volatile flags that the loop checks; after cancel() no further callbacks
 * are made.
 */
package com.evretec.smartposapi.ped;

import android.content.Context;
import android.util.Log;

import com.evretec.exception.PINPADException;
import com.evretec.utils.HexUtil;
import com.evretec.utils.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TouchPedAsynTask extends Thread {
	/***是否加密  */
	private boolean isEncrypt;
	/***上下文 */
	private Context mContext;
	/***密钥索引      */
	private int keyIndex;
	/***算法类型 */
	private int panFlags;
	private String mPan;
	/***操作监听         */
	private OperationPedListener mListener;
	
	private static final String TAG = "TouchPedAsynTask";
	private static final boolean D = false;
	
	/**
	 * Defaults used by the shorter constructor: key type 4, DES type 0x01 and no random data
	 * passed to encryptPin.
	 */
	private int keysType = 4;
	private byte desType = 0x01;
	private byte[] ramdoms =null;
	
	private int inputedLen = 0;
	
	/**
	 * Number of digits already reported to the listener, compared with the device's length byte on
	 * each poll.
	 */
	protected int lastPwdNum = 0;
	
	public TouchPedAsynTask(Context context, int pwdKeyIndex,
			int panFlags, String pan,boolean isEncrypt, OperationPedListener listener) {
		this.mContext = context;
		this.keyIndex = pwdKeyIndex;
		this.panFlags = panFlags;
		this.mPan = pan;
		this.isEncrypt = isEncrypt;
		this.mListener = listener;
	}
	
	public TouchPedAsynTask(Context context, int pwdKeyIndex,
                            int panFlags, int keysType,byte desType, String pan,byte[] ramdoms, boolean isEncrypt, OperationPedListener listener) {
		this.mContext = context;
		this.keyIndex = pwdKeyIndex;
		this.panFlags = panFlags;
		this.keysType = keysType;
		this.desType = desType;
		this.mPan = pan;
		this.ramdoms = ramdoms;
		this.isEncrypt = isEncrypt;
		this.mListener = listener;
	}
	private volatile boolean isInputCanceled = false;
	public void cancel(){
		Log.d(TAG, "TouchPinAsynTask.cancel()");
		isInputCanceled = true;
	}
	
	private boolean isCancelled(){
		return isInputCanceled;
	}
	/**
	 * Set to true on confirm, cancel, timeout and unknown-state exits, but only when a listener
	 * exists and cancel() was not called.
	 */
	public boolean isExitTouchScreen = false;
	
	@Override
	public void run() {
		// Polls until a terminal state sets the stop flag or cancel() is seen; a cancelled task
		// returns without any callback.
		while (!isStopGetStatus) {
			try {
				if (isCancelled()) {
					return;
				}
				// Status byte 0 is the state and byte 1 the entered length; in plaintext mode the
				// PIN itself starts at byte 5.
				byte[] mFirstInputStatus = Ped.getInstance().getTouchScreenState();
				if (mFirstInputStatus != null && mFirstInputStatus.length >= 3) {
					byte stat = mFirstInputStatus[0];
					byte keyNTresult = mFirstInputStatus[2];
					byte len = mFirstInputStatus[1];
					// 0: 等待输入, 4: 输入位数已满
					if ((stat == 0) || (stat == 4)) {
						// Digits are reported one at a time with code 42: going from 2 to 4 gives
						// onInput(3, 42) and onInput(4, 42), while any drop, however large, gives
						// a single onInput(len, 8).
						int addLen = len - lastPwdNum;
						if (addLen > 0) {
							if (mListener != null && (!isCancelled())) {
								for (int i = 0; i < addLen; i++) {
									lastPwdNum += 1;
									mListener.onInput(lastPwdNum, 42);
								}
							}
						} else if(addLen < 0){
							if (mListener != null && (!isCancelled())) {
								mListener.onInput(len, 8);
							}
						}
						// Updated even without a listener so the counts stay in step; inputedLen
						// is what confirm later uses to detect an empty PIN.
						lastPwdNum = len;
				        inputedLen = len;
				        if(stat == 4) {
				        	Log.v(TAG, "输入密码达到最大个数");
				        }
					} else if (stat == 1) {
						Log.i(TAG, "user cancel");
							// The stop flag is set before the listener check, so the loop ends
							// after this poll even with no listener or after cancel().
							setStopGetStatus(true);
							if (mListener != null && (!isCancelled())) {
								isExitTouchScreen = true;
								SafetyPed.a(mContext, false);
								mListener.onInput(len, 24);
								mListener.onCancel();
								return;
							}
					} else if (stat == 2) {
						Log.d(TAG, "user confirm");
							setStopGetStatus(true);
							if (mListener != null && (!isCancelled())) {
								isExitTouchScreen = true;
								mListener.onInput(len, 13);
								SafetyPed.a(mContext, false);
								// Uses the same status snapshot that reported the confirm, since
								// plaintext digits are read from it.
								getTouchPwd(mFirstInputStatus);
								return;
							}
					} else if (stat == 3) {
						Log.e(TAG, "input timeout");
							setStopGetStatus(true);
							
							if (mListener != null && (!isCancelled())) {
								isExitTouchScreen = true;
								SafetyPed.a(mContext, false);
								mListener.onError(-2);
								return;
							}
					} else if (stat == 5) {
						// Only logged; polling continues so the user can type more digits.
						Log.e(TAG, "输入密码位数不足");
					} else {
						Log.e(TAG, "获取输入状态异常: " + stat);
						// For an unknown state it waits 15 ms, reports -1 and ends the thread in
						// every case.
						Thread.sleep(15);
						
							if (mListener != null && (!isCancelled())) {
								isExitTouchScreen = true;
								SafetyPed.a(mContext, false);
								mListener.onError(-1);
							}
							return;
					}
				}
			} catch (Exception e) {
				// Any exception, including one from getTouchPwd, reports 255 and ends the thread;
				// with no listener it keeps polling.
				e.printStackTrace();
				if (mListener != null && (!isCancelled())) {
					SafetyPed.a(mContext, false);
					mListener.onError(255);
					return;
				}
			}
			if (isCancelled()) {
				break;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				// An interrupt is not rethrown, and the loop keeps running.
				e.printStackTrace();
				SafetyPed.a(mContext, false);
			}
		}
	}
	
	private void getTouchPwd(byte[] status) throws PINPADException {
		if (!isEncrypt) {
			getTouchPlaintextPwd(status);
		} else {
			getTouchEncryptPwd();
		}
	}
	
	private void getTouchPlaintextPwd(byte[] status) {
		try {
			// An empty entry is confirmed with null data and the empty flag set to true.
			if (inputedLen == 0) {
	            if (mListener != null && (!isCancelled())) {
	                mListener.onConfirm(null, null,true);
	            } else {
	                return;
	            }
		    } else {
		    	// 明文密码从第5字节开始
		    	int pwdByteLen = status.length - 5;
		        byte[] pwdBytes = new byte[pwdByteLen];
		        System.arraycopy(status, 5, pwdBytes, 0, pwdByteLen);
		        if (mListener != null && (!isCancelled())) {  
		            mListener.onConfirm(pwdBytes, null,false);
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			try {
				if (mListener != null) {
					mListener.onError(255);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	private void getTouchEncryptPwd() throws PINPADException {
		try {
			
			if (inputedLen == 0) {
				if (mListener != null && (!isCancelled())) {
					mListener.onConfirm(null, null,true);
				} else {
					return;
				}
			} else {
				if (mListener == null) {
					return;
				}
					// Ped gets an empty PIN string with the key index, key type, PAN flags,
					// hex-decoded PAN, random data and DES type; result [0] is a hex PIN block
					// decoded to bytes and [1] is passed on as is, while a null result or any
					// exception reports -4.
					String[] encPin = Ped.getInstance().encryptPin(keyIndex, keysType,
							panFlags, HexUtil.toByte(mPan),
							"", ramdoms,desType);
					if (encPin != null) {
						if (!isCancelled()) {
							mListener.onConfirm(StringUtil.hexStr2Bytes(encPin[0]), encPin[1], false);
						}
					} else {
						if (!isCancelled()) {
							mListener.onError(-4);
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null && (!isCancelled())) {
				mListener.onError(-4);
			}
		}
	}
	
	/**
	 * Returns the MD5 of the key's default-charset bytes as hex; if MD5 is unavailable, the
	 * decimal String.hashCode is used instead.
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = StringUtil.byte2HexStr(mDigest.digest());
			if (D) Log.d(TAG, "pan hash computed");
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	/**
	 * Written by this thread on terminal states and by other threads through setStopGetStatus;
	 * volatile so the polling loop sees the change.
	 */
	private volatile boolean isStopGetStatus = false;
	
	public void setStopGetStatus(boolean v) {
		isStopGetStatus = v;
	}
}
