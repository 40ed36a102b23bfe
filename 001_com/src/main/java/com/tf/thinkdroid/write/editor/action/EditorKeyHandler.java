/*
 * Extends the viewer's key handling for the editor. The inherited handler sees every key first,
 * and this class acts only on arrow keys it leaves unhandled. Those become caret moves, but only
 * while the editor root view has focus and the activity is in edit mode. The key event reaches the
 * move-caret action inside an Extras bundle. After the move, the meta-key state of the root view's
 * editable text is updated.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.text.TFMetaKeyKeyListener;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.viewer.action.KeyHandler;

public final class EditorKeyHandler extends KeyHandler {
    public EditorKeyHandler(WriteEditorActivity activity) {
        super(activity);
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result from the superclass wins: a key it consumed is never handled a second time
        // here.
        boolean handled = super.onKeyDown(keyCode, event);
        WriteEditorActivity activity = (WriteEditorActivity)getActivity();

        // Without a root view there is no focus state or editable text to work with, so the key is
        // left unhandled.
        if (handled || activity.getRootView() == null)
            return handled;
        
        boolean focused = activity.getRootView().isFocused();
        boolean isEditMode = activity.isEditMode();
        
        // The Extras carries the original KeyEvent, which is how the move-caret action learns the
        // direction.
        Extras e = new Extras(1);
        TFAction.setExtraKeyEvent(e, event);
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Outside edit mode, or without focus, the arrow is reported unhandled and passes
                // on to the default processing.
                if (focused && isEditMode) {
                    activity.getAction(R.id.write_action_move_caret).action(e);
                    // Meta-key state is adjusted and locked meta reset only after the caret action
                    // has run.
                    TFMetaKeyKeyListener.adjustMetaAfterKeypress(getActivity().getRootView()
                        .getEditableText());
                    TFMetaKeyKeyListener.resetLockedMeta(getActivity().getRootView()
                        .getEditableText());
                    handled = true;
                }
                break;
            // Horizontal arrows take the same path as vertical ones; only the key event's code
            // differs.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focused && isEditMode) {
                    activity.getAction(R.id.write_action_move_caret).action(e);
                    TFMetaKeyKeyListener.adjustMetaAfterKeypress(getActivity().getRootView()
                            .getEditableText());
                    TFMetaKeyKeyListener.resetLockedMeta(getActivity().getRootView()
                            .getEditableText());
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
