/*
 * Base for per-country rules. Subclasses overwrite these protected defaults in their constructors,
 * callers read them through the getters, and getRulesForCountry picks a subclass by country code.
 * Tax-rate getters come from TaxasIva, and NIF validation from the abstract isValidNIF, both left
 * to subclasses.
 */
package pt.dorririx.zsposmobile.rules;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.dorririx.zsposmobile.models.DocType;

public abstract class Rules implements TaxasIva {

    protected Locale locale = new Locale("pt","PT");

    protected List<DocType> allowedDocuments = new ArrayList<DocType>();

    protected int codPostalDigits1 = 4;
    protected int codPostalDigits2 = 3;

    protected boolean codPostalOnlyNumbers = true;

    protected boolean nameInFS = false;

    protected boolean useCertification = true;

    protected boolean nifOnlyNumbers = true;

    protected boolean nifMandatory = true;

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list
     * affect these rules.
     */
    public List<DocType> getAllowedDocuments(){
        return this.allowedDocuments;
    }

    public int getCodPostalDigits1(){
        return  this.codPostalDigits1;
    }

    public int getCodPostalDigits2(){
        return  this.codPostalDigits2;
    }

    public boolean isCodPostalOnlyNumbers(){
        return this.codPostalOnlyNumbers;
    }

    public boolean printNameInFS(){
        return nameInFS;
    }

    public boolean useCertification(){
        return useCertification;
    }

    public boolean isNifOnlyNumbers(){
        return nifOnlyNumbers;
    }

    public boolean isNifMandatory(){
        return nifMandatory;
    }

    public Locale getLocale() {
        return locale;
    }

    public static Rules getRulesForCountry(String countrycode){

        Rules r = null;

        // Codes match exactly and case-sensitively, so any other code, such as "pt", falls to
        // DefaultRules. A null code makes the switch throw NullPointerException. Each call builds
        // a new instance.
        switch (countrycode){
            case "PT":
                r = new PortugalRules();
                break;

            case "ES":
                r = new SpainRules();
                break;

            case "AO":
                r = new AngolaRules();
                break;

            default:
                r = new DefaultRules();
                break;
        }

        return r;

    }

    public abstract boolean isValidNIF(String nif);
}
