/*
 * Applies a chosen font colour to the text of the selected shapes as one undoable edit. commit
 * records a compound edit for the first shape, stores the colour in a character attribute set,
 * applies it to all listed shapes, and reports the colour's RGB value, resolved against the first
 * shape, as the new value in the extras. getSchemeIndexForAutomaticColor returns the fixed scheme
 * index 1.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatTextFontColorAction extends FormatShapeColorAction {

    //=============================================================
    // constructor
    //=============================================================
    
    public FormatTextFontColorAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_format_text_font_color);
    }

    //=============================================================
    // implemented methods
    //=============================================================
    
    @Override
    protected final boolean commit(List<IShape> iShapeList, MSOColor newColor, float tint, Extras extras) {
        
        // -------- begin capture updating in the Undo Manager --------------------------------------
         ShowUndoSupport undoSupport = (getActivity() instanceof ShowEditorActivity) ?
                 (((ShowEditorActivity) getActivity()).getUndoSupport()) : null;
         // With undo support present, the list must hold at least one shape, since get(0) is
         // called here before any emptiness check.
         if (undoSupport != null) {
             undoSupport.beginUpdate();
             // add a ShowTextCompoundEdit to undo manager. Text edits
             IShape textShape = iShapeList.get(0);
             // The compound edit covers the first shape; it is closed with end() and posted before
             // the colour is applied.
             ShowTextCompoundEdit textEdit = null;
             textEdit = new ShowTextCompoundEdit(getActivity().getCore(), textShape);
             textEdit.end();
             undoSupport.postEdit(textEdit);
         }
         // -------- end capture updating in the Undo Manager ----------------------------------------
         
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // The set holds only the font colour, applied below as a character attribute because the
        // paragraph flag is false.
        ShowStyleConstants.setFontColorIndex(attrs, newColor);
        // set the text attribute
        boolean ret = ShowTextEditUtils.setTextAttributes(getActivity(), iShapeList, attrs, false);
        // for receiver
        if (!iShapeList.isEmpty()) {
            // The reported value comes from the first shape only; with an empty list no new value
            // is put in the extras.
            IShape shape = iShapeList.get(0);
            // toRGBColor resolves the colour in the context of that shape and getRGB gives a plain
            // int for receivers.
            int newValue = newColor.toRGBColor(shape).getRGB();
            setExtraNewValue(extras, newValue);
        }
        
        // -------- begin capture updating in the Undo Manager --------------------------------------
        if (undoSupport != null) {
            // Closes the update opened above when undo support exists.
            undoSupport.endUpdate();
        }
        // -------- end capture updating in the Undo Manager ----------------------------------------
        
        return ret;
    }

    @Override
    protected final int getSchemeIndexForAutomaticColor() {
        // Fixed scheme index used by the colour base class for its automatic colour.
        return 1;
    }
}
