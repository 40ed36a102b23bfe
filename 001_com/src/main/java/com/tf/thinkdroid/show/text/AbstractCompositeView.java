package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Renderer;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.event.DocumentEvent;

import java.awt.geom.Rectangle2D;

/**
 * A view made of child views arranged along an axis.
 * This class is abstract but the add and remove methods are final.
 */
public abstract class AbstractCompositeView extends AbstractView {
	/**
	 * The Axis to arrange the views.
	 */	
	protected Axis axis = Axis.topToBottom;
	
	/**
	 * All the children of this view.
	 */	
	protected AbstractView[] children;
	
	/**
	 * The count of the children.
	 */
	protected int nchildren;
	
	/**
	 * The default constructor.
	 * @param parent	the parent view.
	 * @param model		the model element.
	 * @param axis		the axis.
	 */
	public AbstractCompositeView(AbstractView parent, Element model, Axis axis) {
		super(parent, model);
		this.axis = axis;
		// Starts with room for one child; add doubles the array as it fills, so one child costs no
		// extra space.
		children = new AbstractView[1];
		nchildren = 0;
	}
	
	/**
	 * Appends a child view, growing the array when needed.
	 * @param view		the view to add.
	 */
	public final void add(AbstractView view) {
		// Grows only when full. Doubling keeps appends cheap, and the max covers an empty array:
		// length 0 would double to 0, so nchildren + 1 gives 1.
		if (children.length < nchildren + 1) {
			AbstractView newChildren[] = new AbstractView[Math.max(children.length * 2, nchildren + 1)];
			// Only the first nchildren slots hold views, so only they are copied.
			System.arraycopy(children, 0, newChildren, 0, nchildren);
			children = newChildren;
		}

		children[nchildren] = view;
		nchildren++;
		// Every add relayouts from the root, so adding many children one by one relayouts once per
		// child.
		getRootView().relayout();
	}
	
