package com.gardaria.android.libutility.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class XmlSerializerTest
{
	public static class Values
	{
		@XmlElement
		public String name;

		@XmlElement
		public int quantity;
	}

	private static < T > T roundTrip( final Object object , final Class< T > objectClass )
	{
		final XmlSerializer serializer = new XmlSerializer();
		final T result = serializer.deserialize( serializer.serialize( object ) , objectClass );
		assertNotNull( result );
		return result;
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
}
