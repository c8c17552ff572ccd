/*
 * Uploads one sync error record to the "errorlogs/saveInstance" endpoint, version "v2", through a
 * singleton that keeps the Context from its first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import pt.dorririx.zsposmobile.models.SyncError;

public class ErrorLogComunicator {
    private static final String ClassName = "errorlog";
    private static final String Interface = "errorlogs/";
    private static final String Version = "v2";

    private Context context;

    private static ErrorLogComunicator mInstance;

    protected ErrorLogComunicator(Context context) {
        this.context = context;
    }

    public static synchronized ErrorLogComunicator getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ErrorLogComunicator(context);
        }
        return mInstance;
    }

    public boolean saveInstance(SyncError error) {
        UploadMessage res = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, error, Version, Interface + "saveInstance", UploadMessage.class, null);

        // True only means Zapi parsed a reply. The content of that reply is not checked.
        return res != null;
    }
}
