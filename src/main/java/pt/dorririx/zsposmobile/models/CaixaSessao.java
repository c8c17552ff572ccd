/*
 * Holds one session record with most of CaixaDia's fields, minus numordem and aberto, plus empid,
 * saldoinicial, saldofinal, status and contado, and five lists of detail rows. setDataopen is the
 * only method that changes its input before storing it; every other setter overwrites one field
 * and every getter returns it. Two row types are static and two are inner classes that need an
 * enclosing CaixaSessao. Most scalar fields are package-private, so same-package code can write
 * them directly and skip the setDataopen padding.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;

public class CaixaSessao {
    /**
     * Package-private with no modifier; like the other fields below without private, it is
     * reachable from any class in this package.
     */
    int empid;
    String data;
    String dataopen;
    String opencx;
    String dataclose;
    String closecx;
    int caixa;
    int idcx;
    /**
     * loja, entradascx, saidascx and the five lists are private, so only the accessors reach them.
     */
    private int loja;
    /**
     * saldoinicial and saldofinal are stored independently; nothing here computes either from the
     * totals or the lists.
     */
    double saldoinicial;
    double saldofinal;
    double cc;
    double vd;
    double nc;
    double rc;
    double movimento;
    double num;
    double chq;
    double deb;
    double crd;
    double mbway;
    double meowallet;
    double ft;
    double fs;
    double etk;
    double tk;
    private double entradascx;
    private double saidascx;
    /**
     * status, contado and sync start at 0 and accept any int.
     */
    int status;
    int contado;
    int sync;
    /**
     * The lists start as null, so each getter returns null until its setter runs.
     */
    private ArrayList<PagamentosCaixa> pagamentoscaixa;
    private ArrayList<IvasCaixa> ivascaixa;
    private ArrayList<ProdutosCaixa> produtoscaixa;
    private ArrayList<FamSubFamCaixa> familiascaixa;
    private ArrayList<SaidasCaixa> saidascaixa;

    /**
     * A static nested class, so it is built without an enclosing CaixaSessao (models.caixa uses it
     * too). The rows of PagamentosCaixa, ProdutosCaixa and FamSubFamCaixa carry their own idcx,
     * which the matching CaixaDia rows do not.
     */
    public static class PagamentosCaixa {
        private int idcx;
        private String data;
        private int tipo;
        /**
         * The double here is valor, where CaixaDia.PagamentoDia has total, so code copying between
         * the two must map one name to the other.
         */
        private double valor;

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

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }

    /**
     * Inner class, unlike PagamentosCaixa and ProdutosCaixa: it is created through an existing
     * session, as sessao.new IvasCaixa(), and holds a hidden reference to it.
     */
    public class IvasCaixa {
        private int idcx;
        private String data;
        /**
         * taxa, total, iva and incidencia are separate values; none is derived from another here.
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
     * A static nested class like PagamentosCaixa, built without an enclosing CaixaSessao.
     */
    public static class ProdutosCaixa {
        private int idcx;
        private String data;
        private int codigo;
        private String descricao;
        /**
         * qtd and total are independent doubles; total is not computed from qtd.
         */
        private double qtd;
        private double total;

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
     * Inner class like IvasCaixa, so building one needs an enclosing CaixaSessao; familia and
     * subfamilia default to 0 when unset.
     */
    public class FamSubFamCaixa {
        private int idcx;
        private String data;
        private int familia;
        private int subfamilia;
        private String descricao;
        private double qtd;
        private double total;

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

    public int getIdcx() {
        return idcx;
    }

    public void setIdcx(int idcx) {
        this.idcx = idcx;
    }

    public int getCaixa() {
        return caixa;
    }

    public void setCaixa(int caixa) {
        this.caixa = caixa;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the padded form when setDataopen stored it; a value written straight to the
     * package-private field comes back as written.
     */
    public String getDataopen() {
        return dataopen;
    }

    /**
     * Any non-null value shorter than 19 characters gets the 9-character suffix: a 10-character
     * value becomes 19 long, and a 16-character one also gets it and becomes 25. Null and values
     * of 19 or more characters are stored unchanged.
     */
    public void setDataopen(String dataopen) {
        // a date without time gets midnight appended
        if (dataopen != null && dataopen.length() < 19) {
            this.dataopen = dataopen + " 00:00:00";
        } else {
            this.dataopen = dataopen;
        }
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

    /**
     * Stored as given, with no time appended, so a short dataclose stays short even when dataopen
     * was padded.
     */
    public void setDataclose(String dataclose) {
        this.dataclose = dataclose;
    }

    public String getClosecx() {
        return closecx;
    }

    public void setClosecx(String closecx) {
        this.closecx = closecx;
    }

    public double getSaldoinicial() {
        return saldoinicial;
    }

    public void setSaldoinicial(double saldoinicial) {
        this.saldoinicial = saldoinicial;
    }

    public double getSaldofinal() {
        return saldofinal;
    }

    public void setSaldofinal(double saldofinal) {
        this.saldofinal = saldofinal;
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

    public double getNc() {
        return nc;
    }

    public void setNc(double nc) {
        this.nc = nc;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public double getFs() {
        return fs;
    }

    public void setFs(double fs) {
        this.fs = fs;
    }

    /**
     * Returns the int field widened to double, so a stored 1 reads back as 1.0 while setContado
     * takes an int.
     */
    public double getContado() {
        return contado;
    }

    public void setContado(int contado) {
        this.contado = contado;
    }

    public int getEmpid() {
        return empid;
    }

    public void setEmpid(int empid) {
        this.empid = empid;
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

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    /**
     * Returns the stored list itself, so edits through it change this session; the method name
     * capitalises Caixa while the field is pagamentoscaixa.
     */
    public ArrayList<PagamentosCaixa> getPagamentosCaixa() {
        return pagamentoscaixa;
    }

    /**
     * Keeps the caller's reference rather than copying, and a null argument makes the getter
     * return null.
     */
    public void setPagamentosCaixa(ArrayList<PagamentosCaixa> pagamentosCaixa) {
        this.pagamentoscaixa = pagamentosCaixa;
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
     * Returns the live IvasCaixa list, or null until setIvascaixa runs.
     */
    public ArrayList<IvasCaixa> getIvascaixa() {
        return ivascaixa;
    }

    public void setIvascaixa(ArrayList<IvasCaixa> ivascaixa) {
        this.ivascaixa = ivascaixa;
    }

    public ArrayList<ProdutosCaixa> getProdutoscaixa() {
        return produtoscaixa;
    }

    /**
     * Stores the caller's ProdutosCaixa list by reference.
     */
    public void setProdutoscaixa(ArrayList<ProdutosCaixa> produtoscaixa) {
        this.produtoscaixa = produtoscaixa;
    }

    public ArrayList<FamSubFamCaixa> getFamiliascaixa() {
        return familiascaixa;
    }

    /**
     * Stores the FamSubFamCaixa list by reference; its rows are inner-class instances tied to
     * whichever CaixaSessao created them, which need not be this one.
     */
    public void setFamiliascaixa(ArrayList<FamSubFamCaixa> familiascaixa) {
        this.familiascaixa = familiascaixa;
    }

    public double getEntradascx() {
        return entradascx;
    }

    /**
     * entradascx is stored as given, like every total here.
     */
    public void setEntradascx(double entradascx) {
        this.entradascx = entradascx;
    }

    public double getSaidascx() {
        return saidascx;
    }

    /**
     * saidascx is stored as given; nothing here recomputes it from the saidascaixa list.
     */
    public void setSaidascx(double saidascx) {
        this.saidascx = saidascx;
    }

    public ArrayList<SaidasCaixa> getSaidascaixa() {
        return saidascaixa;
    }

    /**
     * Keeps the caller's SaidasCaixa list by reference, the same list type CaixaDia holds.
     */
    public void setSaidascaixa(ArrayList<SaidasCaixa> saidascaixa) {
        this.saidascaixa = saidascaixa;
    }
}