	/**
	 * Changes the contents.
	 * @param event			the sequence of events.
	 */
	public void changeUpdate(DocumentEvent event) {
		//Currently, nothing to do.
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void close() {
		super.close();
		// Walks the whole array, not just nchildren, so views left past the count by remove are
		// closed as well.
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				children[i].close();
				children[i] = null;
			}
		}
	}
	
	/**
	 * Get the begin position of this view.
	 * The begin position is same as the first child view's begin position.
	 * @return The begin position of this view.
	 */	
	public final Range getBeginPosition() {
		// With no children getView throws IllegalArgumentException, so this view needs at least
		// one child.
		return getView(0).getBeginPosition();
	}
	
	/**
	 * Get the position of the bottom space of this view.
	 * The bottom space has different position from this view
	 * because there's a position after the bottom space that cannot be 
	 * represented linearly with different kind of views.
     * For example, post bottom space of a table is the end position of root view.
	 * @param hint		the desired visual hint offset.
	 * @return			the position of the space.
	 */	
	public final Range getBottomPosition(Range hint) {
		// Relies on the last child, so an empty view throws here too.
		return getView(nchildren - 1).getBottomPosition(hint);
	}

	/**
	 * Get the end position of this view.
	 * The end position is same as the last child view's end position.
	 * @return The end position of this view.
	 */
	public final Range getEndPosition() {
		return getView(nchildren - 1).getEndPosition();
	}
	
	/**
	 * Get the height of this view.
	 * It assess how big the views are.
	 * @return The height of this view.
	 */
	public final float getHeight() {
		float height = 0;
		for(int i = 0; i < nchildren; i++) {
			// On a vertical axis the heights add up, for example children of 10 and 15 give 25; on
			// a horizontal axis the tallest child, 15, wins.
			if (getView(i) != null) {
				if (axis.isVertical()) {
					height += getView(i).getHeight();
				} else {
					height = Math.max(height, getView(i).getHeight());
				}
			}
		}
		return height;
	}
	
	/**
	 * Get the range of the line that the given offset resides.
	 * @param offset	the offset.
	 * @param bias		the bias.
	 * @return			The range of the line.
	 */
	public final Range getLine(int offset, Position.Bias bias) {
		for(int i = 0; i < nchildren; i++) {
			// Children are searched in order and the first that contains the offset answers; null
			// means no child holds it.
			if (getView(i).containsPosition(offset, bias)) {
				return getView(i).getLine(offset, bias);
			}
		}
		return null;
	}
	
	/**
	 * Get the line view of the specified offset.
	 * @param offset	the offset.
	 * @param bias		the bias.
	 * @return			the line view of the offset.
	 */
	public final LineView getLineView(int offset, Position.Bias bias) {
		int childrenCount = nchildren;
		for (int i = 0; i < childrenCount; ++i) {
			AbstractView v = getView(i);
			if (v != null && v.containsPosition(offset, bias)) {
				return v.getLineView(offset, bias);
			}
		}
		
		return null;
	}
	
	/**
	 * Moves the dot position to the given direction.
	 * @param direction		the direction.
	 * @param offset		the offset.
	 * @param hint		    the desired visual hint offset.
	 * @return				the position of the dot after the movement.
	 */
	public final Range getNextPosition(int direction, Range offset, Range hint) {
		for(int i = 0; i < nchildren; i++) {
			//check which view contains the current dot position.
			if (getView(i).containsPosition(offset.mDot, offset.mDotBias)) {
				Range nextPosition = getView(i).getNextPosition(direction, offset, hint);
				
				//nextPosition == null means this views doesn't have the next candidate.
				//check the previous view or the next view.
				if (nextPosition == null) {
					// Direction codes are 0 backward, 1 forward, 2 up, 3 down. Any other value
					// leaves a null result.
					switch (direction) {
					case 0: // backward
							if (i > 0) {
								// Moving backward out of a child lands on the end of the previous
								// sibling. At the first child the null is passed up, so the parent
								// can try its own neighbour.
								nextPosition = getView(i - 1).getEndPosition();
							}
							break;
					case 1: // forward
						if (i + 1 < nchildren) {
							nextPosition = getView(i + 1).getBeginPosition();
						}
						break;
					case 2: // up
						if (i > 0) {
							// Moving up lands in the previous sibling's bottom space, using the
							// hint to keep the horizontal place.
							nextPosition = getView(i - 1).getBottomPosition(hint);
						}
						break;
					case 3: // down
						if (i + 1 < nchildren) {
							nextPosition = getView(i + 1).getTopPosition(hint);
						}
						break;
					}
				}
				return nextPosition;				
			}
		}
		return null;
	}
	
	/**
	 * Get the position the dot position while moves to the top space.
	 * This position is not same as the dot position of this layout
	 * because the child view has the top space
     * that cannot be represented linearly with different kind of views.
     * For example, the top space of a line is the beginning position of a paragraph.
	 * @param hint		the desired visual hint offset.
	 * @return			the position of the space.
	 */
	public final Range getTopPosition(Range hint) {
		return getView(0).getTopPosition(hint);
	}
	
	/**
	 * Get the specified view.
	 * @return The view.
	 */
	public final AbstractView getView(int offset) {
		// Bounds are checked against nchildren rather than the array length, so the spare slots
		// can never be returned.
		if (offset < 0 || nchildren <= offset) { 
			throw new IllegalArgumentException();
		}
		return children[offset];
	}
	
	/**
	 * Get the child view that contains the given offset.
	 * @param offset			the offset.
	 * @return					the view, or null if no child contains the offset.
	 */
	public final AbstractView getViewAt(int offset) {
		for(int i = 0; i < nchildren; i++) {
			// Uses Forward bias, so an offset on the border between two children belongs to the
			// later one.
			if (getView(i).containsPosition(offset, Position.Bias.Forward)) {
				return getView(i);
			}
		}
		return null;
	}
	
	/**
	 * Get the view count.
	 * @return The view count.
	 */
	public final int getViewCount() {
		return nchildren;
	}
	
	/**
	 * Get the width of this view.
	 * The width is the widest child's width on a vertical axis,
	 * otherwise the sum of the children's widths.
	 * @return The width of this view.
	 */
	public final float getWidth() {
		float width = 0;
		for(int i = 0; i < nchildren; i++) {
			// This mirrors getHeight: the widest child on a vertical axis, the sum of widths on a
			// horizontal one.
			if (axis.isVertical()) {
				width = Math.max(getView(i).getWidth(), width);
			} else {
				width += getView(i).getWidth();
			}
		}
		return width;
	}
	
	/**
	 * Inserts the text.
	 * @param event		the sequence of events.
	 */
	public void insertUpdate(DocumentEvent event) {
		//Currently, nothing to do.		
	}
	
	/**
	 * Get the rectangle that represents the offset in this view's coordinate.
	 * @param x			the parent view's x coordinate.
	 * @param y			the parent view's y coordinate.
	 * @param offset	the offset.
	 * @param bias		the bias.
	 * @return			the rectangle that represents the offset.
	 */
	public final Rectangle2D.Float modelToView(float x, float y, int offset, Position.Bias bias) {
		// Child coordinates are relative to this view, so this view's zoomed origin is added
		// before passing down.
		float absoluteX = x + getZoomedX();
		float absoluteY = y + getZoomedY();
		
		for (int i = 0; i < nchildren; i++) {
			if (getView(i).containsPosition(offset, bias)) {
				return getView(i).modelToView(absoluteX, absoluteY, offset, bias);
			}
		}
		return null;
	}
	
	/**
	 * Render this view. 
	 * (gContext or x,y will be different accordingly as the root view is zoomed or not.
	 * Basically, root view has a zoomed graphic context. But when drawing the view, 
	 * since Android will apply zooming again to the x,y position, we need to cancel out it.)
	 * @param gContext	the graphic context to draw.
	 * @param fromX		the x position of the parent view.
	 * @param fromY		the y position of the parent view.
	 */
	public final void paint(Renderer gContext, Rectangle2D clip, float fromX, float fromY) {
		float absoluteX = fromX + getZoomedX();
		float absoluteY = fromY + getZoomedY();
		float clipEndPointX = (float)(clip.getX() + clip.getWidth());
		float clipEndPointY = (float)(clip.getY() + clip.getHeight());
		float startPointX, startPointY;
		for (int i = 0; i < nchildren; i++) {
			startPointX = absoluteX + getView(i).getZoomedX();
			startPointY = absoluteY + getView(i).getZoomedY();
			
			// Note: the intersects method will return false if width or height is 0.
			//       So, set the width to minimum value '1' if its width is 0.
			if(clip.intersects(startPointX, startPointY, Math.max(1f, getView(i).getZoomedWidth()), 
					getView(i).getZoomedHeight())) {
				getView(i).paint(gContext, clip, absoluteX, absoluteY);
			} else {
				// check clipArea to have greater than child of paragraph (fulfilling y-axis)
				if((axis == Axis.topToBottom && clipEndPointY < startPointY)
						// check clipArea to have greater than child of table and row view (fulfilling x-axis)
						|| (axis == Axis.leftToRight && clipEndPointX < startPointX)) {
					return;
				}
			}
		}
	}
	
	/**
	 * Removes the view at the specified index.
	 * @param index		the index.
	 */
	public final void remove(int index) {
		// Moving is skipped when the last child is removed, since only the count needs to drop.
		// The index is not checked, and the dropped slot keeps its reference until close.
		if (nchildren >= 2 && index < nchildren - 1) {
			System.arraycopy(children, index + 1, children, index, nchildren - index - 1);
		}
		nchildren--;
		getRootView().relayout();
	}

	/**
	 * Removes the contents.
	 * @param event 	the sequence of events.
	 */
	public void removeUpdate(DocumentEvent event) {
		//Currently, nothing to do.
	}	
	
	/**
	 * Inserts the array of views at the given index.
	 * @param index		the index to start replace.
	 * @param length	not used; no views are removed.
	 * @param views		the views to be inserted.
	 */
	public final void replace(int index, int length, AbstractView[] views) {
		final int start = index;
		// Always zero, so length is ignored and the views are only inserted, moving later children
		// right.
		final int removedCount = 0;
		final int addedCount = views.length;

		int deltaCount = addedCount - removedCount;
		int oldViewsEnd = start + removedCount;
		int needMove = nchildren - oldViewsEnd;

		// Equals nchildren + views.length, because nothing is removed.
		int newLength = start + addedCount + needMove;
		// Expand the array.
		if (nchildren + deltaCount >= children.length) {
			AbstractView[] temp = new AbstractView[Math.max(2 * children.length, nchildren + deltaCount)];
			// Builds the new array in three pieces: the head before index, the inserted views,
			// then the moved tail.
			System.arraycopy(children, 0, temp, 0, index);
			System.arraycopy(views, 0, temp, index, views.length);
			System.arraycopy(children, start + removedCount, 
					temp, index + views.length, needMove);
			children = temp;
		}

		// Just do a moving.
		else {
			// The tail is moved before the new views are written, so the views do not overwrite
			// children that are still needed.
			System.arraycopy(children, start + removedCount, 
					children, index + views.length, needMove);
			System.arraycopy(views, 0, children, index, views.length);
		}

		nchildren = newLength;
		getRootView().relayout();
	}
	
	/**
	 * @see com.tf.thinkdroid.show.text.AbstractView#viewToModel(float, float, float, float)
	 */
	@Override
	public final Range viewToModel(float fx, float fy, float x, float y) {
		float absoluteX = fx + getZoomedX();
		float absoluteY = fy + getZoomedY();
		float childX, childY, childWidth, childHeight;
		
		for(int i = 0; i < nchildren; i++) {
			AbstractView child = getView(i);
			childX = absoluteX + child.getZoomedX();
			childY = absoluteY + child.getZoomedY();
			childWidth = child.getZoomedWidth();
			childHeight = child.getZoomedHeight();
			// Only the coordinate along the axis is tested: y for vertical, x for horizontal. The
			// first child whose span holds the point answers.
			if ((axis.isVertical() && childY <= y && childY + childHeight > y) || 
				(axis.isHorizontal() && childX <= x && childX + childWidth > x)) {
				return child.viewToModel(absoluteX, absoluteY, x, y);
			}
		}

		// the point lies before this view
		if ( (axis.isVertical() && absoluteY > y) || (axis.isHorizontal() && absoluteX > x) ) {
			return getView(0).viewToModel(absoluteX, absoluteY, x, y);

		// the point lies beyond this view
		} else if ( (axis.isVertical() && (absoluteY + getZoomedHeight()) < y ) || 
				  (axis.isHorizontal() && (absoluteX + getZoomedWidth()) < x) ) {
			return getView(nchildren - 1).viewToModel(absoluteX, absoluteY, x, y);
		}

		return null;
	}

	/**
	 * The enumeration to set the axis.
	 */
	public static enum Axis {
		/**
		 * Arrange the views from left to right.
		 */
		leftToRight(true, false),
		/**
		 * Arrange the views from right to left.
		 */
		rightToLeft(true, false),
		/**
		 * Arrange the views from top to bottom.
		 */
		topToBottom(false, true),
		/**
		 * Arrange the views from bottom to top.
		 */
		bottomToTop(false, true);
		
		/**
		 * Each axis is either horizontal or vertical, never both.
		 */
		boolean horizontal, vertical;
		Axis(boolean horizontal, boolean vertical) {
			this.horizontal = horizontal;
			this.vertical = vertical;
		}
		/**
		 * Check the horizontal.
		 * @return	true if it is horizontal.
		 */
		public final boolean isHorizontal() {
			return horizontal;
		}
		/**
		 * Check the vertical.
		 * @return	true if it is vertical.
		 */
		public final boolean isVertical() {
			return vertical;
		}
	}	
}
