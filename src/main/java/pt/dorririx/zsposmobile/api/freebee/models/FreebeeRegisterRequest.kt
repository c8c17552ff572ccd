/*
 * Builds the XML body for registering a terminal: a transacao root holding id_programa,
 * id_terminal and lingua elements, written with Android's XML serializer and logged.
 */
package pt.dorririx.zsposmobile.api.freebee.models

import android.util.Xml
import java.io.StringWriter
import pt.dorririx.zsposmobile.helpers.Logger

data class FreebeeRegisterRequest(
    val idPrograma: String,
    val idTerminal: String,
    val lingua: String
) {


    fun toXML(): String {

        // This is assigned only after endDocument, so any exception leaves it empty and the
        // partial output is dropped.
        var result = ""

        val writer = StringWriter()
        val serializer = Xml.newSerializer()

        try {
            serializer.setOutput(writer)
            serializer.startDocument("utf-8", null)
            serializer.setFeature(
                "http://xmlpull.org/v1/doc/features.html#indent-output",
                true
            )
            serializer.startTag(null, "transacao")


            serializer.startTag(null, "id_programa")
            // text() escapes characters such as < and &, so field values cannot break the element
            // structure.
            serializer.text(idPrograma)
            serializer.endTag(null, "id_programa")

            serializer.startTag(null, "id_terminal")
            serializer.text(idTerminal)
            serializer.endTag(null, "id_terminal")

            serializer.startTag(null, "lingua")
            serializer.text(lingua)
            serializer.endTag(null, "lingua")



            serializer.endTag(null, "transacao")

            serializer.endDocument()
            result = writer.toString()
            Logger.log(result)

        } catch (e: Exception) {
            Logger.e(e)
        }
        return result
    }
}
