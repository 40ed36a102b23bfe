/*
 * Builds and drives the number-format dialog, which has a decimal-places spinner, a
 * thousands-separator checkbox and a negative-number spinner whose samples come from the patterns
 * set by initPatterns. Changing the separator checkbox or the decimal spinner calls
 * refreshNegativeNumbers, which renders each sample again through generateFormatString.
 * refreshDialogUI works the other way: it parses an existing format string back into decimals,
 * separator and a pattern index, then pushes them through setValues. When the orientation changes,
 * a dialog that is showing is rebuilt with its three values carried over, and doIt throws away a
 * cached dialog built for the old orientation.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.thinkdroid.calc.OrientationChangeListener;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.StyledTextAdapter;

/**
 * Action for formatting number.
 * 
 */
public final class FormatNumber extends FormatNegatable implements CompoundButton.OnCheckedChangeListener, OrientationChangeListener {
	/**
	 * Set by onOrientationChanged and cleared by createDialog and doIt, so doIt knows whether the
	 * cached dialog was built for the old orientation.
	 */
	private boolean orientationChanged;
	
	/**
	 * Create new action instance.
	 * 
	 * @param activity
	 *            The activity for this action.
	 * @param id
	 *            The action id.
	 */
	public FormatNumber(CalcEditorActivity activity, int id) {
		// The id argument is ignored; the action key is always calc_act_num_number.
		super(activity, R.id.calc_act_num_number);
		
		// Registers this action so that onOrientationChanged runs when the device rotates.
		activity.addOrientationChangeListener(this);
	}

	private boolean is1000SeparatorSelected() {
		// Before any dialog exists this reports no separator, so generateFormatString then returns
		// the plain pattern.
		if (dialog == null)
			return false;

		CheckBox check = (CheckBox) dialog.findViewById(R.id.calc_chk_num_separator);
		return check.isChecked();
	}

	/**
	 * Pushes the three values into the current dialog's widgets; used after a rebuild and after
	 * parsing a format string.
	 */
	private void setValues(int decimals, boolean separator, int negNum) {
		setDecimalPlace(decimals);
		
		if (dialog != null) {
			CheckBox check = (CheckBox) dialog.findViewById(R.id.calc_chk_num_separator);
			check.setChecked(separator);
		}
		
		setNegativeNumberType(negNum);
	}
	
	/**
	 * Creates the UI.
	 */
	protected final Dialog createDialog() {
		CalcEditorActivity act = getActivity();

		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		LayoutInflater inflater = act.getLayoutInflater();
		View root = inflater.inflate(R.layout.calc_edt_fmt_number, null);

		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(act, android.R.layout.simple_spinner_item, getDecimalPlaces());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner spinner = (Spinner) root.findViewById(R.id.calc_spin_decimal_places);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		CheckBox check = (CheckBox) root.findViewById(R.id.calc_chk_num_separator);
		check.setOnCheckedChangeListener(this);

		// patterns must be filled before fillNegativeNumbers walks it; it runs on every rebuild,
		// so the parenthesis choice follows the current system locale.
		initPatterns();

		StyledTextAdapter negAdapter = new StyledTextAdapter(act, android.R.layout.simple_spinner_item);
		// While rebuilding after rotation, the dialog field still points at the old dialog, so the
		// samples use its separator state.
		fillNegativeNumbers(negAdapter);
		negAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner = (Spinner) root.findViewById(R.id.calc_spin_negative_nums);
		spinner.setAdapter(negAdapter);

		builder.setTitle(R.string.calc_fmt_number);
		builder.setPositiveButton(act.getString(R.string.ok), this);
		builder.setNegativeButton(act.getString(R.string.cancel), null);
		builder.setView(root);
		
		// A dialog that was just built matches the current orientation.
		orientationChanged = false;

		return builder.create();
	}

	/**
	 * Discards a dialog built before an orientation change, then runs the action.
	 */
	protected final void doIt(Extras anExtras) {
		// Drops the stale dialog so that the dialog field is null when super.doIt runs.
		if (orientationChanged) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			}
			
