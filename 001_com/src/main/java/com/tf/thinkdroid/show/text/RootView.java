package com.tf.thinkdroid.show.text;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.renderer.AndroidRendererFactory;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.geom.Rectangle2D;

/**
 * The view of the text of a shape: lays the text document out in a {@link SectionView} of the
 * paper width, draws it, and maps between document offsets and view positions. An editable root
 * view (see {@link #getDefaultEditable()}) holds the document as its editable text, so that key
 * listeners and input methods edit the document. Paper sizes are in pixels at zoom 1.
 */
public class RootView extends TFTextView implements Selection.OnSelectionChangeListener {

    protected DefaultStyledDocument mDoc;
    protected SectionView mView;
    protected float mZoomFactor;
    protected Caret mCaret;
    protected int mHighlightColor = 0xffbbddff;

    /**
     * Paper sizes are pixels at zoom 1; the view size getters apply the zoom.
     */
    private final float mPaperWidth;
    private final float mPaperHeight;
    private final Selection mSelection;
    private final RendererFactory mRendererFactory;
    private SimpleAttributeSet mInputAttributes;

    public RootView(Context context, DefaultStyledDocument doc, float paperWidth, float paperHeight, float paperZoom) {
        super(context);
        mDoc = doc;
        mPaperWidth = paperWidth;
        mPaperHeight = paperHeight;
        mZoomFactor = paperZoom;
        mRendererFactory = new AndroidRendererFactory();
        mRendererFactory.setAntialiasing(true);
        mSelection = new Selection();
        mSelection.addOnSelectionChangeListener(this);
        mInputAttributes = new SimpleAttributeSet();
        // This method can be overridden but is called from the constructor, so an override must
        // not rely on the subclass's own fields, which are not yet set.
        if (getDefaultEditable()) {
            ShowSpannableModel model = new ShowSpannableModel(this, doc);
            // Both factories share one model, so the spannable and editable text reflect the same
            // document.
            setSpannableFactory(ShowSpannableStringBuilder.SpannableFactory.getInstance(model));
            // sets the text anew: its one editable, which follows the selection
            setEditableFactory(ShowSpannableStringBuilder.EditableFactory.getInstance(model));
            // Runs once the model is in place, so the first input takes the attributes at the
            // selection.
            updateInputAttributes();
        }
    }

    /** A plain root view only shows its text. */
    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

    /** Lays the document out anew. */
    public void loadChildren() {
        // The old view tree is closed before a new one replaces it.
        if (mView != null) {
            mView.close();
        }
        mView = new SectionView(mDoc, this);
        // Lines wrap at the paper width at zoom 1, so a change of zoom does not re-break them.
        mView.loadChildren(getWrappingWidth());
        relayout();
    }

    public void close() {
        if (mCaret != null) {
            mCaret.stop();
        }
        // Collapses the selection to a caret at offset 0 before the view is dropped.
        mSelection.addRange(new Range(0, Position.Bias.Forward, 0, Position.Bias.Forward), true, false);
        if (mView != null) {
            mView.close();
            // Nulled so that the mapping methods return null and onDraw paints no text after
            // close.
            mView = null;
        }
    }

    public final DefaultStyledDocument getDocument() {
        return mDoc;
    }

    public final Selection getSelection() {
        return mSelection;
    }

    public final Caret getCaret() {
        return mCaret;
    }

    public final RendererFactory getRendererFactory() {
        return mRendererFactory;
    }

    public final float getZoomFactor() {
        return mZoomFactor;
    }

    public final void setZoomFactor(float zoom) {
        mZoomFactor = zoom;
        // Only measures and draws again; the lines are not re-broken, since the wrapping width
        // ignores the zoom.
        relayout();
    }

    @Override
    public int getHighlightColor() {
        return mHighlightColor;
    }

    public boolean isMagnifierPainting() {
        return false;
    }

