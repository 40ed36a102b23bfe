/*
 * Lays out and paints one table cell as a top-to-bottom column of paragraph and nested-table
 * views. loadChildren walks the cell element's children from a start offset, stacking views below
 * the row's top margin. It may reload once with a refreshed floating-shape wrapping area, then
 * sets mWrappingHeight from the content, the row height rule, the shapes and the page's available
 * height. Floating shapes registered through addFloatingObjectView go into a behind-text list or a
 * front list. Those lists drive the wrapping area, hit-testing in viewToModel, and painting, which
 * draws behind shapes, then shade and borders, then clipped content, then front shapes.
 */
package com.tf.write.view;

import com.tf.base.TFLog;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TablePropertiesResolver;
import com.tf.write.model.properties.TableRowPropertiesResolver;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.Shade;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

/**
 * Implements IFloatingContainerView, so floating shapes anchored inside the cell are registered,
 * looked up, wrapped around and painted by this view.
 */
public class TableCellView extends ColumnView implements IFloatingContainerView {

    // shared painting resources for the cell borders
    private static Stroke mCellBorderStroke;
    /**
     * Static and created lazily in paint from the root view's renderer factory, so every cell
     * shares one attribute object; paint therefore saves and restores its color and stroke around
     * the border drawing.
     */
    private static Attr mCellPaintAttr;

    /**
     * Starts true and changes only through complete(); isComplete reports it.
     */
    private boolean mIsComplete = true;
    
    /**
     * Resolved once in the constructor; when null, paint fills no shade.
     */
    private Shade mShade;

    /**
     * The left and top edges are always drawn; the right and bottom edges are drawn only when
     * these flags are set.
     */
    private boolean mRightBorder;
    private boolean mBottomBorder;

    //////////////////////////
    // Shape Renderer components
    //////////////////////////
    private ArrayList<FloatingObjectView> mFloatingObjectViewList;
    /**
     * The behind list holds shapes whose shape type is 3 and the other list holds all remaining
     * shapes. Both stay null until the first shape of their kind is added.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectBehindViewList;
    /**
     * Cache filled by updateFloatingObjectWrappingArea; getFloatingObjectWrappingArea(false)
     * returns it while it is non-null.
     */
    private FloatingObjectWrappingArea mFloatingObjectWrappingArea;

    // The largest bottom of the floating shapes that need layout reformatting.
    private float mMaxShapeHeight;

    /**
     * @param parent
     * @param element
     * @param wrappingWidth
     */
    public TableCellView(AbstractView parent, Story.Element element, float wrappingWidth) {
        super(parent, element);

        // The width given by the caller is stored directly in the inherited field, before any
        // margins are subtracted.
        mWrappingWidth = wrappingWidth;
        mShade = TableCellPropertiesResolver.getShade(element);
    }

    @Override
    public final AbstractCompositeView.Axis getAxis() {
        return AbstractCompositeView.Axis.topToBottom;
    }

    /**
     * Returns the wrapping width without the left and right cell margins of the row.
     * @return
     */
    final float getContentWrappingWidth() {
        float wrappingWidth = super.getWrappingWidth(); 
        // The parent must be a TableRowView or the cast throws. If the row has no margins, the
        // full width is returned.
        Margins margins = ((TableRowView) this.getParent()).getCellMarginsOfVertical();
        
        if (margins != null) {
            // Example: a wrapping width of 3000 with left and right margins of 100 each gives
            // 2800.
            wrappingWidth -= margins.getLeft() + margins.getRight();
        }
        
        return wrappingWidth;
    }
    
    
    @Override
    public final Story.Element getSectionElement() {

        Story.Element mainStory = getElement();

        int mainStoryID = getDocument().getMainStory();

        Story.Element sectionElement = null;

        // When the cell belongs to the main story, its own start offset locates the section.
        // Otherwise the cell's offsets do not index the main story, so the main story is queried
        // at the start offset of the enclosing page view's element.
        if (mainStoryID == mainStory.story.id) {
            sectionElement = mainStory.story.getSectionElement(mainStory.getStartOffset());
        } else {
            Story mainStoryObj = getDocument().getStory(mainStoryID);
            AbstractView pageView = ViewUtils.getPageView(this);
            int pageStartOffset = pageView.getElement().getStartOffset();
            sectionElement = mainStoryObj.getSectionElement(pageStartOffset);
        }

        return sectionElement;
    }

