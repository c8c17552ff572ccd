/*
 * Holds a fare-change message whose trip body carries raw fare and extras counts, with helpers
 * that scale them down by ten.
 */
package at.hale.tms3lib.model.fare;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

public class TripChangeV3 extends MessageV3 {
    public TripChangeBody trip;

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.TRIP_CHANGE_TAG;
    }

    @Override
    public String getName() {
        return "fare change";
    }

    @Override
    public String toString() {
        // Prints the raw stored values, not the scaled ones, and throws NullPointerException if
        // trip was never filled.
        return "Fare: " + trip.fare +
                " extras: " + trip.extras;
    }

    public static class TripChangeBody {
        private long extras;
        private long fare;

        public double getFareInCents() {
            // Floating division by ten, so a raw fare of 1234 gives 123.4.
            return this.fare / 10d;
        }

        public double getExtrasInCents() {
            return this.extras / 10d;
        }
    }
}
