package com.gardaria.android.libutility.reflection;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassLoader
{
	public static Class[] getClasses( final String packageName ) throws ClassNotFoundException , IOException
	{
		// Get a File object for the package
		final java.lang.ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		final String path = packageName.replace( '.' , '/' );
		final Enumeration<URL> resources = classLoader.getResources( path );
		final List<File> dirs = new ArrayList<File>();

		while( resources.hasMoreElements() )
		{
			final URL resource = resources.nextElement();
			dirs.add( new File( URLDecoder.decode( resource.getFile().replace( "+" , "%2B" ) , "UTF-8" ) ) );
		}
		final ArrayList<Class> classes = new ArrayList<Class>();

		for( final File directory : dirs )
		{
			classes.addAll( findClasses( directory , packageName ) );
		}

		return classes.toArray( new Class[ classes.size() ] );
	}

	/**
	 * Recursive method used to find all classes in a given directory and subdirs.
	 *
	 * @param directory The base directory
	 * @param packageName The package name for classes found inside the base directory
	 *
	 * @return The classes
	 *
	 * @throws ClassNotFoundException
	 */
	private static List<Class> findClasses( final File directory , final String packageName ) throws ClassNotFoundException
	{
		final List<Class> classes = new ArrayList<Class>();
		if( !directory.exists() )
		{
			return classes;
		}
		final File[] files = directory.listFiles();
		for( final File file : files )
		{
			if( file.isDirectory() )
			{
				classes.addAll( findClasses( file , packageName + "." + file.getName() ) );
			}
			else if( file.getName().endsWith( ".class" ) )
			{
				classes.add( Class.forName( packageName + "." + file.getName().substring( 0 , file.getName().length() - 6 ) ) );
			}
		}
		return classes;
	}
}
