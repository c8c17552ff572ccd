package sibs.pedsdkandroidlib.framework.ped.Events;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.ped.Events.KeyEvent of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a key pressed on the PED (the app only logs it).
 */
public class KeyEvent {
}
