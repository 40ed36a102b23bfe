/*
 * Draws a group shape by moving the canvas to the group's bounds, applying its flip and rotation
 * matrix, and then drawing each child with a renderer that the factory creates on first use and
 * this class caches per child. A child's bounds come from its ratio bounds scaled to the target
 * size, or from its absolute rectangle placed relative to the group's rectangle, or else from a
 * fixed 100 by 100 box. Before each child draws, it receives the cancel info set on this renderer.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.ShapeRange;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * A renderer which draws a group shape {@link GroupShape} by drawing its children.<br>
 * 
 * @param <T> the shape type of the group
 * 
 */
public final class GroupShapeRenderer<T extends GroupShape> implements IShapeRenderer<T> {

    /**
     * Holds one renderer per child shape, so later draws reuse it instead of asking the factory
     * again.
     */
    private final HashMap<IShape, IShapeRenderer<?>> children;

    private final ShapeRendererFactory factory;
    private final T model;

    protected IDrawingCancelInfo cancelInfo;
    /**
     * Holds the last invalidated area's size; a negative value makes the draw loop take the size
     * from the group's own rectangle.
     */
    protected int width = -1;
    protected int height = -1;

    /**
     * Constructor.
     * @param shape the group shape
     * @param factory the factory creating the renderers of the children
     */
    public GroupShapeRenderer(T shape, ShapeRendererFactory factory) {
        int capacity = shape.countChildren();
        this.children = new HashMap<IShape, IShapeRenderer<?>>(capacity);
        this.factory = factory;
        this.model = shape;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(Canvas canvas, Rect area, float alpha) {
        // Uses the invalidated area itself as the real bounds.
        draw(canvas, area, new RectF(area), alpha);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(Canvas canvas, Rect area, RectF bounds) {
        draw(canvas, area, bounds, 1);
    }


    @Override
    public final void draw(Canvas canvas, Rect invalidatedArea, RectF bounds, float alpha) {
        // Records the invalidated area's size; both child bounds computed below are scaled against
        // it.
        int dx = invalidatedArea.width();
        int dy = invalidatedArea.height();
        if (dx != width || dy != height) {
            width = dx;
            height = dy;
        }
        float shapeWidth = bounds.width();
        float shapeHeight = bounds.height();
        float shapeLeft = bounds.left;
        float shapeTop = bounds.top;
        // Saving first lets restoreToCount undo both the translation and the matrix.
        int state = canvas.save();
        canvas.translate(shapeLeft, shapeTop);
        // Flips and rotates about the centre of the shapeWidth by shapeHeight box; children are
        // then laid out in that box's local coordinates.
        canvas.concat(MatrixFactory.createPathMatrix(model, shapeWidth, shapeHeight));

        ShapeRange children = model.getChildren();
        int count = children.size();
        for (int i = 0; i < count; i++) {
            {
                // Checked before every child, so a cancellation takes effect between children.
                boolean isRenderingCanceled = (cancelInfo != null && cancelInfo.isCanceled());
                if (isRenderingCanceled)
                {
                    throw new DrawingRenderingCanceledException();
                }
            }
            IShape shape = children.get(i);
            IShapeRenderer<?> renderer = this.children.get(shape);
            // If the factory returns null, that child is skipped and the lookup is tried again on
            // the next draw.
            if (renderer == null) {
                renderer = factory.createShapeRenderer(shape);
                this.children.put(shape, renderer);
            }
            if (renderer != null) {
                renderer.setCancelInfo(cancelInfo);
                
                // Rect.width() is negative only when the area's right edge lies left of its left
                // edge.
                if (width < 0) {
                    calculateSizeForPath();
                }
                
                float pw = width;

                if (height < 0) {
                    calculateSizeForPath();
                }

                float ph = height;

                // Two boxes are computed: cr in the invalidated area's scale, rounded to whole
                // pixels, and bounds2 in the group's drawing scale.
                RectF cb = getChildBounds(shape, pw, ph);
                Rect cr = new Rect();
                cb.round(cr);
                
                RectF bounds2 = getChildBounds(shape, shapeWidth, shapeHeight);
                renderer.draw(canvas, cr, bounds2, alpha);
            }
        }
        canvas.restoreToCount(state);

    }


    /**
     * Gets the real bounds of the child
     * @param child the child shape
     * @param cx the child's dimension of x
     * @param cy the child's dimension of y
     * @return the real bounds of the child
     */
    private RectF getChildBounds(IShape child, float cx, float cy) {
        float left, top, right, bottom;

        IClientBounds cb = child.getBounds();
        if (cb instanceof ChildBounds) {
            RatioBounds rb = ((ChildBounds) cb).getRatioBounds();
            // Ratio bounds are fractions of the parent: a left of 0.25 with cx 200 gives 50.
            left = (float) (rb.getLeft() * cx);
            top = (float) (rb.getTop() * cy);
            right = (float) (rb.getRight() * cx);
            bottom = (float) (rb.getBottom() * cy);
        } else if (cb instanceof RectConvertible) {
            // Maps the child's rectangle relative to the group's rectangle. Example: group at x
            // 100, width 400, child at x 200, width 100, cx 200, gives a ratio of 0.5, left 50 and
            // right 100.
            Rectangle ps = ((RectConvertible) this.model.getBounds()).toRectangle(this.model);
            Rectangle cs = ((RectConvertible) cb).toRectangle(child);
            float widthRatio = cx / ps.width;
            float heightRatio = cy / ps.height;
            left = (cs.x - ps.x) * widthRatio;
            top = (cs.y - ps.y) * heightRatio;
            right = left + cs.width * widthRatio;
            bottom = top + cs.height * heightRatio;
        } else {
            // Fallback for bounds of any other type.
            left = 0;
            top = 0;
            right = 100;
            bottom = 100;
        }
        return new RectF(left, top, right, bottom);
    }

    private void calculateSizeForPath() {
        IShape pp = this.model;
        Rectangle2D r = null;
        IClientBounds cb = pp.getBounds();

        if (cb instanceof RectConvertible) {
            r = ((RectConvertible) cb).toRectangle(pp);
        } else {
            r = pp.getCoordinateSpace().getCooridnateRectangle();
        }

        // Truncated to whole units and clamped so the size is never negative.
        this.width = Math.max(0, (int) r.getWidth());
        this.height = Math.max(0, (int) r.getHeight());
    }


    @Override
    public final void setCancelInfo(IDrawingCancelInfo cancelInfo) {
        this.cancelInfo = cancelInfo;
    }
}
