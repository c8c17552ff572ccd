/*
 * Models a status-change message with a mode, a flag word and seat, alarm and ignition fields.
 * fromJson first parses the full form into the requested type. If that fails or gives no status
 * body, it reparses the text as StatusV3Light, whose mode and flags are plain ints. It then
 * rebuilds a StatusV3 through fromLight, whose StatusBody constructor maps the mode number to
 * StatusV3Mode and splits the flag word into booleans.
 */
package at.hale.tms3lib.model.status;

import at.hale.tms3lib.model.GsonFactory;
import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class StatusV3 extends MessageV3 {
    public StatusBody status;

    public StatusV3(int mode, int flags) {
        this.status = new StatusBody(mode, flags);
    }

    /**
     * Only mode and flags survive the conversion, so seats, alarms and ign of the result are left
     * at 0, 0 and null.
     */
    public static StatusV3 fromLight(StatusV3Light light) {
        return new StatusV3(light.status.mode, light.status.flags);
    }

    public MessageTag getRequestTag() {
        return MessageTag.STATUS_CHANGE_TAG;
    }

    public String getName() {
        return "StatusV3";
    }

    /**
     * True only when the mode is FOR_HIRE and the finalized bit 0x1000 is set; for example mode 3
     * with flags 0x1000 yields true, while mode 4 with the same flags yields false.
     */
    public boolean isFinalized() {
        return status != null &&
                status.mode == StatusV3Mode.FOR_HIRE &&
                status.flags != null &&
                status.flags.finalized;
    }

    public Integer getAlarms() {
        if (status != null) {
            return status.alarms;
        }
        return null;
    }

    public Integer getIgnition() {
        if (status != null) {
            return status.ign;
        }
        return null;
    }

    public boolean isAlarmActivated() {
        return status != null && status.alarms > 0;
    }

    public Integer getSeats() {
        if (status != null) {
            return status.seats;
        }
        return null;
    }

    @Override
    public boolean isValid() {
        return status != null;
    }

    /**
     * defaultType must be StatusV3 or a subclass, since the result is cast to StatusV3. A
     * JsonSyntaxException from the first parse is swallowed so the light format can be tried; one
     * from the second parse is not caught and reaches the caller. Returns null when neither form
     * gives a status body or the light message reports isError.
     */
    public static MessageV3 fromJson(String response, Class<? extends MessageV3> defaultType) {
        Gson paraGson = GsonFactory.getResponseGson();
        StatusV3 statusV3 = null;
        try {
            statusV3 = (StatusV3) paraGson.fromJson(response, defaultType);
        } catch (JsonSyntaxException e) {
            // fall back to the light format below
        }

        if (statusV3 == null || !statusV3.isValid()) {
            StatusV3Light light = paraGson.fromJson(response, StatusV3Light.class);
            if (light != null && !light.isError() && light.status != null) {
                statusV3 = StatusV3.fromLight(light);
            } else {
                statusV3 = null;
            }
        }

        if (statusV3 != null && statusV3.isValid()) {
            return statusV3;
        } else {
            return null;
        }
    }


    /**
     * Declaration order must match the serialized numbers, since Gson uses the SerializedName
     * values while fromStatus indexes values() by ordinal; reordering would make the two paths
     * disagree.
     */
    public enum StatusV3Mode {

        @SerializedName("0")
        SIGNED_OFF,
        @SerializedName("1")
        UNKNOWN,
        @SerializedName("2")
        WORKSHOP,
        @SerializedName("3")
        FOR_HIRE,
        @SerializedName("4")
        HIRED,
        @SerializedName("5")
        STOPPED,
        @SerializedName("6")
        TEST,
        @SerializedName("7")
        PAUSE,
        @SerializedName("8")
        OFF;

        /**
         * Numbers past the last constant, such as 9, give null.
         */
        public static StatusV3Mode fromStatus(int status) {
            StatusV3Mode[] values = StatusV3Mode.values();
            if (values.length > status) {
                return values[status];
            }
            return null;
        }
    }

    public class StatusBody {
        public StatusV3Mode mode;
        public Flags flags;
        public int seats;
        public int alarms;
        public Integer ign;
        boolean online;

        public StatusBody(int mode, int flags) {
            this.mode = StatusV3Mode.fromStatus(mode);
            this.flags = new Flags(flags);
        }

        private class Flags {
            private static final int FINALIZED_MASK = 0x1000;
            private static final int PRINTED_MASK = 0x100;
            private static final int REQUESTED_MASK = 0x200;
            private static final int LOCK_MASK = 0x2;
            private static final int SEAT_SNS_MASK = 0x1;
            int subMode;
            boolean finalized;
            boolean printed;
            boolean seatSns;
            boolean lock;
            boolean requested;

            /**
             * Each boolean is one bit of the word; for flags 0x1201, finalized, requested and
             * seatSns become true while printed and lock stay false.
             */
            public Flags(int flags) {
                finalized = (flags & FINALIZED_MASK) == FINALIZED_MASK;
                printed = (flags & PRINTED_MASK) == PRINTED_MASK;
                seatSns = (flags & SEAT_SNS_MASK) == SEAT_SNS_MASK;
                lock = (flags & LOCK_MASK) == LOCK_MASK;
                requested = (flags & REQUESTED_MASK) == REQUESTED_MASK;
            }
        }
    }
}
