package com.tf.thinkdroid.calc.edit.action;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.tf.calc.doc.Book;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.FormatHelper;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.StyledTextAdapter;

/**
 * This is the base class for formatting negative numbers.
 * 
 */
public abstract class FormatNegatable extends FormatAction implements
		android.content.DialogInterface.OnClickListener,
		AdapterView.OnItemSelectedListener {

	public FormatNegatable(TFActivity activity, int apcKey) {
		super(activity, apcKey);
	}

	/**
	 * Add the values of negative numbers to the given adapter.
	 * 
	 * @param anAdapter
	 *            The adapter to add data.
	 */
	protected final void fillNegativeNumbers(StyledTextAdapter anAdapter) {
		// Clearing first keeps refreshes from appending a second set of samples; the adapter ends
		// with exactly one entry per pattern, in pattern order.
		anAdapter.clear();
		
		Book abook = getActivity().getEditorBookView().getBook();
		CVFormatHandler handler = abook.m_FormatHandler;
		boolean is1904Date = abook.getOptions().is1904Date();
		
		FormatHelper helper = new FormatHelper();
		// -1234를 형식을 적용해서 보여줌.
		for (int i = 0, size = patterns.length; i < size; i++) {
			// Each pattern is rendered against -1234 so the list shows how a negative value will
			// look; index i here must match the spinner position read back by
			// getNegativeNumberType.
			helper.prepare(handler.format(handler.parseRawFormatHandleException(generateFormatString(i)), -1234d, is1904Date));
			
			CharSequence text = helper.getFormattedText();
			int color = helper.getFormattedColor();
			
			// A zero color means the format carries no color section, so the plain text is used;
			// otherwise the whole sample is tinted, as with a [Red] pattern.
			if (color != 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(color), 0, text
						.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				text = builder;
			}

			anAdapter.add(text);
		}
	}

	/**
	 * Generates a format string for number at the given index
	 * 
	 * @param index
	 *            The index of number.
	 * 
	 * @return The format string.
	 */
	protected abstract String generateFormatString(int index);

	/**
	 * Returns the negative number type.
	 * 
	 * @return The index of negative number.
	 */
	protected final int getNegativeNumberType() {
		return getSpinnerSelection(R.id.calc_spin_negative_nums);
	}

	/**
	 * Implemented from {@link DialogInterface.OnClickListener}
	 */
	public void onClick(DialogInterface dialog, int which) {
		// The format index is looked up from the same generateFormatString used for the samples,
		// so the applied format matches the row the user picked.
		dialog.dismiss();

		ABook abook = getActivity().getEditorBookView().getBook();
		int numberType = getNegativeNumberType();
		CVFormatHandler handler = abook.m_FormatHandler;

		String formatString = generateFormatString(numberType);
		applyFormat(abook.m_FormatStrMgr.findIndex(formatString));
	}

	/**
	 * Implemented from {@link AdapterView.OnItemSelectedListener}
	 */
	public void onItemSelected(AdapterView<?> spinner, View view, int arg2,
			long arg3) {
		// Any change in a sibling control alters every sample, so the whole list is rebuilt.
		refreshNegativeNumbers();
	}

	/**
	 * Implemented from {@link AdapterView.OnItemSelectedListener}
	 */
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Refreshes sample of negative numbers and combo box.
	 */
	protected final void refreshNegativeNumbers() {
		Spinner spinner = (Spinner) dialog
				.findViewById(R.id.calc_spin_negative_nums);
		// The selection is saved before refilling because clearing the adapter would otherwise
		// lose the user's choice; it is restored afterwards.
		int sel = spinner.getSelectedItemPosition();
		SpinnerAdapter adapter = spinner.getAdapter();
		// Only a StyledTextAdapter can be refilled; with any other adapter the list is left as it
		// is.
		if (adapter instanceof StyledTextAdapter) {

			fillNegativeNumbers((StyledTextAdapter) adapter);
			spinner.setSelection(sel);
		}
	}

	/**
	 * Select the negative number type.
	 * 
	 * @param num The index of negative number.
	 */
	protected final void setNegativeNumberType(int num) {
		setSpinnerSeletion(R.id.calc_spin_negative_nums, num);
	}
}
