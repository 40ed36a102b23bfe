/*
 * Keeps the on/off options of a w:compat element as single bits packed into two int fields, and
 * writes each bit that is set as an empty child element. The constructors and
 * resetToRecommendedOption clear both fields and then switch on a preset group of bits picked by
 * an integer source type. The named set_ methods change one bit each through set_flag1 or
 * set_flag2. exportXML reads the bits back through is_flag1 and is_flag2, writes the start tag,
 * emits children in ascending bit order, and closes the tag. A bit that is not set produces no
 * output, so an all-zero state exports an empty w:compat element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * A class that represents <code>w:compat</code> element.
 * 
 */
public final class W_compat implements IXMLExporter {

    // This element contains a series of children elements that specify
    // various compatibility conditions.

    private int _flag1;
    /**
     * _flag2 holds bits 0 through 18 (shapeLayoutLikeWW8 to useFELayout), while _flag1 uses all 32
     * bits from origWordTableRules at bit 0 to footnoteLayoutLikeWW8 at bit 31; each option owns
     * exactly one bit in one of these two fields.
     */
    private int _flag2;

    /**
     * With no argument, the object starts from the type 1 preset, not from an empty state.
     */
    public W_compat() {
        this(1);
    }

    /**
     * The given type is handed straight to resetToRecommendedOption, so any type it does not list
     * leaves both fields at zero.
     */
    public W_compat(int type) {
        //set default
        _flag1 = 0;
        _flag2 = 0;

        // resetToRecommendedOption clears both fields again before it applies the preset, so the
        // starting state depends only on type.
        this.resetToRecommendedOption(type);
    }

