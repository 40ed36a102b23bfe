package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.CompoundButton;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * All {@link TFAction} implementations apply to Show.
 */
public abstract class ShowAction extends TFAction implements CompoundButton.OnCheckedChangeListener {

	private boolean modified;

	public ShowAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(Extras extras) {
		// With no result code this is the first call and the intent is launched; with a result
		// code, it is the return from that activity.
		Integer resultCode = getExtraResultCode(extras);
		if (resultCode == null) {
			invokeIntentAction(extras);
		} else {
			switch (resultCode) {
			case Activity.RESULT_OK:
				modified = performOnOK(extras);
				break;
			case Activity.RESULT_CANCELED:
				modified = performOnCanceled();
				break;
			// Result code 1 and unknown codes never mark the document modified.
			case 1:
				modified = false;
				break;
			default:
				modified = false;
				break;
			}
		}

		if (modified) {
			markModified();
		}

	}

	/**
	 * Fires a document change event for the active slide.
	 */
	protected void markModified() {
		ShowActivity activity = getActivity();
		Slide currentSlide = activity.getActiveSlide();

		if (currentSlide != null) {
			// getSlide(Slide) is used to find the index of the active slide; event type 6 is fired
			// for it.
			int slideIndex = currentSlide.getDocument().getSlide(currentSlide);
			activity.getCore().getDocumentController().fireDocumentChangeEvent(this, 6, slideIndex, currentSlide);
		}
	}

	protected Intent getInvokingIntent() {
		return null;
	}

	/**
	 * Activates match action. and set {@link ShowAction#modified} field
	 */
	protected void invokeIntentAction(Extras extras) {
		final Intent intent = getInvokingIntent();
		// Resets the action type to NOTHING before every launch.
		setExtraActionType(extras, ShowActionType.NOTHING.toString());
		if (intent != null) {
			try {
				ShowActivity activity = getActivity();
				int actionID = getActionID();
				// A negative action id starts the activity without expecting a result, so doIt is
				// not re-entered with a result code.
				if (actionID >= 0) {
					activity.startActivityForResult(intent, actionID);
				} else {
					activity.startActivity(intent);
				}
				// Launching an activity never modifies the document by itself; changes are
				// reported when the result returns.
				modified = false;
			} catch (ActivityNotFoundException e) {
				modified = performOnActivityNotFound(e);
			}
		} else {
			modified = perform(extras);
		}
	}

	protected boolean performOnActivityNotFound(ActivityNotFoundException e) {
		e.printStackTrace();
		String msg = e.getLocalizedMessage();
		getActivity().showToastMessage(msg);
		return false;
	}

	/**
	 * invoked after OK button clicked.
	 *
	 * @param extras
	 * @return returns that whether document is modified or not.
	 */
	protected boolean performOnOK(Extras extras) {
		return false;
	}

	protected boolean performOnCanceled() {
		return false;
	}

	/**
	 * do nothing.
	 * invoked by {@link ShowAction#invokeIntentAction(Extras)} when there is no intent to start.
	 *
	 * @param extras
	 * @return returns that whether document is modified or not.
	 */
	protected boolean perform(Extras extras) {
		return false;
	}

	@Override
	public ShowActivity getActivity() {
		return (ShowActivity) super.getActivity();
	}

	/**
	 * action types.
	 */
	public enum ShowActionType {
		NOTHING,
		SLIDE_SHOW_NAVIGATION,
		FONT_SIZE,
		SHAPE_STYLE,
		FONT_STYLE,
		EDIT_TEXT_DIALOG,
		EDIT_TEXT_DIALOG_FONT_SIZE;

		/**
		 * Despite its name, this parses a name with valueOf and throws IllegalArgumentException
		 * for unknown names.
		 */
		public static ShowActionType toString(String buffer) {
			return ShowActionType.valueOf(buffer);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		// Checkbox toggles run through the same action path with the checked state in the extras.
		Extras extras = new Extras();
		extras.put("thinkdroid.action.checked", checked);
		action(extras);
	}
}
