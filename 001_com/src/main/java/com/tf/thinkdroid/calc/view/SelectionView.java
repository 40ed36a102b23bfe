/*
 * Paints the active sheet's selection as a half-transparent blue fill. setRange copies a range's
 * coordinates into this view. onDraw asks the BookView's SheetViewGuide for that range's bounds on
 * screen, moves them one pixel up and left, and stretches them to the sheet's extent when the
 * sheet's first selection reference covers entire rows or columns. drawSelection then fills the
 * result.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;

/**
 * Sheet cell selector is for sheet selection.
 */
public class SelectionView extends View {
    /**
     * Source of the view guide, the current sheet, the book and the sheet sizes read on every
     * draw.
     */
    private final BookView bookView;

    protected Paint paint;
    protected CVRange range;
    /**
     * Reused on each draw and overwritten by getRangeBoundsOnView.
     */
    protected Rect bounds;

    public SelectionView(BookView bookView, Context context) {
        super(context);
        this.bookView = bookView;

        Paint paint = new Paint();
        paint.setColor(0xFF179ACF);
        // Alpha 127 of 255 makes the fill about half transparent.
        paint.setAlpha(127);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;

        range = new CVRange();
        bounds = new Rect();
    }

    /**
     * Returns whether anything was drawn; empty bounds draw nothing. Right and bottom get one
     * extra pixel so the edge pixels are covered. Debug mode draws at 40% of the current alpha,
     * for example 127 becomes 50, then restores it.
     */
    public boolean drawSelection(Canvas canvas, Rect bounds, boolean isDebugMode) {
        if (!bounds.isEmpty()) {
            if (isDebugMode) {
                int alpha = paint.getAlpha();
                paint.setAlpha((int) (alpha * .4));
                canvas.drawRect(bounds.left, bounds.top, bounds.right + 1, bounds.bottom + 1, paint);
                paint.setAlpha(alpha);
            } else {
                canvas.drawRect(bounds.left, bounds.top, bounds.right + 1, bounds.bottom + 1, paint);
            }

            return true;
        }

        return false;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        final Rect bounds = this.bounds;

        // get current selection range bounds for draw
        SheetViewGuide viewGuide = bookView.viewGuide;
        viewGuide.getRangeBoundsOnView(range, bounds);

        // offset actual selection bounds to draw
        bounds.offset(-1, -1);

        // full row or col ?
        CVRange selRef = bookView.getCurrentSheet().getSelection().getRef(0);
        if (selRef.isEntireCol(bookView.book))
            bounds.bottom = bookView.getSheetHeight(3)
                    + bookView.getSheetHeight(1);
        if (selRef.isEntireRow(bookView.book))
            bounds.right = bookView.getSheetWidth(3)
                    + bookView.getSheetWidth(2);

        drawSelection(canvas, bounds, false);
    }

    public void setRange(CVRange range) {
        if (range == null) {
            // A null range resets the stored range with set(0, 0).
            this.range.set(0, 0);
        } else {
            // Copies the coordinates, so later changes to the caller's range do not move this
            // selection.
            this.range.set(range.getRow1(), range.getCol1(), range.getRow2(),
                    range.getCol2());
        }
    }
    
    public void setRange(CVSelection selection) {
        setRange(selection.getCurRef());
    }
}
