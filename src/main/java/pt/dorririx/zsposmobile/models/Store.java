/*
 * Holds one store's settings as Gson reads them, including text flags under JSON keys such as
 * flag100 and flag134, a country code, licence data and a list of StoreSetting entries. The flag
 * getters turn that text into an int or a boolean and fall back to 0 or false on unexpected
 * values. The country checks and the lazily cached Rules both come from pais. isStoreExpired uses
 * the locally stored licence for EASY_LOCAL licences and the StoreExpired field for every other
 * licence type. getSetting and setSetting find an entry by matching StoreConfiguration.getCode()
 * against each entry's idconfig.
 */
package pt.dorririx.zsposmobile.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.rules.Rules;

public class Store {

    /**
     * Flags arrive as text rather than booleans, so the enabled state is tested by exact string
     * equality with these constants.
     */
    public static final String FLAG_ENABLED= "1", FLAG_DISABLED = "0";

    /**
     * Has no default, so it stays null when the JSON lacks flag134, and isZicketEnabled then
     * returns false.
     */
    @SerializedName("flag134")
    private String flagEnableZicket;

    public boolean isZicketEnabled(){
        // Objects.equals tolerates null, and only the exact text "1" counts as enabled, so values
        // such as " 1" or "true" read as disabled.
        return Objects.equals(flagEnableZicket, FLAG_ENABLED);
    }

    public String getZicketFLag() { return flagEnableZicket; }

    public void setFlagZicket(String enable){
        // Stores the text unchanged, so any value other than "1" leaves Zicket disabled.
        flagEnableZicket = enable;
    }

    private int codigo;
    private String descricao;
    private String designacao;
    private String contribuinte;
    private String morada,numero_porta,cod_postal,localidade;
    /**
     * Starts as "PT" in the constructor and keeps that value until setPais or deserialization
     * replaces it.
     */
    private String pais;
    //possibles values 0=desactive or 1=active
    @SerializedName("flag100")
    private String enableGeoLocation = "0";
    @SerializedName("flag101")
    private String enableMyPos = "0";
    @SerializedName("flag112")
    public String enableSibsSmartPos = "0";
    @SerializedName("flag114")
    private String enableMpesa = "0";
    @SerializedName("flag99")
    private String flag99 = "";
    @SerializedName("flag16")
    private String daysWithoutSync;
    private String saft;
    private String CashVATSchemeBegin;
    private String CashVATSchemeEnd;
    @SerializedName("regime_iva")
    private String regimeIva="";
    private int CashVATScheme;
    private int tipo_lic;
    private String lastupdate;

    /**
     * The getter isStockAtive returns 0 for VERSION_LITE licences, whatever value is stored here.
     */
    private int isStockAtive = 0;

    @SerializedName("StoreSettings")
    private List<StoreSetting> storeSettings;

    /**
     * Public and read by isStoreExpired, where only the value 1 means expired, and only for
     * licence types other than VERSION_EASY_LOCAL.
     */
    public int StoreExpired = 0;

    /**
     * transient, so Gson neither reads nor writes it; getRules fills it on first use.
     */
    private transient Rules rules = null;

    public Store() {
        // Gson calls a no-arg constructor when one exists, so "PT" survives when the JSON carries
        // no pais value.
        pais = "PT";
    }

    public String getRegimeIva() {
        return regimeIva;
    }

    public void setRegimeIva(String regimeIva) {
        this.regimeIva = regimeIva;
    }

    private void loadRules(){
        // Passes the raw pais field, not the trimmed and upper-cased getPais value that the
        // country checks use.
        rules = Rules.getRulesForCountry(pais);
    }

    public Rules getRules() {
        // Only the first call looks up the Rules, and later calls return that cached object;
        // setPais does not clear it, so the Rules match the country that was set when getRules was
        // first called.
        if (rules == null){
            loadRules();
        }
        return rules;
    }

    public String getFlag99() {
        return flag99;
    }

    public void setFlag99(String flag99) {
        this.flag99 = flag99;
    }

    public int getTipo_lic() {
        return tipo_lic;
    }

    public LicenceType getLicenceType(){
        // Turns the numeric tipo_lic into a LicenceType through LicenceType.Companion.getByCode.
        return LicenceType.Companion.getByCode(tipo_lic);
    }

