/*
 * Base node of the XML tree holding ready-made markup such as the declaration or a comment, which
 * Write puts out after the indentation prefix. XmlElement overrides Write, ContentSet and the type
 * checks to build its text from structure instead. OuterItem links each item to its enclosing
 * element.
 */
package com.gardaria.protocols.Utils.Xml;

import com.gardaria.protocols.Utils.Utilities;

public class XmlItem {
    /**
     * One shared instance is added by every XmlDoc.Load, so changing its content affects every
     * loaded document.
     */
    public static final XmlItem HEADER_UTF8 = new XmlItem("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    String _content;

    public XmlItem() {
        _content="";
    }
    public XmlItem(String content) {
        _content=content;
    }

    public String Content() {
        return _content;
    }
    public void ContentSet(String value) {
        _content=value;
        }

    String Write(String prefix){
        return prefix+Utilities.StringPrint(_content,"");
    }
    @Override
    public String toString(){
        // The no-argument ContentSet does nothing here, but XmlElement overrides it, so toString
        // on an element regenerates its markup first.
        ContentSet();
        return _content;
    }
    public void ContentSet(){}
    public boolean IsElement(){return  false;}
    public XmlElement ToElement(){
        return null;
    }
    public boolean ItemsPresent(){return false;}

    public XmlItem OuterItem;
}
