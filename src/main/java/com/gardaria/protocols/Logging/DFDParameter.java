package com.gardaria.protocols.Logging;

/**
 * A name and value pair of a DFD data file.
 */
public class DFDParameter {
	public String Name;
	public String Value;

	public DFDParameter(String name, String value) {
		Name = name;
		Value = value;
	}
}
