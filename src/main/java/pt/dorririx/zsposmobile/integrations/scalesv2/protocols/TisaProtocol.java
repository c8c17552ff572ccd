/*
 * Reads up to 20 bytes the scale sends without any request and builds a weight from fixed
 * character positions. It returns -1 when no data arrives, when the reply is 8 characters or
 * fewer, or when the slice can't be parsed.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.protocols;

import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractPort;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractProtocol;

public class TisaProtocol extends AbstractProtocol {

    public TisaProtocol(AbstractPort port) {
        super(port);
    }

    @Override
    public double getWeight() {
        try{
            byte[] resp = this.port.read(20, 1000L);
            if (resp.length > 0) {
                String string = new String(resp);
                if (string.length() > 8) {
                    // Characters 3–4 become the whole part and 5–7 the decimals, so a reply
                    // "ABC01250X" yields "01.250", i.e. 1.25.
                    String _weight = string.substring(3, 5) + "." + string.substring(5, 8);
                    try {
                        return Double.parseDouble(_weight);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

}
