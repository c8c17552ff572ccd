package pt.dorririx.zsposmobile.certification;

/**
 * A document hash was made but does not verify against the certification public key.
 */
public class InvalidHashException extends Exception {

    public InvalidHashException(String message) {
        super(message);
    }
}
