package com.tf.write.model.properties;

/**	
 *	The object model of the compat property. 
 */
public class Compat extends Properties {
	/** 
	* Indicates that the table header row's border-conflict resolution rule should be the same as
	* the original Word 6.0 border-conflict resolution rule.
	*
	* D['origWordTableRules'] = BOOL_YES
	*/
	public static Properties.Key ORIGWORDTABLERULES = new Properties.Key("origWordTableRules", null);
	
	/**
	* Specifies the Western justification algorithm, which for East Asian languages is only used
	* for the last line of a paragraph.
	*
	*This element has been removed in WordprocessingML and must not be written by
	* applications.
	*
	* D['wpJustification'] = BOOL_YES
	*/
	public static Properties.Key WPJUSTIFICATION = new Properties.Key("wpJustification", null);
	
	/**
	* Ignores the <w:ind> element&#39;s w:hanging attribute if it is applied to a tab location and
	* the <w:ind> element&#39;s w:firstLine attribute is 0.
	*
	*
	* D['noTabHangInd'] = BOOL_YES
	*/
	public static Properties.Key NOTABHANGIND = new Properties.Key("noTabHangInd", null);
	
	/**
	* Indicates that the text should not be forced apart in a justified paragraph.
	* 
	* D['noLeading'] = BOOL_YES
	*/
	public static Properties.Key NOLEADING = new Properties.Key("noLeading", null);
	
	/**
	* Indicates that the justification of a line should include trailing whitespace characters.
	*
	*D['spaceForUL'] = BOOL_YES
	*/
	public static Properties.Key SPACEFORUL = new Properties.Key("spaceForUL", null);
	
	/**
	* Disables the automatic adjustment of the items in a multicolumn section by the
	* application.
	*
	* D['noColumnBalance'] = BOOL_YES
	*/
	public static Properties.Key NOCOLUMNBALANCE = new Properties.Key("noColumnBalance", null);
	
	/**
	* Enables the translation of single-byte characters to double-byte characters in the latin
	* character set.
	*
	* D['balanceSingleByteDoubleByteWidth'] = BOOL_YES
	*/
	public static Properties.Key BALANCESINGLEBYTEDOUBLEBYTEWIDTH = new Properties.Key("balanceSingleByteDoubleByteWidth", null);
	
	/**
	* Specifies that metafile pictures should be in a transparent, instead of styled, drawing
	* mode.
	*
	* D['transparentMetafiles'] = BOOL_YES
	*/
	public static Properties.Key TRANSPARENTMETAFILES = new Properties.Key("transparentMetafiles", null);
	
	/**
	* Removes the extra amount of space that is automatically added after a line for
	* underscores (_ ) when a paragraph border is specified.
	*
	* D['noExtraLineSpacing'] = BOOL_YES
	*/
	public static Properties.Key NOEXTRALINESPACING = new Properties.Key("noExtraLineSpacing", null);
	
	/**
	* If the text begins with one or more backslash characters followed by characters, delete one
	* of the backslashes and process the characters following it.
	*
	*
	* D['doNotLeaveBackslashAlone'] = BOOL_YES
	*/
	public static Properties.Key DONOTLEAVEBACKSLASHALONE = new Properties.Key("doNotLeaveBackslashAlone", null);
	
	/**
	* Splits underlined tab leaders in a paragraph. When this compatibility option is enabled, any
	* underlined character in a tab leader is considered to be underlined and trailing whitespace is
	* understood as trailing underlined whitespace.
	*
	* D['ulTrailSpace'] = BOOL_YES
	*/
	public static Properties.Key ULTRAILSPACE = new Properties.Key("ulTrailSpace", null);
	
	/**
	* Specifies that a paragraph that ends with a line break should not have that line break
	* expanded during justification.
	*
	* D['doNotExpandShiftReturn'] = BOOL_YES
	*/
	public static Properties.Key DONOTEXPANDSHIFTRETURN = new Properties.Key("doNotExpandShiftReturn", null);
	
	/**
	* Specifies that the spacing between characters in a table should match that of WordPerfect
	* 6.x.
	*
	* D['spacingInWholePoints'] = BOOL_YES
	*/
	public static Properties.Key SPACINGINWHOLEPOINTS = new Properties.Key("spacingInWholePoints", null);
	
