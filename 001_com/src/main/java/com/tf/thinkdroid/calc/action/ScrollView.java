/*
 * Scrolls the book view one step in the direction of a D-pad key code passed in the extras; the
 * action does nothing when no extras are given.
 */
package com.tf.thinkdroid.calc.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A class that implements scroll document view.
 *
 */
public final class ScrollView extends CalcViewerAction {

    public ScrollView (TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_scroll_view);
    }

    @Override
    protected final void doIt (Extras extras) {
        if (extras != null) {
            // The extras must hold an Integer under "scrollKeyCode", which the switch below
            // unboxes.
            Integer key = (Integer) extras.get("scrollKeyCode");
            BookView book = this.getActivity().getBookView();
            // Only the four D-pad arrow codes act; any other code, such as a center press, scrolls
            // nothing.
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    book.scrollLeft();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    book.scrollRight();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    book.scrollUp();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    book.scrollDown();
                    break;
            }
        }
    }
}
