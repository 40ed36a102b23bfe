/*
 * Starts editing a selected chart's data range. It resolves the chart's data into one region, then
 * finds that region's sheet and corner cells. If a usable range is found, it disables and swaps
 * action bar items, switches to that sheet and marks the chart as being edited. It then fires
 * "chartDataSelectionAdjusting" with the range in plain and 3D form. The selected shape must be a
 * CVHostControlShape whose host object is a CalcChartDoc, or the casts throw.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.View;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.util.CalcChartUtils;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.IActionbarManager;

public final class EditChartData extends CalcEditorAction {

	public EditChartData(TFActivity activity, int groupId) {
		super(activity, R.id.calc_act_chart_edit_data);
	}

    @Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity activity = getActivity();
		EditorBookView bookView = activity.getEditorBookView();

		Book book = bookView.getBook();
		CVHostControlShape cvShape = (CVHostControlShape) bookView.getSelectedShape();
		CalcChartDoc chartDoc = (CalcChartDoc) cvShape.getHostObj();
		CVRegion region = CalcChartUtils.makeOneRegionHadOneRange(chartDoc);

		int sheetIndex = 0;
		int row1 = 0;
		int col1 = 0;
		int row2 = 0;
		int col2 = 0;

		CVSheet sheet = null;

		// Minimum row and column are resolved against the sheet, while the maximums come straight
		// from the region.
		if (region != null) {
			sheetIndex = region.getSheetIndex(book);
			sheet = book.getSheet(sheetIndex);
			row1 = region.getMinRow(sheet);
			col1 = region.getMinCol(sheet);
			row2 = region.getMaxRow();
			col2 = region.getMaxCol();
		} else {
			// If the chart has a data range that gave no region, sheet stays null and the method
			// returns below. If it has no data range at all, editing starts on the current sheet
			// at row 0, column 0.
			if (chartDoc.getDataRange() == null) {
				sheet = bookView.getCurrentSheet();
				row1 = col1 = row2 = col2 = 0;
			}
		}

		// A bound of -1 counts as an unresolved reference, so nothing changes, not even the action
		// bar or the shape's selection.
		if (sheet == null || row1 == -1 || col1 == -1 || row2 == -1 || col2 == -1) {
			// means there is no proper range reference.
			return;
		}
		IActionbarManager actionbarManager = activity.getActionbarManager(); 
		if (actionbarManager != null) {
			actionbarManager.setEnabled(R.id.calc_act_format_shape, false);
			actionbarManager.setEnabled(R.id.calc_act_chart_property_menu, false);
			// swap two menus
			actionbarManager.setItemVisibility(R.id.calc_act_format_shape, View.VISIBLE);
			actionbarManager.setItemVisibility(R.id.calc_act_chart_property_menu, View.GONE);
		}
		cvShape.setSelected(false);

		// The book switches to the data's sheet only when it is not already shown.
		if (bookView.getCurrentSheet() != sheet) {
			book.setActiveSheetIndex(sheet.getSheetIndex());
		}
		bookView.setCurrentEditingChartShape(cvShape);
		bookView.clearFormulaSelection();

		// fire an event
		CVRange range = new CVRange(row1, col1, row2, col2);
		// The 3D form holds the same corners plus the sheet's Xti index from CalcUtils.getXti.
		CVRange3D range3D = new CVRange3D();
		range3D.setXtiIndex(CalcUtils.getXti(sheet));
		range3D.set(row1, col1, row2, col2);

		fireEvent(sheet, "chartDataSelectionAdjusting", null, new Object[] { range, range3D });
	}
}
