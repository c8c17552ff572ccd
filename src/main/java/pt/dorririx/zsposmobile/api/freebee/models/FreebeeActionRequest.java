/*
 * Holds the fields of a Freebee action request and serializes them into an indented UTF-8 XML
 * document with a transacao root, using Android's XmlSerializer. toXML writes each scalar field as
 * its own child element in a fixed order. It then writes a campos element with one campo per list
 * entry, each holding nome and valor. The result is logged and returned as a string, and any
 * exception yields an empty string instead.
 */
package pt.dorririx.zsposmobile.api.freebee.models;

import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;

public class FreebeeActionRequest {

    public String id_dorririx;

    public String id_terminal;

    /**
     * Zero counts as absent and is written as an empty id_yloyalty element.
     */
    public int id_yloyalty;

    public String accao;

    public String nome;

    public String lingua;

    /**
     * Must be non-null when toXML runs. Otherwise the loop throws a NullPointerException, which
     * the catch below swallows, and an empty string is returned.
     */
    public ArrayList<Campo> campos;

    public String toXML() {

        // Set only after endDocument succeeds, so any failure along the way leaves the caller with
        // an empty string.
        String strXML = "";

        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();

        try {

            serializer.setOutput(writer);
            serializer.startDocument("utf-8", null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            serializer.startTag(null, "transacao");

            serializer.startTag(null, "id_dorririx");
            serializer.text(id_dorririx);
            serializer.endTag(null, "id_dorririx");

            serializer.startTag(null, "id_terminal");
            serializer.text(id_terminal);
            serializer.endTag(null, "id_terminal");

            // 0 means no loyalty id, sent as an empty tag
            serializer.startTag(null, "id_yloyalty");
            if (id_yloyalty == 0) {
                serializer.text("");
            } else {
                serializer.text(String.valueOf(id_yloyalty));
            }
            serializer.endTag(null, "id_yloyalty");

            serializer.startTag(null, "accao");
            serializer.text(accao);
            serializer.endTag(null, "accao");

            serializer.startTag(null, "nome");
            serializer.text(nome);
            serializer.endTag(null, "nome");

            serializer.startTag(null, "lingua");
            serializer.text(lingua);
            serializer.endTag(null, "lingua");

            serializer.startTag(null, "campos");

            for (Campo campo : campos) {

                serializer.startTag(null, "campo");

                serializer.startTag(null, "nome");
                // String.valueOf turns a null nome into the text "null" rather than failing.
                serializer.text(String.valueOf(campo.nome));
                serializer.endTag(null, "nome");

                serializer.startTag(null, "valor");

                // The value passes through ExtensionsKt.escape before it is written, and
                // String.valueOf turns a null result into the text "null".
                serializer.text(String.valueOf(ExtensionsKt.escape(campo.valor)));
                serializer.endTag(null, "valor");

                serializer.endTag(null, "campo");
            }

            serializer.endTag(null, "campos");

            serializer.endTag(null, "transacao");

            serializer.endDocument();

            strXML = writer.toString();

            // The complete XML is logged before it is returned.
            Logger.log(strXML);

        } catch (Exception e) {

            // Exceptions are printed and logged but not rethrown, and the method falls through to
            // return the empty string.
            e.printStackTrace();

            Logger.e(e);
        }

        return strXML;
    }

    /**
     * One name/value pair, written as a campo element.
     */
    public static class Campo {

        public String nome;

        public String valor;
    }
}
