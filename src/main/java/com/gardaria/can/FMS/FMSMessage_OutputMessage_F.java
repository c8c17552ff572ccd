/*
 * Decodes one FMS output message from the device in two passes. The first pass splits the raw
 * bytes into parameter strings and copies them, group by group, into an OutputMsgStr. The second
 * pass converts those strings into typed values in an OutputMsg. The byte at index 1 picks the
 * layout, and from parameter 18 onward the FMS, FMSBUS and FMS3/FMS4 layouts put different groups
 * at different indexes, so both passes branch the same three ways. Decode must run before
 * OutputObjectStr or OutputObject return anything but null.
 */
package com.gardaria.can.FMS;

import com.gardaria.can.FMS.OutputMsg.AlternatorStatusEnum;
import com.gardaria.can.FMS.OutputMsg.AxleData;
import com.gardaria.can.FMS.OutputMsg.CruiseControlStatusEnum;
import com.gardaria.can.FMS.OutputMsg.DirectionIndicatorEnum;
import com.gardaria.can.FMS.OutputMsg.DoorStatusData;
import com.gardaria.can.FMS.OutputMsg.FuelTypeEnum;
import com.gardaria.can.FMS.OutputMsg.OutputMsgBool;
import com.gardaria.can.FMS.OutputMsg.PTODEEnum;
import com.gardaria.can.FMS.OutputMsg.PerformanceEnum;
import com.gardaria.can.FMS.OutputMsg.PositionOfDoorsEnum;
import com.gardaria.can.FMS.OutputMsg.RampWheelChairliftEnum;
import com.gardaria.can.FMS.OutputMsg.StatusOfDoorsEnum;
import com.gardaria.can.FMS.OutputMsg.TimeRelatedStatusEnum;
import com.gardaria.can.FMS.OutputMsg.TorqueStateEnum;
import com.gardaria.can.FMS.OutputMsg.WorkingStateEnum;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class FMSMessage_OutputMessage_F extends FMSMessage {

	public OutputMsgStr OutputObjectStr() {
		return this._outputObjectStr;
	}

	/**
	 * String-level result, assigned in Decode after every parameter group has been copied. The
	 * typed pass then reads its values from this object.
	 */
	private OutputMsgStr _outputObjectStr;

	public OutputMsg OutputObject() {
		return this._outputObject;
	}

	/**
	 * Typed result, assigned only at the very end of Decode. An exception in the typed pass leaves
	 * it at its previous value (null on a first call) while _outputObjectStr is already set.
	 */
	private OutputMsg _outputObject;

	/**
	 * Used for messages arriving from the device: the raw bytes are already the encoded form, so
	 * the message is marked encoded and only Decode remains to run.
	 */
	public FMSMessage_OutputMessage_F(byte[] rawMessage) {
		this._rawMessage = rawMessage;
		this._fromDevice = true;
		this._encoded = true;// Not necessary to encode it again, we have the encoded message data
	}

	@Override
	public void Decode() {
		// oS keeps each field exactly as text, and oR receives the parsed values built from oS in
		// the second half of this method.
		OutputMsgStr oS = new OutputMsgStr();
		OutputMsg oR = new OutputMsg();
		// Passed by reference to GetStringParametersArray; its V is read afterwards as the message
		// version for both results.
		RefInt piVersion = new RefInt();

		String[] parameters = this.GetStringParametersArray(this._rawMessage, true, piVersion);

		oS.RawMessage = SerializeData.ToString(this._rawMessage);
		// Any byte other than 'B', 'Q' or 'T' falls back to the plain FMS layout, and FMS3 and
		// FMS4 share the final else branch of both passes. The raw message must be at least three
		// bytes long because index 2 is read next.
		switch ((char) this._rawMessage[1]) {
			case 'B':
				oS.MessageType = OperativeModeEnum.FMSBUS;
				break;
			case 'Q':
				oS.MessageType = OperativeModeEnum.FMS4;
				break;
			case 'T':
				oS.MessageType = OperativeModeEnum.FMS3;
				break;
			default:
				oS.MessageType = OperativeModeEnum.FMS;
				break;
		}

		oS.MsgVersion = piVersion.V;
		oS.MsgIndex = (char) this._rawMessage[2];
		// Parameters 0 to 17 sit at the same index in every layout. These direct reads are outside
		// any try, so a parameters array shorter than the layout needs throws
		// ArrayIndexOutOfBoundsException out of Decode.
		oS.ConfigurableHeader = parameters[0];
		oS.Uptime = parameters[1];
		oS.OverrunFlag = parameters[2];
		oS.MissingFields = parameters[3];
		//Separate sub parameters.
		if (parameters[4].lastIndexOf(';') >= 0) {
			// The group is split only when it contains a ';'; otherwise the CCVS fields keep their
			// defaults. If fewer than five items arrive, the index exception is caught here and
			// fields assigned before the missing item keep their values. Items 5 and 6 are
			// optional: a five-item group fills PTO but leaves ParkingBrakeSwitch and
			// CruiseControlStatus untouched.
			try {
				String[] subParams = Utilities.StringSplit(parameters[4], new char[] {';'});
				oS.CCVS.VehicleSpeed = subParams[0];
				oS.CCVS.ClutchSwitch = subParams[1];
				oS.CCVS.BrakeSwitch = subParams[2];
				oS.CCVS.CruiseControl = subParams[3];
				oS.CCVS.PTO = subParams[4];
				if (subParams.length > 5) {
					oS.CCVS.ParkingBrakeSwitch = subParams[5];
				}
				if (subParams.length > 6) {
					oS.CCVS.CruiseControlStatus = subParams[6];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (parameters[5].lastIndexOf(';') >= 0) {
			try {
				String[] subParams = Utilities.StringSplit(parameters[5], new char[] {';'});
				oS.EEC2.AcceleratorPedalAngle = subParams[0];
				oS.EEC2.EngineLoad = subParams[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		oS.LFC = parameters[6];

		// Unlike the other groups, the fuel-level parameter is split without first checking for a
		// ';'. FuelLevel2 is read only when the split yields more than one item.
		try {
			String[] subParams = Utilities.StringSplit(parameters[7], new char[] {';'});
			oS.DD.FuelLevel1 = subParams[0];
			if (subParams.length > 1) {
				oS.DD.FuelLevel2 = subParams[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (parameters[8].lastIndexOf(';') >= 0) {
			try {
				String[] subParams = Utilities.StringSplit(parameters[8], new char[] {';'});
				oS.EEC1.Speed = subParams[0];
				oS.EEC1.Torque = subParams[1];
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Without a ';' the whole parameter is taken as engine speed, and torque becomes an
			// empty string that the typed pass still hands to TryParseDouble.
			oS.EEC1.Speed = parameters[8];
			oS.EEC1.Torque = "";
		}

		oS.HOURS = parameters[9];
		oS.VI = parameters[10];
		// The version item stays text in both result objects, and only the two support flags are
		// converted later.
		if (parameters[11].lastIndexOf(';') >= 0) {
			try {
				String[] subParams = Utilities.StringSplit(parameters[11], new char[] {';'});
				oS.FMS.FMSVersion = subParams[0];
				oS.FMS.DiagnosticSupport = subParams[1];
				oS.FMS.RequestsSupported = subParams[2];
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		oS.VHDR = parameters[12];

		// Items 7 and 8 are read unconditionally, so this group needs at least nine ';' items. A
		// shorter group stops at the first missing index, and the later TCO fields keep their
		// defaults.
		if (parameters[13].lastIndexOf(';') >= 0) {
			try {
				String[] subParams = Utilities.StringSplit(parameters[13], new char[] {';'});
				oS.TCO.Speed = subParams[0];
				oS.TCO.MotionDetector = subParams[1];
				oS.TCO.OverspeedDetector = subParams[2];
				oS.TCO.DirectionIndicator = subParams[3];
				oS.TCO.Performance = subParams[4];
				oS.TCO.HandlingInformation = subParams[5];
				oS.TCO.SystemEvent = subParams[6];

				// Items 7 and 8 each carry one driver card as three '/'-separated values. Each
				// card has its own try, so a malformed first card does not stop the second from
				// being read.
				if (subParams[7].lastIndexOf('/') >= 0) {
					try {
						String[] ti = Utilities.StringSplit(subParams[7], new char[] {'/'});
						oS.TCO.DriverCard1.CardPresent = ti[0];
						oS.TCO.DriverCard1.WorkingState = ti[1];
						oS.TCO.DriverCard1.TimeRelatedStatus = ti[2];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (subParams[8].lastIndexOf('/') >= 0) {
					try {
						String[] ti = Utilities.StringSplit(subParams[8], new char[] {'/'});
						oS.TCO.DriverCard2.CardPresent = ti[0];
						oS.TCO.DriverCard2.WorkingState = ti[1];
						oS.TCO.DriverCard2.TimeRelatedStatus = ti[2];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		oS.ET1 = parameters[14];
		oS.AMB = parameters[15];

		// Driver identifiers use '*' as separator, and the group is skipped when no '*' is
		// present.
		if (parameters[16].lastIndexOf('*') >= 0) {
			try {
				String[] subParams = Utilities.StringSplit(parameters[16], new char[] {'*'});
				oS.DI.Driver1ID = subParams[0];
				oS.DI.Driver2ID = subParams[1];
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (parameters[17].lastIndexOf(';') >= 0) {
			try {
				String[] subParams = Utilities.StringSplit(parameters[17], new char[] {';'});
				oS.LFE.FuelRate = subParams[0];
				oS.LFE.InstantaneusFuelRate = subParams[1];
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// From parameter 18 the layouts diverge. The typed pass repeats this same three-way branch
		// so it reads only oS fields that this branch could have filled.
		if (oS.MessageType == OperativeModeEnum.FMS)
		{
			// Axle entries arrive as repeating triples of location, tire location and weight. The
			// 16 is only the list's initial capacity, not a limit.
			ArrayList<OutputMsgStr.AxleDataStr> axleList = new ArrayList<OutputMsgStr.AxleDataStr>(16);
			if (parameters[18].lastIndexOf(';') >= 0) {
				String[] subParams = Utilities.StringSplit(parameters[18], new char[] {';'});
				// A group whose item count is not a multiple of three is dropped entirely and
				// leaves the list empty. For example, 6 items give 2 axles while 7 give none.
				if (subParams.length % 3 == 0) {
					for (int i = 0; i < subParams.length / 3; i++) {
						try {
							OutputMsgStr.AxleDataStr ax = oS.AxleDataStrCreate();
							ax.Location = subParams[i * 3];
							ax.TireLocation = subParams[i * 3 + 1];
							ax.Weight = subParams[i * 3 + 2];
							axleList.add(ax);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The existing oS.VW array is the toArray target. It is reused if it already has room;
			// otherwise a new array sized to the list replaces it.
			oS.VW = axleList.toArray(oS.VW);
			oS.SERV = parameters[19];
			oS.PTODE = parameters[20];
			oS.HRLFC = parameters[21];
			// Time/date is optional in this layout and kept as raw text here; it is split and
			// converted only in the typed pass.
			if (parameters.length >= 23) {
				oS.TD = parameters[22];
			}
		}
		else if (oS.MessageType == OperativeModeEnum.FMSBUS) {
			// In the bus layout, door control, door status triples, time/date, alternators, air
			// pressure, gears, axle values and telltales occupy parameters 18 to 25.
			if (parameters[18].lastIndexOf(';') >= 0) {

				try {
					String[] subParams = Utilities.StringSplit(parameters[18], new char[] {';'});
					oS.DC1.StatusOfDoors = subParams[0];
					oS.DC1.RampWheelChairlift = subParams[1];
					oS.DC1.PositionOfDoors = subParams[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[19].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[19], new char[] {';'});
					// Integer division sets the door count, so trailing items that do not complete
					// a triple are ignored. For example, 7 items give 2 doors and the seventh item
					// is dropped.
					oS.DC2 = new OutputMsgStr.DoorStatusDataStr[subParams.length / 3];
					for (int i = 0; i < oS.DC2.length; i++) {
						oS.DC2[i] = oS.DoorStatusDataStrCreate();
						oS.DC2[i].Enable = subParams[i * 3];
						oS.DC2[i].Open = subParams[i * 3 + 1];
						oS.DC2[i].Lock = subParams[i * 3 + 2];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Time/date is stored unsplit, and only when it contains a ';'; otherwise oS.TD keeps
			// its default.
			if (parameters[20].lastIndexOf(';') >= 0) {
				oS.TD = parameters[20];
			}

			if (parameters[21].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[21], new char[] {';'});
					oS.AS.AlternatorStatus1 = subParams[0];
					oS.AS.AlternatorStatus2 = subParams[1];
					oS.AS.AlternatorStatus3 = subParams[2];
					oS.AS.AlternatorStatus4 = subParams[3];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[22].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[22], new char[] {';'});
					oS.AIR1.ServiceBrakeAirPressureCircuit1 = subParams[0];
					oS.AIR1.ServiceBrakeAirPressureCircuit2 = subParams[1];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[23].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[23], new char[] {';'});
					oS.ETC2.SelectedGear = subParams[0];
					oS.ETC2.CurrnetGear = subParams[1];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[24].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[24], new char[] {';'});
					oS.ASC4.FrontAxleLeft = subParams[0];
					oS.ASC4.FrontAxleRight = subParams[1];
					oS.ASC4.RearAxleLeft = subParams[2];
					oS.ASC4.RearAxleRight = subParams[3];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Telltale items are copied one by one into a fresh array, which the typed pass wraps
			// in a TellTaleBlock.
			if (parameters[25].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[25], new char[] {';'});
					oS.FMS1 = new String[subParams.length];
					for (int i = 0; i < subParams.length; i++) {
						oS.FMS1[i] = subParams[i];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		else {
			// FMS3 and FMS4 put the FMS groups at 18 to 21 and the bus groups four places later,
			// at 22 to 29. Parameters 30 to 32 follow, then optional extras from 33.
			ArrayList<OutputMsgStr.AxleDataStr> axleList = new ArrayList<OutputMsgStr.AxleDataStr>(16);
			if (parameters[18].lastIndexOf(';') >= 0) {
				String[] subParams = Utilities.StringSplit(parameters[18], new char[] {';'});
				if (subParams.length % 3 == 0) {
					for (int i = 0; i < subParams.length / 3; i++) {
						try {
							OutputMsgStr.AxleDataStr ax = oS.AxleDataStrCreate();
							ax.Location = subParams[i * 3];
							ax.TireLocation = subParams[i * 3 + 1];
							ax.Weight = subParams[i * 3 + 2];
							axleList.add(ax);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			oS.VW = axleList.toArray(oS.VW);
			oS.SERV = parameters[19];
			oS.PTODE = parameters[20];
			oS.HRLFC = parameters[21];

			if (parameters[22].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[22], new char[] {';'});
					oS.DC1.StatusOfDoors = subParams[0];
					oS.DC1.RampWheelChairlift = subParams[1];
					oS.DC1.PositionOfDoors = subParams[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[23].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[23], new char[] {';'});
					oS.DC2 = new OutputMsgStr.DoorStatusDataStr[subParams.length / 3];
					for (int i = 0; i < oS.DC2.length; i++) {
						oS.DC2[i] = oS.DoorStatusDataStrCreate();
						oS.DC2[i].Enable = subParams[i * 3];
						oS.DC2[i].Open = subParams[i * 3 + 1];
						oS.DC2[i].Lock = subParams[i * 3 + 2];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (parameters[24].lastIndexOf(';') >= 0) {
				oS.TD = parameters[24];
			}

			if (parameters[25].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[25], new char[] {';'});
					oS.AS.AlternatorStatus1 = subParams[0];
					oS.AS.AlternatorStatus2 = subParams[1];
					oS.AS.AlternatorStatus3 = subParams[2];
					oS.AS.AlternatorStatus4 = subParams[3];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[26].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[26], new char[] {';'});
					oS.AIR1.ServiceBrakeAirPressureCircuit1 = subParams[0];
					oS.AIR1.ServiceBrakeAirPressureCircuit2 = subParams[1];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (parameters[27].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[27], new char[] {';'});
					oS.ETC2.SelectedGear = subParams[0];
					oS.ETC2.CurrnetGear = subParams[1];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[28].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[28], new char[] {';'});
					oS.ASC4.FrontAxleLeft = subParams[0];
					oS.ASC4.FrontAxleRight = subParams[1];
					oS.ASC4.RearAxleLeft = subParams[2];
					oS.ASC4.RearAxleRight = subParams[3];

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (parameters[29].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[29], new char[] {';'});
					oS.FMS1 = new String[subParams.length];
					for (int i = 0; i < subParams.length; i++) {
						oS.FMS1[i] = subParams[i];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Parameters 30, 31 and 32 are read without a length check, so this layout needs at
			// least 33 parameters.
			oS.AT1T1I = parameters[30];
			oS.CVW = parameters[31];

			if (parameters[32].lastIndexOf(';') >= 0) {
				try {
					String[] subParams = Utilities.StringSplit(parameters[32], new char[] {';'});
					oS.ERC1.TorqueState = subParams[0];
					oS.ERC1.Torque = subParams[1];
					oS.ERC1.NonEngine = subParams[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Parameters 33 to 37 are read only when the array is long enough. A missing one
			// leaves its oS field at the default, which the typed pass still parses.
			if (parameters.length > 33) {
				oS.EBC1 = parameters[33];
			}
			if (parameters.length > 34) {
				oS.EEC14 = parameters[34];
			}
			if (parameters.length > 35) {
				oS.GFC = parameters[35];
			}
			if (parameters.length > 36) {
				oS.VEP4 = parameters[36];
			}
			if (parameters.length > 37) {
				oS.VDC2 = parameters[37];
			}
		}

		// The string result is stored before the typed pass, so it stays available even if the
		// conversion below throws.
		this._outputObjectStr = oS;

		oR.RawMessage = oS.RawMessage;
		oR.MsgVersion = piVersion.V;
		oR.MessageType = oS.MessageType;
		// MsgIndex is a single character. It is turned into a one-character string, parsed and
		// narrowed to a byte, so '7' becomes 7.
		oR.MsgIndex = (byte) TryParseInt(new String(new char[] {
			oS.MsgIndex
		}));
		oR.ConfigurableHeader = oS.ConfigurableHeader;
		oR.Uptime = TryParseInt(oS.Uptime);
		oR.OverrunFlag = TryParseFMSBool(oS.OverrunFlag);

		// The missing-fields parameter is parsed as an integer and handed to MaskSet.
		oR.MissingFields.MaskSet(TryParseInt(oS.MissingFields));

		// Each typed group uses the same test as its string counterpart, so it reads only items
		// the first pass could have set.
		if (parameters[4].lastIndexOf(';') >= 0) {
			oR.CCVS.VehicleSpeed = TryParseDouble(oS.CCVS.VehicleSpeed);
			oR.CCVS.ClutchSwitch = TryParseFMSBool(oS.CCVS.ClutchSwitch);
			oR.CCVS.BrakeSwitch = TryParseFMSBool(oS.CCVS.BrakeSwitch);
			oR.CCVS.CruiseControl = TryParseFMSBool(oS.CCVS.CruiseControl);
			int ptoVal = TryParseInt(oS.CCVS.PTO);
			// A PTO value of 31 or any negative parse result means not available. Other values go
			// through TryParseFMSBool, so 0 becomes False and, for example, 5 becomes True.
			if ((ptoVal == 31) || (ptoVal < 0)) {
				oR.CCVS.PTO = OutputMsgBool.NotAvailable;
			}
			else {
				oR.CCVS.PTO = TryParseFMSBool(oS.CCVS.PTO);
			}
			oR.CCVS.ParkingBrakeSwitch = TryParseFMSBool(oS.CCVS.ParkingBrakeSwitch);
			oR.CCVS.CruiseControlStatus = CruiseControlStatusEnum.Value(TryParseInt(oS.CCVS.CruiseControlStatus));
		}

		if (parameters[5].lastIndexOf(';') >= 0) {
			oR.EEC2.AcceleratorPedalAngle = TryParseDouble(oS.EEC2.AcceleratorPedalAngle);
			oR.EEC2.EngineLoad = TryParseDouble(oS.EEC2.EngineLoad);
		}
		// These scalar values are parsed without a guard, so whatever TryParseDouble returns for
		// an empty or non-numeric string becomes the field value.
		oR.LFC = TryParseDouble(oS.LFC);
		oR.DD.FuelLevel1 = TryParseDouble(oS.DD.FuelLevel1);
		oR.DD.FuelLevel2 = TryParseDouble(oS.DD.FuelLevel2);
		oR.EEC1.Speed = TryParseDouble(oS.EEC1.Speed);
		oR.EEC1.Torque = TryParseDouble(oS.EEC1.Torque);

		// Engine torque outside plus or minus 125.1 is replaced by NaN; for example, 130 becomes
		// NaN while -125 is kept.
		if (oR.EEC1.Torque > 125.1 || oR.EEC1.Torque < -125.1) {
			oR.EEC1.Torque = Double.NaN;
		}

		oR.HOURS = TryParseDouble(oS.HOURS);
		oR.VI = oS.VI;

		if (parameters[11].lastIndexOf(';') >= 0) {
			oR.FMS.FMSVersion = oS.FMS.FMSVersion;
			oR.FMS.DiagnosticSupport = TryParseFMSBool(oS.FMS.DiagnosticSupport);
			oR.FMS.RequestsSupported = TryParseFMSBool(oS.FMS.RequestsSupported);
		}

		oR.VHDR = TryParseDouble(oS.VHDR);

		if (parameters[13].lastIndexOf(';') >= 0) {
			oR.TCO.Speed = TryParseDouble(oS.TCO.Speed);
			oR.TCO.MotionDetector = TryParseFMSBool(oS.TCO.MotionDetector);
			oR.TCO.OverspeedDetector = TryParseFMSBool(oS.TCO.OverspeedDetector);
			// Direction indicator and performance accept only 0 or 1. Any other parsed value,
			// including a negative one, becomes NotAvailable.
			int dirValue = TryParseInt(oS.TCO.DirectionIndicator);
			if ((dirValue == 0) || (dirValue == 1)) {
				oR.TCO.DirectionIndicator = DirectionIndicatorEnum.Value(dirValue);
			}
			else {
				oR.TCO.DirectionIndicator = DirectionIndicatorEnum.NotAvailable;
			}

			int perfValue = TryParseInt(oS.TCO.Performance);
			if ((perfValue == 0) || (perfValue == 1)) {
				oR.TCO.Performance = PerformanceEnum.Value(perfValue);
			}
			else {
				oR.TCO.Performance = PerformanceEnum.NotAvailable;
			}

			oR.TCO.HandlingInformation = TryParseFMSBool(oS.TCO.HandlingInformation);
			oR.TCO.SystemEvent = TryParseFMSBool(oS.TCO.SystemEvent);

			oR.TCO.DriverCard1.CardPresent = TryParseFMSBool(oS.TCO.DriverCard1.CardPresent);
			int wstate = TryParseInt(oS.TCO.DriverCard1.WorkingState);
			// Working state values 0 to 3, 6 and 7 go through WorkingStateEnum.Value. Values 4 and
			// 5, negatives and anything above 7 become NotAvailable.
			if (wstate < 0 || wstate == 4 || wstate == 5 || wstate > 7) {
				oR.TCO.DriverCard1.WorkingState = WorkingStateEnum.NotAvailable;
			}
			else {
				oR.TCO.DriverCard1.WorkingState = WorkingStateEnum.Value(wstate);
			}

			wstate = TryParseInt(oS.TCO.DriverCard1.TimeRelatedStatus);
			// Time-related status accepts 0 to 6, 14 and 15; for example, 10 becomes NotAvailable
			// while 15 is kept.
			if (wstate < 0 || ( wstate > 6 && wstate < 14) || wstate > 15) {
				oR.TCO.DriverCard1.TimeRelatedStatus = TimeRelatedStatusEnum.NotAvailable;
			}
			else {
				oR.TCO.DriverCard1.TimeRelatedStatus = TimeRelatedStatusEnum.Value(wstate);
			}

			// The second driver card is checked against the same ranges as the first.
			oR.TCO.DriverCard2.CardPresent = TryParseFMSBool(oS.TCO.DriverCard2.CardPresent);
			wstate = TryParseInt(oS.TCO.DriverCard2.WorkingState);
			if (wstate < 0 || wstate == 4 || wstate == 5 || wstate > 7) {
				oR.TCO.DriverCard2.WorkingState = WorkingStateEnum.NotAvailable;
			}
			else {
				oR.TCO.DriverCard2.WorkingState = WorkingStateEnum.Value(wstate);
			}

			wstate = TryParseInt(oS.TCO.DriverCard2.TimeRelatedStatus);
			if (wstate < 0 || ( wstate > 6 && wstate < 14) || wstate > 15) {
				oR.TCO.DriverCard2.TimeRelatedStatus = TimeRelatedStatusEnum.NotAvailable;
			}
			else {
				oR.TCO.DriverCard2.TimeRelatedStatus = TimeRelatedStatusEnum.Value(wstate);
			} 

		}

		oR.ET1 = TryParseDouble(oS.ET1);
		oR.AMB = TryParseDouble(oS.AMB);

		if (parameters[16].lastIndexOf('*') >= 0) {
			oR.DI.Driver1ID = oS.DI.Driver1ID;
			oR.DI.Driver2ID = oS.DI.Driver2ID;
		}

		if (parameters[17].lastIndexOf(';') >= 0) {
			oR.LFE.FuelRate = TryParseDouble(oS.LFE.FuelRate);
			oR.LFE.InstantaneusFuelRate = TryParseDouble(oS.LFE.InstantaneusFuelRate);
		}

		if (oS.MessageType == OperativeModeEnum.FMS)
		{
			if (parameters[18].lastIndexOf(';') >= 0) {
				// The typed axle array has the same length as oS.VW. Location and tire location
				// are parsed as integers and weight as a double.
				oR.VW = new AxleData[oS.VW.length];
				for (int i = 0; i < oS.VW.length; i++) {
					oR.VW[i] = oR.AxleDataCreate();
					oR.VW[i].Location = TryParseInt(oS.VW[i].Location);
					oR.VW[i].TireLocation = TryParseInt(oS.VW[i].TireLocation);
					oR.VW[i].Weight = TryParseDouble(oS.VW[i].Weight);
				}
			}

			oR.SERV = TryParseDouble(oS.SERV); 

			int iPtode = TryParseInt(oS.PTODE);
			// PTODE accepts only 0, 1 and 2; 3 or more, or a negative result, becomes
			// NotAvailable.
			if (iPtode < 0 || iPtode >= 3) {
				oR.PTODE = PTODEEnum.NotAvailable;
			}
			else {
				oR.PTODE = PTODEEnum.Value(iPtode);
			}

			oR.HRLFC = TryParseDouble(oS.HRLFC);

			// Time/date needs six ';' items, each parsed with Integer.parseInt and passed in order
			// to DateTimeAndroidGet, and TD stores the getTime() value of the result. A
			// non-numeric item or fewer than six items throws; the exception is caught and oR.TD
			// is left unchanged.
			if (!Utilities.StringIsNullOrEmpty(oS.TD) && oS.TD.lastIndexOf(';') >= 0) {
				try {
					String[] pds = Utilities.StringSplit(oS.TD, new char[] {';'});
					SimpleDateFormat modified = new SimpleDateFormat("");
					Date dat = new Date();

					oR.TD = Utilities.DateTimeAndroidGet(Integer.parseInt(pds[0]), Integer.parseInt(pds[1]), Integer.parseInt(pds[2]),
						Integer.parseInt(pds[3]), Integer.parseInt(pds[4]), Integer.parseInt(pds[5])).getTime();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if (oS.MessageType == OperativeModeEnum.FMSBUS)
		{
			// The typed bus and FMS3/FMS4 groups require the ';' after the first character, while
			// the string pass accepted it at index 0. A group whose only ';' is its first
			// character therefore fills oS but is not converted.
			if (parameters[18].lastIndexOf(';') > 0) {
				oR.DC1.PositionOfDoors = PositionOfDoorsEnum.Value(TryParseInt(oS.DC1.PositionOfDoors));
				oR.DC1.RampWheelChairlift = RampWheelChairliftEnum.Value(TryParseInt(oS.DC1.RampWheelChairlift));
				oR.DC1.StatusOfDoors = StatusOfDoorsEnum.Value(TryParseInt(oS.DC1.StatusOfDoors));
			}
			if (parameters[19].lastIndexOf(';') > 0) {
				// Each door value goes through TryParseFMSBool: 0 is False, positive is True, and
				// a negative parse result is NotAvailable.
				oR.DC2 = new DoorStatusData[oS.DC2.length];
				for (int i = 0; i < oR.DC2.length; i++) {
					oR.DC2[i] = oR.DoorStatusDataCreate();
					oR.DC2[i].Enable = TryParseFMSBool(oS.DC2[i].Enable);
					oR.DC2[i].Lock = TryParseFMSBool(oS.DC2[i].Lock);
					oR.DC2[i].Open = TryParseFMSBool(oS.DC2[i].Open);
				}			
			}
			// Here time/date is split from the parameter itself rather than from oS.TD, with the
			// same six-item conversion and error handling as the FMS branch.
			if (parameters[20].lastIndexOf(';') > 0) {
				try {
					String[] pds = Utilities.StringSplit(parameters[20], new char[] {';'});
					oR.TD = Utilities.DateTimeAndroidGet(Integer.parseInt(pds[0]), Integer.parseInt(pds[1]), Integer.parseInt(pds[2]),
					Integer.parseInt(pds[3]), Integer.parseInt(pds[4]), Integer.parseInt(pds[5])).getTime();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (parameters[21].lastIndexOf(';') > 0) {
				oR.AS.AlternatorStatus1 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus1));
				oR.AS.AlternatorStatus2 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus2));
				oR.AS.AlternatorStatus3 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus3));
				oR.AS.AlternatorStatus4 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus4));
			}
			if (parameters[22].lastIndexOf(';') > 0) {
				oR.AIR1.ServiceBrakeAirPressureCircuit1 = TryParseDouble(oS.AIR1.ServiceBrakeAirPressureCircuit1);
				oR.AIR1.ServiceBrakeAirPressureCircuit2 = TryParseDouble(oS.AIR1.ServiceBrakeAirPressureCircuit2);
			}
			if (parameters[23].lastIndexOf(';') > 0) {
				// Gears are sent with an offset of 125: a raw 125 becomes 0, 126 becomes 1 and 124
				// becomes -1.
				oR.ETC2.SelectedGear = TryParseInt(oS.ETC2.SelectedGear) - 125;
				oR.ETC2.CurrnetGear = TryParseInt(oS.ETC2.CurrnetGear) - 125;
			}
			if (parameters[24].lastIndexOf(';') > 0) {
				oR.ASC4.FrontAxleLeft = TryParseDouble(oS.ASC4.FrontAxleLeft);
				oR.ASC4.FrontAxleRight = TryParseDouble(oS.ASC4.FrontAxleRight);
				oR.ASC4.RearAxleLeft = TryParseDouble(oS.ASC4.RearAxleLeft);
				oR.ASC4.RearAxleRight = TryParseDouble(oS.ASC4.RearAxleRight);
			}
			if (parameters[25].lastIndexOf(';') > 0) {
				oR.FMS1 = new TellTaleBlock(oS.FMS1);
			}
		}
		else {
			// These are the same conversions as the FMS and bus branches, at the shifted indexes
			// the string pass used for this layout.
			if (parameters[18].lastIndexOf(';') >= 0) {
				oR.VW = new AxleData[oS.VW.length];
				for (int i = 0; i < oS.VW.length; i++) {
					oR.VW[i] = oR.AxleDataCreate();
					oR.VW[i].Location = TryParseInt(oS.VW[i].Location);
					oR.VW[i].TireLocation = TryParseInt(oS.VW[i].TireLocation);
					oR.VW[i].Weight = TryParseDouble(oS.VW[i].Weight);
				}
			}	
	
			oR.SERV = TryParseDouble(oS.SERV); 
	
			int iPtode = TryParseInt(oS.PTODE);
			if (iPtode < 0 || iPtode >= 3) {
				oR.PTODE = PTODEEnum.NotAvailable;
			}
			else {
				oR.PTODE = PTODEEnum.Value(iPtode);
			}
	
			oR.HRLFC = TryParseDouble(oS.HRLFC);

			if (parameters[22].lastIndexOf(';') > 0) {
				oR.DC1.PositionOfDoors = PositionOfDoorsEnum.Value(TryParseInt(oS.DC1.PositionOfDoors));
				oR.DC1.RampWheelChairlift = RampWheelChairliftEnum.Value(TryParseInt(oS.DC1.RampWheelChairlift));
				oR.DC1.StatusOfDoors = StatusOfDoorsEnum.Value(TryParseInt(oS.DC1.StatusOfDoors));
			}
			if (parameters[23].lastIndexOf(';') > 0) {
				oR.DC2 = new DoorStatusData[oS.DC2.length];
				for (int i = 0; i < oR.DC2.length; i++) {
					oR.DC2[i] = oR.DoorStatusDataCreate();
					oR.DC2[i].Enable = TryParseFMSBool(oS.DC2[i].Enable);
					oR.DC2[i].Lock = TryParseFMSBool(oS.DC2[i].Lock);
					oR.DC2[i].Open = TryParseFMSBool(oS.DC2[i].Open);
				}			
			}
			if (parameters[24].lastIndexOf(';') > 0) {
				try {
					String[] pds = Utilities.StringSplit(parameters[24], new char[] {';'});
					oR.TD = Utilities.DateTimeAndroidGet(Integer.parseInt(pds[0]), Integer.parseInt(pds[1]), Integer.parseInt(pds[2]),
					Integer.parseInt(pds[3]), Integer.parseInt(pds[4]), Integer.parseInt(pds[5])).getTime();
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (parameters[25].lastIndexOf(';') > 0) {
				oR.AS.AlternatorStatus1 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus1));
				oR.AS.AlternatorStatus2 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus2));
				oR.AS.AlternatorStatus3 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus3));
				oR.AS.AlternatorStatus4 = AlternatorStatusEnum.Value(TryParseInt(oS.AS.AlternatorStatus4));
			}
			if (parameters[26].lastIndexOf(';') > 0) {
				oR.AIR1.ServiceBrakeAirPressureCircuit1 = TryParseDouble(oS.AIR1.ServiceBrakeAirPressureCircuit1);
				oR.AIR1.ServiceBrakeAirPressureCircuit2 = TryParseDouble(oS.AIR1.ServiceBrakeAirPressureCircuit2);
			}
			if (parameters[27].lastIndexOf(';') > 0) {
				oR.ETC2.SelectedGear = TryParseInt(oS.ETC2.SelectedGear) - 125;
				oR.ETC2.CurrnetGear = TryParseInt(oS.ETC2.CurrnetGear) - 125;
			}
			if (parameters[28].lastIndexOf(';') > 0) {
				oR.ASC4.FrontAxleLeft = TryParseDouble(oS.ASC4.FrontAxleLeft);
				oR.ASC4.FrontAxleRight = TryParseDouble(oS.ASC4.FrontAxleRight);
				oR.ASC4.RearAxleLeft = TryParseDouble(oS.ASC4.RearAxleLeft);
				oR.ASC4.RearAxleRight = TryParseDouble(oS.ASC4.RearAxleRight);
			}
			if (parameters[29].lastIndexOf(';') > 0) {
				oR.FMS1 = new TellTaleBlock(oS.FMS1);
			}

			oR.AT1T1I = TryParseDouble(oS.AT1T1I);
			oR.CVW = TryParseDouble(oS.CVW);

			// The ERC1 conversion has its own try, so a failure in one of its three parses does
			// not stop the optional fields that follow.
			if (parameters[32].lastIndexOf(';') >= 0) {
				try {
					oR.ERC1.TorqueState = TorqueStateEnum.Value(TryParseInt(oS.ERC1.TorqueState));
					oR.ERC1.Torque = TryParseDouble(oS.ERC1.Torque);
					oR.ERC1.NonEngine = TryParseDouble(oS.ERC1.NonEngine);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			// These optional fields are converted even when their parameters were absent, from
			// whatever defaults oS holds.
			oR.EBC1 = TryParseDouble(oS.EBC1);
			oR.EEC14 = FuelTypeEnum.Value(TryParseInt(oS.EEC14));
			oR.GFC = TryParseDouble(oS.GFC);
			oR.VEP4 = TryParseDouble(oS.VEP4);
			oR.VDC2 = TryParseDouble(oS.VDC2);
		}
		// _decoded is set only after both results are stored, so any exception escaping either
		// pass leaves it unchanged.
		this._outputObject = oR;
		this._decoded = true;
	}

	/**
	 * Maps a numeric flag string to three states: 0 gives False, any positive value gives True,
	 * and any negative TryParseInt result gives NotAvailable. Values such as 2 or 3 therefore also
	 * count as True.
	 */
	private OutputMsgBool TryParseFMSBool(String strVal) {
		OutputMsgBool r = OutputMsgBool.NotAvailable;

		int val = this.TryParseInt(strVal);

		if (val == 0) {
			return OutputMsgBool.False;
		}
		if (val > 0) {
			return OutputMsgBool.True;
		}

		return r;
	}
}
