/*
 * Moves the caret, or extends the selection while Shift is held, in response to a D-pad key. The
 * key code becomes a direction from 0 to 3; with a selection and no Shift, left and right collapse
 * it to one end, and other cases ask the root view for the next visible position from the current
 * range and the stored magic range. The new range is applied to the selection and scrolled into
 * view.
 */
package com.tf.thinkdroid.show.text.action;

import android.view.KeyEvent;

import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.Selection;

public final class MoveCaretAction extends ShowEditTextAction {

	public MoveCaretAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_move_caret);
	}

	@Override
	protected final void doIt(Extras data) {
		// Without a key event in the extras the method does nothing.
		KeyEvent keyEvent = getExtraKeyEvent(data);
		if (keyEvent != null) {
			int keyCode = keyEvent.getKeyCode();
			// 0: left, 1: right, 2: up, 3: down
			int direction = 0;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				direction = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				direction = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				direction = 2;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				direction = 3;
				break;
			default:
				// Thrown before the try block, so a non-direction key reaches the caller instead
				// of being printed.
				throw new IllegalArgumentException("this is not direction key"
						+ "(dpad left, right, up, down) code : " + keyCode);
			}
			boolean select = keyEvent.isShiftPressed();
			try {
				EditorRootView rootView = getRootView();
				Selection sel = rootView.getSelection();
				Range range = sel.current();
				if (range == null) {
					return;
				}

				// Falls back to the current range when no magic range is stored, so the first
				// vertical move measures from the caret itself.
				Range magicRange = sel.getMagicRange();
				if (magicRange == null) {
					magicRange = range;
				}
				Range next;
				// Left without Shift on a selection collapses it to its start instead of stepping
				// one position.
				if (range.isSelection() && select == false && direction == 0) {				
					next = new Range(range.getStartOffset(), Position.Bias.Forward, range.getStartOffset(), Position.Bias.Forward);
				} else if (range.isSelection() && select == false && direction == 1) {
					// When the selection ends at document length plus one, the caret goes one
					// back, e.g. length 10 and end 11 puts it at 10.
					if (range.getEndOffset() == rootView.getDocument().getLength() + 1) {
						next = new Range(range.getEndOffset() - 1, Position.Bias.Forward, range.getEndOffset() - 1, Position.Bias.Forward);
					} else {
						next = new Range(range.getEndOffset(), Position.Bias.Forward, range.getEndOffset(), Position.Bias.Forward);
					}					
				} else {
					next = rootView.getNextVisiblePosition(direction, range, magicRange);
				}
				if (next != null) {
					sel.select(range, next, select);
					rootView.ensureVisibility(next);
				}

				// Only vertical moves store the magic range; after a horizontal move the stored
				// one is left as it is.
				if (direction == 2 || direction == 3) {
					sel.setMagicRange(magicRange);
				}
			} catch (IllegalArgumentException e) {
				// Errors from the selection code are printed and dropped, leaving the selection as
				// it was.
				e.printStackTrace();
			}
		}
	}
}
