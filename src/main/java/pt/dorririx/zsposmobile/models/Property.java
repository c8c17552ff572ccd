/*
 * Holds one property definition as plain fields with getters and setters. Its flags and settings
 * are ints and Strings read by other code, and nothing here interprets them.
 */
package pt.dorririx.zsposmobile.models;

/**
 * Product property definition, row of propriedades; Gson fills it by field name.
 * ativo, compra and venda are 0/1 flags (venda 2 also asks at sale); tipo_dados is e.g. "date" or "datetime".
 */
public class Property {

    private int id;
    private int loja;
    private String nome;
    /**
     * Free text with no check here on the allowed names; null until set.
     */
    private String tipo_dados;
    private String ordenacao;
    /**
     * valores_multiplos is an int flag that is 0 when not set.
     */
    private int valores_multiplos;
    private int compra;
    /**
     * venda can hold 0, 1 or 2, so it is more than a yes/no flag.
     */
    private int venda;
    /**
     * Because ints default to 0, a Property that is built but not fully filled reads as inactive
     * and as not for purchase or sale.
     */
    private int ativo;
    private String lastupdate;

    public Property() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipo_dados() {
        return tipo_dados;
    }

    public void setTipo_dados(String tipo_dados) {
        this.tipo_dados = tipo_dados;
    }

    public String getOrdenacao() {
        return ordenacao;
    }

    public void setOrdenacao(String ordenacao) {
        this.ordenacao = ordenacao;
    }

    public int getValores_multiplos() {
        return valores_multiplos;
    }

    public void setValores_multiplos(int valores_multiplos) {
        this.valores_multiplos = valores_multiplos;
    }

    public int getCompra() {
        return compra;
    }

    public void setCompra(int compra) {
        this.compra = compra;
    }

    public int getVenda() {
        return venda;
    }

    public void setVenda(int venda) {
        this.venda = venda;
    }

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
