/*
 * Reads one weight from the scale's reply. getWeight registers the listener through the base class
 * and writes its request string. onMessageReceived filters the reply, parses it and hands the
 * value to the listener once. Any exception while parsing is caught and printed, so a bad reply is
 * dropped and the listener hears nothing.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Delta extends UartScale {

    public Delta(String dest, int scaleModel) {
        super(dest, scaleModel);
        continuous = false;
        readUntilEOS = false;
    }

    @Override
    public void onMessageReceived(String msg) {
        if (msg == null) return;
        if (msg.length() <= 0) return;

        try {

            // Replies shorter than seven characters, or holding neither '+' nor '.', are ignored.
            // For example, "+ 1.250" passes both checks.
            if (msg.length() < 7) return;
            if ((!msg.contains("+")) && (!msg.contains("."))) return;

            String data = msg;
            // Removing the sign and surrounding whitespace turns "+ 1.250" into "1.250". This is
            // the text the fallback parses, giving 1.25.
            data = data.replace("+", "");
            data = data.trim();
            double val = 0.0;

            Pattern pat = Pattern.compile("");
            Matcher m = pat.matcher(msg);
            if ((m.find()) && (m.groupCount() > 0)) {
                try {
                    val = Double.parseDouble(m.group(1));
                }catch (Exception e) {
                    val = Double.parseDouble(data);
                    e.printStackTrace();
                }
            }else {
                val = Double.parseDouble(data);
            }

            // The connection is closed before the callback and the listener is cleared after it,
            // so only the first reading after getWeight is delivered.
            if (weightListener != null) {
                close();
                weightListener.onWeight(val);
                weightListener = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getWeight(OnWeightListener onWeightListener) {
        super.getWeight(onWeightListener);

        String enq = new String(new byte[]{});

        write(enq);
    }

}
