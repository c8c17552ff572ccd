/*
 * Reads magnetic card data through a remote service obtained by name from the host service, and
 * decodes it into track strings. The constructor and init look up the binder and call connect;
 * every read first runs checkSelf, which rebuilds the handle when the binder is missing or dead.
 * Raw bytes are decoded in one of two ways: as records of track number, length and bytes, or as a
 * fixed-layout bit block split into three slices. The bit-block path reads 5-bit parity-checked
 * codes forward or backward and keeps the longest valid run.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.magnetic.IMagneticService;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * MagneticReader服务的代理类 ，
 * <br/>
 * 调用AIDL 中的接口实现 读卡功能
 */
final class MagneticReaderImp implements MagneticReader {

	private WeiposImpl parent;
	final static String SERVICE_NAME = "service_magnetic";
	/**
	 * Null until init finds the service, and set back to null by destory and by checkSelf when its
	 * binder has died; the next call then rebuilds it.
	 */
	private IMagneticService mIMagneticService;

	/**
	 * When the host service check fails, the handle stays null; later calls go through checkSelf,
	 * which retries the lookup.
	 */
	protected MagneticReaderImp() throws DeviceStatusException {
		parent = (WeiposImpl) WeiposImpl.as();
		if (!parent.checkWeiposService()) {
			return;
		}
		init();
	}

	/**
	 * A null binder means the device lacks this capability, and that is reported through
	 * sendInitErr in Chinese or English as isZh decides; a RemoteException is reported with its
	 * own message instead.
	 */
	private void init() throws DeviceStatusException {
		IWeiposService iws = parent.getWeiposService();
		try {
			IBinder iBinder = iws.getService(SERVICE_NAME);//取出 该服务
			if (iBinder != null) {

				mIMagneticService = IMagneticService.Stub.asInterface(iBinder);//转化为远程接口
				
				// connect registers this package with the remote service, and destory sends the
				// matching disconnect.
				if(mIMagneticService!=null)
					mIMagneticService.connect(parent.getPkgName());
				
				return;
			}

			boolean is_chinese=WeiposImpl.isZh(parent.getContext());
			
			if(is_chinese)
			{
				parent.sendInitErr(String.format("不支持 %s能力！", "MagneticReader"));
			}
			else
			{
				parent.sendInitErr(String.format("Does not support the ability to %1$s !", "MagneticReader"));
			}
			
		} catch (RemoteException ex) {
			ex.printStackTrace();
			parent.sendInitErr(ex.getMessage());
		}
	}

