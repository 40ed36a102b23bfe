/*
 * Lays out, paints and hit-tests one floating drawing shape anchored in a story element. The
 * constructor reads the shape's bounds and runs initialize. initialize stores the position, swaps
 * width and height when the shape needs rotated bounds, and walks the shape tree to build a
 * TextboxStoryView for each textbox leaf, registering it in the document view under its story id.
 * paint and modelToView later fetch those story views by the same id, so loading has to come
 * before painting or caret lookup. getFloatingShapeArea and createSquareArea compute the region
 * that surrounding text wraps around.
 */
package com.tf.write.view;

import com.tf.base.TFLog;
import com.tf.common.renderer.Renderer;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FormattingUtils;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * 플로팅 객체에 대한 ModelView
 */
public final class FloatingObjectView extends AbstractCompositeView {

  /**
   * The shape drawn by this view; its bounds are also the origin that each textbox story view is
   * offset from in loadTextBox.
   */
  IShape mShape;
  /**
   * Layout extents in the units returned by DrawingUtilities.getBounds; they hold the swapped size
   * when initialize applies the quarter turn.
   */
  private int mWidth;
  private int mHeight;
  
  
  /**
   * 텍스트용으로 구성되는 부모 ModelView 객체
   * 
   * @param _parentView 부모 Model View 객체
   * @param _elem 플로팅 객체가 들어있는 element
   * @param _shape 플로팅 객체
   */
  public FloatingObjectView(AbstractView _parentView, Story.Element _elem, IShape _shape) {
    super(_parentView, _elem);

    this.mShape = _shape;

    // The initial position comes from the shape's own bounds; relayout later replaces x and y with
    // a position supplied by the caller.
    Rectangle rect = DrawingUtilities.getBounds(mShape);
    initialize(rect.x, rect.y, rect.width, rect.height);
  }
  
  /**
   * 플로팅 객체의 배치 방향을 반환한다.
   * @return Axis {@link Axis }
   */
  public final Axis getAxis() {
    return Axis.topToBottom;
  }
  
  /**
   * 속성 값을 이용해서 layout을 위한 정보를 초기화시킨다.
   * @param _x shape이 위치할 x 좌표
   * @param _y shape이 위치할 y 좌표
   * @param _width shape의 너비
   * @param _height shape의 높이
   */
  private void initialize(int _x, int _y, int _width, int _height) {
    this.mX = _x;
    this.mY = _y;

    // A quarter turn about the center swaps the extents, so a 100×40 box yields a 40×100 bounding
    // box for layout. Only width and height take the rotated values; mX and mY keep the unrotated
    // origin.
    if (DrawingUtilities.needBoundsRotation2Top(mShape)){//회전이 되어 있을 경우
      Rectangle rect = new Rectangle(_x, _y, _width, _height);

      AffineTransform rotateAT = AffineTransform.getRotateInstance(
          Math.PI * 0.5, rect.getCenterX(), rect.getCenterY());

      GeneralPath shape = new GeneralPath(rect);
      shape.transform(rotateAT);
      rect.setBounds(shape.getBounds());
      this.mWidth = rect.width;
      this.mHeight = rect.height;
    }
    else {
      this.mWidth = _width;
      this.mHeight = _height;
    }
    
    /* shape 안에 들어간 textbox 도 view 정보를 얻어와 설정해 주어야 한다. */ 
    loadTextBox(this.mShape, this);
  }

  /**
   * 플로팅 객체 shape에 대한 레이아웃을 다시 초기화한다.
   * 
   * @param _x shape이 위치할 x 좌표
   * @param _y shape이 위치할 y 좌표
   */
  public final void relayout(float _x, float _y) {
    // Only the size is reread from the shape, and the float position is truncated, so 12.9 becomes
    // 12. Because initialize runs again, the textbox story views are rebuilt and registered again.
    Rectangle rect = DrawingUtilities.getBounds(mShape);
    initialize((int)_x, (int)_y, rect.width, rect.height);
  }

  /**
   * 플로팅 객체를 가지고 있는 element 정보를 반환한다.
   */
  public final Story.Element getElement() {
    Story.Element elem = super.getElement();

    // A non-empty element is replaced by the leaf at its start offset, which holds the anchor; a
    // zero-length element is returned unchanged.
    if (elem.getStartOffset() != elem.getEndOffset()) {
      // elem의 containing element 중 가장 가까운 leaf element를 찾는다.
      Story.Element e = elem.story.getLeafElement(elem.getStartOffset());
      // anchor를 포함하는 element가 아니면 새로 업데이트
      if (elem != e) elem = e;
    }

    return elem;
  }

