/*
 * Puts a title, content view and hide listener on a FrontBoard when run, then shows the board with
 * its show animation. As a Runnable it can be posted so these board changes happen later on
 * another thread's queue.
 */
package com.tf.thinkdroid.show.widget;

import android.view.View;

/** SHOW에서 FrontBoard의 코드를 실행하기 위한 래퍼 */
class ShowRunner implements Runnable {

	// members
	private final View contentView;
	private final FrontBoard.OnHideListener hideListener;
	private final FrontBoard frontBoard;
	private final String title;

	// constructors
	public ShowRunner(final FrontBoard frontBoard, final View contentView, final String title, final FrontBoard.OnHideListener hideListener) {
		this.frontBoard = frontBoard;
		this.title = title;
		this.contentView = contentView;
		this.hideListener = hideListener;
	}

	public void run() {
		frontBoard.setTitle(title);
		frontBoard.setContent(contentView);
		frontBoard.setOnHideListener(hideListener);

		View boardView = frontBoard.getBoardView();
		if (boardView != null) {
			// The visibility check keeps a board that is already on screen from replaying its show
			// animation.
			if (boardView.getVisibility() != View.VISIBLE) {
				boardView.startAnimation(frontBoard.showAnimation);
				boardView.setVisibility(View.VISIBLE);
			}
		}
	}
}
