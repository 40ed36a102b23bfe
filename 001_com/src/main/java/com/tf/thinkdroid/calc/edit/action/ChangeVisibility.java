/*
 * Gives hide and show actions a shared base: doIt takes the current sheet and selection and hands
 * them to a subclass's changeVisibilityOn. A "hiddenAttributeChanged" event fires only when that
 * method reports a change. A static helper updates the hidden flag of comment shapes inside a
 * range.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Iterator;

public abstract class ChangeVisibility extends CalcEditorAction{

	public ChangeVisibility(TFActivity activity, int id) {
		super(activity, id);
	}
	
	/**
	 * Subclasses apply the change and return true only if some hidden state actually changed.
	 */
	protected abstract boolean changeVisibilityOn(CVSheet sheet, CVSelection sel);
	
	static void setVisiblityOfCommentShapeIn(CVSheet sheet, CVRange sel, boolean visibilty){
    	Iterator<CVComment> commentIter = sheet.getCommentMgr().getCommentsIn(sel);
    	while(commentIter.hasNext()){
    		CVComment comment = commentIter.next();
    		// Only comments marked isDoNotHide are touched, and their shape's hidden flag is set
    		// to the passed value, so true hides the shape.
    		if(comment.isDoNotHide()){
    			IShape iShape = comment.getShape();
    			// The flag is written only when it differs, which skips shapes already in the
    			// wanted state.
    			if(visibilty != iShape.isHidden())
    				iShape.setHidden(visibilty);
    		}
    	}
    }
	
	@Override
	protected final void doIt(Extras extras){
    	Sheet sheet = getActivity().getEditorBookView().getCurrentSheet();
        CVSelection sel = sheet.getSelection();
        
        boolean hiddenChanged = changeVisibilityOn((CVSheet)sheet, sel);
        
        if(hiddenChanged)
        	fireEvent(this, "hiddenAttributeChanged", null, sel);
    }
}
