/*
 * Holds a legend override for one entry: a record naming the targeted legend entry, plus an
 * optional text node. It matches entries by point number and clones itself into a given chart.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendXnRec;

public class LegendExceptionDoc extends NodeDoc {
    private TextDoc legendXnText;
    private LegendXnRec legendXnRecord = new LegendXnRec();

    public LegendExceptionDoc(ChartDoc doc) {
        super(doc);
    }

    public final LegendXnRec getLegendXnRecord() {
        return legendXnRecord;
    }

    public final TextDoc getLegendXnText() {
        return legendXnText;
    }

    public final void setLegendXnText(TextDoc legendXnText) {
        this.legendXnText = legendXnText;
    }

    /**
     * The short entry index widens to int before the comparison, so an entry index of 3 matches
     * pointNo 3 and nothing else.
     */
    public final boolean isDataFormatForPoint(int pointNo) {
        short xiPt = legendXnRecord.getLegendEntryIndex();
        return (xiPt == pointNo);
    }

    /**
     * The text node is cloned only when set, so cloning an exception without text keeps a null
     * text.
     */
    @Override
    public final Object clone(ChartDoc doc) {
        LegendExceptionDoc exc = new LegendExceptionDoc(doc);
        exc.legendXnRecord = (LegendXnRec)legendXnRecord.clone();
        if (legendXnText != null) {
            exc.legendXnText = (TextDoc)legendXnText.clone(doc);
        }
        return exc;
    }
}
