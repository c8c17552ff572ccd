/*
 * Holds one characteristic of a product as a plain bean: uid, description, sale price variation,
 * barcode, state, owning product code, a list of ProdutoCaracteristicaValor values and optional
 * ProductStock details. The accessors only read and write fields, with no checks and no copies.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.api.zapi.model.ProductStock;

public class ProdutoCaracteristica {

    /**
     * These fields have package access, unlike stockinfo, so classes in this package can read or
     * write them without the accessors.
     */
    int uid;
    String descricao;
    double variacao_preco_venda;
    String codigo_barras;
    int estado;
    /**
     * Null until set; getValores returns this list itself, so changes to it show here.
     */
    ArrayList<ProdutoCaracteristicaValor> valores;
    int produto;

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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getVariacao_preco_venda() {
        return variacao_preco_venda;
    }

    public void setVariacao_preco_venda(double variacao_preco_venda) {
        this.variacao_preco_venda = variacao_preco_venda;
    }

    public String getCodigo_barras() {
        return codigo_barras;
    }

    public void setCodigo_barras(String codigo_barras) {
        this.codigo_barras = codigo_barras;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public ArrayList<ProdutoCaracteristicaValor> getValores() {
        return valores;
    }

    public void setValores(ArrayList<ProdutoCaracteristicaValor> valores) {
        this.valores = valores;
    }

    public ProductStock getStockinfo() {
        return stockinfo;
    }

    public void setStockinfo(ProductStock stockinfo) {
        this.stockinfo = stockinfo;
    }

    private ProductStock stockinfo;
}
