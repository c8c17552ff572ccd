/*
 * Receives UDP datagrams from an MDVR device and feeds every byte to a StringWithCrcParser built
 * with '$' and '*' bytes. Each parsed sentence is dispatched on its first field: $PHCNT becomes a
 * PeopleCounterReport and $ETALR becomes an AlarmReport. $MEDIA chunks are reassembled into a
 * MediaSaved, which can also be written as a .jpg under the configured path. Registered
 * IMdvrEventHandler listeners receive every event, and an exception in one listener is printed
 * without stopping the others. The partial media transfer is held in fields of the anonymous
 * parser listener and carries over from one sentence to the next. Start, Stop and Dispose forward
 * to the UdpListener.
 */
package com.gardaria.protocols.Mdvr;

import android.util.Base64;
import android.util.Log;

import com.gardaria.android.libutility.io.FileUtils;
import com.gardaria.protocols.GenericProtocols.StringWithCrcParser;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Net.UdpListener;
import com.gardaria.protocols.Utils.ByteAccumulatorResizable;
import com.gardaria.protocols.Utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MdvrManager implements IDisposable {

	//region Types

	public class AlarmReport extends MdvrGeoData {
		String _guid;
		/**
		 * Keeps the raw code, so AlarmCode still reports codes that AlarmType maps to
		 * AlarmEnum.Unknown.
		 */
		int _alarm;
		boolean _start;

		public String GUID() {
			return _guid;
		}

		public AlarmEnum AlarmType() {
			return AlarmEnum.Value(_alarm);
		}

		public int AlarmCode() {
			return _alarm;
		}

		public boolean Start() {
			return _start;
		}

		/**
		 * Only a parsed start flag of 1 counts as a start; any other value, including an
		 * unparsable one, reads as an end.
		 */
		public boolean End() {
			return !_start;
		}

		public String toString() {
			return _alarm + "-" + AlarmType() + " " + _guid + " " + (_start ? "START" : "END") + " " + _lat + " - " + _lon;
		}
	}

	public class PeopleCounterReport extends MdvrGeoData {

		DoorData[] _doors;

		public PeopleCounterReport() {
		}

		public DoorData[] Doors() {
			return _doors;
		}

		/**
		 * Sums _in over all doors, and a null door array gives 0. For doors (1,3,2) and (2,1,0),
		 * TotalIn is 4 and TotalOut is 2.
		 */
		public int TotalIn() {

			if (_doors != null) {
				int total = 0;
				for (int i = 0; i < _doors.length; i++) {
					total += _doors[i]._in;
				}
				return total;
			} else {
				return 0;
			}
		}

		public int TotalOut() {

			if (_doors != null) {
				int total = 0;
				for (int i = 0; i < _doors.length; i++) {
					total += _doors[i]._out;
				}
				return total;
			} else {
				return 0;
			}
		}

		public String toString() {
			return _lat + " - " + _lon + " " + Utilities.ArrayPrint("|", _doors);
		}
	}

	public abstract class MdvrGeoData {
		double _lat;
		double _lon;

		public double Latitude() {
			return _lat;
		}

		public double Longitude() {
			return _lon;
		}

		void SetGeoData(String lonSign, String lonStr, String latSign, String latStr) {
			// An unparsable number becomes NaN. A "W" sign negates the longitude and an "S" sign
			// negates the latitude, so "W","12.5" gives -12.5.
			_lon = Utilities.TryParseDouble(lonStr, Double.NaN);
			if (lonSign.equals("W")) _lon = -_lon;

			_lat = Utilities.TryParseDouble(latStr, Double.NaN);
			if (latSign.equals("S")) _lat = -_lat;
		}
	}

	public class DoorData {
		int _num;
		int _in;
		int _out;

		public int Number() {
			return _num;
		}

		public int In() {
			return _in;
		}

		public int Out() {
			return _out;
		}

		DoorData(String str) {

			// Parses "num in out" separated by spaces. Missing or unparsable fields stay 0, so "2
			// 5" gives door 2 with 5 in and 0 out.
			String[] s = Utilities.StringSplit(str, ' ');
			if (s.length > 0) _num = Utilities.TryParseInt(s[0], 0);
			if (s.length > 1) _in = Utilities.TryParseInt(s[1], 0);
			if (s.length > 2) _out = Utilities.TryParseInt(s[2], 0);
		}

		public String toString() {
			return _num + "_" + _in + "_" + _out;
		}
	}

	public class MediaSaved {

		String _guid;
		String _path;
		int _type;
		byte[] _data;

		public String GUID() {
			return _guid;
		}

		public int Type() {
			return _type;
		}

		public String Path() {
			return _path;
		}

		public byte[] Data() {
			return _data;
		}

		public String toString() {
			return _guid + " " + Utilities.StringPrint(_path, "no path") + (_data == null ? "" : " " + _data.length + " B");
		}
	}

	public interface IMdvrEventHandler {

		void OnPeopleCounterReportReceived(Object sender, PeopleCounterReport data);

		void OnAlarmReportReceived(Object sender, AlarmReport data);

		void OnMediaSaved(Object sender, MediaSaved saveData);
	}

	//endregion

	private final String TAG = "MDVRMNG";
	private final String START_PEOPLE_CNT = "$PHCNT";
	private final String START_ALARM_EVENT = "$ETALR";
	private final String START_MEDIA = "$MEDIA";

	private UdpListener _udpList;

	/**
	 * Plain list with no locking; handlers are called in the order they were added.
	 */
	private List<IMdvrEventHandler> _evList = new ArrayList<>();

	public void MdvrEventHandlerAdd(IMdvrEventHandler evH) {
		_evList.add(evH);
	}

	public void MdvrEventHandlerRemove(IMdvrEventHandler evH) {
		_evList.remove(evH);
	}

	private void OnPeopleCounterReportFire(Object sender, PeopleCounterReport data) {
		// go through each of the listeners and fire the event
		for (IMdvrEventHandler curL : _evList) {
			// Each listener is wrapped separately so one failing handler cannot block delivery to
			// the others.
			try {
				curL.OnPeopleCounterReportReceived(sender, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null or empty path turns off writing media to disk; events still fire.
	 */
	private String _path;

	private void OnAlarmReportFire(Object sender, AlarmReport data) {
		// go through each of the listeners and fire the event
		for (IMdvrEventHandler curL : _evList) {
			try {
				curL.OnAlarmReportReceived(sender, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void OnMediaSavedFire(Object sender, MediaSaved data) {
		// go through each of the listeners and fire the event
		for (IMdvrEventHandler curL : _evList) {
			try {
				curL.OnMediaSaved(sender, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Costructor
	 *
	 * @param port        porta UDP in considerazione
	 * @param pathOfImage path in cui salvare le immagini o null se non devono essere salvate
	 */
	public MdvrManager(int port, String pathOfImage) {

		super();

		//creators
		_udpList = new UdpListener(port);
		// The UDP handler is attached here, but no data flows until Start is called.
		_udpList.UdpDataReceivedListenerAdd(_udpRx);

		_parser = new StringWithCrcParser(_nmeaRx, false, new byte[]{(byte) '$'}, null, (byte) '*', true, true);

		_path = pathOfImage;
	}

	/**
	 * Costructor
	 *
	 * @param port porta UDP in considerazione
	 */
	public MdvrManager(int port) {
		this(port, null);
	}

	public void Start() {
		_udpList.Start();
	}

	public void Stop() {
		_udpList.Stop();
	}

	StringWithCrcParser _parser;
	StringWithCrcParser.IStringWithCRCMessageListener _nmeaRx = new StringWithCrcParser.IStringWithCRCMessageListener() {

		//acc by id, reset can be issued by first message
		int _packLast;
		int _packTot;
		// Reassembly state for one media transfer at a time; the accumulator is built with a 2 MiB
		// argument.
		ByteAccumulatorResizable _acc = new ByteAccumulatorResizable(2 * 1024 * 1024);
		String _guid = "";

		private void Reset() {

			_guid = "";
			_acc.Reset();

			_packLast = -1;
			_packTot = -1;
		}

		@Override
		public void OnMessageReceived(Object sender, StringWithCrcParser.StringWithCRCDataReceivedEventArgs e) {

			// Splits on both ',' and '*', so the text after '*' becomes the last token.
			String[] split = Utilities.StringSplit(e.toString(), ',', '*');

			if (split[0].equals(START_PEOPLE_CNT)) {

				PeopleCounterReport p = new PeopleCounterReport();
				p.SetGeoData(split[1], split[2], split[3], split[4]);

				// Tokens 1–4 are geo data and doors start at token 5; the final token is never
				// read as a door. For example, "$PHCNT,E,9.1,N,45.2,1 3 2,2 1 0*CS" splits into 8
				// tokens, which gives 2 doors.
				p._doors = new DoorData[split.length - 6];

				for (int i = 0; i < p._doors.length; i++) {
					p._doors[i] = new DoorData((split[i + 5]));
				}

				OnPeopleCounterReportFire(this, p);

			} else if (split[0].equals(START_ALARM_EVENT)) {

				AlarmReport a = new AlarmReport();
				a.SetGeoData(split[1], split[2], split[3], split[4]);
				a._guid = split[5];
				// An unparsable alarm code takes Unknown's value, and AlarmType then returns
				// Unknown.
				a._alarm = Utilities.TryParseInt(split[6], AlarmEnum.Unknown.Value());
				int tempStart = Utilities.TryParseInt(split[7], AlarmEnum.Unknown.Value());
				a._start = tempStart == 1;

				OnAlarmReportFire(this, a);

			} else if (split[0].equals(START_MEDIA)) {

				//$MEDIA,<guid>,<type>,<total packets>,<current packet number>,Base64<data>

				String guid = split[1];
				// The total packet count is field 3 and the current packet number is field 4,
				// matching the layout in the comment above.
				int type = Utilities.TryParseInt(split[2], -1);
				int packCURR = Utilities.TryParseInt(split[4], -1);
				int packTOT = Utilities.TryParseInt(split[3], -1);
				Log.i(TAG, "RX Media " + guid + " " + packCURR + "/" + packTOT);

				//if first
				if (packCURR == 1) {
					Reset();
					_guid = guid;
				} else if (_packLast >= 0) {
					// A continuing packet must carry the next number and the same GUID. Otherwise
					// Reset empties _guid, so this packet and every later one are ignored until a
					// new packet 1 arrives.
					if (_packLast != packCURR - 1 || _guid.equals(guid) == false) {
						//error
						Reset();
						Log.w(TAG, "Wrong packet number or GUID");
					}
				}

				// Data is accumulated only while a transfer is active, meaning _guid is non-empty.
				if (!Utilities.StringIsNullOrEmpty(_guid)) {

					_packLast = packCURR;
					_packTot = packTOT;

					//dump
					byte[] data = Base64.decode(split[5], Base64.DEFAULT);
					_acc.Add(data);

					//check done
					if (packCURR == packTOT) {

						Log.i(TAG, "Media File Rx Complete");

						MediaSaved act = new MediaSaved();
						act._data = _acc.GetData();
						act._path = "";
						act._type = type;
						act._guid = _guid;

						//save
						if (Utilities.StringIsNullOrEmpty(_path) == false && type == 1) {

							File dir = new File(_path);
							if (dir.exists() == false) {
								dir.mkdirs();
							}

							// getName keeps only the last segment of the GUID, so the file lands
							// directly in _path.
							File fileAtTmp = new File(_path, new File(_guid).getName() + ".jpg");

							// An existing file with the same name is deleted so it gets replaced.
							if (fileAtTmp.exists() == true) {
								fileAtTmp.delete();
							}

							// If the write fails, _path stays "" and the event is still fired with
							// the data.
							try {
								FileUtils.writeAllBytes(fileAtTmp, act._data);
								act._path = fileAtTmp.getAbsolutePath();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}

						OnMediaSavedFire(this, act);
					}
				}
			} else {
				Log.w(TAG, "Unknown message received " + e.toString(), null);
			}
		}
	};

	//region rx

	private UdpListener.IUdpDataReceivedListener _udpRx = new UdpListener.IUdpDataReceivedListener() {

		@Override
		public void OnUdpDataReceived(Object sender, UdpListener.UdpRxData e) {

			// Each datagram is passed to the parser byte by byte, in order.
			for (int i = 0; i < e.Data().length; i++) {
				_parser.NewByteReceived(e.Data()[i]);
			}
		}
	};

	//endregion

	//region Ix Disposable

	@Override
	public void Dispose() {
		// Disposes only the UDP listener; registered handlers stay in the list.
		_udpList.Dispose();
	}

	//endregion
}
