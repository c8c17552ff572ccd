package pt.dorririx.zsposmobile.zapi;

/**
 * Reply of a Zapi request. message is the string resource of the error to show, 0 when there is
 * none; it is set by the app, never read from the server's content.
 */
public class ResponseMessage {

    private transient int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
