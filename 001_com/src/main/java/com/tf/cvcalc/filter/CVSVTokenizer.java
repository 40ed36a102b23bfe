package com.tf.cvcalc.filter;

import java.util.ArrayList;

public final class CVSVTokenizer extends CVSVMark
{
	public ArrayList m_tokenList;

	public CVSVTokenizer(String data, String delim) {
		m_tokenList = new ArrayList();
		tokenize(data, delim);
	}

	private void addElement(String value) {
		m_tokenList.add(value);
	}

	/**
	 * Splits on the separator; a field starting with a quote runs to its closing quote, and a
	 * doubled quote inside gives one literal quote.
	 */
	private void tokenize(String data, String separator) {
		int eleStart = -1;
		int eleEnd = -1;
		int comma = -1;
		int doubleQuot = data.indexOf("\"");

		data.indexOf(separator);

		while (true) {
			eleEnd = data.indexOf(separator, eleStart + 1);
			// Ends once no separator remains and the next field does not start with a quote.
			if (eleEnd == -1 && doubleQuot != eleStart + 1) {
				break;
			}

			// A quote at the start of the next field means the field is quoted.
			if (doubleQuot == eleStart + 1) {
				int quotStart = doubleQuot;
				// the quoted text is taken from the position after the previous separator
				doubleQuot = eleStart + 1;
				// find the string delimeters
				StringBuffer strEle = null;
				for (comma = 0; quotStart < data.length()
						&& data.charAt(quotStart) == '"' && comma != -1;) {
					quotStart++;
					comma = data.indexOf("\"", quotStart);
					if (comma != -1) {
						if (strEle != null)
							strEle.append("\"");
						else
							strEle = new StringBuffer();

						strEle.append(data.substring(doubleQuot + 1, comma));
						doubleQuot = comma + 1;
						quotStart = comma + 1;
					} else {
						// An unclosed quote takes the rest of the data as the field.
						if (strEle == null)
							strEle = new StringBuffer();
						strEle.append(data.substring(doubleQuot + 1, data.length()));
						quotStart = data.length();
					}
				}
				if (strEle != null)
					addElement(strEle.toString());
				eleStart = quotStart;
			} else {
				eleStart += 1;
				// Adjacent separators give an empty field.
				addElement(data.substring(eleStart, eleEnd));
				eleStart = eleEnd;
			}
			doubleQuot = data.indexOf("\"", eleStart + 1);
		}

		// Adds the text after the last separator; a trailing separator adds no empty field.
		if (eleStart + 1 < data.length()) {
			eleStart += 1;
			addElement(data.substring(eleStart, data.length()));
		}
	}
}
