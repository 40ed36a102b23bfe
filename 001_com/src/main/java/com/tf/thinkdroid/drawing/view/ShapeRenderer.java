/*
 * Draws one IShape onto an Android Canvas in a fixed order: shadow, then fill and picture, then
 * stroke, then text. Everything is placed relative to the clip bounds' top-left corner. The
 * transform Matrix and four kinds of Path are built lazily and cached in fields, and all of them
 * are dropped whenever the destination rectangle's size changes. Paths come from the shape's
 * ShapePath for an AutoShape, from a scaled text outline for WordArt, or from a plain rectangle
 * otherwise. The cancel info set through setCancelInfo is passed to paint, shadow and image
 * creation on later draws.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.TypeConverter;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * {@link IShape} renderer for Android Graphics API.
 */
public class ShapeRenderer implements IShapeRenderer<IShape> {

	/**
	 * The rendered shape, fixed for the renderer's lifetime; every draw and path build reads from
	 * it.
	 */
	protected final IShape model;

	/**
	 * A value of -1 means unknown. These hold the last destination size seen by draw and act as
	 * the cache key; createPath also uses them as the logical rectangle size.
	 */
	protected int width = -1;
	protected int height = -1;
	/**
	 * Cached geometry where null means not yet built; draw resets all five together when the size
	 * key changes.
	 */
	protected Matrix matrix;
	protected Path fillPath;
	protected Path linePath;
	protected Path outPath;
	protected Path inPath;

	protected IDrawingCancelInfo cancelInfo;

	public ShapeRenderer(IShape shape) {
		this.model = shape;
	}

	@Override
	public final void draw(Canvas canvas, Rect destRect, float scale) {
		RectF clipBounds = new RectF(destRect);
		draw(canvas, destRect, clipBounds, scale);
	}

	@Override
	public final void draw(Canvas canvas, Rect destRect, RectF clipBounds) {
		draw(canvas, destRect, clipBounds, 1.0f);
	}

