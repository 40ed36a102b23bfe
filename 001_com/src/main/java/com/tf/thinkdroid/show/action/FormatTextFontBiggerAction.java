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

/**
 * Class which is responsible for formatting bigger font size.
 *
 */
public final class FormatTextFontBiggerAction extends FormatShapeAction {

    //=============================================================
    // constructor
    //=============================================================

    /**
     * Constructs an instance of {@link FormatTextFontBiggerAction} which takes a show editor activity as first parameter.
     * The action always uses its own resource id.
     * 
     * @param activity  the activity in which this action is performed.
     * @param id  ignored
     */    
    public FormatTextFontBiggerAction(ShowEditorActivity activity, int id) {
        // The id argument is never used; every instance registers under the bigger-font resource
        // id.
        super(activity, R.id.show_action_format_text_font_bigger);        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View view) {
        Extras extras = new Extras(1);
        
        // The selected extra only needs to be non-empty; selectionToData ignores it and returns
        // null, so commit receives no data and relies on the mode handler instead.
        setExtraSelected(extras, "Yuppy");
        
        doIt(extras);
    }
    
    //=============================================================
    // Implemented methods
    //=============================================================
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List iShapeList, Object data, Extras extras) {
        if (iShapeList == null || iShapeList.isEmpty()) {
            return false;
        }
        
        String ret = null;
        ShowActivity showActivity = this.getActivity();

        // -------- begin capture updating in the Undo Manager --------------------------------------
        ShowUndoSupport undoSupport = (showActivity instanceof ShowEditorActivity) ?
                (((ShowEditorActivity) showActivity).getUndoSupport()) : null;
        // The compound edit is built from the first shape only and posted before the font change
        // runs, between beginUpdate and endUpdate, so the whole step undoes as one update.
        if (undoSupport != null) {
            undoSupport.beginUpdate();
            // add a ShowTextCompoundEdit to undo manager. Font size
            IShape textShape = (IShape) iShapeList.get(0);
            ShowTextCompoundEdit textEdit = null;
            textEdit = new ShowTextCompoundEdit(showActivity.getCore(), textShape);
            textEdit.end();
            undoSupport.postEdit(textEdit);
        }
        // -------- end capture updating in the Undo Manager ----------------------------------------
        
        ShowModeHandler modeHandler = ((ShowEditorActivity) this.getActivity()).getModeHandler();        
        EditorRootView rootView = modeHandler.getRootView();
        
        // In text edit mode the change applies to the inline selection in the root view; otherwise
        // it applies to every shape in the list.
        if (modeHandler.isTextEditMode()) {
            ret = ShowTextEditUtils.increaseInlineTextFontSize( rootView, true, false ); 
        } else {
            ret = ShowTextEditUtils.increaseShapeFontSize( iShapeList, true, false );  
        }         
        
        // -------- end capture updating in the Undo Manager ----------------------------------------
        if (undoSupport != null) {
            // endUpdate runs whether or not the size changed, keeping beginUpdate and endUpdate
            // paired.
            undoSupport.endUpdate();
        }
        
        // A null result means no size was changed; the extras are filled only when a new size
        // string came back.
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
        return null;
    }
    
    @Override
    protected final void setPopupCloseExtra(Extras extras) {
        // The popup stays open so the user can press the button repeatedly.
        setExtraClosePopup(extras, false);
    }
}
