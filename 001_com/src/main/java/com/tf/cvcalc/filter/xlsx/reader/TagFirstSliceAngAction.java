/*
 * Sets the start angle of the pie chart type on the last chart format in the current chart group,
 * taken from the val attribute. A value that cannot be parsed as a short is logged and ignored.
 * The last format's chart type must be a PieRec, or the cast throws ClassCastException.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagFirstSliceAngAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagFirstSliceAngAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        short angle ;
        try{
            String str = attributes.getValue( "val" );
            angle = Short.parseShort(str);
        }catch( NumberFormatException e ) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        ChartGroupDoc chartGrp = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        PieRec pieRec = (PieRec)chartGrp.getChartFormatItemAt(chartGrp.getChartFormatList().size()-1).getChartTypeRec();
        pieRec.setStartAngle( angle );
    }
}
