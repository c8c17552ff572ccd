/*
 * Holds one sale (the header totals plus the item lines) and turns it into an indented UTF-8 XML
 * document. The root is "transacao", with one child element per field and a "linhas" element that
 * holds one "linha" per item. Callers fill the public fields first and then call toXML. toXML
 * builds the whole document in memory with Android's XmlPullParser serializer, logs it and returns
 * it. On any exception it returns an empty string.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import android.util.Xml;

import java.io.StringWriter;
import java.text.Normalizer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

import pt.dorririx.zsposmobile.helpers.Logger;

public class YunitRequest  {

    public String id_dorririx;
    public String id_terminal;
    /**
     * Zero means there is no loyalty id, and toXML then writes this element with no text.
     */
    public int id_yloyalty;
    public double subtotal;
    public double desconto;
    public double total;
    public String dataehora;
    /**
     * May be null, in which case toXML writes an empty "linhas" element; the list order becomes
     * the order of the "linha" elements.
     */
    public ArrayList<Linha> linhas;
    /**
     * Non-static inner class, so each instance needs an enclosing YunitRequest, for example
     * request.new Linha().
     */
    public class Linha{
        public int posicao;
        public int codigo;
        public String nome;
        public double preco_unitario;
        public double quantidade;
        public double subtotal;
        public double desconto;
        public double preco_total;
        public double taxa_iva;

    }


    /**
     * Any exception is only printed, so the caller gets "" instead of an error and must treat an
     * empty result as a failure.
     */
    public String toXML(){
        String xml = "";
        //Instancia o objeto responsavel pela geração do XML
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();


        try{
            // The output must be set before startDocument; the StringWriter receives everything
            // and is read only after endDocument.
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // A null namespace makes every tag below plain and unprefixed.
            String name = null;

            serializer.startTag(name, "transacao");


                    serializer.startTag(name, "id_dorririx");
                    serializer.text(this.id_dorririx);
                    serializer.endTag(name, "id_dorririx");

                    serializer.startTag(name, "id_terminal");
                    serializer.text(this.id_terminal);
                    serializer.endTag(name, "id_terminal");

                    serializer.startTag(name, "id_yloyalty");
                    // For example, 0 gives an empty id_yloyalty element, while 1234 gives the text
                    // "1234".
                    if (this.id_yloyalty == 0)
                        serializer.text("");
                    else
                        serializer.text(String.valueOf(this.id_yloyalty));
                    serializer.endTag(name, "id_yloyalty");

                    serializer.startTag(name, "subtotal");
                    // String.valueOf prints doubles in Java's default form: 10.5 becomes "10.5",
                    // 10 becomes "10.0", and 12345678.0 becomes "1.2345678E7".
                    serializer.text(String.valueOf(this.subtotal));
                    serializer.endTag(name, "subtotal");

                    serializer.startTag(name, "desconto");
                    serializer.text(String.valueOf(this.desconto));
                    serializer.endTag(name, "desconto");

                    serializer.startTag(name, "total");
                    serializer.text(String.valueOf(this.total));
                    serializer.endTag(name, "total");

                    serializer.startTag(name, "dataehora");
                    // String.valueOf turns a null dataehora into the literal text "null" instead
                    // of failing.
                    serializer.text(String.valueOf(this.dataehora));
                    serializer.endTag(name, "dataehora");

                    serializer.startTag(name, "linhas");
                        if (linhas != null) {
                            for (Linha linha : linhas) {
                                serializer.startTag(name, "linha");

                                serializer.startTag(name, "posicao");
                                serializer.text(String.valueOf(linha.posicao));
                                serializer.endTag(name, "posicao");

                                serializer.startTag(name, "codigo");
                                serializer.text(String.valueOf(linha.codigo));
                                serializer.endTag(name, "codigo");

                                serializer.startTag(name, "nome");
                                // NFD splits accented letters into a base letter plus a combining
                                // mark, and the regex drops every non-ASCII character, so "Café
                                // Açúcar" becomes "Cafe Acucar". Symbols with no ASCII base, such
                                // as "€", disappear entirely. A null nome throws here, and the
                                // whole call then returns "".
                                serializer.text(Normalizer.normalize(linha.nome, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", ""));
                                serializer.endTag(name, "nome");

                                serializer.startTag(name, "preco_unitario");
                                serializer.text(String.valueOf(linha.preco_unitario));
                                serializer.endTag(name, "preco_unitario");

                                serializer.startTag(name, "quantidade");
                                serializer.text(String.valueOf(linha.quantidade));
                                serializer.endTag(name, "quantidade");

                                serializer.startTag(name, "subtotal");
                                serializer.text(String.valueOf(linha.subtotal));
                                serializer.endTag(name, "subtotal");

                                serializer.startTag(name, "desconto");
                                serializer.text(String.valueOf(linha.desconto));
                                serializer.endTag(name, "desconto");

                                serializer.startTag(name, "preco_total");
                                serializer.text(String.valueOf(linha.preco_total));
                                serializer.endTag(name, "preco_total");

                                serializer.startTag(name, "taxa_iva");
                                serializer.text(String.valueOf(linha.taxa_iva));
                                serializer.endTag(name, "taxa_iva");

                                serializer.endTag(name, "linha");
                            }
                        }
                    serializer.endTag(name, "linhas");

                serializer.endTag(name, "transacao");

            serializer.endDocument();

            // The writer is read only after endDocument, so every open tag has been closed and
            // flushed.
            xml = writer.toString();
            Logger.log(xml);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return xml;
    }


}
