package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class AbstractView {
	protected AbstractView mParent;	 //The parent view.
	protected Element mElement;
	
	//common view properties
	protected float mX, mY, mWidth, mHeight;

	static Attr mHighlightAttr = null;
	static Attr mNotFocusedAttr = null;
	
	/**
	 * The default constuctor.
	 * @param parent the parent view
	 * @param model the model element
	 */
	public AbstractView(AbstractView parent, Element model) {
		mParent = parent;
		mElement = model;
	}
	
	/**
	 * add a child to the view; not supported by this view
	 * @param comp the view to add
	 */
	public void add(AbstractView comp) {
		throw new RuntimeException();
	}
	
	/**
	 * close the view
	 */
	public void close() {
		mParent = null;
		mElement = null;
	}
	
	/**
	 * checks whether or not this view contains the specified offset
	 * @param offset	the offset to be checked
	 * @param bias 		the bias
	 * @return true if this view contains the specified offset. false in other case
	 */
	public final boolean containsPosition(int offset, Position.Bias bias) {
		// With Backward bias the character before the offset is tested, so an offset at the end of
		// this view still counts as inside.
		if(bias == Position.Bias.Backward) {
			offset--;
		}
		// The range is half-open: start is included, end is not.
		return AbstractView.this.getStartOffset() <= offset 
				&& AbstractView.this.getEndOffset() > offset;
	}
	
	/**
	 * get the absolute position of the view based on the top left corner of the document view.
	 * @return (x, y) point
	 */
	public final Point2D.Float getAbsolutePostion() {
		Point2D.Float p = new Point2D.Float();
		AbstractView v = this;

		// Adds zoomed offsets up to the root, which has no parent, so the result is in zoomed
		// document coordinates.
		do {
			p.x += v.getZoomedX();
			p.y += v.getZoomedY();
			v = v.mParent;
		} while( v != null);

		return p;
	}
	
	/**
	 * get the begin position of this view
	 * @return a Range object that points the begin position
	 */
	public abstract Range getBeginPosition();
	
	/**
	 * get the position of the bottom space of this view
	 * The bottom space has different position from this view
	 * because there's a position after the bottom space that cannot be 
	 * represented linearly with different kind of views.
	 * For example, post bottom space of a table is the end position of root view.
	 * @param hint	the candidate for the bottom space position.
	 * @return a Range object
	 */
	public abstract Range getBottomPosition(Range hint);
	
	/**
	 * Default tab stop
	 */
	protected final float getDefaultTabStop() {
		int defaultTabStop = ShowStyleConstants.getDefaultTabStop(mElement.getAttributes());
		// -1 means no tab stop is set; 1440 is used as the default then.
		if(defaultTabStop == -1) { 
			//DEFAULT_TAB_STOP
			return 1440;
		}
		return defaultTabStop;
	}
	
	/**
	 * get the document object from this view
	 */
	public DefaultStyledDocument getDocument() {
		return getRootView().getDocument();
	}
	
	/**
	 * get the element object from this view
	 */
	public final Element getElement() {
		return mElement;
	}
	
	/**
	 * get the end offset in elements
	 */
	public int getEndOffset() {
		return mElement.getEndOffset();
	}
	
	/**
	 * get the end position of this view
	 * @return a Range object that points the end position
	 */
	public abstract Range getEndPosition();
	
	/**
	 * get the height of this view
	 */
	public float getHeight() {
		return mHeight;
	}
	
	/**
	 * get the range of the line that the given offset resides
	 * @param offset	the offset of a given position.
	 * @param bias		the bias in case that the offset facts at the junction of lines.
	 * @return a range object that indicates the line range if offset is in the range. null in other cases.
	 */
	public abstract Range getLine(int offset, Position.Bias bias);
	
	/**
	 * get the line view of the specified offset
	 * @param offset	the offset of a given position.
	 * @param bias		the bias in case that the offset facts at the junction of lines.
	 * @return a line view if offset is in the range. null in other cases.
	 */
	public abstract LineView getLineView(int offset, Position.Bias bias);
	
	/**
	 * Gets the next suggested logical Range based on this Range and the given input parameter, direction. 
	 * 
	 * @param direction the first party to control the result. The direction of next Range
	 * @param textRange the second party to control the result. The current Range with respect to layout actions
	 * @param visualHint the current Range with respect to user actions
	 * @return the next Range
	 */
	public abstract Range getNextPosition(int direction, Range textRange, Range visualHint);
	
	/**
	 * get the parent of this view
	 * @return the parent of this this view
	 */
	public final AbstractView getParent() {
		return mParent;
	}
	
	/**
	 * get the root view of this view
	 * @return the a root view that contains this view
	 */
	public RootView getRootView() {
		// Walks up through parents; a root view must override this, or the walk ends in a
		// NullPointerException.
		return mParent.getRootView();
	}
	
	/**
	 * get the begin offset in elements
	 */
	public int getStartOffset() {
		return mElement.getStartOffset();
	}
	
	/**
	 * get the position of the top space of this view.
	 * The top space has different position from this view
	 * because there's a position before the top space that cannot be 
	 * represented linearly with different kind of views.
	 * For example, top space of a line is the beginning position of a paragraph.
	 * @param hint	the candidate for the top space position.
	 * @return a Range object
	 */
	public abstract Range getTopPosition(Range hint);
	
	/**
	 * get a child view at the specified index
	 * @param index the index of a view to return
	 * @return the child view at the specified index; null as this view has no children
	 */
	public AbstractView getView(int index) {
		return null;
	}
	
	/**
	 * get a child of this view that contains the specified offset
	 * @param offset the offset of a child view to get
	 * @return a text view of the specified offset. this view in no children exist
	 */
	public AbstractView getViewAt(int offset) {
		return this;
	}
	
	/**
	 * get a child view count
	 * @return the children count of this view
	 */
	public int getViewCount() {
		return 0;
	}
	
	/**
	 * gets the position that the current view has in its parent.
	 * @return the position of the current view in its parent.
	 */
	public final int getViewIndex() {
		AbstractView parent = mParent;
		// Compares by identity, and returns -1 if this view is not among its parent's children.
		// Throws if there is no parent.
		for (int i = 0; i < parent.getViewCount(); ++i) {
			if (parent.getView(i) == this) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * get the width of this view
	 */
	public float getWidth() {
		return mWidth;
	}
	
	/**
	 * get the x position
	 */
	public final float getX() {
		return mX;
	}
	
	/**
	 * get the y position
	 */
	public final float getY() {
		return mY;
	}

	/**
	 * Get the coordinates of the entire document being zoomed.
	 * Not an actual coordinates.
	 */
	public final float getZoomedHeight() {
		// Every zoomed getter scales by the root's current zoom, so results change when the zoom
		// changes without a relayout.
		return getHeight() * getRootView().getZoomFactor();
	}
	
	/**
	 * Get the coordinates of the entire document being zoomed.
	 * Not an actual coordinates.
	 */
	public final float getZoomedWidth() {
		return getWidth() * getRootView().getZoomFactor();
	}
	
	/**
	 * Get the coordinates of the entire document being zoomed.
	 * Not an actual coordinates.
	 */
	public final float getZoomedX() {
		return mX * getRootView().getZoomFactor();
	}
	
	/**
	 * Get the coordinates of the entire document being zoomed.
	 * Not an actual coordinates.
	 */
	public final float getZoomedY() {
		return mY * getRootView().getZoomFactor();
	}
	
	/**
	 * check the current view is slide number text, not common text
	 * 
	 * @param offset : text character offset
	 * @return true if the view is slide number text.
	 */
	protected final boolean isSlideNumberText(int offset) {
		FieldData data = ShowStyleConstants.getFieldData(getDocument().getCharacterElement(offset).getAttributes());
		// A field of type 4056 marks slide number text.
		return data != null && (data.type == 4056) ;
	}

	/**
	 * Load the children of this view.
	 * This method is used to initialize this view.
	 */
	public void loadChildren(float zoom) {
		throw new RuntimeException();
	}
	
	/**
	 * Get the rectangle that represents the offset in this view's coordinate.
	 * @param x			the x position of this view in its parent.
	 * @param y			the y position of this view in its parent.
	 * @param offset	the offset.
	 * @param bias		the bias.
	 * @return			the rectangle that represents the offset.
	 */
	public abstract Rectangle2D.Float modelToView(float x, float y, int offset, Position.Bias bias);
	
	/**
	 * Draw this view.
	 * @param gContext		the graphic context.
	 * @param clipArea		the area to paint.
	 * @param fromX		    the x position of the parent view.
	 * @param fromY	        the y position of the parent view.
	 */
	public abstract void paint(Renderer gContext, Rectangle2D clipArea, float fromX, float fromY);
	
	/**
	 * Re-Load the children of this view. It is cleaned before adding.
	 */
	public void reloadChildren(float zoom) {
		throw new RuntimeException();
	}
	
	/**
	 * remove a child of this view that at the specified index; not supported by this view
	 * @param offset the offset of a child view to remove
	 */
	public void remove(int offset) {
		throw new RuntimeException();
	}
	
	/**
	 * replace child views with the given views; not supported by this view
	 * @param offset		the offset
	 * @param length		the offset length	
	 * @param views		    the views to insert
	 */
	public void replace(int offset, int length, AbstractView[] views) {
		throw new RuntimeException();
	}
	
	/**
	 * set the width
	 */
	public final void setWidth(float width) {
		mWidth = width;
	}
	
	/**
	 * set the y position
	 */
	public final void setY(float y) {
		mY = y;
	}
	
	/**
	 * get the offset for a view point converting
	 * @param absoluteX	the x position of the parent view
	 * @param absoluteY the y position of the parent view
	 * @param x			the x of the view point
	 * @param y			the y of the view point
	 * @return the offset for a view point
	 */
	public abstract Range viewToModel(float absoluteX, float absoluteY, float x, float y);
	
}
