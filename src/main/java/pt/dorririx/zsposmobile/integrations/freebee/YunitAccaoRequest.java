/*
 * Holds the answer to a loyalty form and serializes it as a UTF-8 XML transacao document. The
 * document carries the identifiers, the chosen action, the form name and one campo per submitted
 * field. toXML reads the fields as they stand, so the caller fills them first.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xmlpull.v1.XmlSerializer;

public class YunitAccaoRequest
{
	public String     id_dorririx;
	public String     id_terminal;
	public int        id_yloyalty;
	public String     accao;
	public String     nome;
	public ArrayList<Campo> campos;
	
	public class Campo
	{
		public String nome;
		public String valor;
		
	}
	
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
				serial.startTag(null, "id_dorririx");
				serial.text(id_dorririx);
				serial.endTag(null, "id_dorririx");
				
				serial.startTag(null, "id_terminal");
				serial.text(id_terminal);
				serial.endTag(null, "id_terminal");
				
				serial.startTag(null, "id_yloyalty");
				// Zero means no loyalty id and is sent as an empty element instead of "0".
				if (id_yloyalty == 0) {
					serial.text("");
				} else {
					serial.text(String.valueOf(id_yloyalty));
				}
				serial.endTag(null, "id_yloyalty");
				
				serial.startTag(null, "accao");
				serial.text(accao);
				serial.endTag(null, "accao");
				
				serial.startTag(null, "nome");
				serial.text(nome);
				serial.endTag(null, "nome");
				
				serial.startTag(null, "campos");
				{
					for (Campo campo : campos) {
						serial.startTag(null, "campo");
						{
							serial.startTag(null, "nome");
							// String.valueOf turns a null name into the text "null".
							serial.text((String.valueOf(campo.nome)));
							serial.endTag(null, "nome");
							
							serial.startTag(null, "valor");
							serial.text(String.valueOf(StringEscapeUtils.escapeJava(campo.valor)));
							serial.endTag(null, "valor");
						}
						serial.endTag(null, "campo");
					}
				}
				serial.endTag(null, "campos");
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
