/*
 * A name/value pair for an XML element attribute; XmlElement reads and assigns both fields
 * directly when it searches, updates and writes attributes.
 */
package com.gardaria.protocols.Utils.Xml;

import com.gardaria.protocols.Utils.Utilities;

public class XmlAttribute {
    String _name;
    String _value;

    public XmlAttribute(){}
    public XmlAttribute(String name,String value){
        _name=name;
        _value=value;
    }

    public String Name() {
        return _name;
    }
    public void NameSet(String name) {
        _name = name;
    }

    public String Value() {
        return _value;
    }
    public void ValueSet(String value) {
        _value = value;
    }

    /**
     * XmlElement.Write uses this to put each attribute out as name="value"; the value goes between
     * the quotes exactly as StringPrint returns it.
     */
    @Override
    public String toString(){
        return Utilities.StringPrint(_name,"") +
                "=\"" +
                Utilities.StringPrint(_value,"")+
                "\"";
    }
}
