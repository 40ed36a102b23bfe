package com.tf.thinkdroid.calc.view.tab;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One sheet tab: its title, the content view it shows, its state and where it was last drawn.
 */
public final class Tab {

    private final TabConfig config;

    public String title;
    public final View view;
    public boolean hidden;
    public boolean selected;
    public boolean enabled;
    public boolean emphasized;

    /** where the widget last put the tab */
    public final Rect bounds = new Rect();

    /** the drawable for the tab's state */
    public Drawable bgDrawable;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Tab(TabConfig config, String title, View view, boolean hidden, boolean enabled) {
        this.config = config;
        this.title = title;
        this.view = view;
        this.hidden = hidden;
        this.enabled = enabled;
        textPaint.setTextSize(config.textSize);
        textPaint.setColor(Color.BLACK);
        updateDrawable();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        updateDrawable();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateDrawable();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateDrawable();
    }

    private void updateDrawable() {
        Rect old = bgDrawable == null ? null : bgDrawable.getBounds();
        if (!enabled) {
            bgDrawable = config.disableTabDrawable;
        } else if (selected) {
            bgDrawable = config.selectedTabDrawable;
        } else if (hidden) {
            bgDrawable = config.hiddenTabDrawable;
        } else {
            bgDrawable = config.defaultTabDrawable;
        }
        if (old != null) {
            bgDrawable.setBounds(old);
        }
    }

    /** Draws the tab's background, or the emphasized one while it blinks, and its title. */
    public void draw(Canvas canvas) {
        Drawable bg = emphasized ? config.emphasizedTabDrawable : bgDrawable;
        bg.setBounds(bounds);
        bg.draw(canvas);
        if (title != null) {
            float y = bounds.top + (bounds.height() - textPaint.ascent() - textPaint.descent()) / 2;
            int save = canvas.save();
            canvas.clipRect(bounds.left + config.hPaddingOther, bounds.top, bounds.right - config.hPaddingOther,
                    bounds.bottom);
            canvas.drawText(title, bounds.left + config.hPadding, y, textPaint);
            canvas.restoreToCount(save);
        }
    }
}
