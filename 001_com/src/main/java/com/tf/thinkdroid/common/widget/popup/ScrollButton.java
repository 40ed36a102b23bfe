package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Calses for the scroll button.
 *
 */
final class ScrollButton extends ImageView {
    /** Whether the image is up button. */
    private boolean isUpButton = true;

    /** Image to display on the button. */
    private Drawable image;

    /** The current <code>scrollY</code>. */
    int scrollY = 0;

    /** The content wrapper. */
    private final ContentWrapper contentWrapper;

    /**
     * Constructor.
     * 
     * @param wrapper
     *            The content wrapper whose scroll view this button controls.
     * @param context
     *            The <code>Context</code> of this activity.
     * @param isUp
     *            <code>true</code> if the scroll buttons direction is up (used for determining between up and down buttons).
     * @param img
     *            The image to be shown on the scroll button.
     */
    public ScrollButton(ContentWrapper wrapper, Context context, Boolean isUp, Drawable img) {
        super(context);
        contentWrapper = wrapper;
        // If the isUp is equal to null the button is disabled
        if (isUp == null) {
            // A null direction leaves the button disabled with no image, padding or scroll state.
            setEnabled(false);
        } else {
            isUpButton = isUp; // If the scroll button be up or down
            image = img; // Get the to display image
            setImageDrawable(image); // Then make it existing

            // Set padding
            if (isUpButton) {
                // 6 px of padding on the side facing away from the content.
                setPadding(0, 6, 0, 0);
            } else {
                setPadding(0, 0, 0, 6);
            }
            // Change color to the state of 0 scrollby value so button is
            // immediately active or inactive
            scrollButtonChange(0);
        }
    }

    /**
     * Sets the current <code>scrollY</code> in the button class and changes the button accordingly.
     * 
     * @param scrollValue
     *            The current <code>scrollY</code>
     */
    public final void changedScrollView(int scrollValue) {
        scrollY = scrollValue;
        scrollButtonChange(scrollValue);
    }

    /**
     * Gets the current scrollY value.
     * 
     * @return The current <code>scrollY</code> value.
     */
    public final int getScrollYValue() {
        return scrollY;
    }

    /**
     * Makes the scroll button appear active or inactive depending on the scroll values.
     * 
     * @param scrollValue
     *            The current <code>scrollY</code>
     */
    final void scrollButtonChange(int scrollValue) {

        // This is for the "up"-button. When it hits the top, it stops.
        if (isUpButton) {
            if (scrollValue <= 0) {
                // 80 of 255 alpha dims the button to show that it cannot scroll further.
                setAlpha(80);
                setEnabled(false);
            } else {
                setColorFilter(null);
                setAlpha(255);
                setEnabled(true);
            }
        }
        // This is for the "down"-button. When it hits the bottom, it stops.
        else {
            // Bottom of the visible area. For example, a scroll of 100 in a 300 px scroll view
            // gives 400, which disables the button once content is 400 px or shorter.
            int scrollYP = scrollValue + contentWrapper.mScroll.getHeight();
            if (scrollYP >= contentWrapper.contentView.getHeight()) {
                setAlpha(80);
                setEnabled(false);
            } else {
                setColorFilter(null);
                setAlpha(255);
                setEnabled(true);
            }
        }
        invalidate();
    }
}
