/*
 * Lets the user set the height of the selected rows in points through a dialog with a seek bar,
 * recording the change as an undoable edit. doIt presets the bar from the active row's height,
 * rounded to whole points. The OK handler either hides the selected rows when the value is 0 or
 * applies the height. It fires an event that says which of the two happened, then saves redo data
 * and ends the update.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ChangeRowHeight extends CalcEditorAction implements DialogInterface.OnClickListener{
    
    public ChangeRowHeight(TFActivity activity, int pos) {
        super(activity, R.id.calc_act_resize_row);
    }
    
    @Override
    protected final void doIt(Extras extras){
        final CVSheet sheet = getActivity().getBookView().getCurrentSheet();
        // Adding 0.5 before truncation rounds the height, so 12.75 points becomes 13.
        int rowHeight = (int)(sheet.getRowHeightInPoints(sheet.getSelection().getActiveRow()) + 0.5);

        final CalcEditorActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.calc_edt_seekbar, null);
		builder.setView(contentView);
		
		final TextView label = (TextView)contentView.findViewById(R.id.calc_label_seekbar);
		label.setMinimumWidth(120);
		final SeekBar bar = (SeekBar)contentView.findViewById(R.id.calc_seekbar);
		//adjust background padding
		int barLeftPadding = bar.getThumbOffset(); //padding of both sides are the same;
		int barTopPadding = bar.getPaddingTop();
		int barBottomPadding = bar.getPaddingBottom();
		bar.setPadding(Math.max(barLeftPadding, bar.getPaddingLeft()), 
				barTopPadding, 
				Math.max(barLeftPadding, bar.getPaddingRight()),
				barBottomPadding);
		// The bar covers 0 to 409 points, and 0 means hide.
		bar.setMax(409);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public final void onStartTrackingTouch(SeekBar seekBar) {
				label.setText(getActivity().getString(R.string.calc_row_in_points, seekBar.getProgress()));
			}

			@Override
			public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				label.setText(getActivity().getString(R.string.calc_row_in_points, progress));
			}
			
			@Override
			public final void onStopTrackingTouch(SeekBar seekBar) { }
		});
		bar.setProgress(rowHeight);
		// The label reads the bar's progress back, so it shows the value the bar actually holds
		// after setProgress.
		label.setText(getActivity().getString(R.string.calc_row_in_points, bar.getProgress()));
		
		builder.setTitle(R.string.calc_row_height);
		builder.setPositiveButton(activity.getString(R.string.ok), this);
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.create().show();
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        EditorBookView mainView = getActivity().getEditorBookView();
        Sheet sheet = mainView.getCurrentSheet();
        CVSelection sel = sheet.getSelection();
        // The edit spans from the active row to the active row, over the current selection.
        RowHeightResizeEdit edit = new RowHeightResizeEdit(
                getActivity(), 
                sheet, 
                sheet.getSelection(), 
                sel.getActiveRow(), 
                sel.getActiveRow());
        mainView.beginUpdate();
        // The edit is posted and its undo data saved before any row changes.
        mainView.postEdit(edit);
        edit.saveUndoData();
        
        Dialog d = (Dialog)dialog;
        SeekBar bar = (SeekBar) d.findViewById(R.id.calc_seekbar);
        int rowHeight = bar.getProgress();
        // A height of 0 hides the selected rows instead of setting a zero height, then updates the
        // comment shapes in each selected range.
        if(rowHeight == 0){
        	sheet.setRowHidden(sel, true, false);
        	for (int i = 0; i < sel.getRefCount(); i++) {
        		EditorActionUtils.setVisiblityOfCommentShapeIn(sheet, sel.getRef(i), true);
        	}
        	fireEvent(this, "hiddenAttributeChanged", null, rowHeight);
        }else{
        	// Only the height is passed here, so the sheet decides which rows it applies to.
        	sheet.setRowHeightInPoints(rowHeight);
        	fireEvent(this, "sizeChanged", null, rowHeight);
        }
        // Redo data is saved after either branch has changed the rows and fired its event.
        edit.saveRedoData();
        mainView.endUpdate();
        
        EditorActionUtils.refreshUndoRedo(
    			getActivity().getActiveUndoManager(), 
    			getActivity().getActionbarManager());
	}
}
