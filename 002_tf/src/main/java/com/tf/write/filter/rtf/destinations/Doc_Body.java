/*
 * Builds the document body: paragraph and table content comes from the inherited paragraph state
 * par, section properties come from a SEP, and finished sections go to the reader's document.
 * Section break, comment, footnote and index entry words are handled here, often by switching the
 * reader to a child destination. Other words go to SEP first and then to par. Author and id words
 * fill one pending comment, which the annotation word then places into a run. close flushes the
 * last section and, for clipboard imports, marks where the fragment starts and ends.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.comment.Dst_ANNOTATION;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATNAUTHOR;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATNID;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATRFEND;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATRFSTART;
import com.tf.write.filter.rtf.destinations.field.Dst_XE;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FOOTNOTE;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

@SuppressWarnings({"unchecked"})
public class Doc_Body extends ParaAddableDst {

	private SEP sep = null;

	private WX_sect curSect = null;

	private int sectionCount = 0;

	// This pending comment is shared by the author, id and annotation cases until the annotation
	// case resets it to null.
	private HRunContentComment comment = null;

	// This value is copied into each new footnote destination; only case 200 and the setter change
	// it.
	private boolean footnoteSuppressRef = true;

	public Doc_Body(RTFReader r) {
		super(r);
		sep = new SEP(r, par.getBRC());
		newSection();
	}

	public SEP getSEP() {
		return sep;
	}

	// Each section starts from SEP's current properties. sectionCount later decides where close
	// puts the fragment start mark.
	public void newSection() {
		curSect = new WX_sect();
		W_sectPr sectPr = sep.newSectionProperties();
		curSect._sectPr = sectPr;
		sectionCount++;
	}

	public boolean handleControlWord(ControlWord control) {
		boolean done = true;
		switch (control.getKey()) {
		// The current section is flushed and stored. A section left with no paragraphs gets one
		// empty paragraph before the next section begins.
		case 1050:
			endSection();
			if (curSect._paras.size() == 0) {
				W_p w_p = new W_p();
				curSect.addParaLevelElement(w_p);
			}
			newSection();
			done = true;
			break;
		case 1051:
			initCurSectionProps();
			done = true;
			break;
		// The last run's annotation reference flag is cleared and a new run holding the pending
		// comment is appended. Clearing comment afterwards makes later author or id words start a
		// new comment.
		case 65:
			final HRunContentComment annotation = make_comment();
			final Dst_ANNOTATION an = new Dst_ANNOTATION(getReader(), annotation);
			par.getLastRun().set_annotationRef(false);
			par.makeRUN().setContent(comment);
			par.addCurrentRun();
			comment = null;
			getReader().changeDestination(an);
			done = true;
			break;
		case 77:
			final Dst_ATNAUTHOR atnAuthorDst = new Dst_ATNAUTHOR(getReader(), make_comment());
			getReader().changeDestination(atnAuthorDst);
			done = true;
			break;
		case 80:
			final Dst_ATNID atnIdDst = new Dst_ATNID(getReader(), make_comment());
			getReader().changeDestination(atnIdDst);
			done = true;
			break;
		case 84:
			final Dst_ATRFEND atrfEndDst = new Dst_ATRFEND(getReader());
			par.getRunParent().addRunLevelElement(atrfEndDst.get_commentEnd());
			getReader().changeDestination(atrfEndDst);
			done = true;
			break;
		case 85:
			final Dst_ATRFSTART atrfStartDst = new Dst_ATRFSTART(getReader());
			// A new paragraph becomes the run parent, so the comment start element is placed in
			// it.
			par.makePARA();
			par.setRunParent(par.getPARA());
			par.getRunParent().addRunLevelElement(atrfStartDst.get_commentStart());
			getReader().changeDestination(atrfStartDst);
			done = true;
			break;
		case 200:
			footnoteSuppressRef = false;
			handleText(null);
			done = true;
			break;
		case 483:
			final Dst_FOOTNOTE footnoteDst = new Dst_FOOTNOTE(getReader());
			footnoteDst.set_suppressRef(footnoteSuppressRef);
			getReader().changeDestination(footnoteDst);
			done = true;
			break;
		case 1382:
			final Dst_XE xeDst = new Dst_XE(getReader(), par.makePARA());
			getReader().changeDestination(xeDst);
			done = true;
			break;
		case 838:
			if (par.getFieldNestLevel() > 0) {
				getReader().changeDestination(new Dst_IGNORE(getReader()));
				done = true;
				break;
			}
			// outside a field this word is handled like any other
		default:
			// SEP gets the word first; par only sees words that SEP does not take.
			done = sep.handleControlWord(control);
			if (done)
				break;
			done = par.handleControlWord(control);
		}
		return done;
	}

	public boolean handleControlWord(ControlWord control, int deff) {
		boolean done = super.handleControlWord(control, deff);
		if (done) {
			return done;
		} else {
			done = sep.handleControlWord(control, deff);
		}
		return done;
	}

	// For a clipboard import with no open paragraph and a paragraph as the last element, an empty
	// paragraph is appended before par.close flushes pending content.
	public void close() {
		if (getReader().isClipboardImport()) {
			if (par.getPARA() == null) {
				if (curSect.getLastParagraph() instanceof W_p) {
					W_p w_p = new W_p();
					curSect.addParaLevelElement(w_p);
				}
			}
		}
		par.close();
		if (curSect._paras.size() > 0) {
			endSection();
		}
		WX_sect firstSect = getReader().getWordDocument()._body.getFirstSection();
		WX_sect lastSect = curSect;
		// Start mark: with several sections the first section is marked. With one section, the
		// first paragraph is marked when there are several; otherwise the first run of a lone
		// paragraph or the lone table is marked. A lone paragraph with no runs ends the method
		// with no marks at all.
		if (getReader().isClipboardImport()) {
			if (sectionCount > 1) {
				firstSect.startFragment = true;
			} else if (sectionCount == 1) {
				if (firstSect._paras.size() > 1) {
					firstSect.getFirstParagraph().setStartFragment(true);
				} else {
					if (firstSect.getFirstParagraph() instanceof W_p) {
						W_p w_p = (W_p) firstSect.getFirstParagraph();
						if (w_p.countOfRun() == 0) {
							return;
						}
						w_p.getFirstRun().setStartFragment(true);
					} else {
						W_tbl w_tbl = (W_tbl) firstSect.getFirstParagraph();
						w_tbl.startFragment = true;
					}
				}
			} else {
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "section이 하나 이상 있어야 합니다..", true);
				}
				return;
			}

			// The end mark goes on the last run, on the paragraph itself when it has no runs, or
			// on a trailing table.
			if (lastSect.getLastParagraph() instanceof W_p) {
				W_p w_p = (W_p) lastSect.getLastParagraph();
				if (w_p.countOfRun() == 0) {
					w_p.endFragment = true;
				} else {
					w_p.getLastRun().setEndFragment(true);
				}
			} else if (lastSect.getLastParagraph() != null) {
				W_tbl tbl = (W_tbl) lastSect.getLastParagraph();
				tbl.endFragment = true;
			}
		}
	}

	public PAR getPAR() {
		return par;
	}

	// Inside a table, par handles the paragraph itself. Either way the current paragraph is
	// cleared, so the next text starts a new one.
	public void addParagraph() {
		if (par.isInTbl()) {
			par.handleTblPara();
		}
		else if (par.getPARA() != null)
			curSect.addParaLevelElement(par.getPARA());

		par.setPARA(null);
	}

	public void initParagraph() {
	}

	public void addTable() {
		curSect.addParaLevelElement(par.get_table());
		par.set_table(null);
	}

	@Override
	public boolean isHdrFtr() {
		return false;
	}

	public boolean isFootnoteSuppressRef() {
		return footnoteSuppressRef;
	}

	public void setFootnoteSuppressRef(boolean footnoteSuppressRef) {
		this.footnoteSuppressRef = footnoteSuppressRef;
	}

	// The note is attached to the last run; with no run it is dropped.
	public void add_footnote(W_footnote footnote) {
		W_r r = par.getLastRun();
		if (r != null)
			r.set_footnote(footnote);
	}

	public void add_endnote(W_endnote endnote) {
		W_r r = par.getLastRun();
		if (r != null)
			r.set_endnote(endnote);
	}

	// The remaining table is flushed before the remaining paragraph, and then the section is added
	// to the document.
	private void endSection() {
		par.handleRemainTable();
		par.handleRemainParagraph();
		getReader().getWordDocument().add_section(curSect);
	}

	private HRunContentComment make_comment() {
		if (comment == null)
			comment = new HRunContentComment();
		return comment;
	}

	// SEP is reset to its defaults, and the current section is pointed at SEP's resulting
	// properties.
	public void initCurSectionProps() {
		sep.setDefaultProperties();
		curSect._sectPr = sep.getCurSectPr();
	}
}
