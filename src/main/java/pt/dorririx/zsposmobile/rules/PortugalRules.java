/*
 * Rules with a pt-PT locale, the base class check settings left unchanged, a fixed list of allowed
 * document types, fixed rates, and a NIF validator built on a mod-11 check digit.
 */
package pt.dorririx.zsposmobile.rules;

import java.util.Arrays;
import java.util.Locale;

import pt.dorririx.zsposmobile.models.DocType;

public class PortugalRules extends Rules {

    public PortugalRules() {
        super();

        locale = new Locale("pt","PT");

        allowedDocuments =  Arrays.asList(  DocType.FaturaSimplificada,
                DocType.FaturaRecibo,
                DocType.FaturaACredito,
                DocType.NotaDeCredito,
                DocType.Encomenda,
                DocType.Orcamento,
                DocType.GR,
                DocType.GT,
                DocType.RSE,
                DocType.RSS);

    }

    @Override
    public boolean isValidNIF(String number) {
        // Accepted before any other test runs. number must not be null, or equals throws
        // NullPointerException.
        if (number.equals("999999990"))
            return true;

        if (number.length()!=9) {
            return false;
        }

        // This value passes the check-digit math, so it has to be rejected explicitly. Digits 1 to
        // 8 weighted 9 down to 2 sum to 156, 156 mod 11 is 2, and the check digit is 11 - 2 = 9,
        // matching the last digit.
        if (number.equals("123456789"))
            return false;

        if (!number.matches("[0-9]+"))
            return  false;

        // The leading digit must be one of these, so numbers starting with 0 or 4 are refused.
        if (!("12356789".contains(""+number.charAt(0)))){
            return false;
        }

        if (!number.matches("[0-9]+"))
            return  false;

        int[] num = new int[9];
        for (int i = 0; i<9;i++){
            num[i] = Integer.parseInt(""+number.charAt(i));
        }

        // weighted sum of the first 8 digits (weights 9 down to 2), mod 11 check digit
        float par = 0;
        int peso = 9;
        for(int a = 0;a < 8;a++){

            par += (num[a] * peso);
            peso--;
        }
        float check1 = par%11;
        // Remainders 0 and 1 both give check digit 0, because 11 - 1 = 10 is not a single digit.
        // Any other remainder r gives 11 - r.
        if (check1 < 2){
            check1 = 0;
        }else{
            check1 = 11-check1;
        }
        return (num[8]==check1);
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
}
