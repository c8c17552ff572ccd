package com.gardaria.android.libutility.xml;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentMerger
{
	private static final String TAG = DocumentMerger.class.getSimpleName();

	// Fields
	private File mBaseFile = null;
	private final List< File > mFiles = new ArrayList< File >();

	// Methods
	public void add( final File file )
	{
		if( mBaseFile == null )
		{
			mBaseFile = file;
		}
		else
		{
			mFiles.add( file );
		}
	}

	public Document merge()
	{
		try
		{
			final DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			final DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

			Document baseDocument = null;

			baseDocument = documentBuilder.parse( mBaseFile );

			for( final File file : mFiles )
			{
				try
				{
					final Document document = documentBuilder.parse( file );
					merge
					(
						baseDocument
						,
						baseDocument.getDocumentElement()
						,
						document.getDocumentElement()
					);
				}
				catch( final Exception e )
				{
					Log.e( TAG , String.format( "Failed to merge XML file '%1$s': %2$s" , file.getAbsolutePath() , e ) );
					e.printStackTrace();
				}
			}

			return baseDocument;
		}
		catch( final Exception e )
		{
			Log.e( TAG , String.format( "Failed to merge XML files: %1$s"  , e ) );
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Merges the fragment node into the base node.
	 * @param baseNode The selected base node into which the fragment node should be merged.
	 * @param fragmentNode The fragment node to merge into the base node.
	 */
	private void merge
	(
		final Document baseDocument
		,
		final Node baseNodeRaw
		,
		final Node fragmentNodeRaw
	)
	{
		final Element baseNode = (Element)baseNodeRaw;
		final Element fragmentNode = (Element)fragmentNodeRaw;

		final NamedNodeMap fragmentAttributeMap = fragmentNodeRaw.getAttributes();
		for( int i = 0 ; i < fragmentAttributeMap.getLength() ; i++ )
		{
			final Node fragmentAttributeNode = fragmentAttributeMap.item( i );
			final String name = fragmentAttributeNode.getNodeName();
			final String value = fragmentNode.getAttribute( name );
			baseNode.setAttribute( name , value );
		}

		final NodeList fragmentChildNodes = fragmentNodeRaw.getChildNodes();
		for( int i = 0 ; i < fragmentChildNodes.getLength() ; i++ )
		{
			final Node child = fragmentChildNodes.item( i );
			if( child.getNodeType() != Node.ELEMENT_NODE )
			{
				continue;
			}
			final Node baseChildNode = getChildNode
			(
				baseDocument
				,
				baseNode
				,
				child.getNodeName()
			);
			merge( baseDocument , baseChildNode , child );
		}
	}

	/**
	 * Find the child node of the specified parent with the given name.
	 * @param parent The parent node in which the child node is to be found.
	 * @param name The name of the child node.
	 * @return The found or created child node.
	 */
	private Node getChildNode( final Document baseDocument , final Element parent , final String name )
	{
		for( int i = 0 ; i < parent.getChildNodes().getLength() ; i++ )
		{
			final Node child = parent.getChildNodes().item( i );
			if( child.getNodeName().equals( name ) )
			{
				return child;
			}
		}
		final Element childElement = baseDocument.createElement( name );

		return parent.appendChild( childElement );
	}
}
