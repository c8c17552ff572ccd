/*
 * Reads and saves document print configurations on the "documentprintconfigurations/" endpoints
 * (API v2.2). getInstances sends an empty PrinterConfigRequest and returns the configuration list
 * from the PrinterConfigContent reply, or null when none arrives. saveInstances posts the list to
 * the singular "saveInstance" action and reports success as a non-null UploadMessage. The
 * singleton keeps the first context it was given.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.List;

import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig;
import pt.dorririx.zsposmobile.zapi.model.PrinterConfigContent;
import pt.dorririx.zsposmobile.zapi.model.PrinterConfigRequest;

public class PrinterConfigCommunicator {

    private static final String ClassName = "documentprintconfiguration";
    private static final String Version = "v2.2";
    private static final String Interface = "documentprintconfigurations/";

    private static PrinterConfigCommunicator mInstance;
    private Context context;

    protected PrinterConfigCommunicator(Context context) {
        this.context = context;
    }

    public static synchronized PrinterConfigCommunicator getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new PrinterConfigCommunicator(context);

        }
        return mInstance;
    }

    public List<PrinterConfig> getInstances() {

        PrinterConfigRequest req = new PrinterConfigRequest();


        Zapi comm = Zapi.getInstance(context);

        PrinterConfigContent printerConfig = (PrinterConfigContent) comm.sendRequest(ClassName, req, Version, Interface + "getInstances", PrinterConfigContent.class, null);

        return (printerConfig != null) ? printerConfig.getDocPrintConfigs() : null;

    }

    public boolean saveInstances(List<PrinterConfig> configs) {

        Zapi comm = Zapi.getInstance(context);

        // The whole list goes out in one request to the "saveInstance" action.
        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, configs, Version, Interface + "saveInstance", UploadMessage.class, null);

        return message != null;

    }

}
