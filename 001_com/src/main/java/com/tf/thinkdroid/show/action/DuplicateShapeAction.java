/*
 * Copies the active shape onto the same slide inside one drawing-undo edit. The copy is shifted
 * 360 units right and down, pulled back diagonally when that would pass the page bottom, added to
 * the slide and made the active shape. markModified reports the active slide to the document
 * controller as changed.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShowUtil;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * An action which duplicates the active shape in Show.
 * 
 */
public final class DuplicateShapeAction extends ShowAction {

    /**
     * Creates a new instance.
     * @param activity
     * @param id
     */
    public DuplicateShapeAction(ShowActivity activity, int id) {
        super(activity, R.id.show_action_duplicate_shape);
    }

    @Override
    protected void markModified() {
        ShowActivity activity = getActivity();
        Slide slide = activity.getActiveSlide();
        activity.getCore().getDocumentController().shapeChanged(slide);
    }

    @Override
    protected boolean perform(Extras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        boolean result = false;
        ShowUndoSupport showundoSupport = activity.getUndoSupport();
        // Opened before copying so the copy and the addObject below fall into one edit; it is
        // closed whether or not a copy was made.
        showundoSupport.drawingUndoManager.beginEdit();
        
        Slide slide = activity.getActiveSlide();
        IShape activeShape = activity.getActiveShape();
        
        // A null copy leaves the slide untouched and perform returns false.
        IShape newShape = ShowUtil.generateCopiedShape(activeShape, slide, showundoSupport.drawingUndoManager, true);
        if (newShape != null) {
            newShape.setContainer(slide);
            // Gives the copy an ID of its own on this slide before it is added.
            DrawingUtil.giveNewID(slide, newShape);
            
            ShowDoc showDoc = activity.getCore().getDocumentController().getAsyncShowDoc().doc;
            // Rectangle(Dimension) sits at the origin, so pageRect's Y is 0 and its height is the
            // paper height.
            Dimension pageBoundary = showDoc.getPageSet().getPaperSize();
            RectangularBounds bounds = (RectangularBounds)newShape.getBounds();
            
            // The clone is edited and then applied with setBounds.
            RectangularBounds resultBounds = (RectangularBounds)bounds.clone();
            RectangularBounds pageRect = new RectangularBounds(new Rectangle(pageBoundary));
            
            // keep the copy, offset by 360, inside the page
            if (bounds.getY() + 360 + bounds.getHeight() > pageRect.getY() + pageRect.getHeight()) {
                // Example: page height 1000, shape Y 700, height 200; 700+360+200=1260 exceeds
                // 1000, so diff = 1000-700-200-360 = -260. After the +360 below, the net shift is
                // +100 on both axes, putting the bottom exactly at 1000.
                int diff = pageRect.getY() + pageRect.getHeight() - bounds.getY() - bounds.getHeight() - 360;
                resultBounds.setX(resultBounds.getX() + diff);
                resultBounds.setY(resultBounds.getY() + diff);
            }
            resultBounds.setX(resultBounds.getX() + 360);
            resultBounds.setY(resultBounds.getY() + 360);
             
            newShape.setBounds(resultBounds);
            slide.addObject(newShape);
            
            // Makes the copy the active shape.
            activity.getCore().setActiveShapeId(newShape.getShapeID(), true);
            result = true;
        }
        if (showundoSupport != null) {
            showundoSupport.drawingUndoManager.endEdit();
            showundoSupport.drawingUndoManager.postEdit();
        }
        // True only when a copy was added.
        return result;
    }
}
