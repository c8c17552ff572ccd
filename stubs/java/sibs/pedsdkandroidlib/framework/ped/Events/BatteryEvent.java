package sibs.pedsdkandroidlib.framework.ped.Events;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.ped.Events.BatteryEvent of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a change of the PED's battery (the app only logs it).
 */
public class BatteryEvent {
}