  /**
   * shape 객체를 반환 한다.
   */
  public final IShape getShape() {
    return mShape;
  }
  
  /**
   * shape의 계산된 너비를 반환한다.
   */
  public final float getWidth() {
    return mWidth;
  }

  /**
   * shape의 계산된 높이를 반환한다.
   */
  public final float getHeight() {
    return mHeight;
  }

  /**
   * 플로팅 객체 shape에 대한 paint 작업을 수행한다.
   * 
   * @param _g 사용할 그래픽 객체
   * @param _rc 확인해야할 화면 영억(사용되지 않는다.)
   * @param _pageX    view(컬럼서식, 페이지) view의 screen X 좌표    
   * @param _pageY    view(컬럼서식, 페이지) view의 screen Y 좌표
   */
  public final void paint(Renderer _g, Rectangle _rc, float _pageX, float _pageY) {
    // Hidden shapes draw nothing, and that includes their textboxes.
    if (mShape.isHidden()) {
      return;
    }

    RootView rootView = mRootView;
    float scale = rootView.getZoomFactor();

    // Shape가 drawing할 위치(pixel단위)
    float newPageX = _pageX + getZoomedX() + getScrollX();
    float newPageY = _pageY + getZoomedY();
    
    // newPageX and newPageY stay in twips for the textbox pass, while x and y are their pixel
    // forms for the shape itself; only the x value includes the horizontal scroll.
    float x = Converter.twip2pixel(newPageX);
    float y = Converter.twip2pixel(newPageY);
    
    // 원본 Shape의 BOUNDS
    Rectangle rect = DrawingUtilities.getBounds(mShape);

    // Shape가 보여지는 width, height (pixel단위)
    float width = Math.max(1.0f, Converter.twip2pixel(rect.width * scale));
    // Zoom is applied before the pixel conversion, and each side is clamped to at least one pixel
    // so that a zero-size shape still gets a drawable area.
    float height = Math.max(1.0f, Converter.twip2pixel(rect.height * scale));

    // With picture placeholders shown, or heavy elements suppressed, only an outline rectangle
    // with a fresh default attribute is drawn; textboxes are painted in both branches.
    if (rootView.isPicturePlaceholdersVisible() == true || 
        rootView.willNotDrawHeavyElements() == true) {
      _g.setAttr(rootView.getRendererFactory().newAttr());
      _g.drawRect((int)x, (int)y, (int)width, (int)height);
    }
    else {
      _g.drawShape(mShape, rect.width, rect.height, x, y, width, height, scale);
    }
    paintTextBox(rootView, mShape, newPageX, newPageY, _g);
  }
  
