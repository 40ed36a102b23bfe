/*
 * Toggles superscript on the text of the selected shapes, in the same way as the subscript action.
 * getData derives a Boolean state, with null for mixed or unknown. selectionToData flips it, and
 * commit applies the result as a script percentage through ShowTextEditUtils within a single undo
 * update.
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

import java.util.List;

public final class FormatTextFontSuperAction extends FormatShapeAction {
    /**
     * The actionId parameter is ignored in favour of the fixed superscript resource id.
     */
    public FormatTextFontSuperAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_format_text_font_super);
    }

    protected final boolean commit(List dl, Object data, Extras extras) {
        if (dl == null || dl.isEmpty() || data == null) {
            return false;
        }

        // Without a ShowEditorActivity there is no undo support, so the change is applied but not
        // recorded.
        ShowUndoSupport undoSupport = (getActivity() instanceof ShowEditorActivity) ? ((ShowEditorActivity) getActivity()).getUndoSupport() : null;
        if (undoSupport != null) {
            undoSupport.beginUpdate();
            // Only the first shape is wrapped by the compound edit, which is ended and posted
            // before the attributes are set; the matching endUpdate runs after the action type is
            // tagged.
            ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), (IShape)dl.get(0));
            edit.end();
            undoSupport.postEdit(edit);
        }

        boolean ret = false;
        if (dl != null && !dl.isEmpty()) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            boolean isSup = (Boolean) data;
            // True gives +30, the superscript offset; false gives 0, the baseline, so turning
            // superscript off also removes any subscript, since both use the same script percent.
            ShowStyleConstants.setScriptPercent(attrs, isSup ? 30 : 0);
            ret = ShowTextEditUtils.setTextAttributes(getActivity(), dl, attrs, false);
        }

        setExtraActionType(extras, ShowActionType.FONT_STYLE.toString());

        if (undoSupport != null) {
            undoSupport.endUpdate();
        }

        return ret;
    }

    protected final Object getData(List dataList) {
        Boolean ret = null;
        if (dataList != null && !dataList.isEmpty()) {
            for (Object obj : dataList) {
                if (ShapeTypeUtils.canHaveText((IShape) obj)) {
                    ShowModeHandler modeHandler = ((ShowEditorActivity)getActivity()).getModeHandler();
                    // In text edit mode the state comes from the selection start, or from the
                    // caret's input context when nothing is selected. Every shape in this mode
                    // overwrites ret, so the last such shape wins.
                    if (modeHandler.isTextEditMode()) {
                        EditorRootView rootView = modeHandler.getRootView();
                        Range range = rootView.getSelection().current();
                        if (range.isSelection()) {
                            AttributeSet attr = ShowTextUtils.getFirstAttributeSet((IShape) obj, range.getStartOffset(), false);
                            boolean isSuper = ShowStyleConstants.isSuperscript(attr);
                            ret = isSuper;
                        } else {
                            ret = InputContextResolver.isSuperscript(rootView);
                        }
                        continue;
                    }

                    // Otherwise the attributes at offset 0 decide, and the first shape that has
                    // them sets ret.
                    AttributeSet attr = ShowTextUtils.getFirstAttributeSet((IShape) obj, 0, false);
                    if (attr != null) {
                        boolean isSuper = ShowStyleConstants.isSuperscript(attr);
                        if (ret == null) {
                            ret = isSuper;
                            continue;
                        }

                        // A later shape that disagrees turns the result to null and stops the
                        // loop; for example, superscript followed by normal text yields null.
                        if (ret != isSuper) {
                            ret = null;
                            break;
                        }
                    }
                }                
            }
        }

        return ret;
    }

    protected final Object dataToSelection(Object data) {
        return (Boolean) data;
    }

    protected final Object selectionToData(Object selection) {
        // The value to apply is the opposite of the current state: true (already superscript)
        // becomes false, which clears it.
        return ((Boolean) selection)? Boolean.valueOf(false) : Boolean.valueOf(true);
    }

    protected final void showContent(Context ctx, Object data) {
        onDecision((Boolean) data);
    }
}
