/*
 * Draws the row header strip of a sheet view: one cell per visible row labelled with index + 1, a
 * highlight on rows inside the current selection, and a width that grows to fit the digits of the
 * largest visible row number. The SheetViewGuide passed to init supplies the visible rows, zoom
 * and margin. getPreferredWidth fetches the row infos and scroll offset that onDraw later paints,
 * so a measure or refresh has to run before drawing. Property-change events update selection, zoom
 * or visibility, then call refreshView, which requests a layout only when the needed width
 * changes, followed by invalidate.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.calc.view.data.ViewInfos;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

import java.beans.PropertyChangeEvent;

public class RowHeaderView extends HeaderView {

    /**
     * Measured with the text paint so that numberWidthCache[d] holds the drawn width of digit d.
     */
    private static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9' };

    /**
     * First and last selected row, inclusive; setSelection keeps selectedRow1 <= selectedRow2.
     */
    protected int selectedRow1;

    protected int selectedRow2;

    protected int guidelineY;

    protected int guidelineMinY;

    /**
     * Filled in onZoomChanged; getPreferredWidth adds one entry per decimal digit of the row
     * count.
     */
    private float[] numberWidthCache = new float[10];

    /**
     * Filled by viewGuide.getRowInfos; its offsetY sets where onDraw starts the first row.
     */
    private CellOffset.Row rowOffset = new CellOffset.Row();

    protected float pressedX;

    protected float pressedY;

    protected int resizingRow;

    protected boolean moved;

    /**
     * Cached by getPreferredWidth; while null or empty, onDraw paints only the right divider.
     */
    private RowViewInfos rowInfos;

    /**
     * Width of two '0' digits plus two margins, set on zoom; getPreferredWidth never returns less.
     */
    private int minimumWidth;

    protected boolean resizeMode;

    protected int position;

    /**
     * Switched by "cellSelectionVisibility" events; when false, onDraw skips the highlight.
     */
    private boolean drawsSelection = true;

    /**
     * position is passed to viewGuide.getRowInfos to choose which rows this header shows.
     */
    public RowHeaderView(Context context, int position) {
        super(context);

        // view position
        this.position = position;
    }

    public void drawSelection(Canvas canvas, int y, int viewWidth,
            int rowHeight, Paint paint) {
        // Starts at y + 1 so the previous row's bottom line, drawn at y, stays visible.
        canvas.drawRect(0, y + 1, viewWidth, y + rowHeight, paint);
    }

    protected final CVRange getColSelection() {
        return new CVRange(selectedRow1, 0, selectedRow2, 0);
    }

    /**
     * Reloads rowInfos and rowOffset for the given height as a side effect, then sizes the view
     * for the number one past the last visible index.
     */
    public final int getPreferredWidth(int height) {
        rowInfos = viewGuide.getRowInfos(position, height, rowOffset);

        int rowCount = 0;
        final RowViewInfos rowInfos = this.rowInfos;
        if (rowInfos != null && rowInfos.count > 0) {
            rowCount = ((RowViewInfo) rowInfos.getLastInfo()).index;
        }
        // Example: last visible index 99 gives rowCount 100, whose digits '1', '0', '0' are summed
        // below.
        rowCount++; // row count is index, so it should increased by 1.

        if (rowCount < 0) {
            throw new IllegalArgumentException("negative number: " + rowCount);
        }

        float numberWidth;
        if (rowCount == 0) {
            numberWidth = numberWidthCache[0];
        } else {
            numberWidth = 0.f;
            final float[] numbers = numberWidthCache;
            final int base = 10;
            // Takes digits from the right; 100 adds widths of '0', '0', then '1'.
            do {
                numberWidth += numbers[rowCount % base];
            } while ((rowCount /= base) > 0);
        }

        final float widthIncludingMargin = numberWidth
                + 2.f * viewGuide.defaultMargin;
        // Rounds to the nearest pixel and adds one, e.g. digits 21.3 plus margins 2 * 4 gives
        // 29.3, then 29 + 1 = 30.
        final int result = (int) (widthIncludingMargin + .5f) + 1;
        return result < minimumWidth ? minimumWidth : result;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minimumWidth;
    }

    /**
     * Returns true when the property name is handled. Names are compared by identity, so only
     * interned strings such as literals match.
     */
    public boolean handlePropertyChange(String propName, PropertyChangeEvent e) {
        // A frozen header ignores every event while the guide itself is not frozen.
        if (frozen && viewGuide != null && !viewGuide.isFrozen()) {
            return false;
        }

        if ("movedBy" == propName || "x" == propName || "y" == propName
                || "rowTop" == propName || "colLeft" == propName) {
            // Scroll and move events refresh the width only for an unfrozen header; a frozen one
            // just repaints.
            if (!frozen) {
                refreshView(getHeight());
            }
            invalidate();
            return true;
        }
        if ("selectionAdjusting" == propName) {
            // The event's new value is an array whose element 1 is the CVSelection.
            final CVRange sel = ((CVSelection) ((Object[]) e.getNewValue())[1])
                    .getCurRef();
            setSelection(sel);
            refreshView(getHeight());
            invalidate();
            return true;
        }
        if ("selction" == propName) {
            final CVSheet sheet = viewGuide.sheet;
            refreshContextMenu();
            setSelection(sheet.getSelection().getCurRef());
            refreshView(getHeight());
            invalidate();
            return true;
        }
        if ("multiSheetSelectionChanged" == propName) {
            refreshContextMenu();
            return true;
        }
        if ("zoom" == propName) {
            final float zoomFactor = (Float) e.getNewValue();
            onZoomChanged(zoomFactor);
            refreshView(getHeight());
            invalidate();
            return true;
        }
        if ("cellSelectionVisibility" == propName) {
            Boolean visibility = (Boolean) e.getNewValue();
            // Unboxes and compares; an unchanged value needs no refresh.
            if (visibility == drawsSelection) {
                return true;
            }
            this.drawsSelection = visibility;
            refreshView(getHeight());
            invalidate();
            return true;
        }
        if ("sizeChanged" == propName || "hiddenAttributeChanged" == propName
                || "cellDataShifted" == propName || "cellFormat" == propName
                || "activeSheet" == propName) {
            refreshView(getHeight());
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public final void init(SheetViewGuide viewGuide) {
        super.init(viewGuide);
        // Zoom runs first so digit widths and minimumWidth exist before refreshView measures.
        onZoomChanged(viewGuide.zoomFactor);
        setSelection(viewGuide.sheet.getSelection().getCurRef());
        refreshView(getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        final Paint linePaint = this.linePaint;

        // draw right vertical divider
        canvas.drawLine(viewWidth - 1, 0, viewWidth - 1, viewHeight, linePaint);

        final ViewInfos viewInfos = this.rowInfos;
        if (viewInfos == null) {
            return;
        }

        final int rowCount = viewInfos.count;
        if (rowCount <= 0) {
            return;
        }

        final Paint textPaint = this.textPaint;
        final Paint selectionPaint = this.selectionPaint;
        float zoom = viewGuide.zoomFactor;

        boolean drawsSelection = this.drawsSelection;
        final int selectedRow1 = this.selectedRow1;
        final int selectedRow2 = this.selectedRow2;

        // Starts one pixel above the first row, shifted up by the scroll offset; adding each row's
        // height puts y on that row's bottom line.
        int y = -rowOffset.offsetY - 1;

        // top line of first row
        final int firstIndex = ((RowViewInfo) viewInfos.infos[0]).index;
        // When the row just above the first visible one has zero height, a top line marks the
        // hidden row.
        if (firstIndex > 0) {
            // index == 0 is not applied
            if (viewGuide.getRowHeight(firstIndex - 1, false) <= 0) {
                // draw top line of viewport,
                // bacause first row is hidden
                canvas.drawLine(0, y + 1, viewWidth, y + 1, linePaint);
            }
        }

        for (int i = 0; i < rowCount; i++) {
            final RowViewInfo info = (RowViewInfo) viewInfos.infos[i];

            final int rowHeight = info.height;
            // Hidden rows get only a line and leave y unchanged, so the next row starts at the
            // same place.
            if (rowHeight <= 0) {
                canvas.drawLine(0, y + 1, viewWidth, y + 1, linePaint);
                continue;
            }

            final int index = info.index;
            if (drawsSelection && index >= selectedRow1 && index <= selectedRow2) {
                drawSelection(canvas, y, viewWidth, rowHeight, selectionPaint);
            }

            // clip
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(0, y, viewWidth, y + rowHeight);

            // index + 1 : text = 1 2 3 4 5 ...
            final String text = String.valueOf(index + 1);
            // Draws the label inside the row's rectangle at the current zoom.
            PaintUtils.drawStyledText(canvas, textPaint, text, null, zoom, 0, 0,
                    0x1000000, 0x100000, 0, y, viewWidth, rowHeight, false,
                    false);

            canvas.restore();

            // bottom line
            y += rowHeight;
            canvas.drawLine(0, y, viewWidth, y, linePaint);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from the spec is used as-is in every measure mode; getPreferredWidth also
        // refreshes rowInfos for it.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = getPreferredWidth(height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        invalidate();
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return true;
    }

    @Override
    protected boolean onTouchMoved(MotionEvent event) {
        return true;
    }

    @Override
    protected boolean onTouchUp(MotionEvent event) {
        return true;
    }

    @Override
    protected final void onZoomChanged(float zoom) {
        super.onZoomChanged(zoom);

        final Paint textPaint = this.textPaint;
        final float[] widthCache = numberWidthCache;
        // Measures the digits with the text paint after the superclass has handled the zoom
        // change.
        textPaint.getTextWidths(DIGITS, 0, 10, widthCache);
        final float width = widthCache[0] + viewGuide.defaultMargin;
        // Example: a '0' width of 7 and a margin of 4 give (int) (22 + .5) + 1 = 23.
        minimumWidth = (int) (2.f * width + .5f) + 1;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        handlePropertyChange(e.getPropertyName(), e);
    }

    protected void refreshContextMenu() {
        // empty implementation
    }

    /**
     * Layout is requested only when the preferred width differs from the current width; callers
     * still invalidate to repaint.
     */
    protected final void refreshView(int height) {
        final int viewWidth = getPreferredWidth(height);
        if (getWidth() != viewWidth) {
            requestLayout();
        }
    }

    protected final void setSelection(CVRange range) {
        int row1 = range.getRow1();
        int row2 = range.getRow2();
        // Orders the ends, so a range from row 8 to row 3 is stored as 3 to 8.
        if (row2 >= row1) {
            selectedRow1 = row1;
            selectedRow2 = row2;
            return;
        }
        selectedRow1 = row2;
        selectedRow2 = row1;
    }

}
