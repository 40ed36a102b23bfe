/*
 * Applies RTF document-property control words to the W_docPr and W_compat objects of the reader's
 * word document. The constructor fetches both objects and writes a set of default properties, so
 * later control words only need to change what differs. Words without an argument mostly toggle
 * booleans or compat flags, while words with a numeric argument go through the two-argument
 * handler. Footnote and endnote properties are created lazily, and separator or continuation notes
 * are read by switching the reader to a sub-destination. Page size, margins, gutter, language and
 * grid values are kept in fields for the getters, and margin, page size and gutter values are also
 * passed to the reader as section control words.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.docprops.Dst_FCHAR;
import com.tf.write.filter.rtf.destinations.docprops.Dst_LCHAR;
import com.tf.write.filter.rtf.destinations.ftnedn.AEndnote;
import com.tf.write.filter.rtf.destinations.ftnedn.AFootnote;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_AFTNCN;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_AFTNSEP;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_AFTNSEPC;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FTNCN;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FTNSEP;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FTNSEPC;
import com.tf.write.filter.rtf.destinations.nextfile.Dst_NEXTFILE;
import com.tf.write.filter.rtf.destinations.template.Dst_TEMPLATE;
import com.tf.write.filter.rtf.util.KanjiConverter;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_documentProtection;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;

/**
 * Destination for document-level properties; each instance writes into the docPr owned by the
 * reader's word document, so every change lands in that shared model object.
 */
public class DOP extends Destination {

	/**
	 * Document type values accepted by the numeric handler; each is passed to set_documentType as
	 * the same number, and any other value leaves the type unchanged.
	 */
	public static final int DOCTYPE_GENERAL = 0;
	public static final int DOCTYPE_LETTER = 1;
	public static final int DOCTYPE_E_MAIL = 2;

	/**
	 * View kinds accepted by key 1364; each is passed to set_view as the same number.
	 */
	public static final int VIEWKIND_NONE = 0;
	public static final int VIEWKIND_PAGE_LAYOUT_VIEW = 1;
	public static final int VIEWKIND_OUTLINE_VIEW = 2;
	public static final int VIEWKIND_MASTER_DOCUMENT_VIEW = 3;
	public static final int VIEWKIND_NORMAL_VIEW = 4;
	public static final int VIEWKIND_ONLINE_LAYOUT_VIEW = 5;

	/**
	 * Zoom kinds accepted by key 1367; each is passed to set_zoom_val as the same number.
	 */
	public static final int VIEWZK_NONE = 0;
	public static final int VIEWZK_FULL_PAGE = 1;
	public static final int VIEWZK_BEST_FIT = 2;
	public static final int VIEWZK_TEXT_FIT = 3;

	/**
	 * Both are fetched in the constructor and never replaced, so all writes below go straight into
	 * the document model.
	 */
	private W_docPr docPr = null;
	private W_compat compat = null;

	/**
	 * Page and margin values kept locally for the getters; each keeps the value shown until its
	 * numeric control word overwrites it, e.g. key 680 with 1440 sets _margr to 1440 and also
	 * sends margrsxn 1440 to the reader.
	 */
	private int _linestart = 1;
	private int _paperw = 12240;
	private int _paperh = 15840;
	private int _margl = 1701;
	private int _margr = 1701;
	private int _margt = 1985;
	private int _margb = 1701;
	private int _gutter = 0;
	private int paper_code = 0x09; // A4
	/**
	 * Footnote and endnote mode set by key 433; only these three values are ever stored, and
	 * can_exist_footnote and can_exist_endnote read the stored one.
	 */
	public static final int FTNEDNTYPE_FOOTNOTE_ONLY = 0;
	public static final int FTNEDNTYPE_ENDNOTE_ONLY = 1;
	public static final int FTNEDNTYPE_BOTH_FOOTNOTE_ENDNOTE = 2;

	/**
	 * Starts as footnote-only, so can_exist_footnote is true and can_exist_endnote is false until
	 * key 433 stores another mode.
	 */
	private int ftnEdn_type = FTNEDNTYPE_FOOTNOTE_ONLY;
	/**
	 * Language values are only stored here and never written to docPr; they stay 0 until keys 281,
	 * 282 or 593 set them.
	 */
	private int deflang = 0;
	private int deflangfe = 0;
	private int ksulang = 0;
	/**
	 * Set true by key 657 and never reset.
	 */
	private boolean lineOnGrid = false;