	/**
	* A value indicating whether or not line wrapping should be done like Word 6. If it is turned
	* off, line wrapping should be same as in Word 97-2007. When it is on, it should allow punctuation
	* marks at the beginning and end of a segment. The exceptions are currency marks and open single
	* and open double quotes.
	*
	* D['lineWrapLikeWord6']=BOOL_YES
	*/
	public static Properties.Key LINEWRAPLIKEWORD6 = new Properties.Key("lineWrapLikeWord6", null);
	
	/**
	* Specifies that the body text that follows the section header should be printed prior to it.
	*
	* D['printBodyTextBeforeHeader'] = BOOL_YES
	*/
	public static Properties.Key PRINTBODYTEXTBEFOREHEADER = new Properties.Key("printBodyTextBeforeHeader", null);
	
	/**	
	* Specifies that black-and-white instead of colored lines should be used in WordPerfect
	* fonts.
	*
	* D['printColBlack'] = BOOL_YES
	*/
	public static Properties.Key PRINTCOLBLACK = new Properties.Key("printColBlack", null);
	
	/**
	* This element is used for LVL&#39;s in LegacyList&#39;s sprmCPropRMark.
	*
	* This element has been removed in WordprocessingML and must not be written by
	* applications.
	*
	* D['wpSpaceWidth'] = BOOL_YES
	*/
	public static Properties.Key WPSPACEWIDTH = new Properties.Key("wpSpaceWidth", null);
	
	/**
	* Always show all document breaks between frames.
	*
	* D['showBreaksInFrames'] = BOOL_YES
	*/
	public static Properties.Key SHOWBREAKSINFRAMES = new Properties.Key("showBreaksInFrames", null);
	
	/**
	* Disables the reduction in a font&#39;s point size for subscripted or superscripted characters. By
	* default, subscripted and superscripted characters are 2 points smaller than the rest of the
	* characters in the paragraph.
	*
	* D['subFontBySize'] = BOOL_YES
	*/
	public static Properties.Key SUBFONTBYSIZE = new Properties.Key("subFontBySize", null);
	
	/**
	* Removes the bottom spacing between two paragraphs.
	*
	* D['suppressBottomSpacing'] = BOOL_YES
	*/
	public static Properties.Key SUPPRESSBOTTOMSPACING = new Properties.Key("suppressBottomSpacing", null);
	
	/**
	* Removes the spacing at the top of the first line of the text for each paragraph.
	*
	* D['suppressTopSpacing'] = BOOL_YES
	*/
	public static Properties.Key SUPPRESSTOPSPACING = new Properties.Key("suppressTopSpacing", null);
	
	/**
	* Removes the spacing at the top for Apple Macintosh format 0.5.
	*
	* D['suppressTopSpacingMac5'] = BOOL_YES
	*/
	public static Properties.Key SUPPRESSTOPSPACINGMAC5 = new Properties.Key("suppressTopSpacingMac5", null);
	
	/**
	* Removes the top spacing for the first line of every paragraph.
	*
	* D['suppressTopSpacingWP'] = BOOL_YES
	*/
	public static Properties.Key SUPPRESSTOPSPACINGWP = new Properties.Key("suppressTopSpacingWP", null);
	
	/**
	* Ignores fonts defined for This file and Automatic when using page break before.
	*
	* D['suppressSpBfAfterPgBrk'] = BOOL_YES
	*/
	public static Properties.Key SUPPRESSSPBFAFTERPGBRK = new Properties.Key("suppressSpBfAfterPgBrk", null);
	
	/**
	* Does not reverse the borders on even pages.
	*
	* D['swapBordersFacingPages'] = BOOL_YES
	*/
	public static Properties.Key SWAPBORDERSFACINGPAGES = new Properties.Key("swapBordersFacingPages", null);
	
	/**
	* Converts \n, \r and \l field codes to text rather than their literal definition if the
	* character following the field code is a space, comma, or semicolon.
	*
	* D['convMailMergeEsc'] = BOOL_YES
	*/
	public static Properties.Key CONVMAILMERGEESC = new Properties.Key("convMailMergeEsc", null);
	
	/**
	* Disallows truncated font heights. When this compatibility option is enabled, the last amount of
	* spacing that is between the text and a text block is added to the last line of text in that
	* paragraph.
	*
	* D['truncateFontHeight'] = BOOL_YES
	*/
	public static Properties.Key TRUNCATEFONTHEIGHT = new Properties.Key("truncateFontHeight", null);
	
