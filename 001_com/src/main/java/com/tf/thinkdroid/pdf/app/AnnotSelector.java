/*
 * Lets the user work on one selected annotation of a page: it draws a frame and corner handles,
 * moves or resizes the annotation by dragging, and edits a text box's text in place. The render
 * view turns each touch into a page point. ACTION_DOWN picks a drag mode from the handles or the
 * annotation's area, ACTION_MOVE keeps a preview rectangle in moveRect, and ACTION_UP either
 * commits it with setDevRect or, for a tap on an editable text box, starts editing or moves the
 * caret. Editing lives in a TextBoxDecorator, whose InplaceTextEditor feeds keyboard input through
 * a hidden EditText and keeps the caret as a place count.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.pdf.blocker.CharObj;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.cpdf.PdfTextBoxAnnot;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * Selector of one annotation on the current page: draws a frame around it, moves it when it is
 * dragged and resizes it from its corner handles. A tap in a text box starts editing its text in
 * place. State bit 1 marks selected and 2 a touch being handled; 4 cancelled.
 */
public final class AnnotSelector extends ObjectSelector {

    /** Touch modes: nothing, moving, or dragging one corner handle. */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_TOP_LEFT = 2;
    private static final int DRAG_TOP_RIGHT = 3;
    private static final int DRAG_BOTTOM_LEFT = 4;
    private static final int DRAG_BOTTOM_RIGHT = 5;

    final PdfAnnot annot;
    /**
     * Read once at construction; every conversion between page and screen coordinates in this
     * selector uses it.
     */
    private final int pageNum;
    /**
     * Handles are drawn this many pixels wide, and hitHandle accepts touches up to twice this far
     * from a corner.
     */
    private final int handleSize;
    /**
     * One of the DRAG_ constants; it is chosen on ACTION_DOWN and goes back to DRAG_NONE on up or
     * cancel.
     */
    private int dragMode;
    /**
     * Becomes true only when a drag has actually changed moveRect; at ACTION_UP it decides between
     * committing a move and handling a tap.
     */
    private boolean moved;
    /**
     * Screen coordinates of the down event, used for the isNewPoint slop test.
     */
    private float downX, downY;
    /**
     * Page point of the down event; every drag offset is measured from it in page units.
     */
    private Point startPt;
    /**
     * Copy of the rectangle at the down event, so each move is computed from the start and offsets
     * never add up.
     */
    private XYRect startRect;
    /** The rectangle while it is being dragged, in device space. */
    private XYRect moveRect;
    /**
     * Non-null only while a text box is being edited.
     */
    private TextBoxDecorator decorator;

    AnnotSelector(RenderView rv, PdfAnnot annot, boolean isNew) {
        super(rv);
        this.annot = annot;
        this.pageNum = annot.getPageNum();
        this.handleSize = Utils.calcScaledPixelSize(rv.getContext(), 12);
        // Starts as selected with no touch in progress.
        state = 1;
        // A new text box is ready for typing at once.
        if (isNew && annot instanceof PdfTextBoxAnnot && canEdit()) {
            startEditing();
        }
    }

    /**
     * Editing needs a supported annotation, page mode (not read mode) and a document that allows
     * annotation edits.
     */
    private boolean canEdit() {
        RenderState rs = rv.getRenderState();
        return annot.isSupported() && !rs.readMode && rs.pdfRender.allowAnnotationEdits();
    }

    /** Rectangles and shapes can be resized; notes and text markup only moved or not at all. */
    private boolean canResize() {
        return canEdit() && !annot.isTextMarkup() && annot.getType() != 1;
    }

    /**
     * The drag preview wins over the stored rectangle; the result is null until the page has been
     * laid out.
     */
    private XYRect currentRect() {
        return (moveRect != null) ? moveRect : annot.getDevRect();
    }