	/**
	 * The reader's word document must already hold a docPr with a compat object, since both are
	 * dereferenced at once; setToDefault then overwrites the listed properties of that shared
	 * docPr.
	 */
	public DOP(RTFReader reader) {
		super(reader);
		docPr = getReader().getWordDocument()._docPr;
		compat = docPr.get_compat();
		setToDefault();
	}

	// Document property defaults used when the RTF does not specify them.
	private void setToDefault() {
		docPr.set_useMarginsForDrawingGridOrigin(true);
		docPr.set_punctuationKerning(true);
		docPr.set_doNotShadeFormData(true);
		docPr.set_validateAgainstSchema(false);
		docPr.set_zoom_percent(100);
		docPr.get_characterSpacingControl().set_val(1);

		// Runs before the individual flags below, so those are applied after it and take
		// precedence over any value it gives the same options.
		compat.resetToRecommendedOption(0);

		// Most flags set here are turned back off by a parameterless word in handleControlWord,
		// e.g. flag1 16 by key 710 and flag2 8 by key 703; flag2 262144 has no clearing key in
		// this class.
		compat.set_flag1(16, true);
		compat.set_flag2(8, true);
		compat.set_flag2(2, true);

		compat.set_flag1(64, true);

		compat.set_doNotExpandShiftReturn(true);
		compat.set_ulTrailSpace(true);
		compat.set_doNotLeaveBackslashAlone(true);
		compat.set_flag2(1, true);
		compat.set_flag1(Integer.MIN_VALUE, true);

		compat.set_flag2(64, true);
		compat.set_flag2(4, true);
		compat.set_layoutRawTableWidth(true);
		compat.set_layoutTableRowsApart(true);

		compat.set_useWord97LineBreakingRules(true);

		compat.set_dontAllowFieldEndSelect(true);

		compat.set_flag2(65536, true);
		compat.set_flag2(262144, true);

	}

