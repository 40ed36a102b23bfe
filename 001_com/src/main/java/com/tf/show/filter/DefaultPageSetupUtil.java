/*
 * Adapts a slide to a page size change in two passes. First it multiplies every defined font size
 * in the text of ShowClientTextbox shapes by one factor. Then it scales the bounds of each shape
 * in the slide's shape list by the width and height ratios of the two paper sizes. The font factor
 * is the ratio of the paper diagonals, so it is the same whatever the orientation; the orientation
 * check only decides whether fonts change at all. A static helper also cuts a master placeholder
 * rectangle into halves chosen by layout bits.
 */
package com.tf.show.filter;

import com.tf.drawing.Dimension2DDouble;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;

/**
 * This class is a utility for default rearranging of ShowDoc members when PageSetup is changed.<br>
 */
public final class DefaultPageSetupUtil {
    
    /**
     * Scales the font sizes of all text and the bounds of all top-level shapes
     * of the slide according to new PageSetup.
     * 
     * @param slide
     *            a slide to be rearranged
     * @param oldSetup the pageSetup that should be replaced
     * @param newSetup the pageSetup that should take its place
     */
    public static void rearrangeShapes(Slide slide, PageSetup oldSetup, PageSetup newSetup) {
        
        Dimension oldPaperSize = oldSetup.getPaperSize();
        Dimension newPaperSize = newSetup.getPaperSize();
        
        double newPaperWidth = newPaperSize.getWidth();
        double newPaperHeight = newPaperSize.getHeight();
        double oldPaperWidth = oldPaperSize.getWidth();
        double oldPaperHeight = oldPaperSize.getHeight();
        
        double scaleX;
        double scaleY;
        // If either dimension is unchanged, fonts are left alone even when the other one changes;
        // e.g. 960x540 to 960x720 keeps every font size.
        if (newPaperWidth == oldPaperWidth || newPaperHeight == oldPaperHeight) {
            
            scaleX = 1;
            scaleY = 1;
            
        } else if (oldSetup.isSlidePortrait() == newSetup.isSlidePortrait()) {
            
            scaleX = newPaperWidth / oldPaperWidth;
            scaleY = newPaperHeight / oldPaperHeight;
            
        } else {
            
            // With the orientation flipped, the new height is set against the old width and the
            // new width against the old height; these ratios only feed the check below and never
            // the font factor itself.
            scaleX = newPaperHeight / oldPaperWidth;
            scaleY = newPaperWidth / oldPaperHeight;
        }
        
        // compute a ratio to multiply font size with.
        float fontScale;
        // Both ratios must be finite, positive and different from 1; a zero old dimension gives an
        // infinite or NaN ratio and leaves fontScale at 1.
        boolean scaled = isNumber(scaleX) && scaleX > 0 && 
                         isNumber(scaleY) && scaleY > 0 &&
                         scaleX != 1     && scaleY != 1;
        if (scaled) {
            
            double oldDiagonal = Math.hypot(oldPaperSize.getWidth(), oldPaperSize.getHeight());
            double newDiagonal = Math.hypot(newPaperSize.getWidth(), newPaperSize.getHeight());
            // For 100x75 to 200x150 the diagonals are 125 and 250, so fontScale is 2 and a font
            // size of 18 becomes 36.
            fontScale = (float) (newDiagonal / oldDiagonal);
            
        } else {
            
            fontScale = 1.0f;
        }
        
        // if the font shrinkage ratio is not 1,
        if (fontScale != 1) {
            
            // Text is scaled on every entry of the list from treeToLinearList, while the bounds
            // pass below sets bounds only on entries of slide.getShapeList() itself.
            IShapeList shapes = DrawingUtil.treeToLinearList(slide.getShapeList());
            
            for (int i = 0, n = shapes.size(); i < n; i++) {
                
                // Is there textbox?
                IClientTextbox clientTextbox = shapes.get(i).getClientTextbox();
                if (clientTextbox != null && clientTextbox instanceof ShowClientTextbox) {
                    
                    DefaultStyledDocument doc = ((ShowClientTextbox) clientTextbox).getDoc();
                    
                    // shrink font size
                    for (int p = 0; p < doc.getLength(); ) {
                        
                        // Walks the document run by run: each character element covers start to
                        // end, and p jumps to that end, so each run is visited once.
                        Element element = doc.getCharacterElement(p);
                        int start = element.getStartOffset();
                        int end = element.getEndOffset();
                        // An element ending at p would make no progress, so the walk stops here
                        // instead of looping forever.
                        if (p == end) { break; }
                        AttributeSet as = element.getAttributes();
                        if (as.isDefined(ShowStyleConstants.FontSize)) {
                            
                            SimpleAttributeSet attribute = new SimpleAttributeSet();
                            // Each run's own size is multiplied; runs that do not define FontSize
                            // are not touched.
                            ShowStyleConstants.setFontSize(attribute, ShowStyleConstants.getFontSize(as) * fontScale);
                            // The length is at least 1, so an element with no extent still gets
                            // the new size at its start offset.
                            doc.setCharacterAttributes1(start, (element.getEndOffset() - start) > 0 ? (element.getEndOffset() - start) : 1, attribute, false);
                        }
                        p = end;
                    }
                }
            }
        }
        
        // The working variables are refilled from the paper sizes; from here on the plain width
        // and height ratios apply, with no orientation swap and no equal-dimension shortcut, so
        // bounds can change even when fonts did not.
        Dimension oldSize = oldSetup.getPaperSize();
        Dimension newSize = newSetup.getPaperSize();
        
        newPaperWidth = newSize.getWidth();
        newPaperHeight = newSize.getHeight();
        oldPaperWidth = oldSize.getWidth();
        oldPaperHeight = oldSize.getHeight();
        
        /**
         * if new PageSetup and old PageSetup are different, adjust the geometries of all shapes.
         */
        Dimension2D scale = new Dimension2DDouble(newPaperWidth / oldPaperWidth, newPaperHeight / oldPaperHeight);
        if (scale.getWidth() != 1 || scale.getHeight() != 1) {
            
            IShapeList shapes = slide.getShapeList();
            
            for (int i = 0, n = shapes.size(); i < n; i++) {
                
                // Final copies for the anonymous Runnable, which is created for each shape and run
                // at once on the calling thread.
                final IShapeList _shapes = shapes;
                final int _i = i;
                Runnable algorithms = new Runnable() {
                    public void run() {
                        IShape shape = _shapes.get(_i);
                        double scaleX  =  scale.getWidth();
                        double scaleY  =  scale.getHeight();
                        
                        if (scaleX != 1 || scaleY != 1) {
                            // Shapes without BOUNDS, or whose bounds are not RectangularBounds,
                            // keep their geometry.
                            if (shape.isDefined(IShape.BOUNDS)) {
                                IClientBounds bounds = (IClientBounds) shape.get(IShape.BOUNDS);
                                if (bounds instanceof RectangularBounds) {
                                    // The casts truncate: an x of 15 scaled by 1.5 gives 22, not
                                    // 23. These four values are used only for shapes that are not
                                    // transformed.
                                    int x = (int) (((RectangularBounds) bounds).getX() * scaleX);
                                    int y = (int) (((RectangularBounds) bounds).getY() * scaleY);
                                    int wi = (int) (((RectangularBounds) bounds).getWidth() * scaleX);
                                    int hi = (int) (((RectangularBounds) bounds).getHeight() * scaleY);
                                    
                                    // For a transformed shape the rectangle is rotated about its
                                    // centre, scaled, rotated back about the new centre, and its
                                    // enclosing rectangle kept; e.g. a 100x50 box at 0,0 turned 90
                                    // degrees and scaled 2 by 1 becomes 100x100 at 50,-25 rather
                                    // than 200x50.
                                    if (TransformUtil.isTransformed(shape)) {
                                        Rectangle r = ((RectangularBounds) bounds).getBounds();
                                        double rotate = shape.getRotation();
                                        
                                        // When exactly one flip is set, the sign of the angle is
                                        // reversed before rotating.
                                        if ((shape.isFlipH() ^ shape.isFlipV())){
                                            rotate = -rotate;
                                        }
                                        
                                        Shape shape1 = AffineTransform.getRotateInstance(Math.toRadians(rotate), r.getCenterX(), r.getCenterY()).createTransformedShape(r);
                                        Shape shape2 = AffineTransform.getScaleInstance(scaleX, scaleY).createTransformedShape(shape1);
                                        Rectangle r2 = shape2.getBounds();
                                        Shape shape3 = AffineTransform.getRotateInstance(Math.toRadians(-(rotate)), r2.getCenterX(), r2.getCenterY()).createTransformedShape(shape2);
                                    
                                        shape.setBounds(new RectangularBounds(shape3.getBounds()));
                                    } else {
                                        shape.setBounds(new RectangularBounds(new Rectangle(x, y, wi, hi)));
                                    }
                                }
                            }
                        }
                    }
                };
                
                algorithms.run();
            }
        }
    }

