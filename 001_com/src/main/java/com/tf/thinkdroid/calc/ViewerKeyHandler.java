/*
 * Maps the search key to the find action; any other key is reported as not handled.
 */
package com.tf.thinkdroid.calc;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.KeyHandler;

public final class ViewerKeyHandler extends KeyHandler {

	public ViewerKeyHandler(CalcViewerActivity activity) {
		super(activity);
	}

	@Override protected final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
				// Only the first press acts; auto-repeats of a held key are neither acted on nor
				// consumed.
				if(event.getRepeatCount() == 0){
					((CalcViewerActivity) getActivity())
						.doAction(R.id.calc_menu_find, null);
					ret = true;
				}
				break;
		}
		return ret;
	}
}
