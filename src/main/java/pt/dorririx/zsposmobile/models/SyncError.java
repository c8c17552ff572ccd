package pt.dorririx.zsposmobile.models;

/**
 * Sync error log sent to the back office: the text gathered in Global.SyncErrorLog.
 */
public class SyncError {

    private String log;

    public SyncError(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }
}