	@Override
	public void draw(Canvas canvas, Rect destRect, RectF clipBounds, float scale) {
		IShape model = this.model;
		int type = model.getShapeType();
		int width = destRect.width();
		int height = destRect.height();

		// Any change in the destination width or height discards all cached geometry. For example,
		// going from 100x50 to 100x60 drops the matrix and all four paths, so the getters rebuild
		// them at the new size.
		if (width != this.width | height != this.height) {
			this.width = width;
			this.height = height;
			this.matrix = null;
			this.fillPath = null;
			this.linePath = null;
			this.outPath = null;
			this.inPath = null;
		}
		// Paths and the matrix are built at the clip bounds' size, not at destRect's size.
		final float setWidth = clipBounds.width();
		final float setHeight = clipBounds.height();

		// Saving this count lets the final restoreToCount undo the translation, the matrix and the
		// text rotation in one step.
		final int saveCount = canvas.save();
		canvas.translate(clipBounds.left, clipBounds.top);

		boolean isPict = ShapeTypeUtils.isPictureShape(type);
		boolean shadowOK = model.isShadowOK();
		boolean fillOK = model.isFillOK();
		boolean strokeOK = model.isStrokeOK();

		// Picture shapes draw shadow, fill or line only when that format is explicitly defined on
		// the shape.
		if (isPict) {
			shadowOK &= model.isDefined(IShape.SHADOW_FORMAT);
			fillOK &= model.isDefined(IShape.FILL_FORMAT);
			strokeOK &= model.isDefined(IShape.LINE_FORMAT);
		}

		if (shadowOK) {
			ShadowFormat sf = model.getShadowFormat();
			if (sf.isShadowed()) {
				Matrix matrix = getMatrix(setWidth, setHeight);
				// Whether the shadow follows the fill or the stroke is read from the model's own
				// flags, not from the picture-adjusted fillOK and strokeOK.
				boolean fill = model.isFillOK()
						&& model.getFillFormat().isFilled();
				boolean stroke = model.isStrokeOK()
						&& model.getLineFormat().isStroked();

				Path fillPath = fill ? getFillPath(setWidth, setHeight) : null;
				Path outPath = stroke ? getOutlinePath(setWidth, setHeight)
						: null;
				Path inPath = stroke ? getInlinePath(setWidth, setHeight) : null;
				IDrawingCancelInfo cancelInfo = this.cancelInfo;
				double opacity = sf.getOpacity();
				if (opacity > 0 && (fillPath != null || outPath != null || inPath != null)) {
					// Opacity is scaled to an 8-bit alpha; for example, 0.5 gives round(127.5) =
					// 128.
					int alpha = (int) Math.round(opacity * 0xFF);
					final RectF shadowBounds = new RectF(0, 0, setWidth,
							setHeight);
					// The shape box after the path matrix supplies the shadow's origin and extent.
					matrix.mapRect(shadowBounds);
					final float sx = shadowBounds.left;
					final float sy = shadowBounds.top;
					final float scaleX = shadowBounds.width();
					final float scaleY = shadowBounds.height();
					final int st = sf.getType();
					// shadow types 1 and 5 get an extra pass
					if (st == 1 || st == 5) {
						ShadowRenderer.drawShadow(canvas, model, sf, sx, sy,
								scaleX, scaleY, matrix, fillPath, outPath,
								inPath, alpha, true, scale, cancelInfo);
					}
					ShadowRenderer.drawShadow(canvas, model, sf, sx, sy,
							scaleX, scaleY, matrix, fillPath, outPath, inPath,
							alpha, false, scale, cancelInfo);
				}
			}
		}

		// A second save keeps the path matrix away from the text drawn after the restore below.
		int count = canvas.save();
		{
			// concat matrix
			final Matrix matrix = getMatrix(setWidth, setHeight);
			if (!matrix.isIdentity()) {
				canvas.concat(matrix);
			}

			// A zero-size box skips fill and picture, but the stroke is still drawn, for example a
			// horizontal line with height 0.
			if (setWidth != 0.0f && setHeight != 0.0f) {
				// fill & image
				if (fillOK) {
					FillFormat fill = model.getFillFormat();
					if (fill.isFilled()) {
						Path fillPath = getFillPath(setWidth, setHeight);
						if (fillPath != null) {
							canvas.drawPath(fillPath, PaintFactory
									.createFillPaint(model, fill, setWidth,
											setHeight, cancelInfo));
						}
					}
				}

				if (isPict) {
					BlipFormat blip = model.getBlipFormat();
					// The picture is drawn after the fill, so it covers the fill; the stroke below
					// covers both.
					drawBlip(canvas, model, blip, setWidth, setHeight);
				}
			}

			if (strokeOK) {
				LineFormat line = model.getLineFormat();
				drawLine(canvas, model, line, setWidth, setHeight, scale);
			}
		}
		canvas.restoreToCount(count);

		if (ShapeTypeUtils.canHaveText(type)) {
			IClientTextbox ctb = model.getClientTextbox();
			if (ctb != null) {
				TextFormat tf = model.getTextFormat();
				Matrix mx = new Matrix();
				float rot = (float) model.getRotation();
				// Rotation is negated when exactly one flip is set. Rotation 30 with only flipH
				// becomes -30; with both flips it stays 30 and then gains 180 below.
				if (rot != 0 && model.isFlipH() ^ model.isFlipV()) { // flipped
					rot = -rot;
				}
				// Each unit of font rotation adds a quarter turn.
				rot += tf.getFontRotation() * 90;
				if (model.isFlipV()) {
					rot += 180;
				}
				// The text turns about the centre of the drawing box.
				mx.postRotate(rot, setWidth * 0.5f, setHeight * 0.5f);
				if (!mx.isIdentity()) {
					canvas.concat(mx);
				}

				drawText(canvas, model, tf, ctb, (int)setWidth, (int)setHeight);
			} else if (canDisplayVirtualText(model)) {
				drawObjectVirtualText(canvas, model);
			}
		}

		canvas.restoreToCount(saveCount);
	}

	/**
	 * The call site has already checked canHaveText on the same type, so this default returns true
	 * there; subclasses can narrow it.
	 */
	protected boolean canDisplayVirtualText(IShape model) {
		return ShapeTypeUtils.canHaveText(model.getShapeType());
	}

	/**
	 * Text hooks do nothing here; subclasses supply the drawing.
	 */
	protected void drawText(Canvas canvas, IShape model, TextFormat tf,
			IClientTextbox ctb, int width, int height) {
	}

	protected void drawObjectVirtualText(Canvas canvas, IShape shape) {
	}

