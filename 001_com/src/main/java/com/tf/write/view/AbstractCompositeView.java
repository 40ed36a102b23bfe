package com.tf.write.view;

import com.tf.common.renderer.Renderer;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;

public abstract class AbstractCompositeView extends AbstractView {
	
	/**
	 * Only topToBottom and leftToRight take part in the early stop in paint.
	 */
	public enum Axis {
		leftToRight(true, false),
		rightToLeft(true, false),
		topToBottom(false, true),
		bottomToTop(false, true);
		
		private boolean horizontal;
		private boolean vertical;
		
		private Axis(boolean horizontal, boolean vertical) {
			this.horizontal = horizontal;
			this.vertical = vertical;
		}
		
		public final boolean isHorizontal() {
			return horizontal;
		}
		
		public final boolean isVertical() {
			return vertical;
		}
	}
	
	/** The element that this view is created from. */
	protected Story.Element mElement;
	
	/** The number of children. */
	protected int mN;
	
	/** The children of the view. */
	protected AbstractView[] mChildren;
	
	/** Returns the axis to layout the views: left-to-right, right-to-left, top-to-bottom, bottom-to-top. */
	public abstract Axis getAxis();
	
	public AbstractCompositeView(AbstractView parent, Story.Element elem) {
		super(parent);
		initialize(elem);
	}
	
	public AbstractCompositeView(AbstractView parent, RootView rootView, Story.Element elem) {
		super(null, rootView);
		initialize(elem);
	}
	
	private void initialize(Story.Element elem) {
		this.mElement = elem;
		this.mN = 0;
		// Starts with room for one child; add grows the array as needed.
		this.mChildren = new AbstractView[1];
	}

	/**
	 * @see com.tf.write.view.AbstractView#getElement()
	 */
	public Story.Element getElement() {
		return mElement;
	}
	
	/**
	 * Adds an initialized child.
	 */
	public void add(AbstractView view) {
		// Doubles the capacity, or takes mN + 1 if that is larger, so repeated adds cost amortized
		// constant time.
		if (mChildren.length < (mN + 1)) {
			AbstractView[] old = mChildren;
			mChildren = new AbstractView[Math.max(old.length * 2, mN + 1)];
			System.arraycopy(old, 0, mChildren, 0, mN);
		}
		
		mChildren[mN] = view;
		mN++;
	}

	/**
	 * Replaces the view.
	 */
	public final void replace(int index, AbstractView view) {
    	// Writes straight into the slot with no bounds check against mN, so the index must already
    	// be below the child count.
    	mChildren[index] = view;
    }
	
	/** Removes the child. */
	public final void removeAt(int index) {
		// Shifts later children down one place and clears the vacated slot so the array keeps no
		// stale reference.
		mChildren[index] = null;
		for (int i = index + 1; i < mN; i++) {
			mChildren[i - 1] = mChildren[i];
			mChildren[i] = null;
		}
		mN--;
	}
	
	/**
	 * @see com.tf.write.view.AbstractView#getHeight()
	 */
	public float getHeight() {
		// Along a vertical axis child heights add up; otherwise the tallest child sets the height.
		float height = 0;
		int childCount = getViewCount();
		boolean isVertical = this.getAxis().isVertical();
		for (int i = 0; i < childCount; i++) {
			AbstractView view = getView(i);
			if (view != null) {
				if (isVertical) {
					height += view.getHeight();
				} else {
					height = Math.max(height, view.getHeight());
				}
			}
		}
		return height;
	}
	
	/**
	 * @see com.tf.write.view.AbstractView#getWidth()
	 */
	public float getWidth() {
		// Mirrors getHeight: a horizontal axis adds widths, a vertical one takes the widest child.
		float width = 0;
		int childCount = getViewCount();
		for (int i = 0; i < childCount; i++) {
			AbstractView view = getView(i);
			if (view != null) {
				if (this.getAxis().isVertical()) {
					width = Math.max(view.getWidth(), width);
				} else {
					width += view.getWidth();
				}
			}
		}
		return width;
	}

	/**
	 * Returns the number of child views.
	 */
	public final int getViewCount() {
		return mN;
	}
	
	/**
	 * @return AbstractView
	 */
	public final AbstractView getView(int child) {
		// Out-of-range indexes return null rather than throwing, which lets callers test with
		// getView(0) or getView(mN - 1) on an empty view.
		return (child < 0 || mN <= child) ? null : mChildren[child];
	}
	
