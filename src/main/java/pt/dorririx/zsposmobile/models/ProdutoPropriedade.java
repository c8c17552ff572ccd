package pt.dorririx.zsposmobile.models;

/**
 * Property attached to a product, row of produtos_propriedades. propriedade is its definition
 * and valor the value chosen at sale time (not stored in the table).
 */
public class ProdutoPropriedade {

    private int cod_produto;
    private int cod_propriedade;
    private int uid;
    private int estado;
    private Property propriedade;
    private String valor;

    public ProdutoPropriedade() {}

    public int getCod_produto() {
        return cod_produto;
    }

    public void setCod_produto(int cod_produto) {
        this.cod_produto = cod_produto;
    }

    public int getCod_propriedade() {
        return cod_propriedade;
    }

    public void setCod_propriedade(int cod_propriedade) {
        this.cod_propriedade = cod_propriedade;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public Property getPropriedade() {
        return propriedade;
    }

    public void setPropriedade(Property propriedade) {
        this.propriedade = propriedade;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
