/*
 * A bean that groups identifiers (idcx, loja, caixa, numordem), text open and close fields, many
 * double amounts, and lists of PagamentoDia, IvasCaixa, ProdutosCaixa, FamSubFamCaixa and
 * SaidasCaixa rows. Its accessors only store and return values: no amount is computed and no list
 * is copied, so this object and its callers share the same list objects. getData is the only
 * getter that changes what it returns, mapping null to an empty string. Product rows use
 * CaixaSessao.ProdutosCaixa, so both bean types hold rows of the same shape.
 */
package pt.dorririx.zsposmobile.models.caixa;

import java.util.ArrayList;
import java.util.List;

import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa;

public class CaixaDia {

    private int idcx;
    private int loja;
    private String data;
    /**
     * Defaults to 1 rather than 0, so an object that never gets setCaixa reports 1.
     */
    private int caixa = 1;
    private String opencx;
    private String dataopen;
    private String closecx;
    private String dataclose;
    /**
     * The double fields from cc through mbway, and entradascx, saidascx, zicket and zt further
     * down, start at 0.0 and are stored exactly as given, with floating-point rounding and no sign
     * or range checks.
     */
    private double cc;
    private double rc;
    private double num;
    private double movimento;
    private double chq;
    private double deb;
    private double crd;
    /**
     * Stored as a plain int; no allowed values are enforced here.
     */
    private int aberto;
    private int sync;
    private double fs;
    private int numordem;
    private double etk;
    private double ft;
    private double nc;
    private double tk;
    private double vd;
    private double meowallet;
    private double mbway;
    /**
     * Every list field starts as null, and its getter returns null until the matching setter is
     * called.
     */
    private List<PagamentoDia> pagamentosdia ;
    /**
     * ivasdia, produtosdia and familiasdia are typed ArrayList rather than List, so their setters
     * accept only ArrayList at compile time, unlike pagamentosdia and saidascaixa.
     */
    private ArrayList<IvasCaixa> ivasdia;
    private ArrayList<ProdutosCaixa> produtosdia;
    private ArrayList<FamSubFamCaixa> familiasdia;
    private double entradascx;
    private double saidascx;
    private List<SaidasCaixa> saidascaixa;
    private double zicket;
    private double zt;

    /**
     * Leaves every field at its Java default except caixa, which its initializer sets to 1.
     */
    public CaixaDia() {
    }

    public double getZt() {
        return zt;
    }

    public void setZt(double zt) {
        this.zt = zt;
    }

    public double getZicket() {
        return zicket;
    }

    public void setZicket(double zicket) {
        this.zicket = zicket;
    }

    public String getDataopen() {
        return dataopen;
    }

    public void setDataopen(String dataopen) {
        this.dataopen = dataopen;
    }

    public String getOpencx() {
        return opencx;
    }

    public void setOpencx(String opencx) {
        this.opencx = opencx;
    }

    public String getDataclose() {
        return dataclose;
    }

    public void setDataclose(String dataclose) {
        this.dataclose = dataclose;
    }

    public String getClosecx() {
        return closecx;
    }

    public void setClosecx(String closecx) {
        this.closecx = closecx;
    }

    public double getCc() {
        return cc;
    }

    public void setCc(double cc) {
        this.cc = cc;
    }

    public double getRc() { return rc; }

    public void setRc(double rc) { this.rc = rc; }

    public double getMovimento() {
        return movimento;
    }

    public void setMovimento(double movimento) {
        this.movimento = movimento;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getChq() {
        return chq;
    }

    public void setChq(double chq) {
        this.chq = chq;
    }

    public double getDeb() {
        return deb;
    }

    public void setDeb(double deb) {
        this.deb = deb;
    }

    public double getCrd() {
        return crd;
    }

    public void setCrd(double crd) {
        this.crd = crd;
    }

    public int getCaixa() {
        return caixa;
    }

    public void setCaixa(int caixa) {
        this.caixa = caixa;
    }

    public double getFs() {
        return fs;
    }

    public void setFs(double fs) {
        this.fs = fs;
    }

    public int getSync() { return sync; }

    public void setSync(int sync) { this.sync = sync; }

    public double getEtk() {
        return etk;
    }

    public void setEtk(double etk) {
        this.etk = etk;
    }

    public double getFt() {
        return ft;
    }

    public void setFt(double ft) {
        this.ft = ft;
    }

    public String getData() {
        // Returns "" for a null date without writing it back, so the field itself can still be
        // null.
        return this.data == null ? "" : this.data;
    }

    public void setData(String data) {
        // Accepts null, which getData then masks as "".
        this.data = data;
    }

    public int getAberto() {
        return aberto;
    }

    public void setAberto(int aberto) {
        this.aberto = aberto;
    }

    public int getIdcx() {
        return idcx;
    }

    public void setIdcx(int idcx) {
        this.idcx = idcx;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public List<PagamentoDia> getPagamentosdia() {
        // Returns the stored list itself, so changes a caller makes to it show up in this object.
        return pagamentosdia;
    }

    public void setPagamentosdia(List<PagamentoDia> pagamentosdia) {
        // Keeps the caller's list reference rather than a copy.
        this.pagamentosdia = pagamentosdia;
    }

    public double getNc() {
        return nc;
    }

    public void setNc(double nc) {
        this.nc = nc;
    }

    public double getTk() {
        return tk;
    }

    public void setTk(double tk) {
        this.tk = tk;
    }

    public double getVd() {
        return vd;
    }

    public void setVd(double vd) {
        this.vd = vd;
    }

    public double getMeowallet() {
        return meowallet;
    }

    public void setMeowallet(double meowallet) {
        this.meowallet = meowallet;
    }

    public double getMbway() {
        return mbway;
    }

    public void setMbway(double mbway) {
        this.mbway = mbway;
    }

    public ArrayList<IvasCaixa> getIvasdia() {
        return ivasdia;
    }

    public void setIvasdia(ArrayList<IvasCaixa> ivasdia) {
        this.ivasdia = ivasdia;
    }

    public ArrayList<ProdutosCaixa> getProdutosdia() {
        return produtosdia;
    }

    public void setProdutosdia(ArrayList<ProdutosCaixa> produtosdia) {
        this.produtosdia = produtosdia;
    }

    public ArrayList<FamSubFamCaixa> getFamiliasdia() {
        return familiasdia;
    }

    public void setFamiliasdia(ArrayList<FamSubFamCaixa> familiasdia) {
        this.familiasdia = familiasdia;
    }

    public int getNumordem() {
        return numordem;
    }

    public void setNumordem(int numordem) {
        this.numordem = numordem;
    }

    public double getEntradascx() {
        return entradascx;
    }

    public void setEntradascx(double entradascx) {
        this.entradascx = entradascx;
    }

    public double getSaidascx() {
        return saidascx;
    }

    public void setSaidascx(double saidascx) {
        this.saidascx = saidascx;
    }

    public List<SaidasCaixa> getSaidascaixa() {
        return saidascaixa;
    }

    public void setSaidascaixa(List<SaidasCaixa> saidascaixa) {
        this.saidascaixa = saidascaixa;
    }


    /**
     * Row type for pagamentosdia with text data, an int tipo and a double total; it has no
     * identifier field of its own.
     */
    public static class PagamentoDia{
        private String data;
        private int tipo;
        private double total;

        /**
         * Leaves data null and tipo and total at 0.
         */
        public PagamentoDia() {}

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }
}
