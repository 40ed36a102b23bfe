/*
 * Rebuilds the selected chart's model from its source data, passing makeChartDoc the negation of
 * the chart's current row orientation together with its unchanged chart type. Nothing happens when
 * the source data cannot be reduced to one region or that region's sheet index is -1. The rebuild
 * runs inside a book-view update and a ChartDocEdit. Its undo data is saved before the chart
 * formula is removed from the source sheet, and its redo data after the formula is added back.
 * Listeners then receive shapeProperties, and the undo and redo buttons are refreshed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.base.TFLog;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.util.CalcChartUtils;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ChartTypeParser;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ChartDocEdit;
import com.tf.thinkdroid.calc.edit.util.ChartSourceDataUtil;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 선택된 차트의 가로/세로 축 전환을 처리한다.
 */
public final class SwitchChartRowColumn extends CalcEditorAction {
    public SwitchChartRowColumn(TFActivity activity, int id) {
        super(activity, R.id.calc_act_chart_switch_row_column);
    }

    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();
        EditorBookView bookView = activity.getBookView();
        // The selected shape must be a host control whose host object is a CalcChartDoc, or these
        // casts throw ClassCastException.
        CVHostControlShape shape = (CVHostControlShape)bookView.getSelectedShape();
        CalcChartDoc model = (CalcChartDoc)shape.getHostObj();
        // Null when the chart's source cannot be expressed as one region holding one range; the
        // action then does nothing.
        CVRegion sourceData = CalcChartUtils.makeOneRegionHadOneRange(model);
        if (sourceData != null) {
	        CVBook book = activity.getBook();
	        int sheetIndex = sourceData.getSheetIndex(book);
	        if (sheetIndex != -1) { // -1 이면 에러
	            Sheet activeSheet = bookView.getCurrentSheet();
	            CVSheet sourceSheet = book.getSheet(sheetIndex);
	            boolean isColumn = !ChartModelUtils.isChartRowOriented(book, model);
	            byte chartType = ChartTypeParser.parse(model);
	            bookView.beginUpdate();
	            ChartDocEdit chartEdit = new ChartDocEdit(activity, activeSheet, model);
	            chartEdit.saveUndoData();
	            // The source sheet's chart formula is removed before the model is rebuilt, and
	            // addChartFormula registers the rebuilt model afterwards.
	            sourceSheet.removeChartFormula();
	            try {
	                ChartSourceDataUtil.makeChartDoc(model, sourceSheet, sourceData, isColumn, chartType);
	            } catch (InsufficientBubbleDataException e) {
	                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
	                bookView.endUpdate();
	                return;
	            } catch (InsufficientSurfaceDataException e) {
	               TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
	               bookView.endUpdate();
	               return;
	            }
	            sourceSheet.addChartFormula(model);
	            chartEdit.saveRedoData();
	            bookView.postEdit(chartEdit);
	            bookView.endUpdate();
	            fireEvent(activeSheet, "shapeProperties", null, model);
	            EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), getActionbarManager());
	        }
        }
    }
}
