/*
 * Wraps a single HttpURLConnection call in a chainable builder. The subclass fixes the method, the
 * caller adds headers, a body and the redirect setting, then calls execute(). execute() stores the
 * status code and message, and on a reply the body, in the instance for the getters to read
 * afterwards.
 */
package pt.dorririx.zsposmobile.integrations.mpesa.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection. execute() returns the status code, or -1 when no
 * answer came; the body (of a success or an error) is read into getResponseBody().
 */
public abstract class Http {

    /**
     * The 30 s limit applies separately to connecting and to reading.
     */
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final String method;
    /**
     * Headers are sent in the order they were added; setting an existing name again replaces its
     * value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    /**
     * Redirects are off unless enabled, so a 3xx comes back as its own status code.
     */
    private boolean followRedirects = false;
    /**
     * -1 until a reply is read, and set to -1 again after an I/O failure.
     */
    private int responseCode = -1;
    private String responseMessage = "";
    private String responseBody;

    protected Http(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public Http setHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Http setHeaders(Map<String, String> headers) {
        // A null map is ignored. Its entries are added on top of the current headers, and entries
        // with the same name overwrite them.
        if (headers != null) this.headers.putAll(headers);
        return this;
    }

    public Http setBody(String body) {
        this.body = body;
        return this;
    }

    public Http setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public int execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Output is enabled only when a body was set, so a bodiless request writes nothing.
            // The body goes out as UTF-8.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();
            // Codes of 400 and above deliver their body on the error stream, because
            // getInputStream throws for them.
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can be null when the server sent no body, which leaves responseBody
            // null.
            responseBody = in == null ? null : read(in);
            return responseCode;
        } catch (IOException e) {
            responseCode = -1;
            // The exception's message becomes the response message, or its toString when the
            // message is null.
            responseMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            return -1;
        } finally {
            // Runs on success and on failure alike, as long as a connection was opened.
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // Both streams close when reading ends. Bytes are decoded as UTF-8 only after all have
        // been read, so a character split across two 4096-byte reads stays whole.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
