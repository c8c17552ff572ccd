/*
 * Synchronises operators with the server through the "operators/" endpoints (API v2). The class
 * name "operator" serves both as the API class and as the table key for DbAdapter's last insert
 * and delete dates. Read calls build a request, send it through Zapi.sendRequest and unwrap the
 * reply envelope, returning null when no reply arrives. Save and delete return true only for a
 * non-null UploadMessage. The singleton keeps the context from the first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.Operator;

public class OperatorsComunicator {

    private static final String ClassName = "operator";
    private static final String Version = "v2";
    private static final String Interface = "operators/";

    private static OperatorsComunicator mInstance;
    private Context context;

    protected OperatorsComunicator(Context context) {
        this.context = context;
    }

    public static synchronized OperatorsComunicator getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new OperatorsComunicator(context);
        }
        return mInstance;
    }

    /**
     * A request object is always sent. With useData off its fields stay at null and zero, so no
     * condition or order is set. With useData on, the condition keeps rows updated strictly after
     * the stored insert date, ordered by lastupdate ascending. The caller's length sets the page
     * size and recordsPerPage sets the offset; for example, length 50 with recordsPerPage 100 asks
     * for rows 101 to 150.
     */
    public ArrayList<Operator> getActiveOperators(boolean useData, int recordsPerPage, int length) {

        getInstancesRequest request = new getInstancesRequest();

        if (useData) {

            DbAdapter db = DbAdapter.getInstance(context);
            request.setCondition("lastupdate > \"" + db.GetLastInsertDate(ClassName) + "\"");
            request.setOrder("lastupdate;ASC");
            request.setLimit(length);
            request.setOffset(recordsPerPage);
        }

        Zapi comm = Zapi.getInstance(context);

        TopEmpregados empregados = (TopEmpregados) comm.sendRequest(ClassName, request, Version, Interface + "getInstances", TopEmpregados.class, null);

        if (empregados != null) {

            return empregados.getEmpregados();

        } else {

            return null;

        }

    }

    /**
     * With useData on, the request carries the stored delete date and ascending lastupdate order.
     * Otherwise it is sent with both fields null.
     */
    public ArrayList<Operator> getInstancesToDelete(boolean useData) {

        getInstanceDeleteRequest get = new getInstanceDeleteRequest();

        if (useData) {

            DbAdapter db = DbAdapter.getInstance(context);
            get.setLastupdate(db.getLastDeletedDate(ClassName));
            get.setOrder("lastupdate;ASC");
        }

        Zapi comm = Zapi.getInstance(context);

        TopEmpregados empregados = (TopEmpregados) comm.sendRequest(ClassName, get, Version, Interface + "getInstancesToDelete", TopEmpregados.class, null);

        if (empregados != null) {

            return empregados.getEmpregados();

        } else {

            return null;

        }

    }

    public boolean saveInstances(ArrayList<Operator> operator) {

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, operator, Version, Interface + "saveInstances", UploadMessage.class, null);

        return message != null;

    }

    /**
     * The delete endpoint expects a list, so the one code is sent as a single-element list.
     */
    public boolean deleteInstance(String codigo) {

        ArrayList<InstanceRequest> mots = new ArrayList<InstanceRequest>();

        mots.add(new InstanceRequest(codigo));

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, mots, Version, Interface + "deleteInstances", UploadMessage.class, null);

        return (message != null);
    }

    public Operator getInstance(String codigo) {

        InstanceRequest req = new InstanceRequest(codigo);

        Zapi comm = Zapi.getInstance(context);

        TopEmpregado instance = (TopEmpregado) comm.sendRequest(ClassName, req, Version, Interface + "getInstance", TopEmpregado.class, null);

        return (instance != null) ? instance.operator : null;
    }

    public class getInstanceDeleteRequest {

        String lastupdate;

        private String order;

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

    }

    public class getInstancesRequest {

        private String condition;
        private String order;
        private int limit;
        private int offset;

        protected getInstancesRequest() {

        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Reply envelope for operator lists. The operator field has no initial value, and TopEmpregado
     * is a void method rather than a constructor, so the list is null until it is set.
     */
    public class TopEmpregados {

        private ArrayList<Operator> operator;

        protected void TopEmpregado() {

            operator = new ArrayList<Operator>();

        }

        public ArrayList<Operator> getEmpregados() {

            return this.operator;

        }

        public void setEmpregados(ArrayList<Operator> empregados) {

            this.operator = empregados;

        }
    }

    /**
     * Single-operator envelope used by getInstance.
     */
    public class TopEmpregado {

        Operator operator;

    }

    public class InstanceRequest {

        String codigo;

        public InstanceRequest(String codigo) {

            this.codigo = codigo;
        }
    }

}
