/*
 * Turns bullets on or off for the paragraphs of the selected shapes as one undoable edit. getData
 * builds a ShowFontState over each text shape's whole document and returns the opposite of its
 * bullet state, so the value offered is the one a click would apply, or null when shapes disagree.
 * selectionToData and dataToSelection pass that Boolean through unchanged, and commit writes it as
 * a paragraph attribute between beginUpdate and endUpdate of the undo support.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowFontState;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.Iterator;
import java.util.List;

public final class FormatTextFontBulletAction extends FormatShapeAction {

    //=============================================================
    // constructor
    //=============================================================
    
    public FormatTextFontBulletAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_format_text_font_bullet);        
    }

    //=============================================================
    // implemented methods
    //=============================================================
    
    @Override
    protected final boolean commit(List iShapeList, Object data, Extras extras) {
        // Stays false when the list is null or empty or no bullet value is given; nothing is
        // changed in that case.
        boolean ret = false;
        // data must be a Boolean or null; other types throw ClassCastException.
        Boolean bullet = (Boolean)data;
        
        if (iShapeList != null && !iShapeList.isEmpty() && bullet != null) {
            
            // -------- begin capture updating in the Undo Manager --------------------------------------
            ShowUndoSupport undoSupport = (getActivity() instanceof ShowEditorActivity)? 
                    (((ShowEditorActivity)getActivity()).getUndoSupport()) : null;
            // Undo support is present only for a ShowEditorActivity; otherwise the change is
            // applied without capture.
            if(undoSupport != null){
                undoSupport.beginUpdate();
                // add a ShowTextCompoundEdit to undo manager. Bullet
                IShape textShape = (IShape) iShapeList.get(0);
                // Only the first shape gets a compound edit; it is closed with end() and posted
                // before the attribute change.
                ShowTextCompoundEdit textEdit = null;
                textEdit = new ShowTextCompoundEdit(getActivity().getCore(), textShape);
                textEdit.end();
                undoSupport.postEdit(textEdit);
            }
            // -------- end capture updating in the Undo Manager ----------------------------------------
            
            // set the text attribute
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // The set carries only the bullet flag, applied to whole paragraphs by the true flag
            // below.
            ShowStyleConstants.setBulletOn(attrs, bullet);
            
            // bullets are a paragraph attribute
            boolean isParagrahAttr = true;
            ret = ShowTextEditUtils.setTextAttributes(getActivity(), iShapeList, attrs, isParagrahAttr);
            
            // -------- end capture updating in the Undo Manager ----------------------------------------
            if(undoSupport != null){
                // Closes the update opened above when undo support exists.
                undoSupport.endUpdate();
            }
        }
        
        // True only when setTextAttributes reported a change.
        return ret;
    }

    @Override
    protected final Object selectionToData(Object selection) {
        // Passed through as is, because getData has already inverted the current state.
        return (Boolean)selection;
    }
    @Override
    protected final Object dataToSelection(Object data) {
        return (Boolean)data;
    }

    @Override
    protected final Object getData(List iShapeList) {
        
        // Holds the document length of the shape being read; reassigned for each shape before use.
        int length = 0;
        // Null means mixed or unknown; it stays null when no shape yields an attribute set.
        Boolean curVal = null;
        
        if (iShapeList != null && !iShapeList.isEmpty()) {
            
            for (Iterator it=iShapeList.iterator(); it.hasNext(); ) {
                IShape shape = (IShape)it.next();
                // Shapes that cannot hold text are ignored entirely.
                if (ShapeTypeUtils.canHaveText(shape)) {                   
                    AttributeSet attrs = ShowTextUtils.getFirstAttributeSet(shape, 0, false);
                    DefaultStyledDocument doc;
                    // A shape with no attribute set at offset 0 is skipped by continue, so it
                    // neither seeds nor clears curVal.
                    if (attrs != null) {
                        doc = ShowTextUtils.getDocument(shape);
                        length = doc.getLength();
                    } else {
                        continue;
                    }
                
                    // Offsets 0 to length cover the shape's whole document.
                    ShowFontState fontState = new ShowFontState(doc, 0, length);
                    // Inverted: a shape that already has bullets yields FALSE, one without yields
                    // TRUE.
                    Boolean bullet = !fontState.isBullet() ? Boolean.TRUE : Boolean.FALSE;
                    
                   // check all
                    if (curVal == null) {
                        // For one bulleted shape (FALSE) and one plain shape (TRUE) the values
                        // differ, so curVal becomes null and the loop stops.
                        curVal = bullet;
                    } else {
                        if (!curVal.equals(bullet)) {
                            curVal = null;
                            break;
                        }
                    }
                }
            }
        }
        
        // Null when shapes disagree or none could be read.
        return curVal;
    }

    @Override
    protected final void showContent(Context context, Object data) {
        // No dialog is shown; the computed value goes straight to onDecision.
        onDecision((Boolean)data);
    }
}
