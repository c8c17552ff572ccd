/*
 * Holds one recorded property value for a product on a document line, as plain fields with getters
 * and setters. The document is named by loja, doc, serie and numero together, the product by
 * idproduto, and the property by idpropriedade and uid_propriedade. Nothing here checks these
 * against each other.
 */
package pt.dorririx.zsposmobile.models;

/**
 * Property value recorded on a document line, row of movimentos_propriedades.
 */
public class MovimentoPropriedade {

    /**
     * id is 0 on a new instance until it is set.
     */
    private int id;
    private int loja;
    /**
     * doc and serie are Strings and numero is an int; together with loja they name one document.
     */
    private String doc;
    private int numero;
    private String serie;
    private int idproduto;
    private int uid_propriedade;
    private int idpropriedade;
    /**
     * The value is held as text whatever the property's data type, so dates or numbers arrive here
     * already formatted.
     */
    private String valor_propriedade;
    /**
     * quantidade is a double, so fractional quantities such as 1.5 are kept.
     */
    private double quantidade;
    private String lastupdate;

    public MovimentoPropriedade() {}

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

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public int getIdproduto() {
        return idproduto;
    }

    public void setIdproduto(int idproduto) {
        this.idproduto = idproduto;
    }

    public int getUid_propriedade() {
        return uid_propriedade;
    }

    public void setUid_propriedade(int uid_propriedade) {
        this.uid_propriedade = uid_propriedade;
    }

    public int getIdpropriedade() {
        return idpropriedade;
    }

    public void setIdpropriedade(int idpropriedade) {
        this.idpropriedade = idpropriedade;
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

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
