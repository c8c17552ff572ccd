/*
 * Requests a weight by writing a one-byte string built from 0x24, after registering the listener
 * through the base class. Any reply of six or more characters is parsed with Double.parseDouble.
 * Unlike the other serial models, it does not set readUntilEOS. A parse failure is printed and the
 * listener is not called.
 */
package pt.dorririx.zsposmobile.integrations.scales;

public class SamsungSpain extends UartScale {

    public SamsungSpain(String dest, int scaleModel) {
        super(dest, scaleModel);
        continuous = false;
    }

    @Override
    public void onMessageReceived(String msg) {
        if (msg == null) return;
        if (msg.isEmpty()) return;

        try {

            if (msg.length() < 6) return;

            String data = msg;
            data = data.replaceAll("", "");
            double val = Double.parseDouble(data);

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

        String enq = new String(new byte[]{0x24});

        write(enq);
    }

}