	/**
	* Enables Macintosh small capitals support.
	*
	* D['mwSmallCaps'] = BOOL_YES
	*/
	public static Properties.Key MWSMALLCAPS = new Properties.Key("mwSmallCaps", null);
	
	/**
	* Change default tab setting used in Word 6/Word 95.
	*
	* D['usePrinterMetrics'] = BOOL_YES
	*/
	public static Properties.Key USEPRINTERMETRICS = new Properties.Key("usePrinterMetrics", null);
	
	/**
	* Specifies Word 6.0 border rules for 3D or shadow border inconsistencies.
	*
	*
	* D['ww6BorderRules'] = BOOL_YES
	*/
	public static Properties.Key WW6BORDERRULES = new Properties.Key("ww6BorderRules", null);
	
	/**
	* Wraps spaces that might be excess after justification.
	*
	* D['wrapTrailSpaces'] = BOOL_YES
	*/
	public static Properties.Key WRAPTRAILSPACES = new Properties.Key("wrapTrailSpaces", null);
	
	/**
	* Specifies that the footnotes should be laid out as in WW8.
	*
	*
	* D['footnoteLayoutLikeWW8'] = BOOL_YES
	*/
	public static Properties.Key FOOTNOTELAYOUTLIKEWW8 = new Properties.Key("footnoteLayoutLikeWW8", null);
	
	/**
	* Specifies that the shapes should be laid out as in WW8.
	*
	*
	* D['shapeLayoutLikeWW8'] = BOOL_YES
	*/
	public static Properties.Key SHAPELAYOUTLIKEWW8 = new Properties.Key("shapeLayoutLikeWW8", null);
	
	/**
	* Enables support for predecimal SJK line breaking.
	*
	* D['alignTablesRowByRow'] = BOOL_YES
	*/
	public static Properties.Key ALIGNTABLESROWBYROW = new Properties.Key("alignTablesRowByRow", null);
	
	/**
	* When adding issued RSIDs, places an issued RSID at the beginning as the application
	* previously did.
	*
	* D['forgetLastTabAlignment'] = BOOL_YES
	*/
	public static Properties.Key FORGETLASTTABALIGNMENT = new Properties.Key("forgetLastTabAlignment", null);
	
	/**
	* Adjusts lines to the closest half point. The line height within a page should be multiple of
	* half point. When this compatibility option is enabled, the next upper half point is selected
	* instead of the closest. If it is turned on, when a line of text is broken off so that it exceeds
	* the upper margin, the line is moved to the next page. When it is turned off, the line is left on
	* the page but the other lines on the page are adjusted upward to accommodate the row.
	*
	* D['adjustLineHeightInTable'] = BOOL_YES
	*/
	public static Properties.Key ADJUSTLINEHEIGHTINTABLE = new Properties.Key("adjustLineHeightInTable", null);
	
	/**
	* Enables support for word95 DBCS spacing
	*
	* D['autoSpaceLikeWord95'] = BOOL_YES
	*/
	public static Properties.Key AUTOSPACELIKEWORD95 = new Properties.Key("autoSpaceLikeWord95", null);
	
	/**
	* Prevents subscript with dot from going below a paragraph.
	*
	* D['noSpaceRaiseLower'] = BOOL_YES
	*/
	public static Properties.Key NOSPACERAISELOWER = new Properties.Key("noSpaceRaiseLower", null);
	
	/**
	* Directs Word not to use HTML paragraph auto spacing.
	*
	* D['doNotUseHTMLParagraphAutoSpacing'] = BOOL_YES
	*/
	public static Properties.Key DONOTUSEHTMLPARAGRAPHAUTOSPACING = new Properties.Key("doNotUseHTMLParagraphAutoSpacing", null);
	
	/**
	* Do not automatically adjust the right indent on a paragraph belonging to a table cell when
	* autofit is on.
	*
	* D['layoutRawTableWidth'] = BOOL_YES
	*/
	public static Properties.Key LAYOUTRAWTABLEWIDTH = new Properties.Key("layoutRawTableWidth", null);
	
