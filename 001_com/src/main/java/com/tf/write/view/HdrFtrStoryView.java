/*
 * Lays out and paints a header or footer story together with its floating shapes, which it keeps
 * in two lists: behind-text shapes and all others, drawn in front. After each load or reload, the
 * content height is raised to at least the space the section leaves between its page margin and
 * its header or footer margin, and the floating views are rearranged. Painting draws behind
 * shapes, then text, then front shapes, dimming everything unless the caret is in a header or
 * footer. Hit testing checks front shapes, then text, then behind shapes. Only the front list
 * builds the cached text-wrapping area.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Story view of a header or footer.
 */
public final class HdrFtrStoryView extends StoryView implements IFloatingContainerView {

   /**
    * @param parent
    * @param story
    * @param sectEle 
    */
   public HdrFtrStoryView(AbstractView parent, Story story, Story.Element sectEle) {
      // The section element's attributes supply the section properties that getMinHeight reads.
      super(parent, story);
      mSectElement = sectEle;
   }

   /**
    * @return the height
    */
   public final float getHeight() {
      // Returns the clamped content height computed after the last load or reload, not the raw
      // height of the children, so it is never below getMinHeight as it was at that time.
      return mContentHeight;
   }
   
   /**
    * @param height the height to set
    */
   public final void setMaxHeight(float height) {
      mMaxHeight = height;
   }
   
   /**
    * @return the maxHeight
    */
   public final float getMaxHeight() {
      return mMaxHeight;
   }

   /**
    * @return the margin
    */
   public final float getMargin() {
      return mMargin;
   }

   /**
    * @param margin the margin to set
    */
   public final void setMargin(float margin) {
      this.mMargin = margin;
   }
   
   /**
    * @return the sectElement
    */
   public final Story.Element getSectionElement() {
      return mSectElement;
   }

   public final int loadChildren(int pos, float forcedDocViewX, float forcedDocViewY, boolean withRootView) {
      // The parent does the layout, and its result is checked before the height is fixed so that a
      // partial load can be resumed.
      int lastOffset = super.loadChildren(pos, forcedDocViewX, forcedDocViewY, withRootView);
      
      // loading stopped early; continue from the end of the last loaded view
      if (lastOffset == 4) {
         // Resumes at the end offset of the last child view. The nested call is this override, so
         // it may resume again, and it computes the height itself before this call computes it
         // once more.
         int viewCount = getViewCount();
         AbstractView view = getView(viewCount - 1);
         pos = view.getEndOffset();
         lastOffset = loadChildren(pos, forcedDocViewX, forcedDocViewY, withRootView);
      }
      
      // Raise the height to the section minimum; for example, children 400 twips tall with a
      // minimum of 720 give 720. The floating views are then rearranged against the new layout.
      mContentHeight = Math.max(getMinHeight(), super.getHeight());
      rearrangeFloatingObjectViews();
      
      return lastOffset;
   }

