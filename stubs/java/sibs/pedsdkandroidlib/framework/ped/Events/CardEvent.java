package sibs.pedsdkandroidlib.framework.ped.Events;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.ped.Events.CardEvent of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a card inserted into or removed from the PED, and which of its readers it uses.
 */
public class CardEvent {
    public boolean present;
    public boolean chip;
    public boolean magStripe;
}
