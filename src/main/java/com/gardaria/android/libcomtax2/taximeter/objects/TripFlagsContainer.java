package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

/**
 * Mask holds TripFlags bits. The constructor is package-private, so instances are created inside
 * this package.
 */
public class TripFlagsContainer extends FlagContainer {

    /**
     *  The trip flags with ended selected flags
     */
    public byte Mask;

    TripFlagsContainer(byte mask) {
        Mask = mask;
    }

    /**
     * Check if the minimum fare was reached during the trip
     * @return true if minimum fare was reached
     */
    public boolean isMinimumFare() {
        return hasFlag(Mask, TripFlags.MinimumFare.getValue());
    }
    /**
     * Writes the MinimumFare bit through setFlag with the given state.
     */
    public void setMinimumFare(boolean state) {
        Mask = setFlag(Mask, TripFlags.MinimumFare.getValue(), state);
    }

    public boolean isDynamicForfait() {
        return hasFlag(Mask, TripFlags.DynamicForfait.getValue());
    }

    public void setDynamicForfait(boolean state) {
        Mask = setFlag(Mask, TripFlags.DynamicForfait.getValue(), state);
    }
}
