/*
 * Selects the whole document in the root view and then shows the edit context menu next to the
 * selection. The selection is set at once; the menu is placed in a Runnable posted to the
 * activity's handler. The action type is set to NOTHING once the Runnable is posted.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class SelectAllAction extends ShowEditTextAction {

	public SelectAllAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_select_all);
	}

	@Override
	protected final void doIt(final Extras data) {				
		final EditorRootView rootView = getRootView();
		// The range runs from 0 with forward bias to the document length with backward bias,
		// covering all text.
		final Range range = new Range(0, Position.Bias.Forward, rootView.getDocument().getLength(), Position.Bias.Backward);		
        getRootView().getSelection().addRange(range, true);
        
        // The menu work is posted rather than run now, so it runs on a later turn of the handler,
        // after this method returns.
        getActivity().getHandler().post(new Runnable() {

			@Override
			public final void run() {
				
				int x, y;

				int[] rootviewOffset = new int[2];
				rootView.getLocationOnScreen(rootviewOffset);
				
				// Screen coordinates are the root view's screen origin plus the bounds of the
				// mark, the start of the selection.
				Rectangle pos = rootView.modelToView(range.mMark, range.mMarkBias).getBounds();
				x = rootviewOffset[0] + pos.x;
				y = rootviewOffset[1] + pos.y;
				
				// Show contextMenu
				ContextMenuHandler ctxmhandler = getActivity().getContextMenuHandler();
				if (ctxmhandler != null) {
					int position;
					int group = 128;
					// The menu group switches from 128 to 256 when the clipboard holds text.
					if(((ClipboardManager) rootView.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).hasText()) {
						group = 256;
					}
					
					// Arrow position 2 at the mark is used when the handler accepts it; otherwise
					// position 1 is placed at the dot, the end of the selection.
					if (ctxmhandler.isValidArrowPosition(group, 2, x, y)) {
						position = 2;
					} else {
						position = 1;
						Rectangle2D.Float dot = rootView.modelToView(range.mDot, range.mDotBias);
						
						// If the dot has no view shape the mark's bounds are reused.
						if(dot != null)
							pos = dot.getBounds();
						
						x = rootviewOffset[0] + pos.x;
						y = rootviewOffset[1] + pos.y;
					}
					
					// Cut, copy and paste are hidden together when the document context disables
					// the clipboard.
					int visibility = getActivity().getDocumentContext().isClipboardEnabled() ? View.VISIBLE : View.GONE;
					
					ctxmhandler.setItemVisibility(group, R.id.show_action_edit_text_cut, visibility);
					ctxmhandler.setItemVisibility(group, R.id.show_action_edit_text_copy, visibility);
					ctxmhandler.setItemVisibility(group, R.id.show_action_edit_text_paste, visibility);
					
					ctxmhandler.showContextMenu(group, rootView, position, x, y);
				}
			}
        });
		setExtraActionType(data, ShowAction.ShowActionType.NOTHING.toString());
	}
}
