/*
 * Holds one record of identifiers, open and close strings, double totals and five lists of detail
 * rows, with one getter and one setter per field and no other logic. The four row types declared
 * here are inner classes, so each row needs an existing CaixaDia to be created. List setters keep
 * the caller's list itself, and list getters hand that same list back, so rows added anywhere show
 * up in every holder of the reference. Compared with CaixaSessao it has numordem and aberto but no
 * empid, saldoinicial, saldofinal, status or contado.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;

public class CaixaDia {
    /**
     * Unset int identifiers read as 0, which callers cannot tell apart from a real 0.
     */
    private int loja;
    private int idcx;
    private int caixa;
    /**
     * The five strings start as null and are stored exactly as given; unlike
     * CaixaSessao.setDataopen, nothing here appends a time to dataopen.
     */
    private String data;
    private String opencx;
    private String dataopen;
    private String closecx;
    private String dataclose;
    /**
     * Each double total starts at 0.0 and is only replaced by its setter; none is summed or
     * derived from the detail lists.
     */
    private double movimento;
    private double entradascx;
    private double saidascx;
    private double rc;
    private double cc;
    private double num;
    private double nc;
    private double tk;
    private double vd;
    private double chq;
    private double deb;
    private double crd;
    private double fs;
    private double ft;
    private double etk;
    /**
     * meowallet and mbway share one declaration but are separate totals, each with its own getter
     * and setter.
     */
    private double meowallet, mbway;
    /**
     * sync, numordem and aberto take any int; no setter limits their range.
     */
    private int sync;
    private int numordem;
    private int aberto;
    /**
     * All five lists start as null rather than empty, so a getter returns null until its setter
     * has run and callers must check before iterating.
     */
    private ArrayList<PagamentoDia> pagamentosdia;
    private ArrayList<IvasDia> ivasdia;
    private ArrayList<ProdutosDia> produtosdia;
    private ArrayList<FamSubFamDia> familiasdia;
    /**
     * ArrayList<SaidasCaixa> is the one list type CaixaSessao also declares, so the same list can
     * be handed from one model to the other unchanged.
     */
    private ArrayList<SaidasCaixa> saidascaixa;

    /**
     * Inner class: create it as caixaDia.new PagamentoDia(), since it keeps a hidden reference to
     * its enclosing CaixaDia. Its double is named total, where CaixaSessao.PagamentosCaixa has
     * valor, so copying between them maps one name to the other.
     */
    public class PagamentoDia {
        private String data;
        /**
         * tipo accepts any int; nothing here checks it against a known set.
         */
        private int tipo;
        private double total;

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

    /**
     * Inner class that matches CaixaSessao.IvasCaixa field for field, idcx included, so a row can
     * be copied across one setter at a time.
     */
    public class IvasDia {
        private int idcx;
        private String data;
        /**
         * taxa, total, iva and incidencia are independent; nothing derives one from the others, so
         * callers keep them consistent.
         */
        private double taxa;
        private double total;
        private double iva;
        private double incidencia;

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

        public double getTaxa() {
            return taxa;
        }

        public void setTaxa(double taxa) {
            this.taxa = taxa;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getIva() {
            return iva;
        }

        public void setIva(double iva) {
            this.iva = iva;
        }

        public double getIncidencia() {
            return incidencia;
        }

        public void setIncidencia(double incidencia) {
            this.incidencia = incidencia;
        }
    }

    /**
     * Inner class with the same fields as CaixaSessao.ProdutosCaixa apart from idcx; it also needs
     * an enclosing CaixaDia to be built.
     */
    public class ProdutosDia {
        private String data;
        private int codigo;
        private String descricao;
        /**
         * qtd is a double, so fractional values are kept as given.
         */
        private double qtd;
        private double total;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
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

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }

    /**
     * Inner class carrying familia and subfamilia as separate ints, both 0 when unset, alongside
     * its own descricao, qtd and total.
     */
    public class FamSubFamDia {
        private String data;
        private int familia;
        private int subfamilia;
        private String descricao;
        private double qtd;
        private double total;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getFamilia() {
            return familia;
        }

        public void setFamilia(int familia) {
            this.familia = familia;
        }

        public int getSubfamilia() {
            return subfamilia;
        }

        public void setSubfamilia(int subfamilia) {
            this.subfamilia = subfamilia;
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

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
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

    public double getRc() {
        return rc;
    }

    public void setRc(double rc) {
        this.rc = rc;
    }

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

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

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
        return data;
    }

    public void setData(String data) {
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

    /**
     * Returns the stored list itself, not a copy, so adding rows through it changes this CaixaDia;
     * null until set.
     */
    public ArrayList<PagamentoDia> getPagamentosdia() {
        return pagamentosdia;
    }

    /**
     * Keeps the caller's reference, so later edits to that list appear here; passing null clears
     * it.
     */
    public void setPagamentosdia(ArrayList<PagamentoDia> pagamentosdia) {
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

    /**
     * Same sharing as getPagamentosdia: the live IvasDia list, or null until setIvasdia runs.
     */
    public ArrayList<IvasDia> getIvasdia() {
        return ivasdia;
    }

    public void setIvasdia(ArrayList<IvasDia> ivasdia) {
        this.ivasdia = ivasdia;
    }

    /**
     * Returns the live ProdutosDia list, or null until setProdutosdia runs.
     */
    public ArrayList<ProdutosDia> getProdutosdia() {
        return produtosdia;
    }

    public void setProdutosdia(ArrayList<ProdutosDia> produtosdia) {
        this.produtosdia = produtosdia;
    }

    /**
     * Returns the live FamSubFamDia list stored in familiasdia, or null until set.
     */
    public ArrayList<FamSubFamDia> getFamiliasdia() {
        return familiasdia;
    }

    public void setFamiliasdia(ArrayList<FamSubFamDia> familiasdia) {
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

    /**
     * Stores saidascx as given; nothing here recomputes it from the saidascaixa list.
     */
    public void setSaidascx(double saidascx) {
        this.saidascx = saidascx;
    }

    public ArrayList<SaidasCaixa> getSaidascaixa() {
        return saidascaixa;
    }

    /**
     * Keeps the caller's SaidasCaixa list by reference, the same way the other list setters do.
     */
    public void setSaidascaixa(ArrayList<SaidasCaixa> saidascaixa) {
        this.saidascaixa = saidascaixa;
    }
}
