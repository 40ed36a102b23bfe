package com.tf.spreadsheet.doc;

/**
 * A range whose corners may be relative references.
 */
public interface IMutableRange extends IRange {

    /**
     * A relative corner is written without '$' in A1 style and as an offset in R1C1 style.
     */
    public boolean isRow1Rel();

    public boolean isCol1Rel();

    public boolean isRow2Rel();

    public boolean isCol2Rel();
}