	protected void drawBlip(Canvas canvas, IShape shape, BlipFormat blipf,
			float setWidth, float setHeight) {
		// The drawable may be null, and the static overload then draws nothing.
		Drawable d = DrawingImageManager.getDrawable(blipf.getImageIndex(),
				shape, cancelInfo);
		drawBlip(canvas, blipf, setWidth, setHeight, d);

	}

	/**
	 * Crop bounds are read as fractional edges of the image. The visible part is stretched to the
	 * box by scaling 1/(right-left) and shifting by -left. For left 0.1 and right 0.9, scaleX is
	 * 1.25, point 0.1w maps to 0, and point 0.9w maps to 1.25·0.8w = w.
	 */
	protected static void drawBlip(Canvas canvas, BlipFormat blipf,
			float setWidth, float setHeight, Drawable d) {
		if (d != null) {
			int w = (int)setWidth;
			int h = (int)setHeight;

			// The drawable fills the whole box before the crop scaling is applied.
			d.setBounds(0, 0, w, h);

			RatioBounds rb = blipf.getCropBounds();
			double ml = rb.getLeft();
			double mt = rb.getTop();
			double mr = rb.getRight();
			double mb = rb.getBottom();

			canvas.save();
			{
				// Clipping hides the image parts that the crop pushes outside the box.
				canvas.clipRect(0, 0, setWidth, setHeight);

				float scaleX = (float) (1.0 / (mr - ml));
				float scaleY = (float) (1.0 / (mb - mt));
				canvas.scale(scaleX, scaleY);

				float translateX = (float) (-ml * setWidth);
				float translateY = (float) (-mt * setHeight);
				canvas.translate(translateX, translateY);
				d.draw(canvas);
			}
			canvas.restore();
		}
	}

	/**
	 * Draw <code>LineFormat</code> to the canvas.
	 */
	public void drawLine(Canvas canvas, IShape shape, LineFormat lf,
			float setWidth, float setHeight, float scale) {
		IDrawingCancelInfo cancelInfo = this.cancelInfo;
		if (!lf.isStroked())
			return;

		Path line = getLinePath(setWidth, setHeight);
		Path outLine = getOutlinePath(setWidth, setHeight);
		Path inLine = getInlinePath(setWidth, setHeight);
		// With arrows, the outline and inline paths are stroked separately, and arrowheads go only
		// on a path whose first contour is open.
		if (lf.hasArrow()) {
			Paint paint = PaintFactory.createLinePaint(shape, lf, scale, cancelInfo);
			if (outLine != null) {
				boolean drawArrow = !new PathMeasure(outLine, false).isClosed();
				LineRenderer.drawLine(canvas, lf, outLine, paint, drawArrow);
			}
			if (inLine != null) {
				boolean drawArrow = !new PathMeasure(inLine, false).isClosed();
				LineRenderer.drawLine(canvas, lf, inLine, paint, drawArrow);
			}
		} else if (line != null) {
			Paint paint = PaintFactory.createLinePaint(shape, lf, scale, cancelInfo);
			float width = PaintFactory.getStrokeWidth(lf.getWidth(), scale);
			LineRenderer.drawCompoundLine(canvas, paint, lf.getCompoundStyle(), line, width);
		}
	}

	private Matrix getMatrix(float setWidth, float setHeight) {
		// The matrix is built once per size from the model and the drawing box.
		if (matrix == null) {
			matrix = MatrixFactory.createPathMatrix(model, setWidth, setHeight);
		}
		return matrix;
	}

	// path kinds: 0 fill, 1 line, 2 outline, 3 inline
	private Path getFillPath(float setWidth, float setHeight) {
		// A null result is not remembered, so a kind that yields no path is rebuilt on each call.
		if (fillPath == null) {
			fillPath = createPath(0, setWidth, setHeight);
		}
		return fillPath;
	}

	/**
	 * This getter is protected and final so subclasses can reuse the cached stroke path.
	 */
	protected final Path getLinePath(float setWidth, float setHeight) {
		if (linePath == null) {
			linePath = createPath(1, setWidth, setHeight);
		}
		return linePath;
	}

	private Path getOutlinePath(float setWidth, float setHeight) {
		if (outPath == null) {
			outPath = createPath(2, setWidth, setHeight);
		}
		return outPath;
	}

	private Path getInlinePath(float setWidth, float setHeight) {
		if (inPath == null) {
			inPath = createPath(3, setWidth, setHeight);
		}
		return inPath;
	}

