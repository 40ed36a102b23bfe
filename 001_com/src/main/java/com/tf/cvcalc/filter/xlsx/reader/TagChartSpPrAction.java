/*
 * Turns the shape properties of a chart element into the chart document's format records. start
 * gives the shared importer a fresh AutoShape with its own FillFormat. end reads that shape
 * together with the importer's pending flags (line, solid fill, no fill, gradient or pattern,
 * picture fill, shadow) and its saved color and fill contexts, then writes them into a record
 * chosen from the element names returned by getParent and getAncestor, usually creating that
 * record on demand. A spPr under a marker becomes a MarkerFormatRec; any other parent goes through
 * line, solid fill, gradient, picture, shadow and no-fill steps in that order. Each flag that is
 * acted on is reset and the shape is dropped, so start must run before each end, and pivot charts
 * skip both.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.spreadsheet.doc.CVImageDataMgr;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keeps no state of its own besides the importer reference; the shape, the has...Information
 * flags, the color and fill contexts and the chart document all live on the importer and are
 * shared with whatever else reads the same chart.
 */
final class TagChartSpPrAction extends TagAction {
    /**
     * All reads and writes in this class go through this importer, so the order in which its
     * fields are set before end runs decides what gets written.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
    TagChartSpPrAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    @Override
    public final void start(String uri, Attributes attributes)
            throws SAXException {
        // Pivot charts get no shape here, and end returns at once for them, so their shape
        // properties never reach any record.
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            // A new shape per element, so line and fill data from an earlier spPr cannot carry
            // over; end sets the field back to null after use.
            drawingMLChartImporter.shape = new AutoShape();
            // The shape starts with a FillFormat of its own, created here, rather than depending
            // on what AutoShape sets up by default.
            drawingMLChartImporter.shape.setFillFormat(new FillFormat());
        }
    }

    @Override
    public final void end(String localName) throws SAXException {
        // Mirrors the check in start: for pivot charts neither the shape nor any flag is touched
        // here.
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }
        // A spPr directly under a marker is written into the marker record of either the whole
        // series or one data point, depending on the element above the marker.
        if (drawingMLChartImporter.getParent().equals("marker")) {
            // The series is always the last one added, so with three series this is index 2; the
            // series element must already have been read before its marker.
            SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc.getDataSeriesAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
            DataFormatDoc dataFormatDoc = null;
            // For ancestor "ser" the series-wide format is used, created and attached on first use
            // so later elements of the same series reuse it.
            if (drawingMLChartImporter.getAncestor().equals("ser")) {
                dataFormatDoc = seriesDoc.getSeriesFormat();
                if (dataFormatDoc == null) {
                    dataFormatDoc = new DataFormatDoc(drawingMLChartImporter.chartDoc);
                    seriesDoc.setSeriesFormat(dataFormatDoc);
                }
            }
            else if (drawingMLChartImporter.getAncestor().equals("dPt")) {
                // For "dPt" the point format at axisInformation.currentDataIdx is looked up; when
                // the series has none yet, makeDataPointFormat builds one for that series.
                dataFormatDoc = seriesDoc.getElementFormatItemAt(
                        drawingMLChartImporter.axisInformation.currentDataIdx);
                if (dataFormatDoc == null) {
                    dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(seriesDoc);
                }
            }
            else {
                // Any other ancestor has no marker record to receive the data, so the shape is
                // dropped and nothing is written.
                drawingMLChartImporter.shape = null;
                return;
            }
            // A point or series without a marker record gets the importer's default one first, so
            // the color settings below always have a record to change.
            if (dataFormatDoc.getDataMarkerFormat() == null) {
                dataFormatDoc.setDataMarkerFormat(drawingMLChartImporter.getDefaultMarkerFormatRec());
            }
            MarkerFormatRec markerFormatRec = dataFormatDoc.getDataMarkerFormat();
            // The shape's line color becomes the marker's foreground color, and the foreground is
            // made visible.
            if (drawingMLChartImporter.hasLineFormatInformation) {
                markerFormatRec.setNotShowForeColor(false); // MarkerForeGroundColorNotVisible
                LineFormat lineFormat = drawingMLChartImporter.shape.getLineFormat();
                // Colors of type 8 are first resolved through XlsxReadUtil.getMSORGBColor against
                // the sheet before conversion to RGB; other types convert directly with
                // toRGBColor(null).
                if (lineFormat.getColor().getType() == 8) {
                    Color color = XlsxReadUtil.getMSORGBColor(lineFormat.getColor(), drawingMLChartImporter.sheet)
                            .toRGBColor(drawingMLChartImporter.sheet, 255);
                    // The marker keeps only a palette index, so the shown color is the palette
                    // entry returned by getIndex, which need not equal the resolved color exactly.
                    markerFormatRec.setForeColorIndex((short) drawingMLChartImporter.book.getPalette().getIndex(color));
                }
                else {
                    markerFormatRec.setForeColorIndex(
                        (short) drawingMLChartImporter.book.getPalette().getIndex(lineFormat.getColor().toRGBColor(null)));
                }
                // Cleared here so the same line settings are not applied again by a later element.
                drawingMLChartImporter.hasLineFormatInformation = false;
            }
            // A solid fill sets the marker background color and turns off the automatic marker
            // color so the explicit color is used.
            if (drawingMLChartImporter.hasSolidFillFormatInformation) {
                markerFormatRec.setMarkerAutoColor(false); // MarkerAutomatic
                markerFormatRec.setNotShowBackColor(false); // MarkerBackGroundColorNotVisible
                // The color is built from the saved solid-fill color context and reduced to a
                // palette index, just like the foreground above.
                markerFormatRec.setBackColorIndex(
                        (short)drawingMLChartImporter.book.getPalette().getIndex(
                                XlsxReadUtil.generateColorObject(drawingMLChartImporter.solidFillColorContext,
                                        drawingMLChartImporter.sheet)));
                drawingMLChartImporter.hasSolidFillFormatInformation = false;
                // The context is dropped along with the flag, so the next element cannot pick up
                // this color.
                drawingMLChartImporter.solidFillColorContext = null;
            }
            // Runs after the solid-fill step, so when both flags are set the background ends up
            // hidden while the back color index from the solid fill stays stored.
            if (drawingMLChartImporter.hasNoFillInformation) {
                markerFormatRec.setMarkerAutoColor(false); // MarkerAutomatic
                markerFormatRec.setNotShowBackColor(true); //MarkerBackGroundColorNotVisible
                drawingMLChartImporter.hasNoFillInformation = false;
            }
            // Gradient, picture and shadow data have no place in a marker record; their flags and
            // context are only reset so they do not leak into the next element.
            if (drawingMLChartImporter.hasGradPatternFormatInformation) {
                drawingMLChartImporter.hasGradPatternFormatInformation = false;
                drawingMLChartImporter.gradPatternFillFormatContext = null;
            }
            if (drawingMLChartImporter.hasBlipFillFormatInformation) {
                drawingMLChartImporter.hasBlipFillFormatInformation = false;
            }
            if (drawingMLChartImporter.hasShadowFormatInformation) {
                drawingMLChartImporter.hasShadowFormatInformation = false;
            }
            
            // The marker path always ends by dropping the shape, pairing with the new one made in
            // start.
            drawingMLChartImporter.shape = null;
        } else {
            // Every parent other than a marker goes through a fixed sequence: line, solid fill,
            // gradient or pattern, picture, shadow, no fill.
            if (drawingMLChartImporter.hasLineFormatInformation) {
                // The labelled block lets a parent or ancestor with no matching record break out
                // past setupLineFormatValue while still reaching the fill and shadow steps.
                lineFormatBlock: {
                // Each branch below only finds or creates the LineFormatRec for its element; the
                // conversion from the shape is done once by setupLineFormatValue after the block.
                LineFormatRec lineRec = null;
                // For a series the line record hangs off the last series' format; both the
                // DataFormatDoc and its LineFormatRec are created when missing.
                if (drawingMLChartImporter.getParent().equals("ser")) {
                    SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc.getDataSeriesAt(
                            drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
                    if (seriesDoc.getSeriesFormat() == null) {
                        seriesDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
                    }
                    if (seriesDoc.getSeriesFormat().getDataLineFormat() == null) {
                        seriesDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
                    }
                    lineRec = seriesDoc.getSeriesFormat().getDataLineFormat();
                    
                    
                } else if (drawingMLChartImporter.getParent().equals("trendline")) { 
                    // Trendline
                    SeriesDoc trendlineDoc = drawingMLChartImporter.chartDoc.getTrendLineDoc(
                            drawingMLChartImporter.chartDoc.getTrendLineList().size() - 1);                    
                    // The trendline taken is the last one in the chart's trendline list, so its
                    // element must have been read before this spPr ends.
                    if (trendlineDoc.getSeriesFormat() == null) {
                        trendlineDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
                    }
                    if (trendlineDoc.getSeriesFormat().getDataLineFormat() == null) {
                        trendlineDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
                    }
                    lineRec = trendlineDoc.getSeriesFormat().getDataLineFormat();
                    
                } else if (drawingMLChartImporter.getParent().equals("errBars")) { 
                    // Error Bar (it consists of only a line, no fill area, no marker)
                    SeriesDoc errorBarDoc = drawingMLChartImporter.chartDoc.getErrorBarDoc(
                            drawingMLChartImporter.chartDoc.getErrorBarList().size() - 1);                    
                    // As with trendlines, the last error bar in the list receives the line.
                    if (errorBarDoc.getSeriesFormat() == null) {
                        errorBarDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
                    }
                    if (errorBarDoc.getSeriesFormat().getDataLineFormat() == null) {
                        errorBarDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
                    }
                    lineRec = errorBarDoc.getSeriesFormat().getDataLineFormat();
                    
                    // apply the same line to the previous error bar of the same series
                    if (drawingMLChartImporter.chartDoc.getErrorBarList().size() > 1) {
                        SeriesDoc zeroErrorBarDoc = drawingMLChartImporter.chartDoc.getErrorBarDoc(
                                drawingMLChartImporter.chartDoc.getErrorBarList().size() - 2);
                        if (zeroErrorBarDoc.getSeriesNumber() == errorBarDoc.getSeriesNumber()) {
                            if (zeroErrorBarDoc.getSeriesFormat() == null) {
                                zeroErrorBarDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
                            }
                            if (zeroErrorBarDoc.getSeriesFormat().getDataLineFormat() == null) {
                                zeroErrorBarDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
                            }
                            // This first call rewrites a type-8 color on the shared shape into a
                            // plain RGB value of type 0, so the later call for the current error
                            // bar takes the direct path and both records get the same palette
                            // color.
                            setupLineFormatValue(zeroErrorBarDoc.getSeriesFormat().getDataLineFormat());
                        }
                    }

                } else if (drawingMLChartImporter.getParent().equals("dPt")
                        || drawingMLChartImporter.getParent().equals("bandFmt")) {
                    // Data point or stock bar
                    int index =  
                        drawingMLChartImporter.getParent().equals("bandFmt") ? 0 :
                           drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1;
                    // A "bandFmt" always targets the first series while a "dPt" targets the last
                    // one: with three series, bandFmt uses index 0 and dPt uses index 2.
                    SeriesDoc seriesDoc =  drawingMLChartImporter.chartDoc.getDataSeriesAt(index);
                    // Both cases then use the point format at currentDataIdx, creating it through
                    // makeDataPointFormat when the series has none for that index.
                    DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(
                            drawingMLChartImporter.axisInformation.currentDataIdx);
                    if (dataFormatDoc == null) {
                        dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(seriesDoc);
                    }
                    if (dataFormatDoc.getDataLineFormat() == null) {
                        dataFormatDoc.setDataLineFormat(new LineFormatRec());
                    }
                    lineRec = dataFormatDoc.getDataLineFormat();                    

                } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
                    // The chart area's line is the frame line of the chart preface's frame,
                    // created and attached on first use.
                    lineRec = drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().getFrameLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().setFrameLineFormat(lineRec);
                    }

                } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
                    // default chart group
                    lineRec = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getPlotAreaFrame().getFrameLineFormat();
                    // The plot area line always goes to chart group 0, not to
                    // currentChartGroupIndex.
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                            getPlotAreaFrame().setFrameLineFormat(lineRec);
                    }

                } else if (drawingMLChartImporter.getParent().equals("legend")) {
                    // The legend's frame receives the line record, created if the frame has none.
                    LegendDoc legendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
                    if (legendDoc.getFrame().getFrameLineFormat() == null) {
                        legendDoc.getFrame().setFrameLineFormat(new LineFormatRec());
                    }
                    lineRec = legendDoc.getFrame().getFrameLineFormat();
                                               
                } else if (drawingMLChartImporter.getParent().equals("floor")) {
                    // The floor line belongs to the value axis of chart group 0; the walls below
                    // use the category axis of the same group instead.
                    if (drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                            getValueAxis().get3DLine() == null) {
                        // AxisLineDoc objects in this class are built with a kind code: 3 for
                        // floor and walls, 0 for the axis line, 1 for major and 2 for minor
                        // gridlines.
                        drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                            getValueAxis().set3DLine(new AxisLineDoc((short) 3));
                    }
                    lineRec = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getValueAxis().get3DLine().getLineFormat();
                    // A 3D line that already existed may still lack a line record, so that case is
                    // handled separately from creating the AxisLineDoc.
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getValueAxis().get3DLine().setLineFormat(lineRec);
                    }
                } else if (drawingMLChartImporter.getParent().equals("backWall")
                        || drawingMLChartImporter.getParent().equals("sideWall")) {
                    // Back wall and side wall share one record, so whichever of them is read later
                    // decides the line.
                    if (drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                            getCategoryAxis().get3DLine() == null) {
                        drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                            getCategoryAxis().set3DLine(new AxisLineDoc((short) 3));
                    }
                    lineRec = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getCategoryAxis().get3DLine().getLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getCategoryAxis().get3DLine().setLineFormat(lineRec);
                    }                    

                } else if (drawingMLChartImporter.getParent().equals("title")) {
                    // A title's line goes either to the chart title frame or to the title of one
                    // axis of the current chart group, chosen by the ancestor element.
                    TextDoc textDoc = null;
                    if (drawingMLChartImporter.getAncestor().equals("chart")) {
                        // The chart title's text frame is used as it stands; only its line record
                        // is created when missing.
                        lineRec = drawingMLChartImporter.chartDoc.getChartTitle().
                            getTextFrame().getFrameLineFormat();
                        if (lineRec == null) {
                            lineRec = new LineFormatRec();
                            drawingMLChartImporter.chartDoc.getChartTitle().
                                getTextFrame().setFrameLineFormat(lineRec);
                        }
                    } else {
                        // Category and date axes share one category axis title in the chart group.
                        if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                            textDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                    drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                            if (textDoc == null) {
                                // A missing axis title is created with the default style font
                                // color before it is attached, so it looks like titles made
                                // elsewhere.
                                textDoc = new TextDoc(drawingMLChartImporter.chartDoc);
                                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
                                drawingMLChartImporter.chartDoc.getChartGroupAt(
                                        drawingMLChartImporter.axisInformation.currentChartGroupIndex).
                                        setCategoryAxisTitle(textDoc);
                            }
                        } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                            textDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                    drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxisTitle();
                            if (textDoc == null) {
                                textDoc = new TextDoc(drawingMLChartImporter.chartDoc);
                                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
                                drawingMLChartImporter.chartDoc.getChartGroupAt(
                                        drawingMLChartImporter.axisInformation.currentChartGroupIndex).
                                        setValueAxisTitle(textDoc);
                            }
                        } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                            textDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                    drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                            if (textDoc == null) {
                                textDoc = new TextDoc(drawingMLChartImporter.chartDoc);
                                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
                                drawingMLChartImporter.chartDoc.getChartGroupAt(
                                        drawingMLChartImporter.axisInformation.currentChartGroupIndex).
                                        setSeriesAxisTitle(textDoc);
                            }
                        } else {
                            // unsupported ancestor, ignored
                            drawingMLChartImporter.hasLineFormatInformation = false;
                            // Leaves the block without writing a line; the fill and shadow steps
                            // still run for this title.
                            break lineFormatBlock;
                        }
                        // A title created above has no text frame yet, so one is made before the
                        // line record can be attached.
                        if (textDoc.getTextFrame() == null) {
                            textDoc.setTextFrame(new FrameDoc(drawingMLChartImporter.chartDoc));
                        }
                        FrameDoc frameDoc = textDoc.getTextFrame();
                        lineRec = frameDoc.getFrameLineFormat();
                        if (lineRec == null) {
                            lineRec = new LineFormatRec();
                            frameDoc.setFrameLineFormat(lineRec);
                        }   
                    }
                } else if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("valAx") ||
                        drawingMLChartImporter.getParent().equals("serAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
                    // A spPr directly under an axis element styles the axis line itself, again
                    // taken from the current chart group.
                    AxisDoc axisDoc = null;

                    // Date axes are stored as the category axis, as with titles.
                    if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
                    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
                    } else if (drawingMLChartImporter.getParent().equals("serAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
                    } else {
                        drawingMLChartImporter.hasLineFormatInformation = false;
                        break lineFormatBlock;
                    }
                    // The axis line object and its line record are created in two steps, because
                    // either may be missing independently.
                    if (axisDoc.getAxisLine() == null) {
                        axisDoc.setAxisLine(new AxisLineDoc((short) 0));
                    }
                    lineRec = axisDoc.getAxisLine().getLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        axisDoc.getAxisLine().setLineFormat(lineRec);
                    }
                } else if (drawingMLChartImporter.getParent().equals("majorGridlines")) {
                    // Gridlines use their ancestor to find the axis; only catAx, valAx and serAx
                    // ancestors are matched here, and any other one leaves the line unset.
                    AxisDoc axisDoc = null;
                    if (drawingMLChartImporter.getAncestor().equals("catAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
                    } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
                    } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
                    } else {
                        drawingMLChartImporter.hasLineFormatInformation = false;
                        break lineFormatBlock;
                    }
                    // Major gridlines are created with kind code 1 when the axis has none.
                    if (axisDoc.getMajorLine() == null) {
                        axisDoc.setMajorLine(new AxisLineDoc((short) 1));
                    }
                    // When the gridline has no record, a new one is created and attached to the
                    // gridline.
                    if (axisDoc.getMajorLine().getLineFormat() == null) {
                        lineRec = new LineFormatRec();
                        axisDoc.getMajorLine().setLineFormat(lineRec);
                    } else {
                        lineRec = axisDoc.getMajorLine().getLineFormat();
                    }
                } else if (drawingMLChartImporter.getParent().equals("minorGridlines")) {
                    // Same lookup as for major gridlines, but on the axis's minor line.
                    AxisDoc axisDoc = null;
                    if (drawingMLChartImporter.getAncestor().equals("catAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
                    } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
                    } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
                    } else {
                        drawingMLChartImporter.hasLineFormatInformation = false;
                        break lineFormatBlock;
                    }
                    // Minor gridlines are created with kind code 2 when the axis has none.
                    if (axisDoc.getMinorLine() == null) {
                        axisDoc.setMinorLine(new AxisLineDoc((short) 2));
                    }
                    // As with major gridlines, a new record made here is attached to the
                    // gridline.
                    if (axisDoc.getMinorLine().getLineFormat() == null) {
                        lineRec = new LineFormatRec();
                        axisDoc.getMinorLine().setLineFormat(lineRec);
                    } else {
                        lineRec = axisDoc.getMinorLine().getLineFormat();
                    }                    
                } else if (drawingMLChartImporter.getParent().equals("dLbls") || drawingMLChartImporter.getParent().equals("dLbl")) {
                    // The index -1 stands for the labels of the whole series, while a single label
                    // uses the current data point index; both are looked up in the last series.
                    short dataPointIndex = -1;
                    if (drawingMLChartImporter.getParent().equals("dLbls")) {
                        dataPointIndex = -1;
                    } else {
                        dataPointIndex = drawingMLChartImporter.axisInformation.currentDataIdx;
                    }
                    // For a series at index 2 and point 5, this asks for the label text at (2, 5);
                    // a "dLbls" element asks for (2, -1).
                    TextDoc textDoc = drawingMLChartImporter.chartDoc.
                        getDataLabelTextAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, dataPointIndex);
                    if (textDoc == null) {
                        // A missing label text is built by makeDataLabelTextDoc for the same
                        // series and point, with the first argument fixed at 4.
                        textDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4, 
                                (short)(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1), dataPointIndex);
                    }
                    // The label's text frame is used as it stands; only its line record is created
                    // when missing.
                    lineRec = textDoc.getTextFrame().getFrameLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        textDoc.getTextFrame().setFrameLineFormat(lineRec);
                    }
                } else if (drawingMLChartImporter.getParent().equals("hiLowLines")) {
                    // High-low lines, series lines and drop lines are found through
                    // axisInformation.chartOrder rather than the chart group index used for axes.
                    ChartLineDoc chartLineDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                            drawingMLChartImporter.axisInformation.chartOrder).getHighLowLine();
                    lineRec = chartLineDoc.getLineFormat();
                    // A new record is created and attached only when the line has none yet.
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        chartLineDoc.setLineFormat(lineRec);
                    }
                } else if (drawingMLChartImporter.getParent().equals("serLines")) {
                    // Series lines follow the same create-if-missing rule as high-low lines.
                    ChartLineDoc chartLineDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                            drawingMLChartImporter.axisInformation.chartOrder).getSeriesLine();
                    lineRec = chartLineDoc.getLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        chartLineDoc.setLineFormat(lineRec);
                    }
                } else if (drawingMLChartImporter.getParent().equals("dropLines")) {
                    // Drop lines follow the same create-if-missing rule as high-low lines.
                    ChartLineDoc chartLineDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                            drawingMLChartImporter.axisInformation.chartOrder).getDropLine();
                    lineRec = chartLineDoc.getLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        chartLineDoc.setLineFormat(lineRec);
                    }
                } else if(drawingMLChartImporter.getParent().equals("upBars")
                        || drawingMLChartImporter.getParent().equals("downBars")) { 
                    // Up and down bars each have their own DropBarDoc in the chart format picked
                    // by chartOrder; the line record is created on first use.
                    DropBarDoc dropBarDoc = null;
                    if (drawingMLChartImporter.getParent().equals("upBars")) {
                        dropBarDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                                drawingMLChartImporter.axisInformation.chartOrder).getUpDropBar();
                    } else {
                        dropBarDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                                drawingMLChartImporter.axisInformation.chartOrder).getDownDropBar();
                    }
                    lineRec = dropBarDoc.getDropBarLineFormat();
                    if (lineRec == null) {
                        lineRec = new LineFormatRec();
                        dropBarDoc.setDropBarLineFormat(lineRec);
                    }
                } else if (drawingMLChartImporter.getParent().equals("dTable")) {
                    // The data table's line is taken as it stands from the frame of its legend.
                    lineRec = drawingMLChartImporter.chartDoc.getDataTable()
                            .getDataTableLegend().getFrame().getFrameLineFormat();
                } else {
                    // Any other parent has no line record here; nothing is written and the flag is
                    // cleared.
                    drawingMLChartImporter.hasLineFormatInformation = false;
                    break lineFormatBlock;
                }                
                // Shared conversion for every branch that found a record; it reads the shape's
                // LineFormat and may rewrite its color in place.
                setupLineFormatValue(lineRec);
                }
            }

            // Cleared in every case, whether or not a record was found, so the next element starts
            // without line data.
            drawingMLChartImporter.hasLineFormatInformation = false;        
            // A solid fill is only applied when the saved context exists and has resolved an MSO
            // color; otherwise just the flag and context are reset.
            if (drawingMLChartImporter.hasSolidFillFormatInformation) {
                if (drawingMLChartImporter.solidFillColorContext != null) {
                    if (drawingMLChartImporter.solidFillColorContext.getResultMSOColor() != null) {
                        Color color = XlsxReadUtil.generateColorObject(drawingMLChartImporter.solidFillColorContext,
                                drawingMLChartImporter.sheet);
                        // getIndex returns a byte index into the book's palette; the check below
                        // decides whether that entry is the exact color.
                        byte colorIndex = drawingMLChartImporter.book.getPalette().getIndex(color);
                        // An exact palette match is stored as a plain area fill; without one, the
                        // color goes into a fill effect shape so the exact RGB value is kept. For
                        // example, a color already in the palette takes the first path, any other
                        // color takes the second.
                        if (drawingMLChartImporter.book.getPalette().getColor(colorIndex).equals(color)) {
                            // the palette has the exact color
                            AreaFormatRec areaFormatRec = getAreaFormat(true);
                            if (areaFormatRec != null) {
                                areaFormatRec.setAutomaticFormat(false);
                                // Sets pattern 1 with the palette index as foreground; the no-fill
                                // step further down uses pattern 0 instead.
                                areaFormatRec.setPattern((short) 1);
                                areaFormatRec.setForeColorIndex((short) colorIndex);
                            }
                            
                                                        
                        } else {
                            // back color
                            AreaFormatRec areaFormatRec = getAreaFormat(false);
                            if(areaFormatRec != null) {
                                areaFormatRec.setAutomaticFormat(false);
                            }

                            // back color effect
                            FillEffectFormat effectFormat = getFillEffectFormat(null);
                            if (effectFormat != null) {
                                if (effectFormat.getShape() == null) {
                                    effectFormat.setShape(new DefaultShape());
                                }
                                // The fill format is replaced when missing or when isConstant
                                // reports true, so a new non-constant FillFormat can take the
                                // color.
                                if(effectFormat.getShape().getFillFormat() == null || effectFormat.getShape().getFillFormat().isConstant()){
                                    effectFormat.getShape().setFillFormat(new FillFormat(false));
                                }
                                // The MSOColor is built from the exact resolved color, not from
                                // the palette entry.
                                MSOColor msoColor = new MSOColor(color);
                                effectFormat.getShape().getFillFormat().setColor(msoColor);
                            }
                        }
                    }
                }
                // Reset whether or not a color was written, together with the context it came
                // from.
                drawingMLChartImporter.hasSolidFillFormatInformation = false;
                drawingMLChartImporter.solidFillColorContext = null;
            }

            // A gradient or pattern fill needs both an area format and a fill effect for the
            // parent; parents where either is null write nothing.
            if (drawingMLChartImporter.hasGradPatternFormatInformation) {
                AreaFormatRec areaFormatRec = getAreaFormat(false);
                FillEffectFormat effectFormat = getFillEffectFormat(null);
                if (areaFormatRec != null && effectFormat != null) {
                    areaFormatRec.setAutomaticFormat(false);
                    if (effectFormat.getShape() == null) {
                        // A new effect shape gets the sheet as container, which the blip step
                        // below also does.
                        effectFormat.setShape(new DefaultShape());
                        effectFormat.getShape().setContainer(drawingMLChartImporter.sheet);
                    }

                    // The finished fill format comes from the saved gradient or pattern context
                    // and is attached to the effect shape as a whole.
                    FillFormat fillFormat = drawingMLChartImporter.gradPatternFillFormatContext.getResultFillFormat();
                    
                    // An image index above zero means the fill refers to a picture in the book's
                    // image manager; the picture is moved into the fill itself.
                    if(fillFormat.getImageIndex() > 0) {
                        int imgIndex = fillFormat.getImageIndex();
                        TFPicture image = drawingMLChartImporter.book.m_ImageDataMgr.getImage(imgIndex);
                            CVImageDataMgr imageDataMgr = drawingMLChartImporter.book.m_ImageDataMgr;
                            // The entry is removed from both the image map and the reference count
                            // map, so the book no longer tracks this picture by index.
                            imageDataMgr.m_ImageDataMap.remove(Integer.valueOf(imgIndex));
                            imageDataMgr.m_ImageReferenceCountMap.remove(Integer.valueOf(imgIndex));
                        // The index is cleared even when getImage found nothing, so the fill never
                        // keeps a reference to the removed entry.
                        fillFormat.setImageIndex(-1);
                        if (image != null) {
                            // The picture object itself is stored as an additional property under
                            // FillFormat.IMAGE_INDEX.
                            fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, image);
                        }
                    }
                    effectFormat.getShape().setFillFormat(fillFormat);
                    
                    // When the context's fill type is 5 and the gradient fill-to rectangle has all
                    // four bounds equal to 0.5, the fill's type becomes 6; a null rectangle leaves
                    // the type unchanged.
                    if (drawingMLChartImporter.gradPatternFillFormatContext.fillType.intValue() == 5) {
                        RatioBounds tRB = drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect;
                        if(tRB != null && tRB.getBottom() == 0.5 && tRB.getTop() == 0.5 && tRB.getLeft() == 0.5 && tRB.getRight() == 0.5){
                            effectFormat.getShape().getFillFormat().setType(6);
                        }
                    }
                    
                    // Done last, so the conversion sees the final fill format, including any type
                    // change above.
                    XlsxReadUtil.convertSchemeColorToRGB(effectFormat.getShape());
                }
                // Reset whether or not a record was found, together with the fill context.
                drawingMLChartImporter.hasGradPatternFormatInformation = false;
                drawingMLChartImporter.gradPatternFillFormatContext = null;
            }

            // A picture fill gets a fresh PICFRec with a NaN scale value and picture type 1, which
            // getFillEffectFormat then attaches to the parent element.
            if (drawingMLChartImporter.hasBlipFillFormatInformation) {
                PICFRec picRec = new PICFRec();
                picRec.setNoPicAttached(false);
                picRec.setScaleValue(Double.NaN);
                picRec.setPicBackFrontAttached(false);
                picRec.setPicSideAttached(false);
                picRec.setPicTopBottomAttached(false);
                picRec.setPictureType((short) 1);
                // Unlike the solid and gradient steps, the picture record passed here replaces the
                // element's picture format instead of clearing it.
                FillEffectFormat effectFormat = getFillEffectFormat(picRec);
                if (effectFormat != null) {
                    if (effectFormat.getShape() == null) {
                        effectFormat.setShape(new DefaultShape());
                        effectFormat.getShape().setContainer(drawingMLChartImporter.sheet);
                    }
                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setImageIndex(-1);
                    // The picture is taken from the shape's blip format index; unlike the gradient
                    // step, the image manager keeps its entry.
                    TFPicture image = drawingMLChartImporter.book.
                        m_ImageDataMgr.getImage(drawingMLChartImporter.shape.getBlipFormat().getImageIndex());

                    if (image != null) {
                        fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, image);
                    }
                    
                    // The fill is set to type 3, filled and fully opaque, with zero focus bounds,
                    // gradient angle and gradient focus.
                    fillFormat.setType(3);
                    fillFormat.setFilled(true);
                    fillFormat.setOpacity(1.0);
                    fillFormat.setFocusBounds(new RatioBounds(0.0, 0.0, 0.0, 0.0));
                    fillFormat.setGradientAngle(0.0);
                    fillFormat.setGradientFocus(0.0);
                                        
                    // Any fill format set on this effect shape by the gradient step is replaced
                    // here.
                    effectFormat.getShape().setFillFormat(fillFormat);
                }
                
                drawingMLChartImporter.hasBlipFillFormatInformation = false;
            }

            // A shadow is written as a flag: SerFmtRec.setShadowExist for series and data points,
            // or FRAME_HAS_SHADOW as border type on a frame; other parents are ignored.
            if (drawingMLChartImporter.hasShadowFormatInformation) {
                // The series path creates the format and its SerFmtRec on demand, like the line
                // path.
                if (drawingMLChartImporter.getParent().equals("ser")) {
                    SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc.getDataSeriesAt(
                            drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
                    if (seriesDoc.getSeriesFormat() == null) {
                        seriesDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
                    }
                    if (seriesDoc.getSeriesFormat().getDataSeriesOption() == null) {
                        seriesDoc.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
                    }
                    seriesDoc.getSeriesFormat().getDataSeriesOption().setShadowExist(true);
                } else if (drawingMLChartImporter.getParent().equals("dPt")) {
                    // Data points use the last series and the current data index, creating the
                    // point format through makeDataPointFormat when missing.
                    SeriesDoc seriesDoc =  drawingMLChartImporter.chartDoc.getDataSeriesAt(
                            drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
                    DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(
                            drawingMLChartImporter.axisInformation.currentDataIdx);
                    if (dataFormatDoc == null) {
                        dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(seriesDoc);
                    }
                    if (dataFormatDoc.getDataSeriesOption() == null) {
                        dataFormatDoc.setDataSeriesOption(new SerFmtRec());
                    }
                    dataFormatDoc.getDataSeriesOption().setShadowExist(true);

                } else if (drawingMLChartImporter.getParent().equals("legend")) {
                    // The legend frame and its frame option are used as they stand.
                    FrameDoc frameDoc =  drawingMLChartImporter.chartDoc.getLegendDoc().getFrame();
                    frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);

                } else if (drawingMLChartImporter.getParent().equals("title")) {
                    FrameDoc frameDoc = null;
                    // Titles pick the chart title or one axis title by ancestor, as in the line
                    // step; any other ancestor sets nothing.
                    if (drawingMLChartImporter.getAncestor().equals("chart")) {
                        frameDoc = drawingMLChartImporter.chartDoc.getChartTitle().getTextFrame();
                        frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                    } else {

                        // Category and date axes share one title here too.
                        if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                            frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                    drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
                            frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                        } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                            frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                    drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
                            frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                        } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                            frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                                    drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
                            frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                        }
                    }
                } else if (drawingMLChartImporter.getParent().equals("dLbls") || drawingMLChartImporter.getParent().equals("dLbl")) {
                    // Labels are resolved and created the same way as in the line step, then their
                    // text frame gets the shadow border type.
                    short dataPointIndex = -1;
                    if (drawingMLChartImporter.getParent().equals("dLbls")) {
                        dataPointIndex = -1;
                    } else {
                        dataPointIndex = drawingMLChartImporter.axisInformation.currentDataIdx;
                    }

                    TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(
                            drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, dataPointIndex);
                    if (textDoc == null) {
                        textDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4, (short)(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1),
                                dataPointIndex);
                    }
                    textDoc.getTextFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
                    // The chart area and the plot area of chart group 0 get the shadow on their
                    // frame options.
                    drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
                    drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
                }
                
                // Reset once the shadow is written or the parent is skipped.
                drawingMLChartImporter.hasShadowFormatInformation = false;   
            }
            
            // Runs last among the fill steps, so pattern 0 here wins over a solid fill written for
            // the same element.
            if (drawingMLChartImporter.hasNoFillInformation) {
                // Passing true also removes the element's fill effect record, so no earlier
                // gradient or color there stays in effect.
                AreaFormatRec areaFormatRec = getAreaFormat(true);
                if (areaFormatRec != null) {
                    if (areaFormatRec != null) {
                        areaFormatRec.setAutomaticFormat(false);
                        areaFormatRec.setPattern((short) 0); // patType is not visible
                    }
                }
                // Reset whether or not the parent had an area format.
                drawingMLChartImporter.hasNoFillInformation = false;
            }
            
            // The shape is dropped in every non-pivot path, so a later end without a new start
            // would have no shape to read.
            drawingMLChartImporter.shape = null;
        }
    }
    
    /**
     * Copies color, dash pattern, weight and visibility from the shape's LineFormat into the given
     * record; the record must not be null. It may also change the shape's color in place, which
     * later calls in the same end see.
     */
    private void setupLineFormatValue(LineFormatRec lineRec) {
        LineFormat lineFormat = drawingMLChartImporter.shape.getLineFormat();
        // The record is marked as explicitly formatted before any field is filled in.
        lineRec.setLineAuto(false);
        // A type-8 color is resolved once and written back into the shape as an RGB value of type
        // 0, so later calls skip this branch.
        if (lineFormat.getColor().getType() == 8) {
            Color color = XlsxReadUtil.getMSORGBColor(lineFormat.getColor(), drawingMLChartImporter.sheet)
                    .toRGBColor(drawingMLChartImporter.sheet, 255);
            // Red goes in the low byte, green in the next and blue in the third: red 0x12, green
            // 0x34, blue 0x56 packs to 0x563412.
            int rgbValue = (color.getRed() | (color.getGreen() << 8)) | (color.getBlue() << 16);
            lineFormat.getColor().setValue(rgbValue);
            lineFormat.getColor().setType(0);
        }
        // The record stores the palette index and that entry's RGB value, so its color is the
        // palette color, not the exact one from the shape.
        byte index = drawingMLChartImporter.book.getPalette().getIndex(lineFormat.getColor().toRGBColor(null));
        lineRec.setLineColorIndex((short) index);
        lineRec.setLineColor(drawingMLChartImporter.book.getPalette().getRGB(index));
        // Dash styles are grouped into five patterns: 0 gives 0; 1, 6 and 7 give 1; 2 and 5 give
        // 2; 3, 8 and 9 give 3; 4 and 10 give 4. Style 9, for example, ends up as pattern 3, and
        // any other value leaves the pattern unchanged.
        int mappedPattern = lineFormat.getDashStyle();
        if (mappedPattern == 0) {
            lineRec.setLinePattern((short) 0);
        } else if (mappedPattern == 1 || mappedPattern == 6 || mappedPattern == 7) {
            lineRec.setLinePattern((short) 1);
        } else if (mappedPattern == 2 || mappedPattern == 5) {
            lineRec.setLinePattern((short) 2);
        } else if (mappedPattern == 3 || mappedPattern == 9 || mappedPattern == 8) {
            lineRec.setLinePattern((short) 3);
        } else if (mappedPattern == 4 || mappedPattern == 10) {
            lineRec.setLinePattern((short) 4);
        }
        
        // A line with an image index above zero takes its pattern from the picture instead,
        // overriding the dash mapping.
        if(lineFormat.getImageIndex() > 0) {
            lineRec.setLinePattern(XlsxReadUtil.getFillEffectPatternIndex
                    (drawingMLChartImporter.book.m_ImageDataMgr.getImage(lineFormat.getImageIndex())));
        }
        
        // Compound styles 1 to 3 give weight 1, style 4 gives 2 and style 0 gives 0; other values
        // leave the weight alone.
        int ls = lineFormat.getCompoundStyle();
        if(ls == 1){
            lineRec.setLineWeight((short) 1);
        }else if(ls == 2){
            lineRec.setLineWeight((short) 1);
        }else if(ls == 3){
            lineRec.setLineWeight((short) 1);
        }else if(ls == 4){
            lineRec.setLineWeight((short) 2);
        }else if(ls == 0){
            lineRec.setLineWeight((short) 0);
        }
        
        // the line width overrides the weight chosen from the compound style
        if (lineFormat.getWidth() >= 3.0) {
            // Thresholds are tested from the top: width 3.5 gives weight 2, width 2.5 gives 1,
            // width 1.0 gives 0 and width 0.75 gives -1.
            lineRec.setLineWeight((short) 2);
        } else if (lineFormat.getWidth() >= 2.0) {
            lineRec.setLineWeight((short) 1);
        } else if (lineFormat.getWidth() >= 1.0) {
            lineRec.setLineWeight((short) 0);
        } else {
            lineRec.setLineWeight((short) -1);
        }
        
        // Only an unstroked line changes visibility; a stroked one leaves the record's visible
        // setting as it was.
        if (lineFormat.isStroked() == false) {
            lineRec.setVisible(false);
        }
    }

    
    /**
     * Returns the parent element's AreaFormatRec, creating and attaching it when missing, or null
     * for parents and title ancestors with no area record. When withImageIndex is true it also
     * removes the element's fill effect record, so the plain area format takes over.
     */
    private AreaFormatRec getAreaFormat(boolean withImageIndex) {
        AreaFormatRec areaFormatRec = null;
        // Series, data points and band formats find their format the same way as the line step, by
        // last series or series 0 plus the current data index.
        if (drawingMLChartImporter.getParent().equals("ser")) {
            SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc.getDataSeriesAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
                
            if (seriesDoc.getSeriesFormat() == null) {
                seriesDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
            }
            if (seriesDoc.getSeriesFormat().getDataAreaFormat() == null) {
                seriesDoc.getSeriesFormat().setDataAreaFormat(new AreaFormatRec());
            }
            areaFormatRec = seriesDoc.getSeriesFormat().getDataAreaFormat();
            if (withImageIndex) {
                // Removing the fill format here is what lets a solid or no fill replace an earlier
                // picture or gradient on the series.
                seriesDoc.getSeriesFormat().setDataFillFormat(null);
            }
  
        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            // bandFmt uses series 0, dPt the last series, as in the line step.
            int index = 
                drawingMLChartImporter.getParent().equals("bandFmt") ? 0: 
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1; 
            SeriesDoc seriesDoc =  drawingMLChartImporter.chartDoc.getDataSeriesAt(index);
            
            DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(
                drawingMLChartImporter.axisInformation.currentDataIdx);
            if (dataFormatDoc == null) {
                dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(seriesDoc);
            }
            if (dataFormatDoc.getDataAreaFormat() == null) {
                dataFormatDoc.setDataAreaFormat(new AreaFormatRec());
            }
            
            areaFormatRec = dataFormatDoc.getDataAreaFormat();
            if (withImageIndex) {
                dataFormatDoc.setDataFillFormat(null);
            }            

        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // Chart area and plot area use their frame's area format; their fill effect record is
            // the frame pattern.
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat();
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().setFrameAreaFormat(areaFormatRec);
            }
            if (withImageIndex) {
                drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().setFramePattern(null);
            }            

        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat();
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameAreaFormat(areaFormatRec);
            }
            if (withImageIndex) {
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFramePattern(null);
            }            

        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            // The legend frame is used as it stands; only its area format is created.
            LegendDoc legendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
            if (legendDoc.getFrame().getFrameAreaFormat() == null) {
                legendDoc.getFrame().setFrameAreaFormat(new AreaFormatRec());
            }
            areaFormatRec = legendDoc.getFrame().getFrameAreaFormat();
            if (withImageIndex) {
                legendDoc.getFrame().setFramePattern(null);
            }            
                                           
        } else if (drawingMLChartImporter.getParent().equals("floor")) {
            // The floor's area and fill belong to the value axis of chart group 0, the walls' to
            // its category axis.
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
            getValueAxis().get3DAreaFormat();
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getValueAxis().set3DAreaFormat(areaFormatRec);
            }
            if (withImageIndex) {
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getValueAxis().set3DFillFormat(null);
            }            
            
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                getCategoryAxis().get3DAreaFormat();
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getCategoryAxis().set3DAreaFormat(areaFormatRec);
            }
            if (withImageIndex) {
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getCategoryAxis().set3DFillFormat(null);
            }            

        } else if (drawingMLChartImporter.getParent().equals("title")) {
            FrameDoc frameDoc = null;
            // The chart title's frame pattern is cleared only when its area format is created
            // here.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                frameDoc = drawingMLChartImporter.chartDoc.getChartTitle().getTextFrame();
                areaFormatRec = frameDoc.getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    drawingMLChartImporter.chartDoc.getChartTitle().getTextFrame().setFrameAreaFormat(areaFormatRec);
                    drawingMLChartImporter.chartDoc.getChartTitle().getTextFrame().setFramePattern(null);
                }
            } else {
                // Axis titles are looked up in the current chart group and must already exist; any
                // other ancestor returns null.
                if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                            drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                            drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                            drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
                } else {
                    return null;
                }
                areaFormatRec = frameDoc.getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    frameDoc.setFrameAreaFormat(areaFormatRec);
                }
                if (withImageIndex) {
                    frameDoc.setFramePattern(null);
                }            
            }

        } else if (drawingMLChartImporter.getParent().equals("dLbls") || drawingMLChartImporter.getParent().equals("dLbl")) {
            // Label frames are found or created as in the line step.
            short dataPointIndex = -1;
            if (drawingMLChartImporter.getParent().equals("dLbls")) {
                dataPointIndex = -1;
            } else {
                dataPointIndex = drawingMLChartImporter.axisInformation.currentDataIdx;
            }

            TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, dataPointIndex);
            if (textDoc == null) {
                textDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4, (short)(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1),
                        dataPointIndex);
            }
            areaFormatRec = textDoc.getTextFrame().getFrameAreaFormat();
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                textDoc.getTextFrame().setFrameAreaFormat(areaFormatRec);
            }
            if (withImageIndex) {
                textDoc.getTextFrame().setFramePattern(null);
            }            

        } else if (drawingMLChartImporter.getParent().equals("upBars") || drawingMLChartImporter.getParent().equals("downBars")) { 
            // up/downBar has only one formatting parameter for both fill area and serial line (CT_DOwnBars) 
            DropBarDoc dropBarDoc = null;
            // Drop bars come from the chart format picked by chartOrder; their fill effect record
            // is cleared directly on the DropBarDoc.
            if (drawingMLChartImporter.getParent().equals("upBars")) {
                dropBarDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                        drawingMLChartImporter.axisInformation.chartOrder).getUpDropBar();
            } else {
                dropBarDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                        drawingMLChartImporter.axisInformation.chartOrder).getDownDropBar();
            }
            areaFormatRec = dropBarDoc.getDropBarAreaFormat();
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                dropBarDoc.setDropBarAreaFormat(areaFormatRec);
            }
            if (withImageIndex) {
                dropBarDoc.setDropBarFillEffectFormat(null);
            }            

        } else {
            // Unlisted parents such as trendlines, error bars, axes and gridlines have no area
            // record, so callers skip their fill steps.
            return null;
        }
        
        return areaFormatRec;
    }
    

    /**
     * Default area record built from fixed constants, used when a fill effect is set up for an
     * element that has no area format yet.
     */
    private static AreaFormatRec makeDefaultAreaFormatRec() {
        return new AreaFormatRec(0xFFFFFFFF, 0xFFFFFFFF, 
                (short) 0x0001, (short) 0x0027, (short) 0x0027, false, false);
    }

    
    /**
     * Returns the parent element's FillEffectFormat, creating it when missing, or null for
     * unsupported parents. As side effects it replaces the element's picture format with the given
     * record (null clears it) and makes sure an area format with default parameters exists.
     */
    private FillEffectFormat getFillEffectFormat(PICFRec pictureFormat) {
        FillEffectFormat effectFormat = null;
        if (drawingMLChartImporter.getParent().equals("ser")) {
            SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc.getDataSeriesAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);
                
            if (seriesDoc.getSeriesFormat() == null) {
                seriesDoc.setSeriesFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
            }
            // The picture format is set before the fill effect is fetched, so a null argument
            // always clears any earlier picture.
            seriesDoc.getSeriesFormat().setPictureFormat(pictureFormat);
            effectFormat = seriesDoc.getSeriesFormat().getDataFillFormat();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                seriesDoc.getSeriesFormat().setDataFillFormat(effectFormat);
            }
            
            // set default area option 
            if (seriesDoc.getSeriesFormat().getDataAreaFormat() == null) {
                // A missing area format gets the fixed default; an existing one has its default
                // parameters reset by the importer instead of being replaced.
                seriesDoc.getSeriesFormat().setDataAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(seriesDoc.getSeriesFormat().getDataAreaFormat());
            }
            
        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            // bandFmt uses series 0, dPt the last series, matching the line and area lookups.
            int index = 
                drawingMLChartImporter.getParent().equals("bandFmt") ? 0: 
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1; 
            SeriesDoc seriesDoc =  drawingMLChartImporter.chartDoc.getDataSeriesAt(index);
            
            DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(
                drawingMLChartImporter.axisInformation.currentDataIdx);
            if (dataFormatDoc == null) {
                dataFormatDoc = drawingMLChartImporter.makeDataPointFormat(seriesDoc);
            }
            // Point formats take the picture record the same way as the series format.
            dataFormatDoc.setPictureFormat(pictureFormat);
            effectFormat = dataFormatDoc.getDataFillFormat();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                dataFormatDoc.setDataFillFormat(effectFormat);
            }
 
            // set default area option 
            if (dataFormatDoc.getDataAreaFormat() == null) {
                dataFormatDoc.setDataAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(dataFormatDoc.getDataAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // The chart frame takes the picture record before its pattern is fetched or created.
            drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().setPictureFormat(pictureFormat);
            effectFormat = drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().getFramePattern();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().setFramePattern(effectFormat);
            }    
            
            // set default area option 
            if (drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().
                    getFrameAreaFormat() == null) {
                drawingMLChartImporter.chartDoc.getChartPreface().getChartFrame().
                    setFrameAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getChartPreface().
                        getChartFrame().getFrameAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            // The plot area always belongs to chart group 0 here, as in the other steps.
            drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().setPictureFormat(pictureFormat);
            effectFormat = drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFramePattern();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFramePattern(effectFormat);
            }    
            
            // set default area option 
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().
                    getFrameAreaFormat() == null) {
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).getPlotAreaFrame().
                    setFrameAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getPlotAreaFrame().getFrameAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            LegendDoc legendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
            effectFormat = legendDoc.getFrame().getFramePattern();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                legendDoc.getFrame().setFramePattern(effectFormat);
            }    
            // For the legend the picture record is set after the pattern; the result is the same
            // as in the other branches.
            legendDoc.getFrame().setPictureFormat(pictureFormat);
            
            // set default area option 
            if (legendDoc.getFrame().getFrameAreaFormat() == null) {
                legendDoc.getFrame().setFrameAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(legendDoc.getFrame().
                        getFrameAreaFormat());
            }
                                           
        } else if (drawingMLChartImporter.getParent().equals("floor")) {
            effectFormat = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
            getValueAxis().get3DFillFormat();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getValueAxis().set3DFillFormat(effectFormat);
            }            
            // Floor and walls store the picture record on their axis through setPicFormat.
            drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                getValueAxis().setPicFormat(pictureFormat);
            // set default area option 
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getValueAxis().get3DAreaFormat() == null) {
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getValueAxis().set3DAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getValueAxis().get3DAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            effectFormat = drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                getCategoryAxis().get3DFillFormat();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getCategoryAxis().set3DFillFormat(effectFormat);
            }            
            drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                getCategoryAxis().setPicFormat(pictureFormat);
            // set default area option 
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getCategoryAxis().get3DAreaFormat() == null) {
                drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                    getCategoryAxis().set3DAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(drawingMLChartImporter.chartDoc.getChartGroupAt(0).
                        getCategoryAxis().get3DAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("title")) {
            // The same title lookup as getAreaFormat, except that the chart title frame is also
            // used for fill effects.
            FrameDoc frameDoc = null;

            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                frameDoc = drawingMLChartImporter.chartDoc.getChartTitle().getTextFrame();
            } else {
                if (drawingMLChartImporter.getAncestor().equals("catAx") || drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                            drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                            drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    frameDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(
                            drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
                } else {
                    // Returns before changing anything, so an unsupported title ancestor leaves
                    // its frame untouched.
                    return null;
                }
            }
            effectFormat = frameDoc.getFramePattern();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                frameDoc.setFramePattern(effectFormat);
            }    
            frameDoc.setPictureFormat(pictureFormat);
            
            // set default area option 
            if (frameDoc.getFrameAreaFormat() == null) {
                frameDoc.setFrameAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(frameDoc.
                        getFrameAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("dLbls") || drawingMLChartImporter.getParent().equals("dLbl")) {
            short dataPointIndex = -1;
            if (drawingMLChartImporter.getParent().equals("dLbls")) {
                dataPointIndex = -1;
            } else {
                dataPointIndex = drawingMLChartImporter.axisInformation.currentDataIdx;
            }

            // Label text is found or created as in the line step before its frame gets the fill
            // effect.
            TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, dataPointIndex);
            if (textDoc == null) {
                textDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4, 
                        (short)(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1), dataPointIndex);
            }

            effectFormat = textDoc.getTextFrame().getFramePattern();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                textDoc.getTextFrame().setFramePattern(effectFormat);
            }    
            textDoc.getTextFrame().setPictureFormat(pictureFormat);
            
            // set default area option 
            if (textDoc.getTextFrame().getFrameAreaFormat() == null) {
                textDoc.getTextFrame().setFrameAreaFormat(makeDefaultAreaFormatRec());
            } else {
                DrawingMLChartImporter.setAreaFormatDefaultParameter(textDoc.getTextFrame().
                        getFrameAreaFormat());
            }

        } else if (drawingMLChartImporter.getParent().equals("upBars") || drawingMLChartImporter.getParent().equals("downBars")) { 
            // up/downBar has only one formatting parameter for both fill area and serial line (CT_DOwnBars)
            DropBarDoc dropBarDoc = null;
            // Drop bars get neither a picture record nor a default area format here, only their
            // fill effect record.
            if (drawingMLChartImporter.getParent().equals("upBars")) {
                dropBarDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                        drawingMLChartImporter.axisInformation.chartOrder).getUpDropBar();
            } else {
                dropBarDoc = drawingMLChartImporter.chartDoc.getChartFormatDoc(
                        drawingMLChartImporter.axisInformation.chartOrder).getDownDropBar();
            }
            effectFormat = dropBarDoc.getDropBarFillEffectFormat();
            if (effectFormat == null) {
                effectFormat = new FillEffectFormat();
                dropBarDoc.setDropBarFillEffectFormat(effectFormat);
            }    

        } else {
            return null;
        }
        
        // The returned object is the one attached to the document, so callers change the chart
        // directly through it.
        return effectFormat;
    }
}
