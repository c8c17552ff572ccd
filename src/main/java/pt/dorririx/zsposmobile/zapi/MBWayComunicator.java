/*
 * Sends MB WAY transaction actions to the "mbway/" endpoints. The three public methods differ only
 * in the action name they pass to execRequest. execRequest posts the transaction through
 * Zapi.sendRequest and takes the result out of MBWayTransactionContainer. When a request fails,
 * the optional ResponseMessage receives the MBWayError string resource. The instance keeps the
 * first context passed to getInstance.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.models.MBWayTransaction;

public class MBWayComunicator {

    private static final String ClassName = "mbwaytransaction";
    private static final String Version = "v2";
    private static final String Interface = "mbway/";

    private static MBWayComunicator mInstance;
    private Context context;

    protected MBWayComunicator(Context context) {
        this.context = context;
    }

    public static synchronized MBWayComunicator getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new MBWayComunicator(context);

        }
        return mInstance;
    }

    /**
     * Returns the transaction from the reply envelope, or null when the reply is null. In that
     * case a non-null message is set to R.string.MBWayError, so callers test the return value and
     * then read the message.
     */
    private MBWayTransaction execRequest(String method, MBWayTransaction mbw, ResponseMessage message) {

        Zapi comm = Zapi.getInstance(context);


        MBWayTransactionContainer response = (MBWayTransactionContainer) comm.sendRequest(ClassName, mbw, Version, Interface + method, MBWayTransactionContainer.class, null);


        if (response != null)
            return response.getMbwaytransaction();


        if (message != null)
            message.setMessage(R.string.MBWayError);


        return null;


    }

    public MBWayTransaction chargeTransaction(MBWayTransaction mbw, ResponseMessage mensagem) {
        return execRequest("chargeTransaction", mbw, mensagem);
    }


    public MBWayTransaction checkPayment(MBWayTransaction mbw, ResponseMessage mensagem) {
        // Queries the payment state through the "getInstance" action.
        return execRequest("getInstance", mbw, mensagem);
    }

    public MBWayTransaction cancelTransaction(MBWayTransaction mbw, ResponseMessage mensagem) {
        return execRequest("cancelTransaction", mbw, mensagem);
    }



    public class MBWayTransactionContainer {

        private MBWayTransaction mbwaytransaction;

        public MBWayTransaction getMbwaytransaction() {
            return mbwaytransaction;
        }

        public void setMbwaytransaction(MBWayTransaction mbwaytransaction) {
            this.mbwaytransaction = mbwaytransaction;
        }

    }

}