	/**
	 * @see com.tf.write.view.AbstractView#getViewAt(int)
	 */
	public final AbstractView getViewAt(int model) {
		AbstractView view = null;
		int count = this.getViewCount();
		for (int i = 0; i < count; i++) {
			view = getView(i);
			if (view != null && view.containsPosition(model, Position.Bias.Forward)) {
				return view;
			}
		}
		return null;
	}
	
	/**
	 * Paints the child views that intersect the given rectangle.
	 */
	public void paint(Renderer r, Rectangle rc, float viewX, float viewY) {
		// calculate the offset for the view.
		float offsetX = viewX + (getZoomedX() + getScrollX());
		float offsetY = viewY + getZoomedY();
		
		// paint the child views.
		int count = this.getViewCount();
		for (int i = 0; i < count; i++) {
			AbstractView view = getView(i);
			// Unlike the other loops this one does not skip null children, so every slot below mN
			// must hold a view.
			float drawX = offsetX + view.getZoomedX();
			float drawY = offsetY + view.getZoomedY();

			// Width is at least 1 so zero-width children still register a hit.
			if (rc.intersects(drawX, drawY, Math.max(1, view.getZoomedWidth()), view.getZoomedHeight())) {
				view.paint(r, rc, offsetX, offsetY);
			} else {
				// optimize to stop drawing.
				int right = rc.x + rc.width;
				int bottom = rc.y + rc.height;
				
				// Children are laid out in order along the axis, so once one starts past the clip
				// edge no later child can be visible.
				if ((this.getAxis() == Axis.topToBottom && bottom < drawY)
						|| (this.getAxis() == Axis.leftToRight && right < drawX)) {
					break;
				}
			}
		}
	}
	
	public void close() {
		super.close();
		// Walks the whole array, not only the first mN slots, so no leftover reference escapes
		// closing.
		for (int i = 0; i < mChildren.length; i++) {
			if (mChildren[i] != null) {
				mChildren[i].close();
				mChildren[i] = null;
			}
		}
	}


	/**
	 * Returns the rectangle of the given model position from the child containing it.
	 */
	public Rectangle modelToView(float viewX, float viewY, int posX, int model, Position.Bias bias) {
		Rectangle alloc = null;
		
		// calculate the offsets for the child.
		float offsetX = viewX + (getZoomedX() + getScrollX());
		float offsetY = viewY + getZoomedY();
		
		// search for the next child to check.
		int count = this.getViewCount();
		for (int i = 0; i < count; i++) {
			AbstractView view = getView(i);
			
			if (view != null && view.containsPosition(model, bias)) {
				alloc = view.modelToView(offsetX, offsetY, posX, model, bias);
				break;
			}
		}
		
		return alloc;
	}
	
	/**
	 * Returns the range of the position in the viewport.
	 * 
	 * @return Range
	 */
	public Range viewToModel(float viewX, float viewY, float posX, float posY) {
		Range range = null;
		
		// calculate offset from the top-left of screen.
		float offsetX = viewX + getZoomedX() + getScrollX();
		float offsetY = viewY + getZoomedY();
		
		//search in its children
		int count = this.getViewCount();
		for (int i = 0; i < count; i++) {
			AbstractView view = getView(i);
			float x = offsetX + view.getZoomedX() + view.getScrollX();
			float y = offsetY + view.getZoomedY();
			float w = view.getZoomedWidth();
			float h = view.getZoomedHeight();

			if ((getAxis().isVertical() && (y <= posY && y + h > posY))
					|| (getAxis().isHorizontal() && (x <= posX && x + w > posX))) {
				// The first child spanning the point along the axis decides; if it returns null
				// the search stops rather than trying siblings.
				range = view.viewToModel(offsetX, offsetY, posX, posY);
				if (range != null) return range;
				else break;
			}
		}
			
		//we can't get the range
		//if we have scrolled we can't get the range by children's x, y, w, h
		if ((this.getAxis().isVertical() && offsetY > posY)
			|| (this.getAxis().isHorizontal() && offsetX > posX)) {
				AbstractView view = getView(0);
				range = view != null ? view.viewToModel(offsetX, offsetY, posX, posY) : null;
		} else if ((this.getAxis().isVertical() && posY < offsetY + this.getZoomedHeight() && offsetY < posY)
			|| (this.getAxis().isHorizontal() && offsetX + this.getZoomedWidth() < posX)) {
				AbstractView view = getView(count - 1);
				range = view != null ? view.viewToModel(offsetX, offsetY, posX, posY) : null;
		}
		
		if (range != null) {
			// Marks ranges found by this fallback, which does not rely on an exact child hit.
			range.isFlexible = true;
		}
		
		return range;
	}

