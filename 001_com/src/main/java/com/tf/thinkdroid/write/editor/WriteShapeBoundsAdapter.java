package com.tf.thinkdroid.write.editor;

import android.graphics.RectF;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.FloatingObjectView;
import com.tf.write.view.LineView;
import com.tf.write.view.PageView;
import com.tf.write.view.TableCellView;
import com.tf.write.view.ViewUtils;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

/**
 * This class adapts the shape tracker to Write.
 */
public final class WriteShapeBoundsAdapter extends ShapeBoundsAdapter {
	
	/**
	 * The root view of the editor.
	 */
	private AndroidEditorRootView mRootView;
	/**
	 * The run element which holds the current selected shape.
	 */
	public Story.LeafElement mShapeRun;
	/**
	 * The undo manager of the drawing engine.
	 */
	private DrawingUndoManager mUndoManager;
	/**
	 * The list of listeners.
	 */
	List<ShapeTrackerChangeListener> mListeners = new Vector<ShapeTrackerChangeListener>();
	
	/**
	 * Creates a {@code WriteShapeBoundsAdapter}.
	 * @param rootView the root view.
	 */
	public WriteShapeBoundsAdapter(AndroidEditorRootView rootView) {
		mRootView = rootView;
		// The drawing undo manager is taken once here, so every later bounds or rotation edit is
		// recorded in the document that existed when the adapter was built.
		mUndoManager = rootView.getDocument().getUndoManager().getDrawingUndoManager();
	}
	
	/**
	 * Fires the shape tracker change event.
	 * @param e the {@link ShapeTrackerChangeEvent} object.
	 */
	private void fireShapeChange(ShapeTrackerChangeEvent e) {
		for(ShapeTrackerChangeListener l : mListeners) {
			l.shapeTrackerChanged(e);
		}
	}
	
