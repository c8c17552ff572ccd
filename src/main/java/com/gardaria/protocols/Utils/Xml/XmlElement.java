/*
 * An XML element node with a name, text, and attribute and child lists that stay null until first
 * needed. Write renders it recursively, indenting each level by a tab and ending child lines with
 * CRLF, and uses the self-closing form when there are no children and no text. ItemAdd sets the
 * child's OuterItem back-link, which XmlDoc.Load uses to climb back to the parent. The lookups
 * match names exactly and search only direct children or the element's own attributes.
 */
package com.gardaria.protocols.Utils.Xml;

import com.gardaria.protocols.Utils.Utilities;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class XmlElement extends XmlItem {
    String _name ;
    String _text;
    /**
     * Both lists are public and may be null; every method here checks for null before use.
     */
    public List<XmlAttribute> Attributes;
    public List<XmlItem> Items;

    public String Name(){
        return _name;
    }
    public void NameSet(String name) {
        _name = name;
    }

    public String Text() {
        return _text;
    }
    public void TextSet(String text){_text=text;}
    /**
     * Trims this element's text and, with withItems, recurses into child elements; comment items
     * are left as they are.
     */
    public void TextTrim(boolean withItems) {
        if(withItems&&Items!=null)
        {
            for (int i=0;i<Items.size();i++)
            {
                if(Items.get(i).IsElement())
                    Items.get(i).ToElement().TextTrim(withItems);
            }
        }

        if(_text!=null)
            _text=_text.trim();
    }

    @Override
    String Write(String prefix){
        StringBuilder sb =new StringBuilder();
        // Self-closing only when Items is null, so an empty but non-null list with no text gives
        // "<a></a>"; e.g. element a with attribute x=1 gives <a x="1"/>.
        if(Items==null && Utilities.StringIsNullOrEmpty(_text))
        {
            sb.append(prefix);
            sb.append("<");
            sb.append(Utilities.StringPrint(_name,""));
            if(Attributes!=null&&Attributes.size()>0)
            {
                sb.append(" ");
                for (int i=0;i<Attributes.size();i++)
                {
                    if(Attributes.get(i)!=null&&!Utilities.StringIsNullOrEmpty(Attributes.get(i)._name))
                        sb.append(Attributes.get(i).toString());
                    // The separator depends on position, not on what was printed, so for [x, null,
                    // y] the output is x="1", two spaces, y="2".
                    if(i<(Attributes.size()-1))
                        sb.append(" ");
                }
            }
            sb.append("/>");

        }else{
            sb.append(prefix);
            sb.append("<");
            sb.append(Utilities.StringPrint(_name,""));
            if(Attributes!=null&&Attributes.size()>0)
            {
                sb.append(" ");
                for (int i=0;i<Attributes.size();i++)
                {
                    if(Attributes.get(i)!=null&&!Utilities.StringIsNullOrEmpty(Attributes.get(i)._name))
                        sb.append(Attributes.get(i).toString());
                    if(i<(Attributes.size()-1))
                        sb.append(" ");
                }
            }
            sb.append(">");
            // With children: opening tag, CRLF, each child at prefix plus a tab with a CRLF, then
            // the prefix before the closing tag; <a><b/></a> becomes "<a>", CRLF, tab, "<b/>",
            // CRLF, "</a>".
            if(ItemsPresent())
            {
                sb.append("\r\n");
                for (int i=0;i<Items.size();i++)
                {
                    if(Items.get(i)!=null)
                    {
                        sb.append(Items.get(i).Write(prefix+"\t"));
                        sb.append("\r\n");
                    }
                }
            }
            // Text always follows the children, so text that came before a child in the source is
            // written after it.
            if(!Utilities.StringIsNullOrEmpty(_text))
                sb.append(_text);
            if(ItemsPresent())
                sb.append(prefix);
            sb.append("</");
            sb.append(Utilities.StringPrint(_name, ""));
            sb.append(">");
        }
        return sb.toString();
    }
    @Override
    public void ContentSet(){
        // Caches the full markup in _content; it goes stale after later edits until called again,
        // which XmlItem.toString does each time.
        _content=Write("");
    }

    @Override
    public boolean ItemsPresent() {
        return Items!=null&&Items.size()>0;
    }
    public void ItemAdd(XmlItem child){
        // The back-link is overwritten, so an item added to two parents points only at the last
        // one.
        child.OuterItem=this;
        if(Items==null) Items=new ArrayList<>();
        Items.add(child);
    }

    /**
     * Direct children only, with a case-sensitive name match; a null or empty name gives an empty
     * list, never null.
     */
    public List<XmlElement> ElementGet(String name){
        List<XmlElement> result = new ArrayList<>();
        if(Utilities.StringIsNullOrEmpty(name))
            return result;
        if(ItemsPresent())
            for (int i=0;i<Items.size();i++)
                if(Items.get(i)!=null&&Items.get(i).IsElement()&&!Utilities.StringIsNullOrEmpty(Items.get(i).ToElement()._name))
                    if(Items.get(i).ToElement()._name.equals(name))
                        result.add(Items.get(i).ToElement())
                        ;
        return result;
    }
    /**
     * Same match as ElementGet, but returns the first hit or null.
     */
    public XmlElement ElementGetFirst(String name){
        if(Utilities.StringIsNullOrEmpty(name))
            return null;
        if(ItemsPresent())
            for (int i=0;i<Items.size();i++)
                if(Items.get(i)!=null&&Items.get(i).IsElement()&&!Utilities.StringIsNullOrEmpty(Items.get(i).ToElement()._name))
                    if(Items.get(i).ToElement()._name.equals(name))
                        return Items.get(i).ToElement();
        return null;
    }

    public XmlElement(String name) {
        super();
        _name=name;
        // _content stays empty until ContentSet runs.
        _content="";
    }
    public XmlElement(String name,String text) {
        super();
        _name=name;
        _content="";
        _text=text;
    }

    public void AttributeValueSet(String attributeName, String attributeValue){
        AttributeValueSet(attributeName,attributeValue,true);
    }

    public void AttributeValueSet(String attributeName, String attributeValue,boolean ifNotExistsCreateIt){
        if(Utilities.StringIsNullOrEmpty(attributeName))
            throw new InvalidParameterException("Attribute name can't be null or empty");
        // Only the first attribute with this name is updated; later duplicates keep their values.
        if(Attributes!=null)
            for(int i=0;i<Attributes.size();i++)
                if(Attributes.get(i)!=null&&!Utilities.StringIsNullOrEmpty(Attributes.get(i)._name))
                    if(Attributes.get(i)._name.equals(attributeName)){
                        Attributes.get(i)._value=attributeValue;
                        return;}
        // A missing attribute is appended at the end, or ignored when ifNotExistsCreateIt is
        // false.
        if(ifNotExistsCreateIt){
              if(Attributes==null)
                  Attributes=new ArrayList<>();
              Attributes.add(new XmlAttribute(attributeName,attributeValue));
        }
    }
    /**
     * Returns null for an empty name, no attribute list or no match, and also for a matching
     * attribute whose value is null.
     */
    public String AttributeValueGet(String attributeName){
        if(Utilities.StringIsNullOrEmpty(attributeName)||Attributes==null)
            return null;
        for(int i=0;i<Attributes.size();i++)
            if(Attributes.get(i)!=null&&!Utilities.StringIsNullOrEmpty(Attributes.get(i)._name))
                if(Attributes.get(i)._name.equals(attributeName))
                    return Attributes.get(i)._value;
        return null;
    }
    public String AttributeValueGet(String attributeName,String defaultValue){
        String val =AttributeValueGet(attributeName);
        // The default also replaces a present attribute whose value is null.
        if( val == null) return defaultValue;
        return val;
    }
    /**
     * Returns the stored object itself, so changes made through it change this element.
     */
    public XmlAttribute AttributeGet(String attributeName){
        if(Utilities.StringIsNullOrEmpty(attributeName)||Attributes==null)
            return null;
        for(int i=0;i<Attributes.size();i++)
            if(Attributes.get(i)!=null&&!Utilities.StringIsNullOrEmpty(Attributes.get(i)._name))
                if(Attributes.get(i)._name.equals(attributeName))
                    return Attributes.get(i);
        return null;
    }
    
    

    @Override
    public boolean IsElement(){return true;}
    @Override
    public XmlElement ToElement(){
        return this;
    }
}