    /** The width (twips) that the lines wrap at. */
    public final float getWrappingWidth() {
        // The paper width in pixels at zoom 1, converted to twips. The zoom factor is not applied
        // here.
        return ShowUtils.pixelToTwip(mPaperWidth);
    }

    /** The zoomed paper width in pixels. */
    public final float getViewWidth() {
        return mPaperWidth * mZoomFactor;
    }

    /** The zoomed paper height in pixels. */
    public final float getViewHeight() {
        return mPaperHeight * mZoomFactor;
    }

    /** The zoomed width in pixels that the text is laid out in. */
    public final float getViewWidth2() {
        // Same value as getViewWidth, since the text is laid out at the full paper width.
        return mPaperWidth * mZoomFactor;
    }

    /** The zoomed height in pixels of the laid out text. */
    public final float getViewHeight2() {
        // Zero until loadChildren has built the view, and again after close.
        return mView != null ? ShowUtils.twipToPixel(mView.getZoomedHeight()) : 0;
    }

    public final SimpleAttributeSet getInputAttributes() {
        return mInputAttributes;
    }

    public final void setInputAttributes(com.tf.show.doc.text.AttributeSet attrs) {
        mInputAttributes = new SimpleAttributeSet(attrs);
    }

    /** Takes the input attributes from the character at the input position. */
    public final void updateInputAttributes() {
        // The selection decides whether the new position takes new attributes; otherwise the
        // current ones stay.
        if (mSelection.getUpdateInputAttributes()) {
            Element content = InputContextResolver.getInputContextContent(this);
            // With no character at the input position, input starts with an empty attribute set.
            mInputAttributes = content != null ? new SimpleAttributeSet(content.getAttributes()) : new SimpleAttributeSet();
        }
    }

    public void onSelectionChange(Selection selection) {
        if (mCaret != null) {
            // The caret is updated first. The whole view is then redrawn, because the area of the
            // old selection is not kept.
            mCaret.onSelectionChange(selection);
        }
        repaint();
    }

    /** The view rectangle (pixels) of the given offset, or null. */
    public final Rectangle2D.Float modelToView(int offset, Position.Bias bias) {
        return mView != null ? mView.modelToView(0, 0, offset, bias) : null;
    }

    /** The document range at the given view position (pixels), or null. */
    public final Range viewToModel(float x, float y) {
        // The view tree works in twips, so pixel positions are converted before the lookup.
        return mView != null ? mView.viewToModel(0, 0, ShowUtils.pixelToTwip(x), ShowUtils.pixelToTwip(y)) : null;
    }

    public final LineView getLineView(int offset, Position.Bias bias) {
        return mView != null ? mView.getLineView(offset, bias) : null;
    }

    /** The position that a move in the given direction (0 back, 1 forward, 2 up, 3 down) reaches. */
    public final Range getNextVisiblePosition(int direction, Range range, Range magicRange) {
        return mView != null ? mView.getNextPosition(direction, range, magicRange) : null;
    }

    public final void relayout() {
        requestLayout();
        // requestLayout for a change of size, postInvalidate for the redraw; postInvalidate may
        // also be called from a thread other than the UI thread.
        postInvalidate();
    }

    public final void repaint() {
        postInvalidate();
    }

    public final void repaint(int x, int y, int width, int height) {
        // Converts the width and height to the right and bottom edges that postInvalidate takes.
        postInvalidate(x, y, x + width, y + height);
    }

    /** The range of the line at the given offset, or null. */
    public final Range getLine(int offset, Position.Bias bias) {
        return mView != null ? mView.getLine(offset, bias) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mView != null) {
            Renderer renderer = mRendererFactory.newRenderer(canvas);
            // A new renderer for each draw, since it wraps this canvas.
            renderer.setAntialiasing(mRendererFactory.isAntialiasing());
            // The clip is as large as possible, so painting skips no line for lying outside it.
            mView.paint(renderer, new Rectangle2D.Float(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE), 0, 0);
        }
    }
}
