/*
 * Lays out one column of a story as a top-to-bottom stack of child views: line views for
 * paragraphs and table views for tables. It also maps points back to model ranges and paints only
 * the children that meet the clip rectangle. Normal layout runs from loadChildren(int, ...) into
 * fillColumnView. After a reformat, reloadChildren chooses between a fresh fill, refillColumnView
 * around the reformat range, or replaying views held in the ReformattingHelper line cache. Most
 * layout paths continue a table row divided at the end of the previous page through
 * loadDividedRow, and their layout loops poll the document view's interrupt flag, returning code 3
 * once it is set. mWrappingHeight starts as the available height and is rewritten to the used
 * height when layout stops on a break code.
 */
package com.tf.write.view;

import com.tf.base.TFLog;
import com.tf.common.renderer.Renderer;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.IFloatingContainerView;
import com.tf.write.view.formatting.ReformatRange;
import com.tf.write.view.formatting.ReformattingHelper;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A column whose width is whatever wrapping width the last layout call set, and whose height is
 * mWrappingHeight, rather than a size measured from its children.
 */
public class ColumnView extends AbstractCompositeView {

    /**
     * Width available to lines and tables. loadChildren(int, ...) and reloadChildren store it, and
     * getWidth and getWrappingWidth return it unchanged.
     */
    protected float mWrappingWidth;
    
    /**
     * Starts each bounded layout as the available height. A stop on codes 4 to 8 rewrites it to
     * the bottom of the last child minus the start y, and simulation mode adds to it instead. It
     * may be NaN when the height is unbounded.
     */
    protected float mWrappingHeight;
    
    /**
     * First ancestor implementing IFloatingContainerView, resolved lazily and cached by
     * getFloatingObjectContainer.
     */
    private IFloatingContainerView mFloatingObjectContainer;
    
    /**
     * Floating object views held for other code in this package through getTmpFOs and setTmpFOs;
     * this class only stores the list.
     */
    private ArrayList<FloatingObjectView> mTempFOViews;
    
    public ColumnView(AbstractView parentView, Story.Element element) {
        super(parentView, element);
    }

    @Override
    public Axis getAxis() {
        return Axis.topToBottom;
    }

    @Override
    public final float getWrappingWidth() {
        return mWrappingWidth;
    }

    @Override
    public float getWidth() {
    	// Reports the wrapping width, so the column is as wide as its layout space even when its
    	// lines are narrower.
    	return mWrappingWidth;	
    }
    
    @Override
    public float getHeight() {
    	// Reports the field that fillColumnView and refillColumnView shrink to the used height
    	// after a stop.
    	return mWrappingHeight;	
    }
    
    public final void setHeight(float height) {
    	// Overwrites the same field that the next layout call resets from its wrappingHeight
    	// argument.
    	mWrappingHeight = height;
    }
    
    /**
     * Returns the section element, of itself.
     */
    public Story.Element getSectionElement() {
        // The column's own element stands in as its section element.
        return getElement();
    }		
	
	@Override
    public Range viewToModel(float x, float y, float containerX, float containerY) {

        Range retVal = null;
        
        // Origin of this column in container coordinates: the caller's x plus this view's zoomed x
        // and horizontal scroll, while y takes no scroll. For example, x 10, zoomed x 20 and
        // scroll -5 give 25.
        float abstractViewX = x + (getZoomedX() + getScrollX());
        float abstractViewY = y + getZoomedY();
        
        int chCnt = getViewCount();
        for (int i = 0; i < chCnt; i++) {
            AbstractView chView = getView(i);
            if (chView == null) {
                continue;
            }
            
            float chX = abstractViewX + chView.getZoomedX() + chView.getScrollX();
            float chY = abstractViewY + chView.getZoomedY();
            float chW = chView.getZoomedWidth();
            float chH = chView.getZoomedHeight();

            // The child's range is half-open along the axis. With chY 100 and chH 20, containerY
            // 100 hits the child and 120 falls to the next one. The first child that matches gets
            // the query with this column's origin.
            if ((getAxis().isVertical()  && chY <= containerY && (chY + chH) > containerY) ||
                (getAxis().isHorizontal() && chX <= containerX && (chX + chW) > containerX)) {
            	
                return chView.viewToModel(abstractViewX, abstractViewY, containerX, containerY);
            }
        }

        if (retVal == null) {
            // A point before the start of the column maps into the first child, so the column's
            // first position is returned.
            if ((getAxis().isVertical() && abstractViewY > containerY) ||
                    (getAxis().isHorizontal() && abstractViewX > containerX)) {
            	
        		// returns the correct range of the point which is in front of the scroll
        		AbstractView firstChildView = getView(0);
        		retVal = (firstChildView != null) ? firstChildView.viewToModel(abstractViewX, abstractViewY, containerX, containerY) : null;

            } else if ((getAxis().isVertical() && abstractViewY < containerY && containerY < (abstractViewY + getZoomedHeight())) ||
                    (getAxis().isHorizontal() && (abstractViewX + getZoomedWidth()) < containerX)) {

        		// returns the correct range of the point which is behind the scroll
            	AbstractView lastChildView = getView(chCnt - 1);
            	// A point inside the column's height but past every child maps into the last
            	// child. Points past the column's end fall through and return null.
            	retVal = (lastChildView != null) ? lastChildView.viewToModel(abstractViewX, abstractViewY, containerX, containerY) : null;
            }
        }
        
    	if (retVal != null) {
    		// Every non-null range from this method is marked flexible, whichever branch produced
    		// it.
    		retVal.isFlexible = true;
    	}

        return retVal;
    }
	
    @Override
    public void paint(Renderer g, Rectangle clipBounds, float adjustedX, float adjustedY) {
    	// Drawing origin for children, built the same way as in viewToModel. Each child receives
    	// this origin and adds its own offsets when painting.
    	float drawingX = adjustedX + (getZoomedX() + getScrollX());
    	float drawingY = adjustedY + getZoomedY();
    	
    	int chCnt = getViewCount();
    	for (int i = 0; i < chCnt; i++) {
    	    AbstractView child = getView(i);
    	    
			float keyX;
			float keyY;
			
    	    // Line views are tested at their text x rather than their view x, so the clip test
    	    // follows where the text starts.
    	    if (child instanceof LineView) {
    	        LineView lv = (LineView) child;
    	        keyX = drawingX + lv.getZoomedTextX();
    	        keyY = drawingY + lv.getZoomedY();
    	    } else {
    	    	keyX = drawingX + child.getZoomedX();
    	        keyY = drawingY + child.getZoomedY();
    	    }
    	    
    	    // Rectangle.intersects with doubles is false for zero width, so the width is raised to
    	    // at least 1 and empty lines still get painted. Zero-height children still fail the
    	    // test.
    	    if (clipBounds.intersects(keyX, keyY, Math.max(1.0F, child.getZoomedWidth()), child.getZoomedHeight())){
    	        child.paint(g, clipBounds, drawingX, drawingY);
    	    } else {
    	    	int cx = clipBounds.x + clipBounds.width;
    	    	int cy = clipBounds.y + clipBounds.height;
    	    	// Children are stacked along the axis, so once the clip's far edge lies before a
    	    	// child's start, no later child can be visible. For example, clip y 0 with height
    	    	// 500 gives cy 500, and a child at keyY 520 ends the loop.
    	    	if (this.getAxis() == Axis.topToBottom && cy < keyY || this.getAxis() == Axis.leftToRight && cx < keyX) { 
    	    		break;
    	    	}
    	    }
    	}
    }
    
