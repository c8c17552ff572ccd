/*
 * Holds one exemption reason as plain text fields with getters and setters. A caller creates it
 * empty and fills each field, and nothing here checks the values.
 */
package pt.dorririx.zsposmobile.models;

/**
 * VAT exemption reason, row of exemption_reasons; codigo is the legal code (e.g. M07).
 */
public class ExemptionReason {

    /**
     * The key is a String, so codes compare as text, and a reason whose code was never set has
     * null here.
     */
    private String codigo;
    private String descricao;
    private String norma;
    /**
     * sync and lastupdate are stored as given; lastupdate is a String, so no date parsing happens
     * here.
     */
    private int sync;
    private String lastupdate;

    public ExemptionReason() {}

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNorma() {
        return norma;
    }

    public void setNorma(String norma) {
        this.norma = norma;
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
