package sibs.pedsdkandroidlib.framework.ped.Events;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.ped.Events.DeviceEvent of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a change of the PED's state, as status bit flags.
 */
public class DeviceEvent {
    public int status;

    @Override
    public String toString() {
        return "DeviceEvent{status=" + status + "}";
    }
}
