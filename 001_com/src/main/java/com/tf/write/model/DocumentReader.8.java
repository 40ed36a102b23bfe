package com.tf.write.model;

import com.tf.write.constant.IDocPrValue;
import com.tf.write.constant.INoteValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.Note;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML을 읽어서 내부 구조체를 생성한다.
 */
public final class DocumentReader{

    //==============================================
	// instance variables
	//==============================================
    /** 읽은 내용을 담는 문서 */
	protected Document doc;
    /** 읽으려고 하는 XML file parser */
	protected XmlPullParser parser;
	/**
	 * docPr 태그를 읽는다.
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws IllegalArgumentException
	 */
	private void read_docPr() throws IllegalArgumentException, IOException, XmlPullParserException {
		// Reads the children of a docPr element into a new DocPr. The depth captured here is the
		// bound given to nextAndCheck$47f3fd0f, so the outer loop covers elements nested inside
		// docPr. The final close then finishes docPr itself.
		int upperDepth = parser.getDepth();
		// Built fresh on every call. Settings not mentioned in the XML keep whatever a new DocPr
		// starts with.
		DocPr docProperties = new DocPr();
		while (nextAndCheck$47f3fd0f(upperDepth)) {
			String namespace = parser.getNamespace();
			String name = parser.getName();
			if (XML.Tag.w_view.equals(namespace, name)) {
				String viewType = getAttributeValue(XML.Attr.w_val);
				boolean isValid = false;
				if (viewType != null) {
					// The stored view is the position of the matching string in VIEW_STR.
					// String.equals is exact and case-sensitive, so a value differing only in case
					// takes the fallback.
					for (int i = 0; i < IDocPrValue.VIEW_STR.length; ++i) {
						if (viewType.equals(IDocPrValue.VIEW_STR[i])) {
							docProperties.setView(i);
							isValid = true;
							break;
						}
					}
				}
				// A view tag always sets a view. A missing w:val, or one not found in VIEW_STR,
				// falls back to index 1 rather than 0.
				if (!isValid) {
					docProperties.setView(1);
				}
				close();
			} else if (XML.Tag.w_zoom.equals(namespace, name)) {
				String zoomVal = getAttributeValue(XML.Attr.w_val);
				boolean isValid = false;
				if (zoomVal != null) {
					for (int i = 0; i < IDocPrValue.ZOOM_STR.length; ++i) {
						if (zoomVal.equals(IDocPrValue.ZOOM_STR[i])) {
							docProperties.setZoomVal(i);
							isValid = true;
							break;
						}
					}
				}
				// Zoom falls back to index 0 when w:val is absent or not in ZOOM_STR.
				if (!isValid) {
					docProperties.setZoomVal(0);
				}
				// The percent is read independently of w:val and is applied even when the zoom
				// value took the fallback.
				int zoomPercent = parseInteger(XML.Attr.w_percent);
				docProperties.setZoomPercent(zoomPercent);
				close();
			} else if (XML.Tag.w_removePersonalInformation.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setRemovePersonalInformation(val);
				close();
			} else if (XML.Tag.w_dontDisplayPageBoundaries.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDontDisplayPageBoundaries(val);
				close();
			} else if (XML.Tag.w_displayBackgroundShape.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDisplayBackgroundShape(val);
				close();
			} else if (XML.Tag.w_printPostScriptOverText.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintPostScriptOverText(val);
				close();
			} else if (XML.Tag.w_printFractionalCharacterWidth.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintFractionalCharacterWidth(val);
				close();
			} else if (XML.Tag.w_printFormsData.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintFormsData(val);
				close();
			} else if (XML.Tag.w_embedTrueTypeFonts.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setEmbedTrueTypeFonts(val);
				close();
			} else if (XML.Tag.w_doNotEmbedSystemFonts.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotEmbedSystemFonts(val);
				close();
			} else if (XML.Tag.w_saveSubsetFonts.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSaveSubsetFonts(val);
				close();
			} else if (XML.Tag.w_saveFormsData.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSaveFormsData(val);
				close();
			} else if (XML.Tag.w_mirrorMargins.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setMirrorMargins(val);
				close();
			} else if (XML.Tag.w_alignBordersAndEdges.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAlignBordersAndEdges(val);
				close();
			} else if (XML.Tag.w_bordersDontSurroundHeader.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBordersDontSurroundHeader(val);
				close();
			} else if (XML.Tag.w_bordersDontSurroundFooter.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBordersDontSurroundFooter(val);
				close();
			} else if (XML.Tag.w_gutterAtTop.equals(namespace, name)) {
				// A gutterAtTop element with no w:val counts as on. Only when w:val is present
				// does its value decide, with false as the fallback passed to parseOnOffType.
				String attr = getAttributeValue(XML.Attr.w_val);
				if (attr != null) {
					boolean val = parseOnOffType(XML.Attr.w_val, false);
					docProperties.setGutterAtTop(val);
				} else {
					docProperties.setGutterAtTop(true);
				}
				close();
			} else if (XML.Tag.w_hideSpellingErrors.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setHideSpellingErrors(val);
				close();
			} else if (XML.Tag.w_hideGrammaticalErrors.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setHideGrammaticalErrors(val);
				close();
			} else if (XML.Tag.w_activeWritingStyle.equals(namespace, name)) {
				String lang = getAttributeValue(XML.Attr.w_lang);
				// vendorID, dllVersion and optionSet use the single-argument parseInteger, so they
				// get no explicit fallback.
				int vendorID = parseInteger(XML.Attr.w_vendorID);
				int dllVersion = parseInteger(XML.Attr.w_dllVersion);
				String nlCheck = getAttributeValue(XML.Attr.w_nlCheck);
				int optionSet = parseInteger(XML.Attr.w_optionSet);
				// lang is stored as read, including null when w:lang is absent.
				docProperties.setActiveWritingStyleLang(lang);
				docProperties.setActiveWritingStyleVendorID(vendorID);
				docProperties.setActiveWritingStyleDLLVersion(dllVersion);
				// Only the exact strings "on" and "off" change nlCheck. Any other value, or an
				// absent attribute, leaves it as DocPr had it.
				if (nlCheck != null) {
					if (nlCheck.equals("on")) {
						docProperties.setActiveWritingStyleNlCheck(true);
					} else if (nlCheck.equals("off")) {
						docProperties.setActiveWritingStyleNlCheck(false);
					}
				}
				docProperties.setActiveWritingStyleOptionSet(optionSet);
				close();
			} else if (XML.Tag.w_proofState.equals(namespace, name)) {
				String spelling = getAttributeValue(XML.Attr.w_spelling);
				String grammar = getAttributeValue(XML.Attr.w_grammar);
				// Values not found in PROOF_STR set nothing. Spelling and grammar each keep
				// DocPr's prior state, and unlike view there is no fallback index.
				if (spelling != null || grammar != null) {
					if (spelling != null) {
						for (int i = 0; i < IDocPrValue.PROOF_STR.length; ++i) {
							if (spelling.equals(IDocPrValue.PROOF_STR[i])) {
								docProperties.setProofStateSpelling(i);
								break;
							}
						}
					}
					if (grammar != null) {
						for (int i = 0; i < IDocPrValue.PROOF_STR.length; ++i) {
							if (grammar.equals(IDocPrValue.PROOF_STR[i])) {
								docProperties.setProofStateGrammar(i);
								break;
							}
						}
					}
				}
				close();
			} else if (XML.Tag.w_formsDesign.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setFormsDesign(val);
				close();
			} else if (XML.Tag.w_attachedTemplate.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				// An absent template is stored as an empty string, so the value handed to
				// setAttachedTemplate is never null.
				if (val == null) {
					val = "";
				}
				docProperties.setAttachedTemplate(val);
				close();
			} else if (XML.Tag.w_linkStyles.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setLinkStyles(val);
				close();
			} else if (XML.Tag.w_stylePaneFormatFilter.equals(namespace, name)) {
				// The filter is stored as read, including null when w:val is absent. The same
				// holds for webPageEncoding and targetScreenSz.
				String styleFilter = getAttributeValue(XML.Attr.w_val);
				docProperties.setStylePaneFormatFilter(styleFilter);
				close();
			} else if (XML.Tag.w_documentType.equals(namespace, name)) {
				String docType = getAttributeValue(XML.Attr.w_val);
				boolean isValid = false;
				if (docType != null) {
					for (int i = 0; i < IDocPrValue.DOC_TYPE_STR.length; ++i) {
						if (docType.equals(IDocPrValue.DOC_TYPE_STR[i])) {
							docProperties.setDocumentType(i);
							isValid = true;
							break;
						}
					}
				}
				// As with zoom, a missing or unknown document type falls back to index 0.
				if (!isValid) {
					docProperties.setDocumentType(0);
				}
				close();
			} else if (XML.Tag.w_mailMerge.equals(namespace, name)) {
				// No attribute of mailMerge is read into DocPr. The element is only closed.
				close();
			} else if (XML.Tag.w_revisionView.equals(namespace, name)) {
				// isOnOffOrNull yields null for an absent attribute. Each revision view flag is
				// therefore overwritten only when its own attribute is present, and the others
				// keep DocPr's values.
				Boolean markup = isOnOffOrNull(XML.Attr.w_markup);
				if (markup != null) {
					docProperties.setRevisionViewMarkup(markup);
				}
				Boolean comments = isOnOffOrNull(XML.Attr.w_comments);
				if (comments != null) {
					docProperties.setRevisionViewComments(comments);
				}
				Boolean inDel = isOnOffOrNull(XML.Attr.w_InsDel);
				if (inDel != null) {
					docProperties.setRevisionViewInsDel(inDel);
				}
				Boolean formatting = isOnOffOrNull(XML.Attr.w_formatting);
				if (formatting != null) {
					docProperties.setRevisionViewFormatting(formatting);
				}
				Boolean inkAnnotations = isOnOffOrNull(XML.Attr.w_inkAnnotations);
				if (inkAnnotations != null) {
					docProperties.setRevisionViewInkAnnotations(inkAnnotations);
				}
				close();
			} else if (XML.Tag.w_trackRevisions.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setTrackRevisions(val);
				close();
			} else if (XML.Tag.w_documentProtection.equals(namespace, name)) {
				DocumentProtection docProtection = new DocumentProtection();
				String editVal = getAttributeValue(XML.Attr.w_edit);
				if (editVal != null) {
					// edit becomes the index of its string in EDIT_STR. An unmatched or missing
					// value leaves the DocumentProtection's initial edit setting.
					for (int i = 0; i < DocumentProtection.EDIT_STR.length; ++i) {
						if (editVal.equals(DocumentProtection.EDIT_STR[i])) {
							docProtection.setEdit(i);
							break;
						}
					}
				}
				// Formatting and enforcement follow the same rule as revisionView: they are set
				// only when their attribute is present.
				Boolean formatting = isOnOffOrNull(XML.Attr.w_formatting);
				if (formatting != null) {
					docProtection.setFormatting(formatting);
				}
				Boolean enforcement = isOnOffOrNull(XML.Attr.w_enforcement);
				if (enforcement != null) {
					docProtection.setEnforcement(enforcement);
				}
				String pw = getAttributeValue(XML.Attr.w_unprotectPassword);
				if (pw != null) {
					// The password is read as hexadecimal, so "1A2B" is stored as 6699. A value
					// that is not hex, or that exceeds Long.MAX_VALUE (such as sixteen F digits),
					// throws NumberFormatException. That exception is an IllegalArgumentException
					// and ends this method before docPr is stored.
					long password = Long.parseLong(pw, 16);
					docProtection.setUnprotectPassword(password);
				}
				close();
			} else if (XML.Tag.w_autoFormatOverride.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAutoFormatOverride(val);
				close();
			} else if (XML.Tag.w_defaultTabStop.equals(namespace, name)) {
				// Integer tags pass a fallback to parseInteger: 720 for the tab stop, 360 for the
				// hyphenation zone, 180 for grid spacing, 1 for grid every, and 1701 and 1985 for
				// the grid origins. Zoom percent, summary length, numStart and the writing style
				// numbers are read without one.
				int tabStop = parseInteger(XML.Attr.w_val, 720);
				docProperties.setDefaultTabStop(tabStop);
				close();
			} else if (XML.Tag.w_autoHyphenation.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAutoHyphenation(val);
				close();
			} else if (XML.Tag.w_consecutiveHyphenLimit.equals(namespace, name)) {
				// Consecutive hyphen limit and book fold sheets both fall back to 0.
				int val = parseInteger(XML.Attr.w_val, 0);
				docProperties.setConsecutiveHyphenLimit(val);
				close();
			} else if (XML.Tag.w_hyphenationZone.equals(namespace, name)) {
				int zone = parseInteger(XML.Attr.w_val, 360);
				docProperties.setHyphenationZone(zone);
				close();
			} else if (XML.Tag.w_doNotHyphenateCaps.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotHyphenateCaps(val);
				close();
			} else if (XML.Tag.w_showEnvelope.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setShowEnvelope(val);
				close();
			} else if (XML.Tag.w_summaryLength.equals(namespace, name)) {
				int length = parseInteger(XML.Attr.w_val);
				docProperties.setSummaryLength(length);
				close();
			} else if (XML.Tag.w_clickAndTypeStyle.equals(namespace, name)) {
				// Each attribute is applied only when present. An element carrying just one of
				// w:sti and w:val leaves the other at DocPr's value.
				String sti = getAttributeValue(XML.Attr.w_sti);
				if (sti != null) {
					docProperties.setClickAndTypeStyleSti(sti);
				}
				String val = getAttributeValue(XML.Attr.w_val);
				if (val != null) {
					docProperties.setClickAndTypeStyleVal(val);
				}
				close();
			} else if (XML.Tag.w_defaultTableStyle.equals(namespace, name)) {
				// Same rule as clickAndTypeStyle: w:sti and w:val are each set only when present.
				String sti = getAttributeValue(XML.Attr.w_sti);
				if (sti != null) {
					docProperties.setDefaultTableStyleSti(sti);
				}
				String val = getAttributeValue(XML.Attr.w_val);
				if (val != null) {
					docProperties.setDefaultTableStyleVal(val);
				}
				close();
			} else if (XML.Tag.w_evenAndOddHeaders.equals(namespace, name)) {
				// Presence alone turns even and odd headers on. w:val is not consulted.
				docProperties.setEvenAndOddHeaders(true);
				close();
			} else if (XML.Tag.w_bookFoldRevPrinting.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBookFoldRevPrinting(val);
				close();
			} else if (XML.Tag.w_bookFoldPrinting.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBookFoldPrinting(val);
				close();
			} else if (XML.Tag.w_bookFoldPrintingSheets.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 0);
				docProperties.setBookFoldPrintingSheets(val);
				close();
			} else if (XML.Tag.w_drawingGridHorizontalSpacing.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 180);
				docProperties.setDrawingGridHorizontalSpacing(val);
				close();
			} else if (XML.Tag.w_drawingGridVerticalSpacing.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 180);
				docProperties.setDrawingGridVerticalSpacing(val);
				close();
			} else if (XML.Tag.w_displayHorizontalDrawingGridEvery.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1);
				docProperties.setDisplayHorizontalDrawingGridEvery(val);
				close();
			} else if (XML.Tag.w_displayVerticalDrawingGridEvery.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1);
				docProperties.setDisplayVerticalDrawingGridEvery(val);
				close();
			} else if (XML.Tag.w_useMarginsForDrawingGridOrigin.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setUseMarginsForDrawingGridOrigin(val);
				close();
			} else if (XML.Tag.w_drawingGridHorizontalOrigin.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1701);
				docProperties.setDrawingGridHorizontalOrigin(val);
				close();
			} else if (XML.Tag.w_drawingGridVerticalOrigin.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1985);
				docProperties.setDrawingGridVerticalOrigin(val);
				close();
			} else if (XML.Tag.w_doNotShadeFormData.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotShadeFormData(val);
				close();
			} else if (XML.Tag.w_punctuationKerning.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPunctuationKerning(val);
				close();
			} else if (XML.Tag.w_characterSpacingControl.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				// w:val is required here. It is compared without a null check, so an absent
				// attribute ends the read with a NullPointerException. A value missing from
				// CH_SPACING_CONTROL_STR leaves the setting unchanged.
				for (int i = 0; i < IDocPrValue.CH_SPACING_CONTROL_STR.length; ++i) {
					if (val.equals(IDocPrValue.CH_SPACING_CONTROL_STR[i])) {
						docProperties.setCharacterSpacingControl(i);
						break;
					}
				}
				close();
			} else if (XML.Tag.w_printTwoOnOne.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintTwoOnOne(val);
				close();
			} else if (XML.Tag.w_strictFirstAndLastChars.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setStrictFirstAndLastChars(val);
				close();
			} else if (XML.Tag.w_noLineBreaksAfter.equals(namespace, name)) {
				String lang = getAttributeValue(XML.Attr.w_lang);
				String val = getAttributeValue(XML.Attr.w_val);
				// lang and val go into NoLineBreaks exactly as read, and either may be null. The
				// first argument marks this as the after list; the before list uses
				// NO_LINE_BREAKS_BEFORE.
				NoLineBreaks breaks = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, val, lang);
				docProperties.setNoLineBreaksAfter(breaks);
				close();
			} else if (XML.Tag.w_noLineBreaksBefore.equals(namespace, name)) {
				String lang = getAttributeValue(XML.Attr.w_lang);
				String val = getAttributeValue(XML.Attr.w_val);
				NoLineBreaks breaks = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, val, lang);
				docProperties.setNoLineBreaksBefore(breaks);
				close();
			} else if (XML.Tag.w_webPageEncoding.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				docProperties.setWebPageEncoding(val);
				close();
			} else if (XML.Tag.w_optimizeForBrowser.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setOptimizeForBrowser(val);
				close();
			} else if (XML.Tag.w_relyOnVML.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setRelyOnVml(val);
				close();
			} else if (XML.Tag.w_allowPNG.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAllowPng(val);
				close();
			} else if (XML.Tag.w_doNotRelyOnCSS.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotRelyOnCss(val);
				close();
			} else if (XML.Tag.w_doNotSaveWebPagesAsSingleFile.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotSaveWebPagesAsSingleFile(val);
				close();
			} else if (XML.Tag.w_doNotOrganizeInFolder.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotOrganizeInFolder(val);
				close();
			} else if (XML.Tag.w_doNotUseLongFileNames.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotUseLongFileNames(val);
				close();
			} else if (XML.Tag.w_pixelsPerInch.equals(namespace, name)) {
				// The pixels per inch fallback comes from IDocPrValue.DEFAULT_PIXELSPERINCH rather
				// than a literal.
				int val = parseInteger(XML.Attr.w_val, IDocPrValue.DEFAULT_PIXELSPERINCH);
				docProperties.setPixelsPerInch(val);
				close();
			} else if (XML.Tag.w_targetScreenSz.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				docProperties.setTargetScreenSz(val);
				close();
			} else if (XML.Tag.w_savePreviewPicture.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSavePreviewPicture(val);
				close();
			} else if (XML.Tag.w_validateAgainstSchema.equals(namespace, name)) {
				// The fallback passed here is true, as for docVars. Most other on/off tags in this
				// method pass false.
				boolean val = parseOnOffType(XML.Attr.w_val, true);
				docProperties.setValidateAgainstSchema(val);
				close();
			} else if (XML.Tag.w_saveInvalidXML.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSaveInvalidXml(val);
				close();
			} else if (XML.Tag.w_ignoreMixedContent.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setIgnoreMixedContent(val);
				close();
			} else if (XML.Tag.w_alwaysShowPlaceholderText.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAlwaysShowPlaceholderText(val);
				close();
			} else if (XML.Tag.w_doNotUnderlineInvalidXML.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotUnderlineInvalidXml(val);
				close();
			} else if (XML.Tag.w_removeWordSchemaOnSave.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setRemoveWordSchemaOnSave(val);
				close();
			} else if (XML.Tag.w_useXSLTWhenSaving.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setUseXsltWhenSaving(val);
				close();
			} else if (XML.Tag.w_saveThroughXSLT.equals(namespace, name)) {
				// xslt and solutionID are each set only when present, leaving the other untouched.
				String xslt = getAttributeValue(XML.Attr.w_xslt);
				if (xslt != null) {
					docProperties.setSaveThroughXsltXSLT(xslt);
				}
				String solutionID = getAttributeValue(XML.Attr.w_solutionID);
				if (solutionID != null) {
					docProperties.setSaveThroughXsltSolutionID(solutionID);
				}
				close();
			} else if (XML.Tag.w_showXMLTags.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setShowXmlTags(val);
				close();
			} else if (XML.Tag.w_alwaysMergeEmptyNamespace.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAlwaysMergeEmptyNamespace(val);
				close();
			} else if (XML.Tag.w_hdrShapeDefaults.equals(namespace, name)) {
				// Of hdrShapeDefaults' children only binData is read. Anything else inside is
				// skipped.
				while (nextAndCheck$47f3fd0f(upperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_binData.equals(namesp, tagStr)) {
						read_binData();
						close();
					} else {
						skip(null, null);
					}
				}
				close();
			} else if (XML.Tag.w_footnotePr.equals(namespace, name)) {
				// footnotePr gets its own depth bound, so the inner loop consumes only
				// footnotePr's children before control returns to the docPr loop.
				int footnoteUpperDepth = parser.getDepth();
				FntDocProperties footnoteProperties = new FntDocProperties();
				while (nextAndCheck$47f3fd0f(footnoteUpperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_footnote.equals(namesp, tagStr)) {
						Note footnote = new Note();
						// The type is looked up only when w:type is defined, so typeVal is
						// non-null inside. An unmatched value keeps the Note's initial type.
						if (isAttributeDefined(XML.Attr.w_type)) {
							String typeVal = getAttributeValue(XML.Attr.w_type);
							for (int i = 0; i < INoteValue.STR_TYPE.length; ++i) {
								if (typeVal.equals(INoteValue.STR_TYPE[i])) {
									footnote.type = i;
									break;
								}
							}
						}
						// suppressRef is only ever set to true here. When the attribute is off or
						// absent, the Note keeps its initial value.
						boolean val = parseOnOffType(XML.Attr.w_suppressRef, false);
						if (val) {
							footnote.suppressRef = true;
						}
						footnoteProperties.addFootNote(footnote);
						close();
					} else if (XML.Tag.w_pos.equals(namesp, tagStr)) {
						// w:val must be present for pos, numFmt and numRestart, because each is
						// compared without a null check. An unmatched value sets nothing.
						String posVal = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_POS.length; ++i) {
							if (posVal.equals(INoteValue.STR_POS[i])) {
								footnoteProperties.setPos(i);
								break;
							}
						}
						close();
					} else if (XML.Tag.w_numFmt.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; ++i) {
							if (val.equals(INumberFormatValue.FMT_VALUES[i])) {
								footnoteProperties.setNumFmt(i);
								close();
								break;
							}
						}
					} else if (XML.Tag.w_numStart.equals(namesp, tagStr)) {
						int ival = parseInteger(XML.Attr.w_val);
						footnoteProperties.setNumStart(ival);
					} else if (XML.Tag.w_numRestart.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_RESTART.length; ++i) {
							if (val.equals(INoteValue.STR_RESTART[i])) {
								footnoteProperties.setNumReStart(i);
								close();
								break;
							}
						}
					} else {
						skip(null, null);
					}
				}
				// The footnote properties are attached after all children are read, even when
				// footnotePr had none. DocPr therefore receives a FntDocProperties whenever the
				// tag appears.
				docProperties.setFtnDocPr(footnoteProperties);
				close();
			} else if (XML.Tag.w_endnotePr.equals(namespace, name)) {
				// Same structure and rules as footnotePr, building EdnDocProperties from endnote,
				// pos, numFmt, numStart and numRestart children.
				int endnoteUpperDepth = parser.getDepth();
				EdnDocProperties endnoteProperties = new EdnDocProperties();
				while (nextAndCheck$47f3fd0f(endnoteUpperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_endnote.equals(namesp, tagStr)) {
						Note endnote = new Note();
						if (isAttributeDefined(XML.Attr.w_type)) {
							String val = getAttributeValue(XML.Attr.w_type);
							for (int i = 0; i < INoteValue.STR_TYPE.length; ++i) {
								if (val.equals(INoteValue.STR_TYPE[i])) {
									endnote.type = i;
									break;
								}
							}
						}
						boolean val = parseOnOffType(XML.Attr.w_suppressRef, false);
						if (val) {
							endnote.suppressRef = true;
						}
						endnoteProperties.addEndNote(endnote);
						close();
					} else if (XML.Tag.w_pos.equals(namesp, tagStr)) {
						String posVal = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_POS.length; ++i) {
							if (posVal.equals(INoteValue.STR_POS[i])) {
								endnoteProperties.setPos(i);
								break;
							}
						}
						close();
					} else if (XML.Tag.w_numFmt.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; ++i) {
							if (val.equals(INumberFormatValue.FMT_VALUES[i])) {
								endnoteProperties.setNumFmt(i);
								close();
								break;
							}
						}
					} else if (XML.Tag.w_numStart.equals(namesp, tagStr)) {
						int ival = parseInteger(XML.Attr.w_val);
						endnoteProperties.setNumStart(ival);
					} else if (XML.Tag.w_numRestart.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_RESTART.length; ++i) {
							if (val.equals(INoteValue.STR_RESTART[i])) {
								endnoteProperties.setNumReStart(i);
								close();
								break;
							}
						}
					} else {
						skip(null, null);
					}
				}
				// Attached once endnotePr's children are done, even if it had none.
				docProperties.setEdnDocPr(endnoteProperties);
				close();
			} else if (XML.Tag.w_compat.equals(namespace, name)) {
				// Every recognised compat child is a flag turned on by its presence alone. No
				// attribute on these elements is read, so a child can never turn a flag off.
				Compat compatibility = new Compat();
				int compatUpperDepth = parser.getDepth();
				while (nextAndCheck$47f3fd0f(compatUpperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_origWordTableRules.equals(namesp, tagStr)) {
						compatibility.setOrigWordTableRules(true);
						close();
					} else if (XML.Tag.w_wpJustification.equals(namesp, tagStr)) {
						compatibility.setWpJustification(true);
						close();
					} else if (XML.Tag.w_origWordTableRules.equals(namesp, tagStr)) {
						compatibility.setOrigWordTableRules(true);
						close();
					} else if (XML.Tag.w_noTabHangInd.equals(namesp, tagStr)) {
						compatibility.setNoTabHangInd(true);
						close();
					} else if (XML.Tag.w_noLeading.equals(namesp, tagStr)) {
						compatibility.setNoLeading(true);
						close();
					} else if (XML.Tag.w_spaceForUL.equals(namesp, tagStr)) {
						compatibility.setSpaceForUL(true);
						close();
					} else if (XML.Tag.w_noColumnBalance.equals(namesp, tagStr)) {
						compatibility.setNoColumnBalance(true);
						close();
					} else if (XML.Tag.w_balanceSingleByteDoubleByteWidth.equals(namesp, tagStr)) {
						compatibility.setBalanceSingleByteDoubleByteWidth(true);
						close();
					} else if (XML.Tag.w_transparentMetafiles.equals(namesp, tagStr)) {
						compatibility.setTransparentMetafiles(true);
						close();
					} else if (XML.Tag.w_noExtraLineSpacing.equals(namesp, tagStr)) {
						compatibility.setNoExtraLineSpacing(true);
						close();
					} else if (XML.Tag.w_doNotLeaveBackslashAlone.equals(namesp, tagStr)) {
						compatibility.setDoNotLeaveBackslashAlone(true);
						close();
					} else if (XML.Tag.w_ulTrailSpace.equals(namesp, tagStr)) {
						compatibility.setUlTrailSpace(true);
						close();
					} else if (XML.Tag.w_doNotExpandShiftReturn.equals(namesp, tagStr)) {
						compatibility.setDoNotExpandShiftReturn(true);
						close();
					} else if (XML.Tag.w_spacingInWholePoints.equals(namesp, tagStr)) {
						compatibility.setSpacingInWholePoints(true);
						close();
					} else if (XML.Tag.w_lineWrapLikeWord6.equals(namesp, tagStr)) {
						compatibility.setLineWrapLikeWord6(true);
						close();
					} else if (XML.Tag.w_printBodyTextBeforeHeader.equals(namesp, tagStr)) {
						compatibility.setPrintBodyTextBeforeHeader(true);
						close();
					} else if (XML.Tag.w_printColBlack.equals(namesp, tagStr)) {
						compatibility.setPrintColBlack(true);
						close();
					} else if (XML.Tag.w_wpSpaceWidth.equals(namesp, tagStr)) {
						compatibility.setWpSpaceWidth(true);
						close();
					} else if (XML.Tag.w_showBreaksInFrames.equals(namesp, tagStr)) {
						compatibility.setShowBreaksInFrames(true);
						close();
					} else if (XML.Tag.w_subFontBySize.equals(namesp, tagStr)) {
						compatibility.setSubFontBySize(true);
						close();
					} else if (XML.Tag.w_suppressBottomSpacing.equals(namesp, tagStr)) {
						compatibility.setSuppressBottomSpacing(true);
						close();
					} else if (XML.Tag.w_suppressTopSpacing.equals(namesp, tagStr)) {
						compatibility.setSuppressTopSpacing(true);
						close();
					} else if (XML.Tag.w_suppressTopSpacingMac5.equals(namesp, tagStr)) {
						compatibility.setSuppressTopSpacingMac5(true);
						close();
					} else if (XML.Tag.w_suppressTopSpacingWP.equals(namesp, tagStr)) {
						compatibility.setSuppressTopSpacingWP(true);
						close();
					} else if (XML.Tag.w_suppressSpBfAfterPgBrk.equals(namesp, tagStr)) {
						compatibility.setSuppressSpBfAfterPgBrk(true);
						close();
					} else if (XML.Tag.w_swapBordersFacingPages.equals(namesp, tagStr)) {
						compatibility.setSwapBordersFacingPages(true);
						close();
					} else if (XML.Tag.w_convMailMergeEsc.equals(namesp, tagStr)) {
						compatibility.setConvMailMergeEsc(true);
						close();
					} else if (XML.Tag.w_truncateFontHeight.equals(namesp, tagStr)) {
						compatibility.setTruncateFontHeight(true);
						close();
					} else if (XML.Tag.w_mwSmallCaps.equals(namesp, tagStr)) {
						compatibility.setMwSmallCaps(true);
						close();
					} else if (XML.Tag.w_usePrinterMetrics.equals(namesp, tagStr)) {
						compatibility.setUsePrinterMetrics(true);
						close();
					} else if (XML.Tag.w_ww6BorderRules.equals(namesp, tagStr)) {
						compatibility.setWw6BorderRules(true);
						close();
					} else if (XML.Tag.w_wrapTrailSpaces.equals(namesp, tagStr)) {
						compatibility.setWrapTrailSpaces(true);
						close();
					} else if (XML.Tag.w_footnoteLayoutLikeWW8.equals(namesp, tagStr)) {
						compatibility.setFootnoteLayoutLikeWW8(true);
						close();
					} else if (XML.Tag.w_shapeLayoutLikeWW8.equals(namesp, tagStr)) {
						compatibility.setShapeLayoutLikeWW8(true);
						close();
					} else if (XML.Tag.w_alignTablesRowByRow.equals(namesp, tagStr)) {
						compatibility.setAlignTablesRowByRow(true);
						close();
					} else if (XML.Tag.w_forgetLastTabAlignment.equals(namesp, tagStr)) {
						compatibility.setForgetLastTabAlignment(true);
						close();
					} else if (XML.Tag.w_adjustLineHeightInTable.equals(namesp, tagStr)) {
						compatibility.setAdjustLineHeightInTable(true);
						close();
					} else if (XML.Tag.w_autoSpaceLikeWord95.equals(namesp, tagStr)) {
						compatibility.setAutoSpaceLikeWord95(true);
						close();
					} else if (XML.Tag.w_noSpaceRaiseLower.equals(namesp, tagStr)) {
						compatibility.setNoSpaceRaiseLower(true);
						close();
					} else if (XML.Tag.w_doNotUseHTMLParagraphAutoSpacing.equals(namesp, tagStr)) {
						compatibility.setDoNotUseHTMLParagraphAutoSpacing(true);
						close();
					} else if (XML.Tag.w_ayoutRawTableWidth.equals(namesp, tagStr)) {
						compatibility.setLayoutRawTableWidth(true);
						close();
					} else if (XML.Tag.w_layoutTableRowsApart.equals(namesp, tagStr)) {
						compatibility.setLayoutTableRowsApart(true);
						close();
					} else if (XML.Tag.w_useWord97LineBreakingRules.equals(namesp, tagStr)) {
						compatibility.setUseWord97LineBreakingRules(true);
						close();
					} else if (XML.Tag.w_breakWrappedTables.equals(namesp, tagStr)) {
						compatibility.setBreakWrappedTables(true);
						close();
					} else if (XML.Tag.w_snapToGridInCell.equals(namesp, tagStr)) {
						compatibility.setSnapToGridInCell(true);
						close();
					} else if (XML.Tag.w_dontAllowFieldEndSelect.equals(namesp, tagStr)) {
						compatibility.setDontAllowFieldEndSelect(true);
						close();
					} else if (XML.Tag.w_applyBreakingRules.equals(namesp, tagStr)) {
						compatibility.setApplyBreakingRules(true);
						close();
					} else if (XML.Tag.w_wrapTextWithPunct.equals(namesp, tagStr)) {
						compatibility.setWrapTextWithPunct(true);
						close();
					} else if (XML.Tag.w_useAsianBreakRules.equals(namesp, tagStr)) {
						compatibility.setUseAsianBreakRules(true);
						close();
					} else if (XML.Tag.w_useWord2002TableStyleRules.equals(namesp, tagStr)) {
						compatibility.setUseWord2002TableStyleRules(true);
						close();
					} else if (XML.Tag.w_dontGrowAutofit.equals(namesp, tagStr)) {
						compatibility.setDontGrowAutofit(true);
						close();
					} else if (XML.Tag.w_useFELayout.equals(namesp, tagStr)) {
						compatibility.setUseFELayout(true);
						close();
					} else {
						// Unrecognised compat children are skipped by namespace and name, so new
						// compatibility options do not stop the read.
						skip(namesp, tagStr);
					}
				}
				close();
				// The Compat object is attached only after all of its children have been read.
				docProperties.setCompat(compatibility);
				close();
			} else if (XML.Tag.w_docVars.equals(namespace, name)) {
				// docVars takes true as its fallback, like validateAgainstSchema.
				boolean val = parseOnOffType(XML.Attr.w_val, true);
				docProperties.setDocVars(val);
				close();
			} else {
				// Any other docPr child is skipped using its namespace and name, so unknown
				// settings do not stop the read.
				skip(namespace, name);
			}
		}
		// docPr is assigned to the pool only here, after every child has been read. An exception
		// anywhere above therefore leaves the pool's earlier docPr in place. Each successful call
		// replaces the whole object rather than merging settings into it.
		doc.getPropertiesPool().docPr = docProperties;
		close();
	}
}