   public final int reloadChildren(int start, float x, float y, boolean refresh, ReformatRange rfr, AbstractCompositeView dirtyView) {
      
      // Drops floating views whose element starts before the reload start or has shrunk to nothing
      // (start equals end).
      if (mFloatingObjectViewList != null) {
         boolean removed = false;
         // Iterates backwards so that removing an entry does not shift the entries still to be
         // visited.
         for (int i = mFloatingObjectViewList.size() - 1; 0 <= i; i--) {
            FloatingObjectView obj = mFloatingObjectViewList.get(i);
            Story.Element ele = obj.getElement();
            int startOffset = ele.getStartOffset();
            int endOffset = ele.getEndOffset();
            if (startOffset < start) {
               mFloatingObjectViewList.remove(obj);
               removed = true;
            } else if (startOffset == endOffset) {
               mFloatingObjectViewList.remove(obj);
               removed = true;
            }
         }
         
         //remove floating obj view
         if (removed == true) {
            // Only the front list feeds the wrapping area, so only removals from it rebuild the
            // cache. An emptied list is reset to null, the same state as never having held a
            // shape.
            updateFloatingObjectWrappingArea();
            if (mFloatingObjectViewList.size() == 0) {
               mFloatingObjectViewList = null;
            }
         }
      }
      
      // The same pruning runs for the behind-text list, which has no cached area to refresh.
      if (mFloatingObjectBehindViewList != null) {
         boolean removed = false;
         for (int i = mFloatingObjectBehindViewList.size() - 1; 0 <= i; i--) {
            FloatingObjectView obj = mFloatingObjectBehindViewList.get(i);
            Story.Element ele = obj.getElement();
            int startOffset = ele.getStartOffset();
            int endOffset = ele.getEndOffset();
            if (startOffset < start) {
               mFloatingObjectBehindViewList.remove(obj);
               removed = true;
            } else if (startOffset == endOffset) {
               mFloatingObjectBehindViewList.remove(obj);
               removed = true;
            }
         }
         
         //remove floating obj view
         if (removed == true && mFloatingObjectBehindViewList.size() == 0) {
            mFloatingObjectBehindViewList = null;
         }
      }
      
      // After pruning, the parent reloads the children, and the height and floating layout are
      // recomputed as in loadChildren.
      int flag = super.reloadChildren(start, x, y, refresh, rfr, dirtyView);
      mContentHeight = Math.max(getMinHeight(), super.getHeight());
      rearrangeFloatingObjectViews();
      
      return flag; 
   }
   
   /**
    * Gives the space the section reserves for this story. For a header it is the top page margin
    * minus the header margin, otherwise the bottom margin minus the footer margin; for example, a
    * top margin of 1440 and a header margin of 720 give 720.
    */
   private int getMinHeight(){
      SectionProperties secProp = getDocument().getPropertiesPool().getSectionProperties(mSectElement.attr);
      return XML.Tag.w_hdr == mStory.rootElement.tag ? secProp.getTop(true)-secProp.getHeaderMargin(true):secProp.getBottom(true)-secProp.getFooterMargin(true);
   }
   
