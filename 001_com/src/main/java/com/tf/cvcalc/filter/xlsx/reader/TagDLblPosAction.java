/*
 * Handles a data label position element by finding or creating the label text, then turning the
 * keyword in its val attribute into a placement code. The parent element decides the scope. Under
 * dLbls the label covers the whole latest series. Under dLbl it covers the point at
 * axisInformation.currentDataIdx. Under any other parent the element is ignored. Both branches
 * target the series at getDataSeriesCount() minus one, so the series being read must already be in
 * the chart document.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDLblPosAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDLblPosAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        TextDoc textDoc = null;
        // getParent names the enclosing element, and comparing it chooses between a label for the
        // whole series and a label for a single point.
        if (this.drawingMLChartImporter.getParent().equals("dLbls"))
        {
            // The series index is the count minus one, so with three series read so far this looks
            // up the series-wide label of series 2.
            textDoc = this.drawingMLChartImporter.chartDoc.getDataLabelTextAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount()-1);
    
            // A new label is built and registered only when none exists, so later settings for the
            // same series reuse the same text document.
            if(textDoc == null)
            {
                textDoc = new TextDoc(this.drawingMLChartImporter.chartDoc);
                this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
                textDoc.setAttachedInfo(new ObjectLinkRec());
                // The link record ties the label to its target: object code 4, variable 1 set to
                // the series index, and variable 2 set to -1, where the dLbl branch stores a point
                // index instead.
                textDoc.getAttachedInfo().setLinkObject((short)4);

                textDoc.getAttachedInfo().setLinkVariable1((short)(this.drawingMLChartImporter.chartDoc.getDataSeriesCount()-1));
                textDoc.getAttachedInfo().setLinkVariable2((short)-1);

                
                // Registering the document lets later getDataLabelTextAt lookups for this series
                // find it instead of creating another.
                this.drawingMLChartImporter.chartDoc.addDataLabelTextDoc(textDoc);                                               
            }
        }
        else if (this.drawingMLChartImporter.getParent().equals("dLbl"))
        {
            // The two-argument lookup is keyed by both the series index and
            // axisInformation.currentDataIdx, so each point can carry its own label.
            textDoc = this.drawingMLChartImporter.chartDoc.getDataLabelTextAt(this.drawingMLChartImporter.chartDoc.getDataSeriesCount()-1, this.drawingMLChartImporter.axisInformation.currentDataIdx);
    
            if(textDoc == null)
            {
                textDoc = new TextDoc(this.drawingMLChartImporter.chartDoc);
                this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
                textDoc.setAttachedInfo(new ObjectLinkRec());
                textDoc.getAttachedInfo().setLinkObject((short)4);

                textDoc.getAttachedInfo().setLinkVariable1((short)(this.drawingMLChartImporter.chartDoc.getDataSeriesCount()-1));
                // Variable 2 holds the point index, which separates this label from the
                // series-wide one built in the other branch.
                textDoc.getAttachedInfo().setLinkVariable2(this.drawingMLChartImporter.axisInformation.currentDataIdx);

                
                this.drawingMLChartImporter.chartDoc.addDataLabelTextDoc(textDoc);                                               
            }
        }
        else
        {
            // Outside dLbls or dLbl there is no label to update, so no frame is attached either.
            return;
        }
        
        // A missing val or an unrecognised keyword leaves the placement unchanged, though the
        // frame below is still replaced.
        String tagval = attrs.getValue("val");
        if(tagval != null)
        {
            if(tagval.equals("b"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)6);
            }
            else if(tagval.equals("bestFit"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)0x09);
            }
            else if(tagval.equals("ctr"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)3);
            }
            else if(tagval.equals("inBase"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)4);
            }
            else if(tagval.equals("inEnd"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)2);
            }
            else if(tagval.equals("l"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)7);
            }
            else if(tagval.equals("outEnd"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)1);
            }
            else if(tagval.equals("r"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)8);
            }
            else if(tagval.equals("t"))
            {
                textDoc.getTextOption().setLabelPlacement((byte)5);
            }
        }
        // Every call attaches a fresh frame with no line, fill or effect, replacing any frame the
        // label already had.
        textDoc.setTextFrame(new FrameDoc(this.drawingMLChartImporter.chartDoc));
        DrawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(textDoc.getTextFrame());
    }    
}
