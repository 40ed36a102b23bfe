/*
 * Builds Android Paint objects for shape fills, outlines and shadows from the drawing model's
 * fill, line and shadow formats. Fill and line paints first ask ShaderFactory for an image or
 * gradient shader, and fall back to a solid color from TypeConverter when none comes back. Line
 * paints also turn the point width into pixels with getStrokeWidth, map the cap and join codes,
 * and turn the dash style code into a DashPathEffect scaled by that width. Shadow paints reuse the
 * fill or line builders and then replace only the color with the shadow's color and opacity. Every
 * paint starts from createDefaultPaint, so antialiasing follows TFConfiguration.ANTI_ALIAS.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PathEffect;
import android.graphics.Shader;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.drawing.util.TypeConverter;

/**
 * Utility class for creating paint.
 */
public final class PaintFactory {
	private PaintFactory() { }
	
	/**
	 * Dash patterns are given in units of stroke width, alternating on and off lengths;
	 * createLinePaint multiplies each entry by the stroke width, so {3, 1} with a 2 px stroke
	 * gives 6 px dashes and 2 px gaps. The arrays are shared by every call and must not be
	 * modified.
	 */
	static final int[] DASHSYS_INTERVALS;
	static final int[] DOTSYS_ROUND_INTERVALS;
	static final int[] DOTSYS_INTERVALS;
	static final int[] DASHDOTSYS_INTERVALS;	
	static final int[] DASHDOTDOTSYS_INTERVALS;
	static final int[] DOTGEL_INTERVALS;
	static final int[] DASHGEL_INTERVALS;
	static final int[] LONGDASHGEL_INTERVALS;
	static final int[] DASHDOTGEL_INTERVALS;
	static final int[] LONGDASHDOTGEL_INTERVALS;
	static final int[] LONGDASHDOTDOTGEL_INTERVALS;
	static {
		DASHSYS_INTERVALS = new int[] { 3, 1 };
		// Round caps stretch each dash by half the stroke width at both ends, so the round-cap dot
		// pattern needs a gap of 2 rather than 1 to keep the dots apart.
		DOTSYS_ROUND_INTERVALS = new int[] { 1, 2 };
		DOTSYS_INTERVALS = new int[] { 1, 1 };
		DASHDOTSYS_INTERVALS = new int[] { 3, 1, 1, 1 };		
		DASHDOTDOTSYS_INTERVALS = new int[] { 3, 1, 1, 1, 1, 1 };
		DOTGEL_INTERVALS = new int[] { 1, 3 };
		DASHGEL_INTERVALS = new int[] { 4, 3 };	
		LONGDASHGEL_INTERVALS = new int[] { 8, 3 };	
		DASHDOTGEL_INTERVALS = new int[] { 4, 3, 1, 3 };
		LONGDASHDOTGEL_INTERVALS = new int[] { 8, 3, 1, 3 };
		LONGDASHDOTDOTGEL_INTERVALS = new int[] { 8, 3, 1, 3, 1, 3 };
	}
	
	/**
	 * Makes a solid fill in the shadow's first or second color, with alpha taken from the shadow
	 * opacity; the shape's own fill format is not read.
	 */
	public static Paint createShadowFillPaint(IShape shape, ShadowFormat shadow, boolean second) {
		MSOColor color = second ? shadow.getSecondColor() : shadow.getColor();
		double opacity = shadow.getOpacity();		
		Paint paint = createDefaultPaint();
		paint.setStyle(Paint.Style.FILL);
		int intColor = TypeConverter.convert(color, opacity, shape);
		paint.setColor(intColor);
		return paint;
	}
	
	/**
	 * Starts from the shape's own outline paint so that width, caps, joins, dashing and any shader
	 * match the outline, and then overrides only the color.
	 */
	public static Paint createShadowLinePaint(IShape shape, ShadowFormat shadow, boolean second, float scale, IDrawingCancelInfo info) {
		MSOColor color = second ? shadow.getSecondColor() : shadow.getColor();
		double opacity = shadow.getOpacity();
		LineFormat lineFormat = shape.getLineFormat();
		
		Paint paint = createLinePaint(shape, lineFormat, scale, info);
		int intColor = TypeConverter.convert(color, opacity, shape);
		paint.setColor(intColor);
		return paint;
	}
	
	/**
	 * Creates paint for fill format.
	 */
	public static Paint createFillPaint(IShape shape, FillFormat fill, float width, float height, IDrawingCancelInfo info) {
		Paint paint = createDefaultPaint();
		paint.setStyle(Paint.Style.FILL);
		
		// A shader takes precedence over a color; ShaderFactory returns null for solid and
		// unhandled fill types, and also when no bitmap is available.
		Shader shader = ShaderFactory.createFillShader(shape, fill, width, height, info);
		if (shader != null) {
			paint.setShader(shader);
		} else {
			int intColor = TypeConverter.convert(fill.getColor(), fill.getOpacity(), shape);
			// fill type 9 takes the solid color of the container's background
			if (fill.getType() == 9) {
				IDrawingContainer drawingContainer = shape.getContainer();
				if (drawingContainer != null) {
					IShape background = drawingContainer.getBackground();
					if (background != null) {
						FillFormat format = background.getFillFormat();
						// Only a background whose fill type is 0 supplies its color; with no
						// container, no background or another background fill type, the shape's
						// own fill color computed above is kept.
						if (format.getType() == 0) {
							intColor = TypeConverter.convert(format.getColor(), format.getOpacity(), background);
						}
					}
				}
			}
			paint.setColor(intColor);
		}

		return paint;
	}
	