	/**
	 * Gets the bounds of the shape on the screen.
	 * @param shape the shape.
	 * @return the bounds of the shape.
	 */
	@Override
	public final RectF getShapeBounds(IShape shape) {
		RectF tmpRect = null;
		if(shape == null) {
			// A null shape clears the cached run, so the next lookup starts again from the current
			// selection.
			mShapeRun = null;
		} else {
			// Fetch the run which has the shape whose properties has to be changed.
			boolean isShapeSelected = false;
			if(mShapeRun != null) {
				RunProperties rProperties = mShapeRun.getPropertiesPool().getRunProperties(mShapeRun.attr);
				
				// run type 2 is a drawing run
				if (rProperties.getRunType() == 2) {
					if (rProperties.getShape() == shape.getShapeID()) {
						isShapeSelected = true;
					}
				}
			}
			
			// The cached run is reused only when it is a drawing run holding this very shape;
			// otherwise the run at the current selection becomes the shape run.
			if(!isShapeSelected) {
				AndroidDocument doc = mRootView.getDocument();
				Story.LeafElement run = FormattingUtils.getLeafElement(doc, doc.getSelection().current());
				if(run == null) {
					// No run at the selection means there is no place to measure from, so no
					// bounds are reported and the cached run is kept.
					return null;
				} else {
					mShapeRun = run;
				}
			}
			// Retrieving the actual dimension of the shape.
			final Rectangle actualShapeBounds = DrawingUtilities.getBounds(shape);
			final float zoom = mRootView.getZoomFactor();
			// The model bounds are in twips and unzoomed; every size below is multiplied by the
			// zoom and then converted to pixels.
			final Rectangle shapeBounds = actualShapeBounds;
			
			DocumentView dv = mRootView.getDocumentView();
			int offset = mShapeRun.getStartOffset();
			
	        if(FormattingUtils.isInlineShape(shape)) {
	    		Rectangle runRect = mRootView.modelToView(mShapeRun.getStory().id, offset, Position.Bias.Forward);
	    		LineView lineView = mRootView.getLineView(mShapeRun.getStory().id, offset, Position.Bias.Forward);
	    		boolean isInlineShape = true;
				// An inline shape that is not laid out yet has no run rectangle or line, so null
				// is returned and the caller treats the shape as not found.
				if((runRect == null || lineView == null)) {
					// The run's rect is not found
					isInlineShape = false;
					tmpRect = null;
				}
				if(isInlineShape) {
					Dimension parentShapeBounds = DrawingUtilities.getAutoShapeNetDimension(shape);
					float lineTop = FormattingUtils.getLineTop(lineView, mShapeRun.getStory().getContentRootElement().tag);
					float x = (float)runRect.getX();
					float y = lineTop;
					// In inline shape, the starting x point might be one pixel (case: arrow line) 
					// before the pixel indicated by runRect.getX()
					float extraWidthForAlign = (parentShapeBounds.width - shapeBounds.width)/2;
					extraWidthForAlign *= zoom;
					x += Converter.twip2pixel(extraWidthForAlign);
					
					// The shape sits on the baseline, so its top is the line ascent minus the
					// shape height minus half the extra height. The result is added to the line
					// top.
					float extraHeightForAlign = (parentShapeBounds.height - shapeBounds.height)/2 + shapeBounds.height;
					float ascent = lineView.getAscent();
					extraHeightForAlign = Converter.twip2pixel((ascent - extraHeightForAlign) * zoom);
					y += extraHeightForAlign;
					
					float width = Converter.twip2pixel(shapeBounds.width * zoom);
					float height = Converter.twip2pixel(shapeBounds.height * zoom);
					tmpRect = new RectF(x, y, x+width, y+height);
				}
	        } else {
	    		float x = 0;
				float y = 0;
				Story.Element tE = mShapeRun.getParentElementByTag(XML.Tag.w_tc);
	
				IFloatingContainerView view = null;
				AbstractView tableRow = null;
				AbstractView hdrFtrView = dv.getStoryView(mShapeRun.getStory().id);
				// A header or footer story has its own floating container view; any other story is
				// located through the document view.
				if(hdrFtrView != null && hdrFtrView instanceof IFloatingContainerView) {
					if(tE != null) {
						// header or footer with table
						view = (IFloatingContainerView) ViewUtils.getView(offset, hdrFtrView, TableCellView.class);
					} else {
						// header or footer with text wrapping object but no table
						view = (IFloatingContainerView) hdrFtrView;
					}
				} else {
					// main document
						if(tE != null) {
						// table cell
						tableRow = dv.getViewAt(offset);
						view = (IFloatingContainerView) ViewUtils.getView(offset, tableRow, TableCellView.class);
						if(view == null) {
							// A table cell can be split across several row views, for example
							// across pages. The rows after the first are scanned while they still
							// contain the offset.
							int index = tableRow.getViewIndex() + 1;
							tableRow = dv.getView(index);
							while(tableRow != null && view == null) {
								if(tableRow.containsPosition(offset, Position.Bias.Forward)) {
									view = (IFloatingContainerView)ViewUtils.getView(offset, tableRow, TableCellView.class);
									index++;
									tableRow = dv.getView(index);
								} else {
									break;
								}
							}
						}
					} else {
						view = getView(dv);
					}
				} 
				
				if(view != null) {
					FloatingObjectView froView = view.getFloatingObjectView(mShapeRun);
					// The position is built by adding each parent's zoomed origin, plus its
					// horizontal scroll, until the document view is reached.
					AbstractView tmpView = froView.getParent();
					x = froView.getZoomedX() + froView.getScrollX();
					y = froView.getZoomedY();
					while(!dv.equals(tmpView)) {
						// calculate the x and y location 
						x += tmpView.getZoomedX() + tmpView.getScrollX();  
						y += tmpView.getZoomedY();
						tmpView = tmpView.getParent();
					}
					
					x = x + dv.getZoomedX() + dv.getScrollX();
					y = y + dv.getZoomedY();
					
					// Adjusting the location by the page margin and the header/footer offset.
					XML xmlTag = mShapeRun.getStory().getContentRootElement().tag;
					// A header or footer view is placed relative to the page's left margin, so
					// that margin, zoomed, is added.
					if(hdrFtrView != null && hdrFtrView.getParent() instanceof PageView) {
						AbstractView parent = hdrFtrView.getParent();
						int leftMargin = (int) ((PageView)parent).getLeftMargin();
						x += (leftMargin * zoom);
					}
					
					float hdrFtrY = FormattingUtils.getHdrFtrY(froView, xmlTag);
					y += hdrFtrY;
					
					// Coordinates are added up in zoomed twips and turned into pixels only once at
					// the end.
					x = Converter.twip2pixel(x);
					y = Converter.twip2pixel(y);
					tmpRect = new RectF(x, y, x+Converter.twip2pixel(shapeBounds.width * zoom), 
							y+Converter.twip2pixel(shapeBounds.height * zoom));
				}
	        }			
		}
		return tmpRect;
	}
	