    /**
     * Reset to the recommended flag setting for the given source type.
     * */
    public final void resetToRecommendedOption(int sourceType) {

        //reset all
        _flag1 = 0;
        // Clearing first means presets never add up: calling reset with type 1 and then with type
        // 5 leaves only the type 5 bits, and any bits set earlier by hand are lost.
        _flag2 = 0;

        // Each case turns on a fixed list of bits and never turns one off, since the fields were
        // just cleared; the break after each case keeps one preset from running into the next.
        switch (sourceType) {
        // Type 0 sets nothing, so exportXML then writes w:compat with no children.
        case 0 :
            break;
        // Type 1 sets eleven options; in bits, _flag1 gets bits 4, 9, 10 and 11 (0x10 + 0x200 +
        // 0x400 + 0x800 = 0xE10), and _flag2 gets bits 3, 10, 11, 14, 15, 17 and 18 (0x6CC08).
        case 1 :{
            set_spaceForUL(true);
            set_doNotLeaveBackslashAlone(true);
            set_ulTrailSpace(true);
            set_doNotExpandShiftReturn(true);

            set_adjustLineHeightInTable(true);
            set_breakWrappedTables(true);
            set_snapToGridInCell(true);
            set_wrapTextWithPunct(true);
            set_useAsianBreakRules(true);
            set_dontGrowAutofit(true);
            set_useFELayout(true);
        }
        break;
        // Type 2 matches type 1 except that useWord2002TableStyleRules (flag2 bit 16) is set in
        // place of dontGrowAutofit (flag2 bit 17), giving _flag2 = 0x5CC08 while _flag1 stays
        // 0xE10.
        case 2 :{
            set_spaceForUL(true);
            set_doNotLeaveBackslashAlone(true);
            set_ulTrailSpace(true);
            set_doNotExpandShiftReturn(true);

            set_adjustLineHeightInTable(true);
            set_breakWrappedTables(true);
            set_snapToGridInCell(true);
            set_wrapTextWithPunct(true);
            set_useAsianBreakRules(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;
        // Type 3 keeps the same four _flag1 bits as types 1 and 2, but sets only
        // adjustLineHeightInTable, dontAllowFieldEndSelect, useWord2002TableStyleRules and
        // useFELayout in _flag2.
        case 3: {
            set_spaceForUL(true);
            set_doNotLeaveBackslashAlone(true);
            set_ulTrailSpace(true);
            set_doNotExpandShiftReturn(true);
            
            set_adjustLineHeightInTable(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
            // This break sits inside the case block, yet it still ends the switch the same way as
            // the breaks placed after the other blocks.
            break;
        }

        // Type 4 keeps the four _flag1 bits of types 1 to 3 and adds a block of older-layout
        // options to both fields, fifteen options in all.
        case 4: {
            set_spaceForUL(true);
            set_doNotLeaveBackslashAlone(true);
            set_ulTrailSpace(true);
            set_doNotExpandShiftReturn(true);
            // footnoteLayoutLikeWW8 is _flag1 bit 31, the int sign bit, so from here on _flag1 is
            // negative; is_flag1 compares against zero rather than testing for a positive value,
            // so the bit is still found.
            set_footnoteLayoutLikeWW8(true);
            set_shapeLayoutLikeWW8(true);
            set_alignTablesRowByRow(true);
            set_forgetLastTabAlignment(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_layoutRawTableWidth(true);
            set_layoutTableRowsApart(true);
            set_useWord97LineBreakingRules(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;

        // Type 5 is type 4 without the four _flag1 bits 4, 9, 10 and 11, leaving
        // footnoteLayoutLikeWW8 as its only _flag1 bit.
        case 5: {
            set_footnoteLayoutLikeWW8(true);
            set_shapeLayoutLikeWW8(true);
            set_alignTablesRowByRow(true);
            set_forgetLastTabAlignment(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_layoutRawTableWidth(true);
            set_layoutTableRowsApart(true);
            set_useWord97LineBreakingRules(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;

        // Type 6 is type 4 plus usePrinterMetrics and ww6BorderRules (flag1 bits 28 and 29) and
        // autoSpaceLikeWord95 (flag2 bit 4), eighteen options in all.
        case 6: {
            set_spaceForUL(true);
            set_doNotLeaveBackslashAlone(true);
            set_ulTrailSpace(true);
            set_doNotExpandShiftReturn(true);
            set_usePrinterMetrics( true );
            set_ww6BorderRules(true);
            set_footnoteLayoutLikeWW8(true);
            set_shapeLayoutLikeWW8(true);
            set_alignTablesRowByRow(true);
            set_forgetLastTabAlignment(true);
            set_autoSpaceLikeWord95(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_layoutRawTableWidth(true);
            set_layoutTableRowsApart(true);
            set_useWord97LineBreakingRules(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;
            
        // Type 7 relates to type 6 as type 5 relates to type 4: the same options without the four
        // _flag1 bits 4, 9, 10 and 11.
        case 7: {
            set_usePrinterMetrics( true );
            set_ww6BorderRules(true);
            set_footnoteLayoutLikeWW8(true);
            set_shapeLayoutLikeWW8(true);
            set_alignTablesRowByRow(true);
            set_forgetLastTabAlignment(true);
            set_autoSpaceLikeWord95(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_layoutRawTableWidth(true);
            set_layoutTableRowsApart(true);
            set_useWord97LineBreakingRules(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;
        // Type 8 drops spaceForUL and its three companions, and adds printing and frame options
        // such as printColBlack, showBreaksInFrames and convMailMergeEsc, together with
        // noSpaceRaiseLower.
        case 8: {
            set_printColBlack(true);
            set_showBreaksInFrames(true);
            set_suppressSpBfAfterPgBrk(true);
            set_swapBordersFacingPages(true);
            set_convMailMergeEsc(true);
            set_usePrinterMetrics(true);
            set_footnoteLayoutLikeWW8(true);
            set_shapeLayoutLikeWW8(true);
            set_alignTablesRowByRow(true);
            set_forgetLastTabAlignment(true);
            set_noSpaceRaiseLower(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_layoutRawTableWidth(true);
            set_layoutTableRowsApart(true);
            set_useWord97LineBreakingRules(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;
        // Type 9 is the only preset that sets origWordTableRules, noLeading, spacingInWholePoints,
        // suppressTopSpacing, suppressTopSpacingMac5 and mwSmallCaps; it also carries the
        // Asian-layout group of type 1 without adjustLineHeightInTable.
        case 9: {
            set_origWordTableRules(true);
            set_noLeading( true );
            set_spacingInWholePoints( true );
            set_showBreaksInFrames( true );
            set_suppressTopSpacing(true);
            set_suppressTopSpacingMac5(true);
            set_mwSmallCaps(true);
            set_forgetLastTabAlignment(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_breakWrappedTables(true);
            set_snapToGridInCell(true);
            set_wrapTextWithPunct(true);
            set_useAsianBreakRules(true);
            set_dontGrowAutofit(true);
            set_useFELayout(true);
        }
        break;  
        // Type 10 is the largest preset at twenty options; it is the only one that sets
        // noTabHangInd.
        case 10 : {
            set_noTabHangInd( true );
            set_spaceForUL( true );
            set_doNotLeaveBackslashAlone( true );
            set_ulTrailSpace( true );
            set_doNotExpandShiftReturn( true );
            set_showBreaksInFrames( true );
            set_suppressSpBfAfterPgBrk(true);
            set_footnoteLayoutLikeWW8(true);
            set_shapeLayoutLikeWW8(true);
            set_alignTablesRowByRow(true);
            set_forgetLastTabAlignment(true);
            set_adjustLineHeightInTable(true);
            set_noSpaceRaiseLower(true);
            set_doNotUseHTMLParagraphAutoSpacing(true);
            set_layoutRawTableWidth(true);
            set_layoutTableRowsApart(true);
            set_useWord97LineBreakingRules(true);
            set_dontAllowFieldEndSelect(true);
            set_useWord2002TableStyleRules(true);
            set_useFELayout(true);
        }
        break;
        // Any other type, negatives included, leaves both fields at zero just as type 0 does;
        // Debug.ASSERT is called with false only when Debug.DEBUG is on.
        default: {
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
        }
        }
    }


    /**
     * The children are written in ascending bit order, first _flag1 bits 0 to 31 and then _flag2
     * bits 0 to 18, so a new option placed by its bit number keeps this sequence; only the bits
     * are read, so calling this twice writes the same output.
     */
    @Override
    public final void exportXML(W_wordDocument wdoc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {
        // w:compat
        ser.writeStartElement( "w:compat" );

        // Some bits have no write_ helper and are tested inline here: _flag1 bits 0, 7, 21 and 29,
        // and _flag2 bits 0, 10, 11, 12, 14, 15 and 17.
        if( is_flag1(0x01<<0) ){
            ser.writeEmptyElement( "w:origWordTableRules" );
        }

        write_wpJustification( ser );

        write_noTabHangInd( ser );

        write_noLeading( ser );

        write_spaceForUL( ser );

        write_noColumnBalance( ser );

        write_balanceSingleByteDoubleByteWidth( ser );

        // transparentMetafiles can only be set with set_transparentMetafiles, since no preset
        // turns on bit 7.
        if( is_flag1( 0x01<<7 ) ){
            ser.writeEmptyElement( "w:transparentMetafiles" );
        }

        write_noExtraLineSpacing( ser );

        write_doNotLeaveBackslashAlone( ser );

        write_ulTrailSpace( ser );

        write_doNotExpandShiftReturn( ser );

        write_spacingInWholePoints( ser );

        write_lineWrapLikeWord6( ser );

        write_printBodyTextBeforeHeader( ser );

        write_printColBlack( ser );

        write_wpSpaceWidth( ser );

        write_showBreaksInFrames( ser );

        write_subFontBySize( ser );

        write_suppressBottomSpacing( ser );

        write_suppressTopSpacing( ser );

        // Bit 21 is suppressTopSpacingMac5; it falls between suppressTopSpacing at bit 20 and
        // suppressTopSpacingWP at bit 22, so writing it inline keeps the output in bit order.
        if( is_flag1( 0x01<<21 ) ){
            ser.writeEmptyElement( "w:suppressTopSpacingMac5" );
        }

        write_suppressTopSpacingWP( ser );

        write_suppressSpBfAfterPgBrk( ser );

        write_swapBordersFacingPages( ser );

        write_convMailMergeEsc( ser );

        write_truncateFontHeight( ser );

        write_mwSmallCaps( ser );

        write_usePrinterMetrics( ser );

        // Bit 29 (ww6BorderRules) is set by presets 6 and 7.
        if( is_flag1( 0x01<<29 ) ){
            ser.writeEmptyElement( "w:ww6BorderRules" );
        }

        write_wrapTrailSpaces( ser );

        // This is the last _flag1 bit, bit 31; the tests after it read _flag2.
        write_footnoteLayoutLikeWW8( ser );

        // _flag2 starts again at bit 0 with shapeLayoutLikeWW8, which presets set together with
        // footnoteLayoutLikeWW8.
        if( is_flag2( 0x01<<0 ) ){
            ser.writeEmptyElement( "w:shapeLayoutLikeWW8" );
        }

        write_alignTablesRowByRow( ser );

        write_forgetLastTabAlignment( ser );

        // This call writes the w:adjustLineHeightInTable element from _flag2 bit 3, the bit that
        // set_adjustLineHeightInTable changes.
        write_adjustLineHeithgInTable( ser );

        write_autoSpaceLikeWord95(ser);

        write_noSpaceRaiseLower( ser );

        write_doNotUseHTMLParagraphAutoSpacing( ser );

        write_layoutRawTableWidth( ser );

        write_layoutTableRowsApart( ser );

        write_useWord97LineBreakingRules( ser );

        if( is_flag2( 0x01<<10 ) ){
            ser.writeEmptyElement( "w:breakWrappedTables" );
        }

        if( is_flag2( 0x01<<11 ) ){
            ser.writeEmptyElement( "w:snapToGridInCell" );
        }

        if( is_flag2( 0x01<<12 ) ){
            ser.writeEmptyElement( "w:dontAllowFieldEndSelect" );
        }

        // applyBreakingRules at _flag2 bit 13 is set by no preset, so it appears only after
        // set_applyBreakingRules(true).
        write_applyBreakingRules(ser);

        if( is_flag2( 0x01<<14 ) ){
            ser.writeEmptyElement( "w:wrapTextWithPunct" );
        }

        if( is_flag2( 0x01<<15 ) ){
            ser.writeEmptyElement( "w:useAsianBreakRules" );
        }

        write_useWord2002TableStyleRules(ser);
        
        if( is_flag2( 0x01<<17 ) ){
            ser.writeEmptyElement( "w:dontGrowAutofit" );
        }

        // useFELayout at _flag2 bit 18 is the highest bit used, and it is set by every preset from
        // 1 to 10.
        write_useFELayout(ser);

        // If the serializer throws an IOException partway through, this end tag is never written
        // and the exception passes to the caller.
        ser.writeEndElement();
    }


    /**
     * Each write_ helper writes only its own empty child and no enclosing element, so when called
     * directly it gives well-formed output only between the w:compat start and end tags.
     */
    public final void write_wpJustification(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<1 ) )
            ser.writeEmptyElement("w:wpJustification");
    }

    public final void write_noTabHangInd(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<2 ) )
            ser.writeEmptyElement("w:noTabHangInd");
    }

    public final void write_noLeading(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<3 ) )
            ser.writeEmptyElement("w:noLeading");
    }

    public final void write_spaceForUL(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<4 ) )
            ser.writeEmptyElement("w:spaceForUL");
    }

    public final void write_noColumnBalance(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<5 ) )
            ser.writeEmptyElement("w:noColumnBalance");
    }

    public final void write_balanceSingleByteDoubleByteWidth(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<6 ) )
            ser.writeEmptyElement("w:balanceSingleByteDoubleByteWidth");
    }

    public final void write_noExtraLineSpacing(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<8 ) )
            ser.writeEmptyElement("w:noExtraLineSpacing");
    }

    public final void write_doNotLeaveBackslashAlone(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<9 ) )
            ser.writeEmptyElement("w:doNotLeaveBackslashAlone");
    }

    public final void write_ulTrailSpace(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<10 ) )
            ser.writeEmptyElement("w:ulTrailSpace");
    }

    public final void write_doNotExpandShiftReturn(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<11 ) )
            ser.writeEmptyElement("w:doNotExpandShiftReturn");
    }

