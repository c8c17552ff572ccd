package pt.dorririx.zsposmobile.activities.contacorrente;

import java.util.ArrayList;
import java.util.List;

/**
 * One store's open documents in the client's global current account: the store number, the
 * totals of its documents and the documents themselves.
 */
public class UiStore {
    public int store;
    /** Sum of the documents' totals. */
    public double subtotal;
    /** Sum of what is still owed on the documents. */
    public double subtotaldeve;
    public List<Doc> docs = new ArrayList<>();

    /** One open document of the store. */
    public class Doc {
        public String datahora;
        public String data;
        public String doc;
        public String serie;
        public int numero;
        public double total;
        public double deve;
    }
}
