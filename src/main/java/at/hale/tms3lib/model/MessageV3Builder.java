/*
 * Turns a request message into the byte frame sent to the device and gives display names for
 * message classes. build lays out the request tag, a two-byte body length and the body, then
 * appends a two-byte checksum that the CRC instance computes over those bytes.
 * MessageV3Factory.trimMessageV3Body strips the same four leading and two trailing bytes from
 * replies. getName answers from a fixed table and otherwise asks a freshly made instance.
 */
package at.hale.tms3lib.model;

import at.hale.tms3lib.model.alive.AliveMessage;
import at.hale.tms3lib.model.command.pause.PauseEnd;
import at.hale.tms3lib.model.command.pause.PauseStart;
import at.hale.tms3lib.model.command.shift.ShiftEnd;
import at.hale.tms3lib.model.command.shift.ShiftStart;
import at.hale.tms3lib.model.command.trip.CancelTrip;
import at.hale.tms3lib.model.command.trip.FlatRateTrip;
import at.hale.tms3lib.model.command.trip.PreSelectETL;
import at.hale.tms3lib.model.crc.CRC;
import at.hale.tms3lib.model.getter.GetCurrentStatus;
import at.hale.tms3lib.model.getter.GetDeviceTraits;
import at.hale.tms3lib.model.getter.GetParameters;
import at.hale.tms3lib.model.getter.GetShiftInformation;
import at.hale.tms3lib.model.getter.GetTime;
import at.hale.tms3lib.model.getter.GetTripInformation;
import at.hale.tms3lib.model.getter.GetTripProperties;
import at.hale.tms3lib.model.print.PrintV3;
import at.hale.tms3lib.model.print.PrinterStatusV3;
import at.hale.tms3lib.model.setter.SetAddress;
import at.hale.tms3lib.model.setter.SetOdometerValue;
import at.hale.tms3lib.model.setter.SetTripProperties;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MessageV3Builder {

    private final static int LEN_SIZE = 2;
    private final static int CRC_SIZE = 2;

    /**
     * One checksum calculator is shared by every build call; its parameters are passed unchanged
     * to CRC.
     */
    private static CRC crc = new CRC(new CRC.Parameters(16, 0x8005, 0x0000, false, false, 0xFFFF));

    /**
     * Example: a 10-byte body with tag {4, 4} gives resultSize 10 + 2 + 2 = 14, and the returned
     * frame is 16 bytes: 4, 4, 0, 10, the body, then the checksum. ByteBuffer writes big-endian,
     * so the length and the checksum go high byte first.
     */
    public static byte[] build(MessageV3 message) {
        message.buildBody();
        byte[] body = message.body;
        int bodyLen = body.length;
        byte[] tagArray = message.getRequestTag().tag;
        int resultSize = bodyLen + tagArray.length + LEN_SIZE;
        ByteBuffer buffer = ByteBuffer.allocate(resultSize);
        buffer.put(tagArray);
        // The length is narrowed to a short, so only its low 16 bits are written; the array()
        // result is not used.
        buffer.putShort((short) bodyLen).array();
        buffer.put(body);

        // The checksum covers the whole of buffer (tag, length and body), and only its low 16 bits
        // are appended.
        long val = crc.calculateCRC(buffer.array());

        ByteBuffer result = ByteBuffer.allocate(resultSize + CRC_SIZE);
        result.put(buffer.array());
        result.putShort((short) val);
        return result.array();
    }

    /**
     * Needs a public no-argument constructor; any reflection failure is printed and null is
     * returned.
     */
    private static <T> T createEmptyMessage(Class<T> messageV3Class) {
        T message = null;
        try {
            message = messageV3Class.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return message;
    }

    public static String getName(Class<? extends MessageV3> messageV3Class) {
        // The table is rebuilt on every call; classes not in it are instantiated through
        // createEmptyMessage, and their own getName is returned.
        Map<Class<? extends MessageV3>, String> map = new HashMap<Class<? extends MessageV3>, String>() {{
            put(ShiftStart.class, "Start shift");
            put(ShiftEnd.class, "End shift");
            put(GetTripInformation.class, "Get TripV3 Information");
            put(GetShiftInformation.class, "Get Shift Information");
            put(GetCurrentStatus.class, "Get Current Status");
            put(GetDeviceTraits.class, "Get Device Traits");
            put(GetParameters.class, "Get parameters");
            put(GetTime.class, "Get Date and Time");
            put(SetAddress.class, "Set Address");
            put(SetOdometerValue.class, "Set Odometer Value");
            put(SetTripProperties.class, "Set Trip Properties");
            put(GetTripProperties.class, "Get Trip Properties");
            put(FlatRateTrip.class, "Flat rate TripV3");
            put(PreSelectETL.class, "Pre-select Entry Level");
            put(CancelTrip.class, "Cancel prepared TripV3");
            put(AliveMessage.class, "Alive Message");
            put(PauseStart.class, "Pause Start");
            put(PauseEnd.class, "Pause end");
            put(PrintV3.class, "Print V3");
            put(PrinterStatusV3.class, "Printer Status V3");
        }};
        if (map.get(messageV3Class) != null)
            return map.get(messageV3Class);
        else {
            MessageV3 emptyMessage = createEmptyMessage(messageV3Class);
            return emptyMessage.getName();
        }

    }
}
