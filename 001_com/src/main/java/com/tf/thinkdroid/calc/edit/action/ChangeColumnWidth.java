/*
 * Lets the user set the width of the active column in characters through a dialog with a seek bar,
 * then applies it to the selection. doIt converts the column's pixel width to characters to preset
 * the bar. The OK handler converts the chosen count back to pixels, or hides the selected columns
 * when the count is 0. The change is recorded as an undoable edit between beginUpdate and
 * endUpdate.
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
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ChangeColumnWidth extends CalcEditorAction implements DialogInterface.OnClickListener{
    
    public ChangeColumnWidth(TFActivity activity, int pos) {
        super(activity, R.id.calc_act_resize_col);
    }
    
    @Override
    protected final void doIt(Extras extras){
    	CVSheet sheet = getActivity().getBookView().getCurrentSheet();
        int activeCol = sheet.getSelection().getActiveCol();
        CVColInfoMgr mgr = sheet.getColInfoMgr();
        // Only the active column's width presets the dialog, even when the selection spans several
        // columns.
        int charWidth = mgr.getColWidth(activeCol);
        charWidth -= mgr.getDefaultMargin();
        double charValue = mgr.getCharsFromPixels((short) charWidth);
        // Adding 0.5 before truncation rounds half up, so 8.6 characters shows as 9.
        charWidth = (int)(charValue + 0.5);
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
		// Left and right padding are raised to at least the thumb offset, while top and bottom
		// padding keep their current values.
		bar.setPadding(Math.max(barLeftPadding, bar.getPaddingLeft()), 
				barTopPadding, 
				Math.max(barLeftPadding, bar.getPaddingRight()),
				barBottomPadding);
		// The bar covers 0 to 255 characters, and 0 means hide.
		bar.setMax(255);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public final void onStartTrackingTouch(SeekBar seekBar) {
				label.setText(getActivity().getString(R.string.calc_col_in_chars, seekBar.getProgress()));
			}
			
			@Override
			public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				label.setText(getActivity().getString(R.string.calc_col_in_chars, progress));
			}
			
			@Override
			public final void onStopTrackingTouch(SeekBar seekBar) { }
		});
		bar.setProgress(charWidth);
		// The label is also set directly, because setProgress need not call the listener when the
		// value does not change.
		label.setText(getActivity().getString(R.string.calc_col_in_chars, charWidth));
		
		builder.setTitle(R.string.calc_col_width);
		// The action itself handles OK, while Cancel has no listener and changes nothing.
		builder.setPositiveButton(activity.getString(R.string.ok), this);
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		builder.create().show();
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        EditorBookView mainView = getActivity().getEditorBookView();
        Sheet sheet = mainView.getCurrentSheet();
        CVSelection sel = sheet.getSelection();
        ColWidthResizeEdit edit = new ColWidthResizeEdit(
                getActivity(), 
                sheet, 
                sel, 
                sel.getActiveCol(), 
                sel.getActiveCol());
        mainView.beginUpdate();
        // The edit is posted before its undo data is saved, and both happen before the width
        // changes.
        mainView.postEdit(edit);
        edit.saveUndoData();
        
        Dialog d = (Dialog)dialog;
        // The chosen value is read back from the dialog's own seek bar.
        SeekBar bar = (SeekBar) d.findViewById(R.id.calc_seekbar);
        int charWidth = bar.getProgress();
        CVColInfoMgr mgr = sheet.getColInfoMgr();
        if(charWidth > 0){
        	double charValue = mgr.getAverageCharWidth();
        	// The count is turned into pixels as margin plus count times average character width,
        	// so a margin of 5, an average of 7.0 and 10 characters give 75.0, stored as 75.
        	double pixel = mgr.getDefaultMargin() + charValue * charWidth;
            mgr.setColWidth(sel, (short)(pixel + 0.5));
            edit.saveRedoData();
            mainView.endUpdate();
            
            EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), 
            		getActivity().getActionbarManager());
        } else {
        	// A count of 0 hides every selected column, and the comment shapes in each selected
        	// range are then updated.
        	mgr.setColHidden(sheet.getSelection(), true);
        	for (int i = 0; i < sel.getRefCount(); i++) {
        		EditorActionUtils.setVisiblityOfCommentShapeIn(sheet, sel.getRef(i), true);
        	}
        	edit.saveRedoData();
        	mainView.endUpdate();
        	EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), 
        			getActivity().getActionbarManager());
        	// Only the hiding branch fires "sizeChanged", carrying 0.
        	fireEvent(this, "sizeChanged", null, charWidth);
        }
	}
}
