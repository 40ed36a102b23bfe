package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.IFormattingConstants;
import com.tf.write.view.formatting.IFormattingListener;
import com.tf.write.view.formatting.IFormattingProcessor;
import com.tf.write.view.formatting.IFormattingProcessorFactory;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * this is the DocumentView. 
 */
public final class DocumentView extends AbstractCompositeView implements IFormattingListener {
	
	/**
	 * Default document attribute.
	 */
	static Attr PLAIN_ATTR;

	/**
	 * Default document font metrics.
	 */
	static Attr.FontMetricsInt PLAIN_METRICS;

	/**
	 * The document.
	 */
	private AndroidDocument mDoc;

	/**
	 * the list of StoryView.
	 */
	private HashMap<Integer, StoryView> mStoryViews = new HashMap<Integer, StoryView>();
	
	/**
	 * The formatting processor.
	 */
	private IFormattingProcessor mFormattingProcessor;
	
	/**
     * is interrupted
     */
    private volatile boolean mIsInterruped = false;
    
    /**
     * the wrapping width.
     */
    private float mWrappingWidth = 0;
    
    /**
     * the current index of PageView.
     */
    private int mCurPageIndex = 0;
    
    /**
     * The array of default Hdr Ftr StoryIDs.
     */
    private int[] mDefaultHdrFtrStoryIDs = { -1, -1, -1, -1, -1, -1 }; // length == 6;

	/**
	 * ****1--- CONSTRUCTOR ---***********************************************************************************
	 */
	/**
	 * Constructor.
	 * @param doc Document
	 * @param rootView RootView
	 */
	public DocumentView(AndroidDocument doc, RootView rootView) {
		// This is the top of the view tree: it has no parent, and its element is the parent of the
		// main story's content root.
		super(null, rootView, doc.getStory(doc.getMainStory()).getContentRootElement().parent);

		mDoc = doc;

		// The default attribute is static. It is built once, from the default paragraph style of
		// the first document opened, and reused by every later DocumentView.
		if (PLAIN_ATTR == null) {
			PLAIN_ATTR = mRootView.getRendererFactory().newAttr();
			float fontSize = 10.0f;
			PropertiesPool pool = mDoc.getPropertiesPool();
			if (pool != null && pool.getDefaultParagraphStyle() != null) {
				RunProperties runPr = RunPropertiesResolver.getRunPrFromDefaultParagraphStyle(pool, true);
				if (runPr != null) {
					// size is stored in half-points
					fontSize = runPr.getSize(true) * 0.5f;
				}
			}
			PLAIN_ATTR.zoom = 1.0f;
			PLAIN_ATTR.setFontSize(Converter.point2pixel(fontSize));
			PLAIN_METRICS = PLAIN_ATTR.getFontMetricsIntForLineHeight();
		}
		setX(IFormattingConstants.PADDING);
		setY(IFormattingConstants.PAGE_PADDING);
	}

	@Override
	public final float getY() {
		// When zoomed out, mY is divided by the zoom so the zoomed offset stays unchanged. For
		// example, mY=200 at zoom 0.5 gives 400, which zooms back to 200.
		float scaleY = super.getY();
		float zoomFactor = getZoomFactor();
		// keep Margin bettween Pages when ZoomOut
		if (zoomFactor < 1f) {
			scaleY /= zoomFactor;
		}
		return scaleY;
	}

	/**
	 * ****1--- OVERRIDING ---***********************************************************************************
	 */
	@Override
	public final AbstractCompositeView.Axis getAxis() {
                return AbstractCompositeView.Axis.topToBottom;
	}

	/**
	 * ****1--- STORY-VIEW ACCESSOR ---***********************************************************************************
	 */
	/**
	 * Get the StoryView.
	 * @param story int
	 * @return StoryView
	 */
	public final StoryView getStoryView(int story) {
		return mStoryViews.get(story);
	}

	/**
	 * Set the StoryView to List.
	 * @param story int
	 * @param storyView StoryView
	 */
	public final void setStoryView(int story, StoryView storyView) {
		mStoryViews.put(story, storyView);
	}

	/**
	 * Set the StoryView to List.
	 * @param story int
	 * @param view HdrFtrStoryView
	 */
	public final void setHdrFtrStoryView(int story, HdrFtrStoryView view) {
		setStoryView(story, view);
	}

