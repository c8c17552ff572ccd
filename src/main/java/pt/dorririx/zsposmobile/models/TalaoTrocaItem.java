/*
 * Mutable item record with public fields whose defaults avoid null text.
 */
package pt.dorririx.zsposmobile.models;

public class TalaoTrocaItem {
    public int codigo = 0;
    public String descricao = "";
    public double qtd = 0.0;
    public boolean checked = true;
    public String obs = "";
}
