/*
 * Holds one value of a product characteristic as plain fields with getters and setters. The
 * characteristic's code and description are stored beside the value, so all three travel together.
 */
package pt.dorririx.zsposmobile.models;

/**
 * One value of a product characteristic, row of produtos_caracteristicas_val.
 */
public class ProdutoCaracteristicaValor {

    /**
     * produto links to the product by number. uid and codigo are separate ints, each 0 until set.
     */
    private int produto;
    private int uid;
    private int codigo;
    /**
     * estado is a plain int with no rule here on its values.
     */
    private int estado;
    /**
     * The value is always text and is null until set.
     */
    private String valor;
    private int codigo_caracteristica;
    private String descricao_caracteristica;

    public ProdutoCaracteristicaValor() {}

    public int getProduto() {
        return produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public int getCodigo_caracteristica() {
        return codigo_caracteristica;
    }

    public void setCodigo_caracteristica(int codigo_caracteristica) {
        this.codigo_caracteristica = codigo_caracteristica;
    }

    public String getDescricao_caracteristica() {
        return descricao_caracteristica;
    }

    public void setDescricao_caracteristica(String descricao_caracteristica) {
        this.descricao_caracteristica = descricao_caracteristica;
    }
}
