/*
 * Drives the currency number-format dialog. It builds spinners for decimal places, currency symbol
 * and negative-number style, turns the chosen values into a spreadsheet format string, and parses
 * an existing format string back into those three selections. createDialog and initPatterns fill
 * the inherited dialog and patterns fields. generateFormatString starts from a base pattern picked
 * by the negative-number index, then layers decimal places, symbol position and accounting padding
 * on top. refreshDialogUI runs the reverse: it strips each addition until the remainder can be
 * matched against the same base patterns. Orientation changes rebuild a showing dialog and carry
 * the current selections across.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.spreadsheet.doc.format.GeneralFormatSymbols;
import com.tf.thinkdroid.calc.OrientationChangeListener;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.StyledTextAdapter;

public final class FormatCurrency extends FormatNegatable implements OrientationChangeListener {
    public FormatCurrency(CalcEditorActivity activity, int position) {
        super(activity, R.id.calc_act_num_currency);
        // Registers for orientation callbacks so that onOrientationChanged can rebuild a visible
        // dialog for the new layout.
        activity.addOrientationChangeListener(this);
    }

    /**
     * Pushes the three selections through the inherited setters; used after an orientation rebuild
     * and at the end of parsing a format string.
     */
    private void setValues(int decimalPlace, int symbolIndex, int negativeNumType) {
        setDecimalPlace(decimalPlace);
        setSymbolIndex(symbolIndex);
        setNegativeNumberType(negativeNumType);
    }

    protected final Dialog createDialog() {
        CalcEditorActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.calc_edt_fmt_currency, null);
        builder.setView(root);

        ArrayAdapter decimalPlaceAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, getDecimalPlaces());
        decimalPlaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner decimalPlaceSpinner = (Spinner) root.findViewById(getDecimalPlaceId());
        decimalPlaceSpinner.setAdapter(decimalPlaceAdapter);
        // The action itself listens to both the decimal and symbol spinners, so their selection
        // changes reach its inherited handler.
        decimalPlaceSpinner.setOnItemSelectedListener(this);

        ArrayAdapter symbolAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, getSymbols());
        Spinner symbolSpinner = (Spinner) root.findViewById(getSymbolId());
        symbolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolSpinner.setAdapter(symbolAdapter);
        symbolSpinner.setOnItemSelectedListener(this);

        // Patterns are rebuilt here as well as in doIt, so a dialog recreated by
        // onOrientationChanged also has them before the negative-number list is filled.
        initPatterns();

        StyledTextAdapter negadapter = new StyledTextAdapter(activity, android.R.layout.simple_spinner_item);
        fillNegativeNumbers(negadapter);
        negadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) root.findViewById(R.id.calc_spin_negative_nums)).setAdapter(negadapter);
        builder.setTitle(R.string.calc_fmt_currency);
        builder.setPositiveButton(activity.getString(R.string.ok), this);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);

        return builder.create();
    }

    protected final void doIt(Extras extras) {
        // The dialog is built once and reused across calls until onOrientationChanged clears the
        // field.
        if (dialog == null) {
            initPatterns();
            dialog = createDialog();
        }
        dialog.show();
        // Selections are refreshed after show, so they land on the spinners of the dialog now on
        // screen.
        refreshDialogUI();
    }

    /**
     * idx picks the negative-number style from patterns. Example with symbolIndex 0, currency
     * pattern type 0 and 0 decimal places: idx 2 returns #,##0;\-#,##0 unchanged, because the
     * symbol block below is skipped.
     */
    protected final String generateFormatString(int idx) {
        int symbolIndex = getSymbolIndex();
        int decimalPlace = getDecimalPlace();
        String pattern = null;

        // When both the system locale and the chosen symbol use parenthesised negatives, styles 2
        // and 3 replace the leading minus with parentheses. The _) reserves room in the positive
        // section so it aligns with the closing parenthesis.
        if (hasPatternsWithParen(TFLocale.getSystemLocale()) && hasPatternsWithParen(symbolIndex)) {
            if (idx == 2) {
                pattern = "#,##0_);\\(#,##0\\)";
            } else if (idx == 3) {
                pattern = "#,##0_);[Red]\\(#,##0\\)";
            }
        }

        if (pattern == null) {
            pattern = patterns[idx];
        }

        // Zero decimal places leave the integer pattern as is; otherwise the 0 is rewritten to the
        // form returned by getDecimalPointFor.
        if (decimalPlace > 0) {
            pattern = FormatStrMgr.replaceTo(pattern, "0", getDecimalPointFor(decimalPlace));
        }

        boolean isAccounting = getAccountingPatternType(symbolIndex) == 1;

        String symbol = getCurrencySymbol(symbolIndex, false);
        GeneralFormatSymbols symbols = new GeneralFormatSymbols();
        int currencyFormatPatternType = symbols.getCurrencyFormatPatternType();

        // Symbol index 0 with currency pattern type 0 adds nothing, so the plain number pattern is
        // returned.
        if (symbolIndex != 0 || currencyFormatPatternType != 0) {
            if (symbolIndex == 0 && currencyFormatPatternType == 1) {
                // Pad each character of the symbol as a blank of the same width
                String temp = "";

                // Example: a symbol "ab" becomes "_a_b".
                for (int i = 0; i < symbol.length(); ++i) {
                    temp = temp + "_" + symbol.substring(i, i + 1);
                }

                symbol = temp;
            }

            // For trailing-symbol currencies the symbol follows each section. The accounting
            // variant then moves the minus to the end and pads the positive section with _-.
            if (isCurrencyInBack()) {
                if (patterns.length == 5) {
                    if (idx == 0 || idx == 1) {
                        pattern = FormatStrMgr.replaceTo(pattern, "_)", symbol + "_)");
                        pattern = FormatStrMgr.replaceTo(pattern, "\\)", symbol + "\\)");
                    } else {
                        pattern = pattern + symbol;
                    }

                    if (idx == 2 || idx == 4) {
                        pattern = FormatStrMgr.replaceTo(pattern, ";", symbol + ";");
                    }

                    if (isAccounting) {
                        if (idx == 3) {
                            pattern = pattern + "_-";
                        } else if (idx == 4) {
                            pattern = FormatStrMgr.replaceTo(pattern, "\\-", "");
                            pattern = pattern + "\\-";
                            pattern = FormatStrMgr.replaceTo(pattern, ";", "_-;");
                        }
                    }
                } else {
                    // Example with idx 2 and symbol S: #,##0;\-#,##0 becomes #,##0;\-#,##0S, and
                    // the ; replacement then gives #,##0S;\-#,##0S.
                    pattern = pattern + symbol;

                    // Style 0 has a single section and no ;, so the appended symbol is enough.
                    if (idx != 0) {
                        pattern = FormatStrMgr.replaceTo(pattern, ";", symbol + ";");
                    }

                    // Continuing idx 2: removing \- gives #,##0S;#,##0S, appending gives
                    // #,##0S;#,##0S\-, and padding gives #,##0S_-;#,##0S\-.
                    if (isAccounting) {
                        if (idx == 0) {
                            pattern = pattern + "_-";
                        } else if (idx == 2 || idx == 3) {
                            pattern = FormatStrMgr.replaceTo(pattern, "\\-", "");
                            pattern = pattern + "\\-";
                            pattern = FormatStrMgr.replaceTo(pattern, ";", "_-;");
                        }
                    }
                }
            } else {
                if (patterns.length == 5) {
                    if (isMinusBetweenCurrencyAndNumber(symbolIndex)) {
                        if (idx != 4 && idx != 3) {
                            pattern = FormatStrMgr.replaceTo(pattern, "#,", symbol + "#,");
                        } else {
                            pattern = FormatStrMgr.replaceTo(symbol + pattern, "\\-", symbol + "\\-");
                        }
                    } else {
                        pattern = FormatStrMgr.replaceTo(pattern, "#,", symbol + "#,");
                    }

                    if (isAccounting) {
                        if (idx == 3) {
                            pattern = pattern + "_-";
                        } else if (idx == 4) {
                            pattern = FormatStrMgr.replaceTo(pattern, "\\-", "");
                            pattern = pattern + "\\-";
                            pattern = FormatStrMgr.replaceTo(pattern, ";", "_-;");
                        }
                    }
                } else {
                    // When the minus goes between symbol and number, style 2 becomes
                    // S#,##0;S\-#,##0 for symbol S. Style 3 does the same by inserting the symbol
                    // after [Red].
                    if (isMinusBetweenCurrencyAndNumber(symbolIndex)) {
                        if (idx == 2) {
                            pattern = FormatStrMgr.replaceTo(symbol + pattern, ";", ";" + symbol);
                        } else if (idx == 3) {
                            pattern = FormatStrMgr.replaceTo(symbol + pattern, "Red]", "Red]" + symbol);
                        } else {
                            pattern = FormatStrMgr.replaceTo(pattern, "#,", symbol + "#,");
                        }
                    } else {
                        // Otherwise the symbol is placed before #,; the accounting padding mirrors
                        // the trailing-symbol case.
                        pattern = FormatStrMgr.replaceTo(pattern, "#,", symbol + "#,");

                        if (isAccounting) {
                            if (idx == 0) {
                                pattern = pattern + "_-";
                            } else if (idx == 2 || idx == 3) {
                                pattern = FormatStrMgr.replaceTo(pattern, "\\-", "");
                                pattern = pattern + "\\-";
                                pattern = FormatStrMgr.replaceTo(pattern, ";", "_-;");
                            }
                        }
                    }
                }
            }
        }

        return pattern;
    }

    protected final void initPatterns() {
        patterns = new String[4];
        patterns[0] = "#,##0";
        patterns[1] = patterns[0] + ";[Red]" + patterns[0];
        patterns[2] = patterns[0] + ";\\-" + patterns[0];
        patterns[3] = patterns[0] + ";[Red]\\-" + patterns[0];
    }

    /**
     * A hidden dialog is simply dropped and rebuilt on the next doIt; a showing one is dismissed
     * and recreated at once.
     */
    public final void onOrientationChanged(int orientation) {
        if (this.dialog != null) {
            if (!this.dialog.isShowing()) {
                this.dialog = null;
            } else {
                // Selections are read before dismiss because createDialog inflates fresh spinners,
                // and setValues must restore them afterwards.
                int decimalPlace = getDecimalPlace();
                int symbolIndex = getSymbolIndex();
                int negativeNumType = getNegativeNumberType();
                this.dialog.dismiss();
                this.dialog = null;
                Dialog dialog = createDialog();
                dialog.show();
                this.dialog = dialog;
                setValues(decimalPlace, symbolIndex, negativeNumType);
            }
        }
    }

    /**
     * Works in reverse of generateFormatString. It strips decimals, currency symbols, spacing and
     * accounting markers until the remainder equals a base pattern, whose index becomes the
     * negative-number style; any value not found falls back to 0.
     */
    protected final void refreshDialogUI(String formatString) {
        int decimalplace = -1;
        int symbolIndex = -1;
        int negativeNumType = -1;
        String pureformat = formatString;

        // A 0.0 run marks decimals. Their count is read, and the decimal part is collapsed back to
        // a single 0 so base-pattern matching can succeed.
        if (formatString.indexOf("0.0") != -1) {
            decimalplace = getDecimalPointCount(formatString);
            pureformat = FormatStrMgr.replaceTo(formatString, getDecimalPointFor(decimalplace), "0");
        }

        if (pureformat.indexOf("0.E") != -1) {
            pureformat = FormatStrMgr.replaceTo(pureformat, "0.E", "0E");
        }

        if (pureformat.indexOf("#,##0") != -1) {
            pureformat = pureformat.indexOf("?") != -1 ? FormatStrMgr.replaceTo(pureformat, "?", "") : pureformat;
            pureformat = FormatStrMgr.replaceTo(pureformat, "_p_t_a", "");
            pureformat = FormatStrMgr.replaceTo(pureformat, "_T_L", "");
            pureformat = FormatStrMgr.replaceTo(pureformat, "_k_r_.", "");
            pureformat = FormatStrMgr.replaceTo(pureformat, "_z_\u0142", "");

            int i;

            // Index 0 is skipped. The first symbol found wins and is removed together with any
            // escaped spaces that hasSpaceAfterCurrency and hasSpaceBeforeCurrency report for it.
            for (i = 1; i < FormatStrValues.strCurrencySymbol.length; ++i) {
                if (pureformat.indexOf(FormatStrValues.strCurrencySymbol[i]) != -1) {
                    symbolIndex = i;
                    String currencySymbol = FormatStrValues.strCurrencySymbol[i];

                    if (hasSpaceAfterCurrency(i)) {
                        currencySymbol = currencySymbol + "\\ ";
                    }

                    if (hasSpaceBeforeCurrency(i)) {
                        currencySymbol = "\\ " + currencySymbol;
                    }

                    pureformat = FormatStrMgr.replaceTo(pureformat, currencySymbol, "");
                    break;
                }
            }

            if (symbolIndex == -1) {
                symbolIndex = 0;
            }

            // Unnamed symbols are numbered after the named ones, so position i maps to i plus the
            // length of strCurrencySymbol. This overrides a named match found above.
            for (i = 0; i < FormatStrValues.strNoNameCurrencySymbol.length; ++i) {
                if (pureformat.indexOf(FormatStrValues.strNoNameCurrencySymbol[i]) != -1) {
                    String noNameCurrencySymbol = makeNoNameCurrencySymbolFormat(FormatStrValues.strNoNameCurrencySymbol[i]);

                    if (hasSpaceAfterCurrency(i + 124)) {
                        noNameCurrencySymbol = noNameCurrencySymbol + "\\ ";
                    }

                    if (hasSpaceBeforeCurrency(i + 124)) {
                        noNameCurrencySymbol = "\\ " + noNameCurrencySymbol;
                    }

                    pureformat = FormatStrMgr.replaceTo(pureformat, noNameCurrencySymbol, "");
                    symbolIndex = i + FormatStrValues.strCurrencySymbol.length;
                    break;
                }
            }
        }

        boolean isAccounting = symbolIndex == 33;
        String pattern;

        // Accounting formats are normalised. Example: #,##0_-;#,##0\- loses _- to give
        // #,##0;#,##0\-, is cut at the last \- to give #,##0;#,##0, then gets ;\- back, giving
        // #,##0;\-#,##0, which is style 2.
        if (isAccounting) {
            pureformat = FormatStrMgr.replaceTo(pureformat, "_-", "");

            if (pureformat.indexOf("\\-") != -1) {
                pureformat = pureformat.substring(0, pureformat.lastIndexOf("\\-"));

                if (pureformat.indexOf("[Red]") != -1) {
                    pureformat = FormatStrMgr.replaceTo(pureformat, "Red]#", "Red]\\-#");
                } else {
                    pureformat = FormatStrMgr.replaceTo(pureformat, ";", ";\\-");
                }
            }
        }

        pureformat = FormatStrMgr.replaceTo(pureformat, "_ ;", ";");
        pureformat = FormatStrMgr.replaceTo(pureformat, "\\ ", "");
        pureformat = FormatStrMgr.replaceTo(pureformat, "_-;", ";");

        // 59 is the character code of ;. Two identical sections collapse into one, e.g.
        // #,##0;#,##0 becomes #,##0 and matches style 0.
        if (pureformat.indexOf(59) != -1
                && pureformat.substring(0, pureformat.indexOf(59))
                        .equals(pureformat.substring(pureformat.indexOf(59) + 1, pureformat.length()))) {
            pureformat = pureformat.substring(0, pureformat.indexOf(59));
        }

        pattern = pureformat;

        // Matching uses a copy, so the parenthesised styles can replace entries 2 and 3 without
        // altering the shared patterns field.
        String[] tempPattern = new String[patterns.length];
        System.arraycopy(patterns, 0, tempPattern, 0, tempPattern.length);

        if (hasPatternsWithParen(TFLocale.getSystemLocale()) && hasPatternsWithParen(symbolIndex)) {
            tempPattern[2] = "#,##0_);\\(#,##0\\)";
            tempPattern[3] = "#,##0_);[Red]\\(#,##0\\)";
        }

        for (int i = 0; i < tempPattern.length; ++i) {
            if (pattern.equals(tempPattern[i])) {
                negativeNumType = i;
                break;
            }
        }

        // Values that were never found become 0 before being handed to setValues.
        if (decimalplace < 0) {
            decimalplace = 0;
        }

        if (symbolIndex < 0) {
            symbolIndex = 0;
        }

        if (negativeNumType < 0) {
            negativeNumType = 0;
        }

        setValues(decimalplace, symbolIndex, negativeNumType);
    }
}
