/*
 * Wraps the "units/" endpoints of the remote API for unit records: paged fetch of changed units,
 * upload, fetch of deleted units, delete by code and single lookup by code. Each public method
 * builds a small request object from the inner classes and passes it to Zapi.sendRequest with the
 * class name "unit" and version "v2". A missing reply becomes null or false. One shared instance
 * keeps the Context from its first creation and uses it for every Zapi and DbAdapter lookup.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.Unidade;

public class UnitsComunicator {

    /**
     * Constant with the name of Class from communication object
     */
    private final static String ClassName = "unit";

    /**
     * Constant with the name of interface from zapi
     */
    private final static String Interface = "units/";

    /**
     * Constant with version of zapi
     */
    private final static String Version = "v2";

    /**
     * Global Private Context
     */
    private Context context;


    private static UnitsComunicator mInstance;

    protected UnitsComunicator(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily. Later calls ignore their context argument and return the first
     * instance; synchronized so two concurrent first calls cannot create two.
     */
    public static synchronized UnitsComunicator getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new UnitsComunicator(context);
        }
        return mInstance;
    }

    /**
     * Update true plus a stored last insert date gives an incremental page: rows newer than that
     * date, oldest first, 50 per call starting at Offset (Offset 100 asks for rows 101 to 150).
     * Otherwise request stays null and the call carries no filter.
     */
    public ArrayList<Unidade> getInstances(boolean Update, int Offset) {

        String lastupdate;
        getUnitsRequest request = null;

        //verificar se tem de actualizar a informação de acordo com a ultima actualização
        if (Update) {

            //pedir o ultimo update ao banco de dados
            lastupdate = DbAdapter.getInstance(context).GetLastInsertDate(ClassName);

            if (lastupdate != null) {
                //preeencher o request
                request = new getUnitsRequest();
                // The stored date is placed inside double quotes in the condition text exactly as
                // stored.
                request.setCondition("lastupdate > \"" + lastupdate + "\"");
                // Order is given as "field;direction".
                request.setOrder("lastupdate;ASC");
                request.setLimit(50);
                request.setOffset(Offset);
            }
        }
        //fazer o pedido
        TopUnits results = (TopUnits) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface.concat("getInstances"), TopUnits.class, null);

        if (results != null)
            return results.getUnits();

        return null;
    }

    /**
     * Returns true whenever any UploadMessage comes back; its Message text is not inspected.
     */
    public boolean saveInstances(ArrayList<Unidade> Unidades) {

        //fazer o pedido
        UploadMessage result = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, Unidades, Version, Interface.concat("saveInstances"), UploadMessage.class, null);

        if (result != null) {
            return true;
        }
        return false;
    }

    /**
     * With useData false the request goes out with lastupdate left null; with true it carries the
     * last deletion date kept locally for "unit".
     */
    public ArrayList<Unidade> getInstancesToDelete(boolean useData) {

        getInstanceDeleteRequest request = new getInstanceDeleteRequest();

        if (useData)
            request.setLastupdate(DbAdapter.getInstance(context).getLastDeletedDate(ClassName));

        TopUnits result = (TopUnits) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface.concat("getInstancesToDelete"), TopUnits.class, null);

        if (result != null)
            return result.getUnits();

        return null;
    }

    public boolean deleteInstance(String Codigo) {
        ArrayList<InstanceRequest> units = new ArrayList<>();

        // The deleteInstances endpoint takes a list, so the single code is wrapped in a
        // one-element list.
        units.add(new InstanceRequest(Codigo));

        UploadMessage result = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, units, Version, Interface.concat("deleteInstances"), UploadMessage.class, null);

        if (result != null) {
            return true;
        }
        return false;
    }

    public Unidade getInstance(String Codigo) {
        InstanceRequest param = new InstanceRequest(Codigo);

        // Null comes back when there is no reply, and also when the reply has no unit.
        TopUnit result = (TopUnit) Zapi.getInstance(context).sendRequest(ClassName, param, Version, Interface.concat("getInstance"), TopUnit.class, null);

        if (result != null)
            return result.unit;

        return null;
    }

    //region _____ Resposta Json _____
    public class TopUnits {
        /**
         * Starts as an empty list rather than null.
         */
        private ArrayList<Unidade> unit = new ArrayList<>();

        protected TopUnits() {
        }

        public ArrayList<Unidade> getUnits() {
            return unit;
        }

        public void setUnits(ArrayList<Unidade> Units) {
            this.unit = Units;
        }

    }

    public class TopUnit {
        /**
         * Read directly by getInstance, with no getter.
         */
        Unidade unit;

    }

    //endregion

    //region _____ Requests Json _____
    public class getUnitsRequest {
        /**
         * Condition and order are free text that getInstances builds; limit and offset page
         * through the results.
         */
        private String condition;
        private String order;
        private int limit;
        private int offset;

        protected getUnitsRequest() {
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String Condition) {
            this.condition = Condition;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String Order) {
            this.order = Order;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int Limit) {
            this.limit = Limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int Offset) {
            this.offset = Offset;
        }
    }

    public class getInstanceDeleteRequest {

        /**
         * Stays null when getInstancesToDelete is called with useData false.
         */
        String lastupdate;

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

    }

    public class InstanceRequest {
        /**
         * Code of the unit to fetch or delete.
         */
        String codigo;

        public InstanceRequest(String Codigo) {
            this.codigo = Codigo;
        }
    }

    //endregion
}
