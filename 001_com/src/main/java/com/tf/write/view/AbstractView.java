package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Base of the view tree. Positions are stored unzoomed, and the zoomed getters multiply them by
 * the root view's zoom factor. The chain of parents ends at a view whose parent is null.
 */
public abstract class AbstractView {
	
	static Attr mHighlightAttr = null;
	
	static Attr mNotFocusedAttr = null;

	protected float mX;
	
	protected float mY;
	
	protected AbstractView mParent;
	
	RootView mRootView;

	/**
	 * The parent must be non-null because the root view is taken from it. A top-level view uses
	 * the two-argument constructor instead.
	 */
	public AbstractView(AbstractView parent) {
		mParent = parent;
		mRootView = parent.mRootView;
	}

	public AbstractView(AbstractView parent, RootView rootView) {
		mParent = parent;
		mRootView = rootView;
	}

	/**
	 * get the RootView.
	 * @return RootView
	 */
	public final RootView getRootView() {
		return mRootView;
	}
	
	/**
	 * @return float
	 */
	public final float getZoomFactor() {
		return mRootView.getZoomFactor();
	}

	/**
	 * get the Element.
	 * @return Element
	 */
	public Story.Element getElement() {
		// A view that owns no element reports its parent's element.
		return mParent.getElement();
	}
	
	/**
	 * get the parent view.
	 * @return AbstractView
	 */
	public final AbstractView getParent() {
		return mParent;
	}

	/**
	 * get the wrapping width.
	 * @return float
	 */
	public float getWrappingWidth() {
		return mParent.getWrappingWidth();
	}

	/**
	 * get the width which applied Zoom factor.
	 * @return float
	 */
	public float getZoomedWidth() {
		return getWidth() * mRootView.getZoomFactor();
	}

	/**
	 * get the height which applied Zoom factor.
	 * @return float
	 */
	public final float getZoomedHeight() {
		return getHeight() * mRootView.getZoomFactor();
	}
	
	/**
	 * X position setter
	 * @param x float
	 */
	public final void setX(float x) {
		mX = x;
	}

	/**
	 * X position getter
	 * @return float
	 */
	public final float getX() {
		return mX;
	}
	
	/**
	 * Y position setter
	 * @param y float
	 */
	public final void setY(float y) {
		mY = y;
	}

	/**
	 * Y position getter
	 * @return float
	 */
	public float getY() {
		return mY;
	}

	/**
	 * Zoomed X position getter
	 * @return float
	 */
	public float getZoomedX() {
		return mX * mRootView.getZoomFactor();
	}

	/**
	 * Zoomed Y position getter
	 * @return float
	 */
	public float getZoomedY() {
		return getY() * mRootView.getZoomFactor();
	}

	/**
	 * add the child view.
	 * @param view AbstractView
	 */
	public void add(AbstractView view) {
		// Leaf views have no children, so adding one throws. Composite views override this.
		throw new RuntimeException();
	}

	/**
	 * @return int
	 */
	public int getViewCount() {
		return 0;
	}

	/**
	 * @param index int
	 * @return AbstractView
	 */
	public AbstractView getView(int index) {
		return null;
	}

	/**
	 * @param index int
	 * @return AbstractView
	 */
	public AbstractView getViewAt(int index) {
		// A leaf view answers for every index with itself.
		return this;
	}
	
