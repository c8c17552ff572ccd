/*
 * Models a product's recipe as a card that holds a list of Ingredient lines, each a plain holder
 * with getters and setters. Nothing here sums quantities or checks the product codes; callers fill
 * the card and read the lines back.
 */
package pt.dorririx.zsposmobile.models;

import java.util.ArrayList;

/**
 * Technical card (recipe) of a product: codigo is the product, ingredients its ingredient lines.
 */
public class TechnicalCard {

    private int codigo;
    /**
     * This is the store of the card; each Ingredient also has its own loja and armazem.
     */
    private int loja;
    /**
     * Not initialized, so getIngredients returns null on a new card until setIngredients is
     * called.
     */
    private ArrayList<Ingredient> ingredients;

    public TechnicalCard() {}

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    /**
     * Returns the stored list itself, so changes made through it change the card.
     */
    public ArrayList<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(ArrayList<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }
    /**
     * One ingredient line of a technical card, row of ingredients: qtd of produto used per unit of
     * the card's product, plus desperdicio (waste) per unit.
     */
    public static class Ingredient {

        private int loja;
        private int armazem;
        private int codigo;
        private int produto;
        /**
         * Both values are doubles per unit. For 3 units of the card's product with qtd 0.2 and
         * desperdicio 0.05, that gives 0.6 used and 0.15 wasted.
         */
        private double qtd;
        private double desperdicio;

        public Ingredient() {}

        public int getLoja() {
            return loja;
        }

        public void setLoja(int loja) {
            this.loja = loja;
        }

        public int getArmazem() {
            return armazem;
        }

        public void setArmazem(int armazem) {
            this.armazem = armazem;
        }

        public int getCodigo() {
            return codigo;
        }

        public void setCodigo(int codigo) {
            this.codigo = codigo;
        }

        public int getProduto() {
            return produto;
        }

        public void setProduto(int produto) {
            this.produto = produto;
        }

        public double getQtd() {
            return qtd;
        }

        public void setQtd(double qtd) {
            this.qtd = qtd;
        }

        public double getDesperdicio() {
            return desperdicio;
        }

        public void setDesperdicio(double desperdicio) {
            this.desperdicio = desperdicio;
        }
    }
}
