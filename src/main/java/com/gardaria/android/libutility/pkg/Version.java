/*
 * Holds a four-part version number and renders it as a dotted string, dropping trailing zero parts
 * after major.minor.
 */
package com.gardaria.android.libutility.pkg;

import java.util.Locale;

public class Version
{
	private static final String FORMAT_STANDARD = "%1$d.%2$d";
	private static final String FORMAT_BUILD = "%1$d.%2$d.%3$d";
	private static final String FORMAT_FULL = "%1$d.%2$d.%3$d.%4$d";

	// Fields
	private int _major;
	private int _minor;
	private int _build;
	private int _revision;

	// Constructors
	public Version( final int major , final int minor , final int build )
	{
		// Three-part versions get revision 0, so toString never prints a fourth part for them.
		this( major , minor , build , 0 );
	}

	public Version( final int major , final int minor , final int bulid , final int revision )
	{
		_major = major;
		_minor = minor;
		_build = bulid;
		_revision = revision;
	}

	// Overrides
	@Override
	public String toString()
	{
		String pattern;

		if( _revision > 0 )
		{
			pattern = FORMAT_FULL;
		}
		else if( _build > 0 )
		{
			pattern = FORMAT_BUILD;
		}
		else
		{
			pattern = FORMAT_STANDARD;
		}

		return
		(
			String.format
			(
				Locale.US
				,
				pattern
				,
				_major
				,
				_minor
				,
				_build
				,
				_revision
			)
		);
	}
}
