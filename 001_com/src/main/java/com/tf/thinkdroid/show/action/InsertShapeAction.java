/*
 * Inserts a shape into the active slide and positions it as one undoable drawing edit. A click
 * builds an Extras with the popup-close flag and passes it to action. performOnOK then calls the
 * subclass's insertShape and sizes the result with createBounds; tables keep their own bounds. It
 * shifts the shape with setShapeLocation so it does not sit exactly on an earlier shape, makes it
 * active, and starts text editing when the shape has a text document. Subclasses supply
 * insertShape and may override setPopupCloseExtra to change the popup-close flag.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * shape들을 삽입하는 연산의 기반 클래스입니다.
 */
public abstract class InsertShapeAction extends ShowAction {

    public InsertShapeAction(ShowEditorActivity activity, int id) {
        super(activity, id);
    }
    
    /**
     * Subclasses override setPopupCloseExtra rather than this method to decide whether the popup
     * closes after insertion.
     */
    @Override
    public void onClick(final View view) {
        Extras param = new Extras();
        setPopupCloseExtra(param);
        action(param);
    }

    protected void setPopupCloseExtra(Extras param) {
        param.put("thinkdroid.action.closepopup", true);
    }
    
    /**
     * Final, so every shape insertion reports the change against the slide that is active at that
     * moment, which is the slide the shape was added to.
     */
    @Override
    protected final void markModified() {
        ShowActivity activity = getActivity();
        Slide slide = activity.getActiveSlide();
        activity.getCore().getDocumentController().shapeChanged(slide);
    }
    
