/*
 * Fetches property records, property movement records and property deletions from the remote API
 * through Zapi. Each fetch can build an incremental-sync request from timestamps stored by
 * DbAdapter, or leave the request null. getInstance returns one shared instance, which keeps the
 * Context from its first call. Each method sends its request with the matching class name and
 * interface path, then unwraps the list from a Top* wrapper whose field name matches the key in
 * the response. Paged fetches ask for 50 rows ordered by lastupdate ascending, starting at the
 * caller's offset.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.DocMovimentosPropriedades;
import pt.dorririx.zsposmobile.models.Property;

public class PropertiesComunicator {

    /**
     * Protected, so code outside the package that is not a subclass has to go through getInstance.
     */
    protected PropertiesComunicator(Context context) {
        this.context = context;
    }

    /**
     * Set once from whichever Context first reached getInstance; a different Context passed on a
     * later call does not replace it.
     */
    private Context context;
    private static PropertiesComunicator mInstance;

    private static final String Interface = "properties/";
    private static final String InterfaceMovement = "propertymovements/";

    private static final String Version = "v2";

    private static final String ClassName = "property";
    private static final String ClassNameMovement = "propertymovement";


    /**
     * Lazily creates the shared instance. It is synchronized so that two threads racing on the
     * first call cannot build two instances. Once the instance exists, the context argument is
     * ignored.
     */
    public static synchronized PropertiesComunicator getInstance (Context context){
        if(mInstance==null){
            mInstance = new PropertiesComunicator(context);
        }

        return mInstance;
    }

    /**
     * Returns the properties, or null when no response object comes back. If getLastUpdate is
     * false, or the local table has no last insert date, the request stays null and the server
     * gets no condition, order, limit or offset. pag is sent unchanged as the offset value.
     */
    public ArrayList<Property> getProperties(boolean getLastUpdate, int pag, boolean checkRemovals){

        ArrayList<Property> itens = null;

        getPropertiesRequest request = null;
        if(getLastUpdate){
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);

            String lastDate = mDbAdapter.GetLastInsertDate("property");

            if(lastDate != null) {
                request = new getPropertiesRequest();
                // checkRemovals switches to >= so that rows stamped exactly at the stored date are
                // fetched again. For example, with a stored date of 10:00:00, a row updated at
                // 10:00:00 comes back only when checkRemovals is true.
                if(checkRemovals){
                    request.setCondition("lastupdate >= \""+lastDate+"\"");
                }else {
                    request.setCondition("lastupdate > \"" + lastDate + "\"");
                }
                // The order string holds the field and the direction separated by a semicolon.
                // Ascending order lets the caller page forward through changes, oldest first.
                request.setOrder("lastupdate;ASC");
                request.setLimit(50);
                request.setOffset(pag);
            }
        }


        // The cast relies on sendRequest returning an object of the class given as its fifth
        // argument.
        TopProperty response = (TopProperty) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface+"getInstances", TopProperty.class, null);

        if(response != null){
            itens = response.getProperties();
        }

        return itens;
    }

    /**
     * Follows the same flow as getProperties, but for movements. When no last insert date is
     * stored, it falls back to a fixed early timestamp instead of dropping the request. As a
     * result, the condition, paging and ordering still apply on the first sync whenever
     * getLastUpdate is true.
     */
    public ArrayList<DocMovimentosPropriedades> getPropertyMovements(boolean getLastUpdate, int pag, boolean checkRemovals){

        ArrayList<DocMovimentosPropriedades> itens = null;

        getPropertiesRequest request = null;
        if(getLastUpdate){

            DbAdapter mDbAdapter = DbAdapter.getInstance(context);
            String lastDate = mDbAdapter.GetLastInsertDate(ClassNameMovement);
            if(lastDate == null) {

                lastDate = "1999-01-01 00:00:00";
            }

            request = new getPropertiesRequest();
            if(checkRemovals){
                request.setCondition("lastupdate >= \""+lastDate+"\"");
            }else {
                request.setCondition("lastupdate > \"" + lastDate + "\"");
            }
            request.setOrder("lastupdate;ASC");
            request.setLimit(50);
            request.setOffset(pag);
        }


        TopPropertyMovement response = (TopPropertyMovement) Zapi.getInstance(context).sendRequest(ClassNameMovement, request, Version, InterfaceMovement+"getInstances", TopPropertyMovement.class, null);

        if(response != null){
            itens = response.getPropertymovement();
        }

        return itens;
    }

    /**
     * Asks for properties deleted on the server. Unlike the fetch methods, the request object
     * always exists. With useLastDelete false, its lastupdate stays null; with no stored delete
     * date, lastupdate is sent as an empty string.
     */
    public ArrayList<Property> getInstancesToDelete(boolean useLastDelete){
        ArrayList<Property> itens = null;
        getInstanceToDeleteRequest request = new getInstanceToDeleteRequest();

        if(useLastDelete){
            DbAdapter mDbAdapter = DbAdapter.getInstance(context);
            String lastDeleted = mDbAdapter.getLastDeletedDate(ClassName);
            if (lastDeleted != null) {
                request.setLastupdate(lastDeleted);
            } else {
                request.setLastupdate("");
            }
        }

        TopProperty response = (TopProperty) Zapi.getInstance(context).sendRequest(ClassName, request, Version,  Interface + "getInstancesToDelete", TopProperty.class, null);

        if (response != null) {
            itens = response.getProperties();
        }

        return itens;
    }

    /**
     * Response wrapper for property lists; the field name property is the key the list is read
     * from.
     */
    public class TopProperty{
        private ArrayList<Property> property = new ArrayList<Property>();

        protected TopProperty() {
        }

        public ArrayList<Property> getProperties() {
            return property;
        }

        public void setProperties(ArrayList<Property> property) {
            this.property = property;
        }
    }

    /**
     * Request body for paged, filtered queries. condition is a quoted filter expression, order
     * uses field;direction, and limit and offset page the result. Because it is a non-static inner
     * class, each instance belongs to a PropertiesComunicator instance.
     */
    public class getPropertiesRequest {
        private String condition;

        private String order;

        private int limit;

        private int offset;

        protected getPropertiesRequest() {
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
     * Request body for getInstancesToDelete, carrying the date from which deletions are wanted.
     */
    public class getInstanceToDeleteRequest {
        String lastupdate;

        public getInstanceToDeleteRequest() {

        }

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }
    }

    /**
     * Wrapper for movement lists, read through the propertymovement key. Unlike TopProperty, it
     * has no setter.
     */
    public class TopPropertyMovement{
        ArrayList<DocMovimentosPropriedades> propertymovement = new ArrayList<DocMovimentosPropriedades>();

        protected TopPropertyMovement() {
        }

        public ArrayList<DocMovimentosPropriedades> getPropertymovement() {
            return propertymovement;
        }
    }
}
