/*
 * Uploads and downloads the store record and its settings, and fetches sync log entries, through
 * Zapi. getInstance(Context) returns one shared instance, which keeps the first Context.
 * getInstance(int, int) sends a request carrying a nested StoreSettings filter that selects a
 * fixed set of setting ids. TopStore stamps the store's code onto each returned setting before
 * handing the store back. Save calls either report true on any response or discard the response
 * entirely.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.SyncLog;

public class StoreComunicator {

    protected StoreComunicator(Context context) {
        this.context = context;
    }

    private Context context;
    private static StoreComunicator mInstance;

    private static final String Interface = "stores/";
    private static final String InterfaceSettings = "storesettings/";

    private static final String Version = "v2";

    private static final String ClassName = "store";
    private static final String ClassNameSettings = "storesetting";
    private static final String ClassNameSyncLog = "synclog";



    /**
     * Static singleton accessor; the Context is ignored after the first call. It shares its name
     * with the instance method getInstance(int, int), which fetches a store instead.
     */
    public static synchronized StoreComunicator getInstance (Context context){
        if(mInstance==null){
            mInstance = new StoreComunicator(context);
        }

        return mInstance;
    }

    /**
     * Returns true when an UploadMessage object came back, whatever its contents.
     */
    public boolean saveInstance(Store store){
        boolean saved = false;

        UploadMessage response = (UploadMessage) Zapi.getInstance(context).sendRequest(ClassName, store, Version, Interface+"saveInstance", UploadMessage.class, null);

        if(response != null){
            saved = true;
        }

        return saved;
    }

    /**
     * The response is discarded, so callers get no sign of whether the synced mark reached the
     * server.
     */
    public void setInstanceSynced(Store store){
        Zapi.getInstance(context).sendRequest(ClassName, store, Version, Interface+"setInstanceSynced", UploadMessage.class, null);

    }

    /**
     * Request body for getInstanceWithSettings: the store code, the posto id and a nested settings
     * filter.
     */
    public static class getInstanceRequest{

        private int codigo;

        private int idposto;

        private StoreSettings StoreSettings;

        /**
         * Every new request carries the fixed idconfig filter. Only those settings come back
         * unless setStoreSettings replaces the filter before sending.
         */
        protected getInstanceRequest() {
            StoreSettings = new StoreSettings();
            StoreSettings.setCondition("idconfig in (422,78,346,181,353, 541,501,502, 547, 505, 506, 577, 578, 617)");
        }

        public int getCodigo() {
            return codigo;
        }

        public void setCodigo(int codigo) {
            this.codigo = codigo;
        }

        public StoreSettings getStoreSettings() {
            return StoreSettings;
        }

        public void setStoreSettings(StoreSettings StoreSettings) {
            this.StoreSettings = StoreSettings;
        }

        public int getIdposto() {
            return idposto;
        }

        public void setIdposto(int idposto) {
            this.idposto = idposto;
        }
    }

    public static class TopStore{
        private Store store;

        /**
         * Changes the settings in place on every call. It requires store and its settings list to
         * be non-null.
         */
        public Store getStore() {
            //Set each setting's idLoja to the store's Codigo
            List<Store.StoreSetting> settingsList = store.getStoreSettings();
            for(Store.StoreSetting setting: settingsList){
                setting.setIdloja(store.getCodigo());
            }

            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }
    }

    public static class StoreSettings{

        private String condition;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }

    /**
     * Fetches the store with code codigoLoja for posto idPosto, with its filtered settings already
     * stamped by TopStore. Returns null when no response comes back.
     */
    public Store getInstance(int codigoLoja, int idPosto){
        Store store = null;
        getInstanceRequest request = new getInstanceRequest();

        request.setCodigo(codigoLoja);
        request.setIdposto(idPosto);

        TopStore response = (TopStore) Zapi.getInstance(context).sendRequest(ClassName, request, Version, Interface+"getInstanceWithSettings", TopStore.class, null);

        if(response != null){
            store = response.getStore();
        }

        return store;
    }

    /**
     * Sends only the settings list, not the store itself, to storesettings/saveInstance; the
     * response is ignored.
     */
    public void saveSettings(Store store){
        Zapi.getInstance(context).sendRequest(ClassNameSettings, store.getStoreSettings(), Version, InterfaceSettings+"saveInstance", UploadMessage.class, null);
    }

    /**
     * Fetches sync log rows updated after the last stored insert date, or after a fixed early
     * timestamp when no date is stored. Unlike the other fetches, it goes through Zapi.getSyncLogs
     * rather than sendRequest, and it sets no limit or order.
     */
    public ArrayList<SyncLog> getSynclogInstances(){
        ArrayList<SyncLog> itens = null;

        getSyncLogRequest request = new getSyncLogRequest();

        String lastInsertDate = DbAdapter.getInstance(context).GetLastInsertDate(ClassNameSyncLog);

        if( lastInsertDate != null){
            request.setCondition("lastupdate > \""+ lastInsertDate +"\"");
        }else {
            request.setCondition("lastupdate > '1999-01-01 00:00:00'");
        }
        TopSyncLog response = Zapi.getInstance(context).getSyncLogs(request);

        if(response != null){
            itens = response.getSynclog();
        }

        return itens;
    }

    /**
     * Wrapper read from the synclog key.
     */
    public static class TopSyncLog{
        private ArrayList<SyncLog> synclog;

        public ArrayList<SyncLog> getSynclog() {
            return synclog;
        }

        public void setSynclog(ArrayList<SyncLog> synclog) {
            this.synclog = synclog;
        }
    }

    /**
     * Request body carrying only the condition.
     */
    public static class getSyncLogRequest{

        String condition;

        public getSyncLogRequest() {

        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }
}
