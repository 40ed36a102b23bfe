/*
 * Reads a pie slice offset and stores it either on one data point or on the whole latest data
 * series, depending on whether the parent element is dPt. It then raises the chart group's own pie
 * format to at least this offset, so the group ends up with the largest offset seen among its
 * series and points. Pie format records are created on demand at each level before they are
 * written.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagExplosionAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagExplosionAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        
        short explosion;
        try{
            String str = attributes.getValue( "val" );
            // A missing or non-numeric val, or one outside the short range, throws
            // NumberFormatException, and the offset is skipped with nothing changed.
            explosion = Short.parseShort(str);
        }catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        if( drawingMLChartImporter.getParent().equals( "dPt" ) ){
            // corresponds to a specific data point
            DataFormatDoc dpf = 
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getElementFormatItemAt(drawingMLChartImporter.axisInformation.currentIdx);
            if( dpf == null ){
                dpf = drawingMLChartImporter.makeDataPointFormat(drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1));
            }
            
            if( dpf.getDataPieFormat() == null ){
                dpf.setDataPieFormat(new PieFormatRec());
            }
            dpf.getDataPieFormat().setRelativeSlicePosition( explosion );
        }else{ // corresponds to a series
            if( drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataPieFormat() == null ){
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setDataPieFormat(new PieFormatRec());
            }
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataPieFormat().setRelativeSlicePosition( explosion );
        }
        
        // The group format is reached through the chart format index of the latest series, within
        // the chart group at currentChartGroupIndex.
        DataFormatDoc df = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormat(drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getChartFormatIndex()).getChartGroupDataFormat();
        if( df.getDataPieFormat() == null){
            df.setDataPieFormat(new PieFormatRec());
        }
        
        // Only raising the value keeps the maximum: offsets 10, then 25, then 5 leave 25.
        if(df.getDataPieFormat().getRelativeSlicePosition() < explosion)
            df.getDataPieFormat().setRelativeSlicePosition(explosion);
    }
}
