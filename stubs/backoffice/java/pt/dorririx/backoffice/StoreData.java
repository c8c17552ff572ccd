// Stand-in for the back-office (Zapi) REST server: stubs/backoffice.
// Holds the one store the stand-in serves (loaded from resources backoffice/store.json), the
// sessions of logged-in devices and everything the devices post; all answers are computed here.
package pt.dorririx.backoffice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The store's data: tables of records keyed by the JSON names the app uses ("product", "client", ...). */
final class StoreData {

    /** Fields that identify a record of each table; a save with the same values replaces it. */
    static final Map<String, String[]> IDS = new LinkedHashMap<>();
    /** Sync-log "method" names the app asks about, per table. */
    static final Map<String, String[]> SYNCLOG_METHODS = new LinkedHashMap<>();

    static {
        IDS.put("storesetting", new String[]{"idconfig"});
        IDS.put("flag", new String[]{"tipo"});
        IDS.put("operator", new String[]{"codigo"});
        IDS.put("tax", new String[]{"codigo"});
        IDS.put("exemptionreason", new String[]{"codigo"});
        IDS.put("unit", new String[]{"codigo"});
        IDS.put("paymenttype", new String[]{"codigo"});
        IDS.put("family", new String[]{"codigo"});
        IDS.put("product", new String[]{"codigo"});
        IDS.put("productstock", new String[]{"produto", "armazem", "uid_caracteristica"});
        IDS.put("client", new String[]{"codigo"});
        IDS.put("numdocserie", new String[]{"doc", "serie"});
        IDS.put("document", new String[]{"doc", "serie", "numero"});
        IDS.put("cashflowmotive", new String[]{"codigo"});
        IDS.put("documentprintconfiguration", new String[]{"posto", "doc"});
        IDS.put("profileconfig", new String[]{"id"});
        IDS.put("productioncentre", new String[]{"id"});
        IDS.put("salesday", new String[]{"caixa", "idcx"});
        IDS.put("salessession", new String[]{"caixa", "idcx", "empid", "dataopen"});
        IDS.put("timeregister", new String[]{"empid", "datahora", "sentido"});
        IDS.put("cancellation", new String[]{"posto", "id", "datahora"});
        IDS.put("task", new String[]{"id"});
        IDS.put("technicalcard", new String[]{"codigo"});
        IDS.put("property", new String[]{"codigo"});
        IDS.put("propertymovement", new String[]{"doc", "serie", "numero"});
        IDS.put("atcud", new String[]{"doc", "serie", "ano"});
        IDS.put("atconfiguration", new String[]{"idLoja"});
        IDS.put("fuelrate", new String[]{"codigo"});
        IDS.put("errorlog", new String[]{});

        SYNCLOG_METHODS.put("family", new String[]{"family"});
        SYNCLOG_METHODS.put("operator", new String[]{"operator"});
        SYNCLOG_METHODS.put("tax", new String[]{"tax"});
        SYNCLOG_METHODS.put("product", new String[]{"product"});
        SYNCLOG_METHODS.put("client", new String[]{"client"});
        SYNCLOG_METHODS.put("document", new String[]{"document"});
        SYNCLOG_METHODS.put("salessession", new String[]{"salessessions"});
        SYNCLOG_METHODS.put("salesday", new String[]{"dailycashflows", "salesday"});
        SYNCLOG_METHODS.put("paymenttype", new String[]{"paymenttype"});
        SYNCLOG_METHODS.put("unit", new String[]{"unit"});
        SYNCLOG_METHODS.put("exemptionreason", new String[]{"exemptionreason"});
        SYNCLOG_METHODS.put("fuelrate", new String[]{"fuelrate"});
        SYNCLOG_METHODS.put("cashflowmotive", new String[]{"motivos_movcaixa"});
        SYNCLOG_METHODS.put("atcud", new String[]{"atcud", "atcud_table"});
        SYNCLOG_METHODS.put("property", new String[]{"property"});
        SYNCLOG_METHODS.put("documentprintconfiguration", new String[]{"documentprintconfiguration"});
        SYNCLOG_METHODS.put("task", new String[]{"tasks"});
        SYNCLOG_METHODS.put("timeregister", new String[]{"controloponto"});
        SYNCLOG_METHODS.put("productioncentre", new String[]{"productcenter"});
        SYNCLOG_METHODS.put("storesetting", new String[]{"StoreSettings"});
        SYNCLOG_METHODS.put("atconfiguration", new String[]{"atconfiguration"});
    }

