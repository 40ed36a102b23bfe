package com.tf.thinkdroid.common.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * Class for handling touches to the scroll buttons.
 *
 */
final class ScrollButtonListener implements View.OnTouchListener {

    /** The content wrapper. */
    private final ContentWrapper contentWrapper;

    /** Whether the listener is for the "up" button. */
    private boolean isUpButton;

    /**
     * Constructor.
     * 
     * @param wrapper
     *            The content wrapper whose scroll view is scrolled.
     * @param isUp
     *            <code>true</code> for the "up" button, and <code>false</code> otherwise.
     */
    public ScrollButtonListener(ContentWrapper wrapper, Boolean isUp) {
        contentWrapper = wrapper;
        // Unboxed, so a null isUp throws here, unlike in ScrollButton.
        isUpButton = isUp;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {

        // Get the current scrollY value
        int scrollValue = contentWrapper.mScroll.getScrollY();

        switch (ev.getAction()) {
            // when holding on the scrollbutton
            case MotionEvent.ACTION_DOWN:
                // Up Button
                if (isUpButton) {
                    // Steps 20 dip per press. smoothScrollTo clamps the target within the scroll
                    // range, so overshooting past either end is harmless.
                    scrollValue -= KPopupUtils.dipToPixel(this.contentWrapper.context, 20);
                    contentWrapper.mScroll.smoothScrollTo(contentWrapper.mScroll.getScrollX(), scrollValue);
                }
                // Down Button
                else {
                    scrollValue += KPopupUtils.dipToPixel(this.contentWrapper.context, 20);
                    contentWrapper.mScroll.smoothScrollTo(contentWrapper.mScroll.getScrollX(), scrollValue);
                }
                break;

        }
        // Consumes all touch events, so no click listeners on the button fire.
        return true;
    }
}
