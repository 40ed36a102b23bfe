/*
 * Runs on the caret's timer thread, flipping the caret's paint flag and repainting only a small
 * strip around the dot, or repainting the whole root view when the composing range changes.
 */
package com.tf.thinkdroid.show.text;

import java.awt.geom.Rectangle2D;
import java.util.TimerTask;

final class BlinkTask extends TimerTask {
	private final Caret caret;
	
	BlinkTask(Caret caret) {
		this.caret = caret;
	}
	
	private Range mPrevComposingRange = null;
	public final void run()	{
		try {
			/*
			 * IM 입력이 들어오는 경우 조합중입니다라는 밑줄을 보이기 떄문에 이부분을 업데이트 해야하는데
			 * 조합 중일때는 dot 정보가 바뀌지 않기때문에 caret.paint가 발생하지 않음. 그래서 전체 갱신을 해 줍니다.
			 */
			Range composingRange = caret.mRootView.getSelection().getComposingRange();
			// Compares by reference, so only a different range object counts as a change.
			if (mPrevComposingRange != composingRange) {
				caret.mRootView.repaint();
				mPrevComposingRange = composingRange;
			} else {
				Range range = caret.mRootView.getSelection().current();
				// No blink while nothing is current or a selection spans text.
				if (range == null || range.isSelection()) {
					return;
				}

				Rectangle2D.Float dotRect = caret.mRootView.modelToView(range.mDot, range.mDotBias); 

				if (dotRect != null) {
					caret.mPaintable = !caret.mPaintable;

					float scale = caret.mRootView.getRendererFactory().getDensity();
					// Density 2 and zoom 0.5 give round(2 × 5 × 0.5) = 5 pixels, added on each
					// side of the dot rectangle.
					int width = Math.round(scale * 5f * caret.mRootView.getZoomFactor());

					float marginlessWidth = dotRect.width + dotRect.height / 5;
					caret.mRootView.repaint((int) Math.max(0, dotRect.x - width - 1), (int) Math.max(0, dotRect.y - 1),
												  (int) (width * 2 + marginlessWidth + 2f),
											      ((int) dotRect.height + 2));
				}
			}
		} catch (Exception e) {
			// Catching here keeps an exception from ending the Timer thread and its later blinks.
			e.printStackTrace();
		}
	}
}
