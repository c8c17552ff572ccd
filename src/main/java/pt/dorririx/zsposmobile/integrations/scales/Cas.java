/*
 * Drives a request-and-reply weight read. getWeight registers the listener through the base class,
 * waits on waitForReadThreadEnabled, then writes the enq byte. onMessageReceived answers any reply
 * starting with the ack byte by writing the dle byte. Only a 15-character message is treated as
 * the weight reading.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cas extends UartScale {

    public Cas(String dest, int scaleModel) {
        super(dest, scaleModel);
        continuous = false;
        readUntilEOS = false;
    }

    @Override
    public void onMessageReceived(String msg) {
        if (msg == null) return;
        if (msg.length() <= 0) return;

        String ack = new String(new byte[]{6});
        if (msg.startsWith(ack)) {

            String dle = new String(new byte[]{0x11});
            write(dle);
            return;
        }

        // Messages of any other length, apart from the ack case, are ignored and never reach the
        // listener.
        if (msg.length() == 15) {

            double val = 0.0;
            String fl = "";
            Pattern pat = Pattern.compile(fl);
            Matcher m = pat.matcher(msg);
            if ((m.find()) && (m.groupCount() > 0)) {
                try {
                    val = Double.parseDouble(m.group(1));
                }catch (Exception e) {
                    val = 0.0;
                    e.printStackTrace();
                }
            }

            if (weightListener != null) {
                // The connection is closed before the callback and the listener is cleared after
                // it, so each getWeight delivers at most one weight and later readings are
                // dropped.
                close();
                weightListener.onWeight(val);
                weightListener = null;
            }

        }
    }

    @Override
    public void getWeight(OnWeightListener onWeightListener) {
        super.getWeight(onWeightListener);
        waitForReadThreadEnabled();

        String enq = new String(new byte[]{0x05});

        write(enq);
    }

}
