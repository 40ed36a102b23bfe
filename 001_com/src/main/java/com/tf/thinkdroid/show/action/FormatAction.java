package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.List;

/**
 * An abstract class for an action which shows a dialog to let the user pick a showy format
 * and changes showy format of something in Show.
 * 
 * 
 * @param <Target> the target of the showy formatting.
 * @param <Data> the type of data contained in the target which the value would change.
 * @param <Selection> the type of data which could be picked by the user (eg. a menu index).
 */
public abstract class FormatAction<Target, Data, Selection> extends ShowAction {

	private Extras extras;
	private Runnable okRunner;


	/**
	 * Creates an instance.
	 */
	protected FormatAction(ShowEditorActivity activity, int id) {
		super(activity, id);
	}


	/**
	 * Builds the dialog. A missing title resource falls back to the app title, and a failed
	 * message lookup leaves the dialog without a message.
	 */
	private AlertDialog buildDialog(Context context, Selection selection) {
		AlertDialog dialog = createDialogInstance(context, selection);

		Resources res = context.getResources();
		CharSequence title;
		try {
		    title = res.getText(getDialogTitleId());
		} catch (NotFoundException e) {
		    title = res.getText(R.string.show_title_app);
		}
		dialog.setTitle(title);
		
		try {
		// Resource ID 0 is never valid, so the exception is expected and swallowed.
		dialog.setMessage(res.getText(0));
		} catch (NotFoundException e) {
		}
		
		OnClickListener positiveButtonListener = getDialogPositiveButtonListener();
		if (positiveButtonListener != null) {
		    dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), positiveButtonListener);
		}
		OnClickListener negativeButtonListener = getDialogNegativeButtonListener();
		// The Cancel button is always added, even with a null listener, in which case it only
		// closes the dialog.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), negativeButtonListener);

		View view = buildDialogView(context, selection, dialog);
		if (view != null) {
			dialog.setView(view);
		}
		return dialog;
	}

	/**
	 * Creates view of this dialog.<br>
	 * The created view should contain all the components which the user collects information of.<br>
	 * All the decision listener, if any, should invoke {@link #onDecision(Object)}.
	 * <p><b>Note:</b>
	 * It is not typical that subclasses need to override this method because, with current implementation,
	 * this dialog should be an {@link AlertDialog} with no more than one pair of positive/negative buttons.<br>
	 * Rather, {@link #getDialogPositiveButtonListener()} and {@link #getDialogNegativeButtonListener()}
	 * should be overridden if any subclass needs user-made decision.
	 * @param context
	 * @param selection indicates initial value for this dialog
	 * @param dialog
	 * @return view implementation of this dialog, or <code>null</code> if none
	 */
	protected View buildDialogView(Context context, Selection selection, AlertDialog dialog) {
		return null;
	}

	/**
	 * Focuses the given target and changes showy format.
	 * @param targets focused showy objects
	 * @param data the result value from the dialog (existing format).
	 * @param extras
	 * @return <code>true</code> if format removed.
	 */
	protected abstract boolean commit(List<Target> targets, Data data, Extras extras);

	/**
	 * Creates a {@link AlertDialog} according to the given context and the intial selection value.
	 * @param context
	 * @param selection indicates the initial selection value
	 * @return a dialog instance
	 */
	protected AlertDialog createDialogInstance(Context context, Selection selection) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    return builder.create();
	}

	/**
	 * Converts a data from the given targets to a {@link Selection} which would be used by this dialog.
	 * @param data consists of the data retrieved from the given targets returned by {@link #getTargets()}
	 * @return a {@link Selection} which reflects the data, or <code>null</code> if no selection could
	 * express the data, that means the data includes different values among the targets.
	 */
	protected Selection dataToSelection(Data data) {
        return null;
    }

	/**
	 * Retrieves a common showy format commonly contained in the given targets.
	 * @param targets focused showy objects
	 * @return a data collected, or <code>null</code> if nothing
	 */
	protected Data getData(List<Target> targets) {
		return null;
	}

	/**
	 * Returns the listener which would be invoked once the user pressed the negative button
	 * of this dialog.
	 * @return button listener, or <code>null</code> if none
	 */
	protected OnClickListener getDialogNegativeButtonListener() {
		return null;
	}

	/**
	 * Returns the listener which would be invoked once the user pressed the positive button
	 * of this dialog.
	 * @return button listener, or <code>null</code> if none
	 */
	protected OnClickListener getDialogPositiveButtonListener() {
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Selection selection = getSelection((AlertDialog)dialog);
				onDecision(selection);
			}
		};
	}

	/**
	 * Return the title ID for the dialog.
	 */
	protected int getDialogTitleId() {
	    return R.string.show_title_app;
	}
	
	/**
	 * Returns selection which indicates what the user has collected from this dialog.
	 * @param dialog
	 * @return a selection, or <code>null</code> if none
	 */
	protected Selection getSelection(AlertDialog dialog) {
		return null;
	}

	/**
	 * Retrieves a list of showy objects which would be focused for this formatting action.
	 * @return a list of showy objects, all of the dtypes are same.
	 */
	protected abstract List<Target> getTargets();

	/**
	 * Called once the user made a decision on how to format showys of the targets.
	 * @param selection representation of what the user has configured and would be performed
	 */
	protected final void onDecision(Selection selection) {
		// A single Extras object is created on first use and reused by every later decision.
		Extras extras = this.extras;
		if (extras == null) {
			this.extras = extras = new Extras();
		}
		extras.put("thinkdroid.action.result_code", Activity.RESULT_OK);
		extras.put("thinkdroid.action.selected", selection);
		setPopupCloseExtra(extras);

		// The okRunner field is never assigned, so a new runnable is made on each call.
		Runnable okRunner = this.okRunner;
		if (okRunner == null) {
			okRunner = new Runnable() {
				@Override
				public void run() {
					action(FormatAction.this.extras);
				}
			};
		}
		((ShowEditorActivity)getActivity()).getHandler().post(okRunner);
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean perform(Extras extras) {
		// A selection in extras skips the dialog and applies the choice directly; otherwise the
		// dialog opens, preset from the targets' current data.
		Selection selection;
		if (extras == null) {
			selection = null;
		} else {
			selection = (Selection)extras.get("thinkdroid.action.selected");
		}
		if (selection != null) {
			onDecision(selection);
		} else {
			Data data = getData(getTargets());
			selection = dataToSelection(data);
			Context context = (ShowEditorActivity)getActivity();
			showContent(context, selection);
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean performOnOK(Extras extras) {
		// The selection must have been stored under "thinkdroid.action.selected", as onDecision
		// does; a null extras throws.
		Selection selection = (Selection)extras.get("thinkdroid.action.selected");
		Data data = selectionToData(selection);
		return commit(getTargets(), data, extras);
	}

	/**
	 * Converts a {@link Selection} representing a decision of the user to a {@link Data} which would
	 * used to apply showy formats to targets.
	 * @param selection indicates the result value from the dialog
	 * @return a data, or <code>null</code> if no data represents the selection
	 */
	protected abstract Data selectionToData(Selection selection);

	protected AlertDialog dialog;

	/**
	 * Sets some extra to {@code extras} which is used to the action commit thread, if any.
	 * This method is called before a new action is put into the queue.
	 * @param extras
	 */
	protected void setPopupCloseExtra(Extras extras) {
		// just override if this action has such extra.
	}

	/**
	 * Make the content by the selection and shows it.
	 * @param context
	 * @param selection a selection to make the content
	 */
	protected void showContent(Context context, Selection selection) {
        // No second dialog is built while one is showing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = buildDialog(context, selection);
            if (dialog != null) {
                dialog.show();
            }
        }
	}
}
