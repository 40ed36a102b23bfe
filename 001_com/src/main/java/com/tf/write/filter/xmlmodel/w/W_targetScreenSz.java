/*
 * Writes the w:targetScreenSz setting from an integer code held in the public _val. Codes 0 to 10
 * each name a screen resolution. exportXML writes nothing for codes outside that range or for 3,
 * so the element appears only when the code differs from the default.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_targetScreenSz implements IXMLExporter {

	// 3 stands for 800x600, the default that is never written
	public int _val = 3;

	public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer wt)
			throws InvalidFormatException, IOException {
		// Out-of-range codes return silently here, with no assertion.
		if (!(isValid(_val)))
			return;

		if (_val == 3)
			return;

		// Each case writes the same element with its own resolution string: for example _val 4
		// writes w:val="1024x768" and _val 10 writes "1920x1200".
		switch (_val) {

		case 0:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "544x376");
			wt.writeEndElement();
			break;

		case 1:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "640x480");
			wt.writeEndElement();
			break;

		case 2:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "720x512");
			wt.writeEndElement();
			break;

		case 3:

			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "800x600");
			wt.writeEndElement();
			break;

		case 4:

			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1024x768");
			wt.writeEndElement();
			break;

		case 5:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1152x882");
			wt.writeEndElement();
			break;

		case 6:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1152x900");
			wt.writeEndElement();
			break;

		case 7:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1280x1024");
			wt.writeEndElement();
			break;

		case 8:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1600x1200");
			wt.writeEndElement();
			break;

		case 9:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1800x1440");
			wt.writeEndElement();
			break;

		case 10:
			wt.writeStartElement("w:targetScreenSz");
			wt.writeAttribute("w:val", "1920x1200");
			wt.writeEndElement();
			break;

		}

	}

	/**
	 * Both constructors leave _val at 3 whatever the argument; callers set the public field
	 * afterwards to choose another size.
	 */
	private W_targetScreenSz(int val) {
		if (Debug.DEBUG)
			Debug.ASSERT(isValid(3), "invalid", true);

		_val = 3;
	}

	public W_targetScreenSz() {
		this(3);
	}

	/**
	 * Accepts exactly the codes 0 through 10 that the switch in exportXML maps.
	 */
	private static boolean isValid(int val) {
		switch (val) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			return true;
		default:
			return false;
		}
	}

}
