/*
 * Holds one decoded FMS output message as public mutable fields. Each reading starts at a value
 * meaning "not received": NaN for numbers, a NotAvailable-style member for enums, an empty string,
 * a zero-length array, Date(0) for TD, or null for FMS1. Readers must test for that marker first,
 * using Double.isNaN rather than == for numbers. Most fields share a name with a flag in
 * OutputMask.OutputMaskFlags, and MissingFields holds such a mask, starting at 0. Coded values
 * become enums through each enum's static Value(int) lookup, which returns a fallback member when
 * no code matches.
 */
package com.gardaria.can.FMS;

import java.util.Date;

/**
 * Declares its own MessageType, which hides OutputMsgBase.MessageType: the base field starts at
 * Unknown, this one starts null, and code holding an OutputMsgBase reference reads the base field.
 */
public class OutputMsg extends OutputMsgBase
{
	/**
	 * Missing fields for this message.
	 */
	public OutputMask MissingFields = new OutputMask(0);
	
	/**
	 * FMS output message version
	 */
	public int MsgVersion=-1;
	
	/**
	 * Header encoded in the message
	 */
	public String ConfigurableHeader ="";

	/**
	 * Time from start of can module operativity
	 */
	public int Uptime=-1;

	/**
	 * Three states, so a reading absent from the message (NotAvailable, the default everywhere)
	 * stays distinct from a received False.
	 */
	public static enum OutputMsgBool
	{
		True, False, NotAvailable
	}

	/**
	 * Some data was lost from the origin message
	 */
	public OutputMsgBool OverrunFlag=OutputMsgBool.NotAvailable;

	/**
	 * Type of message contained on this object
	 */
	public OperativeModeEnum MessageType;

	/**
	 * Index of message within series in case of missed fields
	 */
	public byte MsgIndex;


	/**
	 * Like every group class here it is a non-static inner class, so each instance is bound to the
	 * OutputMsg that created it.
	 */
	public class CCVSField
	{
		//Vehicle speed from wheel base instrument sensor or equivalent system [km/h]
		public double VehicleSpeed = Double.NaN;

		public OutputMsgBool ClutchSwitch = OutputMsgBool.NotAvailable;

		public OutputMsgBool BrakeSwitch = OutputMsgBool.NotAvailable;

		public OutputMsgBool CruiseControl = OutputMsgBool.NotAvailable;

		public OutputMsgBool PTO = OutputMsgBool.NotAvailable;

		public OutputMsgBool ParkingBrakeSwitch = OutputMsgBool.NotAvailable;

		public CruiseControlStatusEnum CruiseControlStatus = CruiseControlStatusEnum.Not_Available;

	}

	/**
	 * Codes 0 to 7 are decoded values. Not_Available (-1) is both the field default and the lookup
	 * fallback, while NotAvailable (7) is returned only for a received 7.
	 */
	public static enum CruiseControlStatusEnum
	{
		OffDisabled(0),
		Hold(1),
		Accelerate(2),
		Decelerate(3),
		Resume(4),
		Set(5),
		AccelOverride(6),
		NotAvailable(7),
		Not_Available(-1);

		private int _value;
		CruiseControlStatusEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * The first match in declaration order wins. For example, Value(5) gives Set, Value(7)
		 * gives NotAvailable, and Value(9) falls through to Not_Available.
		 */
		public static CruiseControlStatusEnum Value(int value)
		{
			for(CruiseControlStatusEnum x : CruiseControlStatusEnum.values())
				if(x.Value() ==value)
					return x;
			return Not_Available;
		}
	}

	public CCVSField CCVS = new CCVSField();

	public class ElectronicEngineControl
	{
		//current pedal position from 0% to 100%
		public double AcceleratorPedalAngle = Double.NaN;

		//current engine load from 0% to 125%
		public double EngineLoad = Double.NaN;

	}

	public ElectronicEngineControl EEC2 = new ElectronicEngineControl();

	public class FuelLevel
	{
		public double FuelLevel1 = Double.NaN;
		public double FuelLevel2 = Double.NaN;

	}

