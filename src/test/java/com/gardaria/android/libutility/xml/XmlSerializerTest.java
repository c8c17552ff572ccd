/*
 * Round-trip tests for XmlSerializer. Small annotated classes are serialized to text, read back
 * with deserialize, and their fields compared. Two tests work on the text directly: one inspects
 * the raw XML output and one feeds in hand-written XML. roundTrip uses one serializer for both
 * directions and fails on a null result, which is what deserialize returns when a value cannot be
 * converted.
 */
package com.gardaria.android.libutility.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XmlSerializerTest
{
	@XmlElement
	public static class Customer
	{
		@XmlAttribute( "code" )
		public String code;
	}

	@XmlElement
	public static class Sale
	{
		/**
		 * This element has no explicit name, so the writer must choose the same tag name the
		 * reader later looks for; the first test checks that pairing through Sale and Customer.
		 */
		@XmlElement
		public Customer customer;
	}

	public static class Values
	{
		@XmlAttribute
		public String code;

		@XmlElement
		public String name;

		@XmlElement
		public int quantity;
	}

	public static class Line
	{
		@XmlAttribute( "code" )
		public String code;

		/**
		 * Declaring Line(String) removes Java's implicit no-argument constructor, so this one is
		 * written out to keep a Line constructible without arguments.
		 */
		public Line() {}

		public Line( final String code )
		{
			this.code = code;
		}
	}

	public static class Lines
	{
		@XmlElement
		@XmlList( value = "line" , itemType = Line.class )
		public List< Line > lines;
	}

	public static class Counts
	{
		@XmlElement
		@XmlList( "count%1$d" )
		public int[] counts;
	}

	private static < T > T roundTrip( final Object object , final Class< T > objectClass )
	{
		final XmlSerializer serializer = new XmlSerializer();
		final T result = serializer.deserialize( serializer.serialize( object ) , objectClass );
		assertNotNull( result );
		return result;
	}

	// Names

	@Test
	public void elementWithoutExplicitNameIsWrittenUnderTheNameTheReaderExpects()
	{
		final Sale sale = new Sale();
		sale.customer = new Customer();
		sale.customer.code = "C7";

		assertEquals( "C7" , roundTrip( sale , Sale.class ).customer.code );
	}

	@Test
	public void attributeWithoutExplicitNameIsWrittenUnderItsFieldName()
	{
		final Values values = new Values();
		values.code = "V1";

		assertEquals( "V1" , roundTrip( values , Values.class ).code );
	}

	// Values

	@Test
	public void stringElementIsWrittenInItsTagAndReadBack()
	{
		final Values values = new Values();
		values.name = "Ana";

		assertEquals( "Ana" , roundTrip( values , Values.class ).name );
	}

	@Test
	public void primitiveElementKeepsItsValue()
	{
		final Values values = new Values();
		values.quantity = 7;

		assertEquals( 7 , roundTrip( values , Values.class ).quantity );
	}

	@Test
	public void markupCharactersInValuesAreEscaped()
	{
		final Values values = new Values();
		// An ampersand and double quotes in an attribute value, and a less-than sign in element
		// text, would break the markup unless escaped; equal values after the round trip show they
		// were escaped and unescaped.
		values.code = "Tom & \"Jerry\"";
		values.name = "a < b";

		final Values result = roundTrip( values , Values.class );

		assertEquals( "Tom & \"Jerry\"" , result.code );
		assertEquals( "a < b" , result.name );
	}

	@Test
	public void elementValueThatCannotBeConvertedFailsTheWholeRead()
	{
		// quantity is an int field, so "seven" cannot be converted, and the valid code attribute
		// before it is not returned either, because the whole result is null.
		final String xml = "<Values code=\"V1\"><quantity>seven</quantity></Values>";

		assertNull( new XmlSerializer().deserialize( xml , Values.class ) );
	}

	// Collections

	@Test
	public void listFieldOfInterfaceTypeIsCreatedAndFilled()
	{
		final Lines lines = new Lines();
		lines.lines = new ArrayList< Line >();
		lines.lines.add( new Line( "A" ) );
		lines.lines.add( new Line( "B" ) );

		final Lines result = roundTrip( lines , Lines.class );

		assertEquals( 2 , result.lines.size() );
		assertEquals( "B" , result.lines.get( 1 ).code );
	}

	@Test
	public void primitiveArrayIsWrittenItemByItem()
	{
		final Counts counts = new Counts();
		counts.counts = new int[] { 4 , 5 };

		final String xml = new XmlSerializer().serialize( counts );

		// The xml string is passed as the assertion message, so a failure shows the full output.
		assertTrue( xml , xml.contains( "<count1" ) );
	}
}
