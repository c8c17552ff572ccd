/*
 * Shared base for firmware and setup updaters. It holds the file list, retry count and result
 * callback set by Init. UpdateStart hands the subclass's OnProgMain to UtilitiesAndroid.ThreadRun
 * and keeps the Updating flag true while it runs. Subclasses report progress through SendUpdate,
 * which wraps each report in an UpdateEventArgs.
 */
package com.gardaria.protocols.Tools.Update;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.ManualResetEventWithReset;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.List;

public abstract class FwUpdaterBase implements IDisposable {

	ManualResetEventWithReset _mreProg = new ManualResetEventWithReset(false);
	protected boolean _updating = false;
	List<FwDataInfo> _fw;
	int _buffSize;
	int _retry;
	IUpdateResult _cbkRes;

	byte[] _buff;
	
	public enum UpdateStatusEnum {
		Unknown(0),
		Starting(1),
		Advancing(2),
		Ending(3),
		Fail(4),
		Success(5),
		Idle(6),
		EndedWithUnkownResult(7);
		
		private int _value;
		private UpdateStatusEnum(int value) {
			_value = value;
		}
		public int Value() { return _value; }
		
		/**
		 * Reverse lookup by numeric value, and any value with no match gives Unknown.
		 */
		public static UpdateStatusEnum Value( int Val ){
			
			for (UpdateStatusEnum en : UpdateStatusEnum.values()) {
				if (en.Value() == Val)
					return en;
			}
			
			return UpdateStatusEnum.Unknown;

		}
	}
	
	public interface IUpdateResult {
		public void OnUpdate(UpdateEventArgs res);
	}
	
	/**
	 * Exceptions thrown by the callback are printed and swallowed, so a faulty listener cannot
	 * stop the update. A null callback makes every report a no-op.
	 */
	void SendUpdate(UpdateStatusEnum stat, FwDataInfo fwData, int perc, String log, Object obj) {
		
		try {
			if (_cbkRes != null)
				_cbkRes.OnUpdate(new UpdateEventArgs(this, fwData, perc, log, obj, stat));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public class UpdateEventArgs {
		FwUpdaterBase _sender;
		String _log;
		int _perc;
		Object _obj;
		FwDataInfo _fwData;
		UpdateStatusEnum _status;
		
		public FwUpdaterBase Sender() { return _sender; }
		public String Log() { return _log;}
		public Object Obj() { return _obj; }
		public UpdateStatusEnum Status() { return _status; }
		public FwDataInfo FwData() { return _fwData; }
		public int Perc() { return _perc; }
		
		UpdateEventArgs(FwUpdaterBase sender, FwDataInfo fwData, int perc, String log, Object obj, UpdateStatusEnum stat) {
			_sender = sender;
			_log = log;
			_perc = perc;
			_obj = obj;
			_fwData = fwData;
			_status = stat;
		}
		
	}
	
	protected String TAG() {
		return "FWUPD";
	}

	void Init(int buffSize, int retry, IUpdateResult onRes, List<FwDataInfo> fw) {
		_buffSize = buffSize;
		_cbkRes = onRes;
		_fw = fw;
		_retry = retry;
	}

	/**
	 * Returns at once. _updating is cleared only if OnProgMain returns normally.
	 */
	public void UpdateStart() {
			UtilitiesAndroid.ThreadRun(() -> {
				_updating = true;
				OnProgMain();
				_updating = false;
			});
	}

	abstract void OnProgMain();
	
	public boolean Updating() {
		return _updating;
	}
	
	/**
	 * True only when the list has at least minFwIndex+1 entries and its first entry has non-empty
	 * data. For example, minFwIndex 1 needs two entries. Entries after the first are not checked
	 * for content.
	 */
	boolean FwCheck(int minFwIndex) {
		
		if ( (_fw == null) || (_fw.size() < (minFwIndex + 1)) )
			return false;

		if ( (_fw.get(0) == null) || (_fw.get(0).Data == null) || (_fw.get(0).Data.length == 0) )
			return false;

		return true;
	}
	
}
