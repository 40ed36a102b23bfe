package com.tf.write.filter.xmlmodel;

import com.tf.write.constant.IDocPrValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.w.DocPrStyleProperty;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.LongHexNumberType;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_documentProtection;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_revisionView;
import com.tf.write.filter.xmlmodel.w.W_targetScreenSz;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.Note;
import java.util.Vector;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter
{
	/** DocPr를 읽어들인다.(순서대로) */
	private static void convertDocPr(W_docPr srcDocPr, DocPr dstDocPr) {
		int enumVal;

		// 현재 문서가 열렸을 때 어떤 문서편집모드(view mode)로 할 것인지를 나타내는 속성이다.
		enumVal = srcDocPr.get_view();
		// Both branches store the source view value unchanged.
		if (enumVal != 1) {
			dstDocPr.setView(enumVal);
		}
		else {
			dstDocPr.setView(1);
		}

		// 문서가 열렸을 때 줌기능을 가하지 않을 것인지 여부
		enumVal = srcDocPr.get_zoom_val();
		// Both branches store the source value, so zero and non-zero are handled alike.
		if (enumVal == 0) {
			dstDocPr.setZoomVal(0);
		}
		else {
			dstDocPr.setZoomVal(enumVal);
		}

		//Read the percent of zoom.
		enumVal = srcDocPr.get_zoom_percent();
		// Zoom percentages outside 10..500 are replaced with 100. For example, 5 or 600 becomes
		// 100, while 250 is kept as is.
		if (enumVal < 10 || enumVal > 500) {
			dstDocPr.setZoomPercent(100);
		}
		else {
			dstDocPr.setZoomPercent(enumVal);
		}

		// 문서에 서명된 개인 정보 Attribute를 없애야 될 것인지의 여부를 결정하는 속성.
		boolean removePersonalInformation = srcDocPr.is_removePersonalInformation();
		// Each flag below is copied only when it is true. A false source flag never clears a value
		// already present in the destination.
		if (removePersonalInformation) {
			dstDocPr.setRemovePersonalInformation(removePersonalInformation);
		}
		boolean dontDisplayPageBounderies = srcDocPr.is_dontDisplayPageBoundaries();
		if (dontDisplayPageBounderies) {
			dstDocPr.setDontDisplayPageBoundaries(dontDisplayPageBounderies);
		}
		boolean displayBackgroundShape = srcDocPr.is_displayBackgroundShape();
		if (displayBackgroundShape) {
			dstDocPr.setDisplayBackgroundShape(displayBackgroundShape);
		}
		boolean printPostScriptOverText = srcDocPr.is_printPostScriptOverText();
		if (printPostScriptOverText) {
			dstDocPr.setPrintPostScriptOverText(printPostScriptOverText);
		}
		boolean printFractionalCharacterWidth = srcDocPr.is_printFractionalCharacterWidth();
		if (printFractionalCharacterWidth) {
			dstDocPr.setPrintFractionalCharacterWidth(printFractionalCharacterWidth);
		}
		boolean printFormsData = srcDocPr.is_printFormsData();
		if (printFormsData) {
			dstDocPr.setPrintFormsData(printFormsData);
		}
		boolean embedTrueTypeFonts = srcDocPr.is_embedTrueTypeFonts();
		if (embedTrueTypeFonts) {
			dstDocPr.setEmbedTrueTypeFonts(embedTrueTypeFonts);
		}
		boolean doNotEmbedSystemFonts = srcDocPr.is_doNotEmbedSystemFonts();
		if (doNotEmbedSystemFonts) {
			dstDocPr.setDoNotEmbedSystemFonts(doNotEmbedSystemFonts);
		}
		boolean saveSubsetFonts = srcDocPr.is_saveSubsetFonts();
		if (saveSubsetFonts) {
			dstDocPr.setSaveSubsetFonts(saveSubsetFonts);
		}
		boolean saveFormsData = srcDocPr.is_saveFormsData();
		if (saveFormsData) {
			dstDocPr.setSaveFormsData(saveFormsData);
		}
		boolean mirrorMargins = srcDocPr.is_mirrorMargins();
		if (mirrorMargins) {
			dstDocPr.setMirrorMargins(mirrorMargins);
		}
		boolean alignBordersAndEdges = srcDocPr.is_alignBordersAndEdges();
		if (alignBordersAndEdges) {
			dstDocPr.setAlignBordersAndEdges(alignBordersAndEdges);
		}
		boolean bordersDontSurroundHeader = srcDocPr.is_bordersDontSurroundHeader();
		if (bordersDontSurroundHeader) {
			dstDocPr.setBordersDontSurroundHeader(bordersDontSurroundHeader);
		}
		boolean bordersDontSurroundFooter = srcDocPr.is_bordersDontSurroundFooter();
		if (bordersDontSurroundFooter) {
			dstDocPr.setBordersDontSurroundFooter(bordersDontSurroundFooter);
		}
		boolean gutterAtTop = srcDocPr.is_gutterAtTop();
		if (gutterAtTop) {
			dstDocPr.setGutterAtTop(gutterAtTop);
		}
		boolean hideSpellingErrors = srcDocPr.is_hideSpellingErrors();
		if (hideSpellingErrors) {
			dstDocPr.setHideSpellingErrors(hideSpellingErrors);
		}
		boolean hideGrammaticalErrors = srcDocPr.is_hideGrammaticalErrors();
		if (hideGrammaticalErrors) {
			dstDocPr.setHideGrammaticalErrors(hideGrammaticalErrors);
		}
		W_proofState proofState = srcDocPr.get_proofState();
		if (proofState != null) {
			boolean spelling = proofState._spelling;
			boolean grammar = proofState._grammar;
			if (spelling == true && grammar == true) {
				if (spelling == true) { dstDocPr.setProofStateSpelling(0);}
				else { dstDocPr.setProofStateSpelling(1);}

				if (grammar == true) { dstDocPr.setProofStateGrammar(0);}
				else { dstDocPr.setProofStateGrammar(1);}
			}
		}
		boolean formsDesign = srcDocPr.is_formsDesign();
		if (formsDesign) {
			dstDocPr.setFormsDesign(formsDesign);
		}
		// A null template leaves the destination unset. An empty string is still copied.
		String attachedTemplate = srcDocPr.get_attachedTemplate();
		if (attachedTemplate != null) {
			dstDocPr.setAttachedTemplate(attachedTemplate);
		}
		boolean linkStyles = srcDocPr.is_linkStyles();
		if (linkStyles) {
			dstDocPr.setLinkStyles(linkStyles);
		}
		enumVal = srcDocPr.get_documentType();
		// As with zoom, both branches copy the document type unchanged.
		if (enumVal == 0) {
			dstDocPr.setDocumentType(0);
		}
		else {
			dstDocPr.setDocumentType(enumVal);
		}
		W_revisionView revisionView = srcDocPr.get_revisionView();
		// Each revision view part is written only when it is false. A true value leaves the
		// destination's setting as it was.
		if (revisionView != null) {
			//a <w:markup>
			if (revisionView.is_markup() == false){
				dstDocPr.setRevisionViewMarkup(false);
			}

			//b <w:comment>
			if (revisionView.is_comments() == false){
				dstDocPr.setRevisionViewComments(false);
			}

			//c <w:insDel>
			if (revisionView.is_ins_del() == false){
				dstDocPr.setRevisionViewInsDel(false);
			}

			//d <w:formatting>
			if (revisionView.is_formatting() == false){
				dstDocPr.setRevisionViewFormatting(false);
			}

			//e <w:inkAnnotations>
			if (revisionView.is_ink_annotations() == false){
				dstDocPr.setRevisionViewInkAnnotations(false);
			}
		}
		boolean trackRevisions = srcDocPr.is_trackRevisions();
		if (trackRevisions) {
			dstDocPr.setTrackRevisions(trackRevisions);
		}
		W_documentProtection documentProtection = srcDocPr.get_documentProtection();
		if (documentProtection != null) {
			//a <w:edit>
			if (documentProtection.editType != null) {
				documentProtection.set_edit(documentProtection._edit);
			}

			//b <w:formatting>
			if (documentProtection._formatting) {
				documentProtection._formatting = true;
			}

			//c <w:enforcement>
			if (documentProtection._enforcement) {
				documentProtection._enforcement = true;
			}
			else {
				documentProtection._enforcement = false;
			}

			//p <w:unprotectPassword>
			LongHexNumberType unprotectPassword = documentProtection._unprotectPassword;
			if (unprotectPassword != null) {
				documentProtection._unprotectPassword = unprotectPassword;
			}
		}
		boolean autoFormatOverride = srcDocPr.is_autoFormatOverride();
		if (autoFormatOverride) {
			dstDocPr.setAutoFormatOverride(autoFormatOverride);
		}
		// The default tab stop is the one value copied without any check, so every source value,
		// including 0, overwrites the destination.
		dstDocPr.setDefaultTabStop(srcDocPr.get_defaultTabStop());
		boolean autoHyphenation = srcDocPr.is_autoHyphenation();
		if (autoHyphenation) {
			dstDocPr.setAutoHyphenation(autoHyphenation);
		}
		enumVal = srcDocPr.get_consecutiveHyphenLimit();
		// A hyphen limit of 0 is skipped and any other value is stored. The sheet count below
		// follows the same rule.
		if (enumVal != 0) {
			dstDocPr.setConsecutiveHyphenLimit(enumVal);
		}
		enumVal = srcDocPr.get_hyphenationZone();
		// A hyphenation zone of 360 is not written, so the destination keeps its own value. Any
		// other number, including 0, is stored.
		if (enumVal != 360) {
			dstDocPr.setHyphenationZone(enumVal);
		}
		boolean doNotHyphenateCaps = srcDocPr.is_doNotHyphenateCaps();
		if (doNotHyphenateCaps) {
			dstDocPr.setDoNotHyphenateCaps(doNotHyphenateCaps);
		}
		boolean showEnvelope = srcDocPr.is_showEnvelope();
		if (showEnvelope) {
			dstDocPr.setShowEnvelope(showEnvelope);
		}
		DocPrStyleProperty clickAndTypeStyle = srcDocPr.get_clickAndTypeStyle();
		if (clickAndTypeStyle != null) {
			// The style id and the value are copied independently, so either one may be set
			// without the other.
			String sti = clickAndTypeStyle._sti;
			if (sti != null) {
				dstDocPr.setClickAndTypeStyleSti(sti);
			}

			String val = clickAndTypeStyle._val;
			if (val != null) {
				dstDocPr.setClickAndTypeStyleVal(val);
			}
		}
		DocPrStyleProperty defaultTableStyle = srcDocPr.get_defaultTableStyle();
		if (defaultTableStyle != null) {
			String sti = defaultTableStyle._sti;
			if (sti != null) {
				dstDocPr.setDefaultTableStyleSti(sti);
			}

			String val = defaultTableStyle._val;
			if (val != null) {
				dstDocPr.setDefaultTableStyleVal(val);
			}
		}
		boolean evenAndOddHeaders = srcDocPr.is_evenAndOddHeaders();
		if (evenAndOddHeaders) {
			dstDocPr.setEvenAndOddHeaders(evenAndOddHeaders);
		}
		//가장자리 page reference를 opposite edge로 할 것인지 아닌지를 결정. 디폴트값 false.
		boolean bookFoldRevPrinting = srcDocPr.is_bookFoldRevPrinting();
		if (bookFoldRevPrinting) {
			dstDocPr.setBookFoldRevPrinting(bookFoldRevPrinting);
		}
		//가장자리 page reference를 2step으로 할 것인지 아닌지를 결정. 디폴트값 false.
		boolean bookFoldPrinting = srcDocPr.is_bookFoldPrinting();
		if (bookFoldPrinting) {
			dstDocPr.setBookFoldPrinting(bookFoldPrinting);
		}
		//paper fold format 인쇄물을 만들기 위해 각각의 단계에 있는 페이지수. 디폴트값 0.
		enumVal = srcDocPr.get_bookFoldPrintingSheets();
		if (enumVal != 0) {
			dstDocPr.setBookFoldPrintingSheets(enumVal);
		}
		//수평 paper의 조직 크기. 디폴트값 180.
		enumVal = srcDocPr.get_drawingGridHorizontalSpacing();
		// A spacing of 180 is skipped, as are 1 for the two "every" counts below. Only values that
		// differ from these are stored.
		if (enumVal != 180) {
			dstDocPr.setDrawingGridHorizontalSpacing(enumVal);
		}
		//수직 paper의 조직 크기. 디폴트값 180.
		enumVal = srcDocPr.get_drawingGridVerticalSpacing();
		if (enumVal != 180) {
			dstDocPr.setDrawingGridVerticalSpacing(enumVal);
		}
		//라인 끝에서의 수평 paper의 조직 크기. 디폴트값1.
		enumVal = srcDocPr.get_displayHorizontalDrawingGridEvery();
		if (enumVal != 1) {
			dstDocPr.setDisplayHorizontalDrawingGridEvery(enumVal);
		}
		//라인 끝에서의 수직 paper의 조직 크기. 디폴트값1.
		enumVal = srcDocPr.get_displayVerticalDrawingGridEvery();
		if (enumVal != 1) {
			dstDocPr.setDisplayVerticalDrawingGridEvery(enumVal);
		}
		//paper의 inside edges 또는 divisions의 origin을 page 또는 margin reference로 결정하는 속성.
		if (srcDocPr.is_useMarginsForDrawingGridOrigin()) {
			dstDocPr.setDrawingGridHorizontalOrigin(srcDocPr.get_drawingGridHorizontalOrigin());
			dstDocPr.setDrawingGridVerticalOrigin(srcDocPr.get_drawingGridVerticalOrigin());
		}
		//Form field shading를 off로 표시할 것인지 아닌지를 결정하는 속성.
		boolean doNotShadeFormData = srcDocPr.is_doNotShadeFormData();
		if (doNotShadeFormData) {
			dstDocPr.setDoNotShadeFormData(doNotShadeFormData);
		}
		//punctuation characters 와 문서에 있는 글자사이의 spacing adjustment를 할 것인지 아닌지를 결정.
		boolean punctuationKerning = srcDocPr.is_punctuationKerning();
		if (punctuationKerning) {
			dstDocPr.setPunctuationKerning(punctuationKerning);
		}
		//Kinsoku(한국말, 일어등 띄어쓰기) punctuation마크(句讀法)에 따라 document spacing에 영향을 줄것인지 아닌지를 결정하는 속성.
		W_characterSpacingControl characterSpacingControl = srcDocPr.get_characterSpacingControl();
		if (characterSpacingControl != null) {
			enumVal = characterSpacingControl._val;
			// Any value other than 0, 1 or 2 is stored as 0. For example, 7 becomes 0 and 2 stays
			// 2.
			if ((enumVal != 0) && (enumVal != 1) && (enumVal != 2)) {
				dstDocPr.setCharacterSpacingControl(0);
			}
			else {
				dstDocPr.setCharacterSpacingControl(enumVal);
			}
		}
		//문서가 큰 sheet 위에 두개의 page를 인쇄하려는지의 여부를 결정하는 속성.
		boolean printTwoOnOne = srcDocPr.is_printTwoOnOne();
		if (printTwoOnOne) {
			dstDocPr.setPrintTwoOnOne(printTwoOnOne);
		}
		//first charactor와 last charactor의 format을 적용하기 위한 필수불가결의 규칙에 따를 것인지 아닌지
		boolean strictFirstAndLastChars = srcDocPr.is_strictFirstAndLastChars();
		if (strictFirstAndLastChars) {
			dstDocPr.setStrictFirstAndLastChars(strictFirstAndLastChars);
		}
		//Next Line의 시작으로 문자열을 따라가서는 안되는 것을 결정하는 속성.
		KinsokuProperty noLineBreaksAfter = srcDocPr.get_noLineBreaksAfter();
		if (noLineBreaksAfter != null) {
			String val = noLineBreaksAfter._val;
			String lang = noLineBreaksAfter._lang;
			// A kinsoku rule is built only when both the character string and the language are
			// present. If either is null, the setting is dropped.
			if (val != null && lang != null) {
				dstDocPr.setNoLineBreaksAfter(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, val, lang));
			}
		}
		//line 마지막에 문자열이 있는것을 방지한다.
		KinsokuProperty noLineBreaksBefore = srcDocPr.get_noLineBreaksBefore();
		if (noLineBreaksBefore != null) {
			String val = noLineBreaksBefore._val;
			String lang = noLineBreaksBefore._lang;
			if (val != null && lang != null) {
				dstDocPr.setNoLineBreaksBefore(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, val, lang));
			}
		}
		//Html 등으로 export 되는 document를 optimize 한다.
		boolean optimizeForBrowser = srcDocPr.is_optimizeForBrowser();
		if (optimizeForBrowser) {
			dstDocPr.setOptimizeForBrowser(optimizeForBrowser);
		}
		//document가 VML에 의존할 것인지 아닌지를 결정
		boolean relyOnVML = srcDocPr.is_relyOnVML();
		if (relyOnVML) {
			dstDocPr.setRelyOnVml(relyOnVML);
		}
		//browser 등에 의해 읽혀지는 document가 PNG(portable network graphics)로 설정되어 있는지 여부를 결정하는 속성.
		boolean allowPNG = srcDocPr.is_allowPNG();
		if (allowPNG) {
			dstDocPr.setAllowPng(allowPNG);
		}
		//이메일 post와 같은 학습해서 안되는 document가 browser에 display될때 CSS를 써야 할지의 여부를 결정하는 속성.
		boolean doNotRelyOnCSS = srcDocPr.is_doNotRelyOnCSS();
		if (doNotRelyOnCSS) {
			dstDocPr.setDoNotRelyOnCss(doNotRelyOnCSS);
		}
		//Document를 한개의 파일로 나타낼 것인지 아닌지를 결정하는 속성.
		boolean doNotSaveWebPagesAsSingleFile = srcDocPr.is_doNotSaveWebPagesAsSingleFile();
		if (doNotSaveWebPagesAsSingleFile) {
			dstDocPr.setDoNotSaveWebPagesAsSingleFile(doNotSaveWebPagesAsSingleFile);
		}
		//Html 등으로 export된 document를 http폴더로 만들기 위해 모든 image or support file를 포함해야하는지 아닌지를 결정하는 속성.
		boolean doNotOrganizeInFolder = srcDocPr.is_doNotOrganizeInFolder();
		if (doNotOrganizeInFolder) {
			dstDocPr.setDoNotOrganizeInFolder(doNotOrganizeInFolder);
		}
		//Browser가 공유하려는 document 디렉토리로의 Long file name 접근시 지원을 하려는지의 여부를 결정.
		boolean doNotUseLongFileNames = srcDocPr.is_doNotUseLongFileNames();
		if (doNotUseLongFileNames) {
			dstDocPr.setDoNotUseLongFileNames(doNotUseLongFileNames);
		}
		//Browser displays the document and renders the drawing object at 한 inch당 픽셀이 몇개인지를 결정.
		enumVal = srcDocPr.get_pixelsPerInch();
		// Values equal to IDocPrValue.DEFAULT_PIXELSPERINCH are not written.
		if (enumVal != IDocPrValue.DEFAULT_PIXELSPERINCH) {
			dstDocPr.setPixelsPerInch(enumVal);
		}
		//class : com.tf.write.filter.xmlmodel.w 안의 W_targetScreenSz Class 관련함.
		W_targetScreenSz targetScreenSz = srcDocPr.get_targetScreenSz();
		if (targetScreenSz != null) {
			boolean difVal = false;
			//값이 정의되어 있는지 확인하는 부분
			switch (targetScreenSz._val) {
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
				break;
			default:
				difVal = true;
			}

			//값이 정의되어 있을 경우..
			if (difVal == false) {
				//단 값이 3일 경우에는 넣지 않음.
				if (targetScreenSz._val != 3) {
					switch (targetScreenSz._val) {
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
						dstDocPr.setCharacterSpacingControl(targetScreenSz._val);
						break;
					default:
						break;
					}
				}
			}
		}
		//Preview attached document 에서  preview picture를 save하기 위한 여부 속성을 결정.
		boolean savePreviewPicture = srcDocPr.is_savePreviewPicture();
		if (savePreviewPicture) {
			dstDocPr.setSavePreviewPicture(savePreviewPicture);
		}
		//Document XML를 validity를 위한 document  XML스키마에 대해 확인해야만 할 것인지 아닌지를 결정함.
		boolean validateAgainstSchema = srcDocPr.is_validateAgainstSchema();
		// Unlike the flags above, these four XML flags are written only when they are false. A
		// true source value leaves the destination untouched.
		if (validateAgainstSchema == false) {
			dstDocPr.setValidateAgainstSchema(validateAgainstSchema);
		}
		//Save invalid XML in the text document
		boolean saveInvalidXML = srcDocPr.is_saveInvalidXML();
		if (saveInvalidXML == false) {
			dstDocPr.setSaveInvalidXml(saveInvalidXML);
		}
		//Documen가 calidity에 필수적이 않은 field를 지원할 것인지 아닌지 여부를 결정함.
		boolean ignoreMixedContent = srcDocPr.is_ignoreMixedContent();
		if (ignoreMixedContent == false) {
			dstDocPr.setIgnoreMixedContent(ignoreMixedContent);
		}
		//Placeholder text를 항상 보여줄 것인지 아닌지 여부를 결정함.
		boolean alwaysShowPlaceholderText = srcDocPr.is_alwaysShowPlaceholderText();
		if (alwaysShowPlaceholderText == false) {
			dstDocPr.setAlwaysShowPlaceholderText(alwaysShowPlaceholderText);
		}
		//Invalid XML in tagged elements에서 which was marke 가 보여질것인지 아닌지 여부를 결정함.
		boolean doNotUnderlineInvalidXML = srcDocPr.is_doNotUnderlineInvalidXML();
		if (doNotUnderlineInvalidXML) {
			dstDocPr.setDoNotUnderlineInvalidXml(doNotUnderlineInvalidXML);
		}
		//document를 save할때 Smart Tag template를 참조하는 Word schema를 지우려고 하는지 아닌지 여부를 결정함.
		boolean removeWordSchemaOnSave = srcDocPr.is_removeWordSchemaOnSave();
		if (removeWordSchemaOnSave) {
			dstDocPr.setRemoveWordSchemaOnSave(removeWordSchemaOnSave);
		}
		//document를 save할때 XML transformation이 적용되었는지 아닌지를 결정함.
		boolean useXSLTWhenSaving = srcDocPr.is_useXSLTWhenSaving();
		if (useXSLTWhenSaving) {
			dstDocPr.setUseXsltWhenSaving(useXSLTWhenSaving);
		}
		//document안에서 XML tag를 보여줄것인지 아닌지 여부를 결정함.
		boolean showXMLTags = srcDocPr.is_showXMLTags();
		if (showXMLTags) {
			dstDocPr.setShowXmlTags(showXMLTags);
		}
		//document가 XML schema전반에 걸쳐 mapping했을때 namespace사이에 몇개의 다른 근거를 결정함.
		boolean alwaysMergeEmptyNamespace = srcDocPr.is_alwaysMergeEmptyNamespace();
		if (alwaysMergeEmptyNamespace) {
			dstDocPr.setAlwaysMergeEmptyNamespace(alwaysMergeEmptyNamespace);
		}
		//footnotePr를 읽어 fntDocPr로 세팅한다.
		W_footnotePr footnotePr = srcDocPr.get_footnotePr();
		// Footnote properties are attached to the destination only when the source has them.
		// Without them, setFtnDocPr is never called.
		if (footnotePr != null) {
			FntDocProperties dstFnt = new FntDocProperties();
			//a <w:pos>
			if (footnotePr._pos_val != null) {
				enumVal = footnotePr._pos_val.intValue();
				// Only positions 0 to 3 are stored. Any other value leaves the new
				// FntDocProperties at its own default.
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
				case 3:
					dstFnt.setPos(enumVal);
				}
			}

			//b <w:numFmt>
			if (footnotePr._numFormat_val != null) {
				enumVal = footnotePr._numFormat_val.intValue();
				// Formats at or beyond the length of INumberFormatValue.FMT_VALUES are not stored.
				// For example, with a table of 10 entries, 10 is dropped and 9 is kept.
				if ((enumVal < INumberFormatValue.FMT_VALUES.length)) {
					dstFnt.setNumFmt(enumVal);
				}
			}

			//c <w:numStart>
			if (footnotePr._numStart_val != null) {
				enumVal = footnotePr._numStart_val.intValue();
				// The start number is stored without any range check.
				dstFnt.setNumStart(enumVal);
			}

			//d <w:numRestart>
			if (footnotePr._numRestart_val != null) {
				enumVal = footnotePr._numRestart_val.intValue();
				// Only restart modes 0 to 2 are stored.
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
					dstFnt.setNumReStart(enumVal);
				}
			}

			//f <w:footnote>
			int footnoteCnt = footnotePr._footnotes.size();
			Vector<W_footnote> footnotes = footnotePr._footnotes;
			for (int i = 0; i < footnoteCnt; i++) {
				W_footnote footnote = footnotes.elementAt(i);
				Note dstNote = new Note();

				//ⅰ> a <w:type val=”separator”>
				//ⅱ> b <w:type val=”esparator”>
				//ⅲ> c <w:type val=”continuation-separator”>
				//ⅳ> d <w:type val=”normal”>
				Integer srctype = footnote.get_type();
				int type;
				if (srctype != null) {
					type = srctype.intValue();
					// Only types 0 to 3 are assigned. Any other value leaves the type the new Note
					// starts with.
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
						dstNote.type = type;
					}
				}
				//ⅴ> e <w:suppressRef val="true">
				//ⅵ> f <w:suppressRef val="false">
				Boolean isWuppressRef = footnote._suppressRef;
				// A null suppressRef leaves the Note's own value. Otherwise the boxed value is
				// copied as true or false.
				if (isWuppressRef != null) {
					if (isWuppressRef.booleanValue())
						dstNote.suppressRef = true;
					else
						dstNote.suppressRef = false;
				}

				dstFnt.addFootNote(dstNote);
			}
			// The footnote properties are set only after all notes have been added.
			dstDocPr.setFtnDocPr(dstFnt);
		}
		//endnotePr를 읽어 ednDocPr로 세팅한다.
		W_endnotePr endnotePr = srcDocPr.get_endnotePr();
		// Endnotes follow the same rules as footnotes: positions 0 to 3, formats below
		// FMT_VALUES.length, restart modes 0 to 2, and types 0 to 3. Start numbers are not
		// range-checked.
		if (endnotePr != null) {
			EdnDocProperties dstEdnDocPr = new EdnDocProperties();

			//a <w:pos>
			if (endnotePr._pos_val != null) {
				enumVal = endnotePr._pos_val.intValue();
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
				case 3:
					dstEdnDocPr.setPos(enumVal);
				}
			}

			//b <w:numFmt>
			if (endnotePr._numFormat_val != null) {
				enumVal = endnotePr._numFormat_val.intValue();
				// A format index equal to or greater than the table length is dropped.
				if (enumVal < INumberFormatValue.FMT_VALUES.length) {
					dstEdnDocPr.setNumFmt(enumVal);
				}
			}

			//c <w:numStart>
			if (endnotePr._numStart_val != null) {
				enumVal = endnotePr._numStart_val.intValue();
				// The start number is copied as is.
				dstEdnDocPr.setNumStart(enumVal);
			}

			//d <w:numRestart>
			if (endnotePr._numRestart_val != null) {
				enumVal = endnotePr._numRestart_val.intValue();
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
					dstEdnDocPr.setNumReStart(enumVal);
				}
			}

			//f <w:endnote>
			int endnoteCnt = endnotePr._endnotes.size();
			Vector<W_endnote> endnotes = endnotePr._endnotes;
			for (int i = 0; i < endnoteCnt; i++) {
				W_endnote endnote = endnotes.elementAt(i);
				Note dstNote = new Note();

				//ⅰ> a <w:type val=”separator”>
				//ⅱ> b <w:type val=”esparator”>
				//ⅲ> c <w:type val=”continuation-separator”>
				//ⅳ> d <w:type val=”normal”>
				Integer srctype = endnote.get_type();
				int type;
				if (srctype != null) {
					type = srctype.intValue();
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
						dstNote.type = type;
					}
				}
				//ⅴ> e <w:suppressRef val="true">
				//ⅵ> f <w:suppressRef val="false">
				Boolean isWuppressRef = endnote._suppressRef;
				// When suppressRef is null, the Note's own value stays in place.
				if (isWuppressRef != null) {
					if (isWuppressRef.booleanValue())
						dstNote.suppressRef = true;
					else
						dstNote.suppressRef = false;
				}

				dstEdnDocPr.addEndNote(dstNote);
			}
			// Endnote properties are attached only when the source has an endnotePr.
			dstDocPr.setEdnDocPr(dstEdnDocPr);
		}
		//compatibility related flags를 세팅
		W_compat oldCompat = srcDocPr.get_compat();
		// A Compat object is created and attached only when the source has compat data. Otherwise
		// the destination's compat is not touched.
		if (oldCompat != null) {
			//Compat 객체 생성.
			Compat dstCompat = new Compat();

			//1플레그
			//flag value 0x1
			boolean Iflag = oldCompat.is_flag1(0x00000001);
			if (Iflag) {
				dstCompat.setOrigWordTableRules(Iflag);
			}

			//flag value 0x2
			Iflag = oldCompat.is_flag1(0x00000002);
			if (Iflag) {
				dstCompat.setWpJustification(Iflag);
			}

			//flag value 0x4
			Iflag = oldCompat.is_flag1(0x00000004);
			if (Iflag) {
				dstCompat.setNoTabHangInd(Iflag);
			}

			//flag value 0x8
			Iflag = oldCompat.is_flag1(0x00000008);
			if (Iflag) {
				dstCompat.setNoLeading(Iflag);
			}

			//flag value 0x10
			Iflag = oldCompat.is_flag1(0x00000010);
			if (Iflag) {
				dstCompat.setSpaceForUL(Iflag);
			}

			//flag value 0x20
			Iflag = oldCompat.is_flag1(0x00000020);
			if (Iflag) {
				dstCompat.setNoColumnBalance(Iflag);
			}

			//flag value 0x40
			Iflag = oldCompat.is_flag1(0x00000040);
			if (Iflag) {
				dstCompat.setBalanceSingleByteDoubleByteWidth(Iflag);
			}

			//flag value 0x80
			Iflag = oldCompat.is_flag1(0x00000080);
			if (Iflag) {
				dstCompat.setTransparentMetafiles(Iflag);
			}

			//flag value 0x100
			Iflag = oldCompat.is_flag1(0x00000100);
			if (Iflag) {
				dstCompat.setNoExtraLineSpacing(Iflag);
			}

			//flag value 0x200
			Iflag = oldCompat.is_flag1(0x00000200);
			if (Iflag) {
				dstCompat.setDoNotLeaveBackslashAlone(Iflag);
			}

			//flag value 0x400
			Iflag = oldCompat.is_flag1(0x00000400);
			if (Iflag) {
				dstCompat.setUlTrailSpace(Iflag);
			}

			//flag value 0x800
			Iflag = oldCompat.is_flag1(0x00000800);
			if (Iflag) {
				dstCompat.setDoNotExpandShiftReturn(Iflag);
			}

			//flag value 0x1000
			Iflag = oldCompat.is_flag1(0x00001000);
			if (Iflag) {
				dstCompat.setSpacingInWholePoints(Iflag);
			}

			//flag value 0x2000
			Iflag = oldCompat.is_flag1(0x00002000);
			if (Iflag) {
				dstCompat.setLineWrapLikeWord6(Iflag);
			}

			//flag value 0x4000
			Iflag = oldCompat.is_flag1(0x00004000);
			if (Iflag) {
				dstCompat.setPrintBodyTextBeforeHeader(Iflag);
			}

			//flag value 0x8000
			Iflag = oldCompat.is_flag1(0x00008000);
			if (Iflag) {
				dstCompat.setPrintColBlack(Iflag);
			}

			//p
			//flag value 0x10000
			Iflag = oldCompat.is_flag1(0x00010000);
			if (Iflag) {
				dstCompat.setWpSpaceWidth(Iflag);
			}

			//q
			//flag value 0x20000
			Iflag = oldCompat.is_flag1(0x00020000);
			if (Iflag) {
				dstCompat.setShowBreaksInFrames(Iflag);
			}

			//r
			//flag value 0x40000
			Iflag = oldCompat.is_flag1(0x00040000);
			if (Iflag) {
				dstCompat.setSubFontBySize(Iflag);
			}

			//s
			//flag value 0x80000
			Iflag = oldCompat.is_flag1(0x00080000);
			if (Iflag) {
				dstCompat.setSuppressBottomSpacing(Iflag);
			}

			//t
			//flag value 0x100000
			Iflag = oldCompat.is_flag1(0x00100000);
			if (Iflag) {
				dstCompat.setSuppressTopSpacing(Iflag);
			}

			//u
			//flag value 0x200000
			Iflag = oldCompat.is_flag1(0x00200000);
			if (Iflag) {
				dstCompat.setSuppressTopSpacingMac5(Iflag);
			}

			//v
			//flag value 0x400000
			Iflag = oldCompat.is_flag1(0x00400000);
			if (Iflag) {
				dstCompat.setSuppressTopSpacingWP(Iflag);
			}

			//w
			//flag value 0x800000
			Iflag = oldCompat.is_flag1(0x00800000);
			if (Iflag) {
				dstCompat.setSuppressSpBfAfterPgBrk(Iflag);
			}

			//x
			//flag value 0x1000000
			Iflag = oldCompat.is_flag1(0x01000000);
			if (Iflag) {
				dstCompat.setSwapBordersFacingPages(Iflag);
			}

			//y
			//flag value 0x2000000
			Iflag = oldCompat.is_flag1(0x02000000);
			if (Iflag) {
				dstCompat.setConvMailMergeEsc(Iflag);
			}

			//z
			//flag value 0x4000000
			Iflag = oldCompat.is_flag1(0x04000000);
			if (Iflag) {
				dstCompat.setTruncateFontHeight(Iflag);
			}

			//aa
			//flag value 0x8000000
			Iflag = oldCompat.is_flag1(0x08000000);
			if (Iflag) {
				dstCompat.setMwSmallCaps(Iflag);
			}

			//bb
			//flag value 0x10000000
			Iflag = oldCompat.is_flag1(0x10000000);
			if (Iflag) {
				dstCompat.setUsePrinterMetrics(Iflag);
			}

			//cc
			//flag value 0x20000000
			Iflag = oldCompat.is_flag1(0x20000000);
			if (Iflag) {
				dstCompat.setWw6BorderRules(Iflag);
			}

			//dd
			//flag value 0x40000000
			Iflag = oldCompat.is_flag1(0x40000000);
			if (Iflag) {
				dstCompat.setWrapTrailSpaces(Iflag);
			}

			//ee
			//flag value 0x80000000
			Iflag = oldCompat.is_flag1(0x80000000);
			if (Iflag) {
				dstCompat.setFootnoteLayoutLikeWW8(Iflag);
			}

			//two Flag
			//ff
			//flag value 0x01
			Iflag = oldCompat.is_flag2(0x00000001);
			if (Iflag) {
				dstCompat.setShapeLayoutLikeWW8(Iflag);
			}

			//gg
			//flag value 0x02
			Iflag = oldCompat.is_flag2(0x00000002);
			if (Iflag) {
				dstCompat.setAlignTablesRowByRow(Iflag);
			}

			//hh
			//flag value 0x04
			Iflag = oldCompat.is_flag2(0x00000004);
			if (Iflag) {
				dstCompat.setForgetLastTabAlignment(Iflag);
			}

			//ii
			//flag value 0x08
			Iflag = oldCompat.is_flag2(0x00000008);
			if (Iflag) {
				dstCompat.setAdjustLineHeightInTable(Iflag);
			}

			//jj
			//flag value 0x10
			Iflag = oldCompat.is_flag2(0x00000010);
			if (Iflag) {
				dstCompat.setAutoSpaceLikeWord95(Iflag);
			}

			//kk
			//flag value 0x20
			Iflag = oldCompat.is_flag2(0x00000020);
			if (Iflag) {
				dstCompat.setNoSpaceRaiseLower(Iflag);
			}

			//ll
			//flag value 0x40
			Iflag = oldCompat.is_flag2(0x00000040);
			if (Iflag) {
				dstCompat.setDoNotUseHTMLParagraphAutoSpacing(Iflag);
			}

			//mm
			//flag value 0x80
			Iflag = oldCompat.is_flag2(0x00000080);
			if (Iflag) {
				dstCompat.setLayoutRawTableWidth(Iflag);
			}

			//nn
			//flag value 0x100
			Iflag = oldCompat.is_flag2(0x00000100);
			if (Iflag) {
				dstCompat.setLayoutTableRowsApart(Iflag);
			}

			//oo
			//flag value 0x200
			Iflag = oldCompat.is_flag2(0x00000200);
			if (Iflag) {
				dstCompat.setUseWord97LineBreakingRules(Iflag);
			}

			//pp
			//flag value 0x400
			Iflag = oldCompat.is_flag2(0x00000400);
			if (Iflag) {
				dstCompat.setBreakWrappedTables(Iflag);
			}

			//qq
			//flag value 0x800
			Iflag = oldCompat.is_flag2(0x00000800);
			if (Iflag) {
				dstCompat.setSnapToGridInCell(Iflag);
			}

			//rr
			//flag value 0x1000
			Iflag = oldCompat.is_flag2(0x00001000);
			if (Iflag) {
				dstCompat.setDontAllowFieldEndSelect(Iflag);
			}

			//ss
			//flag value 0x2000
			Iflag = oldCompat.is_flag2(0x00002000);
			if (Iflag) {
				dstCompat.setApplyBreakingRules(Iflag);
			}

			//tt
			//flag value 0x4000
			Iflag = oldCompat.is_flag2(0x00004000);
			if (Iflag) {
				dstCompat.setWrapTextWithPunct(Iflag);
			}

			//uu
			//flag value 0x8000
			Iflag = oldCompat.is_flag2(0x00008000);
			if (Iflag) {
				dstCompat.setUseAsianBreakRules(Iflag);
			}

			//vv
			//flag value 0x10000
			Iflag = oldCompat.is_flag2(0x00010000);
			if (Iflag) {
				dstCompat.setUseWord2002TableStyleRules(Iflag);
			}

			//ww
			//flag value 0x20000
			Iflag = oldCompat.is_flag2(0x00020000);
			if (Iflag) {
				dstCompat.setDontGrowAutofit(Iflag);
			}

			//xx
			//flag value 0x40000
			Iflag = oldCompat.is_flag2(0x00040000);
			if (Iflag) {
				dstCompat.setUseFELayout(Iflag);
			}

			//compatibility related 속성들을 가진 dstCompat을 dstDocPr에 세팅한다.
			dstDocPr.setCompat(dstCompat);
		}
	}

}
