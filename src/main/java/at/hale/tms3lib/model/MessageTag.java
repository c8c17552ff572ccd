/*
 * Maps each wire tag, the two bytes at the start of a frame, to a message kind and, where one
 * exists, to the MessageV3 subclass a reply with that tag is parsed into. createFromBytes and
 * createFromInt find a tag by comparing bytes. MessageV3Builder writes a request's tag bytes ahead
 * of its body. isJson tells the factory whether a body is parsed as JSON or kept as raw bytes.
 */
package at.hale.tms3lib.model;

import at.hale.tms3lib.model.alive.AliveMessage;
import at.hale.tms3lib.model.command.pause.PauseCommand;
import at.hale.tms3lib.model.command.shift.ShiftResponse;
import at.hale.tms3lib.model.error.ErrorMessage;
import at.hale.tms3lib.model.fare.TripChangeV3;
import at.hale.tms3lib.model.getter.GetGeneralRequest;
import at.hale.tms3lib.model.license.GetFeatureLicense;
import at.hale.tms3lib.model.license.SetFeatureLicense;
import at.hale.tms3lib.model.print.PrintV3;
import at.hale.tms3lib.model.status.StatusV3;
import at.hale.tms3lib.model.time.GetTimeResponse;
import at.hale.tms3lib.model.totalizers.TotalizersResponse;
import at.hale.tms3lib.model.traits.TraitsResponse;
import at.hale.tms3lib.model.trip.TripV3;
import at.hale.tms3lib.model.trip.properties.GetTripPropertiesResponse;

import java.nio.ByteBuffer;
import java.util.Arrays;

public enum MessageTag {

    ERROR_TAG(new byte[]{}, ErrorMessage.class),
    STATUS_CHANGE_TAG(new byte[]{}, StatusV3.class),

    ALIVE_TAG(new byte[]{}, AliveMessage.class),
    TRIP_CHANGE_TAG(new byte[]{3, 4}, TripChangeV3.class),

    GET_GENERAL_REQUEST(new byte[]{}, GetGeneralRequest.class),
    GET_STATUS_TAG(new byte[]{}, StatusV3.class),
    GET_TRAITS_TAG(new byte[]{}, TraitsResponse.class),
    GET_SHIFT_INFO_TAG(new byte[]{}, ShiftResponse.class),
    GET_TRIP_TAG(new byte[]{4, 4}, TripV3.class),
    GET_TRIP_PROPERTIES_TAG(new byte[]{4, 5}, GetTripPropertiesResponse.class),
    GET_TOTALIZERS_TAG(new byte[]{4, 6}, TotalizersResponse.class),
    GET_PARAMETERS_TAG(new byte[]{4, 7}),
    GET_TIME_TAG(new byte[]{4, 8}, GetTimeResponse.class),
    SHIFT_TAG(new byte[]{}, ShiftResponse.class),
    SET_TRIP_PROPERTIES_TAG(new byte[]{5, 5}),
    PAUSE_TAG(new byte[]{5, 18}, PauseCommand.class),
    TRIP_TAG(new byte[]{5, 11}, TripV3.class),
    SET_ADDRESS_TAG(new byte[]{5, 9}),
    SET_ODOMETER_TAG(new byte[]{5, 15}),
    PRINTING_TAG(new byte[]{}, PrintV3.class),
    GET_FEATURE_LICENSE(new byte[]{4,19}, GetFeatureLicense.class),
    SET_FEATURE_LICENSE(new byte[]{5,19}, SetFeatureLicense.class);

    public byte[] tag;

    public final Class<? extends MessageV3> messageV3Class;

    /**
     * Constants built through this constructor have no message class, so
     * MessageV3Factory.fromDataResponse returns null for replies carrying their tag.
     */
    MessageTag(byte[] tag) {
        this(tag, null);
    }

    MessageTag(byte[] tag, Class<? extends MessageV3> messageV3Class) {
        this.tag = tag;
        this.messageV3Class = messageV3Class;
    }

    private boolean equalsBytes(byte[] bytes) {
        return Arrays.equals(tag, bytes);
    }

    private boolean equals(byte[] bytes) {
        return equalsBytes(bytes);
    }

    /**
     * Walks the constants in declaration order and returns the first whose bytes match exactly, so
     * where constants share the same bytes the earliest one wins; an unmatched array gives null.
     */
    public static MessageTag createFromBytes(byte[] bytes) {
        for (MessageTag tag: MessageTag.values()) {
            if (tag.equalsBytes(bytes))
                return tag;
        }
        return null;
    }

    /**
     * The int is narrowed to a short and written big-endian, so 1028 (0x0404) becomes {4, 4} and
     * yields GET_TRIP_TAG; bits above the low 16 are dropped.
     */
    public static MessageTag createFromInt(int value) {
        return createFromBytes(shortToBytes((short)value));
    }

    private static byte[] shortToBytes(short value) {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    /**
     * PRINTING_TAG is the only tag whose body is handled as raw bytes instead of JSON.
     */
    public boolean isJson() {
        return this != PRINTING_TAG;
    }
}
