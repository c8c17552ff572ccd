/*
 * Carries four int keys through plain getters and setters, each defaulting to 0; the same four
 * fields open ProductStockResponse.
 */
package pt.dorririx.zsposmobile.models;

public class ProductStockRequest {
    /**
     * Fields are package-private, so same-package code can also set them directly.
     */
    int produto, loja, armazem, uid_caracteristica;

    public int getProduto() {
        return produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getArmazem() {
        return armazem;
    }

    public void setArmazem(int armazem) {
        this.armazem = armazem;
    }

    public int getUid_caracteristica() {
        return uid_caracteristica;
    }

    public void setUid_caracteristica(int uid_caracteristica) {
        this.uid_caracteristica = uid_caracteristica;
    }
}
