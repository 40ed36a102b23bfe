/*
 * Paints a whole slide onto a canvas. It fills the slide area with white, draws the background
 * shape, then draws the inherited master and layout shapes and finally the slide's own shapes, in
 * that order, so later shapes sit on top. Each shape is drawn by a renderer from
 * ShowShapeRendererFactory, which gets this object as its cancel check. Setting isCancel stops the
 * loop before the next shape, and a DrawingRenderingCanceledException from a renderer makes
 * drawSlide return false. isCanceled also blocks while AsyncDataProvider.asyncDataLock is set,
 * which pauses rendering until that flag clears.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.show.ShowShapeUtils;
import com.tf.thinkdroid.show.ShowSlideUtils;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class SlideRenderer implements IDrawingCancelInfo {

	/* (non-Javadoc)
	 * @see com.tf.common.imageutil.IDrawingCancelInfo#isCanceled()
	 */
	@Override
	public final boolean isCanceled() {
		// A pending cancel returns at once, without waiting on the async lock.
		if (isCancel) {
			return true;
		}
		if (AsyncDataProvider.asyncDataLock) {
			try {
				// Polls every 80 ms until the flag clears; an interrupt ends the wait early, and
				// the current isCancel value is returned.
				while (AsyncDataProvider.asyncDataLock) {
					Thread.sleep(80);
				}
			} catch (InterruptedException e) {}
		}
		return isCancel;
	}
	
	protected ShowShapeRendererFactory factory;
	/**
	 * Set from outside to request cancellation; it is read in isCanceled and before each shape in
	 * drawShapes.
	 */
	public boolean isCancel = false;
	
	public SlideRenderer(Context context){
		factory = new ShowShapeRendererFactory(context);
	}
	
	/**
	 * paints the slide
	 */
	public static void drawSlide(Context context, Canvas canvas, Slide slide){
		// Builds a one-off renderer and draws with animation taken into account and print mode
		// off; the boolean result is discarded.
		new SlideRenderer(context).drawSlide(canvas, slide, false);
	}
	
	public final boolean drawSlide(Canvas canvas, Slide slide, boolean ignoreAnimation) {
		return drawSlide(canvas, slide, ignoreAnimation, false);
	}
	
	/**
	 * shape drawing; the shape is temporarily attached to the slide while it is drawn
	 */
	private void drawShape(Canvas canvas, Slide slide, IShape shape, Rect clipRect, RectF worldBounds, boolean ignoreAnimation, boolean printMode) {
		IShapeRenderer renderer = factory.createShapeRenderer(shape, ignoreAnimation, printMode);
		// A null renderer means the factory has nothing to draw for this shape, so the shape is
		// skipped.
		if (renderer != null) {
			renderer.setCancelInfo(this);
			try {
				// Shapes the slide already owns are drawn directly, with no container swap.
				if(shape.getContainer().equals(slide)){
					renderer.draw(canvas, clipRect, worldBounds);
				}else{
					IDrawingContainer container = shape.getContainer();
					// The original container is put back once drawing ends, even if draw throws.
					shape.setContainer(slide);
					try {
						renderer.draw(canvas, clipRect, worldBounds);
					} finally {
						shape.setContainer(container);
					}
				}
			} catch (DrawingRenderingCanceledException e) {
				// Cancellation is rethrown so drawShapes can abort the whole slide; any other
				// failure is printed, and only that shape is lost.
				throw e;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean drawShapes(Canvas canvas, Slide slide, boolean ignoreAnimation, boolean printMode) {
		ShapeRange ranges = new ShapeRange();

		// Inherited shapes are gathered first. A layout slide takes them from its master. A normal
		// slide takes master shapes only when its layout also uses master objects, and then adds
		// the layout's own shapes.
		if  (slide.useMasterObject()) {
			ShowDoc doc = slide.getDocument();
			if(slide.isLayout()){
				Master master = doc.findMaster(slide.getMasterId());
				if(master != null){
					IShapeList master_shapes = master.getShapeList();
					int master_shapeCount = master_shapes.size();
					for (int i = 0; i < master_shapeCount; i++) {
						IShape shape = master_shapes.get(i);
						if(ShowSlideUtils.isVisibleShape(shape)){
							ranges.add(shape);
						}
					}
				}
			}else{
				Layout layout = doc.getLayout(slide);
				Master master = doc.getMaster(layout);
				
				if (master != null && layout.useMasterObject()) {
					IShapeList master_shapes = master.getShapeList();
					int master_shapeCount = master_shapes.size();
					for (int i = 0; i < master_shapeCount; i++) {
						IShape shape = master_shapes.get(i);
						if(ShowSlideUtils.isVisibleShape(shape)){
							ranges.add(shape);
						}
					}
				}
				
				if(layout != null){
					IShapeList layout_shapes = layout.getShapeList();
					int layout_shapeCount = layout_shapes.size();
					for (int i = 0; i < layout_shapeCount; i++) {
						IShape shape = layout_shapes.get(i);
						if(ShowSlideUtils.isVisibleShape(shape)){
							ranges.add(shape);
						}
					}
				}
			}
		}

		IShapeList slideShapes = slide.getShapeList();
		
		// Capacity is the combined count, and inherited shapes come first so slide shapes paint
		// over them.
		int size = 0 + ranges.size() + slideShapes.size();
		List<IShape> shapes = new ArrayList<IShape>(size);
		
		int rangeSize = ranges.size();
		for(int i=0; i<rangeSize; i++){
			shapes.add(ranges.get(i));
		}
		
		int shapeSize = slideShapes.size();
		for(int i=0; i<shapeSize; i++){
			shapes.add(slideShapes.get(i));
		}
		
		RectF shapeBounds = new RectF();
		Rect clientBounds = new Rect();
		// Bounds are computed at zoom 1, so shapeBounds is the unscaled pixel box passed on as the
		// world bounds.
		float zoomRate = 1f;
		try {
			for (IShape shape : shapes) {
				if (isCancel) {
					return false;
				}
				
				if (printMode && PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
					continue;
				}
				
				ShowShapeUtils.getBounds(factory.context, shape, shapeBounds, zoomRate);
				Rectangle rect = ShowUtil.getBounds(shape);
				// One Rect is reused for every shape; this converts the x, y, width, height
				// Rectangle into Android's left, top, right, bottom form.
				clientBounds.set(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
				drawShape(canvas, slide, shape, clientBounds, shapeBounds, ignoreAnimation, printMode);
			}
		} catch (DrawingRenderingCanceledException e) {
			return false;
		}
		
		return true;
	}
	
	public final boolean drawSlide(Canvas canvas, Slide slide, boolean ignoreAnimation, boolean printMode) {

		Dimension size = slide.getSize();
		// Slide size is stored in twips and rounded to whole pixels for the fill rectangle.
		int width = Math.round(ShowUtils.twipToPixel(size.width));
		int height = Math.round(ShowUtils.twipToPixel(size.height));
		
		Rect rect = new Rect(0, 0, width, height);
		// The clip is saved and restored only around the white fill, so shapes drawn afterwards
		// are not clipped to the slide rectangle.
		int count = canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(rect);
		canvas.drawColor(Color.WHITE);
		canvas.restoreToCount(count);
		
		// drawing background
		drawShape(canvas, slide, slide.getBackground(), rect, new RectF(rect), false, false);
		
		// The background ignores the caller's animation and print flags, while the shapes use
		// them; false means drawing was cancelled.
		return drawShapes(canvas, slide, ignoreAnimation, printMode);
	}
}
