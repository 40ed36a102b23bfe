/*
 * Builds a CopyContext and announces it with a "copy" event, but only when the activity is
 * editable. Non-empty extras must carry an IShape under "thinkdroid.action.copy.shape", and that
 * shape becomes the copied content. Without extras the current selection's ranges are copied. An
 * active auto filter first splits the selection at hidden rows, and a constraints value from the
 * selection check goes into the context. Both paths then add the book and sheet under their
 * numeric keys.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.edit.CVCopyConstraints;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class Copy extends CalcEditorAction {

    public Copy(TFActivity activity, int pos) {
        super(activity, R.id.calc_act_copy);
    }
    
    @Override
    protected final void doIt(Extras extras){
    	CalcEditorActivity activity = getActivity();
        if (activity.isEditable()) {
        	CopyContext context;
        	EditorBookView view = activity.getEditorBookView();
            Book book = view.getBook();
            Sheet sheet = view.getCurrentSheet();
            
            // Non-empty extras without a shape end the action with no event.
            if(extras != null && extras.mHolder.size() != 0){
            	Object obj = extras.get("thinkdroid.action.copy.shape");
            	if(obj instanceof IShape){
            		IShape shape = (IShape)obj;
            		context = new CopyContext(0, 0);
                	context.put(2130706436, shape);
            	}else{
            		return;
            	}
            }else{
            	CVSelection selection = sheet.getSelection();
            	
                CVAutoFilterManager afm = sheet.getAutoFilterManager();
        		if(afm != null && afm.isActive()){
        			// With an active auto filter the selection is first split at hidden rows
        			// before its ranges are taken.
        			selection = CVDocUtility.splitRangeAtHiddenRows(sheet, selection);
        		}
        		CVRange[] ranges = selection.getRefs();
        		
        		int constrains = CVCopyConstraints.checkCopySelectionArea(sheet, ranges);
        		// The context receives the cloned array, not the selection's own range objects.
        		ranges = CVRangeUtil.getClonedRanges(ranges);
                context = new CopyContext(0, constrains);
                context.put(2130706435, ranges);
            }
            context.put(2130706433, book);
            context.put(2130706434, sheet);
        	
            fireEvent(this, "copy", null, context);
        }
    }
}
