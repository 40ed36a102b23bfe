/*
 * Draws a sheet's drawing layer: either one chart filling a chart sheet, or the sheet's floating
 * shapes, embedded charts and selection frames. Property-change events refresh the visible row and
 * column infos through refreshViewInfos, may empty the chart picture cache, and request a redraw.
 * onDraw then reads those infos, the view guide's zoom and scroll, and the sheet's shape list.
 * Charts are recorded once into Picture objects keyed by their ChartDoc and replayed under a
 * translation. Other shapes get screen bounds from their cell anchors and a twip rectangle built
 * from per-index twip caches, and both are handed to a renderer from the factory.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

import android.content.Context;

import java.beans.PropertyChangeEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * sheet, viewGuide, position and the first row and column offsets are dereferenced without null
 * checks by refreshViewInfos and onDraw, so they must be set before the first size change or draw.
 */
public class ShapeLayerView extends View implements ICalcView {

    public ShapeLayerView(Context context) {
        super(context);
    }
    
    private ShapeRendererFactory shapeRendererFactory;
    
    private CVSheet sheet;
    private SheetViewGuide viewGuide;
    /**
     * Pane index passed to the view guide for every x/y lookup and for the row and column info
     * queries.
     */
    private int position;

    private RowViewInfos rowInfos;
    private ColViewInfos colInfos;
    /**
     * First visible row and column with their offsets; their index fields are the lower culling
     * limits in onDraw and the start points for refreshViewInfos.
     */
    private CellOffset.Row firstRowOffset;
    private CellOffset.Col firstColOffset;
    
    /**
     * Scratch objects reused for every shape in every draw; their contents are overwritten on each
     * use, so nothing may keep a reference to them across shapes.
     */
    private Rect tempRect = new Rect();
    private RectF tempRectF = new RectF();
    private Matrix tempMatrix = new Matrix();
    
    /**
     * When true the sheet is a chart sheet, and onDraw paints only the chart from
     * getChartDoc4ChartSheet, ignoring the shape list.
     */
    private boolean chartType;
    /**
     * Recorded chart pictures keyed by ChartDoc, shared by the chart-sheet and embedded-chart
     * paths; propertyChange empties it on zoom, hidden-attribute, size, cell-data, shift and
     * active-sheet events.
     */
    private AbstractMap<ChartDoc, Picture> chartCache = new HashMap<ChartDoc, Picture>();
    /**
     * Unzoomed chart-sheet size, multiplied by zoomFactor to size the picture; for example 800 by
     * 600 at zoom 1.5 records a 1200 by 900 picture.
     */
    private int chartSheetWidth;
    private int chartSheetHeight;

    /**
     * Whether selected shapes get the two selection rectangles; toggled only by the cheeeeeezzzzze
     * event.
     */
    private boolean drawsSelection;
    private Paint selectionPaint;
    private Paint selectionLinePaint;

    /**
     * Cached start positions in twips per column and per row index, reused across draws;
     * propertyChange does not clear them, and temp serves as the lookup probe for indexOf.
     */
    private List<TwipValue> cTwips = new ArrayList<TwipValue>();
    private List<TwipValue> rTwips = new ArrayList<TwipValue>();
    private transient TwipValue temp = new TwipValue(0, 0);
    
    /**
     * Only the width and height of bounds are used, so the picture is recorded with its origin at
     * 0,0 and the caller must translate the canvas to place it.
     */
    private static Picture buildChartCache(CVSheet sheet, ChartDoc chartDoc, Rect bounds) {
        Picture picture = new Picture();
        
        AndroidChartViewPainter chartPainter = new AndroidChartViewPainter(chartDoc, sheet, sheet);
        chartPainter.setupChart();
        
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        
        Canvas cacheCanvas = picture.beginRecording(width, height);
        chartPainter.paintChart(cacheCanvas, 0, 0, width, height);
        picture.endRecording();
        
        return picture;
    }

    /**
     * Returns nTwip plus the print distance, converted from pixels to twips, from column nIndex to
     * column oIndex at offset oOffs; onDraw passes a cached column as the base so only the gap
     * past it is measured.
     */
    private int getColTwipInPrint(int oIndex, int oOffs,
            int nIndex, int nTwip, float zoom) {
        return CVUnitConverter.pixelToTwip(
            (int) CVShapeBounds.calcXInPrint(nIndex, oIndex, oOffs, sheet, zoom)) + nTwip;
    }

    /**
     * Row counterpart of getColTwipInPrint: the cached twip of row nIndex plus the converted print
     * distance to row oIndex at offset oOffs.
     */
    private int getRowTwipInPrint(int oIndex, int oOffs,
            int nIndex, int nTwip, float zoom) {
        return (int) CVUnitConverter.pixelToTwip(
            CVShapeBounds.calcYInPrint(nIndex, oIndex, oOffs, sheet, zoom)) + nTwip;
    }
    
