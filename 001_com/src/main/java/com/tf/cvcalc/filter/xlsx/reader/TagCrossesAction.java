/*
 * Sets where an axis crosses its partner from the val attribute: at the minimum, at the maximum,
 * or automatically at zero. The current parent element picks the category, value or series axis of
 * the current chart group. The setting then goes either into that axis's category/series range and
 * axis option, or into its value range. Absent or empty values, and values other than the three
 * handled, change nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagCrossesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCrossesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String localName, Attributes atts) throws SAXException 
    {
        String val = atts.getValue("val");
        if (val != null && val.length() != 0) {
            AxisDoc axisDoc;
            // Date axes are handled as category axes.
            if (this.drawingMLChartImporter.getParent().equals("catAx") || this.drawingMLChartImporter.getParent().equals("dateAx")) {
                axisDoc = this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if (this.drawingMLChartImporter.getParent().equals("valAx")) {
                axisDoc = this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
            } else {
                if (!this.drawingMLChartImporter.getParent().equals("serAx")) {
                    // Any parent other than the four axis elements ends the method with nothing
                    // changed.
                    return;
                }
                axisDoc = this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
            }

            // For a category, date or series axis, the category/series range is used when it
            // exists or when there is no value range. A value axis, or another axis that has only
            // a value range, uses the value range instead.
            if (!this.drawingMLChartImporter.getParent().equals("valAx") && (axisDoc.getCatSerRange() != null || axisDoc.getValueRange() == null)) {
                if (axisDoc.getAxisOption() == null) {
                    // The axis option is created on first use so the auto-cross flag below has a
                    // record to be set on.
                    axisDoc.setAxisOption(new AxcExtRec(false));
                }

                // min clears both maxCross and autoCross; max sets maxCross and clears autoCross;
                // autoZero clears maxCross and sets autoCross.
                if (val.equals("min")) {
                    axisDoc.getCatSerRange().setMaxCross(false);
                    axisDoc.getAxisOption().setAutoCross(false);
                } else if (val.equals("max")) {
                    axisDoc.getCatSerRange().setMaxCross(true);
                    axisDoc.getAxisOption().setAutoCross(false);
                } else if (val.equals("autoZero")) {
                    axisDoc.getCatSerRange().setMaxCross(false);
                    axisDoc.getAxisOption().setAutoCross(true);
                }
            } else if (val.equals("min")) {
                axisDoc.getValueRange().setCrossedAtMaximum(false);
                axisDoc.getValueRange().setAutoCross(false);
            } else if (val.equals("max")) {
                axisDoc.getValueRange().setCrossedAtMaximum(true);
                axisDoc.getValueRange().setAutoCross(false);
            } else if (val.equals("autoZero")) {
                axisDoc.getValueRange().setCrossedAtMaximum(false);
                axisDoc.getValueRange().setAutoCross(true);
            }

        }
    }
}
