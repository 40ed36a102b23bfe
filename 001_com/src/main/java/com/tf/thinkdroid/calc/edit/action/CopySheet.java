/*
 * Copies the sheet whose index arrives in the extras, or inserts a new sheet when no index is
 * given, then reports the result. After a copy, the book's active sheet is reset to the sheet
 * shown in the view if the two differ. Either path then runs the callback, fires
 * "sheetListModified" and shows a toast with the sheet name.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorLabeledAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class CopySheet extends CalcEditorLabeledAction{
	
	public CopySheet(TFActivity activity, int viewID, int titleID) {
		super(activity, R.id.calc_act_copy_sheet, R.string.calc_copy);
	}
	
	@Override
	protected final void doIt(Extras extras){
		CalcEditorActivity activity = getActivity();
		EditorBookView view = activity.getEditorBookView();
        Book book = view.getBook();
        Object sheetIndex = getExtraSelected(extras);
        
        String sheetName = null;
        // Any value that is not an Integer, including null, takes the insert branch.
        if( sheetIndex instanceof Integer) {
            book.copySheet((Integer)sheetIndex);
            // The toast names the sheet that was read at the given index after the copy.
            sheetName = book.getSheet((Integer)sheetIndex).getName();
            
            int selectedIndex = view.getCurrentSheet().getSheetIndex(); //view sheet index
            // The active sheet index is set back to the viewed sheet whenever the copy left the
            // two different.
            if(selectedIndex != book.getActiveSheetIndex())
            	book.setActiveSheetIndex(selectedIndex);
        }else{
        	book.insertSheet();
			int activeSheetIndex = book.getActiveSheetIndex();
			// A new sheet is selected in the view by the book's active index after insertion.
			view.selectSheet(activeSheetIndex);
			sheetName = book.getActiveSheet().getName();
        }
        
        runCallback(extras);
        
        fireEvent(book, "sheetListModified", null, null);
        activity.showToastMessage(activity.getString(R.string.calc_msg_sheet_copied, sheetName));
	}
}
