/*
 * Records where an axPos element places its parent axis, using only the first character of val: b,
 * l, r or t. For category and date axes it sets slot 1 of the current group's at-maximum flags;
 * value axes use slot 0 or 1 depending on position and bar orientation; a series axis sets
 * max-cross on its range directly. Every non-empty val is then also stored in the group's
 * axPosition array, in slot 1 when the group already has both category and value axes and in slot
 * 0 otherwise.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @tagInspection Specifies the position of the axis within a plot area.
 */
final class TagAxPosAction extends TagAction {

    private final DrawingMLChartImporter ownerImporter;

    TagAxPosAction(DrawingMLChartImporter ownerImporter) {
        this.ownerImporter = ownerImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("val");
        
        // An absent or empty val leaves every flag and position untouched.
        if (null == val || val.length() == 0) {
            return;
        }else {
            if(ownerImporter.getParent().equals("catAx") 
                    || ownerImporter.getParent().equals("dateAx")) 
            {
                // b or l clears the flag, r or t sets it; any other first letter leaves it as it
                // was.
                if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                    ownerImporter.axisInformation.isAxisAtMaximum
                            [ownerImporter.axisInformation.currentChartGroupIndex]
                            [1] = false;
                } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                    ownerImporter.axisInformation.isAxisAtMaximum
                            [ownerImporter.axisInformation.currentChartGroupIndex]
                            [1] = true;
                }                

            }else if(ownerImporter.getParent().equals("valAx")) {
                // The orientation test reads the chart type of the group's first format only.
                ChartTypeRec typeRec = ownerImporter.chartDoc.getChartGroupAt(
                                        ownerImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(0).getChartTypeRec(); 
                int valAxisIndex = 0;
                // a value axis at top or bottom outside a horizontal bar chart uses the second slot
                boolean horizontalBar = typeRec instanceof BarRec && ((BarRec) typeRec).isHorizontalBar();
                // Example: a column chart's value axis at l uses slot 0, one at b uses slot 1,
                // while a horizontal bar chart's axis at b stays in slot 0.
                if(!horizontalBar && (val.charAt(0) == 't' || val.charAt(0) == 'b'))
                    valAxisIndex = 1;
                
                if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                    ownerImporter.axisInformation.isAxisAtMaximum
                            [ownerImporter.axisInformation.currentChartGroupIndex]
                            [valAxisIndex] = false;
                } else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                    ownerImporter.axisInformation.isAxisAtMaximum
                            [ownerImporter.axisInformation.currentChartGroupIndex]
                            [valAxisIndex] = true;
                }                               
                
            }
            else if(ownerImporter.getParent().equals("serAx")) {                
            	 // Relies on the series axis having been installed already, as the axId handler
            	 // does for serAx.
            	 AxisDoc seriesAxis = ownerImporter.chartDoc.getChartGroupAt(ownerImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
                if (val.charAt(0) == 'b' || val.charAt(0) == 'l') {
                	seriesAxis.getCatSerRange().setMaxCross(false);
                } 
                else if (val.charAt(0) == 'r' || val.charAt(0) == 't') {
                	seriesAxis.getCatSerRange().setMaxCross(true);
                }               
            }
            
            
            
            int tempAxisNum;
            
                // Example: when only the category axis exists the letter goes to slot 0; once both
                // exist it goes to slot 1.
                if (ownerImporter.chartDoc.getChartGroupAt(ownerImporter.axisInformation.currentChartGroupIndex).getCategoryAxis() != null && 
                        ownerImporter.chartDoc.getChartGroupAt(ownerImporter.axisInformation.currentChartGroupIndex).getValueAxis()    != null) {
                    tempAxisNum = 1;
                } else {
                    tempAxisNum = 0;
                }
            
            // only two axis positions are kept per chart group
            ownerImporter.axisInformation.axPosition[ownerImporter.axisInformation.currentChartGroupIndex][tempAxisNum] = val.charAt(0);                        
        }
    }//end start()
}
