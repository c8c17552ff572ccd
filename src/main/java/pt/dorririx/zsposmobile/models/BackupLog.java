/*
 * Carries one backup log record as plain mutable fields, each with its own getter and setter. The
 * fields cover the device, app version, user, tax id, store, per-kind pending sync counts and a
 * file name. No method validates or converts values, so callers fill and read the record field by
 * field in any order.
 */
package pt.dorririx.zsposmobile.models;

public class BackupLog {
    /**
     * Fields are package-private, so code in this package can read or write them directly without
     * the accessors.
     */
    String type;
    /**
     * Stored as a String with no enforced format, so the text is kept exactly as it was set.
     */
    String datetime;
    String deviceid;
    int appversion;
    String user;
    String taxid;
    int store;
    /**
     * Count fields are ints that default to 0 when never set, so an unset count reads the same as
     * an explicit 0.
     */
    int docsToSync;
    int docsToSyncAT;
    int clientsToSync;
    int productsToSync;
    int familiesToSync;
    int vatsToSync;
    int unitsToSync;
    /**
     * Like the other String fields, filename stays null until setFilename is called.
     */
    String filename;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getAppversion() {
        return appversion;
    }

    public void setAppversion(int appversion) {
        this.appversion = appversion;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTaxid() {
        return taxid;
    }

    public void setTaxid(String taxid) {
        this.taxid = taxid;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getDocsToSync() {
        return docsToSync;
    }

    public void setDocsToSync(int docsToSync) {
        this.docsToSync = docsToSync;
    }

    public int getDocsToSyncAT() {
        return docsToSyncAT;
    }

    public void setDocsToSyncAT(int docsToSyncAT) {
        this.docsToSyncAT = docsToSyncAT;
    }

    public int getClientsToSync() {
        return clientsToSync;
    }

    public void setClientsToSync(int clientsToSync) {
        this.clientsToSync = clientsToSync;
    }

    public int getProductsToSync() {
        return productsToSync;
    }

    public void setProductsToSync(int productsToSync) {
        this.productsToSync = productsToSync;
    }

    public int getFamiliesToSync() {
        return familiesToSync;
    }

    public void setFamiliesToSync(int familiesToSync) {
        this.familiesToSync = familiesToSync;
    }

    public int getVatsToSync() {
        return vatsToSync;
    }

    public void setVatsToSync(int vatsToSync) {
        this.vatsToSync = vatsToSync;
    }

    public int getUnitsToSync() {
        return unitsToSync;
    }

    public void setUnitsToSync(int unitsToSync) {
        this.unitsToSync = unitsToSync;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