	/**
	 * Disconnects and drops the handle; a later read runs checkSelf, which sees the null handle
	 * and calls init, so the reader connects again.
	 */
	public void destory() {
		if (mIMagneticService != null){
			try {
				mIMagneticService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			mIMagneticService = null;
		}
	}

	/**
	 * 确保 IBinder 连接可用！<br/>
	 * <br/>
	 * 如果 IBinder失效则重新连接, 防止因 远程服务 重启导致连接失效
	 */
	private void checkSelf() {
		// If the host service is unavailable, the current handle is left as it is, and it may be
		// null.
		if (!parent.checkWeiposService()) {
			return;
		}
		if(mIMagneticService!=null){
			IBinder b=mIMagneticService.asBinder();
			// A live binder that answers the ping is reused; otherwise the handle is dropped and
			// looked up again, because a restarted service hands out a new binder.
			if (b.isBinderAlive()&&b.pingBinder())//判断IBinder 是否正常
				return;
		}
		mIMagneticService = null;
		init();
		if(mIMagneticService==null)
		{
			parent.logCanNotFoundSubService(getClass().getName());
		}
	}

	/**
	 * 读数据
	 * 
	 * @see cn.zenvavan.pos.sdk.MagneticReader#readCard()
	 */
	public byte[] readCard() {
		return commReadCard(false);
	}

	/**
	 * read_org picks readCardOrg over readCard; any exception, including a dead binder, is printed
	 * and gives null, as does a missing service.
	 */
	private byte[] commReadCard(boolean read_org) {
		checkSelf();
		if (mIMagneticService != null) {
			try {
				return read_org?mIMagneticService.readCardOrg():mIMagneticService.readCard();
			} catch (DeadObjectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getCardDecodeData() {
		
		// Each read is a separate remote call. Raw data from readCardOrg is tried first, and
		// readCard is used only when that gives null or no bytes; either result goes through the
		// fixed-offset decoder.
		byte[] datas=readCardOrg();
		if(datas==null||datas.length<=0){
			datas=readCard();
		}
		if(datas!=null){
			return decodeIdByMagcardData(datas);
		}
		return null;
	}

	@Override
	public String[] getCardDecodeThreeTrackData() {

		// Raw data is parsed as number-length records, and readCard is used only when that data is
		// null or empty, in which case it is split by fixed byte offsets; slots for tracks not
		// found stay null.
		byte[] datas=readCardOrg();
		if(datas != null && datas.length > 0){
			return decodeMagcardPos3(datas);
		}
		
		datas=readCard();
		if (datas != null && datas.length > 0) {
			return decode(datas);
		}
		return null;
	}

	@Override
	public String[] getEncrypt3TrackData(byte type) {
		checkSelf();
		if (mIMagneticService != null) {
			try {
				// The type byte goes to the service unchanged, and the reply is parsed as
				// number-length records; a null reply or a RemoteException gives null.
				byte[] datas=mIMagneticService.readEncryptCard(type);
				if(datas!=null){
					return decodeFromTLV(datas);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public byte[] readCardOrg() {
		return commReadCard(true);
	}
	
	/**
	 * Records are a track number of 1 to 3 (stored at index 0 to 2), a length byte and that many
	 * bytes, so 02 03 '1' '2' '3' sets decode[1] to "123". A number outside 1..3 ends the loop,
	 * including end of stream, where -1 becomes -2; slots never seen stay null.
	 */
	static String[] decodeMagcardPos3(byte[] data){
		String[] decode=new String[3];
		ByteArrayInputStream bais=new ByteArrayInputStream(data);
		do{
			try {
				int track_idx=bais.read()-1;
				int track_len=bais.read();
				if(track_idx>=0&&track_idx<=2){
					if(track_len<0){
						break;
					}
					byte[] track=new byte[track_len];
					bais.read(track);
					decode[track_idx]=new String(track);
				}else{
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}while(true);
		
		return decode;
	}
	
	/**
	 * For each 4-bit value, holds the fifth bit that gives the five bits an odd number of ones:
	 * 0000 needs 1 and 0001 needs 0. check compares bit 4 of a code with this entry.
	 */
	private static final byte mask[] = { 1, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1,
		0, 0, 1 };
	/**
	 * Indexed by the low four bits of a valid code; index 11 is ';' and 15 is '?', which the
	 * decoder treats as start and end marks.
	 */
	static final char CS5[] = "0123456789:;<=>?".toCharArray();
	static final char CS7[] = " !'#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_"
			.toCharArray();
	private static boolean check(int data) {
		int t = data >> 4;
		return t == mask[data & 15];
	}

	/**
	 * Returns 0 for a code whose parity bit fails, and callers use 0 as a stop signal: 0x1F gives
	 * '?', but 0x0F gives 0.
	 */
	private static char getChar(int data) {
		if (check(data)) {
			return CS5[data & 0xf];
		} else {
			return 0;
		}
	}

	/**
	 * Returns the index of the first pair of adjacent term bytes, or 0 when no pair exists, which
	 * callers treat as no data.
	 */
	private static int getDataLen(byte[] data, byte term) {
		int len = 0;
		for (int i = 0; i < data.length - 1; i++) {
			if (data[i] == term && data[i + 1] == term) {
				len = i;
				break;
			}
		}
		return len;
	}

	/**
	 * Takes bits most significant first within each byte and puts the first bit read into bit 0 of
	 * each code. With start <= end it walks forward from bit start, so 0 to 16 gives 3 codes from
	 * bits 0-4, 5-9 and 10-14. Otherwise it walks backward from bit start-1. Bits short of a full
	 * code are dropped.
	 */
	private static byte[] getBit5(byte[] data, int start, int end) {
		byte[] returnData;
		if (start <= end) {
			returnData = new byte[(end - start) / 5];
			for (int j = 0; j < returnData.length; j++) {
				int i = start + j * 5;
				int a = 0;
				a |= ((data[(i + 0) / 8] >> (7 - ((i + 0) % 8))) & 0x1) << 0;
				a |= ((data[(i + 1) / 8] >> (7 - ((i + 1) % 8))) & 0x1) << 1;
				a |= ((data[(i + 2) / 8] >> (7 - ((i + 2) % 8))) & 0x1) << 2;
				a |= ((data[(i + 3) / 8] >> (7 - ((i + 3) % 8))) & 0x1) << 3;
				a |= ((data[(i + 4) / 8] >> (7 - ((i + 4) % 8))) & 0x1) << 4;
				returnData[j] = (byte) a;
			}
		} else {
			returnData = new byte[(start - end) / 5];
			for (int j = 0; j < returnData.length; j++) {
				int i = start - j * 5 - 1;
				int a = 0;
				a |= ((data[(i - 0) / 8] >> (7 - ((i - 0) % 8))) & 0x1) << 0;
				a |= ((data[(i - 1) / 8] >> (7 - ((i - 1) % 8))) & 0x1) << 1;
				a |= ((data[(i - 2) / 8] >> (7 - ((i - 2) % 8))) & 0x1) << 2;
				a |= ((data[(i - 3) / 8] >> (7 - ((i - 3) % 8))) & 0x1) << 3;
				a |= ((data[(i - 4) / 8] >> (7 - ((i - 4) % 8))) & 0x1) << 4;
				returnData[j] = (byte) a;
			}
		}
		return returnData;
	}

	/**
	 * Counts the leading codes that pass the parity check, or returns the whole length if all of
	 * them do.
	 */
	private static int getDataLen(byte[] data) {
		int len = data.length;
		for (int i = 0; i < data.length; i++) {
			char c = getChar(data[i]);
			if (c == 0) {
				return i;
			}
		}
		return len;
	}

	/**
	 * Flips every bit in place, so the caller's array is changed.
	 */
	private static void not(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ 0xff);
		}
	}

	private final static byte keys5[] = new byte[mask.length];

	static {
		for (int i = 0; i < keys5.length; i++) {
			keys5[i] = (byte) ((mask[i] << 4) | i);
		}
	}

	/**
	 * Cuts the data at the first 0xff 0xff pair, and a cut of 4 bytes or fewer gives null; the
	 * bits are then inverted. Eight backward alignments are tried, each starting one bit earlier
	 * from the end. An alignment counts only if it begins with ';' followed by a valid code, and
	 * the longest run up to '?' or a bad code wins. If that run has 4 characters or fewer, one
	 * forward pass from bit 0 replaces it when it starts with ';'. A result under 4 characters
	 * gives null.
	 */
	private static String decodeIdByMagcardTrackBData(byte[] datas) {
		int len = getDataLen(datas, (byte) 0xff);
		if (len <= 4) {
			return null;
		}
		// Copying first keeps the inversion from altering the caller's slice.
		datas = Arrays.copyOf(datas, len);
		not(datas);
		String ID = "";
		for (int i = 0; i < 8; i++) {
			byte[] data = getBit5(datas, datas.length * 8 - i, 0);
			if (getChar(data[0]) != ';'
					|| getChar(data[1]) == 0) {
				continue;
			}
			len = getDataLen(data);
			StringBuilder IDSb = new StringBuilder();
			for (int k = 1; k < len; k++) {
				char c = getChar(data[k]);
				if (c == 0 || c == '?') {
					break;
				}
				IDSb.append(c);
			}
			if (ID.length() < IDSb.length()) {
				ID = IDSb.toString();
			}
		}
		if (ID.length() <= 4) {
			byte[] data = getBit5(datas, 0, datas.length * 8);
			if (getChar(data[0]) == ';'&& getChar(data[1]) != 0) {
				len = getDataLen(data);
				StringBuilder IDSb = new StringBuilder();
				for (int k = 1; k < len; k++) {
					char c = getChar(data[k]);
					if (c == 0 || c == '?') {
						break;
					}
					IDSb.append(c);
				}
				ID = IDSb.toString();
			}
		}
		if (ID == null || ID.length() < 4) {
			return null;
		}
		return ID;
	}

	/**
	 * Needs at least 270 bytes and decodes only bytes 90 to 177, the same slice that decode places
	 * in result[1].
	 */
	private static String decodeIdByMagcardData(byte[] datas) {
		if (datas.length < 270) {
			return null;
		}
		byte[] data = Arrays.copyOfRange(datas, 90, 178);
		return decodeIdByMagcardTrackBData(data);
	}

	/**
	 * Splits a block of at least 270 bytes into three 88-byte slices in reverse order: bytes 2-89
	 * go to index 2, 90-177 to index 1, and 178-265 to index 0. A shorter block gives three nulls.
	 */
	private static String[] decode(byte[] datas) {
		String[] result = new String[3];
		if (datas.length < 270) {
			return result;
		}
		result[2] = decodeIdByMagcardTrackBData(Arrays.copyOfRange(datas, 2, 90));
		result[1] = decodeIdByMagcardTrackBData(Arrays.copyOfRange(datas, 90, 178));
		result[0] = decodeIdByMagcardTrackBData(Arrays.copyOfRange(datas, 178, 266));
		return result;
	}

	/**
	 * Uses the same record layout as decodeMagcardPos3, but a short read also ends parsing and
	 * text is decoded as UTF-8; on an exception, tracks already decoded are kept.
	 */
	private String[] decodeFromTLV(byte[] data) {
		String[] result = new String[3];
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			while (true) {
				int trackNum = bais.read() - 1;
				int trackDataLen = bais.read();
				if (trackNum < 0 || trackNum > 2 || trackDataLen < 0) {
					break;
				}
				byte[] trackData = new byte[trackDataLen];
				if (trackDataLen != bais.read(trackData)) {
					break;
				}
				result[trackNum] = new String(trackData, "UTF8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
