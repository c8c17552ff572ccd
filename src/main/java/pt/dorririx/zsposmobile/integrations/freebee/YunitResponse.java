/*
 * Holds a parsed reply: an error message, codes, a loyalty id, a coupon, per-line discount values,
 * display text lines, a screen description (header, input fields and buttons) and customer data.
 * There is no logic, only public fields. The SerializedName annotation shows the mapping is done
 * by Gson, and it maps the JSON key "default", a Java keyword, onto default_value.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YunitResponse {

    public class Display{
        public ArrayList<String> linha;
    }

    public class Desconto{

        public ArrayList<LinhaDesconto> linha;
        public class LinhaDesconto {
            public String valor;
            /**
             * Kept as text here, while YunitRequest.Linha.posicao is an int, so matching a
             * discount to a request line needs a conversion.
             */
            public String posicao;
        }
    }

    public class Ecra{
        public class Header
        {
            public String caption;
            public String icone;
        }

        public class Campos{

            public class Campo {
                public String label;
                public String nome;
                public String tipo;
                public String tamanho_min;
                public String tamanho_max;
                public String readonly;
                @SerializedName("default") public String default_value;
                public String nome_componente;
            }

            public ArrayList<Campo> campo;
            /**
             * Buttons inside Campos reuse the Campo shape, unlike Botoes.Botao.
             */
            public ArrayList<Campo> botao;
        }

        public class Botoes{

            public class Botao{
                public String texto;
                public String accao;
                public String icone;
            }
            public ArrayList<Botao> botao;
        }

        public Header header;
        public Campos campos;
        public Botoes botoes;
    }

    public class Cliente{
        public String nome;
        public String nif;
    }

    public String error_msg;
    public String codigo;
    public String nome;
    /**
     * When the key is absent, Gson leaves this primitive at 0, which YunitRequest treats as no
     * loyalty id.
     */
    public int id_yloyalty;
    public String cupao;
    public Desconto desconto;
    public Display display;
    public Ecra ecra;
    public Cliente cliente;
}