	/**
	 * Gets the view contains the shape.
	 * @param view the parent view.
	 * @return the view contains the shape.
	 */
	private IFloatingContainerView getView(AbstractView view) {
		AbstractView v;
		IFloatingContainerView froView = null;
		// Depth-first search for the first floating container that holds a floating view for the
		// cached shape run. Null means no view holds it.
		for(int i=0; i<view.getViewCount(); i++) {
			v = view.getView(i);
			if(v instanceof IFloatingContainerView) {
				froView = (IFloatingContainerView)v;
				if(froView.getFloatingObjectView(mShapeRun) != null) {
					break;
				} else {
					froView = null;
				}
			} else if(v != null) {
				froView = getView(v);
				if(froView != null && froView.getFloatingObjectView(mShapeRun) != null) {
					break;
				} else {
					froView = null;
				}
			}
		}
		return froView;
	}
	
	@Override
	public final IShape findShapeAt(float x, float y) {
		// The page index is read before selecting, so a page change caused by selecting a header
		// or footer shape can be detected afterwards.
		int currPageIndex = mRootView.getDocumentView().getCurPageIndex();
		
		IShape shape = null;
		Range range = mRootView.viewToModel(Math.round(x), Math.round(y));
		// A flexible range is not a hit on real content, so no shape is looked up.
		if(range != null && !range.isFlexible) {
			AndroidDocument doc = mRootView.getDocument();
			
			Story.LeafElement shapeRun = FormattingUtils.getLeafElement(doc, range); 
			
			if(shapeRun != null) {
				shape = DrawingUtilities.getShape(shapeRun);
			}
			
			if(shape != null) {
				// The run must be cached before the bounds are computed, because the bounds lookup
				// reuses it when it holds this shape.
				mShapeRun = shapeRun;
				RectF tmpRect = getShapeBounds(shape);
				if(tmpRect != null) {
					// 1: inline shape selection, 2: anchored shape selection
					doc.setSelectionType(FormattingUtils.isInlineShape(shape) ? 1 : 2);
					// The selection covers exactly the one character of the shape run.
					doc.select(new Range(shapeRun.getStory().id, shapeRun.getStartOffset(), Position.Bias.Forward, shapeRun.getStartOffset() + 1, Position.Bias.Forward));
					
					XML xmlTag = shapeRun.getStory().getContentRootElement().tag;
					if(xmlTag == XML.Tag.w_hdr || xmlTag == XML.Tag.w_ftr) {
						if(currPageIndex != mRootView.getDocumentView().getCurPageIndex()) {
							// Selecting a shape in a header or footer can move the current page,
							// which leaves the tracker drawn at the old position.
							mRootView.getTrackerView().invalidateTracker();
						}
					}
				} else {
					// A shape whose screen bounds cannot be computed is reported as not hit, and
					// the cached run is cleared.
					shape = null;
					mShapeRun = null;
				}
			}
		}
		return shape;
	}

