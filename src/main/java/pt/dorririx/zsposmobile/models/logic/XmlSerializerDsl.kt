package pt.dorririx.zsposmobile.models.logic

import java.io.StringWriter
import org.xmlpull.v1.XmlSerializer

/**
 * Writes the document built by block and returns it as text. No XML declaration is written: the
 * callers put their own header lines in front.
 */
internal fun XmlSerializer.document(block: XmlSerializer.() -> Unit): String {
    val out = StringWriter()
    setOutput(out)
    block()
    endDocument()
    return out.toString()
}

/**
 * Element name (prefixes such as "cbc:" are written as given). block runs first, so attributes
 * set there come before the text; a null text writes none.
 */
internal fun XmlSerializer.tag(name: String, text: String? = null, block: (XmlSerializer.() -> Unit)? = null) {
    startTag(null, name)
    block?.invoke(this)
    if (text != null) text(text)
    endTag(null, name)
}

/** Attribute of the element just opened; the name is written as given. */
internal fun XmlSerializer.attribute(name: String, value: String) {
    attribute(null, name, value)
}
