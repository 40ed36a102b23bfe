package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.util.CodeUtils;

/** 
 * 10.4.1	SXVIEW### stCaption
 * 
 * 10.4.2	SXVIEW### st3
 * 
 * 10.4.3	SXSTRING
 *  
 */
public final class PivotTableOption {

    /* flag option1 & mask
     0x ---- ---- ---- ---1 grBitRwGrand
     0x ---- ---- ---- --1- grbitColGrand
     0x ---- ---- ---- -1-- grbitAutoAssPg
     0x ---- ---- ---- 1--- grbitAutoNew
     0x ---- ---- ---1 ---- grbitAutoFilter
     0x ---- ---- ---- ---1 xfmtRwGrand
     0x ---- ---- --01 ---- cchStrRowGrand
     0x ---- ---- -1-- ---- fAllowAdd
     0x ---- ---1 ---- ---- fAllowEdit
    */
    /* 10.10.2 grfFlags1 */
    public short option1 = (short)0x0000020B;
    
    /* flag option2 & mask
     0x ---- ---- ---- ---1 grbitPageFld (0: Across, 1: Down)
     0x ---- ---- -000 0001 iPageWarps (from 0 to 256, default 1111 1110) 
     0x ---- ---- 1--- ---- grbitCaptionOpts, fPreserveFormatting
     0x ---1 ---- ---- ---- fShowDrill
     0x --1- ---- ---- ---- fWrap - canceled in spec ver 10
     0x 1--- ---- ---- ---- fFieldsInRows
    */
    /* 10.10.6 grfFlags2  */
    public int option2 = 0x00000200; // PivotFieldLayout.vertical

    /* flag option3 & mask
     0x ---- ---- ---- ---1 fOLAP
     0x ---- ---- ---- --1- fRowsCompact
     0x ---- ---- ---- -1-- fColsCompact
     0x ---- ---- ---- 1--- fPaginate
     0x ---- ---- ---1 ---- fAutoTotal & disp of Subtotal in official doc
     0x ---- ---- --1- ---- fAutoFormat
     0x ---- ---- -1-- ---- fDXF
     0x ---- ---- 1--- ---- fMemPropertyTotal
     
     // NOTE ::: SXView12 have fSubtAfterFilter
     0x ---- ---1 ---- ---- fSubtAfterFilter
    */
    /* 10.15.2 grbit 15:35*/
    public int option3 = 0x0000004F;

    /* flag option4 & mask
     0x ---- ---- ---- ---1 fMultFld
    */
    public int option4 = 0x00000020;
    
    /* Name of the grand total field */
    public String grandTotalName;
    
    /* Value of output error */
    public String errorString;

    /* Value of output empty cell */
    public String emptyString;

    /* Display page field (for several fields) 1111 ---- NONE */
    public String pageFieldStyleString;

    /* PivotTable incl. style (123, xxxxxx) */
    public String tableStyleString;

    /* PivotTableStyle (123, xxxxxx) */
    public String vacateStyleString;

    /* SXV name */
    public String tagString;

    /* SxViewLink 10.8 3 */
    public byte verSxMacro = 0x01;

    /* 10.18.1 grBit10! */
    public short viewVer10Info = 0x0041;

    /* autoformat(0~8) */
    public short autoFormatIndex;
    
    /**
     * Copies every option except autoFormatIndex, which stays 0 in the clone.
     */
    public final PivotTableOption clone () {
        PivotTableOption clone = new PivotTableOption ();
        clone.option1             = this.option1;
        clone.option2             = this.option2;
        clone.option3             = this.option3;
        clone.option4             = this.option4;
        clone.grandTotalName      = this.grandTotalName;
        clone.errorString         = this.errorString;
        clone.emptyString         = this.emptyString;
        clone.pageFieldStyleString = this.pageFieldStyleString;
        clone.tableStyleString    = this.tableStyleString;
        clone.vacateStyleString   = this.vacateStyleString;
        clone.tagString           = this.tagString;
        clone.verSxMacro          = this.verSxMacro;
        clone.viewVer10Info       = this.viewVer10Info;

        return clone;
    }

    /**
     * Bit 0x01 of option1 controls row grand totals and 0x02 column grand totals; the default
     * 0x020B sets both.
     */
    public final boolean isRowGrand () { return CodeUtils.isOption (option1,(short)0x01); }
    
    public final boolean isColGrand () { return CodeUtils.isOption (option1,(short)0x02); }
    
	/**
	 * getter for PageLeftDown A PivotTable Option
	 * 
	 * @return returns boolean value
	 */
    public final boolean isAcrossPageLayout () { return CodeUtils.isOption (option2,0x00000001); }
    
    /**
     * Bits 1 to 8 of option2 hold the wrap count. For example, the default 0x0200 gives (0x200 &
     * 0x1FE) >> 1 = 0, and 0x0006 gives 3.
     */
    public final int getPageWarpCount () { return (option2 & 0x000001FE) >> 1; }

    /**
     * Bit 0x10 of option3; the default 0x4F leaves it clear, so labels are not merged by default.
     */
    public final boolean isMergeLabels () { return CodeUtils.isOption (option3,0x00000010); }
    
    /**
     * 	If true, subtotal and grand total of excluded page items are not displayed 
     */
    public final boolean isSubtotalFilteredPageItems () { return CodeUtils.isOption (option3, 0x80); }
}