    @Override
    public final void loadChildren(float wrappingWidth) {
        // Unbounded layout of the whole element: every paragraph and table is loaded with a NaN
        // height, so nothing is cut for lack of space. This overload does not set mWrappingWidth.
        DocumentView docView = mRootView.getDocumentView();
        RootView rootView = mRootView;

        AbstractView child;
        Story.Element parentElement = getElement();
        int startOffset = parentElement.getStartOffset();
        int endOffset = parentElement.getEndOffset();
        // An offset of 0 or less starts at the first child element; otherwise layout starts at the
        // child element that contains the offset.
        int elementIndex = (startOffset <= 0) ? 0 : parentElement.getElementIndex(startOffset);
        int elementCount = parentElement.getElementCount();

        float x = 0;
        float y = 0;

        for (; elementIndex < elementCount; elementIndex++) {

            Story.Element element = parentElement.getElement(elementIndex);

            if (element.tag == XML.Tag.w_p) {
                // With a NaN height, loadParagraph never checks remaining space and lays out every
                // line of the paragraph.
                loadParagraph(element, startOffset, x, y, wrappingWidth, Float.NaN, false);

            } else if (element.tag == XML.Tag.w_tbl) {

                child = new TableView(this, element);
                child.setY(y);
                
                ((TableView) child).loadChildren(startOffset, wrappingWidth, Float.NaN, false);
                // A table is added only when it produced at least one row view, so an empty table
                // leaves no child behind.
                boolean success = (child.getViewCount() > 0);
                if (success) {
                    add(child);
                }
            }
            if (docView.isInterruped()) {
                break;
            }
            // The next y and start offset come from the last view actually added, whichever
            // element produced it.
            AbstractView prevChild = getView(getViewCount() - 1);
            y = prevChild.getY() + prevChild.getHeight();

            startOffset = prevChild.getEndOffset();
 
            // Layout stops at the column element's end offset, even if more child elements follow.
            if (startOffset >= endOffset) {
                break;
            }
        }
    }
    
