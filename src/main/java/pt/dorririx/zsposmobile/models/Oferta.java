/*
 * Holds one mutable offer record as a plain bean, with no constructor logic and no checks in any
 * setter. Callers fill it field by field and read it back through the matching getters. Every date
 * and time value is kept as a String, so nothing here parses or compares them. Numeric fields left
 * unset keep Java's default of 0 or 0.0, and the String fields stay null until they are set.
 */
package pt.dorririx.zsposmobile.models;

public class Oferta {
    /**
     * The date, time and lastupdate fields are stored exactly as given, so any format is the
     * caller's to keep.
     */
    private String data;
    private String datahora;
    private int mesa;
    private int empid;
    /**
     * The codigo and idcx fields are separate ints declared together, each with its own getter and
     * setter.
     */
    private int codigo, idcx;
    private String descricao;
    /**
     * Quantity is a double, so fractional amounts such as 0.5 can be stored as they are.
     */
    private double qtd;
    /**
     * The valor, precocompra and precovenda amounts are independent doubles, and nothing here
     * derives one from another.
     */
    private double valor, precocompra;
    /**
     * The motivo field holds only a numeric code, and motivodesc holds its text separately, so the
     * two can drift apart unless the caller sets both.
     */
    private int motivo;
    private String motivodesc;
    private int posto;
    private String datahora_pedido;
    private int subcontaId;
    private int id;
    private String lastupdate;
    private double precovenda;

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getSubcontaId() {
        return subcontaId;
    }

    public void setSubcontaId(int subcontaId) {
        this.subcontaId = subcontaId;
    }

    public int getIdcx() {
        return idcx;
    }

    public void setIdcx(int idcx) {
        this.idcx = idcx;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDatahora() {
        return datahora;
    }

    public void setDatahora(String datahora) {
        this.datahora = datahora;
    }

    public int getMesa() {
        return mesa;
    }

    public void setMesa(int mesa) {
        this.mesa = mesa;
    }

    public int getEmpid() {
        return empid;
    }

    public void setEmpid(int empid) {
        this.empid = empid;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getQtd() {
        return qtd;
    }

    public void setQtd(double qtd) {
        this.qtd = qtd;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public int getMotivo() {
        return motivo;
    }

    public void setMotivo(int motivo) {
        this.motivo = motivo;
    }

    public String getMotivodesc() {
        return motivodesc;
    }

    public void setMotivodesc(String motivodesc) {
        this.motivodesc = motivodesc;
    }

    public int getPosto() {
        return posto;
    }

    public void setPosto(int posto) {
        this.posto = posto;
    }

    public String getDatahora_pedido() {
        return datahora_pedido;
    }

    public void setDatahora_pedido(String datahora_pedido) {
        this.datahora_pedido = datahora_pedido;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public double getPrecocompra() {
        return precocompra;
    }

    public void setPrecocompra(double precocompra) {
        this.precocompra = precocompra;
    }

    public double getPrecovenda() {
        return precovenda;
    }

    public void setPrecovenda(double precovenda) {
        this.precovenda = precovenda;
    }
}
