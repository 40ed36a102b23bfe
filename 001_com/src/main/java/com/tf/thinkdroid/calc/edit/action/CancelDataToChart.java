/*
 * Leaves chart-data selection mode without changing the chart. When the mode is active, it clears
 * the current editing chart shape, switches back to the sheet that holds the chart if another
 * sheet is showing, and selects the chart shape again. No undo edit is posted, and the chart's
 * data stays as it was.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class CancelDataToChart extends CalcEditorAction {

    /**
     * Constructor
     *
     * @param activity   the editor activity
     * @param resourceid the resource id
     */
    public CancelDataToChart(TFActivity activity, int resourceid) {
        super(activity, R.id.calc_act_cancel_data_to_chart);
    }

    @Override
    protected final void doIt(Extras extras) {
        CalcEditorActivity activity = getActivity();

        EditorBookView bookView = activity.getBookView();
        if(!bookView.isChartDataSelectionMode()){
        	return;
        }
        // The shape and its chart document are read before the editing shape is cleared below,
        // since both are still needed for the sheet switch and the reselection.
        CVHostControlShape hostControlShape = bookView.getCurrentEditingChartShape();
        CalcChartDoc calcChartDoc = (CalcChartDoc)hostControlShape.getHostObj();
        ASheet chartSheet = (ASheet) calcChartDoc.getSheet();

        // clear the chart editing data.
        bookView.setCurrentEditingChartShape(null);
        Sheet activeSheet = bookView.getCurrentSheet();
        if(chartSheet != activeSheet){
        	bookView.getBook().setActiveSheetIndex(chartSheet.getSheetIndex());
        }
        
        hostControlShape.setSelected(true);
    }
}
