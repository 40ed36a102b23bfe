package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.calc.R;

/** The look of the sheet tabs: sizes, paddings and drawables, read once from the resources. */
public class TabConfig {

    public final Drawable backgroundDrawable;
    public final Drawable defaultTabDrawable;
    public final Drawable selectedTabDrawable;
    public final Drawable disableTabDrawable;
    public final Drawable hiddenTabDrawable;
    public final Drawable emphasizedTabDrawable;

    public final int tabWidth;
    public final int tabHeight;
    public final int tabOverLapWidth;
    public final int hPadding;
    public final int hPaddingOther;
    public final int rPaddingOther;
    public final int vPadding;
    public final float textSize;

    public TabConfig(Context c) {
        Resources res = c.getResources();
        float density = res.getDisplayMetrics().density;
        backgroundDrawable = res.getDrawable(R.drawable.calc_tab_bg);
        defaultTabDrawable = res.getDrawable(R.drawable.calc_tab_unselected);
        selectedTabDrawable = res.getDrawable(R.drawable.calc_tab_selected);
        disableTabDrawable = res.getDrawable(R.drawable.calc_tab_disable);
        hiddenTabDrawable = res.getDrawable(R.drawable.calc_tab_hidden);
        emphasizedTabDrawable = res.getDrawable(R.drawable.calc_tab_emphasized);
        // A width of 0 lets the widget take its own default width.
        tabWidth = 0;
        tabHeight = res.getDimensionPixelSize(R.dimen.calc_tab_height);
        tabOverLapWidth = (int) (12 * density + 0.5f);
        hPadding = (int) (16 * density + 0.5f);
        hPaddingOther = (int) (8 * density + 0.5f);
        rPaddingOther = (int) (8 * density + 0.5f);
        vPadding = (int) (4 * density + 0.5f);
        textSize = 14 * density;
    }
}
