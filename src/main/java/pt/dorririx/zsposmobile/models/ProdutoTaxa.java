/*
 * Links a product code to a tax code through two int fields with plain accessors, both zero until
 * set.
 */
package pt.dorririx.zsposmobile.models;

public class ProdutoTaxa {
    private int produto;
    private int taxa;

    public int getProduto() {
        return produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }

    public int getTaxa() {
        return taxa;
    }

    public void setTaxa(int taxa) {
        this.taxa = taxa;
    }
}
