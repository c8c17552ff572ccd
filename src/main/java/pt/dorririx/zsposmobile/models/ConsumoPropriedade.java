/*
 * Holds one property value chosen for a consumed product, with its quantity and a link to the
 * Property it belongs to. It also provides a copy helper that Consumo.copy calls for each entry
 * when a line is duplicated.
 */
package pt.dorririx.zsposmobile.models;

import java.io.Serializable;

public class ConsumoPropriedade implements Serializable {

    /**
     * Fields are package-private, so other classes in this package can read and set them without
     * going through the accessors.
     */
    int codigo;
    int cod_produto;    // Codigo produto
    int cod_propriedade;
    int uid_propriedade;
    String valor_propriedade;
    double quantidade;

    Property propriedade;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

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

    public int getUid_propriedade() {
        return uid_propriedade;
    }

    public void setUid_propriedade(int uid_propriedade) {
        this.uid_propriedade = uid_propriedade;
    }

    public String getValor_propriedade() {
        return valor_propriedade;
    }

    public void setValor_propriedade(String valor_propriedade) {
        this.valor_propriedade = valor_propriedade;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public Property getPropriedade() {
        return propriedade;
    }

    public void setPropriedade(Property propriedade) {
        this.propriedade = propriedade;
    }

    /**
     * Creates a new object with the same codes, value and quantity. The Property reference is
     * shared rather than duplicated, so changes made to that Property through either object show
     * in both.
     */
    public static ConsumoPropriedade copy(ConsumoPropriedade _consumopropriedade) {
        ConsumoPropriedade c = new ConsumoPropriedade();
        c.setCodigo(_consumopropriedade.getCodigo());
        c.setCod_produto(_consumopropriedade.getCod_produto());
        c.setCod_propriedade(_consumopropriedade.getCod_propriedade());
        c.setValor_propriedade(_consumopropriedade.getValor_propriedade());
        c.setQuantidade(_consumopropriedade.getQuantidade());
        c.setPropriedade(_consumopropriedade.getPropriedade());

        return c;
    }

}
