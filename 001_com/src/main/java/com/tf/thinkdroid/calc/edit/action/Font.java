/*
 * Applies a font change to either the selected drawing shape or the current sheet selection: size,
 * color, bold, italic, superscript, subscript, and stepping the size up or down. The `id` given at
 * construction picks the branch in doIt. Every cell branch runs the same sequence: begin a view
 * update, save undo data, change the sheet, save redo data, post the edit, then end the update.
 * Shape branches hand the change to EditorActionUtils helpers and record no edit here. Whichever
 * branch runs, the action bar's undo/redo state is refreshed afterwards.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Intent;
import android.view.View;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.util.CVFormatGetter;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.RowHeightUpdateMgr;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

import java.awt.Color;

public final class Font extends CalcEditorAction {

	// font action id
	private int id;

	public Font(TFActivity activity, int menuId, int id) {
		super(activity, menuId);

		this.id = id;

	}

	@Override
	protected final void doIt(Extras source) {

		CalcEditorActivity activity = getActivity();

		Sheet sheet = activity.getEditorBookView().getCurrentSheet();
		// When a shape is selected, every case sends the change to the shape instead of the sheet.
		IShape chart = activity.getBookView().getSelectedShape();
		// True only between beginUpdate and endUpdate. It lets the catch block close an update
		// that a failing step left open, so the view is not stuck in update mode.
		boolean updating = false;
		
		try {
			switch (id) {

				case 0 :

					// The selected extra is expected to be the size as a decimal string, e.g.
					// "12". A non-numeric string makes the Short conversion throw, which the catch
					// block absorbs.
					String font = (String) getExtraSelected(source);

					if (chart != null) {
						// font action for the selected shape
						EditorActionUtils.doFontActionToShape(activity, chart, id, new Short(font));
					} else {

						EditorBookView bookView = activity.getBookView();
						bookView.beginUpdate();
						updating = true;
						// The edit receives a clone of the selection, so it keeps the selected
						// range as it was when the edit began.
						GeneralCEdit edit = new GeneralCEdit(activity, "Font Size", sheet, sheet
								.getSelection().clone());
						// Undo data is captured before setFontSize so undo restores the old sizes.
						// Redo data is captured after the change.
						edit.saveUndoData();
						edit.end();

						sheet.setFontSize(Short.parseShort(font));
						// Row heights over the selection are recomputed so the rows fit the new
						// font size.
						new RowHeightUpdateMgr(sheet.getBook()).update(sheet.getSelection());
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;

						// Listeners are notified only after the update is closed and the edit is
						// posted.
						EditorActionUtils.fireEvent(activity, sheet, "sizeChanged",
								null, null);
					}
					break;

				case 1 :

					Object info = getExtraSelected(source);
					Intent intent = getExtraIntent(source);
					// The automatic flag comes from the intent's "automatic" extra. With no intent
					// it is false.
					boolean isAuto = intent != null ? intent.getBooleanExtra(
							"automatic", false) : false;

					// -1 means no color was resolved. The sheet branch sets the font color only
					// for an index >= 0, while the shape branch passes the value through
					// unchanged.
					byte color = -1;

					if (chart != null) {
						// font action for the selected shape

						int actionId = id;
						Sheet activeSheet = (Sheet) activity.getBook().getActiveSheet();

						if (info instanceof Integer) {
							int c = ((Integer) info).intValue();
							// A packed int color is converted to its index in the book's palette.
							color = activeSheet.getBook().getPalette().getIndex(new Color(c));
						} else if (info == TFAction.SELECTED_AUTOMATIC) {
							// An automatic selection becomes palette index 0x38 when the intent
							// flags automatic, and 0 otherwise.
							color = isAuto ? (byte) 0x38 : (byte) 0x00;
						}
						EditorActionUtils.doFontActionToShape(activity, chart, actionId, new Byte(
								color));

					} else {

						EditorBookView bookView = activity.getBookView();
						bookView.beginUpdate();
						updating = true;
						GeneralCEdit edit = new GeneralCEdit(activity, "Color", sheet, sheet
								.getSelection().clone());
						edit.saveUndoData();
						edit.end();

						if (info instanceof Integer) {
							int c = ((Integer) info).intValue();
							color = sheet.getBook().getPalette().getIndex(new Color(c));
						} else if (info == TFAction.SELECTED_AUTOMATIC) {
							color = isAuto ? (byte) 0x38 : (byte) 0x00;
						}

						if (color >= 0) {
							sheet.setFontColor(color);
							bookView.requestFocus();
						}
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;
					}
					break;

				case 2 :

					if (chart != null) {
						// font action for the selected shape

						boolean bold = activity.getActionbarManager().isSelected(getActionID())
								^ true;
						EditorActionUtils.doFontOnOffPropToShape(activity, chart, id, bold);

					} else {

						EditorBookView bookView = activity.getBookView();
						CVFormatGetter format = EditorActionUtils
								.getCurrentFormatGetter(sheet.getBook());
						// Here the edit is built before beginUpdate; in every branch, undo data is
						// still saved after beginUpdate.
						GeneralCEdit edit = new GeneralCEdit(activity, "Bold", sheet, sheet
								.getSelection().clone());

						bookView.beginUpdate();
						updating = true;
						edit.saveUndoData();
						edit.end();

						// For cells the toggle follows the current cell format rather than the
						// button: bold 1 turns bold off, and any other value turns it on.
						if (format.getBold() == 1) {
							sheet.setBold(false);
						} else {
							sheet.setBold(true);
						}
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;
					}
					break;

				case 3 :

					if (chart != null) {
						// font action for the selected shape

						boolean italic = activity.getActionbarManager().isSelected(getActionID())
								^ true;
						EditorActionUtils.doFontOnOffPropToShape(activity, chart, id, italic);
					} else {

						EditorBookView bookView = activity.getBookView();
						CVFormatGetter format = EditorActionUtils
								.getCurrentFormatGetter(sheet.getBook());

						bookView.beginUpdate();
						updating = true;
						GeneralCEdit edit = new GeneralCEdit(activity, "Italic", sheet, sheet
								.getSelection().clone());
						edit.saveUndoData();
						edit.end();

						if (format.getItalic() == 1) {
							sheet.setItalic(false);
						} else {
							sheet.setItalic(true);
						}
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;
					}
					break;

				case 4 :

					if (chart != null) {
						// font action for the selected shape

						boolean superScript = activity.getActionbarManager().isSelected(
								getActionID())
								^ true;
						EditorActionUtils.doFontOnOffPropToShape(activity, chart, id, superScript);
					} else {

						EditorBookView bookView = activity.getBookView();
						CVFormatGetter format = EditorActionUtils
								.getCurrentFormatGetter(sheet.getBook());

						bookView.beginUpdate();
						updating = true;
						GeneralCEdit edit = new GeneralCEdit(activity, "SuperScript", sheet, sheet
								.getSelection().clone());
						edit.saveUndoData();
						edit.end();

						// The superscript state is applied through EditorActionUtils rather than
						// directly on the sheet. As with bold, a current value of 1 switches it
						// off.
						if (format.getSuper() == 1) {
							EditorActionUtils.setSuperScript(activity, sheet, false);
						} else {
							EditorActionUtils.setSuperScript(activity, sheet, true);
						}
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;
					}
					break;

				case 5 :

					if (chart != null) {
						// font action for the selected shape

						boolean subScript = activity.getActionbarManager().isSelected(getActionID())
								^ true;
						EditorActionUtils.doFontOnOffPropToShape(activity, chart, id, subScript);
					} else {

						EditorBookView bookView = activity.getBookView();
						CVFormatGetter format = EditorActionUtils
								.getCurrentFormatGetter(sheet.getBook());

						bookView.beginUpdate();
						updating = true;
						GeneralCEdit edit = new GeneralCEdit(activity, "SubScript", sheet, sheet
								.getSelection().clone());
						edit.saveUndoData();
						edit.end();

						if (format.getSub() == 1) {
							EditorActionUtils.setSubScript(activity, sheet, false);
						} else {
							EditorActionUtils.setSubScript(activity, sheet, true);
						}
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;
					}
					break;

				case 6 :

					if (chart != null) {
						// font action for the selected shape

						boolean plusFontSize = activity.getActionbarManager().isSelected(
								getActionID())
								^ true;
						EditorActionUtils.doFontOnOffPropToShape(activity, chart, id,
								plusFontSize);
					} else {

						EditorBookView bookView = activity.getBookView();
						bookView.beginUpdate();
						updating = true;
						GeneralCEdit edit = new GeneralCEdit(activity, "Font Size", sheet, sheet
								.getSelection().clone());
						edit.saveUndoData();
						edit.end();

						// The sheet applies its own size step. Row heights and the size event then
						// follow as in case 0.
						sheet.plusFontSize();
						new RowHeightUpdateMgr(sheet.getBook()).update(sheet.getSelection());
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;

						EditorActionUtils.fireEvent(activity, sheet, "sizeChanged",
								null, null);
					}
					break;

				case 7 :

					if (chart != null) {
						// font action for the selected shape

						boolean minusFontSize = activity.getActionbarManager().isSelected(
								getActionID());
						EditorActionUtils.doFontOnOffPropToShape(activity, chart, id,
								minusFontSize);
					} else {

						EditorBookView bookView = activity.getBookView();
						bookView.beginUpdate();
						updating = true;
						GeneralCEdit edit = new GeneralCEdit(activity, "Font Size", sheet, sheet
								.getSelection().clone());
						edit.saveUndoData();
						edit.end();

						sheet.minusFontSize();
						new RowHeightUpdateMgr(sheet.getBook()).update(sheet.getSelection());
						edit.saveRedoData();
						bookView.postEdit(edit);
						bookView.endUpdate();
						updating = false;

						EditorActionUtils.fireEvent(activity, sheet, "sizeChanged",
								null, null);
					}
					break;

				default :
					break;
			}
		} catch (Exception e) {
			// Exceptions are swallowed once any open update is closed. The undo/redo refresh below
			// still runs.
			if (updating) {
				activity.getBookView().endUpdate();
			}
		}

		EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), getActionbarManager());
	}

	@Override
	public final void onClick(View view) {
		
		// Actions other than 6 and 7 run with null extras. The step-size actions pass extras
		// asking the popup to stay open, so repeated taps keep adjusting the size.
		if (id != 6 && id != 7) {

			action(null);
		} else {

			Extras extras = new Extras();
			setExtraClosePopup(extras, false);
			action(extras);
		}
	}

}
