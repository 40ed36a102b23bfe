/*
 * Offers a date-format picker: one spinner lists date type names, and OK applies the date format
 * string at the chosen position. Positions are paired with format strings by index, so the list
 * from FontResourceManager.getDateTypeStrings and the array from
 * DateFormatSymbols.getDateFormatStrings must share the same order. refreshDialogUI maps a current
 * format string back to a position, falling back to the first entry.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.FontResourceManager;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Locale;

public final class FormatDate extends FormatAction implements DialogInterface.OnClickListener {
    public FormatDate(TFActivity activity, int position) {
        super(activity, R.id.calc_act_num_date);
    }

    protected final Dialog createDialog() {
        TFActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.calc_edt_fmt_date, null);
        builder.setView(root);

        Spinner dateTypeSpinner = (Spinner) root.findViewById(R.id.calc_spin_date_type);
        ArrayAdapter dateTypeAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, FontResourceManager.getDateTypeStrings(true));
        dateTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateTypeSpinner.setAdapter(dateTypeAdapter);

        builder.setTitle(R.string.calc_fmt_date);
        builder.setPositiveButton(activity.getString(R.string.ok), this);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);

        return builder.create();
    }

    protected final void initPatterns() {
    }

    /**
     * The spinner position indexes the date format strings directly. findIndex turns the chosen
     * string into the book's format id, which applyFormat then applies.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        ABook book = getActivity().getEditorBookView().getBook();
        CVFormatHandler handler = book.m_FormatHandler;
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] dateStrings = symbols.getDateFormatStrings();
        int index = getSpinnerSelection(R.id.calc_spin_date_type);
        String dateFormat = dateStrings[index];
        short formatId = book.m_FormatStrMgr.findIndex(dateFormat);
        applyFormat(formatId);
    }

    /**
     * A null or unrecognised format selects position 0. Matching is an exact equals against the
     * system locale's strings, with no trimming.
     */
    protected final void refreshDialogUI(String formatString) {
        int indx = -1;

        if (formatString != null) {
            Locale locale = TFLocale.getSystemLocale();
            String[] dateStrings = new DateFormatSymbols(locale).getDateFormatStrings();

            for (int i = 0; i < dateStrings.length; ++i) {
                if (formatString.equals(dateStrings[i])) {
                    indx = i;
                    break;
                }
            }
        }

        if (indx < 0) {
            indx = 0;
        }

        setSpinnerSeletion(R.id.calc_spin_date_type, indx);
    }
}