	/**
	 * get the Default Header/Footer Story ID.
	 * @param type int
	 * @return int
	 */
	public final int getDefaltHdrFtrStoryViewID(int type) {
		// The type is an index 0..5 in the order set by initDefaultHdrFtrStoryID. Each entry is -1
		// until that method runs. Any other index throws.
		return mDefaultHdrFtrStoryIDs[type];
	}

	/**
	 * ****1--- Accessor ---***********************************************************************************
	 */
	@Override
	public final AndroidDocument getDocument() {
		return mDoc;
	}

	/**
	 * ****1--- Load ---***********************************************************************************
	 */
	@Override
	public final void loadChildren(float w) {
		initFormatter();
		mFormattingProcessor.loadChildren(this, w);
	}

	/**
	 * Fast load children.
	 * @param w wrapping width
	 */
	public final void fastLoadChildren(float w) {
		initFormatter();
		mFormattingProcessor.fastLoadChildren(this);
	}	
	
	/**
	 * Init Formatter
	 */
	private void initFormatter() {
		// Created lazily, and this view registers as a formatting listener only once.
		if (mFormattingProcessor == null) {
			mFormattingProcessor = IFormattingProcessorFactory.create(mRootView);
			mFormattingProcessor.addIFormattingListener(this);
		}
	}

	public final IFormattingProcessor getIFormattingProcessor() {
		initFormatter();
		return mFormattingProcessor;
	}

	/**
	 * ****1--- Other ---***********************************************************************************
	 */
	/**
	 * Order: header first, even, odd; footer first, even, odd.
	 */
	public final void initDefaultHdrFtrStoryID() {
		// Only the properties of section 0 are read.
		SectionProperties sectionPr = getElement().getPropertiesPool().getSectionProperties(
				getElement().story.getSectionElement(0).attr);
		mDefaultHdrFtrStoryIDs[0] = sectionPr.getHeaderFirstStoryID(true);
		mDefaultHdrFtrStoryIDs[1] = sectionPr.getHeaderEvenStoryID(true);
		mDefaultHdrFtrStoryIDs[2] = sectionPr.getHeaderOddStoryID(true);
		mDefaultHdrFtrStoryIDs[3] = sectionPr.getFooterFirstStoryID(true);
		mDefaultHdrFtrStoryIDs[4] = sectionPr.getFooterEvenStoryID(true);
		mDefaultHdrFtrStoryIDs[5] = sectionPr.getFooterOddStoryID(true);
	}

	/**
	 * get the width.
	 * @return float the width in tweep.
	 */
	@Override
	public final float getWidth() {
		return mWrappingWidth;
	}
	
	/**
	 * get the Zoomed width.
	 * @return float the Zoomed width.
	 */
	@Override
	public final float getZoomedWidth() {
		// Never narrower than the screen, converted to twips, so a narrow document still spans the
		// view.
		float zw = mWrappingWidth * mRootView.getZoomFactor();
		float s = Converter.pixel2twip(mRootView.getScreenSize());
		return s > zw ? s : zw;
	}

	@Override
	public final float getHeight() {
		// The gaps between pages are added here. With 3 pages there are 2 gaps of PAGE_PADDING.
		// Below zoom 1 the gaps are scaled up so they keep their zoomed size. getY() * 2 adds the
		// top and bottom margins.
		float zoomFactor = getZoomFactor();
		int marginPadding = 0;
		int nPages = getViewCount();
		
		if(nPages > 1) {
			marginPadding = (nPages - 1)  * IFormattingConstants.PAGE_PADDING;
			// keep Margin bettween Pages when ZoomIn/Out
			if(zoomFactor < 1f) {
				marginPadding = (int)((float)marginPadding / zoomFactor);
			}
		}

        return super.getHeight() + marginPadding + getY()  * 2;
	}

	@Override
	public final void close() {
		// The formatter must exist, so loadChildren or fastLoadChildren must have been called
		// first. It is closed before super.close clears the root view.
		mFormattingProcessor.close();
		mFormattingProcessor = null;
		mDoc = null;

		super.close();
	}

