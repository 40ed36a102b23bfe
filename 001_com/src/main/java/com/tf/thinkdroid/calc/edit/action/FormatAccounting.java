/*
 * Shows an accounting number-format dialog with spinners for decimal places and currency symbol.
 * On OK it builds a format string and applies it to the selection. doIt creates the dialog lazily,
 * shows it, and asks the base class to refresh its controls. refreshDialogUI(String) parses an
 * existing format string back into a decimal count and a symbol index. onClick starts from a
 * template in FormatStrValues, patches decimals and symbol by text replacement, and resolves the
 * result to a format index of the book. On rotation, a showing dialog is rebuilt with its choices
 * restored; a hidden one is dropped so the next doIt recreates it.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.thinkdroid.calc.OrientationChangeListener;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;

/**
 * The accounting dialog class.
 * 
 **/

public final class FormatAccounting extends FormatAction implements DialogInterface.OnClickListener, OrientationChangeListener {

	/**
	 * @param activity
	 */
	public FormatAccounting(CalcEditorActivity activity, int menuId) {
		// The fixed accounting action id is passed to the superclass; menuId is not used. The
		// instance is registered for orientation changes so the dialog can be rebuilt.
		super(activity, com.tf.thinkdroid.calc.R.id.calc_act_num_accounting);
		activity.addOrientationChangeListener(this);
	}

	@Override
	protected final Dialog createDialog() {
		
		CalcEditorActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.calc_edt_fmt_accounting, null);
		builder.setView(dialogView);

