package sunmi.paylib;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

/**
 * Stand-in for sunmi.paylib.SunmiPayKernel of the Sunmi PayLib SDK, which Maven Central does not
 * serve. There is no Sunmi pay service to bind here: initPaySDK connects at once to an in-process
 * card reader that has no card in its field. A check waits until it is cancelled or a test puts a
 * card on the reader with presentCard.
 */
public class SunmiPayKernel {

    /** Told when the pay service is connected or lost. */
    public interface ConnectCallback {
        void onConnectPaySDK();

        void onDisconnectPaySDK();
    }

    private static final SunmiPayKernel INSTANCE = new SunmiPayKernel();

    /** The card reader; set once initPaySDK has connected. */
    public ReadCardOptV2 mReadCardOptV2;

    private final Reader reader = new Reader();

    private SunmiPayKernel() {
    }

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public void initPaySDK(Context context, ConnectCallback callback) {
        mReadCardOptV2 = reader;
        callback.onConnectPaySDK();
    }

    /**
     * Puts a card of the given type on the reader (tests only). A check waiting for that type is
     * told and ends; with no such check the card is ignored. info carries what the reader read,
     * e.g. "uuid". Returns whether a check was told.
     */
    public static boolean presentCard(AidlConstants.CardType type, Bundle info) throws RemoteException {
        return INSTANCE.reader.present(type, info);
    }

    private static final class Reader extends ReadCardOptV2.Stub {
        private int pendingTypes;
        private CheckCardCallbackV2 pending;

        @Override
        public synchronized void checkCard(int cardType, CheckCardCallbackV2 callback, int timeout) {
            pendingTypes = cardType;
            pending = callback;
        }

        @Override
        public synchronized void cancelCheckCard() {
            pending = null;
            pendingTypes = 0;
        }

        boolean present(AidlConstants.CardType type, Bundle info) throws RemoteException {
            CheckCardCallbackV2 callback;
            synchronized (this) {
                if (pending == null || (pendingTypes & type.getValue()) == 0) {
                    return false;
                }
                callback = pending;
                pending = null;
                pendingTypes = 0;
            }
            switch (type) {
                case MAGNETIC:
                    callback.findMagCard(info);
                    break;
                case IC:
                    callback.findICCardEx(info);
                    break;
                default:
                    callback.findRFCardEx(info);
                    break;
            }
            return true;
        }
    }
}
