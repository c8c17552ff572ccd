/*
 * Holds an XML document as an ordered list of top-level items and converts it to and from text.
 * Load drives an XmlPull parser token by token, keeping a cursor on the open element and climbing
 * back through OuterItem on each end tag. Each finished top-level element or comment is appended
 * to Items after a fixed UTF-8 header. Write turns Items into text, one item per CRLF-terminated
 * line, and the file overload replaces the target file with that text. Version, Encoding and
 * Standalone are filled in after parsing but are not used when writing.
 */
package com.gardaria.protocols.Utils.Xml;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlDoc {

    private static final String PROPERTY_XML_VERSION = "http://xmlpull.org/v1/doc/properties.html#xmldecl-version";
    private static final String PROPERTY_XML_STANDALONE = "http://xmlpull.org/v1/doc/properties.html#xmldecl-standalone";

    String Version;

    String Encoding;

    Boolean Standalone;

    /**
     * Public and mutable; Load clears it first, so loading replaces whatever was held before.
     */
    public List<XmlItem> Items = new ArrayList<>();

    public XmlDoc(){

    }


    /**
     * Skips the header, comments and null entries; returns null for an empty list or one without
     * elements.
     */
    public XmlElement FirstElement(){
        if(Items==null||Items.size()<=0)
            return null;
        for (int i = 0; i < Items.size(); i++)
            if(Items.get(i)!=null&&Items.get(i).IsElement())
                return Items.get(i).ToElement();
        return null;
    }





    /**
     * Items are written with an empty prefix, and nested indentation comes from XmlElement.Write;
     * e.g. header plus <a/> gives the declaration, CRLF, "<a/>", CRLF.
     */
    public String Write(){
        StringBuilder sb= new StringBuilder();
        if(Items!=null)
            for (int i=0;i<Items.size();i++)
                if(Items.get(i)!=null) {
                    sb.append(Items.get(i).Write(""));
                    sb.append("\r\n");
                }
        return sb.toString();
    }
    public boolean Write(String pathAndFileName){
        File file=new File(pathAndFileName);
        // An existing file is deleted and recreated; a failed delete or create returns false
        // before anything is written.
        if(file.exists())
            if (!file.delete())
                return false;
        try
        {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        FileWriter writer;
        try
        {
            writer = new FileWriter(file);

        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        // result turns false if write, flush or close fails, and each later step is still
        // attempted.
        boolean result=true;
        try {
            writer.write(Write());
        } catch (IOException e) {
            result=false;
            e.printStackTrace();
        }
        try {
            writer.flush();
        } catch (IOException e) {
            result=false;
            e.printStackTrace();
        }
        try {
            writer.close();
        } catch (IOException e) {
            result=false;
            e.printStackTrace();
        }
        return result;
    }

    public boolean Load(InputStream is)
    {
        Items.clear();
        XmlPullParserFactory xmlFactoryObj;
        try {
            xmlFactoryObj = XmlPullParserFactory.newInstance();
            final XmlPullParser parser = xmlFactoryObj.newPullParser();
            try {
                // A null encoding lets the parser detect it from the input.
                parser.setInput(is,null);
                int event = parser.getEventType();
                XmlItem current=null;
                // The header is added for every load; the source's own declaration is not added as
                // an item, its version and standalone flag are read from properties after the
                // loop.
                Items.add(XmlItem.HEADER_UTF8);
                while (event != XmlPullParser.END_DOCUMENT)
                {
                    // Event types the switch doesn't handle, such as processing instructions or
                    // doctype, are logged here and then dropped.
                    Log.i("XML","Name: "+parser.getName()+" Event "+event+" ["+XmlPullParser.TYPES[event]+"]");
                    switch (event){
                        case XmlPullParser.START_TAG:
                            // A nested element is attached to its parent at once; a top-level
                            // element reaches Items only at its end tag.
                            XmlItem cur = new XmlElement(parser.getName());
                            if(current!=null)
                                current.ToElement().ItemAdd(cur);

                            int attrCount=parser.getAttributeCount();
                            if(attrCount>0)
                                cur.ToElement().Attributes=new ArrayList<>();
                            for (int i=0;i<attrCount;i++)
                                cur.ToElement().Attributes.add(new XmlAttribute(parser.getAttributeName(i),parser.getAttributeValue(i)));

                            current=cur;
                            break;

                        case XmlPullParser.END_TAG:
                            // Caches the element's markup, then climbs to the parent; e.g. in
                            // <a><b/></a>, b's end tag moves back to a, and a's end tag appends a
                            // to Items and resets the cursor.
                            current.ContentSet();
                            if(current.OuterItem!=null)
                                current=current.OuterItem;
                            else{
                                Items.add(current);
                                current=null;
                            }
                            break;

                        case XmlPullParser.TEXT:
                        case XmlPullParser.CDSECT:
                        case XmlPullParser.ENTITY_REF:
                            // Text, CDATA and entity runs are appended to _text, so all runs
                            // inside an element are kept. Entity references and CDATA sections
                            // keep their source form, since Write puts _text out unescaped.
                            if(current.IsElement()) {
                                XmlElement el = current.ToElement();
                                String run = parser.getText();
                                if (event == XmlPullParser.ENTITY_REF)
                                    run = "&" + parser.getName() + ";";
                                else if (event == XmlPullParser.CDSECT)
                                    run = "<![CDATA[" + run + "]]>";
                                // All runs inside an element, including whitespace between child
                                // elements, are joined into one _text: "<a>x<b/>y</a>" gives a
                                // text of "xy".
                                el._text = (el._text == null ? "" : el._text) + run;
                            }
                            break;
                        case XmlPullParser.COMMENT:
                            // Comments are re-wrapped in comment markers and stored as plain
                            // items, at top level or as a child of the open element.
                            if(current==null)
                                Items.add(new XmlItem("<!--"+parser.getText()+"-->"));
                            else
                                current.ToElement().ItemAdd(new XmlItem("<!--"+parser.getText()+"-->"));
                            break;
                    }

                    try {
                        // nextToken rather than next, so comments, CDATA and entity refs arrive as
                        // their own events; a read or parse error returns false, leaving Items
                        // partly filled.
                        event = parser.nextToken();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        return false;
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return false;
            }
            // The parser properties and encoding are read only after a complete parse.
            Version =(String)parser.getProperty(PROPERTY_XML_VERSION);
            Standalone =(Boolean)parser.getProperty(PROPERTY_XML_STANDALONE);
            Encoding =parser.getInputEncoding();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Returns false when the file is missing or can't be opened; otherwise the stream is closed
     * after Load whatever its result.
     */
    public boolean Load(String fileName) {
        File file = new File(fileName);

        if(file.exists())
        {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (fis != null) {
                boolean result=Load(fis);
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        return false;

    }
}
