/*
 * Holds the document's compatibility switches as one byte per flag, plus a short reserved value,
 * all public and assigned by whatever code reads the settings. Each getter passes the stored byte
 * to Util.isONOrOFF at call time, so later assignments show up immediately. Ten getters negate
 * that result, so the method name reads in the opposite sense to its field, for example
 * isDoLeaveBackslashAlone over _fDoNotLeaveBackslashAlone. dump writes the raw stored values, not
 * the getter results, and only when JDebug.DUMP is on.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.Util;

/**
 * Contains the document's compatibility options flags.
 */
public final class COPTS3
{
    /**
     * Every flag field is a raw byte whose on or off meaning is decided by Util.isONOrOFF in the
     * matching getter, not by any test in this class.
     */
    public byte _fNoTabForInd;
    
    public byte _fNoSpaceRaiseLower;
    
    /**
     * Suppress spacing before after page break. 
     */
    public byte _fSuppressSpbfAfterPageBreak;
    
    /**
     * Wrap spaces at the end of a line to the next line
     */
    public byte _fWrapTrailSpaces;
    
    /**
     * Print color as black on a nonColor PostScript printer
     */
    public byte _fMapPrintTextColor;
    
    /**
     * when TRUE, inhibits space balancing between columns 
     */
    public byte _fNoColumnBalance;
    
    /**
     * when TRUE, converts double backslashes (resultof mail merge escaping) 
     * to single backslashes -WORD 6.0 
     */
    public byte _fConvMailMergeEsc;
    
    public byte _fSuppressTopSpacing;
    
    public byte _fOrigWordTableRules;
    
    public byte _fTransparentMetafiles;
    
    public byte _fShowBreaksInFrames;
    
    public byte _fSwapBordersFacingPgs;
    
    /**
     * Stored in the negative sense: isDoLeaveBackslashAlone returns the negation of Util.isONOrOFF
     * on this byte, so a byte judged on makes that getter return false.
     */
    public byte _fDoNotLeaveBackslashAlone;
    
    /**
     * Read through isDoExpandShiftReturn, which negates it the same way, so the getter is true
     * only when this byte is judged off.
     */
    public byte _fDoNotExpandShiftReturn;
    
    /**
     * A positive field read by the negative getter isNoUlTrailSpace, so a byte judged on makes
     * that getter return false.
     */
    public byte _fUlTrailSpace;
    
    /**
     * Read through isNoBalanceSingleByteDoubleByteWidth, which negates it, so this flag and its
     * getter always disagree.
     */
    public byte _fBalanceSingleByteDoubleByteWidth;
    
    /**
     * Read through isNoSpaceForUL, which negates it.
     */
    public byte _fSpaceForUL;
    
    /**
     * Mac Word 5 small caps.
     */
    public byte _fMWSmallCaps;
    
    public byte _fSuppressTopSpacingMac5;
    
    public byte _fTruncDxaExpand;
    
    /**
     * Print body before Header/Footer.
     */
    public byte _fPrintBodyBeforeHdr;
    
    public byte _fNoLeading;
    
    public byte _fSuppressTopSpacingWP;
    
    public byte _fTruncateFontHeight;
    
    public byte _fSubFontBySize;
    
    public byte _fWw6BorderRules;
    
    public byte _fSuppressBottomSpacing;
    
    public byte _fWpSpaceWidth;
    
    public byte _fWpJustification;
    
    public byte _fUsePrintMetrics;
    
    /**
     * Read through isNoWrapTextWithPunct, which negates it.
     */
    public byte _fWrapTextWithPunct;          
    
    /**
     * Read through isDoNotUseAsianBreakRules, which negates it.
     */
    public byte _fUseAsianBreakRules;
    
    /**
     * Has no getter in this class; among the members shown, only dump reports it.
     */
    public byte _fUseWord2000TableStyleRules;
    
    /**
     * Like the field above, it has no getter here and appears only in dump output.
     */
    public byte _fNoGrowAutoFit;
    
    public byte _fFootnoteLayoutLikeWW8;
    
    public byte _fShapeLayoutLikeWW8;
    
    public byte _fDoNotUseHTMLParagraphAutoSpacing;
    
    public byte _fAlignTableRowByRow;
    
    /**
     * Read through isNoAdjustLineHeightInTable, which negates it, so code asking whether line
     * height is adjusted must invert that getter back.
     */
    public byte _fAdjustLineHeightInTable;
    
    public byte _fAutoSpaceLikeWord95;
    
    public byte _fNoExtraLineSpacing;
    
