/*
 * Wraps three licence calls to the remote agent API. Each call builds its endpoint from the
 * "licences/" prefix plus an action name, sends the payload through Zapi.SendAgentRequest together
 * with the caller's AgentResponse, and takes the LicenceInfo out of the TopLicence reply envelope.
 * The single instance keeps the context given on the first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import pt.dorririx.zsposmobile.api.zapi.model.NewLicenceRequest;
import pt.dorririx.zsposmobile.models.LicenceInfo;

public class LicenceComunicator {

    private static final String ClassName = "licence";
    private static final String Version = "v2";
    private static final String Interface = "licences/";

    private static LicenceComunicator mInstance;
    private Context context;

    protected LicenceComunicator(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized LicenceComunicator getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new LicenceComunicator(context);

        }
        return mInstance;
    }

    public LicenceInfo newLicence(NewLicenceRequest Info, AgentResponse message) {

        Zapi comm = Zapi.getInstance(context);

        // The reply is read as a TopLicence envelope, and a null reply gives the caller null
        // instead of a licence.
        TopLicence licence = (TopLicence) comm.SendAgentRequest(ClassName, Info, Version, Interface + "newlicence", TopLicence.class, message);

        return (licence != null) ? licence.licence : null;
    }

    public LicenceInfo renewLicence(LicenceInfo Info, AgentResponse message) {

        Zapi comm = Zapi.getInstance(context);

        TopLicence licence = (TopLicence) comm.SendAgentRequest(ClassName, Info, Version, Interface + "renewlicence", TopLicence.class, message);

        return (licence != null) ? licence.licence : null;
    }

    public LicenceInfo recoverLicence(LicenceInfo Info, AgentResponse message) {

        Zapi comm = Zapi.getInstance(context);

        TopLicence licence = (TopLicence) comm.SendAgentRequest(ClassName, Info, Version, Interface + "recoverlicence", TopLicence.class, message);

        return (licence != null) ? licence.licence : null;
    }

    /**
     * Envelope matching the reply shape; its licence field holds the returned LicenceInfo.
     */
    public class TopLicence {

        public LicenceInfo licence;

    }
}
