/*
 * Applies a radarStyle val to the chart format most recently added to the current chart group, so
 * it needs the radarChart start to have added that format first. filled swaps the chart type
 * record for a RadarAreaRec and clears chartLineVisible, which makes the radarChart end apply fill
 * styling instead of lines and markers. marker ensures that a marker record exists. standard,
 * which is also used when val is absent, configures a marker record with colours hidden and type
 * 0, clears chartMarkerVisible and then sets the data format's marker record to null. Any other
 * value changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <radarStyle val="" />
 */
final class TagRadarStyleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagRadarStyleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        String radarStyle = attributes.getValue("val");

        if(radarStyle == null)
            radarStyle = "standard";

        ChartGroupDoc chartGroup = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);

        if (radarStyle.equals("filled")) {
            RadarAreaRec areaRec = new RadarAreaRec();
            // xlsx에서는 축 레이블이 항상 있는 것으로 설정
            areaRec.setAxisLabelExist(true);
            // The last entry in the format list is the one that the enclosing radarChart start
            // added, and replacing its type record keeps that format's draw order and data format.
            chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1).setChartTypeRec(areaRec);
            drawingMLChartImporter.axisInformation.chartLineVisible = false;
        }
        else if (radarStyle.equals("marker")) {
            // An existing marker record is kept as it is, so a type set earlier is not
            // overwritten.
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().getDataMarkerFormat() == null)
            	drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().setDataMarkerFormat(new MarkerFormatRec());
        }else if(radarStyle.equals("standard")){
            // Standard에서는 Marker를 출력하지 않음.
            MarkerFormatRec markerRec = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().getDataMarkerFormat();

            // A data format without a marker record gets a new one, so the flags below always have
            // a record to be set on.
            if(markerRec == null){
                markerRec = new MarkerFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().setDataMarkerFormat(markerRec);
            }

            // These settings apply whether the record was found or was created just above.
            markerRec.setMarkerAutoColor(false);
            markerRec.setNotShowBackColor(true);
            markerRec.setNotShowForeColor(true);
            markerRec.setMarkerType((short)0);

            drawingMLChartImporter.axisInformation.chartMarkerVisible = false;

            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().setDataMarkerFormat(null);
        }
    }
}
