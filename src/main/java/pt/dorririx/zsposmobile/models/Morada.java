/*
 * Holds one client address as plain fields with getters and setters. cliente ties it to a client
 * by number, and tipo tells which kind of address it is. No method formats or validates the
 * address.
 */
package pt.dorririx.zsposmobile.models;

/**
 * Client address, row of clientes_moradas. tipo 0 is another address, 1 the transport address.
 */
public class Morada {

    private int codigo;
    /**
     * An int reference to the client; nothing here checks that the client exists.
     */
    private int cliente;
    private String morada;
    /**
     * The postal code is split into two String parts, so each part keeps any leading zeros that an
     * int would drop.
     */
    private String codpostal4;
    private String codpostal3;
    private String localidade;
    private String telefone;
    private String fax;
    private String telemovel;
    private String nome_contacto;
    /**
     * tipo defaults to 0, so a Morada whose tipo is never set counts as another address, not the
     * transport one.
     */
    private int tipo;

    /**
     * Every String field, the contact name included, starts null until it is set.
     */
    public Morada() {}

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
    }

    public String getCodpostal4() {
        return codpostal4;
    }

    public void setCodpostal4(String codpostal4) {
        this.codpostal4 = codpostal4;
    }

    public String getCodpostal3() {
        return codpostal3;
    }

    public void setCodpostal3(String codpostal3) {
        this.codpostal3 = codpostal3;
    }

    public String getLocalidade() {
        return localidade;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    public String getNome_contacto() {
        return nome_contacto;
    }

    public void setNome_contacto(String nome_contacto) {
        this.nome_contacto = nome_contacto;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