    public final void write_spacingInWholePoints(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<12 ) )
            ser.writeEmptyElement("w:spacingInWholePoints");
    }

    public final void write_lineWrapLikeWord6(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<13 ) )
            ser.writeEmptyElement("w:lineWrapLikeWord6");
    }

    public final void write_printBodyTextBeforeHeader(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<14 ) )
            ser.writeEmptyElement("w:printBodyTextBeforeHeader");
    }

    public final void write_printColBlack(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<15 ) )
            ser.writeEmptyElement("w:printColBlack");
    }

    public final void write_wpSpaceWidth(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<16 ) )
            ser.writeEmptyElement("w:wpSpaceWidth");
    }

    public final void write_showBreaksInFrames(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<17 ) )
            ser.writeEmptyElement("w:showBreaksInFrames");
    }

    public final void write_subFontBySize(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<18 ) )
            ser.writeEmptyElement("w:subFontBySize");
    }

    public final void write_suppressBottomSpacing(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<19 ) )
            ser.writeEmptyElement("w:suppressBottomSpacing");
    }

    public final void write_suppressTopSpacing(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<20 ) )
            ser.writeEmptyElement("w:suppressTopSpacing");
    }

    public final void write_suppressTopSpacingWP(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<22 ) )
            ser.writeEmptyElement("w:suppressTopSpacingWP");
    }

    public final void write_suppressSpBfAfterPgBrk(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<23 ) )
            ser.writeEmptyElement("w:suppressSpBfAfterPgBrk");
    }

    public final void write_swapBordersFacingPages(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<24 ) )
            ser.writeEmptyElement("w:swapBordersFacingPages");
    }

    public final void write_convMailMergeEsc(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<25 ) )
            ser.writeEmptyElement("w:convMailMergeEsc");
    }

    public final void write_truncateFontHeight(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<26 ) )
            ser.writeEmptyElement("w:truncateFontHeight");
    }

    public final void write_mwSmallCaps(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<27 ) )
            ser.writeEmptyElement("w:mwSmallCaps");
    }

    public final void write_usePrinterMetrics(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<28 ) )
            ser.writeEmptyElement("w:usePrinterMetrics");
    }

    public final void write_wrapTrailSpaces(SimpleXmlSerializer ser) throws IOException {
        if( is_flag1( 0x01<<30 ) )
            ser.writeEmptyElement("w:wrapTrailSpaces");
    }

    public final void write_footnoteLayoutLikeWW8(SimpleXmlSerializer ser) throws IOException {
        // 0x01<<31 equals Integer.MIN_VALUE (0x80000000); the AND in is_flag1 still isolates that
        // single bit.
        if( is_flag1( 0x01<<31 ) )
            ser.writeEmptyElement("w:footnoteLayoutLikeWW8");
    }

    public final void write_alignTablesRowByRow(SimpleXmlSerializer ser) throws IOException {
        // The _flag2 helpers work like the _flag1 ones, testing one bit of the second field.
        if( is_flag2( 0x01<<1 ) )
            ser.writeEmptyElement("w:alignTablesRowByRow");
    }

    public final void write_forgetLastTabAlignment(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<2 ) )
            ser.writeEmptyElement("w:forgetLastTabAlignment");
    }

    /**
     * Reads _flag2 bit 3, the same bit set_adjustLineHeightInTable writes.
     */
    public final void write_adjustLineHeithgInTable(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<3 ) )
            ser.writeEmptyElement("w:adjustLineHeightInTable");
    }

    /**
     * write w:autoSpaceLikeWord95 in compatibility
     */
    public final void write_autoSpaceLikeWord95(SimpleXmlSerializer ser) throws IOException {
        // Bit 4 of _flag2 is set by presets 6 and 7 only.
        if( is_flag2( 0x01<<4 ) )
            ser.writeEmptyElement("w:autoSpaceLikeWord95");
    }

    public final void write_noSpaceRaiseLower(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<5 ) )
            ser.writeEmptyElement("w:noSpaceRaiseLower");
    }

    public final void write_doNotUseHTMLParagraphAutoSpacing(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<6 ) )
            ser.writeEmptyElement("w:doNotUseHTMLParagraphAutoSpacing");
    }

    public final void write_layoutRawTableWidth(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<7 ) )
            ser.writeEmptyElement("w:layoutRawTableWidth");
    }

    public final void write_layoutTableRowsApart(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<8 ) )
            ser.writeEmptyElement("w:layoutTableRowsApart");
    }

    public final void write_useWord97LineBreakingRules(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<9 ) )
            ser.writeEmptyElement("w:useWord97LineBreakingRules");
    }

    /**
     * No preset and no inline test share bit 13; this helper is its only reader.
     */
    public final void write_applyBreakingRules(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<13 ) )
            ser.writeEmptyElement("w:applyBreakingRules");
    }

    public final void write_useWord2002TableStyleRules(SimpleXmlSerializer ser) throws IOException {
        if( is_flag2( 0x01<<16 ) )
            ser.writeEmptyElement("w:useWord2002TableStyleRules");
    }

    public final void write_useFELayout(SimpleXmlSerializer ser) throws IOException {
        // Bit 18 is the highest _flag2 bit in use; bits 19 to 31 of _flag2 are never read.
        if( is_flag2( 0x01<<18 ) )
            ser.writeEmptyElement("w:useFELayout");
    }

    /**
     * Each named setter maps one option to one fixed bit: true sets it and false clears it,
     * leaving every other bit as it was.
     */
    public final void set_origWordTableRules(boolean bool){
        set_flag1( 0x01<<0, bool );
    }

    public final void set_wpJustification(boolean bool) {
        set_flag1( 0x01<<1, bool );
    }

    public final void set_noTabHangInd(boolean bool) {
        set_flag1( 0x01<<2, bool );
    }

    public final void set_noLeading(boolean bool) {
        set_flag1( 0x01<<3, bool );
    }

    public final void set_spaceForUL(boolean bool) {
        set_flag1( 0x01<<4, bool );
    }

    public final void set_noColumnBalance(boolean bool) {
        set_flag1( 0x01<<5, bool );
    }

    public final void set_balanceSingleByteDoubleByteWidth(boolean bool) {
        set_flag1( 0x01<<6, bool );
    }

    public final void set_transparentMetafiles(boolean bool) {
        set_flag1( 0x01<<7, bool );
    }

    public final void set_noExtraLineSpacing(boolean bool) {
        set_flag1( 0x01<<8, bool );
    }

    public final void set_doNotLeaveBackslashAlone(boolean bool) {
        set_flag1( 0x01<<9, bool );
    }

    public final void set_ulTrailSpace(boolean bool) {
        set_flag1( 0x01<<10, bool );
    }

    public final void set_doNotExpandShiftReturn(boolean bool) {
        set_flag1( 0x01<<11, bool );
    }

    public final void set_spacingInWholePoints(boolean bool) {
        set_flag1( 0x01<<12, bool );
    }

    public final void set_lineWrapLikeWord6(boolean bool) {
        set_flag1( 0x01<<13, bool );
    }

    public final void set_printBodyTextBeforeHeader(boolean bool) {
        set_flag1( 0x01<<14, bool );
    }

    public final void set_printColBlack(boolean bool) {
        set_flag1( 0x01<<15, bool );
    }

    public final void set_wpSpaceWidth(boolean bool) {
        set_flag1( 0x01<<16, bool );
    }

    public final void set_showBreaksInFrames(boolean bool) {
        set_flag1( 0x01<<17, bool );
    }

    public final void set_subFontBySize(boolean bool) {
        set_flag1( 0x01<<18, bool );
    }

    public final void set_suppressBottomSpacing(boolean bool) {
        set_flag1( 0x01<<19, bool );
    }

    public final void set_suppressTopSpacing(boolean bool) {
        set_flag1( 0x01<<20, bool );
    }

    public final void set_suppressTopSpacingMac5(boolean bool) {
        set_flag1( 0x01<<21, bool );
    }

    public final void set_suppressTopSpacingWP(boolean bool) {
        set_flag1( 0x01<<22, bool );
    }

    public final void set_suppressSpBfAfterPgBrk(boolean bool) {
        set_flag1( 0x01<<23, bool );
    }

    public final void set_swapBordersFacingPages(boolean bool) {
        set_flag1( 0x01<<24, bool );
    }

    public final void set_convMailMergeEsc(boolean bool) {
        set_flag1( 0x01<<25, bool );
    }

    public final void set_truncateFontHeight(boolean bool) {
        set_flag1( 0x01<<26, bool );
    }

    public final void set_mwSmallCaps(boolean bool) {
        set_flag1( 0x01<<27, bool );
    }

    public final void set_usePrinterMetrics(boolean bool) {
        set_flag1( 0x01<<28, bool );
    }

    public final void set_ww6BorderRules(boolean bool) {
        set_flag1( 0x01<<29, bool );
    }

    public final void set_wrapTrailSpaces(boolean bool) {
        set_flag1( 0x01<<30, bool );
    }

    public final void set_footnoteLayoutLikeWW8(boolean bool) {
        // Setting true makes _flag1 negative because bit 31 is the sign bit; setting false clears
        // only that bit.
        set_flag1( 0x01<<31, bool );
    }

    public final void set_shapeLayoutLikeWW8(boolean bool) {
        // Options past bit 31 move to _flag2, which starts again at bit 0.
        set_flag2( 0x01<<0, bool );
    }

    public final void set_alignTablesRowByRow(boolean bool) {
        set_flag2( 0x01<<1, bool );
    }

    public final void set_forgetLastTabAlignment(boolean bool) {
        set_flag2( 0x01<<2, bool );
    }

    public final void set_adjustLineHeightInTable(boolean bool) {
        set_flag2( 0x01<<3, bool );
    }

    public final void set_autoSpaceLikeWord95(boolean bool){
        set_flag2( 0x01<<4, bool );
    }

    public final void set_noSpaceRaiseLower(boolean bool) {
        set_flag2( 0x01<<5, bool );
    }

    public final void set_doNotUseHTMLParagraphAutoSpacing(boolean bool) {
        set_flag2( 0x01<<6, bool );
    }

    public final void set_layoutRawTableWidth(boolean bool) {
        set_flag2( 0x01<<7, bool );
    }

    public final void set_layoutTableRowsApart(boolean bool) {
        set_flag2( 0x01<<8, bool );
    }

    public final void set_useWord97LineBreakingRules(boolean bool) {
        set_flag2( 0x01<<9, bool );
    }

    public final void set_breakWrappedTables(boolean bool) {
        set_flag2( 0x01<<10, bool );
    }

    public final void set_snapToGridInCell(boolean bool) {
        set_flag2( 0x01<<11, bool );
    }

    public final void set_dontAllowFieldEndSelect(boolean bool) {
        set_flag2( 0x01<<12, bool );
    }

    /**
     * Sets the flag written as w:applyBreakingRules.
     */
    public final void set_applyBreakingRules(boolean bool){
        // Turns _flag2 bit 13 on or off; the export writes it between dontAllowFieldEndSelect and
        // wrapTextWithPunct.
        set_flag2( 0x01<<13, bool );
    }

    public final void set_wrapTextWithPunct(boolean bool) {
        set_flag2( 0x01<<14, bool );
    }

    public final void set_useAsianBreakRules(boolean bool) {
        set_flag2( 0x01<<15, bool );
    }

    public final void set_useWord2002TableStyleRules(boolean bool){
        set_flag2( 0x01<<16, bool );
    }

    public final void set_dontGrowAutofit(boolean bool) {
        set_flag2( 0x01<<17, bool );
    }

    public final void set_useFELayout(boolean bool) {
        set_flag2( 0x01<<18, bool );
    }

    /**
     * v is a mask, and every bit set in it is changed together: with _flag1 = 0x30,
     * set_flag1(0x10, false) does _flag1 &= ~0x10 and leaves 0x20; a v of 0 changes nothing in
     * either branch.
     */
    public void set_flag1(int v, boolean bool) {
        if( bool ){
            _flag1 |= v;
        }
        else{
            _flag1 &= ~v;
        }
    }

    /**
     * Works like set_flag1 but on _flag2; a mask with bits above 18 is stored but never exported.
     */
    public void set_flag2(int v, boolean bool) {
        if( bool ){
            _flag2 |= v;
        }
        else{
            _flag2 &= ~v;
        }
    }

    /**
     * Returns true when any bit of the mask is set, not all of them: with _flag1 = 0x10,
     * is_flag1(0x30) is true, and is_flag1(0) is always false.
     */
    public boolean is_flag1(int v) {
        return ( _flag1 & v ) != 0;
    }

    /**
     * Same test as is_flag1 on the second field; exportXML passes a single-bit mask every time, so
     * any and all give the same answer there.
     */
    public boolean is_flag2(int v) {
        return ( _flag2 & v ) != 0;
    }
}
