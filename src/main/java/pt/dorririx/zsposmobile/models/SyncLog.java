/*
 * Holds three strings and an int shop, each with a plain getter and setter; strings start null and
 * shop starts at 0.
 */
package pt.dorririx.zsposmobile.models;

public class SyncLog {
    /**
     * Package-private fields, so same-package code can bypass the accessors.
     */
    String database, method, lastupdate;
    int shop;

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