    /**
     * The frame follows the reflowed places in read mode, the single preview during a drag, and
     * otherwise the markup areas or the device rectangle.
     */
    private Vector<XYRect> frameRects() {
        if (rv.getRenderState().readMode) {
            return annot.getReflowRects();
        }
        if (moveRect != null) {
            Vector<XYRect> rects = new Vector<XYRect>(1);
            rects.addElement(moveRect);
            return rects;
        }
        return annot.getDevRects();
    }

    @Override
    public final boolean allowLongPressEvents() {
        // Long presses are passed on only while no text is being edited.
        return !isEditing();
    }

    @Override
    public final void cancel(boolean invalidateView) {
        // Editing stops first so the keyboard is hidden and the hidden EditText removed before the
        // selection is dropped.
        stopEditing();
        moveRect = null;
        super.cancel(invalidateView);
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(0xFF2080F0);
        for (XYRect r : frameRects()) {
            Rect screen = rv.getScreenRect(pageNum, r);
            // Grows the rectangle by 2 px on each side, e.g. 10..50 becomes 8..52, so the 2 px
            // stroke lies outside the annotation.
            screen.inset(-2, -2);
            canvas.drawRect(screen, paint);
        }
        if (decorator != null) {
            decorator.draw(canvas);
        }
    }

