/*
 * Gives a 16-bit key mask with one getter and one setter per named key. Each accessor passes that
 * key's KeyMaskEnum bit to the inherited FlagCheck or FlagSet, which work on the inherited _mask.
 * NONE() and ALL() compare the whole mask instead of testing one bit. A mask can hold several keys
 * at once, for example 0x0201 means OP and ENTER are both set. Only NONE and ALL use exact
 * equality, so they report true only for the empty mask and the fully set mask.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.protocols.Utils.FlagContainerShort;

public class KeyMask extends FlagContainerShort {
    /**
     * Holds one bit per key, from OP at 0x0001 up to LEFT at 0x2000. NONE is zero, and ALL has
     * every bit set, including 0x4000 and 0x8000, which have no named key.
     */
    public enum KeyMaskEnum {
        NONE((short)0x0000),
        OP((short) 0x0001),
        K1((short) 0x0002),
        K2((short) 0x0004),
        K3((short) 0x0008),
        K4((short) 0x0010),
        K5((short) 0x0020),
        K6((short) 0x0040),
        K7((short) 0x0080),
        CANC((short) 0x0100),
        ENTER((short) 0x0200),
        DOWN((short) 0x0400),
        UP((short) 0x0800),
        RIGHT((short) 0x1000),
        LEFT((short) 0x2000),
        ALL((short)0xFFFF),
        ;

        private short _value;

        KeyMaskEnum(short value) {
            _value = value;
        }

        /**
         * Widens the short with sign extension, so ALL.Value() returns -1, not 65535.
         */
        public int Value() {
            return (int) _value;
        }

        /**
         * The short argument is widened the same way before comparing, so (short)0xFFFF still
         * matches ALL. A value with no exact match returns NONE, including key combinations such
         * as 0x0003.
         */
        public static KeyMaskEnum Value(short value) {
            for (KeyMaskEnum km : KeyMaskEnum.values()) {
                if (km.Value() == value) {
                    return km;
                }
            }

            return NONE;
        }
    }

    public KeyMask() {
    }

    /**
     * Stores the raw mask as given, and every accessor below reads or changes this value.
     */
    public KeyMask(short mask) {
        _mask = mask;
    }

    /**
     * True only when no bit is set. It compares the whole mask rather than calling FlagCheck,
     * because a zero bit test would not say anything.
     */
    public boolean NONE(){
        return _mask == KeyMaskEnum.NONE._value;
    }

    public boolean OP(){
        return FlagCheck(KeyMaskEnum.OP._value);
    }

    /**
     * Sets or clears only the OP bit through FlagSet and leaves the other keys' bits as they were.
     * The other setters work the same way for their own bits.
     */
    public void OP(boolean enabled){
        FlagSet(KeyMaskEnum.OP._value, enabled);
    }

    public boolean K1(){
        return FlagCheck(KeyMaskEnum.K1._value);
    }

    public void K1(boolean enabled){
        FlagSet(KeyMaskEnum.K1._value, enabled);
    }

    public boolean K2(){
        return FlagCheck(KeyMaskEnum.K2._value);
    }

    public void K2(boolean enabled){
        FlagSet(KeyMaskEnum.K2._value, enabled);
    }

    public boolean K3(){
        return FlagCheck(KeyMaskEnum.K3._value);
    }

    public void K3(boolean enabled){
        FlagSet(KeyMaskEnum.K3._value, enabled);
    }

    public boolean K4(){
        return FlagCheck(KeyMaskEnum.K4._value);
    }

    public void K4(boolean enabled){
        FlagSet(KeyMaskEnum.K4._value, enabled);
    }

    public boolean K5(){
        return FlagCheck(KeyMaskEnum.K5._value);
    }

    public void K5(boolean enabled){
        FlagSet(KeyMaskEnum.K5._value, enabled);
    }

    public boolean K6(){
        return FlagCheck(KeyMaskEnum.K6._value);
    }

    public void K6(boolean enabled){
        FlagSet(KeyMaskEnum.K6._value, enabled);
    }

    public boolean K7(){
        return FlagCheck(KeyMaskEnum.K7._value);
    }

    public void K7(boolean enabled){
        FlagSet(KeyMaskEnum.K7._value, enabled);
    }

    public boolean CANC(){
        return FlagCheck(KeyMaskEnum.CANC._value);
    }

    public void CANC(boolean enabled){
        FlagSet(KeyMaskEnum.CANC._value, enabled);
    }

    public boolean ENTER(){
        return FlagCheck(KeyMaskEnum.ENTER._value);
    }

    public void ENTER(boolean enabled){
        FlagSet(KeyMaskEnum.ENTER._value, enabled);
    }

    public boolean DOWN(){
        return FlagCheck(KeyMaskEnum.DOWN._value);
    }

    public void DOWN(boolean enabled){
        FlagSet(KeyMaskEnum.DOWN._value, enabled);
    }

    public boolean UP(){
        return FlagCheck(KeyMaskEnum.UP._value);
    }

    public void UP(boolean enabled){
        FlagSet(KeyMaskEnum.UP._value, enabled);
    }

    public boolean RIGHT(){
        return FlagCheck(KeyMaskEnum.RIGHT._value);
    }

    public void RIGHT(boolean enabled){
        FlagSet(KeyMaskEnum.RIGHT._value, enabled);
    }

    public boolean LEFT(){
        return FlagCheck(KeyMaskEnum.LEFT._value);
    }

    public void LEFT(boolean enabled){
        FlagSet(KeyMaskEnum.LEFT._value, enabled);
    }

    /**
     * Needs all 16 bits set, so a mask with every named key but not bits 0x4000 and 0x8000 returns
     * false.
     */
    public boolean ALL(){
        return _mask == KeyMaskEnum.ALL._value;
    }

}
