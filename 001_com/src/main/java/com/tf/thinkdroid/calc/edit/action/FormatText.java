/*
 * Applies the text number format to the selection with no dialog. It takes a fixed entry from the
 * default format list, parses it with the book's format handler, looks up its index in the book's
 * format string manager, and passes that index to applyFormat. initPatterns does nothing and
 * createDialog returns null.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Dialog;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrValues;
import com.tf.spreadsheet.doc.format.parser.ParseException;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Text 포맷을 적용하는 액션
 * 
 */
public final class FormatText extends FormatAction {

    /**
     * 생성자
     * 
     * @param activity
     * @param iconId
     */
    public FormatText(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_num_text);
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
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(Extras data) {
        ABook book = getActivity().getEditorBookView().getBook();

        Format tmpFormat = new Format();

        // Row 9, column 0 of the default format list supplies the pattern that is applied.
        String fmtStr = FormatStrValues.strDefaultFormatList[9][0];
        byte[] bytes;
        try {
            bytes = book.m_FormatHandler.parseRawFormat(fmtStr);
        } catch (ParseException e) {
            // On a parse failure the error is logged and nothing is applied.
            CdLog.d("error on parsing format", e);
            return;
        }

        tmpFormat.setFormat(fmtStr, bytes);

        // The lookup uses both the pattern string and its parsed bytes; applyFormat takes a short,
        // so the index is narrowed.
        int fmtindex = book.m_FormatStrMgr.findIndex(tmpFormat);
        applyFormat((short) fmtindex);
    }

}