			orientationChanged = false;
		}
		super.doIt(anExtras);
	}
	
	/**
	 * Generates format string for number at {@code num} index
	 * 
	 * @param num
	 *            The index of number.
	 * 
	 * @return The format string.
	 */
	protected final String generateFormatString(int num) {
		// num must be in 0..3, because patterns holds four entries that line up with the
		// negative-number spinner rows.
		String result = patterns[num];
		// 1000단위 구분기호가 체크되어 있을 때 0 을 #,##0 으로 바꿔준다
		if (is1000SeparatorSelected()) {
			// The separator swap runs before the decimal swap, so the decimal substitution then
			// also reaches the trailing 0 of "#,##0".
			result = FormatStrMgr.replaceTo(result, "0", "#,##0");
		}

		int decimalPlace = getDecimalPlace();
		// With zero decimal places the pattern keeps its integer form.
		if (decimalPlace > 0) {
			String decimalPoint = getDecimalPointFor(decimalPlace);

			result = FormatStrMgr.replaceTo(result, "0", decimalPoint);
		}
		return result;
	}

	/**
	 * Initializes negative number patterns.
	 */
	protected final void initPatterns() {
		// There are four entries: plain, red, and two locale-dependent variants; refreshDialogUI
		// matches parsed strings against them exactly.
		patterns = new String[4];

		patterns[0] = "0"; //$NON-NLS-1$
		patterns[1] = "0;[Red]0"; //$NON-NLS-1$
		// Locales that use parentheses show negatives as "(1234)"; other locales use an escaped
		// minus, and both pad the positive section with a space.
		if (hasPatternsWithParen(TFLocale.getSystemLocale())) {
			patterns[2] = "0_);\\(0\\)"; //$NON-NLS-1$
			patterns[3] = "0_);[Red]\\(0\\)";
		}
		else {
			patterns[2] = "0_ ;\\-0\\ ";
			patterns[3] = "0_ ;[Red]\\-0\\ ";
		}
	}

	/**
	 * Implemented from {@link CompoundButton.OnCheckedChangeListener}
	 */
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Toggling the separator changes every sample, so the whole list is rendered again.
		refreshNegativeNumbers();
	}
	
	/**
	 * Implemented from {@link OrientationChangeListener}
	 */
	public final void onOrientationChanged(int orientation) {
		orientationChanged = true;
		
		if (dialog != null) {
			// A hidden dialog is just dropped; a new one is built when the dialog is next needed.
			if (!dialog.isShowing()) {
				dialog = null;
			}
			else {
				dialog.dismiss();
				
				// The values are read from the old widgets before createDialog replaces them.
				int decimals = getDecimalPlace();
				int negNum = getNegativeNumberType();
				boolean sep1000 = is1000SeparatorSelected();
				
				Dialog dlg = createDialog();
				dlg.show();
				// The field is assigned before setValues so that the values land on the new
				// dialog's widgets.
				dialog = dlg;
				
				setValues(decimals, sep1000, negNum);
			}
		}
	}
	
	/**
	 * Refreshes UI for specific formatting string.
	 * 
	 * @param aFormatString The format string to refresh UI.
	 * 
	 */
	protected final void refreshDialogUI(String aFormatString) {
		String strTargetFormat = aFormatString;

		int npoint = -1;

		// If the string has no "0.0", npoint stays -1 and is clamped to 0 when the values are set.
		if (strTargetFormat.indexOf("0.0") != -1) {
			npoint = getDecimalPointCount(strTargetFormat);
			strTargetFormat = FormatStrMgr.replaceTo(strTargetFormat, getDecimalPointFor(npoint), "0");
		}

		if (strTargetFormat.indexOf("0.E") != -1) {
			strTargetFormat = FormatStrMgr.replaceTo(strTargetFormat, "0.E", "0E");
		}

		int index = -1;
		String strFormat = strTargetFormat;
		// Currency symbols are stripped only from formats that contain the separator.
		if (strTargetFormat.indexOf("#,##0") != -1) {
			if (strFormat.indexOf("?") != -1) {
				strFormat = FormatStrMgr.replaceTo(strFormat, "?", "");
			}
			if (strFormat.indexOf("_p_t_a") != -1) {
				strFormat = FormatStrMgr.replaceTo(strFormat, "_p_t_a", "");
			}
			if (strFormat.indexOf("_T_L") != -1) {
				strFormat = FormatStrMgr.replaceTo(strFormat, "_T_L", "");
			}
			if (strFormat.indexOf("_k_r_.") != -1) {
				strFormat = FormatStrMgr.replaceTo(strFormat, "_k_r_.", "");
			}
			if (strFormat.indexOf("_z_ł") != -1) {
				strFormat = FormatStrMgr.replaceTo(strFormat, "_z_ł", "");
			}

			// find uds
			for (int i = 1; i < FormatStrValues.strCurrencySymbol.length; i++) {
				if (strFormat.indexOf(FormatStrValues.strCurrencySymbol[i]) != -1) {
					String strCurrencySymbol = FormatStrValues.strCurrencySymbol[i];

					if (hasSpaceAfterCurrency(i)) {
						strCurrencySymbol = strCurrencySymbol + "\\ ";
					}

					if (hasSpaceBeforeCurrency(i)) {
						strCurrencySymbol = "\\ " + strCurrencySymbol;
					}

					strFormat = FormatStrMgr.replaceTo(strFormat, strCurrencySymbol, "");
					index = i;
					// Only the first matching named symbol is removed.
					break; // '하나의 uds형식' 만 있다고 가정
				}
			}

			// uds 가 아닌 경우는 uds 형식으로 만들어준다.
			for (int k = 0; k < FormatStrValues.strNoNameCurrencySymbol.length; k++) {
				if (strFormat.indexOf(FormatStrValues.strNoNameCurrencySymbol[k]) != -1) {
					String currency = makeNoNameCurrencySymbolFormat(FormatStrValues.strNoNameCurrencySymbol[k]);

					// Space flags for unnamed symbols are looked up at k + 124, while index is k
					// plus the number of named symbols.
					if (hasSpaceAfterCurrency(k + 124)) {
						currency = currency + "\\ ";
					}
					if (hasSpaceBeforeCurrency(k + 124)) {
						currency = "\\ " + currency;
					}
					strFormat = FormatStrMgr.replaceTo(strFormat, currency, "");
					index = k + FormatStrValues.strCurrencySymbol.length;

					break;
				}
			}
		}

		// The separator is detected after the currency text has been stripped.
		final boolean sep1000 = strFormat.indexOf("#,##0") != -1;

		// 통화 형식이 아닌 경우
		if (index == -1 || index == 0) {
			// find patterns for negative numbers format
			String negFormat = FormatStrMgr.replaceTo(strFormat, "#,##0", "0");
			// Example: "#,##0;[Red]#,##0" becomes "0;[Red]0", which equals patterns[1], so the
			// separator is on and the negative type is 1.
			for (int i = 0; i < this.patterns.length; i++) {
				if (negFormat.equals(this.patterns[i])) {
					setValues(npoint < 0 ? 0 : npoint, sep1000, i < 0 ? 0 : i);
					return;
				}
			}
		}

		// Currency formats and strings that match no pattern fall back to negative type 0.
		setValues(npoint < 0 ? 0 : npoint, sep1000, 0);
	}
}
