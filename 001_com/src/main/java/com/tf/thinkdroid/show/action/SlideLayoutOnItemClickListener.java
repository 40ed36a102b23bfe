package com.tf.thinkdroid.show.action;

import android.view.View;
import android.widget.AdapterView;

/** for action when user click a slide layout */
final class SlideLayoutOnItemClickListener implements AdapterView.OnItemClickListener {

	private final FormatSlideLayoutAction formatSlideLayoutAction;

	SlideLayoutOnItemClickListener(FormatSlideLayoutAction formatSlideLayoutAction) {
		this.formatSlideLayoutAction = formatSlideLayoutAction;
	}

	/**
	 * @param id is the id of slideLayout item. this id value was selected on
	 *          LayoutAdapter's getItemId method.
	 * */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		/* dismiss dialog */
		formatSlideLayoutAction.dialog.dismiss();
		
		// The item id is narrowed to int and passed on as the chosen layout type.
		int dgtType = (int) id;
		formatSlideLayoutAction.onDecision(dgtType);
	}
	
}
