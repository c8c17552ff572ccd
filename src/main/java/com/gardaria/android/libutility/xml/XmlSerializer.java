/*
 * Converts objects to XML text and back by reflecting over public fields marked with XmlAttribute
 * or XmlElement. serialize walks the object graph through renderElement, which writes attributes
 * via renderAttribute, nested objects recursively, and arrays or collections via renderArray,
 * tracking depth in the shared _indentLevel counter. deserialize parses the text with the DOM
 * parser, then parseElement maps attributes and child elements back onto the same annotated
 * fields, creating nested objects and list items reflectively and converting text with
 * convertFieldValue.
 */
package com.gardaria.android.libutility.xml;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlSerializer
{
	private boolean _includeXmlDeclaration = true;
	/**
	 * Depth shared by all render methods during one serialize call; each deeper step raises it
	 * before recursing and lowers it afterwards, so it returns to its starting value.
	 */
	private int _indentLevel = 0;

	public String serialize( final Object object )
	{
		final StringBuilder stringBuilder = new StringBuilder();
		// Reset so each output starts at column zero regardless of any earlier call on this
		// instance.
		_indentLevel = 0;

		if( _includeXmlDeclaration == true )
		{
			stringBuilder.append( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" );
		}

		renderElement( stringBuilder , object );

		return stringBuilder.toString();
	}

	public < T > T deserialize( final String xml , final Class< T > objectClass )
	{
		try
		{
			final InputSource inputSource = new InputSource( new StringReader( xml ) );
			// Any failure, from malformed XML through a missing no-arg constructor to a
			// RuntimeException from parseElement, lands in the catch below and makes the method
			// return null.
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( inputSource );
			final Element element = document.getDocumentElement();
			// The root element's own name is not checked against objectClass.
			final T object = objectClass.newInstance();
			parseElement( element , object );

			return object;
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		}

		return null;
	}


	// Private
	private void parseElement( final Node element , final Object object )
	{
		try
		{
			// Only public fields, including inherited ones, are mapped; a field with both
			// annotations is treated as an attribute.
			final Field[] fields = object.getClass().getFields();

			final HashMap< String , Field > attributeMap = new HashMap< String , Field >();
			final HashMap< String , Field > elementMap = new HashMap< String , Field >();

			for( final Field field : fields )
			{
				final XmlAttribute xmlAttribute = field.getAnnotation( XmlAttribute.class );
				final XmlElement xmlElement = field.getAnnotation( XmlElement.class );

				if( xmlAttribute != null )
				{
					final String attributeName =
					(
						( xmlAttribute.value() == null || xmlAttribute.value().isEmpty() )
						?
							field.getName()
						:
							xmlAttribute.value()
					);
					attributeMap.put( attributeName , field );
				}
				else if( xmlElement != null )
				{
					final String elementName =
					(
						( xmlElement.value() == null || xmlElement.value().isEmpty() )
						?
							field.getName()
						:
							xmlElement.value()
					);
					elementMap.put( elementName , field );
				}
			}

			for( int i = 0 ; i < element.getAttributes().getLength() ; i++ )
			{
				final Node attribute = element.getAttributes().item( i );
				// Attributes with no matching field are ignored; fields whose attribute is absent
				// keep their constructed value.
				final Field field = attributeMap.get( attribute.getNodeName() );

				if( field != null )
				{
					field.set( object , convertFieldValue( field , attribute.getNodeValue() ) );
				}
			}

			final NodeList childNodes = element.getChildNodes();
			for( int i = 0 ; i < childNodes.getLength() ; i++ )
			{
				final Node child = childNodes.item( i );
				final Field field = elementMap.get( child.getNodeName() );

				if( field != null )
				{
					// Primitive and String fields take the child's whole text content, converted
					// by field type; e.g. <count>5</count> sets an int field to 5.
					if( field.getType().isPrimitive() || field.getType().equals( String.class ) )
					{
						field.set( object , convertFieldValue( field , child.getTextContent() ) );
						continue;
					}

					// An existing value is reused, so a list already filled by the constructor
					// gets parsed items appended rather than replaced.
					Object fieldValue = field.get( object );

					if( fieldValue == null )
					{
						// An interface-typed field such as List gets an ArrayList; any other type
						// needs a no-arg constructor.
						fieldValue = field.getType().isInterface() ? new ArrayList< Object >() : field.getType().newInstance();
						field.set( object , fieldValue );
					}

					final XmlList xmlList = field.getAnnotation( XmlList.class );
					if( xmlList != null )
					{
						final Class< ? > listItemClass = xmlList.itemType();
						final Collection< Object > fieldValueAsCollection = (Collection<Object>)fieldValue;
						// The item pattern becomes a prefix by removing the index placeholder:
						// "entry%1$d" becomes "entry", matching the entry0, entry1 names
						// renderArray writes; with no XmlList value the prefix is "item".
						final String listItemBaseName = ( xmlList.value() == null || xmlList.value().isEmpty() ) ? "item" : xmlList.value().replace( "%1$d" , "" );

						for( int j = 0 ; j < child.getChildNodes().getLength() ; j++ )
						{
							final Node listItemNode = child.getChildNodes().item( j );
							final String name = listItemNode.getNodeName();
							if( !( name == null || name.isEmpty() ) )
							{
								if( name.startsWith( listItemBaseName ) )
								{
									final Object listItem = listItemClass.newInstance();
									// Each matching child becomes a fresh itemType instance filled
									// recursively, added in document order.
									parseElement( child.getChildNodes().item( j ) , listItem );
									fieldValueAsCollection.add( listItem );
								}
							}
						}
					}
					else
					{
						parseElement( child , fieldValue );
					}
				}
			}
		}
		catch( final Exception e )
		{
			// Wrapping lets reflection and parse errors escape through the recursion; deserialize
			// catches them and returns null.
			throw new RuntimeException( e );
		}

	}


	private void renderElement( final StringBuilder stringBuilder , final Object object )
	{
		renderElement( stringBuilder , object , null );
	}

	private void renderElement( final StringBuilder stringBuilder , final Object object , String elementName )
	{
		// Get the element name
		final Class< ? > objectClass = object.getClass();
		final Field[] fields = objectClass.getFields();

		// An empty name means this is the root object: the name comes from the first XmlElement on
		// the class or a superclass, else the runtime simple name. E.g. Foo extends Base annotated
		// @XmlElement("config") gives "config"; an empty value gives "Foo".
		if ( elementName == null || elementName.isEmpty() )
		{
			Class< ? > elementObjectClass = objectClass;
			XmlElement xmlElementClass;

			while ( true )
			{
				xmlElementClass = elementObjectClass.getAnnotation( XmlElement.class );
				if ( xmlElementClass != null )
				{
					break;
				}
				else
				{
					if ( elementObjectClass.getSuperclass() == null )
					{
						break;
					}
					else
					{
						elementObjectClass = elementObjectClass.getSuperclass();
					}
				}
			}

			if ( xmlElementClass == null )
			{
				elementName = object.getClass().getSimpleName();
			}
			else
			{
				elementName = !xmlElementClass.value().isEmpty() ? xmlElementClass.value() : object.getClass().getSimpleName();
			}
		}

		stringBuilder.append( "\n" + getIndentation() + "<" + elementName );

		final List< Field > attributeFields = new ArrayList< Field >();
		final List< Field > elementFields = new ArrayList< Field >();
		boolean newLineNeeded = false;

		for( final Field field : fields )
		{
			final XmlAttribute xmlAttribute = field.getAnnotation( XmlAttribute.class );
			final XmlElement xmlElement = field.getAnnotation( XmlElement.class );

			// Unannotated fields are not written; XmlAttribute wins when a field has both,
			// matching parseElement.
			if( xmlAttribute != null )
			{
				attributeFields.add( field );
			}

			else if( xmlElement != null )
			{
				elementFields.add( field );
			}
		}

		// Write the attributes
		for( final Field field : attributeFields )
		{
			renderAttribute( stringBuilder , field , object );
		}

		// Write the elements
		if( elementFields.isEmpty() )
		{
			// With no XmlElement fields the element self-closes after its attributes, e.g. <Item
			// id="3" />.
			stringBuilder.append( " />" );
		}
		else
		{
			stringBuilder.append( ">" );

			for( final Field field : elementFields )
			{
				try
				{
					final Object fieldValue = field.get( object );
					if( fieldValue == null )
					{
						continue;
					}

					else if( fieldValue.getClass().isArray() || Collection.class.isAssignableFrom( fieldValue.getClass() ) )
					{
						// Arrays and collections are matched by runtime value before the primitive
						// check, so they are never written as plain text.
						_indentLevel++;
						renderArray( stringBuilder , field , fieldValue );
						_indentLevel--;
						newLineNeeded = true;
					}

					else if( field.getType().isPrimitive() || fieldValue.getClass().equals( String.class ) )
					{
						// Primitive fields and String values are written inline, e.g. an int field
						// count = 5 gives <count>5</count>.
						final XmlElement xmlElement = field.getAnnotation( XmlElement.class );
						final String fieldElementName = xmlElement.value().isEmpty() ? field.getName() : xmlElement.value();
						final String fieldValueAsString = fieldValue.toString();
						_indentLevel++;
						stringBuilder.append( "\n" + getIndentation() + "<" + fieldElementName + ">" + escapeXml( fieldValueAsString ) + "</" + fieldElementName + ">" );
						_indentLevel--;
						newLineNeeded = true;
						continue;
					}

					else
					{
						final XmlElement xmlElement = field.getAnnotation( XmlElement.class );
						_indentLevel++;
						// Nested objects are named after the field or its annotation value, not
						// after their class's XmlElement, since a non-empty name skips the class
						// lookup.
						renderElement( stringBuilder , fieldValue , xmlElement.value().isEmpty() ? field.getName() : xmlElement.value() );
						_indentLevel--;
						newLineNeeded = true;
					}
				}
				catch( final IllegalAccessException e )
				{
					e.printStackTrace();
				}
			}

			if( newLineNeeded )
			{
				stringBuilder.append( '\n' );
			}

			stringBuilder.append( getIndentation() + "</" );
			stringBuilder.append( elementName );
			stringBuilder.append( ">" );
		}

	}

	private void renderAttribute( final StringBuilder stringBuilder , final Field field , final Object instance )
	{
		try
		{
			final XmlAttribute xmlAttribute = field.getAnnotation( XmlAttribute.class );
			final String attributeName = ( xmlAttribute == null || xmlAttribute.value() == null || xmlAttribute.value().isEmpty() ) ? field.getName() : xmlAttribute.value();
			String attributeValue = ( field.get( instance ) == null ) ? null : field.get( instance ).toString();

			// A null value is skipped unless outputNullValue is set; then escapeXml returns null
			// and StringBuilder.append writes the text null, giving name="null".
			if( attributeValue != null || xmlAttribute.outputNullValue() )
			{
				stringBuilder.append( " " );
				stringBuilder.append( attributeName );
				stringBuilder.append( "=\"" );
				stringBuilder.append( escapeXml( attributeValue ) );
				stringBuilder.append( "\"" );
			}
		}
		catch( final Exception e )
		{
			e.printStackTrace();
		}
	}

	private void renderArray( final StringBuilder stringBuilder , final Field arrayField , final Object arrayValue )
	{
		// The caller has already raised the depth by one, so the wrapper tag sits two levels below
		// the parent tag and items three levels below.
		_indentLevel++;

		final XmlElement xmlElement = arrayField.getAnnotation( XmlElement.class );
		String elementName = ( xmlElement == null || xmlElement.value() == null || xmlElement.value().isEmpty() ) ? arrayField.getName() : xmlElement.value();

		final XmlList xmlList = arrayField.getAnnotation( XmlList.class );
		String listItemFormat = ( xmlList == null || xmlList.value() == null || xmlList.value().isEmpty() ) ? "item" : xmlList.value();

		// Arrays go through java.lang.reflect.Array so primitive arrays such as int[] are boxed
		// element by element; collections use their own iteration order.
		final Object[] arrayAsObjects =
		(
			arrayValue.getClass().isArray()
			?
				IntStream.range( 0 , Array.getLength( arrayValue ) ).mapToObj( i -> Array.get( arrayValue , i ) ).toArray()
			:
				Collection.class.isAssignableFrom( arrayValue.getClass() )
				?
					( (Collection<?>)arrayValue).toArray()
				:
					null
		);

		stringBuilder.append( "\n" + getIndentation() + "<" + elementName + ">" );

		_indentLevel++;

		for( int i = 0 ; i < arrayAsObjects.length ; i++ )
		{
			// Item names format the XmlList pattern with the index: "entry%1$d" gives entry0,
			// entry1; the default "item" has no placeholder, so every item is named item.
			renderElement
			(
				stringBuilder
				,
				arrayAsObjects[ i ]
				,
				String.format( listItemFormat , i )
			);
		}

		_indentLevel--;

		stringBuilder.append( "\n" + getIndentation() + "</" + elementName + ">" );

		_indentLevel--;
	}

	private Object convertFieldValue( final Field field , final String value )
	{
		// isAssignableFrom means a String, Object or CharSequence field receives the raw text
		// unconverted.
		if( field.getType().isAssignableFrom( String.class ) )
		{
			return value;
		}
		else if( field.getType().isAssignableFrom( Boolean.class ) || field.getType().isAssignableFrom( boolean.class ) )
		{
			return Boolean.parseBoolean( value );
		}
		else if( field.getType().isAssignableFrom( Byte.class ) || field.getType().isAssignableFrom( byte.class ) )
		{
			// Numeric parsers throw NumberFormatException on bad or out-of-range text, e.g. "300"
			// for a byte; deserialize then returns null.
			return Byte.parseByte( value );
		}
		else if( field.getType().isAssignableFrom( Short.class ) || field.getType().isAssignableFrom( short.class ) )
		{
			return Short.parseShort( value );
		}
		else if( field.getType().isAssignableFrom( Integer.class ) || field.getType().isAssignableFrom( int.class ) )
		{
			return Integer.parseInt( value );
		}
		else if( field.getType().isAssignableFrom( Long.class ) || field.getType().isAssignableFrom( long.class ) )
		{
			return Long.parseLong( value );
		}
		else if( field.getType().isAssignableFrom( Float.class ) || field.getType().isAssignableFrom( float.class ) )
		{
			return Float.parseFloat( value );
		}
		else if( field.getType().isAssignableFrom( Double.class ) || field.getType().isAssignableFrom( double.class ) )
		{
			return Double.parseDouble( value );
		}
		else if( field.getType().isAssignableFrom( Character.class ) || field.getType().isAssignableFrom( char.class ) )
		{
			// Only the first character is kept; an empty string throws
			// StringIndexOutOfBoundsException.
			return value.charAt( 0 );
		}

		throw new RuntimeException( String.format( "Type '%s' is not supported" , field.getType() ) );
	}

	private static String escapeXml( final String value )
	{
		// & is replaced first so ampersands added by the later entities are not escaped twice;
		// null passes through as null.
		return ( value == null ) ? null : value.replace( "&" , "&amp;" ).replace( "<" , "&lt;" ).replace( ">" , "&gt;" ).replace( "\"" , "&quot;" );
	}

	private String getIndentation()
	{
		// Zero-pads a 0 to _indentLevel digits and turns each 0 into a tab: level 3 formats "%03d"
		// to "000", giving three tabs; zero or negative levels give no indentation.
		return
		(
			_indentLevel <= 0
			?
				""
			:
				String.format( "%0" + _indentLevel + "d" , 0 ).replace( "0" , "\t" )
		);
	}
}
