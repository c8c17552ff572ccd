/*
 * Polls a scale over the port held by the base protocol in two steps and turns the reply into a
 * weight, or returns -1 when a step fails. A reading counts only if the first reply starts with
 * byte 0x06 and the second reply is exactly 15 characters long. Every exception is printed and
 * swallowed, so callers never see a throw and only get -1.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.protocols;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractPort;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractProtocol;

public class CasProtocol extends AbstractProtocol {

    public CasProtocol(AbstractPort port) {
        super(port);
    }

    @Override
    public double getWeight() {
        try {
            // Opens the exchange with a single byte, then waits up to 1000 ms for a reply whose
            // first byte must be 0x06.
            this.port.write(new byte[]{0x05});
            byte[] resp_1 = this.port.read(1000L);
            if (resp_1.length > 0 && resp_1[0] == 0x06) {
                this.port.write(new byte[]{0x11});
                // Asks for 15 bytes within 1000 ms; a shorter reply fails the length check below
                // and ends in -1.
                byte[] resp_2 = this.port.read(15, 1000L);
                if (resp_2.length > 0) {
                    String string = new String(resp_2);
                    if (string.length() == 15) {
                        Pattern pattern = Pattern.compile("");
                        Matcher matcher = pattern.matcher(string);
                        if (matcher.find()) {
                            if (matcher.groupCount() > 0) {
                                try {
                                    return Double.parseDouble(matcher.group(1));
                                }catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

}