    @Override
    public final int loadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean isFirstPage) {
        // Returns 0 when every child loaded, 3 when the document view reports an interruption, 2
        // when a body cell reaches the end of its story after a reload, or the first other
        // non-zero state a child returned.
        int loadState = 0;
        Margins tableMargins = ((TableRowView) getParent()).getCellMarginsOfVertical();
        Margins cellMargins = TableCellPropertiesResolver.getMargins(getElement());
        
        // Only the left and right margins come from the cell itself; the top margin comes from the
        // row's vertical cell margins, which must be non-null because tableMargins.getTop() is
        // called unguarded.
        Margins cellDefaultMargins = new Margins();
        
        if (cellMargins != null) {
            cellDefaultMargins.setLeft(cellMargins.getLeft());
            cellDefaultMargins.setRight(cellMargins.getRight());
        } 

        // A zero left margin, whether unset or explicit, is replaced by 2 pixels converted to
        // twips and rounded.
        if (cellDefaultMargins.getLeft() == 0) {
            cellDefaultMargins.setLeft(Math.round(Converter.pixel2twip(2)));
        }
        
        int cellLeftMargin = cellDefaultMargins.getLeft();
        int cellTopMargin = tableMargins.getTop();
        // Example: wrappingWidth 3000, left 30 and right 100 give availableWidth 2870;
        // wrappingHeight 1000 with a top margin of 50 gives maxContentHeight 950, and the first
        // child starts at y 50.
        float availableWidth = wrappingWidth - (cellLeftMargin + cellDefaultMargins.getRight());
        float maxContentHeight = wrappingHeight - cellTopMargin;
        float availableHeight = maxContentHeight;
        // y position of the next child
        float childY = cellTopMargin;

        DocumentView documentView = mRootView.getDocumentView();
              
        /////////////////////////////////////////////////////////////////
        // load children
        /////////////////////////////////////////////////////////////////
                       
        Story.Element parentTableElement = getElement();
        
        int parentTableElementCount = parentTableElement.getElementCount();
        // Index of the child containing startOffset, so loading can resume in the middle of a
        // cell; it is kept unchanged so a reload can return to it.
        int firstChildIndex = parentTableElement.getElementIndex(startOffset);
        int startChildIndex = firstChildIndex;
        AbstractView currentChildView;
        Story.Element currentChildElement;
        int currentChildStartOffset;
        XML currentChildTag;
        
        /////////////////////////////////////////////////////////////////
        
        int restartCount = 0; // for operation Resume
        for (; startChildIndex < parentTableElementCount; ++startChildIndex) {
            currentChildElement = parentTableElement.getElement(startChildIndex);
            currentChildStartOffset = currentChildElement.getStartOffset();

            // for operation Resume
            currentChildStartOffset = Math.max(startOffset, currentChildStartOffset);
           
            currentChildTag = currentChildElement.tag; 
            if (currentChildTag == XML.Tag.w_p) {
                // The paragraph is placed at the left margin and the current childY, with the
                // space that is still free.
                loadState = loadParagraph(currentChildElement, currentChildStartOffset, cellLeftMargin, childY, availableWidth, availableHeight, isFirstPage);
            }
            else if (currentChildTag == XML.Tag.w_tbl) {
                TableView table = new TableView(this, currentChildElement);
                // The nested table gets the remaining width and height, and it is added to the
                // cell only if it produced at least one view.
                loadState = table.loadChildren(currentChildStartOffset, availableWidth, availableHeight, isFirstPage);

                int childViewCount = table.getViewCount();
                if (childViewCount > 0) {
                    // -- positioning
                    int positioningPropID = TablePropertiesResolver.getTablePositioningProperties(currentChildElement);
                    
                    // -1 means the table has no positioning properties, and the else branch places
                    // it in the normal flow at the left margin and childY.
                    if (positioningPropID != -1) {
                        TablePositioningProperties positionProps = getDocument().getPropertiesPool()
                                .getTablePositioningProperties(positioningPropID);
                        
                        // Target size for positioning width.
                        float tableParentWidth = getWidth();
                        
                        // Target position for x policy
                        int target = positionProps.getHAnchorValue(true);
                        
                        int marginLeft;
                        int marginRight;
                        
                        if (cellDefaultMargins != null) {
                            marginLeft = cellDefaultMargins.getLeft();
                            marginRight = cellDefaultMargins.getRight();
                        } else {
                            marginLeft = 0;
                            marginRight = 0;
                        }
                        
                        // For these anchors the width excludes the cell margins.
                        if (target == 0 || target == 2) {
                            tableParentWidth = getWidth() - marginLeft - marginRight;
                        } else {
                            marginLeft = 0;
                        }
                        
                        float tableWidthInPixedl = table.getWidth();
                        float x = 0;
                        int absoluteX = positionProps.getTblpXSpec(true);

                        // Example with reference width 3000, table width 1000 and marginLeft 100:
                        // spec 1 gives (3000 - 1000 + 105) / 2 + 100 = 1152.5, spec 2 gives 3000 +
                        // 100 - 1000 + 105 = 2205, and specs -1 and 0 give 100.
                        switch (absoluteX) {
                        case -1:
                        case 0:
                            x = marginLeft;
                            break;
                        case 1:
                            x = (tableParentWidth - tableWidthInPixedl + 105f) / 2f + marginLeft;
                            break;
                        case 2:
                            x = tableParentWidth + marginLeft - tableWidthInPixedl + 105f;
                            break;
                        default:
                            // An unrecognised horizontal spec is logged and falls back to the left
                            // margin.
                            TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                            x = marginLeft;
                        }

                        
                        // Target y position for y policy
                        target = positionProps.getVAnchorValue(true);
                        float dy = positionProps.getTblpYSpec(true);                       
                        float y = 0;
                        int marginTop = 0;

                        if (tableMargins != null) {
                            marginTop = tableMargins.getTop();
                        }
                        
                        // Vertical anchors 0 and 2 offset from the top margin, anchor 1 offsets
                        // from the current flow position childY, and anchor 3 uses the raw offset;
                        // any other anchor puts the table at y 0.
                        switch (target) {
                        case 0:
                        case 2:
                            y = dy + marginTop;
                            break;
                        case 1:
                            y = dy + childY;
                            break;
                        case 3:
                            y = dy;
                            break;
                        default:
                            TFLog.debug(TFLog.Category.WRITE, new Throwable().getMessage());
                            y = 0;
                            break;
                        }
                        
                        table.setX(x);
                        table.setY(y);
                    } else {
                        table.setX(cellLeftMargin);
                        table.setY(childY);
                    }
                    
                    // A positioned table is still added as an ordinary child, so its bottom edge
                    // determines where the next child starts.
                    add(table);
                }
                
            }
             
            ////////////////////////////////////////////
            // interrupted 
            ////////////////////////////////////////////
            
            if (documentView.isInterruped() == true) {
                // On interruption, the views loaded so far are kept and the caller gets state 3 at
                // once, without the height calculation below.
                return 3;
            }
            
            // State 4 asks for a reload, and any other non-zero state stops the loop. The first 4
            // sets restartCount to 1 and reloads; a second 4 falls through to the body-story check
            // below.
            if (loadState != 0) {
                if (loadState != 4) {
                    break;
                }

                restartCount++;
                if (restartCount < 2) {
                    // reload the cell from its first child with the updated wrapping area
                    updateFloatingObjectWrappingArea();
                    
                    // Resetting the child count and array discards every view loaded so far.
                    // startChildIndex is set one below firstChildIndex because the loop's ++
                    // brings it back.
                    mN = 0;
                    mChildren = new AbstractView[1];
                    
                    childY = cellTopMargin;
                    startChildIndex = firstChildIndex - 1;
                    continue;
                }

                // In a body story, a second 4 becomes state 2 if the cell ends at the story's last
                // position and otherwise is cleared to 0 so loading continues. Outside a body
                // story the 4 is kept and the loop goes on.
                if (parentTableElement.story.rootElement.tag == XML.Tag.w_body) {
                    // the cell is at the end of the main body
                    if (getEndOffset() + 1 >= parentTableElement.story.getLength()) {
                        loadState = 2;
                        break;
                    }
                    loadState = 0;
                }
            }
            
            // set y position of the next child.
            currentChildView = getView(getViewCount() - 1);
            childY = currentChildView.getY() + currentChildView.getHeight();
            
            // Example: maxContentHeight 950 with childY 400 leaves 550 for the next child.
            availableHeight = maxContentHeight - childY;
        }

        float totalFloatingHeight;
        float pageAvailableHeight = ViewUtils.getPageView(this).getAvailableHeight(isFirstPage);
        Story.Element tableRowElement = getElement().parent;
        Margins margin = ((TableRowView) getParent()).getCellMarginsOfVertical();
        // The result is dereferenced below, so the row element must resolve to a non-null
        // RowHeight.
        RowHeight rowHeight = TableRowPropertiesResolver.getHeight(tableRowElement);
        
        // content height plus the vertical cell margins
        totalFloatingHeight = getContentHeight();
        
        if (margin != null) {
            // Example: content 600 plus top and bottom margins of 50 each gives 700.
            totalFloatingHeight += margin.getTop() + margin.getBottom();
        }

        int rule = rowHeight.rule;

        // The row height rule applies only when the parent view is built directly on the row
        // element.
        if (getParent().getElement() == tableRowElement) {
            switch (rule) {
            // With rule 0 and a row height of 900, the 700 from above becomes 900. With rule 1 and
            // a height of 500, it becomes exactly 500 even though the content is taller.
            case 0:
                // At least: use the larger of the content height and the row height.
                totalFloatingHeight = Math.max(totalFloatingHeight, rowHeight.height);
                break;
            case 1:
                totalFloatingHeight = rowHeight.height;
                break;
            default:
                break;
            }
            // If mMaxShapeHeight is larger than totalFloatingHeight, use it instead.
            totalFloatingHeight = Math.max(mMaxShapeHeight, totalFloatingHeight);
        }
        // The result is capped by the page's available height, so a cell never claims more than
        // one page.
        mWrappingHeight = Math.min(pageAvailableHeight, totalFloatingHeight);
        
        if (!(mFloatingObjectViewList == null)) {
            // Both lists are reordered by FormattingUtils after loading; viewToModel and paint
            // then walk them in that order.
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectViewList, getDocument());
        }
        
        if (!(mFloatingObjectBehindViewList == null)) {
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectBehindViewList, getDocument());
        }
        
        return loadState;
    }

    /**
     * Hit-tests the front floating objects, then the content, then the floating objects behind text.
     */
    @Override
    public final Range viewToModel(float x, float y, float maxX, float maxY) {
        // Each shape's box is built in zoomed coordinates from this cell's offset and scroll plus
        // the shape's own offset and scroll, and the point (maxX, maxY) is tested against that
        // box, including its top and left edges but not its bottom and right. The loop does not
        // stop at a hit, so the last matching shape in list order supplies the range.
        Range range = null;
        
        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView floatingView : mFloatingObjectViewList) {
                if (floatingView != null) {
                    float viewX = this.getZoomedX() + this.getScrollX();
                    float viewY = this.getZoomedY();
                    
                    viewX += floatingView.getZoomedX() + x + floatingView.getScrollX();
                    viewY += floatingView.getZoomedY() + y;
                    
                    float viewWidth = floatingView.getZoomedWidth();
                    float viewHeight = floatingView.getZoomedHeight();
                    
                    if (AbstractCompositeView.Axis.topToBottom.isVertical()) {
                        if ((viewY <= maxY) && ((viewY + viewHeight) > maxY)) {
                            if ((viewX <= maxX) && ((viewX + viewWidth) > maxX)) {
                                range = floatingView.viewToModel(getZoomedX() + x, getZoomedY() + y, maxX, maxY);
                            }
                        }
                    }
                }
            }
        }

        // The content is consulted only when no front shape returned a range, and the behind
        // shapes only when the content also returned null.
        if (range == null) {
           range = super.viewToModel(x,y,maxX,maxY);
        }

        if (range == null && mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView floatingView : mFloatingObjectBehindViewList) {
                if (floatingView != null) {
                    float viewX = this.getZoomedX() + this.getScrollX();
                    float viewY = this.getZoomedY();
                    
                    viewX += floatingView.getZoomedX() + x + floatingView.getScrollX();
                    viewY += floatingView.getZoomedY() + y;
                    
                    float viewWidth = floatingView.getZoomedWidth();
                    float viewHeight = floatingView.getZoomedHeight();
                    
                    if (AbstractCompositeView.Axis.topToBottom.isVertical()) {
                        if ((viewY <= maxY) && ((viewY + viewHeight) > maxY)) {
                            if ((viewX <= maxX) && ((viewX + viewWidth) > maxX)) {
                                range = floatingView.viewToModel(getZoomedX() + x, getZoomedY() + y, maxX, maxY);
                            }
                        }
                    }
                }
            }
        }
        
       return range;
    }
    
    @Override
    public final void paint(Renderer renderer, Rectangle clipRect, float windowX, float windowY) {
        // Window offset and zoomed position are added in twips and only then converted to pixels
        // for the renderer.
        float x = windowX + this.getZoomedX();
        float y = windowY + this.getZoomedY();
        float w = this.getZoomedWidth();
        float h = this.getZoomedHeight();

        x = Converter.twip2pixel(x);
        y = Converter.twip2pixel(y);
        w = Converter.twip2pixel(w);
        h = Converter.twip2pixel(h);

        RootView rootView = this.mRootView;
        // When the root view will not draw heavy elements, the shade and borders are skipped;
        // content and floating shapes are still painted.
        boolean noHeavyElements = !rootView.willNotDrawHeavyElements();
        
        // In rendering mode 3, neither behind nor front floating shapes are painted.
        boolean shouldPaintAfter = !(rootView.getRendringMode() == 3);
        
        // paint the behind floating shape.
        if (shouldPaintAfter && mFloatingObjectBehindViewList != null) {
            paintFloatingObjectView(renderer, clipRect, mFloatingObjectBehindViewList, windowX, windowY);
        }
        
        if (noHeavyElements) {
            if (mShade != null) {
                ShadePainter.shade(renderer, new Rectangle(Math.round(x), Math.round(y), Math.round(w), Math.round(h)), mShade);
            }

            if (mCellPaintAttr == null) {
                mCellPaintAttr = rootView.getRendererFactory().newAttr();
            }

            if (mCellBorderStroke == null) {
                mCellBorderStroke = new Stroke();
                mCellBorderStroke.mStrokeWidth = 1;
            }

            // The attribute object is static and shared by all cells, so its color and stroke are
            // saved here and restored after the borders are drawn.
            int originalColor = mCellPaintAttr.getColor();
            Stroke originalStroke = mCellPaintAttr.getStroke();

            // Display modes 1 and 2 each use their own fixed border color, and every other mode
            // uses a third.
            int mode = rootView.getDisplayMode();
            
            if (mode == 1) {
                mCellPaintAttr.setColor(0xFF212121);
                
            } else if (mode == 2) {
                mCellPaintAttr.setColor(0xFFB8B3A2);
                
            } else {
                mCellPaintAttr.setColor(0xFF000000);
            }
            
            mCellPaintAttr.setStroke(mCellBorderStroke);
            renderer.setAttr(mCellPaintAttr);
            renderer.drawLine(x, y, x + w, y);
            renderer.drawLine(x, y, x, y + h);
            
            if (mRightBorder) {
                renderer.drawLine(x + w, y, x + w, y + h);
            }

            if (mBottomBorder) {
                renderer.drawLine(x, y + h, x + w, y + h);
            }

            // revert to original values
            mCellPaintAttr.setColor(originalColor);
            mCellPaintAttr.setStroke(originalStroke);
        }

        if (mN > 0) {
            // Children are painted only inside a clip of the cell's pixel bounds, and popClip is
            // called only when pushClip reported success, keeping the clip stack balanced.
            boolean rendered = renderer.pushClip((int) x, (int) y, (int) w, (int) h);
            if (rendered) {
               super.paint(renderer, clipRect, windowX, windowY);
               
               renderer.popClip();
            }
        }

        // paint floating objects which has the front position
        if (shouldPaintAfter && mFloatingObjectViewList != null) {
            paintFloatingObjectView(renderer, clipRect, mFloatingObjectViewList, windowX, windowY);
        }
    }
    
    /**
     * Paints the floating objects of the list that intersect the clip rectangle.
     */
    private void paintFloatingObjectView(Renderer renderer, Rectangle clipRect, ArrayList<FloatingObjectView> tmpFloatingViewList, float windowX, float windowY) {
        AbstractView floatingObjectView;
        float viewX;
        float viewY;

        // The horizontal shift includes this cell's scroll offset while the vertical shift does
        // not; both are passed to each shape as its window origin.
        float shiftX = getZoomedX() + windowX + this.getScrollX();
        float shiftY = windowY + this.getZoomedY();
        int size = tmpFloatingViewList.size();
        
        for (int i = 0; i < size ; i++) {
            floatingObjectView = tmpFloatingViewList.get(i);
            
            if (floatingObjectView != null) {
                viewX = shiftX + floatingObjectView.getZoomedX();
                viewY = shiftY + floatingObjectView.getZoomedY();
                
                float width = floatingObjectView.getZoomedWidth();
                // Width and height are raised to at least 1 so a zero-sized shape can still
                // intersect the clip and be painted.
                width = Math.max(width, 1);
                float height = floatingObjectView.getZoomedHeight();
                height = Math.max(height, 1);
                
                if (clipRect.intersects(viewX, viewY, width, height)) {
                    floatingObjectView.paint(renderer, clipRect, shiftX, shiftY);
                }
            }
        }
    }
    
    /**
     * @param bottomBorder the bottomBorder to set
     */
    public final void setBottomBorder(boolean bottomBorder) {
        this.mBottomBorder = bottomBorder;
    }
    
    /**
     * @param rightBorder the rightBorder to set
     */
    public final void setRightBorder(boolean rightBorder) {
        this.mRightBorder = true;
    }
    
    /**
     * @return the summed height of the child views
     */
    private int getContentHeight() {
        // Heights are summed without regard to the children's y positions. Because result is an
        // int, each compound addition truncates: heights 10.6 and 10.6 give 10 and then 20.
        int result = 0;
        int childCount = getViewCount();
        AbstractView currentChild = null;
        
        for (int i = 0; i < childCount; ++i) {
            currentChild = getView(i);
            if (currentChild != null) {
                result += currentChild.getHeight();
            }
        }
        
        return result;
    }

    /**
     * Returns if the cell is complete. 
     * @return
     */
    public final boolean isComplete() {
        return mIsComplete;
    }
    
    /**
     * Set the cell whether it is complete or not.
     * @param complete
     */
    public final void complete(boolean complete) {
        mIsComplete = complete;
    }

    /**
     * If the cell has no child view, the start of the cell element is returned.
     * @return the startOffset
     */
    @Override
    public final int getStartOffset() {
        int viewCnt = getViewCount();
        return (viewCnt <= 0) ? getElement().getStartOffset() : super.getStartOffset();
    }
    
    /**
     * If the cell has no child view, the end of the cell element is returned.
     * @return the endOffset
     */
    @Override
    public final int getEndOffset() {
        int viewCnt = getViewCount();
        return (viewCnt > 0) ? super.getEndOffset() : getElement().getEndOffset();
    }

    /**
     * applyVerticalAlign
     */
    public final void applyVerticalAlign() {
        int valign = TableCellPropertiesResolver.getValign(getElement());
        int childCount = getViewCount();

        // Alignment runs only when the cell has children and starts at its element's start, so a
        // cell that resumes mid-content keeps its layout.
        if (childCount <= 0 || getStartOffset() != getElement().getStartOffset()) {
            return;
        }
        
        float offsetY;
        
        switch (valign) {
        // Centering shifts every child by half of the free space below the last child. Example:
        // height 1000 and a last child ending at 600 give an offset of 200.
        case 1: {
            AbstractView lastChild = getView(childCount - 1);
            float rowHeight = getHeight();
            offsetY = rowHeight - (lastChild.getY() + lastChild.getHeight());
            offsetY *= 0.5f;
            
            for (int i = 0; i < childCount; ++i) {
                AbstractView childView = getView(i);
                
                // With a negative offset (content taller than the cell), shifting stops at the
                // first child that would rise above 0. Children before it have already moved.
                if (childView.getY() + offsetY < 0.0f) {
                    break;
                }
                
                childView.setY(childView.getY() + offsetY);
            }
            break;
        }
            
        // Bottom alignment shifts every child by the full free space with no check against 0, so
        // overflowing content moves upward.
        case 2: {
            AbstractView lastChild = getView(childCount - 1);
            float rowHeight = getHeight();
            offsetY = rowHeight - (lastChild.getY() + lastChild.getHeight());
            
            for (int i = 0; i < childCount; ++i) {
                AbstractView childView = getView(i);
                childView.setY(childView.getY() + offsetY);
            }
            break;
        }

        default:
            break;
        }
    }

    //////////////////////////
    // Shape Renderer methods
    //////////////////////////
    
    @Override
    public final boolean addFloatingObjectView(FloatingObjectView floatingView) {
        boolean isAdded;
        
        // Shape type 3 goes to the behind-text list and every other type goes to the front list.
        int wrapStyle = FormattingUtils.getShapeType(floatingView.mShape);
        
        if (wrapStyle == 3) {
            if (mFloatingObjectBehindViewList == null) {
                mFloatingObjectBehindViewList = new ArrayList<FloatingObjectView>();
            }
            
            isAdded = addFloatingObjectView(mFloatingObjectBehindViewList, floatingView);
            
        } else {
            if (mFloatingObjectViewList == null) {
                mFloatingObjectViewList = new ArrayList<FloatingObjectView>();
            }
            
            isAdded = addFloatingObjectView(mFloatingObjectViewList, floatingView);
        }
        
        return isAdded;
    }

    /**
     * Adds the view to the list; a view at the same start offset is removed first.
     * @param floatingViewList
     * @param floatingView
     * @return
     */
    private boolean addFloatingObjectView(ArrayList<FloatingObjectView> floatingViewList, FloatingObjectView floatingView) {
        // Adding an object already in the list changes nothing and returns false. A different view
        // at the same element start offset is replaced, and only the first such match is removed.
        if (floatingViewList.contains(floatingView) == false) {
            for (int i = 0; i < floatingViewList.size(); i++) {
                AbstractView tmpFloatingView = floatingViewList.get(i);
                if (tmpFloatingView.getElement().getStartOffset() == floatingView.getElement().getStartOffset()) {
                    floatingViewList.remove(i);
                    break;

                }
            }

            // mMaxShapeHeight only grows; nothing in this class lowers it, so it keeps raising the
            // cell height computed in loadChildren.
            if (FormattingUtils.needReformattingLayout(floatingView.mShape)) {
                mMaxShapeHeight = Math.max(mMaxShapeHeight, floatingView.getY() + floatingView.getHeight());
            }
            floatingViewList.add(floatingView);

            return true;
        }
        
        return false;
    }
    
    /**
     * get FloatingObjectView
     * @param floatingElement
     * @return
     */
    @Override
    public final FloatingObjectView getFloatingObjectView(Story.Element floatingElement) {
        // Elements are matched by identity, and the front list is searched before the behind list.
        FloatingObjectView floatingView = null;
        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView tempView : mFloatingObjectViewList) {
                if (tempView.getElement() == floatingElement) {
                    floatingView = tempView;
                    break;
                }
            }
        }
        
        if (floatingView == null && mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView tempView : mFloatingObjectBehindViewList) {
                if (tempView.getElement() == floatingElement) {
                    floatingView = tempView;
                    break;
                }
            }
        }
        
        return floatingView;
    }
    
    @Override
    public final ArrayList<FloatingObjectView> getFloatingObjectViews(int startOffset, int endOffset, int storyID) {
        // A shape qualifies when it is in the given story, its start is at or after startOffset,
        // and its end is before endOffset. Example: for 10 to 20 a shape spanning 12 to 19 is
        // included and one spanning 12 to 20 is not. With no match the result is null, not an
        // empty list.
        ArrayList<FloatingObjectView> floatingObjectViewList = null;
        
        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView view : mFloatingObjectViewList) {
                Story.Element floatingElement = view.getElement();
                if (floatingElement.story.id == storyID) {
                    int shapeStartOffset = floatingElement.getStartOffset();
                    if (startOffset <= shapeStartOffset) {
                        if (floatingElement.getEndOffset() < endOffset) {
                            if (floatingObjectViewList == null) {
                                floatingObjectViewList = new ArrayList<FloatingObjectView>();
                            }
                            floatingObjectViewList.add(view);
                        }
                    }
                }
            }
        }
        
        if (mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView view : mFloatingObjectBehindViewList) {
                Story.Element floatingElement = view.getElement();
                if (floatingElement.story.id == storyID) {
                    int shapeStartOffset = floatingElement.getStartOffset();
                    if (startOffset <= shapeStartOffset) {
                        if (floatingElement.getEndOffset() < endOffset) {
                            if (floatingObjectViewList == null) {
                                floatingObjectViewList = new ArrayList<FloatingObjectView>();
                            }
                            floatingObjectViewList.add(view);
                        }
                    }
                }
            }
        }
        
        return floatingObjectViewList;
    }
    
    @Override
    public final FloatingObjectWrappingArea getFloatingObjectWrappingArea(boolean update) {
        // Only the front list contributes. Null is returned when there is no front list, when the
        // document view is interrupted, or when no shape contributes an area.
        FloatingObjectWrappingArea floatingObjectWrappingArea = null;

        if (mFloatingObjectViewList != null) {
            // A recomputed area is not stored here; only updateFloatingObjectWrappingArea caches
            // it, so a false update with an empty cache rebuilds it on every call.
            if ((update == true) || (mFloatingObjectWrappingArea == null)) {
                DocumentView docView = mRootView.getDocumentView();

                for (int floatIndex = 0; floatIndex < mFloatingObjectViewList.size(); floatIndex++) {

                    if (docView.isInterruped()) {
                        return null;
                    }

                    Area floatingShapeArea = mFloatingObjectViewList.get(floatIndex).getFloatingShapeArea();
                    if (floatingShapeArea != null) {
                        
                        if (mFloatingObjectViewList == null) {
                            break;
                        }
                        int wrappingStyle = FormattingUtils.getShapeType(mFloatingObjectViewList.get(floatIndex).mShape);

                        // Shape type 6 adds its bounding rectangle as a top-and-bottom region,
                        // types 3 and 4 add nothing, and every other type adds its exact area.
                        if (wrappingStyle == 6) {
                            // wraps as a rectangle area above and below the shape
                            if (floatingObjectWrappingArea == null) {
                                floatingObjectWrappingArea = new FloatingObjectWrappingArea();
                            }
                            floatingObjectWrappingArea.addTopAndBottomRect(floatingShapeArea.getBounds());

                        } else if (wrappingStyle != 3 && wrappingStyle != 4) {
                            if (floatingObjectWrappingArea == null) {
                                floatingObjectWrappingArea = new FloatingObjectWrappingArea();
                            }
                            floatingObjectWrappingArea.addArea(floatingShapeArea);
                        }

                    }

                }
            } else {
                floatingObjectWrappingArea = mFloatingObjectWrappingArea;
            }
        }
        
        return floatingObjectWrappingArea;
    }

    @Override
    public final void updateFloatingObjectWrappingArea() {
        // An interrupted rebuild stores null, so the next call with update false recomputes
        // instead of using a stale area.
        mFloatingObjectWrappingArea = getFloatingObjectWrappingArea(true);
    }
}
