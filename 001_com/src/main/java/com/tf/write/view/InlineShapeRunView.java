/*
 * Represents a shape placed inline in text, sized from the shape's net dimension, together with
 * the text boxes inside it. On construction, each leaf shape (found by descending through groups)
 * that has a text box story gets a TextboxStoryView. That view is laid out to the text box bounds
 * minus the rotated margins and registered in the document view under its story id. Painting draws
 * the shape, or only a rectangle when placeholders are shown or heavy elements are skipped. It
 * then paints each registered text box view at its offset inside the shape, loading the view first
 * if none is registered.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * This class represents the view for an inline shape
 *
 */
public class InlineShapeRunView extends RunView {

   /**
    * Creates a view for the specified element.
    *
    * @param shape shape to represent
    * @param element
    * @param parentView
    */
   public InlineShapeRunView(IShape shape, Story.Element element, AbstractView parentView) {
      this.mShape = shape;
      this.mElement = element;
      this.mParent = parentView;

      // The view's width and height come from the net dimension, which can differ from the shape
      // bounds; paint centres the bounds inside this size.
      Dimension dim = DrawingUtilities.getAutoShapeNetDimension(shape);
      this.mHeight = dim.height;
      this.width = dim.width;

      loadTextBox(shape, this.mParent);
   }

   /**
    * Load a textbox story view in a shape and store that to the document view
    * @param shape
    * @param parentView
    */
   private void loadTextBox(IShape shape, AbstractView parentView) {
      
      // Groups are walked recursively so that text boxes in nested children are found too.
      if (shape instanceof GroupShape) {
         GroupShape workingGroupShape = (GroupShape) shape;
         int childCount = workingGroupShape.countChildren();
         
         for (int i = 0; i < childCount; i++) {
            loadTextBox(workingGroupShape.getChild(i), parentView);
         }
         
      } else {
         IClientTextbox clientTBox = shape.getClientTextbox();
         
         if (clientTBox != null && (clientTBox instanceof DrawingClientTextBox)) {
            DrawingClientTextBox dClientTBox = (DrawingClientTextBox) clientTBox;
            int textBoxStoryID = dClientTBox.getTextBoxStory();
            
            // -1: no textbox story
            if (textBoxStoryID != -1) {
               Story targetStory = mElement.getDocument().getStory(textBoxStoryID);
               
               // The text box rectangle is computed from the shape bounds, and its size is the
               // starting layout size of the story.
               Rectangle textBox = shape.getTextboxRect().getTextBoxBounds(shape, DrawingUtilities.getBounds(shape));
               float recalWidth = (float) textBox.getWidth();
               float recalHeight = (float) textBox.getHeight();
               
               Insets margin = null; 
               
               if (shape.getTextFormat() != null && shape.getTextFormat().getMargin() != null) {
                  Insets shapeInset = shape.getTextFormat().getMargin();
                  // Margins are rotated with the shape before they are subtracted; for example, a
                  // 1000 by 600 box with left and right margins of 100 and top and bottom margins
                  // of 50 leaves 800 by 500.
                  margin = DrawingUtilities.rotateMargin(shape, shapeInset.left, shapeInset.right, shapeInset.top, shapeInset.bottom);
                  recalWidth -= (margin.left + margin.right);
                  recalHeight -= (margin.top + margin.bottom);
               }
               
               TextboxStoryView storyView = new TextboxStoryView(parentView, targetStory, recalWidth, recalHeight);
               // Lays the story out at the reduced width before the margin offset is applied.
               storyView.loadChildren(recalWidth);
               if(margin != null){
            	   //set a internal margin
            	   storyView.setRelativeXFromLine(margin.left);
            	   storyView.setRelativeYFromLine(margin.top);
               }
               
               // Registering by story id is what lets paintTextBox find this view later.
               parentView.getRootView().getDocumentView().setStoryView(textBoxStoryID, storyView);
            }
         }
      }
   }

