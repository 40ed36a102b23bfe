/*
 * Provides the editable text surface used while a slide shape or table cell is in text-edit mode,
 * layered on RootView's document view. The constructor sizes the shared PADDING and CTRL_RADIUS,
 * attaches a magnifier overlay window and registers as a DocumentListener, and close() undoes all
 * three. Touches go first to the superclass and then to a lazily built scale gesture detector and
 * GestureHandler. Selection changes and document edits flow back out through the container's
 * toolbar and the document's modified flag. onDraw paints an optional fill behind the text, then
 * the text, then the two selection handles.
 */
package com.tf.thinkdroid.show.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentListener;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class EditorRootView extends RootView implements DocumentListener {

    /**
     * Shared by every instance and built lazily on the first onDraw, so the highlight color and
     * density of the first view drawn are reused by later views.
     */
    private static Attr SEL_ATTR;
    private static Attr SEL_ATTR2;

    /**
     * Handle radius in pixels, set per construction to ten times the display density, e.g. 15 at
     * density 1.5; onMeasure reserves two of these on each axis for the handles.
     */
    public static float CTRL_RADIUS;

    boolean mIsMagnifierPainting = false;

    /**
     * Top inset in twips, static and so overwritten by each new instance; loadChildren offsets the
     * view by it and onDraw uses it to place the fill rectangle.
     */
    public static float PADDING = 0;

    ShowEditorActivity activity = null;
    ITextContainer container;

    GestureHandler mGestureHandler;
    private TFScaleGestureDetector mGestureDetector;
    private Magnifier mMagnifier;
    /**
     * Last laid-out height; zero means no layout has happened yet.
     */
    private float oldHeight = 0;

    public EditorRootView(ShowEditorActivity _activity, DefaultStyledDocument doc, float paperWidth, float paperHeight,
            float paperZoom, ITextContainer _container) {
        super(_activity, doc, paperWidth, paperHeight, paperZoom);
        activity = _activity;
        container = _container;
        // Dialog and inline editing each take the padding from their own dimension resource,
        // converted from pixels to twips.
        if (container.isDialogMode()) {
            PADDING = ShowUtils.pixelToTwip(Math.round(activity.getResources().getDimension(
                    R.dimen.show_edit_text_root_view_padding)));
        } else {
            PADDING = ShowUtils.pixelToTwip(Math.round(activity.getResources().getDimension(
                    R.dimen.show_edit_text_inline_padding)));
        }
        CTRL_RADIUS = getRendererFactory().getDensity() * 10;

        // Magnifier
        mMagnifier = new Magnifier(this, activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The overlay is attached only while the activity is alive; close() checks getParent()
        // before removing it for the same reason.
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Not focusable and not touchable, so the full-screen overlay never takes input away
            // from this view.
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.format = PixelFormat.TRANSPARENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            wm.addView(mMagnifier, params);
        }

        setEnabled(true);
        mHighlightColor = StyleUtils.getDefaultTextHighlightColor(getContext());
        doc.addDocumentListener(this);
        setupEnv();
    }

    private void setupEnv() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setClickable(true);
    }

    @Override
    protected final boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only a height change after the first layout counts, such as the window shrinking for a
        // soft keyboard; the caret is then scrolled back into view.
        if ((oldHeight != 0) && (oldHeight != bottom - top)) {
            Selection sel = getSelection();
            if (sel != null) {
                Range range = sel.current();
                // Only a bare caret is followed; a ranged selection is left where it is.
                if ((range != null) && !range.isSelection()) {
                    Rectangle2D.Float r = modelToView(range.mDot, range.mDotBias);
                    if (r != null) {
                        // Extra 20 pixels below the caret rectangle so the line below it also
                        // stays visible.
                        int margin_bottom = 20;
                        Rect _r = new Rect();
                        _r.set((int) r.x, (int) r.y, (int) (r.x + r.width), (int) (r.y + r.height + margin_bottom));
                        requestRectangleOnScreen(_r, true);
                    }
                }
            }
            // Table cells are drawn through the slide's cache, which is stale after a resize.
            if (activity.getActiveShape() instanceof ShowTableShape) {
                activity.getActiveSlideView().invalidateCache();
            }
        }
        oldHeight = bottom - top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needed size in pixels is the zoomed extent plus offset, plus one handle diameter so
        // handles at the edges are not clipped.
        float maxW = ShowUtils.twipToPixel(mView.getZoomedWidth() + mView.getZoomedX()) + 2 * CTRL_RADIUS;
        float maxH = ShowUtils.twipToPixel(mView.getZoomedHeight() + mView.getZoomedY()) + 2 * CTRL_RADIUS;

        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.show_ui_screen);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();

        int frameRight = frameLayout.getRight();
        int frameLeft = frameLayout.getLeft();
        int w = Math.round(maxW);
        int right = frameLeft + lp.leftMargin + w;

        // Clip so the right edge stays inside the screen frame: frameLeft 0, leftMargin 40, w 500
        // and frameRight 480 give right 540, so w becomes 440.
        if (right > frameRight) {
            w -= (right - frameRight);
        }
        int frameBottom = frameLayout.getBottom();
        int frameTop = frameLayout.getTop();
        int h = Math.round(maxH);
        int bottom = frameTop + lp.topMargin + h;

        // Same clipping for height against the frame's bottom.
        if (bottom > frameBottom) {
            h -= (bottom - frameBottom);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public void setText(CharSequence text, TFTextView.BufferType type) {
        // Any buffer type passed in is replaced with EDITABLE so the text always stays editable.
        super.setText(text, TFTextView.BufferType.EDITABLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Inline fit-to-shape editing gets a near-opaque backing rectangle so the text being
        // edited stands out over the slide.
        if (!container.isDialogMode()) {
            // Simular color to FitTextToShape prerender
            TextFormat tfmt = mView.getDocument().getShapeObject().getTextFormat();
            if ((tfmt != null) && (tfmt.isFitTextToShape())) {
                Paint paint = new Paint();
                Color c = new Color(255, 255, 255);
                IShape shape = mDoc.getShapeObject();
                // An unfilled shape borrows the fill of its container's background.
                if (!shape.getFillFormat().isFilled()) {
                    shape = shape.getContainer().getBackground();
                }
                FillFormat ff = shape.getFillFormat();

                if (ff.isFilled()) {
                    // Fill types 2 and 3 keep the default white; any other filled type uses the
                    // converted fill color with its opacity.
                    switch (ff.getType()) {
                    case 2:
                    case 3:
                        break;
                    default:
                        c = new Color(TypeConverter.convert(ff.getColor(), ff.getOpacity(), shape));
                        break;
                    }
                }

                paint.setColor(c.getRGB());
                paint.setAlpha(230);

                Insets margin = mView.getDocument().getShapeObject().getTextFormat().getMargin();
                int screenWidth = Math.round(getViewWidth() - margin.right);
                int screenHeight = Math.round(getViewHeight());
                // The one-pixel offset and left margin shift the rectangle to line up with the
                // text area; width is reduced by the right margin.
                int x = Math.round(mZoomFactor * ShowUtils.twipToPixel(PADDING - margin.left)) + 1;
                int y = Math.round(mZoomFactor * ShowUtils.twipToPixel(PADDING));
                Rect scrrenRect = new Rect(x, y, x + screenWidth, y + screenHeight);
                canvas.drawRect(scrrenRect, paint);
            }
        }

        // Text is drawn after the backing rectangle and before the handles, so each layer sits on
        // top of the previous one.
        super.onDraw(canvas);

        Renderer rndr = getRendererFactory().newRenderer(canvas);
        rndr.setAntialiasing(getRendererFactory().isAntialiasing());

        float density = getRendererFactory().getDensity();

        if (SEL_ATTR == null) {
            Stroke stroke = new Stroke();
            stroke.mStrokeWidth = density * 2;

            SEL_ATTR = rndr.newAttr();
            SEL_ATTR.setStroke(stroke);
            SEL_ATTR.setColor(TFColorUtils.darker(getHighlightColor(), 0.2f));

            SEL_ATTR2 = rndr.newAttr();
            SEL_ATTR2.setStroke(stroke);
            SEL_ATTR2.setColor(0xffdddddd);
        }

        Selection sel = getSelection();
        Range r = sel.current();
        if (r != null) {
            if (r.isSelection()) {
                // Dot and mark rectangles are each drawn only when modelToView resolves them.
                Rectangle2D.Float s = modelToView(r.mDot, r.mDotBias);
                Rectangle2D.Float e = modelToView(r.mMark, r.mMarkBias);
                if (s != null) {
                    rndr.setAttr(SEL_ATTR);
                    rndr.drawLine(s.x, s.y, s.x, s.y + s.height);
                    // The dot handle hangs one radius below the bottom of its line, with an
                    // outline stroke around the filled circle.
                    rndr.fillCircle(s.x, s.y + s.height + CTRL_RADIUS, CTRL_RADIUS);
                    rndr.setAttr(SEL_ATTR2);
                    rndr.drawCircle(s.x, s.y + s.height + CTRL_RADIUS, CTRL_RADIUS);
                }

                if (e != null) {
                    rndr.setAttr(SEL_ATTR);
                    rndr.drawLine(e.x, e.y, e.x, e.y + e.height);
                    // The mark handle sits one radius above the top of its line.
                    rndr.fillCircle(e.x, e.y - CTRL_RADIUS, CTRL_RADIUS);
                    rndr.setAttr(SEL_ATTR2);
                    rndr.drawCircle(e.x, e.y - CTRL_RADIUS, CTRL_RADIUS);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The superclass always sees the event first, whatever the gesture handling below decides.
        super.onTouchEvent(event);

        // Gesture objects are created on first touch and dropped in close().
        if (mGestureDetector == null) {
            mGestureHandler = new GestureHandler(this);
            mGestureDetector = new TFScaleGestureDetector(getContext(), mGestureHandler);
        }

        // Events the scale detector consumes go no further; otherwise only MOVE and UP reach the
        // handler, and other actions are reported as handled.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return mGestureHandler.onMove(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            return mGestureHandler.onUp(event);
        }
        return true;
    }

    @Override
    public final boolean isMagnifierPainting() {
        return mIsMagnifierPainting;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter is acted on only once, on release, by passing a synthesized key-down in its
            // place; the original key-down is swallowed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            } else {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends edit mode instead of reaching the superclass.
            activity.getModeHandler().resetEditMode();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final ITextContainer getContainer() {
        return container;
    }

    @Override
    public final void onSelectionChange(Selection curSel) {
        // Mode 0, or no handler yet, takes the full superclass path that also updates input
        // attributes; during a handle drag only the toolbar and drawing are refreshed.
        if ((mGestureHandler == null) || (mGestureHandler.getSelectionMode() == 0)) {
            super.onSelectionChange(curSel);
            updateInputAttributes();
            updateToolbar();
        } else {
            updateToolbar();
            repaint();
        }
    }

    public final void ensureVisibility(final Range range) {
        // Posted to the UI thread because it reads view geometry and scrolls.
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                if (range != null) {
                    TFScrollView sv = container.getParentScrollView();
                    Rectangle2D.Float markRect = modelToView(range.mMark, range.mMarkBias);
                    Rectangle s = markRect != null ? markRect.getBounds() : null;
                    boolean scrollCenter = false;
                    if (s != null) {
                        Rect rect = new Rect(s.x, s.y, s.x + s.width, s.y + s.height);

                        Rectangle2D.Float dotRect = modelToView(range.mDot, range.mDotBias);
                        Rectangle e = dotRect != null ? dotRect.getBounds() : null;
                        if (e != null) {
                            // Target rectangle is the union of the mark and dot rectangles in view
                            // pixels.
                            rect.union(e.x, e.y, e.x + e.width, e.y + e.height);

                            int x = sv.getScrollX();
                            int y = sv.getScrollY();
                            int w = sv.getWidth();
                            int h = sv.getHeight();

                            // The visible area is inset by 50 at left and top, and by 100 plus
                            // padding and scrollbar width at right and bottom, so targets near an
                            // edge still cause a scroll.
                            int marginRatio = 50;
                            int margin = 100;
                            int _left = x + marginRatio;
                            int _top = y + marginRatio;
                            int _right = x + w - sv.getPaddingRight() - sv.getVerticalScrollbarWidth() - margin;
                            int _bottom = y + h - sv.getPaddingBottom() - margin;
                            Rect visibleRect = new Rect(_left, _top, _right, _bottom);

                            Resources res = activity.getResources();
                            int margin1 = Math.round(res.getDimension(R.dimen.show_edit_text_visibility_adjustment));

                            if (scrollCenter) {
                                margin1 = sv.getWidth() / 2;
                            }
                            // Targets beyond either side are pushed further out by margin1 so the
                            // scroll overshoots: visible right 600, rect.left 650 and margin1 30
                            // request a rectangle starting at 680.
                            if (rect.left >= visibleRect.right) {
                                rect.left += margin1;
                                rect.right += margin1;
                            } else if (rect.left <= visibleRect.left) {
                                rect.left -= margin1;
                                rect.right -= margin1;
                            }
                            requestRectangleOnScreen(rect, true);
                        }
                    }
                }
            }
        });
    }

    public final void startCaret() {
        // A new Caret replaces the field each call before being started.
        mCaret = new Caret(500, this);
        mCaret.start();
    }

    @Override
    public final void close() {
        super.close();
        if (mDoc != null) {
            mDoc.removeDocumentListener(this);
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Removed only when attached, matching the constructor's conditional addView.
        if (mMagnifier != null && mMagnifier.getParent() != null) {
            wm.removeView(mMagnifier);
        }

        mGestureDetector = null;
        mGestureHandler = null;
        mMagnifier = null;
    }

    @Override
    public final void loadChildren() {
        super.loadChildren();
        // Shifts the text down by the padding so it lines up with the rectangle onDraw paints.
        mView.setY(PADDING);

        updateToolbar();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // // D O C U M E N T    L I S T E N E R
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateSaveState() {
        // Editing marks the document modified; the save-button refresh runs only on the first
        // change, when the flag goes from false to true.
        AsyncShowDoc doc = activity.getCore().getDocumentController().asyncShowDoc;
        if (doc == null) {
            return;
        }

        if (!doc.modified) {
            doc.setModified(true);
            activity.getModeHandler().updateToolbarSaveButtonState();
        }
    }

    @Override
    public final void insertUpdate(DocumentEvent de) {
        // Every listener callback forwards to the view first, when there is one, and then updates
        // the save state.
        if (mView != null) {
            mView.insertUpdate(de);
        }
        updateSaveState();
    }

    @Override
    public final void removeUpdate(DocumentEvent de) {
        if (mView != null) {
            mView.removeUpdate(de);
        }
        updateSaveState();
    }

    @Override
    public final void changedUpdate(DocumentEvent de) {
        if (mView != null) {
            mView.changeUpdate(de);
        }
        updateSaveState();
    }

    public final void updateToolbar() {
        // Toolbar updates are left to the container, which knows whether editing is inline or in a
        // dialog.
        if (container != null) {
            container.updateToolbar();
        }
    }
}