	@Override
	public boolean handleControlWord(ControlWord word) {
		boolean handled = true;
		final int key = word.getKey();

		switch (key) {
		// Endnote position keys; make_endnotePr creates the endnote properties on first use, so
		// any of these cases can come first.
		case 23:
			make_endnotePr().set_pos_val(3);
			break;
		case 24:
			make_endnotePr().set_pos_val(2);
			break;
		case 29:
			make_endnotePr().set_pos_val(0);
			break;
		// make_endnotePr runs first so get_endnotePr() is non-null when addEndnote runs; the note
		// object is attached right after the reader switches to it, so each occurrence of the word
		// adds another note.
		case 30: {
			make_endnotePr();
			final AEndnote endNote = new Dst_AFTNCN(getReader());
			getReader().changeDestination(endNote);
			docPr.get_endnotePr().addEndnote(endNote.get_endnote());
			break;
		}
		case 31:
			make_endnotePr().set_numFormat_val(4);
			break;
		case 33:
			make_endnotePr().set_numFormat_val(3);
			break;
		case 34:
			make_endnotePr().set_numFormat_val(9);
			break;
		case 35:
			make_endnotePr().set_numFormat_val(25);
			break;
		case 36:
			make_endnotePr().set_numFormat_val(18);
			break;
		case 37:
			make_endnotePr().set_numFormat_val(14);
			break;
		// For these four keys the format also depends on the reader's code page: toXmlNumbering
		// gets index 0, 1, 3 or 2 plus the code page, so the same word can give different formats
		// in different documents.
		case 38:
			make_endnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(0, getReader().getCodePage()));
			break;
		case 39:
			make_endnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(1, getReader().getCodePage()));
			break;
		case 40:
			make_endnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(3, getReader().getCodePage()));
			break;
		case 41:
			make_endnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(2, getReader().getCodePage()));
			break;
		case 42:
			make_endnotePr().set_numFormat_val(24);
			break;
		case 43:
			make_endnotePr().set_numFormat_val(26);
			break;
		case 44:
			make_endnotePr().set_numFormat_val(27);
			break;
		case 45:
			make_endnotePr().set_numFormat_val(29);
			break;
		case 46:
			make_endnotePr().set_numFormat_val(28);
			break;
		case 47:
			make_endnotePr().set_numFormat_val(2);
			break;
		case 48:
			make_endnotePr().set_numFormat_val(1);
			break;
		case 49:
			make_endnotePr().set_numFormat_val(30);
			break;
		case 50:
			make_endnotePr().set_numFormat_val(31);
			break;
		case 51:
			make_endnotePr().set_numFormat_val(32);
			break;
		// Endnote restart accepts only 1 and 0 here, while footnotes also accept 2 through key
		// 531.
		case 52:
			make_endnotePr().set_numRestart_val(1);
			break;
		case 53:
			make_endnotePr().set_numRestart_val(0);
			break;
		case 54: {
			make_endnotePr();
			final AEndnote endnoteSep = new Dst_AFTNSEP(getReader());
			getReader().changeDestination(endnoteSep);
			docPr.get_endnotePr().addEndnote(endnoteSep.get_endnote());
			break;
		}
		case 55: {
			make_endnotePr();
			final AEndnote endnoteSepC = new Dst_AFTNSEPC(getReader());
			getReader().changeDestination(endnoteSepC);
			docPr.get_endnotePr().addEndnote(endnoteSepC.get_endnote());
			break;
		}
		case 57:
			make_endnotePr().set_pos_val(1);
			break;

		// This and several later cases clear a default from setToDefault, such as keys 62, 304,
		// 419, 507, 563, 655, 667, 670, 713, 717, 1128, 1353 and 10014.
		case 60:
			compat.set_dontAllowFieldEndSelect(false);
			break;

		case 62:
			compat.set_flag2(2, false);
			break;

		case 70:
			compat.set_applyBreakingRules(true);
			break;

		case 73:
			compat.set_flag2(32768, true);
			break;

		case 95:
			compat.set_printBodyTextBeforeHeader(true);
			break;

		case 96:
			compat.set_flag1(536870912, true);
			break;

		// Book fold printing, like mirror margins, two-on-one printing and the sheet count, also
		// registers feature 2048 as unsupported on the reader's UCS besides setting docPr.
		case 121:
			docPr.set_bookFoldPrinting(true);
			getReader().getUCS().setUnsupported(2048);
			break;

		case 122:
			docPr.set_bookFoldRevPrinting(true);
			getReader().getUCS().setUnsupported(2048);
			break;

		case 164:
			compat.set_flag1(131072, true);
			break;

		case 275:
			compat.set_flag1(33554432, true);
			break;

		case 297:
			docPr.set_useMarginsForDrawingGridOrigin(false);
			break;

		case 304:
			compat.set_flag1(64, false);
			break;

		case 413:
			make_footnotePr().set_pos_val(3);
			break;

		case 415:
			make_footnotePr().set_pos_val(2);
			break;

		case 419:
			compat.set_doNotExpandShiftReturn(false);
			break;

		case 423:
			docPr.set_evenAndOddHeaders(true);
			break;

		// Dst_FCHAR receives docPr and takes over the following content; keys 601 and 1177 work
		// the same way with Dst_LCHAR and Dst_TEMPLATE.
		case 430:
			getReader().changeDestination(new Dst_FCHAR(getReader(), docPr));
			break;

		// make_documentProtection runs twice here; each call registers feature 256 again, but the
		// second finds the object created by the first because it checks docPr before creating
		// one.
		case 486:
			make_documentProtection().set_edit(4);
			make_documentProtection()._enforcement = true;
			break;
		case 487:
			docPr.set_doNotShadeFormData(false);
			break;

		case 490:
			docPr.set_printFractionalCharacterWidth(true);
			break;

		case 504:
			make_footnotePr().set_pos_val(0);
			break;

		// Same order as the endnote case: footnote properties are ensured, the reader switches to
		// the note, and its footnote is added at once.
		case 505: {
			make_footnotePr();
			final AFootnote footNote = new Dst_FTNCN(getReader());
			getReader().changeDestination(footNote);
			docPr.get_footnotePr().addFootnote(footNote.get_footnote());
			break;
		}

		case 507:
			compat.set_flag1(Integer.MIN_VALUE, false);
			break;

		case 508:
			make_footnotePr().set_numFormat_val(4);
			break;
		case 510:
			make_footnotePr().set_numFormat_val(3);
			break;
		case 511:
			make_footnotePr().set_numFormat_val(9);
			break;
		case 512:
			make_footnotePr().set_numFormat_val(25);
			break;
		case 513:
			make_footnotePr().set_numFormat_val(18);
			break;
		case 514:
			make_footnotePr().set_numFormat_val(14);
			break;
		case 515:
			make_footnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(0, getReader().getCodePage()));
			break;
		case 516:
			make_footnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(1, getReader().getCodePage()));
			break;
		case 517:
			make_footnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(3, getReader().getCodePage()));
			break;
		case 518:
			make_footnotePr().set_numFormat_val(
					KanjiConverter.toXmlNumbering(2, getReader().getCodePage()));
			break;
		case 519:
			make_footnotePr().set_numFormat_val(24);
			break;
		case 520:
			make_footnotePr().set_numFormat_val(26);
			break;
		case 521:
			make_footnotePr().set_numFormat_val(27);
			break;
		case 522:
			make_footnotePr().set_numFormat_val(29);
			break;
		case 523:
			make_footnotePr().set_numFormat_val(28);
			break;
		case 524:
			make_footnotePr().set_numFormat_val(2);
			break;
		case 525:
			make_footnotePr().set_numFormat_val(1);
			break;
		case 526:
			make_footnotePr().set_numFormat_val(30);
			break;
		case 527:
			make_footnotePr().set_numFormat_val(31);
			break;
		case 528:
			make_footnotePr().set_numFormat_val(32);
			break;
		case 529:
			make_footnotePr().set_numRestart_val(1);
			break;
		case 530:
			make_footnotePr().set_numRestart_val(0);
			break;
		case 531:
			make_footnotePr().set_numRestart_val(2);
			break;
		case 532: {
			make_footnotePr();
			final AFootnote footnoteSep = new Dst_FTNSEP(getReader());
			getReader().changeDestination(footnoteSep);
			docPr.get_footnotePr().addFootnote(footnoteSep.get_footnote());
			break;
		}
		case 533: {
			make_footnotePr();
			final AFootnote footnoteSepC = new Dst_FTNSEPC(getReader());
			getReader().changeDestination(footnoteSepC);
			docPr.get_footnotePr().addFootnote(footnoteSepC.get_footnote());
			break;
		}
		case 535:
			make_footnotePr().set_pos_val(1);
			break;

		case 547:
			docPr.set_gutterAtTop(true);
			break;

		case 563:
			compat.set_flag2(64, false);
			break;

		// Keys 584 and 585 switch character spacing control between 1, the default from
		// setToDefault, and 0.
		case 584:
			docPr.get_characterSpacingControl().set_val(1);
			break;

		case 585:
			docPr.get_characterSpacingControl().set_val(0);
			break;

		case 587:
			docPr.set_strictFirstAndLastChars(true);
			break;

		case 601:
			getReader().changeDestination(new Dst_LCHAR(getReader(), docPr));
			break;

		case 632:
			docPr.set_linkStyles(true);
			break;

		case 655:
			compat.set_useWord97LineBreakingRules(false);
			break;

		case 657:
			// Only the local field changes; docPr is not touched, and callers read it through
			// getLineOnGrid.
			lineOnGrid = true;
			break;

		case 667:
			compat.set_layoutRawTableWidth(false);
			break;

		case 668:
			compat.set_noExtraLineSpacing(true);
			break;

		case 669:
			compat.set_flag1(268435456, true);
			break;

		case 670:
			compat.set_layoutTableRowsApart(false);
			break;

		case 679:
			docPr.set_mirrorMargins(true);
			getReader().getUCS().setUnsupported(2048);
			break;

		case 687:
			compat.set_flag1(134217728, true);
			break;

		case 691:
			getReader().changeDestination(new Dst_NEXTFILE(getReader()));
			break;

		case 692:
			compat.set_breakWrappedTables(true);
			break;

		case 693:
			compat.set_flag1(32, true);
			break;

		case 696:
			compat.set_flag2(32, true);
			break;

		case 701:
			compat.set_flag1(8, true);
			break;

		case 703:
			compat.set_flag2(8, false);
			break;

		case 710:
			compat.set_flag1(16, false);
			break;

		case 712:
			compat.set_flag1(4, true);
			break;

		case 713:
			compat.set_ulTrailSpace(false);
			break;

		case 717:
			compat.set_doNotLeaveBackslashAlone(false);
			break;

		case 747:
			compat.set_flag2(16, true);
			break;

		case 752:
			compat.set_lineWrapLikeWord6(true);
			break;

		case 754:
			compat.set_flag1(1, true);
			break;

		case 769:
			docPr.set_bordersDontSurroundFooter(false);
			break;

		case 770:
			docPr.set_bordersDontSurroundHeader(false);
			break;

		case 774:
			docPr.set_alignBordersAndEdges(true);
			break;

		case 939:
			compat.set_flag1(32768, true);
			break;

		case 940:
			docPr.set_printFormsData(true);
			break;

		case 942:
			// The following content goes to a Dst_IGNORE destination, and docPr is left unchanged.
			getReader().changeDestination(new Dst_IGNORE(getReader()));
			break;

		case 945:
			docPr.set_printPostScriptOverText(true);
			break;

		case 975:
			docPr.set_removePersonalInformation(true);
			break;

		case 983:
			docPr.set_trackRevisions(true);
			break;

		case 1120:
			compat.set_snapToGridInCell(true);
			break;

		case 1128:
			compat.set_flag2(1, false);
			break;

		case 1129:
			compat.set_flag1(524288, true);
			break;

		case 1130:
			compat.set_flag1(4194304, true);
			break;

		case 1131:
			compat.set_flag1(8388608, true);
			break;

		case 1132:
			compat.set_flag1(2097152, true);
			break;

		case 1133:
			compat.set_flag1(1048576, true);
			break;

		case 1149:
			compat.set_flag1(262144, true);
			break;

		case 1153:
			compat.set_flag1(16777216, true);
			break;

		case 1177:
			getReader().changeDestination(new Dst_TEMPLATE(getReader(), docPr));
			break;

		case 1212:
			compat.set_transparentMetafiles(true);
			break;

		case 1266:
			compat.set_flag1(67108864, true);
			break;

		case 1324:
			docPr.set_printTwoOnOne(true);
			getReader().getUCS().setUnsupported(2048);
			break;

		case 1353:
			compat.set_flag2(4, false);
			break;

		case 1365:
			docPr.set_dontDisplayPageBoundaries(true);
			break;

		case 1378:
			compat.set_flag1(2, true);
			break;

		case 1379:
			compat.set_flag1(65536, true);
			break;

		case 1380:
			compat.set_flag1(1073741824, true);
			break;

		case 1381:
			compat.set_wrapTextWithPunct(true);
			break;

		case 10011:
			compat.set_spacingInWholePoints(true);
			break;

		case 10014:
			compat.set_flag2(65536, false);
			break;

		case 10015:
			compat.set_flag2(131072, true);
			break;

		default:
			// unsupported control word;
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean handleControlWord(ControlWord word, int deflang) {
		boolean handled = true;
		final int key = word.getKey();

		switch (key) {
		case 56:
			make_endnotePr().set_numStart_val(deflang);
			break;

		case 123:
			docPr.set_bookFoldPrintingSheets(deflang);
			getReader().getUCS().setUnsupported(2048);
			break;

		case 281:
			this.deflang = deflang;
			break;

		case 282:
			this.deflangfe = deflang;
			break;

		case 284:
			docPr.set_defaultTabStop(deflang);
			break;

		case 294:
			docPr.set_drawingGridHorizontalOrigin(deflang);
			break;

		case 295:
			docPr.set_displayHorizontalDrawingGridEvery(deflang);
			break;

		case 296:
			docPr.set_drawingGridHorizontalSpacing(deflang);
			break;

		case 299:
			docPr.set_drawingGridVerticalOrigin(deflang);
			break;

		case 300:
			docPr.set_displayVerticalDrawingGridEvery(deflang);
			break;

		case 301:
			docPr.set_drawingGridVerticalSpacing(deflang);
			break;

		case 314:
			// Known values pass through unchanged; any other value only triggers an assertion when
			// Debug.DEBUG is on and otherwise leaves the document type as it was.
			switch (deflang) {
			case DOCTYPE_GENERAL:
				docPr.set_documentType(0);
				break;
			case DOCTYPE_LETTER:
				docPr.set_documentType(1);
				break;
			case DOCTYPE_E_MAIL:
				docPr.set_documentType(2);
				break;
			default:
				if (Debug.DEBUG)
					Debug.ASSERT(false, "invalid doctype(" + deflang + ")",
							true);
				break;
			}
			break;
		case 433:
			// Values 0 to 2 are stored; any other value reaches Debug.ASSERT and leaves
			// ftnEdn_type unchanged, so e.g. 5 keeps the footnote-only default.
			switch (deflang) {
			case FTNEDNTYPE_FOOTNOTE_ONLY:
			case FTNEDNTYPE_ENDNOTE_ONLY:
			case FTNEDNTYPE_BOTH_FOOTNOTE_ENDNOTE:
				ftnEdn_type = deflang;
				break;
			default:
				Debug
						.ASSERT(
								deflang < FTNEDNTYPE_FOOTNOTE_ONLY
										|| deflang > FTNEDNTYPE_BOTH_FOOTNOTE_ENDNOTE,
								"잘못된 footnote & endnote 타입입니다.. (parameter : "
										+ deflang + ")");
			}

			break;
		case 534: {
			make_footnotePr().set_numStart_val(deflang);
			break;
		}
		case 546:
			// also forwarded to the current section
			_gutter = deflang;
			getReader().handleControlWord("guttersxn", deflang);
			break;
		case 567:
			// Zero turns automatic hyphenation off and any other value turns it on, e.g. 1 and 3
			// both enable it; key 568 is inverted, where 0 sets doNotHyphenateCaps true.
			if (deflang == 0) {
				docPr.set_autoHyphenation(false);
			} else {
				docPr.set_autoHyphenation(true);
			}
			break;
		case 568:
			if (deflang == 0) {
				docPr.set_doNotHyphenateCaps(true);
			} else {
				docPr.set_doNotHyphenateCaps(false);
			}
			break;

		case 569:
			docPr.set_consecutiveHyphenLimit(deflang);
			break;

		case 570:
			docPr.set_hyphenationZone(deflang);
			break;
			
		case 593:
			this.ksulang = deflang;
			break;

		// Stored only for get_linestart; the default of 1 remains if this key never appears.
		case 628:
			_linestart = deflang;
			break;

		// Each page-geometry word updates the field read by the getters and passes the same value
		// to the reader under the matching section name, e.g. key 675 with 1440 sets _margb to
		// 1440 and sends margbsxn 1440.
		case 675:
			_margb = deflang;
			getReader().handleControlWord("margbsxn", deflang);
			break;

		case 677:
			_margl = deflang;
			getReader().handleControlWord("marglsxn", deflang);
			break;

		case 680:
			_margr = deflang;
			getReader().handleControlWord("margrsxn", deflang);
			break;

		case 682:
			_margt = deflang;
			getReader().handleControlWord("margtsxn", deflang);
			break;

		case 761:
			_paperh = deflang;
			getReader().handleControlWord("pghsxn", deflang);
			break;

		case 762:
			_paperw = deflang;
			getReader().handleControlWord("pgwsxn", deflang);
			break;

		// Stored as given for get_psz and not range-checked, so any number replaces the 0x09
		// default.
		case 946:
			paper_code = deflang;
			break;

		case 1364:
			switch (deflang) {
			case VIEWKIND_NONE:
				docPr.set_view(0);
				break;
			case VIEWKIND_PAGE_LAYOUT_VIEW:
				docPr.set_view(1);
				break;
			case VIEWKIND_OUTLINE_VIEW:
				docPr.set_view(2);
				break;
			case VIEWKIND_MASTER_DOCUMENT_VIEW:
				docPr.set_view(3);
				break;
			case VIEWKIND_NORMAL_VIEW:
				docPr.set_view(4);
				break;
			case VIEWKIND_ONLINE_LAYOUT_VIEW:
				docPr.set_view(5);
				break;
			default:
				if (Debug.DEBUG)
					Debug.ASSERT(false, "invalid viewkind(" + deflang + ")",
							true);
				break;
			}
			break;

		case 1366:
			// Overrides the 100 percent written by setToDefault; the value is passed through
			// without checks.
			docPr.set_zoom_percent(deflang);
			break;

		case 1367:
			switch (deflang) {
			case VIEWZK_NONE:
				docPr.set_zoom_val(0);
				break;
			case VIEWZK_FULL_PAGE:
				docPr.set_zoom_val(1);
				break;
			case VIEWZK_BEST_FIT:
				docPr.set_zoom_val(2);
				break;
			case VIEWZK_TEXT_FIT:
				docPr.set_zoom_val(3);
				break;
			default:
				if (Debug.DEBUG)
					Debug.ASSERT(false, "invalid viewzk(" + deflang + ")",
							true);
				break;
			}
			break;
		case 10010:
			// Inverted like key 568: 0 keeps punctuation kerning on, as in the defaults, and any
			// other value turns it off.
			if (deflang == 0) {
				docPr.set_punctuationKerning(true);
			} else {
				docPr.set_punctuationKerning(false);
			}
			break;

		default:
			handled = false;
		}
		return handled;
	}

	/**
	 * Returns 1 unless key 628 has stored another value.
	 */
	public int get_linestart() {
		return _linestart;
	}

	/**
	 * Return the page size last given by keys 762 and 761, or 12240 and 15840 when the document
	 * sets neither.
	 */
	public int get_paperw() {
		return _paperw;
	}

	public int get_paperh() {
		return _paperh;
	}

	/**
	 * Margin getters return the last value from keys 677, 682, 680 and 675, or the constructor
	 * defaults 1701, 1985, 1701 and 1701.
	 */
	public int get_margl() {
		return _margl;
	}

	public int get_margt() {
		return _margt;
	}

	public int get_margr() {
		return _margr;
	}

	public int get_margb() {
		return _margb;
	}

	/**
	 * Returns 0 unless key 546 has set a gutter.
	 */
	public int get_gutter() {
		return _gutter;
	}

	public int get_psz() {// 용지 코드 - paper size
		return paper_code;
	}

	public boolean getLineOnGrid() {
		return lineOnGrid;
	}

	/**
	 * These return only what the numeric handler stored; 0 means no matching key was seen or it
	 * carried 0.
	 */
	public int get_deflang() {
		return deflang;
	}

	public int get_deflangfe() {
		return deflangfe;
	}

	public int get_ksulang() {
		return ksulang;
	}

	/**
	 * Let other code set the same docPr values that keys 774, 770 and 769 set; since docPr is
	 * shared, whichever write happens last wins.
	 */
	public void set_alignBordersAndEdges(boolean value) {
		docPr.set_alignBordersAndEdges(value);
	}

	public void set_bordersDontSurroundHeader(boolean value) {
		docPr.set_bordersDontSurroundHeader(value);
	}

	public void set_bordersDontSurroundFooter(boolean value) {
		docPr.set_bordersDontSurroundFooter(value);
	}

	/**
	 * Creates footnote properties only when docPr has none, so repeated calls return the same
	 * object and keep earlier settings.
	 */
	private W_footnotePr make_footnotePr() {
		if (docPr.get_footnotePr() == null) {
			W_footnotePr footnotePr = new W_footnotePr();
			docPr.set_footnotePr(footnotePr);
		}
		return docPr.get_footnotePr();
	}

	/**
	 * True unless the stored mode is endnote-only: with mode 0 or 2 footnotes may exist, with mode
	 * 1 they may not.
	 */
	public boolean can_exist_footnote() {
		return ftnEdn_type != FTNEDNTYPE_ENDNOTE_ONLY;
	}

	/**
	 * Lazy creation like make_footnotePr; every endnote case calls it before touching endnote
	 * properties.
	 */
	private W_endnotePr make_endnotePr() {
		if (docPr.get_endnotePr() == null) {
			W_endnotePr endnotePr = new W_endnotePr();
			docPr.set_endnotePr(endnotePr);
		}
		return docPr.get_endnotePr();
	}

	/**
	 * True unless the mode is footnote-only: the default mode 0 gives false, while modes 1 and 2
	 * give true.
	 */
	public boolean can_exist_endnote() {
		return ftnEdn_type != FTNEDNTYPE_FOOTNOTE_ONLY;
	}

	/**
	 * Registers feature 256 as unsupported on the reader's UCS on every call, before the null
	 * check, then creates the protection object only if docPr has none.
	 */
	public W_documentProtection make_documentProtection() {
		getReader().getUCS().setUnsupported(256);
		if (docPr.get_documentProtection() == null) {
			docPr.set_documentProtection(new W_documentProtection());
		}

		return docPr.get_documentProtection();
	}
}
