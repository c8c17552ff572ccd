/*
 * Fallback rules for any country code without its own class. It turns off every check the base
 * class enables, leaves the locale null, accepts any NIF and uses the same three rates as
 * PortugalRules.
 */
package pt.dorririx.zsposmobile.rules;

import java.util.Arrays;

import pt.dorririx.zsposmobile.models.DocType;

public class DefaultRules extends Rules {


    public DefaultRules(){
        super();

        // getLocale then returns null, so callers using these rules must handle a missing locale.
        locale = null;
        codPostalDigits1 = 0;
        codPostalDigits2 = 0;
        codPostalOnlyNumbers = false;
        nameInFS = false;
        useCertification = false;
        nifOnlyNumbers = false;
        nifMandatory = false;

        // Fixed-size list from Arrays.asList, which also allows VD and TK, unlike PortugalRules.
        // Adding or removing through getAllowedDocuments throws UnsupportedOperationException.
        allowedDocuments =  Arrays.asList(  DocType.FaturaSimplificada,
                DocType.FaturaRecibo,
                DocType.FaturaACredito,
                DocType.NotaDeCredito,
                DocType.VD,
                DocType.TK,
                DocType.Encomenda,
                DocType.Orcamento,
                DocType.GR,
                DocType.GT,
                DocType.RSE,
                DocType.RSS);

    }

    @Override
    public double getIntermadia() {
        return 13.0d;
    }

    @Override
    public double getNormal() {
        return 23.0d;
    }

    @Override
    public double getReduzida() {
        return 6.0d;
    }

    @Override
    public boolean isValidNIF(String nif) {
        return true;
    }
}
