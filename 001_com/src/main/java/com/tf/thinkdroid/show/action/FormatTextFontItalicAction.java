/*
 * Toggles italic on the text of the selected shapes as one undoable edit. getData reads the
 * current italic state: in text edit mode from the editor's selected range or caret, otherwise
 * from the first attribute set of each text-capable shape, returning null when shapes disagree.
 * selectionToData flips the selected state so a click reverses it, and commit applies the result
 * between beginUpdate and endUpdate of the undo support. showContent hands the state to onDecision
 * with no dialog.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.InputContextResolver;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.Iterator;
import java.util.List;

public final class FormatTextFontItalicAction extends FormatShapeAction {

    //=============================================================
    // constructor
    //=============================================================
    
    public FormatTextFontItalicAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_format_text_font_italic);   
    }

    //=============================================================
    // implemented methods
    //=============================================================
    
    @Override
    protected final boolean commit(List iShapeList, Object data, Extras extras) {
        
        // Stays false when the list is null or empty or the value is null; no attribute is set and
        // no undo edit is posted.
        boolean ret = false;
        // data must be a Boolean or null; other types throw ClassCastException.
        Boolean newValue = (Boolean)data;

        if (iShapeList != null && !iShapeList.isEmpty() && newValue != null) {
            
            // -------- begin capture updating in the Undo Manager --------------------------------------
            ShowUndoSupport undoSupport = (getActivity() instanceof ShowEditorActivity) ?
                    (((ShowEditorActivity) getActivity()).getUndoSupport()) : null;
                    // Undo support exists only for a ShowEditorActivity; in other activities the
                    // change is made without undo capture.
                    if (undoSupport != null) {
                        undoSupport.beginUpdate();
                        // add a ShowTextCompoundEdit to undo manager. Text edits
                        IShape textShape = (IShape) iShapeList.get(0);
                        // Only the first shape gets a compound edit; end() closes it before it is
                        // posted, and the attribute change follows before endUpdate.
                        ShowTextCompoundEdit textEdit = null;
                        textEdit = new ShowTextCompoundEdit(getActivity().getCore(), textShape);
                        textEdit.end();
                        undoSupport.postEdit(textEdit);
                    }
            // -------- end capture updating in the Undo Manager ----------------------------------------
            
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // The set holds only the italic key; the false flag below applies it as a character
            // attribute rather than a paragraph one.
            ShowStyleConstants.setItalic(attrs, newValue);
            
            // set the text attribute
            ret = ShowTextEditUtils.setTextAttributes(getActivity(), iShapeList, attrs, false);
            
            // FONT_STYLE is recorded as the action type whether or not setTextAttributes changed
            // anything.
            setExtraActionType(extras, ShowAction.ShowActionType.FONT_STYLE.toString());

            // -------- end capture updating in the Undo Manager ----------------------------------------
            if (undoSupport != null) {
                // Closes the update opened above; skipped when there was no undo support.
                undoSupport.endUpdate();
            }
        }
        
        // True only when setTextAttributes reported a change.
        return ret;
    }

    // toggles the current state
    @Override
    protected final Object selectionToData(Object selection) {
        // Flips the selection: TRUE gives FALSE, FALSE gives TRUE. The selection must be a
        // non-null Boolean because it is unboxed.
        return ((Boolean)selection).booleanValue() ? Boolean.FALSE : Boolean.TRUE;
    }
    
    @Override
    protected final Object dataToSelection(Object data) {
        // Passed through unchanged; the flip happens only in selectionToData.
        return (Boolean)data;
    }
    
    @Override
    protected final Object getData(List iShapeList) {
        
        // Null stands for mixed or unknown and is returned when no listed shape can hold text.
        Boolean isItalic = null;
        if (iShapeList != null && !iShapeList.isEmpty()) {
            
            for (Iterator it=iShapeList.iterator(); it.hasNext(); ) {
                IShape iShape = (IShape)it.next();
                if (ShapeTypeUtils.canHaveText(iShape)) {
                   
                    // In text edit mode the loop never breaks, so each text-capable shape
                    // overwrites isItalic and the last one's value wins.
                    ShowModeHandler modeHandler = ((ShowEditorActivity) getActivity()).getModeHandler();
                    if (modeHandler.isTextEditMode()) {
                        
                        EditorRootView rootView = modeHandler.getRootView();
                        Range range = rootView.getSelection().current();
                        AttributeSet attrs;
                        // A selected range takes the first attribute set at its start offset; a
                        // bare caret takes the state InputContextResolver reads from the root
                        // view.
                        if( range.isSelection() ){
                            attrs = ShowTextUtils.getFirstAttributeSet(iShape, range.getStartOffset(), false);
                            isItalic = ShowStyleConstants.isItalic( attrs );
                        } else {
                            isItalic = InputContextResolver.isItalic( rootView );
                        }
                    } else {

                        // check all
                        AttributeSet attrs = ShowTextUtils.getFirstAttributeSet(iShape, 0, false);
                        // Shapes whose first attribute set is null are skipped and do not count
                        // toward mixed.
                        if (attrs != null) {
                            Boolean b = ShowStyleConstants.isItalic(attrs);
                            // The first readable shape seeds the result; for italic, italic,
                            // upright the third shape sets null and the loop ends.
                            if (isItalic == null) {
                                isItalic = b;
                            } else {
                                if (!isItalic.equals(b)) {
                                    isItalic = null;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null when shapes disagree or none could be read.
        return isItalic;
    }
    
    @Override
    protected final void showContent(Context context, Object data) {
        // No dialog is shown; the read state goes straight to onDecision.
        onDecision((Boolean)data);
    }
}