    @Override
    protected boolean performOnOK(Extras param) {
        Intent data = getExtraIntent(param);
        
        boolean result = false;
        ShowEditorActivity activity = (ShowEditorActivity)getActivity();
        ShowUndoSupport usupport = activity.getUndoSupport();
        // beginEdit and endEdit enclose both the insertion and the later setBounds call, so one
        // undo removes the shape together with its repositioning.
        usupport.drawingUndoManager.beginEdit();
        
        IShape shape = insertShape(data);
        if (shape != null) {
            final Dimension paperSize = activity.getCore().getDocumentController().getAsyncShowDoc()
                    .doc.getPageSet().getPaperSize();
            // Table shapes are already sized by their subclass. Only other shapes are fitted into
            // the default area by createBounds before the collision shift.
            shape.setBounds(setShapeLocation(shape.getShapeID(), shape.getContainer(), paperSize,
                    shape instanceof ShowTableShape ? shape.getBounds() : createBounds(shape.getShapeType(), shape.getBounds())));
            activity.getCore().setActiveShapeId(shape.getShapeID(), true);
            
            final DefaultStyledDocument newTextDoc = TextDocumentUtilities.getTextDoc(shape);
            if(newTextDoc != null) {
                // Text editing starts 500 ms later through the activity's handler instead of at
                // once. The runnable looks up the activity again when it runs.
                activity.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        ((ShowEditorActivity)getActivity()).getModeHandler()
                            .setTextEditMode(true, newTextDoc, null, null);
                    }
                }, 500);
            }
            
            // True only when insertShape returned a shape. A null shape still closes the undo
            // bracket but changes nothing else.
            result = true;
        }
        
        if(usupport != null) {
            usupport.drawingUndoManager.endEdit();
            usupport.drawingUndoManager.postEdit();
        }
        
        return result;
    }
    
    /**
     * Shape를 삽입할때 호출됩니다.
     * 
     * @param data 삽입할 파일에 대한 정보를 담고 있습니다.
     * @return 삽입된 shape
     */
    protected abstract IShape insertShape(Intent data);
    
    /**
     * 삽입된 shape의 bounds를 설정하여 갯수만큼 shape이 그려졌을 때, 화면에 모든 shape가
     * 나타날 수 있게한다.
     * 
     * @param paperSize 슬라이드 크기
     */
    protected static final IClientBounds setShapeLocation(long shapeId, IDrawingContainer parent,
            Dimension paperSize, IClientBounds shapeBounds) {
        // Works on a clone, so the scan compares other shapes against a candidate that is not yet
        // applied. Only when the loop ends are the final coordinates copied into shapeBounds,
        // which is also the returned object. Non-rectangular bounds are returned unchanged.
        try {
            if (shapeBounds instanceof RectangularBounds) {
                RectangularBounds bounds = (RectangularBounds) shapeBounds.clone();
                RectangularBounds targetBounds = new RectangularBounds(new Rectangle(paperSize));

                // Add translation for the added shape conflicting previously added shape
                IShapeList shapeList = parent.getShapeList();
                // quarter inch in twips
                int increase = 360;
                // Each time another shape has exactly the candidate's bounds, the candidate moves
                // 360 twips right and down and the scan restarts, so it ends on a position no
                // other shape occupies exactly. Example: earlier shapes of the same size sit at
                // (1000,1000) and (1360,1360). The first match moves the candidate to 1360, and
                // the rescan hits the second shape and moves it to 1720.
                for (int i = 0; i < shapeList.size(); i++) {
                    IShape shape = shapeList.get(i);
                    if (shape.getShapeID() == shapeId) {
                        continue;
                    }

                    RectangularBounds tempBounds = (RectangularBounds) shape.getBounds();
                    if (bounds.equals(tempBounds) == false) {
                        continue;
                    }

                    // If the next step would pass the bottom of the page, move by the remaining space and stop.
                    if (tempBounds.getY() + increase + tempBounds.getHeight() > targetBounds.getY()
                            + targetBounds.getHeight()) {
                        int moveSize = targetBounds.getY()
                                + targetBounds.getHeight() - tempBounds.getY()
                                - tempBounds.getHeight();
                        bounds.setX(bounds.getX() + moveSize);
                        bounds.setY(bounds.getY() + moveSize);

                        break;
                    }

                    bounds.setX(bounds.getX() + increase);
                    bounds.setY(bounds.getY() + increase);

                    // restart the scan from the first shape
                    i = -1;
                }

                ((RectangularBounds) shapeBounds).setBounds(bounds.getBounds());
            }
        } catch (Throwable t) {
            // Rethrows the checked exception that clone can raise, or any other failure, unchanged
            // and without declaring it.
            throw sneakyThrow(t);
        }

        return shapeBounds;
    }
    
    /**
     * 삽입할 도형의 가로, 세로 사이즈를 구합니다.
     */
    protected final IClientBounds createBounds(int shapeType, IClientBounds shapeBounds) {
        // Non-rectangular input falls to a fixed rectangle in the else branch. Rectangular input
        // is scaled to fit a box given as fractions of the paper size, keeping its aspect ratio.
        RectangularBounds bounds = new RectangularBounds();
        Rectangle rect = new Rectangle();

        if (shapeBounds instanceof RectangularBounds) {
            Rectangle slideRect = ((RectangularBounds) shapeBounds).getBounds();

            float width = slideRect.width;
            float height = slideRect.height;
            final Dimension paperSize = getActivity().getCore().getDocumentController()
                    .getAsyncShowDoc().doc.getPageSet().getPaperSize();

            RectF shapeRect = new RectF();
            switch (shapeType) {
                // Shape type 202 gets a box 45% down the page and 10% of the page height tall.
                // Every other type gets a box a quarter of the way in, with half the page's width
                // and height. The right and bottom fields hold width and height fractions, not
                // edge positions.
                case 202:
                    shapeRect.left = 0.25f;
                    shapeRect.top = 0.45f;
                    shapeRect.right = 0.50f;
                    shapeRect.bottom = 0.1f;
                    break;
                default:
                    shapeRect.left = 0.25f;
                    shapeRect.top = 0.25f;
                    shapeRect.right = 0.50f;
                    shapeRect.bottom = 0.5f;
                    break;
            }

            float vX = paperSize.width * shapeRect.left;
            float vY = paperSize.height * shapeRect.top;
            float vW = paperSize.width * shapeRect.right;
            float vH = paperSize.height * shapeRect.bottom;

            // The smaller of the two scales fits the shape inside the box, and the spare space on
            // the other axis is split evenly to center it. Example: paper 9600x7200 gives the box
            // (2400,1800,4800,3600). A 2000x1000 shape gets scale 2.4 against 3.6, so dy =
            // (3600-2400)/2 = 600 and the result is (2400,2400,4800,2400).
            float scale = vW / width;
            float dx, dy;

            float sc = vH / height;

            if (scale < sc) {
                dx = 0;
                dy = (vH - (height * scale)) * 0.5f;
            } else {
                scale = sc;
                dx = (vW - width * scale) * 0.5f;
                dy = 0;
            }

            float[] matrix = new float[] { scale, dx, dy };
            rect.x = Math.round(vX + matrix[1]);
            rect.y = Math.round(vY + matrix[2]);
            rect.width = Math.round(slideRect.width * matrix[0]);
            rect.height = Math.round(slideRect.height * matrix[0]);
        } else {
            rect.x = 3600;
            rect.y = 2700;
            rect.width = 7200;
            rect.height = 5400;
        }

        bounds.setBounds(rect);

        return bounds;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