	/**
	* Permits compatible table rows to be spaced apart.
	*
	* D['layoutTableRowsApart'] = BOOL_YES
	*/
	public static Properties.Key LAYOUTTABLEROWSAPART = new Properties.Key("layoutTableRowsApart", null);
	
	/**
	* Uses Word97 line breaking rules for East Asian text.
	*
	* D['useWord97LineBreakingRules'] = BOOL_YES
	*/
	public static Properties.Key USEWORD97LINEBREAKINGRULES = new Properties.Key("useWord97LineBreakingRules", null);
	
	/**
	* Breaks table rows that wrap around another object.
	*
	* D['breakWrappedTables'] = BOOL_YES
	*/
	public static Properties.Key BREAKWRAPPEDTABLES = new Properties.Key("breakWrappedTables", null);
	
	/**
	* Snaps text in table cells to the grid if the cell&#39;s paragraph&#39;s snap to grid property is set.
	*
	* D['snapToGridInCell'] = BOOL_YES
	*/
	public static Properties.Key SNAPTOGRIDINCELL = new Properties.Key("snapToGridInCell", null);
	
	/**
	* Selects only the field result and not the field code.
	*
	* D['dontAllowFieldEndSelect'] = BOOL_YES
	*/
	public static Properties.Key DONTALLOWFIELDENDSELECT = new Properties.Key("dontAllowFieldEndSelect", null);
	
	/**
	* Applies the line breaking rules in foreign languages.
	*
	* D['applyBreakingRules'] = BOOL_YES
	*/
	public static Properties.Key APPLYBREAKINGRULES = new Properties.Key("applyBreakingRules", null);
	
	/**
	* Wrap text after punctuation.
	*
	* D['wrapTextWithPunct'] = BOOL_YES
	*/
	public static Properties.Key WRAPTEXTWITHPUNCT = new Properties.Key("wrapTextWithPunct", null);
	
	/**
	* Always, never or auto use Asian breaking rules depending on this property being on and on the
	* content language being Asian.
	*
	* D['useAsianBreakRules'] = BOOL_YES
	*/
	public static Properties.Key USEASIANBREAKRULES = new Properties.Key("useAsianBreakRules", null);
	
	/**
	* Whether a table has autofit layout
	*
	* D['useWord2002TableStyleRules'] = BOOL_YES
	*/
	public static Properties.Key USEWORD2002TABLESTYLERULES = new Properties.Key("useWord2002TableStyleRules", null);
	
	/**
	* If this compatibility property is set then the a table with autofit should not grow past the
	* text margins of the section it is in. If this property is not set or false, then the table is
	* allowed to grow past the right margin if necessary if it contains text that cannot be broken
	* across lines.
	*
	* D['dontGrowAutofit'] = BOOL_YES
	*/
	public static Properties.Key DONTGROWAUTOFIT = new Properties.Key("dontGrowAutofit", null);
	
