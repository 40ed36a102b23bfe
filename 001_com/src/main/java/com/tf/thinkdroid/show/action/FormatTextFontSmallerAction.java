/*
 * Steps the font size of the selected text with the same helpers as the bigger action but with
 * their second argument false. onClick builds extras holding a fixed selected string and runs
 * doIt. commit records a compound edit for the first shape, then in text edit mode changes the
 * inline text at the editor root view and otherwise changes each listed shape's font, reporting
 * the returned size string and the FONT_SIZE type in the extras.
 */
package com.tf.thinkdroid.show.action;

import android.view.View;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.List;

public final class FormatTextFontSmallerAction extends FormatShapeAction {
    
    //=============================================================
    // constructor
    //=============================================================

    public FormatTextFontSmallerAction(ShowEditorActivity activity, int id) {
        // The id argument is ignored; the action always registers under its own resource id.
        super(activity, R.id.show_action_format_text_font_smaller);   
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        // Fresh extras for each click, so no state carries over between taps.
        Extras extras = new Extras(1);
        
        // The selected string is a fixed marker; selectionToData returns null for any selection
        // and commit never reads data.
        setExtraSelected(extras, "Yuppy ...");
        
        // doIt runs the base-class flow that ends in commit.
        doIt(extras);
    }
    
    //=============================================================
    // implemented methods
    //=============================================================
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List iShapeList, Object data, Extras extras) {
        // Nothing to resize without shapes; returns false before any undo update is opened.
        if (iShapeList == null || iShapeList.isEmpty()) {
            return false;
        }
        // -------- begin capture updating in the Undo Manager --------------------------------------
        ShowActivity showActivity = this.getActivity();
        // Undo support exists only for a ShowEditorActivity; otherwise the size changes without
        // undo capture.
        ShowUndoSupport undoSupport = (showActivity instanceof ShowEditorActivity) ? 
                ((ShowEditorActivity) showActivity).getUndoSupport() : null;
                
        if (undoSupport != null) {
            undoSupport.beginUpdate();
            // add a ShowTextCompoundEdit to undo manager. Font size
            IShape textShape = (IShape) iShapeList.get(0);
            // The compound edit records the first shape only; end() closes it before it is posted.
            ShowTextCompoundEdit textEdit = null;
            textEdit = new ShowTextCompoundEdit(showActivity.getCore(), textShape);
            textEdit.end();
            undoSupport.postEdit(textEdit);
        }
        // -------- end capture updating in the Undo Manager ----------------------------------------
        
        ShowModeHandler modeHandler = ((ShowEditorActivity) this.getActivity()).getModeHandler();
        // The cast assumes the activity is a ShowEditorActivity even when no undo support was
        // found above.
        EditorRootView rootView = modeHandler.getRootView();
        String ret = null; 
        
        // In text edit mode only the inline text under the root view changes; otherwise every
        // listed shape's font is changed.
        if (modeHandler.isTextEditMode()) {
            ret = ShowTextEditUtils.increaseInlineTextFontSize( rootView, false, false ); 
        } else {
            ret = ShowTextEditUtils.increaseShapeFontSize( iShapeList, false, false );
        }
        
        // -------- end capture updating in the Undo Manager ----------------------------------------
        if (undoSupport != null) {
            // Closes the update opened above, after the size change so both fall in one update.
            undoSupport.endUpdate();
        }
        
        // A null result means nothing was reported; the method then returns false with the extras
        // untouched.
        if (ret != null) {
            setExtraNewValue(extras, ret);
            setExtraActionType(extras, ShowAction.ShowActionType.FONT_SIZE.toString());
            return true;
        }
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object selectionToData(Object selection) {
        // Every selection maps to null, as commit needs no input value.
        return null;
    }
    
    @Override
    protected final void setPopupCloseExtra(Extras extras) {
        // Sets the close-popup extra to false for this action.
        setExtraClosePopup(extras, false);
    }
}
