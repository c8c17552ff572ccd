// Stand-in for the back-office (Zapi) REST server: stubs/backoffice.
// The app logs the device in to a store (auth/authenticate) and syncs with this server through the
// Retrofit services of api/zapi/service and the older zapi/* communicators. This HTTP server answers
// those requests from the one store it holds (resources backoffice/store.json) and from what the
// devices post. The store's licence has expired: every request is refused with 406 (store expired)
// until a test calls setLicenceExpiry. Licence API requests (licences/*) are not answered here.
// MB WAY ({v}/mbway/*): the payment service is not rebuilt. A charge waits, unpaid, on the
// customer's phone until the device cancels it; only a test's call to payMBWay pays it.
// Online orders (zsroi/*): the ordering channels are not rebuilt; an order reaches the store when a
// test places it (placeZsRoiOrder), and the device fetches it and moves it on (accept, ready,
// deliver, deny) here.
package pt.dorririx.backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * HTTP server on 127.0.0.1 answering POST {version}/{area}/{action} with the envelope
 * {"Response":{"Content":...,"StatusCode":...,"StatusMessage":...}} the app reads.
 */
public final class BackOfficeServer {

    /** Thrown by a handler to answer with an HTTP error. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final StoreData data;
    private HttpServer http;
    private ExecutorService executor;

    private BackOfficeServer(StoreData data) {
        this.data = data;
    }

    /** Starts a server with the shipped store on the given port of 127.0.0.1 (0: any free port). */
    public static BackOfficeServer start(int port) throws IOException {
        BackOfficeServer s = new BackOfficeServer(StoreData.load());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The value for the setting prefApiURL2: the app appends "/" + prefApiVersion + "/" and the
     * legacy client "/" + version + "/"; any version segment is accepted.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Gives the store a licence valid until the given day (yyyy-MM-dd); only tests call this. */
    public void setLicenceExpiry(String isoDate) {
        data.setLicenceExpiry(isoDate);
    }

    /**
     * The customer accepts, on the phone "prefix#number", the MB WAY charge waiting there; only
     * tests call this. Returns the amount paid, or null when no charge waits on that phone.
     */
    public Double payMBWay(String identificador) {
        for (JsonObject t : mbway.values()) {
            synchronized (t) {
                if (identificador.equals(str(t, "identificador")) && "pending".equals(str(t, "estado"))) {
                    t.addProperty("estado", "paid");
                    t.addProperty("token", UUID.randomUUID().toString());
                    t.addProperty("timestamp", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                    return t.get("valor_compra").getAsDouble();
                }
            }
        }
        return null;
    }

    /**
     * An ordering channel places an online order (the fields of the zsroi API's order) for this
     * store; it waits as "new" for the device. Only tests call this.
     */
    public void placeZsRoiOrder(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("status", "new");
        synchronized (zsroiOrders) {
            zsroiOrders.add(o);
        }
    }

    public static void main(String[] args) throws IOException {
        BackOfficeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Back-office stand-in listening; set prefApiURL2 to " + s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code;
        JsonElement content;
        String message;
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) throw new Refusal(405, "Method Not Allowed");
            String[] parts = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            if (parts.length < 2) throw new Refusal(404, "Not Found");
            String area = parts[parts.length - 2], action = parts[parts.length - 1];
            String text = readText(ex);
            JsonObject body = parse(text);
            // The global account's calls are signed (X-ZS-ID, X-ZS-SIGNATURE) instead of carrying auth_hash.
            if (area.equals("receipts")) verifySignature(ex.getRequestHeaders().getFirst("X-ZS-ID"), ex.getRequestHeaders().getFirst("X-ZS-SIGNATURE"), text);
            Object[] answer = route(area, action, body);
            code = (Integer) answer[0];
            content = (JsonElement) answer[1];
            message = code == 201 ? "Created" : "OK";
            // Like the back office, a query that finds nothing answers 204 No Content.
            if (code == 200 && isEmptyList(content)) code = 204;
        } catch (Refusal r) {
            code = r.code;
            JsonObject c = new JsonObject();
            c.addProperty("Message", r.getMessage());
            content = c;
            message = r.getMessage();
        } catch (RuntimeException e) {
            code = 400;
            JsonObject c = new JsonObject();
            c.addProperty("Message", String.valueOf(e.getMessage()));
            content = c;
            message = "Bad Request";
        }
        JsonObject response = new JsonObject();
        response.add("Content", content);
        response.addProperty("StatusCode", code);
        response.addProperty("StatusMessage", message);
        JsonObject envelope = new JsonObject();
        envelope.add("Response", response);
        if (code == 204) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An empty list, bare or as every member of the answer (e.g. {"fuelrate": []}). */
    private static boolean isEmptyList(JsonElement content) {
        if (content.isJsonArray()) return content.getAsJsonArray().isEmpty();
        if (!content.isJsonObject() || content.getAsJsonObject().size() == 0) return false;
        for (java.util.Map.Entry<String, JsonElement> member : content.getAsJsonObject().entrySet()) {
            if (!member.getValue().isJsonArray() || !member.getValue().getAsJsonArray().isEmpty()) return false;
        }
        return true;
    }

    private static String readText(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase().contains("gzip")) in = new GZIPInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString(StandardCharsets.UTF_8.name());
    }

