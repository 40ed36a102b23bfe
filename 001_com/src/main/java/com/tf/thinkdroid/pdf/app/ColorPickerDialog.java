/*
 * A modal dialog that shows 40 fixed ARGB colors as a grid of five rows by eight square swatches,
 * optionally followed by one wide "no color" button, all inside a ScrollView. The side of each
 * swatch comes from the smaller screen dimension. Tapping a swatch (touch up) or pressing it with
 * the trackball records its color in the dialog's shared selectedColor field, requests a redraw
 * and calls onColorSelected. onColorSelected notifies the listener only when the choice differs
 * from the color the dialog opened with, and it dismisses the dialog in both cases.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public final class ColorPickerDialog extends AlertDialog{
    /**
     * Read in order by the constructor, eight per row, so each group of eight entries is one table
     * row; the loops read exactly 40 entries.
     */
    private static int[] colors = new int[] {
        0xff000000,//black
        0xffaa4000,
        0xff404000,
        0xff004000,//green
        0xff004055,
        0xff000080,//blue
        0xff4040aa,//blue
        0xff404040,
        
        0xff800000,//dark red
        0xffff5500,//orange
        0xff808000,
        0xff00aa00,//green
        0xff008080,
        0xff0000ff,//blue
        0xff5555aa,
        0xff808080,//gray
        
        0xffff0000,//red
        0xffffaa00,//orange
        0xffaabf00,
        0xff40aa55,//green
        0xff40bfbf,
        0xff4055ff,//blue
        0xff800080,//violet
        0xffaaaaaa,
        
        0xffff00ff,//violet
        0xffffbf00,
        0xffffff00,//yellow
        0xff00ff00,//green
        0xff00ffff,
        0xff00bfff,//blue
        0xffaa40a5,
        0xffbfbfbf,
        
        0xffffaabf,
        0xffffbfaa,
        0xffffffaa,//yellow
        0xffbfffbf,//green
        0xffbfffff,
        0xffaabfff,
        0xffbfaaff,
        0xffffffff //white
    };
    
    private TableLayout tableLayout;
    private OnColorChangeListener listener;
    private int selectedColor;
    private int initialColor;
    /**
     * Side length in pixels of every swatch: one tenth of the smaller screen dimension, so 480 by
     * 800 gives 48.
     */
    private int colorSize;
    
    /**
     * The context must be an Activity, because it is cast to read the display metrics. A plain
     * Context throws ClassCastException. The given color starts as both the initial and the
     * selected color.
     */
    protected ColorPickerDialog(Context context, 
            String title, 
            int color, 
            boolean enableNoColorSelect,
            OnColorChangeListener listener) {
        
        super(context);
        this.selectedColor = color;
        this.initialColor = color;
        this.listener = listener;
        
        DisplayMetrics p = new DisplayMetrics();
        Activity a = (Activity)context;
        a.getWindowManager().getDefaultDisplay().getMetrics(p);
        int minSize = Math.min(p.widthPixels, p.heightPixels);
        colorSize = minSize/10;
        
        this.setTitle(title);
        
        tableLayout = new TableLayout(context);
        tableLayout.setGravity(Gravity.CENTER);
        tableLayout.setPadding(0, 0, 0, 0);
        // Runs across both loops as the index into colors, reaching 40 after the fifth row.
        int cnt = 0;
        for (int i=1; i<=5; i++) {
            TableRow tr;
            ViewGroup.LayoutParams layoutParams;
            tr = new TableRow(context);
            tr = new TableRow(context);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(layoutParams);
            tr.setPadding(0, 0, 0, 0);
            for (int j=1; j<=8; j++) {
                ColorButton cb = new ColorButton(context, colors[cnt]);
                tr.addView(cb);
                cnt++;
            }
            tableLayout.addView(tr);
        }
        
        // The no-color button carries the value 0, so it shows as selected when the dialog opens
        // with color 0, and choosing it reports 0.
        if (enableNoColorSelect) {
            TableRow tr = null;
            ViewGroup.LayoutParams layoutParams;
            tr = new TableRow(context);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(layoutParams);
            tr.setPadding(0, 0, 0, 0);
            NoColorButton cb = new NoColorButton(context);
            tr.addView(cb);
            tableLayout.addView(tr);
        }
        
        // The table sits in a scroll view so the rows can still be reached when the table is
        // taller than the dialog.
        ScrollView sv = new ScrollView(context);
        sv.addView(tableLayout);
        setView(sv);
    }
    
    /**
     * A square swatch that draws its color and reports itself to the enclosing dialog when chosen;
     * it reads and writes the dialog's selection fields directly.
     */
    private class ColorButton extends View {
        protected int color;
        
        public ColorButton(Context context, int color) {
            super(context);
            this.color = color;
            
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        
        /**
         * selectedColor is set before the redraw and the callback, so the listener receives the
         * new value. onColorSelected then closes the dialog.
         */
        private void select() {
            selectedColor = color;
            requestFocus();
            tableLayout.invalidate();
            onColorSelected();
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs, so every swatch is exactly colorSize square.
            setMeasuredDimension(colorSize, colorSize);
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF arc = new RectF(0, 
                    0, 
                    getWidth(), 
                    getHeight());
            
            // The 6 pixel inset leaves room for the 8 pixel selection stroke, which is centered on
            // the edge and reaches 4 pixels outward, so it is not clipped.
            arc.inset(6, 6);
            
            // Compared by value, so any button holding the same int is drawn as selected.
            if (color == selectedColor) {
                paint.setColor(0xffff9900);
                paint.setStrokeWidth(8.0f);
                paint.setStyle(Style.STROKE);
                canvas.drawRoundRect(arc, 5, 5, paint);
            }
            paint.setColor(color);
            paint.setStyle(Style.FILL);
            canvas.drawRoundRect(arc, 5, 5, paint);
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Style.STROKE);
            canvas.drawRoundRect(arc, 5, 5, paint);
            
            if (hasFocus()) {
                paint.setColor(0xffffcc00);
                paint.setStrokeWidth(2.0f);
                paint.setStyle(Style.STROKE);
                canvas.drawRoundRect(arc, 5, 5, paint);
            }
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN is consumed so that the later ACTION_UP is delivered to this view.
            // Moves, cancels and other actions fall through to the default handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                select();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //ignore
            } else {
                return super.onTouchEvent(event);
            }
            return true;
        }
        
        @Override
        public boolean onTrackballEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                select();
            }
            return super.onTrackballEvent(event);
        }
    }
    
    private final class NoColorButton extends ColorButton {
        private Context ctx;

        NoColorButton(Context context) {
            // Uses 0 as its color value, which is what the listener receives when this button is
            // chosen.
            super(context, 0);
            this.ctx = context;
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // As wide as the eight swatches of a row and 12 pixels taller than one swatch.
            setMeasuredDimension(colorSize*8, colorSize+12);
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF arc = new RectF(0, 
                    0, 
                    getWidth(), 
                    getHeight());
            arc.inset(6, 6);
            
            if (color == selectedColor) {
                paint.setColor(0xffff9900);
                paint.setStrokeWidth(8.0f);
                paint.setStyle(Style.STROKE);
                canvas.drawRoundRect(arc, 5, 5, paint);
            }
            
            paint.setColor(0xffcccccc);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Style.STROKE);
            canvas.drawRoundRect(arc, 5, 5, paint);
            
            paint.setColor(0xffffffff);
            paint.setStyle(Style.FILL);
            paint.setTextAlign(Align.CENTER);
            paint.setTextSize(colorSize/2);
            // Moves the baseline down so the glyphs are centered on centerY, given that ascent is
            // negative. With ascent -20 and descent 5, the offset is round(15 / 2) + 1 = 9.
            int offset = Math.round((-paint.ascent() - paint.descent()) / 2.0f) + 1;
            String text = ctx.getResources().getString(ResourceHelper.getStringId("tfp_misc_no_color"));// No Color
            canvas.drawText(text, arc.centerX(), 
                    offset + arc.centerY(), paint);
            
            // A swatch-wide box at the right edge, inside the same 6 pixel margin, then inset 6
            // pixels across and 12 pixels down. A white box with a diagonal line is drawn in it.
            RectF cArc = new RectF(getWidth()-6-colorSize, 
                    0, 
                    getWidth()-6, 
                    getHeight());
            cArc.inset(6, 12);
            paint.setColor(0xffffffff);
            paint.setStyle(Style.FILL);
            canvas.drawRoundRect(cArc, 5, 5, paint);
            paint.setColor(0xffff0000);
            paint.setStrokeWidth(3.0f);
            paint.setStyle(Style.STROKE);
            // The line runs from bottom-left to top-right, pulled in 1.5 pixels at each end, half
            // the 3 pixel stroke, so it stays inside the box.
            canvas.drawLine(cArc.left+1.5f, 
                    cArc.bottom-1.5f, 
                    cArc.right-1.5f,
                    cArc.top+1.5f,
                    paint);
            
            // The paint style is still STROKE from the diagonal line, so this draws only an
            // outline around the whole button.
            if (hasFocus()) {
                paint.setColor(0xffffcc00);
                paint.setStrokeWidth(2.0f);
                canvas.drawRoundRect(arc, 5, 5, paint);
            }
        }
    }

    /**
     * Picking the color the dialog opened with closes it without calling the listener. A null
     * listener just closes it.
     */
    final void onColorSelected() {
        if (listener != null) {
            if (selectedColor != initialColor) {
                listener.onColorChange(selectedColor);
            }
        }
        dismiss();
    }
    
    /**
     * Receives the chosen ARGB value, or 0 from the no-color button.
     */
    public static interface OnColorChangeListener {
        public void onColorChange(int color);
    }
}