	/**
	 * Creates paint for line format.
	 */	
	public static Paint createLinePaint(IShape shape, LineFormat line, float scale, IDrawingCancelInfo info) {
		Paint paint = createDefaultPaint();
		paint.setStyle(Paint.Style.STROKE);
		
		Shader shader;
		// Types 1 to 3 build pattern, texture or picture shaders from the line's image index; the
		// picture shader gets -1 for width and height, so it skips scaling and draws the bitmap at
		// its own size.
		switch (line.getType()) {
		case 1:
			int idx = line.getImageIndex();
			shader = ShaderFactory.createPatternShader(shape, idx, line, info);
			break;
		case 2:
			int idx1 = line.getImageIndex();
			shader = ShaderFactory.createTextureShader(shape, idx1, info);
			break;
		case 3:
			int idx2 = line.getImageIndex();
			shader = ShaderFactory.createPictureShader(shape, idx2, -1, -1, info);			
			break;
		default:
			shader = null;
		}
		if (shader != null) {
			paint.setShader(shader);
		} else {
			int intColor = TypeConverter.convert(line.getColor(), line.getOpacity(), shape);
			paint.setColor(intColor);
		}

		double width = line.getWidth();
		// A zero width is drawn as 0.25 pt so that it still scales with zoom; at scale 1 and 144
		// DPI this gives 0.25 * 2 = 0.5 px.
		if (width == 0) {
			width = 0.25;
		}
		float strokeWidth = getStrokeWidth(width, scale);
		
		Cap cap;
		// Unknown cap codes fall back to SQUARE and unknown join codes to MITER; the cap must be
		// settled before the dash, because the dot pattern depends on it.
		switch (line.getEndCapStyle()) {
		case 0:
			cap = Cap.ROUND;
			break;
		case 1:
			cap = Cap.SQUARE;
			break;
		case 2:
			cap = Cap.BUTT;
			break;
		default:
			cap = Cap.SQUARE;
		}
		Join join;
		switch (line.getJoinStyle()) {
		case 0:
			join = Join.BEVEL;
			break;
		case 1:
			join = Join.MITER;
			break;
		case 2:
			join = Join.ROUND;
			break;
		default:
			join = Join.MITER;
		}
		
		int[] dash;
		switch (line.getDashStyle()) {
		case 0:
			dash = null;
			break;
		case 1:
			dash = DASHSYS_INTERVALS;
			break;
		case 2:
			if (Cap.ROUND.equals(cap)) {
				dash = DOTSYS_ROUND_INTERVALS;
			} else {
				dash = DOTSYS_INTERVALS;
			}
			break;
		case 3:
			dash = DASHDOTSYS_INTERVALS;
			break;
		case 4:
			dash = DASHDOTDOTSYS_INTERVALS;
			break;
		case 5:
			dash = DOTGEL_INTERVALS;
			break;
		case 6:
			dash = DASHGEL_INTERVALS;
			break;
		case 7:
			dash = LONGDASHGEL_INTERVALS;
			break;
		case 8:
			dash = DASHDOTGEL_INTERVALS;
			break;
		case 9:
			dash = LONGDASHDOTGEL_INTERVALS;
			break;
		case 10:
			dash = LONGDASHDOTDOTGEL_INTERVALS;
			break;
		default:
			dash = null;
			break;
		}

		PathEffect effect;
		if (dash != null) {
			int len = dash.length;
			float[] dashing = new float[len];
			for (int i = 0; i < len; i++) {
				int interval = dash[i];
				float dashed;
				// A non-positive interval becomes a small minimum length, at least 0.3 px or 1% of
				// the stroke width, instead of a zero-length segment.
				if (interval <= 0) {
					dashed = Math.max(0.3f, strokeWidth * 0.01f);
				} else {
					dashed = (interval * strokeWidth);
				}
				dashing[i] = dashed;
			}
			// A phase of 0 makes the pattern begin with its first dash at the start of the path.
			effect = new DashPathEffect(dashing, 0);
		} else {
			effect = null;
		}
		
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(cap);
		paint.setStrokeJoin(join);
		paint.setPathEffect(effect);

		return paint;
	}
	
	/** The ratio for point to pixel. */
	private static final float RATIO_PT2PX = TFConfiguration.DPI / 72f;
	
	/** If the stroke width is less this value, returns zero for a hairline stroke of a single pixel. */
	private static final float MIN_STROKE_WIDTH = 0.01f;

	/**
	 * Converts points to pixels as points times scale times DPI/72; for example, 1 pt at scale 2
	 * and 144 DPI gives 1 * 2 * 2 = 4 px. Results below 0.01 are returned as 0, which Android
	 * draws as a one-pixel hairline.
	 */
	public static float getStrokeWidth(double ptWidth, float scaleFactor) {
		float pxWidth = (float) ptWidth;
		pxWidth *= scaleFactor;
		float width = pxWidth * RATIO_PT2PX;
		width = width < MIN_STROKE_WIDTH ? 0 : width;
		return width;
	}
	
	/** Create a default paint. */
	private static Paint createDefaultPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(TFConfiguration.ANTI_ALIAS);
		return paint;
	}
}