	/**
	 * model to view.
	 * @param offsetX float
	 * @param offsetY float
	 * @param story int
	 * @param modelPos int
	 * @param bias Bias
	 * @return Rectangle
	 */
	@Override
	public final Rectangle modelToView(float offsetX, float offsetY, int story, int modelPos, Position.Bias bias) {
		RootView rv = mRootView;
		if (rv != null) {
			// Dispatch depends on the story's root tag. Body stories go to the pages, headers and
			// footers go to the page holding them, and any other story goes to its registered
			// story view.
			XML.Tag tagType = mDoc.getStory(story).rootElement.tag;

			if (tagType == XML.Tag.w_body) {
				Rectangle r = super.modelToView(offsetX, offsetY, story,
						modelPos, bias);
				if (r != null) {
					return r;
				}
				offsetX += (getZoomedX() + getScrollX());
				offsetY += getZoomedY();
				int len = getViewCount();
				for (int i = 1; i < len; i++) {
					AbstractView child = getView(i);
					r = child.modelToView(offsetX, offsetY, story, modelPos, bias);
					if (r != null) {
						return r;
					}
				}
			} else if (tagType == XML.Tag.w_hdr || tagType == XML.Tag.w_ftr) {
				// A header or footer story appears on many pages. The page last hit by viewToModel
				// is tried first, so the caret stays on the page that was clicked.
				AbstractView curPage = getView(mCurPageIndex);
				if(curPage != null && curPage.containsPosition(modelPos, bias, story)) {
					return curPage.modelToView(getZoomedX() + getScrollX() + offsetX, getZoomedY() + offsetY, story, modelPos, bias);
				} else {
					for (int i=0; i<getViewCount(); i++) {
						if(i != mCurPageIndex) {
							AbstractView page = getView(i);
							if(page != null && page.containsPosition(modelPos, bias, story)) {
								return page.modelToView(getZoomedX() + getScrollX() + offsetX, getZoomedY() + offsetY, story, modelPos, bias);
							}
						}
					}
				}
			} else {
				StoryView sv = getStoryView(story);
				// Such a story must have a registered story view.
				return sv.modelToView(offsetX, offsetY, story, modelPos, bias);
			}

		}
		return null;
	}
	
	/**
	 * view to model.
	 * @param offsetX float
	 * @param offsetY float
	 * @param x float
	 * @param y float
	 * @return Range
	 */
	@Override
	public final Range viewToModel(float offsetX, float offsetY, float x, float y) {
		// Screen pixels are converted to twips, the unit used by child offsets and sizes.
		float twipX = Converter.pixel2twip(x);
		float twipY = Converter.pixel2twip(y);
		float px = offsetX + getZoomedX() + getScrollX();
		float py = offsetY + getZoomedY();
		int len = getViewCount();

		for (int i = 0; i < len; i++) {
			AbstractView child = getView(i);
			if (child == null) {
				continue;
			}
			float cx = px + child.getZoomedX() + child.getScrollX();
			float cy = py + child.getZoomedY();
			float cw = child.getZoomedWidth();
			float ch = child.getZoomedHeight();
			
			if ((Axis.topToBottom.isVertical() && cy <= twipY && cy + ch > twipY)
					|| (Axis.topToBottom.isHorizontal() && cx <= twipX && cx + cw > twipX)) {
				// Remembered here so modelToView places header and footer positions on the page
				// that was hit.
				mCurPageIndex = i;
				return child.viewToModel(px, py, twipX, twipY);
			}
		}

		// before the first page: use the first page, after the whole view: use the last page
		if ((Axis.topToBottom.isVertical() && py > twipY)
				|| (Axis.topToBottom.isHorizontal() && px > twipX)) {
			AbstractView firstPage = getView(0);
			if (firstPage != null) {
				mCurPageIndex = 0;
				return firstPage.viewToModel(px, py, twipX, twipY);
			}
		} else if ((Axis.topToBottom.isVertical() && py + getZoomedHeight() < twipY)
				|| (Axis.topToBottom.isHorizontal() && px + getZoomedWidth() < twipX)) {
			AbstractView lastPage = getView(len - 1);
			if (lastPage != null) {
				mCurPageIndex = len - 1;
				return lastPage.viewToModel(px, py, twipX, twipY);
			}
		}
		return null;
	}

	/**
	 * get the line.
	 * @param story int
	 * @param modelPos int
	 * @param bias Bias
	 * @return Range
	 */
	@Override
	public final Range getLine(int story, int modelPos, Position.Bias bias) {
		Range rtn = null;
		// The main story resolves through the pages, and other stories through their story view.
		// The result is null when no such view exists.
		if (story == mDoc.getMainStory()) {
			rtn = super.getLine(story, modelPos, bias);
		} else if (getStoryView(story) != null && mRootView != null) {
			rtn = getStoryView(story).getLine(story, modelPos, bias);
		}
		return rtn;
	}
	
