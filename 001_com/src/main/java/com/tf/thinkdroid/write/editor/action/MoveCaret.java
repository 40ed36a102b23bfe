/*
 * Moves the caret, or with shift extends the selection, for a dpad key event. Left or right on a
 * selection without shift collapses it to one end. Other moves come from the root view's next
 * visible position. Up and down store a magic range that is passed into the next move.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;

/**
 * 방향키를 이용해서 캐럿을 미세조정 하는 action.
 *
 */
public final class MoveCaret extends WriteEditModeAction {

	/**
	 * 생성자
	 * 
	 * @param pActivity
	 */
	public MoveCaret(WriteEditorActivity pActivity, int pActionID) {
		super(pActivity, R.id.write_action_move_caret);
	}

	@Override
	protected final void doIt(Extras pExtras) {
		KeyEvent keyEvent = getExtraKeyEvent(pExtras);
		if (keyEvent != null) {
			// 0: left, 1: right, 2: up, 3: down
			int direction = -1;
			// Any other key code throws IllegalArgumentException here, before the try below, so
			// the exception reaches the caller.
			switch (keyEvent.getKeyCode()) {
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
				throw new IllegalArgumentException("this is not direction key(dpad left, right,"
						+ " up, down) code : " + keyEvent.getKeyCode());
			}
			
			boolean command = keyEvent.isShiftPressed();

			try {
				Selection selection = getActivity().getDocument().getSelection();
				Range currentRange = selection.current();
				if (currentRange == null) {
					return;
				}

				// With no stored magic range the current range stands in. Up and down afterwards
				// store this value, not the new position.
				Range magicRange = selection.getMagicRange();

				if (magicRange == null) {
					magicRange = currentRange;
				}

				Range newRange;

				// 범위가 선택된 상태에서 좌/우 키를 누르면 선택을 해제하고 해당 끝으로 캐럿을 옮긴다.
				if (currentRange.isSelection() && !command
						&& direction == 0) {
					newRange = new Range(currentRange.mStory, currentRange.getStartOffset(), Position.Bias.Forward, currentRange.getStartOffset(), Position.Bias.Forward);
				} else if (currentRange.isSelection() && !command
						&& direction == 1) {

					Story story = getActivity().getDocument().getStory(currentRange.mStory);
					// At the story's end the caret goes one before it: a selection from 40 to 50
					// in a story of length 50 puts the caret at 49.
					if (currentRange.getEndOffset() == story.getLength()) {
						newRange = new Range(currentRange.mStory, currentRange.getEndOffset() - 1, Position.Bias.Forward, currentRange.getEndOffset() - 1, Position.Bias.Forward );
					} else {
						newRange = new Range(currentRange.mStory, currentRange.getEndOffset(), Position.Bias.Forward, currentRange.getEndOffset(), Position.Bias.Forward );
					}

				} else {
					newRange = getActivity().getRootView().getNextVisiblePosition(direction, currentRange, magicRange);
				}

				if (newRange != null) {
					getActivity().getDocument().select(currentRange, newRange, command);
					getActivity().ensureVisibility(newRange);
				}

				if (direction == 3
						|| direction == 2) {
					selection.setMagicRange(magicRange);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
}