    @Override
    public final void drawHandles(Canvas canvas) {
        XYRect r = currentRect();
        if (r == null || !canResize() || rv.getRenderState().readMode) {
            return;
        }
        Rect screen = rv.getScreenRect(pageNum, r);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF2080F0);
        // Each handle is a square centred on its corner, extending h pixels to each side.
        int h = handleSize / 2;
        canvas.drawRect(screen.left - h, screen.top - h, screen.left + h, screen.top + h, paint);
        canvas.drawRect(screen.right - h, screen.top - h, screen.right + h, screen.top + h, paint);
        canvas.drawRect(screen.left - h, screen.bottom - h, screen.left + h, screen.bottom + h, paint);
        canvas.drawRect(screen.right - h, screen.bottom - h, screen.right + h, screen.bottom + h, paint);
    }

    @Override
    public final int getSoftKeyboardSize() {
        return (decorator != null && decorator.editor != null) ? decorator.editor.keyboardSize : 0;
    }

    @Override
    public final boolean isEditing() {
        return decorator != null && decorator.editor != null;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Clearing the size lets the next measurement, made after the keyboard is shown again, use
        // the new layout.
        if (isEditing()) {
            // the keyboard is measured again once the new layout is shown
            TextBoxDecorator.InplaceTextEditor editor = decorator.editor;
            editor.keyboardSize = 0;
            editor.hasCandidatesView = false;
            editor.showKeyboard();
        }
    }

    // Which handle, if any, lies under the screen point
    private int hitHandle(float x, float y) {
        // Works in screen pixels. With handleSize 24 a corner matches within 48 px on both axes;
        // on a small box several corners can match, and top-left is tested first, then top-right,
        // bottom-left, bottom-right.
        XYRect r = currentRect();
        if (r == null || !canResize()) {
            return DRAG_NONE;
        }
        Rect s = rv.getScreenRect(pageNum, r);
        int reach = handleSize * 2;
        boolean left = Math.abs(x - s.left) <= reach;
        boolean right = Math.abs(x - s.right) <= reach;
        boolean top = Math.abs(y - s.top) <= reach;
        boolean bottom = Math.abs(y - s.bottom) <= reach;
        if (top && left) {
            return DRAG_TOP_LEFT;
        } else if (top && right) {
            return DRAG_TOP_RIGHT;
        } else if (bottom && left) {
            return DRAG_BOTTOM_LEFT;
        } else if (bottom && right) {
            return DRAG_BOTTOM_RIGHT;
        }
        return DRAG_NONE;
    }

    /**
     * The current rectangle is tested too, so a touch in the gap between two marked lines, which
     * is inside their union but outside each area, still counts as a hit.
     */
    private boolean hitAnnot(Point pt) {
        XYRect r = currentRect();
        return annot.contains(pt.x, pt.y, rv.getRenderState().readMode)
                || (r != null && r.contains(pt.x, pt.y));
    }

    // The dragged rectangle for a move of (dx, dy) page units from where the touch began
    private XYRect dragRect(int dx, int dy) {
        XYRect s = startRect;
        int left = s.x, top = s.y, right = s.x + s.width, bottom = s.y + s.height;
        switch (dragMode) {
        case DRAG_MOVE:
            return new XYRect(s.x + dx, s.y + dy, s.width, s.height);
        case DRAG_TOP_LEFT:
            left += dx;
            top += dy;
            break;
        case DRAG_TOP_RIGHT:
            right += dx;
            top += dy;
            break;
        case DRAG_BOTTOM_LEFT:
            left += dx;
            bottom += dy;
            break;
        default:
            right += dx;
            bottom += dy;
            break;
        }
        // a corner dragged past its opposite one keeps the box at least one handle wide
        int min = Math.max(1, annot.getBorderWidth() * 2 + 4);
        // Example: start (100,100,200,50), DRAG_TOP_LEFT, dx 250, and a 1 pt border giving 4
        // device units, so min = 12. Then left 350 > right 300, so left becomes 288 and the result
        // is (288,100,12,50).
        if (right - left < min) {
            // Only the edge being dragged is clamped; the opposite edge stays where it was.
            if (dragMode == DRAG_TOP_LEFT || dragMode == DRAG_BOTTOM_LEFT) {
                left = right - min;
            } else {
                right = left + min;
            }
        }
        if (bottom - top < min) {
            if (dragMode == DRAG_TOP_LEFT || dragMode == DRAG_TOP_RIGHT) {
                top = bottom - min;
            } else {
                bottom = top + min;
            }
        }
        return new XYRect(left, top, right - left, bottom - top);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Pinch gestures are left to the view for zooming.
        if (isPinchZoomEvent(event)) {
            return false;
        }
        Point pt = rv.getPagePoint(pageNum, event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // Handles are checked before the body, so a touch near a corner resizes even when it
            // is also inside the annotation.
            dragMode = hitHandle(event.getX(), event.getY());
            if (dragMode == DRAG_NONE && hitAnnot(pt)) {
                dragMode = DRAG_MOVE;
            }
            if (dragMode == DRAG_NONE) {
                // a touch elsewhere ends the selection
                stopEditing();
                // Returning false leaves this touch to the render view.
                state = 4;
                return false;
            }
            XYRect r = currentRect();
            downX = event.getX();
            downY = event.getY();
            startPt = pt;
            // startRect stays null before layout, and then the move branch below never drags.
            startRect = (r != null) ? new XYRect(r) : null;
            moved = false;
            // Keeps the selected bit and adds the touch bit.
            state = 3;
            return true;
        }
        case MotionEvent.ACTION_MOVE:
            if (dragMode == DRAG_NONE) {
                return false;
            }
            // Movement within the isNewPoint threshold of the down point counts as a tap, not a
            // drag.
            if (!moved && !isNewPoint(downX, downY, event.getX(), event.getY())) {
                return true;
            }
            // Text markup and read mode cannot be dragged, but the touch is still consumed so the
            // release can act as a tap.
            if (startRect != null && canEdit() && !annot.isTextMarkup()
                    && !rv.getRenderState().readMode) {
                moved = true;
                // Replaces the preview on each event, with the offset taken in page units from
                // startPt.
                moveRect = dragRect(pt.x - startPt.x, pt.y - startPt.y);
                rv.hidePopupBar();
                rv.invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragMode == DRAG_NONE) {
                return false;
            }
            dragMode = DRAG_NONE;
            state = 1;
            // setDevRect normalises the rectangle and marks the annotation changed; the preview is
            // then dropped, and refresh places the caret for the new position.
            if (moved && moveRect != null) {
                annot.setDevRect(moveRect);
                moveRect = null;
                moved = false;
                refresh();
                rv.redrawAnnotations();
                rv.showSelectionPopup();
            } else if (annot instanceof PdfTextBoxAnnot && canEdit()) {
                if (isEditing()) {
                    decorator.editor.placeCaret(pt);
                } else {
                    rv.hidePopupBar();
                    startEditing();
                }
            }
            rv.invalidate();
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture drops the preview and leaves the annotation unchanged.
            dragMode = DRAG_NONE;
            moveRect = null;
            moved = false;
            state = 1;
            rv.invalidate();
            return false;
        default:
            // Other actions are consumed only while a drag is in progress.
            return dragMode != DRAG_NONE;
        }
    }

    @Override
    public final void refresh() {
        if (decorator != null) {
            decorator.refresh();
        }
        rv.invalidate();
    }

    @Override
    public final int type() {
        return 4;
    }

    private void startEditing() {
        // Both callers check that annot is a PdfTextBoxAnnot before calling this.
        decorator = new TextBoxDecorator(rv, (PdfTextBoxAnnot) annot);
        decorator.startEditor();
    }

    private void stopEditing() {
        if (decorator != null) {
            decorator.stopEditor();
            decorator = null;
        }
    }

    /**
     * Draws the caret of a text box being edited, and owns the editor that takes the typed text.
     */
    static final class TextBoxDecorator {
        final RenderView rv;
        final PdfTextBoxAnnot annot;
        InplaceTextEditor editor;
        /** Caret in screen coordinates. */
        private Rect caretRect;

        TextBoxDecorator(RenderView rv, PdfTextBoxAnnot annot) {
            this.rv = rv;
            this.annot = annot;
        }

        final void startEditor() {
            // The editor must exist before refresh, which reads its textPos to place the caret.
            editor = new InplaceTextEditor();
            refresh();
        }

        final void stopEditor() {
            if (editor != null) {
                editor.close();
                editor = null;
            }
            caretRect = null;
        }

        /** Places the caret again after the text or the view changed. */
        final void refresh() {
            // There is no caret until the text box has a device rectangle.
            if (editor == null || annot.getDevRect() == null) {
                caretRect = null;
                return;
            }
            XYRect caret = annot.getRenderer().getCharObjRect(editor.textPos);
            caretRect = rv.getScreenRect(annot.getPageNum(), caret);
            // A rectangle narrower than 2 px becomes a 2 px bar starting at its left edge.
            if (caretRect.width() < 2) {
                caretRect.right = caretRect.left + 2;
            } else {
                // the caret stands at the back or front edge of the character
                if (editor.textPos % 2 == 1) {
                    caretRect.left = caretRect.right - 2;
                } else {
                    caretRect.right = caretRect.left + 2;
                }
            }
        }

        final void draw(Canvas canvas) {
            if (caretRect != null) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawRect(caretRect, paint);
            }
        }

        /**
         * A hidden EditText beside the render view takes the keyboard input; its text mirrors the
         * text box's contents, and InplaceTextWatcher copies every change into the annotation.
         * textPos counts caret places: 2 * i is in front of character i, 2 * i + 1 behind it.
         */
        final class InplaceTextEditor {
            final TextBoxDecorator decorator = TextBoxDecorator.this;
            final PdfTextBoxAnnot annot = TextBoxDecorator.this.annot;
            final EditText editText;
            int textPos;
            /** Height of the soft keyboard over the view, 0 while it is not known. */
            int keyboardSize;
            boolean hasCandidatesView;
            /** The user typed something since editing began. */
            boolean typing;

            InplaceTextEditor() {
                String text = annot.contents;
                // Puts the caret behind the last character: 5 characters give 2 * 4 + 1 = 9, and
                // empty text gives 0.
                textPos = (text.length() > 0) ? text.length() * 2 - 1 : 0;
                editText = new EditText(rv.getContext());
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setBackgroundColor(Color.TRANSPARENT);
                // Text and cursor are invisible and the view is 1x1, because the annotation
                // renderer draws the text and the caret.
                editText.setTextColor(Color.TRANSPARENT);
                editText.setCursorVisible(false);
                editText.setText(text);
                // Selection at the end matches the initial textPos.
                editText.setSelection(text.length());
                ViewParent parent = rv.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).addView(editText, new ViewGroup.LayoutParams(1, 1));
                }
                // The watcher is added after setText, so loading the initial text is not copied
                // back as a change.
                editText.addTextChangedListener(new InplaceTextWatcher(this));
                // Focus comes before showSoftInput, which acts on the view that has focus.
                editText.requestFocus();
                showKeyboard();
            }

            final void showKeyboard() {
                InputMethodManager imm = (InputMethodManager) rv.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The receiver is given this editor, and InplaceResultCheck later measures the
                    // keyboard through it.
                    imm.showSoftInput(editText, 0, new InplaceResultReceiver(this, rv.getHandler()));
                }
            }

            /** The part of the view the soft keyboard covers, in pixels. */
            final int measureKeyboard() {
                Rect frame = new Rect();
                rv.getWindowVisibleDisplayFrame(frame);
                int[] loc = new int[2];
                rv.getLocationOnScreen(loc);
                // Example: view top at 100 on screen with height 1000 ends at 1100; a visible
                // frame ending at 800 gives 300 px covered. With no keyboard the frame reaches the
                // bottom and the result is 0.
                return Math.max(0, loc[1] + rv.getHeight() - frame.bottom);
            }

            /** Scrolls the caret above the keyboard; center puts it in the middle of the view. */
            final void scrollIntoView(boolean center) {
                if (annot.getDevRect() == null) {
                    return;
                }
                XYRect caret = annot.getRenderer().getCharObjRect(textPos);
                Rect r = rv.getScreenRect(annot.getPageNum(), caret);
                int bottom = rv.getClientHeight();
                // The margin keeps one caret height of space. Example: client height 800 and caret
                // 700..780 give 820 > 800, so dy is 20, or 740 - 400 = 340 when centred.
                int margin = r.height();
                int dy = 0;
                if (r.bottom + margin > bottom || r.top - margin < 0) {
                    dy = center ? r.centerY() - bottom / 2
                            : (r.bottom + margin > bottom) ? r.bottom + margin - bottom
                            : r.top - margin;
                }
                if (dy != 0) {
                    // Scrolling moves the caret on screen, so its rectangle is computed again.
                    rv.scrollDelta(0, dy, 0);
                    refresh();
                }
            }

            /** Moves the caret to the character place nearest the page point. */
            final void placeCaret(Point pt) {
                // Only characters whose text line spans the point's y are considered; the one with
                // the nearest horizontal midpoint wins. If no line matches, the caret stays where
                // it is.
                Vector<CharObj> chars = annot.getRenderer().getCharObjs();
                int best = textPos;
                int bestDist = Integer.MAX_VALUE;
                for (CharObj c : chars) {
                    XYRect line = c.textObj.userBBox;
                    if (pt.y < line.y || pt.y > line.y + line.height) {
                        continue;
                    }
                    int mid = (c.xBegin + c.xEnd) / 2;
                    int dist = Math.abs(pt.x - mid);
                    if (dist < bestDist) {
                        bestDist = dist;
                        // Example: character 3 spans x 100..120 with midpoint 110; a touch at x
                        // 115 is right of it, so the place is 3 * 2 + 1 = 7.
                        best = c.index * 2 + ((pt.x > mid) ? 1 : 0);
                    }
                }
                textPos = best;
                // Converts places to a character index: 7 (behind character 3) gives 4, and 6 (in
                // front of it) gives 3, capped at the text length.
                editText.setSelection(Math.min((textPos + 1) / 2, editText.length()));
                refresh();
                rv.invalidate();
            }

            final void close() {
                // Hides the keyboard and takes the hidden EditText out of the layout; with
                // keyboardSize reset, getSoftKeyboardSize has no stale height to report.
                InputMethodManager imm = (InputMethodManager) rv.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                ViewParent parent = editText.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(editText);
                }
                keyboardSize = 0;
                // the page and the thumbnails show the new text
                if (typing) {
                    rv.redrawAnnotations();
                }
            }
        }
    }
}