    /**
     * False for NaN and both infinities, which a division by a zero old dimension can produce.
     */
    private static boolean isNumber(double number) {
        return !Double.isNaN(number) && !Double.isInfinite(number);
    }

    /**
     * Splits the master rectangle by the flags: bit 1 keeps the upper half, bit 4 the lower half,
     * bit 2 the left half and bit 8 the right half, leaving a gap between the halves.
     */
    static Rectangle createLayoutPlaceholderBounds(Rectangle masterRect, int layoutIndex){
        // Starts as a copy, so a dimension whose bits are not set keeps the master's full extent.
        Rectangle newRect = new Rectangle(masterRect);
        int gapSize = 240;
        // Bit 1 wins over bit 4 and bit 2 over bit 8; each half is (size - 240) / 2 in integer
        // arithmetic, kept at least 1.
        if( (layoutIndex&1) == 1 ){
            newRect.height = Math.max((masterRect.height - gapSize) /2, 1);
        }else if( (layoutIndex&4) == 4 ){
            // The lower half starts past the middle gap, clamped to the master's last row; e.g.
            // master 0,0,1000x600 with flags 12 gives y 420, height 180, x 620, width 380.
            newRect.y = Math.min( (masterRect.y + (masterRect.height + gapSize)/2), masterRect.y + masterRect.height - 1);
            newRect.height = Math.max((masterRect.height - gapSize) / 2, 1);
        }
        
        if( (layoutIndex&2) == 2 ){
            newRect.width = Math.max((masterRect.width - gapSize) /2, 1);
        }else if( (layoutIndex&8) == 8 ){
            newRect.x = Math.min(masterRect.x + (masterRect.width + gapSize)/2, masterRect.x + masterRect.width - 1);
            newRect.width = Math.max((masterRect.width - gapSize) /2, 1);
        }
        return newRect;
    }
}
