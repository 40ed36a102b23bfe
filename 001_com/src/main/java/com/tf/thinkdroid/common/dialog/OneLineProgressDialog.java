/*
 * Shows a progress dialog with a name label, one progress bar and one progress text line, all
 * found once in the constructor from the inflated layout. Callers drive it through the setters,
 * and setVisibleProgress hides the bar and its text together.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

/**
 * 프로그레스를 한개 가지고 있는 프로그레스 다이얼로그
 */
public final class OneLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private View view;
	private TextView nameText;
	private ProgressBar progressBar;
	private TextView progressText;

	public OneLineProgressDialog(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.one_line_progress, null);
		setView(view);

		nameText = (TextView)view.findViewById(R.id.name);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		progressText = (TextView)view.findViewById(R.id.progresstext);
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only the negative button is routed here, and cancel() is used so the dialog's cancel
		// listener runs, not just a dismissal.
		if (which == BUTTON_NEGATIVE) {
			dialog.cancel();
		}
	}

	public final void setCancelButton(boolean cancelFlag) {
		final Context context = getContext();
		// With true, a Cancel button is added and outside touches stop closing the dialog; with
		// false, there is no button and an outside touch cancels it. The back key can cancel in
		// both cases.
		if (cancelFlag) {
			setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
			setCancelable(true);
			setCanceledOnTouchOutside(false);
		} else {
			setCancelable(true);
			setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * 프로그레스바를 indeterminate mode로 설정 (인자와 상관없이 무조건 설정)
	 */
	public final void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(true);
	}

	public final void setName(final String name) {
		nameText.setText(name); // name이 null이어서 NPE일어나면 안됨.
	}

	/**
	 * 프로그레스바를 업데이트
	 * -1보다 작거나 같은 경우는 indeterminate mode(just spinning ring)
	 */
	public final void setProgress(int value, int total) {
		// Zero or more is a real count, e.g. (30, 100) shows 30 of 100; a negative value such as
		// (-1, 100) only starts the spinner and total is ignored. The bar is touched only when
		// value or total changed.
		if (value >= 0) {
			progressBar.setIndeterminate(false);
			if ((progressBar.getProgress() != value)
					|| ((progressBar.getMax() != total))) {
				progressBar.setProgress(value);
				progressBar.setMax(total);
			}
		} else {
			progressBar.setIndeterminate(true);
		}
	}


	public final void setProgressText(final String text) {
		progressText.setText(text);
	}


	public final void setTitle(CharSequence chars) {
		super.setTitle(chars);
	}

	public final void setVisibleProgress(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		progressBar.setVisibility(visibility);
		progressText.setVisibility(visibility);
	}


}
