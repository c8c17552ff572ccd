package com.gardaria.android.libutility.pkg;

import java.util.Date;

/**
 * Base of the "GardariaLibraryInfo" class each Gardaria library ships, found by
 * PackageUtilities.getPackagesInfo.
 */
public abstract class PackageInfo
{
	public abstract String getName();

	public abstract Version getVersion();

	public abstract Date getDate();
}
