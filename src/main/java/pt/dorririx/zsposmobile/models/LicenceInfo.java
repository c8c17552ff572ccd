/*
 * Carries licence data in public fields with matching accessors, and keeps the issue and expiry
 * dates as separate year, month and day strings. getDataLimite joins the expiry parts into
 * yyyy-MM-dd text and parses it, and getDaysToExpire builds on that result. getDataLimiteString
 * shows the same parts in day-month-year order without parsing them.
 */
package pt.dorririx.zsposmobile.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;

public class LicenceInfo {
    public String num_serie;
    public String designacao;
    public String contribuinte;
    public int tipo_lic;
    public int loja;
    public String software;
    public String versao;
    public int sync;
    /**
     * Date parts are plain strings; nothing here checks their width or range.
     */
    public String ano_lic, mes_lic, dia_lic;
    public String ano_limite, mes_limite, dia_limite;
    public int num_postos;
    /**
     * Starts as an empty string rather than null.
     */
    public String deviceId="";

    public LicenceInfo() {

    }

    public String getSoftware() {
        return software;
    }

    public void setSoftware(String software) {
        this.software = software;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public int getNum_postos() {
        return num_postos;
    }

    public void setNum_postos(int num_postos) {
        this.num_postos = num_postos;
    }

    public String getAno_lic() {
        return ano_lic;
    }

    public void setAno_lic(String ano_lic) {
        this.ano_lic = ano_lic;
    }

    public String getMes_lic() {
        return mes_lic;
    }

    public void setMes_lic(String mes_lic) {
        this.mes_lic = mes_lic;
    }

    public String getDia_lic() {
        return dia_lic;
    }

    public void setDia_lic(String dia_lic) {
        this.dia_lic = dia_lic;
    }

    public String getAno_limite() {
        return ano_limite;
    }

    public void setAno_limite(String ano_limite) {
        this.ano_limite = ano_limite;
    }

    public String getMes_limite() {
        return mes_limite;
    }

    public void setMes_limite(String mes_limite) {
        this.mes_limite = mes_limite;
    }

    public String getDia_limite() {
        return dia_limite;
    }

    public void setDia_limite(String dia_limite) {
        this.dia_limite = dia_limite;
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

    public int getTipo_lic() {
        return tipo_lic;
    }

    public void setTipo_lic(int tipo_lic) {
        this.tipo_lic = tipo_lic;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getNum_serie() {
        return num_serie;
    }

    public void setNum_serie(String num_serie) {
        this.num_serie = num_serie;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Returns the parsed expiry date, or null when the parts do not form a parsable date. A null
     * part is formatted as the text "null", which fails to parse. SimpleDateFormat is lenient by
     * default, so an out-of-range month or day rolls into the next month or year instead of
     * failing.
     */
    public Date getDataLimite() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date d_limite = null;
        try {
            d_limite = format.parse(String.format("%s-%s-%s", ano_limite, mes_limite, dia_limite));
        } catch (ParseException e) {
            // The parse error is only logged, and callers receive null.
            Logger.e(e);
        }
        return d_limite;
    }

    /**
     * Day-month-year order, the reverse of what getDataLimite parses, built from the raw strings
     * with no validation.
     */
    public String getDataLimiteString() {
        return String.format("%s-%s-%s", dia_limite, mes_limite, ano_limite);
    }

    /**
     * Returns 0 when the expiry date cannot be parsed. A result of 0 therefore does not by itself
     * separate a bad date from a 0 returned by Global.calculateDays.
     */
    public long getDaysToExpire() {
        Date d_limite = getDataLimite();
        if (d_limite != null) {
            // Compares the current moment with the parsed expiry date, which falls at midnight in
            // the default time zone.
            return Global.calculateDays(new Date(), d_limite);
        }
        return 0;
    }

}
