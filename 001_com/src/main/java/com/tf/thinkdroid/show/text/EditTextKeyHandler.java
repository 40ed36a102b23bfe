/*
 * Intercepts key events for the edit text dialog and reports whether each one was consumed. Only
 * ACTION_DOWN can return true. The centre key is always swallowed. The four arrow keys, while the
 * root view has focus, run the move-caret action with the key event stored in an Extras, then
 * adjust and reset the meta key state on the editable text. Unfocused arrows and all other keys
 * return false, so the dialog falls back to its default dispatch.
 */
package com.tf.thinkdroid.show.text;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.text.TFMetaKeyKeyListener;
import com.tf.thinkdroid.show.R;

public final class EditTextKeyHandler {
	
	private EditTextDialog mDialog;
	
	public EditTextKeyHandler(EditTextDialog dialog) {		
		mDialog = dialog;
	}
	
	public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN: {
            int keyCode = event.getKeyCode();
            boolean focused = mDialog.getRootView().isFocused();
            Extras extra = new Extras(1);
            TFAction.setExtraKeyEvent(extra, event);
            switch (keyCode) {
            // Consumed with no action, so the centre key never reaches the default dialog
            // handling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                result = true;
                break;
            
            // Down, left and right fall through to share one handler, and up repeats the same
            // steps. The action reads the key from the extras to decide the direction.
            case KeyEvent.KEYCODE_DPAD_DOWN:
 
            case KeyEvent.KEYCODE_DPAD_LEFT:

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focused) {
                    mDialog.getActivity().getAction(R.id.show_action_edit_text_move_caret).action(extra);
                    // Meta state is adjusted and locked meta is cleared after each caret move, so
                    // a shift or alt press does not linger into the next key.
                    TFMetaKeyKeyListener.adjustMetaAfterKeypress(mDialog.getRootView().getEditableText());
                    TFMetaKeyKeyListener.resetLockedMeta(mDialog.getRootView().getEditableText());
                    result = true;
                }
                break;
            
            case KeyEvent.KEYCODE_DPAD_UP:
                if (focused) {
                    mDialog.getActivity().getAction(R.id.show_action_edit_text_move_caret).action(extra);
                    TFMetaKeyKeyListener.adjustMetaAfterKeypress(mDialog.getRootView().getEditableText());
                    TFMetaKeyKeyListener.resetLockedMeta(mDialog.getRootView().getEditableText());
                    result = true;
                }
                break;
            
            default:
                break;
            }
            
            break;
        }
        
        // Up and multiple events only read their values and always leave the result false.
        case KeyEvent.ACTION_UP:
            event.getKeyCode();
            break;
            
        case KeyEvent.ACTION_MULTIPLE:
            event.getKeyCode();
            event.getRepeatCount();
            break;
        }
        
        return result;
    }

}
