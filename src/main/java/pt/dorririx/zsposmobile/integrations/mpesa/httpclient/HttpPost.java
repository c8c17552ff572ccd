/*
 * Fixes the method to POST; everything else comes from Http.
 */
package pt.dorririx.zsposmobile.integrations.mpesa.httpclient;

/** A POST request. */
public class HttpPost extends Http {

    public HttpPost(String url) {
        super(url, "POST");
    }
}
