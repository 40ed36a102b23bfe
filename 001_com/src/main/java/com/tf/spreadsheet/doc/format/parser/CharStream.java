/*
 * Character source for a token scanner: reading, backing up, and fetching the current token's
 * text.
 */
package com.tf.spreadsheet.doc.format.parser;

import java.io.IOException;

public interface CharStream {
	char BeginToken() throws IOException;
	char readChar() throws IOException;
	void backup(int amount);
	char[] GetSuffix(int len);
	String GetImage();
	int getEndColumn();
}