    /** Document types whose lines take goods out of stock; a credit note puts them back. */
    private static final List<String> SALE_DOCS = Arrays.asList("FS", "FR", "FT", "VD", "TK");
    private static final String CREDIT_NOTE = "NC";

    /** A device logged in with auth/authenticate. */
    static final class Session {
        final String token, nif, user, deviceId;
        final int loja, posto, operador;

        Session(String token, String nif, String user, int loja, int posto, String deviceId, int operador) {
            this.token = token; this.nif = nif; this.user = user; this.loja = loja;
            this.posto = posto; this.deviceId = deviceId; this.operador = operador;
        }
    }

    private final JsonObject store;
    private final JsonObject licence;
    private final JsonArray users;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, List<JsonObject>> deleted = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    StoreData(JsonObject data) {
        store = data.getAsJsonObject("store");
        licence = data.getAsJsonObject("licence");
        users = data.getAsJsonArray("users");
        for (String t : IDS.keySet()) {
            List<JsonObject> rows = new ArrayList<>();
            JsonArray a = data.has(t) ? data.getAsJsonArray(t) : new JsonArray();
            for (JsonElement e : a) rows.add(e.getAsJsonObject());
            tables.put(t, rows);
            deleted.put(t, new ArrayList<>());
        }
        // The store's series are this year's ("{yy}": the year's last two digits, as devices name
        // their series) and were communicated: each has the ATCUD row of its validation code.
        String year = String.valueOf(LocalDate.now().getYear());
        for (JsonObject s : tables.get("numdocserie")) {
            s.addProperty("serie", s.get("serie").getAsString().replace("{yy}", year.substring(2)));
            JsonObject a = new JsonObject();
            a.add("doc", s.get("doc"));
            a.add("serie", s.get("serie"));
            a.addProperty("ano", year);
            a.addProperty("atcud", sha256(storeCode() + "/" + s.get("doc").getAsString() + "/" + s.get("serie").getAsString() + "/" + year).substring(0, 8).toUpperCase());
            a.addProperty("ativo", 1);
            a.addProperty("communicated", true);
            a.addProperty("data_inicio", year + "-01-01");
            a.addProperty("data_registo", now());
            a.addProperty("lastupdate", now());
            tables.get("atcud").add(a);
        }
    }

