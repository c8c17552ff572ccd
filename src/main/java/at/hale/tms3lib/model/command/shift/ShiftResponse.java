/*
 * Holds the reply to a shift request and exposes null-checked accessors over its nested start, end
 * and driver data. The same type covers a shift start reply and a shift status reply, told apart
 * by comparing responseTag.
 */
package at.hale.tms3lib.model.command.shift;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

public class ShiftResponse extends MessageV3 {

    /**
     * Null when the reply carries no shift, so each getter checks it first.
     */
    ShiftArgument shift;

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.GET_SHIFT_INFO_TAG;
    }

    @Override
    public String getName() {
        return "Shift start response";
    }

    public Long getStartTimeMs() {
        if (shift == null || shift.start == null) {
            return null;
        }
        // Multiplies in long arithmetic, so a time of 1700 gives 1700000 without int overflow.
        return shift.start.time * 1000;
    }

    public Long getEndTimeMs() {
        if (shift == null || shift.end == null) {
            return null;
        }
        return shift.end.time * 1000;
    }

    public boolean isShiftStart() {
        return responseTag == MessageTag.SHIFT_TAG;
    }

    public boolean isShiftStatus() {
        return responseTag == MessageTag.GET_SHIFT_INFO_TAG;
    }

    /**
     * A shift counts as running once it has a start, whether or not end is set.
     */
    public boolean isRunningShift() {
        return shift != null && shift.start != null;
    }

    /**
     * Returns null both when there is no shift and when snr itself is absent.
     */
    public Integer getSnr() {
        if (shift != null) {
            return shift.snr;
        }
        return null;
    }

    private class ShiftArgument {
        ShiftTimeArgument start;
        Integer snr;
        String dname;
        ShiftTimeArgument end;
        Integer dnr;

    }

    private class ShiftTimeArgument {
        long time;
        long[] tots;
    }
}
