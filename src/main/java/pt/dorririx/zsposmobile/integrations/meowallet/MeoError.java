package pt.dorririx.zsposmobile.integrations.meowallet;

/**
 * Error body returned by the MEO Wallet API, read with Gson from the JSON reply; a key that is
 * missing leaves its field null.
 */
public class MeoError {

    private String message;
    private String reason;

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }
}