    static StoreData load() {
        try (InputStream in = StoreData.class.getResourceAsStream("/backoffice/store.json")) {
            if (in == null) throw new IllegalStateException("backoffice/store.json is not on the class path");
            return new StoreData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backoffice/store.json", e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(Query.DATE_TIME);
    }

    int storeCode() {
        return store.get("codigo").getAsInt();
    }

    // ---- licence ----

    synchronized void setLicenceExpiry(String isoDate) {
        licence.addProperty("expiry", LocalDate.parse(isoDate).toString());
    }

    /** The id the store's terminals sign the global account's calls with. */
    synchronized String terminalId() {
        return licence.get("serial").getAsString() + "_" + storeCode();
    }

    synchronized boolean licenceValid() {
        return licence.has("expiry") && !LocalDate.parse(licence.get("expiry").getAsString()).isBefore(LocalDate.now());
    }

    // ---- login ----

    /**
     * Checks tax number, store, user and password against the store held; null when any differs.
     * The session's operator is the one linked to the back-office user.
     */
    synchronized Session login(String nif, int loja, String user, String password, int posto, String deviceId) {
        if (nif == null || user == null || password == null) return null;
        if (!nif.trim().equals(store.get("contribuinte").getAsString()) || loja != storeCode()) return null;
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("nome").getAsString().equalsIgnoreCase(user.trim())
                    && u.get("password_sha256").getAsString().equalsIgnoreCase(sha256(password))) {
                // A device logging in again replaces its previous session.
                sessions.values().removeIf(s -> deviceId != null && deviceId.equals(s.deviceId));
                Session s = new Session(UUID.randomUUID().toString().replace("-", ""), nif.trim(),
                        u.get("nome").getAsString(), loja, posto, deviceId, u.get("operador").getAsInt());
                sessions.put(s.token, s);
                return s;
            }
        }
        return null;
    }

    synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized void logout(String token) {
        if (token != null) sessions.remove(token);
    }

    /** 1 when no other device holds a session on the same station of this store. */
    synchronized int isStationUnique(Session s) {
        for (Session o : sessions.values())
            if (o != s && o.loja == s.loja && o.posto == s.posto) return 0;
        return 1;
    }

    synchronized JsonObject loginContent(Session s) {
        JsonObject op = find("operator", one("codigo", s.operador));
        JsonObject c = new JsonObject();
        c.addProperty("auth_hash", s.token);
        c.addProperty("codigo", s.operador);
        c.addProperty("nome", op == null ? s.user : op.get("nome").getAsString());
        c.add("permissoes", op == null ? new JsonArray() : permissions(op));
        c.addProperty("serial", licence.get("serial").getAsString());
        c.addProperty("isStationUnique", isStationUnique(s));
        c.addProperty("armazem", store.has("armazem") ? store.get("armazem").getAsInt() : 1);
        return c;
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- store ----

    /** The store record, with the settings the given condition selects (all when null). */
    synchronized JsonObject store(String settingsCondition) {
        JsonObject s = store.deepCopy();
        s.addProperty("StoreExpired", licenceValid() ? 0 : 1);
        JsonArray settings = new JsonArray();
        for (JsonObject r : Query.select(rows("storesetting"), settingsCondition, null, null, null)) settings.add(r);
        s.add("StoreSettings", settings);
        return s;
    }

    synchronized void saveStore(JsonObject posted) {
        for (String k : posted.keySet()) {
            if (k.equals("codigo") || k.equals("contribuinte") || k.equals("tipo_lic") || k.equals("StoreExpired")
                    || k.equals("StoreSettings")) continue;
            store.add(k, posted.get(k));
        }
        store.addProperty("lastupdate", now());
    }

    synchronized void setStoreSynced() {
        store.addProperty("synced", now());
    }

    // ---- generic records ----

    /** The records of a table as served: copies, with the computed fields filled in. */
    synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> src = table.equals("productstock") ? currentStocks() : tables.get(table);
        if (src == null) return out;
        for (JsonObject r : src) out.add(served(table, r.deepCopy()));
        return out;
    }

    synchronized List<JsonObject> deletedRows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : deleted.getOrDefault(table, new ArrayList<>())) out.add(r.deepCopy());
        return out;
    }

    synchronized JsonObject find(String table, JsonObject key) {
        for (JsonObject r : rows(table)) if (matchesKey(r, key)) return r;
        return null;
    }

    static JsonObject one(String field, Number value) {
        JsonObject k = new JsonObject();
        k.addProperty(field, value);
        return k;
    }

    private static boolean matchesKey(JsonObject r, JsonObject key) {
        for (String k : key.keySet()) {
            if (k.equals("auth_hash")) continue;
            Object want = Query.field(key, k);
            if (want == null) continue;
            if (Query.compare(Query.field(r, k), want) != 0) return false;
        }
        return true;
    }

    private boolean sameRecord(String table, JsonObject a, JsonObject b) {
        String[] ids = IDS.get(table);
        if (ids == null || ids.length == 0) return false;
        for (String f : ids) if (Query.compare(Query.field(a, f), Query.field(b, f)) != 0) return false;
        return true;
    }

    /** Stores posted records (new or replacing the one with the same identity); returns the stored copies. */
    synchronized List<JsonObject> save(String table, List<JsonObject> posted) {
        List<JsonObject> rows = tables.computeIfAbsent(table, t -> new ArrayList<>());
        List<JsonObject> saved = new ArrayList<>();
        String[] ids = IDS.getOrDefault(table, new String[0]);
        for (JsonObject p : posted) {
            JsonObject r = p.deepCopy();
            if (ids.length == 1 && ids[0].equals("codigo") && r.has("codigo") && r.get("codigo").isJsonPrimitive()
                    && r.get("codigo").getAsJsonPrimitive().isNumber() && r.get("codigo").getAsInt() <= 0) {
                r.addProperty("codigo", nextCode(rows));
            }
            if (ids.length == 1 && ids[0].equals("id")
                    && (!r.has("id") || r.get("id").isJsonNull() || r.get("id").getAsString().trim().isEmpty())) {
                r.addProperty("id", nextId(rows));
            }
            if (!r.has("loja") && (table.equals("document") || table.equals("salesday") || table.equals("salessession")
                    || table.equals("timeregister") || table.equals("numdocserie"))) {
                r.addProperty("loja", storeCode());
            }
            r.addProperty("lastupdate", now());
            if (table.equals("storesetting")) r.addProperty("idloja", storeCode());
            int at = -1;
            for (int i = 0; i < rows.size(); i++) if (sameRecord(table, rows.get(i), r)) { at = i; break; }
            if (at >= 0) rows.set(at, r); else rows.add(r);
            deleted.get(table).removeIf(d -> sameRecord(table, d, r));
            if (table.equals("document")) advanceSeries(r);
            saved.add(served(table, r.deepCopy()));
        }
        return saved;
    }

    /** Removes the records matching each key; they are listed by getInstancesToDelete from then on. */
    synchronized int delete(String table, List<JsonObject> keys) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) return 0;
        int n = 0;
        for (JsonObject key : keys) {
            if (key.keySet().isEmpty()) continue;
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (matchesKey(rows.get(i), key)) {
                    JsonObject gone = rows.remove(i);
                    gone.addProperty("lastupdate", now());
                    deleted.get(table).add(gone);
                    n++;
                }
            }
        }
        return n;
    }

    /** Marks a document as cancelled (documents/setInstanceAsNulled). */
    synchronized JsonObject nullDocument(JsonObject anulado) {
        JsonObject key = new JsonObject();
        key.add("doc", anulado.get("doc"));
        key.add("serie", anulado.get("serie"));
        key.add("numero", anulado.get("numero"));
        for (JsonObject r : tables.get("document")) {
            if (matchesKey(r, key)) {
                r.addProperty("anulado", 1);
                if (anulado.has("empanulado")) r.add("empanulado", anulado.get("empanulado"));
                if (anulado.has("descanulado")) r.add("descanulado", anulado.get("descanulado"));
                r.addProperty("data_alteracao", anulado.has("data_alteracao") && !anulado.get("data_alteracao").isJsonNull()
                        ? anulado.get("data_alteracao").getAsString() : now());
                r.addProperty("lastupdate", now());
                return r.deepCopy();
            }
        }
        return null;
    }

    private static int nextCode(List<JsonObject> rows) {
        int max = 0;
        for (JsonObject r : rows) {
            Object v = Query.field(r, "codigo");
            if (v instanceof Double) max = Math.max(max, ((Double) v).intValue());
        }
        return max + 1;
    }

    private static String nextId(List<JsonObject> rows) {
        int max = 0;
        for (JsonObject r : rows) {
            try { max = Math.max(max, Integer.parseInt(r.get("id").getAsString())); } catch (Exception ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** A posted document moves its series on to its number and hash. */
    private void advanceSeries(JsonObject doc) {
        if (!doc.has("doc") || !doc.has("serie") || !doc.has("numero")) return;
        JsonObject key = new JsonObject();
        key.add("doc", doc.get("doc"));
        key.add("serie", doc.get("serie"));
        for (JsonObject s : tables.get("numdocserie")) {
            if (matchesKey(s, key)) {
                if (s.get("numero").getAsInt() < doc.get("numero").getAsInt()) {
                    s.add("numero", doc.get("numero"));
                    if (doc.has("hash")) s.add("lasthash", doc.get("hash"));
                    s.addProperty("lastupdate", now());
                }
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("loja", storeCode());
        s.add("doc", doc.get("doc"));
        s.add("serie", doc.get("serie"));
        s.add("numero", doc.get("numero"));
        s.addProperty("lasthash", doc.has("hash") && !doc.get("hash").isJsonNull() ? doc.get("hash").getAsString() : "");
        s.addProperty("lastupdate", now());
        tables.get("numdocserie").add(s);
    }

    // ---- receipts of the global account ----

    /**
     * Settles a client's documents with one receipt (RC) per store that issued them. A document not
     * held here, cancelled or already paid is left out, with its error.
     */
    synchronized JsonObject saveReceipts(JsonObject req) {
        JsonArray receipts = new JsonArray(), errors = new JsonArray();
        Map<Integer, List<JsonObject>> byStore = new LinkedHashMap<>();
        JsonElement posted = req.get("documentos");
        for (JsonElement e : posted != null && posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray()) {
            JsonObject d = e.getAsJsonObject(), held = null;
            for (JsonObject r : tables.get("document")) if (matchesKey(r, d)) { held = r; break; }
            String error = held == null ? "Document not found"
                    : num(held, "anulado") == 1 ? "Document is cancelled"
                    : num(held, "pago") == 1 || num(held, "deve") <= 0 ? "Document is already paid" : null;
            if (error != null) {
                JsonObject err = d.deepCopy();
                err.addProperty("error", error);
                errors.add(err);
            } else {
                byStore.computeIfAbsent((int) num(held, "loja"), k -> new ArrayList<>()).add(held);
            }
        }
        for (Map.Entry<Integer, List<JsonObject>> store : byStore.entrySet()) {
            JsonObject series = null;
            for (JsonObject sr : tables.get("numdocserie"))
                if ("RC".equals(sr.get("doc").getAsString()) && (int) num(sr, "loja") == store.getKey()) series = sr;
            JsonObject first = store.getValue().get(0), rc = new JsonObject();
            JsonArray compensacoes = new JsonArray();
            double total = 0;
            for (JsonObject d : store.getValue()) {
                JsonObject c = new JsonObject();
                c.add("docType", d.get("doc"));
                c.add("docSerie", d.get("serie"));
                c.add("docNum", d.get("numero"));
                c.add("data", d.get("data"));
                c.addProperty("valor", num(d, "deve"));
                compensacoes.add(c);
                total += num(d, "deve");
                d.addProperty("deve", 0);
                d.addProperty("pago", 1);
                d.addProperty("lastupdate", now());
            }
            rc.addProperty("doc", "RC");
            rc.add("serie", series.get("serie"));
            rc.addProperty("numero", series.get("numero").getAsInt() + 1);
            for (JsonObject a : tables.get("atcud")) if (a.get("doc").equals(series.get("doc")) && a.get("serie").equals(series.get("serie"))) rc.add("atcud", a.get("atcud"));
            rc.addProperty("loja", store.getKey());
            for (String f : new String[]{"cliente", "nome", "contribuinte", "morada"}) if (first.has(f)) rc.add(f, first.get(f));
            rc.addProperty("data", LocalDate.now().toString());
            rc.addProperty("datahora", now());
            rc.add("pagamento", req.get("pagamento"));
            rc.addProperty("total", Math.round(total * 100.0) / 100.0);
            rc.addProperty("deve", 0);
            rc.addProperty("pago", 1);
            rc.addProperty("anulado", 0);
            rc.add("compensacoes", compensacoes);
            rc.add("vendas", new JsonArray());
            JsonObject saved = save("document", Arrays.asList(rc)).get(0), item = new JsonObject();
            for (String f : new String[]{"loja", "numero", "doc", "serie", "total"}) item.add(f, saved.get(f));
            receipts.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("loja", req.get("loja"));
        answer.add("cliente", req.get("cliente"));
        answer.add("receipts", receipts);
        if (errors.size() > 0) answer.add("_errors", errors);
        return answer;
    }

    // ---- computed fields ----

    private JsonObject served(String table, JsonObject r) {
        switch (table) {
            case "operator":
                if (r.has("permissoes") && r.get("permissoes").isJsonArray()) r.add("permissoes", permissions(r));
                break;
            case "product": {
                double pvp = num(r, "precovenda"), iva = num(r, "iva");
                r.addProperty("pvp1siva", Math.round(pvp / (1 + iva / 100.0) * 10000.0) / 10000.0);
                r.addProperty("loja", storeCode());
                break;
            }
            case "storesetting":
                r.addProperty("idloja", storeCode());
                break;
            case "productioncentre":
                // The app reads this table's sync flag as a boolean.
                r.addProperty("sync", false);
                return r;
            default:
        }
        // On the device sync=1 queues a record for upload; what the server holds is in step.
        r.addProperty("sync", 0);
        return r;
    }

    /** Operator permission codes as the Permissao objects the app reads. */
    private JsonArray permissions(JsonObject op) {
        JsonArray out = new JsonArray();
        for (JsonElement e : op.getAsJsonArray("permissoes")) {
            if (e.isJsonObject()) { out.add(e); continue; }
            JsonObject p = new JsonObject();
            p.addProperty("loja", storeCode());
            p.addProperty("operador", op.get("codigo").getAsInt());
            p.addProperty("permissao", e.getAsInt());
            out.add(p);
        }
        return out;
    }

    private static double num(JsonObject r, String f) {
        Object v = Query.field(r, f);
        return v instanceof Double ? (Double) v : 0;
    }

    /** Stock records: the shipped stock less what posted sale documents took out, plus credit notes. */
    private List<JsonObject> currentStocks() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject base : tables.get("productstock")) {
            JsonObject s = base.deepCopy();
            int produto = s.get("produto").getAsInt();
            s.addProperty("loja", storeCode());
            s.addProperty("codigo", produto);
            s.addProperty("stock", stockOf(produto));
            String last = lastMovement(produto);
            if (last != null) s.addProperty("data", last);
            out.add(s);
        }
        return out;
    }

    synchronized double stockOf(int produto) {
        double stock = 0;
        for (JsonObject s : tables.get("productstock"))
            if (s.get("produto").getAsInt() == produto) stock += num(s, "stock");
        for (JsonObject d : tables.get("document")) {
            int sign = movementSign(d);
            if (sign == 0 || !d.has("vendas") || !d.get("vendas").isJsonArray()) continue;
            for (JsonElement e : d.getAsJsonArray("vendas")) {
                JsonObject v = e.getAsJsonObject();
                if (v.has("codigo") && v.get("codigo").getAsInt() == produto) stock += sign * num(v, "qtd");
            }
        }
        return Math.round(stock * 1000.0) / 1000.0;
    }

    private String lastMovement(int produto) {
        String last = null;
        for (JsonObject d : tables.get("document")) {
            if (movementSign(d) == 0 || !d.has("vendas") || !d.get("vendas").isJsonArray()) continue;
            for (JsonElement e : d.getAsJsonArray("vendas")) {
                JsonObject v = e.getAsJsonObject();
                if (v.has("codigo") && v.get("codigo").getAsInt() == produto) {
                    String at = d.has("lastupdate") ? d.get("lastupdate").getAsString() : null;
                    if (at != null && (last == null || at.compareTo(last) > 0)) last = at;
                }
            }
        }
        return last;
    }

    private static int movementSign(JsonObject d) {
        if (d.has("anulado") && d.get("anulado").getAsInt() == 1) return 0;
        String type = d.has("doc") ? d.get("doc").getAsString() : "";
        if (SALE_DOCS.contains(type)) return -1;
        if (CREDIT_NOTE.equals(type)) return 1;
        return 0;
    }

    /** One sync-log entry per table that holds records: the time of its latest change. */
    synchronized List<JsonObject> syncLog() {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, String[]> e : SYNCLOG_METHODS.entrySet()) {
            String last = null;
            List<JsonObject> all = new ArrayList<>(tables.get(e.getKey()));
            all.addAll(deleted.get(e.getKey()));
            for (JsonObject r : all) {
                String at = r.has("lastupdate") && !r.get("lastupdate").isJsonNull() ? r.get("lastupdate").getAsString() : null;
                if (at != null && (last == null || at.compareTo(last) > 0)) last = at;
            }
            if (e.getKey().equals("product")) {
                for (JsonObject d : tables.get("document")) {
                    String at = movementSign(d) != 0 && d.has("lastupdate") ? d.get("lastupdate").getAsString() : null;
                    if (at != null && (last == null || at.compareTo(last) > 0)) last = at;
                }
            }
            if (last == null) continue;
            for (String method : e.getValue()) {
                JsonObject l = new JsonObject();
                l.addProperty("method", method);
                l.addProperty("lastupdate", last);
                l.addProperty("shop", storeCode());
                out.add(l);
            }
        }
        return out;
    }

    @Override
    public synchronized String toString() {
        return new Gson().toJson(tables.keySet());
    }
}
