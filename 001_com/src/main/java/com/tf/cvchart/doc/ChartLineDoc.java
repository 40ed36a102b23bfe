package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * A model for a line information of chart - SeriesLine, HLOLine, DropLine.
 */
public class ChartLineDoc extends Node
{
    // a line type
    private short type;

    // a model about a line style.
    private LineFormatRec lineFormat;
    
    /**
     * Contructs a model with a style type.
     * 
     * @param type
     *            a style type.
     */
    public ChartLineDoc(short type)
    {
        // Each line built this way gets its own new LineFormatRec, so clone has a record to copy.
        this(type, new LineFormatRec((short)0));
    }

    /**
     * Contructs a model with a type and line format.
     * 
     * @param type
     *            a style type.
     * @param lineFormat
     *            a model about a line style.
     */
    public ChartLineDoc(short type, LineFormatRec lineFormat)
    {
        super();
        this.type = type;
        this.lineFormat = lineFormat;
    }

    /**
     * returns a line format record, LineFormatRec.
     * 
     * @return a line format record, LineFormatRec.
     */
    public final LineFormatRec getLineFormat()
    {
        return lineFormat;
    }

    /**
     * sets a line format record, LineFormatRec.
     * 
     * @param lineFormat a line format record, LineFormatRec.
     */
    public final void setLineFormat(LineFormatRec lineFormat)
    {
        this.lineFormat = lineFormat;
    }

    /**
     * returns a style type.
     * 
     * @return a style type.
     */
    public final short getType()
    {
        return type;
    }

    /**
     * clones this record.
     * 
     * @return a cloned object.
     */
    @Override
    public Object clone()
    {
        // lineFormat must be non-null here or this throws NullPointerException, and setLineFormat
        // accepts null. The type is copied unchanged.
        return new ChartLineDoc(type, (LineFormatRec) this.lineFormat.clone());
    }
}
