/*
 * Builds a new compatibility-settings object for a Word 97 document from the options block inside
 * its DOP record. setCompat_97 first switches on a fixed set of layout flags, then copies each
 * option from COPTS2, calling a setter only when that option tests true under Util.isONOrOFF. The
 * _fFarEast field must be set before the call, because it decides whether five East Asian options
 * are read at all. No state is kept between calls; each call returns a fresh Compat.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.structure.COPTS2;
import com.tf.write.filter.doc.structure.DOP;
import com.tf.write.model.properties.Compat;

/**
 * Holds no parsed data of its own; the only state is the _fFarEast switch that changes what
 * setCompat_97 produces.
 */
public final class XCDocPr {

	/**
	 * determines if FarEast version
	 */
	public boolean _fFarEast;

	/**
	 * Defines the Compatibility Settings of the current document
	 * 
	 * @param dop DOP
	 * @return the compatibility settings, for the DocPr
	 */
	public Compat setCompat_97(DOP dop) {
		Compat compat = new Compat();
		// These eleven flags are set to true on every call, whatever the DOP contains.
		compat.setFootnoteLayoutLikeWW8(true);
		compat.setShapeLayoutLikeWW8(true);
		compat.setAlignTablesRowByRow(true);
		compat.setForgetLastTabAlignment(true);
		compat.setDoNotUseHTMLParagraphAutoSpacing(true);
		compat.setLayoutRawTableWidth(true);
		compat.setLayoutTableRowsApart(true);
		compat.setUseWord97LineBreakingRules(true);
		compat.setDontAllowFieldEndSelect(true);
		compat.setUseWord2002TableStyleRules(true);
		compat.setUseFELayout(true);
		// Every option read below comes from this one COPTS2 object, so a DOP whose _copts2 is
		// null fails at the first read.
		COPTS2 copts2 = dop._copts2;
		boolean tempBoolean;
		// Each option follows the same pattern: its setter is called with true only, never with
		// false, so an option that is off leaves that Compat field as the constructor left it.
		tempBoolean = Util.isONOrOFF(copts2._fOrigWordTableRules);
		if (tempBoolean)
			compat.setOrigWordTableRules(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fNoTabForInd);
		if (tempBoolean)
			compat.setNoTabHangInd(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fNoLeading);
		if (tempBoolean)
			compat.setNoLeading(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fNoColumnBalance);
		if (tempBoolean)
			compat.setNoColumnBalance(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fTransparentMetafiles);
		if (tempBoolean)
			compat.setTransparentMetafiles(tempBoolean);
		// The source option and the Compat setter have different names here, and also for
		// _fNoTabForInd, _fMapPrintTextColor and _fUsePrintMetrics; the pairing is fixed by these
		// lines.
		tempBoolean = Util.isONOrOFF(copts2._fTruncDxaExpand);
		if (tempBoolean)
			compat.setSpacingInWholePoints(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fMapPrintTextColor);
		if (tempBoolean)
			compat.setPrintColBlack(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fShowBreaksInFrames);
		if (tempBoolean)
			compat.setShowBreaksInFrames(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSuppressTopSpacing);
		if (tempBoolean)
			compat.setSuppressTopSpacing(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSuppressTopSpacingMac5);
		if (tempBoolean)
			compat.setSuppressTopSpacingMac5(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSuppressSpbfAfterPageBreak);
		if (tempBoolean)
			compat.setSuppressSpBfAfterPgBrk(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSwapBordersFacingPgs);
		if (tempBoolean)
			compat.setSwapBordersFacingPages(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fConvMailMergeEsc);
		if (tempBoolean)
			compat.setConvMailMergeEsc(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fMWSmallCaps);
		if (tempBoolean)
			compat.setMwSmallCaps(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fNoSpaceRaiseLower);
		if (tempBoolean)
			compat.setNoSpaceRaiseLower(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fWrapTrailSpaces);
		if (tempBoolean)
			compat.setWrapTrailSpaces(tempBoolean);
		// With _fFarEast false, which is the field's default, these five options are skipped
		// entirely.
		if (_fFarEast) {
			// The test is inverted in this block: the Compat flag is set when the COPTS2 option is
			// off. For example, if _fSpaceForUL is off, setSpaceForUL(true) is called.
			tempBoolean = !Util.isONOrOFF(copts2._fBalanceSingleByteDoubleByteWidth);
			if (tempBoolean)
				compat.setBalanceSingleByteDoubleByteWidth(tempBoolean);
			tempBoolean = !Util.isONOrOFF(copts2._fDoNotLeaveBackslashAlone);
			if (tempBoolean)
				compat.setDoNotLeaveBackslashAlone(tempBoolean);
			tempBoolean = !Util.isONOrOFF(copts2._fUlTrailSpace);
			if (tempBoolean)
				compat.setUlTrailSpace(tempBoolean);
			tempBoolean = !Util.isONOrOFF(copts2._fDoNotExpandShiftReturn);
			if (tempBoolean)
				compat.setDoNotExpandShiftReturn(tempBoolean);
			tempBoolean = !Util.isONOrOFF(copts2._fSpaceForUL);
			if (tempBoolean)
				compat.setSpaceForUL(tempBoolean);
		}
		// Back to the non-inverted pattern for the remaining options, whatever _fFarEast is.
		tempBoolean = Util.isONOrOFF(copts2._fWpJustification);
		if (tempBoolean)
			compat.setWpJustification(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fNoExtraLineSpacing);
		if (tempBoolean)
			compat.setNoExtraLineSpacing(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fLineWrapLikeWord6);
		if (tempBoolean)
			compat.setLineWrapLikeWord6(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fWpSpaceWidth);
		if (tempBoolean)
			compat.setWpSpaceWidth(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSubFontBySize);
		if (tempBoolean)
			compat.setSubFontBySize(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSuppressBottomSpacing);
		if (tempBoolean)
			compat.setSuppressBottomSpacing(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fSuppressTopSpacingWP);
		if (tempBoolean)
			compat.setSuppressTopSpacingWP(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fTruncateFontHeight);
		if (tempBoolean)
			compat.setTruncateFontHeight(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fUsePrintMetrics);
		if (tempBoolean)
			compat.setUsePrinterMetrics(tempBoolean);
		tempBoolean = Util.isONOrOFF(copts2._fWw6BorderRules);
		if (tempBoolean)
			compat.setWw6BorderRules(tempBoolean);
		// The caller receives the new object.
		return compat;
	}
}//%% Class:XCDocPr %%
