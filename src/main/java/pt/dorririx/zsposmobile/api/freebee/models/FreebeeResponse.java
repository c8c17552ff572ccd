/*
 * Gson-mapped model of a Freebee response: top-level scalars such as error_msg, cardSerial, cupao
 * and id_yloyalty, plus nested objects for extra payment forms, the customer, a screen description
 * and discount lines. Field names match JSON keys directly, except where @SerializedName maps a
 * different key. Every nested class also implements Serializable, which Java serialization of the
 * top-level object needs for each non-null nested instance it reaches.
 */
package pt.dorririx.zsposmobile.api.freebee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FreebeeResponse implements Serializable {

    public String error_msg;

    public String cardSerial;

    public String cupao;

    public String nome;

    public String codigo;

    /**
     * Maps the JSON key formas_pagamento_adicionais to this camelCase field.
     */
    @SerializedName("formas_pagamento_adicionais")
    public Pagamentos formasPagamentoAdicionais;

    public Cliente cliente;

    public Ecra ecra;

    /**
     * A primitive int, so a missing key leaves it at 0, the same value FreebeeActionRequest treats
     * as no loyalty id.
     */
    public int id_yloyalty;

    public Desconto desconto;

    public static class Pagamentos implements Serializable {

        public ArrayList<Forma> forma;

        /**
         * Each payment form carries a code and a value kept as a string, not parsed to a number.
         */
        public static class Forma implements Serializable {

            public String codigo;

            public String valor;
        }
    }

    public static class Cliente implements Serializable {

        public String id;

        public String nome;

        public String email;

        public String nif;

        public String telefone;

        /**
         * A missing key leaves this false.
         */
        public boolean firstTopup;
    }

    public static class Ecra implements Serializable {

        public Campos campos;

        public Header header;

        public Botoes botoes;

        public static class Campos implements Serializable {

            public ArrayList<Campo> campo;

            /**
             * Buttons listed under campos reuse the Campo type rather than Botao.
             */
            public ArrayList<Campo> botao;

            public static class Campo implements Serializable {

                public String label;

                public String nome;

                public String nome_componente;

                public String tipo;

                /**
                 * The length limits and readonly arrive as strings, so any numeric or boolean use
                 * has to parse them first.
                 */
                public String tamanho_min;

                public String tamanho_max;

                public String readonly;

                /**
                 * default is a Java keyword, so the JSON key default is mapped to default_value.
                 */
                @SerializedName("default")
                public String default_value;
            }
        }

        public static class Header implements Serializable {

            public String icone;

            public String caption;
        }

        public static class Botoes implements Serializable {

            public ArrayList<Botao> botao;

            public static class Botao implements Serializable {

                public String icone;

                public String texto;

                public String accao;
            }
        }
    }

    public static class Desconto implements Serializable {

        public ArrayList<LinhaDesconto> linha;

        public static class LinhaDesconto implements Serializable {

            /**
             * Position and value are both kept as strings, exactly as they arrive.
             */
            public String posicao;

            public String valor;
        }
    }


}
