/*
 * Reads, saves and deletes tax (TaxaIva) records on the taxes interface of the API through Zapi,
 * using the first Context given to getInstance. Incremental reads use the last insert date stored
 * by DbAdapter to page 50 rows ordered by lastupdate, while deletion checks use the last deleted
 * date. Single-record calls identify a tax by its code, wrapped in InstanceRequest. Write calls
 * report true on any UploadMessage response without checking its contents.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.TaxaIva;

public class TaxaIvaComunicator {

    protected TaxaIvaComunicator(Context context) {
        this.context = context;
    }

    private Context context;
    private static TaxaIvaComunicator mInstance;

    private static final String Interface = "taxes/";

    private static final String Version = "v2";

    private static final String ClassName = "tax";


    /**
     * Lazy, synchronized singleton; a Context passed on a later call is ignored.
     */
    public static synchronized TaxaIvaComunicator getInstance (Context context){
        if(mInstance==null){
            mInstance = new TaxaIvaComunicator(context);
        }

        return mInstance;
    }

    /**
     * Returns taxes, or null when no response comes back. If getLastUpdate is false, or no last
     * insert date is stored, the request stays null and the server gets no filter or paging. The
     * comparison is strict, so rows stamped exactly at the stored date are not fetched again.
     */
    public ArrayList<TaxaIva> getTaxes(boolean getLastUpdate, int pag){

        ArrayList<TaxaIva> itens = null;
        getTaxasIvaRequest request = null;
        if(getLastUpdate) {
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);

            // The literal matches ClassName, so the date looked up belongs to this same record
            // type.
            String lastDate = mDbAdapter.GetLastInsertDate("tax");


            if(lastDate != null){
                request = new getTaxasIvaRequest();
                request.setCondition("lastupdate > \""+lastDate+"\"");
                request.setOrder("lastupdate;ASC");
                request.setLimit(50);
                request.setOffset(pag);
            }
        }

        TopTaxaIva response = (TopTaxaIva) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface+"getInstances", TopTaxaIva.class, null);

        if(response != null){
            itens = response.getTax();
        }

        return itens;
    }

    /**
     * Saves all the taxes in a single request; returns true when an UploadMessage object comes
     * back.
     */
    public boolean saveInstances(ArrayList<TaxaIva> instances){
        boolean saved = false;

        UploadMessage response = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, instances, Version, Interface+"saveInstances", UploadMessage.class, null);

        if(response != null){
            saved = true;
        }

        return saved;
    }

    /**
     * Always sends a request. lastupdate is null when getLastUpdate is false; otherwise it holds
     * whatever DbAdapter returns as the last deleted date.
     */
    public ArrayList<TaxaIva> getInstancesToDelete(boolean getLastUpdate){

        ArrayList<TaxaIva> itens = null;

        getInstanceDeleteRequest request = new getInstanceDeleteRequest();

        if(getLastUpdate) {
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);

            String lastDeleted = mDbAdapter.getLastDeletedDate(ClassName);

            request.setLastupdate(lastDeleted);
        }

        TopTaxaIva response = (TopTaxaIva) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface+"getInstancesToDelete", TopTaxaIva.class, null);

        if(response != null){
            itens = response.getTax();
        }

        return itens;
    }

    /**
     * Wraps the single code in a list because deleteInstances is sent a list of InstanceRequest
     * items. Returns true on any response.
     */
    public boolean deleteInstance(String usersCod){
        boolean deleted = false;

        ArrayList<Object> requestList = new ArrayList<Object>();

        InstanceRequest tret = new InstanceRequest(usersCod);

        requestList.add(tret);

        UploadMessage response = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, requestList, Version, Interface+"deleteInstances", UploadMessage.class, null);

        if(response != null){
            deleted = true;
        }
        return deleted;
    }

    /**
     * Fetches one tax by code, or returns null when no response comes back. It reads the wrapper's
     * package-private field directly, because TopGetTaxaIva has no getter.
     */
    public TaxaIva getInstance(String usersCod){
        TaxaIva tax = null;
        InstanceRequest request = new InstanceRequest(usersCod);


        TopGetTaxaIva response = (TopGetTaxaIva) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface+"getInstance", TopGetTaxaIva.class, null);

        if(response != null){
            tax = response.tax;
        }

        return tax;
    }

    /**
     * Request body identifying a tax by its codigo; used by both getInstance and deleteInstance.
     */
    public class InstanceRequest{
        String codigo;

        public InstanceRequest(String codigo) {
            this.codigo = codigo;
        }
    }

    /**
     * Wrapper read from the tax key, holding a list.
     */
    public class TopTaxaIva {

        private ArrayList<TaxaIva> tax = new ArrayList<TaxaIva>();

        protected TopTaxaIva() {
        }

        public ArrayList<TaxaIva> getTax() {
            return tax;
        }

        public void setTax(ArrayList<TaxaIva> tax) {
            this.tax = tax;
        }

    }

    /**
     * Paged query body: a condition filter, an order in field;direction form, and a limit and
     * offset.
     */
    public class getTaxasIvaRequest {
        private String condition;

        private String order;

        private int limit;

        private int offset;

        protected getTaxasIvaRequest() {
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
     * Request body for getInstancesToDelete, carrying the deletion cutoff date.
     */
    public class getInstanceDeleteRequest {
        String lastupdate;

        public getInstanceDeleteRequest() {

        }

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }
    }

    /**
     * Single-record wrapper, also read from the tax key, but holding one TaxaIva rather than a
     * list.
     */
    public class TopGetTaxaIva{
        TaxaIva tax;
    }
}
