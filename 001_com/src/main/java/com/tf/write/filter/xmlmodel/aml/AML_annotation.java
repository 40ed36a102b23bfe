/*
 * Base for every annotation node that writes a single aml:annotation element. The integer type
 * code each subclass passes to the constructor picks the w:type attribute, the public fields and
 * the author and initials buffers supply the other attributes, and an optional AML_content child
 * is nested inside. Callers fill the fields and then call exportXML, which is final, so every
 * subclass writes the same shape. The fragment flags wrap the element in StartFragment and
 * EndFragment processing instructions.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public abstract class AML_annotation implements IXMLExporter {
	// aml:content
	public AML_content content = null;

	public String _id = null;

	public String _author = null;

	public HDate _createdate = null;

	public String _initials = null;

	public String _name = null;

	/**
	 * Type code 0 to 8. It is -1 only until the constructor runs, and exportXML maps each code to
	 * its w:type string.
	 */
	public int _type = -1;

	public int colFirst = -1;

	public int colLast = -1;

	public String original = null;
	
	private boolean startFragment = false;
	private boolean endFragment = false;

	/**
	 * Only debug builds check the code. In other builds any int is stored, and an unknown code
	 * fails later, in exportXML, with InvalidFormatException.
	 */
	public AML_annotation(int type) {

		if (Debug.DEBUG) {
			switch (type) {

			// comment, comment start, comment end
			case 0:
			case 1:
			case 2:

			// bookmark start, bookmark end
			case 3:
			case 4:

			// formatting, insertion, deletion, numbering
			case 5:
			case 6:
			case 7:
			case 8:
				break;

			default:
				Debug.ASSERT(false, "not support", true);
			}
		}

		this._type = type;
	}

	@Override
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer writer)
			throws InvalidFormatException, IOException {

		if (Debug.DEBUG) {
			Debug.ASSERT(this._id != null, "id must be assigned..", true);
		}
		
		// The processing instruction is written before the start tag, so it sits outside the
		// element.
		if(startFragment) {
			writer.writeProcessingInstruction("StartFragment");
		}
		
		writer.writeStartElement("aml:annotation");

		if (this._id != null) {
			writer.writeAttribute("aml:id", this._id);
		}

		// Goes through get_author, so text gathered with append_author wins over the _author
		// field.
		if (this.get_author() != null) {
			writer.writeAttribute("aml:author", this.get_author());
		}

		if (this._createdate != null) {
			writer.writeAttribute("aml:createdate", this._createdate.format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
		}

		switch (this._type) {
		case 0:
			writer.writeAttribute("w:type", "Word.Comment");
			break;
		case 1:
			writer.writeAttribute("w:type", "Word.Comment.Start");
			break;
		case 2:
			writer.writeAttribute("w:type", "Word.Comment.End");
			break;
		case 3:
			writer.writeAttribute("w:type", "Word.Bookmark.Start");
			break;

		case 4:
			writer.writeAttribute("w:type", "Word.Bookmark.End");
			break;

		case 5:
			writer.writeAttribute("w:type", "Word.Formatting");
			break;

		case 6:
			writer.writeAttribute("w:type", "Word.Insertion");
			break;

		case 7:
			writer.writeAttribute("w:type", "Word.Deletion");
			break;

		case 8:
			writer.writeAttribute("w:type", "Word.Numbering");
			break;

		// An unknown code throws only after the start tag and the earlier attributes have already
		// been written.
		default:
			Debug.ASSERT(false, "not support", true);
			throw new InvalidFormatException();

		}

		if (this.get_initials() != null) {
			writer.writeAttribute("w:initials", this.get_initials());
		}

		if (this._name != null) {
			writer.writeAttribute("w:name", this._name);
		}

		// Setting either bound makes both attributes appear: colFirst 2 with colLast -1 writes
		// w:col-first "2" and w:col-last "-1".
		if (this.colFirst >= 0 || this.colLast >= 0) {
			writer.writeAttribute("w:col-first", Integer.toString(this.colFirst));

			writer.writeAttribute("w:col-last", Integer.toString(this.colLast));
		}

		if (this.original != null) {
			writer.writeAttribute("w:original", this.original);
		}

		// The instanceof chain skips empty content only for the listed types. Any other subclass,
		// such as HCellPropContent or HTableGridPropContent, leaves found false, so its
		// aml:content element is always written.
		if (this.content != null) {
			// true when the content has nothing to export
			boolean found = this.content == null;

			if (this.content instanceof HParaContent) {
				found = ((HParaContent) this.content).getParaLevelElement().isEmpty();
			} else if (this.content instanceof HParaPropContent) {
				found = ((HParaPropContent) this.content).pPr == null;
			} else if (this.content instanceof HRunContent) {
				found = ((HRunContent) this.content).runs.isEmpty();
			} else if (this.content instanceof HRunPropContent) {
				found = ((HRunPropContent) this.content).rPr == null;
			} else if (this.content instanceof HSectPropContent) {
				found = ((HSectPropContent) this.content).sectPr == null;
			} else if (this.content instanceof HTablePropContent) {
				found = ((HTablePropContent) this.content).tblPr == null;
			} else if (this.content instanceof HTblCellPropContent) {
				found = ((HTblCellPropContent) this.content).tcPr == null;
			} else if (this.content instanceof HTblRowPropContent) {
				found = ((HTblRowPropContent) this.content).trPr == null;
			}
			if (!found) {
				this.content.exportXML(doc, writer);
			}
		}

		// Closes aml:annotation after any content and before the EndFragment instruction.
		writer.writeEndElement();

		if(endFragment) {
			writer.writeProcessingInstruction("EndFragment");
		}
	}

	/**
	 * Author text built up piece by piece through append_author. Once it is non-empty, it replaces
	 * _author in get_author.
	 */
	private StringBuffer _authorBuffer = new StringBuffer();

	private StringBuffer _initialBuffer = new StringBuffer();

	/**
	 * Example: with _author "A" and nothing appended, it returns "A". After append_author("B") it
	 * returns "B". Appending an empty string leaves the buffer empty, so _author still applies.
	 */
	public final String get_author() {

		if (this._authorBuffer.length() > 0) {
			return this._authorBuffer.toString();
		} else {
			return this._author;
		}

	}

	/**
	 * Same rule as get_author, using the initials buffer and _initials.
	 */
	public final String get_initials() {

		if (this._initialBuffer.length() > 0) {
			return this._initialBuffer.toString();
		} else {
			return this._initials;
		}
	}

	public final void append_author(String sz) {
		this._authorBuffer.append(sz);
	}

	public final void append_initials(String sz) {
		this._initialBuffer.append(sz);
	}

	public final void setStartFragment(boolean startFragment) {
		this.startFragment = true;
	}
	
	public final void setEndFragment(boolean endFragment) {
		this.endFragment = true;
	}
}
