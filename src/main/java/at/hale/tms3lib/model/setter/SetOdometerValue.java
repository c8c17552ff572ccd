/*
 * Sets the odometer through a Setter with key "odometer", sending a kind code together with the
 * value.
 */
package at.hale.tms3lib.model.setter;

import at.hale.tms3lib.model.MessageTag;

public class SetOdometerValue extends Setter {
    private OdometerArguments arg;

    public SetOdometerValue(Integer value, boolean noShiftFlag) {
        super();
        // When noShiftFlag is true the kind is 2, and when it is false the kind is 3. A null value
        // throws NullPointerException when it is unboxed into the int field.
        this.arg = new OdometerArguments(noShiftFlag ? 2 : 3, value);
    }

    public SetOdometerValue() {

    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.SET_ODOMETER_TAG;
    }

    @Override
    public String getName() {
        return "Set Odometer Value";
    }

    public void setOdometerValue(int value, boolean noShiftFlag) {
        // Replaces any earlier argument instead of adding to it, using the same 2-or-3 kind rule.
        this.arg = new OdometerArguments(noShiftFlag ? 2 : 3, value);
    }

    @Override
    protected String getSet() {
        return "odometer";
    }

    class OdometerArguments {
        int kind;
        int value;

        public OdometerArguments(int kind, int value) {

            this.kind = kind;
            this.value = value;
        }
    }
}
