/*
 * Captures a single page point from touches on a render view. The first ACTION_DOWN with no point
 * stored converts the touch into page coordinates on the current page and sets state 3; a later
 * down or a cancel sets state 4. The touch is reported as consumed only while state has bit 2 set,
 * so the capturing press is consumed and later ones are not.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;
import android.view.MotionEvent;

public final class PointSelector extends ObjectSelector {

	Point point;
	private OnPointSelectedListener listener = null;

	PointSelector(RenderView renderView, Point point,
			OnPointSelectedListener listener) {
		super(renderView);
		this.point = point;
		this.listener = listener;
	}

	/*
	 * (non Javadoc)
	 *
	 * @see com.tf.thinkdroid.pdf.app.ObjectSelector#isEmpty()
	 */
	@Override
	public final boolean isEmpty() {
		// Stays empty until the first ACTION_DOWN stores a point.
		return this.point == null;
	}

	/*
	 * (non Javadoc)
	 *
	 * @see
	 * com.tf.thinkdroid.pdf.app.ObjectSelector#onTouchEvent(android.view.
	 * MotionEvent)
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.point == null) {
				// start point selection

				int pageNum = this.rv.getRenderState().pageNum;
				this.point = this.rv.getPagePoint(pageNum, event);

				this.state = 3;
			} else {
				this.state = 4;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.listener != null) {
				OnPointSelectedListener listener = this.listener;
			}

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.state = 4;
		}

		// Tests bit value 2: state 3 (binary 011) returns true and state 4 (binary 100) returns
		// false.
		return (this.state & 2) != 0;
	}

	/*
	 * (non Javadoc)
	 *
	 * @see com.tf.thinkdroid.pdf.app.ObjectSelector#type()
	 */
	@Override
	public final int type() {
		// Returns the constant 1 as this selector's type code.
		return 1;
	}

	public interface OnPointSelectedListener {
	}
}
