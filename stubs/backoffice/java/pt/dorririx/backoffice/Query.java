// Stand-in for the back-office (Zapi) REST server: stubs/backoffice.
// Evaluates the SQL-like filters the app sends in its requests ("condition", "order", "limit",
// "offset") against the records the stand-in holds.
package pt.dorririx.backoffice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** A parsed "condition" of a request: AND/OR/NOT, comparisons, IN, LIKE, BETWEEN, IS NULL, DATE(), NOW(). */
final class Query {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern ISO_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}");

    private interface Node { Object eval(JsonObject row); }

    private final Node root;

    private Query(Node root) { this.root = root; }

    /** Parses a condition; a null or blank one matches every record. */
    static Query parse(String condition) {
        if (condition == null || condition.trim().isEmpty()) return new Query(null);
        Parser p = new Parser(tokenize(condition));
        Node n = p.or();
        if (p.pos != p.tokens.size())
            throw new IllegalArgumentException("Unexpected '" + p.tokens.get(p.pos) + "' in condition: " + condition);
        return new Query(n);
    }

    boolean matches(JsonObject row) {
        return root == null || truthy(root.eval(row));
    }

    /** Filters, sorts ("a,b;ASC" or "a DESC") and pages a list of records. */
    static List<JsonObject> select(List<JsonObject> rows, String condition, String order, Integer limit, Integer offset) {
        Query q = parse(condition);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (q.matches(r)) out.add(r);
        if (order != null && !order.trim().isEmpty()) out.sort(comparator(order));
        int from = offset == null ? 0 : Math.max(0, offset);
        if (from >= out.size()) return new ArrayList<>();
        int to = limit == null || limit <= 0 ? out.size() : Math.min(out.size(), from + limit);
        return new ArrayList<>(out.subList(from, to));
    }

    private static Comparator<JsonObject> comparator(String order) {
        String fields = order, dir = "ASC";
        int semi = order.indexOf(';');
        if (semi >= 0) {
            fields = order.substring(0, semi);
            dir = order.substring(semi + 1).trim();
        }
        Comparator<JsonObject> c = null;
        for (String f : fields.split(",")) {
            String[] parts = f.trim().split("\\s+");
            if (parts[0].isEmpty()) continue;
            boolean desc = parts.length > 1 ? parts[1].equalsIgnoreCase("DESC") : dir.equalsIgnoreCase("DESC");
            final String name = parts[0];
            Comparator<JsonObject> one = (a, b) -> compare(field(a, name), field(b, name));
            if (desc) one = one.reversed();
            c = c == null ? one : c.thenComparing(one);
        }
        return c == null ? (a, b) -> 0 : c;
    }

    // ---- values ----

    static Object field(JsonObject row, String name) {
        JsonElement e = row.get(name);
        if (e == null) {
            for (String k : row.keySet()) if (k.equalsIgnoreCase(name)) { e = row.get(k); break; }
        }
        // The documents' number and date columns, as conditions name them.
        if (e == null && name.equalsIgnoreCase("numdoc")) e = row.get("numero");
        if (e == null && name.equalsIgnoreCase("dtdoc")) e = row.get("data");
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) return p.getAsDouble();
            if (p.isBoolean()) return p.getAsBoolean() ? 1.0 : 0.0;
            return p.getAsString();
        }
        return e.toString();
    }

    private static Double number(Object o) {
        if (o instanceof Double) return (Double) o;
        if (o instanceof String) {
            try { return Double.parseDouble(((String) o).trim()); } catch (NumberFormatException e) { return null; }
        }
        return null;
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        Double na = number(a), nb = number(b);
        if (na != null && nb != null) return Double.compare(na, nb);
        return a.toString().compareTo(b.toString());
    }

    /** A value as text; whole numbers without a decimal part ("12", not "12.0"). */
    private static String text(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o) && !Double.isInfinite((Double) o))
            return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    /** A time written with a 'T' ("2026-12-16T10:00:00") as the stored "yyyy-MM-dd HH:mm:ss" text. */
    private static Object time(Object o) {
        return o instanceof String && ISO_TIME.matcher((String) o).matches() ? ((String) o).replace('T', ' ') : o;
    }

    private static boolean truthy(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        Double d = number(o);
        return d != null && d != 0;
    }

    private static boolean like(Object value, Object pattern) {
        if (value == null || pattern == null) return false;
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toString().toCharArray()) {
            if (ch == '%') re.append(".*");
            else if (ch == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(text(value)).matches();
    }

    // ---- tokens ----

    private static List<String> tokenize(String s) {
        List<String> t = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '\'' || c == '"') {
                int j = i + 1;
                StringBuilder sb = new StringBuilder();
                while (j < s.length() && s.charAt(j) != c) sb.append(s.charAt(j++));
                if (j >= s.length()) throw new IllegalArgumentException("Unclosed string in condition: " + s);
                t.add("'" + sb);   // a leading quote marks a literal
                i = j + 1;
            } else if ("(),".indexOf(c) >= 0) {
                t.add(String.valueOf(c)); i++;
            } else if ("<>=!".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && "<>=".indexOf(s.charAt(j)) >= 0) j++;
                t.add(s.substring(i, j)); i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "(),'\"<>=!".indexOf(s.charAt(j)) < 0) j++;
                t.add(s.substring(i, j)); i = j;
            }
        }
        return t;
    }

    private static final class Parser {
        final List<String> tokens;
        int pos;

        Parser(List<String> tokens) { this.tokens = tokens; }

        String peek() { return pos < tokens.size() ? tokens.get(pos) : null; }

        boolean word(String w) {
            String p = peek();
            if (p != null && !p.startsWith("'") && p.equalsIgnoreCase(w)) { pos++; return true; }
            return false;
        }

        void expect(String w) {
            if (!word(w)) throw new IllegalArgumentException("Expected '" + w + "' at '" + peek() + "'");
        }

        Node or() {
            Node l = and();
            while (word("OR")) { Node a = l, b = and(); l = r -> truthy(a.eval(r)) || truthy(b.eval(r)); }
            return l;
        }

        Node and() {
            Node l = not();
            while (word("AND")) { Node a = l, b = not(); l = r -> truthy(a.eval(r)) && truthy(b.eval(r)); }
            return l;
        }

        Node not() {
            if (word("NOT")) { Node n = not(); return r -> !truthy(n.eval(r)); }
            return predicate();
        }

        Node predicate() {
            Node left = operand();
            boolean negate = word("NOT");
            if (word("IN")) {
                expect("(");
                List<Node> items = new ArrayList<>();
                if (!word(")")) {
                    do { items.add(operand()); } while (word(","));
                    expect(")");
                }
                return r -> {
                    Object v = left.eval(r);
                    boolean found = false;
                    for (Node n : items) if (v != null && compare(v, n.eval(r)) == 0) { found = true; break; }
                    return found != negate;
                };
            }
            if (word("LIKE")) {
                Node pat = operand();
                return r -> like(left.eval(r), pat.eval(r)) != negate;
            }
            if (word("IS")) {
                boolean isNot = word("NOT");
                expect("NULL");
                return r -> (left.eval(r) == null) != isNot;
            }
            if (word("BETWEEN")) {
                Node low = operand();
                expect("AND");
                Node high = operand();
                return r -> {
                    Object v = time(left.eval(r)), lo = time(low.eval(r)), hi = time(high.eval(r));
                    if (v == null || lo == null || hi == null) return false;
                    return (compare(v, lo) >= 0 && compare(v, hi) <= 0) != negate;
                };
            }
            if (negate) throw new IllegalArgumentException("Unexpected NOT at '" + peek() + "'");
            String op = peek();
            if (op != null && (op.equals("=") || op.equals("==") || op.equals("!=") || op.equals("<>")
                    || op.equals(">") || op.equals(">=") || op.equals("<") || op.equals("<="))) {
                pos++;
                Node right = operand();
                return r -> {
                    Object a = left.eval(r), b = right.eval(r);
                    if (a == null || b == null) return false;
                    int c = compare(a, b);
                    switch (op) {
                        case "=": case "==": return c == 0;
                        case "!=": case "<>": return c != 0;
                        case ">": return c > 0;
                        case ">=": return c >= 0;
                        case "<": return c < 0;
                        default: return c <= 0;
                    }
                };
            }
            return left;
        }

        Node operand() {
            String t = peek();
            if (t == null) throw new IllegalArgumentException("Condition ends too early");
            pos++;
            if (t.startsWith("'")) { String v = t.substring(1); return r -> v; }
            if (t.equals("(")) {
                Node n = or();
                expect(")");
                return n;
            }
            if (word("(")) {
                List<Node> args = new ArrayList<>();
                if (!word(")")) {
                    do { args.add(or()); } while (word(","));
                    expect(")");
                }
                String fn = t.toUpperCase(Locale.ROOT);
                switch (fn) {
                    case "NOW": return r -> LocalDateTime.now().format(DATE_TIME);
                    case "CURDATE": return r -> LocalDateTime.now().format(DATE_TIME).substring(0, 10);
                    case "DATE": return r -> {
                        Object v = args.get(0).eval(r);
                        return v == null ? null : (v.toString().length() >= 10 ? v.toString().substring(0, 10) : v.toString());
                    };
                    case "UPPER": return r -> { Object v = args.get(0).eval(r); return v == null ? null : v.toString().toUpperCase(Locale.ROOT); };
                    case "LOWER": return r -> { Object v = args.get(0).eval(r); return v == null ? null : v.toString().toLowerCase(Locale.ROOT); };
                    default: throw new IllegalArgumentException("Unknown function " + t);
                }
            }
            if (t.equalsIgnoreCase("NULL")) return r -> null;
            Double n = number(t);
            if (n != null) return r -> n;
            String name = t.startsWith("`") && t.endsWith("`") && t.length() > 1 ? t.substring(1, t.length() - 1) : t;
            return r -> field(r, name);
        }
    }
}
