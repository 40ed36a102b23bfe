/*
 * Draws two outlines on top of the normal selection: a solid one around the range picked while a
 * formula is typed and a dashed one around the copied area. Both outlines share one Paint, whose
 * colour and dash are reset before each. Each gets its screen rectangle from the book view's sheet
 * view guide.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.thinkdroid.calc.view.SelectionView;

/**
 * Selection view of the editor: besides the selection it draws the range picked while a formula
 * is typed and the area that was copied.
 */
public class EditorSelectionView extends SelectionView {
    private final EditorBookView bookView;
    private final Paint linePaint;
    private final Rect areaBounds = new Rect();
    private CVRange formulaRange;
    private CVRange copyArea;
    private CVSheet copySheet;

    public EditorSelectionView(EditorBookView bookView, Context context) {
        super(bookView, context);
        this.bookView = bookView;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
    }

    /** Until a range is picked, the sheet view takes the handle and drag anchor of the cell selection. */
    public CVRange getFormulaRange() {
        // A new object is built on each call while no range is picked.
        return formulaRange != null ? formulaRange
                : new CVRange3D((short) -1, bookView.getCurrentSheet().getSelection().getCurRef());
    }

    public void setFormulaRange(CVRange range) {
        // Unlike setCopyArea, this does not call invalidate().
        formulaRange = range;
    }

    public void setCopyArea(CVRange range, CVSheet sheet) {
        copyArea = range;
        copySheet = sheet;
        invalidate();
    }

    @Override
    public boolean drawSelection(Canvas canvas, Rect bounds, boolean isDebugMode) {
        boolean drawn = super.drawSelection(canvas, bounds, isDebugMode);
        if (formulaRange != null) {
            linePaint.setColor(0xFF2E7D32);
            // Cleared because the copy-area dash set below would otherwise stay on the shared
            // Paint into the next draw.
            linePaint.setPathEffect(null);
            drawArea(canvas, formulaRange);
        }
        // Drawn only while the sheet the area was copied from is the one shown.
        if (copyArea != null && copySheet == bookView.getCurrentSheet()) {
            linePaint.setColor(0xFF000000);
            linePaint.setPathEffect(new DashPathEffect(new float[] { 6, 4 }, 0));
            drawArea(canvas, copyArea);
        }
        // The result reports only whether the base selection was drawn.
        return drawn;
    }

    private void drawArea(Canvas canvas, CVRange range) {
        bookView.getSheetViewGuide().getRangeBoundsOnView(range, areaBounds);
        // Nothing is drawn when the view bounds of the range come back empty.
        if (!areaBounds.isEmpty()) {
            canvas.drawRect(areaBounds, linePaint);
        }
    }
}
