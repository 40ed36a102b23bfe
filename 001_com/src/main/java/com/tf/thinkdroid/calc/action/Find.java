/*
 * Toggles the in-book finder: each run shows the finder when it is hidden and hides it when it is
 * shown.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A class that implements Find.
 * <p>
 */
public final class Find extends CalcViewerAction {

    public Find (TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_find);
    }

    @Override
    protected final void doIt (Extras extras) {
        BookView book = this.getActivity().getBookView();
        // Passing the negated current state lets one action serve as both open and close.
        book.showFinder(!(book.isFinderShown()));
    }
}
