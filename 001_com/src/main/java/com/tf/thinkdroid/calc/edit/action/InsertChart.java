/*
 * Creates a chart from the current sheet selection and places it as a selected shape. doIt first
 * builds the chart document: auto bubble ranges when needed, standard-type formatting, and source
 * data from the selection. It then registers the document as the sheet's chart formula and applies
 * style 1. Only after that does it open a drawing undo edit to create the host shape, size it from
 * the book view and select it. Any failure while building the chart returns before the undo edit
 * starts, so no shape is added to the shape list.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.base.TFLog;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.Sheet;
import com.tf.chart.view.ctrl.StandardTypeFormatter;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.util.ChartSourceDataUtil;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Insert chart action.<br> 
 * adds the chart formula to the sheet and inserts the chart shape.
 */
public final class InsertChart extends CalcEditorAction {

    /**
     * 생성자
     * 
     * @param id
     */
    public InsertChart(TFActivity activity, int id) {
        // The id argument is not used; the resource id is fixed.
        super(activity, R.id.calc_act_insert_chart);
    }

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.calc.edit.CalcEditorAction#doIt()
     */
    @Override
    protected final void doIt(Extras extras) {
        // chart_type_chooser must hold a Byte; without extras or without the key, the chart type
        // is 0.
        Object chartTypeObj = (extras != null) ? extras.get("chart_type_chooser") : null;
        byte chartType = (chartTypeObj != null) ? ((Byte)chartTypeObj).byteValue() : 0;

        CalcEditorActivity act = getActivity();
        EditorBookView bookView = act.getBookView();
        
        Sheet sheet = bookView.getCurrentSheet(); // host sheet
        CalcChartDoc chartDoc = new CalcChartDoc(sheet); // create new chart doc

        //////////////////////////////////////////////////////////
        // set default region
        
        // bubble chart-specific code
        if (ChartType.isBubbleChart(chartType)) {
            try {
                // Bubble charts need their ranges built before formatting; too little data ends
                // the action with only a trace log.
                CVChartUtils.buildAutoBubbleRanges(chartDoc);
            } catch (InsufficientBubbleDataException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
        }
        
        try {
            // Any exception from formatting aborts the insert before the sheet is touched.
            StandardTypeFormatter.formatChartByStandardType(chartDoc, chartType, -1, true, false, true);
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        
        //////////////////////////////////////////////////////////
        // add chart formula to sheet
        CVRegion selection = sheet.getSelection().clone();
        // The cloned selection is given the sheet's xti and made absolute before it becomes the
        // chart's source range.
        selection.setXti(CVBaseUtility.getXti(sheet));
        selection.setAbsoluteReference(true);
        
        // The sheet's previous chart formula is cleared before the new source data is built from
        // the selection.
        sheet.removeChartFormula();

        try {
            // Orientation flag: true when the first range has no more rows than columns. For
            // example, 3 rows x 5 columns gives true, and 6 x 2 gives false.
            ChartSourceDataUtil.makeChartDoc(chartDoc, sheet, selection, selection != null
                    && selection.getRef(0).getRowCount() <= selection.getRef(0).getColCount(), chartType);
        } catch (InsufficientBubbleDataException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        } catch (InsufficientSurfaceDataException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        sheet.addChartFormula(chartDoc);
        ChangeChartStyle.applyStyle(sheet, chartDoc, (byte)1, chartType);
        
        //////////////////////////////////////////////////////////
        // insert shape 
        DrawingUndoManager manager = act.getDrawingUndoManager();
        manager.beginEdit();
        
        // create a host control shape.
        CVHostControlShape shape = (CVHostControlShape) sheet.create(201, true, false);
        // Shape and chart document are linked both ways: the chart records the shape id and the
        // shape hosts the chart.
        chartDoc.setShapeId(shape.getShapeID());
        shape.setHostObj(chartDoc);

        // set the initial shape bounds.
        int w = bookView.getWidth();
        int h = bookView.getHeight();
        // w and h become half the view size, and the rectangle starts a quarter of the way in, so
        // it is centered unless a minimum applies. A 1000 x 600 view gives a 500 x 300 box at
        // (250, 150). A 400 x 300 view gives w = 200, h = 150, so the box grows to 320 x 186 at
        // (100, 75).
        w = w >> 1;
        h = h >> 1;
        // The shape is at least 320 x 186.
        int width = Math.max(320, w);
        int height = Math.max(186, h);
        // viewToModel converts the view-pixel rectangle into sheet coordinates before it is stored
        // as the shape's bounds.
        shape.setBounds(bookView.viewToModel(new Rectangle(w >> 1, h >> 1, width, height)));

        // save the shape's default properties.
        HashMap<IShape.Key, Object> defaultProperties = new HashMap<IShape.Key, Object>();
        // The chart's default properties are copied into a fresh map before being applied to the
        // shape.
        Format.copyMap(CVHostControlShape.getChartDefaultProperties(), defaultProperties);
        shape.putAll(defaultProperties);

        // add to the shape list and select the shape.
        sheet.getShapeList().add(shape);
        EditorSheetView sheetView =  (EditorSheetView) bookView.getActiveCVSheetView();
        sheetView.selectShape(shape);

        //////////////
        // process end
        manager.endEdit();
        manager.postEdit();
        
        // Refreshed after postEdit so the undo/redo buttons reflect the completed chart insertion.
        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(),
                getActionbarManager());
        
    }
}