	/**
	 * @return int
	 */
	public final int getViewIndex() {
		// Finds this view in its parent by identity, scanning linearly. Returns -1 if the parent
		// does not hold it. Needs a non-null parent.
		int numChildren = mParent.getViewCount();
		for (int i = 0; i < numChildren; i++) {
			if (mParent.getView(i) == this) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * load children.
	 * @param width float
	 */
	public void loadChildren(float width) {
		throw new RuntimeException();
	}

	/**
	 * close this view.
	 */
	public void close() {
		// After close, any method that reaches the parent or root view throws
		// NullPointerException.
		mParent = null;
		mRootView = null;
	}
	
	/**
	 * get the Document.
	 * @return Document
	 */
	public AndroidDocument getDocument() {
		return mRootView.getDocument();
	}

	/**
	 * CheckHas position.
	 * @param modelPos int
	 * @param bias Bias
	 * @return boolean
	 */
	public final boolean containsPosition(int modelPos, Position.Bias bias) {
		// Backward bias refers to the character before the position, so the check uses modelPos -
		// 1. For a view covering [10, 20), position 20 Backward tests 19 and is contained, while
		// position 10 Backward tests 9 and is not. The end offset is exclusive.
		if (bias == Position.Bias.Backward) {
			modelPos--;
		}
		return getStartOffset() <= modelPos && getEndOffset() > modelPos;
	}
	
	/**
	 * CheckHas position.
	 * @param modelPos int
	 * @param bias Bias
	 * @param story int
	 * @return boolean
	 */
	public boolean containsPosition(int modelPos, Position.Bias bias, int story) {
		// The base view ignores the story and checks offsets only.
		return containsPosition(modelPos, bias);
	}

	/**
	 * @return int
	 */
	public int getStartOffset() {
		return getElement().getStartOffset();
	}

	/**
	 * @return int
	 */
	public int getEndOffset() {
		return getElement().getEndOffset();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The text ends with a newline, so dumps of several views print one per line.
		return String.format("%s[x=%f y=%f w=%f h=%f start=%d end=%d]\n", getClass().getSimpleName(), mX, getY(), getWidth(), getHeight(), getStartOffset(), getEndOffset());
	}

	/**
	 * Scroll position X getter.
	 * @return float
	 */
	public float getScrollX() {
		return 0;
	}

	/**
	 * Absolute position getter.
	 * @return Point2D.Float
	 */
	public final Point2D.Float getAbsolutePostion() {
		// Adds the zoomed offset of this view and of every ancestor up to the view with no parent.
		// It also adds horizontal scroll and, for text box story views, the offset of the line.
		// The result is in zoomed units.
		Point2D.Float p = new Point2D.Float();
		AbstractView v = this;
		while (true) {
			p.x += v.getZoomedX() + v.getScrollX();
			p.y += v.getZoomedY();
			if(v instanceof TextboxStoryView) {
				TextboxStoryView t = (TextboxStoryView)v;
				p.x += t.getZoomedRelativeXFromLine();
				p.y += t.getZoomedRelativeYFromLine();
			}
			v = v.mParent;
			if (v == null) break;
		}
		return p;
	}
	
	/**
	 * @param c char
	 * @return boolean true for a normal or an ideographic space
	 */
	protected static boolean isSpace(char c) {
		return (c == ' ' || c == '\u3000');
	}

	/**
	 * get begin position.
	 * @return Range
	 */
	public abstract Range getBeginPosition();
	
	/**
	 * get end position.
	 * @return Range
	 */
	public abstract Range getEndPosition();
	
	/**
	 * get the line.
	 * @param story int
	 * @param modelPos int
	 * @param bias Bias
	 * @return Range
	 */
	public abstract Range getLine(int story, int modelPos, Position.Bias bias);
	
	/**
	 * get the line view.
	 * @param story int
	 * @param modelPos int
	 * @param bias Bias
	 * @return LineView
	 */
	public abstract LineView getLineView(int story, int modelPos, Position.Bias bias);
	
	/**
	 * get the top position.
	 * @param pos Range
	 * @return Range
	 */
	public abstract Range getTopPosition(Range pos);
	
	/**
	 * get the bottom position.
	 * @param pos Range
	 * @return Range
	 */
	public abstract Range getBottomPosition(Range pos);

	/**
	 * get the next position.
	 * @param direction int
	 * @param start Range
	 * @param end Range
	 * @return Range
	 */
	public abstract Range getNextPosition(int direction, Range start, Range end);
	
	/**
	 * Model to View.
	 * @param offsetX float
	 * @param offsetY float
	 * @param story int
	 * @param modelPos int
	 * @param bias Bias
	 * @return Rectangle
	 */
	public abstract Rectangle modelToView(float offsetX, float offsetY, int story, int modelPos, Position.Bias bias);

	/**
	 * View to Model.
	 * @param offsetX float
	 * @param offsetY float
	 * @param x float
	 * @param y float
	 * @return Range
	 */
	public abstract Range viewToModel(float offsetX, float offsetY, float x, float y);
	
	/**
	 * get the width.
	 * @return float
	 */
	public abstract float getWidth();

	/**
	 * get the height.
	 * @return float
	 */
	public abstract float getHeight();

	/**
	 * paint.
	 * @param renderer the Renderer.
	 * @param dirty the Dirty rectangle.
	 * @param offsetX float
	 * @param offsetY float
	 */
	public abstract void paint(Renderer renderer, Rectangle dirty, float offsetX, float offsetY);

	/**
	 * invalidate.
	 */
	public void invalidate() {}
}