  /**
   * Recurses through group children. For each leaf whose DrawingClientTextBox names a story id
   * other than -1, it paints the story view that loadTextBox registered under that id. The rect
   * passed is the whole floating view's zoomed size at the page position, so every textbox in a
   * group gets the same rect.
   */
  private void paintTextBox(RootView rootView, IShape shape, float _pageX, float _pageY, Renderer _g) {
    if(shape instanceof GroupShape){
      GroupShape groupShape = (GroupShape)shape;
      int childLen = groupShape.countChildren();
      for(int k = 0; k<childLen; k++){
        paintTextBox(rootView, groupShape.getChild(k), _pageX, _pageY, _g);
      }
    }
    else{
      IClientTextbox clientTextbox = shape.getClientTextbox();
      if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
        int textboxStoryId = ((DrawingClientTextBox) clientTextbox).getTextBoxStory();
        if (textboxStoryId != -1) {
          TextboxStoryView storyView;
          storyView = (TextboxStoryView)rootView.getDocumentView().getStoryView(textboxStoryId);
          float scale = rootView.getZoomFactor();
          
          // Page coordinates are rounded rather than truncated, so 10.5 becomes 11.
          int x = Math.round(_pageX);
          int y = Math.round(_pageY);
          int w = Math.round(getWidth() * scale);
          int h = Math.round(getHeight() * scale);
          Rectangle rect = new Rectangle(x, y, w,
            h);
          storyView.paint(_g, rect, _pageX, _pageY);
        }
      }
    }
  }
  
  /**
   * 플로팅 객체를 포함하는 element의 범위를 반환한다.
   */  
  public final Range viewToModel(float _screenX, float _screenY, float _leafX, float _leafY) {
    // The screen coordinates are ignored; the result is the full range of the anchor element, with
    // forward bias at both ends.
    Story.Element e = getElement();
    return new Range(
      e.story.id, e.getStartOffset(), Position.Bias.Forward, 
      e.getEndOffset(), Position.Bias.Forward);
  }
  
  /**
   * 선택된 텍스트 박스에 대한 caret 정보를 반환한다.
   */
  public final Rectangle modelToView(float _pageX, float _pageY, int _mPos, int _dot, Position.Bias _bias) {
    Rectangle rect = null;
    
    // Caret geometry comes only from the first selected leaf in depth-first order. The result is
    // null when there is no selected leaf, no textbox story, or no registered story view.
    IShape selectedShape = getSelectedShape(mShape);
    if(selectedShape != null){
      IClientTextbox clientTextbox = selectedShape.getClientTextbox();
      if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
        int textboxStoryId = ((DrawingClientTextBox) clientTextbox).getTextBoxStory();
        if (textboxStoryId != -1) {
          RootView rootView = mRootView;
          TextboxStoryView storyView;
          storyView = (TextboxStoryView)rootView.getDocumentView().getStoryView(textboxStoryId);
  
          if (storyView != null) {
            // The story view receives the same zoomed, scrolled offset that paint uses, so the
            // caret lines up with the painted text.
            rect = storyView.modelToView(getZoomedX() + getScrollX() + _pageX, getZoomedY() + _pageY, _mPos, _dot, _bias);
          }
        }
      }
    }
    return rect;
  }
  
  /**
   * A depth-first search that stops at the first selected leaf; a group's own selection state is
   * never checked, so only leaves are returned.
   */
  private IShape getSelectedShape(IShape shape){
    IShape selectedShape = null;
    if (shape instanceof GroupShape) {
      GroupShape pShape = (GroupShape)shape;
      int childCount = pShape.countChildren();
      for (int i = 0; i < childCount; i++) {
        IShape child = pShape.getChild(i);
        selectedShape = getSelectedShape(child);
        if(selectedShape != null)
          break;
      }
    }
    else{
      if(shape.isSelected())
        selectedShape = shape;
    }
    return selectedShape;
  }
  
  /**
   * For each textbox leaf, this sizes a TextboxStoryView to the textbox rectangle less its rotated
   * margins. It lays out the view's children at that width, positions the view relative to the
   * root shape's bounds and stores it in the document view under the story id.
   */
  private void loadTextBox(IShape shape, AbstractView parentView){
    if (shape instanceof GroupShape) {
      GroupShape pShape = (GroupShape)shape;
      int childCount = pShape.countChildren();
      for (int i = 0; i < childCount; i++) {
        IShape child = pShape.getChild(i);
        loadTextBox(child, parentView);
      }
    }
    else{
      IClientTextbox clientTextbox = shape.getClientTextbox();
      if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
        int textboxStoryId = ((DrawingClientTextBox) clientTextbox).getTextBoxStory();
        if (textboxStoryId != -1) {
          Story story = getDocument().getStory(textboxStoryId);
          RootView rootView = mRootView;
          Rectangle rect = shape.getTextboxRect().getTextBoxBounds(shape, DrawingUtilities
          .getBounds(shape));
          float width = (float)(1.0 * rect.getWidth());
          float height = (float)(1.0 * rect.getHeight());
          
          Insets newMargin = null;
          //Text의 margin을 위한 처리를 한다.
          if(shape.getTextFormat() != null&&
              shape.getTextFormat().getMargin() != null){
            Insets oldMargin = shape.getTextFormat().getMargin();
            // Margins are rounded and then passed through rotateMargin so they follow the shape's
            // rotation. With no rotation, a 200-wide box with a left margin of 10 and a right
            // margin of 15 leaves 175 for text.
            newMargin = DrawingUtilities.rotateMargin(shape, Math.round(1.0f * oldMargin.left),
                Math.round(1.0f * oldMargin.right), Math.round(1.0f * oldMargin.top), Math.round(1.0f * oldMargin.bottom));
            
            width = width - (newMargin.left+newMargin.right);
            height = height - (newMargin.top+newMargin.bottom);
          }
          else{
            newMargin = null;
          }
          
          TextboxStoryView storyView = new TextboxStoryView(parentView, story, width, height);
  
          // Children are laid out at the reduced text width before the view's position is set.
          storyView.loadChildren(width);
          
          Rectangle rect1 = DrawingUtilities.getBounds(mShape);
          
          // Offsets are measured from the root shape's bounds, so a group child's textbox sits at
          // its place inside the group; margins are kept separately as line-relative offsets.
          storyView.setX((rect.x-rect1.x));
          storyView.setY((rect.y-rect1.y));
          if(newMargin != null){
            storyView.mRelativeXFromLine = newMargin.left;
            storyView.mRelativeYFromLine = newMargin.top;
          }
          
          mRootView.getDocumentView().setStoryView(textboxStoryId, storyView);
        }
      }
    }
  }
  
  /**
   * True when any leaf carries a DrawingClientTextBox, even one whose story id is -1, which
   * loadTextBox and paintTextBox skip.
   */
  public final boolean hasTextbox(){
    return hasTextbox(mShape);
  }

  private boolean hasTextbox(IShape shape){
    if (shape instanceof GroupShape) {
      // Group shape에 textbox 유무
      GroupShape pShape = (GroupShape)shape;
      int childCount = pShape.countChildren();
      for (int i = 0; i < childCount; i++) {
        IShape child = pShape.getChild(i);
        if(hasTextbox(child))
          return true;
      }
    }
    else{
      IClientTextbox clientTextbox = shape.getClientTextbox();
      if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * 해당 shape이 가지는 area를 반환
   * @return Area
   */
  public final Area getFloatingShapeArea() {
    Area shapeArea = null;
    
    // Shape types 2 and 5 wrap to their wrap polygon or their grown box; every other type takes
    // the square fallback below.
    int shapeType = FormattingUtils.getShapeType(mShape);
    
    if(shapeType == 2||
        shapeType == 5 ){
      IShape shape = mShape;
      Rectangle shapeBounds = DrawingUtilities.getBounds(shape);
      // The box starts at the laid-out mX and mY with the shape's unrotated size; rotateBounds
      // swaps it when needed, and the transform is built around its center.
      Rectangle bound = new Rectangle((int)mX, (int)mY, shapeBounds.width,shapeBounds.height);
      
      if(DrawingUtilities.needBoundsRotation2Top(shape))
        DrawingUtilities.rotateBounds(bound);
      AffineTransform at = TransformUtil.getTransform(shape,
          bound.getCenterX(), bound.getCenterY());
      
      //그룹 shape의 자식인 경우는 다른 shape의 shapeArea에 bound 만 add해주고,
      //      따라서 Wrap distance는 안 넣어줌
      if (shape.isChild() == false) {
        // The rotated wrap distance grows the box on all sides, so a 100×50 box with left 5, right
        // 5, top 2 and bottom 3 becomes 110×55 shifted by (-5,-2). The transform's center was
        // taken before this growth.
        Insets shapeWrapDistance = shape.getWrapDistance();
        Insets rotateMargin = DrawingUtilities.rotateMargin(shape, shapeWrapDistance.left,
            shapeWrapDistance.right, shapeWrapDistance.top, shapeWrapDistance.bottom);
        
        bound = new Rectangle(bound.x - rotateMargin.left, bound.y - rotateMargin.top, bound.width
            + rotateMargin.left + rotateMargin.right, bound.height + rotateMargin.top
            + rotateMargin.bottom);
      }

      // Polygon vertices in the shape's coordinate space are mapped into the grown box, rounded to
      // int and then transformed. Without vertices, the grown box itself is transformed.
      Point[] shapePoints = shape.getWrapPolygonVertices();
      if(shapePoints == null){
        // 아마도 GroupShape 인듯.
        TFLog.debug(TFLog.Category.WRITE, shape + " shape 이 " + shape.getShapeID() + " : wrap point 가 없다 ");
        shapeArea = new Area(bound);
        shapeArea.transform(at);
      }
      else {
        CoordinateSpace space = shape.getCoordinateSpace();
        double x, y;

        Polygon polygon = new Polygon();
        for (int i = 0; i < shapePoints.length; i++) {
          x = space.mapX(shapePoints[i].x, bound);
          y = space.mapY(shapePoints[i].y, bound);
          polygon.addPoint((int)Math.round(x), (int)Math.round(y));
        }
        shapeArea = new Area(polygon);
        shapeArea.transform(at);
      }
    }
    if(shapeArea == null){
      IShape shape = mShape;
      // For a top-level shape, the fallback area's bounding box is widened by the unrotated wrap
      // distance, so the result is an axis-aligned rectangle.
      shapeArea = createSquareArea(shape, null);
      
      //group shape의 child shape -> wrap distance 미고려함 
      if(shape.isChild() == false){
        Rectangle bounds = shapeArea.getBounds();
        bounds.x -= shape.getWrapDistance().left;
        bounds.y -= shape.getWrapDistance().top;
        bounds.width += shape.getWrapDistance().left + shape.getWrapDistance().right;
        bounds.height += shape.getWrapDistance().top + shape.getWrapDistance().bottom;
        
        shapeArea = new Area(bounds);
      }
    }
    
    return shapeArea;
  }
  
  /**
   * Covers the transformed fill and stroke paths of a non-textbox AutoShape, or the possibly
   * rotated box for any other shape, and always unites the result with the view's own x, y, width
   * and height. A non-null parent transform maps the center back through its inverse and has the
   * shape's transform appended; this class only passes null.
   */
  private Area createSquareArea(IShape shape, AffineTransform at){
    Rectangle bounds = DrawingUtilities.getBounds(shape);
    Rectangle bound = new Rectangle((int)getX(), (int)getY(), 
        bounds.width, bounds.height);
    
    if (DrawingUtilities.needBoundsRotation2Top(shape)){
      DrawingUtilities.rotateBounds(bound);
    }
    AffineTransform affine = TransformUtil.getTransform(shape, 
        bound.getCenterX(), bound.getCenterY());
    
    if(at != null) {//Affine값이 있는 경우, group Shape의 자식
      // Integer division halves each extent, so a width of 101 gives an offset of 50.
      Point center = new Point(bound.x+bound.width/2, bound.y+bound.height/2);
      try {
        at.createInverse().transform(center, center);
      } catch (NoninvertibleTransformException e) {
        e.printStackTrace();
      }
      bound = new Rectangle(center.x-bound.width/2, center.y-bound.height/2,
          bound.width, bound.height);
      // concatenate modifies the passed transform in place, and that same object then becomes the
      // combined transform.
      at.concatenate(affine);
      
      affine = at;
    }
    
    Rectangle2D.Double wrapShape = null;
    
    // 202: text box shape type
    if((shape instanceof AutoShape)&&
        shape.getShapeType() != 202){
      ShapePath shapePath = ((AutoShape)shape).getPath();
      if (shapePath == null) {
        shapePath = ShapePath.RECTANGLE_PATH;
      }
      // fill shape
      wrapShape = new Rectangle2D.Double();
      GeneralPath fillShape = null;
      try {
        fillShape = shapePath.createFillPath(shape, bound);
      } catch (Exception e) {
        TFLog.warn(TFLog.Category.WRITE, e.getMessage(),e);
      }
      if (fillShape != null) {
        fillShape.transform(affine);
        Rectangle2D rect = fillShape.getBounds2D();
        if (wrapShape.contains(rect) == false) {
          // The empty frame is replaced rather than united, because adding to an empty frame at
          // the origin would stretch it out to (0,0).
          if (wrapShape.isEmpty()) {
            wrapShape.setFrame(rect);
          } else {
            wrapShape.add(rect);
          }
        }
      }
  
      // Stroke path
      GeneralPath strokePath = null;
      try {
        strokePath = shapePath.createStrokePath(shape, bound);
      } catch (Exception e) {
        TFLog.warn(TFLog.Category.WRITE, e.getMessage(),e);
      }
      //FIXME: to be refactored... not to directly refer to 20
      if (strokePath != null) {
        strokePath.transform(affine);
        Rectangle2D strokeRect = strokePath.getBounds2D();
        // A positive line width is passed to spanRectangle2D as half of lineWidth times 20, so a
        // width of 2 gives 20.
        double lineWidth = shape.getLineFormat().getWidth();
        if(lineWidth> 0)
          DrawingUtil.spanRectangle2D(strokeRect,   lineWidth * 20 / 2);
        
        if (wrapShape.contains(strokeRect) == false) {
          if (wrapShape.isEmpty()) {
            wrapShape.setFrame(strokeRect);
          } else {
            wrapShape.add(strokeRect);
          }
        }
      }
    }
    else
    {
      wrapShape = new Rectangle2D.Double();
      wrapShape.setFrame(bound);
    }
    
    // Uniting with the layout box means the wrap area always covers at least the space layout
    // reserved for the shape.
    wrapShape.add(new Rectangle((int)getX(), (int)getY(), 
        (int)getWidth(), (int)getHeight()));
    return new Area(wrapShape);
  }
}
