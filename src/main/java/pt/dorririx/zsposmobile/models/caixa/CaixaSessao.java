/*
 * A bean that groups identifiers, text open and close fields, many double amounts and several row
 * lists, with accessors that only store and return values, apart from setDataopen. setDataopen
 * pads a date-only value with a midnight time; because Gson fills fields directly, JSON input
 * skips that padding. Gson reads the numCaixa list from the JSON key "numcaixa" and every other
 * field from its Java name. The nested PagamentosCaixa and ProdutosCaixa row types fill
 * pagamentoscaixa and produtoscaixa, and CaixaDia reuses ProdutosCaixa for its own product list.
 */
package pt.dorririx.zsposmobile.models.caixa;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CaixaSessao {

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
     * The double fields from cc to nc, and the later amounts up to zt, start at 0.0 and are stored
     * as given, with no sign or range check.
     */
    private double cc;
    private double rc;
    private double num;
    private double movimento;
    private double chq;
    private double deb;
    private double crd;
    private double nc;
    /**
     * The JSON key "numcaixa" differs in case from the field name, so this annotation is what
     * binds it; without it Gson would look for "numCaixa".
     */
    @SerializedName("numcaixa")
    private List<NumCaixa> numCaixa;
    /**
     * status, contado and empid are plain ints with no allowed values enforced here.
     */
    private int status;
    private int sync;
    private double fs;
    private int contado;
    private int empid;
    private double etk;
    private double ft;
    /**
     * Gson uses the lower-case field name "pagamentoscaixa" as the JSON key, even though the
     * accessors are named getPagamentosCaixa and setPagamentosCaixa.
     */
    private List<PagamentosCaixa> pagamentoscaixa;
    /**
     * saldoinicial and saldofinal are independent doubles; nothing here derives one from the other
     * or from the other amounts.
     */
    private double saldoinicial;
    private double saldofinal;
    private double tk;
    private double vd;
    private double meowallet;
    private double mbway;
    /**
     * The three ArrayList-typed fields accept only ArrayList through their setters, while
     * pagamentoscaixa, numCaixa and saidascaixa accept any List.
     */
    private ArrayList<IvasCaixa> ivascaixa;
    private ArrayList<ProdutosCaixa> produtoscaixa;
    private ArrayList<FamSubFamCaixa> familiascaixa;
    private double entradascx;
    private double saidascx;
    private List<SaidasCaixa> saidascaixa;
    private double zicket;
    private double zt;

    /**
     * Leaves the lists null, text fields null and numbers 0, except caixa, which is 1.
     */
    public CaixaSessao() {
    }

    public double getZt() {
        return zt;
    }

    public void setZt(double zt) {
        this.zt = zt;
    }

    public List<NumCaixa> getNumCaixa() {
        return numCaixa;
    }

    public void setNumCaixa(List<NumCaixa> numCaixa) {
        this.numCaixa = numCaixa;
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
        // Returns the field as stored and may return null, unlike CaixaDia.getData, which maps
        // null to "".
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataopen() {
        return dataopen;
    }

    public void setDataopen(String dataopen) {
        // A null value or one with at least 19 characters is stored unchanged; shorter text gets "
        // 00:00:00" appended, so a 10-character date-only value becomes 10 + 9 = 19 characters and
        // is not padded again if set a second time.
        if(dataopen == null || dataopen.length()>=19) {
            this.dataopen = dataopen;
        }else {
            // Appends the time to any shorter input without checking its format, so a value of 15
            // characters becomes 24.
            this.dataopen = dataopen + " 00:00:00";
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

    public void setDataclose(String dataclose) {
        // Stores the value unchanged, with none of the padding that setDataopen applies.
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

    public double getRc() { return rc; }

    public void setRc(double rc) { this.rc = rc; }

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

    public int getSync() { return sync; }

    public void setSync(int sync) { this.sync = sync; }

    public double getFs() {
        return fs;
    }

    public void setFs(double fs) {
        this.fs = fs;
    }

    public int getContado() {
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

    public List<PagamentosCaixa> getPagamentosCaixa() {
        // Returns the stored list itself, so changes a caller makes are shared with this object.
        return pagamentoscaixa;
    }

    public void setPagamentosCaixa(List<PagamentosCaixa> pagamentosCaixa) {
        // Keeps the caller's list reference; changes made to it later show up here.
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

    public ArrayList<IvasCaixa> getIvascaixa() {
        // Returns the stored list, or null if it was never set.
        return ivascaixa;
    }

    public void setIvascaixa(ArrayList<IvasCaixa> ivascaixa) {
        this.ivascaixa = ivascaixa;
    }

    public ArrayList<ProdutosCaixa> getProdutoscaixa() {
        return produtoscaixa;
    }

    public void setProdutoscaixa(ArrayList<ProdutosCaixa> produtoscaixa) {
        // Keeps the caller's list reference rather than a copy.
        this.produtoscaixa = produtoscaixa;
    }

    public ArrayList<FamSubFamCaixa> getFamiliascaixa() {
        return familiascaixa;
    }

    public void setFamiliascaixa(ArrayList<FamSubFamCaixa> familiascaixa) {
        this.familiascaixa = familiascaixa;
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
        // Keeps the caller's list reference rather than a copy.
        this.saidascaixa = saidascaixa;
    }

    public double getZicket() {
        return zicket;
    }

    public void setZicket(double zicket) {
        this.zicket = zicket;
    }

    /**
     * A static nested class, so it is built without an enclosing CaixaSessao. The rows of
     * PagamentosCaixa, ProdutosCaixa and FamSubFamCaixa carry their own idcx, which the matching
     * CaixaDia rows do not.
     */
    public static class PagamentosCaixa {
        /**
         * tipo is stored as a plain int with no range check, and valor is a double stored as
         * given.
         */
        private int idcx;
        /**
         * Plain text with none of the padding that setDataopen applies to the session.
         */
        private String data;
        private int tipo;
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
     * A static nested class like PagamentosCaixa, built without an enclosing CaixaSessao.
     */
    public static class ProdutosCaixa {
        /**
         * qtd and total are both doubles, so fractional quantities are allowed, and nothing here
         * ties total to qtd.
         */
        private int idcx;
        /**
         * Stored as given, with no format check.
         */
        private String data;
        private int codigo;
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

        /**
         * Returns the quantity unchanged; it may be zero, negative or fractional, since the setter
         * does not check it.
         */
        public double getQtd() {
            return qtd;
        }

        public void setQtd(double qtd) {
            this.qtd = qtd;
        }

        /**
         * Returns the amount as set, with no rounding applied here.
         */
        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }
}