    @Override
    public int loadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean simulationMode) {
    	
    	// Stores the wrapping size first, because fillColumnView measures remaining height against
    	// mWrappingHeight after each element.
    	mWrappingWidth = wrappingWidth;
    	mWrappingHeight = wrappingHeight;
        
        float y = getY();

        // The column's y is passed twice: as the running y for the first child, and as startY, the
        // base that used height is measured from.
        return fillColumnView(startOffset, wrappingWidth, wrappingHeight, y, y, simulationMode);
    }    
    
    /**
     * Lays out the elements from the given offset. Result codes: 1 not enough height,
     * 2 all content laid out, 3 interrupted.
     */
    private int fillColumnView(int startOffset, float wrappingWidth, float wrappingHeight, float y, float startY, boolean simulationMode) {

		// Lays out elements from startOffset, returning the first code that stops layout. After
		// each element it advances y, offset and remaining height from the last child added.
		DocumentView docView = mRootView.getDocumentView();
        
    	TableView dividedTableView = null;
    	// Only columns of the main story look for a table divided on the previous page; other
    	// stories start directly with their own elements.
    	if (getElement().getStory().id == getDocument().getMainStory()) {
    		dividedTableView = ViewUtils.getPrevPageLastTableView(this.getParent());
    	} 
        if (dividedTableView != null) {

        	// A result of -1 means there is no divided row to continue. A result of 1 means the
        	// continued row already fills the column. Any other result means the new table view's
        	// height is used up and layout resumes at its end offset.
        	int ret = loadDividedRow(dividedTableView, startOffset, wrappingHeight, simulationMode);
        	if (ret != -1) {
        		if (ret == 1) {
            		return ret;
            	} else {
            		AbstractView lastChild = getView(getViewCount() - 1);
                    
                    float h = lastChild.getHeight();
                    y += h;
                    wrappingHeight -= h;
                    
                    startOffset = lastChild.getEndOffset();
            	}
        	}
        }
        
        AbstractView child;
        Story.Element parentElement = getElement();
        int elementCount = parentElement.getElementCount();
        int elementIndex = (startOffset <= 0) ? 0 : parentElement.getElementIndex(startOffset);

        // Stays 0 when no element is left to lay out, so an empty remainder reports neither full
        // nor finished unless the story-length check below applies.
        int result = 0;
        
        layout:
        for (; elementIndex < elementCount; elementIndex++) {
            
            Story.Element element = parentElement.getElement(elementIndex);
            
            if (element.tag == XML.Tag.w_p) {
                // Paragraph lines are placed at x 0 of the column.
                result = loadParagraph(element, startOffset, 0.0F, y, wrappingWidth, wrappingHeight, simulationMode);

            } else if (element.tag == XML.Tag.w_tbl) {

                child = new TableView(this, element);
                child.setY(y);
                
                result = ((TableView) child).loadChildren(startOffset, wrappingWidth, wrappingHeight, simulationMode);
                boolean success = (child.getViewCount() > 0);
                if (success) {
                    add(child);
                }
            }
            // Interrupts are checked after each element and return 3 at once, keeping the children
            // added so far.
            if(docView.isInterruped()) {
                return 3;
            }
            
            // In simulation mode no result code stops the loop, so every remaining element is
            // measured.
            if (!simulationMode) {
                switch (result) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8: {

                        // On a stop code, the offset moves to the end of the last child. For codes
                        // other than 1, the column height becomes the bottom of that child
                        // measured from startY: startY 100 with a child at y 400 and height 30
                        // gives 330. Code 1 keeps the full available height.
                        AbstractView prevChild = getView(getViewCount() - 1);

                        if (prevChild != null) {
                            startOffset = prevChild.getEndOffset();

                            if (result != 1) {
                                float h = prevChild.getHeight();
                                mWrappingHeight = prevChild.getY() + h - startY;
                            }
                        }
                        break layout;
                    }
                    // Code 3 stops without moving the offset past the last child.
                    case 3:
                        break layout;
                    default:
                        break;
                }
            }
            AbstractView prevChild = getView(getViewCount() - 1);
            
            // Next element starts right under the last child added.
            y = prevChild.getY() + prevChild.getHeight();

            startOffset = prevChild.getEndOffset();
            
            if (!simulationMode) {
            	// Remaining height is the column height minus the absolute bottom y. For example,
            	// mWrappingHeight 600 with y 150 leaves 450.
            	wrappingHeight = mWrappingHeight - y;
        	} else {
        		// In simulation mode the current bottom y is added to mWrappingHeight after each
        		// element, and wrappingHeight is left unchanged.
        		mWrappingHeight += y;
        	}
        }
        
        int documentLength = parentElement.getStory().getLength();
        // Reaching the story length turns any code except 4 into 2, including 1 and 3 from an
        // earlier stop.
        if (result != 4 && startOffset >= documentLength) {
        	result = 2;
        }
        return result;
    }
    
    /** layout next column view after reformatting */
    @Override
    public int reloadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean simulationMode,
            ReformatRange reformatRange, AbstractCompositeView capturedView) {

    	// Rebuilds the column after a reformat. Without a captured column it fills normally. With
    	// a reformat range it refills around that range. Otherwise it replays the
    	// ReformattingHelper line cache, or refills the first element of the captured column. The
    	// do-while(false) serves only as a block the branches break out of.
    	int result;
        DocumentView docView = mRootView.getDocumentView();
        Story.Element parentElement = getElement();
        AbstractView[] tmpCache = null;
        
        if (docView.isInterruped()) {
        	// interrupted
        	result = 3;
        	
        } else {
        	// set width
            mWrappingWidth = wrappingWidth;
            // A NaN height keeps the previous mWrappingHeight, though NaN is still passed on to
            // the layout calls below.
            if (!Float.isNaN(wrappingHeight)) {
            	mWrappingHeight = wrappingHeight;
            }
            float y = getY();
        
        	// Document length comes from the document view's story, not from this column's
        	// element.
        	Story story = docView.getElement().getStory();
            int documentLength = story.getLength();
 
            do {
            	if (capturedView == null) {
            		// there is no captured ColumnView to reuse
            		result = fillColumnView(startOffset, wrappingWidth, wrappingHeight, y, y, simulationMode);
            		break;
            	}
            	
            	if (reformatRange != null) {
			
            		result = refillColumnView(
            				startOffset, reformatRange.mStartOffset, reformatRange.mEndOffset, 
            				wrappingWidth, wrappingHeight, y, y, 
            				simulationMode, false, capturedView);
            		break;
            		
                } else if (ReformattingHelper.size() > 0) {
            		
            		// Cached line views are reused only if they were formatted at the current
            		// wrapping width; otherwise the cache is cleared and the column is laid out
            		// from scratch.
            		float oldWrappingWidth = ReformattingHelper.get(0).getWrappingWidth();
            		
            		if (oldWrappingWidth != wrappingWidth) {
                        ReformattingHelper.clearLineCache();
            			result = loadChildren(startOffset, wrappingWidth, wrappingHeight, simulationMode);
                        break;
            		}
            		// The captured column's children move into tmpCache and the captured column is
            		// emptied, so those views are held only here while they are placed again.
            		int nChilds = capturedView.getViewCount();
            		if (nChilds > 0) {
                        tmpCache = new AbstractView[nChilds + 1];
                        System.arraycopy(capturedView.mChildren, 0, tmpCache, 0, nChilds);
                        capturedView.mChildren = null;
                        capturedView.mN = 0;
            		}

                    result = 0;
                    int cacheResult;
                    int i = 0;
                    fill:
                    while (true) {
                    	// When every cached line view has been handled, the running result becomes
                    	// the cache result.
                    	if (i >= ReformattingHelper.size()) {
                    		cacheResult = result;
                    		break;
                    	}
                    	// On interrupt the temporary cache is cleared and the result so far is
                    	// returned.
                    	if (docView.isInterruped()) {
                        	// interrupted
                    		clearTempCache(tmpCache);
                        	return result;
                    	}
                        AbstractView cView = ReformattingHelper.get(i);
                        if (cView != null) {
                            
                            // A gap before the next cached view is filled with newly formatted
                            // lines from the paragraph at startOffset. Filling stops once a line
                            // reaches the cached view's start or the height runs out.
                            if (cView.getStartOffset() > startOffset) {
                                
                                Story.Element element = getElement().getStory().getParagraphElement(startOffset);
                                
                                // Creates new LineView List for filling out the space.
                                // Makes the LineView correspond to the offsets.
                                while (true) {
                                	try {
                                        cacheResult = LineFormatHelper.get().loadLineView(this, element, startOffset, wrappingWidth, wrappingHeight,
                                                0.0F, y, y, simulationMode);
                                        // Code 1 means the line did not fit. Setting the height to
                                        // -1 makes the cached view fail its fit check below, which
                                        // ends the replay with code 1.
                                        if (cacheResult == 1) {
                                            wrappingHeight = -1.0F;	// do not further 
                                            break;
                                        }
                                        // add LineView
                                        AbstractView curLineView = getView(getViewCount() - 1);
                                        y += curLineView.getHeight();
                                        wrappingHeight -= curLineView.getHeight();
                                        startOffset = curLineView.getEndOffset();
                                        // Once new lines reach the cached view's start, the cached
                                        // view can follow directly.
                                        if (startOffset >= cView.getStartOffset()) {
                                            cacheResult = result;
                                            break;
                                        }
                                	} catch (BadLocationException e) {
                                		// A bad offset stops gap filling and goes on with the
                                		// cached view.
                                		e.printStackTrace();
                                		cacheResult = result;
                                		break;
                                	}
                                }
                            } else {
                            	cacheResult = result;
                            }
                            
                            float cHeight2 = cView.getHeight();
                            // Because the test is a negated >=, a NaN height also counts as not
                            // fitting.
                            if (!(wrappingHeight >= cHeight2)) {
                            	cacheResult = 1;
                                break;
                            }
                            // The cached view is moved to the current y and added, carrying its
                            // earlier formatting.
                            cView.setY(y);
                            add(cView);
                            y += cHeight2;
                            wrappingHeight -= cHeight2;
                            startOffset = cView.getEndOffset();
                            
                            if (cView instanceof LineView) {
                            	LineView lineView = (LineView) cView;
                            	lineView.resetBulletCacheIfNecessary();
                            	
                            	// Break types -1, 4 and 5 let replay go on. Any other type ends
                            	// the column: type 6 gives code 8, 7 gives 6 and 8 gives 5, while
                            	// other types keep the current code. The column height is set to
                            	// y, and i counts the line as used.
                            	int lineBreakType = lineView.getLineBreakType();
                            	switch (lineBreakType) {
                            	case -1:
                            	case 4:
                            	case 5:
                            		break;
                            	default:
                            		switch (lineBreakType) {
                            		case 6:
                            			cacheResult = 8;
                            			break;
                            		case 7:
                            			cacheResult = 6;
                            			break;
                            		case 8:
                            			cacheResult = 5;
                            			break;
                            		default:
                            			break;
                            		}
                            		mWrappingHeight = y;
                            		i++;
                            		break fill;
                            	}
                            }
                        } else {
                        	cacheResult = result;
                        }
                        result = cacheResult;
                        i++;
                    }

                    // remove the reused views from the line cache
                    for (int j = i - 1; j >= 0; j--) {
                    	if (docView.isInterruped()) {
                        	// interrupted
                    		clearTempCache(tmpCache);
                        	return cacheResult;
                    	}
                        ReformattingHelper.LINE_VIEW_CACHE.remove(j);
                    }
                    // If replay ended with 0, the captured children are appended after it.
                    // Otherwise the unplaced ones are pushed back into the line cache.
                    if (tmpCache != null && tmpCache.length > 0) {
                		if (cacheResult == 0) {
                			int j;
                			restore:
	                        for (j = 0; j < tmpCache.length; j++) {
	                        	if (docView.isInterruped()) {
	                            	// interrupted
	                        		clearTempCache(tmpCache);
	                            	return cacheResult;
	                        	}
	                            AbstractView cView = tmpCache[j];
	                            if (cView != null) {
	                                // Each restored view's slot is cleared as it is taken, so the
	                                // later cleanup does not see it again.
	                                tmpCache[j] = null;
	                                float cHeight2 = cView.getHeight();
	                                
	                                // Same fit test as above, so a NaN height stops restoration
	                                // with code 1.
	                                if (!(wrappingHeight >= cHeight2)) {
	                                	cacheResult = 1;
	                                    break;
	                                }
	                                cView.setY(y);
	                                add(cView);
	                                y += cHeight2;
	                                wrappingHeight -= cHeight2;
	                                
	                                startOffset = cView.getEndOffset();
	                                
                            	    // Break types are mapped to result codes the same way as in
                            	    // the line-cache replay above.
                            	    if (cView instanceof LineView) {
                            	    	LineView lineView = (LineView) cView;
                                    	lineView.resetBulletCacheIfNecessary();
                                    	
                                    	int lineBreakType = lineView.getLineBreakType();
                            	    	switch (lineBreakType) {
                            	    	case -1:
                            	    	case 4:
                            	    	case 5:
                            	    		break;
                            	    	default:
                            	    		switch (lineBreakType) {
                            	    		case 6:
                            	    			cacheResult = 8;
                            	    			break;
                            	    		case 7:
                            	    			cacheResult = 6;
                            	    			break;
                            	    		case 8:
                            	    			cacheResult = 5;
                            	    			break;
                            	    		default:
                            	    			break;
                            	    		}
                            	    		mWrappingHeight = y;
                            	    		j++;
                            	    		break restore;
                            	    	}
                            	    }
	                            }
	                        }                      
	                        // If every captured child was restored, the result is 2 when the
	                        // column reaches the document length and 0 otherwise. An early stop
	                        // keeps the code that caused it.
	                        if (j >= tmpCache.length) {
	                            result = (getEndOffset() >= documentLength) ? 2 : 0;
	                        } else {
	                        	result = cacheResult;
	                        }
                		} else {
                			// the rest of the captured views cannot be used here
                			if (tmpCache.length > 0) {
                				// Starting at index i, which counts the line-cache entries used,
                				// the remaining views in tmpCache are added back to the
                				// ReformattingHelper cache.
                				for (; i < tmpCache.length; i++) {
                					AbstractView cView = tmpCache[i];
                					if (cView != null) {
                						ReformattingHelper.add(cView);
                						tmpCache[i] = null;
                					}
                				}
                			}
                			result = cacheResult;
                		}
                        
                    } else {
                    	// When nothing was captured, normal layout continues from the current
                    	// offset after a clean replay; any other code is returned as is.
                    	result = (cacheResult == 0) ? loadChildren(startOffset, wrappingWidth, wrappingHeight, simulationMode) : cacheResult;
                    }
                } else {
                    // With neither a range nor a cache, only the first element containing
                    // startOffset is laid out again. The bReadyToDivideFirstView flag makes
                    // refillColumnView stop after that element and then try the captured views.
                    if (capturedView.getViewCount() > 0) {
                        boolean bReadyToDivideFirstView = true;
                        
                        int elementIndex = parentElement.getElementIndex(startOffset);
                        Story.Element element = parentElement.getElement(elementIndex);
                        // If no element is found, the end of the refill range falls back to
                        // startOffset.
                        int eOffset2 = (element == null) ? startOffset : element.getEndOffset();
                        
                    	result = refillColumnView(startOffset, startOffset, eOffset2, wrappingWidth, wrappingHeight, y, y, simulationMode, bReadyToDivideFirstView, capturedView);
                    	break;
                    	
                    } else {
                        result = loadChildren(startOffset, wrappingWidth, wrappingHeight, simulationMode);
                        break;
                    }
                }
            } while (false);
            
            // tmpCache is cleared on every path that reaches here, so no stale view references are
            // left in it.
            clearTempCache(tmpCache);
        }
        return result;
    }

    /**
     * Keeps the captured children before the reformat range, lays out again from there through
     * rEndOffset, and then reattaches captured children that follow. It falls back to
     * fillColumnView when cached views cannot be reused or layout must continue.
     */
    private int refillColumnView(int startOffset, int rStartOffset, int rEndOffset, float wrappingWidth,
    		float wrappingHeight, float y, float startY, boolean simulationMode, boolean bReadyToDivideFirstView, 
    		AbstractCompositeView capturedView) {
    	
    	DocumentView docView = mRootView.getDocumentView();
        if (docView.isInterruped()) {
        	// interrupted
        	return 3;
        }
        Story.Element parentElement = getElement();
        Story story = parentElement.getStory();
        int documentLength = story.getLength();
        
        AbstractView[] tmpCache = null;

        // find the captured view that contains the reformat range or follows it
        int oldChildCount = capturedView.getViewCount();
        int oldIndex = 0;

        AbstractView oldView = null;
        // Finds the first captured child that contains rStartOffset or starts after it. With
        // children [0,10), [10,20) and [20,30), an rStartOffset of 15 selects index 1.
        for (; oldIndex < oldChildCount; oldIndex++) {
            AbstractView view = capturedView.getView(oldIndex);
            int oStartOffset = view.getStartOffset();
            int oEndOffset = view.getEndOffset();
            if ((oStartOffset <= rStartOffset && rStartOffset < oEndOffset) || (rStartOffset < oStartOffset)) {
                oldView = view;
                break;
            }
        }

        int offset;
        // Retaining children needs both a found view and no floating-object wrapping area in the
        // container. Otherwise the column is emptied and laid out from startOffset.
        if (getFloatingObjectWrappingArea() == null && oldView != null) {
        	if (capturedView.getViewCount() > 0 && oldView != null) {
                int chCnt = capturedView.getViewCount();
                int iRetainViewIndex0 = -1;
                for (int i = 0; i < chCnt; i++) {
                    if (capturedView.getView(i) == oldView) {
                    	iRetainViewIndex0 = i;
                        break;
                    }
                }

                // Children after oldView become candidates for reuse once the reformatted part is
                // laid out.
                int iRetainViewChildCount1 = iRetainViewIndex0 + 1;
                
                int iRetainViewOldIndex1 = -1; 
                if (iRetainViewIndex0 > 0) {
                    iRetainViewOldIndex1 = iRetainViewIndex0 - 1;  
                }
                
                if (iRetainViewOldIndex1 >= 0) {
                    // Retention starts at the child before oldView and walks back further. It
                    // stops at a child that starts after startOffset and either starts after
                    // rStartOffset or ends before rEndOffset. The y of the first child to be laid
                    // out again becomes the layout start.
                    for (int i0 = iRetainViewOldIndex1 - 1; i0 >= 0; i0--) {
                        int oStartOffset = capturedView.mChildren[i0].getStartOffset();
                        int oEndOffset = capturedView.mChildren[i0].getEndOffset();
                        if ((startOffset < oStartOffset) && ((oStartOffset > rStartOffset) || (rEndOffset > oEndOffset))) {
                            break;
                        }
                        iRetainViewOldIndex1 = i0;
                    }
                    y = capturedView.getView(iRetainViewOldIndex1).getY();
                }
                if (!Float.isNaN(wrappingHeight)) {
                    // Remaining height is reduced by that absolute y. For example, 700 available
                    // with layout restarting at y 200 leaves 500.
                    wrappingHeight -= y;
                }
                int oldChildrenLeftCount = capturedView.getViewCount() - iRetainViewChildCount1; 
                if (oldChildrenLeftCount > 0) {
                	
                	tmpCache = new AbstractView[oldChildrenLeftCount];
                    System.arraycopy(capturedView.mChildren, iRetainViewChildCount1, tmpCache, 0, oldChildrenLeftCount);
                   
                    // only the views in front of the first table are reused
                    for (int ind = 0; ind < tmpCache.length; ind++) {
                        if (tmpCache[ind] instanceof TableView) {
                        	if (ind > 0) {
	                            AbstractView[] tts = new AbstractView[ind];
	                            System.arraycopy(tmpCache, 0, tts, 0, ind);
	                            rEndOffset = Math.max(rEndOffset, tts[0].getStartOffset());
	                            tmpCache = tts;
	                            break;
                        	}
                        	tmpCache = null;
                            break;
                        }
                    }
                }
                // Restarting at the first child empties the column and lays out from startOffset.
                if (iRetainViewOldIndex1 <= 0) {
                    mN = 0;
                    mChildren = new AbstractView[1];
                    offset = startOffset;
                } else if (iRetainViewOldIndex1 > 0) {
                	// The array holds children up to the restart index, but mN counts only those
                	// before it, so the child at the restart index is laid out again. Layout
                	// resumes at the end of the last counted child.
                	AbstractView[] retainedViews = new AbstractView[iRetainViewOldIndex1 + 1];
                    for (int j = 0; j < retainedViews.length; j++) {
                    	retainedViews[j] = capturedView.mChildren[j];
                    	if (retainedViews[j] instanceof LineView) {
                    		LineView lv = (LineView) retainedViews[j];
                    		lv.resetBulletCacheIfNecessary();
                    	}
                    }
                    offset = retainedViews[iRetainViewOldIndex1 - 1].getEndOffset();
                    mChildren = retainedViews;
                    mN = iRetainViewOldIndex1;
                    // If the retained children already reach the column element's end, nothing is
                    // laid out. The result is 2 when that is also the end of the content root and
                    // 0 otherwise.
                    if (offset == parentElement.getEndOffset()) {
                        if (parentElement.getStory().getContentRootElement().getEndOffset() == offset) {
                            return 2;
                        }
                        return 0;
                    }
                } else {
                    offset = startOffset;
                }
            } else {
            	tmpCache = null;
                offset = startOffset;
            }
        } else {
        	// With a floating-object wrapping area or no found view, every child is dropped and
        	// nothing is reused.
        	mN = 0;
        	mChildren = new AbstractView[1];
        	tmpCache = null;
        	offset = startOffset;
        }

        int result;
        // continue the row of the table divided on the previous page
    	if (getViewCount() == 0 && getElement().getStory().id == getDocument().getMainStory()) {
    		TableView dividedTableView = ViewUtils.getPrevPageLastTableView(this.getParent());
    		if (dividedTableView != null) {	
    			
    			// Offset first moves to the end of the previous page's table, then to the end of
    			// the loaded row when a row was added.
    			offset = dividedTableView.getEndOffset();
	            result = loadDividedRow(dividedTableView, startOffset, wrappingHeight, simulationMode);
	            if (result != -1) {
            		if (result == 1) {
                		return result;
                	} else {
                		AbstractView lastChild = getView(getViewCount() - 1);
                        
                        float h = lastChild.getHeight();
                        y += h;
                        wrappingHeight -= h;
                        
                        offset = lastChild.getEndOffset();
                	}
            	}
    		}
    	}

        Story.Element element;
        // New layout runs only while the offset is not past rEndOffset; otherwise control goes
        // straight to the cached views.
        if (offset <= rEndOffset) {
	        int elementCount = parentElement.getElementCount();
	        int elementIndex = parentElement.getElementIndex(offset);
	        result = 0;
	        element = null;
	
	        layout:
	        for (; elementIndex < elementCount; elementIndex++) {
	
	            element = parentElement.getElement(elementIndex);
	
	            if (element.tag == XML.Tag.w_p) {
	                result = loadParagraph(element, offset, 0.0F, y, wrappingWidth, wrappingHeight, simulationMode);
	
	            } else if (element.tag == XML.Tag.w_tbl) {
	                // Inside a table element, with a first child present, layout continues in that
	                // first child cast to TableView instead of starting a new table.
	                if (getView(0) != null && offset > element.getStartOffset() && offset < element.getEndOffset()) {
	                    result = ((TableView) getView(0)).loadChildren(offset, wrappingWidth, wrappingHeight, simulationMode);
	
	                } else {
	                    TableView child = new TableView(this, element);
	                    child.setY(y);
	                    result = child.loadChildren(offset, wrappingWidth, wrappingHeight, simulationMode);
	                    if (child.getViewCount() > 0) {
	                        add(child);
	                    }
	                }
	            }
	            if (docView.isInterruped()) {
	            	// interrupted
	            	break;
	            }
	
	            if (!simulationMode) {
	                switch (result) {
	                    case 1:
	                    case 4:
	                    case 5:
	                    case 6:
	                    case 7:
	                    case 8: {
	                        // mN - 1 is clamped to 0 so an empty column reads slot 0, which may be
	                        // null.
	                        AbstractView lastChild = mChildren[Math.max(0, mN - 1)];
	                        if (lastChild != null) {
	                            offset = lastChild.getEndOffset();
	                            if (result != 1 && !Float.isNaN(wrappingHeight)) {
	                                float lastY = lastChild.getY();
	                                // For codes other than 1, the column height shrinks to the
	                                // bottom of the last child measured from startY, unless the
	                                // height is unbounded.
	                                this.mWrappingHeight = lastChild.getHeight() + lastY - startY;
	                            }
	                        }
	                        break layout;
	                    }
	
	                    default:
	                        break;
	                }
	            }
	
	            AbstractView lastChild = mChildren[Math.max(0, mN - 1)];
	            // With no child at all there is nothing to measure from, so the current code is
	            // returned.
	            if (lastChild == null) {
	                return result;
	            }
	            y = lastChild.getY() + lastChild.getHeight();
	            offset = lastChild.getEndOffset();
	            if (!Float.isNaN(wrappingHeight)) {
	                if (simulationMode) {
	                    // Simulation mode adds the bottom y to mWrappingHeight; otherwise
	                    // remaining height is recomputed from it.
	                    this.mWrappingHeight += y;
	                } else {
	                    wrappingHeight = this.mWrappingHeight - y;
	                }
	            }
	            // Reaching the story length ends with 2 unless the code is 4, which is returned as
	            // is.
	            if (result != 4 && offset >= documentLength) {
	                return 2;
	            }
	            if (result == 4) {
	                return result;
	            }
	            // Layout stops once the reformat range is covered, or after one element when
	            // bReadyToDivideFirstView is set. The next sibling element is kept for matching
	            // against cached views below.
	            if (offset >= rEndOffset || bReadyToDivideFirstView) {
	            	element = parentElement.getElement(elementIndex + 1);
	                break;
	            }
	        }
        } else {
        	result = 0;
        	element = null;
        }
        
        if (tmpCache != null) {     
        	// find the cached view that continues at the current offset
        	int offsetIndex = 0;
            // Cached views are dropped until one starts at the current offset and belongs to the
            // element kept above. If none matches, the index becomes -1 and nothing is reused.
            while (true) {
            	if (offsetIndex >= tmpCache.length) {
            		offsetIndex = -1;
            		break;
            	}
            	if (docView.isInterruped()) {
                	// interrupted
                	return result;
            	}
                if (offset == tmpCache[offsetIndex].getStartOffset()) {
                    if (element == tmpCache[offsetIndex].getElement()) {
                        break;
                    }
                    tmpCache[offsetIndex] = null;
                } else {
                	tmpCache[offsetIndex] = null;
                }
                offsetIndex++;
            }
            if (offsetIndex != -1) {
            	if (bReadyToDivideFirstView) {
            		AbstractView firstCachedView = tmpCache[offsetIndex];
            		if (firstCachedView != null) {
            			AbstractView lastChild = getView(getViewCount() - 1);
            			float lastY = lastChild.getY();
            			// On this path, cached views are reused only if the last child's bottom
            			// equals the first cached view's y, so the stack lines up without
            			// shifting.
            			if (lastChild.getHeight() + lastY == firstCachedView.getY()) {
            				int cacheIndex = offsetIndex;
            				reuse:
            				while (true) {
            					if (offsetIndex >= tmpCache.length) {
            						offsetIndex = cacheIndex;
            						break;
            					}
            					if (docView.isInterruped()) {
            						return result;
            					}
            					AbstractView rChildView = tmpCache[cacheIndex];
            					if (rChildView != null) {
            						tmpCache[offsetIndex] = null;
            						// A cached view with no first child ends the method with 3.
            						if (rChildView.getView(0) == null) {
            							return 3;
            						}
            						// A cached view whose width differs from its first child's
            						// width cannot be reused. The cache is dropped and the rest is
            						// laid out through fillColumnView.
            						if (rChildView.getWidth() != rChildView.getView(0).getWidth()) {
            							clearTempCache(tmpCache);
            							return fillColumnView(offset, wrappingWidth, wrappingHeight, y, startY, simulationMode);
            						}
            						float h = rChildView.getHeight();
            						// A NaN height counts as unlimited here, so every matching
            						// view fits.
            						if (Float.isNaN(wrappingHeight) || wrappingHeight >= h) {
            							rChildView.setY(y);
            							add(rChildView);
            							y += h;
            							if (!Float.isNaN(wrappingHeight)) {
            								wrappingHeight -= h;
            							}
            							offset = rChildView.getEndOffset();
            							// Reused views are re-parented to this column before
            							// floating objects are adjusted.
            							rChildView.mParent = this;
            							// Adjusting floating objects returns the code that
            							// continues, so it can change the result.
            							result = LineFormatHelper.get().adjustFloatingObjectViewPosition(this, rChildView, result);
            							if (rChildView instanceof LineView) {
            								LineView lineView = (LineView) rChildView;
            								lineView.resetBulletCacheIfNecessary();
            								int lineBreakType = lineView.getLineBreakType();
            								switch (lineBreakType) {
            								case -1:
            								case 4:
            								case 5:
            									break;
            								default:
            									switch (lineBreakType) {
            									case 6:
            										result = 8;
            										break;
            									case 7:
            										result = 6;
            										break;
            									case 8:
            										result = 5;
            										break;
            									default:
            										break;
            									}
            									if (!Float.isNaN(wrappingHeight)) {
            										this.mWrappingHeight = y;
            									}
            									cacheIndex++;
            									offsetIndex = cacheIndex;
            									break reuse;
            								}
            							}
            						}
            						cacheIndex++;
            					}
            					offsetIndex++;
            				}
            			}
            		}
            	}
            	// General reuse of the remaining cached views runs only while the result is still
            	// 0.
            	if (result == 0) {
            		int cacheIndex = offsetIndex;
            		reuse:
            		while (true) {
            			if (offsetIndex >= tmpCache.length) {
            				offsetIndex = cacheIndex;
            				break;
            			}
            			if (docView.isInterruped()) {
            				return result;
            			}
            			AbstractView rChildView = tmpCache[cacheIndex];
            			if (rChildView != null) {
            				float h = rChildView.getHeight();
            				tmpCache[cacheIndex] = null;
            				// A view taller than the remaining height ends reuse with code 1 and
            				// is not added.
            				if (!Float.isNaN(wrappingHeight) && !(wrappingHeight >= h)) {
            					result = 1;
            					offsetIndex = cacheIndex;
            					break;
            				}
            				// Cached views without a first child are closed and skipped.
            				if (rChildView.getView(0) == null) {
            					rChildView.close();
            					cacheIndex++;
            				} else {
            					boolean widthChanged = rChildView.getWidth() != rChildView.getView(0).getWidth();
            					// Reuse also stops when the view's old parent width differs from
            					// the new wrapping width. In that case the cache is dropped and
            					// layout continues through fillColumnView.
            					boolean parentWidthChanged = rChildView.getParent().getWidth() != wrappingWidth;
            					if (widthChanged || parentWidthChanged) {
            						clearTempCache(tmpCache);
            						return fillColumnView(offset, wrappingWidth, wrappingHeight, y, startY, simulationMode);
            					}
            					rChildView.setY(y);
            					add(rChildView);
            					y += h;
            					if (!Float.isNaN(wrappingHeight)) {
            						wrappingHeight -= h;
            					}
            					offset = rChildView.getEndOffset();
            					rChildView.mParent = this;
            					// On this path the result keeps its value after the floating
            					// object adjustment.
            					LineFormatHelper.get().adjustFloatingObjectViewPosition(this, rChildView, result);
            					if (rChildView instanceof LineView) {
            						LineView lineView = (LineView) rChildView;
            						lineView.resetBulletCacheIfNecessary();
            						int lineBreakType = lineView.getLineBreakType();
            						// Break types are mapped to result codes as in reloadChildren,
            						// and the column height is set to the current y.
            						switch (lineBreakType) {
            						case -1:
            						case 4:
            						case 5:
            							break;
            						default:
            							switch (lineBreakType) {
            							case 6:
            								result = 8;
            								break;
            							case 7:
            								result = 6;
            								break;
            							case 8:
            								result = 5;
            								break;
            							default:
            								break;
            							}
            							if (!Float.isNaN(wrappingHeight)) {
            								this.mWrappingHeight = y;
            							}
            							offsetIndex = cacheIndex + 1;
            							break reuse;
            						}
            					}
            					cacheIndex++;
            				}
            			}
            			offsetIndex++;
            		}
            	}
            	// the rest of the cache cannot be reused here
            	if (offsetIndex < tmpCache.length - 1) {
            		for (; offsetIndex < tmpCache.length; offsetIndex++) {
            			if (docView.isInterruped()) {
            				return result;
            			}
            			AbstractView rChildView = tmpCache[offsetIndex];
            			if (rChildView != null) {
            				ReformattingHelper.add(rChildView);
            				tmpCache[offsetIndex] = null;
            			}
            		}
            	}
            	// When every cached view was placed and the last child ends at the document
            	// length, the column height becomes that child's bottom and the result is 2. Codes
            	// 5 to 8 are returned as they stand.
            	if (offsetIndex == tmpCache.length) {
            		AbstractView lastChild = getView(getViewCount() - 1);
            		if (getView(getViewCount() - 1).getEndOffset() == documentLength) {
            			if (!Float.isNaN(wrappingHeight)) {
            				float lastY = lastChild.getY();
            				this.mWrappingHeight = lastChild.getHeight() + lastY;
            			}
            			return 2;
            		}
            		switch (result) {
            		case 5:
            		case 6:
            		case 7:
            		case 8:
            			return result;
            		default:
            			break;
            		}
            	}
            }
            // A column reaching the document length finishes with 2.
            if (getEndOffset() >= documentLength) {
                result = 2;
            }
        }
        
        if (result == 0) {
            // A result still 0 means space and content remain, so normal layout continues from the
            // offset, with the column's own y as the base for used height.
            result = fillColumnView(offset, wrappingWidth, wrappingHeight, y, getY(), simulationMode);
        }
        
        if (tmpCache != null) {        	
            clearTempCache(tmpCache);
        }
		return result;
    }

    /**
     * Builds a new TableView with one row continuing the last row of the previous page's table,
     * and adds it to this column. It returns -1 when no divided row applies, 1 when a continued
     * cell did not fit, and 0 otherwise.
     */
    private int loadDividedRow(TableView tableView, int startOffset, float wrappingHeight, boolean simulationMode) {
    	
    	int mode;
    	// Starting past the old table's end means its row is not continued here.
    	if (startOffset > tableView.getEndOffset()) {
    		mode = -1;
    	} else {
        	TableRowView lastRow = (TableRowView) tableView.getView(tableView.getViewCount() - 1);
            
            int lastRowViewCount = lastRow.getViewCount();
            int incompleteCellViewCount = (tableView.mIncompleteCells == null) ? 0 : tableView.mIncompleteCells.size();
            
            // When the count of incomplete cells equals the count of cells in the last row, that
            // whole row is marked as the incomplete row.
            if (incompleteCellViewCount == lastRowViewCount) {
            	tableView.setIncompleteTableRowView(lastRow);
            }
            TableRowView dividedTableRowView = tableView.mDividedTableRowView;
            if (dividedTableRowView == null) {
            	mode = -1;
    		} else {
                float rowHeight = 0;
    			Story.Element rowElement = dividedTableRowView.getElement();
                Story.Element table = rowElement.parent;
            	TableView newTableView = new TableView(this, table);
            	// Width and x are copied so that the continued table lines up with the one on the
            	// previous page.
            	newTableView.mWidth = tableView.getWidth();
            	newTableView.setX(tableView.getX());

            	TableRowView newTableRowView = new TableRowView(newTableView, rowElement);
            	newTableRowView.mRestartCellCount = dividedTableRowView.mRestartCellCount;
            	newTableRowView.mContinueCellCount = dividedTableRowView.mContinueCellCount;
            	newTableRowView.mWidth = dividedTableRowView.getWidth();
            	
    	        // The row's last child element is not treated as a cell.
    	        int chCount = rowElement.getElementCount() - 1;
    			mode = 0;
    	        for (int i = 0; i < chCount; i++) {
    	            Story.Element cellEl = rowElement.getElement(i);
    	            TableCellProperties.Vmerge cellVmerge = TableCellPropertiesResolver.getVmerge(cellEl);
    	            // For a vertically merged continuation cell, the incomplete cell from the
    	            // previous page is continued from its end offset. If there is none, the rows
    	            // are searched backward for a restart cell in the same position, and an empty
    	            // copy of it is added.
    	            if (cellVmerge == TableCellProperties.Vmerge.Continue) {
    	            	for (int j = tableView.getViewCount() - 1; j >= 0; j--) {
    	            		TableCellView newCellView = tableView.getIncompleteCellView(i);
            	        	if (newCellView != null) {
                        		TableCellView destCellView = new TableCellView(newTableRowView, newCellView.getElement(), newCellView.mWrappingWidth);
                        		destCellView.setX(TableUtilities.getCellX(destCellView.getElement()));
                        		int result2 = destCellView.loadChildren(newCellView.getEndOffset(), newCellView.mWrappingWidth, wrappingHeight, simulationMode);
                        		// Code 1 from a continued cell marks the row as not fitting. If
                        		// the cell got content, it is stored as incomplete on the new
                        		// table for the next page.
                        		if (result2 == 1) {
                        			if (destCellView.getViewCount() > 0) {
	            					destCellView.complete(false);
	            					// the continued cell is divided again on this page
    								newTableView.putIncompleteCellView(i, destCellView);
                        			}
                        			mode = result2;
                        		}
                        		// The previous page's cell is marked complete with true before the
                        		// copy joins the new row.
                        		newCellView.complete(true);
                                newTableRowView.add(destCellView);
                                
                                // Row height is the sum of cell heights if Axis.leftToRight
                                // reports vertical; otherwise it is the tallest cell.
                                if (Axis.leftToRight.isVertical()) {
                                	rowHeight = rowHeight + destCellView.getHeight();
                                } else {
                                	rowHeight = Math.max(rowHeight, destCellView.getHeight());
    	            	    } 
                        		break;
        	            	}
    	                	AbstractView sameRowCellView = tableView.getView(j).getView(i);
	                		if (sameRowCellView != null && TableCellPropertiesResolver.getVmerge(sameRowCellView.getElement())
	                				== TableCellProperties.Vmerge.Restart) {
            					TableCellView destCellView2 = new TableCellView(newTableRowView, 
            							sameRowCellView.getElement(), 
            							sameRowCellView.getWrappingWidth());
            				
            					destCellView2.setX(sameRowCellView.getX());
            					newTableRowView.add(destCellView2);
            		                            
            					if (Axis.leftToRight.isVertical()) {
            						rowHeight = rowHeight + destCellView2.getHeight();
            					} else {
            						rowHeight = Math.max(rowHeight, destCellView2.getHeight());
            					}
            					break;
	                		}
            	        }
            	   } else {
        		        // copy the cell of the divided row
        	        	for (int j = dividedTableRowView.getViewCount() - 1; j >= 0; j--) {
        	        		// Other cells are matched to the divided row by element. Loading
        	        		// resumes where the old cell ended only if that cell did not reach its
        	        		// element's end; otherwise an empty copy is added.
        	        		if (dividedTableRowView.getView(j).getElement() == cellEl) {
                    	
        	        			AbstractView sameRowCellView = dividedTableRowView.getView(j);
                    		
           	        			TableCellView destCell2 = new TableCellView(newTableRowView, sameRowCellView.getElement(), sameRowCellView.getWrappingWidth());
                        				
           	        					destCell2.setX(sameRowCellView.getX());
           	        					if (sameRowCellView.getEndOffset() < sameRowCellView.getElement().getEndOffset()) {
		        		                	int result2 = destCell2.loadChildren(sameRowCellView.getEndOffset(), sameRowCellView.getWrappingWidth(), wrappingHeight, simulationMode);
				                			if (result2 == 1) {
				                				mode = result2;
				                			}
				                		}
           	        					newTableRowView.add(destCell2);
           	                            
           	        					if (Axis.leftToRight.isVertical()) {
           	        						rowHeight = rowHeight + destCell2.getHeight();
           	            			} else {
           	            				rowHeight = Math.max(rowHeight, destCell2.getHeight());
           	        					}
           	        					break;
        	        		}
        		        }
            	    }
    	        }
        		// Every cell gets the row height as a fixed wrapping height, so cells of heights
        		// 40 and 60 both become 60.
        		chCount = newTableRowView.getViewCount();
        		for (int i = 0; i < chCount; i++) {
        	    	TableCellView destTableCellView = (TableCellView) newTableRowView.getView(i);
        	    	// fixed size(equal height)
        	    	destTableCellView.mWrappingHeight = rowHeight;
        	    }
        	    TableCellView lastTableCellView = (TableCellView) newTableRowView.getView(chCount - 1);
        	    // Only the last cell of the new row gets a right border.
        	    lastTableCellView.setRightBorder(true);
    
        	    newTableRowView.mHeight = rowHeight;
        	    newTableView.add(newTableRowView);
        	    // Bottom border is set on the new table.
        	    newTableView.setBottomBorder();
        	    add(newTableView);
        	    // Code 1 marks the new row incomplete so that the next page continues it.
        	    if (mode == 1) {
                    newTableView.setIncompleteTableRowView(newTableRowView);
        	    }
    		}
    	}
        return mode;
    }

	protected final int loadParagraph(Story.Element paragraph, int startOffset, float x, float y, float wrappingWidth,
            float wrappingHeight, boolean simulationMode) {
        // Loads line after line from startOffset until the paragraph end, a non-zero code, or
        // height running out. A line that makes the remaining height negative stays added and
        // gives code 1: with 50 left, a 60-high line leaves -10 and returns 1.
        int result = 0;
        int endOffset = paragraph.getEndOffset();

        DocumentView docView = mRootView.getDocumentView();
		LineFormatHelper lp = LineFormatHelper.get();
		float lineY = y;
        try {
            do {
                // lineY advances line by line, while y stays at the starting y passed by the
                // caller.
                result = lp.loadLineView(this, paragraph, startOffset, wrappingWidth, wrappingHeight, x, lineY, y, simulationMode);
                if (docView.isInterruped()) {
                	// interrupted
                	return 3;
                }
                if (result != 0) {
                    break;
                }
                AbstractView lastView = getView(getViewCount() - 1);
                if (!Float.isNaN(wrappingHeight)) {
                    wrappingHeight -= lastView.getHeight();
                    if (wrappingHeight < 0) {
                        result = 1;
                        break;
                    }
                }
                lineY = lastView.getY() + lastView.getHeight();
                startOffset = lastView.getEndOffset();

            } while (startOffset < endOffset);
        } catch (BadLocationException ex) {
            // Bad offsets are logged and reported as 0, so callers carry on from the last line
            // added.
            TFLog.error(TFLog.Category.WRITE, ex.getMessage(), ex);
            result = 0;
        }
        return result;
    }
	
	static private void clearTempCache(AbstractView[] tmpCache) {
        // Only nulls the slots; the array itself is not shrunk.
        if (tmpCache != null) {
            for(int i=0; i<tmpCache.length; i++) {
                tmpCache[i] = null;
            }
        }
    }
	public final FloatingObjectWrappingArea getFloatingObjectWrappingArea() {
		// Asks the floating container for its wrapping area with the false argument.
		return getFloatingObjectContainer().getFloatingObjectWrappingArea(false);
	}
	
	public final IFloatingContainerView getFloatingObjectContainer() {
		// Resolved once and cached. If this view implements the interface, it is returned directly
		// without caching. With no such ancestor, null is returned and the search repeats on each
		// call.
		if (mFloatingObjectContainer == null) {
			if (this instanceof IFloatingContainerView) {
				return (IFloatingContainerView) this;
			}
			AbstractView parent = getParent();
			while (parent != null) {
				if (parent instanceof IFloatingContainerView) {
					mFloatingObjectContainer = (IFloatingContainerView) parent;
					break;
				}
				parent = parent.getParent();
			}
		}
		return mFloatingObjectContainer;
	}
	
	final ArrayList<FloatingObjectView> getTmpFOs() {
		// Returns the list as stored, possibly null.
		return mTempFOViews;
	}
	
	final void setTmpFOs(ArrayList<FloatingObjectView> tmpFOs) {
		mTempFOViews = tmpFOs;
	}

}
