/*
 * Fetches payment types and their deletions from the "paymenttypes/" endpoints (API v2), keyed in
 * DbAdapter by the class name "paymenttype". Each call builds an optional filter from a stored
 * date and sends it through Zapi.sendRequest. It returns the list from the TopPaymentTypes
 * envelope, or null when no reply arrives. The singleton keeps the context from the first
 * getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.PaymentType;

public class PaymentTypesComunicator {

    private static final String ClassName = "paymenttype";
    private static final String Version = "v2";
    private static final String Interface = "paymenttypes/";

    private static PaymentTypesComunicator mInstance;
    private Context context;

    protected PaymentTypesComunicator(Context context) {
        this.context = context;
    }

    public static synchronized PaymentTypesComunicator getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new PaymentTypesComunicator(context);

        }
        return mInstance;
    }

    /**
     * The request is always sent. Its lastupdate is filled only when useData is on, and then holds
     * whatever delete date DbAdapter returns.
     */
    public ArrayList<PaymentType> getInstancesToDelete(boolean useData) {

        getInstanceDeleteRequest request = new getInstanceDeleteRequest();

        if (useData) {

            DbAdapter db = DbAdapter.getInstance(context);
            request.setLastupdate(db.getLastDeletedDate(ClassName));

        }

        Zapi comm = Zapi.getInstance(context);

        TopPaymentTypes payments = (TopPaymentTypes) comm.sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopPaymentTypes.class, null);

        if (payments != null) {

            return payments.getPaymentTypes();

        } else {

            return null;

        }
    }

    /**
     * cond stays null, so no filter is sent, unless useData is on and an insert date is stored.
     * The filter uses ">=", so rows stamped with the stored date come back again. It also requires
     * codigo to be at least 100, so codes below 100 never appear in an incremental fetch.
     */
    public ArrayList<PaymentType> getInstances(boolean useData) {

        GetInstancesRequest cond = null;

        if (useData) {

            DbAdapter db = DbAdapter.getInstance(context);

            String lastUpdate = db.GetLastInsertDate(ClassName);

            if (lastUpdate != null) {
                cond = new GetInstancesRequest();
                cond.setCondition("lastupdate>=\"" + lastUpdate + "\" AND codigo >= 100");
            }
        }

        Zapi comm = Zapi.getInstance(context);

        TopPaymentTypes types = (TopPaymentTypes) comm.sendRequest(ClassName, cond, Version, Interface + "getInstances", TopPaymentTypes.class, null);

        if (types != null) {

            return types.getPaymentTypes();

        } else {

            return null;

        }

    }

    public class TopPaymentTypes {

        private ArrayList<PaymentType> paymenttype = new ArrayList<PaymentType>();

        protected TopPaymentTypes() {
        }

        public ArrayList<PaymentType> getPaymentTypes() {
            return paymenttype;
        }

        public void setPaymentTypes(ArrayList<PaymentType> paymentTypes) {
            this.paymenttype = paymentTypes;
        }
    }

    public class GetInstancesRequest {
        private String condition;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }

    public class getInstanceDeleteRequest {

        String lastupdate;

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }
    }


}
