/*
 * Rebuilds the chart being edited in chart-data selection mode from a cell range on the active
 * sheet, as one undoable edit. The range must first be supplied through setDataRange. doIt then
 * turns the range into an absolute region, regenerates the chart document while keeping its
 * current orientation and chart type, and posts the edit. Finally it returns to the chart's sheet
 * and reselects the chart shape.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.base.TFLog;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ChartTypeParser;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ChartDocEdit;
import com.tf.thinkdroid.calc.edit.util.ChartSourceDataUtil;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ApplyDataToChart extends CalcEditorAction {

    /**
     * Null until setDataRange is called, and doIt does nothing while it is null.
     */
    private CVRange range;

    public ApplyDataToChart(TFActivity activity, int resourceid) {
        super(activity, R.id.calc_act_apply_data_to_chart);
    }

    @Override
    protected final void doIt(Extras extras) {
        
        CalcEditorActivity activity = getActivity();
        EditorBookView bookView = activity.getBookView();
        if(bookView.isChartDataSelectionMode()==false || range == null){
        	return;
        }
        
        CVHostControlShape hostControlShape = bookView.getCurrentEditingChartShape();
        CalcChartDoc calcChartDoc = (CalcChartDoc)hostControlShape.getHostObj();
        Book book = bookView.getBook();
        CVSheet chartSheet = calcChartDoc.getSheet();
        CVSheet activeSheet = bookView.getCurrentSheet();
        // The region is tied to the active sheet through its Xti value and marked absolute.
        CVRegion dataReference = new CVRegion(CVBaseUtility.getXti(activeSheet), range);
        dataReference.setAbsoluteReference(true);
        // Orientation and chart type are read from the existing chart before the rebuild, so the
        // new data keeps them.
        boolean isRowGrid = ChartModelUtils.isChartRowOriented(book, calcChartDoc);
        byte chartType = ChartTypeParser.parse(calcChartDoc);
        bookView.beginUpdate();
        ChartDocEdit undo = new ChartDocEdit(activity, chartSheet, calcChartDoc);
        undo.saveUndoData();
        // The chart's formula is detached from the active sheet during the rebuild and reattached
        // on every path below, including both insufficient-data failures.
        activeSheet.removeChartFormula();
        try {
            ChartSourceDataUtil.makeChartDoc(calcChartDoc, activeSheet, dataReference, isRowGrid, chartType);
        } catch (InsufficientBubbleDataException e){
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            activeSheet.addChartFormula(calcChartDoc);
            bookView.endUpdate();
            return;
        } catch (InsufficientSurfaceDataException e){
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            activeSheet.addChartFormula(calcChartDoc);
            bookView.endUpdate();
            return;
        }
        activeSheet.addChartFormula(calcChartDoc);
        undo.saveRedoData();
        bookView.postEdit(undo);
        bookView.endUpdate();
        
        // The editing shape is cleared, and the chart's sheet made active, only after a successful
        // rebuild.
        bookView.setCurrentEditingChartShape(null);
        if(chartSheet != activeSheet){
        	book.setActiveSheetIndex(chartSheet.getSheetIndex());
        }

        fireEvent(chartSheet, "shapeProperties", null, calcChartDoc);
        hostControlShape.setSelected(true);
        
        EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
    }

    public final void setDataRange(CVRange range){
        this.range = range;
    }
}
