package com.tf.write.view;

import com.tf.common.renderer.Renderer;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;

/**
 * A section on a page; its children are the column views of the section.
 */
public final class PageSectionView extends AbstractCompositeView {
  /** Columns are always laid out from top to bottom */
  public final AbstractCompositeView.Axis getAxis() {
    return Axis.topToBottom;
  }

  /**  {@inheritDoc} */
  public final float getHeight() {
    return mWrappingHeight;
  }

  /**  {@inheritDoc} */
  public final float getWidth() {
    return mWrappingWidth;
  }

  /**  {@inheritDoc} */
  public final float getWrappingWidth() {
    return mWrappingWidth;
  }

  /**
   * Section coordinates system.
   * origin - in sections coord. system.
   */
  public final void paint(com.tf.common.renderer.Renderer g2, Rectangle clip, float x0, float y0) {
    // Origin of the section in the caller's coordinates; each column's own offset is added to it
    // below.
    float x1 = x0 + (getZoomedX() + getScrollX());
    float y1 = y0 + getZoomedY();

    final int N = getViewCount();
    for (int i = 0; i < N; i++) {
      final AbstractView view = getView(i);
      if (view == null) {
        continue;
      }

      float x2 = x1 + view.getZoomedX();
      float y2 = y1 + view.getZoomedY();
      // The width is floored at 1 so that a column of zero width can still intersect the clip and
      // be painted.
      float w = Math.max(1.0f, view.getZoomedWidth());
      float h = view.getZoomedHeight();

      // The last column's hit area is widened by the page's right margin, scaled by zoom, so
      // content reaching into that margin is still painted.
      if (i == N - 1) {// add right margin width for the last column
        float rightMargin = ((PageView) getParent()).getRightMargin();
        w += (rightMargin * getZoomFactor());
      }

      if (clip.intersects(x2, y2, w, h) == true) {
        /*
         *  painting section doc.
         */
        if (this.mColCount > 1) {
          /* paint column */
          if (g2.pushClip((int)Converter.twip2pixel(x2), (int)Converter.twip2pixel(y2), (int)Converter.twip2pixel(40.0f * getZoomFactor() + view.getZoomedWidth()), (int)Converter.twip2pixel(h)) == true) {
            view.paint(g2, clip, x1, y1);
            g2.popClip();
          }
        } else {
          /* 1 column needs no clipping. */
          view.paint(g2, clip, x1, y1);
        }
      } else {
        // Once a column begins below the bottom edge of the clip, the remaining columns are not
        // visited.
        int cry = clip.y + clip.height;
        int crx = clip.x + clip.width;

        if ((Axis.topToBottom == Axis.topToBottom) && (cry < y2) ||
            (Axis.topToBottom == Axis.leftToRight) && (crx < x2)) {
          break;
        }
      }
    }
  }

