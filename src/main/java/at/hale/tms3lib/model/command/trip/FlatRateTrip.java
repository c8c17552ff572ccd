/*
 * Trip command carrying a flat price and an optional type in arg.
 */
package at.hale.tms3lib.model.command.trip;

public class FlatRateTrip extends TripCommand {

    Arguments arg;

    public FlatRateTrip() {
    }

    public FlatRateTrip(int price) {
        setPrice(price);
    }

    public FlatRateTrip(int price, int type) {
        setPrice(price);
        setType(type);
    }

    @Override
    public String getName() {
        return "Flat rate TripV3";
    }

    /**
     * Builds a new Arguments, so type resets to 0; setType throws NullPointerException while arg
     * is null, so it must come after this.
     */
    public void setPrice(int price) {
        arg = new Arguments(price);
    }

    public void setType(int type) {
        arg.type = type;
    }

    protected class Arguments {
        int price;
        int type;

        public Arguments(int price) {
            this.price = price;
        }
    }
}
