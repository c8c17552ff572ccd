package pt.dorririx.zsposmobile.models;

/**
 * Extra unit of a product, row of produnidades: relacao units of unidade per product unit;
 * venda marks the use of the unit (2: unit of the fuel tax quantity).
 */
public class ProdutoUnidade {

    private int produto;
    private int unidade;
    private int venda;
    private double relacao;

    public ProdutoUnidade() {}

    public int getProduto() {
        return produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public int getVenda() {
        return venda;
    }

    public void setVenda(int venda) {
        this.venda = venda;
    }

    public double getRelacao() {
        return relacao;
    }

    public void setRelacao(double relacao) {
        this.relacao = relacao;
    }
}
