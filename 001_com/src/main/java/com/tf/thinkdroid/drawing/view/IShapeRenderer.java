package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.IShape;

/**
 * An interface defining the Shape rendering.
 * 
 * @param <T> the subtype of the shape
 * 
 */
public interface IShapeRenderer<T extends IShape> {

    /**
     * Draw shapes.
     * 
     * @param canvas
     *            the target
     * @param invalidatedArea
     *            the area to render
     * @param alpha
     *            the alpha to draw with
     */
    public void draw(Canvas canvas, Rect invalidatedArea, float alpha);

    /**
     * Draw a shape into the canvas.<br>
     * 
     * @param canvas
     *            the canvas to be drawn
     * @param invalidatedArea
     *            the region of this shape
     * @param bounds
     *            the real bounds of this shape
     */
    public void draw(Canvas canvas, Rect invalidatedArea, RectF bounds);

    /**
     * Draw a shape into the canvas.<br>
     * 
     * @param canvas
     *            the canvas to be drawn
     * @param invalidatedArea
     *            the region of this shape
     * @param bounds
     *            the real bounds of this shape
     * @param alpha
     *            the alpha to draw with
     */
    public void draw(Canvas canvas, Rect invalidatedArea, RectF bounds, float alpha);
    
    /**
     * Sets the cancel informations.
     * @param cancelInfo the information telling whether rendering is canceled
     */
    public void setCancelInfo(IDrawingCancelInfo cancelInfo);
}
