/*
 * Describes one consumed item line: its quantity, prices, VAT, employee, timestamp and optional
 * lists of properties and complementary products. copy duplicates those lists element by element
 * so the new line can be edited on its own. Observations are normalized so that getObs never
 * returns null. The tax type is kept as a raw code string, which getTiposaft converts to a
 * TipoSaft on every read.
 */
package pt.dorririx.zsposmobile.models;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Consumo implements Serializable {

    private double qtd;

    private int Id_Produto;

    private String Descricao;

    private double Preco;

    private double Iva;

    private double Valor;

    private int EmpID;

    private long datahora;

    private int Codigo;

    private int deleted;

    private int selected;

    /**
     * Public, unlike the other fields, and copy assigns it directly.
     */
    public String unitName;

    private double ValorUn;

    private String obs;

    private int uid_propriedade;

    private int uid_caracteristica;

    /**
     * Null and empty both mean the line has no properties; hasPropriedades checks for both.
     */
    private ArrayList<ConsumoPropriedade> consumo_propriedades;

    private ArrayList<ProdutoComplementar> complementares;
    /**
     * Raw code as passed to setTiposaft; it is read back only through TipoSaft.fromCode.
     */
    private String tiposaft;
    private int subcontaId;
    private int agrupar;
    private double valorSDR;

    /**
     * Builds a separate Consumo whose property and complementary lists hold copies made by
     * ConsumoPropriedade.copy and ProdutoComplementar.copy. Editing the entries of the copy's
     * lists therefore leaves the source's entries alone. A null or empty source list leaves the
     * copy's list null, which hasPropriedades and hasComplements both treat as absent.
     */
    public static Consumo copy(Consumo _consumo) {
        Consumo c = new Consumo();
        c.setCodigo(_consumo.getCodigo());
        c.unitName = _consumo.unitName;
        c.setId_Produto(_consumo.getId_Produto());
        c.setDescricao(_consumo.getDescricao());
        c.setPreco(_consumo.getPreco());
        c.setIva(_consumo.getIva());
        c.setValor(_consumo.getValor());
        c.setValorUn(_consumo.getValorUn());
        c.setEmpID(_consumo.getEmpID());
        c.setDatahora(_consumo.getDatahora());
        c.setQtd(_consumo.getQtd());
        c.setDeleted(_consumo.getDeleted());
        // getObs already turns null into an empty string, so the copy never holds a null
        // observation.
        c.setObs(_consumo.getObs());
        c.setUid_propriedade(_consumo.getUid_propriedade());
        c.setUid_caracteristica(_consumo.getUid_caracteristica());
        if (_consumo.getConsumo_propriedades() != null && !_consumo.getConsumo_propriedades().isEmpty()) {
            ArrayList<ConsumoPropriedade> conprop = new ArrayList<>();
            for (ConsumoPropriedade cp : _consumo.getConsumo_propriedades())
                conprop.add(ConsumoPropriedade.copy(cp));
            c.setConsumo_propriedades(conprop);
        }
        if (_consumo.getComplementares() != null && !_consumo.getComplementares().isEmpty()) {
            ArrayList<ProdutoComplementar> complementares = new ArrayList<>();
            for (ProdutoComplementar cp : _consumo.getComplementares())
                complementares.add(ProdutoComplementar.copy(cp));
            c.setComplementares(complementares);
        }
        // These four fields are assigned directly. tiposaft must stay the raw string because
        // getTiposaft returns a converted TipoSaft, which setTiposaft cannot accept.
        c.tiposaft = _consumo.tiposaft;
        c.subcontaId = _consumo.subcontaId;
        c.agrupar = _consumo.agrupar;
        c.valorSDR = _consumo.valorSDR;

        return c;
    }

    public double getValorSDR() {
        return valorSDR;
    }

    public void setValorSDR(double valorSDR) {
        this.valorSDR = valorSDR;
    }

    public int getSubcontaId() {
        return subcontaId;
    }

    public void setSubcontaId(int subcontaId) {
        this.subcontaId = subcontaId;
    }

    /**
     * True when the stored code converts to TipoSaft.CARREGAMENTO_CASHLESS; the conversion runs
     * again on every call.
     */
    public boolean isZicket() {
        return getTiposaft() == TipoSaft.CARREGAMENTO_CASHLESS;
    }

    public int getUid_caracteristica() {
        return uid_caracteristica;
    }

    public void setUid_caracteristica(int uid_caracteristica) {
        this.uid_caracteristica = uid_caracteristica;
    }

    public int getUid_propriedade() {
        return uid_propriedade;
    }

    public void setUid_propriedade(int uid_propriedade) {
        this.uid_propriedade = uid_propriedade;
    }

    public ArrayList<ConsumoPropriedade> getConsumo_propriedades() {
        return consumo_propriedades;
    }

    public void setConsumo_propriedades(ArrayList<ConsumoPropriedade> consumo_propriedades) {
        this.consumo_propriedades = consumo_propriedades;
    }

    /**
     * False both for a null list and for an empty one.
     */
    public boolean hasPropriedades() {
        return consumo_propriedades != null && !consumo_propriedades.isEmpty();
    }

    public double getQtd() {
        return qtd;
    }

    public void setQtd(double qtd) {
        this.qtd = qtd;
    }

    public int getId_Produto() {
        return Id_Produto;
    }

    public void setId_Produto(int id_Produto) {
        Id_Produto = id_Produto;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public double getPreco() {
        return Preco;
    }

    public void setPreco(double preco) {
        Preco = preco;
    }

    public double getIva() {
        return Iva;
    }

    public void setIva(double iva) {
        Iva = iva;
    }

    public double getValor() {
        return Valor;
    }

    public void setValor(double valor) {
        Valor = valor;
    }

    public int getEmpID() {
        return EmpID;
    }

    public void setEmpID(int empID) {
        EmpID = empID;
    }

    /**
     * Timestamp held as a long; the setter names its argument ms.
     */
    public long getDatahora() { return datahora; }

    public void setDatahora(long ms) { datahora = ms; }

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }


    public double getValorUn() {

        return ValorUn;
    }

    public void setValorUn(double valorUn) {
        ValorUn = valorUn;
    }

    /**
     * Never returns null: a field that was never set reads as an empty string.
     */
    public String getObs() {
        return Objects.requireNonNullElse(obs, "");
    }

    /**
     * Null input is stored as an empty string.
     */
    public void setObs(String obs) {
        this.obs = Objects.requireNonNullElse(obs, "");
    }

    public ArrayList<ProdutoComplementar> getComplementares() {
        return complementares;
    }

    public void setComplementares(ArrayList<ProdutoComplementar> complementares) {
        this.complementares = complementares;
    }

    /**
     * False both for a null list and for an empty one, matching how copy leaves such lists null.
     */
    public boolean hasComplements() {
        return complementares != null && !complementares.isEmpty();
    }

    /**
     * Converts on each call; what comes back for an unknown or null code depends on
     * TipoSaft.fromCode.
     */
    public TipoSaft getTiposaft() {
        return TipoSaft.fromCode(this.tiposaft);
    }

    public void setTiposaft(String tiposaft) {
        this.tiposaft = tiposaft;
    }

    public int getAgrupar() {
        return agrupar;
    }

    public void setAgrupar(int agrupar) {
        this.agrupar = agrupar;
    }
}
