/*
 * Models a product family and its sub-families as two plain holders. Familia keeps the family's
 * own columns plus a list of SubFamilia objects, and SubFamilia keeps one sub-family's columns.
 * Nothing here loads, links or sorts them; callers fill the fields through setters or a mapper and
 * read them back through getters.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;

/**
 * Product family, row of familias with its sub-families; Gson fills it by field name.
 * subfamilias starts empty, so callers can add to it.
 */
public class Familia {

    private int codigo;
    private String descricao;
    private int frontoffice;
    private int posicaoprint;
    private String fundo;
    private String letra;
    private int tipo;
    private int posicaofront;
    private int sync;
    private int loja;
    private String lastupdate;
    /**
     * Initialized at construction, so a new family has an empty list rather than null. Only
     * setSubfamilias can make it null again.
     */
    private ArrayList<SubFamilia> subfamilias = new ArrayList<>();

    public Familia() {}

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

    public int getFrontoffice() {
        return frontoffice;
    }

    public void setFrontoffice(int frontoffice) {
        this.frontoffice = frontoffice;
    }

    public int getPosicaoprint() {
        return posicaoprint;
    }

    public void setPosicaoprint(int posicaoprint) {
        this.posicaoprint = posicaoprint;
    }

    public String getFundo() {
        return fundo;
    }

    public void setFundo(String fundo) {
        this.fundo = fundo;
    }

    public String getLetra() {
        return letra;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getPosicaofront() {
        return posicaofront;
    }

    public void setPosicaofront(int posicaofront) {
        this.posicaofront = posicaofront;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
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

    /**
     * Returns the stored list itself, so adding or removing through it changes this family's
     * sub-families.
     */
    public ArrayList<SubFamilia> getSubfamilias() {
        return subfamilias;
    }

    /**
     * Replaces the list without copying it, so later changes to the passed list show through this
     * family. Passing null makes getSubfamilias return null.
     */
    public void setSubfamilias(ArrayList<SubFamilia> subfamilias) {
        this.subfamilias = subfamilias;
    }

    /**
     * Same value as getDescricao.
     */
    public String GetDescricao() {
        return descricao;
    }

    /**
     * Sets the family name, the descricao column.
     */
    public void SetNome(String nome) {
        // SetNome writes the same field as setDescricao, so whichever of the two runs last decides
        // the name.
        this.descricao = nome;
    }

    /**
     * Sub-family of a family, row of subfamilias; Gson fills it by field name.
     */
    public static class SubFamilia {

        private int codigo;
        private String descricao;
        /**
         * The parent is held as an int, not as a Familia reference, so the link is by number and
         * nothing here checks that it matches a family.
         */
        private int familia;
        private String fundo;
        private String letra;
        /**
         * posicao, like the family's posicaoprint and posicaofront, is an int that stays 0 when
         * the source gives none.
         */
        private int posicao;

        /**
         * The class is static and nested with a public no-argument constructor, so a sub-family
         * can be created on its own, with no enclosing Familia, and filled afterwards.
         */
        public SubFamilia() {}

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

        public int getFamilia() {
            return familia;
        }

        public void setFamilia(int familia) {
            this.familia = familia;
        }

        public String getFundo() {
            return fundo;
        }

        public void setFundo(String fundo) {
            this.fundo = fundo;
        }

        public String getLetra() {
            return letra;
        }

        public void setLetra(String letra) {
            this.letra = letra;
        }

        public int getPosicao() {
            return posicao;
        }

        public void setPosicao(int posicao) {
            this.posicao = posicao;
        }
    }
}
