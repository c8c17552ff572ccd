/*
 * Sets addresses through a Setter with key "addr", collecting start and end entries in the arg
 * list in the order they are set.
 */
package at.hale.tms3lib.model.setter;

import at.hale.tms3lib.model.MessageTag;

import java.util.ArrayList;
import java.util.List;

public class SetAddress extends Setter {
    /**
     * Each entry's type is 1 for a start address and 2 for an end address.
     */
    List<AddressArgument> arg = new ArrayList<>();

    public SetAddress() {
        super();
    }

    public SetAddress(String startAddress, String endAddress) {
        super();
        this.setStartAddress(startAddress);
        this.setEndAddress(endAddress);
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.SET_ADDRESS_TAG;
    }

    @Override
    public String getName() {
        return "Set Address";
    }

    public void setStartAddress(String address) {
        // Appends rather than replaces, so calling this twice leaves two start entries; list order
        // follows the call order.
        this.arg.add(new AddressArgument(1, address));
    }

    public void setEndAddress(String address) {
        this.arg.add(new AddressArgument(2, address));
    }

    @Override
    protected String getSet() {
        return "addr";
    }

    class AddressArgument {
        int type;
        String addr;

        public AddressArgument(int type, String address) {
            this.type = type;
            this.addr = address;
        }
    }
}
