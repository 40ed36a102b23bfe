/*
 * Works like ShowRunner but sets no title: on run it swaps the FrontBoard content, passing the
 * previous view along with the new one, sets the hide listener, and starts the show animation only
 * while the board is not yet visible.
 */
package com.tf.thinkdroid.show.widget;

import android.view.View;

/** SHOW에서 FrontBoard의 코드를 실행하기 위한 래퍼 */
class ShowRunner_ implements Runnable {

	// members
	private final View contentView;
	private final FrontBoard.OnHideListener hideListener;
	private final FrontBoard frontBoard;
	private final View oldView;

	// constructors
	public ShowRunner_(final FrontBoard frontBoard, final View contentView, final View oldView, final FrontBoard.OnHideListener hideListener) {
		this.frontBoard = frontBoard;
		this.contentView = contentView;
		this.oldView = oldView;
		this.hideListener = hideListener;
	}

	public void run() {
		frontBoard.setContent(contentView, oldView);
		frontBoard.setOnHideListener(hideListener);

		View boardView = frontBoard.getBoardView();
		if (boardView != null) {
			if (boardView.getVisibility() != View.VISIBLE) {
				boardView.startAnimation(frontBoard.showAnimation);
				boardView.setVisibility(View.VISIBLE);
			}
		}
	}
}