    /** A signed call comes from this store's terminal: its id is serial_store, the signature the body's HMAC-SHA256 keyed with it. */
    private void verifySignature(String id, String signature, String body) throws Refusal {
        if (id == null || signature == null || !id.equals(data.terminalId())) throw new Refusal(401, "Unauthorized");
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(id.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            if (!hex.toString().equalsIgnoreCase(signature)) throw new Refusal(401, "Unauthorized");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        if (!data.licenceValid()) throw new Refusal(406, "Store expired");
    }

    private static JsonObject parse(String raw) throws Refusal {
        String text = raw.trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new Refusal(400, "Body is not a JSON object");
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Refusal(400, "Body is not valid JSON");
        }
    }

    // ---- routing ----

    private static Object[] ok(JsonElement content) {
        return new Object[]{200, content};
    }

    private static Object[] created(JsonElement content) {
        return new Object[]{201, content};
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** The request's payload key: the one key that is not auth_hash. */
    private static String keyOf(JsonObject body) throws Refusal {
        for (String k : body.keySet()) if (!k.equals("auth_hash")) return k;
        throw new Refusal(400, "Request has no payload");
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonObject()) out.add(e.getAsJsonObject());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static Integer integer(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : null;
    }

    /** Table holding the records of an area of the API. */
    private static String table(String area) throws Refusal {
        switch (area) {
            case "storesettings": return "storesetting";
            case "flags": return "flag";
            case "operators": return "operator";
            case "taxes": return "tax";
            case "exemptionreasons": return "exemptionreason";
            case "units": return "unit";
            case "paymenttypes": return "paymenttype";
            case "families": return "family";
            case "products": return "product";
            case "productstocks": return "productstock";
            case "clients": return "client";
            case "numdocseries": return "numdocserie";
            case "documents": return "document";
            case "cashflowmotives": return "cashflowmotive";
            case "documentprintconfigurations": return "documentprintconfiguration";
            case "profilesConfigs": return "profileconfig";
            case "productioncentres": return "productioncentre";
            case "salesday": return "salesday";
            case "salessessions": return "salessession";
            case "timeregisters": return "timeregister";
            case "cancellations": return "cancellation";
            case "tasks": return "task";
            case "technicalcards": return "technicalcard";
            case "properties": return "property";
            case "propertymovements": return "propertymovement";
            case "atcuds": return "atcud";
            case "atconfigurations": return "atconfiguration";
            case "fuelrates": return "fuelrate";
            case "errorlogs": return "errorlog";
            default: throw new Refusal(404, "Not Found");
        }
    }

    private Object[] route(String area, String action, JsonObject body) throws Refusal {
        if (area.equals("auth")) return auth(action, body);
        if (area.equals("productsearch") && action.equals("getInstances")) {
            authorize(body);
            return ok(wrap("product", array(search(body.get("product")))));
        }
        if (area.equals("stores") || area.equals("synclog")) {
            authorize(body);
            return area.equals("stores") ? stores(action, body) : ok(wrap("synclog", array(select(data.syncLog(), body.get("synclog")))));
        }
        if (area.equals("mbway")) {
            authorize(body);
            JsonObject t = body.has("mbwaytransaction") && body.get("mbwaytransaction").isJsonObject()
                    ? body.getAsJsonObject("mbwaytransaction") : null;
            if (t == null) throw new Refusal(400, "Request has no mbwaytransaction");
            return ok(wrap("mbwaytransaction", mbway(action, t)));
        }
        if (area.equals("receipts")) {
            JsonObject r = body.has("receipt") && body.get("receipt").isJsonObject() ? body.getAsJsonObject("receipt") : null;
            if (r == null) throw new Refusal(400, "Request has no receipt");
            if (action.equals("saveInstances")) return created(wrap("receipt", data.saveReceipts(r)));
            if (!action.equals("getInstanceFromStore")) throw new Refusal(404, "Not Found");
            JsonObject rc = data.find("document", r);
            if (rc == null) throw new Refusal(404, "Receipt not found");
            return ok(wrap("receipt", rc));
        }
        if (area.equals("zsroi")) {
            authorize(body);
            return ok(zsroi(action, body));
        }
        String table = table(area);
        authorize(body);
        switch (area + "/" + action) {
            case "flags/getInstances": {
                JsonObject f = body.has("flag") && body.get("flag").isJsonObject() ? body.getAsJsonObject("flag") : null;
                Integer tipo = integer(f, "tipo");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : data.rows("flag")) if (tipo == null || r.get("tipo").getAsInt() == tipo) rows.add(r);
                return ok(wrap("flag", array(rows)));
            }
            case "flags/deleteInstances": {
                Integer tipo = integer(body.has("flag") ? body.getAsJsonObject("flag") : null, "tipo");
                if (tipo == null || data.delete("flag", objects(StoreData.one("tipo", tipo))) == 0)
                    throw new Refusal(404, "Flag not found");
                return ok(wrap("flag", body));
            }
            case "families/getSubFamiliesFromFamily": {
                JsonObject f = data.find("family", StoreData.one("codigo", integer(body.getAsJsonObject("family"), "codigo")));
                if (f == null) throw new Refusal(404, "Family not found");
                return ok(wrap("subfamily", f.get("subfamilias")));
            }
            case "documents/getOpenDocumentsForClient":
                return ok(wrap("document", array(openDocuments(body.getAsJsonObject("document")))));
            case "documents/setInstanceAsNulled": {
                JsonObject doc = data.nullDocument(body.getAsJsonObject("document"));
                if (doc == null) throw new Refusal(404, "Document not found");
                return ok(wrap("document", doc));
            }
            case "salesday/getLastInstance": {
                List<JsonObject> days = Query.select(data.rows("salesday"), null, "data,idcx;DESC", 1, 0);
                return ok(wrap("salesday", days.isEmpty() ? null : days.get(0)));
            }
            case "salessessions/getOpenSaleSessionInstance": {
                JsonObject q = body.getAsJsonObject("salessession");
                JsonObject open = null;
                for (JsonObject s : Query.select(data.rows("salessession"), "status = 1", "dataopen;DESC", null, null)) {
                    if (Query.compare(Query.field(s, "caixa"), Query.field(q, "caixa")) == 0
                            && Query.compare(Query.field(s, "data"), Query.field(q, "data")) == 0) { open = s; break; }
                }
                return ok(wrap("salessession", open));
            }
            case "products/getStores": {
                // The one store held, when it has the product.
                JsonObject prod = data.find("product", StoreData.one("codigo", integer(body.getAsJsonObject("product"), "codigo")));
                JsonArray stores = new JsonArray();
                if (prod != null) {
                    JsonObject st = new JsonObject();
                    st.add("codigo", prod.get("codigo"));
                    st.addProperty("loja", data.storeCode());
                    st.add("loja_descricao", data.store(null).get("descricao"));
                    stores.add(st);
                }
                return ok(wrap("product", stores));
            }
            case "products/getPricesInStore":
                return ok(wrap("product", productDetails(body.getAsJsonObject("product"))));
            case "atconfigurations/getInstance": {
                // The configuration, when it changed after the device's last copy; else null.
                String since = body.get("atconfiguration").isJsonObject() ? str(body.getAsJsonObject("atconfiguration"), "lastupdate") : null;
                List<JsonObject> rows = data.rows(table);
                JsonObject config = rows.isEmpty() ? null : rows.get(0);
                if (config != null && since != null && !since.isEmpty()
                        && Query.compare(Query.field(config, "lastupdate"), since) <= 0) config = null;
                return ok(wrap(table, config));
            }
            case "productstocks/getCurrentStockInstances":
                return ok(wrap("productstock", array(stocks(body.get("productstock")))));
            case "documentprintconfigurations/getInstances": {
                JsonElement docs = body.get("documentprintconfiguration");
                if (docs != null && docs.isJsonArray() && docs.getAsJsonArray().size() > 0
                        && docs.getAsJsonArray().get(0).isJsonPrimitive()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject r : data.rows(table))
                        for (JsonElement d : docs.getAsJsonArray())
                            if (d.getAsString().equals(str(r, "doc"))) rows.add(r);
                    return ok(wrap(table, array(rows)));
                }
                return ok(wrap(table, array(select(data.rows(table), docs))));
            }
            default:
        }
        switch (action) {
            case "getInstances":
            case "getDocumentsHeaders":
            case "getInstancesForPosMobile": {
                String key = body.keySet().size() > 1 || !body.has("auth_hash") ? keyOf(body) : table;
                JsonArray rows = array(select(data.rows(table), body.get(key)));
                JsonObject c = wrap(key, rows);
                if (table.equals("cashflowmotive")) c.add("motivoMovCaixa", rows);
                return ok(c);
            }
            case "getInstancesToDelete": {
                String key = keyOf(body);
                JsonObject q = body.get(key).isJsonObject() ? body.getAsJsonObject(key) : new JsonObject();
                List<JsonObject> rows = data.deletedRows(table);
                String since = str(q, "lastupdate");
                if (since != null) {
                    List<JsonObject> after = new ArrayList<>();
                    for (JsonObject r : rows) if (Query.compare(Query.field(r, "lastupdate"), since) > 0) after.add(r);
                    rows = after;
                }
                JsonArray a = array(select(rows, q));
                JsonObject c = wrap(key, a);
                if (table.equals("cashflowmotive")) c.add("motivoMovCaixa", a);
                return ok(c);
            }
            case "getInstance": {
                String key = keyOf(body);
                JsonObject q = body.get(key).isJsonObject() ? body.getAsJsonObject(key) : new JsonObject();
                JsonObject r = data.find(table, q);
                if (r == null) throw new Refusal(404, "Not Found");
                JsonObject c = wrap(key, r);
                if (table.equals("cashflowmotive")) c.add("motivoMovCaixa", r);
                return ok(c);
            }
            case "saveInstances":
            case "saveInstance": {
                String key = keyOf(body);
                List<JsonObject> saved = data.save(table, objects(body.get(key)));
                // A single posted record is answered with the single stored record.
                if (body.get(key).isJsonObject() && saved.size() == 1) return created(wrap(key, saved.get(0)));
                return created(wrap(key, array(saved)));
            }
            case "deleteInstances":
            case "deleteInstance": {
                String key = keyOf(body);
                List<JsonObject> keys = objects(body.get(key));
                if (data.delete(table, keys) == 0) throw new Refusal(404, "Not Found");
                return ok(wrap(key, body.get(key)));
            }
            default:
                throw new Refusal(404, "Not Found");
        }
    }

    /** Filters rows by a request's {condition, order, limit, offset} (absent: all rows). */
    private static List<JsonObject> select(List<JsonObject> rows, JsonElement request) {
        if (request == null || !request.isJsonObject()) return rows;
        JsonObject q = request.getAsJsonObject();
        return Query.select(rows, str(q, "condition"), str(q, "order"), integer(q, "limit"), integer(q, "offset"));
    }

    private void authorize(JsonObject body) throws Refusal {
        if (data.session(str(body, "auth_hash")) == null) throw new Refusal(401, "Unauthorized");
        if (!data.licenceValid()) throw new Refusal(406, "Store expired");
    }

    // ---- MB WAY ----

    private final Map<String, JsonObject> mbway = new ConcurrentHashMap<>();
    private final AtomicInteger mbwayIds = new AtomicInteger();

    /** The transaction as the device sees it: the request's fields with the outcome, without the state kept here. */
    private static JsonObject mbwayAnswer(JsonObject t, String statusCode, String statusMessage) {
        JsonObject a = t.deepCopy();
        a.remove("estado");
        a.addProperty("statusCode", statusCode);
        a.addProperty("statusMessage", statusMessage);
        return a;
    }

    /**
     * chargeTransaction sends the charge to the phone (statusCode "000" with its id_transacao);
     * getInstance tells its state: "000" without token while it waits, "000" with token and
     * timestamp once paid, "020" once cancelled; cancelTransaction cancels a charge not yet paid.
     */
    private JsonObject mbway(String action, JsonObject t) throws Refusal {
        switch (action) {
            case "chargeTransaction": {
                String phone = str(t, "identificador");
                double amount = t.has("valor_compra") && !t.get("valor_compra").isJsonNull() ? t.get("valor_compra").getAsDouble() : 0;
                if (phone == null || !phone.matches("\\d{1,3}#\\d{9}"))
                    return mbwayAnswer(t, "100", "Invalid phone number");
                if (amount <= 0) return mbwayAnswer(t, "100", "Invalid amount");
                JsonObject rec = t.deepCopy();
                rec.addProperty("id_transacao", "MBW" + mbwayIds.incrementAndGet());
                rec.addProperty("estado", "pending");
                rec.remove("token");
                rec.remove("timestamp");
                mbway.put(str(rec, "id_transacao"), rec);
                return mbwayAnswer(rec, "000", "Pending");
            }
            case "getInstance":
            case "cancelTransaction": {
                JsonObject rec = mbway.get(String.valueOf(str(t, "id_transacao")));
                if (rec == null) throw new Refusal(404, "Transaction not found");
                synchronized (rec) {
                    String state = str(rec, "estado");
                    if (action.equals("cancelTransaction")) {
                        if ("paid".equals(state)) return mbwayAnswer(rec, "100", "Transaction already paid");
                        rec.addProperty("estado", "cancelled");
                        return mbwayAnswer(rec, "000", "Cancelled");
                    }
                    if ("paid".equals(state)) return mbwayAnswer(rec, "000", "Paid");
                    if ("cancelled".equals(state)) return mbwayAnswer(rec, "020", "Cancelled");
                    return mbwayAnswer(rec, "000", "Pending");
                }
            }
            default:
                throw new Refusal(404, "Not Found");
        }
    }

    // ---- online orders ----

    private final List<JsonObject> zsroiOrders = new ArrayList<>();
    private volatile boolean zsroiOnline;

    /** The status an order must have for each move, and the status it gets. */
    private static final Map<String, String[]> ZSROI_MOVES = Map.of(
            "acceptOrder", new String[]{"new", "accept_success"},
            "readyOrder", new String[]{"accept_success", "ready"},
            "deliverOrder", new String[]{"ready", "delivered"},
            "denyOrder", new String[]{"new", "deny_success"});

    /**
     * setOnline / setOffline / ping: the device's presence; getOrders: the orders of a status created
     * after the given time (204 when none); the moves change an order's status in its turn.
     */
    private JsonObject zsroi(String action, JsonObject body) throws Refusal {
        JsonObject q = body.has("order") && body.get("order").isJsonObject() ? body.getAsJsonObject("order") : new JsonObject();
        synchronized (zsroiOrders) {
            switch (action) {
                case "setOnline":
                case "setOffline":
                    zsroiOnline = action.equals("setOnline");
                    return new JsonObject();
                case "ping":
                    if (!zsroiOnline) throw new Refusal(409, "Device is offline");
                    return new JsonObject();
                case "getOrders": {
                    String status = str(q, "status"), since = str(q, "created_at");
                    JsonArray found = new JsonArray();
                    for (JsonObject o : zsroiOrders)
                        if (String.valueOf(status).equals(str(o, "status"))
                                && (since == null || String.valueOf(str(o, "created_at")).compareTo(since) > 0)) found.add(o);
                    return wrap("order", found);
                }
                default: {
                    String[] move = ZSROI_MOVES.get(action);
                    if (move == null) throw new Refusal(404, "Not Found");
                    JsonObject order = null;
                    for (JsonObject o : zsroiOrders) if (String.valueOf(str(o, "app_order_id")).equals(str(q, "app_order_id"))) order = o;
                    if (order == null) throw new Refusal(404, "Order not found");
                    if (!move[0].equals(str(order, "status"))) throw new Refusal(409, "Order is " + str(order, "status"));
                    order.addProperty("status", move[1]);
                    if (q.has("estimated_time")) order.add("estimated_time", q.get("estimated_time"));
                    if (q.has("reason")) order.add("reason", q.get("reason"));
                    return wrap("order", order);
                }
            }
        }
    }

    private Object[] auth(String action, JsonObject body) throws Refusal {
        switch (action) {
            case "authenticate": {
                JsonObject u = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
                Integer loja = integer(u, "loja");
                Integer posto = integer(u, "posto");
                StoreData.Session s = loja == null ? null : data.login(str(u, "nif"), loja, str(u, "nome"), str(u, "password"),
                        posto == null ? 1 : posto, str(u, "deviceId"));
                if (s == null) throw new Refusal(401, "Invalid login");
                if (!data.licenceValid()) {
                    data.logout(s.token);
                    throw new Refusal(406, "Store expired");
                }
                return ok(data.loginContent(s));
            }
            case "logout":
                data.logout(str(body, "auth_hash"));
                return ok(new JsonObject());
            default:
                throw new Refusal(404, "Not Found");
        }
    }

    private Object[] stores(String action, JsonObject body) throws Refusal {
        JsonObject req = body.has("store") && body.get("store").isJsonObject() ? body.getAsJsonObject("store") : new JsonObject();
        switch (action) {
            case "getInstance":
            case "getInstanceWithSettings": {
                Integer codigo = integer(req, "codigo");
                if (codigo == null || codigo != data.storeCode()) throw new Refusal(404, "Store not found");
                String cond = req.has("StoreSettings") && req.get("StoreSettings").isJsonObject()
                        ? str(req.getAsJsonObject("StoreSettings"), "condition") : null;
                return ok(wrap("store", data.store(cond)));
            }
            case "setInstanceSynced":
                data.setStoreSynced();
                return ok(wrap("store", data.store(null)));
            case "saveInstance":
                data.saveStore(req);
                return created(wrap("store", data.store(null)));
            default:
                throw new Refusal(404, "Not Found");
        }
    }

    /** Documents of a client still to be paid, among those the request's condition selects. */
    private List<JsonObject> openDocuments(JsonObject req) {
        Integer cliente = integer(req, "codigo");
        String nif = str(req, "contribuinte");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Query.select(data.rows("document"), str(req, "condition"), "data;ASC", null, null)) {
            boolean mine = (cliente != null && cliente != 0 && Query.compare(Query.field(d, "cliente"), cliente.doubleValue()) == 0)
                    || (nif != null && !nif.isEmpty() && nif.equals(str(d, "contribuinte")));
            Integer anulado = integer(d, "anulado"), pago = integer(d, "pago");
            if (mine && (anulado == null || anulado == 0) && (pago == null || pago == 0)) out.add(d);
        }
        return out;
    }

    /** Products whose description, reference, barcode or code contain the query's text. */
    private List<JsonObject> search(JsonElement query) {
        String text = null;
        if (query != null && query.isJsonObject())
            for (String k : query.getAsJsonObject().keySet()) {
                JsonElement v = query.getAsJsonObject().get(k);
                if (v.isJsonPrimitive()) { text = v.getAsString(); break; }
            }
        else if (query != null && query.isJsonPrimitive()) text = query.getAsString();
        List<JsonObject> out = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return out;
        String like = "%" + text.trim().replace("'", "") + "%";
        String cond = "descricao LIKE '" + like + "' OR descricaocurta LIKE '" + like + "' OR referencia LIKE '" + like
                + "' OR codbarras LIKE '" + like + "' OR codigo LIKE '" + like + "'";
        for (JsonObject p : Query.select(data.rows("product"), cond, "descricao;ASC", null, null)) {
            JsonObject v = new JsonObject();
            v.add("codigo", p.get("codigo"));
            v.add("referencia", p.get("referencia"));
            v.add("codbarras", p.get("codbarras"));
            v.addProperty("codbarras2", "");
            v.addProperty("codbarras_uid", "");
            v.add("descricao_produto", p.get("descricao"));
            v.addProperty("descricao_caracteristica", "");
            v.add("descricao_completa", p.get("descricao"));
            v.addProperty("uid_caracteristica", 0);
            out.add(v);
        }
        return out;
    }

    /** Price, stock and sales of one product in the store (products/getPricesInStore). */
    private JsonObject productDetails(JsonObject req) throws Refusal {
        Integer codigo = integer(req, "codigo"), loja = integer(req, "loja");
        JsonObject p = codigo == null ? null : data.find("product", StoreData.one("codigo", codigo));
        if (p == null || (loja != null && loja != 0 && loja != data.storeCode())) throw new Refusal(404, "Product not found");
        JsonObject d = new JsonObject();
        d.add("pvp1", p.get("precovenda"));
        d.add("pvp1siva", p.get("pvp1siva"));
        d.addProperty("qtdStock", p.has("stocks") && p.get("stocks").getAsInt() == 1 ? data.stockOf(codigo) : 0);
        double sold = 0;
        Double lastPrice = null;
        String lastAt = null;
        for (JsonObject doc : Query.select(data.rows("document"), "anulado = 0 AND doc IN ('FS','FR','FT','VD','TK')", null, null, null)) {
            if (!doc.has("vendas") || !doc.get("vendas").isJsonArray()) continue;
            for (JsonElement e : doc.getAsJsonArray("vendas")) {
                JsonObject v = e.getAsJsonObject();
                if (Query.compare(Query.field(v, "codigo"), codigo.doubleValue()) != 0) continue;
                sold += v.has("qtd") ? v.get("qtd").getAsDouble() : 0;
                String at = str(doc, "lastupdate");
                if (v.has("punit") && (lastAt == null || (at != null && at.compareTo(lastAt) >= 0))) {
                    lastAt = at;
                    lastPrice = v.get("punit").getAsDouble();
                }
            }
        }
        d.addProperty("totalSales", sold);
        d.addProperty("ultprecovenda", lastPrice != null ? lastPrice : p.get("precovenda").getAsDouble());
        return d;
    }

    /** Current stock of the products asked for: a list of {produto, armazem, ...} or a condition. */
    private List<JsonObject> stocks(JsonElement request) {
        List<JsonObject> all = data.rows("productstock");
        if (request == null || !request.isJsonArray()) return select(all, request);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject want : objects(request)) {
            for (JsonObject s : all) {
                if (Query.compare(Query.field(s, "produto"), Query.field(want, "produto")) != 0) continue;
                Integer armazem = integer(want, "armazem");
                if (armazem != null && armazem != 0 && armazem != s.get("armazem").getAsInt()) continue;
                if (!out.contains(s)) out.add(s);
            }
        }
        return out;
    }
}