    public byte _fLineWrapLikeWord6;
    
    public byte _fDontAllowFieldEndSelect;
    
    public byte _fLayoutTableRowsApart;
    
    public byte _fForgetLastTabAlignment;
    
    public byte _fLayoutRawTableWidth;
    
    public byte _fUseWord97LineBreakingRules;
    
    /**
     * Read through isDoNotSnapToGridInCell, which negates it.
     */
    public byte _fSnapToGridInCell;
    
    /**
     * Read through isDoNotBreakWrappedTables, which negates it.
     */
    public byte _fBreakWrappedTables;
    
    public byte _fApplyBreakingRules;
    
    /**
     * The only non-byte member; it has no getter, and dump prints it as a signed decimal short.
     */
    public short _reserved6_02;
    
    ///////////////////////////////////////////////////////////////
    public final boolean isNoTabForInd() { return Util.isONOrOFF(_fNoTabForInd); }
    /**
     * Like every plain getter here, it forwards the stored byte to Util.isONOrOFF unchanged, so
     * its result follows whatever that helper decides for the value.
     */
    public final boolean isNoSpaceRaiseLower() { return Util.isONOrOFF(_fNoSpaceRaiseLower); }
    public final boolean isSuppressSpbfAfterPageBreak() { return Util.isONOrOFF(_fSuppressSpbfAfterPageBreak); }
    public final boolean isWrapTrailSpaces() { return Util.isONOrOFF(_fWrapTrailSpaces); } 
    public final boolean isMapPrintTextColor() { return Util.isONOrOFF(_fMapPrintTextColor); } 
    public final boolean isNoColumnBalance() { return Util.isONOrOFF(_fNoColumnBalance); }
    public final boolean isConvMailMergeEsc() { return Util.isONOrOFF(_fConvMailMergeEsc); } 
    public final boolean isSuppressTopSpacing() { return Util.isONOrOFF(_fSuppressTopSpacing); }
    public final boolean isOrigWordTableRules() {return Util.isONOrOFF(_fOrigWordTableRules);}
    public final boolean isTransparentMetafiles() { return Util.isONOrOFF(_fTransparentMetafiles); }
    public final boolean isShowBreaksInFrames() { return Util.isONOrOFF(_fShowBreaksInFrames); }
    public final boolean isSwapBordersFacingPgs() { return Util.isONOrOFF(_fSwapBordersFacingPgs); }
    /**
     * Example: if Util.isONOrOFF reports _fDoNotLeaveBackslashAlone as on, this returns false.
     * With the byte still at 0 from construction, it returns the negation of whatever that helper
     * gives for 0.
     */
    public final boolean isDoLeaveBackslashAlone() { return !Util.isONOrOFF(_fDoNotLeaveBackslashAlone); }
    public final boolean isDoExpandShiftReturn() { return !Util.isONOrOFF(_fDoNotExpandShiftReturn); }
    public final boolean isNoUlTrailSpace() { return !Util.isONOrOFF(_fUlTrailSpace); }
    public final boolean isNoBalanceSingleByteDoubleByteWidth() {  return !Util.isONOrOFF(_fBalanceSingleByteDoubleByteWidth); }
    public final boolean isNoSpaceForUL() { return !Util.isONOrOFF(_fSpaceForUL);  }
    public final boolean isMWSmallCaps() { return Util.isONOrOFF(_fMWSmallCaps); }
    public final boolean isSuppressTopSpacingMac5() {return Util.isONOrOFF(_fSuppressTopSpacingMac5); }
    public final boolean isTruncDxaExpand() {return Util.isONOrOFF(_fTruncDxaExpand);}
    public final boolean isPrintBodyBeforeHdr() {return Util.isONOrOFF(_fPrintBodyBeforeHdr);}
    public final boolean isNoLeading() {return Util.isONOrOFF(_fNoLeading);}
    public final boolean isSuppressTopSpacingWP() {return Util.isONOrOFF(_fSuppressTopSpacingWP);}
    public final boolean isTruncateFontHeight() {return Util.isONOrOFF(_fTruncateFontHeight);}
    public final boolean isSubFontBySize() {return Util.isONOrOFF(_fSubFontBySize);}
    public final boolean isLineWrapLikeWord6() {return Util.isONOrOFF(_fLineWrapLikeWord6);}
    public final boolean isWw6BorderRules() {return Util.isONOrOFF(_fWw6BorderRules);}
    public final boolean isNoExtraLineSpacing() {return Util.isONOrOFF(_fNoExtraLineSpacing);}
    public final boolean isSuppressBottomSpacing() {return Util.isONOrOFF(_fSuppressBottomSpacing);}
    public final boolean isWpSpaceWidth() {return Util.isONOrOFF(_fWpSpaceWidth);}
    public final boolean isWpJustification() {return Util.isONOrOFF(_fWpJustification);}
    public final boolean isUsePrintMetrics() {return Util.isONOrOFF(_fUsePrintMetrics);}
    public final boolean isShapeLayoutLikeWW8() {return Util.isONOrOFF(_fShapeLayoutLikeWW8);}
    public final boolean isFootnoteLayoutLikeWW8() {return Util.isONOrOFF(_fFootnoteLayoutLikeWW8);}
    public final boolean isDoNotUseHTMLParagraphAutoSpacing() {return Util.isONOrOFF(_fDoNotUseHTMLParagraphAutoSpacing);}
    /**
     * The negation here means a plain getter and a negated getter reading two fields that both
     * hold 0 return opposite results.
     */
    public final boolean isNoAdjustLineHeightInTable() {return !Util.isONOrOFF(_fAdjustLineHeightInTable);}
    public final boolean isForgetLastTabAlignment() {return Util.isONOrOFF(_fForgetLastTabAlignment);}
    public final boolean isAutoSpaceLikeWord95() {return Util.isONOrOFF(_fAutoSpaceLikeWord95);}
    public final boolean isAlignTableRowByRow() {return Util.isONOrOFF(_fAlignTableRowByRow);}
    public final boolean isLayoutRawTableWidth() {return Util.isONOrOFF(_fLayoutRawTableWidth);}
    public final boolean isApplyBreakingRules() {return Util.isONOrOFF(_fApplyBreakingRules);}
    public final boolean isDoNotBreakWrappedTables() {return !Util.isONOrOFF(_fBreakWrappedTables);}
    public final boolean isDontAllowFieldEndSelect() {return Util.isONOrOFF(_fDontAllowFieldEndSelect);}
    public final boolean isLayoutTableRowsApart() {return Util.isONOrOFF(_fLayoutTableRowsApart);}
    public final boolean isDoNotSnapToGridInCell() {return !Util.isONOrOFF(_fSnapToGridInCell);}
    public final boolean isUseWord97LineBreakingRules() {return Util.isONOrOFF(_fUseWord97LineBreakingRules);}
    public final boolean isNoWrapTextWithPunct() {return !Util.isONOrOFF(_fWrapTextWithPunct);}
    public final boolean isDoNotUseAsianBreakRules() {return !Util.isONOrOFF(_fUseAsianBreakRules);}
    