		// Find decimal places
		ArrayAdapter<Integer> dpAdapter = new ArrayAdapter<Integer>(activity, android.R.layout.simple_spinner_item, getDecimalPlaces());
		dpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) dialogView.findViewById(R.id.calc_spin_decimal_places);
		spinner.setAdapter(dpAdapter);

		// Find symbols
		ArrayAdapter<String> sym = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, getSymbols());
		sym.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner symbols = (Spinner) dialogView.findViewById(R.id.calc_spin_symbol);
		symbols.setAdapter(sym);

		// Initialize patterns
		initPatterns();

		builder.setTitle(R.string.calc_fmt_accounting);
		builder.setPositiveButton(activity.getString(R.string.ok), this);
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		return builder.create();
	}

	/**
	 * Do the format
	 * 
	 * @param extras
	 */
	@Override
	protected final void doIt(Extras extras) {
		if (dialog == null) {
			dialog = createDialog();
		}
		dialog.show();
		refreshDialogUI();
	}

	/**
	 * Initialize patterns
	 * 
	 */
	@Override
	protected final void initPatterns() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the format string is built.
		dialog.dismiss();

		// Find symbol index
		int symbolInx = getSymbolIndex();

		// Find pattern type
		int pattern1 = getAccountingPatternType(symbolInx);
		// Row 3 of the default format list holds the accounting templates; the column is the
		// pattern type chosen for the selected symbol.
		String str = FormatStrValues.strDefaultFormatList[3][pattern1];

		ABook book = (ABook) getActivity()
				.getEditorBookView().getBook();
		CVFormatHandler formatHandler = book.m_FormatHandler;
		// Update decimal places
		String symbol;
		int number = getDecimalPlace();
		// For n > 0 decimals, each "0" is replaced by getDecimalPointFor(n) and the quoted "-"
		// gets getDecimalQuestionMark(n) appended. With 0 the template is kept as is.
		if (number > 0) {
			symbol = getDecimalPointFor(number);
			str = FormatStrMgr.replaceTo(str, "0", symbol);
			symbol = getDecimalQuestionMark(number);
			str = FormatStrMgr.replaceTo(str, "\"-\"", "\"-\"" + symbol);
		}

		// Set currency format string if the symbol is selected
		if (symbolInx != 0) {
			symbol = getCurrencySymbol(symbolInx, false);
			switch (pattern1) {
			// Format with currency symbol
				case 0 :
					if (isCurrencyInBack()) {
						str = FormatStrMgr.replaceTo(str, "_-;", symbol + "_-;");
					} else {
						str = FormatStrMgr.replaceTo(str, "-*", "-" + symbol + "*");
					}
					break;

				case 1 :
					if (isCurrencyInBack()) {
						str = FormatStrMgr.replaceTo(str, "_-;", symbol + "_-;");
						str = FormatStrMgr.replaceTo(str, "\\-", symbol + "\\-");
					} else {
						str = FormatStrMgr.replaceTo(str, "_-*", "_-" + symbol + "*");
					}
					break;

				case 2 :
					str = FormatStrMgr.replaceTo(str, "-*", "-" + symbol + "*");
					break;

				case 3 :
					if (isCurrencyInBack()) {
						str = FormatStrMgr.replaceTo(str, "_ ;", symbol + "_ ;");
					} else {
						str = FormatStrMgr.replaceTo(str, "_ *", "_ " + symbol + "*");
					}
					break;

				case 4 :
					str = FormatStrMgr.replaceTo(str, "_(*", "_(" + symbol + "*");
					break;

				default :
					break;
			}
		}

		// Apply to the cell.
		applyFormat(book.m_FormatStrMgr.findIndex(str));
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		if (dialog != null) {
			// A hidden dialog is discarded rather than rebuilt.
			if (!dialog.isShowing()) {
				dialog = null;
			} else {
				// Choices are read before dismissing and reapplied to the freshly created dialog,
				// whose new spinners would otherwise lose the selection.
				int numberOfDecimalPlaces = getDecimalPlace();

				int index = getSymbolIndex();
				dialog.dismiss();
				dialog = null;
				dialog = createDialog();
				dialog.show();

				setDecimalPlace(numberOfDecimalPlaces);
				setSymbolIndex(index);
			}
		}
	}

	@Override
	protected final void refreshDialogUI(String currentFormatString) {
		// -1 means not found; both values fall back to 0 at the end.
		int index, decimalPlaces = -1, symbol = -1;

		// get decimal places
		if (currentFormatString.indexOf("0.0") != -1) {
			decimalPlaces = getDecimalPointCount(currentFormatString);
			String decimals = getDecimalPointFor(decimalPlaces);
			currentFormatString = FormatStrMgr.replaceTo(currentFormatString, decimals, "0");
		}
		// no decimals (0.E)
		if (currentFormatString.indexOf("0.E") != -1) {
			currentFormatString = FormatStrMgr.replaceTo(currentFormatString, "0.E", "0E");
		}

		// get currency symbol from format string
		if (currentFormatString.indexOf("#,##0") != -1) {
			// remove "?"
			if (currentFormatString.indexOf("?") != -1)
				currentFormatString = FormatStrMgr.replaceTo(currentFormatString, "?", "");
			// remove _p_t_a
			currentFormatString = FormatStrMgr.replaceTo(currentFormatString, "_p_t_a", "");
			// remove _T_L
			currentFormatString = FormatStrMgr.replaceTo(currentFormatString, "_T_L", "");
			// remove _k_r_.
			currentFormatString = FormatStrMgr.replaceTo(currentFormatString, "_k_r_.", "");
			// remove _z_\u0142
			currentFormatString = FormatStrMgr.replaceTo(currentFormatString, "_z_\u0142", "");

			// Named symbols start at index 1, index 0 meaning none. The first match wins, and its
			// text, with any escaped-space padding, is removed.
			for (index = 1; index < FormatStrValues.strCurrencySymbol.length; ++index) {
				if (currentFormatString.indexOf(FormatStrValues.strCurrencySymbol[index]) != -1) {
					symbol = index;
					String symbString = FormatStrValues.strCurrencySymbol[index];
					if (hasSpaceAfterCurrency(index)) {
						symbString += "\\ ";
					}
					if (hasSpaceBeforeCurrency(index)) {
						symbString = "\\ " + symbString;
					}
					currentFormatString = FormatStrMgr.replaceTo(currentFormatString, symbString, "");
					break;
				}
			}

			// Unnamed symbols are numbered after the named list, e.g. the first gets
			// strCurrencySymbol.length. A match here overrides a named match. The space checks use
			// the index offset by 124.
			for (index = 0; index < FormatStrValues.strNoNameCurrencySymbol.length; ++index) {
				if (currentFormatString.indexOf(FormatStrValues.strNoNameCurrencySymbol[index]) != -1) {
					symbol = index + FormatStrValues.strCurrencySymbol.length;
					String symbString = makeNoNameCurrencySymbolFormat(FormatStrValues.strNoNameCurrencySymbol[index]);
					if (hasSpaceAfterCurrency(index + 124)) {
						symbString += "\\ ";
					}
					if (hasSpaceBeforeCurrency(index + 124)) {
						symbString = "\\ " + symbString;
					}
					currentFormatString = FormatStrMgr.replaceTo(currentFormatString, symbString, "");

					break;
				}
			}
		}

		// Pushes the parsed results into the spinners, using 0 when nothing was found.
		setDecimalPlace((decimalPlaces < 0) ? 0 : decimalPlaces);
		setSymbolIndex((symbol < 0) ? 0 : symbol);
	}
}
