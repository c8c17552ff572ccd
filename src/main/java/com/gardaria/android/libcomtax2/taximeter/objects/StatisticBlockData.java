/*
 * Holds one statistics block: a version, a block index, a flag byte and two arrays of memory
 * elements. Each MemoryElement pairs an ID decoded through MemoryIDEnum with a value held as a
 * long. MemoryElementGet looks an ID up by scanning MoneyMemories first and then OtherMemories.
 * Nothing here fills the public fields, so the caller must assign both arrays before calling
 * MemoryElementGet.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;
import com.gardaria.protocols.Utils.Utilities;

public class StatisticBlockData {
    /**
     * IDs come in numeric ranges. General amounts start at 0x0001, custom amounts at 0x0028 and
     * per-tariff amounts at 0x0064, 0x0078 and 0x008C. MES amounts run from 0x00C8 to 0x00F7.
     * Counters, distances and times start at 0x012C, custom memories at 0x0154, and per-tariff
     * units, service distances and waiting times start at 0x0190, 0x01A4 and 0x01B8.
     */
    public enum MemoryIDEnum {
        Unknown((short)0),
        AmountTotal((short)0x0001),
        AmountFare((short)0x0002),
        AmountTripStart((short)0x0003),
        AmountUnit((short)0x0004),
        AmountExtras((short)0x0005),
        AmountVAT((short)0x0006),
        AmountWaiting((short)0x0007),
        AmountDistance((short)0x0008),
        AmountCreditCard((short)0x0009),
        AmountTip((short)0x000A),
        AmountExtra1((short)0x000B),
        AmountExtra2((short)0x000C),
        AmountExtra3((short)0x000D),
        AmountExtra4((short)0x000E),
        AmountExtra5AndMore((short)0x000F),
        AmountExtrasAutomatic((short)0x0010),
        AmountExtrasProgressive((short)0x0011),
        AmountExtrasSerial((short)0x0012),
        AmountCreditCardFee((short)0x0013),
        AmountDiscount((short)0x0014),
        AmountForDistance((short)0x0015),
        /**
         * This shares 0x0015 with AmountForDistance. Value(short) returns the first match in
         * declaration order, so 0x0015 always decodes to AmountForDistance.
         */
        AmountMESTotal((short)0x0015),
        AmountCustom1((short)0x0028),
        AmountCustom2((short)0x0029),
        AmountCustom3((short)0x002A),
        AmountCustom4((short)0x002B),
        AmountCustom5((short)0x002C),
        AmountCustom6((short)0x002D),
        AmountCustom7(((short)0x002E)),
        AmountCustom8((short)0x002F),

        AmountTariff1((short)0x0064),
        AmountTariff2((short)0x0065),
        AmountTariff3((short)0x0066),
        AmountTariff4((short)0x0067),
        AmountTariff5((short)0x0068),
        AmountTariff6((short)0x0069),
        AmountTariff7((short)0x006A),

        AmountTariff1Waiting((short)0x0078),
        AmountTariff2Waiting((short)0x0079),
        AmountTariff3Waiting((short)0x007A),
        AmountTariff4Waiting((short)0x007B),
        AmountTariff5Waiting((short)0x007C),
        AmountTariff6Waiting((short)0x007D),
        AmountTariff7Waiting((short)0x007E),

        AmountTariff1Distance((short)0x008C),
        AmountTariff2Distance((short)0x008D),
        AmountTariff3Distance((short)0x008E),
        AmountTariff4Distance((short)0x008F),
        AmountTariff5Distance((short)0x0090),
        AmountTariff6Distance((short)0x0091),
        AmountTariff7Distance((short)0x0092),

        AmountMES1((short)0x00C8),
        AmountMES2((short)0x00C9),
        AmountMES3((short)0x00CA),
        AmountMES4((short)0x00CB),
        AmountMES5((short)0x00CC),
        AmountMES6((short)0x00CD),
        AmountMES7((short)0x00CE),
        AmountMES8((short)0x00CF),
        AmountMES9((short)0x00D0),
        AmountMES10((short)0x00D1),
        AmountMES11((short)0x00D2),
        AmountMES12((short)0x00D3),
        AmountMES13((short)0x00D4),
        AmountMES14((short)0x00D5),
        AmountMES15((short)0x00D6),
        AmountMES16((short)0x00D7),
        AmountMES17((short)0x00D8),
        AmountMES18((short)0x00D9),
        AmountMES19((short)0x00DA),
        AmountMES20((short)0x00DB),
        AmountMES21((short)0x00DC),
        AmountMES22((short)0x00DD),
        AmountMES23((short)0x00DE),
        AmountMES24((short)0x00DF),
        AmountMES25((short)0x00E0),
        AmountMES26((short)0x00E1),
        AmountMES27((short)0x00E2),
        AmountMES28((short)0x00E3),
        AmountMES29((short)0x00E4),
        AmountMES30((short)0x00E5),
        AmountMES31((short)0x00E6),
        AmountMES32((short)0x00E7),
        AmountMES33((short)0x00E8),
        AmountMES34((short)0x00E9),
        AmountMES35((short)0x00EA),
        AmountMES36((short)0x00EB),
        AmountMES37((short)0x00EC),
        AmountMES38((short)0x00ED),
        AmountMES39((short)0x00EE),
        AmountMES40((short)0x00EF),
        AmountMES41((short)0x00F0),
        AmountMES42((short)0x00F1),
        AmountMES43((short)0x00F2),
        AmountMES44((short)0x00F3),
        AmountMES45((short)0x00F4),
        AmountMES46((short)0x00F5),
        AmountMES47((short)0x00F6),
        AmountMES48((short)0x00F7),

        NumberOfTrips((short)0x012C),
        NumberOfUnits((short)0x012D),
        DistanceTotal((short)0x012E),
        DistanceForHireOnCall((short)0x012F),
        DistanceForHire((short)0x0130),
        DistanceService((short)0x0131),
        DistanceServicePaid((short)0x0132),
        DistanceHiredOverThresholdSpeed((short)0x0133),
        DistanceStopped((short)0x0134),
        DistanceStoppedOverThresholdSpeed((short)0x0135),
        DistanceBlackTrip((short)0x0136),
        DistanceOverSpeed((short)0x0137),
        DistanceShiftClosed((short)0x0138),
        TimeTotal((short)0x0139),
        TimeForHireMoving((short)0x013A),
        TimeNotForHireMoving((short)0x013B),
        TimeForHire((short)0x013C),
        ServiceTime((short)0x013D),
        TimeServicePaid((short)0x013E),
        TimeHiredUnderThresholdSpeed((short)0x013F),
        TimeHiredNotMoving((short)0x0140),
        TimeStopped((short)0x0141),
        TimeStoppedOverThresholdSpeed((short)0x0142),
        TimeServiceOverThresholdSpeed((short)0x0143),
        CustomMemory1((short)0x0154),
        CustomMemory2((short)0x0155),
        CustomMemory3((short)0x0156),
        CustomMemory4((short)0x0157),
        CustomMemory5((short)0x0158),
        CustomMemory6((short)0x0159),
        CustomMemory7((short)0x015A),
        CustomMemory8((short)0x015B),

        UnitsTariff1((short)0x0190),
        UnitsTariff2((short)0x0191),
        UnitsTariff3((short)0x0192),
        UnitsTariff4((short)0x0193),
        UnitsTariff5((short)0x0194),
        UnitsTariff6((short)0x0195),
        UnitsTariff7((short)0x0196),

        DistanceTariff1Service((short)0x01A4),
        DistanceTariff2Service((short)0x01A5),
        DistanceTariff3Service((short)0x01A6),
        DistanceTariff4Service((short)0x01A7),
        DistanceTariff5Service((short)0x01A8),
        DistanceTariff6Service((short)0x01A9),
        DistanceTariff7Service((short)0x01AA),

        TimeTariff1Waiting((short)0x01B8),
        TimeTariff2Waiting((short)0x01B9),
        TimeTariff3Waiting((short)0x01BA),
        TimeTariff4Waiting((short)0x01BB),
        TimeTariff5Waiting((short)0x01BC),
        TimeTariff6Waiting((short)0x01BD),
        TimeTariff7Waiting((short)0x01BE);

        private short _value;

        MemoryIDEnum(short Value) {
            _value = Value;
        }

        public short Value() {
            return _value;
        }

        /**
         * A linear scan over every entry in which the first match wins. An ID with no entry
         * returns Unknown. Because Unknown is 0, a raw 0 and an unrecognised ID decode to the same
         * constant.
         */
        public static MemoryIDEnum Value(short Value) {
            for (MemoryIDEnum n : MemoryIDEnum.values())
            {
                if (n.Value() == Value) return n;
            }
            return Unknown;
        }
    }

    /**
     * Inner, non-static class, so an element can only be created through a StatisticBlockData
     * instance.
     */
    public class MemoryElement {
        public MemoryIDEnum MemoryID;
        public long Value;

        /**
         * An unrecognised memory ID becomes Unknown instead of failing, and the raw short is not
         * kept.
         */
        public MemoryElement(short memory, int value) {
            MemoryID = MemoryIDEnum.Value(memory);
            Value = Utilities.Unsigned2Long(value);
        }
    }

    public FlagContainerByte Flags;
    public byte Version;
    public byte BlockIndex;
    /**
     * Searched before OtherMemories by MemoryElementGet.
     */
    public MemoryElement[] MoneyMemories;
    public MemoryElement[] OtherMemories;

    /**
     * Returns the first element whose ID matches, or null if none does. If either array is null,
     * or the search reaches a null element, it throws NullPointerException. Duplicate IDs resolve
     * to the earliest one, with MoneyMemories taking priority. Looking up Unknown returns the
     * first element whose ID could not be decoded.
     */
    public MemoryElement MemoryElementGet(MemoryIDEnum memoryId) {
        for (int i = 0; i < MoneyMemories.length; i++)
            if (MoneyMemories[i].MemoryID == memoryId) return MoneyMemories[i];

        // Reached only when no money memory matched.
        for (int i = 0; i < OtherMemories.length; i++)
            if (OtherMemories[i].MemoryID == memoryId) return OtherMemories[i];

        return null;
    }
}
