/*
 * Base for Calc editor actions. It narrows getActivity to CalcEditorActivity, finds and runs an
 * optional Runnable passed in Extras under the save-callback key, and sends property-change events
 * to the activity.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class CalcEditorAction extends TFAction {

	public CalcEditorAction(TFActivity activity, int id) {
		super(activity, id);
	}

	protected static Runnable getExtraCallback(Extras extras) {
		if (extras != null) {
			// Null extras or a value that is not a Runnable give null, so runCallback then does
			// nothing.
			Object value = extras.get("thinkdroid.action.savecallback");
			if (value instanceof Runnable) {
				return (Runnable) value;
			}
		}
		return null;
	}

	protected static void runCallback(Extras extras) {
		Runnable callback = getExtraCallback(extras);
		if (callback != null) {
			callback.run();
		}
	}

	@Override
	public CalcEditorActivity getActivity() {
		// Throws ClassCastException if the action was built with a TFActivity that is not a
		// CalcEditorActivity.
		return (CalcEditorActivity) super.getActivity();
	}
	
    /**
     * 속성 변경 이벤트를 만들어 액티비티에 전달한다.
     * @param action 이벤트 발생 객체
     * @param property 속성 이름
     * @param oldValue 이전 값
     * @param newValue 새 값
     */
    public void fireEvent(Object action, String property, Object oldValue, Object newValue) {
        CVMutableEvent event = CVMutableEvent.obtain(action, property, oldValue, newValue);
        getActivity().propertyChange(event);
        // The event is recycled as soon as propertyChange returns, so handlers must not keep it.
        event.recycle();
    }
	
}
