/*
 * Holds one FMS message decoded into text: flat values are plain String fields, and grouped values
 * sit in nested holder classes, with repeated groups kept in arrays. The constructor sets
 * MessageType to FMS, sets every flat String field it lists to an empty string, gives every group
 * field a fresh holder, and starts each array at length zero. So code that reads a field right
 * after construction finds an empty value rather than null, except for the fields the constructor
 * leaves out and the holder fields that have no initializer.
 */
package com.gardaria.can.FMS;

public class OutputMsgStr extends OutputMsgBase {
    /**
     * The constructor never sets this field, so it stays null until a caller assigns it.
     */
    public String MissingFields;
    /**
     * The constructor does not set this field either, so it keeps the char default of zero until
     * assigned.
     */
    public char MsgIndex;
    /**
     * Starts at -1 rather than 0, so a version that was never set differs from version 0.
     */
    public int MsgVersion = -1;
    public String ConfigurableHeader;
    public String Uptime;
    public String OverrunFlag;
    public CCVSFieldStr CCVS;
    public ElectronicEngineControlStr EEC2;
    public String LFC;
    public FuelLevelStr DD;
    public EngineSpeedStr EEC1;
    public String HOURS;
    public String VI;
    public FMSVersionStr FMS;
    public String VHDR;
    public TachographInformationStr TCO;
    public String ET1;
    public String AMB;
    public DriverIdentificatorStr DI;
    public FuelEconomyStr LFE;
    /**
     * One entry per axle record; it starts empty, and entries built with AxleDataStrCreate are
     * tied to this message.
     */
    public AxleDataStr[] VW;
    public String SERV;
    public String PTODE;
    public String HRLFC;
    public DoorControl1Str DC1;
    /**
     * Door status entries; it starts as an empty array and is filled in the same way through
     * DoorStatusDataStrCreate.
     */
    public DoorStatusDataStr[] DC2;
    public String TD;
    public AlternatorStatusStr AS;
    public AirSupplyPressureStr AIR1;
    public ElectronicTransmissionControllerStr ETC2;
    public AirSuspensionControlStr ASC4;
    /**
     * Starts as a zero-length array, so a loop over it simply runs zero times before it is filled.
     */
    public String[] FMS1;
    public String AT1T1I;
    public String CVW;
    public ElectronicRetarderControllerStr ERC1;
    public String EBC1;
    public String EEC14;
    public String GFC;
    public String VEP4;
    public String VDC2;

    /**
     * The nested holders are inner (non-static) classes, so every instance needs an enclosing
     * OutputMsgStr to be created.
     */
    public class CCVSFieldStr {
        public String VehicleSpeed = "";
        public String ClutchSwitch = "";
        public String BrakeSwitch = "";
        public String CruiseControl = "";
        public String PTO = "";
        public String ParkingBrakeSwitch = "";
        public String CruiseControlStatus = "";
    }

    public class ElectronicEngineControlStr {
        public String AcceleratorPedalAngle = "";
        public String EngineLoad = "";
    }

    public class FuelLevelStr {
        public String FuelLevel1 = "";
        public String FuelLevel2 = "";
    }

    /**
     * Unlike most holders, these fields have no initializer, so they start as null instead of an
     * empty string.
     */
    public class ElectronicRetarderControllerStr {
        public String NonEngine;
        public String Torque;
        public String TorqueState;
    }

    public class AxleDataStr {
        public String Location = "";
        public String TireLocation = "";
        public String Weight = "";
    }

    /**
     * Speed and Torque have no initializer either, so both are null until assigned.
     */
    public class EngineSpeedStr {
        public String Speed;
        public String Torque;
    }

    public class AlternatorStatusStr {
        public String AlternatorStatus1 = "";
        public String AlternatorStatus2 = "";
        public String AlternatorStatus3 = "";
        public String AlternatorStatus4 = "";
    }

    public class FMSVersionStr {
        public String FMSVersion = "";
        public String DiagnosticSupport = "";
        public String RequestsSupported = "";
    }

    public class TachographInformationStr {
        public String Speed = "";
        public String MotionDetector = "";
        public String OverspeedDetector = "";
        public String DirectionIndicator = "";
        public String Performance = "";
        public String HandlingInformation = "";
        public String SystemEvent = "";
        /**
         * Both driver cards are created together with the tachograph holder, so DriverCard1 and
         * DriverCard2 are never null after construction.
         */
        public DriverCardStr DriverCard1 = new DriverCardStr();
        public DriverCardStr DriverCard2 = new DriverCardStr();

        public class DriverCardStr {
            public String CardPresent = "";
            public String WorkingState = "";
            public String TimeRelatedStatus = "";
        }
    }

    public class AirSupplyPressureStr {
        public String ServiceBrakeAirPressureCircuit1 = "";
        public String ServiceBrakeAirPressureCircuit2 = "";
    }

    public class AirSuspensionControlStr {
        public String FrontAxleLeft = "";
        public String FrontAxleRight = "";
        public String RearAxleLeft = "";
        public String RearAxleRight = "";
    }

    public class ElectronicTransmissionControllerStr {
        public String SelectedGear = "";
        public String CurrnetGear = "";
    }

    public class DriverIdentificatorStr {
        public String Driver1ID = "";
        public String Driver2ID = "";
    }

    public class FuelEconomyStr {
        public String FuelRate  = "";
        public String InstantaneusFuelRate  = "";
    }

    public class DoorControl1Str {
        public String StatusOfDoors = "";
        public String RampWheelChairlift = "";
        public String PositionOfDoors = "";
    }

    public class DoorStatusDataStr {
        public String Enable = "";
        public String Open = "";
        public String Lock = "";
    }

    /**
     * Lets code in this package make an axle entry bound to this message without writing the
     * outer.new syntax.
     */
    AxleDataStr AxleDataStrCreate() {
        return new AxleDataStr();
    }

    /**
     * Same factory pattern for door status entries stored in DC2.
     */
    DoorStatusDataStr DoorStatusDataStrCreate() {
        return new DoorStatusDataStr();
    }

    public OutputMsgStr() {
        MessageType = OperativeModeEnum.FMS;
        ConfigurableHeader = "";
        Uptime = "";
        OverrunFlag = "";
        CCVS = new CCVSFieldStr();
        EEC2 = new ElectronicEngineControlStr();
        LFC = "";
        DD = new FuelLevelStr();
        EEC1 = new EngineSpeedStr();
        HOURS = "";
        VI = "";
        FMS = new FMSVersionStr();
        VHDR = "";
        TCO = new TachographInformationStr();
        ET1 = "";
        AMB = "";
        DI = new DriverIdentificatorStr();
        LFE = new FuelEconomyStr();
        // Empty arrays rather than null let callers read length or iterate without a null check.
        VW = new AxleDataStr[0];
        SERV = "";
        PTODE = "";
        HRLFC = "";
        DC1 = new DoorControl1Str();
        DC2 = new DoorStatusDataStr[0];
        TD = "";
        AS = new AlternatorStatusStr();
        AIR1 = new AirSupplyPressureStr();
        ETC2 = new ElectronicTransmissionControllerStr();
        ASC4 = new AirSuspensionControlStr();
        FMS1 = new String[0];
        AT1T1I = "";
        CVW = "";
        ERC1 = new ElectronicRetarderControllerStr();
        EBC1 = "";
        EEC14 = "";
        GFC = "";
        VEP4 = "";
        VDC2 = "";
    }


}