    /**
     * Leaves every field at the Java default of zero until a reader assigns them, so all getters
     * see 0 at first and the negated ones answer opposite to the plain ones.
     */
    public COPTS3(){ }
    ///////////////////////////////////////////////////////////////
    
    /**
     * dump complete data. this is for debugging
     */
    public final void dump()
    {
        // Nothing is printed unless JDebug.DUMP is set. Level 1 carries the heading and level 2
        // each field, and the order differs from the declaration order, so a new field must be
        // added here by hand to appear in the dump.
        if(JDebug.DUMP){
            JDebug.dump_println(1,"COPTS3 : ");
            // Each value is the raw signed byte, so a stored 0xFF prints as -1 rather than 255,
            // and inverted flags print in their stored sense, not as their getters report them.
            JDebug.dump_println(2,"fNoTabForInd() : " + _fNoTabForInd);
            JDebug.dump_println(2,"fNoSpaceRaiseLower() : " + _fNoSpaceRaiseLower);
            JDebug.dump_println(2,"fSuppressSpbfAfterPageBreak() : " + _fSuppressSpbfAfterPageBreak);
            JDebug.dump_println(2,"fWrapTrailSpaces() : " + _fWrapTrailSpaces);
            JDebug.dump_println(2,"fMapPrintTextColor() : " + _fMapPrintTextColor);
            JDebug.dump_println(2,"fNoColumnBalance() : " + _fNoColumnBalance);
            JDebug.dump_println(2,"fConvMailMergeEsc() : " + _fConvMailMergeEsc);
            JDebug.dump_println(2,"fSuppressTopSpacing() : " + _fSuppressTopSpacing);
            JDebug.dump_println(2,"fOrigWordTableRules() : " + _fOrigWordTableRules);
            JDebug.dump_println(2,"fTransParentMetaFiles() : " + _fTransparentMetafiles);
            JDebug.dump_println(2,"fShowBreaksInFrames() : " + _fShowBreaksInFrames);
            JDebug.dump_println(2,"fSwapBordersFacingPgs() : " + _fSwapBordersFacingPgs);
            JDebug.dump_println(2,"fDoNotLeaveBackslashAlone() : " + _fDoNotLeaveBackslashAlone);
            JDebug.dump_println(2,"fDoNotExpandShiftReturn() : " + _fDoNotExpandShiftReturn);
            JDebug.dump_println(2,"fUITrailSpace() : " + _fUlTrailSpace);
            JDebug.dump_println(2,"fBalanceSingleByteDoubleByteWidth() : " + _fBalanceSingleByteDoubleByteWidth);
            JDebug.dump_println(2,"fSuppressTopSpacingMac5() : " + _fSuppressTopSpacingMac5);
            JDebug.dump_println(2,"fTruncDxaExpand() : " + _fTruncDxaExpand);
            JDebug.dump_println(2,"fPrintBodyBeforeHdr() : " + _fPrintBodyBeforeHdr);
            JDebug.dump_println(2,"fNoLeading() : " + _fNoLeading);
            JDebug.dump_println(2,"fSpaceForUL() : " + _fSpaceForUL);
            JDebug.dump_println(2,"fMWSmallCaps() : " + _fMWSmallCaps);
            JDebug.dump_println(2,"fSuppressTopSpacingWp() : " + _fSuppressTopSpacingWP);
            JDebug.dump_println(2,"fTruncateFontHeight() : " + _fTruncateFontHeight);
            JDebug.dump_println(2,"fSubFontBySize() : " + _fSubFontBySize);
            JDebug.dump_println(2,"fLineWrapLikeWord6() : " + _fLineWrapLikeWord6);
            JDebug.dump_println(2,"fWw6BorderRules() : " + _fWw6BorderRules);
            JDebug.dump_println(2,"fNoExtraLineSpacing() : " + _fNoExtraLineSpacing);
            JDebug.dump_println(2,"fSuppressBottomSpacing() : " + _fSuppressBottomSpacing);
            JDebug.dump_println(2,"fWpSpaceWidth() : " + _fWpSpaceWidth);
            JDebug.dump_println(2,"fWpJustification() : " + _fWpJustification);
            JDebug.dump_println(2,"fUsePrintMetrics() : " + _fUsePrintMetrics);
            JDebug.dump_println(2,"fShapeLayoutLikeWW8() : " + _fShapeLayoutLikeWW8);
            JDebug.dump_println(2,"fFootnoteLayoutLikeWW8() : " + _fFootnoteLayoutLikeWW8);
            JDebug.dump_println(2,"fDoNotUseHTMLParagraphAutoSpacing() : " + _fDoNotUseHTMLParagraphAutoSpacing);
            JDebug.dump_println(2,"fAdjustLineHeightInTable() : " + _fAdjustLineHeightInTable);
            JDebug.dump_println(2,"fForgetLastTabAlignment() : " + _fForgetLastTabAlignment);
            JDebug.dump_println(2,"fAutoSpaceLikeWord95() : " + _fAutoSpaceLikeWord95);
            JDebug.dump_println(2,"fAlignTableRowByRow() : " + _fAlignTableRowByRow);
            JDebug.dump_println(2,"fLayoutRawTableWidth() : " + _fLayoutRawTableWidth);
            JDebug.dump_println(2,"fLayoutTableRowsApart() : " + _fLayoutTableRowsApart);
            JDebug.dump_println(2,"fUseWord97LineBreakingRules() : " + _fUseWord97LineBreakingRules);
            JDebug.dump_println(2,"fBreakWrappedTables() : " + _fBreakWrappedTables);
            JDebug.dump_println(2,"fSnapToGripInCell() : " + _fSnapToGridInCell);
            JDebug.dump_println(2,"fDontAllowFieldEndSelect() : " + _fDontAllowFieldEndSelect);
            JDebug.dump_println(2,"fApplyBreakingRules() : " + _fApplyBreakingRules);
            JDebug.dump_println(2,"fWrapTextWithPunct() : " + _fWrapTextWithPunct);     
            JDebug.dump_println(2,"fUseAsianBreakRules() : " + _fUseAsianBreakRules);
            JDebug.dump_println(2,"fUseWord2000TableStyleRule() : " + _fUseWord2000TableStyleRules);
            JDebug.dump_println(2,"fNoGrowAutoFit() : " + _fNoGrowAutoFit);
            JDebug.dump_println(2,"reserved6_0() : " + _reserved6_02);
        }
    }
}
