/*
 * Public-field record of a stock quantity for one product property value.
 */
package pt.dorririx.zsposmobile.models;

public class StockPropriedade {

    public int cod_produto;
    public int cod_propriedade;
    public String valor;
    public double qtd;
}
