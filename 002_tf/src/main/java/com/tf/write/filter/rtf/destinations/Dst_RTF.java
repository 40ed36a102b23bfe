/*
 * Root destination for the whole RTF stream. Each control word goes first to DOP, then to the
 * document body, and only then to this class's own switch. That switch reads charset, code page
 * and default font settings, or switches the reader to a child destination for tables, document
 * info and similar groups. Text, Unicode, byte and group lifecycle calls are all forwarded to the
 * body, so the body's open and close run when this destination's outermost group opens and closes.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.common.i18n.CodePage;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.colortbl.Dst_COLORTBL;
import com.tf.write.filter.rtf.destinations.drawingobject.Dst_BACKGROUND;
import com.tf.write.filter.rtf.destinations.filetbl.Dst_FILETBL;
import com.tf.write.filter.rtf.destinations.fonttbl.Dst_FONTTBL;
import com.tf.write.filter.rtf.destinations.generator.Dst_GENERATOR;
import com.tf.write.filter.rtf.destinations.info.Dst_INFO;
import com.tf.write.filter.rtf.destinations.info.Dst_USERPROPS;
import com.tf.write.filter.rtf.destinations.list.Dst_LISTOVERRIDETABLE;
import com.tf.write.filter.rtf.destinations.list.Dst_LISTTABLE;
import com.tf.write.filter.rtf.destinations.oldprop.Dst_OLDPROP;
import com.tf.write.filter.rtf.destinations.pgptbl.Dst_PGPTBL;
import com.tf.write.filter.rtf.destinations.protusertbl.Dst_PROTUSERTBL;
import com.tf.write.filter.rtf.destinations.revtbl.Dst_REVTBL;
import com.tf.write.filter.rtf.destinations.rsidtbl.Dst_RSIDTBL;
import com.tf.write.filter.rtf.destinations.stylesheet.Dst_LATENTSTYLES;
import com.tf.write.filter.rtf.destinations.stylesheet.Dst_STYLESHEET;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;

public class Dst_RTF extends Destination {

	/**
	 * This skip count is pushed in the constructor, so groups here start with 2 instead of
	 * Destination's default of 1.
	 */
	public static final int DEFAULT_UC = 2;
	private int charset = 67;
	private int deff = 0;
	/**
	 * The four style fonts stay -1 until the default font word or their own word sets them.
	 */
	private int stshfdbch = -1;
	private int stshfloch = -1;
	private int stshfhich = -1;
	private int stshfbi = -1;
	private DOP dop = null;
	private Doc_Body doc_body = null;
	/**
	 * This single instance is reused for every unrecognised group.
	 */
	private UnknownDestination unknownDestination = null;
	private O_DocumentProperties oDocPr = null;
	private O_CustomDocumentProperties oCustomDocPr = null;

	public Dst_RTF(RTFReader r) {
		super(r);
		oDocPr = new O_DocumentProperties();
		getReader().getWordDocument()._oDocumentProperties = oDocPr;

		oCustomDocPr = new O_CustomDocumentProperties();
		getReader().getWordDocument()._oCustomDocumentProperties = oCustomDocPr;

		dop = new DOP(getReader());
		doc_body = new Doc_Body(getReader());
		unknownDestination = new UnknownDestination(getReader());
		// With this entry already on the stack, the first __begingroup finds the stack size equal
		// to level 1 and pushes nothing.
		pushUC(DEFAULT_UC);
	}

	public void handleText(String s) {
		doc_body.handleText(s);
	}

	public boolean handleControlWord(ControlWord controlword) {
		boolean done = true;
		if (dop.handleControlWord(controlword)) {
			done = true;
		} else if (doc_body.handleControlWord(controlword)) {
			// When the body takes a word before section defaults were ever applied, the defaults
			// are applied now.
			if (doc_body.getSEP().isNotYetSectd()) {
				doc_body.getSEP().setDefaultProperties();
			}
			done = true;
		} else {
			switch (controlword.getKey()) {
			case 576:
				final Dst_INFO infoDst = new Dst_INFO(getReader(), oDocPr);
				getReader().changeDestination(infoDst);
				done = true;
				break;
			case 1354:
				final Dst_USERPROPS userpropsDst = new Dst_USERPROPS(getReader(), oCustomDocPr);
				getReader().changeDestination(userpropsDst);
				done = true;
				break;
			case 748:
			case 749:
			case 750:
			case 751:
				final Dst_OLDPROP oldpropDst = new Dst_OLDPROP(getReader());
				getReader().changeDestination(oldpropDst);
				done = true;
				break;
			case 543:
				final Dst_GENERATOR generatorDst = new Dst_GENERATOR(getReader(), oDocPr);
				getReader().changeDestination(generatorDst);
				done = true;
				break;
			case 652:
				final Dst_LISTTABLE listTableDst = new Dst_LISTTABLE(getReader());
				getReader().changeDestination(listTableDst);
				done = true;
				break;
			case 646:
				final Dst_LISTOVERRIDETABLE listOverrideTableDst = new Dst_LISTOVERRIDETABLE(getReader());
				getReader().changeDestination(listOverrideTableDst);
				done = true;
				break;
			case 1145:
				final Dst_STYLESHEET styleSheetDst = new Dst_STYLESHEET(getReader());
				getReader().changeDestination(styleSheetDst);
				done = true;
				break;
			case 10000:
				final Dst_LATENTSTYLES latentStylesDst = new Dst_LATENTSTYLES(getReader());
				getReader().changeDestination(latentStylesDst);
				done = true;
				break;
			case 477:
				final Dst_FONTTBL fonttbl = new Dst_FONTTBL(getReader());
				getReader().changeDestination(fonttbl);
				done = true;
				break;
			// The key itself is stored as the charset and handed to the reader.
			case 67:
			case 671:
			case 766:
			case 767:
				charset = controlword.getKey();
				getReader().setCharacterSet(charset);
				done = true;
				break;
			case 257:
				final Dst_COLORTBL colorTableDst = new Dst_COLORTBL(getReader());
				getReader().changeDestination(colorTableDst);
				done = true;
				break;
			case 459:
				final Dst_FILETBL filetblDst = new Dst_FILETBL(getReader());
				getReader().changeDestination(filetblDst);
				done = true;
				break;
			case 986:
				final Dst_REVTBL revtblDst = new Dst_REVTBL(getReader());
				getReader().changeDestination(revtblDst);
				done = true;
				break;
			case 994:
				final Dst_RSIDTBL rsidtblDst = new Dst_RSIDTBL(getReader());
				getReader().changeDestination(rsidtblDst);
				done = true;
				break;
			case 10016:
				final Dst_PROTUSERTBL protUserTblDst = new Dst_PROTUSERTBL(getReader());
				getReader().changeDestination(protUserTblDst);
				done = true;
				break;
			case 821:
				final Dst_PGPTBL pgpTblDst = new Dst_PGPTBL(getReader());
				getReader().changeDestination(pgpTblDst);
				done = true;
				break;
			case 94:
				final Dst_BACKGROUND backgroundDst = new Dst_BACKGROUND(getReader());
				getReader().changeDestination(backgroundDst);
				done = true;
				break;
			// This word is accepted with no effect.
			case 1001:
				done = true;
				break;
			default:
				// Unmatched words of type 0 switch the reader to the shared unknownDestination;
				// all other unmatched words are reported as unhandled.
				if (controlword.getType() == 0) {
					getReader().changeDestination(unknownDestination);
					done = true;
				} else {
					done = false;
				}
				break;
			}
		}
		return done;
	}

	public boolean handleControlWord(ControlWord controlword, int deff) {
		boolean done = true;
		if (dop.handleControlWord(controlword, deff)) {
			done = true;
		} else if (doc_body.handleControlWord(controlword, deff)) {
			// Unlike the valueless form, here the word is applied a second time after the defaults
			// are set.
			if (doc_body.getSEP().isNotYetSectd()) {
				doc_body.getSEP().setDefaultProperties();
				doc_body.handleControlWord(controlword, deff);
			}
			done = true;
		} else {
			switch (controlword.getKey()) {
			// The parameter shadows the field, hence this.deff. All four style fonts take the
			// default, and a later style font word overrides one of them. For example, deff 0
			// followed by the case 1142 word with 5 gives stshfdbch 5 and the rest 0. In the
			// reverse order, the default overwrites the 5.
			case 279:
				this.deff = deff;
				stshfdbch = this.deff;
				stshfloch = this.deff;
				stshfhich = this.deff;
				stshfbi = this.deff;
				done = true;
				break;
			case 68:
				// The code page is mapped to a Java charset name and handed to the reader;
				// Destination.handleBytes decodes byte runs with the reader's charset.
				final int codepage = deff;
				getReader().setCodePage(codepage);
				final String charset = CodePage.toJavaCharsetName(codepage);
				getReader().setCharset(charset);
				done = true;
				break;
			case 1142:
				stshfdbch = deff;
				done = true;
				break;
			case 1143:
				stshfhich = deff;
				done = true;
				break;
			case 1144:
				stshfloch = deff;
				done = true;
				break;
			case 1141:
				stshfbi = deff;
				done = true;
				break;
			default:
				done = false;
				break;
			}
		}
		return done;
	}

	/**
	 * Only the body's hook is called, not its __begingroup, so the body's own level stays
	 * unchanged and its open and close follow this destination's level.
	 */
	public void open() {
		doc_body.open();
	}

	public void close() {
		doc_body.close();
	}

	public void begingroup() {
		doc_body.begingroup();
	}

	public void endgroup() {
		doc_body.endgroup();
	}

	public int getCharset() {
		return charset;
	}

	public int getDeff() {
		return deff;
	}

	public int getStshfdbch() {
		return stshfdbch;
	}

	public int getStshfhich() {
		return stshfhich;
	}

	public int getStshfloch() {
		return stshfloch;
	}

	public int getStshfbi() {
		return stshfbi;
	}

	public DOP getDOP() {
		return dop;
	}

	public Doc_Body get_docBody() {
		return doc_body;
	}

	/**
	 * Unicode characters and byte runs go into the body's text buffer, not this destination's.
	 */
	public void handleUnicode(int codepoint) {
		doc_body.handleUnicode(codepoint);
	}

	public void handleBytes(byte[] buffer) {
		doc_body.handleBytes(buffer);
	}

	/**
	 * The flag is kept on the body, the same object whose handleBytes receives the bytes.
	 */
	public void setUnicodeOccurred(boolean state) {
		doc_body.setUnicodeOccurred(state);
	}

	public boolean isUnicodeOccurred() {
		return doc_body.isUnicodeOccurred();
	}
}
