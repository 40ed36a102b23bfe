package com.tf.write.filter.doc.structure;

/**
 *  Compatibility options.
 */
public final class COPTS2
{
    public byte _fOrigWordTableRules;			/* 1 bit */
    public byte _fTransparentMetafiles;			/* 1 bit */
    public byte _fShowBreaksInFrames;			/* 1 bit */    
    public byte _fSwapBordersFacingPgs;			/* 1 bit */
    public byte _fSuppressTopSpacing;			/* 1 bit */
    /**
     * When TRUE, spacing before in the paragraph property is not applied at the 
     * first line of the paragraph directly after a page break or column break
     */
    public byte _fSuppressSpbfAfterPageBreak; /* 1 bit */
    public byte _fWrapTrailSpaces;				/* 1 bit */
    /**
     * Print color as black on a noncolor PostScript printer 
     */
    public byte _fMapPrintTextColor;			/* 1 bit */
    /**
     * When TRUE, inhibits space balancing between columns 
     */
    public byte _fNoColumnBalance;				/* 1 bit */
    public byte _fConvMailMergeEsc;			/* 1 bit */
    public byte _fSuppressTopSpacingMac5;		/* 1 bit */
    public byte _fTruncDxaExpand;				/* 1 bit */
    public byte _fPrintBodyBeforeHdr;			/* 1 bit */
    public byte _fNoLeading;					/* 1 bit */
    public byte _fMWSmallCaps;					/* 1 bit */
    public byte _fLineWrapLikeWord6;			/* 1 bit */
    public byte _fWw6BorderRules;				/* 1 bit */
    public byte _fSuppressTopSpacingWP;			/* 1 bit */
    public byte _fSuppressBottomSpacing;		/* 1 bit */
    public byte _fTruncateFontHeight;			/* 1 bit */
    public byte _fWpSpaceWidth;				/* 1 bit */
    public byte _fWpJustification;				/* 1 bit */
    /**
     * The fields from here on follow the same 1-bit-per-byte convention.
     */
    public byte _fNoTabForInd;					/* 1 bit */
    
    public byte _fNoSpaceRaiseLower;			/* 1 bit */
    public byte _fSubFontBySize;				/* 1 bit */
    public byte _fUsePrintMetrics;				/* 1 bit */
    public byte _fNoExtraLineSpacing;			/* 1 bit */
    public byte _fUlTrailSpace;				/* 1 bit */
    public byte _fBalanceSingleByteDoubleByteWidth;/* 1 bit */
    public byte _fDoNotExpandShiftReturn;		/* 1 bit */
    public byte _fSpaceForUL;					/* 1 bit */
    public byte _fDoNotLeaveBackslashAlone;	/* 1 bit */
}
