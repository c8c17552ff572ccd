/*
 * Holds the text message returned by upload and delete requests.
 */
package pt.dorririx.zsposmobile.zapi;

public class UploadMessage {

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
