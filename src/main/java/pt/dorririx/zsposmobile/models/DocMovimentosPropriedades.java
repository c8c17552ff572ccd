/*
 * Holds doc, serie, lastupdate, numero and loja alongside a list of MovimentoPropriedade rows, all
 * initialised so getters return empty strings, 0 or an empty list until a setter replaces them.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;

public class DocMovimentosPropriedades {

    private String doc = "", serie = "", lastupdate = "";
    private int numero = 0, loja = 0;
    private ArrayList<MovimentoPropriedade> movimentos = new ArrayList<>();

    public DocMovimentosPropriedades() {
    }

    /**
     * getProperties and getMovimentos return the same field, so rows added through either are seen
     * by both.
     */
    public ArrayList<MovimentoPropriedade> getProperties() {
        return movimentos;
    }

    /**
     * setProperties and setMovimentos both replace that one field; the later call wins, and null
     * makes both getters return null.
     */
    public void setProperties(ArrayList<MovimentoPropriedade> property) {
        this.movimentos = property;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public ArrayList<MovimentoPropriedade> getMovimentos() {
        return movimentos;
    }

    public void setMovimentos(ArrayList<MovimentoPropriedade> movimentos) {
        this.movimentos = movimentos;
    }
}
