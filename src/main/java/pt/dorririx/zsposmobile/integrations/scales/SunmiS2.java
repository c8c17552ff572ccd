/*
 * Reads weight from a Sunmi scale service instead of a serial line. getWeight stores the listener,
 * connects the ScaleManager and requests data. The service callback posts results to xxhandler as
 * messages: what = 1 with the net value as text for a stable reading, and what = 3 for failures or
 * disconnects. onMessageReceived, given that text, converts it to a weight and calls the listener
 * once.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import com.sunmi.electronicscaleservice.ScaleCallback;
import com.sunmi.scalelibrary.ScaleManager;

public class SunmiS2 extends UartScale {

    private Context cx;

    public SunmiS2(Context ctx, String dest, int scaleModel) {
        super(dest, scaleModel);
        cx = ctx;
    }

    @Override
    public void onMessageReceived(String msg) {
        // A null listener means no request is pending. The listener is cleared after the first
        // weight, so later messages are dropped.
        if (weightListener == null) return;
        if (msg.isEmpty()) return;

        // The net value is divided by 1000, so "1250" becomes 1.25. Text that is not numeric
        // throws NumberFormatException here.
        double w = Double.parseDouble(msg) / 1000;
        weightListener.onWeight(w);
        weightListener = null;
    }

    @Override
    public void getWeight(OnWeightListener onWeightListener) {
        weightListener = onWeightListener;
        try {
            final ScaleManager scaleManager = ScaleManager.getInstance(cx);
            scaleManager.connectService(new ScaleManager.ScaleServiceConnection(){
                @Override
                public void onServiceConnected() {
                    try {
                        scaleManager.getData(new ScaleCallback.Stub() {
                            @Override
                            public void getData(final int net, int tare, final int isStable) throws RemoteException {
                                // Readings with isStable other than 1 are skipped. After the first
                                // stable one, getData is cancelled and the manager destroyed.
                                if (isStable == 1) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    // The net value is sent as decimal text to match the String
                                    // parameter of onMessageReceived.
                                    msg.obj = String.valueOf(net);
                                    xxhandler.sendMessage(msg);
                                    try {
                                        scaleManager.cancelGetData();
                                        scaleManager.onDestroy();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }catch (Exception e) {
                        // A failure while requesting data is reported with what = 3, and the
                        // manager is destroyed.
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 3;
                        xxhandler.sendMessage(msg);
                        scaleManager.onDestroy();
                    }
                }

                @Override
                public void onServiceDisconnect() {
                    Message msg = new Message();
                    msg.what = 3;
                    xxhandler.sendMessage(msg);
                    scaleManager.onDestroy();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            xxhandler.sendMessage(msg);
        }
    }

}
