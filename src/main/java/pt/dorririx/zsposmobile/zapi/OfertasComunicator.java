/*
 * Uploads offer records to the "cancellations/" saveInstances endpoint (API v2). This singleton
 * holds no context, so each call passes the one used to obtain Zapi. Success means the reply was a
 * non-null UploadMessage.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.models.Oferta;

public class OfertasComunicator {

    private static final String ClassName = "cancellation";
    private static final String Version = "v2";
    private static final String Interface = "cancellations/";

    private static OfertasComunicator mInstance;

    public static synchronized OfertasComunicator getInstance() {

        if (mInstance == null) {

            mInstance = new OfertasComunicator();

        }
        return mInstance;
    }

    public boolean saveInstances(Context context, ArrayList<Oferta> ofertas) {

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, ofertas, Version, Interface + "saveInstances", UploadMessage.class, null);

        return message != null;

    }

}
