/*
 * Sets a chosen font size on the text of the selected shapes as one undoable edit. selectionToData
 * parses the selected string into an Integer, giving null for null or non-numeric text. commit
 * writes that size, together with a size level of 1000, as character attributes between
 * beginUpdate and endUpdate of the undo support, and on success reports the size as a string with
 * the FONT_SIZE action type in the extras.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatTextFontSizeAction extends FormatShapeAction {

    //=============================================================
    // constructor
    //=============================================================
    
    public FormatTextFontSizeAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_format_text_font_size);
    }

    //=============================================================
    // implemented methods
    //=============================================================
    
    @Override
    protected final boolean commit(List iShapeList, Object data, Extras extras) {
        // Stays false when the list is null or empty or no size was parsed; nothing is changed
        // then.
        boolean ret = false;
        // data is expected to be the Integer from selectionToData, or null; other types throw
        // ClassCastException.
        Integer newValue = (Integer)data;

        if (iShapeList != null && !iShapeList.isEmpty() && newValue != null) {
            
            // -------- begin capture updating in the Undo Manager --------------------------------------
            ShowUndoSupport undoSupport = null;
            ShowActivity showActivity = this.getActivity();
            // Undo support is looked up only for a ShowEditorActivity; other activities apply the
            // size without capture.
            if (showActivity instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity) showActivity).getUndoSupport();
            }
            if (undoSupport != null) {
                undoSupport.beginUpdate();
                // add a ShowTextCompoundEdit to undo manager. Text edits
                IShape textShape = (IShape) iShapeList.get(0);
                // The compound edit covers the first shape only; it is closed with end() and
                // posted before the size is applied.
                ShowTextCompoundEdit textEdit = null;
                textEdit = new ShowTextCompoundEdit(showActivity.getCore(), textShape);
                textEdit.end();
                undoSupport.postEdit(textEdit);
            }
            // -------- end capture updating in the Undo Manager ----------------------------------------

            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // Both the size and the fixed level value 1000 go into one attribute set, so
            // setTextAttributes applies them together.
            ShowStyleConstants.setFontSize( attrs, newValue );
            ShowStyleConstants.setFontSizeLevel( attrs, 1000 );
            
            // set the text attribute
            ret = ShowTextEditUtils.setTextAttributes(getActivity(), iShapeList, attrs, false);
            
            // -------- end capture updating in the Undo Manager ----------------------------------------
            if (undoSupport != null) {
                // Closes the update opened above when undo support exists.
                undoSupport.endUpdate();
            }
            
            // Extras are filled only on success; a size of 24 is reported as the string "24".
            if( ret ){
                setExtraNewValue(extras, String.valueOf(newValue));
                setExtraActionType(extras, ShowAction.ShowActionType.FONT_SIZE.toString());
            }
        }
        
        return ret;
    }
    @Override
    protected final Object selectionToData(Object selection) {
        // "18" yields 18, while "18pt" or " 18" makes parseInt throw, which is caught so the
        // result is null.
        try{
            String stringExtra = (String)selection;

            if(stringExtra != null){
                return Integer.parseInt(stringExtra);
            }
        }catch(NumberFormatException e){
        }
        // Reached for a null selection or unparsable text; commit then does nothing.
        return null;
    }
}