	/**
	* Whether to use Asian beginning next line and punctuation trailing rules. 
	* 
	* D['useFELayout'] = BOOL_YES
	*/
	public static Properties.Key USEFELAYOUT = new Properties.Key("useFELayout", null);

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to indicate that the table header row's border-conflict resolution rule should be the same as
	* the original Word 6.0 border-conflict resolution rule.
	*/
	public final void setOrigWordTableRules(boolean flag) {
		// Each setter stores a boxed Boolean under its key, so false is recorded explicitly rather
		// than removing the key.
		put(ORIGWORDTABLERULES, new Boolean(flag));
	}
		
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to use the Western justification algorithm.
	*/
	public final void setWpJustification(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(WPJUSTIFICATION, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to ignore the <w:ind> element&#39;s w:hanging attribute if it is applied to a tab
	* location and the <w:ind> element&#39;s w:firstLine attribute is 0.
	*/
	public final void setNoTabHangInd(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(NOTABHANGIND, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to prevent that the text should not be forced apart in a justified paragraph.
	*/
	public final void setNoLeading(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(NOLEADING, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to understand that the justification of a line should include trailing whitespace characters.
	*/
	public final void setSpaceForUL(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SPACEFORUL, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to disable automatically adjust the items in a multicolumn section by the
	* application.
	*/
	public final void setNoColumnBalance(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(NOCOLUMNBALANCE, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to enable translation of single-byte characters to double-byte characters in the latin character set.
	*/
	public final void setBalanceSingleByteDoubleByteWidth(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(BALANCESINGLEBYTEDOUBLEBYTEWIDTH, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to indicate that metafile pictures should be in a transparent, instead of styled, drawing
	* mode.
	*/
	public final void setTransparentMetafiles(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(TRANSPARENTMETAFILES, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that the extra amount of space that is automatically added after a line for
	* underscores (_ ) when a paragraph border is specified should be removed.
	*/
	public final void setNoExtraLineSpacing(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(NOEXTRALINESPACING, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that if the text begins with one or more backslash characters followed by characters, delete one
	* of the backslashes and process the characters following it.
	*/
	public final void setDoNotLeaveBackslashAlone(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(DONOTLEAVEBACKSLASHALONE, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that underlined tab leaders in a paragraph should be split.
	* When this compatibility option is enabled, any underlined character in a tab leader is considered to be underlined and trailing whitespace is understood as trailing underlined whitespace.
	*/
	public final void setUlTrailSpace(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(ULTRAILSPACE, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that a paragraph that ends with a line break should not have that line break
	* expanded during justification.
	*/
	public final void setDoNotExpandShiftReturn(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(DONOTEXPANDSHIFTRETURN, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that the spacing between characters in a table should match that of WordPerfect
	* 6.x.
	*/
	public final void setSpacingInWholePoints(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SPACINGINWHOLEPOINTS, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option whether or not line wrapping should be done like Word 6.
	* When it is turned
	* off, line wrapping should be same as in Word 97-2007.
	* When it is on, it should allow punctuation marks at the beginning and end of a segment.
	* The exceptions are currency marks and open single
	* and open double quotes.
	*/
	public final void setLineWrapLikeWord6(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(LINEWRAPLIKEWORD6, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that the body text that follows the section header should be printed prior to it.
	*/
	public final void setPrintBodyTextBeforeHeader(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(PRINTBODYTEXTBEFOREHEADER, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility to understand that black-and-white instead of colored lines should be used in WordPerfect
	* fonts.
	*/
	public final void setPrintColBlack(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(PRINTCOLBLACK, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option that is used for LVL&#39;s in LegacyList&#39;s sprmCPropRMark.
	*/
	public final void setWpSpaceWidth(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(WPSPACEWIDTH, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to understand that the application should show all document breaks between frames.
	*/
	public final void setShowBreaksInFrames(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SHOWBREAKSINFRAMES, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to disable reduction in a font&#39;s point size for subscripted or superscripted characters.
	* By default, subscripted and superscripted characters are 2 points smaller than the rest of the characters in the paragraph.
	*/
	public final void setSubFontBySize(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SUBFONTBYSIZE, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to remove the bottom spacing between two paragraphs.
	*/
	public final void setSuppressBottomSpacing(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SUPPRESSBOTTOMSPACING, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option removes the spacing at the top of the first line of the text for each paragraph.
	*/
	public final void setSuppressTopSpacing(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SUPPRESSTOPSPACING, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to remove the spacing at the top for Apple Macintosh format 0.5.
	*/
	public final void setSuppressTopSpacingMac5(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SUPPRESSTOPSPACINGMAC5, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to remove the top spacing for the first line of every paragraph.
	*/
	public final void setSuppressTopSpacingWP(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SUPPRESSTOPSPACINGWP, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option that ignores fonts defined for This file and Automatic when using page break before.
	*/
	public final void setSuppressSpBfAfterPgBrk(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SUPPRESSSPBFAFTERPGBRK, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to don&#39;t reverse the borders on even pages.
	*/
	public final void setSwapBordersFacingPages(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SWAPBORDERSFACINGPAGES, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to convert \n, \r and \l field codes to text rather than their literal definition
	* if the character following the field code is a space, comma, or semicolon.
	*/
	public final void setConvMailMergeEsc(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(CONVMAILMERGEESC, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to disallow truncate font heights. When this compatibility option is enabled, the
	* last amount of spacing that is between the text and a text block is added to the last line of text in that
	* paragraph.
	*/
	public final void setTruncateFontHeight(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(TRUNCATEFONTHEIGHT, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to enable Macintosh small capitals support.
	*/
	public final void setMwSmallCaps(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(MWSMALLCAPS, new Boolean(flag));
	}	

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to change default tab setting used in Word 6/Word 95.
	*/
	public final void setUsePrinterMetrics(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(USEPRINTERMETRICS, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to specify Word 6.0 border rules for 3D or shadow border inconsistencies.
	*/
	public final void setWw6BorderRules(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(WW6BORDERRULES, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to wrap spaces that might be excess after justification.
	*/
	public final void setWrapTrailSpaces(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(WRAPTRAILSPACES, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to lay out the footnotes as in WW8.
	*/
	public final void setFootnoteLayoutLikeWW8(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(FOOTNOTELAYOUTLIKEWW8, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to lay out the shapes as in WW8.
	* 
	*/
	public final void setShapeLayoutLikeWW8(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SHAPELAYOUTLIKEWW8, new Boolean(flag));
	}
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to enable support for predecimal SJK line breaking.
	* 
	*/
	public final void setAlignTablesRowByRow(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(ALIGNTABLESROWBYROW, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to add issued RSIDs as the application previously did.
	* 
	*/
	public final void setForgetLastTabAlignment(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(FORGETLASTTABALIGNMENT, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to adjust lines to the closest half point. The line height within a page should be multiple of
	* half point. When this compatibility option is enabled, the next upper half point is selected
	* instead of the closest. If it is turned on, when a line of text is broken off so that it exceeds
	* the upper margin, the line is moved to the next page. When it is turned off, the line is left on
	* the page but the other lines on the page are adjusted upward to accommodate the row.
	* 
	*/
	public final void setAdjustLineHeightInTable(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(ADJUSTLINEHEIGHTINTABLE, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to enable support for word95 DBCS spacing
	* 
	*/
	public final void setAutoSpaceLikeWord95(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(AUTOSPACELIKEWORD95, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to prevent subscript with dot from going below a paragraph.
	* 
	*/
	public final void setNoSpaceRaiseLower(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(NOSPACERAISELOWER, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to direct application not to use HTML paragraph auto spacing.
	* 
	*/
	public final void setDoNotUseHTMLParagraphAutoSpacing(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(DONOTUSEHTMLPARAGRAPHAUTOSPACING, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option not to automatically adjust the right indent on a paragraph belonging to a table cell when autofit is on.
	* 
	*/
	public final void setLayoutRawTableWidth(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(LAYOUTRAWTABLEWIDTH, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to permit compatible table rows to be spaced apart.
	* 
	*/
	public final void setLayoutTableRowsApart(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(LAYOUTTABLEROWSAPART, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to use Word97 line breaking rules for East Asian text.
	* 
	*/
	public final void setUseWord97LineBreakingRules(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(USEWORD97LINEBREAKINGRULES, new Boolean(flag));
	}

	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to break table rows that wrap around another object.
	* 
	*/
	public final void setBreakWrappedTables(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(BREAKWRAPPEDTABLES, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to snap text in table cells to the grid if the cell&#39;s paragraph&#39;s snap to grid property is set.
	* 
	*/
	public final void setSnapToGridInCell(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(SNAPTOGRIDINCELL, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to select only the field result and not the field code.
	* 
	*/
	public final void setDontAllowFieldEndSelect(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(DONTALLOWFIELDENDSELECT, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to apply the line breaking rules in foreign languages.
	* 
	*/
	public final void setApplyBreakingRules(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(APPLYBREAKINGRULES, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to wrap text after punctuation.
	* 
	*/
	public final void setWrapTextWithPunct(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(WRAPTEXTWITHPUNCT, new Boolean(flag));
	}	
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to use Asian breaking rules.
	* 
	*/
	public final void setUseAsianBreakRules(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(USEASIANBREAKRULES, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to distinguish whether a table has autofit layout.
	* 
	*/
	public final void setUseWord2002TableStyleRules(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(USEWORD2002TABLESTYLERULES, new Boolean(flag));
	}

	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to prohibit a table with autofit to grow past the
	* text margins of the section it is in.
	* 
	*/
	public final void setDontGrowAutofit(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(DONTGROWAUTOFIT, new Boolean(flag));
	}
	
	/**
	* @param flag : The boolean value to set the compatibility option.
	* Sets the compatibility option to use Asian beginning next line and punctuation trailing rules.
	* 
	*/
	public final void setUseFELayout(boolean flag) {
		// Stores an explicit Boolean, so false is kept as a value and not treated as absent.
		put(USEFELAYOUT, new Boolean(flag));
	}
}