	@Override
	public final void onBoundsChanged(IShape object, RectF oldRF, RectF newRF) {
		IShape shape = object;
		if(shape != null) {
			IClientBounds boundary = shape.getBounds();
			
			if (boundary instanceof RectangularBounds) {
				Rectangle oldBounds = ((RectangularBounds) boundary).getBounds();
				float scaleX = 1;
				float scaleY = 1;
				float xMov, yMov;
				
				float ratio = 1/mRootView.getZoomFactor();
				
				// An empty new rectangle means a pure move. The old left and top are taken as the
				// offset, not a difference.
				if (newRF.isEmpty()) {
					xMov = oldRF.left*ratio;
					yMov = oldRF.top*ratio;
					
				} else {
					// The scale is the ratio of screen sizes, so it needs no unzooming. An old
					// rectangle of zero width gives an infinite or NaN scale.
					scaleX = newRF.width() / oldRF.width();
					scaleY = newRF.height() / oldRF.height();
					// Screen offsets are divided by the zoom first and then converted from pixels
					// to twips, matching the model units. At zoom 2, a 10 pixel move becomes
					// pixel2twip(5).
					xMov = ratio * (newRF.left - oldRF.left);
					yMov = ratio * (newRF.top - oldRF.top);
				}
				int x = Math.round(oldBounds.x + Converter.pixel2twip(xMov));
				int y = Math.round(oldBounds.y + Converter.pixel2twip(yMov));
				int width = Math.round(oldBounds.width * scaleX);
				int height = Math.round(oldBounds.height * scaleY);
				if(FormattingUtils.isInlineShape(shape)) {
					// An inline shape is placed by its run, so only its size is stored and its
					// position is reset to the origin.
					x = y = 0;
				}
				Rectangle newBounds = new Rectangle(x, y, width, height);
				// An empty result is dropped before any undo edit is opened.
				if(!newBounds.isEmpty()) {
					// The edit is wrapped so the bounds change becomes one undoable step before
					// listeners are told.
					mUndoManager.beginEdit();
					shape.setBounds(new RectangularBounds(newBounds));
					mUndoManager.endEdit();
					mUndoManager.postEdit();
					// type 2: inline shape kept its size, type 0: otherwise
					fireShapeChange(new ShapeTrackerChangeEvent(
							this, shape, mShapeRun, 
							(FormattingUtils.isInlineShape(shape) && (oldBounds.width == newBounds.width) && (oldBounds.height == newBounds.height))
							                ? 2 : 0));
				}
			}
		}
	}
	
	@Override
	public final void onRotationChanged(IShape shape, float oldValue, float newValue) {
		// The rotation is wrapped in its own undo edit, like a bounds change.
		mUndoManager.beginEdit();
		super.onRotationChanged(shape, oldValue, newValue);
		mUndoManager.endEdit();
		mUndoManager.postEdit();
		
		// type 1: rotation changed
		fireShapeChange(new ShapeTrackerChangeEvent(this, shape, mShapeRun, 1));
	}
	
	/**
	 * An instance of {@code ShapeTrackerChangeEvent} is notified to the registered 
	 * {@link ShapeTrackerChangeListener}.
	 */
	public final class ShapeTrackerChangeEvent extends EventObject {
		/**
		 * The instance of the shape.
		 */
		private IShape shape;
		/**
		 * The shape run of the shape.
		 */
		private Story.LeafElement shapeRun;
		/**
		 * The type of the tracker change event.
		 */
		private int type;

		/**
		 * Creates a {@code ShapeTrackerChangeEvent}.
		 * @param obj the object.
		 * @param shape the shape.
		 * @param shapeRun the shape run.
		 * @param type the type of the event.
		 */
		public ShapeTrackerChangeEvent(Object obj, IShape shape, Story.LeafElement shapeRun, int type) {
			super(obj);
			this.shape = shape;
			this.shapeRun = shapeRun;
			this.type = type;
		}

		/**
		 * Gets the instance of the {@link Story.LeafElement} the shape is contained in.
		 * @return the instance of the {@link Story.LeafElement} the shape is contained in.
		 */
		public final Story.LeafElement getShapeRun() {
			return shapeRun;
		}
		
		/**
		 * Gets the shape tracker event type.
		 * @return the shape tracker event type.
		 */
		public final int getType() {
			return type;
		}
	}
	/**
	 * A listener object can be registered to the {@code WriteShapeBoundsAdapter}.
	 */
	public interface ShapeTrackerChangeListener {
		/**
		 * Notifies the tracker change.
		 * @param e the shape tracker event instance.
		 */
		public void shapeTrackerChanged(ShapeTrackerChangeEvent e);
	}
}
