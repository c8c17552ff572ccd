/*
 * Holds one customer record for the point of sale and builds customers that are saved to the
 * client table. getClienteFinal assembles an in-memory walk-in consumer without writing anything,
 * and reads only the current store to get its country. createClientWithData looks a customer up
 * first by code, then by NIF plus name. It then either inserts a new row or rewrites the match's
 * contact and tax fields through DbAdapterClientes, using the current store code in both cases.
 * The remaining members are plain accessors: getNif and getContribuinte share one field, and
 * getCountrycode and setCountrycode read and write pais.
 */
package pt.dorririx.zsposmobile.models;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class Cliente implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes Java reject earlier
     * serialized objects with an InvalidClassException.
     */
    private static final long serialVersionUID = -4459613663602248223L;

    /**
     * createClientWithData maps this NIF to CODIGO_CLIENTE_FINAL instead of allocating a new code,
     * and getClienteFinal stamps it on the walk-in consumer.
     */
    public static final String NIF_CLIENTE_FINAL = "999999990";

    /**
     * Default value of codigo, so a Cliente that was never given a code can be told apart from the
     * real code 0.
     */
    public static final int UNINITIALIZED_CLIENT_CODE = -999999990;

    /**
     * Has the same value as CODIGO_CLIENTE_FINAL, so a code of 0 matches both constants.
     */
    public static final int CODIGO_SEM_CLIENTE = 0;

    public static final int CODIGO_CLIENTE_FINAL = 0;

    public static final int CODIGO_CLIENTE_MANUAL = 1;

    /**
     * When passed as opt and no existing client is found, createClientWithData keeps -1 as the new
     * client's code instead of allocating one.
     */
    public static final int CODIGO_CLIENTE_GUIA_GLOBAL = -1;

    /**
     * Starts as an empty list, so getMoradas returns a list even if setMoradas was never called.
     */
    private ArrayList<Morada> addresses = new ArrayList<>();

    public static final int CODIGO_CLIENTE_FINAL_OLD = -2;

    /**
     * Flag values for isento; getClienteFinal also uses NAO_ISENTO_IVA to fill sujeitopassivo.
     */
    public static final int NAO_ISENTO_IVA = 0;

    public static final int ISENTO_IVA = 1;

    private int codigo = UNINITIALIZED_CLIENT_CODE;

    private String nome;

    /**
     * Backs both getContribuinte/setContribuinte and getNif/setNif, so writing through one pair
     * changes what the other reads.
     */
    private String contribuinte;

    private int isento;

    private int sujeitopassivo;

    private int retencao;

    private String morada;

    private String localidade;

    private String codpostal;

    private String codpostal1;

    /**
     * Read and written only through getCountrycode and setCountrycode; no accessor carries the
     * pais name.
     */
    private String pais;

    private String telefone;

    private String fax;

    private String telemovel;

    private String email;

    private String web;

    private String nomecontacto;

    private String lastupdate;

    private String datacriacao;

    private String obs;

    private int esquecido;

    private int imprimeobs;

    private int mododesconto;

    private double desconto;

    /**
     * Kept as an int; isRfidcontrol treats only the value 1 as enabled.
     */
    private int rfidcontrol;

    private String rfid;

    private double divida;

    private double limitecredito;

    private int bloqueado;

    private int ivacaixa;

    private double percentagemretencao;

    private int sync;

    private String motivo;

    private int opcaopagamento;

    private int impressao;

    /**
     * Returns a new, unsaved walk-in consumer with code 0, NIF 999999990 and the localized
     * consumer-final name. Contact, address and postal text are empty; retention, discount and
     * sync are 0; the creation time is now. The activity is used only to resolve the string
     * resource.
     */
    public static Cliente getClienteFinal(AppCompatActivity context) {
        Cliente c = new Cliente();
        c.setCodigo(CODIGO_CLIENTE_FINAL);
        c.setNome(context.getString(R.string.consumidor_final));
        c.setNif(NIF_CLIENTE_FINAL);
        c.setNomecontacto("");
        c.setTelefone("");
        c.setEmail("");
        c.setMorada("");
        c.setIvacaixa(0);
        c.setRetencao(0);
        c.setPercentagemRetencao(0.00);
        c.setSujeitopassivo(NAO_ISENTO_IVA);
        c.setIsento(NAO_ISENTO_IVA);
        c.setSync(0);
        // Takes the country from the current store, or falls back to "PT" when getStore returns
        // null.
        Store store = DbAdapterStore.INSTANCE.getStore();
        if (store == null)
        {
            c.setCountrycode("PT");
        }
        else {
            c.setCountrycode(store.getPais());
        }
        c.setDesconto(0);
        c.setMododesconto(0);
        c.setCodpostal("");
        c.setCodpostal1("");
        c.setLocalidade("");
        c.setDatacriacao(TimeTools.currentDateTime());
        return c;
    }

    /**
     * Convenience overload that forwards with isento, desconto and mododesconto all set to 0.
     */
    public static Cliente createClientWithData(int opt, String nif, String nome, String contacto, String telefone, String email, String morada, int ivacaixa, int retencao, double percentagemRetencao, int sujeitopassivo, String countrycode, DocType doctype, String codpostal, String codpostal_ext, String localidade, int impressao) {
        return createClientWithData(opt, nif, nome, contacto, telefone, email, morada, ivacaixa, retencao, percentagemRetencao, sujeitopassivo, 0, countrycode, 0, 0, doctype, codpostal, codpostal_ext, localidade, impressao);
    }

    /**
     * Returns the stored or newly created client for the given data. Lookup order is the code opt
     * first, then the first client with the same NIF whose trimmed name matches ignoring case. A
     * new client takes every argument. An existing client only takes contact, address line, VAT
     * cash, retention, subject, exemption and printing values, and keeps its name, NIF, country,
     * discount, postal code and locality. doctype is consulted only for an existing client.
     */
    public static Cliente createClientWithData(int opt, String nif, String nome, String contacto, String telefone, String email, String morada, int ivacaixa, int retencao, double percentagemRetencao, int sujeitopassivo, int isento, String countrycode, double desconto, int mododesconto, DocType doctype, String codpostal, String codpostal_ext, String localidade, int impressao) {
        /* Look up the client by code, then by nif and name */
        Cliente cliente = DbAdapterClientes.INSTANCE.getClienteFromCodigo(opt);
        // The store code is read once and used both to allocate a new code and for the insert.
        int storecode = DbAdapterStore.INSTANCE.getCurrentStoreCode();
        if (cliente == null) {
            // The name comparison trims both sides and ignores case, so " ACME " matches "acme". A
            // client with the same NIF under another name is not reused, and a new client is
            // created instead.
            for (Cliente c : DbAdapterClientes.INSTANCE.getClientesFromNif(nif, false))
            {
                if (c.getNome().trim().equalsIgnoreCase(nome.trim())) {
                    cliente = c;
                    break;
                }
            }
        }
        if (cliente == null) {
            int codcliente;
            Cliente c = new Cliente();
            // Chooses the code for a new client: opt -1 keeps -1; otherwise NIF 999999990 gives 0;
            // any other NIF gets a fresh code for the store plus sync 1. For example, opt 5 with
            // NIF 999999990, when no client has code 5 and no name matches, yields code 0 with
            // sync left at 0.
            if (opt == Cliente.CODIGO_CLIENTE_GUIA_GLOBAL)
                codcliente = Cliente.CODIGO_CLIENTE_GUIA_GLOBAL;

            else if(Objects.equals(nif, Cliente.NIF_CLIENTE_FINAL)){
                codcliente = Cliente.CODIGO_CLIENTE_FINAL;
            }
            else{ //Se diferente de 999999990, cria novo cliente
                codcliente = DbAdapterClientes.INSTANCE.getNewCodigoCliente(storecode);
                c.setSync(1);
            }
            c.setCodigo(codcliente);
            c.setNif(nif);
            c.setNome(nome);
            c.setNomecontacto(contacto);
            c.setTelefone(telefone);
            c.setEmail(email);
            c.setMorada(morada);
            c.setIvacaixa(ivacaixa);
            c.setRetencao(retencao);
            c.setPercentagemRetencao(percentagemRetencao);
            c.setSujeitopassivo(sujeitopassivo);
            c.setIsento(isento);
            c.setCountrycode(countrycode);
            c.setDesconto(desconto);
            c.setMododesconto(mododesconto);
            c.setCodpostal(codpostal);
            c.setCodpostal1(codpostal_ext);
            c.setLocalidade(localidade);
            c.setImpressao(impressao);
            // A freshly constructed Cliente has no creation date, so on this path the current time
            // is always stamped.
            if (c.getDatacriacao() == null || c.getDatacriacao().isEmpty())
            {
                c.setDatacriacao(TimeTools.currentDateTime());
            }
            // The same insertCliente call persists both new clients and updated existing ones.
            DbAdapterClientes.INSTANCE.insertCliente(c, storecode);
            return c;
        } else {
            // For GR and GT documents an existing client is returned unchanged, and nothing is
            // written.
            if (doctype != DocType.GR && doctype != DocType.GT) {
                cliente.setNomecontacto(contacto);
                cliente.setTelefone(telefone);
                cliente.setEmail(email);
                cliente.setMorada(morada);
                cliente.setIvacaixa(ivacaixa);
                cliente.setRetencao(retencao);
                cliente.setPercentagemRetencao(percentagemRetencao);
                cliente.setSujeitopassivo(sujeitopassivo);
                cliente.setIsento(isento);
                cliente.setImpressao(impressao);
                // Keeps an existing creation date, and only fills one in when it is missing or
                // empty.
                if (cliente.getDatacriacao() == null || cliente.getDatacriacao().isEmpty())
                {
                    cliente.setDatacriacao(TimeTools.currentDateTime());
                }
                DbAdapterClientes.INSTANCE.insertCliente(cliente, storecode);
            }
            return cliente;
        }
    }

    public int getOpcaopagamento() {
        return opcaopagamento;
    }

    public void setOpcaopagamento(int opcaopagamento) {
        this.opcaopagamento = opcaopagamento;
    }

    public double getDivida() {
        return divida;
    }

    public void setDivida(double divida) {
        this.divida = divida;
    }

    /**
     * Returns the held list itself, so adding to it changes this client's addresses.
     */
    public ArrayList<Morada> getMoradas() {
        return addresses;
    }

    /**
     * Stores the given reference as is; a null argument makes getMoradas return null.
     */
    public void setMoradas(ArrayList<Morada> addresses) {
        this.addresses = addresses;
    }

    public int getEsquecido() {
        return esquecido;
    }

    public void setEsquecido(int esquecido) {
        this.esquecido = esquecido;
    }

    public int getImprimeobs() {
        return imprimeobs;
    }

    public void setImprimeobs(int imprimeobs) {
        this.imprimeobs = imprimeobs;
    }

    /**
     * True only when rfidcontrol is exactly 1; any other value, such as 2, reads as false.
     */
    public boolean isRfidcontrol() {
        return rfidcontrol == 1;
    }

    public int getRfidcontrol() {
        return rfidcontrol;
    }

    public void setRfidcontrol(int rfidcontrol) {
        this.rfidcontrol = rfidcontrol;
    }

    public String getCountrycode() {
        return pais;
    }

    public void setCountrycode(String countrycode) {
        this.pais = countrycode;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
    }

    public String getCodpostal() {
        return codpostal;
    }

    public void setCodpostal(String codpostal) {
        this.codpostal = codpostal;
    }

    public String getCodpostal1() {
        return codpostal1;
    }

    public void setCodpostal1(String codpostal1) {
        this.codpostal1 = codpostal1;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getDatacriacao() {
        return datacriacao;
    }

    public void setDatacriacao(String datacriacao) {
        this.datacriacao = datacriacao;
    }

    public String getContribuinte() {
        return contribuinte;
    }

    public void setContribuinte(String contribuinte) {
        this.contribuinte = contribuinte;
    }

    public double getLimitecredito() {
        return limitecredito;
    }

    public void setLimitecredito(double limitecredito) {
        this.limitecredito = limitecredito;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public int getMododesconto() {
        return mododesconto;
    }

    public void setMododesconto(int mododesconto) {
        this.mododesconto = mododesconto;
    }

    public String getNomecontacto() {
        return nomecontacto;
    }

    public void setNomecontacto(String nomecontacto) {
        this.nomecontacto = nomecontacto;
    }

    public int getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(int bloqueado) {
        this.bloqueado = bloqueado;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public int getIsento() {
        return isento;
    }

    public void setIsento(int isento) {
        this.isento = isento;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public int getRetencao() {
        return retencao;
    }

    public void setRetencao(int retencao) {
        this.retencao = retencao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Alias of getContribuinte; both read the same field.
     */
    public String getNif() {
        return contribuinte;
    }

    /**
     * Writes the same field as setContribuinte, so the last of the two calls wins.
     */
    public void setNif(String nif) {
        this.contribuinte = nif;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public double getPercentagemRetencao() {
        return percentagemretencao;
    }

    public void setPercentagemRetencao(double percentagemRetencao) {
        this.percentagemretencao = percentagemRetencao;
    }

    public int getIvacaixa() {
        return ivacaixa;
    }

    public void setIvacaixa(int ivacaixa) {
        this.ivacaixa = ivacaixa;
    }

    public int getSujeitopassivo() {
        return sujeitopassivo;
    }

    public void setSujeitopassivo(int sujeitopassivo) {
        this.sujeitopassivo = sujeitopassivo;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getImpressao() {
        return impressao;
    }

    public void setImpressao(int impressao) {
        this.impressao = impressao;
    }

    /**
     * Formats the name followed by the NIF in parentheses: a name "Loja" with NIF 999999990 gives
     * "Loja(999999990)". A null part prints as "null".
     */
    @Override
    public String toString() {
        return nome + "(" + contribuinte + ")";
    }
}
