/*
 * Handles a scale that sets continuous to true. getWeight only registers the listener through the
 * base class and writes no request. Each message longer than five characters is parsed. The first
 * one after getWeight closes the connection, goes to the listener, and the listener is then
 * cleared.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tisa extends UartScale {

    public Tisa(String dest, int scaleModel) {
        super(dest, scaleModel);
        continuous = true;
    }

    @Override
    public void onMessageReceived(String msg) {
        if (msg == null) return;
        // Messages of five characters or fewer are ignored without touching the listener.
        if (msg.length() <= 5) return;

        try {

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

            // Messages that arrive while no listener is registered are parsed and then dropped.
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
    }

}