	public double LFC = Double.NaN;

	public FuelLevel DD = new FuelLevel();

	public class EngineSpeed
	{
		public double Speed = Double.NaN;
		public double Torque = Double.NaN;

	}

	public EngineSpeed EEC1 = new EngineSpeed();

	public double HOURS=Double.NaN;

	/// <summary>
	/// Vehicle Identification Number
	/// </summary>
	public String VI = "";

	/**
	 * Here the -1 member is NotAvailable and the coded 3 is Not_Available, the reverse of
	 * CruiseControlStatusEnum. Both the PTODE default and the lookup fallback are NotAvailable
	 * (-1).
	 */
	public static enum PTODEEnum
	{
		NotEngaged(0),
		Engaged(1),
		Error(2),
		Not_Available(3),
		NotAvailable(-1);

		private int _value;
		PTODEEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * For example, Value(1) gives Engaged, Value(3) gives Not_Available, and Value(4) gives
		 * NotAvailable.
		 */
		public static PTODEEnum Value(int value)
		{
			for(PTODEEnum x : PTODEEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	public PTODEEnum PTODE= PTODEEnum.NotAvailable;

	//High resolution engine total fuel used [l]
	public double HRLFC = Double.NaN;
	
	/**
	 * FMS version supported by truck
	 */
	public class FMSVersionObj
	{
		public String FMSVersion= "";
		public OutputMsgBool DiagnosticSupport = OutputMsgBool.NotAvailable;
		public OutputMsgBool RequestsSupported = OutputMsgBool.NotAvailable;
	}

	public FMSVersionObj FMS = new FMSVersionObj();

	public double VHDR = Double.NaN;

	public static enum DirectionIndicatorEnum
	{
		Forward(0),
		Reverse(1),
		NotAvailable(-1);

		private int _value;
		DirectionIndicatorEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Only 0 and 1 have members; any other code, like the default, becomes NotAvailable (-1).
		 */
		public static DirectionIndicatorEnum Value(int value)
		{
			for(DirectionIndicatorEnum x : DirectionIndicatorEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	public static enum PerformanceEnum
	{
		Normal(0),
		Analysis(1),
		NotAvailable(-1);

		private int _value;
		PerformanceEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Only 0 and 1 have members; anything else returns NotAvailable (-1).
		 */
		public static PerformanceEnum Value(int value)
		{
			for(PerformanceEnum x : PerformanceEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	/**
	 * Has no -1 member, so the default and the fallback are both NotAvailable (7). Codes 4 and 5,
	 * which have no member, therefore read the same as a received 7.
	 */
	public static enum WorkingStateEnum
	{
		Rest(0),
		DriverAvailable(1),
		Work(2),
		Drive(3),
		Error(6),
		NotAvailable(7);

		private int _value;
		WorkingStateEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		public static WorkingStateEnum Value(int value)
		{
			for(WorkingStateEnum x : WorkingStateEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	public static enum TimeRelatedStatusEnum
	{
		Normal(0),
		Min15Before4h30min(1),
		Reached4h_30min(2),
		Min15Before9h(3),
		Reached9h(4),
		Min15Before16h(5),
		Reached16h(6),
		Error(14),
		NotAvailable(15);
		
		private int _value;
		TimeRelatedStatusEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Codes 7 to 13 have no member and, like any other unmatched code, come back as
		 * NotAvailable (15).
		 */
		public static TimeRelatedStatusEnum Value(int value)
		{
			for(TimeRelatedStatusEnum x : TimeRelatedStatusEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}
	
	/**
	 * Each TachographInformation holds two of these, and all three states start as not available.
	 */
	public class DriverCard
	{
		public OutputMsgBool CardPresent=OutputMsgBool.NotAvailable;
		public WorkingStateEnum WorkingState = WorkingStateEnum.NotAvailable;
		public TimeRelatedStatusEnum TimeRelatedStatus= TimeRelatedStatusEnum.NotAvailable;
	}

	public class TachographInformation
	{
		/*Vehicle speed from tachograph drive unit*/
		public double Speed = Double.NaN;

		public OutputMsgBool MotionDetector = OutputMsgBool.NotAvailable;

		public OutputMsgBool OverspeedDetector = OutputMsgBool.NotAvailable;

		public DirectionIndicatorEnum DirectionIndicator = DirectionIndicatorEnum.NotAvailable;

		public PerformanceEnum Performance = PerformanceEnum.NotAvailable;

		public OutputMsgBool HandlingInformation = OutputMsgBool.NotAvailable;

		public OutputMsgBool SystemEvent = OutputMsgBool.NotAvailable;

		//first driver identification
		public DriverCard DriverCard1 = new DriverCard();
		//second driver identification
		public DriverCard DriverCard2 = new DriverCard();

	}

	public TachographInformation TCO = new TachographInformation();

	public double ET1 = Double.NaN;

	public double AMB = Double.NaN;

	public class DriverIdentificator
	{

		public String Driver1ID = "";

		public String Driver2ID = "";

	}

	public DriverIdentificator DI = new DriverIdentificator();

	public class FuelEconomy
	{

		public double FuelRate = Double.NaN;

		public double InstantaneusFuelRate = Double.NaN;

	}

	public FuelEconomy LFE = new FuelEconomy();

	/**
	 * Location and TireLocation start at -1, which lies outside every listed code, to mark them as
	 * unset.
	 */
	public class AxleData
	{
		/*
    	 0  1  Steering axle
         0  2  Driving axle 1
         0  3  Driving axle 2
         0  4  Driving axle 3
         1  1  Trailer 1 axle 1
         1  2  Trailer 1 axle 2
         1  3  Trailer 1 axle 3
         1  4  Trailer 1 axle 4
         2  1  Trailer 2 axle 1
         2  2  Trailer 2 axle 2
         2  3  Trailer 2 axle 3
         2  4  Trailer 2 axle 4
         3  1  Trailer 3 axle 1
         3  2  Trailer 3 axle 2
         3  3  Trailer 3 axle 3
         3  4  Trailer 3 axle 4
		 */
		public int Location=-1;

		/* 2b  0 - no reporting/faulty reported
             1 - uninflated
             2 - reduced pressure
             3 - normal
		 */
		public int TireLocation=-1;

		/* payload in kg
		 */
		public double Weight=Double.NaN;

	}

	/**
	 * Needed because AxleData is a non-static inner class: outside an OutputMsg instance method a
	 * plain new AxleData() has no enclosing instance. Package code therefore creates elements
	 * through the message that will hold them.
	 */
	AxleData AxleDataCreate()
	{
		return new AxleData();
	}
	/**
	 * Starts as a zero-length array rather than null, so a loop over it runs zero times when there
	 * is no axle data. Filling it means assigning a new array of AxleDataCreate() elements.
	 */
	public AxleData[] VW = new AxleData[0];

	public double SERV = Double.NaN;

	public static enum StatusOfDoorsEnum
	{
		AllBusDoorsDisabled(0),
		AtLeastOneBusDoorEnabled(1),
		Error(2),
		NotAvailable(3),
		Not_Available(-1);
		
		private int _value;
		StatusOfDoorsEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * The fallback is NotAvailable (3), as is the DC1 default, so Not_Available (-1) comes
		 * back only for an input of -1.
		 */
		public static StatusOfDoorsEnum Value(int value)
		{
			for(StatusOfDoorsEnum x : StatusOfDoorsEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	public static enum RampWheelChairliftEnum
	{
		InsideBus(0),
		OutsideBus(1),
		Error(2),
		NotAvailable(3),
		Not_Available(-1);
		
		private int _value;
		RampWheelChairliftEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Same layout as StatusOfDoorsEnum: an unmatched code such as 5 returns NotAvailable (3).
		 */
		public static RampWheelChairliftEnum Value(int value)
		{
			for(RampWheelChairliftEnum x : RampWheelChairliftEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	public static enum PositionOfDoorsEnum
	{
		AtLeastOneDoorIsOpen(0),
		ClosingLastDoor(1),
		AllDoorsClosed(2),
		Error(14),
		NotAvailable(15),
		Not_Available(-1);
		
		private int _value;
		PositionOfDoorsEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Unlike the two door enums above, this lookup falls back to Not_Available (-1), while DC1
		 * defaults to NotAvailable (15). For example, Value(7) gives Not_Available, which differs
		 * from an untouched field.
		 */
		public static PositionOfDoorsEnum Value(int value)
		{
			for(PositionOfDoorsEnum x : PositionOfDoorsEnum.values())
				if(x.Value() ==value)
					return x;
			return Not_Available;
		}
	}

	public class DoorControl1
	{
		public StatusOfDoorsEnum StatusOfDoors = StatusOfDoorsEnum.NotAvailable;

		public RampWheelChairliftEnum RampWheelChairlift = RampWheelChairliftEnum.NotAvailable;

		public PositionOfDoorsEnum PositionOfDoors = PositionOfDoorsEnum.NotAvailable;
	}

	public DoorControl1 DC1 = new DoorControl1();

	public class DoorStatusData
	{
		public OutputMsgBool Enable = OutputMsgBool.NotAvailable;
		public OutputMsgBool Open = OutputMsgBool.NotAvailable;
		public OutputMsgBool Lock = OutputMsgBool.NotAvailable;
		public String toString()
		{
			// Prints the enum names, for example "Enable: True Open: False Lock: NotAvailable"
			// when the lock state was not received.
			return String.format("Enable: %s Open: %s Lock: %s", Enable, Open, Lock);
		}
	}
	
	
	/**
	 * Creates the DC2 elements, for the same inner-class reason as AxleDataCreate.
	 */
	DoorStatusData DoorStatusDataCreate()
	{
		return new DoorStatusData();
	}
	/*
    	 0  Door 1
         1  Door 2
         2  Door 3
         3  Door 4
         4  Door 5
         5  Door 6
         6  Door 7
         7  Door 8
	 */

	/**
	 * Status of doors must be handled sequentially
	 */
	public DoorStatusData[] DC2 = new DoorStatusData[0];

	/**
	 * Starts at millisecond 0 of the epoch rather than null, so an unset timestamp can be
	 * recognised by getTime() == 0.
	 */
	public Date TD = new Date(0); //init a 0 date
		
	public static enum AlternatorStatusEnum
	{
		NotCharging(0),
		Charging(1),
		Error(2),
		NotAvailable(3),
		Not_Available(-1);
		
		private int _value;
		AlternatorStatusEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Codes 0 to 3 map directly; any other code returns NotAvailable (3), not the -1 member.
		 */
		public static AlternatorStatusEnum Value(int value)
		{
			for(AlternatorStatusEnum x : AlternatorStatusEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}
	/**
	 * The four fields follow the table below in order, each starting at NotAvailable (3).
	 */
	public class AlternatorStatus
	{
		/*
    	 0  1  Alternator 1
         0  2  Alternator 2
         0  3  Alternator 3
         0  4  Alternator 4
		 */

		public AlternatorStatusEnum AlternatorStatus1 = AlternatorStatusEnum.NotAvailable;

		public AlternatorStatusEnum AlternatorStatus2 = AlternatorStatusEnum.NotAvailable;

		public AlternatorStatusEnum AlternatorStatus3 = AlternatorStatusEnum.NotAvailable;

		public AlternatorStatusEnum AlternatorStatus4 = AlternatorStatusEnum.NotAvailable;
	}

	public AlternatorStatus AS = new AlternatorStatus();

	public class AirSupplyPressure
	{

		public double ServiceBrakeAirPressureCircuit1= Double.NaN;

		public double ServiceBrakeAirPressureCircuit2= Double.NaN;

	}

	public AirSupplyPressure AIR1 = new AirSupplyPressure();

	public class ElectronicTransmissionController
	{

		/**
		 * These are compile-time constants, which is why static fields are allowed inside this
		 * non-static inner class. The gears below start at 0, which equals Neutral, so an unset
		 * gear cannot be told apart from a received Neutral.
		 */
		public static final int Neutral=0, Parking=126;
		
		public int SelectedGear = 0;

		public int CurrnetGear = 0;
	}
	
	public ElectronicTransmissionController ETC2 = new ElectronicTransmissionController();

	public class AirSuspensionControl
	{
		public double FrontAxleLeft = Double.NaN;

		public double FrontAxleRight = Double.NaN;

		public double RearAxleLeft = Double.NaN;

		public double RearAxleRight = Double.NaN;
	}

	public AirSuspensionControl ASC4 = new AirSuspensionControl();

	/**
	 * The only group field left null, so FMS1 must be null-checked before it is read.
	 */
	public TellTaleBlock FMS1 = null;

	public double AT1T1I = Double.NaN; //Aftertreatment 1 Diesel Exhaust Fluid Tank Volume

	public double CVW = Double.NaN; //Commanded vehicle weight

	public static enum TorqueStateEnum
	{
		LowIdleGovernor(0),
		AcceleratorPedal(1),
		CruiseControl(2),
		PTOGovernor(3),
		RoadSpeedGoverning(4),
		ASRControl(5),
		TransmissionControl(6),
		ABSControl(7),
		TorqueLimiting(8),
		HighSpeedGovernor(9),
		BreakingSystem(10),
		RemoteAccelerator(11),
		ServiceProcedure(12),
		NotDefined(13),
		Other(14),
		NotAvailable(-1);
		
		private int _value;
		TorqueStateEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Codes 0 to 14 map one to one; 15 and every other code return NotAvailable (-1).
		 */
		public static TorqueStateEnum Value(int value)
		{
			for(TorqueStateEnum x : TorqueStateEnum.values())
				if(x.Value() ==value)
					return x;
			return NotAvailable;
		}
	}

	public class ElectronicRetarderController
	{

		public TorqueStateEnum TorqueState = TorqueStateEnum.NotAvailable;

		//torque from retarder as % from 0% to 125%.
		public double Torque= Double.NaN;

		//torque from other retarders as % from 0% to 125%. 
		public double NonEngine= Double.NaN;
	}

	public ElectronicRetarderController ERC1 = new ElectronicRetarderController();

	/**
	 * No flag in OutputMaskFlags shares this name, nor those of EEC14, GFC, VEP4 or VDC2, so
	 * MissingFields cannot mark these readings.
	 */
	public double EBC1 = Double.NaN; 

	
	
	public static enum FuelTypeEnum 
	{
		NONE(0),
		GAS(1),
		METH(2),
		ETH(3),
		DSL(4),
		LPG(5),
		CNG(6),
		PROP(7),
		ELEC(8),
		BI_GAS(9),
		BI_METH(10),
		BI_ETH(11),
		BI_LPG(12),
		BI_CNG(13),
		BI_PROP(14),
		BI_ELEC(15),
		BI_MIX(16),
		HYB_GAS(17),
		HYB_ETH(18),
		HYB_DSL(19),
		HYB_ELEC(20),
		HYB_MIX(21),
		HYB_REG(22),
		NG(23),
		BI_NG(24),
		BI_DSL(25),
		NG_CL(26),
		DU_DSL_CNG(27),
		DU_DSL_LNG(28),
		Error(254),
		NotAvailable(255),
		Not_Available(-1);
		
		private int _value;
		FuelTypeEnum(int value)
		{
			this._value = value;
		}
		public int Value()
		{
			return this._value;
		}
		/**
		 * Codes 0 to 28 name fuel types, and 254 and 255 map to Error and NotAvailable. Any other
		 * code, such as 30, returns Not_Available (-1), which is also the EEC14 default.
		 */
		public static FuelTypeEnum Value(int value)
		{
			for(FuelTypeEnum x : FuelTypeEnum.values())
				if(x.Value() ==value)
					return x;
			return Not_Available;
		}
	}
	
	public FuelTypeEnum EEC14 = FuelTypeEnum.Not_Available;
	
	public double GFC = Double.NaN; //Gross Fuel Consumption [l]

	public double VEP4 = Double.NaN; //Electric Power

	public double VDC2 = Double.NaN; //Distance Covered 
}
