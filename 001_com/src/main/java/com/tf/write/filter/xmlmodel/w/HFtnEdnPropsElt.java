/*
 * Stores four optional settings as nullable Integers and writes each one that is set as an empty
 * element with a w:val attribute, in the order pos, numFmt, numStart, numRestart. pos, numFmt and
 * numRestart are indexes into string tables from INoteValue and INumberFormatValue; numStart is
 * written as decimal text. Setters check ranges only under Debug.DEBUG and always store the value.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INoteValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class HFtnEdnPropsElt {
	/**
	 * A null field means the setting was never set, and its element is not written.
	 */
	public Integer _numRestart_val = null;
	public Integer _numStart_val = null;
	public Integer _numFormat_val = null;
	public Integer _pos_val = null;

	/**
	 * Export writes only 0 to 2, using them as indexes into STR_RESTART.
	 */
	public final void set_numRestart_val(int numRestart_val) {
		if (Debug.DEBUG) {
			switch (numRestart_val) {
			case 0:
			case 1:
			case 2:
				break;
			default:
				Debug.ASSERT(false, true);
				break;
			}
		}
		this._numRestart_val = new Integer(numRestart_val);
	}

	public final void set_numStart_val(int numStart_val) {
		this._numStart_val = new Integer(numStart_val);
	}

	/**
	 * Export writes only 0 to 3, using them as indexes into STR_POS.
	 */
	public final void set_pos_val(int pos_val) {
		if (Debug.DEBUG) {
			switch (pos_val) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			default:
				Debug.ASSERT(false, true);
				break;
			}
		}
		this._pos_val = new Integer(pos_val);
	}

	/**
	 * For example, _pos_val 1 and _numStart_val 5 give w:pos with STR_POS[1], then w:numStart with
	 * w:val "5".
	 */
	protected void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws InvalidFormatException,
			IOException {
		if (_pos_val != null) {
			switch (_pos_val.intValue()) {
			case 0:
			case 1:
			case 2:
			case 3:
				serializer.writeStartElement("w:pos");
				serializer.writeAttribute("w:val",
						INoteValue.STR_POS[_pos_val.intValue()]);
				serializer.writeEndElement();
				break;
			// Values outside 0 to 3 write no element.
			default:
				Debug.ASSERT(false, true);
				break;
			}
		}
		if (_numFormat_val != null) {
			serializer.writeStartElement("w:numFmt");

			String numFmt = null;
			// An index at or beyond FMT_VALUES.length leaves numFmt null, which is still passed to
			// writeAttribute.
			if (_numFormat_val.intValue() < INumberFormatValue.FMT_VALUES.length) {
				numFmt = INumberFormatValue.FMT_VALUES[_numFormat_val
						.intValue()];
			} else if (Debug.DEBUG) {
				Debug.ASSERT(false, true);
			}
			serializer.writeAttribute("w:val", numFmt);
			serializer.writeEndElement();
		}
		if (_numStart_val != null) {
			serializer.writeStartElement("w:numStart");
			serializer.writeAttribute("w:val", Integer
					.toString(_numStart_val.intValue()));
			serializer.writeEndElement();
		}
		if (_numRestart_val != null) {
			switch (_numRestart_val.intValue()) {
			case 0:
			case 1:
			case 2:
				serializer.writeStartElement("w:numRestart");
				serializer.writeAttribute("w:val",
						INoteValue.STR_RESTART[_numRestart_val.intValue()]);
				serializer.writeEndElement();
				break;
			default:
				Debug.ASSERT(false, true);
				break;
			}
		}
	}

	/**
	 * The debug check accepts 0 to 60; the value is stored even when it falls outside that range.
	 */
	public final void set_numFormat_val(int numFmt_val) {
		if (Debug.DEBUG) {
			switch (numFmt_val) {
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
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
				break;
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, true);
				}
			}
		}
		this._numFormat_val = new Integer(numFmt_val);
	}
}
