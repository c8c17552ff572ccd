/*
 * Holds the settings for five LEDs and a dimmer level. It builds the byte that selects which LEDs
 * to update from each entry's ApplyCommand flag.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/*
Apply new leds mask on taximeter side - put it to leds driver
 */
public class LedCommand {
    /**
     * The constructor fills all five slots, so each entry is non-null once construction ends.
     */
    public LedSingleCommand[] LEDS = new LedSingleCommand[5];

    private byte _ledDimmer;

    /**
     * Builds the mask again on every call from the current ApplyCommand flags, so nothing is
     * cached.
     */
    public byte getLedMask() {
        return EvaluateLedMask();
    }

    public byte getLedDimmerValue() {
        return _ledDimmer;
    }

    /**
     * Accepts values up to 3 and throws IllegalArgumentException above that, leaving the previous
     * level in place.
     */
    public void setLedDimmerValue(byte value) {
        if (value <= 3) {
            _ledDimmer = value;
        } else
            throw new IllegalArgumentException("Led dimmer value must be not greater than 3");
    }

    public LedCommand() {
        for (int i = 0; i < LEDS.length; i++)
            LEDS[i] = new LedSingleCommand();
    }

    /**
     * Bit i is set when LEDS[i].ApplyCommand is true. For example, flags on LEDs 0 and 2 give
     * 0b00000101, which is 5. The top three bits always stay clear.
     */
    private byte EvaluateLedMask() {
        byte mask = 0b00000000;
        if (LEDS[0].ApplyCommand)
            mask |= 0b00000001;
        if (LEDS[1].ApplyCommand)
            mask |= 0b00000010;
        if (LEDS[2].ApplyCommand)
            mask |= 0b00000100;
        if (LEDS[3].ApplyCommand)
            mask |= 0b00001000;
        if (LEDS[4].ApplyCommand)
            mask |= 0b00010000;

        return mask;
    }
}
