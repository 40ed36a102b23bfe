/*
 * Creates the chart's legend when a legend element opens, unless one already exists. The new
 * legend gets the default style text colour, a frame with no line, fill or effect, option flag
 * 0x1F, spacing 1, and a right-docked vertical placement. It is then attached to the first chart
 * format of the first chart group. The legend position handler reads this legend record directly,
 * so it depends on this step having run first.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagLegendAction extends TagAction {
	
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLegendAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
    public final void start(String name, Attributes atts ) throws SAXException {

        //Create a default legend only if none exists. The attributes are ignored.
        if (drawingMLChartImporter.chartDoc.getLegendDoc() == null) {
            LegendDoc legendDoc = new LegendDoc(drawingMLChartImporter.chartDoc);
            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(legendDoc.getText());
            legendDoc.setFrame(new FrameDoc(drawingMLChartImporter.chartDoc));
            DrawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(legendDoc.getFrame());
            legendDoc.getLegendRecord().setOptionFlag((short)0x1F);
            legendDoc.getLegendRecord().setLegendSpacing((byte)1);            
            legendDoc.getLegendRecord().setDockedPosition((byte)3); //right
            legendDoc.getLegendRecord().setLegendVertical(true);    //vertical 
            // A chart group 0 with a format 0 must already exist, because the legend is attached
            // there whatever chart group is current.
            drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).setLegend(legendDoc);            
        }
    }
}
