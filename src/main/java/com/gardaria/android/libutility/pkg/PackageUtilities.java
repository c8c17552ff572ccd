/*
 * Discovers library descriptor classes inside a dex or APK file and instantiates them, and
 * separately checks whether a process with a given name is running. getPackagesInfo filters class
 * names by a fixed prefix and suffix, loads the matches, keeps those extending PackageInfo and
 * returns one instance of each.
 */
package com.gardaria.android.libutility.pkg;

import android.app.ActivityManager;
import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class PackageUtilities
{
	public static PackageInfo[] getPackagesInfo( final String sourcePath )
	{
		try
		{
			final DexFile dexFile = new DexFile( sourcePath );
			try
			{
			final HashMap< String , PackageInfo > entries = new HashMap< String , PackageInfo >();

			for( final Enumeration< String > enm = dexFile.entries() ; enm.hasMoreElements() ; )
			{
				final String className = enm.nextElement();

				if( className.startsWith( "com.gardaria." ) )
				{
					if( className.endsWith( ".GardariaLibraryInfo" ) )
					{
						// '$' marks nested or anonymous classes, so only top-level classes
						// qualify.
						if( !className.contains( "$" ) )
						{
							try
							{
								// Loading runs static initializers; classes that fail to load or
								// lack an accessible no-arg constructor are skipped silently.
								final Class<?> libraryInfoClass = Class.forName( className );
								final Class<?> libraryInfoBaseClass = Class.forName( PackageInfo.class.getName() );

								if( libraryInfoBaseClass.isAssignableFrom( libraryInfoClass ) )
								{
									entries.put
									(
										className
										,
										(PackageInfo)libraryInfoClass.newInstance()
									);
								}
							}
							catch( final InstantiationException e )
							{
							}
							catch( final IllegalAccessException e )
							{
							}
							catch( final ClassNotFoundException e )
							{
							}
						}
					}
				}
			}

			// Keyed by class name; the array order follows HashMap iteration and is unspecified.
			return entries.values().toArray( new PackageInfo[] {} );
			}
			finally
			{
				try
				{
					dexFile.close();
				}
				catch( final IOException e )
				{
				}
			}
		}
		catch( final IOException e )
		{
			// A file that cannot be opened yields an empty array, not an exception.
			return new PackageInfo[ 0 ];
		}
	}

	public static boolean isAppRunning( final Context context , final String processName )
	{
		final ActivityManager manager = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
		final List< ActivityManager.RunningAppProcessInfo > processes = manager.getRunningAppProcesses();
		// A null list from getRunningAppProcesses counts as not running.
		if( processes != null )
		{
			for( final ActivityManager.RunningAppProcessInfo process : processes )
			{
				if( process.processName.equals( processName ) )
				{
					return true;
				}
			}
		}

		return false;
	}
}
