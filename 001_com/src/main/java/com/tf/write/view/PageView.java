/*
 * Lays out and paints one page of the main story. It reads page size and margins from the section
 * properties at the layout start offset, attaches header and footer story views, and stacks
 * PageSectionView children down from the body top. Section views are first built into
 * mTempSectionViews and are moved into the child array only by addAllSectionViewToPageView, which
 * does nothing while the document view reports an interruption. loadChildren builds a page from
 * scratch and reloadChildren reuses untouched sections; both pass their result code through
 * processComplexFormatting, which re-lays sections with an equalized column height or reloads
 * after floating objects change the wrapping area. Coordinates are twips, scaled by the zoom
 * factor and shifted by mAdjustX/mAdjustY.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;
import com.tf.write.view.formatting.IFormattingConstants;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;

public final class PageView extends AbstractCompositeView implements IFloatingContainerView{
    /**
     * Created lazily on the first paint with white as its color, from whichever renderer paints
     * first, and then shared by every PageView.
     */
    private static Attr mPageColorAttr = null;
    
    /**
     * Also created lazily on the first non-print paint, with black and a 1-pixel stroke, and
     * shared by all pages for the page outline and shadow.
     */
    private static Attr mPageBorderAttr = null;
    
    /**
     * Floating views whose shape type is not 3. They are hit-tested first in viewToModel, painted
     * after the sections and used to build the wrapping area. The list stays null until the first
     * such view is added, and reloadChildren sets it back to null when pruning empties it.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectViewList = null;
    
    /**
     * Floating views whose shape type is 3. They are painted before the header, footer and
     * sections, never feed the wrapping area, and are hit-tested only when the text yields no
     * position or a flexible one.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectBehindViewList = null;
    
    /**
     * Cached result of getFloatingObjectWrappingArea(true), refreshed by
     * updateFloatingObjectWrappingArea and returned as is by getFloatingObjectWrappingArea(false)
     * when not null.
     */
    private FloatingObjectWrappingArea floatingObjectWrappingArea;
    
    /**
     * The four margins and the page size are set together by setPageInfo from the section
     * properties and are kept unzoomed, so every drawing path multiplies them by the zoom factor.
     */
    private float mLeftMargin;
    
    private float mRightMargin;
    
    private float mTopMargin;
    
    private float mBottomMargin;
    
    private float mPageWidth;
    
    private float mPageHeight;
    
    /**
     * Set only by processHdrFtrView and possibly the same instance another page already uses,
     * because header and footer views are cached in the document view by story id.
     */
    private HdrFtrStoryView mHeaderView;
    
    private HdrFtrStoryView mFooterView;
    
    /**
     * Staging list for section views built during one layout pass. Views are added only when they
     * have at least one child, and the list is emptied once its views move into the child array.
     */
    private ArrayList<PageSectionView> mTempSectionViews = new ArrayList<PageSectionView>();
    
    /**
     * Unzoomed offsets added to mX and mY before the zoom factor is applied in getZoomedX and
     * getZoomedY; invalidate recomputes both.
     */
    float mAdjustX;
    float mAdjustY;

    public PageView(AbstractView parent, Story.Element p) {
        super(parent, p);
    }
    
    /**
     * Leaves the previous adjustments untouched when there is no root view or document view yet.
     */
    @Override
    public void invalidate() {
        if (mRootView == null || mRootView.getDocumentView() == null) {
            return;
        }

        mAdjustX = getAdjustX(mRootView);
        mAdjustY = getAdjustY(mRootView, getViewIndex());
    }

    // 줌 비율에 따라 어디서부터 페이지가 위치해야 할지 리턴한다.
    public int getAdjustX(RootView rootView) {
        // Centers the page horizontally when the zoomed document is narrower than the visible
        // area. Example: zoom 0.5, document width 12000 gives 6000; a screen of 20000 twips with a
        // document zoomed x of 1000 leaves 18000; a page of zoomed width 6000 at mX 0 gives (18000
        // - 6000) / 2 = 6000, stored as 12000 unzoomed.
        int adjustX = 0;

        if (rootView == null) {
            return adjustX;
        }

        DocumentView documentView = rootView.getDocumentView();
        if (documentView == null) {
            return adjustX;
        }

        // A zero width means the document view has not been measured yet, so no centering is
        // applied.
        if (documentView.getWidth() == 0) {
            return adjustX;
        }

        float zoomFactor = rootView.getZoomFactor();

        float documentViewActualWidth = documentView.getWidth() * zoomFactor;

        // Available width is the screen width in twips minus the document view's zoomed left
        // offset, counted on both sides.
        float scrollViewActualWidth = Converter.pixel2twip(mRootView.getScreenSize()) - (documentView.getZoomedX() * 2);

        if (documentViewActualWidth < scrollViewActualWidth) {
            float pageActualWidth = getZoomedWidth();

            // Centering applies only when the page, at its current mX, fits inside that width.
            if (pageActualWidth > 0 && mX + pageActualWidth < scrollViewActualWidth) {
                adjustX = (int) (((scrollViewActualWidth - pageActualWidth) / 2));
                // Divided by the zoom because getZoomedX multiplies mAdjustX by the zoom factor
                // again, so the page lands at the centered zoomed position.
                adjustX = (int) (adjustX / zoomFactor);
            }
        }

        return adjustX;
    }

    public void setAdjustX(int adjustX) {
        this.mAdjustX = adjustX;
    }

    /**
     * Gives the vertical gap before a page as PAGE_PADDING times the page index, in unzoomed
     * units. Example with padding P: index 3 at zoom 0.5 gives 3P / 0.5 = 6P, which getZoomedY
     * scales back to 3P.
     */
    public static int getAdjustY(RootView rootView, int pageViewIndex) {
        int adjustY = 0;

        if (rootView == null) {
            return adjustY;
        }

        DocumentView documentView = rootView.getDocumentView();
        if (documentView == null) {
            return adjustY;
        }

        if (documentView.getHeight() == 0) {
            return adjustY;
        }

        float zoomFactor = rootView.getZoomFactor();
        // Below zoom 1 the gap is divided by the zoom so the zoomed gap stays constant; at zoom 1
        // or above it is not divided and the zoomed gap grows with the zoom.
        if (zoomFactor < 1) {
            adjustY = (int) ((IFormattingConstants.PAGE_PADDING * pageViewIndex) / zoomFactor);
        } else {
            adjustY = IFormattingConstants.PAGE_PADDING * pageViewIndex;
        }

        return adjustY;
    }

    public void setAdjustY(float adjustY) {
        this.mAdjustY = adjustY;
    }

    @Override
    public float getWrappingWidth() {
        return mPageWidth;
    }

    @Override
    public float getWidth() {
        return mPageWidth;
    }

    @Override
    public float getHeight() {
        return mPageHeight;
    }

    public float getLeftMargin() {
        return mLeftMargin;
    }

    public float getRightMargin() {
        return mRightMargin;
    }

    @Override
    public Axis getAxis() {
        return Axis.topToBottom;
    }

    /**
     * Includes the centering and padding adjustments, so every child position computed from this
     * page is shifted with it.
     */
    @Override
    public float getZoomedX() {
        return (mX + mAdjustX) * getZoomFactor();
    }

    @Override
    public float getZoomedY() {
        return (mY + mAdjustY) * getZoomFactor();
    }

    private PageSectionView createSectionView(Story.Element pe) {
        return new PageSectionView(this, pe);
    }

    /**
     * Must run before getAvailableWidth, getAvailableHeight and getSectionViewY, which all read
     * these fields.
     */
    private void setPageInfo(SectionProperties sectionProps) {
        mLeftMargin = sectionProps.getLeft(true);
        mRightMargin = sectionProps.getRight(true);
        mTopMargin = sectionProps.getTop(true);
        mBottomMargin = sectionProps.getBottom(true);

        mPageWidth = sectionProps.getWidth(true);
        mPageHeight = sectionProps.getHeight(true);
    }

    /**
     * Prepares the page in a fixed order: page info, then width, then header and footer, then
     * height, because the available height depends on the header and footer sizes. It then loads
     * one section view and, when any view was staged, lets processComplexFormatting continue the
     * page and commits the staged views. Returns the last result code.
     */
    public int loadChildren(int clientOffset, float width, boolean direct) {
        int result;

        PropertiesPool propertiesPool = getDocument().getPropertiesPool();

        Story.Element pageElement = getElement();
        // The section is the child of the page element that contains clientOffset, and its
        // properties decide the page size and margins.
        Story.Element sectionElement = pageElement.getElement(pageElement.getElementIndex(clientOffset));
        SectionProperties sectionProps = propertiesPool.getSectionProperties(sectionElement.attr);
        // 페이지 정보 얻기
        setPageInfo(sectionProps);
        // 페이지 너비
        float pageWidth = getAvailableWidth(width, direct);

        // header/footer view
        processHdrFtrView(sectionElement, sectionProps, pageWidth, direct);
        // 섹션의 높이
        float height = getAvailableHeight(direct);

        // Loads a single section view at y 0, which getSectionViewY turns into the default body
        // top; further sections come from processComplexFormatting.
        result = loadSectionView(clientOffset, pageWidth, height, 0f, direct);
        
        // ComplexFormatting 처리
        if(mTempSectionViews.size()>0 && !mRootView.getDocumentView().isInterruped()) {
            int tempViewIndex = mTempSectionViews.size()-1;
            AbstractView tempSectionView = mTempSectionViews.get(tempViewIndex);
            // The next section starts where the last staged section view ends.
            int nextStartOffset = tempSectionView.getEndOffset();
            result = processComplexFormatting(nextStartOffset, tempViewIndex, pageWidth, height, 0f, result, sectionElement, direct, false);

            // 페이지 내의 FloatingObjectView를 정렬
            rearrangeFloatingObjectViews();

            // False appends the staged views after any existing children instead of replacing
            // them.
            addAllSectionViewToPageView(false);
        }
        
        return result;
    }

    /**
     * Builds a section view for the section element at startOffset, places it at the left margin
     * and at y, or at the default body top when y is 0, loads its content within the given width
     * and height and stages it.
     */
    private int loadSectionView(int startOffset, float width, float height, float y, boolean direct) {
        PageSectionView sectionView = createSectionView(getElement().story.getSectionElement(startOffset));

        float sectionViewX = mLeftMargin;
        float sectionViewY = getSectionViewY(y);

        sectionView.setX(sectionViewX);
        sectionView.setY(sectionViewY);

        int result = sectionView.loadChildren(startOffset, width, height, direct);

        addTempSectionView(sectionView);

        return result;
    }
    
    private void clearAllTempSectionView() {
        if(mTempSectionViews.size()>0) {
            mTempSectionViews.clear();
        }
    }
    
    private void addTempSectionView(PageSectionView sectionView) {
        // Empty section views are dropped, so code that reads getView(0) of a staged view can rely
        // on it having a child.
        if(sectionView.getViewCount() > 0) {
            mTempSectionViews.add(sectionView);
        }
    }
    
    /**
     * Commits staged views into the child array, but only when the page has a parent and layout is
     * not interrupted. With isClearExistedChild true, the child count and array are reset first so
     * the staged views replace the old children.
     */
    private void addAllSectionViewToPageView(boolean isClearExistedChild) {
        if(mTempSectionViews.size()>0 && mParent != null && !mRootView.getDocumentView().isInterruped()) {
            
            if(isClearExistedChild) {
                mN = 0;
                mChildren = new AbstractView[1];
            }
            
            Iterator<PageSectionView> iterator = mTempSectionViews.iterator();
            while (iterator.hasNext()) {
                PageSectionView pageSectionView = iterator.next();
                add(pageSectionView);
            }

            // Emptied after the transfer so the same views are not added again by a later commit.
            clearAllTempSectionView();
        }
    }

    /**
     * Like loadChildren but reuses existing section views. It first drops floating views anchored
     * before clientOffset or with empty elements, then reloads sections, runs complex formatting,
     * drops floating views that moved past the page end and, when one of those needs relayout,
     * reloads the page once more. The staged views replace the old children at the end.
     */
    @Override
    public int reloadChildren(int clientOffset, float width, float height, boolean direct, ReformatRange reformatRange,
            AbstractCompositeView reloadTarget) {
        int result;

        PropertiesPool propertiesPool = getDocument().getPropertiesPool();

        Story.Element pageElement = getElement();
        Story.Element sectionElement = pageElement.getElement(pageElement.getElementIndex(clientOffset));
        SectionProperties sectionProps = propertiesPool.getSectionProperties(sectionElement.attr);
        // 페이지 정보 얻기
        setPageInfo(sectionProps);
        // 페이지 너비
        float pageWidth = getAvailableWidth(width, direct);

        // header/footer view
        processHdrFtrView(sectionElement, sectionProps, pageWidth, direct);
        // 섹션의 높이
        float pageHeight = getAvailableHeight(direct);

        // 기존의 FloatingObject View를 제거하고 서로 정렬..
        boolean floatingObjectViewRemoved = false;
        // Iterates backwards so removing by index never skips the element that slides into the
        // freed slot.
        if (mFloatingObjectViewList != null) {
            for (int index = mFloatingObjectViewList.size() - 1; index >= 0; index--) {
            	FloatingObjectView flObjView = mFloatingObjectViewList.get(index);
                Story.Element flObjElement = flObjView.getElement();
                int startOffset = flObjElement.getStartOffset();
                int endOffset = flObjElement.getEndOffset();
                // Views anchored before clientOffset and views whose element has become empty
                // (start equals end) are both removed.
                if(startOffset < clientOffset) {
                    floatingObjectViewRemoved = true;
                    mFloatingObjectViewList.remove(index);
                } else if(startOffset == endOffset){
                    floatingObjectViewRemoved = true;
                    mFloatingObjectViewList.remove(index);
                }
            }

            // The wrapping area is rebuilt only when a view was removed, and an emptied list
            // becomes null so null keeps meaning that there are no floating views.
            if(floatingObjectViewRemoved) {
                updateFloatingObjectWrappingArea();
                if(mFloatingObjectViewList.size() == 0) {
                    mFloatingObjectViewList = null;
                }
            }
        }

        // Same pruning for the shape-type-3 list; it does not feed the wrapping area, so no update
        // is needed.
        if (mFloatingObjectBehindViewList != null) {
            floatingObjectViewRemoved = false;
            for (int index = mFloatingObjectBehindViewList.size() - 1; index >= 0; index--) {
            	FloatingObjectView flObjView = mFloatingObjectBehindViewList.get(index);
                Story.Element flObjElement = flObjView.getElement();
                int startOffset = flObjElement.getStartOffset();
                int endOffset = flObjElement.getEndOffset();
                if(startOffset < clientOffset) {
                    floatingObjectViewRemoved = true;
                    mFloatingObjectBehindViewList.remove(index);
                } else if(startOffset == endOffset){
                    floatingObjectViewRemoved = true;
                    mFloatingObjectBehindViewList.remove(index);
                }
            }
            
            if(floatingObjectViewRemoved) {
                if(mFloatingObjectBehindViewList.size() == 0) {
                    mFloatingObjectBehindViewList = null;
                }
            }
        }

        result = reloadSectionView(clientOffset, pageWidth, pageHeight, 0f, direct, reformatRange);
        
        // Result 3 is also what reloadSectionView returns on interruption; here the staged views
        // simply replace the children with no further formatting, and the commit itself does
        // nothing while interrupted.
        if(result == 3) {
            addAllSectionViewToPageView(true);
        } else if(mTempSectionViews.size()>0 && !mRootView.getDocumentView().isInterruped()) {
            int tempViewIndex = mTempSectionViews.size()-1;
            AbstractView tempSectionView = mTempSectionViews.get(tempViewIndex);
            int nextStartOffset = tempSectionView.getEndOffset();
            // Passing true for reloading enables the early return of 7 when the columns already
            // have the equalized height.
            result = processComplexFormatting(nextStartOffset, tempViewIndex, pageWidth, pageHeight, 0f, result, sectionElement, direct, true);

            if(result != 3) {
                DocumentView documentView = mRootView.getDocumentView();
                
                // Floating views anchored at or after the end of the last staged section belong to
                // a later page and are removed below.
                int currentPageLastOffset = mTempSectionViews.get(mTempSectionViews.size() - 1).getEndOffset();
                
                // Each interruption check breaks out of this labelled block straight to the final
                // commit, skipping the remaining pruning and the rearrangement.
                arrange: {
                    // FloatingObjectView의 위치관계를 정렬
                    if (mFloatingObjectViewList != null) {
                        boolean needReFormatting = false;
                        for (int index = mFloatingObjectViewList.size() - 1; index >= 0; index--) {
                            if(documentView.isInterruped()) {
                                break arrange;
                            }
                            
                        	FloatingObjectView flObjView = mFloatingObjectViewList.get(index);
                            int startOffset = flObjView.getElement().getStartOffset();
                            if (currentPageLastOffset <= startOffset) {
                                // If any removed view's shape needs reformatting layout, the text
                                // on this page was wrapped around it and must be laid out again.
                                if(FormattingUtils.needReformattingLayout(flObjView.mShape)) {
                                    needReFormatting = true;
                                }
                                mFloatingObjectViewList.remove(index);
                            }
                        }
                        
                        if(needReFormatting) {
                            // The reload is skipped when layout is interrupted or the page has no
                            // first child to reload from.
                            if(documentView.isInterruped() || getView(0)==null) {
                                break arrange;
                            }
                            // Staged views are committed first because reloadSectionView walks the
                            // current children; then the wrapping area is rebuilt without the
                            // removed objects and the page is reloaded from its start offset.
                            addAllSectionViewToPageView(true);
                            clearAllTempSectionView();
                            updateFloatingObjectWrappingArea();
                            int reformatStartOffset = getStartOffset();
                            reloadSectionView(reformatStartOffset, pageWidth, pageHeight, 0f, direct, reformatRange);
                            if (mFloatingObjectViewList.size() == 0) {
                                mFloatingObjectViewList = null;
                            }
                        }
                    }

                    if (mFloatingObjectBehindViewList != null) {
                        // Forward loop with index-- after each removal so the element that shifts
                        // into the freed slot is checked too.
                        for (int index = 0; index < mFloatingObjectBehindViewList.size(); index++) {
                            if(documentView.isInterruped()) {
                                break arrange;
                            }
                            
                        	Story.Element fObjel = mFloatingObjectBehindViewList.get(index).getElement();
                            int startOffset = fObjel.getStartOffset();
                            if (currentPageLastOffset <= startOffset) {
                                mFloatingObjectBehindViewList.remove(index);
                                index--;
                            }
                        }
                    }

                    // 페이지 내의 FloatingObjectView를 정렬
                    rearrangeFloatingObjectViews();
                }

                // Commits with replacement, whether or not the labelled block finished.
                addAllSectionViewToPageView(true);
            }
        }

        return result;
    }

    /**
     * Walks the existing section children in order. A child that ends before the reformat range
     * starts is staged unchanged; every other child is rebuilt as a new section view, with the old
     * one passed as the reload target. Some result codes end the walk early. With no children, a
     * fresh section view is loaded instead.
     */
    private int reloadSectionView(int startOffset, float width, float height, float y, boolean direct,
            ReformatRange reformatRange) {
        int result = 0;

        PageSectionView pageSectionView = null;

        DocumentView documentView = mRootView.getDocumentView();

        // Starts with an empty staging list so it holds only the views of this reload.
        clearAllTempSectionView();

        // 섹션 뷰 개수를 구한다.
        int columnCount = getViewCount();
        if (columnCount != 0) {
            float columnViewX = mLeftMargin;
            float columnViewY = getSectionViewY(0f);
            // pageRemain shrinks by each section height; when direct is true getAvailableHeight
            // returns NaN, and the arithmetic keeps it NaN.
            float pageRemain = height;
            int offset = startOffset;
            for (int index = 0; index < columnCount; index++) {
                if(documentView.isInterruped()) {
                    // Returns 3 on interruption, leaving the views staged so far uncommitted.
                    return 3;
                }
                
                pageSectionView = (PageSectionView) getView(index);

                ReformatRange innerReformatRange = reformatRange;
                if (innerReformatRange != null) {
                    // Once the offset has passed the reformat range end, the remaining sections
                    // are rebuilt with no range.
                    if(offset > innerReformatRange.mEndOffset) {
                        innerReformatRange = null;
                    } else {
                        // 리포맷을 수행할 대상을 정함
                        float viewHeight = pageSectionView.getHeight();
                        // Example: a child ending at 500 with a range starting at 800 is staged
                        // unchanged, and the next child is laid out from offset 500, below it.
                        if (innerReformatRange.mStartOffset > pageSectionView.getEndOffset()) {
                            offset = pageSectionView.getEndOffset();
                            addTempSectionView(pageSectionView);
                            pageRemain -= viewHeight;
                            columnViewY += viewHeight;
                            continue;
                        }
                    }
                }

                // 섹션 뷰를 다시 생성...
                pageSectionView = createSectionView(getElement().story.getSectionElement(offset));
                pageSectionView.setX(columnViewX);
                pageSectionView.setY(columnViewY);

                // The fresh section view reloads from offset within pageRemain, with the old child
                // at this index as the reload target.
                result = pageSectionView.reloadChildren(offset, width, pageRemain, direct, innerReformatRange,
                        (PageSectionView) getView(index));
                
                // Not staged after an interruption, so an abandoned rebuild never reaches the
                // child array.
                if(!documentView.isInterruped()) {
                    addTempSectionView(pageSectionView);
                }

                float viewHeight = pageSectionView.getHeight();
                if (pageRemain != Float.NaN) {
                    // A child counts as the last column when it is the last existing child or when
                    // its height used up all of the remaining page height.
                    boolean lastColumn = (index == mN - 1) || (viewHeight == pageRemain);
                    // Results 2, 4, 5, 6 and 7 end the walk at once; result 3 ends it only at the
                    // last column; others continue with the next child.
                    switch (result) {
                    case 2:
                    case 4:
                        return result;
                    case 3:
                        if (lastColumn) {
                            return result;
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        return result;
                    default:
                        break;
                    }
                    // Result 1 on the last column also ends the walk.
                    if (lastColumn && result == 1) {
                        return 1;
                    }
                }

                // The next child is laid out from this section's end offset, below it.
                offset = pageSectionView.getEndOffset();
                pageRemain -= viewHeight;
                columnViewY += viewHeight;
            }
        } else {
        	// count가 0 일 경우  Page에 View를 새로 생성되고 Temp에만 추가되는 것입니다.
            result = loadSectionView(startOffset, width, height, 0f, direct);
        }
        
        return result;
    }
    
    /**
     * Only results 6 and 4 are acted on; any other result is returned unchanged. For 6 it may
     * relay the last staged section with an equalized column height and then keep filling the
     * page; for 4 it discards staged views from the last one on and reruns layout through
     * processFloatingObject.
     */
    private int processComplexFormatting(int nextStartOffset, int tempViewIndex, float width, float pageHeight, float y, int result, Story.Element sectionElement, boolean direct, boolean reloading) {
        if(result == 6) {
            // Inspects the section that starts where the last staged section ends; column
            // equalizing happens only when that section's break type is 2.
            Story.Element tempSectionElement = sectionElement.story.getSectionElement(nextStartOffset); 
            PropertiesPool propertiesPool = getDocument().getPropertiesPool();
            SectionProperties tempSectionProperty = propertiesPool.getSectionProperties(tempSectionElement.attr);
            if(tempSectionProperty != null && tempSectionProperty.getBreakType(true) == 2) {
                PageSectionView tempSectionView = mTempSectionViews.get(tempViewIndex);
                int currentSectionColCount = tempSectionView.mColCount;
                int currentColCount = 0;
                float currentHeightSum = 0;
                // Sums the column heights and the child counts of all columns. A column whose last
                // child is a LineView with line break type 6 is counted with the whole section
                // height instead.
                for(int i=0;i<tempSectionView.getViewCount();i++) {
                    AbstractView colView = tempSectionView.getView(i);
                    AbstractView lastParaView = colView.getView(colView.getViewCount()-1);
                    float colViewHeight = colView.getHeight();
                    if(lastParaView instanceof LineView && ((LineView)lastParaView).getLineBreakType()==6) {
                        colViewHeight = tempSectionView.getHeight();
                    }
                    currentHeightSum += colViewHeight;
                    currentColCount += colView.getViewCount();
                }
                
                // The column count used is the smaller of the section's mColCount and the total
                // child count. Example: 3 columns with only 2 children gives 2; a value of 1 or
                // less skips equalizing.
                int avaiableMaxColCount = (currentColCount>=currentSectionColCount)?currentSectionColCount:currentColCount;
                if(avaiableMaxColCount>1) {
                    boolean useSameWidth = true;
                    int startOffset = tempSectionView.getStartOffset();
                    // 단의 평균 높이와 첫 문단 높이 중 큰 값
                    float columnEqualizeHeight = currentHeightSum/avaiableMaxColCount;
                    AbstractView firstColumnView = tempSectionView.getView(0);
                    AbstractView firstParagraphView = firstColumnView.getView(0);
                    float firstParagraphHeight = firstParagraphView.getHeight();                        
                    columnEqualizeHeight = Math.max(columnEqualizeHeight, firstParagraphHeight);
                    SectionProperties sectionProperty = getDocument().getPropertiesPool().getSectionProperties(tempSectionView.getElement().attr);
                    float before = 0;
                    // Compares the widths of the first avaiableMaxColCount columns and stops at
                    // the first width that differs from the one before it.
                    for(int i=0; i<avaiableMaxColCount; i++) {
                        float current = PageSectionView.getColumnWidth(sectionProperty, i);
                        if(i > 0 && before != current) {
                            useSameWidth = false;
                            break;
                        }
                        before = current;
                    }
                    if(!useSameWidth) {
                        // With unequal widths, the total height is divided by the ratio of the
                        // section wrapping width to the first column's width. Example: 9000 / 3000
                        // = 3, and a total of 6000 gives 2000; the larger value wins.
                        float columnCountForEqualizeHeight = currentHeightSum/(tempSectionView.getWrappingWidth()/tempSectionView.getView(0).getWidth());
                        columnEqualizeHeight = Math.max(columnEqualizeHeight, columnCountForEqualizeHeight);
                    }
                    
                    float bestFitOffset = columnEqualizeHeight;
                    boolean bestFitStop = false;
                    int totalBestFitHeight = 0;
                    float bestFitHeight = columnEqualizeHeight;
                    // 기준 높이에 걸치는 문단의 아래쪽 끝을 새 높이로 삼는다
                    for(int i=0;i<tempSectionView.getViewCount();i++) {
                        AbstractView colView = tempSectionView.getView(i);
                        float colViewHeight = colView.getHeight();
                        if(bestFitHeight < colViewHeight) {
                            for(int j=colView.getViewCount()-1;j>=0;j--) {
                                AbstractView paraView = colView.getView(j);
                                if(paraView.getY() < bestFitHeight) {
                                    bestFitOffset = totalBestFitHeight + paraView.getY()+paraView.getHeight();
                                    bestFitStop = true;
                                    break;
                                }
                            }
                        }
                        
                        if(bestFitStop) {
                            break;
                        }
                        
                        bestFitHeight -= colViewHeight;
                        // Accumulated as an int, so fractional column heights are truncated at
                        // each step.
                        totalBestFitHeight = (int)(totalBestFitHeight + colViewHeight);
                    }
                    
                    // When reloading finds that the section already has the best-fit height, that
                    // no front floating views exist and that no column other than the last is
                    // shorter, the layout is kept: later children are staged unchanged and 7 is
                    // returned.
                    boolean canAdjustHeight = tempSectionView.getViewCount() > 1;
                    if (canAdjustHeight && reloading && tempSectionView.getHeight() == bestFitOffset) {
                        if(mFloatingObjectViewList == null || mFloatingObjectViewList.size()==0) {
                            boolean hasMoreParagraphBelowAveragedHeight = false;
                            for(int i=0;i<tempSectionView.getViewCount()-1;i++) {
                                AbstractView colView = tempSectionView.getView(i);
                                if(colView.getHeight() < bestFitOffset) {
                                    hasMoreParagraphBelowAveragedHeight = true;
                                }
                            }
                            
                            if(!hasMoreParagraphBelowAveragedHeight) {
                                for(int i=tempViewIndex+1;i<getViewCount();i++) {
                                    addTempSectionView((PageSectionView)getView(i));
                                }
                                return 7;
                            }
                        }
                    }
                    
                    // Staged views from tempViewIndex on are dropped and the section is loaded
                    // again from its start with the best-fit height, at its old y or at the
                    // default body top when it is the first staged view.
                    if(0<=bestFitOffset) {
                        float newY = (tempViewIndex>0)?tempSectionView.getY():0;
                        // remove
                        for(int i=mTempSectionViews.size()-1; i>=tempViewIndex;i--) {
                            mTempSectionViews.remove(i);
                        }
                        // The height is capped by the space between the section top and the footer
                        // area. Example: page 15840, footer area 1440, section at 1440 gives
                        // 12960, so a best fit of 2200 is used unchanged.
                        float availableMaxHeightSpace = mPageHeight - getFooterAreaHeight() - tempSectionView.getY();
                        float adjustHeight = (availableMaxHeightSpace<=bestFitOffset)?availableMaxHeightSpace:bestFitOffset;
                        
                        result = loadSectionView(startOffset, width, adjustHeight, newY, direct);

                        // Results 1 and 3 from the reload end processing here.
                        switch (result) {
                        case 1:
                        case 3:
                            return result;
                        }
                    }
                }

                // Then continues the page below the last staged section with the height that
                // remains above the footer area; with no room left the result becomes 0.
                int tempViewLastIndex = mTempSectionViews.size()-1;
                PageSectionView lastTempSectionView = mTempSectionViews.get(tempViewLastIndex);
                float nextY = lastTempSectionView.getY()+lastTempSectionView.getHeight();
                float currentRemain = mPageHeight - getFooterAreaHeight() - nextY;
                if(currentRemain<=0) {
                    result = 0;
                } else {
                    result = loadSectionView(lastTempSectionView.getEndOffset(), width, currentRemain, nextY, direct);

                    if(result == 1 || result == 2) {
                        return result;
                    }

                    // Result 4 from the continuation: the newly staged last view is dropped, the
                    // wrapping area is rebuilt and layout restarts from that view's start offset
                    // through processFloatingObject.
                    if(result == 4) {
                        tempViewLastIndex = mTempSectionViews.size()-1;
                        lastTempSectionView = mTempSectionViews.get(tempViewLastIndex);
                        mTempSectionViews.remove(tempViewLastIndex);
                        int removeOffset = lastTempSectionView.getStartOffset();
                        
                        tempViewLastIndex = mTempSectionViews.size()-1;
                        lastTempSectionView = mTempSectionViews.get(tempViewLastIndex);
                        nextY = lastTempSectionView.getY()+lastTempSectionView.getHeight();
                        updateFloatingObjectWrappingArea();
                        result = processFloatingObject(removeOffset, width, currentRemain, nextY, direct);
                    }
                    
                    // Result 6 again means another section follows: it recurses from the last
                    // staged view's end, with the remaining height measured from that view's top.
                    if(result == 6) {
                        tempViewLastIndex = mTempSectionViews.size()-1;
                        lastTempSectionView = mTempSectionViews.get(tempViewLastIndex);
                        nextY = lastTempSectionView.getY();
                        currentRemain = mPageHeight - getFooterAreaHeight() - nextY;
                        if(currentRemain<=0) {
                            result = 0;
                            return result;
                        }
                        
                        int nextOffset = lastTempSectionView.getEndOffset();
                        Story.Element nextSectionElement = sectionElement.story.getSectionElement(nextOffset); 
                        result = processComplexFormatting(nextOffset, tempViewLastIndex, width, currentRemain, nextY, result, nextSectionElement, direct, reloading);
                    }
                }
            }
        } else if(result == 4) {
            // Result 4 at entry: every staged view from the last one's start offset on is removed
            // and layout reruns through processFloatingObject with the whole page height at the
            // default body top.
            PageSectionView lastTempSectionView = mTempSectionViews.get(mTempSectionViews.size()-1);
            int removeOffset = lastTempSectionView.getStartOffset();
            
            removeTempViewAfterOffset(removeOffset);

            // FloatingArea가 재정렬된 FloatingObjectView의 Frame값에 의해서 영향을 받도록 함...
            updateFloatingObjectWrappingArea();
            
            result = processFloatingObject(removeOffset, width, pageHeight, 0f, direct);
            // A following result 6 continues with complex formatting after the newly staged views.
            if(result == 6) {
                int nextTempViewIndex = mTempSectionViews.size()-1;
                return processComplexFormatting(mTempSectionViews.get(nextTempViewIndex).getEndOffset(), nextTempViewIndex, width, pageHeight, y, result, sectionElement, direct, reloading);
            }
        }
        
        return result;
    }
    
    /**
     * Loads a section from removeOffset and repeats while the result is 4, each time removing the
     * views staged from that offset and rebuilding the wrapping area. After three retries (four
     * loads in all) it stops with 2 if the last staged view ends at the page element's end, else
     * 1; an interruption gives 3.
     */
    private int processFloatingObject(int removeOffset, float width, float pageHeight, float y, boolean direct) {
        int result = loadSectionView(removeOffset, width, pageHeight, y, direct);

        int continueCount = 0;
        DocumentView documentView = mRootView.getDocumentView();
        while(result == 4) {
            if(documentView.isInterruped()) {
                result = 3;
                break;
            }
            
            // 세 번 넘게 반복되면 더 이상 다시 배치하지 않는다
            if(continueCount>2) {
                PageSectionView currentSectionView = mTempSectionViews.get(mTempSectionViews.size()-1);
                result = (currentSectionView.getEndOffset() == getElement().getEndOffset() )?2:1;
                break;
            }
            
            removeTempViewAfterOffset(removeOffset);
            
            // FloatingArea가 재정렬된 FloatingObjectView의 Frame값에 의해서 영향을 받도록 함...
            updateFloatingObjectWrappingArea();
            
            result = loadSectionView(removeOffset, width, pageHeight, y, direct);
            continueCount++;
        }
        return result;
    }

    /**
     * Removes every staged view starting at or after offset; the index is stepped back after each
     * removal so no view is skipped.
     */
    private void removeTempViewAfterOffset(int offset) {
        for(int i=0;i<mTempSectionViews.size();i++) {
            PageSectionView pageSectionView = mTempSectionViews.get(i);
            if(offset <= pageSectionView.getStartOffset()) {
                mTempSectionViews.remove(i);
                i--;
            }
        }
    }
    
    /**
     * Each list is ordered separately by FormattingUtils; a null list is skipped.
     */
    private void rearrangeFloatingObjectViews() {
        if (mFloatingObjectViewList != null) {
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectViewList, getDocument());
        }

        if (mFloatingObjectBehindViewList != null) {
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectBehindViewList, getDocument());
        }
    }
    
    /**
     * Hit-tests in this order: front floating views, header, footer, the sections through the
     * superclass, and finally the shape-type-3 views, which are used only when nothing was found
     * or the found range is flexible. Within one list the last matching view in list order wins,
     * because each hit overwrites the previous one.
     */
    @Override
    public Range viewToModel(float x, float y, float pointX, float pointY) {
        Range modelPosition = null;

        if (mFloatingObjectViewList != null) {
            Iterator<FloatingObjectView> iter = mFloatingObjectViewList.iterator();
            while (iter.hasNext()) {
            	FloatingObjectView flObjView = iter.next();
                if (flObjView == null) {
                    continue;
                }

                // The floating view's zoomed box in the same space as the point, built from the
                // page position, the scroll offsets and the view's own zoomed position.
                float zoomedX = getZoomedX() + getScrollX() + (flObjView.getZoomedX() + x + flObjView.getScrollX());
                float zoomedY = getZoomedY() + (flObjView.getZoomedY() + y);
                float zoomedWidth = flObjView.getZoomedWidth();
                float zoomedHeight = flObjView.getZoomedHeight();

                if (Axis.topToBottom.isVertical() && zoomedY <= pointY && zoomedY + zoomedHeight > pointY
                        && zoomedX <= pointX && zoomedX + zoomedWidth > pointX) {
                    modelPosition = flObjView.viewToModel(getZoomedX() + x, getZoomedY() + y, pointX, pointY);
                }
            }
        }

        if (modelPosition == null) {
            if (mHeaderView != null) {
                // The point is shifted into header-local coordinates and the header view is
                // queried at origin 0,0; the footer below does the same.
                float floatingObjectX = mHeaderView.getZoomedX() + getZoomedHeaderFooterX()+getZoomedX()+x;
                float floatingObjectY = mHeaderView.getZoomedY() + getZoomedHeaderY()+getZoomedY()+y;
                modelPosition = mHeaderView.viewToModel(0f, 0f, pointX - floatingObjectX, pointY - floatingObjectY);
            }

            if ((modelPosition == null) && (mFooterView != null)) {
                float floatingObjectX = mFooterView.getZoomedX() + getZoomedHeaderFooterX()+getZoomedX()+x;
                float floatingObjectY = mFooterView.getZoomedY() + getZoomedFooterY()+getZoomedY()+y;
                modelPosition = mFooterView.viewToModel(0f, 0f, pointX - floatingObjectX, pointY - floatingObjectY);
            }
        }

        if (modelPosition == null) {
            modelPosition = super.viewToModel(x, y, pointX, pointY);
        }

        // A hit on a shape-type-3 view replaces the text position only when the text gave nothing
        // or a flexible range.
        if ((modelPosition == null || modelPosition.isFlexible) && mFloatingObjectBehindViewList != null) {
            Range floatingObjectPosition = null;

            Iterator<FloatingObjectView> iter = mFloatingObjectBehindViewList.iterator();
            while (iter.hasNext()) {
            	FloatingObjectView flObjView = iter.next();
                if (flObjView == null) {
                    continue;
                }

                float zoomedX = getZoomedX() + getScrollX() + (flObjView.getZoomedX() + x + flObjView.getScrollX());
                float zoomedY = getZoomedY() + (flObjView.getZoomedY() + y);
                float zoomedWidth = flObjView.getZoomedWidth();
                float zoomedHeight = flObjView.getZoomedHeight();

                if (Axis.topToBottom.isVertical() && zoomedY <= pointY && zoomedY + zoomedHeight > pointY
                        && zoomedX <= pointX && zoomedX + zoomedWidth > pointX) {
                    floatingObjectPosition = flObjView.viewToModel(getZoomedX() + x, getZoomedY() + y, pointX, pointY);
                }
            }

            if (floatingObjectPosition != null) {
                modelPosition = floatingObjectPosition;
            }
        }

        return modelPosition;
    }
    
    @Override
    public Rectangle modelToView(float x, float y, int storyID, int offset, Position.Bias biasForward) {
        // Positions are passed down in zoomed twips; only the header and footer branches convert
        // to pixels here.
        float newX = x + getZoomedX() + getScrollX();
        float newY = y + getZoomedY();

        Rectangle r = null;
        // Header and footer are matched by story id; main-story offsets go to the first child
        // whose range contains the offset.
        if ((mHeaderView != null) && (mHeaderView.mStory.id == storyID)) {
            r = mHeaderView.modelToView(0f, 0f, storyID, offset, biasForward);
            if (r != null) {
                // The header's rectangle is relative to the header origin, so the page position
                // plus the header offset is converted to pixels and added.
                r.x += Math.round(Converter.twip2pixel(newX + getZoomedHeaderFooterX()));
                r.y += Math.round(Converter.twip2pixel(newY + getZoomedHeaderY()));
            }
        } else if ((mFooterView != null) && (mFooterView.mStory.id == storyID)) {
            r = mFooterView.modelToView(0f, 0f, storyID, offset, biasForward);
            if (r != null) {
                r.x += Math.round(Converter.twip2pixel(newX + getZoomedHeaderFooterX()));
                r.y += Math.round(Converter.twip2pixel(newY + getZoomedFooterY()));
            }
        } else {
            int childCount = getViewCount();
            for (int index = 0; index < childCount; index++) {
                AbstractView pcv = getView(index);
                if ((pcv != null) && pcv.containsPosition(offset, biasForward)) {
                    r = pcv.modelToView(newX, newY, storyID, offset, biasForward);
                    break;
                }
            }
        }

        return r;
    }

    @Override
    public boolean containsPosition(int offset, Position.Bias biasForward, int storyID) {
        // Main-story offsets are checked by the superclass; any offset in this page's header or
        // footer story counts as contained, whatever its value.
        AndroidDocument doc = getDocument();
        if (doc.getMainStory() == storyID) {
            return super.containsPosition(offset, biasForward, storyID);
        }

        if ((mHeaderView != null) && (mHeaderView.mStory.id == storyID)) {
            return true;
        }

        if ((mFooterView != null) && (mFooterView.mStory.id == storyID)) {
            return true;
        }

        return false;
    }
    
    // 섹션의 Y 좌표를 리턴한다. 
    private float getSectionViewY(float newY) {
        // The body top is the larger of the top margin and the header margin plus header height.
        // Example: top margin 1440, header at 720 with height 900 gives 1620. Any nonzero newY
        // overrides it, so 0 cannot be requested as an explicit y.
        float y = mTopMargin;
        if (mHeaderView != null) {
            y = Math.max(mHeaderView.getMargin() + mHeaderView.getHeight(), y);
        }
        
        return (newY != 0f) ? newY : y;
    }

    // 사용 가능한 섹션의 높이를 리턴한다.  
    protected float getAvailableHeight(boolean direct) {
        // NaN when direct is true. Otherwise page height minus body top minus the footer area.
        // Example: 15840 - 1620 - 1440 = 12780.
        float height = Float.NaN;
        if (!direct) {
            float topMargin = mTopMargin;
            if (mHeaderView != null) {
                topMargin = Math.max(mHeaderView.getMargin() + mHeaderView.getHeight(), topMargin);
            }
            height = mPageHeight - topMargin - Math.max(mBottomMargin, getFooterAreaHeight());
        }
        return height;
    }

    private float getAvailableWidth(float newWidth, boolean direct) {
    	// Unless direct, the caller's width is replaced by the space between the margins. Example:
    	// 12240 - (1800 + 1800) = 8640.
    	if (!direct) {
    		newWidth = mPageWidth - (mLeftMargin + mRightMargin);
    	}
    	return newWidth;
    }

    @Override
    public void paint(Renderer graphics, Rectangle clipRect, float parentX, float parentY) {
    	float x = Converter.twip2pixel(parentX + getZoomedX());
        float y = Converter.twip2pixel(parentY + getZoomedY());
        
        float pageWidth = Converter.twip2pixel(getZoomedWidth());
        float pageHeight = Converter.twip2pixel(getZoomedHeight());
        
        if(mPageColorAttr == null) {
            mPageColorAttr = graphics.newAttr();
            mPageColorAttr.setColor(AutoableColor.WHITE.getRGB());
        }
        
        // The renderer's current attribute is restored after the fill so children paint with their
        // own state.
        final Attr attr = graphics.getAttr();
        graphics.setAttr(mPageColorAttr);
        graphics.fillRect(x, y, pageWidth, pageHeight);
        graphics.setAttr(attr);

        if (graphics.pushClip((int) x, (int) y, (int) pageWidth, (int) pageHeight)) {
            boolean op = false;

            // Floating views are painted in every rendering mode except 3.
            int docType = mRootView.getRendringMode();
            if (docType != 3) {
                op = true;
            }

            if (op && mFloatingObjectBehindViewList != null) {
                paintFloatingObjectView(graphics, clipRect, mFloatingObjectBehindViewList, parentX, parentY);
            }

            if (mHeaderView != null || mFooterView != null) {
                float newParentX = parentX + getZoomedX() + getScrollX();
                float newParentY = parentY + getZoomedY();
                float zoomFactor = getZoomFactor();
                if (mHeaderView != null) {
                    // Header and footer share the left-margin x; their y comes from
                    // getZoomedHeaderY and getZoomedFooterY.
                    float headerX = zoomFactor * mLeftMargin + newParentX;
                    float headerY = getZoomedHeaderY() + newParentY;
                    mHeaderView.paint(graphics, clipRect, headerX, headerY);
                }
                if (mFooterView != null) {
                    float footerX = zoomFactor * mLeftMargin + newParentX;
                    float footerY = getZoomedFooterY() + newParentY;
                    mFooterView.paint(graphics, clipRect, footerX, footerY);
                }
            }

            float newParentX = parentX + getZoomedX() + getScrollX();
            float newParentY = parentY + getZoomedY();

            int vlen = getViewCount();
            for (int i = 0; i < vlen; i++) {
                AbstractView view = getView(i);
                float viewX = newParentX + view.getZoomedX();
                float viewY = newParentY + view.getZoomedY();
                float viewWidth = Math.max(1, view.getZoomedWidth());
                float viewHeight = view.getZoomedHeight();
                // The last child's test width is extended by the right margin so content reaching
                // into it is not skipped.
                if (i == vlen - 1) {
                    viewWidth += mRightMargin * getZoomFactor();
                }

                if (clipRect.intersects(viewX, viewY, viewWidth, viewHeight)) {

                    view.paint(graphics, clipRect, newParentX, newParentY);
                } else {
                    // Children are stacked top to bottom, so once the clip's bottom lies above a
                    // child's top no later child can intersect and the loop stops.
                    int cr = (clipRect.x + clipRect.width);
                    int cb = (clipRect.y + clipRect.height);

                    if ((Axis.topToBottom == Axis.topToBottom && cb < viewY)
                            || (Axis.topToBottom == Axis.leftToRight && cr < viewX)) {

                        break;
                    }
                }
            }

            if (op && mFloatingObjectViewList != null) {
                paintFloatingObjectView(graphics, clipRect, mFloatingObjectViewList, parentX, parentY);
            }

            graphics.popClip();
        }

        if (!graphics.mPrintMode) {
            if(mPageBorderAttr == null) {
                mPageBorderAttr = graphics.newAttr();
                mPageBorderAttr.setColor(AutoableColor.BLACK.getRGB());
                Stroke stroke = new Stroke();
                stroke.mStrokeWidth = 1f;
                mPageBorderAttr.setStroke(stroke);
            }
            
            final Attr borderAttr = graphics.getAttr();
            graphics.setAttr(mPageBorderAttr);
            graphics.drawRect(x, y, pageWidth, pageHeight);
            
            // A 20-twip shadow is drawn along the right and bottom edges with the border
            // attribute, offset by its own size.
            int shadowPixel = (int) Converter.twip2pixel(20f);
            
            graphics.fillRect(x+pageWidth, y+shadowPixel, shadowPixel, pageHeight);
            
            graphics.fillRect(x+shadowPixel, y+pageHeight, pageWidth, shadowPixel);
            
            graphics.setAttr(borderAttr);
            
        }
    }
    
    /**
     * Floating views are painted at the page's zoomed origin plus scroll; a minimum size of 1 lets
     * zero-sized views still pass the clip test.
     */
    private void paintFloatingObjectView(Renderer graphics, Rectangle clipRect,
            ArrayList<FloatingObjectView> floatingObjectViewList, float parentX, float parentY) {
        float newParentX = parentX + getZoomedX() + getScrollX();
        float newParentY = parentY + getZoomedY();

        int len = floatingObjectViewList.size();
        for (int i = 0; i < len; i++) {
            AbstractView fpv = (AbstractView) floatingObjectViewList.get(i);
            if (fpv == null) {
                continue;
            }

            float x = newParentX + fpv.getZoomedX();
            float y = newParentY + fpv.getZoomedY();
            float w = Math.max(1, fpv.getZoomedWidth());
            float h = Math.max(1, fpv.getZoomedHeight());
            if (clipRect.intersects(x, y, w, h)) {
                fpv.paint(graphics, clipRect, newParentX, newParentY);
            }
        }
    }

    @Override
    public boolean addFloatingObjectView(FloatingObjectView floatingObjectView) {
        boolean added;
        if (FormattingUtils.getShapeType(floatingObjectView.mShape) == 3) {
            if (mFloatingObjectBehindViewList == null) {
                mFloatingObjectBehindViewList = new ArrayList<FloatingObjectView>();
            }

            added = addFloatingObjectView(mFloatingObjectBehindViewList, floatingObjectView);
        } else {
            if (mFloatingObjectViewList == null) {
                mFloatingObjectViewList = new ArrayList<FloatingObjectView>();
            }

            added = addFloatingObjectView(mFloatingObjectViewList, floatingObjectView);
        }

        return added;
    }
    
    private static boolean addFloatingObjectView(ArrayList<FloatingObjectView> viewList, FloatingObjectView floatingObjectView) {
        // A view with the same start offset as an existing entry replaces that entry: the
        // existing one is removed and the new view is added at the end.
        if (!viewList.contains(floatingObjectView)) {
            for (int i = 0; i < viewList.size(); i++) {
            	FloatingObjectView flObjView = viewList.get(i);
                if (flObjView.getElement().getStartOffset() == floatingObjectView.getElement().getStartOffset()) {
                    viewList.remove(i);
                    break;
                }
            }

            viewList.add(floatingObjectView);
            return true;
        }

        return false;
    }
    
    @Override
    public FloatingObjectView getFloatingObjectView(Story.Element element) {
        FloatingObjectView floatingObjectView = null;

        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView flObjView : mFloatingObjectViewList) {
                if (flObjView.getElement() == element) {
                    return flObjView;
                }
            }
        }

        if (mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView flObjView : mFloatingObjectBehindViewList) {
                if (flObjView.getElement() == element) {
                    return flObjView;
                }
            }
        }

        return floatingObjectView;
    }
    
    /**
     * 지정한 범위내의 FloatingObjectView들을 얻음
     * 
     * @param rangeStartOffset 시작 offset
     * @param rangeEndOffset 완료 offset
     * @param storyId 해당 offset들이 위치한 story의 id
     */
    @Override
    public ArrayList<FloatingObjectView> getFloatingObjectViews(int rangeStartOffset, int rangeEndOffset,
            int storyId) {
        // Keeps views in storyId whose start is at or after rangeStartOffset and whose end is
        // before rangeEndOffset. Example: range 100 to 200 keeps an element 150 to 151 but not 150
        // to 200. Returns null when nothing matches.
        ArrayList<FloatingObjectView> floatingObjectViews = null;

        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView flObjView : mFloatingObjectViewList) {
                Story.Element fpel = flObjView.getElement();
                if (fpel.story.id != storyId || rangeStartOffset > fpel.getStartOffset()
                        || rangeEndOffset <= fpel.getEndOffset()) {
                    continue;
                }

                if (floatingObjectViews == null) {
                    floatingObjectViews = new ArrayList<FloatingObjectView>();
                }

                floatingObjectViews.add(flObjView);
            }
        }

        if (mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView flObjView : mFloatingObjectBehindViewList) {
                Story.Element fpel = flObjView.getElement();
                if (fpel.story.id != storyId || rangeStartOffset > fpel.getStartOffset()
                        || rangeEndOffset <= fpel.getEndOffset()) {
                    continue;
                }

                if (floatingObjectViews == null) {
                    floatingObjectViews = new ArrayList<FloatingObjectView>();
                }

                floatingObjectViews.add(flObjView);
            }
        }

        return floatingObjectViews;
    }
    
    @Override
    public FloatingObjectWrappingArea getFloatingObjectWrappingArea(boolean useThread) {
        FloatingObjectWrappingArea floatingObjectWrappingArea = null;

        if (mFloatingObjectViewList != null) {
            if (useThread || this.floatingObjectWrappingArea == null) {
                DocumentView documentView = mRootView.getDocumentView();
                for (int index = 0; index < mFloatingObjectViewList.size(); index++) {
                    if(documentView.isInterruped()) {
                        return null;
                    }
                    
                    Area currentLoadFlObjectArea = mFloatingObjectViewList.get(index).getFloatingShapeArea();
                    // Views without a computed shape area contribute nothing.
                    if (currentLoadFlObjectArea == null) {
                        continue;
                    }
                    
                    if (mFloatingObjectViewList == null) {
                        return floatingObjectWrappingArea;
                    }

                    int shapeType = FormattingUtils.getShapeType(mFloatingObjectViewList.get(index).mShape);

                    if (shapeType == 6) {
                        if (floatingObjectWrappingArea == null) {
                            floatingObjectWrappingArea = new FloatingObjectWrappingArea();
                        }

                        floatingObjectWrappingArea.addTopAndBottomRect(currentLoadFlObjectArea.getBounds());
                        continue;
                        
                    } else if (shapeType == 3 || shapeType == 4) {
                        // shape는 wrapping area 계산에 영향을 주지 않음
                        continue;

                    } else {
                        if (floatingObjectWrappingArea == null) {
                            floatingObjectWrappingArea = new FloatingObjectWrappingArea();
                        }

                        floatingObjectWrappingArea.addArea(currentLoadFlObjectArea);
                        continue;
                    }
                }
            } else {
                floatingObjectWrappingArea = this.floatingObjectWrappingArea;
            }
        }

        return floatingObjectWrappingArea;
    }
    
    @Override
    public void updateFloatingObjectWrappingArea() {
        floatingObjectWrappingArea = getFloatingObjectWrappingArea(true);
    }

    private float getZoomedHeaderFooterX() {
        return mLeftMargin * getZoomFactor();
    }

    // Header 뷰의 Y 좌표
    public float getZoomedHeaderY() {
        // The header is drawn at its own margin from the page top, scaled by the zoom; 0 when
        // there is no header.
        float y = 0f;

        if (mHeaderView != null) {
            y = mHeaderView.getMargin() * getZoomFactor();
        }

        return y;
    }

    // Footer 뷰의 Y 좌표
    public float getZoomedFooterY() {
        float y = 0f;

        if (mFooterView != null) {
            // The footer's bottom sits its margin above the page bottom. Example: 15840 - (500 +
            // 720) = 14620 before zooming.
            float footerY = mPageHeight - (mFooterView.getHeight() + mFooterView.getMargin());
            y = footerY * getZoomFactor();
        }

        return y;
    }

    private float getFooterAreaHeight() {
        // The larger of the bottom margin and the footer height plus its margin, so a tall footer
        // pushes the body up.
        float h = mBottomMargin;
        if (mFooterView != null) {
            h = Math.max(mFooterView.getHeight() + mFooterView.getMargin(), h);
        }
        return h;
    }

    private void processHdrFtrView(Story.Element sectionElement, SectionProperties sectionProps, float colWidth, boolean direct) {
        // Runs only for non-direct layout and only while neither view is set, so a page keeps the
        // header and footer it first got even across reloads.
        if (!direct && (mHeaderView == null && mFooterView == null)) {
            int sectionChildCount = mParent.getViewCount();
            boolean titlePg = false;
            // With no children in the parent yet, the first-page header and footer are considered.
            if (sectionChildCount == 0) {
                titlePg = true;
            }

            // A section starting after offset 0 also counts as a first page when the parent's last
            // child ends inside a different wx_sect element; end minus 1 lands inside that child.
            if (sectionElement.getStartOffset() > 0) {
                if (sectionChildCount > 0) {
                    AbstractView lastChild = mParent.getView(sectionChildCount - 1);
                    int lastChildOffset = lastChild.getEndOffset() - 1;
                    Story.Element wxSectElement = mElement.getChildElementByTag(lastChildOffset, XML.Tag.wx_sect);
                    if (wxSectElement != sectionElement) {
                        titlePg = true;
                    }
                }
            }

            DocumentView documentView = mRootView.getDocumentView();
            AndroidDocument document = getDocument();
            Boolean oddAndEvenOption = document.getPropertiesPool().docPr.getEvenAndOddHeaders();
            Boolean titlePgOn = sectionProps.isTitlePg(true);

            int headerStoryID;
            int footerStoryID;

            // First-page story ids are used only when the section's title-page flag is true; an id
            // of -1 falls back to the document view's default for index 0 or 3.
            if (titlePg && titlePgOn != null && titlePgOn) {
                headerStoryID = sectionProps.getHeaderFirstStoryID(true);
                if (headerStoryID == -1) {
                    headerStoryID = documentView.getDefaltHdrFtrStoryViewID(0);
                }

                footerStoryID = sectionProps.getFooterFirstStoryID(true);
                if (footerStoryID == -1) {
                    footerStoryID = documentView.getDefaltHdrFtrStoryViewID(3);
                }
            } else {
                // With even-and-odd headers on, an odd parent child count selects the even ids,
                // e.g. one child present gives even; otherwise the odd ids are used. Each -1 falls
                // back to a default by index.
                boolean currentPageNumIsOdd = (sectionChildCount % 2) != 0;

                if (oddAndEvenOption != null && oddAndEvenOption && currentPageNumIsOdd) {
                    headerStoryID = sectionProps.getHeaderEvenStoryID(true);
                    if (headerStoryID == -1) {
                        headerStoryID = documentView.getDefaltHdrFtrStoryViewID(1);
                    }

                    footerStoryID = sectionProps.getFooterEvenStoryID(true);
                    if (footerStoryID == -1) {
                        footerStoryID = documentView.getDefaltHdrFtrStoryViewID(4);
                    }

                } else {
                    headerStoryID = sectionProps.getHeaderOddStoryID(true);
                    if (headerStoryID == -1) {
                        headerStoryID = documentView.getDefaltHdrFtrStoryViewID(2);
                    }

                    footerStoryID = sectionProps.getFooterOddStoryID(true);
                    if (footerStoryID == -1) {
                        footerStoryID = documentView.getDefaltHdrFtrStoryViewID(5);
                    }
                }

            }

            // 현재 페이지의 Header/Footer 의 할당.
            if (documentView.getStoryView(headerStoryID) == null) {
                HdrFtrStory headerStory = (HdrFtrStory) document.getStory(headerStoryID);
                HdrFtrStoryView headerStoryView = new HdrFtrStoryView(this, headerStory, sectionElement);
                headerStoryView.setMargin(sectionProps.getHeaderMargin(true));
                int footerMargin = sectionProps.getFooterMargin(true);
                int headerMargin = sectionProps.getHeaderMargin(true);
                // Integer division caps each view at half of the page height minus both margins.
                // Example: (15840 - 720 - 720) / 2 = 7200.
                int maxHeight = (sectionProps.getHeight(true) - footerMargin - headerMargin) / 2;
                headerStoryView.setMaxHeight(maxHeight);
                headerStoryView.loadChildren(0, colWidth, maxHeight, direct);
                documentView.setHdrFtrStoryView(headerStoryID, headerStoryView);
                mHeaderView = headerStoryView;
            } else {
                HdrFtrStoryView headerStoryView = (HdrFtrStoryView) documentView.getStoryView(headerStoryID);
                mHeaderView = headerStoryView;
            }

            if (documentView.getStoryView(footerStoryID) == null) {
                HdrFtrStory footerStory = (HdrFtrStory) document.getStory(footerStoryID);
                HdrFtrStoryView footerStoryView = new HdrFtrStoryView(this, footerStory, sectionElement);
                footerStoryView.setMargin(sectionProps.getFooterMargin(true));
                int footerMargin = sectionProps.getFooterMargin(true);
                int headerMargin = sectionProps.getHeaderMargin(true);
                int maxHeight = (sectionProps.getHeight(true) - footerMargin - headerMargin) / 2;
                footerStoryView.setMaxHeight(maxHeight);
                footerStoryView.loadChildren(0, colWidth, maxHeight, direct);
                documentView.setHdrFtrStoryView(footerStoryID, footerStoryView);
                mFooterView = footerStoryView;
            } else {
                HdrFtrStoryView footerStoryView = (HdrFtrStoryView) documentView.getStoryView(footerStoryID);
                mFooterView = footerStoryView;
            }
        }
    }
}
