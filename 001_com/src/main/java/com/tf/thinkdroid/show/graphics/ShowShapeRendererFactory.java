package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

/**
 *  This class knows how to create shape render. 
 *  Caller can set rendering hints for each shape render.
 */
public class ShowShapeRendererFactory extends ShapeRendererFactory {
    
    protected final Context context;
    
    public ShowShapeRendererFactory(Context context) {
        super();
        
        this.context = context;
    }

    @Override
    public final IShapeRenderer<?> createShapeRenderer(IShape modelShape){
        // Without hints, no guide lines are drawn and the shape is not treated as a layout.
        return createShapeRenderer(modelShape, false, false);
    }
    
    /**
     * @param modelShape a shape to be rendered
     * @param shapesOnly whether guide lines are drawn for empty placeholders
     * @param isLayout true if modelShape is layout, otherwise false.
     * @return the IShapeRenderer associated with the given modelShape.
     */
    public IShapeRenderer<?> createShapeRenderer(IShape modelShape, boolean shapesOnly, boolean isLayout){
        IShapeRenderer<?> result = null;
        // A null shape gives a null renderer.
        if (modelShape != null) {
            if (modelShape instanceof GroupShape) {
                // Group shapes reuse this factory for their children.
                result = new GroupShapeRenderer((GroupShape)modelShape, this);
            } else if (modelShape instanceof ShowTableShape) {
                result = new ShowTableRenderer(context, (ShowTableShape) modelShape);
            } else {
                result = new ShowShapeRenderer(context, modelShape, shapesOnly, isLayout);
            }
        }
        return result;
    }
}
