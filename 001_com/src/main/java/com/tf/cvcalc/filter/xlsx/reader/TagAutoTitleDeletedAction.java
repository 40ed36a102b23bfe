/*
 * When an autoTitleDeleted element carries a true val and a chart title already exists, resets
 * that title's frame, position and object link and flags its auto text as deleted. A false val or
 * a missing title leaves the chart untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <autoTitleDeleted>}
 */
final class TagAutoTitleDeletedAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagAutoTitleDeletedAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        
        boolean bool = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));

        if(bool) {
            TextDoc chartTitle = ownerImporter.chartDoc.getChartTitle();
            if(chartTitle != null){//chartTitle can be null
                // Replaces any frame read earlier for the title with a new default FrameDoc,
                // discarding its previous formatting.
                chartTitle.setTextFrame(new FrameDoc(ownerImporter.chartDoc));//default
                chartTitle.setPosition(new PosRec((short)0x02,(short)0x02));
                chartTitle.setAttachedInfo(new ObjectLinkRec((short)0x01,(short)0,(short)0));
                // The deleted flag is set last, after the frame, position and link have been
                // reset.
                chartTitle.getTextOption().setAutoTextDeleted(true);
            }
        }
    }//end start()
}
