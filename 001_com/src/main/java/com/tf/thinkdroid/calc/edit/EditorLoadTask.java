/*
 * Editor load task that, after a book loads, calls makeDependency and then recalcOnLoad on the
 * book's formula reference handler.
 */
package com.tf.thinkdroid.calc.edit;

import android.os.Handler;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.LoadTask;
import com.tf.thinkdroid.calc.R;

public final class EditorLoadTask extends LoadTask {
    public EditorLoadTask(CalcEditorActivity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    protected final void afterLoading(CVBook book) throws Throwable {
        try {
            FormulaRefHandler rh = ((Book)book).getFormulaRefHandler();
            rh.makeDependency();
            rh.recalcOnLoad();
            
        } catch (CircularRefException e) {
            ((CalcEditorActivity)activity).showToastMessage(activity.getString(R.string.calc_msg_formula_circular_ref));
        } catch (Throwable t) {
            throw t;
        }
    }
}
