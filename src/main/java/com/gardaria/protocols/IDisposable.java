/*
 * A single Dispose call for objects that have something to release.
 */
package com.gardaria.protocols;

public interface IDisposable {
	void Dispose();
}
