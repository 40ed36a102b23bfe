/*
 * Receives ShowParserEvent callbacks through its two methods, parsePPT and slideLoaded.
 */
package com.tf.show.filter.event;

public interface ShowParserListener {
	void parsePPT(ShowParserEvent showDocEvent);

	void slideLoaded(ShowParserEvent slideEvent);
}
