/*
 * Synchronises cash-flow movement motives between the local database and the server through the
 * "cashflowmotives/" endpoints (API v2.2). Fetches are incremental: DbAdapter supplies the last
 * insert or delete date for the "motivos_movcaixa" table, and that date becomes a filter on the
 * request. Each reply is taken out of a Top* envelope whose list or single item is returned, with
 * null meaning the request failed. Uploads and deletes report success as a non-null UploadMessage.
 * The instance keeps the context from the first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa;

class MotivosMovCaixaComunicator {

    private static final String ClassName = "cashflowmotive";
    private static final String Version = "v2.2";
    private static final String Interface = "cashflowmotives/";

    private static MotivosMovCaixaComunicator mInstance;
    private Context context;

    protected MotivosMovCaixaComunicator(Context context) {
        this.context = context;
    }

    public static synchronized MotivosMovCaixaComunicator getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new MotivosMovCaixaComunicator(context);

        }
        return mInstance;
    }



    /**
     * Fetches one motive by code. The code is wrapped in an InstanceRequest, and null comes back
     * when there is no reply.
     */
    public MotivoMovCaixa getInstance(String codigo) {

        InstanceRequest req = new InstanceRequest(codigo);

        Zapi comm = Zapi.getInstance(context);

        TopGetMotivoMovCaixa instance = (TopGetMotivoMovCaixa) comm.sendRequest(ClassName, req, Version, Interface + "getInstance", TopGetMotivoMovCaixa.class, null);

        return (instance != null) ? instance.motivoMovCaixa : null;

    }





    /**
     * When useData is off, or no insert date is stored, req stays null and the request carries no
     * filter. Otherwise the condition compares lastupdate with the stored date. It uses a strict
     * ">" normally and ">=" when forceSync is set, so rows sharing the last date are fetched
     * again. Results are ordered by lastupdate ascending, 50 at a time, and recordsPerPage is sent
     * as the offset, so a caller wanting the third page of 50 passes 100.
     */
    ArrayList<MotivoMovCaixa> getInstances(boolean useData, int recordsPerPage, boolean forceSync) {

        ConditionsRequest req = null;

        if (useData) {

            String lastUpdate = DbAdapter.getInstance(context).GetLastInsertDate("motivos_movcaixa");

            if (lastUpdate != null) {

                req = new ConditionsRequest();

                if (forceSync) {
                    req.setCondition("lastupdate >= \"" + lastUpdate + "\"");
                } else {
                    req.setCondition("lastupdate > \"" + lastUpdate + "\"");
                }

                req.setOrder("lastupdate;ASC");
                req.setLimit(50);
                req.setOffset(recordsPerPage);

            }
        }

        Zapi comm = Zapi.getInstance(context);

        TopMotivoMovCaixaTypes movs = (TopMotivoMovCaixaTypes) comm.sendRequest(ClassName, req, Version, Interface + "getInstances", TopMotivoMovCaixaTypes.class, null);

        if (movs != null) {

            return movs.getMotivoMovCaixa();

        } else {

            return null;
        }
    }

    /**
     * The request object is always sent. Its lastupdate is set only when useData is on and a
     * delete date is stored; otherwise it goes out empty.
     */
    public ArrayList<MotivoMovCaixa> getInstancesToDelete(boolean useData) {

        GetInstanceDeleteRequest req = new GetInstanceDeleteRequest();

        if (useData) {

            String lastUpdate = DbAdapter.getInstance(context).getLastDeletedDate("motivos_movcaixa");

            if (lastUpdate != null) {

                req.setLastupdate(lastUpdate);

            }
        }

        Zapi comm = Zapi.getInstance(context);

        TopMotivoMovCaixaTypes motivo = (TopMotivoMovCaixaTypes) comm.sendRequest(ClassName, req, Version, Interface + "getInstancesToDelete", TopMotivoMovCaixaTypes.class, null);

        if (motivo != null) {

            return motivo.getMotivoMovCaixa();

        } else {

            return null;

        }
    }

    public boolean saveInstances(ArrayList<MotivoMovCaixa> MotivoMovCaixa) {

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, MotivoMovCaixa, Version, Interface + "saveInstances", UploadMessage.class, null);

        return (message != null);

    }

    public boolean deleteInstance(String codigo) {

        // deleteInstances takes a list, so the single code is wrapped in a one-element list.
        ArrayList<InstanceRequest> mots = new ArrayList<>();

        mots.add(new InstanceRequest(codigo));

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, mots, Version, Interface + "deleteInstances", UploadMessage.class, null);

        return (message != null);
    }


    public static class GetInstanceDeleteRequest {

        String lastupdate;

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }
    }


    /**
     * Reply envelope for motive lists; its list starts empty rather than null.
     */
    public static class TopMotivoMovCaixaTypes {

        private ArrayList<MotivoMovCaixa> motivoMovCaixa = new ArrayList<>();

        protected TopMotivoMovCaixaTypes() {
        }

        public ArrayList<MotivoMovCaixa> getMotivoMovCaixa() {
            return motivoMovCaixa;
        }

        public void setMotivoMovCaixa(ArrayList<MotivoMovCaixa> motivoMovCaixaC) {
            this.motivoMovCaixa = motivoMovCaixaC;
        }

    }

    public static class InstanceRequest {

        String codigo;


        public InstanceRequest(String codigo) {

            this.codigo = codigo;
        }
    }

    public static class TopGetMotivoMovCaixa {

        MotivoMovCaixa motivoMovCaixa;

    }
}
