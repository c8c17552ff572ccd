/*
 * Groups status strings as constants; each equals its field name except Aprovado, which holds
 * APPR.
 */
package pt.dorririx.zsposmobile.integrations.sibssmartpos;

public class SibsPosStatus {

    /**
     * Compare these with equals, not ==.
     */
    public static final String Success = "Success",
            Aprovado = "APPR",
            Declined = "Declined",
            MissingCredentials = "MissingCredentials",
            CommError = "CommError",
            UserCancelled = "UserCancelled",
            UserTimeout = "UserTimeout",
            DeviceError = "DeviceError";
}
