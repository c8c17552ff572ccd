package sibs.pedsdkandroidlib.framework.ped.Events;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.ped.Events.InfoEvent of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a message the PED shows during a payment. This stand-in has no PED, so none is ever made.
 */
public class InfoEvent {

    /** The kinds of message; none is sent here. */
    public enum Type {
    }

    private final Type type;

    InfoEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
