/*
 * Chooses the editor variant of renderer for each shape. Group shapes get a GroupShapeRenderer
 * built with this factory, tables get an EditableShowTableRenderer, and anything else gets an
 * EditableShowShapeRenderer. A null shape yields null.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;

public final class EditableShowShapeRendererFactory extends ShowShapeRendererFactory {
    
    EditableShowShapeRendererFactory(Context context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final IShapeRenderer<?> createShapeRenderer(IShape temp, boolean shapesOnly, boolean isLayout) {
        IShapeRenderer<?> result = null;
        if (temp != null) {
            // GroupShape is tested first, so a group never reaches the table or plain-shape
            // branches.
            if (temp instanceof GroupShape) {
                result = new GroupShapeRenderer((GroupShape)temp, this);
            } else if (temp instanceof ShowTableShape) {
                result = new EditableShowTableRenderer(context, (ShowTableShape) temp);
            } else {
                result = new EditableShowShapeRenderer(context, temp, shapesOnly, isLayout);
            }
        }
        return result;
    }
}
