/*
 * Applies a scatterStyle val to the last chart format of the current chart group. It sets line
 * visibility, smoothing and marker visibility on the shared axis information and adjusts the
 * format's marker record. The checks are separate if statements, so one value can pass several of
 * them: lineMarker turns on an unsmoothed line and markers, smooth turns on a smoothed line and
 * hides markers, and marker shows markers and then turns the line off.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.rec.MarkerFormatRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <scatterStyle val="" />
 */
final class TagScatterStyleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagScatterStyleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        final String scatterStyle = attributes.getValue("val");
        // A null or empty val changes nothing. An unrecognised value looks up the format but sets
        // nothing on it.
        if (scatterStyle != null && scatterStyle.length() != 0) {
            // 선으로 표시
            // 마커로 표시
            // 선과 마커로 표시
            // 부드러운 선으로 표시
            ChartFormatDoc chartFormat = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1);
            MarkerFormatRec markerFormat = chartFormat.getChartGroupDataFormat().getDataMarkerFormat();
            // 먼저 선만 나오는 경우를 처리 함
            if (scatterStyle.equals("line") || scatterStyle.equals("lineMarker")) {
                drawingMLChartImporter.axisInformation.chartLineVisible = true;
                drawingMLChartImporter.axisInformation.chartLineSmooth = false;
            }

            if (scatterStyle.equals("smoothMarker") || scatterStyle.equals("smooth")) {
                chartFormat.getChartGroupDataFormat().getDataSeriesOption().setSeriesSmoothedLine(true);
                drawingMLChartImporter.axisInformation.chartLineVisible = true;
                drawingMLChartImporter.axisInformation.chartLineSmooth = true;
            }

            if (scatterStyle.equals("line") || scatterStyle.equals("smooth")) {
                drawingMLChartImporter.axisInformation.chartMarkerVisible = false;
                // A missing marker record is created and attached to the data format, so the
                // settings below are kept with the format.
                if (markerFormat == null) {
                    markerFormat = new MarkerFormatRec();
                    chartFormat.getChartGroupDataFormat().setDataMarkerFormat(markerFormat);
                }
                markerFormat.setMarkerType((short) 0);
                markerFormat.setMarkerAutoColor(false);
                markerFormat.setNotShowBackColor(true);
                markerFormat.setNotShowForeColor(true);
            }
            // 그리고 마커가 나와야 하는 경우 처리함
            if (scatterStyle.equals("marker") ||
                    scatterStyle.equals("lineMarker") ||
                    scatterStyle.equals("smoothMarker")) {

                drawingMLChartImporter.axisInformation.chartMarkerVisible = true;
                if (markerFormat == null) {
                    markerFormat = new MarkerFormatRec();
                    chartFormat.getChartGroupDataFormat().setDataMarkerFormat(markerFormat);
                }
                // An existing non-zero marker type is left alone, and only type 0 is replaced by
                // 1.
                if (markerFormat.getMarkerType() == 0) {
                    markerFormat.setMarkerType((short) 1);
                }
            }
            // For marker, no earlier branch touched chartLineVisible, so this is the only place it
            // is set, to false.
            if (scatterStyle.equals("marker")) {
                drawingMLChartImporter.axisInformation.chartLineVisible = false;
            }
        }
    }
}
