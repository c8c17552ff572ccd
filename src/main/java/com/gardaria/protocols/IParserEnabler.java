/*
 * Reads and switches whether a parser is enabled.
 */
package com.gardaria.protocols;

public interface IParserEnabler {
	boolean ParserEnabledGet();

	void ParserEnabledSet(boolean enabled);
}