	/**
	 * get the line view.
	 * @param story int
	 * @param modelPos int
	 * @param bias Bias
	 * @return LineView
	 */
	@Override
	public final LineView getLineView(int story, int modelPos, Position.Bias bias) {
		LineView rtn = null;
		if (story == mDoc.getMainStory()) {
			rtn = super.getLineView(story, modelPos, bias);
		} else if (getStoryView(story) != null && mRootView != null) {
			rtn = getStoryView(story).getLineView(story, modelPos, bias);
		}
		return rtn;
	}

	/**
	 * get the next position.
	 * @param direction int
	 * @param start Range
	 * @param end Range
	 * @return Range
	 */
	@Override
	public final Range getNextPosition(int direction, Range start, Range end) {
		Range etPos;
		int story = start.mStory;
		if (story == mDoc.getMainStory()) {
			etPos = super.getNextPosition(direction, start, end);
		} else {
			etPos = (getStoryView(story) != null && mRootView != null) ? getStoryView(story).getNextPosition(direction, start, end) : null;
		}
		return etPos;
	}

	/**
	 * paint.
	 * @param renderer the Renderer.
	 * @param clip the Dirty rectangle.
	 * @param px float
	 * @param py float
	 */
	@Override
	public final void paint(Renderer renderer, Rectangle clip, float px, float py) {
		// While reformatting is interrupted, nothing is painted.
		if(mIsInterruped) return;
		
		px += getZoomedX() + getScrollX();
		py += getZoomedY();
		int len = getViewCount();
		for (int i = 0; i < len; i++) {
			AbstractView child = getView(i);
			if (child == null) {
				continue;
			}

			float cx = px + child.getZoomedX();
			float cy = py + child.getZoomedY();
			float cw = child.getZoomedWidth();
			float ch = child.getZoomedHeight();

			// A width of at least 1 lets a zero-width child still be hit-tested.
			if(clip.intersects(cx, cy, Math.max(1, cw), ch)) {
				child.paint(renderer, clip, px, py);
			} else {
				int rightSide = clip.x + clip.width;
				int bottomSide = clip.y + clip.height;
				
				// Pages are stacked top to bottom. Once a page starts below the clip, no later
				// page can intersect it, so the loop stops.
				if ((Axis.topToBottom == Axis.topToBottom && bottomSide < cy)
					|| (Axis.topToBottom == Axis.leftToRight  && rightSide < cx)) {
					// vertical out of bound 
					break;
				}
			}
		}
	}

	/**
	 * invalidate.
	 */
	public final void invalidate() {
		invalidate(0);
	}

	/**
	 * invalidate.
	 * @param nStartViewIdx int
	 */
	public final void invalidate(int nStartViewIdx) {
		int len = getViewCount();
		for (int i = nStartViewIdx; i < len; i++) {
			mChildren[i].invalidate();
		}
	}

	/**
	 * **1--- Interrupt ---***********************************************************************************
	 */
	/**
	 * interrupt reformatting of this document.
	 */
	public final void interrupt() {
		// Volatile because the flag may be set and read from different threads.
		mIsInterruped = true;
	}

	/**
	 * remove the paging interrupt.
	 */
	public final void alive() {
		mIsInterruped = false;
	}

	/**
	 * @return true if interrupted.
	 */
	public final boolean isInterruped() {
		return mIsInterruped;
	}

	/**
	 * **1--- Listener ---***********************************************************************************
	 */
	public final void pageFormatted(int pageIndex) {
		// pageIndex is 1-based. The first page always resets the width, and later pages can only
		// widen it. The stored width includes getX() on both sides. For example, a page 12240 wide
		// with X=100 gives 12440.
		if(pageIndex <= getViewCount()) {
			float wrappingWidth = getView(pageIndex - 1).getWidth();
			
			boolean firstPageUpdated = (pageIndex == 1);
			if (firstPageUpdated) {
				mWrappingWidth = wrappingWidth + (getX() * 2);
				mRootView.changeFirstZoomFactor();
			} else if(wrappingWidth > mWrappingWidth) {
				mWrappingWidth = wrappingWidth + getX() * 2;
				mRootView.changeFirstZoomFactor();
			}
		}
	}

	public final void pageAllFormatted() {
	
	}

	/**
	 * @param view AbstractView
	 */
	@Override
	public final void add(AbstractView view) {
		super.add(view);
		RootView rootView = mRootView;
		// Listeners hear of added views only while no reformat is running.
		if(!rootView.isReformatting() && rootView.getViewChangeListener() != null) {
	        rootView.getViewChangeListener().viewChanged();
	    }
	}
	
	/**
	 * @return the curPageIndex
	 */
	public final int getCurPageIndex() {
		return mCurPageIndex;
	}

}
