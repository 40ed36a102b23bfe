/*
 * Collects the text of a value element and, when the element ends, uses the importer's element
 * trace to decide where that text goes in the chart being built. start empties the buffer,
 * characters appends each chunk, and end reads the buffer once, testing getParent(), getAncestor()
 * and entries counted back from the end of trace. Depending on that path, the text becomes the
 * last series' legend, the chart title, a category cell, a value cell or a bubble-size cell, with
 * cells keyed by the importer's current pointIndex. Text whose path matches none of these is
 * dropped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.rec.SeriesTextRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagVAction extends TagAction {
    /**
     * A parser may deliver one value in several chunks, so the text is read only in end, after
     * every chunk has been appended.
     */
    StringBuilder valueText = new StringBuilder();
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagVAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        // Emptied on each start so that text from the previous value element never carries into
        // the next one.
        if (this.valueText.length() > 0) {
            this.valueText.delete(0, this.valueText.length());
        }
    }

    public final void characters(final String ch) throws SAXException {
        this.valueText.append(ch);
    }

    public final void end(final String uri) throws SAXException {
        // Because && binds tighter than ||, this holds either when the parent is tx under ser, or
        // when the trace has more than six entries with ser six back and tx five back and the text
        // sits in a pt under strCache.
        if ((this.drawingMLChartImporter.getParent().equals("tx")) && (this.drawingMLChartImporter.getAncestor().equals("ser")) ||
            (this.drawingMLChartImporter.trace.size() > 6) &&
            (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 6).equals("ser")) &&
            (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("tx")) &&
            (this.drawingMLChartImporter.getAncestor().equals("strCache")) && (this.drawingMLChartImporter.getParent().equals("pt"))) {
            // Text is cut to its first 127 characters so that its length fits the signed byte
            // stored below; a 200-character name keeps characters 0 to 126 and stores length 127.
            String legendText = (this.valueText.length() > 127) ? this.valueText.substring(0, 127) : this.valueText.toString();

            SeriesTextRec textRec = new SeriesTextRec();
            textRec.setText(legendText);
            textRec.setTextID((short) 0);
            textRec.setTextLength((byte) legendText.length());
            // The legend is given to the most recently added series, so that series must already
            // exist when its name is read.
            this.drawingMLChartImporter.chartDoc.getDataSeriesAt(
                this.drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1).setLegendText(textRec);
        } else if (this.drawingMLChartImporter.getParent().equals("pt") && !this.drawingMLChartImporter.getAncestor().equals("lvl")) {
            if (this.drawingMLChartImporter.trace.size() > 5 &&
                this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("tx") &&
                this.drawingMLChartImporter.getAncestor().equals("strCache")) {
                // Within tx text, only a path with chart seven entries back and title six back
                // sets anything; other tx string caches are ignored.
                if ((this.drawingMLChartImporter.trace.size() > 7) &&
                    (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 7).equals("chart")) &&
                    (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 6).equals("title"))) {

                    String titleText = (this.valueText.length() > 127) ? this.valueText.substring(0, 127) : this.valueText.toString();
                    if (this.drawingMLChartImporter.chartDoc.getChartTitle().getTextRec() == null) {
                        this.drawingMLChartImporter.chartDoc.getChartTitle().setText(
                            new SeriesTextRec(titleText));
                    } else {
                        this.drawingMLChartImporter.chartDoc.getChartTitle().getTextRec().setText(titleText);
                    }
                }
            } else if ((this.drawingMLChartImporter.trace.size() > 5) &&
                       ((this.drawingMLChartImporter.trace.get(
                           this.drawingMLChartImporter.trace.size() - 5).equals("cat")) ||
                        (this.drawingMLChartImporter.trace.get(
                            this.drawingMLChartImporter.trace.size() - 5).equals("xVal"))) && 
                        (this.drawingMLChartImporter.getAncestor().equals("strCache")) ||
                        (this.drawingMLChartImporter.getAncestor().equals("strLit"))) {
                // The condition groups as (cat or xVal five back, under strCache) or strLit, so
                // text under strLit that reaches this test becomes a category string wherever it
                // sits.
                this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex,
                    new ChartDataCell(this.valueText.toString()));
            } else if ((this.drawingMLChartImporter.getAncestor().equals("numCache")) ||
                       (this.drawingMLChartImporter.getAncestor().equals("numLit"))) {
                double value;
                try {
                    // Text that does not parse as a double is logged and dropped, and no cell is
                    // stored at this pointIndex.
                    value = Double.parseDouble(this.valueText.toString());
                } catch (NumberFormatException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    return;
                }
                // The numeric cell carries the current axis format index, so stored numbers keep
                // their number format.
                ChartDataCell dataCell = new ChartDataCell(value, this.drawingMLChartImporter.axisInformation.formatIndex);
                if ((this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("cat")) ||
                    (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("xVal"))) {
                    // Only when isAnotherModuleSupported() and haveNoXLSX() both hold does the
                    // category keep the raw text, for example "1.50" rather than the parsed 1.5;
                    // otherwise the numeric cell is stored.
                    if (this.drawingMLChartImporter.isAnotherModuleSupported()) {
                        if (this.drawingMLChartImporter.haveNoXLSX()) {
                            this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex,
                                new ChartDataCell(this.valueText.toString(), this.drawingMLChartImporter.axisInformation.formatIndex));
                        } else {
                            this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex, dataCell);
                        }
                    } else {
                        this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex, dataCell);
                    }
                } else if ((this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("val")) ||
                    (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("yVal"))) {
                    this.drawingMLChartImporter.chartDataValue.put(this.drawingMLChartImporter.pointIndex, dataCell);
                } else if (this.drawingMLChartImporter.getAncestor().equals("numLit")) {
                    if (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("bubbleSize")) {
                        // This is the only place where bubble sizes are stored, and only from
                        // numLit data.
                        this.drawingMLChartImporter.chartDataBubble.put(this.drawingMLChartImporter.pointIndex, dataCell);
                    } else if ((this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("yVal")) ||
                        (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("val"))) {
                        this.drawingMLChartImporter.chartDataValue.put(this.drawingMLChartImporter.pointIndex, dataCell);
                    } else if ((this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("xVal")) ||
                        (this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("cat"))) {
                        if (this.drawingMLChartImporter.isAnotherModuleSupported()) {
                            if (this.drawingMLChartImporter.haveNoXLSX()) {
                                this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex,
                                    new ChartDataCell(this.valueText.toString(), this.drawingMLChartImporter.axisInformation.formatIndex));
                            } else {
                                this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex, dataCell);
                            }
                        } else {
                            this.drawingMLChartImporter.chartDataCategory.put(this.drawingMLChartImporter.pointIndex, dataCell);
                        }
                    }
                }
            }
        }
    }
}
