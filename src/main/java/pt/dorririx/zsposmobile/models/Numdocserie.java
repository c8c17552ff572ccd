package pt.dorririx.zsposmobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Numbering counter of one document type and series in a store, row of numdocseries.
 * lastHash is the hash of the last document of the series (column and JSON key lasthash).
 */
public class Numdocserie {

    private int loja;
    private String doc;
    private String serie;
    private int numero;
    @SerializedName("lasthash")
    private String lastHash;
    private int sync;
    private String lastupdate;

    public Numdocserie() {}

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getLastHash() {
        return lastHash;
    }

    public void setLastHash(String lastHash) {
        this.lastHash = lastHash;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