	/**
	 * Takes the logical size from the shape's bounds, or from its coordinate space when the bounds
	 * are not RectConvertible. The values are truncated to int and clamped to at least 0.
	 */
	private void calculateSizeForPath() {
		IShape model = this.model;
		IClientBounds clientBounds = model.getBounds();
		Rectangle2D rect2d = clientBounds instanceof RectConvertible
				? ((RectConvertible) clientBounds).toRectangle(model)
				: model.getCoordinateSpace().getCooridnateRectangle();
		this.width = Math.max(0, (int) rect2d.getWidth());
		this.height = Math.max(0, (int) rect2d.getHeight());

	}

	private Path createPath(int type, float w, float h) {
		// calculateSizeForPath sets both width and height, so the second check is normally false.
		if ((this.width < 0)) {
			calculateSizeForPath();
		}
		int w2 = this.width;
		if ((this.height < 0)) {
			calculateSizeForPath();
		}
		int h2 = this.height;
		Path path = null;
		// logical object space coordinates
		Rectangle rect = new Rectangle(0, 0, w2, h2);
		Rectangle2D r2d = new Rectangle2D.Float(0, 0, w, h);

		// For WordArt, fill and line share one text outline; outline and inline get no path.
		if (ShapeTypeUtils.isWordArtShape(model.getShapeType())) {
			float width = (float)r2d.getWidth();
			float height = (float) r2d.getHeight();
			switch (type) {
			case 0:
			case 1: {
				// Generate text Path for WordArt.
				GeoTextFormat gtf = model.getGeoTextFormat();
				String text = gtf.getString();
				float textSize = (float) gtf.getSize();
				int length = text.length();
				Paint p = new Paint();
				p.setTextSize(textSize);
				path = new Path();
				// Gets text Path.
				p.getTextPath(text, 0, length, 0, textSize, path);
				RectF textRect = new RectF();
				// Compute text bounds.
				path.computeBounds(textRect, false);
				Matrix m = new Matrix();
				// The outline's bounds are moved to the origin and then stretched to the box,
				// possibly unevenly. For example, 80x20 text bounds in a 160x40 box give a scale
				// of 2 on both axes.
				m.setTranslate(-textRect.left, -textRect.top);
				path.transform(m);
				float textWidth = textRect.width();
				float textHeight = textRect.height();
				m = new Matrix();
				// Match text to shape size.
				m.setScale(width / textWidth, height / textHeight);
				path.transform(m);
			}
				break;
			default:
				break;
			}
		} else if (this.model instanceof AutoShape) {
			AutoShape ashape = (AutoShape) this.model;
			ShapePath sp = ashape.getPath();
			if (sp != null) {
				GeneralPath op = null;
				// A kind other than 0 to 3 leaves op null, so no path is returned.
				switch (type) {
				case 0:
					op = sp.createFillPath(ashape, rect);
					break;
				case 1:
					op = sp.createStrokePath(ashape, rect);
					break;
				case 2:
					op = sp.createOutlineStrokePath(ashape, rect);
					break;
				case 3:
					op = sp.createInteriorStrokePath(ashape, rect);
					break;
				}
				if (op != null) {
					// coordinate space
					CoordinateSpace cs = new CoordinateSpace(rect);
					// mapping
					op = cs.mapShape(op, r2d);
					// to android.graphics.Path
					path = TypeConverter.convert(op);
				}
			} else {
				// An AutoShape without a ShapePath gets the full box rectangle for every kind,
				// outline and inline included.
				path = new Path();
				path.moveTo(0, 0);
				path.lineTo((float)r2d.getWidth(), 0);
				float width = (float)r2d.getWidth();
				float height = (float)r2d.getHeight();
				path.lineTo(width, height);
				path.lineTo(0, (float)r2d.getHeight());
				path.close();
			}
		} else {
			// Other shapes get the box rectangle only for fill and line, so outline and inline are
			// null and arrow drawing skips them.
			float h3 = (float)r2d.getHeight(), w3 = (float)r2d.getWidth();
			switch (type) {
			case 0:
			case 1:
				path = new Path();
				path.moveTo(0, 0);
				path.lineTo(w3, 0);
				path.lineTo(w3, h3);
				path.lineTo(0, h3);
				path.close();
				break;
			default:
				break;
			}
		}
		return path;
	}

	@Override
	public final void setCancelInfo(IDrawingCancelInfo cancelInfo) {
		this.cancelInfo = cancelInfo;
	}
}
