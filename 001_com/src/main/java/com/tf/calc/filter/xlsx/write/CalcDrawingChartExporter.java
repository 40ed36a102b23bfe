/*
 * Builds the DrawingML chart part for one chart and keeps it in memory as UTF-8 bytes. The chart
 * comes either from a chart sheet or from the host object of a shape. The constructor resolves the
 * chart document and its chart groups. doExport then writes the chartSpace element in order
 * (title, optional 3D view and walls, plot area, legend, frame shape properties, text properties,
 * user shapes), handing each section to a dedicated exporter that writes into the same
 * PrintWriter. User-shape drawings and images become child parts through addChild, and rid holds
 * the last relationship id assigned. Image and chart lookups search this part's children first and
 * then defer to the parent DrawingExporter.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * calcChart를 작성하기 위한 part
 */
public final class CalcDrawingChartExporter extends ParentPartExporter implements
        IChartHandler,
        IChartImageExporter,
        IFormulaProvider,
        IImageHandler {
    
    /**
     * Part number used only by getName to form the file name.
     */
    private int id;
    private IShape shape;
    private CVSheet sheet;
    /**
     * Owning drawing exporter. It also serves as the formula provider and as the fallback for
     * image and chart lookups, and its own parent supplies the drawing count in writeUserShapes.
     */
    DrawingExporter parent;
    private IFormulaProvider formulaProvider;
    /**
     * Starts at 1 and is overwritten by writeUserShapes and writeImageElement, so getRID reports
     * whichever relationship was assigned last.
     */
    private int rid;
    /**
     * Set only when doExport finishes writing, so getContents must be called after doExport and
     * before clearContents.
     */
    private byte[] contents;

    // 챠트문서
    private ChartDoc chartDoc;
    /**
     * Chart group at index 0. Most section exporters receive it as the group to draw from.
     */
    private ChartGroupDoc firstGroupDoc;
    /**
     * First chart format of the first group. doExport uses it to detect a pie chart and read its
     * start angle.
     */
    private ChartFormatDoc defaultChartFormatDoc;
    /**
     * Assigned only when the chart has a group count other than one.
     */
    private ChartGroupDoc secondGrouDoc;
    /**
     * Not assigned in this class. Whatever value it holds is passed to the ChartDrawingExporter
     * created for user shapes.
     */
    Rectangle hostControlShapeBounds;

    /**
     * @param id part 인식자
     * @param shape 내장되는 shape
     * @param sheet 내장되는 sheet
     * @param parent 부모 DrawingExporter 
     */
    public CalcDrawingChartExporter(int id, String partName, IShape shape, CVSheet sheet, DrawingExporter parent) {
        // Besides storing its arguments, the constructor resolves the chart document right away,
        // so every later call works on the same ChartDoc and groups.
        super(partName);
        this.id = id;
        this.shape=shape;
        this.sheet = sheet;
        this.parent = parent;
        // formula 처리를 위해 
        formulaProvider = parent;
        this.rid = 1;
        
        
        // Sheet type 2 marks a chart sheet that owns its chart directly. Any other sheet needs the
        // shape to be a CVHostControlShape, otherwise the cast throws ClassCastException.
        if (this.sheet.getSheetType()==2) { // chart sheet인 경우
            chartDoc = this.sheet.getChartDoc4ChartSheet();
        } else { // 기본 sheet 인 경우 shape의 챠트 object를 사용
            chartDoc = (ChartDoc) ((CVHostControlShape) this.shape).getHostObj();
        }
        // Both branches read group 0 and its format 0. The else branch also reads group 1, so any
        // count other than exactly one is treated as having a second group.
        if(chartDoc.getChartGroupList().size() == 1){ // 그럼 primary group
            
            firstGroupDoc = chartDoc.getChartGroupAt(0);
            defaultChartFormatDoc = (ChartFormatDoc) firstGroupDoc.getChartFormatList().get(0);
        } else { // 그럼 두개..
            
            firstGroupDoc = chartDoc.getChartGroupAt(0); // 첫번째 group
            defaultChartFormatDoc = (ChartFormatDoc) firstGroupDoc.getChartFormatList().get(0);// 첫번째 group의 첫번째 format
            secondGrouDoc = chartDoc.getChartGroupAt(1); // 두번째 그룹
        }
    }
    
    /**
     * Returns true even when UTF-8 is reported unsupported. In that case the error is logged and
     * contents keeps its previous value.
     */
    public final boolean doExport() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            OutputStreamWriter sw = new OutputStreamWriter(out, "UTF-8");
            // The writer is buffered, so nothing reaches the byte stream until pw.close() flushes
            // it. That is why toByteArray is called only after the close.
            PrintWriter pw = new PrintWriter(new BufferedWriter(sw));
            
            pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
            pw.print("<c:chartSpace " +
                    "xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" " +
                    "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" " +
                    "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
            // The editing language is written before c:chart because lang is a chartSpace-level
            // element.
            pw.print("<c:lang val=\"" + XlsxWriteUtil.getEditingLanguage() + "\"/>");
            pw.print("<c:chart>");
            
            
            // title
            if (chartDoc.getChartTitle() != null) {
                new CalcDrawingChartTitleExporter(chartDoc.getChartTitle(), chartDoc, firstGroupDoc, sheet, this, pw).writeElement();
            }
            

            // view3D
            final boolean is3DChart = XlsxWriteUtil.is3DChart(chartDoc, firstGroupDoc);
            // Only 3D charts get view3D, floor and walls. The 3D option record is read from the
            // first group.
            if (is3DChart) {
                
                final _3DRec _3d = firstGroupDoc.get3DOption();
                final boolean perspective = _3d.isPerspective();
                AxisDoc categoryAxis = firstGroupDoc.getCategoryAxis();
                AxisDoc valueAxis = firstGroupDoc.getValueAxis();
                // view3D, floor, sideWall, backWall
                pw.print("<c:view3D>");
                {
                    // The (int) casts drop any fractional part of the stored angles, depth and
                    // distance before they are written as attribute values.
                    pw.print("<c:rotX val=\"" + (int) _3d.getElevationAngle() + "\"/>");
                    // hPercent is written only when auto 3D scaling is on. Otherwise the element
                    // is omitted.
                    if (_3d.isAuto3DScaling()) {
                        pw.print("<c:hPercent val=\"100\"/>");
                    }
                    // pie chart인 경우 시작 각도를 rotY로 사용
                    if (XlsxWriteUtil.getChartType(defaultChartFormatDoc, firstGroupDoc) == 4) {
                        pw.print("<c:rotY val=\"" + (int) ((PieRec) defaultChartFormatDoc.getChartTypeRec()).getStartAngle() + "\"/>");
                    } else {
                        pw.print("<c:rotY val=\"" + (int) _3d.getRotationAngle() + "\"/>");
                    }

                    pw.print("<c:depthPercent val=\"" + (int) _3d.getDepth() + "\"/>");
                    // With perspective on, the distance is written and rAngAx is 0. Without it,
                    // rAngAx is 1 and no perspective element appears.
                    if (perspective) {
                        pw.print("<c:perspective val=\"" + (int) _3d.getDistance() + "\"/>");
                        pw.print("<c:rAngAx val=\"0\"/>");
                    } else {
                        pw.print("<c:rAngAx val=\"1\"/>");
                    }
                }
                pw.print("</c:view3D>");

                // floor를 작성하는 경우
                if (XlsxWriteUtil.isWritableFloorFor3D(firstGroupDoc)) {
                    AreaFormatRec areaFormat = valueAxis.get3DAreaFormat();
                    AxisLineDoc axisLine = valueAxis.get3DLine();
                    FillEffectFormat fillEffectFormat = valueAxis.get3DFillFormat();

                    // area format+axis line도 있어야 작성할 수 있다.
                    if (areaFormat != null && axisLine != null) {
                        LineFormatRec lineFormat = null;

                        if (axisLine != null) {
                            lineFormat = axisLine.getLineFormat();
                        }

                        pw.print("<c:floor>");
                        {
                            // An automatic or missing area format falls back to the default 3D
                            // area format. An automatic or missing line format falls back to the
                            // default 3D area line format.
                            AreaFormatRec areaFormatRec = (areaFormat == null || areaFormat.isAutomaticFormat()) ? CalcDefaultShapePropertiesManager
                                    .get3DAreaAreaFormat()
                                    : areaFormat;
                            LineFormatRec lineFormatRec = (lineFormat == null || lineFormat.isLineAuto()) ? CalcDefaultShapePropertiesManager
                                    .ge3DAreaLineFormat()
                                    : lineFormat;
                            final CalcDrawingChartElementShapePropertiesExporter negativeShapePropertiesExporter =
                                    new CalcDrawingChartElementShapePropertiesExporter(this, areaFormatRec, lineFormatRec, chartDoc, firstGroupDoc, sheet, pw);
                            // Floors and walls use line weight type 5, while the chart frame below
                            // uses type 3.
                            negativeShapePropertiesExporter.lineWeightType = 5;
                            negativeShapePropertiesExporter.fillEffectFormat = fillEffectFormat;
                            negativeShapePropertiesExporter.writeElement();
                        }
                        pw.print("</c:floor>");
                    }
                }

                // sideWall를 작성하는 경우
                if (XlsxWriteUtil.isWritableFloorFor3D(firstGroupDoc)) {
                    AreaFormatRec areaFormat = categoryAxis.get3DAreaFormat();
                    AxisLineDoc axisLine = categoryAxis.get3DLine();
                    FillEffectFormat fillEffectFormat = categoryAxis.get3DFillFormat();

                    // area format+axis line도 있어야 작성할 수 있다.
                    if (areaFormat != null && axisLine != null) {
                        LineFormatRec lineFormat = null;

                        if (axisLine != null) {
                            lineFormat = axisLine.getLineFormat();
                        }

                        pw.print("<c:sideWall>");
                        {
                            AreaFormatRec areaFormatRec = (areaFormat == null) ? CalcDefaultShapePropertiesManager
                                    .get3DAreaAreaFormat() : areaFormat;

                            // 자동 서식이면 default 서식에 pattern none을 설정
                            if (areaFormat != null && areaFormat.isAutomaticFormat()) {
                                areaFormatRec = CalcDefaultShapePropertiesManager.get3DAreaAreaFormat();
                                areaFormatRec.setPattern((short) 0);
                            }

                            LineFormatRec lineFormatRec = (lineFormat == null || lineFormat.isLineAuto()) ? CalcDefaultShapePropertiesManager
                                    .ge3DAreaLineFormat()
                                    : lineFormat;
                            final CalcDrawingChartElementShapePropertiesExporter negativeShapePropertiesExporter =
                                    new CalcDrawingChartElementShapePropertiesExporter(this, areaFormatRec, lineFormatRec, chartDoc, firstGroupDoc, sheet, pw);
                            negativeShapePropertiesExporter.lineWeightType = 5;
                            negativeShapePropertiesExporter.fillEffectFormat = fillEffectFormat;
                            negativeShapePropertiesExporter.writeElement();
                        }
                        pw.print("</c:sideWall>");
                    }
                }

                // backWall를 작성하는 경우
                if (XlsxWriteUtil.isWritableFloorFor3D(firstGroupDoc)) {
                    AreaFormatRec areaFormat = categoryAxis.get3DAreaFormat();
                    AxisLineDoc axisLine = categoryAxis.get3DLine();
                    FillEffectFormat fillEffectFormat = categoryAxis.get3DFillFormat();

                    // area format+axis line도 있어야 작성할 수 있다.
                    if (areaFormat != null && axisLine != null) {
                        LineFormatRec lineFormat = null;

                        if (axisLine != null) {
                            lineFormat = axisLine.getLineFormat();
                        }

                        pw.print("<c:backWall>");
                        {
                            AreaFormatRec areaFormatRec = (areaFormat == null) ? CalcDefaultShapePropertiesManager
                                    .get3DAreaAreaFormat() : areaFormat;

                            // 자동 서식이면 default 서식에 pattern none을 설정
                            if (areaFormat != null && areaFormat.isAutomaticFormat()) {
                                areaFormatRec = CalcDefaultShapePropertiesManager.get3DAreaAreaFormat();
                                areaFormatRec.setPattern((short) 0);
                            }

                            LineFormatRec lineFormatRec = (lineFormat == null || lineFormat.isLineAuto()) ? CalcDefaultShapePropertiesManager
                                    .ge3DAreaLineFormat()
                                    : lineFormat;
                            final CalcDrawingChartElementShapePropertiesExporter negativeShapePropertiesExporter =
                                    new CalcDrawingChartElementShapePropertiesExporter(this, areaFormatRec, lineFormatRec, chartDoc, firstGroupDoc, sheet, pw);
                            negativeShapePropertiesExporter.lineWeightType = 5;
                            negativeShapePropertiesExporter.fillEffectFormat = fillEffectFormat;
                            negativeShapePropertiesExporter.writeElement();
                        }
                        pw.print("</c:backWall>");
                    }
                }
            }


            // plotArea
            {
                // The plot area is always written. It receives formulaProvider (the parent) so
                // that series references can be unparsed into formulas.
                final CalcDrawingChartPlotAreaExporter exporter = new CalcDrawingChartPlotAreaExporter(formulaProvider, this, chartDoc, firstGroupDoc, shape, sheet, pw);
                exporter.writeElement();
            }

            // legend
            if (chartDoc.getLegendDoc() != null) {
                final CalcDrawingChartLegendExporter exporter = new CalcDrawingChartLegendExporter(this, chartDoc, sheet, firstGroupDoc, pw);
                exporter.writeElement();
            }

            // end of chart
            pw.print("</c:chart>");
            
            // spPr
            {
                AreaFormatRec areaFormat = null;
                LineFormatRec lineFormat = null;
                FillEffectFormat fillEffectFormat = null;
                boolean shadow = false;
                {
                    // The chart frame supplies the outer area, line, pattern fill and shadow of
                    // the whole chart space.
                    FrameDoc chartFrame = chartDoc.getChartPreface().getChartFrame();

                    // Without a frame, the defaults are given pattern 0 and line pattern 5 and are
                    // marked non-automatic. The non-automatic flag keeps the fallback below from
                    // replacing them with the plot-area defaults.
                    if (chartFrame != null) {
                        areaFormat = chartFrame.getFrameAreaFormat();
                        lineFormat = chartFrame.getFrameLineFormat();
                        fillEffectFormat = chartFrame.getFramePattern();
                        shadow = chartFrame.hasShadow();
                    } else {
                        // chart frame 없는 경우 default 설정
                        areaFormat = CalcDefaultShapePropertiesManager.get3DAreaAreaFormat();
                        areaFormat.setPattern((short) 0);
                        areaFormat.setAutomaticFormat(false);
                        lineFormat = CalcDefaultShapePropertiesManager.getDefaultPlotAreaOutLineFormat();
                        lineFormat.setLinePattern((short) 5);
                        lineFormat.setLineAuto(false);
                    }
                }

                AreaFormatRec areaFormatRec = areaFormat;
                LineFormatRec lineFormatRec = lineFormat;
                // Only an automatic or missing frame format is replaced. For example, a frame
                // whose area format is automatic gets the default plot-area area format, while a
                // non-automatic one is written as is.
                areaFormatRec = areaFormatRec == null || areaFormatRec.isAutomaticFormat() ? CalcDefaultShapePropertiesManager
                        .getDefaultPlotAreaAreaFormat()
                        : areaFormatRec;
                lineFormatRec = lineFormatRec == null || lineFormatRec.isLineAuto() ? CalcDefaultShapePropertiesManager
                        .getDefaultPlotAreaOutLineFormat()
                        : lineFormatRec;
                final CalcDrawingChartElementShapePropertiesExporter shapePropertiesExporter = new CalcDrawingChartElementShapePropertiesExporter(this, areaFormatRec, lineFormatRec, chartDoc, firstGroupDoc, sheet, pw);
                shapePropertiesExporter.lineWeightType = 3;
                // The shadow flag is set only when the frame reports one, so a missing frame
                // always exports without shadow.
                if (shadow) {
                    shapePropertiesExporter.hasShadow = true;
                }
                shapePropertiesExporter.fillEffectFormat = fillEffectFormat;
                shapePropertiesExporter.writeElement();
            }
            
            // txPr
            {
                final CVSheet sheet = this.sheet;
                // The chart-wide text properties are written as txPr, with the two null arguments
                // passed where a text source would go.
                final CalcDrawingChartTextPropertiesExporter exporter = new CalcDrawingChartTextPropertiesExporter("txPr", null, null, sheet, chartDoc, firstGroupDoc, pw);
                exporter.writeElement();
            }
            
            // userShapes
            writeUserShapes(pw);
            
            pw.print("</c:chartSpace>");
            pw.close();
            this.contents = out.toByteArray();
            return true;
        } catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return true;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    private void writeUserShapes(final PrintWriter pw) {
        // Only CVCalcChartDoc charts can carry embedded drawings. Other chart documents produce no
        // userShapes element.
        if (!(chartDoc instanceof CVCalcChartDoc)) {
            return ;
        }
        final CVCalcChartDoc calcChartDoc = (CVCalcChartDoc) chartDoc;
        if (calcChartDoc.getDrawingContainer() != null) {
            // The new drawing is numbered one past the grandparent's drawing count. For example, 3
            // existing drawings give id 4.
            final int id = this.parent.parent.getDrawingCount() + 1;
            final ChartDrawingExporter drawingExporter = new ChartDrawingExporter(null, this, sheet, id, "xl/drawings", hostControlShapeBounds);
            final IShapeList shapeList = calcChartDoc.getDrawingContainer().getShapeList();
            for (int i=0; i<shapeList.size(); i++) {
                drawingExporter.addShape(shapeList.get(i));
            }
            // addChild registers the drawing relative to this part's path and returns its
            // relationship number. The drawing is exported after registration, and its number is
            // stored in rid and written as, for example, rId2 for relId 2.
            final int relId = addChild(drawingExporter, this.getPath() + "/");
            drawingExporter.doExport();
            this.rid = relId;
            pw.print("<c:userShapes r:id=\"rId" + relId + "\"/>");
        }
    }

    /**
     * Returns 1 unless writeUserShapes or writeImageElement assigned a newer relationship id.
     */
    public final int getRID() {
        return this.rid;
    }

    @Override
    protected String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";
    }

    @Override
    public final void clearContents() {
        contents = null;
    }

    public final InputStream getContents() {
        return  new ByteArrayInputStream( contents);
    }

    /**
     * For example, id 3 produces chart3.xml.
     */
    public final String getName() {
        return "chart" + id + ".xml";
    }

    /**
     * Returns the chart relationship type URI, or null after logging if the URI fails to parse.
     */
    public final URI getType() {
        URI uri = null;
        try {
            uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return uri;
    }

    /**
     * Removes the first match of path from the full part name (replaceFirst treats path as a
     * regular expression), then replaces the first "xl" with "..". For example, if the full name
     * is /xl/charts/chart1.xml and path is "/", the result is ../charts/chart1.xml.
     */
    public final URI getPathForRelsTarget(String path) {
        URI uri = null;
        String strPath = this.getFullName().toString().replaceFirst(path, "").replaceFirst("xl", "..");
        try {
            uri = new URI(strPath);
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return uri;
    }

    // IChartImageExporter
    public final void findImageExporter(List<ImageExporter> list) {
        // Searches nothing unless the parent is an IImageHandler and this part has children.
        if (!(parent instanceof IImageHandler) || children == null) {
            return ;
        }
        
        // Image exporters already in the list are not added again. Children that are themselves
        // image handlers are searched recursively, so images under the user-shape drawing are
        // found as well.
        for (final IOPCExportable exportable : children) {
            if (exportable instanceof ImageExporter && !list.contains(exportable)) {
                list.add((ImageExporter)exportable);
            } else if (exportable instanceof IImageHandler) {
                ((IImageHandler) exportable).findImageExporter(list);
            }
        }
    }
    
    /**
     * Matches by object identity with the picture. This part's own children are checked first, and
     * only then is the parent asked. The result is null when the parent is not an IImageHandler.
     */
    public final ImageExporter get(final TFPicture pic) {
        ImageExporter imgExporter = null;
        if (parent instanceof IImageHandler) {
            if (children != null ) {
                for (final IOPCExportable exportable : children) {
                    if (exportable instanceof ImageExporter) {
                        final ImageExporter img = (ImageExporter) exportable;
                        if (img.pic == pic) {
                            imgExporter = img;
                            return imgExporter;
                        }
                    }
                }
            }
            
            imgExporter = ((IImageHandler) parent).get(pic);
        }
        return imgExporter;
    }

    // IChartHandler
    public final void findChartExporter(List<CalcDrawingChartExporter> list) {
        // Collects only direct child chart exporters and does not recurse into deeper children.
        if (!(parent instanceof IChartHandler) || children == null) {
            return ;
        }
        
        for (final IOPCExportable exportable : children) {
            if (exportable instanceof CalcDrawingChartExporter) {
                list.add((CalcDrawingChartExporter)exportable);
            }
        }
    }
    
    /**
     * Counts chart exporters among this part's children and adds the parent's count. For example,
     * 1 child chart with a parent count of 2 gives 3. The result is 0 when the parent is not an
     * IChartHandler.
     */
    public final int getChartCount() {
        int length = 0;
        if (parent instanceof IChartHandler) {
            if (children != null) {
                for (final IOPCExportable exportable : children) {
                    if (exportable instanceof CalcDrawingChartExporter) {
                        ++length;
                    }
                }
            }
            length += parent.getChartCount();
        }
        return length;
    }

    // IFormulaProvider
    public final CVFormulaUnparser getFormulaUnparser() {
        return parent.getFormulaUnparser();
    }
    
    /**
     * Sets rid to the relationship from this chart part to the picture's image part, creating that
     * image part if no exporter yet holds the picture.
     */
    public final void writeImageElement(TFPicture picture) {
        final ImageExporter exporter = get(picture);
        if (exporter == null) {
            // A new image is placed under xl/media, tagged with this sheet's index, and numbered
            // one past the parent's image count. It is registered as a child before being
            // exported, and its relationId is set to that registration's id.
            ImageExporter export = new ImageExporter("xl/media", sheet.getSheetIndex(), parent.getImageCount()+1, picture, false);
            int r = addChild(export, getPath()+"/");
            export.doExport();
            this.rid = r;
            export.relationId = rid;
        } else {
            // 다른 sheet에 속한 image이면 관계를 새로 추가한다.
            if (exporter.containerId != sheet.getSheetIndex()) {
                this.rid = addChild(exporter, getPath()+"/");
            } else {
                this.rid = exporter.relationId;
            }
        }
    }

    /**
     * Returns only ChartDrawingExporter children, which are the drawings created by
     * writeUserShapes, and does not consult the parent.
     */
    public final void findDrawingExporter(List<DrawingExporter> list) {
        if (children == null) {
            return ;
        }
        
        for (final IOPCExportable exportable : children) {
            if (exportable instanceof ChartDrawingExporter) {
                list.add((DrawingExporter)exportable);
            }
        }
    }
}