   /**
    * Renders the shape represented by this view.
    *
    * @param rootView root view
    * @param renderer renderer
    * @param centerX
    *           x position of this span where painting occurs
    * @param centerY
    *           y position of this span where painting occurs
    */
   public final void paint(RootView rootView, Renderer renderer, float centerX, float centerY) {
      float scaleFactor = rootView.getZoomFactor();
      Rectangle bounds = DrawingUtilities.getBounds(mShape);
      bounds.y = 0;
      bounds.x = 0;
      
      float height = mHeight;
      float width = this.width;
      
      // centerY is treated as the bottom of the view's box, and the shape's top moves up by its
      // own height plus half the vertical slack, scaled. For example, a view height of 300, bounds
      // height of 200 and zoom of 1 move y up by 250, so the shape spans from 250 to 50 above that
      // point. The x shift centres the width the same way.
      centerY = centerY - (bounds.height + (height - bounds.height) / 2) * scaleFactor;
      centerX = centerX + ((width - bounds.width) / 2) * scaleFactor;
      
      float dx = Converter.twip2pixel(centerX);
      float dy = Converter.twip2pixel(centerY);
      float dw = Converter.twip2pixel(bounds.width * scaleFactor);
      float dh = Converter.twip2pixel(bounds.height * scaleFactor);
      
      // Placeholder mode draws only the outline, with a fresh default attribute, instead of
      // rendering the shape.
      if (rootView.isPicturePlaceholdersVisible() || rootView.willNotDrawHeavyElements()) {
         Attr attr = rootView.getRendererFactory().newAttr();
         renderer.setAttr(attr);
         renderer.drawRect((int) dx, (int) dy, (int) dw, (int) dh);
      } else {
         renderer.drawShape(mShape, bounds.width, bounds.height, dx, dy, dw, dh, scaleFactor);
      }

      // The adjusted top-left corner in twips is passed on, so text boxes are placed relative to
      // the drawn shape.
      paintTextBox(rootView, mShape, centerX, centerY, renderer);
   }
   
   /**
    * Paints the textbox text of the shape.
    * @param shape
    * @param offsetX
    * @param offsetY
    */
   private void paintTextBox(RootView rootView, IShape shape, float offsetX, float offsetY, Renderer renderer){
      
      if (shape instanceof GroupShape) { // if it has group child shape, consider all.
         
         GroupShape group = (GroupShape) shape;
         
         for (int ii = 0; ii < group.countChildren(); ++ii) {
            IShape child = group.getChild(ii);
            paintTextBox(rootView, child, offsetX, offsetY, renderer);
         }
      } else {
         IClientTextbox clientTBox = shape.getClientTextbox();
         
         if (clientTBox != null && clientTBox instanceof DrawingClientTextBox) {
            DrawingClientTextBox dClientTBox = (DrawingClientTextBox) clientTBox;
            int textBoxStoryID = dClientTBox.getTextBoxStory();
            
            if (textBoxStoryID != -1) {
             
               TextboxStoryView txtView = (TextboxStoryView) rootView.getDocumentView().getStoryView(textBoxStoryID);
               // Loads lazily when the document view has no view registered for this story yet,
               // then looks it up again.
               if (txtView == null) { // if it is not loaded yet, load it.
                   loadTextBox(shape, mParent);
                   txtView = (TextboxStoryView) rootView.getDocumentView().getStoryView(textBoxStoryID);
               }
               float scaleFactor = rootView.getZoomFactor();
               
               Rectangle textBox = shape.getTextboxRect().getTextBoxBounds(shape, DrawingUtilities.getBounds(shape));
               
               // The text box offset inside the shape is zoomed and added to the shape's origin.
               float x = textBox.x * scaleFactor + offsetX;
               float y = textBox.y * scaleFactor + offsetY;
               
               // The clip rectangle starts at the text box origin and covers the whole view size,
               // scaled.
               Rectangle rect = new Rectangle(Math.round(x), Math.round(y),  Math.round(width * scaleFactor), Math.round(mHeight * scaleFactor));
               
               txtView.paint(renderer, rect, x, y);
            }
         }
      }
   }

   /**
    * Gives access to the document that owns the text box stories.
    */
   private Story.Element mElement;
   private IShape mShape;
   /**
    * Height of the net dimension; the width is kept in the inherited width field.
    */
   private float mHeight;

   /**
    * the parent of this inline shape view.
    */
   private AbstractView mParent;
}
