package com.tf.write.filter.doc.structure;

/**
 *  2BYTE bit setting
 * COPTS
 *
 */
public final class COPTS {
    public byte _fNoTabForInd;                     /* 1 bit */
    /**
     * When TRUE, does not add extra spacing to support (raised) lower case characters 
     * with ascenders that are taller than the caps height of the font 
     *(or lower case characters with descenders lower than the subscript of the font.) 
     */
    public byte _fNoSpaceRaiseLower;               /* 1 bit */
    /**
     * When TRUE, spacing before in the paragraph property is not applied at the 
     * first line of the paragraph directly after a page break or column break
     */    
    public byte _fSuppressSpbfAfterPageBreak;      /* 1 bit */
    public byte _fWrapTrailSpaces;                 /* 1 bit */
    /**
     * Print color as black on a noncolor PostScript printer 
     */
    public byte _fMapPrintTextColor;               /* 1 bit */
    /**
     * When TRUE, inhibits space balancing between columns 
     */
    public byte _fNoColumnBalance;                 /* 1 bit */
    /**
     * When TRUE, converts double backslashes (result of mail merge escaping) to 
     * single backslashes - WORD 6.0
     */    
    public byte _fConvMailMergeEsc;                /* 1 bit */
    public byte _fSuppressTopSpacing;              /* 1 bit */
    public byte _fOrigWordTableRules;              /* 1 bit */
    public byte _fTransparentMetafiles;            /* 1 bit */
    public byte _fShowBreaksInFrames;              /* 1 bit */
    public byte _fSwapBordersFacingPgs;            /* 1 bit */
    /**
     * Kept so the fields still span the full bit layout, although nothing reads it.
     */
    public byte _reserved0_12;        /* 1 bit */
}