   private void rearrangeFloatingObjectViews() {
      if(mFloatingObjectViewList != null) {
         FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectViewList, getDocument());
      }
      if(mFloatingObjectBehindViewList != null) {
         FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectBehindViewList, getDocument());
      }
   }
   
   public final Range viewToModel(float parentX, float parentY, float px, float py) {
      
      Range absRange = null;
      // Floating shapes can be hit only while the caret is in a header or footer; otherwise only
      // the text is tested.
      boolean editable = getDocument().isCaretOnHeaderFooter();
      
      if (editable && mFloatingObjectViewList!= null) {
         for (Iterator it = mFloatingObjectViewList.iterator(); it.hasNext();) {
            FloatingObjectView obj = (FloatingObjectView)it.next();
            if (obj != null) {
               // Builds the shape rectangle in the caller's coordinates: this view's zoomed origin
               // plus scroll, the shape's own zoomed offset and scroll, and the parent offset.
               float frmViewX = getZoomedX() + getScrollX();
               float frmViewY = getZoomedY();
               float objViewX = frmViewX + obj.getZoomedX() + parentX + obj.getScrollX();
               float objViewY = frmViewY + obj.getZoomedY() + parentY;
               float objViewW = obj.getZoomedWidth();
               float objViewH = obj.getZoomedHeight();
               // Half-open test on both axes. The loop does not break, so when shapes overlap, the
               // last matching one in list order gives the result.
               if (Axis.topToBottom.isVertical() && (objViewY <= py && objViewY + objViewH > py) && (objViewX <= px && objViewX + objViewW > px)) {
                  absRange = obj.viewToModel(getZoomedX()+parentX, getZoomedY()+parentY, px, py);
               }
            }
         }
      }
      // Falls back to the text only when no front shape was hit and the point lies below the top
      // (py greater than 0).
      if (absRange == null && py > 0) {
         absRange = super.viewToModel(parentX, parentY, px, py);
      }
      
      Range behindRange = null;
      // Behind shapes are tested only when nothing was found or the text result is flexible, and a
      // hit there replaces the earlier result.
      if(editable && mFloatingObjectBehindViewList!= null
            && (absRange == null || absRange.isFlexible)){
         for (Iterator it = mFloatingObjectBehindViewList.iterator(); it.hasNext();) {
            FloatingObjectView obj = (FloatingObjectView)it.next();
            if (obj != null) {
               float frmViewX = getZoomedX() + getScrollX();
               float frmViewY = getZoomedY();
               float objViewX = frmViewX + obj.getZoomedX() + parentX + obj.getScrollX();
               float objViewY = frmViewY + obj.getZoomedY() + parentY;
               float objViewW = obj.getZoomedWidth();
               float objViewH = obj.getZoomedHeight();
               if (Axis.topToBottom.isVertical() && (objViewY <= py && objViewY + objViewH > py) && (objViewX <= px && objViewX + objViewW > px)) {
                  behindRange = obj.viewToModel(getZoomedX()+parentX, getZoomedY()+parentY, px, py);
               }
            }
         }
      }
      
      return behindRange == null ? absRange : behindRange;
   }

   public final void paint(Renderer renderer, Rectangle rc, float prtDocViewX, float prtDocViewY) {
      
      // Saved so the attribute can be restored at the end, whatever the branches below change.
      Attr saveAttr = renderer.getAttr();
      
      boolean editable = getDocument().isCaretOnHeaderFooter();
      if(!editable && !renderer.mPrintMode){
         //dim the content, if this header/footer is not being edited.
         renderer.setAlpha(VIEW_MODE_ALPHA);
      }
      
    //behind paint      
      if(mFloatingObjectBehindViewList != null){
         paintFloatingObjectView(renderer, rc, mFloatingObjectBehindViewList, prtDocViewX, prtDocViewY);
      }
      
    //main paint
      super.paint(renderer, rc, prtDocViewX, prtDocViewY);
      
    //front paint
      if(mFloatingObjectViewList != null){
         paintFloatingObjectView(renderer, rc, mFloatingObjectViewList, prtDocViewX, prtDocViewY);
      }      
      
      //dashed border, if this header footer is being edited.
      if (editable && !renderer.mPrintMode) {
         // The border attribute is static, so it is built once on first use and shared by all
         // instances: black, width 1, square caps, bevel joins and 3-on 3-off dashes.
         if (mEditingViewBorderAttr == null) {
            mEditingViewBorderAttr = renderer.newAttr();
            mEditingViewBorderAttr.setColor(AutoableColor.BLACK.getRGB());
            Stroke stroke = new Stroke();
            stroke.mStrokeWidth = 1.0f;
            stroke.mStrokeCap = StrokeCap.SQUARE;
            stroke.mStrokeJoin = StrokeJoin.BEVEL;
            stroke.mStrokeDash = new float[]{3.0f, 3.0f};
            mEditingViewBorderAttr.setStroke(stroke);
         }
         // The frame starts one pixel left of and above the content and is two pixels wider, so it
         // sits just outside the text horizontally; the height is not widened.
         int x = Math.round(Converter.twip2pixel(getZoomedX() + prtDocViewX)) - 1;
         int y = Math.round(Converter.twip2pixel(getZoomedY() + prtDocViewY)) - 1;
         int w = Math.round(Converter.twip2pixel(getZoomedWidth()))+ 2;
         int h = Math.round(Converter.twip2pixel(getZoomedHeight()));
         Attr oldAttr = renderer.getAttr();
         renderer.setAttr(mEditingViewBorderAttr);
         renderer.drawRect(x, y, w, h);
         renderer.setAttr(oldAttr);
      }
      
      renderer.setAttr(saveAttr);
      // Alpha is reset to full opacity on every call, whether or not it was dimmed above.
      renderer.setAlpha(EDITE_MODE_ALPHA);
   }
   
   private void paintFloatingObjectView(Renderer renderer, Rectangle rc, ArrayList list, float prtDocViewX, float prtDocViewY){
      // Floating views are painted relative to this view's zoomed origin, shifted by the parent
      // offset and the horizontal scroll.
      float x = getZoomedX() + prtDocViewX + getScrollX();
      float y = getZoomedY() + prtDocViewY;
      int size = list.size();
      for (int i=0; i<size; i++) {
         FloatingObjectView obj = (FloatingObjectView) list.get(i);
         if (obj != null) {
            obj.paint(renderer, rc, x, y);
         }
      }
   }
   
   public final boolean addFloatingObjectView(FloatingObjectView view) {
      boolean isUpdated = false;
      // shape type 3: behind text
      if(FormattingUtils.getShapeType(view.mShape) == 3){
         // Lists are created lazily, so a null list means there are no shapes of that kind.
         if(mFloatingObjectBehindViewList == null){
            mFloatingObjectBehindViewList = new ArrayList();
         }
         isUpdated = addFloatingObjectView(mFloatingObjectBehindViewList, view);
      }else{
         if(mFloatingObjectViewList == null){
            mFloatingObjectViewList = new ArrayList();
         }
         isUpdated = addFloatingObjectView(mFloatingObjectViewList, view);
      }
      // True when the view was added or replaced an entry; false when that same view was already
      // in its list.
      return isUpdated;
   }
   
   /**
    * A different view already holding the same start offset is replaced by the new one in its
    * place; otherwise the new one is appended. Returns true in both cases.
    */
   private static boolean addFloatingObjectView(ArrayList list, FloatingObjectView view){
    //using contains method, because if there is not the same view. add the view
      if (!list.contains(view)) {//check same object
         int startOffset = view.getElement().getStartOffset();
         for (int i = 0; i < list.size(); i++) {
            FloatingObjectView fov = (FloatingObjectView) list.get(i);
            // Matching is by element start offset, so a new view anchored at offset 15 takes the
            // slot of an old view anchored at 15 instead of being added beside it.
            if (fov.getElement().getStartOffset() == startOffset) {
               list.set(i, view);
               return true;
            }
         }
         list.add(view);
         return true;
      }
      return false;
   }

   /**
    * Returns the floating object view in this view for the specified element.
    *
    * @param element  an element model
    * @return the floating object view of <code>element</code>,
    *      or <code>null</code> if there is no such view
    */
   public final FloatingObjectView getFloatingObjectView(Story.Element element) {
      
      // Elements are compared by identity, and the front list is searched before the behind list.
      if (mFloatingObjectViewList != null) {
         for (Iterator it = mFloatingObjectViewList.iterator(); it.hasNext();) {
            FloatingObjectView view = (FloatingObjectView) it.next();
            if (view.getElement() == element) {
               return view;
            }
         }
      }
      
      if(mFloatingObjectBehindViewList != null){
         for (Iterator it = mFloatingObjectBehindViewList.iterator(); it.hasNext();) {
            FloatingObjectView view = (FloatingObjectView) it.next();
            if (view.getElement() == element) {
               return view;
            }
         }
      }
      
      return null;
   }
   
   public final ArrayList<FloatingObjectView> getFloatingObjectViews(int beginOffset, int endOffset, int storyID) {
      // Returns null rather than an empty list when nothing matches.
      ArrayList<FloatingObjectView> floatingObjects = null;
      if(mFloatingObjectViewList != null){
         for (Iterator it = mFloatingObjectViewList.iterator(); it.hasNext();) {
            FloatingObjectView view = (FloatingObjectView) it.next();
            Story.Element element = view.getElement();
            // The element must belong to the given story and lie inside the range with an
            // exclusive end: for the range 10 to 20, an element spanning 12 to 19 matches but one
            // spanning 12 to 20 does not.
            if(element.getStory().getId() == storyID && beginOffset <= element.getStartOffset() && element.getEndOffset() < endOffset){
               if(floatingObjects == null){
                  floatingObjects = new ArrayList<FloatingObjectView>();
               }
               floatingObjects.add(view);
            }
         }
      }
      if(mFloatingObjectBehindViewList != null){
         for (Iterator it = mFloatingObjectBehindViewList.iterator(); it.hasNext();) {
            FloatingObjectView view = (FloatingObjectView) it.next();
            Story.Element element = view.getElement();
            if(element.getStory().getId() == storyID && beginOffset <= element.getStartOffset() && element.getEndOffset() < endOffset){
               if(floatingObjects == null){
                  floatingObjects = new ArrayList<FloatingObjectView>();
               }
               floatingObjects.add(view);
            }
         }
      }
      return floatingObjects;
   }
   
   public final FloatingObjectWrappingArea getFloatingObjectWrappingArea(boolean relative) {
      
      FloatingObjectWrappingArea wrappingArea = null;
      
      if(mFloatingObjectViewList  != null){
         // A relative request, or a missing cache, rebuilds the area from the front list;
         // otherwise the cached area is returned as is. Shapes without an area are skipped, and
         // null is returned when no shape contributes.
         if (relative || mFloatingObjectWrappingArea == null) {
            for (int i = 0; i < mFloatingObjectViewList.size(); i++) {
               Area area = mFloatingObjectViewList.get(i).getFloatingShapeArea();
               if (area != null) {
                  int wrapType = FormattingUtils.getShapeType(mFloatingObjectViewList.get(i).mShape);
                  // wrap type 6: top and bottom
                  if (wrapType == 6) {
                     if (wrappingArea == null) {
                        wrappingArea = new FloatingObjectWrappingArea();
                     }
                     // Top-and-bottom shapes contribute their bounding rectangle rather than their
                     // exact outline.
                     wrappingArea.addTopAndBottomRect(area.getBounds());
                  } else {
                    // skip behind-text (3) and in-front-of-text (4) shapes
                     if(wrapType != 3 && wrapType != 4){
                        if (wrappingArea == null) {    
                           wrappingArea = new FloatingObjectWrappingArea();
                        }
                        wrappingArea.addArea(area);
                     }
                  }
               }
            }
            return wrappingArea;
         } else {
        	//return the cached wrapping area.
            return this.mFloatingObjectWrappingArea;
         }
      }else{
         return wrappingArea;
      }
   }

   public final void updateFloatingObjectWrappingArea() {
      // Caches a freshly built area for later non-relative requests; reloadChildren calls this
      // after pruning the front list.
      mFloatingObjectWrappingArea = getFloatingObjectWrappingArea(true);
   }

   
   // data member
   private float mContentHeight;
   /**
    * Stored and returned only through the accessors; nothing here uses it for layout.
    */
   private float mMaxHeight;
   private float mMargin;
   private Story.Element mSectElement;
   private static Attr mEditingViewBorderAttr = null;

   /**
    * Alpha values applied in paint: full opacity while editing, reduced opacity when the header or
    * footer is only being viewed.
    */
   private final int EDITE_MODE_ALPHA = 255;
   private final int VIEW_MODE_ALPHA = 100;
   /**
    * Holds the front-of-text shapes (any wrap type other than 3); null when there are none.
    */
   private ArrayList<FloatingObjectView> mFloatingObjectViewList = null;
   /**
    * Holds the behind-text shapes (wrap type 3); null when there are none.
    */
   private ArrayList<FloatingObjectView> mFloatingObjectBehindViewList = null;
   /**
    * Wrapping area cached by updateFloatingObjectWrappingArea.
    */
   private FloatingObjectWrappingArea mFloatingObjectWrappingArea;
}
