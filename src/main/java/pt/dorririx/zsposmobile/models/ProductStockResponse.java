/*
 * Repeats the four int keys of ProductStockRequest and adds three doubles and a String data, each
 * behind a plain getter and setter; nothing checks stock against stkmin or stkmax.
 */
package pt.dorririx.zsposmobile.models;

public class ProductStockResponse {
    int produto, loja, armazem, uid_caracteristica;
    /**
     * All three doubles start at 0.0, so an unset value cannot be told from a real zero.
     */
    double stock, stkmin, stkmax;
    /**
     * data stays null until setData runs.
     */
    String data;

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

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getStkmin() {
        return stkmin;
    }

    public void setStkmin(double stkmin) {
        this.stkmin = stkmin;
    }

    public double getStkmax() {
        return stkmax;
    }

    public void setStkmax(double stkmax) {
        this.stkmax = stkmax;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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
