/*
 * Reads one reply of up to 20 bytes from the port and returns it as a weight, or -1 if the reply
 * is empty, holds neither '+' nor '.', or can't be parsed. The numeric fallback drops every '+'
 * and trims surrounding whitespace, so " +0.845 " turns into "0.845" and returns 0.845. All
 * failures are printed and swallowed, so the caller only ever sees a number.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.protocols;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractPort;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractProtocol;

public class SamsungPortugalProtocol extends AbstractProtocol {

    public SamsungPortugalProtocol(AbstractPort port) {
        super(port);
    }

    @Override
    public double getWeight() {
        try {
            this.port.write(new byte[]{});
            byte[] resp_1 = this.port.read(20, 1000L);
            if (resp_1.length > 0) {
                String string = new String(resp_1);
                // Only a reply containing a '+' sign or a decimal point is treated as a weight;
                // anything else goes straight to -1.
                if(string.length() > 0 && (string.contains("+") || string.contains("."))) {
                    // Shared by the no-match branch and the inner catch, so both parse the same
                    // stripped text.
                    String _weight = string.replace("+", "").trim();
                    try {
                        Pattern pattern = Pattern.compile("");
                        Matcher matcher = pattern.matcher(string);
                        if (matcher.find() && matcher.groupCount() > 0) {
                            try {
                                return Double.parseDouble(matcher.group(1));
                            } catch (Exception ex) {
                                double weight = Double.parseDouble(_weight);
                                ex.printStackTrace();
                                return weight;
                            }
                        } else
                            return Double.parseDouble(_weight);
                    }catch(Exception ex) {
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
