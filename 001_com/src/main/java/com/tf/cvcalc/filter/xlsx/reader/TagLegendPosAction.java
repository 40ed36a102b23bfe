/*
 * Maps the val code of the legend position element to a docked position and an orientation on the
 * existing legend record.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagLegendPosAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLegendPosAction(DrawingMLChartImporter richHandler) {
            super();
            this.drawingMLChartImporter = richHandler;
    }
    public final void start(String name, Attributes atts ) throws SAXException {

        String val= atts.getValue("val");
        // Missing or unknown codes keep position 7 and vertical. The codes map as follows: "b"
        // gives 0 horizontal, "tr" gives 1 vertical, "t" gives 2 horizontal, "r" gives 3 vertical
        // and "l" gives 4 vertical.
        byte position = 7; 
        boolean isVertical = true;
        if (val != null){
            if(val.equals("tr")){
                position = 1;
                isVertical = true;
            } else if(val.equals("b")){
                position = 0;
                isVertical = false;
            } else if(val.equals("t")){
                position = 2;
                isVertical = false;
            } else if(val.equals("l")){
                position = 4;
                isVertical = true;
            } else if(val.equals("r")){
                position = 3;
                isVertical = true;
            }
        }
        
        // getLegendDoc must be non-null here. That holds when the legend element was handled
        // first.
        drawingMLChartImporter.chartDoc.getLegendDoc().getLegendRecord().setDockedPosition(position);
        drawingMLChartImporter.chartDoc.getLegendDoc().getLegendRecord().setLegendVertical(isVertical); 
    }
}