    /**
     * Recomputes which rows and columns fit in w by h from the first offsets; onDraw reads the
     * last entries of these lists as the upper culling limits.
     */
    private void refreshViewInfos(int w, int h) {
        final SheetViewGuide viewGuide = this.viewGuide;
        rowInfos = viewGuide.getRowInfos(this.position, h, firstRowOffset);
        colInfos = viewGuide.getColInfos(this.position, w, firstColOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Chart-sheet path: one chart, cached at the current zoom and shifted by the scroll
        // position.
        if (chartType) {
            CalcViewerActivity activity = (CalcViewerActivity)getContext();
            // Nothing is drawn while the activity's loading index is still below this sheet's
            // index.
            if (activity.getCurrentLoadingSheet() < this.sheet.getSheetIndex()) {
                return;
            }
            final CVSheet sheet = this.sheet;
            final SheetViewGuide viewGuide = this.viewGuide;
            ChartDoc chartDoc = sheet.getChartDoc4ChartSheet();
            if (chartDoc != null) {
                // A picture built at one zoom stays cached until a zoom event clears the map, and
                // the next draw rebuilds it at the new size.
                Picture picture = chartCache.get(chartDoc);
                if (picture == null) {
                    float zoom = viewGuide.zoomFactor;
                    int w = (int)(chartSheetWidth  * zoom);
                    int h = (int)(chartSheetHeight * zoom);
                    Rect bounds = tempRect;
                    bounds.set(0, 0, w, h);
                    picture = buildChartCache(sheet, chartDoc, bounds);
                    chartCache.put(chartDoc, picture);
                }
                        
                // Scroll offsets are read from slot 1 of the view guide's arrays.
                int sx = viewGuide.scrollX[1];
                int sy = viewGuide.scrollY[1];
                // Draws when either scroll coordinate lies within the picture's extent; the save
                // and restore keep the translation from leaking into later drawing.
                if (sx <= picture.getWidth() || sy <= picture.getHeight()) {
                    canvas.save(Canvas.MATRIX_SAVE_FLAG);
                    canvas.translate(-sx, -sy);
                    picture.draw(canvas);
                    canvas.restore();
                }
            }
        } else {
            final SheetViewGuide viewGuide = this.viewGuide;
            final CVSheet sheet = this.sheet;
            IShapeList shapeList = sheet.getShapeList();
            int count = shapeList.size();
            // An empty shape list draws nothing, including no selection frames.
            if (count > 0) {
                ShapeRendererFactory shapeRendererFactory = this.shapeRendererFactory;
                
                Rect bounds = tempRect;
                RectF boundsF = tempRectF;
                Matrix matrix = tempMatrix;
                
                float zoom = viewGuide.zoomFactor;
                // Visible index range used to skip unrotated shapes whose anchor rectangle lies
                // wholly outside it.
                int firstRow = this.firstRowOffset.index;
                int lastRow = ((RowViewInfo) rowInfos.getLastInfo()).index;
                int firstCol = this.firstColOffset.index;
                int lastCol = ((ColViewInfo) colInfos.getLastInfo()).index;
                int pos = this.position;
                boolean drawSelection = this.drawsSelection;
                
                for (int i = 0; i < count; i++) {
                    IShape shape = shapeList.get(i);
                    // shapes belonging to a cell comment are skipped
                    if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null) {
                        continue;
                    }
                    
                    // Any non-zero rotation sends the shape through the rotated-bounds test
                    // further down instead of the index test.
                    boolean rotated = (shape.getRotation() != 0d);
                    
                    CVShapeBounds shapeBounds = (CVShapeBounds)shape.getBounds();
                    CVRCBounds rcBounds = shapeBounds.getRcBounds();
                    
                    int col1, row1, col2, row2;
                    if (rotated) {
                        // when the shape is rotated, the row/column bounds can't be used for culling.
                        col1 = rcBounds.col1;
                        row1 = rcBounds.row1;
                        col2 = rcBounds.col2;
                        row2 = rcBounds.row2;
                    } else {
                        col1 = rcBounds.col1;
                        row1 = rcBounds.row1;
                        // A shape starting right of the last visible column or below the last
                        // visible row cannot reach the view.
                        if (row1 > lastRow || col1 > lastCol) {
                            continue;
                        }
                        col2 = rcBounds.col2;
                        row2 = rcBounds.row2;
                        // A shape ending left of the first visible column or above the first
                        // visible row cannot reach the view either.
                        if (row2 < firstRow || col2 < firstCol) {
                            continue;
                        }
                    }
                    
                    final int x1 = viewGuide.getXOnView(pos, col1);
                    final int y1 = viewGuide.getYOnView(pos, row1);
                    final int colWidth1 = viewGuide.getColWidth(col1, false);
                    final int rowHeight1 = viewGuide.getRowHeight(row1, false);
                    // Column offsets are in 1/1024 of the column width and row offsets in 1/256 of
                    // the row height; a 64-pixel column with colOffset1 512 adds 32 pixels, and a
                    // 20-pixel row with rowOffset1 128 adds 10.
                    bounds.left = x1 + ((colWidth1 * rcBounds.colOffset1) >> 10);
                    bounds.top = y1 + ((rowHeight1 * rcBounds.rowOffset1) >> 8);
                    
                    final int x2 = viewGuide.getXOnView(pos, col2);
                    final int y2 = viewGuide.getYOnView(pos, row2);
                    final int colWidth2 = viewGuide.getColWidth(col2, false);
                    final int rowHeight2 = viewGuide.getRowHeight(row2, false);
                    bounds.right = x2 + ((colWidth2 * rcBounds.colOffset2) >> 10);
                    bounds.bottom = y2 + ((rowHeight2 * rcBounds.rowOffset2) >> 8);
                    
                    // Rotates the rectangle about its centre and culls the rotated box against the
                    // view size; matrix keeps this rotation for the selection frame drawn below.
                    if (rotated) {
                        boundsF.set(bounds);
                        matrix.reset();
                        matrix.postRotate((float)shape.getRotation(), boundsF.centerX(), boundsF.centerY());
                        matrix.mapRect(boundsF);
                        if (boundsF.right < 0 || boundsF.bottom < 0
                              || boundsF.left > getWidth() || boundsF.top > getHeight()) {
                            continue;
                        }
                    } 
                    
                    if (shape instanceof CVHostControlShape) {
                        IHostObj hostObj = ((CVHostControlShape)shape).getHostObj();
                        // Host controls without a host object, and autofilter controls, draw
                        // nothing and get no selection frame.
                        if (hostObj == null || hostObj instanceof CVAutoFilter) {
                            continue;
                        }
                        // An embedded chart is drawn only once the loading index has reached this
                        // sheet; other host objects draw nothing here, though a selection frame
                        // may still follow.
                        if (hostObj instanceof ChartDoc
                                && ((CalcViewerActivity)getContext()).getCurrentLoadingSheet() >= sheet.getSheetIndex()) {
                            ChartDoc chartDoc = (ChartDoc)hostObj;
                            Picture picture = chartCache.get(chartDoc);
                            if (picture == null) {
                                // Recorded at the shape's current on-screen size; that picture is
                                // reused until one of the listed events empties the cache.
                                picture = buildChartCache(sheet, chartDoc, bounds);
                                chartCache.put(chartDoc, picture);
                            }

                            canvas.save(Canvas.MATRIX_SAVE_FLAG);
                            canvas.translate(bounds.left, bounds.top);
                            picture.draw(canvas);
                            canvas.restore();
                        }
                    } else {
                        // Ordinary shapes get a renderer and, besides their screen bounds, a
                        // rectangle in twips at zoom 1 measured from the sheet origin.
                        IShapeRenderer<?> shapeRenderer = shapeRendererFactory.createShapeRenderer(shape);
                        
                        int ti;
                        int twip_col1;
                        TwipValue tValue = null;
                        {
                            // Finds the twip start of col1: an exact cached entry is reused;
                            // otherwise the list is scanned backwards for the last entry with a
                            // smaller index, and only the gap from it is measured.
                            temp.index = ti = col1;
                            int tIndex = cTwips.indexOf(temp);
                            if (tIndex < 0) {
                                boolean b = false;
                                int j = cTwips.size() - 1;
                                for (; j >= 0; j--) {
                                    final TwipValue tmp = cTwips.get(j);
                                    if (tmp.index < ti) {
                                        b = true;

                                        int twip = tmp.twip;
                                        twip_col1 = getColTwipInPrint(ti, 0, tmp.index, twip, 1f);
                                        tValue = new TwipValue(ti, twip_col1);
                                        // The new entry goes right after that smaller entry, so an
                                        // ascending run stays ascending.
                                        cTwips.add(j + 1, tValue);

                                        break;
                                    }
                                }
                                if (!b) {
                                    // With no smaller cached index, the distance is measured from
                                    // column 0 and the entry is appended at the end.
                                    twip_col1 = getColTwipInPrint(ti, 0, 0, 0, 1f);
                                    tValue = new TwipValue(ti, twip_col1);
                                    cTwips.add(tValue);
                                }
                            } else {
                                tValue = cTwips.get(tIndex);
                            }
                        }
                        
                        int tj;
                        int twip_row1;
                        TwipValue rValue = null;
                        {
                            // Same lookup and insertion for the start of row1 in rTwips.
                            temp.index = tj = row1;
                            int rIndex = rTwips.indexOf(temp);
                            if (rIndex < 0) {
                                boolean b = false;
                                int j = rTwips.size() - 1;
                                for (; j >= 0; j--) {
                                    final TwipValue tmp = rTwips.get(j);
                                    if (tmp.index < tj) {
                                        b = true;

                                        int twip = tmp.twip;
                                        twip_row1 = getRowTwipInPrint(tj, 0, tmp.index, twip, 1f);
                                        rValue = new TwipValue(tj, twip_row1);
                                        rTwips.add(j + 1, rValue);

                                        break;
                                    }
                                }
                                if (!b) {
                                    twip_row1 = getRowTwipInPrint(tj, 0, 0, 0, 1f);
                                    rValue = new TwipValue(tj, twip_row1);
                                    rTwips.add(rValue);
                                }
                            } else {
                                rValue = rTwips.get(rIndex);
                            }
                        }
                        
                        // Adds to the start of row1 and col1 the offset into the first anchor
                        // cell, giving the top-left in twips.
                        int twip_col2 = (int) Math.round(CVUnitConverter.pixelToTwip(CVShapeBounds.calcXInPrint(tValue.index, rcBounds.col1, rcBounds.colOffset1, sheet, 1f)) + tValue.twip);
                        int twip_row2 = (int) Math.round(CVUnitConverter.pixelToTwip(CVShapeBounds.calcYInPrint(rValue.index, rcBounds.row1, rcBounds.rowOffset1, sheet, 1f)) + rValue.twip);
                        
                        // Measures from the same start cell to the second anchor cell plus its
                        // offset, giving the bottom-right in twips.
                        int twip_col3 = (int) Math.round(CVUnitConverter.pixelToTwip(CVShapeBounds.calcXInPrint(tValue.index, rcBounds.col2, rcBounds.colOffset2, sheet, 1f)) + tValue.twip);
                        int twip_row3 = (int) Math.round(CVUnitConverter.pixelToTwip(CVShapeBounds.calcYInPrint(rValue.index, rcBounds.row2, rcBounds.rowOffset2, sheet, 1f)) + rValue.twip);

                        shapeRenderer.draw(canvas, new Rect(twip_col2, twip_row2, twip_col3, twip_row3), new RectF(bounds), zoom);
                    }
                    
                    // The fill paint and the outline paint are both drawn over the shape's
                    // unrotated bounds; rotated shapes apply the stored rotation first.
                    if (drawSelection && shape.isSelected()) {
                        if (rotated) {
                            canvas.save(Canvas.MATRIX_SAVE_FLAG);
                            canvas.concat(matrix);
                            canvas.drawRect(bounds, selectionPaint);
                            canvas.drawRect(bounds, selectionLinePaint);
                            canvas.restore();
                        } else {
                            canvas.drawRect(bounds, selectionPaint);
                            canvas.drawRect(bounds, selectionLinePaint);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        refreshViewInfos(width, height);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String what = event.getPropertyName();
        
        // Scrolling changes only which cells are visible, so the infos are refreshed but cached
        // chart pictures are kept.
        if (what == "movedBy") {
            refreshViewInfos(getWidth(), getHeight());
            invalidate();
        } else if (what == "zoom"
                || what == "hiddenAttributeChanged"
                || what == "sizeChanged"
                || what == "cellDataShifted"
                || what == "activeSheet") {
            // These events can change chart sizes or layout, so the cached pictures are dropped
            // and rebuilt on the next draw.
            refreshViewInfos(getWidth(), getHeight());
            chartCache.clear();
            invalidate();
        } else if (what == "cellData") {
            // Cell changes can alter chart data, so the pictures are recorded again.
            refreshViewInfos(getWidth(), getHeight());
            chartCache.clear();
            invalidate();
        } else if (what == "shapeListChanged"
                || what == "shapeSelection"
                || what == "shapeBounds") {
            // Shape edits and selection changes only need a redraw with fresh infos; chart
            // pictures stay cached.
            refreshViewInfos(getWidth(), getHeight());
            invalidate();
        } else if (what == "cheeeeeezzzzze") {
            // The new value is a Boolean whose negation becomes drawsSelection; a redraw happens
            // only when the flag actually changes.
            boolean drawsSelection = !(Boolean)event.getNewValue();
            if (drawsSelection != this.drawsSelection) {
                this.drawsSelection = drawsSelection;
                invalidate();
            }
        }
    }
    
    public void setEventNotifier(IEventNotifier notifier) {
    }
    
}
