/*
 * Acts as a popup touch item that runs the base action and then passes its own view id to the
 * owning line dash action's onDecision.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.thinkdroid.common.widget.popup.KPopupTouchItem;

final class LineDashListItem extends KPopupTouchItem {
	
	private final FormatShapeLineDashAction formatShapeLineDashAction;

	public LineDashListItem(FormatShapeLineDashAction formatShapeLineDashAction, Context context) {
		super(context);
		this.formatShapeLineDashAction = formatShapeLineDashAction;
	}
	
	@Override
	public final void action() {
		super.action();
		formatShapeLineDashAction.onDecision(getId());
	}
}
