package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the numeric crossing point of the current chart group's axis, chosen by the parent element.
 */
final class TagCrossesAtAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCrossesAtAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException 
    {
        double crossesAt;
        try {
            // Decimal values are accepted; a missing or malformed value is logged and the element
            // is skipped.
            crossesAt = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(com.tf.base.TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        if (this.drawingMLChartImporter.getParent().equals("catAx") || this.drawingMLChartImporter.getParent().equals("dateAx")) {
            // Category and series cross points are narrowed to short, so large values wrap; the
            // value axis gets the full value.
            this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis().getCatSerRange().setCrossPoint((short)crossesAt);
        } else if (this.drawingMLChartImporter.getParent().equals("valAx")) {
            this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setCrossValue(crossesAt);
        } else if (this.drawingMLChartImporter.getParent().equals("serAx")) {
            this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis().getCatSerRange().setCrossPoint((short)crossesAt);
        }
    }
}