	/**
	 * @return Range
	 */
	public Range getLine(int direction, int offset, Position.Bias bias) {
		Range line = null;
		int childCount = this.getViewCount();
		for (int i = 0; i < childCount; i++) {
			AbstractView view = getView(i);
			if (view != null) {
				if (view.containsPosition(offset, bias)) {
					line = view.getLine(direction, offset, bias);
					break;
				} 
			}
		}
		
		return line;
	}

	/**
	 * @return LineView
	 */
	public LineView getLineView(int direction, int offset, Position.Bias bias) {
		LineView view = null;
		int childCount = this.getViewCount();
		for (int i = 0; i < childCount; i++) {
			AbstractView child = getView(i);
			if (child != null) {
				if (child.containsPosition(offset, bias)) {
					view = child.getLineView(direction, offset, bias);
					break;
				} 
			}
		}
		
		return view;
	}

	/**
	 * Returns the next caret position in the given direction
	 * (0 left, 1 right, 2 up, 3 down).
	 * @return Range
	 */
	public Range getNextPosition(int direction, Range current, Range fixPoint) {
		
		int count = this.getViewCount();
		
		//search for the view containing the current position.
		for (int i = 0; i < count; i++) {
			AbstractView view = getView(i);
			
			if (view != null && view.containsPosition(current.mDot, current.mDotBias)) {
				//get the next position in this view.
				Range next = view.getNextPosition(direction, current, fixPoint);
				
				// At the child's edge the move crosses to the neighbouring sibling: left and up
				// take the previous one's end or bottom, right and down the next one's beginning
				// or top.
				if (next == null) {
					//get the next position in the neighbor views.
					switch (direction) {
						case 0:
							//check in the previous sibling view.
							if (i > 0) {
								view = getView(i - 1);
								if (view != null) {
									next = view.getEndPosition();
								}
							}
							break;
							
						case 1:
							//check in the next sibling view.
							if ((i + 1) < count) {
								view = getView(i + 1);
								if (view != null) {
									next = view.getBeginPosition();
								}
							}
							break;
							
						case 2:
							//check in the previous sibling view.
							if (i > 0) {
								view = getView(i - 1);
								if (view != null) {
									next = view.getBottomPosition(fixPoint);
								}
							}
							break;
							
						case 3:
							//check in the next sibling view.
							if ((i + 1) < count) {
								view = getView(i + 1);
								if (view != null) {
									next = view.getTopPosition(fixPoint);
								}
							}
							break;
					}
				}

				return next;
			}
		}
		
		// Null when no child holds the current dot.
		return null;
	}

	/**
	 * @see com.tf.write.view.AbstractView#getStartOffset()
	 */
	public int getStartOffset() {
		return getView(0) != null ? getView(0).getStartOffset() : 0;
	}

	/**
	 * @see com.tf.write.view.AbstractView#getEndOffset()
	 */
	public int getEndOffset() {
		// With no children getView(-1) gives null, so the offset is 0.
		return getView(mN - 1) != null ? getView(mN - 1).getEndOffset() : 0;
	}

	/**
	 * @see com.tf.write.view.AbstractView#getBeginPosition()
	 */
	public Range getBeginPosition() {
		AbstractView view = getView(0); 
		
		return view != null ? view.getBeginPosition() : null;
	}

	/**
	 * @see com.tf.write.view.AbstractView#getEndPosition()
	 */
	public Range getEndPosition() {
		// get the end position of the last view.
		AbstractView view = getView(mN - 1); 
		return view != null ? view.getEndPosition() : null;
	}
	
	/**
	 * @see com.tf.write.view.AbstractView#getTopPosition(Range)
	 */
	public Range getTopPosition(Range fixPoint) {
		AbstractView view = getView(0);
		return view != null ? view.getTopPosition(fixPoint) : null;
	}

	/**
	 * @see com.tf.write.view.AbstractView#getBottomPosition(Range)
	 */
	public Range getBottomPosition(Range fixPoint) {
		AbstractView view = getView(mN - 1);
		return view != null ? view.getBottomPosition(fixPoint) : null;
	}

	/**
	 * Subclasses that load children must override these; the base versions always throw.
	 */
	public int loadChildren(int subType, float w, float h, boolean isFormatContainer) {
		throw new RuntimeException();
	}
	
	public int reloadChildren(int subType, float w, float h, boolean isFormatContainer, ReformatRange range, AbstractCompositeView oldParaView) {
		throw new RuntimeException();
	}
	
}
