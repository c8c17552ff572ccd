package pt.dorririx.zsposmobile.integrations.freebee;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Registers the terminal with the loyalty program: a "transacao" with the program id and the
 * terminal id.
 */
public class YunitRegistoRequest
{
	public String     id_programa;
	public String     id_terminal;

	/**
	 * Returns the XML text, or an empty string if any serializer call throws.
	 */
	public String toXML()
	{
		String res = "";
		StringWriter writer = new StringWriter();
		XmlSerializer serial = Xml.newSerializer();

		try {
			serial.setOutput(writer);
			serial.startDocument("utf-8", null);
			serial.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

			serial.startTag(null, "transacao");
			{
				serial.startTag(null, "id_programa");
				serial.text(id_programa);
				serial.endTag(null, "id_programa");

				serial.startTag(null, "id_terminal");
				serial.text(id_terminal);
				serial.endTag(null, "id_terminal");
			}
			serial.endTag(null, "transacao");

			serial.endDocument();

			res = writer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return (res);
	}
}
