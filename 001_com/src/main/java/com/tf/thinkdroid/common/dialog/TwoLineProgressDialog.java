/*
 * Shows a progress dialog with a name label and two independent progress bars, each paired with
 * its own text line. All views are found once in the constructor from the inflated layout, and
 * callers drive them through numbered setters; the visibility setters hide a bar together with its
 * text.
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
 * 프로그레스를 두개 가지고 있는 프로그레스 다이얼로그
 */
public final class TwoLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private View view;

	private TextView nameText;

	private ProgressBar progressBar1;
	private TextView progressText1;

	private ProgressBar progressBar2;
	private TextView progressText2;

	public TwoLineProgressDialog(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.two_line_progress, null);
		setView(view);

		nameText = (TextView)view.findViewById(R.id.name);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressbar1);
		progressText1 = (TextView)view.findViewById(R.id.progresstext1);
		progressBar2 = (ProgressBar) view.findViewById(R.id.progressbar2);
		progressText2 = (TextView)view.findViewById(R.id.progresstext2);
	}
	/**
	 * The Cancel button added by setCancelButton is routed here but nothing is done, so closing
	 * comes from the dialog's default button handling and cancel() is not called.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

	public final void setCancelButton(boolean cancelFlag) {
		final Context context = getContext();
		// With true, a Cancel button is added and outside touches stop closing the dialog; with
		// false, no button is added and an outside touch cancels it. The back key can cancel in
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
	 * 두번째 프로그레스바를 indeterminate mode로 설정 (인자와 상관없이 무조건 설정)
	 */
	public final void setIndeterminate2(boolean indeterminate) {
		progressBar2.setIndeterminate(true);
	}

	public final void setName(final String name) {
		nameText.setText(name); // name이 null이어서 NPE일어나면 안됨.
	}

	/**
	 * 프로그레스바를 업데이트 (첫번째 프로그레스바)
	 */
	public final void setProgress1(int value, int total) {
		// Unlike the one-line dialog, any value, even a negative one, switches the bar to counting
		// mode. The bar is only updated when value or total changed.
		progressBar1.setIndeterminate(false);
		if ((progressBar1.getProgress() != value)
				|| ((progressBar1.getMax() != total))) {
			progressBar1.setProgress(value);
			progressBar1.setMax(total);
		}
	}

	/**
	 * 프로그레스바를 업데이트 (두번째 프로그레스바)
	 */
	public final void setProgress2(int value, int total) {
		progressBar2.setIndeterminate(false);
		if ((progressBar2.getProgress() != value)
				|| ((progressBar2.getMax() != total))) {
			progressBar2.setProgress(value);
			progressBar2.setMax(total);
		}
	}

	public final void setProgressText1(final String text) {
		progressText1.setText(text);
	}

	public final void setProgressText2(final String text) {
		progressText2.setText(text);
	}

	public final void setTitle(CharSequence chars) {
		super.setTitle(chars);
	}

	public final void setVisibleProgress1(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		progressBar1.setVisibility(visibility);
		progressText1.setVisibility(visibility);
	}

	public final void setVisibleProgress2(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		progressBar2.setVisibility(visibility);
		progressText2.setVisibility(visibility);
	}

}
