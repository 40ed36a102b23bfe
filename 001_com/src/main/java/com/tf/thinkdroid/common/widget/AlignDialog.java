/*
 * Holds an alignment value as bit flags and shows it in an AlertDialog whose only content is an
 * AlignView, centred in a padded LinearLayout. The dialog owns the state: AlignView reads
 * mOrientation and mAlign directly, writes mAlign when a drag or tap ends, and calls the listener.
 * setAlign changes the value and redraws without calling the listener, and instances come only
 * from create.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AlignDialog extends AlertDialog {

    /**
     * Orientation bits: bit 0 enables the four horizontal columns and bit 1 the three vertical
     * rows; HORIZONTAL_VERTICAL (3) enables both.
     */
    public static final int HORIZONTAL_ONLY = 0x01;
    public static final int VERTICAL_ONLY   = 0x02;
    public static final int HORIZONTAL_VERTICAL = HORIZONTAL_ONLY | VERTICAL_ONLY;

    /**
     * An alignment value keeps its horizontal flag in the low four bits and its vertical flag in
     * the high four bits; VERTICAL_CENTER | HORIZONTAL_RIGHT is 0x24.
     */
    public static final int HORIZONTAL_LEFT     = 0x01;
    public static final int HORIZONTAL_CENTER   = 0x02;
    public static final int HORIZONTAL_RIGHT    = 0x04;
    public static final int HORIZONTAL_JUSTIFIED   = 0x08;

    public static final int VERTICAL_TOP        = 0x10;
    public static final int VERTICAL_CENTER     = 0x20;
    public static final int VERTICAL_BOTTOM     = 0x40;

    static final int NUM_HORIZONTAL   = 4;
    static final int NUM_VERTICAL     = 3;

    private static final int MASK_HORIZONTAL = HORIZONTAL_LEFT | HORIZONTAL_CENTER | HORIZONTAL_RIGHT | HORIZONTAL_JUSTIFIED;
    private static final int MASK_VERTICAL   = 0xF0;

    public interface OnAlignChangeListener {
        void onAlignChange(int align);
    }

    int mOrientation = HORIZONTAL_ONLY;
    int mAlign = HORIZONTAL_LEFT | VERTICAL_TOP;
    private OnAlignChangeListener mOnAlignChangeListener;

    private AlignView mAlignView;

    private AlignDialog(Context context, int orientation, int align) {
        super(context);

        mOrientation = orientation;
        // A value missing either half gets the default for that half, so 0x20 becomes 0x21 and 0
        // becomes 0x11. setAlign applies the same rule.
        if ((align & MASK_HORIZONTAL) == 0) {
            align |= HORIZONTAL_LEFT;
        }
        if ((align & MASK_VERTICAL) == 0) {
            align |= VERTICAL_TOP;
        }
        mAlign = align;

        mAlignView = new AlignView(this, context);
        LinearLayout wrapInner = new LinearLayout(context);
        wrapInner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapInner.setPadding(10,10,10,10);
        wrapInner.setGravity(Gravity.CENTER);
        wrapInner.addView(mAlignView);
        setView(wrapInner);
        setCanceledOnTouchOutside(true);
    }

    public void setAlign(int align) {
        if ((align & MASK_HORIZONTAL) == 0) {
            align |= HORIZONTAL_LEFT;
        }
        if ((align & MASK_VERTICAL) == 0) {
            align |= VERTICAL_TOP;
        }
        mAlign = align;
        mAlignView.invalidate();
    }

    public int getAlign() {
        return mAlign;
    }

    public OnAlignChangeListener getOnAlignChangeListener() {
        return mOnAlignChangeListener;
    }

    public void setOnAlignChangeListener(OnAlignChangeListener listener) {
        mOnAlignChangeListener = listener;
    }

    public static AlignDialog create(Context context, int orientation, int align) {
        return new AlignDialog(context, orientation, align);
    }
}
