/*
 * Fetches fuel rate records and fuel rate deletions from the fuelrates interface of the API, using
 * version v2.3 rather than the v2 used by the other communicators here. This class stores no
 * Context: each method takes one and passes it to DbAdapter and Zapi. Incremental fetches page 50
 * rows ordered by lastupdate, and responses are unwrapped from the fuelrate key.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.TaxaCombustivel;

public class TaxaCombustiveisComunicator {

    private static final String Interface = "fuelrates/";

    private static final String Version = "v2.3";

    private static final String ClassName = "fuelrate";

    private static TaxaCombustiveisComunicator mInstance;

    /**
     * Lazy, synchronized singleton that holds no state besides itself, so no Context is needed to
     * create it.
     */
    public static synchronized TaxaCombustiveisComunicator getInstance (){
        if(mInstance==null){
            mInstance = new TaxaCombustiveisComunicator();
        }

        return mInstance;
    }

    /**
     * Returns fuel rates, or null when no response comes back. If getLastUpdate is false, or no
     * last insert date is stored, the request is null and no filter or paging is sent. The
     * comparison is strictly greater-than, so a row updated at exactly the stored date is not
     * fetched again, and there is no checkRemovals option here.
     */
    public ArrayList<TaxaCombustivel> getInstances(Context context, boolean getLastUpdate, int pag){
        TaxaCombustiveisRequest request = null;

        ArrayList<TaxaCombustivel> itens = null;
        if(getLastUpdate) {
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);

            String lastDate = mDbAdapter.GetLastInsertDate(ClassName);

            if(lastDate != null){
                request = new TaxaCombustiveisRequest();
                request.setCondition("lastupdate > \""+lastDate+"\"");
                request.setOrder("lastupdate;ASC");
                request.setLimit(50);
                request.setOffset(pag);
            }
        }

        TopTaxaCombustivel response = (TopTaxaCombustivel) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstances", TopTaxaCombustivel.class, null);

        if(response != null){
            itens = response.getFuelrate();
        }
        return itens;
    }

    /**
     * Always sends a request for fuel rates deleted on the server. lastupdate is left null when
     * getLastUpdate is false; otherwise it is set to whatever getLastDeletedDate returns.
     */
    public ArrayList<TaxaCombustivel> getInstancesToDelete(Context context, boolean getLastUpdate){
        ArrayList<TaxaCombustivel> itens = null;
        TaxaCombustiveisDeleteRequest request = new TaxaCombustiveisDeleteRequest();

        if(getLastUpdate) {
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);
            String lastDeleted = mDbAdapter.getLastDeletedDate(ClassName);

            request.setLastupdate(lastDeleted);
        }

        TopTaxaCombustivel response = (TopTaxaCombustivel) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopTaxaCombustivel.class, null);

        if(response != null){
            itens = response.getFuelrate();
        }
        return itens;
    }

    /**
     * Response wrapper; the field name fuelrate is the response key. Private and static, so only
     * this class uses it.
     */
    private static class TopTaxaCombustivel{

        private ArrayList<TaxaCombustivel> fuelrate;

        public ArrayList<TaxaCombustivel> getFuelrate() {
            return fuelrate;
        }

        public void setFuelrate(ArrayList<TaxaCombustivel> fuelrate) {
            this.fuelrate = fuelrate;
        }

    }

    /**
     * Paged query body: a condition filter, an order in field;direction form, and a limit and
     * offset.
     */
    private static class TaxaCombustiveisRequest{
        private String condition;

        private String order;

        private int limit;

        private int offset;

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
     * Request body for getInstancesToDelete, carrying the deletion cutoff date.
     */
    private static class TaxaCombustiveisDeleteRequest{
        String lastupdate;

        public TaxaCombustiveisDeleteRequest() {

        }

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }
    }
}
