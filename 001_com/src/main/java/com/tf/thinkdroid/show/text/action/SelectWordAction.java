/*
 * Selects the word at the caret and then shows a cut/copy/paste context menu next to it. The word
 * range comes from the current range and is added to the editor's selection. The menu is then
 * placed by a runnable posted to the activity's handler. It first tries a spot above the mark's
 * rectangle, with the arrow below the menu, and asks the handler whether that arrow position is
 * valid. If it is not, the menu goes below the dot's rectangle instead.
 */
package com.tf.thinkdroid.show.text.action;

import android.text.ClipboardManager;
import android.view.View;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class SelectWordAction extends ShowEditTextAction {

	/**
	 * SelectWordAction constructor.
	 * 
	 * @param activity
	 */
	public SelectWordAction(ShowEditorActivity activity, int actionType) {
		super(activity, R.id.show_action_edit_text_select_word);
	}

	@Override
	protected final void doIt(Extras extras) {
		final EditorRootView rootView = getRootView();
		final DefaultStyledDocument doc = rootView.getDocument();
		// 1. select a word if possible
		if (rootView.getSelection().current() == null) {
			// With no current range the method stops here, so no menu is shown and the extras keep
			// their action type.
			return;
		}
		final Range range = rootView.getSelection().current().getWordRange(doc);
		// A null word range also skips the menu and leaves the action type unchanged.
		if (range != null) {
			rootView.getSelection().addRange(range, true);
			
			// 2. show a context menu(copy/paste)
			getActivity().getHandler().post(new Runnable() {
				@Override
				public final void run() {
					final int[] loc = new int[2];
					// modelToView rectangles are in view coordinates, so the view's screen origin
					// is added to them to get screen positions.
					rootView.getLocationOnScreen(loc);

					Rectangle m = null;
					Rectangle bounds = null;
					int rectSide = 2; // default: arrow below the menu
					
					final int pipHeight = (int) EditorRootView.CTRL_RADIUS;
					
					float centerX = 0;
					float centerY = 0;
		            m = rootView.modelToView(range.mMark, range.mMarkBias).getBounds();
		            bounds = m;
		            centerX = loc[0] + bounds.x;
		            // The menu anchor sits one control radius above the mark's top edge. For
		            // example, with the view at screen y 100, the mark at y 40 and a radius of 10,
		            // centerY is 130.
		            centerY = loc[1] + bounds.y - pipHeight;
		            
					ContextMenuHandler contMenuHandler = getActivity().getContextMenuHandler();
					if (contMenuHandler != null) {
						// 64: menu with paste, 32: menu without paste
						int menuType = 32;
						// Menu type 64 includes paste and is chosen only when the clipboard holds
						// text.
						ClipboardManager cm = (ClipboardManager) rootView.getContext().getSystemService("clipboard");
						if(cm.hasText() == true) {
							menuType = 64;
						}
						
						// The position above the mark is tested with arrow side 2; if the handler
						// rejects it, the anchor moves below the dot.
						if(!contMenuHandler.isValidArrowPosition(menuType, 2, (int)centerX, (int)centerY)) {
				            Rectangle2D.Float markRect = rootView.modelToView(range.mDot, range.mDotBias);
				            // If the dot cannot be mapped, m keeps the mark's bounds, and the menu
				            // is placed below the mark instead.
				            if (markRect != null) {
				            	m = markRect.getBounds();
				            }
				            bounds = m;
				            centerX = loc[0] + bounds.x;
				            // Below the rectangle's bottom edge plus one radius, with the arrow on
				            // side 1.
				            centerY = loc[1] + bounds.y + bounds.height + pipHeight;
				            
				            rectSide = 1;
						} else {
							rectSide = 2;
						}
						
						// When the document context disables the clipboard, cut, copy and paste
						// are all hidden.
						int visibility = getActivity().getDocumentContext().isClipboardEnabled() ? View.VISIBLE : View.GONE;
						contMenuHandler.setItemVisibility(menuType, R.id.show_action_edit_text_cut, visibility);
						contMenuHandler.setItemVisibility(menuType, R.id.show_action_edit_text_copy, visibility);
						contMenuHandler.setItemVisibility(menuType, R.id.show_action_edit_text_paste, visibility);
						
						contMenuHandler.showContextMenu(menuType, rootView, rectSide, (int)centerX, (int)centerY);
					}
				}
			});
			
			// restore default action type
			setExtraActionType(extras, ShowAction.ShowActionType.NOTHING.toString());
		}
	}
}
