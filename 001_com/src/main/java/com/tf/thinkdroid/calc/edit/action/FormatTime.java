/*
 * Lets the user pick a time format from a spinner dialog and applies it. createDialog inflates the
 * layout, fills the spinner with strings from FontResourceManager and registers this object as the
 * OK listener. onClick maps the spinner position to the same position in
 * DateFormatSymbols.getTimeFormatStrings() and applies that pattern's index. refreshDialogUI works
 * the other way, selecting the entry whose pattern matches the current format, so the code depends
 * on both lists keeping the same order.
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
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.FontResourceManager;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 시간 포맷을 설정하는 Action
 * 
 * 
 */
public final class FormatTime extends FormatAction implements DialogInterface.OnClickListener {
    /**
     * 생성자
     * 
     * @param activity
     * @param iconId
     */
    public FormatTime(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_num_time);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void initPatterns() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Dialog createDialog() {
        TFActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        View body = inflater.inflate(R.layout.calc_edt_fmt_time, null);
        builder.setView(body);

        Spinner spinner = (Spinner)body.findViewById(R.id.calc_spin_time_type);
        // Spinner positions must line up one to one with the patterns from getTimeFormatStrings,
        // because onClick and refreshDialogUI both index by position.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
                FontResourceManager.getTimeTypeStrings(true));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        builder.setTitle(R.string.calc_fmt_time);
        builder.setPositiveButton(activity.getString(R.string.ok), this);
        // Cancel has no listener, so it only closes the dialog and applies nothing.
        builder.setNegativeButton(activity.getString(R.string.cancel), null);

        return builder.create();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ABook book = getActivity().getEditorBookView().getBook();

        CVFormatHandler fmtHandler = book.m_FormatHandler;
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] time = dfs.getTimeFormatStrings();

        int selected = getSpinnerSelection(R.id.calc_spin_time_type);
        // The position is used directly as an index, so position 2 applies time[2], and that
        // string is resolved to a format index in the book.
        int fmtindex = book.m_FormatStrMgr.findIndex(time[selected]);
        applyFormat((short) fmtindex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void refreshDialogUI(String fmtStr) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] timefmt = dfs.getTimeFormatStrings();
        int index = -1;
        for (int i = 0; i < timefmt.length; ++i) {
            if (fmtStr.equals(timefmt[i])) {
                index = i;
                break;
            }
        }
        // If the current format matches no pattern, index stays -1 and the spinner falls back to
        // position 0; a match at i = 3 selects position 3.
        setSpinnerSeletion(R.id.calc_spin_time_type, index < 0 ? 0 : index);
    }
}
