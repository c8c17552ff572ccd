/*
 * A plain bean with int fields loja, codigo, activa and sync, a double factor and text fields
 * descricao and lastupdate. Each field is reached only through a getter and setter pair that
 * copies the value without checks or conversion.
 */
package pt.dorririx.zsposmobile.models;

public class TaxaIva {

    private int loja;
    private int codigo;
    private String descricao;
    /**
     * Stored as a double with no range check, so values carry binary floating-point rounding.
     */
    private double factor;
    private int activa;
    private String lastupdate;
    private int sync;

    /**
     * Leaves every field at its Java default: 0 for the numeric fields and null for descricao and
     * lastupdate.
     */
    public TaxaIva() {}

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public int getActiva() {
        return activa;
    }

    public void setActiva(int activa) {
        this.activa = activa;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
