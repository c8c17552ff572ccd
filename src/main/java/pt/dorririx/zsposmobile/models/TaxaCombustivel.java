/*
 * Holds one fuel tax as plain fields with getters and setters, with no calculation of its own.
 */
package pt.dorririx.zsposmobile.models;

/**
 * Fuel tax, row of taxascombustiveis: taxa is the amount per unit.
 */
public class TaxaCombustivel {

    private int codigo;
    private String descricao;
    /**
     * A double amount per unit, so the tax on a quantity is taxa times that quantity; for example,
     * 0.5 × 40 = 20.0.
     */
    private double taxa;
    private String lastupdate;

    public TaxaCombustivel() {}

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

    public double getTaxa() {
        return taxa;
    }

    public void setTaxa(double taxa) {
        this.taxa = taxa;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