  /**
   * Lays out the columns of this section starting at the given offset.
   */
  public final int loadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean isScrollable) {
    int state = 0;
    final Story.Element pElement = getElement();
    final PropertiesPool pPool = getDocument().getPropertiesPool();
    // must use the attribute associated with this element, not with the rootview's element
    SectionProperties secProperties = pPool.getSectionProperties(pElement.attr);
    final DocumentView docView = mRootView.getDocumentView();

    Cols col_struct = secProperties.getCols(true);
    // The column count comes from the section properties. It falls back to 1 when there is no Cols
    // struct or it has no number.
    mColCount = (col_struct != null && col_struct.getNum() != null) ? col_struct.getNum().intValue() : 1;

    this.mWrappingWidth = wrappingWidth;
    float sectionX = 0;
    int sectionY = 0;

    columns:
    for (int idx = 0; idx < mColCount; idx++) {
      // An interruption stops the layout and reports state 3.
      if (docView.isInterruped() == true) {
        state = 3;
        break;
      }
      ColumnView column = createColumnView(pElement);
      column.setY(sectionY);

      // In page mode each column gets its own width and x position. In scroll mode every column
      // takes the full section width, and the heights are summed.
      if (!isScrollable) {
        float clmWidth;
        clmWidth = getColumnWidth(secProperties, idx);
        sectionX = getColumnX(secProperties, clmWidth, idx);
        column.setX(sectionX);
        state = column.loadChildren(startOffset, clmWidth, wrappingHeight, isScrollable);
      } else {
        // scroll mode loads without a wrapping height
        state = column.loadChildren(startOffset, this.mWrappingWidth, Float.NaN, isScrollable);
        this.mWrappingHeight += column.getHeight();
      }

      // Empty columns are not added, and startOffset advances only past a column that holds
      // content.
      if (column.getViewCount() > 0) {
        add(column);
        sectionY = (int) (sectionY + column.getHeight());
        startOffset = column.getEndOffset();
      }

      /* check changing page */
      if (wrappingHeight != Float.NaN) {
        // State 1 stops the loop at the last column or at an empty column. States 2 to 4 stop the
        // loop. States 5 to 7 record the tallest height so far and return at once.
        switch (state) {
          case 1:
            boolean end = column.getViewCount() > 0 ? idx == mColCount - 1 : true;
            if (end) {
              break columns;
            }
            break;
          case 2:
          case 3:
          case 4:
            break columns;
          case 5:
          case 6:
          case 7:
            this.mWrappingHeight = Math.max(this.mWrappingHeight, sectionY);
            return state;
        }
      }

      /* a column has finished loading - but now there are more columns; */
      /* reset vertical positions for the next column */
      if (!isScrollable) {
        // In page mode the section height is the tallest column. sectionY is reset so the next
        // column starts at the top.
        if (this.mWrappingHeight != sectionY) {
          this.mWrappingHeight = Math.max(this.mWrappingHeight, sectionY);
        }
        sectionY = 0;
      }
    }	/* end of loop thru columns */

    /*-----------------------------------------------------------------------
    c-- we have finished formatting columns - 
    c-- now adjust the heights, as necessary
    -------------------------------------------------------------------------*/
    if (!isScrollable) {
      // A lone column is stretched to the full wrapping height, and in page mode the section
      // always takes the wrapping height.
      if (this.getViewCount() == 1) {/* 1 col on this page */
        ColumnView firstcolumn = (ColumnView) this.getView(0);
        firstcolumn.setHeight(wrappingHeight);
      }
      this.mWrappingHeight = wrappingHeight;
    }
    return state;
  }

  /**
   * Lays out the columns of this section again, reusing the columns of the old view
   * that lie before the reformat range.
   */
  public final int reloadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean isScrollable, ReformatRange reformatRange, final AbstractCompositeView oldView) {
    int state = 0;
    PropertiesPool pPool = getDocument().getPropertiesPool();
    final Story.Element pElement = getElement();
    SectionProperties secProperties = pPool.getSectionProperties(pElement.attr);
    final DocumentView docView = mRootView.getDocumentView();

    Cols col_struct = secProperties.getCols(true);
    this.mColCount = (col_struct != null && col_struct.getNum() != null) ? col_struct.getNum().intValue() : 1;

    this.mWrappingWidth = wrappingWidth;
    this.mWrappingHeight = 0;
    float sectionX = 0;
    int sectionY = 0;

    /*c	reformat_region might exclude some of the columns; for example, a section with
     c	5 columns might be the first element on the screen; but for the reformat_region, we
     c	start with col 5 and end with col 5 */
    columns:
    for (int columnNumber = 0; columnNumber < mColCount; columnNumber++) {
      if (docView.isInterruped() == true) {
        return 3;
      }
      final ColumnView column = createColumnView(pElement);
      column.setY(sectionY);
      // Column numbers beyond the old view's columns are laid out from scratch.
      if (columnNumber >= oldView.getViewCount()) {
        /* no old column exists for this column number */
        if (isScrollable) {
          state = column.loadChildren(startOffset, wrappingWidth, Float.NaN, isScrollable);
          this.mWrappingHeight += column.getHeight();
        } else {
          float clmWidth = getColumnWidth(secProperties, columnNumber);
          sectionX = getColumnX(secProperties, clmWidth, columnNumber);
          column.setX(sectionX);
          state = column.loadChildren(startOffset, clmWidth, wrappingHeight, isScrollable);
        }
      } else {	/*c	an oldcolumn corresponds to this column number */
        ColumnView oldColumnView;
        if (columnNumber < oldView.getViewCount()) {
          oldColumnView = (ColumnView) oldView.getView(columnNumber);
        } else {
          oldColumnView = null;
        }

        ReformatRange rfRange = reformatRange;

        if (rfRange != null) {
          // Once past the end of the reformat range, the nested reload gets no range. An old
          // column that ends before the range starts is reused as it is, and the state checks
          // below are skipped for it.
          if (startOffset > rfRange.mEndOffset) {/* done reformatting */
            rfRange = null;
          } else if (oldColumnView != null && rfRange.mStartOffset > oldColumnView.getEndOffset()) {
            /*
             * the old column lies entirely before the reformat range,
             * so it can simply be reused
             */
            startOffset = oldColumnView.getEndOffset();
            add(oldColumnView);
            if (isScrollable) {
              sectionY = (int) (sectionY + oldColumnView.getHeight());
              this.mWrappingHeight += oldColumnView.getHeight();
            }
            continue;
          }
        }
        if (isScrollable) {
          state = column.reloadChildren(startOffset, wrappingWidth, Float.NaN, isScrollable, rfRange, oldColumnView);
          this.mWrappingHeight += column.getHeight();
        } else {
          float width = getColumnWidth(secProperties, columnNumber);
          sectionX = getColumnX(secProperties, width, columnNumber);
          column.setX(sectionX);
          state = column.reloadChildren(startOffset, width, wrappingHeight, isScrollable, rfRange, oldColumnView);
        }
      }

      sectionY = (int) (sectionY + column.getHeight());
      startOffset = column.getEndOffset();

      add(column);

      if (wrappingHeight != Float.NaN) {
        final boolean lastColumn = columnNumber == mColCount - 1;
        // Unlike loadChildren, state 3 here moves on to the next column unless this is the last
        // one.
        switch (state) {
          case 1:
          case 3:
            if (lastColumn == true) {
              break columns;
            }
            break;
          case 2:
            break columns;
          case 4:
            break columns;
          case 5:
          case 6:
          case 7:
            this.mWrappingHeight = Math.max(this.mWrappingHeight, sectionY);
            return state;
        }
      }

      if (!isScrollable) {
        if (this.mWrappingHeight != sectionY) {
          this.mWrappingHeight = Math.max(this.mWrappingHeight, sectionY);
        }
        sectionY = 0;
      }
    }	/* end of loop thru columns */

    if (!isScrollable) {
      if (this.mColCount == 1) {
        ColumnView firstcolumn = (ColumnView) this.getView(0);
        firstcolumn.setHeight(wrappingHeight);
      }
      this.mWrappingHeight = wrappingHeight;
    }

    return state;
  }

  /**
   * Creates ColumnView child for the PageSectionView.
   */
  private ColumnView createColumnView(Story.Element pElement) {
    return new ColumnView(this, pElement);
  }
  
  /**
   * Retrieves column's width from properties
   * 
   */
  public static float getColumnWidth(SectionProperties secProperties, int idx) {
    // A listed Col supplies its own width. Otherwise the text width is split evenly: (width - left
    // - right - space*(num-1)) / num. For example, (12240-1440-1440-720*1)/2 = 4320. Without a
    // Cols struct the whole text width is used.
    float colWidth = 0f;
    Cols colsStruct = secProperties.getCols(true);
    if (colsStruct != null) {
      if (colsStruct.size() > idx) {
        Col col = colsStruct.elementAt(idx);
        colWidth = col != null ? col.getW() : 0f;
      } else {// pretend that cols are regular in width
        colWidth = secProperties.getWidth(true) - secProperties.getLeft(true) - secProperties.getRight(true) - 
                   (float) colsStruct.getSpace().intValue() * (colsStruct.getNum().intValue() - 1);
        colWidth = colWidth / (float) colsStruct.getNum().intValue();

      }

    } else {
      colWidth = secProperties.getWidth(true) - secProperties.getLeft(true) - secProperties.getRight(true);
    }
    
    
    return colWidth;
  }

  /** 
   * Used to calculate the new x position of a given column of a given width.
   * Since each column might have a different width, we need to use the previous column's
   * x + width + col_space to determine the new x.
   */
  private float getColumnX(SectionProperties secProperties, float clmWidth, int idx) {
    // With explicit widths, x is the previous column's x plus its width plus the previous Col's
    // space, so column idx-1 must already be added. With even widths, x = idx*(width+space). When
    // there is no Cols struct, x is 0.
    float x = 0;

    if (idx == 0) {
      x = 0;
    } else {
      Cols colsStruct = secProperties.getCols(true);
      if (colsStruct != null) {
        if (colsStruct.size() > idx) {// the columns have explicit widths
          Col col= colsStruct.elementAt(idx - 1);
          AbstractView prevColumn = getView(idx - 1);
          float offset_x;
          offset_x = prevColumn.getX();
          x = offset_x + prevColumn.getWidth() + col.getSpace();
        } else {  // pretend that cols are regular in width
          x = clmWidth * idx + colsStruct.getSpace().intValue() * idx;
        }
      }
    }
    return x;
  }

  /**
   * Section coordinates system
   * origin - in sections coord. system
   */
  public final Range viewToModel(float sectionX, float sectionY, float x, float y) {
    // The point is hit-tested against each column first. Failing that, a point inside the
    // section's vertical span but left of it maps to the first column, and any other point right
    // of the section origin maps to the last column. Such a fallback range is marked flexible.
    float x1 = getZoomedX() + getScrollX() + sectionX;
    float y1 = getZoomedY() + sectionY;
    final int N = getViewCount();

    for (int i = 0; i < N; i++) {
      AbstractView view = getView(i);
      if (view == null) {
        continue;
      }
      float x2 = x1 + view.getZoomedX() + view.getScrollX();
      float y2 = y1 + view.getZoomedY();
      float width = view.getZoomedWidth();
      float height = view.getZoomedHeight();

      if ((Axis.topToBottom.isVertical() &&
           y2 <= y && (y2 + height) > y &&
           x2 <= x && (x2 + width) > x) ||
          (Axis.topToBottom.isHorizontal() &&
           x2 <= x && (x2 + width) > x)) {
        return view.viewToModel(x1, y1, x, y);
      }

    }
    AbstractView view = null;
    Range range = null;

    if (((Axis.topToBottom.isVertical() && y1 < y &&
          (y1 + getZoomedHeight()) > y && x1 > x) ||
         (Axis.topToBottom.isHorizontal() && x1 > x))) {
      view = getView(0);
      if (view != null) {
        range = view.viewToModel(x1, y1, x, y);
      }
    } else if (((Axis.topToBottom.isVertical() && y1 < y &&
          (y1 + getZoomedHeight()) > y && x1 < x) ||
         (Axis.topToBottom.isHorizontal() && (x1 + getZoomedWidth()) > x))) {
      view = getView(N - 1);
      if (view != null) {
        range = view.viewToModel(x1, y1, x, y);
      }
    }
    if (range != null) {
      range.isFlexible = true;
    }
    return range;
  }

  
  /** 
   * The number of columns; more than one column means each column
   * is clipped when painted
   */
  int mColCount;
  
  /**
   * Height of the section when it is wrapped into the actual page
   * (section always occupy the entire page width)
   */
  private float mWrappingHeight;
  
  /**
   * Width of the section when it is wrapped into the actual page
   * (section always occupy the entire page width)
   */
  private float mWrappingWidth;
  
  
  public PageSectionView(AbstractView rootView, Story.Element pElement) {
    super(rootView, pElement);
  }
}
