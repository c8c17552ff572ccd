/*
 * Keeps the set of pressed taximeter buttons in one byte. OP, K4, K3, K2 and K1 use the bits 0x01
 * up to 0x10, and the top bit 0x80 marks a long press. Each getter and setter pair tests, sets or
 * clears one bit of ButtonMask, and toString lists the bits that are set.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class TaximeterButtons {
    /**
     * As a byte this is -128, the sign bit, so any mask with a long press set is negative.
     */
    public static final byte LONG_PRESS = (byte)0x80;
    public static final byte K1 = (byte)0x10;
    public static final byte K2 = (byte)0x08;
    public static final byte K3 = (byte)0x04;
    public static final byte K4 = (byte)0x02;
    public static final byte OP = (byte)0x01;

    public byte ButtonMask;

    public boolean getOP() {
        // Each button constant is positive, so sign extension of ButtonMask cannot change the
        // comparison.
        return (ButtonMask & OP) == OP;
    }
    public void setOP(boolean value) {
        // ~OP is computed as the int 0xFFFFFFFE. ANDing with it and casting back to byte clears
        // only bit 0 and keeps the others.
        ButtonMask= value ? (byte)(ButtonMask | OP) : (byte)(ButtonMask & (~OP));
    }

    public boolean getK1() {
        return (ButtonMask & K1) == K1;
    }
    public void setK1(boolean value) {
        ButtonMask= value ? (byte)(ButtonMask | K1) : (byte)(ButtonMask & (~K1));
    }

    public boolean getK2() {
        return (ButtonMask & K2) == K2;
    }
    public void setK2(boolean value) {
        ButtonMask= value ? (byte)(ButtonMask | K2) : (byte)(ButtonMask & (~K2));
    }

    public boolean getK3() {
        return (ButtonMask & K3) == K3;
    }
    public void setK3(boolean value) {
        ButtonMask= value ? (byte)(ButtonMask | K3) : (byte)(ButtonMask & (~K3));
    }

    public boolean getK4() {
        return (ButtonMask & K4) == K4;
    }
    public void setK4(boolean value) {
        ButtonMask= value ? (byte)(ButtonMask | K4) : (byte)(ButtonMask & (~K4));
    }

    public boolean isLongPress() {
        // ~(byte)0x7f is the int 0xFFFFFF80, so the AND keeps only bit 7 together with its sign
        // extension. For example, a mask of 0x81 gives (byte)0xFFFFFF80 = -128, which equals
        // LONG_PRESS, so the result is true; without bit 7 the result is 0.
        return (byte)(ButtonMask & ~(byte)0x7f) == LONG_PRESS;
    }
    public void setLongPress(boolean value) {
        // Clearing ANDs with 0x7f, which keeps every lower bit, including the unused 0x20 and
        // 0x40.
        ButtonMask= value ? (byte)(ButtonMask | LONG_PRESS) : (byte)(ButtonMask & (byte)0x7f);
    }

    public TaximeterButtons(byte mask) {
        ButtonMask= mask;
    }

    public TaximeterButtons() {
        ButtonMask= 0;
    }

    @Override
    public String toString() {
        StringBuilder buttonsPressed = new StringBuilder();
        if (getOP()) buttonsPressed.append(" OP");
        if (getK1()) buttonsPressed.append(" K1");
        if (getK2()) buttonsPressed.append(" K2");
        if (getK3()) buttonsPressed.append(" K3");
        if (getK4()) buttonsPressed.append(" K4");
        if (isLongPress()) buttonsPressed.append(" (long press)");
        return buttonsPressed.toString();
    }
}
