/*
 * Holds one decoded display and LED state: per-display text and flash settings, the taximeter
 * status, and two 16-bit LED masks, one for lit LEDs and one for flashing LEDs. The LED_ constants
 * give each LED's bit, and LedMask tests them. DisplayIndexEnum maps a display's index byte to a
 * name.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.protocols.Utils.BitMask;
import com.gardaria.protocols.Utils.FlagContainerInt;
import com.gardaria.protocols.Utils.FlagContainerShort;

import java.util.Map;

public class DisplayLedStatus {
    public Display [] Displays;
    public Map<DisplayIndexEnum, Display> DisplaysMap;
    public TaximeterStatusEnum TaximeterStatus;
    public byte TaximeterSubStatus;
    public LedMask LedStatus;
    public LedMask LedFlashing;
    /**
     * Both time fields are in milliseconds, as their names state.
     */
    public int LedFlashingTime_ms;
    public FlagContainerInt ActiveProgDates;
    public byte ColorSchemaIndex;
    public short ComandVersion;

    /**
     * -1 as a short has all 16 bits set.
     */
    public static final short LEDS_ALL =        -1;


    public static final short LED_KEYS =         0x1 ;
    public static final short LED_FARE =         0x2  ;
    public static final short LED_EXTRAS =       0x4   ;
    public static final short LED_HIRED =        0x8    ;
    public static final short LED_STOPPED =      0x10     ;
    public static final short LED_FORHIRE =      0x20      ;
    public static final short LED_NIGHT =        0x40    ;
    public static final short LED_DAY =          0x80    ;
    public static final short LED_WAIT =         0x100    ;
    public static final short LED_MOVE =         0x200     ;
    public static final short LED_ONBOARD =      0x400     ;
    /**
     * Jumps to bit 12 (0x1000). Bit 11 (0x800) has no constant.
     */
    public static final short LED_TAR =          0x1000     ;


    /**
     * A non-static inner class, so each instance needs an enclosing DisplayLedStatus to be
     * created.
     */
    public class LedMask extends FlagContainerShort{
        public LedMask(short mask){ _mask = mask; }
        /**
         * True only when no bit at all is set.
         */
        public boolean isNoFlagsOn() { return _mask == 0; }
        public boolean isLedKeysOn() { return FlagCheck(LED_KEYS); }
        public boolean isLedFareOn() { return FlagCheck(LED_FARE); }
        public boolean isLedExtrasOn() { return FlagCheck(LED_EXTRAS); }
        public boolean isLedHiredOn() { return FlagCheck(LED_HIRED); }
        public boolean isLedNightOn() { return FlagCheck(LED_NIGHT); }
        public boolean isLedForHireOn() { return FlagCheck(LED_FORHIRE); }
        public boolean isLedStoppedOn() { return FlagCheck(LED_STOPPED); }
        public boolean isLedDayOn() { return FlagCheck(LED_DAY); }
        public boolean isLedWaitOn() { return FlagCheck(LED_WAIT); }
        public boolean isLedMoveOn() { return FlagCheck(LED_MOVE); }
        public boolean isLedOnBoardOn() { return FlagCheck(LED_ONBOARD); }
        public boolean isLedTarOn() { return FlagCheck(LED_TAR); }
        /**
         * Needs every one of the 16 bits set. A mask with all twelve named bits but not the
         * unnamed ones returns false.
         */
        public boolean isLedAllOn() { return _mask == LEDS_ALL; }
    }

    public enum  DisplayIndexEnum
    {
        Tariff(0),
        Main(1),
        Second(2),
        Third(3),
        Fourth(4),
        Unknown(-1)
        ;
        private byte _value;
        DisplayIndexEnum(int value){
            this._value = (byte)value;
        }

        public byte Value(){
            return _value;
        }

        /**
         * Unmatched bytes return Unknown rather than null. Unknown's own code is -1, so the byte
         * 0xFF also yields Unknown.
         */
        public static DisplayIndexEnum Value(byte value){
            for(DisplayIndexEnum die : DisplayIndexEnum.values())
            {
                if(die.Value() == value)
                    return  die;
            }
            return Unknown;
        }
    }

    /**
     * Also a non-static inner class, so it needs an enclosing DisplayLedStatus instance.
     */
    public class Display
    {
        public boolean Visible;
        public String Text;
        public DisplayIndexEnum DisplayIndex;
        public BitMask DigitFlash;
        public BitMask DecimalPoints;
        public int FlashTime_ms;
    }
}