    public void setTipo_lic(int tipo_lic) {
        this.tipo_lic = tipo_lic;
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

    public String getDesignacao() {
        return designacao;
    }

    public void setDesignacao(String designacao) {
        this.designacao = designacao;
    }

    public String getContribuinte() {
        return contribuinte;
    }

    public void setContribuinte(String contribuinte) {
        this.contribuinte = contribuinte;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
    }

    public String getNumero_porta() {
        return numero_porta;
    }

    public void setNumero_porta(String numero_porta) {
        this.numero_porta = numero_porta;
    }

    public String getCod_postal() {
        return cod_postal;
    }

    public void setCod_postal(String cod_postal) {
        this.cod_postal = cod_postal;
    }

    public String getLocalidade() {
        return localidade;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }

    public String getPais() {
        // Trims and upper-cases the value, so " pt " gives "PT" and isPortugal returns true; pais
        // must not be null here.
        return pais.trim().toUpperCase();
    }

    public boolean isCaboVerde(){
        // Every country check goes through getPais, so case and surrounding spaces in the stored
        // value do not affect the result.
        return getPais().equals("CV");
    }

    public boolean isAngola(){
        return getPais().equals("AO");
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public boolean isPortugal(){
        return getPais().equals("PT");
    }

    public boolean isSpain(){
        return getPais().equals("ES");
    }

    public boolean isStoreExpired(){

        // For EASY_LOCAL licences expiry is judged only from the licence stored locally, and
        // StoreExpired is ignored.
        if(tipo_lic == LicenceType.VERSION_EASY_LOCAL.getTypeCode()){
            LicenceInfo licence = DbAdapterLicence.INSTANCE.getLicence();

            // When no licence is stored, the store counts as expired.
            if (licence == null){
                return true;
            }

            // Zero or negative days count as expired: 0 returns true and 1 returns false.
            return licence.getDaysToExpire() <= 0;
        }


        // Every other licence type is expired only when StoreExpired is exactly 1; 0 or 2 both
        // return false.
        return StoreExpired == 1;
    }

    public void setStoreExpired(int storeExpired) {
        StoreExpired = storeExpired;
    }

    public List<StoreSetting> getStoreSettings() {
        return storeSettings;
    }

    public void setStoreSettings(List<StoreSetting> storeSettings) {
        this.storeSettings = storeSettings;
    }

    /**
     * Scans the list in order and returns the value of the first entry whose idconfig equals the
     * config code, so with duplicate codes the first one wins; getValor turns a null value into
     * "". Returns defaultVal when the list is null, when nothing matches, or when an exception is
     * logged.
     */
    @Deprecated
    public String getSetting(StoreConfiguration config, String defaultVal) {
        try{
            if (this.storeSettings != null) {
                for(StoreSetting s : storeSettings) {
                    if (s.getIdconfig() == config.getCode()) {
                        return s.getValor();
                    }
                }
            }
        }catch (Exception e){
            Logger.e(e);
        }
        return defaultVal;
    }

    public void setSetting(StoreConfiguration conf, String value){
        // With a null list the call does nothing, so the value is lost rather than starting a new
        // list.
        if (this.storeSettings != null) {

            for(StoreSetting s : storeSettings) {
                // The first matching entry is updated in place and stamped with this store's
                // codigo and lastupdate; any later duplicates keep their old values.
                if (s.getIdconfig() == conf.getCode()) {
                    s.setValor(value);
                    s.setIdloja(codigo);
                    s.setLastupdate(lastupdate);
                    return;
                }
            }

            // When no entry matches, a new entry is built with the same stamps as an update.
            StoreSetting newSet = new StoreSetting();
            newSet.setIdconfig(conf.getCode());
            newSet.setIdloja(codigo);
            newSet.setValor(value);
            newSet.setLastupdate(lastupdate);

            // The new entry is added to a copy, so a fixed-size or read-only list given to
            // setStoreSettings can still grow; anyone holding the old list does not see the new
            // entry.
            List<StoreSetting> newList = new ArrayList<>(this.storeSettings);
            newList.add(newSet);
            this.storeSettings = newList;
        }
    }

    public int getCashVATScheme() {
        return CashVATScheme;
    }

    public void setCashVATScheme(int cashVATScheme) {
        CashVATScheme = cashVATScheme;
    }

    public String getCashVATSchemeBegin() {
        return CashVATSchemeBegin;
    }

    public void setCashVATSchemeBegin(String cashVATSchemeBegin) {
        CashVATSchemeBegin = cashVATSchemeBegin;
    }

    public String getCashVATSchemeEnd() {
        return CashVATSchemeEnd;
    }

    public void setCashVATSchemeEnd(String cashVATSchemeEnd) {
        CashVATSchemeEnd = cashVATSchemeEnd;
    }

    public String getDaysWithoutSync() {
        return daysWithoutSync;
    }

    public void setDaysWithoutSync(String daysWithoutSync) {
        this.daysWithoutSync = daysWithoutSync;
    }

    public String getSaft() {
        return saft;
    }

    public void setSaft(String saft) {
        this.saft = saft;
    }

    public int getEnableGeoLocation() {
        // Only exactly "0" or "1" reaches parseInt, so null, "" or "2" all read as 0 and no
        // NumberFormatException can occur.
        if(enableGeoLocation!=null && (enableGeoLocation.equals("0") || enableGeoLocation.equals("1"))){
            return Integer.parseInt(enableGeoLocation);
        }
        else{
            return 0;
        }
    }

    public void setEnableGeoLocation(int enableGeoLocation) {
        // Stores the int as decimal text, so setEnableGeoLocation(2) stores "2", which the getter
        // then reads as 0.
        this.enableGeoLocation = Integer.toString(enableGeoLocation);
    }

    public int getEnableMyPos() {
        // Uses the same filter as getEnableGeoLocation: only "0" or "1" is parsed and anything
        // else gives 0.
        if(enableMyPos!=null && (enableMyPos.equals("0") || enableMyPos.equals("1"))){
            return Integer.parseInt(enableMyPos);
        }
        else{
            return 0;
        }
    }

    public void setEnableMyPos(int enableMyPos) {
        this.enableMyPos = Integer.toString(enableMyPos);
    }

    /**
     * Same rule as the other flags: anything but "0" or "1" reads as 0.
     */
    public int getEnableSibsSmartPos() {
        if (enableSibsSmartPos != null && (enableSibsSmartPos.equals("0") || enableSibsSmartPos.equals("1"))) {
            return Integer.parseInt(enableSibsSmartPos);
        }
        return 0;
    }

    public void setEnableSibsSmartPos(int enableSibsSmartPos) {
        this.enableSibsSmartPos = Integer.toString(enableSibsSmartPos);
    }

    public int getEnableMpesa() {
        try {
            // Unlike the other flag getters, any integer text is accepted here, so "2" returns 2;
            // null or non-numeric text makes parseInt throw NumberFormatException, which gives 0.
            return Integer.parseInt(enableMpesa);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setEnableMpesa(int enableMpesa) {
        this.enableMpesa = Integer.toString(enableMpesa);
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int isStockAtive() {

        // VERSION_LITE licences always report 0, although the setter still stores the value given.
        if(getTipo_lic() == LicenceType.VERSION_LITE.getTypeCode())
            return 0;

        return isStockAtive;
    }

    public void setStockAtive(int stockAtive) {
        isStockAtive = stockAtive;
    }


    /**
     * One configuration entry keyed by idconfig; Store.getSetting reads these entries and
     * Store.setSetting updates or appends them.
     */
    public static class StoreSetting {
        private int idconfig;
        private String valor;
        private int idloja;
        private String lastupdate;
        /**
         * Starts at 0, and Store.setSetting never changes it when it updates or creates an entry.
         */
        private int sync = 0;

        public int getSync() {
            return sync;
        }

        public void setSync(int sync) {
            this.sync = sync;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public int getIdconfig() {
            return idconfig;
        }

        public void setIdconfig(int idconfig) {
            this.idconfig = idconfig;
        }

        public String getValor() {
            // Writes "" back into the field when it is null, so the first read changes the object,
            // and valor stays non-null until setValor(null) is called.
            if(valor==null)
                valor="";
            return valor;
        }

        public void setValor(String valor) {
            this.valor = valor;
        }

        public int getIdloja() {
            return idloja;
        }

        public void setIdloja(int idloja) {
            this.idloja = idloja;
        }
    }

}
