/*
 * Turns up to 16 text tokens into one tell-tale block: token 0 gives the block index, and tokens 1
 * to 15 give the status codes of the block's 15 lamps. Each element's type number comes from the
 * block index and its position, so consecutive blocks cover consecutive ranges of types. Missing
 * tokens become -1, which maps to the NotReceived status. The two nested enums turn raw numbers
 * into named values and fall back to Unknown or NotReceived when no constant matches.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

    public class TellTaleBlock {

        /**
         * Returns the internal array itself, so changes a caller makes to it show up in this
         * block.
         */
        public TellTaleElement[] Elements() {
            return _elements;
        }

        public int get_blockIndex() {
            return _blockIndex;
        }

        public byte[] RawData() {
            return _rawData;
        }

        /**
         * Byte 0 holds the block index and bytes 1 to 15 hold one status per element, which gives
         * 16 bytes in all.
         */
        byte[] _rawData = new byte[16];
        int _blockIndex;
        TellTaleElement[] _elements;

        TellTaleBlock(String[] in) {
            int i;
            // Tokens past the end of the input are filled with -1, so fewer than 16 tokens still
            // give a full block.
            for(i=0;i<16;i++) {
                if(in.length > i)
                    _rawData[i] = Utilities.TryParseByte(in[i],(byte)-1);
                else
                    _rawData[i] = -1;
            }

            _blockIndex = _rawData[0];
            _elements = new TellTaleElement[15];
            for(i=0;i<_elements.length;i++) {
                _elements[i] = new TellTaleElement();
                // Type number is blockIndex*15 + 1 + i; for example block 1, i = 2 gives 18
                // (Engine_MilIndicator), and block 4 gives 61 to 75, which are all Unknown because
                // the highest defined type is 60.
                _elements[i]._elementType = TellTaleElementType.Value(_blockIndex*15 + 1 + i);
                // The status byte for element i sits at raw offset i+1, because offset 0 is the
                // block index.
                _elements[i]._status = TellTaleElementStatus.Value(_rawData[i+1]);
                // Positions are 1-based, running from 1 to 15.
                _elements[i]._positionInBlock = i+1;
                _elements[i]._blockID = _blockIndex;
            }
        }

        public class TellTaleElement {
            TellTaleElementType _elementType;
            TellTaleElementStatus _status;
            int _blockID;
            int _positionInBlock;

            public TellTaleElementStatus Status() { return _status; }
            public TellTaleElementType ElementType() { return _elementType; }
            public int BlockID() { return _blockID; }
            public int PositionInBlock() { return _positionInBlock; }

            @Override
            public String toString() {
                // Prints, for example, "1-3 Engine_MilIndicator: CondRed".
                return String.format("%d-%d %s: %s",_blockID,_positionInBlock,_elementType,_status);
            }
        }

        public enum TellTaleElementStatus {
            Off((byte)0),
            CondRed((byte)1),
            CondYellow((byte)2),
            CondInfo((byte)3),
            Reserved_100((byte)4),
            Reserved_101((byte)5),
            Reserved_110((byte)6),
            NotAvailable((byte)7),
            /**
             * -1 is the value the constructor stores for tokens that are absent, so it marks a
             * status that was not received.
             */
            NotReceived((byte)-1);

            private byte _value;

            TellTaleElementStatus(byte v) {_value = v; }
            public int Value() { return _value; }
            /**
             * Linear search over the constants; a byte that matches none, such as 9, also gives
             * NotReceived.
             */
            public static TellTaleElementStatus Value(byte i) {
                for(TellTaleElementStatus t : TellTaleElementStatus.values())
                    if(t.Value() == i)
                        return t;
                return NotReceived;
            }
        }

        public enum TellTaleElementType {
            Unknown(0),
            CoolingAirConditioning(1),
            HighBeam_MainBeam(2),
            LowBeam_DippedBeam(3),
            TurnSignals(4),
            HazardWarning(5),
            ProvisionForTheDisabledOrHandicappedPersons(6),
            ParkingBrake(7),
            BrakeFailure_BrakeSystemMalfunction(8),
            HatchOpen(9),
            FuelLevel(10),
            EngineCoolantTemperature(11),
            BatteryChargingCondition(12),
            EngineOilX(13),
            PositionLights_SideLights(14),
            FrontFogLight(15),
            RearFogLight(16),
            ParkHeating(17),
            Engine_MilIndicator(18),
            ServiceCallForMaintenance(19),
            TransmissionFluidTemperature(20),
            ransmissionFailure_Malfunction(21),
            AntiLockBrakeSystemFailure(22),
            WornBrakeLinings(23),
            WindscreenWasherFluid_WindshieldWasherFluid(24),
            TireFailure_Malfunction(25),
            Malfunction_GeneralFailure(26),
            EngineOilTemperature(27),
            EngineOilLevel(28),
            EngineCoolantLevel(29),
            SteeringFluidLevel(30),
            SteeringFailure(31),
            HeightControl_Levelling(32),
            Retarder(33),
            EngineEmissionSystemFailure_MilIndicator(34),
            ESC_Indication(35),
            BrakeLights(36),
            Articulation(37),
            StopRequest(38),
            PramRequest(39),
            BusStopBrake(40),
            AdBlueLevel(41),
            Raising(42),
            Lowering(43),
            Kneeling(44),
            EngineCompartmentTemperature(45),
            AuxillaryAirPressure(46),
            AirFilterClogged(47),
            FuelFilterDifferentialPressure(48),
            SeatBelt(49),
            EBS(50),
            LaneDepartureIndication(51),
            AdvancedEmergencyBrakingSystem(52),
            ACC(53),
            TrailerConnected(54),
            Trailer_1_2(55),
            Airbag(56),
            EBS_Trailer_1_2(57),
            TachographIndication(58),
            ESC_SwitchedOff(59),
            LaneDepartureWarningSwitchedOff(60);

            private int _value;

            TellTaleElementType(int v) {
                _value = v;
            }

            public int Value() {
                return _value;
            }

            /**
             * Any number outside 0 to 60, including the negative numbers that come from a block
             * index of -1, gives Unknown.
             */
            public static TellTaleElementType Value(int i) {
                for(TellTaleElementType t: TellTaleElementType.values())
                    if(t.Value() == i)
                        return t;
                return Unknown;
            }
        }
    }
